/*
 * Binds CommentBean entries into rows from comments_content, showing the content, comment name,
 * added time, user name and an avatar loaded by Picasso. Tapping the content text first stores the
 * comment writer's id through the static CommunityTextDetailActivity.setUserid and then sends a
 * local broadcast with action "android.intent.action.COMMENT", so the id is in place before any
 * receiver runs. The inner ReplyAdapter is a BaseAdapter over a list of CommentBean.Reply that
 * inflates reply_content rows and caches their text views in a holder stored as the view's tag.
 */
package com.belsatra.igolf.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belsatra.igolf.Bean.CommentBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.CommunityTextDetailActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
   
	/**
	 * The caller's list, held by reference; its size drives getItemCount.
	 */
	private List<CommentBean> List_comment;
   
    public CommentAdapter(List<CommentBean> list_comment) {
    	List_comment = list_comment;
    }
   
    /**
     * Caches the row's child views so that each bind does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
    	View commentview;
    	TextView commentContent;
    	TextView commentName;
    	TextView username;
    	ListView replyList;
    	CircleImageView useImage;
    	TextView addedDate;
    	
        public ViewHolder(View itemView) {
            super(itemView);
            commentview = itemView;
            commentContent = (TextView)itemView.findViewById(R.id.comment_content);
            commentName = (TextView)itemView.findViewById(R.id.comment_name);
            username = (TextView)itemView.findViewById(R.id.username);
            replyList = (ListView) itemView.findViewById(R.id.reply_list);
            useImage = (CircleImageView)itemView.findViewById(R.id.imageLogo);
            addedDate = (TextView)itemView.findViewById(R.id.addedDate);
        }
    }
   
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comments_content, parent, false);
        
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }
   
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount() minus 1, so this get stays in
        // range for the bind.
        CommentBean commentData= List_comment.get(position);
        holder.commentContent.setText(commentData.getContent());
        holder.commentName.setText(commentData.getCommentname());
        holder.addedDate.setText(commentData.getAddtime());
        holder.username.setText(commentData.getUsername());
        // The avatar loads asynchronously, and default_icon replaces it if the load fails.
        Picasso.with(holder.commentview.getContext())
        .load(commentData.getImagepath())
        .error(R.mipmap.default_icon)
        .into(holder.useImage);
        
        //点击姓名跳转页面
        holder.commentContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.e("点击姓名", "ddd");
				// The live adapter position is read because the bound position may be stale after
				// inserts or removals; NO_POSITION means the row is gone.
				int position = holder.getAdapterPosition();
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				CommentBean commentBean = List_comment.get(position);
				// The writer id is set before the broadcast, and LocalBroadcastManager delivers
				// later on the main thread, so receivers see the new id. The broadcast stays
				// inside this app's process.
				CommunityTextDetailActivity.setUserid(commentBean.getWriterid());
				Intent intent = new Intent("android.intent.action.COMMENT");			
				LocalBroadcastManager localBroadcastManager1 = LocalBroadcastManager.getInstance(v.getContext());
	            localBroadcastManager1.sendBroadcast(intent);
			}
		});
    }
   
    @Override
    public int getItemCount() {
        return List_comment.size();
    }
    
    /**
     * A ListView adapter for one comment's replies; each row comes from reply_content.
     */
    class ReplyAdapter extends BaseAdapter {
    	
    	private LayoutInflater inflater;
    	private List<CommentBean.Reply> list;
    	private ViewHolder viewHolder;
    	
    	/**
    	 * Keeps the caller's list, so clearList and updateList change that same list.
    	 */
    	public ReplyAdapter(Context context, List<CommentBean.Reply> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}
		
		public void clearList() {
			list.clear();
		}
		
		public void updateList(List<CommentBean.Reply> list_comment) {
			// Appends without removing duplicates; to replace the contents, call clearList first.
			list.addAll(list_comment);
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the index, so ids are not stable when the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflate and cache the views only for a new row; a recycled row gets its holder back
			// from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.reply_content, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_comment_reply_text = (TextView) convertView.findViewById(R.id.reply_content);
				viewHolder.tv_comment_reply_writer = (TextView) convertView.findViewById(R.id.reply_writer);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}
		
		/**
		 * Holds the writer and text views of one reply row.
		 */
		public class ViewHolder {
			private TextView tv_comment_reply_writer;
			private TextView tv_comment_reply_text;
		}

	}
    
    
}
