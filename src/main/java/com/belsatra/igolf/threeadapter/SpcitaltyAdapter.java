/*
 * Lists training categories; each row shows the category name and a ViewPager of its courses, and
 * the row's more link opens the recommendation screen. onBindViewHolder builds a fresh list of
 * Dynamic items from the category's special courses, skipping any entry whose training course is
 * null. It hands that list to a new MyViewpageAdapter with a zoom-out page transformer. Every bind
 * shows the ViewPager and hides the RollPagerView, which each holder configures on creation.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatra.igolf.Bean.PersonSpecialBean;
import com.belsatra.igolf.Bean.PopularTopBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.OptimizationRecmmendMainActivity;
import com.belsatra.igolf.util.ViewUtil;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

//训练大类别，适配器

public class SpcitaltyAdapter extends RecyclerView.Adapter<SpcitaltyAdapter.ViewHolder>{
    private PictureViewAdapter      bgAdapter;
    private List<PersonSpecialBean> dataList;
    /**
     * Reassigned on every bind, so each row's pager adapter keeps its own list instead of sharing
     * one that the next bind would change.
     */
    private List<Dynamic>           bgList = new ArrayList<Dynamic>();


    /**
     * The list is kept as given; getItemCount reads its size on every call.
     */
    public SpcitaltyAdapter(List<PersonSpecialBean> list) {
        super();
        this.dataList = list;
    }

    @Override
    public SpcitaltyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView can add the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_training_section_item_view, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PersonSpecialBean dynamic = dataList.get(position);
        holder.sectionName.setText(dynamic.getSectionName());
        holder.sectionList.setVisibility(View.VISIBLE);
        holder.rollPagerView.setVisibility(View.GONE);
        bgList = new ArrayList<Dynamic>();

        // Rows with a null or empty course list get their pager adapter cleared.
        if (dynamic.getSpecialCourses() != null && dynamic.getSpecialCourses().size()>0){
            for (int i=0;i<dynamic.getSpecialCourses().size();i++){
                // Courses without a training course are skipped, so a category with three courses,
                // one of them without a training course, yields two pages.
                if (dynamic.getSpecialCourses().get(i).getTrainingCourse()!=null){
                    String path = dynamic.getSpecialCourses().get(i).getTrainingCourse().getImageUrl();
                    Dynamic imageItem = new Dynamic();
                    // Each page item carries the normalized image URL, course id, title and view
                    // count, the count stored through setViewType.
                    imageItem.setUserImage(ViewUtil.avatarUrlType(path));
                    imageItem.setImageId(dynamic.getSpecialCourses().get(i).getTrainingCourse().getId());
                    imageItem.setName(dynamic.getSpecialCourses().get(i).getTrainingCourse().getTitle());
                    imageItem.setViewType(dynamic.getSpecialCourses().get(i).getTrainingCourse().getViewCounts());
                    bgList.add(imageItem);
                }
            }
            // A new adapter per bind in image mode; the pager's context comes from the row view.
            holder.sectionList.setAdapter(new MyViewpageAdapter(holder.sectionView.getContext(), bgList, "image"));
            // The offscreen limit equals the page count, so all pages of the row stay created.
            holder.sectionList.setOffscreenPageLimit(bgList.size());
            holder.sectionList.setPageMargin(6);
            // The first argument true makes the pager draw its pages in reverse order.
            holder.sectionList.setPageTransformer(true, new ZoomOutPageTransformer());
        } else {
            // Clearing the adapter stops a recycled row from showing the previous category's
            // pages.
            holder.sectionList.setAdapter(null);
        }

        holder.sectionMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(view.getContext(), OptimizationRecmmendMainActivity.class);
                // Every row sends the same pageType, so the target screen cannot tell which
                // category was tapped.
                intent.putExtra("pageType","Spcitalty");
                view.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Throws a NullPointerException if the adapter was built with a null list.
        return dataList.size();
    }

    /**
     * Looks up the row's views once when created so binding only sets data.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View                         sectionView;
        TextView                     sectionName;//大类别名称
        ViewPager                    sectionList;//大类别下列表
        LinearLayout                 sectionMore;//查看更多
        RollPagerView                rollPagerView;

        public ViewHolder(View view) {
            super(view);
            sectionView = view;
            sectionName = (TextView)            sectionView.findViewById(R.id.section_name);
            sectionList = (ViewPager)           sectionView.findViewById(R.id.specialty_courses_list);
            sectionMore = (LinearLayout)        sectionView.findViewById(R.id.section_more);
            rollPagerView = (RollPagerView)     sectionView.findViewById(R.id.roll_view_pager);

            // The pager gets a play delay of 0 and an animation duration of 500.
            rollPagerView.setPlayDelay(0);
            rollPagerView.setAnimationDurtion(500);
        }
    }
}
