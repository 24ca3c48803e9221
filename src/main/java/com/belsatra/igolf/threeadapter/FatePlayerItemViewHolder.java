/*
 * RecyclerView calls onCreateViewHolder to inflate fate_player_item into a ViewHolder, which finds
 * the avatar and name views once. It then calls onBindViewHolder for each position to fill them
 * from the user at that index. getItemCount reads the size of the shared list, so a change to that
 * list shows only after the owner of the list notifies this adapter.
 */
package com.belsatra.igolf.threeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Bean.RecommendDynamicBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.util.ViewUtil;

import java.util.List;

/**
 * Despite its name, the adapter of the horizontal player strip in a FateLiveDynamicViewHolder row:
 * one avatar (the user's value) with the user's name under it. The list is held by reference.
 */
public class FatePlayerItemViewHolder extends RecyclerView.Adapter<FatePlayerItemViewHolder.ViewHolder> {
    private List<RecommendDynamicBean.UserAttributes> userList;

    public FatePlayerItemViewHolder(List<RecommendDynamicBean.UserAttributes> userList) {
        this.userList = userList;
    }

    /**
     * Keeps the two child views so that rebinding a recycled item does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView userHead;
        TextView userName;

        public ViewHolder(View itemView) {
            super(itemView);
            userHead = (ImageView) itemView.findViewById(R.id.player_head);
            userName = (TextView) itemView.findViewById(R.id.player_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is given for its layout parameters, but attachToRoot is false because
        // RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fate_player_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RecommendDynamicBean.UserAttributes user = userList.get(position);
        // The user's value is the avatar source handed to setPicassoIcon; the name goes under it.
        ViewUtil.setPicassoIcon(holder.itemView.getContext(), user.getValue(), holder.userHead);
        holder.userName.setText(user.getName());
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }
}
