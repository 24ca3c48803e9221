/*
 * GridView asks getCount for the number of cells and getView for each cell, passing back an old
 * cell as convertView to reuse. The count comes from text alone, so images must be at least as
 * long as text; otherwise getView throws for the missing index.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.R;

/**
 * The menu grid of the Me page: images[i] is the icon and text[i] the name of entry i.
 */
public class MyGridMenuAdapter extends BaseAdapter {
    private Context context;
    private int[] images;
    private String[] text;

    public MyGridMenuAdapter(Context context, int[] images, String[] text) {
        this.context = context;
        this.images = images;
        this.text = text;
    }

    @Override
    public int getCount() {
        return text.length;
    }

    @Override
    public Object getItem(int position) {
        // The entry's name stands for the item; getItemId is simply the position.
        return text[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A cell is inflated only when there is none to reuse. The icon and name below are set
            // on every call, so a reused cell never keeps the entry it showed before.
            convertView = LayoutInflater.from(context).inflate(R.layout.my_grid_menu_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.menu_icon)).setImageResource(images[position]);
        ((TextView) convertView.findViewById(R.id.menu_name)).setText(text[position]);
        return convertView;
    }
}
