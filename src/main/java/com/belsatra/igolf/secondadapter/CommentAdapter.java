/*
 * Binds a list of comment beans into RecyclerView rows inflated from comments_content, filling
 * content, comment name, date and username, and loading the avatar through Picasso with a default
 * icon on error. Tapping the content stores the writer id on DynamicsDetailsActivity and sends a
 * local broadcast with action "android.intent.action.COMMENT" carrying the reply name, reply id
 * and writer id. Tapping the avatar opens PersonDynamicsActivity for that writer. The reply label
 * and username are hidden on rows whose comment id equals the publisher id given at construction.
 * The nested ReplyAdapter serves a reply list to a ListView.
 */
package com.belsatra.igolf.secondadapter;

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
import com.belsatra.igolf.secondactivity.DynamicsDetailsActivity;
import com.belsatra.igolf.secondactivity.PersonDynamicsActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

	/**
	 * Held by reference, so the count and rows follow whatever the caller later puts in this same
	 * list object.
	 */
	private List<CommentBean> List_comment;
	private int publisherId;

	public CommentAdapter(List<CommentBean> list_comment, String publisherId) {
		super();
		List_comment = list_comment;
		// The id must be a decimal integer string; null or non-numeric text makes Integer.parseInt
		// throw NumberFormatException and the adapter is never built.
		this.publisherId = Integer.parseInt(publisherId);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {

		View commentview;
		TextView commentContent;
		TextView commentName;
		TextView username;
		ListView replyList;
		CircleImageView useImage;
		TextView addedDate;
		TextView replayTv;

		public ViewHolder(View itemView) {
			super(itemView);
			commentview = itemView;
			commentContent = (TextView) itemView.findViewById(R.id.comment_content);
			commentName = (TextView) itemView.findViewById(R.id.comment_name);
			username = (TextView) itemView.findViewById(R.id.username);
			replyList = (ListView) itemView.findViewById(R.id.reply_list);
			useImage = (CircleImageView) itemView.findViewById(R.id.imageLogo);
			addedDate = (TextView) itemView.findViewById(R.id.addedDate);
			replayTv = (TextView) itemView.findViewById(R.id.replay);
		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.comments_content, parent, false);
		final ViewHolder holder = new ViewHolder(view);

		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final CommentBean commentData = List_comment.get(position);
		holder.commentContent.setText(commentData.getContent());
		holder.commentName.setText(commentData.getCommentname());
		holder.addedDate.setText(commentData.getAddtime());
		holder.username.setText(commentData.getUsername());
		Picasso
		.with(holder.commentview.getContext())
		.load(commentData.getImagepath())
		.error(R.mipmap.default_icon)
		.into(holder.useImage);
		// Example: with publisherId "12" parsed to 12, a comment whose comment id is 12 hides both
		// views. Both branches set visibility because holders are recycled, so a row hidden for
		// one comment would otherwise stay hidden when reused for another.
		if(publisherId==commentData.getCommentid()){
			holder.replayTv.setVisibility(View.GONE);
			holder.username.setVisibility(View.GONE);
		}else{
			holder.replayTv.setVisibility(View.VISIBLE);
			holder.username.setVisibility(View.VISIBLE);
		}
		holder.commentContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.d("点击姓名", "ddd");
				// The position is read at click time, not taken from the bind call, because rows
				// may have moved since binding; NO_POSITION means the item is gone or its layout
				// is pending.
				int position = holder.getAdapterPosition();
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				CommentBean commentBean = List_comment.get(position);
				DynamicsDetailsActivity.setUserid(commentBean.getWriterid());
				Intent intent=new Intent("android.intent.action.COMMENT");
				intent.putExtra("replayName",commentBean.getCommentname());
				intent.putExtra("replayId",commentBean.getCommentid());
				intent.putExtra("writerId",commentBean.getWriterid());
				LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
				
			}
		});
		// Unlike the content click, this uses the bean captured at bind time, and the writer id is
		// sent as a string by appending "".
		holder.useImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent UserDetaillIntent = new Intent();
				UserDetaillIntent.putExtra("PublisherId", commentData.getWriterid() + "");
				UserDetaillIntent.setClass(v.getContext(), PersonDynamicsActivity.class);
				v.getContext().startActivity(UserDetaillIntent);
			}
		});
	}

	@Override
	public int getItemCount() {

		return List_comment.size();
	}

	/**
	 * An inner class, so each instance belongs to a CommentAdapter; item ids are simply the
	 * positions.
	 */
	class ReplyAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ViewHolder viewHolder;
		private List<CommentBean.Reply> list;

		public ReplyAdapter(Context context, List<CommentBean.Reply> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override public int getCount() {
			return list.size();
		}

		/**
		 * clearList and updateList change the list passed in, in place, and neither notifies
		 * observers, so a ListView shows the change only after notifyDataSetChanged.
		 */
		public void clearList() {
			list.clear();
		}

		public void updateList(List<CommentBean.Reply> list_comment) {
			list.addAll(list_comment);
		}

		@Override public Object getItem(int position) {
			return list.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflating with a null root drops any layout parameters declared on the root of
				// reply_content.
				convertView = inflater.inflate(R.layout.reply_content, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_comment_reply_text = (TextView)
						convertView.findViewById(R.id.reply_content);
				viewHolder.tv_comment_reply_writer = (TextView)
						convertView.findViewById(R.id.reply_writer);
				convertView.setTag(viewHolder);
			} else {
				// The holder field is shared by all rows and reassigned on each call, so it only
				// refers to the row currently being built.
				viewHolder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}

		public class ViewHolder {
			private TextView tv_comment_reply_text;
			private TextView tv_comment_reply_writer;
		}
	}
}
