/*
 * Binds each training section to a row with a title, a horizontal ViewPager of course cards and a
 * more link. For each row, convert builds fresh Dynamic entries from the section's courses,
 * holding the image URL, title, view count and id, and gives them to a new MyViewpageAdapter. One
 * fixed section name gets the "image" mode, in which cards can be tapped, and every other section
 * gets "activity". A section with no courses hides the pager. The more link opens the full course
 * list only for that same fixed section.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatra.igolf.Bean.CourseDeataiBean;
import com.belsatra.igolf.Bean.SpecialSectionBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.CourseListActivity;
import com.jude.rollviewpager.RollPagerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PicSectionAdapter extends BaseQuickAdapter<SpecialSectionBean, BaseViewHolder> {
    /**
     * Same reference as the superclass data.
     */
    private List<SpecialSectionBean> list = new ArrayList<>();
    private List<Dynamic> bgList = new ArrayList<>();
    private PictureViewAdapter bgAdapter;
    private TextView sectionName;
    private PicturePagerAdapter pictureViewAdapter;
    private RollPagerView rollPagerView;
    private SpecialSectionBean dynamic;
    private View sectionView;
    private LinearLayout sectionMore;
    /**
     * Package-private, and reassigned to the current row's pager on every convert.
     */
    ViewPager sectionList;
    public PicSectionAdapter(List<SpecialSectionBean> list) {
        super(R.layout.person_training_section_item_view, list);
        this.list = list;
    }
    @Override
    protected void convert(BaseViewHolder  helper, final SpecialSectionBean section) {
        sectionView = helper.itemView;
        this.dynamic = list.get(helper.getLayoutPosition());
        sectionName = (TextView)sectionView.findViewById(R.id.section_name);
       sectionList = (ViewPager) sectionView.findViewById(R.id.specialty_courses_list);
        sectionMore = (LinearLayout) sectionView.findViewById(R.id.section_more);
        rollPagerView = (RollPagerView) sectionView.findViewById(R.id.roll_view_pager);
        // The pager is made visible first because a recycled row may have been hidden by an
        // earlier empty section.
        sectionList.setVisibility(View.VISIBLE);
        rollPagerView.setPlayDelay(0);
        rollPagerView.setAnimationDurtion(500);
        sectionName.setText(section.getSectionName());
        // each section's pager keeps its own list
        bgList = new ArrayList<>();
        // A fresh list on every bind matters because the MyViewpageAdapter built below keeps this
        // reference, and a shared list would let one row change another row's pages. A null or
        // empty course list skips all pager setup.
        if (section.getTrainingCourseList() != null && section.getTrainingCourseList().size() > 0) {
            for (int i = 0; i < section.getTrainingCourseList().size(); i++){
                String path = section.getTrainingCourseList().get(i).getImageUrl();
                String title = section.getTrainingCourseList().get(i).getTitle();
                Dynamic picture = new Dynamic();
                picture.setUserImage(path);
                picture.setName(title);
                // The view count goes into viewType, which MyViewpageAdapter shows as the practice
                // count.
                picture.setViewType(section.getTrainingCourseList().get(i).getViewCounts());
                picture.setImageId(section.getTrainingCourseList().get(i).getId());
                bgList.add(picture);
            }
            // Only the one fixed section name gets image mode, in which cards open their course.
            // Every other section is display only.
            if(section.getSectionName().equals("创建的课程")){
                sectionList.setAdapter(new MyViewpageAdapter(sectionView.getContext(),bgList,"image"));
            }else {
                sectionList.setAdapter(new MyViewpageAdapter(sectionView.getContext(),bgList,"activity"));
            }
            // Setting the limit to the page count keeps every page alive while swiping, so with 6
            // courses the limit is 6 and no page is rebuilt.
            sectionList.setOffscreenPageLimit(bgList.size());
            // ViewPager takes this margin in pixels, so the gap looks narrower on denser screens.
            sectionList.setPageMargin(10);
            // The true argument draws pages in reverse order, which the transformer relies on as
            // pages overlap while zooming.
            sectionList.setPageTransformer(true, new ZoomOutPageTransformer());
            } else {
            sectionList.setVisibility(View.GONE);
            }
        sectionMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same fixed-name check as the pager mode, with an emptiness check first. The
                // course list is cast to Serializable and sent under list with pageType set to
                // course, so its runtime type must be serializable or the cast throws.
                if(!TextUtils.isEmpty(section.getSectionName()) && section.getSectionName().equals("创建的课程")){
                    Intent intent = new Intent(v.getContext(), CourseListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) section.getTrainingCourseList());
                    intent.putExtras(bundle);
                    intent.putExtra("pageType","course");
                    v.getContext().startActivity(intent);
                }
            }
        });
    }

}
