/*
 * Shows trainer recommendation bodies as RecyclerView rows with a round avatar, and opens a coach
 * detail screen when a row is tapped. Rows are inflated from person_training_picture_view. Each
 * bind hides the big picture layout, shows the circle image, and loads the avatar with Picasso, or
 * sets the golf2 mipmap directly when the URL is empty. It then installs a click listener that
 * starts CoachDetailsMainActivity with the item's id as a string extra named coachId.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatra.igolf.Bean.TrainerRecommendBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.CoachDetailsMainActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CoachPictureViewHolder  extends RecyclerView.Adapter<CoachPictureViewHolder.ViewHolder> {
    private static final String TAG = "CoachPictureViewHolder";
    private List<TrainerRecommendBean.RecommendBody> picList;

    public CoachPictureViewHolder(List<TrainerRecommendBean.RecommendBody> picList) {
        this.picList = picList;
    }

    /**
     * Looks up each child view once, when the row is inflated, so later binds reuse these
     * references instead of searching the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bgImage;
        View picView;
        CircleImageView circleImageView;
        ImageView imageView;
        RelativeLayout bigLayout;
        LinearLayout contentLayout;
        TextView picName, watchPerson;


        public ViewHolder(View itemView) {
            super(itemView);
            picView = itemView;
            circleImageView = (CircleImageView) picView.findViewById(R.id.head_picture);
            imageView = (ImageView) picView.findViewById(R.id.big_picture);
            bigLayout = (RelativeLayout) picView.findViewById(R.id.big_picture_layout);
            contentLayout = (LinearLayout) picView.findViewById(R.id.content_layout);
            picName = (TextView) picView.findViewById(R.id.pic_name);
            watchPerson = (TextView) picView.findViewById(R.id.pic_people_count);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_training_picture_view, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the anonymous click listener below can capture this row's item.
        final TrainerRecommendBean.RecommendBody dynamic = picList.get(position);
        // Visibility is set on every bind, not just at creation, because a recycled row keeps
        // whatever state its previous bind left.
        holder.bigLayout.setVisibility(View.GONE);
        holder.circleImageView.setVisibility(View.VISIBLE);
        // A null or empty avatar URL skips the network load and shows the fallback image at once;
        // with a URL, the fallback appears only if Picasso fails.
        if (!TextUtils.isEmpty(dynamic.getAvatarUrl())) {
            Picasso.with(holder.picView.getContext()).load(ViewUtil.avatarUrlType(dynamic.getAvatarUrl()))
                    .error(R.mipmap.golf2)
                    .into(holder.circleImageView);
        } else {
            holder.circleImageView.setImageResource(R.mipmap.golf2);
        }

        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "教练ID："+dynamic.getId());
                Intent intent = new Intent(v.getContext(), CoachDetailsMainActivity.class);
                // Appending the id to an empty string stores the extra as a String rather than as
                // a number.
                intent.putExtra("coachId", dynamic.getId()+"");
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return picList.size();
    }
}
