/*
 * Shows one course's details and its list of lessons, with a sign-up button that places a phone
 * call. The course id arrives in the intent, and initData sends one RxJava request on the IO
 * scheduler. On the main thread getDetail fills the views, stores telephone and appends lessons to
 * perioList, which PeriodAdapter shares. The request's Disposable is captured when the
 * subscription starts and disposed in onDestroy. Dialing needs CALL_PHONE: the click handler
 * either calls directly or requests the permission, and onRequestPermissionsResult places the call
 * once it is granted.
 */
package com.belsatra.igolf.secondactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Bean.CourseDetailBean;
import com.belsatra.igolf.PeiodData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondadapter.PeriodAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/*
* 课程详情页
* */
public class CourseDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView courseName, coursePrice, courseTotal, applyType, courseDesc;
    private ImageView courseIcon;
    private RecyclerView courseList;
    /**
     * Owned here and shared by reference with periodAdapter; getDetail appends to it and then
     * notifies.
     */
    private List<PeiodData> perioList;
    private PeriodAdapter periodAdapter;
    private String courseId;
    private Button signUp;
    /**
     * Null until getDetail runs; both dial paths pass its current value to Utils.callPhone.
     */
    private String telephone;
    /**
     * Kept so that onDestroy can cancel a request that is still running.
     */
    private Disposable courseDetailDisposable;

    private static final String TAG = "CourseDetailActivity";  //用于定义日志标签

    /*设置标题名字*/
    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText(R.string.course_detail);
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
        // courseId comes from onIntentDate and is null if the extra is absent.
        getCourseDetail(courseId);   //获取课程详情

    }

    /*
    * 用来找到xml中的控件
    * */
    @Override
    protected void initView() {
        courseIcon = (ImageView) findViewById(R.id.course_icon);   //课程icon
        courseName = (TextView) findViewById(R.id.course_name);    //课程名字
        coursePrice = (TextView) findViewById(R.id.course_price);  //课程价格
        courseTotal = (TextView) findViewById(R.id.course_hour_total);  //课程小时数
        applyType = (TextView) findViewById(R.id.apply_type);   //适用人群
        courseDesc = (TextView) findViewById(R.id.course_introduce); //课程详情
        courseList = (RecyclerView) findViewById(R.id.course_hour_list);  //课程列表
        signUp = (Button) findViewById(R.id.sign_up);   //立即报名

        LinearLayoutManager layout = new LinearLayoutManager(this);
        courseList.setLayoutManager(layout);
        // With nested scrolling off, the lesson list moves with the outer scroll container;
        // dispatchTouchEvent also forwards drag moves to it.
        courseList.setNestedScrollingEnabled(false);

        perioList = new ArrayList<>();
        perioList.clear();
        periodAdapter = new PeriodAdapter(perioList);
        courseList.setAdapter(periodAdapter);

        signUp.setOnClickListener(this);

    }

    /*跳转页面时传递过来的意图*/
    @Override
    protected void onIntentDate(Intent intent) {
        courseId = intent.getStringExtra("courseId");
    }

    /*ContentViewLayoutID*/
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.course_detail;
    }

    /*
    * 点击事件
    * */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_up:    //立即报名
                if (ContextCompat.checkSelfPermission(CourseDetailActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // The answer is handled in onRequestPermissionsResult under CALL_OK.
                    ActivityCompat.requestPermissions(CourseDetailActivity.this, new String[]{Manifest.
                            permission.CALL_PHONE}, CALL_OK);   //必须接收一个int常量
                } else {
                    // Uses whatever telephone getDetail has stored so far.
                    Utils.callPhone(CourseDetailActivity.this, telephone);
                }

                break;
            default:
                break;
        }
    }

    /*获取课程详情*/
    private void getCourseDetail(String courseId) {
        Observable<CourseDetailBean> observable;
        observable =
                ExampleApplication.rxJavaInterface.getCourseInfo("MediumCourseMsgHdr", "p_show_detail",
                        courseId);

        observable.subscribeOn(Schedulers.io())   //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())     //回到主线程
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        courseDetailDisposable = disposable;
                    }
                })
                .subscribe(new RxObserver<CourseDetailBean>() {
                    @Override
                    public void onNext(CourseDetailBean courseDetailBean) {
                        // A server-level failure shows the exception text from the bean; transport
                        // errors go to onError and show the generic server_error message.
                        if (courseDetailBean.isSuccess()) {
                            LogUtil.d(TAG, "课程详情==" + courseDetailBean.toString());
                            getDetail(courseDetailBean);
                        } else {
                            LogUtil.d(TAG, "课程详情==" + courseDetailBean.getException());
                            TextViewUtil.MyToaest(CourseDetailActivity.this, courseDetailBean.getException());


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "课程详情==" + e.toString());
                        TextViewUtil.MyToaest(CourseDetailActivity.this, R.string.server_error);

                    }
                });

    }

    /**
     * Reads the course object from a successful payload, formats the header views, stores
     * telephone and turns the lesson entries into rows for the adapter.
     */
    private void getDetail(CourseDetailBean courseDetailBean) {
        String price = courseDetailBean.getObject().getCourse().getPrice();   //价格
        int period = courseDetailBean.getObject().getCourse().getPeriod();   //时间

        String name = courseDetailBean.getObject().getCourse().getName();
        String smallPic = courseDetailBean.getObject().getCourse().getSmallPic();
        String crowdStr = courseDetailBean.getObject().getCourse().getCrowdStr();
        String information = courseDetailBean.getObject().getCourse().getInformation();
        telephone = courseDetailBean.getObject().getCourse().getTelephone();

        // For example, "299" is shown as "￥299"; a null or empty price shows a fixed placeholder.
        if (!TextUtils.isEmpty(price)) {
            coursePrice.setText("￥" + price);
        } else {
            coursePrice.setText("无");
        }


        courseName.setText(name);
        // The integer period always gets the hours suffix, so 12 becomes "12小时" and 0 becomes
        // "0小时".
        courseTotal.setText(period + "小时");
        applyType.setText(crowdStr);
        courseDesc.setText(information);
        // The relative picture path gets the server base prefix; a failed load shows the default
        // icon.
        Picasso.with(this).load("http://webapi.example/" + smallPic).error(R.mipmap.default_icon).into(courseIcon);

        /*课时列表*/
        List<CourseDetailBean.DataBody.DataBody2.DataBody4> perlist = new ArrayList<>();
        // The result may be null, which the check below handles.
        perlist = courseDetailBean.getObject().getCourse().getPeriodList();

        // A null or empty lesson list leaves the adapter untouched and shows no empty hint.
        if (perlist != null && perlist.size() > 0) {
            for (int i = 0; i < perlist.size(); i++) {
                String periodName = perlist.get(i).getName();
                String description = perlist.get(i).getInformation();
                String periodIcon = perlist.get(i).getSmallPic();

                PeiodData peiodData = new PeiodData();
                peiodData.setDesc(description);
                peiodData.setName(periodName);
                // Each lesson icon path is prefixed with the server base, as the course picture
                // is.
                peiodData.setSmallPic("http://webapi.example/" + periodIcon);
                perioList.add(peiodData);
            }
            periodAdapter.notifyDataSetChanged();
        }

    }

    /*拨打电话*/
    public final int CALL_OK = 1;

    /**
     * 判断是否有打电话的权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case CALL_OK:
                // An empty grantResults counts as denial and shows the open_call hint.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Utils.callPhone(CourseDetailActivity.this, telephone);

                } else {
                    Toast.makeText(CourseDetailActivity.this, R.string.open_call, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Disposing stops delivery, so onNext cannot touch views after destruction. The guard
        // skips the call when no subscription started or it has already ended.
        if (courseDetailDisposable != null && !courseDetailDisposable.isDisposed()) {
            courseDetailDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 该方法用来处理嵌套的 Recycleview 滑动冲突的问题
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each move event is also sent straight to the lesson list before normal dispatch, so the
        // list sees drags that the outer container would otherwise take. The return value comes
        // only from normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            courseList.dispatchTouchEvent(ev);

        }

        return super.dispatchTouchEvent(ev);
    }
}
