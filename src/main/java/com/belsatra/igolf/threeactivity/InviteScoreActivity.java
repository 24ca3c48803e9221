/*
 * Invite-to-score screen that lays out a horizontal row of players. The players are built in
 * initData as four local entries, with no request to the server. initView creates the adapter from
 * playersList. initData refills that list, redraws, and then chooses between the player row and
 * the no-people text.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.threeadapter.PlayersAddOrDelcetAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请记分
 */

public class InviteScoreActivity extends BaseActivity {

    private RecyclerView peopleRecyclerView;
    private TextView noPeople;

    private PlayersAddOrDelcetAdapter playersAddOrDelcetAdapter;

    /**
     * The adapter is created from this list in initView, and initData then refills it.
     */
    private List<Dynamic> playersList = new ArrayList<>();



    @Override
    protected void initEvent() {

    }

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("邀请记分");
    }

    @Override
    protected void initData() {
        playersList.clear();
        // Even indexes 0 and 2 get golfPic2 with approve true; odd indexes 1 and 3 get golfPic
        // with approve false.
        for (int i = 0; i < 4; i++) {
            Dynamic dynamic=new Dynamic();
            if (i % 2 == 0) {
                dynamic.setUserImage(ExampleApplication.golfPic2);
                dynamic.setApprove(true);
            } else {
                dynamic.setUserImage(ExampleApplication.golfPic);
                dynamic.setApprove(false);
            }
            playersList.add(dynamic);
        }
        // Relies on the adapter that initView created; the list was refilled just above.
        playersAddOrDelcetAdapter.notifyDataSetChanged();

        // After the loop the list holds four entries, so the player row is shown and the no-people
        // text is hidden.
        if (playersList != null && playersList.size() > 0) {
            peopleRecyclerView.setVisibility(View.VISIBLE);
            noPeople.setVisibility(View.GONE);
        } else {
            peopleRecyclerView.setVisibility(View.GONE);
            noPeople.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        noPeople = (TextView) findViewById(R.id.no_people);
        peopleRecyclerView = (RecyclerView) findViewById(R.id.score_person_list);

        // Horizontal and not reversed, so players run left to right in list order.
        peopleRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));

        playersAddOrDelcetAdapter = new PlayersAddOrDelcetAdapter(playersList, true);
        peopleRecyclerView.setAdapter(playersAddOrDelcetAdapter);
    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.invite_score_main;
    }
}
