/*
 * Shows a list of comment items as RecyclerView rows with comment text, nickname, avatar and a
 * relative creation time. onBindViewHolder reads the text, creation time and user id from each
 * item's nested user activity comment. It formats the time through getTimeRange, loads the avatar
 * with Picasso, and makes an avatar tap open UserDynamicActivity with that user id. The inner
 * ReplyAdapter is a ListView adapter that changes its reply list in place through clearList and
 * updateList. Its getView inflates reply_content rows and caches their text views in a holder
 * stored as the view's tag.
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

import com.belsatra.igolf.Bean.CommentBean;
import com.belsatra.igolf.Bean.CommentItemBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.UserDynamicActivity;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentListViewHolder extends RecyclerView.Adapter<CommentListViewHolder.ViewHolder> {
    private List<CommentItemBean> List_comment;
    private int publisherId;
    public CommentListViewHolder(List<CommentItemBean> list_comment) {

        List_comment = list_comment;
    }

    /**
     * Holds the comment row's child views, each found once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View commentview;
        TextView commentContent, commentName, addedDate, username,replayTv;
        CircleImageView useImage;
        ListView replyList;
        public ViewHolder(View itemView) {
            super(itemView);
            commentview = itemView;
            commentContent = (TextView) itemView.findViewById(R.id.comment_content);
            commentName = (TextView) itemView.findViewById(R.id.comment_name);
            username = (TextView) itemView.findViewById(R.id.username);
            replyList = (ListView) itemView.findViewById(R.id.reply_list);
            useImage = (CircleImageView)itemView.findViewById(R.id.imageLogo);
            addedDate = (TextView) itemView.findViewById(R.id.addedDate);
            replayTv = (TextView)itemView.findViewById(R.id.replay);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_content, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the avatar click listener can capture the comment bound to this row.
        final CommentItemBean commentData = List_comment.get(position);

        holder.commentContent.setText(commentData.getUserActivityComment().getCommentText());
        holder.commentName.setText(commentData.getNickName());
        holder.addedDate.setText(getTimeRange(commentData.getUserActivityComment().getCreateTime()));
        holder.username.setText(commentData.getNickName());
        Picasso.with(holder.commentview.getContext()).load(ViewUtil.avatarUrlType(commentData.getUserImg()))
                .error(R.mipmap.golf2)
                .into( holder.useImage);

        // The reply label and the separate username field are hidden on every bind, so only
        // commentName shows the nickname, even though username is also filled.
        holder.replayTv.setVisibility(View.GONE);
        holder.username.setVisibility(View.GONE);
        holder.useImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent UserDetaillIntent = new Intent();
                // Concatenating with an empty string sends the user id as a String extra named
                // userId.
                UserDetaillIntent.putExtra("userId", commentData.getUserActivityComment().getUserId()+"");

                UserDetaillIntent.setClass(v.getContext(), UserDynamicActivity.class);
                v.getContext().startActivity(UserDetaillIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return List_comment.size();
    }

    /**
     * Turns a creation time in yyyy-MM-dd HH:mm:ss form into a short relative label; null, empty
     * or unparseable input gives an empty string. For example, a time 125 seconds ago gives 125 /
     * 60 = 2, so two minutes ago, and 7,200 seconds gives two hours ago. Twenty days (1,728,000
     * seconds) is past the 15-day limit of 1,296,000 but under 360 days, so it shows as month and
     * day.
     */
    private String getTimeRange(String mTime) {
        Date curDate;
        SimpleDateFormat sdf;
        Date startTime = null;
        String timeRang = "";
        if (mTime == null || mTime.equals("")) {
            return timeRang;
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            curDate = new Date(System.currentTimeMillis());// 获取当前时间
            // Formatting the current time and parsing it back drops the milliseconds, so both
            // times are compared at whole-second precision in the same default time zone.
            String str = sdf.format(curDate);
            try {
                curDate = sdf.parse(str);
                startTime = sdf.parse(mTime);
            } catch (ParseException e) {
                e.printStackTrace();
                return timeRang;
            }
            // A start time in the future gives a negative difference, which lands in the first
            // branch and shows the just-now label.
            long between = (curDate.getTime() - startTime.getTime()) / 1000;// 除以1000是为了转换成秒
            int elapsedTime = (int) (between);
            if (elapsedTime < 60) { //60s内显示刚刚 1-59
                timeRang = "刚刚";
                return timeRang;
            } else if (elapsedTime < 1800) { //60s-30min内显示**分钟前
                timeRang = elapsedTime / 60 + "分钟前";
            } else if (elapsedTime < 3600) { //30min-1h显示半小时前
                timeRang = "半小时前";
            } else if (elapsedTime < 24 * 3600) { //1-24小时显示**小时前
                timeRang = elapsedTime / 3600 + "小时前";
            } else if (elapsedTime < 15 * 86400) { //15天内显示**天前
                timeRang = elapsedTime / 86400 + "天前";
            } else if (elapsedTime >= 12 * 30 * 24 * 3600) {
                sdf = new SimpleDateFormat("yyyy年MM月dd日");
                timeRang = sdf.format(startTime);
            } else {
                sdf = new SimpleDateFormat("MM月dd日");
                timeRang = sdf.format(startTime);
            }
        }
        return timeRang;
    }


    /**
     * ListView adapter over reply entries. It keeps the list reference it is given, so clearList
     * and updateList change the caller's list. Neither method calls notifyDataSetChanged, so the
     * caller must do that for the ListView to redraw.
     */
    class ReplyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<CommentBean.Reply> list;
        /**
         * Holds the holder of the row most recently handled by getView; it is reassigned on each
         * call.
         */
        private ViewHolder viewHolder;

        public ReplyAdapter(Context context, List<CommentBean.Reply> list) {
            inflater = LayoutInflater.from(context);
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
            list.addAll(list_comment);
        }
        public class ViewHolder {
            private TextView tv_comment_reply_writer;
            private TextView tv_comment_reply_text;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when there is no recycled view. A recycled view brings back
            // its cached holder from the tag, which avoids repeated findViewById calls.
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
    }
}
