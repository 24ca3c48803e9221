/*
 * Shows users as a single-choice list with their avatar and nickname. The follower flag on each
 * UserInfoBean serves as the selection state, and a row whose flag is true gets the blue_rectangle
 * background. A tap sets the flag only on the tapped user, posts an ExceptionalPersonEvent with
 * that user's nickname and id on the default EventBus, and rebinds every row. The selection lives
 * in the caller's list, so the caller sees the change directly.
 */
package com.belsatra.igolf.threeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatra.igolf.Bean.UserInfoBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.ExceptionalPersonEvent;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserListViewHolder extends RecyclerView.Adapter<UserListViewHolder.ViewHolder> {

    private static final String TAG = "UserListViewHolder";
    private List<UserInfoBean> userList;
    /**
     * Each ViewHolder constructor assigns it, so it refers to the row created last, and
     * onBindViewHolder uses it only to get a Context.
     */
    private View allView;

    public UserListViewHolder(List<UserInfoBean> userList){
        this.userList = userList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.exceptional_choose_people_item,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        CircleImageView userHead ;
        TextView userName;
        LinearLayout bigLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            allView = itemView;
            userHead = (CircleImageView)allView.findViewById(R.id.user_head);
            userName = (TextView)allView.findViewById(R.id.user_name);
            bigLayout = (LinearLayout)allView.findViewById(R.id.big_layout);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        ViewUtil.setPicassoIcon(allView.getContext(), userList.get(position).getAvatarUrl(),
                holder.userHead);
        holder.userName.setText(userList.get(position).getNickName());

        // Both branches set a background, so a recycled row never keeps the highlight of a user it
        // showed before.
        if(userList.get(position).getFollower()){
            holder.bigLayout.setBackgroundResource(R.drawable.blue_rectangle);
        }else{
            holder.bigLayout.setBackgroundResource(R.color.color_f9f9f9);
        }

        // Only the tapped user stays selected
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a list of three users and a tap on position 1, the flags become false, true,
                // false.
                for(int i = 0; i < userList.size(); i++){
                    LogUtil.i("UserListViewHolder","position="+position);
                    if(i == position){
                        LogUtil.i("UserListViewHolder","selectPosition==i" + position);
                        userList.get(i).setFollower(true);
                    }else{
                        userList.get(i).setFollower(false);
                    }
                    EventBus.getDefault().post(new ExceptionalPersonEvent(userList.get(position).getNickName(),
                            userList.get(position).getId()));
                }
                // Rebinds every row so the backgrounds match the new flags, including the row that
                // was selected before.
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return userList.size();
    }
}
