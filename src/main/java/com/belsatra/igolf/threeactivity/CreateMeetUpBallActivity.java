/*
 * Runs a form for publishing a golf meet-up: the user picks a stadium from a list fetched at
 * start, a date with an optional time, and a pay way, and types a message of at most 50
 * characters. The stadium list is loaded on an io thread and appended to stadiumList on the main
 * thread; the stadium dialog reads that list each time it opens, so it is empty if opened before
 * the response arrives. The date and time listeners keep two string pairs: display text
 * (selectDate/selectTime) and request text (formateDate/formateTime). At submit the request pair
 * is joined into ordetTime. The pay choice reaches mPayType through a Handler message, and a
 * successful post broadcasts an UpdateEvent and closes the screen.
 */
package com.belsatra.igolf.threeactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.belsatra.igolf.Bean.StadiumBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.MaxLengthWatcher;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.DatePicker;
import com.belsatra.igolf.view.TimePicker;
import com.belsatra.igolf.view.WheelView;
import com.tencent.stat.StatService;
import com.wx.wheelview.adapter.ArrayWheelAdapter;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import retrofit2.Response;

public class CreateMeetUpBallActivity extends BaseTextActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{
    private static final String TAG = "CreateMeetUpBallActivity";
    private LinearLayout Rl_all;
    private TextView tv_cancel;
    private TextView tv_ok;
    private RelativeLayout chooseBall,chooseTime,choosePayWay;
    private Switch timeSwitch;
    /**
     * isAllDay and mAllDay are kept opposite: true pairs with mAllDay 0 and false with 1; only
     * mAllDay is sent in the request.
     */
    private boolean isAllDay=false;
    private EditText editText;
    private TextView accordingBall,accordingDate,accordingPay,limitedNumber;
    private TimePicker tp_test;
    private DatePicker dp_test;
    private Calendar calendar;
    private WheelView mViewVenues;
    private String choose_way;
    private TextView sure,cancel;
    private Date orderData;
    private String ordetTime;
    private int mPayType=0,mAllDay=1;
    /**
     * Raw list of pay-way labels, filled in initView; its index order lines up with the mPayType
     * values set in myHandler.
     */
    private List list=new ArrayList();
    /**
     * Set only when the stadium dialog's confirm finds a name match, so it stays 0 until then; the
     * submit check looks at the label text, not at this id.
     */
    private int stadiumId;
    private String selectDate,selectTime;//wheelview返回的选择时间
    private String formateDate,formateTime;//post时用到的正确时间格式
    private String stadiumName;
    private List<StadiumBean> stadiumList=new ArrayList<>();

    @Override
    protected void setTitleName( TextView leftText, TextView name, TextView titleName) {
        leftText.setText( "取消");

        name.setText("发布约球信息");
        titleName.setText("发布");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

        // Cleared before the fetch so a repeated initData does not add the same stadiums twice.
        stadiumList.clear();
        getStadiumList();

    }
    /**
     * Subscribes on the io scheduler and observes on the main thread, so stadiumList is changed on
     * the same thread that ShowStadiumWindow reads it from; an empty response leaves the list as
     * it was.
     */
    private void getStadiumList(){
        Observable<Response<List<StadiumBean>>> observable= ExampleApplication.rxJavaInterface.getStadiumList();
        observable.subscribeOn( Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread())
                .subscribe( new RxJavaObserver<List<StadiumBean>>() {
                    @Override
                    protected void doNoHasData() {

                    }

                    @Override
                    protected void doOnNext(List<StadiumBean> stadiumBeans) {
                        if (stadiumBeans.size()>0){
                            stadiumList.addAll(stadiumBeans);
                        }


                    }
                });


    }

