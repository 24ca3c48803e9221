/*
 * Builds the strategy home screen: a header with a banner pager and two horizontal lists, above a
 * vertical list of all strategies that loads more on demand. initData clears every list and makes
 * one index request whose four parts fill the banner, the two horizontal lists and the main list.
 * onLoadMoreRequested then appends further pages of the main list starting at offs, which restarts
 * at 10 on each initData and grows by num (5) per answer. The header's two "watch more" areas open
 * StrategyItemActivity with pageType want or hot. EventBus collect events change the favorite
 * counts of matching rows in place.
 */
package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belsatra.igolf.Bean.BannersBean;
import com.belsatra.igolf.Bean.InterestedBean;
import com.belsatra.igolf.Bean.StrategyIndexBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.DynamicOperationEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.threeactivity.StrategyDetailActivity;
import com.belsatra.igolf.threeactivity.StrategyItemActivity;
import com.belsatra.igolf.threeadapter.BannersAdpter;
import com.belsatra.igolf.threeadapter.StrateSectionAdapter;
import com.belsatra.igolf.threeadapter.StrategySectionAdpter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.ViewUtil;
import com.jude.rollviewpager.RollPagerView;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class StrategyMainFragment extends BaseHasHeadViewFragment implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private static final String TAG = "StrategyMainFragment";

    /**
     * Backs mAdapter, the vertical list under the header; the index request and every load-more
     * page fill it.
     */
    private List<InterestedBean> rankingList = new ArrayList<>();
    private StrateSectionAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    //banne图
    private RollPagerView mRollViewPager;
    private BannersAdpter mscale;
    private RecyclerView oneRecyclerView;
    private RecyclerView twoRecyclerView;
    private StrategySectionAdpter strategySectionAdpter;
    private StrategySectionAdpter strategySectionAdpter2;
    /**
     * Back the two horizontal header lists; getIndexData refills them in place and then notifies
     * their adapters.
     */
    private List<InterestedBean> sectionContentList = new ArrayList<>();
    private List<InterestedBean> sectionContentList2 = new ArrayList<>();

    private LinearLayout wantToSeeLayout;
    private LinearLayout hotLayout;

    private List<BannersBean> adverPics = new ArrayList<>();

    /**
     * Offset of the first load-more page; it is reset to 10 in initData, so the extra pages start
     * at 10, then 15, 20 and so on.
     */
    private int offs = 10;
    private int num = 5;

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected void addHeadOrFootView() {
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // DynamicOperationEvent posts on the main thread.
        EventBus.getDefault().register(this);
        // The RecyclerView's parent supplies layout params, and attachToRoot is false because the
        // view is handed to the adapter as a header.
        View view = getActivity().getLayoutInflater().inflate(R.layout.strategy_main_view, (ViewGroup) mRecyclerView.getParent(), false);
        oneRecyclerView = (RecyclerView) view.findViewById(R.id.one_list);
        twoRecyclerView = (RecyclerView) view.findViewById(R.id.two_list);
        wantToSeeLayout = (LinearLayout) view.findViewById(R.id.quwan_watch_more_layout);
        hotLayout = (LinearLayout) view.findViewById(R.id.two_watch_more_layout);
        wantToSeeLayout.setOnClickListener(this);
        hotLayout.setOnClickListener(this);

        mRollViewPager = (RollPagerView) view.findViewById(R.id.roll_view_pager);
        mscale = new BannersAdpter(getContext(), adverPics);
        ViewUtil.initRollViewPager(mRollViewPager, getContext());
        mRollViewPager.setAdapter(mscale);
        // Each horizontal list gets its own manager, because a LayoutManager can be attached to
        // only one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        oneRecyclerView.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        twoRecyclerView.setLayoutManager(linearLayoutManager2);
        strategySectionAdpter = new StrategySectionAdpter(sectionContentList);
        strategySectionAdpter2 = new StrategySectionAdpter(sectionContentList2);
        oneRecyclerView.setAdapter(strategySectionAdpter);
        twoRecyclerView.setAdapter(strategySectionAdpter2);
        // Needs mAdapter to exist already, so initAdapter must run before this method; the whole
        // header block becomes the adapter's header view.
        mAdapter.addHeaderView(view);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Empties the banner, both header lists and the main list, notifying each adapter, and
        // resets paging before a single index fetch refills them.
        offs = 10;
        adverPics.clear();
        mscale.notifyDataSetChanged();
        sectionContentList.clear();
        strategySectionAdpter.notifyDataSetChanged();
        sectionContentList2.clear();
        strategySectionAdpter2.notifyDataSetChanged();
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(true);
        rankingList.clear();
        mAdapter.notifyDataSetChanged();
        getIndexData();
    }

    private void getIndexData() {
        Observable<Response<StrategyIndexBean>> strategyIndex = ExampleApplication.rxJavaInterface.getStrategyIndex();
        strategyIndex.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<StrategyIndexBean>() {
                    @Override
                    protected void doOnNext(StrategyIndexBean strategyIndexBean) {
                        // Each part replaces its list only when it is non-empty; an empty part
                        // leaves the list as initData cleared it.
                        if (strategyIndexBean.getInterested().size() > 0) {
                            sectionContentList.clear();
                            sectionContentList.addAll(strategyIndexBean.getInterested());
                            strategySectionAdpter.notifyDataSetChanged();
                        }
                        if (strategyIndexBean.getStrategyHot().size() > 0) {
                            sectionContentList2.clear();
                            sectionContentList2.addAll(strategyIndexBean.getStrategyHot());
                            strategySectionAdpter2.notifyDataSetChanged();
                        }
                        if (strategyIndexBean.getAll().size() > 0) {
                            rankingList.clear();
                            rankingList.addAll(strategyIndexBean.getAll());
                            mAdapter.notifyDataSetChanged();
                        }
                        if (strategyIndexBean.getStrategyBanners().size() > 0) {
                            adverPics.clear();
                            adverPics.addAll(strategyIndexBean.getStrategyBanners());
                            mscale.notifyDataSetChanged();
                        }
                    }

                    // A no-data answer leaves every list empty as initData cleared it.
                    @Override
                    protected void doNoHasData() {

                    }
                });
    }

    private void getInterestedData(int type) {
    }

    @Override
    protected void initAdapter() {
        // Built on rankingList itself, and created before addHeadOrFootView uses it to attach the
        // header.
        mAdapter = new StrateSectionAdapter(rankingList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent in = new Intent(getContext(), StrategyDetailActivity.class);
                in.putExtra("articleId", "" + rankingList.get(position).getId());
                in.putExtra("title", rankingList.get(position).getTitle());
                startActivity(in);
            }
        });
    }


    @Override
    protected RecyclerView.LayoutManager getLayoutManagerWay() {
        linearLayoutManager = new LinearLayoutManager(getContext());
        return linearLayoutManager;
    }

    @Override
    public void onLoadMoreRequested() {
        // Re-enabled here because an earlier end state may have disabled it.
        mAdapter.setEnableLoadMore(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkConnected(getActivity())) {
                    // getMoreIntereData only starts the request. The spinner and footer are
                    // completed right away, and the answer appends its rows and notifies later.
                    getMoreIntereData(offs);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.loadMoreComplete();
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.loadMoreFail();
                }
            }
        }, 2000);
    }

    private void getMoreIntereData(int count) {
        Observable<Response<List<InterestedBean>>> strategyAllMore = ExampleApplication.rxJavaInterface.getStrategyAllMore(count, num);
        strategyAllMore.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<InterestedBean>>() {
                    @Override
                    protected void doOnNext(List<InterestedBean> interestedBeans) {
                        // offs moves forward even when the page is empty; starting from 10,
                        // requests ask from 10, then 15, then 20.
                        offs = offs + num;
                        if (interestedBeans.size() > 0) {
                            rankingList.addAll(interestedBeans);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            LogUtil.i("StrategyMainFragment", "interestedBeans.size() < 0");
                            // An empty page ends paging until initData enables load-more again.
                            mAdapter.loadMoreEnd(false);//false 是否传入true表示显示 没有更多数据
                            mAdapter.setEnableLoadMore(false);//如果不是初始化数据传false

                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        // Treated like an empty page, so load-more stays off until the next
                        // initData.
                        offs = offs + num;
                        mAdapter.loadMoreEnd(false);//false 是否传入true表示显示 没有更多数据
                        mAdapter.setEnableLoadMore(false);//如果不是初始化数据传false
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the two "watch more" areas are registered, and clicks on any other view id fall
        // through the switch.
        switch (v.getId()) {
            case R.id.quwan_watch_more_layout:
                Intent intent1 = new Intent(v.getContext(), StrategyItemActivity.class);
                intent1.putExtra("pageType", "want");
                v.getContext().startActivity(intent1);
                break;
            case R.id.two_watch_more_layout:
                Intent intent2 = new Intent(v.getContext(), StrategyItemActivity.class);
                intent2.putExtra("pageType", "hot");
                v.getContext().startActivity(intent2);
                break;
        }
    }


    /**
     * 收藏的事件
     *
     * @param dynamicOperation
     */
    public void onEventMainThread(DynamicOperationEvent dynamicOperation) {
        // For these events the value from getUserId is matched against article ids in rankingList.
        int articleId = dynamicOperation.getUserId();
        // An "add" event raises the matching row's favorite count by one and a "red" event lowers
        // it by one; other event types change nothing, and the break stops after the first
        // matching row.
        if (dynamicOperation.getEventType().equals("com.belsatra.igolf.strategy.collect.add")) {
            for (InterestedBean in : rankingList) {
                if (in.getId() == articleId) {
                    int favoriteTimes = in.getFavoriteTimes();
                    favoriteTimes = favoriteTimes + 1;
                    in.setFavoriteTimes(favoriteTimes);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (dynamicOperation.getEventType().equals("com.belsatra.igolf.strategy.collect.red")) {
            for (InterestedBean in : rankingList) {
                if (in.getId() == articleId) {
                    int favoriteTimes = in.getFavoriteTimes();
                    favoriteTimes = favoriteTimes - 1;
                    in.setFavoriteTimes(favoriteTimes);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the fragment is destroyed, matching the register in
        // addHeadOrFootView.
        EventBus.getDefault().unregister(this);
    }
}
