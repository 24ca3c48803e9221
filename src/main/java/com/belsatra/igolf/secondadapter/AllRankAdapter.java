/*
 * Shows a ranked list of users in a RecyclerView. Each row gets its 1-based position as the rank,
 * the user's count, nickname and an avatar loaded with Picasso, and the first three ranks get
 * larger text in their own colours. setLists replaces the backing list and addLists appends to it,
 * and both redraw every row. Tapping either the avatar or the row opens UserDynamicActivity with
 * the user's id as the "userId" extra.
 */
package com.belsatra.igolf.secondadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatra.igolf.Bean.FollowsBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.threeactivity.UserDynamicActivity;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Description ：所有排行
 */
public class AllRankAdapter extends RecyclerView.Adapter<AllRankAdapter.AllRankHodle>{
    private Context context;
    /**
     * Starts empty so addLists can append before any setLists call. After setLists this field is
     * the caller's own list object, so a later addLists appends into that list.
     */
    private List<FollowsBean> list = new ArrayList<>();
    public AllRankAdapter(Context context){
        this.context=context;
    }
    /**
     * Replaces the data set outright. Passing null shows no rows, because getItemCount treats null
     * as zero.
     */
    public void setLists(List<FollowsBean> list){
        this.list=list;
        notifyDataSetChanged();
    }
    public void addLists(List<FollowsBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public AllRankHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ranking_item_content, parent,false);
        AllRankHodle hodle = new AllRankHodle(view);
        return hodle;
    }

    @Override
    public void onBindViewHolder(AllRankHodle holder, int position) {
        final FollowsBean dynamic = list.get(position);
        // The rank comes from the position, not from the bean: position 0 shows "1" and position 9
        // shows "10". The order of the list is therefore the ranking order.
        holder.rank.setText(""+(position+1));
        holder.theyCount.setText(""+dynamic.getCount());
        holder.userName.setText(dynamic.getNickName());
        // The avatar path is appended to a fixed server base. If loading fails, the default icon
        // is shown instead.
        Picasso.with(ExampleApplication.mContext)
                .load("http://api.sportsclub.example/"+dynamic.getAvatarUrl())
                .error(R.mipmap.default_icon)
                .into(holder.circleImageView);
        // Rows are recycled, so every branch sets both colour and size. A row reused from rank 1
        // for rank 7 then drops back to the default colour and size 14.
        switch(position){
            case 0:
                holder.rank.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.ranking_one));
                holder.rank.setTextSize(17);
                break;
            case 1:
                holder.rank.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.ranking_seond));
                holder.rank.setTextSize(17);
                break;
            case 2:
                holder.rank.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.ranking_three));
                holder.rank.setTextSize(17);
                break;
            default:
                holder.rank.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.title_cancel));
                holder.rank.setTextSize(14);
                break;
        }
        // Both listeners capture the bean from this bind and send its id as a string. A click
        // therefore opens whichever user is bound to the row at that moment.
        holder.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent UserDetaillIntent=new Intent();
                UserDetaillIntent.putExtra("userId",""+dynamic.getId());
                UserDetaillIntent.setClass(v.getContext(), UserDynamicActivity.class);
                v.getContext().startActivity(UserDetaillIntent);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent UserDetaillIntent=new Intent();
                UserDetaillIntent.putExtra("userId",""+dynamic.getId());
                UserDetaillIntent.setClass(v.getContext(), UserDynamicActivity.class);
                v.getContext().startActivity(UserDetaillIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }
    /**
     * Looks up the rank, count, name and avatar views once per inflated row, so binding does not
     * search the layout again.
     */
    class AllRankHodle extends RecyclerView.ViewHolder{
        private TextView rank,theyCount,userName;
        private CircleImageView circleImageView;

        public AllRankHodle(View itemView) {
            super(itemView);
            rank = (TextView)itemView.findViewById(R.id.ranking_num);
            theyCount = (TextView)itemView.findViewById(R.id.rod_num);
            userName = (TextView)itemView.findViewById(R.id.user_name);
            circleImageView = (CircleImageView)itemView.findViewById(R.id.user_head);

        }
    }
}
