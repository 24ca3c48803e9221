/*
 * Adapter that lists players in add_plaers_item rows, each with an avatar, a delete marker and an
 * optional name. The delete marker follows each Dynamic's approve flag, and the name shows only
 * when isShowName was true at construction. No click handling is set up in this file; the rows
 * only reflect picList, so changes to that list appear after the adapter is notified.
 */
package com.belsatra.igolf.threeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;

import java.util.List;

public class PlayersAddOrDelcetAdapter extends RecyclerView.Adapter<PlayersAddOrDelcetAdapter.ViewHolder> {


    private static final String TAG = "PlayersAddOrDelcetAdapter";
    private List<Dynamic> picList;
    /**
     * Fixed for the adapter's lifetime, so every row shows or hides its name the same way.
     */
    private boolean isShowName;

    public PlayersAddOrDelcetAdapter(List<Dynamic> picList,boolean  isShowName) {
        this.picList = picList;
        this.isShowName=isShowName;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_plaers_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Dynamic dynamic = picList.get(position);
        // Both branches set visibility because holders are recycled, and a row would otherwise
        // keep the previous item's marker state.
        if (dynamic.getApprove()) {
            holder.delect.setVisibility(View.VISIBLE);
        } else {
            holder.delect.setVisibility(View.GONE);
        }
        // Avatar loading, including any handling of an empty URL, is delegated to
        // ViewUtil.setPicassoIcon.
        ViewUtil.setPicassoIcon(holder.picView.getContext(),dynamic.getUserImage(),holder.playerHead);
        if(isShowName){
            holder.userName.setText(dynamic.getName());
            holder.userName.setVisibility(View.VISIBLE);
        }else {
            // The text is left unchanged when hidden, which is harmless because it is set again
            // whenever the name is shown.
            holder.userName.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return picList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView playerHead;
        ImageView delect;
        TextView userName;
        View picView;

        public ViewHolder(View itemView) {
            super(itemView);
            picView = itemView;
            playerHead = (CircleImageView) picView.findViewById(R.id.user_add);
            delect = (ImageView) picView.findViewById(R.id.user_delect);
            userName= (TextView) picView.findViewById(R.id.user_name);
        }
    }

}
