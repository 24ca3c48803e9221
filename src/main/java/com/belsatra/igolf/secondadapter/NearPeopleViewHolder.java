/*
 * Binds one nearby user to a row that shows name, distance and avatar, and opens
 * PersonDynamicsActivity for that user on tap. The views are looked up once in the constructor,
 * and setData fills them and replaces the click listener on each bind.
 */
package com.belsatra.igolf.secondadapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.PersonDynamicsActivity;
import com.belsatra.igolf.view.CircleImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.squareup.picasso.Picasso;

public class NearPeopleViewHolder extends BaseViewHolder<Dynamic> {
    private View nearView;
    private CircleImageView userHead;
    private TextView userName;
    private TextView distance;
    public NearPeopleViewHolder(ViewGroup parent) {
        super(parent,R.layout.near_people_item);
        nearView = itemView;
        userHead = $(R.id.user_head);
        userName = $(R.id.user_name);
        distance = $(R.id.distance);
    }

    @Override
    public void setData(final Dynamic dynamic) {
        super.setData(dynamic);
        userName.setText(dynamic.getName());
        distance.setText(dynamic.getDistance());
        Picasso.with(nearView.getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(userHead);
        // The listener captures the bound dynamic, so a recycled row opens the user it currently
        // shows. The publisher id is passed in the PublisherId extra, and the view's own context
        // starts the activity.
        nearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent UserDetaillIntent = new Intent();
                UserDetaillIntent.putExtra("PublisherId",dynamic.getPublisherId());
                UserDetaillIntent.setClass(view.getContext(), PersonDynamicsActivity.class);
                view.getContext().startActivity(UserDetaillIntent);
            }
        });
    }

}
