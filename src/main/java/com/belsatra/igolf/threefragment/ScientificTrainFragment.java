/*
 * Shows a training home screen: a header with the user's avatar, swing counts, training value and
 * level bar, followed by a list of course rows built from one network response. initView must run
 * first, because it creates the adapter before addHeadView attaches the header and footer to it. A
 * fetch starts from getPagerData, from a pull-to-refresh after a 2000 ms delay, or from an
 * UpdateEvent with message "14". The request runs on an IO thread and its result arrives on the
 * main thread, where getSectionDetail fills the header and rebuilds rankingList. rankingList is
 * the adapter's own list, so each change to it is followed by notifyDataSetChanged.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belsatra.igolf.Bean.TrainIndexBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.TrainIndexData;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.threeactivity.WebViewActivity;
import com.belsatra.igolf.threeadapter.ScientificAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.LevelProgressBar;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ScientificTrainFragment extends BaseIndexFragment{

    private static final String TAG = "ScientificTrainFragment";

    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private ScientificAdapter mAdapter;

    private View footView;

    /**
     * ScientificAdapter is given this same list object in initAdapter, so the fragment clears and
     * refills it in place; assigning a new list here would cut the adapter off from later updates.
     */
    private List<TrainIndexData> rankingList = new ArrayList<>();

    private ImageView medalIv;
    private LevelProgressBar levelProgressBar;
    private CircleImageView userIcon;
    private TextView daynumber,weeknumber,allnumber,trainVaule;

    /**
     * Runs the delayed refresh on the thread that created the fragment; onDestroy removes any
     * runnable still waiting.
     */
    private Handler handler = new Handler();

    /**
     * Parsed from the response's string value and set to 0 when that value is null; it drives both
     * the header text and the level bar.
     */
    private int trainingValue;

    private String[] trainingNames = {"当前训练计划","基础训练","提高训练","疑难攻略"};


    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Order matters: the adapter must exist before addHeadView attaches the header and footer
        // to it, and before the refresh listener can reload data.
        initAdapter();
        addHeadView();
        initRefreshLayout();
    }

    private void addHeadView() {
        // Inflated against the RecyclerView's parent with attachToRoot false, so layout params are
        // resolved without adding the view to that parent; the adapter then places it as a header
        // row.
        View headView = getActivity().getLayoutInflater().inflate(R.layout.scientific_training_main, (ViewGroup) mRecyclerView.getParent(), false);
        medalIv = headView.findViewById(R.id.medal_iv);
        userIcon = headView.findViewById(R.id.user_head);
        levelProgressBar = headView.findViewById(R.id.level);
        weeknumber = headView.findViewById(R.id.week_number);
        allnumber = headView.findViewById(R.id.all_number);
        daynumber = headView.findViewById(R.id.today_number);
        trainVaule = headView.findViewById(R.id.traing_vaule);

        // Tapping the medal opens WebViewActivity in "normal" mode with a fixed page address and
        // title.
        medalIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("type", "normal");
                intent.putExtra("pagerUrl", "http://webapi.example//view/history");
                intent.putExtra("titleName", "历史记录");
                startActivity(intent);
            }
        });
        // The bundled DIN font is loaded from assets once and applied to the four numeric text
        // views.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DINCOND-BOLD.OTF");
        trainVaule.setTypeface(typeFace);
        allnumber.setTypeface(typeFace);
        daynumber.setTypeface(typeFace);
        weeknumber.setTypeface(typeFace);
        mAdapter.addHeaderView(headView);
        // The footer is attached hidden, and refresh hides it again before each reload.
        footView = getActivity().getLayoutInflater().inflate(R.layout.view_nomore, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter.addFooterView(footView);
        footView.setVisibility(View.GONE);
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
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    protected void getPagerData() {
        getSectionDatas();
    }

    @Override
    protected void initEvent() {

    }

    private void getSectionDatas() {
        // Uses the application-wide request interface; subscribeOn(Schedulers.io()) keeps the call
        // off the UI thread, and observeOn(mainThread) lets the callbacks touch views directly.
        Observable<Response<TrainIndexBean>> observable =ExampleApplication.rxJavaInterface.getIndexSection();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<TrainIndexBean>() {
                    @Override
                    protected void doOnNext(TrainIndexBean trainIndexBean) {
                        // Only a non-empty course list fills the screen. An empty list, or the
                        // doNoHasData callback, empties rankingList so stale rows disappear, while
                        // the header keeps its previous values.
                        if (trainIndexBean.getTrainingCourseList() != null && trainIndexBean.getTrainingCourseList().size() > 0) {
                            LogUtil.i(TAG, "模块名称：" + trainIndexBean.toString());
                            getSectionDetail(trainIndexBean);
                        } else {
                            rankingList.clear();
                            mAdapter.notifyDataSetChanged();
                            LogUtil.i(TAG, "模块名称："+ "为空" + trainIndexBean.toString());
                        }
                    }
                    @Override
                    protected void doNoHasData() {
                        rankingList.clear();
                        mAdapter.notifyDataSetChanged();
                        LogUtil.i(TAG, " doNoHasData() 模块名称："+ "为空");
                    }
                });
    }

    private void getSectionDetail(TrainIndexBean trainIndexBean) {
        String totalSwing = String.valueOf(trainIndexBean.getTotalSwing());
        String daySwing = String.valueOf(trainIndexBean.getDaySwing());
        String avatarUrl = trainIndexBean.getAvatarUrl();
        // A null training value becomes 0, so the header shows the prefix followed by 0 and
        // Utils.getMetalName receives 0 for the level bar.
        if (trainIndexBean.getTrainingValue() != null) {
            trainingValue = Integer.parseInt(trainIndexBean.getTrainingValue());
        } else {
            trainingValue = 0;
        }
        String weekSwing = String.valueOf(trainIndexBean.getWeekSwing());
        allnumber.setText(totalSwing);
        daynumber.setText(daySwing);
        weeknumber.setText(weekSwing);
        trainVaule.setText("训练值 "+trainingValue);
        Utils.getMetalName(trainingValue,levelProgressBar);
        // Publishes the avatar address to the static ExampleApplication.myHead field, even when it
        // is empty or null.
        ExampleApplication.myHead = avatarUrl;
        // An empty or null address sets the default icon directly. Otherwise Picasso loads the
        // address after ViewUtil.avatarUrlType processes it, and falls back to the same default
        // icon on error.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Picasso.with(getContext()).load(ViewUtil.avatarUrlType(avatarUrl)).error(R.mipmap.default_icon).into(userIcon);
        } else {
            userIcon.setImageResource(R.mipmap.default_icon);
        }
        // The list is rebuilt from scratch: an optional current-plan row comes first, then one row
        // per course in response order.
        rankingList.clear();
        // The current course becomes a leading row flagged as the current plan. Its view count is
        // stored in the display-order field, so the adapter receives it there.
        if (trainIndexBean.getTrainingCourse() != null && !TextUtils.isEmpty(trainIndexBean.getTrainingCourse().toString())) {
            String title = trainIndexBean.getTrainingCourse().getTitle();
            int viewCounts = trainIndexBean.getTrainingCourse().getViewCounts();
            int id = trainIndexBean.getTrainingCourse().getId();
            trainIndexBean.getTrainingCourse().getSectionId();
            String imageUrl = trainIndexBean.getTrainingCourse().getImageUrl();
            TrainIndexData currentData = new TrainIndexData();
            currentData.setTitle("当前训练");
            currentData.setContent(title);
            currentData.setImageUrl(imageUrl);
            currentData.setDisplayOrder(viewCounts);
            currentData.setId(id);
            currentData.setCurrentPlan(true);
            rankingList.add(currentData);
        }
        // Each course in the list becomes a plain row; for example, two listed courses plus a
        // current course give three rows.
        for (int i = 0; i < trainIndexBean.getTrainingCourseList().size(); i++) {
            String sectionTitle = trainIndexBean.getTrainingCourseList().get(i).getTitle();
            String sectionImage = trainIndexBean.getTrainingCourseList().get(i).getImageUrl();
            int displayOrder = trainIndexBean.getTrainingCourseList().get(i).getDisplayOrder();
            int id = trainIndexBean.getTrainingCourseList().get(i).getId();
            TrainIndexData trainIndexData = new TrainIndexData();
            trainIndexData.setTitle(sectionTitle);
            trainIndexData.setImageUrl(sectionImage);
            trainIndexData.setDisplayOrder(displayOrder);
            trainIndexData.setId(id);
            trainIndexData.setCurrentPlan(false);
            rankingList.add(trainIndexData);
        }
        // A single notify after the whole rebuild redraws every row at once.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.my_train_test;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onDestroy() {
        // Drops a pending refresh so it cannot run against the views of a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Waits 2000 ms and reloads only if the network is connected. Without a connection the list is
     * not cleared and only the refresh indicator is turned off.
     */
    private void refresh() {
        // Hides the footer and resets the adapter's load-more state before the delayed reload.
        footView.setVisibility(View.GONE);
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When connected, the list is emptied and the fetch is started; the spinner stops
                // right after the request starts, not when its response arrives.
                if (Utils.isNetworkConnected(getActivity())) {
                    rankingList.clear();
                    mAdapter.notifyDataSetChanged();
                    getPagerData();
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }
        }, 2000);
    }

    /**
     * Event-bus callback; only the message "14" reloads the section, and any other message is
     * ignored.
     */
    public void onEventMainThread(UpdateEvent event) {
        if (event.getMessage().equals("14")) {
            getSectionDatas();
        }
    }

}