    @Override
    protected void initView() {
        calendar = Calendar.getInstance();
        Rl_all = (LinearLayout) findViewById(R.id.rl_all);
        limitedNumber=findViewById( R.id.limited_number );

        chooseBall=findViewById( R.id.ball_layout );
        chooseTime=findViewById( R.id.time_layout );
        choosePayWay=findViewById( R.id.pay_layout );

        timeSwitch=findViewById( R.id.allday_switch );
        editText=findViewById( R.id.editText1 );
        accordingBall=findViewById( R.id.according_ball );
        accordingDate=findViewById( R.id.according_time );
        accordingPay=findViewById( R.id.according_pay );
        // isAllDay still holds its field default of false here, so the branch below always sets
        // mAllDay to 1; after that, onCheckedChanged keeps the two in step.
        timeSwitch.setChecked( false);
        editText.addTextChangedListener(new MaxLengthWatcher( 50,editText,limitedNumber ));

        timeSwitch.setOnCheckedChangeListener( this );
        rightText.setOnClickListener( this );
        chooseBall.setOnClickListener( this );
        chooseTime.setOnClickListener( this );
        choosePayWay.setOnClickListener( this );
        if (isAllDay){
            mAllDay=0;
        }else {
            mAllDay=1;
        }
        // myHandler compares the chosen label with R.string.aa_pay and R.string.i_pay, so these
        // literals must match those resources or a pick leaves the pay type unchanged.
        list.add("AA付款");//0
        list.add("我买单");//1
    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.create_ball_main;
    }

