// Replacement for com.jude.easyrecyclerview's RecyclerArrayAdapter, written from this app's callers.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds a list of items shown after any header rows, and one footer row whose layout follows the
 * load-more state: "more" (showing it asks the OnLoadMoreListener for the next page), "no more"
 * (set when addAll brings nothing) or "error" (set by pauseMore).
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    /** A header row: built once by onCreateView, then passed to onBindView on each bind. */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    private static final int FOOTER_NONE = 0;
    private static final int FOOTER_MORE = 1;
    private static final int FOOTER_NO_MORE = 2;
    private static final int FOOTER_ERROR = 3;

    // View types of the adapter's own rows; header i has TYPE_HEADER + i.
    private static final int TYPE_FOOTER_MORE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_NO_MORE = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER_ERROR = Integer.MIN_VALUE + 2;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 3;

    private final Context context;
    private final List<T> objects = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int moreLayout;
    private int noMoreLayout;
    private int errorLayout;
    private OnLoadMoreListener loadMoreListener;
    private OnErrorListener errorListener;
    private OnItemLongClickListener itemLongClickListener;
    private int footerState = FOOTER_NONE;
    // True from asking for a page until the answer (addAll, pauseMore, stopMore...) arrives.
    private boolean loadingMore;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreLayout = layoutRes;
        loadMoreListener = listener;
    }

    public void setNoMore(int layoutRes) {
        noMoreLayout = layoutRes;
    }

    public void setError(int layoutRes, OnErrorListener listener) {
        errorLayout = layoutRes;
        errorListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void addHeader(ItemView header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    /** Appends the items; an empty collection means there is no more to load. */
    public void addAll(Collection<? extends T> items) {
        objects.addAll(items);
        if (loadMoreListener != null) {
            footerState = items.isEmpty() ? FOOTER_NO_MORE : FOOTER_MORE;
        }
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        objects.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        objects.clear();
        footerState = FOOTER_NONE;
        loadingMore = false;
        notifyDataSetChanged();
    }

    /** The adapter's own list, so changes to it are changes to the adapter's data. */
    public List<T> getAllData() {
        return objects;
    }

    /** Shows the error footer (loading failed); resumeMore goes back to loading. */
    public void pauseMore() {
        setFooterState(FOOTER_ERROR);
        if (errorListener != null) {
            errorListener.onErrorShow();
        }
    }

    public void resumeMore() {
        setFooterState(FOOTER_MORE);
    }

    public void stopMore() {
        setFooterState(FOOTER_NO_MORE);
    }

    int getHeaderCount() {
        return headers.size();
    }

    private void setFooterState(int state) {
        footerState = state;
        loadingMore = false;
        notifyDataSetChanged();
    }

    private int footerType() {
        if (footerState == FOOTER_MORE && moreLayout != 0 && loadMoreListener != null) {
            return TYPE_FOOTER_MORE;
        }
        if (footerState == FOOTER_NO_MORE && noMoreLayout != 0) {
            return TYPE_FOOTER_NO_MORE;
        }
        if (footerState == FOOTER_ERROR && errorLayout != 0) {
            return TYPE_FOOTER_ERROR;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return headers.size() + objects.size() + (footerType() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        if (position >= headers.size() + objects.size()) {
            return footerType();
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == TYPE_FOOTER_MORE) {
            holder = new BaseViewHolder(inflate(moreLayout, parent));
        } else if (viewType == TYPE_FOOTER_NO_MORE) {
            holder = new BaseViewHolder(inflate(noMoreLayout, parent));
        } else if (viewType == TYPE_FOOTER_ERROR) {
            holder = new BaseViewHolder(inflate(errorLayout, parent));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (errorListener != null) {
                        errorListener.onErrorClick();
                    }
                }
            });
        } else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            holder = new BaseViewHolder(headers.get(viewType - TYPE_HEADER).onCreateView(parent));
        } else {
            holder = OnCreateViewHolder(parent, viewType);
        }
        holder.setOwnerAdapter(this);
        return holder;
    }

    private View inflate(int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        holder.setOwnerAdapter(this);
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_FOOTER_MORE) {
            // The "more" footer came into view: ask for the next page, once. Posted, because
            // the listener may change the adapter, which is not allowed during a layout pass.
            if (!loadingMore) {
                loadingMore = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.onLoadMore();
                    }
                });
            }
        } else if (viewType == TYPE_FOOTER_NO_MORE || viewType == TYPE_FOOTER_ERROR) {
            // nothing to bind
        } else if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
        } else {
            if (itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return itemLongClickListener.onItemLongClick(
                                holder.getAdapterPosition() - headers.size());
                    }
                });
            }
            holder.setData(objects.get(position - headers.size()));
        }
    }
}
