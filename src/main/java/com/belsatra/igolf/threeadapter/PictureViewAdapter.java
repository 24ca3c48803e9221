/*
 * One RecyclerView adapter that draws a list of Dynamic items in one of several styles, chosen by
 * the type string fixed at construction. "image" and "activity" show a large picture with a title
 * and a viewer count, "picture" shows a bare large picture, "user" shows an avatar with a name,
 * and any other value shows only the round head picture. Every style inflates the same
 * person_training_picture_view layout, and onBindViewHolder only toggles which children are
 * visible. "image" rows open BaseTrainingItemActivity, and "user" rows open UserDynamicActivity.
 * Images load through ViewUtil.avatarUrlType.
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

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.BaseTrainingItemActivity;
import com.belsatra.igolf.threeactivity.UserDynamicActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PictureViewAdapter extends RecyclerView.Adapter<PictureViewAdapter.ViewHolder> {
    private static final String TAG = "PictureViewAdapter";
    private List<Dynamic> picList;
    /**
     * Compared with equals in onBindViewHolder, so it must be non-null, and it matches
     * case-sensitively.
     */
    private String type;

    public PictureViewAdapter(List<Dynamic> picList, String type) {
        this.picList = picList;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_training_picture_view, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Dynamic dynamic = picList.get(position);
        // With more than one item, each row wraps its content. A single item fills the parent; for
        // example, a list of size 1 gets MATCH_PARENT in both directions.
        if (picList.size() > 1) {
            holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The type never changes, so every holder of one adapter takes the same branch. Views that
        // a branch leaves alone therefore keep their layout defaults and are never left over from
        // another style.
        if (type.equals("image")) {
            holder.bigLayout.setVisibility(View.VISIBLE);
            holder.circleImageView.setVisibility(View.GONE);
            holder.picName.setText(dynamic.getName());
            if (!TextUtils.isEmpty(dynamic.getUserImage())) {
                // The placeholder differs by style: golf2 for course-like "image" and "activity"
                // rows, and default_icon for the avatar styles.
                Picasso.with(holder.picView.getContext()).load(ViewUtil.avatarUrlType(dynamic.getUserImage())).error(R.mipmap.golf2).into(holder.imageView);
            } else {
                holder.imageView.setImageResource(R.mipmap.golf2);
            }
            // Appends a fixed label to getViewType's value, so a value of 5 displays "5" followed
            // by that label.
            holder.watchPerson.setText(dynamic.getViewType() + "人正在练习");
            holder.bigLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i(TAG, "点击");
                    Intent intent = new Intent(v.getContext(), BaseTrainingItemActivity.class);
                    // The course id is passed as a String, for example 12 becomes "12", and the
                    // title travels with it for the opened screen.
                    intent.putExtra("courseId", "" + dynamic.getImageId());
                    intent.putExtra("titleName", dynamic.getName());
                    v.getContext().startActivity(intent);
                }
            });
        } else if (type.equals("picture")) {
            holder.bigLayout.setVisibility(View.VISIBLE);
            holder.circleImageView.setVisibility(View.GONE);
            // "picture" also hides contentLayout, so neither the name nor the count shows over the
            // image.
            holder.contentLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(dynamic.getUserImage())) {
                Picasso.with(holder.picView.getContext()).load(ViewUtil.avatarUrlType(dynamic.getUserImage())).error(R.mipmap.default_icon).into(holder.imageView);
            } else {
                holder.imageView.setImageResource(R.mipmap.default_icon);
            }
        } else if (type.equals("user")) {
            // Only nameLayout is made visible here, while bigLayout and circleImageView keep
            // whatever visibility the layout file gives them.
            holder.nameLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(dynamic.getUserImage())) {
                Picasso.with(holder.picView.getContext()).load(ViewUtil.avatarUrlType(dynamic.getUserImage())).error(R.mipmap.default_icon).into(holder.userIcon);
            } else {
                holder.userIcon.setImageResource(R.mipmap.default_icon);
            }
            holder.userName.setText(dynamic.getName());
            holder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), UserDynamicActivity.class);
                    intent.putExtra("userId", "" + dynamic.getImageId());
                    v.getContext().startActivity(intent);
                }
            });
        } else if (type.equals("activity")) {
            // Same view setup as "image" except that the count text is filled but then hidden.
            holder.bigLayout.setVisibility(View.VISIBLE);
            holder.circleImageView.setVisibility(View.GONE);
            holder.picName.setText(dynamic.getName());
            if (!TextUtils.isEmpty(dynamic.getUserImage())) {
                Picasso.with(holder.picView.getContext()).load(ViewUtil.avatarUrlType(dynamic.getUserImage())).error(R.mipmap.golf2).into(holder.imageView);
            } else {
                holder.imageView.setImageResource(R.mipmap.golf2);
            }
            holder.watchPerson.setText(dynamic.getViewType() + "人正在练习");
            holder.watchPerson.setVisibility(View.GONE);
            holder.bigLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } else {
            // Fallback for any unmatched type: it hides the large-picture block and shows only the
            // round head picture.
            holder.bigLayout.setVisibility(View.GONE);
            holder.circleImageView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(dynamic.getUserImage())) {
                Picasso.with(holder.picView.getContext()).load(ViewUtil.avatarUrlType(dynamic.getUserImage())).error(R.mipmap.default_icon).into(holder.circleImageView);
            } else {
                holder.circleImageView.setImageResource(R.mipmap.default_icon);
            }
        }
    }

    @Override
    public int getItemCount() {
        return picList.size();
    }

    /**
     * Static holder that finds every child view once per inflated row, so binding does no view
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;
        ImageView imageView;
        ImageView bgImage;
        TextView picName;
        TextView watchPerson;
        View picView;
        RelativeLayout bigLayout;
        LinearLayout contentLayout;
        LinearLayout nameLayout;
        CircleImageView userIcon;
        TextView userName;


        public ViewHolder(View itemView) {
            super(itemView);
            picView = itemView;
            circleImageView = (CircleImageView) picView.findViewById(R.id.head_picture);
            imageView = (ImageView) picView.findViewById(R.id.big_picture);
            bigLayout = (RelativeLayout) picView.findViewById(R.id.big_picture_layout);
            contentLayout = (LinearLayout) picView.findViewById(R.id.content_layout);
            picName = (TextView) picView.findViewById(R.id.pic_name);
            watchPerson = (TextView) picView.findViewById(R.id.pic_people_count);
            nameLayout = (LinearLayout) picView.findViewById(R.id.has_name_layout);
            userIcon = (CircleImageView) picView.findViewById(R.id.head_icon);
            userName = (TextView) picView.findViewById(R.id.user_name);
        }
    }

}
