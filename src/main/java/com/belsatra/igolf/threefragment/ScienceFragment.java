/*
 * Shows the section training screen: a header of swing counts, training time and course progress
 * above a list of training courses, with pull-to-refresh and an optional terminal entry. initView
 * wires the list, adapter, header, footer and refresh listener, then fetches the sections. onStart
 * and getPagerData fetch the sections and the terminal flag again. getSectionDatas passes a
 * non-empty response to getSectionDetail, which fills the header views and rebuilds rankingList in
 * place. refresh waits 2000 ms on the shared handler, and onDestroy drains that handler.
 */
package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belsatra.igolf.Bean.TrainIndexBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.TrainIndexData;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.threeactivity.BaseTrainingActivity;
import com.belsatra.igolf.threeadapter.ScientificAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.LevelProgressBar;
import com.yixia.camera.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 小节训练
 */
public class ScienceFragment extends BaseIndexFragment {


    private static final String TAG = "ScientificTrainFragment";

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ScientificAdapter mAdapter;
    /**
     * ScientificAdapter was constructed on this instance, so the list is cleared and refilled
     * rather than replaced.
     */
    private List<TrainIndexData> rankingList = new ArrayList<>();
    /**
     * Main-thread handler for the delayed refresh; onDestroy removes all of its callbacks.
     */
    private Handler handler = new Handler();



    private TextView txtbar;
    private LinearLayout blank;
    private LinearLayout terminal;

    private TextView weeknumber, allnumber, daynumber, alltime,
            lasttime, studentime, ratio;
    /**
     * Parsed from the server's training value string in getSectionDetail; set to 0 when that field
     * is null.
     */
    private int trainingValue; //练习次数
    private LevelProgressBar levelProgressBar;
    private LinearLayout sciencelay;
    private View footView;

    @Override
    protected void initView() {

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // initAdapter must run before addHeadView, which attaches the header and footer to
        // mAdapter. Both must run before the first fetch writes into the header views.
        initAdapter();
        addHeadView();
        initRefreshLayout();

        getSectionDatas();  //小节列表
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sections and the terminal flag are fetched on every start, so returning to the screen
        // shows current progress.
        getTerminal();
        getSectionDatas();

    }


