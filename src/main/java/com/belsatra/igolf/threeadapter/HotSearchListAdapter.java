/*
 * Shows each hot-search string as a hot_search_item_view row by setting it as the text of the name
 * view. The adapter's view fields are overwritten on every convert call.
 */
package com.belsatra.igolf.threeadapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatra.igolf.R;

import java.util.List;

/**
 * 热门搜索列表适配器
 */
public class HotSearchListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private View listView;//列表
    private TextView searchName;
    private RelativeLayout delectLayout;//整个布局
    private List<String> list;


    /**
     * The list is passed to BaseQuickAdapter as its data and is also kept in this field.
     */
    public HotSearchListAdapter(List<String> list) {
        super(R.layout.hot_search_item_view, list);
        this.list = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String nameList) {
        listView = helper.itemView;
        searchName = (TextView) helper.getView(R.id.name);
        searchName.setText(nameList);
    }
}
