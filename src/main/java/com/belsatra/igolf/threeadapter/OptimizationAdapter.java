/*
 * Holds one recommended-coach card for an EasyRecyclerView list. The constructor lets the
 * library's BaseViewHolder inflate the layout and looks up the views once, and setData fills them
 * from a PopularTopBean on each bind. Tapping the card opens the coach detail screen with the
 * trainer id. Tapping the free-watch label opens the course screen, but only when the bean has a
 * course.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belsatra.igolf.Bean.PopularTopBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.BaseTrainingItemActivity;
import com.belsatra.igolf.threeactivity.CoachDetailsMainActivity;
import com.belsatra.igolf.util.ViewUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class OptimizationAdapter extends BaseViewHolder<PopularTopBean> {
    private static final String TAG = "OptimizationAdapter";
    private View optimizationView ;
    private ImageView coachIcon ;//教练头像
    private ImageView sexIcon ; //性别图标
    private TextView coachName ; //教练昵称
    private TextView coachCountry;//国家
    private TextView coachLevel ;//教练类别（如教练实力）
    private TextView couseName; //正在播放的课程名称
    private TextView courseIntro; //教练介绍
    private TextView courseTime; //课程节数
    private TextView freeWatch;//立即查看
    /**
     * parent is only passed to the library, which inflates the layout against it, so itemView can
     * be used once super returns.
     */
    public OptimizationAdapter(ViewGroup parent) {
        super(parent, R.layout.optimization_recommend_item);
        optimizationView = itemView;
        coachIcon = (ImageView) optimizationView.findViewById(R.id.coach_head);
        sexIcon = (ImageView) optimizationView.findViewById(R.id.coach_sex);
        coachName = (TextView)optimizationView.findViewById(R.id.coach_name);
        coachCountry = (TextView) optimizationView.findViewById(R.id.coach_nationality);
        coachLevel = (TextView)optimizationView.findViewById(R.id.coach_level);
        couseName = (TextView)optimizationView.findViewById(R.id.course_name);
        courseIntro = (TextView)optimizationView.findViewById(R.id.coach_course);
        courseTime = (TextView)optimizationView.findViewById(R.id.course_time);
        freeWatch = (TextView)optimizationView.findViewById(R.id.free_watch);
    }

    @Override
    public void setData(final PopularTopBean data) {
        super.setData(data);
        // Appending to an empty string turns a null nickname into the text "null" instead of
        // throwing.
        coachName.setText(""+data.getTrainer().getNickname());
        // A true gender flag selects the woman icon, and false selects the man icon.
        if(data.getTrainer().isGender()){
            sexIcon.setImageResource(R.mipmap.woman_icon);
        }else {
            sexIcon.setImageResource(R.mipmap.man_icon);
        }
        coachCountry.setText(data.getTrainer().getNationality());
        coachLevel.setText(data.getTrainer().getPrimaryField());
        // The intro text is set only when a course exists. Without a course, the view is
        // cleared.
        if(data.getTrainingCourse() != null){
            courseIntro.setText(data.getTrainer().getResume());
        }else {
            courseIntro.setText("");
        }
        if(data.getTrainingCourse() != null){
            couseName.setText(data.getTrainingCourse().getTitle());
        }else {
            couseName.setText("");
        }
        // The course video count is joined with a fixed suffix, so 12 shows as "12" followed by
        // that suffix.
        courseTime.setText(data.getTrainingCourseVideosNum()+"节课程");
        // Glide loads the URL built by ViewUtil.avatarUrlType into the head view and shows the
        // local placeholder if the load fails.
        Glide.with(optimizationView.getContext()).load(ViewUtil.avatarUrlType(data.getTrainer().getAvatarUrl())).error(R.mipmap.golf2).into(coachIcon);
        // Both listeners capture the bean from this call and are replaced on every bind, so a
        // recycled card opens the entry it now shows.
        optimizationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),CoachDetailsMainActivity.class);
                // The trainer id is sent as a string under coachId.
                intent.putExtra("coachId",""+data.getTrainer().getId());
                v.getContext().startActivity(intent);
            }
        });
        freeWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a course the tap does nothing, which matches the empty course name and
                // intro set above.
                if(data.getTrainingCourse() != null){
                    Intent intent = new Intent(v.getContext(),BaseTrainingItemActivity.class);
                    intent.putExtra("courseId",""+data.getTrainingCourse().getId());
                    intent.putExtra("titleName",data.getTrainingCourse().getTitle());
                    v.getContext().startActivity(intent);
                }
            }
        });
    }
}
