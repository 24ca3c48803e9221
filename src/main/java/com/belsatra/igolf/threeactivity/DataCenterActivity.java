/*
 * Shows a training data screen: stat text views in a custom font, a level bar fixed at 50, and a
 * list of recent games. initView creates the adapter over recentGameList, and initData then
 * refills that list with five default Dynamic entries and notifies the adapter, so initData
 * depends on initView having run first. Only the title bar's right view has a click branch, which
 * opens FateChatDetailActivty.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.threeadapter.RecentlyGameListAdapter;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.view.LevelProgressBar;

import java.util.ArrayList;
import java.util.List;

public class DataCenterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout watchWeekRankLayout, watchMoreLayout;
    private TextView trainingVaule, totalTime, allSwinCount, weekCount, todayCount;
    private LevelProgressBar levelProgressBar;
    private RecyclerView recentlyGameRecyclerView;
    private RecentlyGameListAdapter recentlyGameListAdapter;
    /**
     * Passed to the adapter in initView and refilled in initData, which then calls
     * notifyDataSetChanged so the RecyclerView redraws from it.
     */
    private List<Dynamic> recentGameList=new ArrayList<>();


    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText( "数据中心");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        recentGameList.clear();
        // Five default-constructed Dynamic objects act as the rows; no game data is filled into
        // them here.
        for(int i=0;i<5;i++){
            Dynamic dynamic=new Dynamic();
            recentGameList.add(dynamic);
        }
        recentlyGameListAdapter.notifyDataSetChanged();

    }

    @Override
    protected void initView() {
        rightIcon.setImageResource(R.mipmap.strategy_share_icon_navbar );
        trainingVaule=findViewById(R.id.traing_vaule);
        totalTime=findViewById(R.id.total_time);
        allSwinCount=findViewById(R.id.all_number);
        weekCount=findViewById(R.id.week_number);
        todayCount=findViewById(R.id.today_number);

        watchWeekRankLayout=findViewById( R.id.watch_week_rank );
        watchMoreLayout=findViewById( R.id.watch_more_layout );
        levelProgressBar=findViewById( R.id.level );
        recentlyGameRecyclerView=findViewById( R.id.recently_game_list );
        recentlyGameRecyclerView.setLayoutManager( new LinearLayoutManager( this ) );
        recentlyGameListAdapter=new RecentlyGameListAdapter( recentGameList,false );
        recentlyGameRecyclerView.setAdapter( recentlyGameListAdapter );
        TextViewUtil.setDINCondFont( DataCenterActivity.this,trainingVaule );
        TextViewUtil.setDINCondFont( this,allSwinCount );
        TextViewUtil.setDINCondFont( this,weekCount );
        TextViewUtil.setDINCondFont( this,todayCount  );

        watchMoreLayout.setOnClickListener( this );
        rightView.setOnClickListener( this );
        levelProgressBar.setProgress( 50 );
    }
    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.data_center_main;
    }

    /**
     * Only right_view starts an activity; every other id, including watch_more_layout, falls
     * through to the empty default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_view:
                Intent intent=new Intent( DataCenterActivity.this, FateChatDetailActivty.class );
                startActivity( intent );
                break;
            default:
        }
    }
}
