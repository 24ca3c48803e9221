/*
 * Binds one strategy article summary into an EasyRecyclerView row: title, short text, view count,
 * favorite count and an image loaded through ViewUtil. Tapping the row opens
 * StrategyDetailActivity with the article id and title as extras. The constructor finds the child
 * views once, and setData fills them each time the row is bound.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Bean.InterestedBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.StrategyDetailActivity;
import com.belsatra.igolf.util.ViewUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class StrategyItemAdapter extends BaseViewHolder<InterestedBean> {

    private static final String TAG = StrategyItemAdapter.class.getSimpleName();
    private View rankView;
    private ImageView trainingImage;
    private TextView trainingName;
    private TextView trainingContent;
    private TextView readCount;
    private TextView collectionCount;
    private String type;

    public StrategyItemAdapter(ViewGroup parent,String type) {
        // The super constructor inflates strategy_item_list_view into parent and exposes the
        // result as itemView.
        super(parent, R.layout.strategy_item_list_view);
        rankView = itemView;
        this.type = type;
        trainingImage = (ImageView) rankView.findViewById(R.id.training_pic);
        trainingName = (TextView) rankView.findViewById(R.id.training_name);
        trainingContent = (TextView) rankView.findViewById(R.id.training_content);
        readCount = (TextView) rankView.findViewById(R.id.read_count);
        collectionCount = (TextView) rankView.findViewById(R.id.collection_cuont);
    }

    @Override
    public void setData(final InterestedBean dynamic) {
        super.setData(dynamic);
        trainingName.setText(dynamic.getTitle());
        trainingContent.setText(dynamic.getShortText());
        // The counts are concatenated into Strings because setText with an int would treat it as a
        // string resource id, so 12 views displays "12".
        readCount.setText(""+dynamic.getViewTimes());
        collectionCount.setText(""+dynamic.getFavoriteTimes());
        ViewUtil.setPicassoIcon(rankView.getContext(),dynamic.getImageUrl(), trainingImage);

        // A new listener is set on every bind, so it always captures the article currently shown
        // in this recycled row.
        rankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dynamic != null) {
                    Intent intent = new Intent(v.getContext(), StrategyDetailActivity.class);
                    // The id goes out as a String extra, for example 7 becomes "7".
                    intent.putExtra("articleId", ""+dynamic.getId());
                    intent.putExtra("title",dynamic.getTitle());
                    v.getContext().startActivity(intent);
                }
            }
        });
    }
}
