/*
 * A grid adapter for tour event cells inflated from game_event_item_view. The type string given to
 * the constructor applies to every cell and picks which title block shows: "quwan" shows the top
 * block, "game" the bottom block, and any other value neither. The item count is the size of
 * picList; the bound Dynamic is read but not written into any view.
 */
package com.belsatra.igolf.threeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;

import java.util.List;

/**
 * 巡回赛事样式九宫格列表适配器
 */
public class IgolfEventListAdapter extends RecyclerView.Adapter<IgolfEventListAdapter.ViewHolder> {

    private List<Dynamic> picList;
    /**
     * Compared with equals on every bind, so it must be non-null or onBindViewHolder throws a
     * NullPointerException.
     */
    private String type;

    public IgolfEventListAdapter(List<Dynamic> itemList,String type1) {
        picList=itemList;
        type=type1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.game_event_item_view, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Dynamic dynamic = picList.get(position);
        // Each branch sets both layouts, so a recycled cell never keeps the other type's title
        // block.
        if(type.equals("quwan")){
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
        }else if(type.equals("game")){
            holder.topLayout.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.VISIBLE);
        }else {
            holder.topLayout.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return picList.size();
    }

    /**
     * Looks up the background, both title blocks and their text views once when the cell is
     * created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View eventView;
        ImageView eventBg;
        RelativeLayout topLayout;//顶部标题布局
        LinearLayout bottomLayout;//底部标题布局
        TextView attendGame;       //参与赛事
        TextView topEventName;    //赛事名称
        TextView topEventContent;     //赛事内容
        TextView bottomEventName;    //赛事名称
        TextView bottomEventContent;     //赛事内容


        public ViewHolder(View view) {
            super(view);
            eventView = view;
            eventBg = (ImageView) eventView.findViewById(R.id.event_bg);
            topLayout = (RelativeLayout) eventView.findViewById(R.id.top_title_layout);
            bottomLayout = (LinearLayout) eventView.findViewById(R.id.bottom_title_layout);
            attendGame=(TextView)eventView.findViewById(R.id.attend_game);
            topEventName = (TextView) eventView.findViewById(R.id.event_title);
            topEventContent = (TextView) eventView.findViewById(R.id.event_content);
            bottomEventName = (TextView) eventView.findViewById(R.id.bottom_event_name);
            bottomEventContent = (TextView) eventView.findViewById(R.id.bottom_event_content);
        }
    }
}
