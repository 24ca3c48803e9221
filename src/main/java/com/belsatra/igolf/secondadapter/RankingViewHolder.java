/*
 * Binds one Dynamic entry into a ranking_item_content row for an EasyRecyclerView adapter, showing
 * rank, swing count, name and avatar. Both the rank and its styling come from the zero-based data
 * position: ranks 1 to 3 get their own colours at size 17, and later ranks share one colour at
 * size 14.
 */
package com.belsatra.igolf.secondadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.view.CircleImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.squareup.picasso.Picasso;

/**
 * 排行Adapter  BaseViewHolder
 */
public class RankingViewHolder extends BaseViewHolder<Dynamic> {
    private View rankView;
    private TextView rank;
    private TextView theyCount;
    private TextView userName;
    private CircleImageView circleImageView;
    public RankingViewHolder(ViewGroup parent) {
        super(parent, R.layout.ranking_item_content);
        rankView = itemView;
        rank = $(R.id.ranking_num);
        theyCount = $(R.id.rod_num);
        userName = $(R.id.user_name);
        circleImageView = $(R.id.user_head);
    }

    @Override
    public void setData(Dynamic data) {
        super.setData(data);
        // The data position is zero-based, so position 0 is shown as rank 1.
        rank.setText(""+(getDataPosition()+1));
        theyCount.setText(data.getSwingCount());
        userName.setText(data.getName());
        // The avatar falls back to default_icon if loading fails.
        Picasso.with(rankView.getContext()).load(data.getUserImage()).error(R.mipmap.default_icon).into(circleImageView);
        // For example, position 2 shows "3" in ranking_three at size 17, and position 5 shows "6"
        // in title_cancel at size 14.
        switch (getDataPosition()) {
            case 0:
                rank.setTextColor(rankView.getResources().getColor(R.color.ranking_one));
                rank.setTextSize(17);
                break;
            case 1:
                rank.setTextColor(rankView.getResources().getColor(R.color.ranking_seond));
                rank.setTextSize(17);
                break;
            case 2:
                rank.setTextColor(rankView.getResources().getColor(R.color.ranking_three));
                rank.setTextSize(17);
                break;
            default:
                rank.setTextColor(rankView.getResources().getColor(R.color.title_cancel));
                rank.setTextSize(14);
                break;
        }
    }
}
