/*
 * Base for list screens that show TicketBean rows in a pull-to-refresh list with a load-more
 * footer. initUI hides the title bar and sets up a linear layout, an adapter whose row holders
 * come from getViewHolder, the no-more, error and more footers, and the refresh listener. It calls
 * initView last, so subclasses can rely on the list and adapter already existing. Refresh and
 * load-more both wait two seconds on a Handler and check the network. When offline they pause the
 * footer; when online they call the subclass hooks refresgData or getMoreData.
 */
package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.belsatra.igolf.Bean.TicketBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.util.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public abstract class HasHeadViewFragment extends BaseItemFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    protected EasyRecyclerView easyRecyclerView;
    protected RecyclerArrayAdapter<TicketBean> madapter;
    private View titleView;
    /**
     * Created with no explicit Looper, so it binds to the thread that constructs the fragment, and
     * both delayed callbacks run on that thread.
     */
    private Handler handler = new Handler();

    @Override
    protected abstract void onIntentDate(Intent intent);

    @Override
    protected abstract void initData();

    @Override
    protected abstract void initEvent();

    @Override
    protected void initUI() {
        // view is the root inflated from getLayoutID, and the title bar inside it is hidden for
        // every subclass.
        titleView = view.findViewById(R.id.title_layout);
        titleView.setVisibility(View.GONE);
        easyRecyclerView = (EasyRecyclerView) view.findViewById(R.id.optimization_recommend_list);

        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        easyRecyclerView.setLayoutManager(layout);

        madapter = new RecyclerArrayAdapter<TicketBean>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return getViewHolder(parent);
            }
        };
        easyRecyclerView.setAdapterWithProgress(madapter);

        madapter.setNoMore(R.layout.view_nomore);
        //是否可以长按事件
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                return true;
            }
        });
        madapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            // Both showing and tapping the error footer call resumeMore, which lets the more
            // footer trigger onLoadMore again.
            @Override
            public void onErrorShow() {
                madapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                madapter.resumeMore();
            }
        });
        // This fragment is the load-more listener, so reaching the more footer calls onLoadMore.
        madapter.setMore(R.layout.view_more, this);

        easyRecyclerView.setRefreshListener(this);

        initView();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.optimization_recommendations;
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Waits 2 s before acting. A refresh while offline keeps the list and pauses load-more.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(getContext())) {
                    madapter.pauseMore();
                } else {
                    // The adapter is cleared before refresgData, so reloaded rows replace the
                    // current ones instead of being appended to them.
                    madapter.clear();
                    refresgData();
                }
            }
        }, 2000);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When offline, load-more pauses the footer instead of fetching, and the error
                // footer's resumeMore restarts it later.
                if (!Utils.isNetworkConnected(getContext())) {
                    madapter.pauseMore();
                } else {
                    getMoreData();
                }
            }
        }, 2000);
    }

    /**
     * 刷新数据
     */
    protected abstract void refresgData();

    /**
     * 获得更多数据
     */
    protected abstract void getMoreData();

    /**
     * 获得viewHolder
     */
    protected abstract BaseViewHolder getViewHolder(ViewGroup parent);

    /**
     * 初始化easyRecyclerView下面布局
     */
    protected abstract void initView();
}
