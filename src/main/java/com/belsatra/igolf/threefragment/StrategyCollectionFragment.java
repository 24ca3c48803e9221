/*
 * Lists the user's collected strategy articles in a paged RecyclerView, asking for num (5) items
 * per request. initData resets paging and fetches the first page at offset 0. Reaching the end of
 * the list calls onLoadMoreRequested, which waits two seconds and then, if the network is up,
 * fetches the next page at offs. Every answer moves offs forward by num, and an empty page or a
 * no-data callback switches load-more off until the next initData. Tapping a row opens
 * StrategyDetailActivity with that article's id.
 */
package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belsatra.igolf.Bean.InterestedBean;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.threeactivity.StrategyDetailActivity;
import com.belsatra.igolf.threeadapter.StrateCollectAdapter;
import com.belsatra.igolf.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 收藏的攻略
 */
public class StrategyCollectionFragment extends BaseHasHeadViewFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private List<InterestedBean> rankingList = new ArrayList<>();
    private StrateCollectAdapter mAdapter;
    /**
     * Offset of the next page: 0 at start, then 5, 10 and so on, because each answer adds num.
     */
    private int offs = 0;
    private int num = 5;

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Uses mAdapter, so initAdapter must already have run. The list and the footer are reset
        // before the first page is fetched again.
        offs = 0;
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(true);
        rankingList.clear();
        mAdapter.notifyDataSetChanged();
        // The literal 0 matches the offs value that was just reset.
        getIndexData(0);
    }

    @Override
    protected void addHeadOrFootView() {

    }

    @Override
    protected void initAdapter() {
        mAdapter = new StrateCollectAdapter(getActivity(), rankingList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent in = new Intent(getContext(), StrategyDetailActivity.class);
                // Since addHeadOrFootView adds no header, the adapter position is used directly as
                // the index into rankingList.
                in.putExtra("articleId", "" + rankingList.get(position).getId());
                in.putExtra("title", "内到外训练");
                startActivity(in);
            }
        });
    }

    private void getIndexData(int count) {
        // count is the start offset and num is the page size passed to the server call; the
        // observer runs on the main thread because it touches views.
        Observable<Response<List<InterestedBean>>> allcolleArticle = ExampleApplication.rxJavaInterface.getCollectArticle(count, num);
        allcolleArticle.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<InterestedBean>>() {
                    @Override
                    protected void doOnNext(List<InterestedBean> interestedBeans) {
                        // offs moves forward before the result is checked, so an empty page also
                        // advances it; after the first page the next request asks from 5.
                        offs = offs + num;
                        if (interestedBeans != null && interestedBeans.size() > 0) {
                            rankingList.addAll(interestedBeans);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page ends paging: the footer shows the end state and
                            // load-more is disabled until initData enables it again.
                            mAdapter.loadMoreEnd(false);//false 是否传入true表示显示 没有更多数据
                            mAdapter.setEnableLoadMore(false);//如果不是初始化数据传false
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.loadMoreComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        offs = offs + num;
                        mAdapter.loadMoreEnd(false);//false 是否传入true表示显示 没有更多数据
                        mAdapter.setEnableLoadMore(false);//如果不是初始化数据传false
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.loadMoreComplete();
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    protected RecyclerView.LayoutManager getLayoutManagerWay() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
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
                    getIndexData(offs);

                } else {
                    // Marks the footer as failed without touching offs, so a retry asks for the
                    // same page.
                    mAdapter.loadMoreFail();
                }
            }
        }, 2000);
    }

}
