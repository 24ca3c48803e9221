/*
 * Binds Dynamic posts into rows from quxiu_item_text_content_list, showing the avatar, content,
 * name, a time-difference text and a nested grid of images. Each bind builds a fresh
 * GridViewAdapter over the post's image URL list and sets it on the row's GridViewInScroll, so a
 * recycled row stops showing the previous post's images. The grid adapter inflates its own cell
 * layout and loads each URL with Picasso. The static dip2px helper converts density-independent
 * values to pixels using the screen density.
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

public class CommunityTextDetailAdapter extends RecyclerView.Adapter<CommunityTextDetailAdapter.ViewHolder> {

	/**
	 * The caller's post list, held by reference; its size drives getItemCount.
	 */
	private List<Dynamic> mContentTextList;
   
 	private Boolean isPraise=false;  //是否点赞
 	private Boolean isCollection=false;	 //是否收藏
    public CommunityTextDetailAdapter(List<Dynamic> NearBallDataList) {
    	mContentTextList = NearBallDataList;
    }
   
    /**
     * Looks up each row view once at creation so binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
    	View quxiuContentTextView;
    	CircleImageView userImg;
    	TextView content;
    	TextView UserName;
    	ImageView praise;
    	ImageView share;
    	ImageView collection;
    	ImageView discuss;
    	GridViewInScroll gridView;
        TextView diftime;
    
        public ViewHolder(View itemView) {
            super(itemView);
            quxiuContentTextView = itemView;
            userImg = (CircleImageView)itemView.findViewById(R.id.imageLogo);
            content = (TextView)itemView.findViewById(R.id.content);
            UserName = (TextView)itemView.findViewById(R.id.UserName);            
            praise=(ImageView)itemView.findViewById(R.id.praise);
                     
            share=(ImageView)itemView.findViewById(R.id.share);
            collection=(ImageView)itemView.findViewById(R.id.collection);
            discuss=(ImageView)itemView.findViewById(R.id.discuss);
            gridView=(GridViewInScroll) itemView.findViewById(R.id.gridView);
            diftime = (TextView)itemView.findViewById(R.id.diftime);
        }
    }
   
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quxiu_item_text_content_list, parent, false);
       
        final   ViewHolder holder = new ViewHolder(view);
        return holder;
    }
   
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Position stays within the list bounds because RecyclerView only binds indices below
        // getItemCount().
        Dynamic dynamic = mContentTextList.get(position);
        
        Picasso.with(holder.quxiuContentTextView.getContext())
        .load(dynamic.getUserImage())
        .error(R.mipmap.default_icon)
        .into(holder.userImg);
        holder.content.setText(dynamic.getContent());
        holder.UserName.setText(dynamic.getName());
        holder.diftime.setText(dynamic.getDiftime());
        // A new grid adapter per bind ties the grid to this post's image list and replaces
        // whatever a reused row showed.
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

    
	// dip转换px
	public static int dip2px(Context context ,float dpValue)
	{
		// Scales by the display density and adds 0.5 before the int cast, which rounds positive
		// results to the nearest pixel. For example, 3 at density 1.5 gives 4.5 + 0.5 = 5.0, so 5,
		// where a bare cast would give 4. The cast truncates toward zero for negative results.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dpValue * scale+0.5f );
		

	}
	
	/**
	 * The resource id 0 is passed to ArrayAdapter because getView is overridden and inflates
	 * quxiu_gridview_item_layout itself.
	 */
	class GridViewAdapter extends ArrayAdapter<String>{
		private Context mcontext;
		private DisplayImageOptions imageLodeOoptions;

		public GridViewAdapter(Context context, List<String> datas) {
			super(context, 0,datas);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled cell when the grid supplies one and inflates only when it is
			// null.
			if(convertView==null){
				convertView= LayoutInflater.from(getContext()).inflate(R.layout.quxiu_gridview_item_layout,null);
			}
			String url = getItem(position);
			ImageView imageview =(ImageView)convertView.findViewById(R.id.imageview);
			int width = dip2px(getContext(), getContext().getResources().getDimension(R.dimen.gridview_item_width));  
			ImageSize imageSize = new ImageSize(width,width);
			// Loads the cell's URL asynchronously, with default_icon shown if loading fails;
			// reused cells get their earlier request replaced.
			Picasso.with(convertView.getContext())
			.load(url)
			.error(R.mipmap.default_icon)
			.into(imageview);
		    return convertView;
	    }
		
		
	}
    
}
