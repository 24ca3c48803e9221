/*
 * BaseQuickAdapter inflates strategy_section_item for each row and calls convert with that row's
 * InterestedBean. convert fills in the title and the picture and sets a click listener. The
 * listener opens StrategyDetailActivity with the article's id and title as extras.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Bean.InterestedBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.StrategyDetailActivity;
import com.belsatra.igolf.util.ViewUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A horizontal strip of articles on the strategy page ("want to see" and "hot"): picture and title;
 * a tap opens the article as the page's main list does.
 */
public class StrategySectionAdpter extends BaseQuickAdapter<InterestedBean, BaseViewHolder> {

    public StrategySectionAdpter(List<InterestedBean> list) {
        // The row layout and the list are handed to BaseQuickAdapter, which holds the list.
        super(R.layout.strategy_section_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final InterestedBean item) {
        ImageView picture = helper.getView(R.id.section_picture);
        TextView title = helper.getView(R.id.section_title);
        title.setText(item.getTitle());
        // The image URL goes through ViewUtil.avatarUrlType; default_icon shows when the load
        // fails.
        Picasso.with(helper.itemView.getContext()).load(ViewUtil.avatarUrlType(item.getImageUrl()))
                .error(R.mipmap.default_icon).into(picture);
        // The listener is set again on every bind, and it captures the final item, so a recycled
        // row opens the article it shows now.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(v.getContext(), StrategyDetailActivity.class);
                // The id is sent as a String: an id of 42 becomes "42".
                in.putExtra("articleId", "" + item.getId());
                in.putExtra("title", item.getTitle());
                v.getContext().startActivity(in);
            }
        });
    }
}
