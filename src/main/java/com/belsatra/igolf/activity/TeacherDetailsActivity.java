/*
 * Coach detail screen. onCreate reads the coach id from the intent and, when a network is present,
 * starts two worker threads through OkHttpUtil: one fetches the coach's courses, the other the
 * coach's details. Each thread stores its parsed result in fields and posts a code to myHandler.
 * myHandler runs on the main thread and fills the views, builds the course list or shows a toast.
 * The two requests are independent, so their messages may arrive in either order.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.CoachDeserialiser;
import com.belsatra.igolf.Bean.CourseBean;
import com.belsatra.igolf.Bean.TeacherBean;
import com.belsatra.igolf.CourseData;
import com.belsatra.igolf.NearBallData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.BallAdapter;
import com.belsatra.igolf.adapter.CourseAdapter;
import com.belsatra.igolf.adapter.TabLaberAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.Tag;
import com.belsatra.igolf.view.TagListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 教练详情
 */
public class TeacherDetailsActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "TeacherDetailsActivity";
    private ImageView back;
    private TextView title;//标题
    private TextView age;//年龄
    private TextView Sex;//性别
    private TextView school_age;//教龄
    private TextView Address;//教练地址
    private TextView Tel;//联系方式
    private TextView Ballname;//专业球种
    private TextView SelfIntro;//简介
    private TagListView tagListView;
    /**
     * Written by the detail thread and read only on the main thread after message 1.
     */
    private TeacherBean teacherBean;
    /**
     * Written by the course thread and read by getTeacherCourse after message 4.
     */
    private CourseBean courseBean;
    private CircleImageView teacherImg;
    private TextView teachername;
    /**
     * Holds the detail response's success text, or "false" after any JSON error; the thread
     * compares it with "true".
     */
    private String success;
    /**
     * Detail exception text; case 2 shows it when a message carries no text of its own.
     */
    private String exception;
    private List<NearBallData> nearBallDataList = new ArrayList<>();
    private List<String> mList = new ArrayList<>();
    private String result;
    private CourseAdapter courseAdapter;//课程adapter
    private BallAdapter nearBallAdapter;//球种adapter
    private String CourseSuccess;
    /**
     * Set by CoursePareJson; CourseException travels as message 2's obj so the toast can show the
     * course error.
     */
    private String CourseException;
    private String coachId;//教练ID
    private JSONObject object = null;
    private JSONObject CourseObject = null;//教练课程
    private RecyclerView courseList;//课程列表
    private String teacherName;
    private String sex;
    private String teacherImag;
    private String coachNumber;
    private String coachyears;
    private String address;
    private String tel;
    private String ballName;
    private String selfIntro;
    private JSONObject coach;
    private JSONObject player;
    private NearBallData nearBallData;
    private JSONArray mediumListArray;
    private JSONObject object2;
    /**
     * Held by courseAdapter from init onward; getTeacherCourse appends to it and then notifies the
     * adapter.
     */
    private List<CourseData> courseDataList = new ArrayList<>();
    private String portalUserId;
    private String uri;
    private Intent mIntent;
    private TabLaberAdapter mAdapter;
    private final List<Tag> mTags = new ArrayList<Tag>();
    private NestedScrollView nestedScrollView;
    private String city_name;
    private Bitmap bitmap;
    private Bitmap BitMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_details_content);
        getData();//intent获取值
        // With no network neither request starts and only a toast appears; the views keep their
        // layout defaults.
        if (Utils.isNetworkConnected(this) == true) {
            getcourseList();//课程列表
            getTeacherData();//教练详情
        } else {
            Toast.makeText(this, R.string.check_network, Toast.LENGTH_SHORT).show();
        }
        // init runs after the threads start, yet the views exist before any result is shown.
        // myHandler's messages go to the main looper and are handled only after onCreate returns.
        init();
    }

    private void getData() {
        mIntent = getIntent();
        // coachId is appended to both request URLs as it is.
        coachId = mIntent.getStringExtra("coachId");
        portalUserId = mIntent.getStringExtra("portalUserId");
    }

    //课程列表
    private void getcourseList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://api.app.example/api/send_message?msg_handler=MediumCourseMsgHdr&opt_type=p_show_coachcourse&coachId=" + coachId;
                LogUtil.e("教练课程", url);
                // OkHttpUtil returns a fixed error text on network failure, which is checked below
                // and mapped to message 5; an empty body maps to message 6.
                String Courseresult = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, "教练课程" + Courseresult);
                if (!Courseresult.equals("网络异常")) {
                    if (!TextUtils.isEmpty(Courseresult)) {
                        Gson gson = new Gson();
                        // Gson maps the whole body onto CourseBean; isSuccess then decides between
                        // message 4 and message 2.
                        courseBean = gson.fromJson(Courseresult, new TypeToken<CourseBean>() {
                        }.getType());
                        if (courseBean.isSuccess() == true) {
                            Message msg = new Message();
                            msg.what = 4;
                            myHandler.sendMessage(msg);
                        } else {
                            // On failure the body is parsed again as plain JSON to pull out the
                            // exception text, which goes with message 2 as obj.
                            CoursePareJson(Courseresult);
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = CourseException;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        //未知错误
                        Message msg = new Message();
                        msg.what = 6;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 教练详情
     */
    private void getTeacherData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://api.app.example/api/send_message?msg_handler=CoachMsgHdr&opt_type=p_show_detail&coachId=" + coachId;
                LogUtil.e(TAG, "TeacherDetails" + url);
                result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, "TeacherDetails==" + result);
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws if a key is missing, and so does getJSONObject
                            // below; the catch then forces success to "false", so message 2 is
                            // sent.
                            success = jsonObject.getString("success");
                            exception = jsonObject.getString("exception");
                            JSONObject object = jsonObject.getJSONObject("object");

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // CoachDeserialiser converts the "object" part of the response into
                            // TeacherBean.
                            gsonBuilder.registerTypeAdapter(TeacherBean.class, new CoachDeserialiser());

                            Gson gson = gsonBuilder.create();
                            teacherBean = gson.fromJson(object.toString(), new TypeToken<TeacherBean>() {
                            }.getType());
                            LogUtil.e(TAG, "TeacherDetails=" + teacherBean.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            success = "false";
                        }
                        // Message 1 carries no data; the handler reads teacherBean from the field.
                        if (success.equals("true")) {
                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                        } else {
                            //没有获取到数据
                            Message msg = new Message();
                            msg.what = 2;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        //未知错误
                        Message msg = new Message();
                        msg.what = 6;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    //说明网络有问题！
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Fills CourseSuccess and CourseException from a raw response. If parsing fails they keep
     * their earlier values, which are null on the first call, so case 2 then falls back to the
     * detail exception text.
     */
    private void CoursePareJson(String result) {
        try {
            CourseObject = new JSONObject(result);
            CourseSuccess = CourseObject.getString("success");
            LogUtil.e("CourseSuccess", CourseSuccess);
            CourseException = CourseObject.getString("exception");
            LogUtil.e("CourseException", CourseException);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void init() {


        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title_name);
        age = (TextView) findViewById(R.id.age);
        Sex = (TextView) findViewById(R.id.sex);
        school_age = (TextView) findViewById(R.id.school_age);
        Address = (TextView) findViewById(R.id.address);
        Tel = (TextView) findViewById(R.id.tel);
        Ballname = (TextView) findViewById(R.id.BallName);
        title.setText(R.string.teacher_details);
        teacherImg = (CircleImageView) findViewById(R.id.imageLogo);
        teachername = (TextView) findViewById(R.id.teachername);
        SelfIntro = (TextView) findViewById(R.id.Self_introduction);
        back.setOnClickListener(this);
        String name = Thread.currentThread().getName();
        LogUtil.i("www", "main==" + name);
        tagListView = (TagListView) findViewById(R.id.label);

        courseList = (RecyclerView) findViewById(R.id.course_list);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        courseList.setLayoutManager(layout);
        // With nested scrolling off, scrolling over the list is not passed on to a
        // nested-scrolling parent.
        courseList.setNestedScrollingEnabled(false);
        // The adapter keeps courseDataList, so rows added later appear after notifyDataSetChanged.
        courseAdapter = new CourseAdapter(courseDataList);
        courseList.setAdapter(courseAdapter);


    }


    /**
     * Created on the main thread and so bound to its looper. Codes: 1 details ready, 2 server
     * refused (obj may hold course error text), 4 courses ready, 5 network failure text returned,
     * 6 empty response.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // The name is set only when non-empty, so the layout's text stays otherwise;
                    // the other fields are set even when null.
                    if (!TextUtils.isEmpty(teacherBean.getName())) {
                        teachername.setText(teacherBean.getName());
                        LogUtil.e(TAG, "姓名" + teacherBean.getName());
                    }
                    Sex.setText(teacherBean.getSex_Name());
                    LogUtil.e(TAG, "姓名" + teacherBean.getSex_Name());
                    // Years of teaching get the 年 unit appended; for example, 5 becomes 5年.
                    school_age.setText(teacherBean.getCoachYears() + "年");//教龄
                    Address.setText(teacherBean.getAddress());
                    Tel.setText(teacherBean.getMobilePhone());
                    Ballname.setText(teacherBean.getMediumId_Name());//主修球种
                    SelfIntro.setText(teacherBean.getSelfIntro());
                    // The small picture path is appended to the API host; a failed load shows
                    // default_icon.
                    Picasso.with(TeacherDetailsActivity.this)
                            .load("http://api.app.example/" + teacherBean.getSmallPic())
                            .error(R.mipmap.default_icon)
                            .into(teacherImg);
                    break;
                case 2:
                    //没有获取到数据
                    Toast.makeText(TeacherDetailsActivity.this, msg.obj != null ? (String) msg.obj : exception, Toast.LENGTH_SHORT).show();
                    LogUtil.e("教练详情", "网络错误！！！！！！！");
                    break;
                case 4:
                    getTeacherCourse();
                    break;
                case 5:
                    Toast.makeText(TeacherDetailsActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(TeacherDetailsActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
            }

        }

        ;
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

//教练课程

    private void getTeacherCourse() {
        // Copies the id, name and price of each course into CourseData rows. A null object or an
        // empty list leaves the list unchanged, and the adapter is not notified.
        if (null != courseBean.getObject()) {
            List<CourseBean.DataBody.DataBody2> courseList = courseBean.getObject().getCourseList();

            if (null != courseList && courseList.size() > 0) {

                for (int i = 0; i < courseList.size(); i++) {
                    int courseId = courseList.get(i).getCourseId();
                    LogUtil.e("TeacherDetailsActivity", "courseId=" + courseId);
                    String name = courseList.get(i).getName();
                    LogUtil.e("TeacherDetailsActivity", "name=" + name);
                    String price = courseList.get(i).getPrice();
                    LogUtil.e("TeacherDetailsActivity", "price=" + price);
                    CourseData courseData = new CourseData();
                    courseData.setCourseId(courseId);
                    courseData.setName(name);
                    courseData.setPrice(price);
                    // Rows are appended, not replaced; with one request per onCreate, the list is
                    // filled once.
                    courseDataList.add(courseData);
                }
                courseAdapter.notifyDataSetChanged();
            }
        }

    }

    private void getTeacherDetailData() {
        Message msg = new Message();
        msg.what = 3;
        myHandler.sendMessage(msg);
    }


    /**
     * 将按下和移动事件同时分发给课程列表
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down and move events are also handed straight to courseList and then dispatched as usual
        // by super, so the list gets them even when the touch starts outside it. All other actions
        // go only the normal way.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下
                LogUtil.e(TAG, "ACTION_DOWN");
                courseList.dispatchTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动
                LogUtil.e(TAG, "ACTION_MOVE");
                courseList.dispatchTouchEvent(ev);
                break;

            default:
                break;
        }

        // The return value comes from the normal dispatch, not from the list.
        return super.dispatchTouchEvent(ev);
    }


}
