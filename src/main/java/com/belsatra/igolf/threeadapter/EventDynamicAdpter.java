/*
 * Turns each Dynamic item into a row holding a nested horizontal RecyclerView that lists the
 * second list's entries through IgolfEventListAdapter with the type game. The outer rows come from
 * the first list, passed to the BaseQuickAdapter super constructor. convert ignores its item: it
 * hides the title layout, sets a white background and a horizontal layout manager, and attaches an
 * adapter over list1, so every row shows the same content.
 */
package com.belsatra.igolf.threeadapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;

import java.util.List;

public class EventDynamicAdpter extends BaseQuickAdapter<Dynamic, BaseViewHolder> {
    private View view;
    private View titleView;
    private RecyclerView mRecyclerView;
    private List<Dynamic> list;
    private List<Dynamic> list1;

    public EventDynamicAdpter(List<Dynamic> list, List<Dynamic> list1) {
        super(R.layout.only_recycleview, list);
        this.list=list;
        this.list1=list1;
    }

    @Override
    protected void convert(BaseViewHolder helper, Dynamic item) {
        view = helper.itemView;
        titleView = view.findViewById(R.id.title_layout);
        titleView.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        mRecyclerView.setBackgroundColor(view.getResources().getColor(R.color.whites));
        LinearLayoutManager layout = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layout);

        // A new nested adapter is built on every bind, and each one uses the same list1 reference.
        IgolfEventListAdapter igolfEventListAdapter = new IgolfEventListAdapter(list1, "game");

        mRecyclerView.setAdapter(igolfEventListAdapter);
    }
}