    private void addHeadView() {

        // Inflated against the list's parent without attaching, so it gets that parent's layout
        // params; the adapter then holds it as a header.
        View headView = (getActivity()).getLayoutInflater()
                .inflate(R.layout.fragment_science, (ViewGroup) mRecyclerView.getParent(), false);

         terminal=(LinearLayout)headView.findViewById(R.id.science_terminal);

        levelProgressBar=(LevelProgressBar)headView.findViewById(R.id.level);
        weeknumber = (TextView) headView.findViewById(R.id.week_number);

        allnumber = (TextView) headView.findViewById(R.id.all_number);

        daynumber = (TextView) headView.findViewById(R.id.today_number);

         alltime = (TextView) headView.findViewById(R.id.science_alltime);

        lasttime = (TextView) headView.findViewById(R.id.science_last);

        studentime = (TextView) headView.findViewById(R.id.science_stime);

        ratio = (TextView) headView.findViewById(R.id.science_ratio);

        sciencelay=(LinearLayout)headView.findViewById(R.id.science_lay);

        txtbar=(TextView)headView.findViewById(R.id.science_bar);

        blank=(LinearLayout)headView.findViewById(R.id.science_blank);


        // Loads the DIN bold font from assets for the three swing counters.
        Typeface  mFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DINCOND-BOLD.OTF");

        allnumber.setTypeface(mFace);
        daynumber.setTypeface(mFace);
        weeknumber.setTypeface(mFace);

        mAdapter.addHeaderView(headView);

        footView = (getActivity()).getLayoutInflater()
                .inflate(R.layout.view_nomore, (ViewGroup) mRecyclerView.getParent(), false);

        mAdapter.addFooterView(footView);
        // The no-more footer starts hidden; refresh hides it again.
        footView.setVisibility(View.GONE);


        terminal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // TerminalActivity is resolved from this package. getTerminal decides whether the
                // entry is shown or hidden.
                Intent intent=new Intent(getActivity(), TerminalActivity.class);
                startActivity(intent);

            }
        });


    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

    }

    private void initAdapter() {

        mAdapter = new ScientificAdapter(getActivity(), rankingList);

        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }


        });


    }



    @Override
    protected void getPagerData() {

        // Reloads both server values; refresh reaches this after its delay.
        getSectionDatas();

        getTerminal();

    }


    /**
     * 判断是否显示终端入口
     */
    private void getTerminal(){
        Observable<Response<String>> observable=ExampleApplication.rxJavaInterface.getTerminal();

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String s) {

                        // Only the exact string "true" shows the terminal entry and any other
                        // response hides it. doNoHasData leaves the entry as it is.
                        if(s.equals("true")){
                            terminal.setVisibility(View.VISIBLE);
                        }else {
                            terminal.setVisibility(View.GONE);

                        }

                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });


    }


    /**
     * 获取小节数据列表
     */
    private void getSectionDatas(){

        Observable<Response<TrainIndexBean>> observable=ExampleApplication.rxJavaInterface.getIndexSection();

        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RxJavaObserver<TrainIndexBean>() {
                    @Override
                    protected void doOnNext(TrainIndexBean trainIndexBean) {

                        // A response without courses empties the list but leaves the header views
                        // untouched. Only a non-empty course list reaches getSectionDetail.
                        if (trainIndexBean.getTrainingCourseList()!=null && trainIndexBean.getTrainingCourseList().size()>0){

                            LogUtil.i(TAG,"模块名称："+trainIndexBean.toString());

                            getSectionDetail(trainIndexBean);

                        }else {

                            rankingList.clear();
                            mAdapter.notifyDataSetChanged();
                            LogUtil.i(TAG,"模块名称：为空" + trainIndexBean.toString());
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        // No data is treated the same as an empty course list.
                        rankingList.clear();
                        mAdapter.notifyDataSetChanged();
                        LogUtil.i(TAG," doNoHasData() "+"模块名称：为空");
                    }
                });


    }


    private void getSectionDetail(final TrainIndexBean trainIndexBean){


        // Swing counts are turned into text with String.valueOf, so 120 becomes "120".
        String  totalnumber=String.valueOf(trainIndexBean.getTotalSwing());
        String  dayNumber=String.valueOf(trainIndexBean.getDaySwing());
        String headUrl=trainIndexBean.getAvatarUrl();

        if (trainIndexBean.getTrainingValue()!=null){

            // Integer.parseInt expects a decimal string such as "25"; a non-numeric value throws
            // NumberFormatException.
            trainingValue= Integer.parseInt(trainIndexBean.getTrainingValue());
        }else {
            trainingValue=0;
        }
        String weeknumbers=String.valueOf(trainIndexBean.getWeekSwing());

        allnumber.setText(totalnumber);
       daynumber.setText(dayNumber);
        weeknumber.setText(weeknumbers);

        //判断该小结名称
        if(StringUtils.isEmpty(trainIndexBean.getSectionName())){
            // An empty section name shows the blank placeholder and keeps txtbar's earlier text.
            // Otherwise the name replaces that text and the placeholder is hidden.
            blank.setVisibility(View.VISIBLE);

        }else {

            txtbar.setText(trainIndexBean.getSectionName());
            blank.setVisibility(View.GONE);

        }
        // The time goes between the total-time prefix and a minutes suffix, so 30 reads as total
        // training time 30 minutes.
        alltime.setText("总训练时间"+trainIndexBean.getTrainingTime()+"分钟");



        // Without a last time the earlier text stays; otherwise Utils.setformatData formats the
        // time after the last-study prefix.
        if(!StringUtils.isEmpty(trainIndexBean.getLastTime())) {
            lasttime.setText("上次学习时间"+ Utils.setformatData(trainIndexBean.getLastTime()));
        }


        studentime.setText("已学习"+trainIndexBean.getLearnNum()+"节课");
        // Progress uses videoNum as the maximum and learnNum as the value. For example, learnNum 3
        // and videoNum 10 give the text "3/10" and a bar three tenths full.
        ratio.setText(trainIndexBean.getLearnNum() + "/"+trainIndexBean.getVideoNum());
        levelProgressBar.setMax(trainIndexBean.getVideoNum());
        levelProgressBar.setProgress(trainIndexBean.getLearnNum());
        // The avatar URL is stored in the static ExampleApplication.myHead.
        ExampleApplication.myHead=headUrl;  //头像

        sciencelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current course opens only when getTrainingCourse is non-null and its
                // toString is non-empty. Its id is passed as a string under sectionId, so 42
                // becomes "42", together with the current-training title.
                if(trainIndexBean.getTrainingCourse()!=null && !TextUtils.isEmpty(trainIndexBean.getTrainingCourse().toString()))
                {
                    Intent intent=new Intent(getActivity(),BaseTrainingActivity.class);
                    intent.putExtra("titleName","当前训练");
                    intent.putExtra("sectionId",trainIndexBean.getTrainingCourse().getId()+"" );
                    getActivity().startActivity(intent);
                }
            }
        });


        // The list is rebuilt from scratch on each call, so repeated fetches from onStart, refresh
        // and events never duplicate rows.
        rankingList.clear();

        for (int i = 0; i <trainIndexBean.getTrainingCourseList().size(); i++) {

            String name = trainIndexBean.getTrainingCourseList().get(i).getTitle();

            String imaUrl = trainIndexBean.getTrainingCourseList().get(i).getImageUrl();
            int ranking = trainIndexBean.getTrainingCourseList().get(i).getDisplayOrder();
            int id = trainIndexBean.getTrainingCourseList().get(i).getId();

            TrainIndexData mData = new TrainIndexData();
            mData.setTitle(name);

            mData.setImageUrl(imaUrl);
            mData.setDisplayOrder(ranking);
            mData.setId(id);
            // Every row built here is marked as not the current plan.
            mData.setCurrentPlan(false);

            rankingList.add(mData);

        }

        mAdapter.notifyDataSetChanged();

    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_train_test;
    }

    @Override
    protected void onUserInvisible() {

    }



    /**
     * Hides the footer and re-enables load-more right away. After 2000 ms, and only when the
     * network is connected, it clears the list and reloads section data and the terminal flag;
     * either way it ends the refresh indicator.
     */
    private void refresh() {
        footView.setVisibility(View.GONE);
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(true);
        // Posted on the field handler so that onDestroy can cancel it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(Utils.isNetworkConnected(getActivity())) {
                    rankingList.clear();
                    mAdapter.notifyDataSetChanged();
                    getPagerData();  //刷新
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        // Dropping pending callbacks keeps the delayed refresh from running after the fragment is
        // destroyed, when getActivity may no longer return an activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    public void onEventMainThread(UpdateEvent Event){


        // Only the message "14" refetches the sections; the header stats update along with them.
        if(Event.getMessage().equals("14")){

            getSectionDatas();
        }


    }


}
