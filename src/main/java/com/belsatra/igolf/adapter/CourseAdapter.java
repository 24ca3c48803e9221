/*
 * Binds a list of CourseData to RecyclerView rows that show each course's name and price.
 * onCreateViewHolder inflates course_list_item and caches its two TextViews in a ViewHolder, and
 * onBindViewHolder fills them for the given position.
 */
package com.belsatra.igolf.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatra.igolf.CourseData;
import com.belsatra.igolf.R;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {
    private List<CourseData> courseDataList;//课程数据

    /**
     * Holds the row view and its name and price TextViews, looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView courseName;
        TextView coursePrice;
        View courseView;

        public ViewHolder(View itemView) {
            super(itemView);
            courseView = itemView;
            courseName = (TextView) courseView.findViewById(R.id.course_name);
            coursePrice = (TextView) courseView.findViewById(R.id.course_price);
        }
    }

    public CourseAdapter(List<CourseData> courseDataList) {
        this.courseDataList = courseDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated against the parent so its layout params apply, without attaching
        // it; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CourseData courseData = courseDataList.get(position);
        String name = courseData.getName();
        // An empty or null name or price clears the TextView, so a recycled holder does not keep
        // the text it last showed.
        if (!TextUtils.isEmpty(name)) {
            holder.courseName.setText(name);
        } else {
            holder.courseName.setText("");
        }
        String price = courseData.getPrice();
        if (!TextUtils.isEmpty(price)) {
            holder.coursePrice.setText(price);
        } else {
            holder.coursePrice.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the list passed in; the same list reference is read on each call.
        return courseDataList.size();
    }

}
