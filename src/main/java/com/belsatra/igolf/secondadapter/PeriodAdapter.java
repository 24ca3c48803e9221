/*
 * Lists course entries, each row showing a small picture, a name and a description taken from a
 * PeiodData. Rows are inflated from course_hour_item and their views are looked up once in
 * ViewHolder, so onBindViewHolder only fills them. The list is held by reference, so a caller that
 * changes it must call a notify method itself.
 */
package com.belsatra.igolf.secondadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.PeiodData;
import com.belsatra.igolf.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PeriodAdapter extends RecyclerView.Adapter<PeriodAdapter.ViewHolder> {
    private List<PeiodData> courseList;

    public PeriodAdapter(List<PeiodData> list) {
        this.courseList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_hour_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PeiodData courseData = courseList.get(position);
        // A failed picture load falls back to the default icon. The name and description are set
        // as the entry returns them.
        Picasso.with(holder.courseView.getContext()).load(courseData.getSmallPic()).error(R.mipmap.default_icon).into(holder.courseIcon);
        holder.courseName.setText(courseData.getName());
        holder.courseDesc.setText(courseData.getDesc());
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }

    /**
     * Holds the row root and its three child views, found once, so that binding avoids
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View courseView;
        ImageView courseIcon;
        TextView courseDesc;
        TextView courseName;

        public ViewHolder(View itemView) {
            super(itemView);
            courseView = itemView;
            courseIcon = (ImageView) itemView.findViewById(R.id.period_icon);
            courseDesc = (TextView) itemView.findViewById(R.id.period_explain);
            courseName = (TextView) itemView.findViewById(R.id.period_hour_name);
        }
    }

}
