/*
 * Adapter that lists training videos (BaseTrainBean.VideoData) as a round thumbnail with a title,
 * and decides on each tap whether to play the video. The needBuy flag set at construction gates
 * every tap. When needBuy is true, any row only shows a toast asking the user to buy the course.
 * Otherwise a row with a video URL opens VideoPlayActivity, and a row without one shows a toast
 * saying the video is missing.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatra.igolf.Bean.BaseTrainBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.VideoPlayActivity;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProjectItemListAdapter extends RecyclerView.Adapter<ProjectItemListAdapter.ViewHolder> {

    private List<BaseTrainBean.VideoData> itemList;
    /**
     * Applies to every row alike and cannot change after construction, so the whole list is either
     * playable or purchase-gated.
     */
    private boolean needBuy;

    public ProjectItemListAdapter(List<BaseTrainBean.VideoData> itemList, boolean needBuy) {
        this.itemList = itemList;
        this.needBuy = needBuy;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_item_list_view,parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BaseTrainBean.VideoData videoData = itemList.get(position);
        holder.projectName.setText(videoData.getTitle());
        // A null or empty image URL uses the golf2 placeholder directly. Any other URL goes
        // through ViewUtil.avatarUrlType, with golf2 also used when the load fails.
        if (TextUtils.isEmpty(videoData.getImageUrl())||videoData.getImageUrl()==null) {
            holder.projectHead.setImageResource(R.mipmap.golf2);
        }else {
            Picasso.with(holder.projectView.getContext()).load(ViewUtil.avatarUrlType(videoData.getImageUrl())).error(R.mipmap.golf2).into(holder.projectHead);
        }
        holder.projectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of checks matters: the purchase gate comes first, so an unbought
                // course shows the buy prompt even when its video URL is empty.
                if (!needBuy) {
                    if (TextUtils.isEmpty(videoData.getVideoUrl()) || videoData.getVideoUrl() == null) {
                        TextViewUtil.MyToaest(v.getContext(), "该视频不存在！");
                    } else {
                        // The player receives the URL as "source", the fixed mode "normal", and
                        // the id as a String in "ids"; for example, id 7 becomes "7".
                        Intent videointent = new Intent();
                        videointent.putExtra("source", videoData.getVideoUrl());
                        videointent.putExtra("type", "normal");
                        videointent.putExtra("ids", "" + videoData.getId());
                        videointent.setClass(v.getContext(), VideoPlayActivity.class);
                        v.getContext().startActivity(videointent);
                    }
                }else {
                    TextViewUtil.MyToaest(v.getContext(), "请选购课程！");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView projectHead;
        TextView projectName;
        View projectView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row is the tap target, so taps on the thumbnail or title take the same
            // path.
            projectView=itemView;
            projectHead= (CircleImageView) projectView.findViewById(R.id.item_head);
            projectName= (TextView) projectView.findViewById(R.id.item_name);
        }
    }
}
