// Replacement for com.chad.library.adapter.base's BaseQuickAdapter, written from this app's callers.
package com.chad.library.adapter.base;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a list of items, each in a row inflated from one layout, through convert. Header views
 * come before the items and footer views after them. When the last item is bound and load-more
 * is on, the RequestLoadMoreListener is asked for more, once until loadMoreComplete,
 * loadMoreFail or loadMoreEnd.
 *
 * The rows are plain BaseViewHolder instances, so K must be BaseViewHolder.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    // View types of header i and footer i; item rows have type 0.
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final int layoutResId;
    private List<T> data;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    /** Shows the given list (the adapter keeps this list itself). */
    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public int getHeaderLayoutCount() {
        return headers.size();
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    /** The requested page has arrived: the next bind of the last item may ask again. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** The requested page failed: the next bind of the last item may ask again. */
    public void loadMoreFail() {
        loadingMore = false;
    }

    /**
     * There is nothing more to load: no more requests until load-more is enabled again. No
     * "no more" row is drawn, so gone (whether to hide that row) changes nothing.
     */
    public void loadMoreEnd(boolean gone) {
        loadingMore = false;
        loadMoreEnabled = false;
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        int footer = position - headers.size() - data.size();
        if (footer >= 0) {
            return TYPE_FOOTER + footer;
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            view = headers.get(viewType - TYPE_HEADER);
        } else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            view = footers.get(viewType - TYPE_FOOTER);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int index = position - headers.size();
        if (index < 0 || index >= data.size()) {
            return;
        }
        convert(holder, data.get(index));
        if (index == data.size() - 1 && loadMoreEnabled && loadMoreListener != null && !loadingMore) {
            loadingMore = true;
            // Posted: the listener may change the adapter, which is not allowed during layout.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }
}
