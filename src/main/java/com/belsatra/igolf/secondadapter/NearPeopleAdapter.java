/*
 * Shows a list of Dynamic entries as round avatar images only, one row per entry. The list is kept
 * by reference, so a caller that changes it must notify the adapter itself. Each bind loads the
 * entry's user image into the row's CircleImageView.
 */
package com.belsatra.igolf.secondadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NearPeopleAdapter extends RecyclerView.Adapter<NearPeopleAdapter.ViewHolder>{
    private List<Dynamic> nearList;

    public NearPeopleAdapter(List<Dynamic> nearList){
        this.nearList=nearList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.user_head,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView passes positions from zero up to one less than getItemCount, which is the
        // size of nearList. A failed image load shows the default icon.
        Dynamic dynamic=nearList.get(position);
       Picasso.with(holder.nearView.getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(holder.circleImageView);
    }

    @Override
    public int getItemCount() {
        return nearList.size();
    }
    /**
     * Finds the avatar view once per inflated row so that binding skips the lookup.
     */
    static  class  ViewHolder extends RecyclerView.ViewHolder{
            View nearView;
            CircleImageView circleImageView;
        public ViewHolder(View itemView) {
            super(itemView);
            nearView=itemView;
            circleImageView=(CircleImageView) nearView.findViewById(R.id.user_head);
        }
    }
}
