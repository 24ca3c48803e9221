/*
 * An ArrayAdapter of ReportData. getView inflates the constructor's row layout unless a recycled
 * view is given, and then writes the item's name into report_name.
 */
package com.belsatra.igolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.ReportData;

import java.util.List;

/**
 * Lists the report types: each row shows one ReportData's name.
 */
public class ReportAdapter extends ArrayAdapter<ReportData> {
    private int resourceId;

    public ReportAdapter(Context context, int textViewResourceId, List<ReportData> objects) {
        super(context, textViewResourceId, objects);
        // The layout id is kept for getView, which inflates rows itself instead of using
        // ArrayAdapter's default text binding.
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        } else {
            view = convertView;
        }
        // The row layout must contain report_name; otherwise findViewById returns null and the
        // setText call below throws.
        TextView name = (TextView) view.findViewById(R.id.report_name);
        name.setText(getItem(position).getName());
        return view;
    }
}
