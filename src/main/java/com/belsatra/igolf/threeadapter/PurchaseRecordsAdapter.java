/*
 * Row holder for the EasyRecyclerView library that renders one CoursesOrderBean purchase record.
 * Each row shows the course icon, title, video count, the course's listed price, the amount paid
 * and a total line. The constructor inflates purchase_records_item through the superclass and
 * finds views with $, once per holder. setData is called for each item bound; it fills the texts
 * and replaces the click listener, which opens BaseTrainingItemActivity for the ordered course.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Bean.CoursesOrderBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.BaseTrainingItemActivity;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class PurchaseRecordsAdapter extends BaseViewHolder<CoursesOrderBean> {

    /**
     * Field initializers run after the superclass constructor, so itemView is already the inflated
     * row when this is assigned.
     */
    private View purchaseView = itemView;
    private ImageView courseIcon;
    private TextView courseName;
    private TextView videoType;
    private TextView beforePrice;
    private TextView nowPrice;
    private TextView allPrice;
    private TextView videoCount;
    private TextView couponsTv;

    public PurchaseRecordsAdapter(ViewGroup parent) {
        super(parent, R.layout.purchase_records_item);
        courseIcon=$(R.id.course_icon);
        videoCount=$(R.id.video_count);
        courseName=$(R.id.course_name);
        videoType=$(R.id.video_type);
        beforePrice=$(R.id.before_pirce);
        nowPrice=$(R.id.now_pirce);
        allPrice=$(R.id.total_price);
        couponsTv=$(R.id.coupons);
        // Applied once here rather than in setData, since the holder and its views are reused for
        // many records.
        TextViewUtil.setTextViewFlags(beforePrice);
    }

    @Override
    public void setData(final CoursesOrderBean data) {
        // The superclass is called first so that its own handling of the bound item runs before
        // this holder fills its views.
        super.setData(data);
        String name=data.getTrainingCourse().getTitle();
        String picUrl=data.getTrainingCourse().getImageUrl();
        // String.valueOf prints prices in Java's default form for the getter's type, so a double
        // 99.0 would show as "99.0".
        String price=String.valueOf(data.getTrainingCourse().getPrice());
        String nowprice=String.valueOf(data.getPayment());
        int viseoNum=data.getTrainingCourseVideosNum();
        videoCount.setText(viseoNum+"个视频");
        courseName.setText(name);
        beforePrice.setText(price);
        nowPrice.setText(nowprice);
        // The total is the same paid amount as nowPrice, with the yuan sign and a space in front;
        // for example, 80.0 shows as "￥ 80.0".
        allPrice.setText("￥ "+nowprice);
        ViewUtil.setPicassoIcon(purchaseView.getContext(),picUrl,courseIcon);
        // A new listener is attached on every bind so that it captures the current record's course
        // and not a previously bound one.
        purchaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), BaseTrainingItemActivity.class);
                intent.putExtra("courseId", "" + data.getTrainingCourse().getId());
                intent.putExtra("titleName", data.getTrainingCourse().getTitle());
                v.getContext().startActivity(intent);
            }
        });
    }

}
