/*
 * An adapter that lists TrainingSectionBean training sections in project_item_list_view rows. Each
 * bind sets the title and the round picture, and a tap on the row opens BaseTrainingActivity with
 * that section's title and id. Every row uses the big variant of the layout.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatra.igolf.Bean.TrainingSectionBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.BaseTrainingActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 提高或挑战---列表适配器
 */
public class ImproveOrDifficultAdapter extends RecyclerView.Adapter<ImproveOrDifficultAdapter.ViewHolder> {

    private List<TrainingSectionBean> itemList;

    public ImproveOrDifficultAdapter(List<TrainingSectionBean> itemList) {
        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.project_item_list_view, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);


        return holder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Declared final so the click listener can capture it. The listener is rebuilt on every
        // bind, so it always refers to the current item.
        final TrainingSectionBean trainingSectionBean = itemList.get(position);
        holder.projectName.setText(trainingSectionBean.getTitle());
        // The picture address comes from ViewUtil.avatarUrlType; if the load fails, golf2 is shown
        // instead.
        Picasso.with(holder.projectView.getContext()).load(ViewUtil.avatarUrlType(trainingSectionBean.getImageUrl()))
                .error(R.mipmap.golf2)
                .into(holder.projectHead);
        // Writes the image path to the log under the tag 提高训练; it has no effect on the load.
        LogUtil.i("提高训练","头像：http://webapi.example/"+trainingSectionBean.getImageUrl());
        holder.projectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(holder.projectView.getContext(), BaseTrainingActivity.class);
                intent.putExtra("titleName",trainingSectionBean.getTitle());
                // The id is sent as a String built by concatenation, for example id 7 becomes "7",
                // so the receiving activity must read a string extra.
                intent.putExtra("sectionId",""+trainingSectionBean.getId());
                holder.projectView.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View projectView;
        CircleImageView projectHead;     //训练项目图片
        TextView projectName;
        RelativeLayout smallLayout;
        RelativeLayout bigLayout;

        public ViewHolder(View view) {
            super(view);
            projectView = view;
            projectHead = (CircleImageView) projectView.findViewById(R.id.item_head1);
            projectName = (TextView) projectView.findViewById(R.id.item_name1);
            smallLayout=(RelativeLayout)projectView.findViewById(R.id.samll);
            bigLayout=(RelativeLayout)projectView.findViewById(R.id.big);
            // The layout has two variants; this adapter hides samll and shows big once per holder,
            // and no bind changes them.
            smallLayout.setVisibility(View.GONE);
            bigLayout.setVisibility(View.VISIBLE);
        }
    }
}
