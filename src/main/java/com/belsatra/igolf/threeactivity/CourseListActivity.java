/*
 * Shows a list of training-course items for one of several page types, chosen by the pageType
 * intent extra. onIntentDate reads the type and a serialized list, setTitleName picks the title
 * from the type, and each row holder is a CourseListAdapter that also receives the type. The
 * supplied list is displayed only for the course type, added in initView, and the myactivity type,
 * added in initData. Other types add no data here.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatra.igolf.Bean.CourseDeataiBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.threeadapter.CourseListAdapter;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseListActivity extends BaseActivity {
    private LinearLayout linearLayout;
    private EasyRecyclerView easyRecyclerView;
    private RecyclerArrayAdapter<CourseDeataiBean.TrainingCourse> madapter;
    private String pagerType;
    private Handler handler = new Handler();
    private List<CourseDeataiBean.TrainingCourse> dataList = new ArrayList<>();

    @Override
    protected void onIntentDate(Intent intent) {
        // Every caller must pass pageType, because setTitleName, initView and initData all use it.
        // A String switch or equals call on null throws NullPointerException.
        pagerType = intent.getStringExtra("pageType");
        if (getIntent().getExtras() != null) {
            // clear() empties the previous list object, and then the field is replaced by whatever
            // was serialized under the key list. If that key is absent, getSerializable returns
            // null and the field becomes null.
            dataList.clear();
            dataList = (List<CourseDeataiBean.TrainingCourse>) getIntent().getExtras().getSerializable("list");
        }

    }

    @Override
    protected void setTitleName(TextView titleName) {
        // A type outside the four cases leaves the title text unchanged.
        switch (pagerType) {
            case "course":
                titleName.setText("创建的课程");
                break;
            case "topic":
                titleName.setText("话题讨论");

                break;
            case "activity":
                titleName.setText("热门活动");

                break;
            case "myactivity":
                titleName.setText("我的活动");

                break;
        }

    }

    @Override
    protected void initView() {
        linearLayout = (LinearLayout) findViewById(R.id.optimization_recommend_lay);
        linearLayout.setBackgroundResource(R.color.white);
        easyRecyclerView = (EasyRecyclerView) findViewById(R.id.optimization_recommend_list);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        easyRecyclerView.setLayoutManager(layout);
        // The adapter is created inline and also stored in madapter, so the later addAll calls
        // reach the adapter attached to the view. pagerType is handed to every row holder it
        // creates.
        easyRecyclerView.setAdapterWithProgress(madapter = new RecyclerArrayAdapter<CourseDeataiBean.TrainingCourse>(this) {

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new CourseListAdapter(parent, pagerType);
            }
        });
        madapter.setNoMore(R.layout.view_nomore);
        // Returning true consumes the long press, so it triggers no further handling.
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                return true;
            }
        });
        // Both showing and tapping the error view call resumeMore to continue loading.
        madapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                madapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                madapter.resumeMore();
            }
        });
        if (pagerType.equals("course")) {
            madapter.addAll(dataList);
            madapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        if (pagerType.equals("myactivity")) {
            madapter.addAll(dataList);
            madapter.notifyDataSetChanged();
        }
    }

    private void getPagerData(String pagerType) {
        if (pagerType.equals("course")) {

        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.optimization_recommendations;
    }
}
