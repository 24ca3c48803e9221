package com.belsatra.igolf.relecy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.util.ViewUtil;

import java.util.List;

/**
 * The pictures of a post with two pictures, side by side in the holders' two-column grid.
 */
public class GridViewAdapter extends ArrayAdapter<String> {

    public GridViewAdapter(Context context, List<String> pictures) {
        super(context, 0, pictures);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.quxiu_gridview_item_layout, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
        ViewUtil.setPicassoIcon(getContext(), getItem(position), imageView);
        return convertView;
    }
}
