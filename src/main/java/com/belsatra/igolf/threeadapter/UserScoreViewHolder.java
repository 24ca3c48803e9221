/*
 * Lists users with their avatar, nickname and getActivity value from the user_score_item layout.
 * The constructor keeps the caller's list, and getItemCount and onBindViewHolder read it directly.
 */
package com.belsatra.igolf.threeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatra.igolf.Bean.UserInfoBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;

import java.util.List;

public class UserScoreViewHolder extends RecyclerView.Adapter<UserScoreViewHolder.ViewHolder> {

    private static final String TAG = "UserScoreViewHolder";
    private List<UserInfoBean> userList;
    /**
     * Assigned by each ViewHolder constructor to its item view, so it holds the row created most
     * recently, and binding uses it only for a Context.
     */
    private View allView;

    public UserScoreViewHolder(List<UserInfoBean> userList){
        this.userList = userList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.user_score_item,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        CircleImageView userHead ;
        TextView userName;
        TextView userScore;
        public ViewHolder(View itemView) {
            super(itemView);
            allView = itemView;
            userHead = (CircleImageView)allView.findViewById(R.id.user_head);
            userName = (TextView)allView.findViewById(R.id.user_name);
            userScore = (TextView)allView.findViewById(R.id.user_score);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        ViewUtil.setPicassoIcon(allView.getContext(), userList.get(position).getAvatarUrl(),
                holder.userHead);
        holder.userName.setText(userList.get(position).getNickName());
        // Concatenation makes the value text, so setText shows it as-is and does not look it up as
        // a resource id.
        holder.userScore.setText(""+userList.get(position).getActivity());

    }

    @Override
    public int getItemCount() {
        return userList.size();
    }
}
