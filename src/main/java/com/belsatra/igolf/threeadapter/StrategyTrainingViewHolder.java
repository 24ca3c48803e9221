/*
 * Creates an EasyRecyclerView row from strategy_item_view for a TicketBean. It binds no fields
 * into the views and only records the adapter that owns the row.
 */
package com.belsatra.igolf.threeadapter;

import android.view.ViewGroup;

import com.belsatra.igolf.Bean.TicketBean;
import com.belsatra.igolf.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class StrategyTrainingViewHolder extends BaseViewHolder<TicketBean> {

    private static final String TAG = StrategyTrainingViewHolder.class.getSimpleName();
    protected RecyclerArrayAdapter<TicketBean> madapter;

    public StrategyTrainingViewHolder(ViewGroup parent) {
        super(parent, R.layout.strategy_item_view);
    }

    @Override
    public void setData(TicketBean data) {
        super.setData(data);
        // getOwnerAdapter returns the adapter that created this holder, and it is cast without
        // type arguments to RecyclerArrayAdapter<TicketBean>.
        madapter = (RecyclerArrayAdapter) getOwnerAdapter();
    }

}
