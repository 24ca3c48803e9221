/*
 * RecyclerView adapter that shows each Dynamic in picList as a round avatar with a name, and opens
 * UserDynamicActivity for that item when its row is tapped. onCreateViewHolder inflates
 * adapter_picture, and ViewHodler looks up the icon and name views once per row. onBindViewHolder
 * then fills those views for each position from picList. The adapter only reads the list, so the
 * caller owns it and must notify the adapter after changing it.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.UserDynamicActivity;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.ViewHodler> {
    /**
     * The constructor replaces this empty list with the caller's list, so that list must be
     * non-null or getItemCount will throw.
     */
    private List<Dynamic> picList = new ArrayList<>();
    private Context context;

    public PictureAdapter(Context context, List<Dynamic> picList) {
        this.context = context;
        this.picList = picList;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_picture, parent, false);
        ViewHodler viewHodler = new ViewHodler(view);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        // Declared final so the click listener created below captures this position's item rather
        // than whatever the holder shows later.
        final Dynamic dynamic = picList.get(position);
        if (!TextUtils.isEmpty(dynamic.getUserImage())) {
            Picasso.with(context).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(holder.userIcon);
        }else {
            holder.userIcon.setImageResource(R.mipmap.default_icon);
        }
        holder.userName.setText(dynamic.getName());
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Intent intent = new Intent(v.getContext(),UserDynamicActivity.class);
                // The id is sent as a String built by concatenation, so the receiver must read it
                // with getStringExtra. For example, id 42 is sent as "42".
                intent.putExtra("userId",""+dynamic.getImageId());
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return picList.size();
    }

    class ViewHodler extends RecyclerView.ViewHolder {
        private View picView;
        private CircleImageView userIcon;
        private TextView userName;

        public ViewHodler(View itemView) {
            super(itemView);
            // The whole row view is kept so that the click listener set in onBindViewHolder covers
            // the entire item.
            picView = itemView;
            userIcon = (CircleImageView) itemView.findViewById(R.id.picture_img);
            userName = (TextView) itemView.findViewById(R.id.picture_name);
        }
    }

}
