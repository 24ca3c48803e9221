/*
 * Shows the play home screen: a user header, a list of recent games and three entries, each of
 * which starts another activity. initView binds the RecyclerView to an adapter over recentGameList
 * before initData runs. initData therefore only refills that shared list and calls
 * notifyDataSetChanged so the rows appear. onClick routes by view id to the game, personal-results
 * or area-ranking screens.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.threeadapter.RecentlyGameListAdapter;
import com.belsatra.igolf.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FateMainAciticity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout personResultsLayout;
    private RelativeLayout areaRankLayout;
    private RecyclerView recentlyGameRecyclerView;
    private RecentlyGameListAdapter recentlyGameListAdapter;
    private TextView startPlay;
    private List<Dynamic> recentGameList = new ArrayList<>();
    private CircleImageView userHead;
    private TextView userName;

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("下场");
    }

    @Override
    protected void initView() {
        userHead = (CircleImageView) findViewById(R.id.user_head);
        userName = (TextView) findViewById(R.id.user_name);
        personResultsLayout = (RelativeLayout) findViewById(R.id.person_result_layout);
        areaRankLayout = (RelativeLayout) findViewById(R.id.area_rank_layout);
        recentlyGameRecyclerView = (RecyclerView) findViewById(R.id.recently_game_list);
        startPlay = (TextView) findViewById(R.id.start_play);
        recentlyGameRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this same list instance, which is why initData clears and refills
        // recentGameList instead of replacing it; the false argument goes to
        // RecentlyGameListAdapter as given.
        recentlyGameListAdapter = new RecentlyGameListAdapter(recentGameList, false);
        recentlyGameRecyclerView.setAdapter(recentlyGameListAdapter);

        startPlay.setOnClickListener(this);
        personResultsLayout.setOnClickListener(this);
        areaRankLayout.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        recentGameList.clear();
        // Adds five Dynamic objects with default fields, giving five rows.
        for (int i = 0; i < 5; i++) {
            Dynamic dynamic = new Dynamic();
            recentGameList.add(dynamic);
        }
        recentlyGameListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fate_main_view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_play:
                //开始游戏
                Intent intent = new Intent(this, PlayingGolfActivity.class);
                startActivity(intent);
                break;
            case R.id.person_result_layout:
                //个人成绩
                Intent personIntent = new Intent(this, PersonResultActivity.class);
                startActivity(personIntent);
                break;
            // The area-ranking entry opens PersonCreditCardActivity.
            case R.id.area_rank_layout:
                //地区排名
                Intent areaIntent = new Intent(this, PersonCreditCardActivity.class);
                startActivity(areaIntent);
                break;
        }
    }
}