    /**
     * Flips both all-day flags and, once a date has been picked, redraws the label with or without
     * the time; selectDate and selectTime are seeded together in chooseDateAndTime, so both are
     * set whenever selectDate is.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            isAllDay=true;
            mAllDay=0;
            if (selectDate!=null){
                accordingDate.setText( ""+selectDate );
            }
        }else {
            isAllDay=false;
            mAllDay=1;
            if (selectDate!=null){
                accordingDate.setText( selectDate+selectTime );
            }
        }
        // Rebuilt here, but the submit branch joins the same two strings again, so the value sent
        // always reflects the latest picker state.
        ordetTime=formateDate+" "+formateTime;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ball_layout:
                ShowStadiumWindow();
                break;
            case R.id.time_layout:
                chooseDateAndTime(isAllDay);

                break;
            case R.id.pay_layout:
                chooseWay();

                break;
            // Submit: the ball and date labels are compared with their placeholder strings, and
            // the message must not be empty after trimming; any failed check shows a toast and
            // returns before anything is posted.
            case R.id.right_text:
                if (accordingBall.getText().equals( getString(R.string.choose_ball) )){
                    TextViewUtil.MyToaest(CreateMeetUpBallActivity.this, getString(R.string.input_ball_name));
                    return;
                }
                if (accordingDate.getText().equals( getString(R.string.select_time) )){
                    TextViewUtil.MyToaest(CreateMeetUpBallActivity.this, getString(R.string.select_time));
                    return;
                }
                if (TextUtils.isEmpty( editText.getText().toString().trim() )){
                    TextViewUtil.MyToaest(CreateMeetUpBallActivity.this,"宣言不能为空");
                    return;
                }
                StatService.trackCustomKVEvent(CreateMeetUpBallActivity.this,"d_together_play",new Properties());
                String mBallName = accordingBall.getText().toString();
                String mDate = accordingDate.getText().toString();
                String message = editText.getText().toString().trim();
                // Joins the request strings, e.g. formateDate "…-03-7" with formateTime "9:05:00";
                // the month and minute are zero-padded but the day and hour are not.
                ordetTime=formateDate+" "+formateTime;

                PostInfo( mBallName, ordetTime, mAllDay, message, mPayType );
                break;
            default:
                break;
        }
    }


    /**
     * Loads stadium names into the wheel in list order and centres the first. On confirm, a null
     * centre item or an empty list just closes the dialog. Otherwise the label is set and
     * stadiumId is found by name; with duplicate names the id of the last match wins.
     */
    private void ShowStadiumWindow(){
        Dialog dialog=Utils.CreateAlertDialog(CreateMeetUpBallActivity.this,"1.0");
        Window window=dialog.getWindow();
        window.setContentView(R.layout.venues_list_view);
        mViewVenues=(WheelView)window.findViewById(R.id.id_venues);
        cancel=(TextView)window.findViewById(R.id.choose_cancel);
        sure=(TextView)window.findViewById(R.id.choose_sure);
        for (int i=0;i<stadiumList.size();i++){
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
                stadiumName= (String) mViewVenues.getCenterItem();
                if (stadiumName==null || stadiumList.isEmpty()){
                    dialog.dismiss();
                    return;
                }
                accordingBall.setText(stadiumName);
                LogUtil.i(TAG,"球场名字："+stadiumName);
                for (int i=0;i<stadiumList.size();i++){
                    if (stadiumName.equals(stadiumList.get(i).getName())){
                        stadiumId=stadiumList.get(i).getId();
                    }
                }
                dialog.dismiss();
            }
        });
    }
    /**
     * Sends stadiumId, the joined time, the constant "3", the all-day flag, the message and the
     * pay type; mBallName is passed in but does not go into the request.
     */
    private void PostInfo(String mBallName, String ordetTime, int alldayType, String message, int mPayType) {
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.postMeetUpInfo(stadiumId, ordetTime, "3", alldayType, message, mPayType);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doNoHasData() {

                    }

                    @Override
                    protected void doOnNext(String s) {
                        LogUtil.i(TAG, "200：返回结果 " + s);
                        // A non-empty body without a conversion error counts as success: other
                        // screens get an update event and this form closes.
                        if (!TextUtils.isEmpty(s) && !s.contains("Failed to convert value of")) {
                            TextViewUtil.MyToaest(CreateMeetUpBallActivity.this, "发布约球成功！");
                            EventBus.getDefault().post(new UpdateEvent("10"));
                            finish();
                        } else {
                            TextViewUtil.MyToaest(CreateMeetUpBallActivity.this, "请重新确认填写内容！");
                        }

                    }
                });


    }




    /**
     * 约球时间选择弹出框
     * @param isAllDay
     */
    private void chooseDateAndTime(boolean isAllDay) {
        // The dialog is shown before its width is set to 95% of the display width (e.g. 1080 px
        // gives 1026), and only then gets its content view.
        Dialog alertDialog = new Dialog(CreateMeetUpBallActivity.this, R.style.AlertDialog);
        alertDialog.show();

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
        alertDialog.getWindow().setAttributes(p); // 设置生效

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.date_tiem_choose);
        tp_test = (TimePicker) window.findViewById(R.id.tp_test) ;
        dp_test = (DatePicker) window.findViewById(R.id.dp_test);
        tv_ok = (TextView) window.findViewById(R.id.tv_ok);
        tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        dp_test.setOnChangeListener(dp_onchanghelistener);
        tp_test.setOnChangeListener(tp_onchanghelistener);
        // In all-day mode the time picker is hidden, but the seeded or picked formateTime still
        // takes part in the expiry check.
        if (isAllDay){
            tp_test.setVisibility(View.GONE);
        }else{
            tp_test.setVisibility(View.VISIBLE);
        }
        // Seeds all four strings from the current time on every open. If neither picker listener
        // fires, confirming compares the current minute with now, which is not later, so the
        // expiry toast is shown.
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int min = calendar.get(Calendar.MINUTE);
        formateDate=calendar.get(Calendar.YEAR)+"-"+(month < 10 ? "0" + month : month)+"-"+calendar.get(Calendar.DATE);
        selectDate=calendar.get(Calendar.YEAR) + "年" + month + "月" + calendar.get(Calendar.DATE) + "日" + DatePicker.getDayOfWeekCN(calendar.get(Calendar.DAY_OF_WEEK));
        formateTime=calendar.get(Calendar.HOUR_OF_DAY)+":"+(min < 10 ? "0" + min : min)+":00";
        selectTime=calendar.get(Calendar.HOUR_OF_DAY)+"点"+(min < 10 ? "0" + min : min)+"分";
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String ordetime=formateDate+" "+ formateTime;
                // Only an instant later than now is accepted; the label then shows the display
                // strings, with the date alone in all-day mode.
                if (setContrastTime(ordetime)){
                    if (!isAllDay) {
                        accordingDate.setText(selectDate+selectTime);

                    } else {
                        accordingDate.setText(selectDate+"");

                    }
                    alertDialog.dismiss();
                }else {
                    ToastUtil.showShortToast(CreateMeetUpBallActivity.this,"您选择的时间已过期，请重新选择！");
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

    /**
     * 判断选择的时间和当前时间对比是否过期
     * @param oldetime
     * @return
     */
    private boolean setContrastTime(String oldetime) {
        boolean timetag=false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date1 = dateFormat.parse(oldetime);
            Date date2 = new Date(System.currentTimeMillis());
            if (date1.getTime()  > date2.getTime()) {
                timetag= true;
            }else {
                timetag= false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timetag;
    }




    // 时间监听事件
     DatePicker.OnChangeListener dp_onchanghelistener = new DatePicker.OnChangeListener() {
        @Override
        public void onChange(int year, int month, int day, int day_of_week) {
            // Updates the display and request date together, so the label and the posted value
            // come from the same pick.
            selectDate=year+"年"+month+"月"+day+"日"+DatePicker.getDayOfWeekCN(day_of_week);
            formateDate=year+"-"+(month < 10 ? "0" + month : month)+"-"+day;
        }
    };

    // 时间监听事件
     TimePicker.OnChangeListener tp_onchanghelistener = new TimePicker.OnChangeListener() {
        @Override
        public void onChange(int h, int m) {
            // Example: h=9, m=5 gives "9点05分" for display and "9:05:00" for the request.
            selectTime=h+"点"+(m < 10 ? "0" + m : m)+"分";
            formateTime=h+":"+ (m < 10 ? "0" + m : m)+":00";


        }
    };

    /**
     * Shows the pay labels in a three-row wheel; each selection stores its label in choose_way,
     * and OK sends message 1 to myHandler, which applies the choice.
     */
    private void chooseWay(){

        View outerView =LayoutInflater.from(this).inflate( R.layout.wheelview_sex, null);
        com.wx.wheelview.widget.WheelView wv = (com.wx.wheelview.widget.WheelView) outerView.findViewById(R.id.wheel_sex);
        wv.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wv.setWheelClickable(true);
        wv.setWheelSize(3);
        wv.setWheelData(list);  // 数据集合
        wv.setSkin(com.wx.wheelview.widget.WheelView.Skin.Holo);
        wv.setExtraText(null,R.color.text_color,R.dimen.dp_14,R.dimen.dp_1);

        wv.setOnWheelItemClickListener(new com.wx.wheelview.widget.WheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                String name=list.get(position).toString();
            }
        });
        wv.setOnWheelItemSelectedListener(new com.wx.wheelview.widget.WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                choose_way=list.get(position).toString();
            }
        });


        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_pay_way)
                .setView(outerView)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {

                        Message msg=new Message();
                        msg.what=1;
                        myHandler.sendMessage( msg );
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }
    /**
     * Created with no looper argument during activity construction, so it handles messages on the
     * main thread. Message 1 maps the chosen label to the pay text and mPayType, and a label that
     * matches neither resource changes nothing.
     */
    private Handler myHandler = new android.os.Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {


                case 1:
                    if (choose_way.equals( getString(R.string.aa_pay) )){
                        accordingPay.setText( R.string.aa_pay );
                        mPayType=0;
                    }else if (choose_way.equals( getString(R.string.i_pay) )){
                        accordingPay.setText( R.string.i_pay );
                        mPayType=1;
                    }


                    break;

                default:
                    break;
            }
        };
    };

}
