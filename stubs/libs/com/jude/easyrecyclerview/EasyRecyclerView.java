// Replacement for com.jude.easyrecyclerview's EasyRecyclerView, written from this app's callers.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A RecyclerView inside a SwipeRefreshLayout, with a progress spinner that covers the list until
 * the adapter's data first changes. Any change of the adapter's data also ends a pull-to-refresh.
 * Views are built in code; it reads no XML attributes.
 */
public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final ProgressBar progressView;
    private RecyclerView.OnScrollListener scrollListener;
    private RecyclerView.Adapter observedAdapter;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            showRecycler();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            showRecycler();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            showRecycler();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            showRecycler();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            showRecycler();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshLayout = new SwipeRefreshLayout(context);
        // Pull-to-refresh is off until a refresh listener is set.
        refreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        recyclerView.setClipToPadding(false);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        observe(adapter);
        recyclerView.setAdapter(adapter);
        showRecycler();
    }

    /** Sets the adapter and shows the progress spinner until its data changes. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        observe(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(INVISIBLE);
        progressView.setVisibility(VISIBLE);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(listener);
    }

    /** Replaces the scroll listener set by an earlier call. */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = listener;
        if (listener != null) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    private void observe(RecyclerView.Adapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    private void showRecycler() {
        refreshLayout.setRefreshing(false);
        progressView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }
}
