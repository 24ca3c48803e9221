/*
 * Shows one coach's profile and a paged list of that coach's courses, with a row that dials the
 * coach's phone. The coach id and a background image URL come from the starting intent. initData
 * then sends two independent RxJava requests, one for the profile and one for the first page of
 * courses, each run on the IO scheduler with results handled on the main thread. Profile results
 * fill the header views and store mobilePhone, which both the click handler and the permission
 * callback read before dialing. Course pages are appended to courseDataList, which the adapter
 * shares, and offs counts the loaded courses so that scrolling to the bottom fetches the next
 * page.
 */
package com.belsatra.igolf.secondactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Bean.CoachCourseBean;
import com.belsatra.igolf.Bean.CourseBean;
import com.belsatra.igolf.CourseData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondadapter.CoachCourseAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/*
* 教练详情页
* */
public class CoachDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Header views are filled by getCoachDetail; noCourseRemind is shown only when no course has
     * been loaded.
     */
    private TextView coachName, coachLabel, coachPersonalized, coachIntroduce, noCourseRemind;
    private CircleImageView coachHead;
    private ImageView bgIcon;
    private RecyclerView courseList;
    /**
     * Read from the intent extra and sent with both the profile request and every course request.
     */
    private String coachId;
    /**
     * Background image URL from the intent, read once by initView.
     */
    private String Image;
    private CoachCourseAdapter mCoachCourseAdapter;
    private NestedScrollView nestedScrollView;
    /**
     * num is the page size sent with every course request. offs is the offset for the next page
     * and is set to courseDataList.size() after each non-empty page, so it stays 0 until the first
     * page arrives.
     */
    private int num = 5, offs = 0;
    /**
     * Null until the profile loads; while it is null or empty, both dial paths skip the call.
     */
    private String mobilePhone;
    private LinearLayout callLayout;
    /**
     * Owned by the activity and passed to the adapter by reference. Pages are only appended, never
     * cleared, so notifyDataSetChanged is enough to show new rows.
     */
    private List<CourseData> courseDataList = new ArrayList<>();

    private static final String TAG = "CoachDetailActivity";  //用于定义日志标签

    /*设置标题名字*/
    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText(R.string.coach_detail);
    }

    /*所有组件的点击事件*/
    @Override
    protected void initEvent() {

    }

    /*
     * 运行时数据，相当于onCreat()方法
     * */
    @Override
    protected void initData() {
        // Type 0 always asks for offset 0 whatever offs holds. The profile request is independent,
        // so the two responses may arrive in either order.
        getCourseList(0);
        getTeacherData();   //获取教练信息
    }

    /*
    * 用来找到xml中的控件
    * */
    @Override
    protected void initView() {
        bgIcon = (ImageView) findViewById(R.id.background_iv);
        coachHead = (CircleImageView) findViewById(R.id.coach_head);
        coachName = (TextView) findViewById(R.id.coach_name);
        coachLabel = (TextView) findViewById(R.id.coach_label);
        coachPersonalized = (TextView) findViewById(R.id.coach_personalized);
        coachIntroduce = (TextView) findViewById(R.id.coach_introduce);
        courseList = (RecyclerView) findViewById(R.id.course_list);
        noCourseRemind = (TextView) findViewById(R.id.no_course);   //暂无相关课程信息
        callLayout = (LinearLayout) findViewById(R.id.callLayout);

        mCoachCourseAdapter = new CoachCourseAdapter(courseDataList);

        LinearLayoutManager layout = new LinearLayoutManager(this);
        courseList.setLayoutManager(layout);
        // With nested scrolling off, drags scroll the outer NestedScrollView as one page, which is
        // why paging is driven by that scroll view's listener and not by the list.
        courseList.setNestedScrollingEnabled(false);  //与父scrollview不冲突
        courseList.setAdapter(mCoachCourseAdapter);

        callLayout.setOnClickListener(this);

        // Relies on Image having been set by onIntentDate; a failed load shows the default icon.
        Picasso.with(this).load(Image).error(R.mipmap.default_icon).into(bgIcon);

        nestedScrollView = (NestedScrollView) findViewById(R.id.scroll);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Bottom test: the largest scrollY equals the content height minus the viewport
                // height. For example, 2400 px of content in a 1600 px viewport fires only when
                // scrollY is exactly 800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // The Handler is created on the UI thread, where this listener runs, so the
                    // delayed task runs there too. Each arrival at the bottom posts its own load
                    // one second later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Connectivity is checked when the delayed task runs, not when
                            // scrolling stops; if offline, only a toast is shown and no request is
                            // sent.
                            if (Utils.isNetworkConnected(CoachDetailActivity.this)) {
                                // Type 1 asks for the page that starts at offs.
                                getCourseList(1);
                            } else {
                                Toast.makeText(CoachDetailActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 1000);


                }
            }
        });
    }

    /*跳转页面时传递过来的意图*/
    @Override
    protected void onIntentDate(Intent intent) {
        // Either extra may be absent, which leaves the field null.
        coachId = intent.getStringExtra("coachId");
        Image = intent.getStringExtra("Image");
    }

    /*ContentViewLayoutID*/
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.coach_detail;
    }

    /*点击事件*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.callLayout:  //拨打电话
                // Dial path: without CALL_PHONE the code only requests the permission with code
                // CALL_OK and returns. Dialing then continues in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(CoachDetailActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CoachDetailActivity.this, new String[]{Manifest.
                            permission.CALL_PHONE}, CALL_OK);
                } else {
                    if (!TextUtils.isEmpty(mobilePhone)) { //调用
                        callLayout.setEnabled(true);
                        Utils.callPhone(CoachDetailActivity.this, mobilePhone);
                    } else {
                        // A disabled view no longer delivers clicks; getCoachDetail enables the
                        // layout again once a non-empty number arrives.
                        callLayout.setEnabled(false);
                    }

                }
                break;
            default:
                break;
        }
    }
    /*拨打电话*/

    private final int CALL_OK = 1;

    /**
     * 判断是否有打电话的权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case CALL_OK:
                // An empty grantResults, as when the request is interrupted, counts as denial and
                // shows the open_call hint.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Same phone check as the direct path in onClick.
                    if (!TextUtils.isEmpty(mobilePhone)) { //调用
                        callLayout.setEnabled(true);
                        Utils.callPhone(CoachDetailActivity.this, mobilePhone);
                    } else {
                        callLayout.setEnabled(false);
                    }


                } else {
                    Toast.makeText(CoachDetailActivity.this, R.string.open_call, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /*
    * 获取教练详情
    * */
    private void getTeacherData() {
        Observable<CoachCourseBean> observable;
        // Sends fixed handler and action strings plus coachId; the bean's success flag then
        // decides which branch runs.
        observable =
                ExampleApplication.rxJavaInterface.getCoachInfo("CoachMsgHdr", "p_show_detail", coachId);

        observable.subscribeOn(Schedulers.io())   //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())     //回到主线程
                .subscribe(new RxObserver<CoachCourseBean>() {
                    @Override
                    public void onNext(CoachCourseBean coachCourseBean) {
                        // A server-level failure shows the server's exception text. Transport
                        // failures reach onError and show the generic server_error message
                        // instead.
                        if (coachCourseBean.isSuccess()) {
                            LogUtil.d(TAG, "获取教练详情==" + coachCourseBean.toString());

                            getCoachDetail(coachCourseBean);

                        } else {
                            TextViewUtil.MyToaest(CoachDetailActivity.this, coachCourseBean.getException());
                            LogUtil.d(TAG, "获取教练详情==" + coachCourseBean.getException());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TextViewUtil.MyToaest(CoachDetailActivity.this, R.string.server_error);
                        LogUtil.e(TAG, "获取教练详情==" + e.toString());
                    }
                });
    }

    /*得到教练详情页*/
    private void getCoachDetail(CoachCourseBean coachCourseBean) {
        // Every field is read from the bean's object payload.
        String name = coachCourseBean.getObject().getName();
        LogUtil.d(TAG, "name==" + name);
        String head = coachCourseBean.getObject().getSmallPic();
        LogUtil.d(TAG, "head==" + head);
        String self = coachCourseBean.getObject().getSelfIntro();
        LogUtil.d(TAG, "self==" + self);

        // An empty introduction leaves the layout's default text in place.
        if (!TextUtils.isEmpty(self)) {
            coachIntroduce.setText(self);
        }

        // Stored for dialing and also shown in coachPersonalized.
        mobilePhone = coachCourseBean.getObject().getMobilePhone();
        // The layout is enabled only here; an empty number leaves its enabled state as it was.
        if (!TextUtils.isEmpty(mobilePhone)) {
            coachPersonalized.setText(mobilePhone);
            callLayout.setEnabled(true);
        }

        String coachLevelId_Name = coachCourseBean.getObject().getCoachLevelId_Name();
        if (!TextUtils.isEmpty(coachLevelId_Name)) {
            coachLabel.setText(coachLevelId_Name);
        } else {
            // An empty level name falls back to a fixed label.
            coachLabel.setText("资深教练");

        }
        coachName.setText(name);
        // head is a relative path appended to a fixed server base; a failed load shows the default
        // icon.
        Picasso.with(this).load("http://webapi.example/" + head).error(R.mipmap.default_icon).into(coachHead);

    }

    /*
        * 教练课程列表
        *
        * */
    private void getCourseList(int type) {
        Observable<CourseBean> observable;
        // Type 0 requests offset 0 and any other value requests offs. For example, after a first
        // page of 5, type 1 asks for 5 courses starting at 5.
        if (type == 0) {
            observable =
                    ExampleApplication.rxJavaInterface.getCourseList("MediumCourseMsgHdr", "p_show_coachcourse", coachId, num, 0);
        } else {
            observable =
                    ExampleApplication.rxJavaInterface.getCourseList("MediumCourseMsgHdr", "p_show_coachcourse", coachId, num, offs);
        }

        observable.subscribeOn(Schedulers.io())   //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())     //回到主线程
                .subscribe(new RxObserver<CourseBean>() {
                    @Override
                    public void onNext(CourseBean courseBean) {
                        if (courseBean.isSuccess()) {
                            LogUtil.d(TAG, "教练课程" + courseBean.toString());
                            getTeacherCourse(courseBean);
                        } else {
                            LogUtil.d(TAG, "教练课程" + courseBean.getException());
                            TextViewUtil.MyToaest(CoachDetailActivity.this, courseBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Course load failures are only logged; no toast is shown, unlike the
                        // profile request.
                        LogUtil.e(TAG, "教练课程" + e.toString());
                    }
                });
    }

    /*教练课程列表*/
    private void getTeacherCourse(CourseBean courseBean) {
        // A null payload shows the empty hint even if earlier pages were already loaded.
        if (courseBean.getObject() != null) {
            // Hidden first, then shown again below only when this page is empty and nothing has
            // been loaded.
            noCourseRemind.setVisibility(View.GONE);
            List<CourseBean.DataBody.DataBody2> courseList = courseBean.getObject().getCourseList();

            if (courseList != null && courseList.size() > 0) {
                for (int i = 0; i < courseList.size(); i++) {
                    int courseId = courseList.get(i).getCourseId();
                    LogUtil.e(TAG, "courseId=" + courseId);
                    String name = courseList.get(i).getName();
                    LogUtil.e(TAG, "name=" + name);
                    String price = courseList.get(i).getPrice();
                    LogUtil.e(TAG, "price=" + price);
                    String crowdStr = courseList.get(i).getCrowdStr();   //适用人群标签
                    int period = courseList.get(i).getPeriod();
                    String smallPic = courseList.get(i).getSmallPic();

                    CourseData courseData = new CourseData();
                    courseData.setCourseId(courseId);
                    courseData.setName(name);
                    courseData.setPrice(price);
                    courseData.setCrowdStr(crowdStr);
                    courseData.setPeriod(period);
                    // The relative picture path is prefixed with the server base so the adapter
                    // gets a full URL.
                    courseData.setSmallPic("http://webapi.example/" + smallPic);

                    courseDataList.add(courseData);
                }
                // For example, pages of 5 and then 3 give offs 5 and then 8, so the next request
                // starts at 8.
                offs = courseDataList.size();
                mCoachCourseAdapter.notifyDataSetChanged();
            } else if (courseDataList.isEmpty()) {
                noCourseRemind.setVisibility(View.VISIBLE);
            }
        } else {
            noCourseRemind.setVisibility(View.VISIBLE);
        }

    }
}
