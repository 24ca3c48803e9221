/*
 * Fills one list row with a training course for the EasyRecyclerView library. The constructor
 * inflates course_list_item_view through the BaseViewHolder super constructor and looks up the
 * child views once. setData fills in the title, the view count with a practicing-people suffix and
 * the cover image. It then sets a click handler that opens BaseTrainingItemActivity with the
 * course id and title.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatra.igolf.Bean.CourseDeataiBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.BaseTrainingItemActivity;
import com.belsatra.igolf.util.ViewUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.squareup.picasso.Picasso;

public class CourseListAdapter extends BaseViewHolder<CourseDeataiBean.TrainingCourse> {
    private static final String TAG = "CourseListAdapter";
    private View optimizationView;
    private String type;
    private ImageView imageView;
    private RelativeLayout bigLayout;
    private LinearLayout contentLayout;
    private TextView picName, watchPerson;

    /**
     * The type argument is stored but does not affect how the row is bound.
     */
    public CourseListAdapter(ViewGroup parent, String type) {
        super(parent, R.layout.course_list_item_view);
        optimizationView = itemView;
        this.type = type;
        imageView = (ImageView) optimizationView.findViewById(R.id.big_picture);
        bigLayout = (RelativeLayout) optimizationView.findViewById(R.id.big_picture_layout);
        contentLayout = (LinearLayout) optimizationView.findViewById(R.id.content_layout);
        picName = (TextView) optimizationView.findViewById(R.id.pic_name);
        watchPerson = (TextView) optimizationView.findViewById(R.id.pic_people_count);
    }

    @Override
    public void setData(CourseDeataiBean.TrainingCourse data) {
        // Calling super first keeps the base holder's record of the bound item in step with what
        // this row shows.
        super.setData(data);
        // The title text is set only when the title is present.
        if (data.getTitle() != null) {
            picName.setText(data.getTitle());
        }
        watchPerson.setText(data.getViewCounts() + "人正在练习");
        Picasso.with(optimizationView.getContext()).load(ViewUtil.avatarUrlType(data.getImageUrl()))
                .error(R.mipmap.golf2)
                .into(imageView);
        // The listener is replaced on every setData call and captures that call's data, so a
        // reused row opens the course it was last bound to.
        optimizationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    Intent intent = new Intent(v.getContext(), BaseTrainingItemActivity.class);
                    // The id is sent as a String extra named courseId; titleName carries the
                    // title, which can be null here.
                    intent.putExtra("courseId", data.getId()+"");
                    intent.putExtra("titleName", data.getTitle());
                    v.getContext().startActivity(intent);
                }
            }
        });
    }
}
