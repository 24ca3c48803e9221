// Replacement for com.jude.easyrecyclerview's BaseViewHolder, written from this app's callers.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of a RecyclerArrayAdapter: inflates its layout and is handed its item through setData.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    private RecyclerView.Adapter ownerAdapter;

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    // For header rows, whose view the caller builds.
    BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /** The adapter that last bound this holder. */
    public RecyclerView.Adapter getOwnerAdapter() {
        return ownerAdapter;
    }

    void setOwnerAdapter(RecyclerView.Adapter adapter) {
        ownerAdapter = adapter;
    }

    /** Index of this row's item in the adapter's data, that is its position less the headers. */
    public int getDataPosition() {
        int position = getAdapterPosition();
        if (ownerAdapter instanceof RecyclerArrayAdapter) {
            position -= ((RecyclerArrayAdapter) ownerAdapter).getHeaderCount();
        }
        return position;
    }
}
