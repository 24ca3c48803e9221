/*
 * Lists an article's comments in a RecyclerView. Each row shows the comment text, the author's
 * nickname, the creation time and an avatar loaded by Picasso, and tapping the avatar opens
 * UserDynamicActivity for that author. The outer adapter reads the caller's list directly, so its
 * size and contents decide what is drawn. The nested ReplyAdapter is a ListView adapter over a
 * list of CommentBean.Reply, and its clearList and updateList change that list in place.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belsatra.igolf.Bean.ArticleDetailBean;
import com.belsatra.igolf.Bean.CommentBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.UserDynamicActivity;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StrategyCommentViewHolder extends RecyclerView.Adapter<StrategyCommentViewHolder.ViewHolder>{
    /**
     * Holds the caller's list itself; getItemCount and onBindViewHolder read it on every call, so
     * the caller's changes show after it notifies the adapter.
     */
    private List<ArticleDetailBean.CommentListBody> List_comment;

    /**
     * Looks up each child view of comments_content once per inflated row, so rebinding a recycled
     * row needs no findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView commentContent;
        TextView commentName;
        TextView addedDate;
        CircleImageView useImage;
        TextView username;
        ListView replyList;
        /**
         * Root of the row, kept so the bind step can get a Context for Picasso.
         */
        View commentview;
        TextView replayTv;
        public ViewHolder(View itemView) {
            super(itemView);
            commentview = itemView;
            commentContent = (TextView)itemView.findViewById(R.id.comment_content);
            commentName = (TextView)itemView.findViewById(R.id.comment_name);
            username = (TextView)itemView.findViewById(R.id.username);
            replyList = (ListView)itemView.findViewById(R.id.reply_list);
            useImage = (CircleImageView)itemView.findViewById(R.id.imageLogo);
            addedDate = (TextView)itemView.findViewById(R.id.addedDate);
            replayTv = (TextView)itemView.findViewById(R.id.replay);
        }
    }
    /**
     * Reply adapter for a ListView. clearList and updateList change the list passed to the
     * constructor, and the ListView only redraws when notifyDataSetChanged is called afterwards.
     */
    class ReplyAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private List<CommentBean.Reply> list;

        public ReplyAdapter(Context context, List<CommentBean.Reply> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        public void clearList(){
            list.clear();
        }

        public void updateList(List<CommentBean.Reply> list_comment){
            list.addAll(list_comment);
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are stable only while the list order
            // stays the same.
            return position;
        }

        /**
         * Reused across getView calls and holds the holder of the row handled most recently.
         */
        private ViewHolder viewHolder = null;

        public class ViewHolder {
            private TextView tv_comment_reply_text;

            private TextView tv_comment_reply_writer;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new row and tags it with its holder only when the ListView offers no
            // recycled view; a recycled view gets its holder back from the tag.
            if (convertView == null) {
                // With a null root, the layout_* attributes on the root of reply_content are not
                // applied.
                convertView = inflater.inflate(R.layout.reply_content, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_comment_reply_text =  (TextView) convertView.findViewById(R.id.reply_content);
                viewHolder.tv_comment_reply_writer =  (TextView) convertView.findViewById(R.id.reply_writer);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            return convertView;
        }
    }
    public StrategyCommentViewHolder(List<ArticleDetailBean.CommentListBody> list_comment){
        this.List_comment = list_comment;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.comments_content,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // commentData is final so the click listener below captures the comment for this exact
        // position.
        final ArticleDetailBean.CommentListBody commentData = List_comment.get(position);
        holder.commentContent.setText(commentData.getArticleComment().getCommentText());
        holder.commentName.setText(commentData.getNickName());
        holder.addedDate.setText(commentData.getArticleComment().getCreateTime());
        // Builds the avatar URL through ViewUtil.avatarUrlType and shows the golf2 mipmap if
        // loading fails.
        Picasso.with(holder.commentview.getContext()).
                load(ViewUtil.avatarUrlType(commentData.getUserImg()))
                .error(R.mipmap.golf2)
                .into(holder.useImage);
        // Both views are hidden on every bind, so a recycled row never shows them for a comment.
        holder.replayTv.setVisibility(View.GONE);
        holder.username.setVisibility(View.GONE);
        holder.useImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent UserDetaillIntent = new Intent();
                // Concatenating with "" turns the user id into a String extra, so an id of 42 is
                // sent as "42".
                UserDetaillIntent.putExtra("userId",""+commentData.getArticleComment().getUserId());
                UserDetaillIntent.setClass(v.getContext(),UserDynamicActivity.class);
                v.getContext().startActivity(UserDetaillIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return List_comment.size();
    }
}
