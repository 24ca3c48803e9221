/*
 * Shows a list of plain strings, one text row per entry. setLists replaces the list, and addList
 * appends to the current one; both refresh the whole view.
 */
package com.belsatra.igolf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatra.igolf.R;

import java.util.ArrayList;

public class BlackListsAdapter extends RecyclerView.Adapter<BlackListsAdapter.BlackListHodler> {
    private Context context;
    /**
     * Starts as an empty list, so the adapter can be shown before any data arrives; setLists later
     * replaces this reference.
     */
    private ArrayList<String> mlist=new ArrayList<>();

    public BlackListsAdapter(Context context){
        this.context=context;
    }

    @Override
    public BlackListHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.adapter_blacklists,parent,false);
        BlackListHodler hodler=new BlackListHodler(view);
        return hodler;
    }

    @Override
    public void onBindViewHolder(BlackListHodler holder, final int position) {
        // Only the text view is filled; the layout and delete views found by the holder get no
        // data or listeners here.
        holder.textView.setText(mlist.get(position));
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    public class BlackListHodler extends RecyclerView.ViewHolder{
        public LinearLayout linearLayout;
        public TextView textView,deletxt;
        public BlackListHodler(View itemView) {
            super(itemView);
            linearLayout=(LinearLayout)itemView.findViewById(R.id.rvshopcart_layout);
            textView=(TextView)itemView.findViewById(R.id.rvshopcart_text);
            deletxt=(TextView)itemView.findViewById(R.id.rvshopcart_delete);
        }

    }

    public void setLists(ArrayList<String> mlist){
        // Stores the caller's list by reference, so a later addList appends into that same list;
        // passing null makes getItemCount throw.
        this.mlist=mlist;
        notifyDataSetChanged();
    }

    public void addList(ArrayList<String> mlist){
        // A null argument adds nothing, but notifyDataSetChanged still runs and redraws the
        // current rows.
        if (mlist!=null){
            this.mlist.addAll(mlist);
        }
        notifyDataSetChanged();
    }

}
