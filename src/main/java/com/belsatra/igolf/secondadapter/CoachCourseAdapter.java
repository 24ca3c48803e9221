/*
 * Turns a list of CourseData into RecyclerView rows. onCreateViewHolder inflates course_list_item
 * and wraps it in a ViewHolder, and onBindViewHolder copies the name and price of the entry at the
 * given position into that holder. getItemCount calls size on the list, so the list passed in must
 * not be null.
 */
package com.belsatra.igolf.secondadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatra.igolf.CourseData;
import com.belsatra.igolf.R;

import java.util.List;

/**
 * The courses of one coach (CoachDetailActivity): name and price of each. It holds the caller's
 * list, which the caller fills and then notifies.
 */
public class CoachCourseAdapter extends RecyclerView.Adapter<CoachCourseAdapter.ViewHolder> {
    private List<CourseData> courseDataList;

    /**
     * Looks up the two text views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView courseName;
        TextView coursePrice;

        ViewHolder(View itemView) {
            super(itemView);
            courseName = (TextView) itemView.findViewById(R.id.course_name);
            coursePrice = (TextView) itemView.findViewById(R.id.course_price);
        }
    }

    public CoachCourseAdapter(List<CourseData> courseDataList) {
        this.courseDataList = courseDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CourseData courseData = courseDataList.get(position);
        holder.courseName.setText(courseData.getName());
        holder.coursePrice.setText(courseData.getPrice());
    }

    @Override
    public int getItemCount() {
        return courseDataList.size();
    }
}
