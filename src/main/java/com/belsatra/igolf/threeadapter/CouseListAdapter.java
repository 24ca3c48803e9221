/*
 * Shows a course's video list as RecyclerView rows and controls playback with one isFree flag set
 * at construction. Each bind loads the thumbnail through ViewUtil.setPicassoIcon and shows the
 * display order with a minutes suffix, the title and the intro. The lock icon and free-watch label
 * are shown only when isFree is false. Tapping the row or the free-watch label runs the same
 * check. If isFree is true and the video URL is not empty, it starts VideoPlayActivity with the
 * URL, the type normal and the id. Otherwise a toast says the video must be bought or that the
 * path is missing.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Bean.CourseDeataiBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.VideoPlayActivity;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.ViewUtil;

import java.util.List;

public class CouseListAdapter extends RecyclerView.Adapter<CouseListAdapter.ViewHolder> {
    private List<CourseDeataiBean.TrainingCourseVideos> courseList;
    /**
     * Applies to every row alike; nothing in this class changes it after construction.
     */
    private boolean isFree;
    public CouseListAdapter(List<CourseDeataiBean.TrainingCourseVideos> courseList, boolean isFree) {
        this.courseList = courseList;
        this.isFree=isFree;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View courseView;
        ImageView courseIcon;
        TextView courseHour,courseName,videoType,freeWatch;
        ImageView lockIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            courseView = itemView;
            courseIcon = (ImageView) itemView.findViewById(R.id.course_icon);
            courseHour = (TextView) itemView.findViewById(R.id.course_hour);
            courseName = (TextView) itemView.findViewById(R.id.course_name);
            videoType = (TextView) itemView.findViewById(R.id.video_type);
            freeWatch = (TextView) itemView.findViewById(R.id.free_watch);
            lockIcon = (ImageView) itemView.findViewById(R.id.lock_icon);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.couse_list__item_view, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CourseDeataiBean.TrainingCourseVideos courseData = courseList.get(position);
        // The URL goes through ViewUtil.avatarUrlType before loading, the same treatment the other
        // adapters give image URLs.
        ViewUtil.setPicassoIcon(holder.courseView.getContext(), ViewUtil.avatarUrlType(courseData.getImageUrl()), holder.courseIcon);
        holder.courseHour.setText(courseData.getDisplayOrder()+"分钟");
        holder.courseName.setText(courseData.getTitle());
        holder.videoType.setText(courseData.getIntro());
        // Both branches set visibility explicitly so a recycled row does not keep the lock state
        // of the item it showed before.
        if (isFree){
            holder.lockIcon.setVisibility(View.GONE);
            holder.freeWatch.setVisibility(View.GONE);
        }else{
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.freeWatch.setVisibility(View.VISIBLE);
        }

        holder.courseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.courseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFree is read when the tap happens, and courseData is the item captured at bind
                // time, so a recycled row plays the video it was last bound to.
                if (isFree){
                    // Playback needs a URL that is neither null nor empty. The extras source, type
                    // and ids carry the URL, the fixed value normal, and the id as a String.
                    if (!TextUtils.isEmpty(courseData.getVideoUrl())&&courseData.getVideoUrl()!=null) {
                        Intent videointent = new Intent();
                        videointent.putExtra("source", courseData.getVideoUrl());
                        videointent.putExtra("type", "normal");
                        videointent.putExtra("ids", courseData.getId()+"");
                        videointent.setClass(v.getContext(), VideoPlayActivity.class);
                        v.getContext().startActivity(videointent);
                    } else {
                        TextViewUtil.MyToaest(v.getContext(), "视频路径不存在！");
                    }
                }else{
                    TextViewUtil.MyToaest(v.getContext(),"请先购买视频");
                }
            }
        });

        // The free-watch label repeats the row's tap logic. Because the label is visible only when
        // isFree is false, tapping it always shows the purchase toast.
        holder.freeWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFree){
                    if (!TextUtils.isEmpty(courseData.getVideoUrl())&&courseData.getVideoUrl()!=null) {
                        Intent videointent = new Intent();
                        videointent.putExtra("source", courseData.getVideoUrl());
                        videointent.putExtra("type", "normal");
                        videointent.putExtra("ids", courseData.getId()+"");
                        videointent.setClass(v.getContext(), VideoPlayActivity.class);
                        v.getContext().startActivity(videointent);
                    } else {
                        TextViewUtil.MyToaest(v.getContext(), "视频路径不存在！");
                    }
                }else{
                    TextViewUtil.MyToaest(v.getContext(),"请先购买视频");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }
}
