/*
 * Shows stored search terms as rows: tapping a row's text opens search results for that term, and
 * tapping its delete area removes the term both from persisted history and from the adapter's
 * data. Deletion scans every stored key/value pair and removes each key whose value equals the
 * term, so a term stored under several keys is removed from all of them. The adapter then drops
 * every equal string from its list and redraws the whole list.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.SearchResultActivity;
import com.belsatra.igolf.util.SearchHistoryUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

//搜索历史，列表,适配器

public class SearchHistoryListAdapter extends BaseQuickAdapter<String,BaseViewHolder>{
    private Context   context;
    private TextView  searchName;//搜索名称
    private RelativeLayout delectLayout;//删除按钮
    private View  listView;


    /**
     * Context is kept for starting SearchResultActivity and for reading and removing stored
     * history.
     */
    public SearchHistoryListAdapter(Context cnx, List<String> data) {
        super(R.layout.search_history_item_view,data);
        this.context     = cnx;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String s) {
        listView      = helper.itemView;
        searchName    = (TextView)          helper.getView(R.id.search_text);
        delectLayout  = (RelativeLayout)    helper.getView(R.id.delect_layout);
        searchName.setText(s);
        helper.getView(R.id.search_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, SearchResultActivity.class);
                // The term travels under the key seachtxt, spelled as the results screen expects
                // it.
                intent.putExtra("seachtxt",s);
                context.startActivity(intent);
            }
        });

        helper.getView(R.id.delect_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchecked cast: stored values are assumed to be strings, and the term is matched
                // against values, not keys.
                Map<String,String> historys =  (Map<String,String>) SearchHistoryUtils.getAll(context);
                for (Map.Entry<String,String> entry : historys.entrySet()) {
                    if(s.equals(entry.getValue())){
                        SearchHistoryUtils.remove(context,entry.getKey());
                    }
                }
                // Collections.singleton makes removeAll drop every copy of the term, e.g. a list
                // [golf, swing, golf] becomes [swing].
                getData().removeAll(Collections.singleton(s));
                // Full refresh, since more than one row may have been removed.
                notifyDataSetChanged();
            }
        });


    }
}
