package com.belsatra.igolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belsatra.igolf.ReportData;

import java.util.List;

/**
 * The venues or coaches to choose from: one row per choice showing its name. The row layout's root
 * is the TextView.
 */
public class VenuesAdapter extends ArrayAdapter<ReportData> {
    private int resource;

    public VenuesAdapter(Context context, int resource, List<ReportData> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getName());
        return convertView;
    }
}
