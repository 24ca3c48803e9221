/*
 * Binds Dynamic posts into detail rows that show the publisher's avatar, the text content, the
 * name and the elapsed time, with the post's images laid out in a grid. Each bind creates a nested
 * GridViewAdapter over the item's image URL list. That adapter inflates one cell per URL and loads
 * the image with Picasso, falling back to default_icon on failure, and the dip2px helper converts
 * the cell width.
 */
package com.belsatra.igolf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.GridViewInScroll;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.squareup.picasso.Picasso;

import java.util.List;

public class QuxiuTextDetailAdapter extends RecyclerView.Adapter<QuxiuTextDetailAdapter.ViewHolder> {
    private Boolean isPraise=false;
    private Boolean isCollection=false;
    private List<Dynamic> mContentTextList;
    /**
     * Keeps the caller's list reference; getItemCount and binding read it directly.
     */
    public QuxiuTextDetailAdapter(List<Dynamic> nearBallDataList) {
        mContentTextList = nearBallDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quxiu_item_text_content_list,parent,false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }
    /**
     * Looks up the row's child views once per inflated row, so binding a recycled row reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View quxiuContentTextView;
        GridViewInScroll gridView;
        TextView diftime;//时间
        TextView content;
        TextView UserName;
        ImageView praise;
        ImageView share;
        ImageView collection;
        ImageView discuss;
        CircleImageView userImg;
        public ViewHolder(View itemView) {
            super(itemView);
            quxiuContentTextView=itemView;
            userImg = (CircleImageView) itemView.findViewById(R.id.imageLogo);
            content = (TextView) itemView.findViewById(R.id.content);
            UserName = (TextView) itemView.findViewById(R.id.UserName);
            praise= (ImageView) itemView.findViewById(R.id.praise);
            share= (ImageView) itemView.findViewById(R.id.share);
            collection= (ImageView) itemView.findViewById(R.id.collection);
            discuss= (ImageView) itemView.findViewById(R.id.discuss);
            gridView = (GridViewInScroll) itemView.findViewById(R.id.gridView);
            diftime= (TextView) itemView.findViewById(R.id.diftime);
        }
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Dynamic dynamic = mContentTextList.get(position);
        // Picasso loads the avatar asynchronously into the circular view, showing default_icon if
        // the load fails.
        Picasso.with(holder.quxiuContentTextView.getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(holder.userImg);
        holder.content.setText(dynamic.getContent());
        holder.UserName.setText(dynamic.getName());
        holder.diftime.setText(dynamic.getDiftime());

        // A fresh grid adapter is made on each bind, so a recycled row shows the images of the
        // item now bound and not those of its previous item.
        GridViewAdapter mAdapter = new GridViewAdapter(holder.quxiuContentTextView.getContext(), dynamic.getImageList());
        holder.gridView.setAdapter(mAdapter);
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    @Override
    public int getItemCount() {
        return mContentTextList.size();
    }
    /**
     * dpValue times the density plus 0.5, truncated to int; e.g. 24dp at density 3.0 gives 72.5,
     * cast to 72.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    class GridViewAdapter extends ArrayAdapter<String> {
        private DisplayImageOptions imageLodeOoptions;
        private Context mcontext;

        public GridViewAdapter(Context context, List<String> datas) {
            super(context, 0, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the grid's recycled cell when one is given and inflates a new one, with no
            // parent, only otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.
                        from(getContext()).
                        inflate(R.layout.quxiu_gridview_item_layout, null);
            }
            String url = getItem(position);

            ImageView imageview = ((ImageView) convertView.findViewById(R.id.imageview));

            // The side length comes from gridview_item_width in pixels via getDimension, then
            // through dip2px.
            int width = dip2px(getContext(), getContext().getResources().getDimension(R.dimen.gridview_item_width));

            ImageSize targetSize = new ImageSize(width, width);

            // Loads asynchronously into the cell, replacing whatever a recycled cell showed, with
            // default_icon on failure.
            Picasso.with(convertView.getContext()).load(url).error(R.mipmap.default_icon).into(imageview);
            return convertView;
        }

    }
}
