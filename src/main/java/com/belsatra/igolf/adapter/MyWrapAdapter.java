/*
 * Forwards counts, view types, holder creation and binding to the wrapped adapter, plus one extra
 * last position whose holder wraps the footer view. For example, with 5 wrapped items the count is
 * 6: positions 0 to 4 go to the wrapped adapter, and position 5 is the footer.
 */
package com.belsatra.igolf.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a list's own adapter and adds one row after its items: the "loading more" footer of
 * view.MyRecyclerView. Item positions are those of the wrapped adapter.
 */
public class MyWrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The extreme value keeps the footer type apart from the wrapped adapter's types; if the
     * wrapped adapter ever returned this value, its rows would get the footer holder.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter adapter;
    private final View footerView;

    public MyWrapAdapter(RecyclerView.Adapter adapter, View footerView) {
        this.adapter = adapter;
        this.footerView = footerView;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == adapter.getItemCount()) {
            return TYPE_FOOTER;
        }
        return adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The holder adds nothing to the footer view, and nothing binds it; its content is
            // managed by whoever owns footerView.
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skipping the footer position means the wrapped adapter never receives a position outside
        // its own range.
        if (position < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, position);
        }
    }
}
