/*
 * Adapter for recent-game rows inflated from recently_game_item. onBindViewHolder sets only the
 * choose box. The box is shown when the adapter was built with isShowChooseBox true, and its image
 * marks the row as selected or unselected from the Dynamic's approve flag. The holder also finds
 * the score, grade, course name, date and count views.
 */
package com.belsatra.igolf.threeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;

import java.util.List;

public class RecentlyGameListAdapter extends RecyclerView.Adapter<RecentlyGameListAdapter.ViewHolder> {


    private static final String TAG = "RecentlyGameListAdapter";
    private List<Dynamic> picList;
    /**
     * Fixed at construction, so every row either shows or hides its choose box.
     */
    private boolean isShowChooseBox;

    public RecentlyGameListAdapter(List<Dynamic> picList, boolean isShowChooseBox) {
        this.picList = picList;
        this.isShowChooseBox = isShowChooseBox;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recently_game_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Dynamic dynamic = picList.get(position);
        if (isShowChooseBox) {
            holder.chooseBox.setVisibility(View.VISIBLE);
        } else {
            holder.chooseBox.setVisibility(View.GONE);
        }
        // The image is set in both cases, even when the box is hidden, so that a recycled holder
        // never keeps the previous item's selection image.
        if (dynamic.getApprove()) {
            holder.chooseBox.setImageResource(R.mipmap.h_select_icon_popup);
        } else {
            holder.chooseBox.setImageResource(R.mipmap.n_select_icon_popup);
        }
    }

    @Override
    public int getItemCount() {
        return picList.size();
    }

    /**
     * Static holder that looks up all of the row's child views once, when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView totalScore;
        TextView grade;
        TextView stadiumName;
        TextView date;
        TextView buleCount;
        TextView redCount;
        TextView flagcount;
        ImageView chooseBox;
        View picView;


        public ViewHolder(View itemView) {
            super(itemView);
            picView = itemView;
            totalScore = (TextView) picView.findViewById(R.id.total_score);
            grade = (TextView) picView.findViewById(R.id.grade);
            stadiumName = (TextView) picView.findViewById(R.id.stadium_name);
            date = (TextView) picView.findViewById(R.id.date);
            buleCount = (TextView) picView.findViewById(R.id.bule_count);
            redCount = (TextView) picView.findViewById(R.id.red_count);
            flagcount = (TextView) picView.findViewById(R.id.flag_count);
            chooseBox = (ImageView) picView.findViewById(R.id.choose_box);
        }
    }

}
