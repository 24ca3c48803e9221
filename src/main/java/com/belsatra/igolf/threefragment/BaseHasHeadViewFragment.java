package com.belsatra.igolf.threefragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.belsatra.igolf.R;
import com.belsatra.igolf.util.Utils;

/**
 * Base of the list pages that may carry a header above their rows (strategy index, favourite
 * articles): a RecyclerView under pull-to-refresh. Subclasses give the layout manager, set their
 * adapter on mRecyclerView in initAdapter and add header or footer views to it in
 * addHeadOrFootView; a pull reloads through initData.
 */
public abstract class BaseHasHeadViewFragment extends BaseItemFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected Handler handler = new Handler();
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected int getLayoutID() {
        return R.layout.has_head_view_list;
    }

    @Override
    protected void initUI() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.head_view_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.head_view_list);
        mRecyclerView.setLayoutManager(getLayoutManagerWay());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The header is added to the adapter, so the adapter comes first.
        initAdapter();
        addHeadOrFootView();
    }

    @Override
    public void onRefresh() {
        if (Utils.isNetworkConnected(getActivity())) {
            initData();
        } else {
            Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    protected abstract RecyclerView.LayoutManager getLayoutManagerWay();

    protected abstract void initAdapter();

    protected abstract void addHeadOrFootView();
}
