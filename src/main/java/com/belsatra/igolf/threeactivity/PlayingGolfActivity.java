/*
 * Builds the screen where a player picks a course and a tee time, sees a four-player list and can
 * go on to scoring. initData fills playersList with four placeholder players and starts an
 * asynchronous request that fills stadiumList. The course dialog reads stadiumList both to fill
 * its wheel and to map the chosen name back to an id, so a dialog opened before the response
 * arrives has nothing to show. The date/time dialog first seeds the selection fields from the
 * current clock, the picker listeners then overwrite them, and its OK button compares them with
 * that snapshot before writing the result to dateTime and ordetTime.
 */
package com.belsatra.igolf.threeactivity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Bean.StadiumBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.threeadapter.PlayersAddOrDelcetAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.DatePicker;
import com.belsatra.igolf.view.TimePicker;
import com.belsatra.igolf.view.WheelView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

public class PlayingGolfActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PlayingGolfActivity";
    //选择球场
    private RelativeLayout chooseStadiumLayout;
    private RelativeLayout choosePlayTimeLayout;
    /**
     * Buttons of the course dialog; they are looked up again each time that dialog opens.
     */
    private TextView cancel, sure;

    //主界面元素
    private TextView stadium_name, dateTime;
    private TextView startScore;
    private TextView frontA, frontB, frontC, laterA, laterB, laterC;

    //主界面球员列表
    private RecyclerView plsyerRecyclerView;
    private PlayersAddOrDelcetAdapter playersAddOrDelcetAdapter;
    /**
     * The adapter keeps this same list object, so initData refills it in place rather than
     * replacing it.
     */
    private List<Dynamic> playersList = new ArrayList<>();
    /**
     * Filled by the getStadiumList callback and read by ShowStadiumWindow.
     */
    private List<StadiumBean> stadiumList = new ArrayList<>();
    //选择日期时间dialog
    private TextView tv_ok, tv_cancel;
    private DatePicker dp_test;
    private TimePicker tp_test;
    private String stadiumName;
    /**
     * Id of the last course whose name matched the wheel choice; it keeps its old value (0 at
     * first) if no name matches.
     */
    private int stadiumId;
    //选择球场的滚轮
    private WheelView mViewVenues;
    private Calendar calendar;
    private String selectDate;
    private String selectTime;
    /**
     * formateDate and formateTime hold the dash and colon forms that make up ordetTime, while
     * selectDate and selectTime hold the Chinese display text.
     */
    private String formateDate;
    private String formateTime;
    /**
     * current* fields are a snapshot of the clock taken when the date/time dialog opens; select*
     * fields follow the pickers, and the OK button compares the two sets.
     */
    private int currentDay;
    private int currentHour;
    private int currentMinute;
    private int selectHour;
    private int selectMinute;
    private int selectDay;
    private String ordetTime;

    //选择球员界面中图像及按钮
    private CircleImageView userHead1, userHead2, userHead3, userHead4;
    private ImageView delectUser1, delectUser2, delectUser3, delectUser4;


    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("选择球场");
    }

    @Override
    protected void initView() {
        calendar = Calendar.getInstance();
        chooseStadiumLayout = (RelativeLayout) findViewById(R.id.choose_stadium);
        choosePlayTimeLayout = (RelativeLayout) findViewById(R.id.choose_time);
        startScore = (TextView) findViewById(R.id.score);
        frontA = (TextView) findViewById(R.id.front_A);
        frontB = (TextView) findViewById(R.id.front_B);
        frontC = (TextView) findViewById(R.id.front_C);
        laterA = (TextView) findViewById(R.id.later_A);
        laterB = (TextView) findViewById(R.id.later_B);
        laterC = (TextView) findViewById(R.id.later_C);
        stadium_name = (TextView) findViewById(R.id.stadium_name);
        dateTime = (TextView) findViewById(R.id.date_time);
        plsyerRecyclerView = (RecyclerView) findViewById(R.id.players_list);
        plsyerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is given the playersList reference, so later changes to that list only need
        // a notify call.
        playersAddOrDelcetAdapter = new PlayersAddOrDelcetAdapter(playersList, false);
        plsyerRecyclerView.setAdapter(playersAddOrDelcetAdapter);

        chooseStadiumLayout.setOnClickListener(this);
        choosePlayTimeLayout.setOnClickListener(this);
        frontA.setOnClickListener(this);
        frontB.setOnClickListener(this);
        frontC.setOnClickListener(this);
        laterA.setOnClickListener(this);
        laterB.setOnClickListener(this);
        laterC.setOnClickListener(this);
        startScore.setOnClickListener(this);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        //设置球员列表
        playersList.clear();
        // Four entries: indices 0 and 2 get golfPic2 with approve true, and indices 1 and 3 get
        // golfPic with approve false.
        for (int i = 0; i < 4; i++) {
            Dynamic dynamic = new Dynamic();
            if (i % 2 == 0) {
                dynamic.setUserImage(ExampleApplication.golfPic2);
                dynamic.setApprove(true);
            } else {
                dynamic.setUserImage(ExampleApplication.golfPic);
                dynamic.setApprove(false);
            }
            playersList.add(dynamic);
        }
        playersAddOrDelcetAdapter.notifyDataSetChanged();
        //获取球场列表
        stadiumList.clear();
        getStadiumList();

    }

    private void getStadiumList() {
        // The request runs on the io scheduler and the callback runs on the main thread, so
        // stadiumList is only changed on the UI thread.
        Observable<Response<List<StadiumBean>>> observable = ExampleApplication.rxJavaInterface.getStadiumList();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<StadiumBean>>() {
                    @Override
                    protected void doOnNext(List<StadiumBean> stadiumBeans) {
                        // An empty response leaves stadiumList as it is, and doNoHasData does
                        // nothing either.
                        if (stadiumBeans.size() > 0) {
                            stadiumList.addAll(stadiumBeans);
                        }
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.play_golf_main;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_stadium:
                ShowStadiumWindow();
                break;
            case R.id.choose_time:
                chooseDateAndTime();
                break;
            case R.id.score://记分
                Intent scoreIntent = new Intent(this, ScoreDetailActivity.class);
                startActivity(scoreIntent);
                break;
        }
    }

    //选择球场
    private void ShowStadiumWindow() {
        final Dialog dialog = Utils.CreateAlertDialog(this, "1.0");
        Window window = dialog.getWindow();
        window.setContentView(R.layout.venues_list_view);

        mViewVenues = (WheelView) window.findViewById(R.id.id_venues);
        cancel = (TextView) window.findViewById(R.id.choose_cancel);
        sure = (TextView) window.findViewById(R.id.choose_sure);

        // Wheel items are course names in stadiumList order, and index 0 is centred by default.
        for (int i = 0; i < stadiumList.size(); i++) {
            mViewVenues.addData(stadiumList.get(i).getName());
        }
        mViewVenues.setCenterItem(0);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the centre item is null, the dialog closes and stadiumName is not shown or
                // looked up.
                stadiumName = (String) mViewVenues.getCenterItem();
                if (stadiumName == null) {
                    dialog.dismiss();
                    return;
                }
                stadium_name.setText(stadiumName);
                LogUtil.i(TAG, "球场名字：" + stadiumName);
                // The loop does not stop at a match, so if two courses share a name the id of the
                // later one wins.
                for (int i = 0; i < stadiumList.size(); i++) {
                    if (stadiumName.equals(stadiumList.get(i).getName())) {
                        stadiumId = stadiumList.get(i).getId();
                    }
                }
                dialog.dismiss();
            }
        });
    }

    //选择日期和时间
    private void chooseDateAndTime() {
        // 创建Dialog并设置样式主题
        final Dialog alertDialog = new Dialog(this, R.style.AlertDialog);
        // The dialog is shown before its window size and content are set.
        alertDialog.show();

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // 95% of the display width; for example, a 1080-pixel-wide display gives a 1026-pixel
        // dialog.
        p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
        alertDialog.getWindow().setAttributes(p); // 设置生效

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.date_tiem_choose);
        tp_test = (TimePicker) window.findViewById(R.id.tp_test);


        //初始化当前时间
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1 in both the display and the dash form.
        selectDate = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1)
                + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + DatePicker.getDayOfWeekCN(calendar.get(Calendar.DAY_OF_WEEK));
        formateDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1)
                + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        LogUtil.d(TAG, calendar.get(Calendar.MONTH) + 1 + "ddd");
        // The snapshot and the selection get the same values, so pressing OK without moving a
        // picker passes the past-time check: the hours are equal and the minutes are not smaller.
        currentDay = selectDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentMinute = selectMinute = calendar.get(Calendar.MINUTE);
        currentHour = selectHour = calendar.get(Calendar.HOUR_OF_DAY);
        // Minutes below 10 are padded and hours are not; for example, 9 and 5 give "9点05分" and
        // "9:05".
        selectTime = currentHour + "点" + (currentMinute < 10 ? "0" + currentMinute : currentMinute) + "分";
        formateTime = currentHour + ":" + (currentMinute < 10 ? "0" + currentMinute : currentMinute);
        // ordetTime is overwritten here as soon as the dialog opens, so after Cancel it holds the
        // time the dialog was opened, not the last confirmed one.
        ordetTime = formateDate + " " + formateTime;
        LogUtil.i(TAG, ordetTime);

        dp_test = (DatePicker) window.findViewById(R.id.dp_test);
        tv_ok = (TextView) window.findViewById(R.id.tv_ok);
        tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        dp_test.setOnChangeListener(dp_onchanghelistener);
        tp_test.setOnChangeListener(tp_onchanghelistener);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The time is checked only when the picked day of month equals the day at opening;
                // for example, opened at 14:30, 14:20 shows the toast and keeps the dialog open,
                // while 14:30 is accepted.
                if (selectDay == currentDay) {
                    if (selectHour < currentHour) {
                        Toast.makeText(getApplicationContext(), "不能选择过去的时间\n        请重新选择", Toast.LENGTH_SHORT).show();
                    } else if (selectHour == currentHour && selectMinute < currentMinute) {
                        Toast.makeText(getApplicationContext(), "不能选择过去的时间\n        请重新选择", Toast.LENGTH_SHORT).show();
                    } else {
                        dateTime.setText(selectDate + selectTime);
                        ordetTime = formateDate + " " + formateTime;
                        LogUtil.i(TAG, ordetTime);
                        alertDialog.dismiss();
                    }
                } else {
                    dateTime.setText(selectDate + selectTime);
                    ordetTime = formateDate + " " + formateTime;
                    LogUtil.i(TAG, ordetTime);
                    alertDialog.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });

    }


    //日历变动时触发
    DatePicker.OnChangeListener dp_onchanghelistener = new DatePicker.OnChangeListener() {
        @Override
        public void onChange(int year, int month, int day, int day_of_week) {
            selectDay = day;
            selectDate = year + "年" + month + "月" + day + "日" + DatePicker.getDayOfWeekCN(day_of_week);
            formateDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + day;
        }
    };

    //时间变动时触发
    TimePicker.OnChangeListener tp_onchanghelistener = new TimePicker.OnChangeListener() {
        @Override
        public void onChange(int hour, int minute) {
            selectTime = hour + "点" + (minute < 10 ? "0" + minute : minute) + "分";
            formateTime = hour + ":" + (minute < 10 ? "0" + minute : minute);
            selectHour = hour;
            selectMinute = minute;
        }
    };
}
