/*
 * Shows a personal-training home page as one pull-to-refresh list. A header holds a horizontal row
 * of recommended trainers and two "more" links, the popular-top entries are the main rows, and a
 * footer holds the specialty-course list. initView builds the main adapter first, then attaches
 * the header and footer to it and wires up refresh. getPagerData clears the footer sections and
 * calls getDatas, whose single trainer-recommend response fills all three lists on the main
 * thread. Each list object is bound to its adapter once, so updates refill that same list and
 * notify the adapter.
 */
package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belsatra.igolf.Bean.PersonSpecialBean;
import com.belsatra.igolf.Bean.TrainerRecommendBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.threeactivity.OptimizationRecmmendMainActivity;
import com.belsatra.igolf.threeadapter.CoachPictureViewHolder;
import com.belsatra.igolf.threeadapter.SentimentTopAdpter;
import com.belsatra.igolf.threeadapter.SpcitaltyAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class PersonalTrainingFragment extends BaseIndexFragment implements View.OnClickListener {
    private static final String TAG = "PersonalTrainingFragment";
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SentimentTopAdpter mAdapter;
    private RecyclerView recyclerView;//第一部分头像列表
    private LinearLayout sentimentMore;//人气TOP推荐更多
    private LinearLayout headMore;//用户头像更多
    private RecyclerView sentimentRecyclerView;//人气推荐的recyclerView
    private RecyclerView specialtyList;//特色课程列表
    private CoachPictureViewHolder nearPeopleAdapter;//推荐头像的adapter
    private SpcitaltyAdapter spcitaltyAdapter;
    private View footView;
    private List<TrainerRecommendBean.RecommendBody> userHeadList = new ArrayList<>();
    private List<TrainerRecommendBean.PopularTopBody> sentimentList = new ArrayList<>();
    private Handler handler = new Handler();
    private List<PersonSpecialBean> sectionList = new ArrayList<>();
    private List<String> bgList = new ArrayList<>();


    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // initAdapter has to run before addHeadView, because the header and footer are added to
        // mAdapter.
        initAdapter();
        addHeadView();

        initRefreshLayout();
    }

    private void addHeadView() {
        // Inflating against the list's parent with attachToRoot false gives the header layout
        // params without adding it there. The adapter then places it as the first row.
        View headView = getActivity().getLayoutInflater().inflate(R.layout.person_training_main, (ViewGroup) mRecyclerView.getParent(), false);

        recyclerView = (RecyclerView) headView.findViewById(R.id.user_head_list);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layout);
        nearPeopleAdapter = new CoachPictureViewHolder(userHeadList);
        recyclerView.setAdapter(nearPeopleAdapter);
        sentimentMore = (LinearLayout) headView.findViewById(R.id.sentiment_more);
        headMore = (LinearLayout) headView.findViewById(R.id.head_more);
        sentimentMore.setOnClickListener(this);
        headMore.setOnClickListener(this);
        mAdapter.addHeaderView(headView);

        // The footer scrolls as the last row of the main list and holds its own vertical list of
        // specialty sections.
        footView = getActivity().getLayoutInflater().inflate(R.layout.person_training_footview, (ViewGroup) mRecyclerView.getParent(), false);
        specialtyList = (RecyclerView) footView.findViewById(R.id.specialty_list);
        specialtyList.setLayoutManager(new LinearLayoutManager(getActivity())); //设置样式
        spcitaltyAdapter = new SpcitaltyAdapter(sectionList);
        specialtyList.setAdapter(spcitaltyAdapter); //设置适配器
        mAdapter.addFooterView(footView);
    }

    private void initAdapter() {
        mAdapter = new SentimentTopAdpter(sentimentList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    protected void getPagerData() {
        // The footer sections are emptied and redrawn before the request, so old specialty courses
        // vanish at once. The trainer row and popular list keep their contents until a non-empty
        // response replaces them.
        sectionList.clear();
        spcitaltyAdapter.notifyDataSetChanged();
        getDatas();
    }

    private void getDatas() {
        Observable<Response<TrainerRecommendBean>> observable = ExampleApplication.rxJavaInterface.getTrainerRecommend();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<TrainerRecommendBean>() {


                    @Override
                    protected void doOnNext(TrainerRecommendBean trainerRecommendBean) {
                        LogUtil.i(TAG, "获取私教优选首页数据：" + trainerRecommendBean.toString());
                        //用户推荐
                        if (trainerRecommendBean.getTrainerRecommend().size() > 0) {
                            userHeadList.clear();
                            userHeadList.addAll(trainerRecommendBean.getTrainerRecommend());
                            nearPeopleAdapter.notifyDataSetChanged();
                        }

                        //人气推荐
                        if (trainerRecommendBean.getPopularTop().size() > 0) {
                            sentimentList.clear();
                            sentimentList.addAll(trainerRecommendBean.getPopularTop());
                            mAdapter.notifyDataSetChanged();
                        }

                        //特色课程
                        if (trainerRecommendBean.getSpecialCourses().size() > 0) {
                            // All specialty courses go into one PersonSpecialBean titled 特色课程, so
                            // sectionList ends up with exactly one entry. When the response has no
                            // courses the footer list is hidden instead.
                            specialtyList.setVisibility(View.VISIBLE);
                            sectionList.clear();
                            PersonSpecialBean personSpecialBean = new PersonSpecialBean();
                            personSpecialBean.setSectionName("特色课程");
                            personSpecialBean.setSpecialCourses(trainerRecommendBean.getSpecialCourses());
                            sectionList.add(personSpecialBean);
                            LogUtil.i(TAG, "sectionList.size()=" + sectionList.size() + "---" + personSpecialBean.toString());
                            spcitaltyAdapter.notifyDataSetChanged();
                        } else {
                            specialtyList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        LogUtil.i(TAG, "获取私教优选首页数据：" + "没有数据");
                    }
                });
    }

    @Override
    protected void initEvent() {
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void refresh() {
        //刷新数据
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(true);
        // 2000 ms delay. The reload happens only when the network is connected; the spinner is
        // reset either way.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkConnected(getActivity())) {
                    //获取数据
                    getPagerData();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        // Drops any pending delayed refresh, so it cannot touch views after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_train_test;
    }


    @Override
    protected void onUserInvisible() {
    }

    @Override
    public void onClick(View v) {
        // Both links open the same activity, and the pageType extra ("Popular" or "Recommend")
        // picks which list it shows.
        switch (v.getId()) {
            case R.id.sentiment_more://人气推荐
                Intent popularIntent = new Intent(getContext(), OptimizationRecmmendMainActivity.class);
                popularIntent.putExtra("pageType", "Popular");
                startActivity(popularIntent);
                break;
            case R.id.head_more://用户推荐
                Intent recommendIntent = new Intent(getContext(), OptimizationRecmmendMainActivity.class);
                recommendIntent.putExtra("pageType", "Recommend");
                startActivity(recommendIntent);
                break;
        }
    }


}
