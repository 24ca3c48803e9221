/*
 * Binds a list of Dynamic entries to rows inflated from ranking_item_content, each showing rank,
 * count and name text. The adapter keeps the caller's list reference and reads it directly, so the
 * item count and each bound position come straight from that list. Rank text is styled by row
 * position: the first three rows each get their own color at size 17, and every later row shares
 * one color at size 14.
 */
package com.belsatra.igolf.secondadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;

import java.util.List;

public class TrainningAdapter extends RecyclerView.Adapter<TrainningAdapter.ViewHolder> {

    private List<Dynamic> rankingList;

    /**
     * Holds the three TextViews found once when a row is inflated, so binding a recycled row does
     * not look them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        View  rankView;
        TextView rank;
        TextView theyCount;
        TextView userName;



        public ViewHolder(View itemView) {
            super(itemView);
            rankView = itemView;
            rank = (TextView)rankView.findViewById(R.id.ranking_num);
            theyCount = (TextView)rankView.findViewById(R.id.rod_num);
            userName = (TextView)rankView.findViewById(R.id.user_name);
        }
    }


    public TrainningAdapter(List<Dynamic> rankingList){
        this.rankingList = rankingList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row use the parent's layout params while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_item_content,parent,false);
        ViewHolder holder = new TrainningAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Dynamic dynamic = rankingList.get(position);
        holder.rank.setText(dynamic.getRanking());
        holder.theyCount.setText(dynamic.getTheycount());
        holder.userName.setText(dynamic.getName());

        // Every branch sets both color and size because rows are recycled; if the default branch
        // skipped this, a row reused at position 10 could keep a top-three color and size 17.
        switch (position){
            case 0:
                holder.rank.setTextColor(holder.rankView.getResources().getColor(R.color.ranking_one));
                holder.rank.setTextSize(17);
                break;
            case 1:
                holder.rank.setTextColor(holder.rankView.getResources().getColor(R.color.ranking_seond));
                holder.rank.setTextSize(17);
                break;
            case 2:
                holder.rank.setTextColor(holder.rankView.getResources().getColor(R.color.ranking_three));
                holder.rank.setTextSize(17);
                break;
            default:
                holder.rank.setTextColor(holder.rankView.getResources().getColor(R.color.title_cancel));
                holder.rank.setTextSize(14);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return rankingList.size();
    }
}
