/*
 * Shows a list of Dynamic items in a RecyclerView, one image per row. Each row is inflated from
 * the only_image layout. Each bind loads the item's user image URL, passed through
 * ViewUtil.avatarUrlType, into the row's ImageView with Picasso, and shows the golf2 mipmap if the
 * load fails. The row count follows the size of the list passed in, so the caller must notify the
 * adapter after changing that list.
 */
package com.belsatra.igolf.threeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.util.ViewUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BragroundPictureAdapter extends RecyclerView.Adapter<BragroundPictureAdapter.ViewHolder> {
    private List<Dynamic> picList;
    private String type;

    public BragroundPictureAdapter(List<Dynamic> picList, String type) {
        this.picList = picList;
        this.type = type;
    }

    static  class ViewHolder extends RecyclerView.ViewHolder {
        View picView;
        ImageView bgImage;

        public ViewHolder(View itemView) {
            super(itemView);
            picView = itemView;
            bgImage = (ImageView) picView.findViewById(R.id.bg_picture);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while the
        // parent is still used to work out the row's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.only_image, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Dynamic dynamic = picList.get(position);
        Picasso.with(holder.picView.getContext()).load(ViewUtil.avatarUrlType(dynamic.getUserImage()))
                .error(R.mipmap.golf2)
                .into(holder.bgImage);
    }

    @Override
    public int getItemCount() {
        return picList.size();
    }
}
