/*
 * Shows another user's personal space. onCreate reads the publisher id from the launching intent
 * and fetches that user's profile on a worker thread. The result fills the avatar, the name and
 * three counts, and sets up a three-tab pager for coaches or a two-tab pager for other users.
 * Worker threads never touch views; they post numbered messages to myHandler, which reacts on the
 * main thread. A separate login check loads the viewer's chat account, saves its credentials,
 * starts MsfService and then looks up the publisher's chat username into fireid, which the chat
 * button and the blacklist action both use.
 */
package com.belsatra.igolf.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.FrieidBean;
import com.belsatra.igolf.Bean.IsBlackBean;
import com.belsatra.igolf.Bean.OpenfireBean;
import com.belsatra.igolf.Bean.PullBlackBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.PersonDataActivity;
import com.belsatra.igolf.activity.ReportActivity;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.secondactivity.ChatActivity;
import com.belsatra.igolf.server.BlackPacket;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.CurrenSession;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.PagerSlidingTabStrip;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

import org.jivesoftware.smack.packet.IQ;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人空间
 */
public class UserNameFragmentActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Profile values (smallPic, name, the three counts) are filled by getUserPersonData, success
     * and exception by pareJson, and mUserName and mPassword by getloginData. All of them are
     * written before the handler message that reads them is sent.
     */
    private String smallPic, name, publisherId, fireid, exception, success,
            teachCommunityNum, videoNum, communityNum, myId,
            mUserName, mPassword;
    /**
     * isLogin starts false and is changed only by messages 13 and 14. It decides whether chat and
     * blacklist act directly or send the user to the login screen.
     */
    private boolean isCoach, isLogin;
    private ImageView userImg, back, more, chat_iv;
    private TextView username, quxiutotal, jiaoqiutotal, qiujiaototal;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private PersonCommunityFragment personCommunityFragment;
    private PersonTeachContentFragment personTeachContentFragment;
    private PersonConsultContentFragment personConsultContentFragment;
    /**
     * Holds the whole parsed profile response from pareJson on the worker thread.
     * getUserPersonData reads it again on the main thread after message 1.
     */
    private JSONObject object = null;
    private DisplayMetrics dm;
    private AddBlackReceiver addBlackReceiver;
    private IsBlackBean isblackbean;
    private FrieidBean fireidbean;
    private PullBlackBean pullblackbean;
    private OpenfireBean openfirebean;
    private static final String TAG= "UserNameFragmentActivity";

    /**
     * Screen width in pixels, passed to the item dialog opened by showmess.
     */
    int mWidth;
    /**
     * Created while the activity is built on the main thread, so handleMessage runs there. Codes:
     * 1 profile ok, 2 profile refused by server, 3 render profile, 5 blacklist ok, 6 network
     * failure, 7 blacklist check result, 9 blacklist refused, 10 empty or unparsable response, 11
     * chat name found, 12 chat name lookup failed, 13 and 14 viewer logged in or not.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Parses the nested profile object. On success it posts message 3 to this same
                    // handler, so the views are filled on a later pass of the queue.
                    getUserPersonData();
                    break;
                case 2:
                    // exception is the server's message stored by pareJson. The user is then sent
                    // to the login screen.
                    Toast.makeText(UserNameFragmentActivity.this, exception, Toast.LENGTH_SHORT).show();
                    Intent loginIntent = new Intent(UserNameFragmentActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    break;
                case 3:
                    // The avatar path from the profile is appended to the server base. If loading
                    // fails, the default icon is shown.
                    Picasso.with(UserNameFragmentActivity.this).load("http://appserver.example/"+smallPic).error(R.mipmap.default_icon).into(userImg);
                    quxiutotal.setText(communityNum);
                    jiaoqiutotal.setText(videoNum);
                    qiujiaototal.setText(teachCommunityNum);
                    username.setText(name);
                    // Both adapters share the same cached fragment fields. Coaches get the extra
                    // teaching tab. setTabsValue runs after setViewPager so the styling applies to
                    // the tabs built from the adapter's titles.
                    if (isCoach) {// 教练身份
                        MyPagerAdapter quxiuAdapter = new MyPagerAdapter(getSupportFragmentManager());
                        pager.setAdapter(quxiuAdapter);
                        tabs.setViewPager(pager);
                        setTabsValue();
                    } else {// 普通用户
                        MyPagerAdapter2 quxiuAdapter2 = new MyPagerAdapter2(getSupportFragmentManager());
                        pager.setAdapter(quxiuAdapter2);
                        tabs.setViewPager(pager);
                        setTabsValue();
                    }
                    break;
                case 5:
                    Toast.makeText(UserNameFragmentActivity.this, "拉黑成功！", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(UserNameFragmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    // If the check says the user is already blacklisted, only a warning toast is
                    // shown; otherwise the REST blacklist request in postBlackList is sent.
                    if (isblackbean.getObject().isBlack() == true) {
                        Toast.makeText(UserNameFragmentActivity.this, "此人已在黑名单中，请勿重复添加！", Toast.LENGTH_SHORT).show();
                    } else {
                        postBlackList();
                    }

                    break;
                case 8:
                    Intent Intent1 = new Intent(UserNameFragmentActivity.this, LoginActivity.class);
                    startActivity(Intent1);
                    Toast.makeText(UserNameFragmentActivity.this, isblackbean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    Toast.makeText(UserNameFragmentActivity.this, pullblackbean.getException(), Toast.LENGTH_SHORT).show();
                    break;

                case 10:
                    Toast.makeText(UserNameFragmentActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    // Until this message arrives, fireid is null. The chat button and IsBlack then
                    // pass that null along.
                    fireid = fireidbean.getObject().getUsername();

                    break;
                case 12:
                    Toast.makeText(UserNameFragmentActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                case 13:
                    // getloginData must run first: it copies mUserName and mPassword out of
                    // openfirebean and starts MsfService. Only then is the publisher's chat name
                    // requested.
                    isLogin = true;
                    getloginData();
                    LogUtil.e(TAG, "yId======" + myId);
                    getopenfireData(publisherId);
                    break;

                case 14:
                    isLogin = false;
                    break;

            }
        }
    };
    /**
     * The labels compared here must match, character for character, the ones showmess passes to
     * the dialog. Reporting hands the publisher id to ReportActivity as "puid".
     */
    private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {
        public void getSelectedItem(String content) {
            if (content.equals("举报")) {
                Intent report = new Intent();
                report.setClass(UserNameFragmentActivity.this, ReportActivity.class);
                report.putExtra("puid",publisherId);
                startActivity(report);
            } else if (content.equals("黑名单")) {
                IsBlack();

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.username_content);
        // This local dm is used only to read the width. The dm field used by setTabsValue is set
        // in init.
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
         mWidth = dm.widthPixels;
        // Offline, neither the profile nor the login state is requested, so the page keeps its
        // empty layout and isLogin stays false.
        if (Utils.isNetworkConnected(this)) {
            getdata();
            getLoginState();
        } else {
            Toast.makeText(this, R.string.check_network, Toast.LENGTH_SHORT).show();

        }
        // init runs after the requests start. This is still in time, because handler messages are
        // processed only after onCreate returns on the main thread.
        init();
        // 注册广播
        addBlackReceiver = new AddBlackReceiver();
        // Registered here and unregistered in onDestroy. The two calls must stay paired or the
        // unregister throws.
        IntentFilter AddBlackFilter = new IntentFilter("com.android.iglof.addblack");
        registerReceiver(addBlackReceiver, AddBlackFilter);

    }
    /**
     * Asks the server for the current viewer's chat account on a pooled worker. Outcomes: success
     * flag true gives 13, false gives 14, an empty body gives 10, and the helper's network-failure
     * text gives 6. onActivityResult calls this again after a return from login.
     */
    private void getLoginState() {

        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {

            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();

                String url = "http://appserver.example/api/send_message?msg_handler=PlayerMsgHdr&opt_type=m_get_openfireuser";

                LogUtil.e(TAG, "url===" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                // The network-failure text is checked before emptiness, so that failure is
                // reported as a server error (6) and not as an unknown one (10).
                if (!(result.equals("网络异常"))) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        // openfirebean is written on the worker and read on the main thread by
                        // getloginData. Sending message 13 after the write orders the two.
                        openfirebean = gson.fromJson(result, new TypeToken<OpenfireBean>() {
                        }.getType());

                        if (openfirebean.isSuccess() == true) {
                            Message msg = new Message();
                            msg.what = 13;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 14;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 10;
                        myHandler.sendMessage(msg);

                    }

                } else {

                    Message msg = new Message();
                    msg.what = 6;
                    myHandler.sendMessage(msg);

                }

            }
        });
    }

    /**
     * Must run before getUserData, because the profile URL is built from publisherId. A missing
     * "PublisherId" extra leaves it null.
     */
    private void getdata(){
        Intent intent = getIntent();

        publisherId = intent.getStringExtra("PublisherId");
        setPublisherId(publisherId);
        getUserData();
    }
    /**
     * commit writes synchronously, so username, password and myhead are stored in "userdata"
     * before MsfService is started.
     */
    private void getloginData() {

        mPassword = openfirebean.getObject().getOpenfireUser().getPassword();
        mUserName = openfirebean.getObject().getOpenfireUser().getUsername();

        String myhead = openfirebean.getObject().getOpenfireUser().getSmallPic();
        SharedPreferences sharedPreferences = getSharedPreferences("userdata",
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("username", mUserName);
        editor.putString("password", mPassword);
        editor.putString("myhead", myhead);
        editor.commit();
        Intent intent = new Intent(this, MsfService.class);
        startService(intent);

    }

    /**
     * Maps the publisher's portal id to their chat username. Outcomes: 11 on success, 12 when the
     * server refuses, 10 on an empty body, 6 on network failure.
     */
    private void getopenfireData(final String publisherId) {

        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {

            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();

                String url = "http://appserver.example/api/send_message?msg_handler=PlayerMsgHdr&opt_type=m_get_openfireusername&portalUserId="+publisherId;

                LogUtil.e(TAG, "Friend url===" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, "Friend result===" + result);
                if (!(result.equals("网络异常"))) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        fireidbean = gson.fromJson(result, new TypeToken<FrieidBean>() {
                        }.getType());

                            if (fireidbean.isSuccess() == true) {
                                Message msg = new Message();
                                msg.what = 11;
                                myHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 12;
                                myHandler.sendMessage(msg);
                            }
                    } else {
                        Message msg = new Message();
                        msg.what = 10;
                        myHandler.sendMessage(msg);

                    }

                } else {

                    Message msg = new Message();
                    msg.what = 6;
                    myHandler.sendMessage(msg);

                }

            }
        });
    }

    /**
     * Binds the views and click handlers. It also sets the dm field used for the dip-to-pixel
     * conversions in setTabsValue.
     */
    private void init() {
        back= (ImageView) findViewById(R.id.back);
        more= (ImageView) findViewById(R.id.more);
        userImg= (ImageView) findViewById(R.id.imageLogo);
        chat_iv= (ImageView) findViewById(R.id.chat_iv);
        userImg.setOnClickListener(this);
        chat_iv.setOnClickListener(this);
        LinearLayout main= (LinearLayout) findViewById(R.id.main);
        main.setOnClickListener(this);
        back.setOnClickListener(this);
        more.setOnClickListener(this);
        tabs= (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager= (ViewPager) findViewById(R.id.pager);
        dm= getResources().getDisplayMetrics();
        quxiutotal= (TextView) findViewById(R.id.quxiu_total);
        jiaoqiutotal= (TextView) findViewById(R.id.ball_total);
        qiujiaototal= (TextView) findViewById(R.id.consult_total);
        username= (TextView) findViewById(R.id.title_name);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.chat_iv:
               // Logged in: sets the current session id to the publisher's chat name and opens
               // ChatActivity with their display name, chat id and avatar path. Otherwise it opens
               // login with request code 2, which onActivityResult handles.
               if(isLogin==true){
                   CurrenSession.instance().setId(fireid);
                   Intent mIntent = new Intent();
                   mIntent.putExtra("from", name);
                   mIntent.putExtra("fromid", fireid);
                   mIntent.putExtra("fromhead", smallPic);
                   mIntent.setClass(UserNameFragmentActivity.this, ChatActivity.class);
                   startActivity(mIntent);
               }else {
                   Intent personaData = new Intent(UserNameFragmentActivity.this,
                           LoginActivity.class);
                   startActivityForResult(personaData, 2);
               }
                break;
            case R.id.imageLogo:
                Intent person = new Intent();
                person.putExtra("portalUserId",publisherId);
                person.setClass(this, PersonDataActivity.class);
                startActivity(person);
                break;
            case R.id.main:
                // Tapping the root layout hides the soft keyboard.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // 关闭软键盘
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.more:
               showmess();
                break;
                default:
                    break;

        }
    }
    /**
     * The two labels here are the strings onIllegalListener compares to choose between report and
     * blacklist.
     */
    private void showmess(){
        DialogUtil.showItemSelectDialog(UserNameFragmentActivity.this, mWidth, onIllegalListener, "举报", "黑名单");
    }
    /**
     * Runs on a plain thread. pareJson fills object, success and exception; then one of messages
     * 1, 2, 10 or 6 is posted.
     */
    private void getUserData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://appserver.example/api/send_message?msg_handler=PlayerMsgHdr&opt_type=p_show_detail"+"&puId="+publisherId;
                LogUtil.e(TAG, "个人空间" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, "个人空间内容" + result);
                System.out.println("=========================  "+result);
                if (result.equals("网络异常") == false) {
                    if (!TextUtils.isEmpty(result)) {

                        pareJson(result);
                        System.out.println("=========================  "+result);
                        // success is compared as text. A JSON boolean true read with getString
                        // becomes "true", so {"success":true} gives message 1. If parsing failed,
                        // success keeps its earlier value and message 2 is posted.
                        if ("true".equals(success)) {

                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                        } else {

                            Message msg = new Message();
                            msg.what = 2;
                            myHandler.sendMessage(msg);
                        }



                    } else {
                        Message msg = new Message();
                        msg.what = 10;
                        myHandler.sendMessage(msg);


                    }
                } else {

                    Message msg = new Message();
                    msg.what = 6;
                    myHandler.sendMessage(msg);

                }
            }
        }).start();

    }

    /**
     * Runs on the main thread after message 1. The "object" member is read as text and parsed
     * again. Any missing key throws, which posts 10 and leaves the view unfilled.
     */
    private void getUserPersonData() {
        try {
         JSONObject object2 = new JSONObject(object.getString("object"));
            smallPic = object2.getString("smallPic");
            name = object2.getString("name");
            teachCommunityNum = object2.getString("teachCommunityNum");
            videoNum = object2.getString("videoNum");
            communityNum = object2.getString("communityNum");
            // isCoach decides which pager adapter message 3 installs.
            isCoach = object2.getBoolean("isCoach");
            Message msg = new Message();
            msg.what = 3;
            myHandler.sendMessage(msg);

        } catch (JSONException e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(10);
        }
    }
    /**
     * Needs both isLogin and a non-empty mUserName. It sends an XMPP IQ of type SET with id
     * "addblack" and action "add_black", naming fireid as the target and mUserName at the
     * connection's service as sender. If logged in but mUserName is empty, nothing happens.
     */
    private void IsBlack()
    {    if(isLogin==true){
        if (!TextUtils.isEmpty(mUserName)) {

            BlackPacket blackPacket = new BlackPacket();
            blackPacket.setPacketID("addblack");
            blackPacket.setType(IQ.Type.SET);
            blackPacket.setBlack(fireid);
            // The chat connection is a shared static on the application class. When it is absent,
            // a generic error toast is shown and nothing is sent.
            if (ExampleApplication.xmppConnection!=null){
                blackPacket.setFrom(mUserName+"@" + ExampleApplication.xmppConnection.getServiceName());
                blackPacket.setAction("add_black");
                LogUtil.e(TAG,blackPacket.toXML());
                ExampleApplication.xmppConnection.sendPacket(blackPacket);
            }else {
                Toast.makeText(UserNameFragmentActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
            }

        }}else {
        Intent personaData = new Intent(UserNameFragmentActivity.this,
                LoginActivity.class);
        startActivityForResult(personaData, 2);
    }

    }
    /**
     * Adds the publisher to the server-side blacklist over HTTP. Outcomes: 5 on success, 9 with
     * the server's exception text when refused, 10 on an empty body, 6 on network failure.
     */
    private void postBlackList() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://appserver.example/api/send_message?msg_handler=CommonSnsFriendsMsgHdr&opt_type=m_add_blacklist&puId="+publisherId;

                LogUtil.e(TAG, "黑名单路径==" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, "黑名单路径内容==" + result);
                LogUtil.e("个人空间内容", result);
                System.out.println("=========================  "+result);
                if (result.equals("网络异常") == false) {
                    if (!TextUtils.isEmpty(result)) {

                        Gson gson = new Gson();
                        pullblackbean = gson.fromJson(result, new TypeToken<PullBlackBean>() {
                        }.getType());
                        System.out.println("=========================  "+result);
                        if (pullblackbean.isSuccess() == true) {

                            Message msg = new Message();
                            msg.what = 5;
                            myHandler.sendMessage(msg);
                        } else {

                            Message msg = new Message();
                            msg.what = 9;
                            myHandler.sendMessage(msg);
                        }



                    } else {

                        Message msg = new Message();
                        msg.what = 10;
                        myHandler.sendMessage(msg);


                    }
                } else {

                    Message msg = new Message();
                    msg.what = 6;
                    myHandler.sendMessage(msg);

                }
            }
        }).start();
    }
    /**
     * Three tabs for coach profiles. Each fragment is created once and kept in the activity
     * fields, so later calls return the same instance.
     */
    public  class MyPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = { "趣秀", "教球", "求教" };

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are indexed by position, so the order of titles must match the cases in
            // getItem.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks only for positions 0 to getCount() - 1. Each of those has
            // a case, so null is never returned in practice.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (personCommunityFragment == null) {
                        personCommunityFragment = new PersonCommunityFragment();
                    }
                    fragment = personCommunityFragment;
                    break;
                case 1:
                    if (personTeachContentFragment == null) {
                        personTeachContentFragment = new PersonTeachContentFragment();
                    }
                    fragment = personTeachContentFragment;
                    break;
                case 2:
                    if (personConsultContentFragment == null) {
                        personConsultContentFragment = new PersonConsultContentFragment();
                    }
                    fragment = personConsultContentFragment;
                    break;
            }
            return fragment;
        }

    }
    /**
     * Two tabs for non-coach profiles. Position 1 maps to the consult fragment, which is shared
     * with MyPagerAdapter through the same field.
     */
    public  class MyPagerAdapter2 extends FragmentPagerAdapter {

        private final String[] titles = { "趣秀", "求教" };

        public MyPagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (personCommunityFragment == null) {
                        personCommunityFragment = new PersonCommunityFragment();
                    }
                    fragment = personCommunityFragment;
                    break;
                case 1:
                    if (personConsultContentFragment == null) {
                        personConsultContentFragment = new PersonConsultContentFragment();
                    }
                    fragment = personConsultContentFragment;
                    break;

            }
            return fragment;
        }

    }
    /**
     * The dip values are converted with the display metrics from init. At a density of 3.0, the 1
     * dp underline becomes 3 px and the 2 dp indicator becomes 6 px.
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        tabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) getResources().getDimension(R.dimen.px_28));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(Color.parseColor("#5ac0c7"));
        // The selected title uses the indicator colour. Passing 0 as the tab background removes
        // the pressed background.
        tabs.setSelectedTextColor(Color.parseColor("#5ac0c7"));
        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);
    }

    /**
     * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false, so the
     * device is treated as having no hardware menu key. Any reflection failure is caught and only
     * printed.
     */
    private void setOverflowShowingAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the id that every request URL in this class appends.
     */
    public void setPublisherId(String publisherId){
        this.publisherId=publisherId;
    }
    public String getPublisherId(){
        return publisherId;
    }
    /**
     * "success" is read before "exception". If the response lacks "exception", success is already
     * updated while exception keeps its old value. On a malformed body, all three fields keep
     * their previous values.
     */
    private void pareJson(String result){
        try {
            object = new JSONObject(result);
            success=object.getString("success");
            LogUtil.e("success",success);
            exception=object.getString("exception");
            LogUtil.e("exception",exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 2 is used by both login launches. Only a non-null result intent triggers a new
     * login-state check; a cancelled login leaves isLogin unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if(data!=null){
                   getLoginState();
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(addBlackReceiver);
    }


    // 广播接收者
    class AddBlackReceiver extends BroadcastReceiver {

        /**
         * Shows the same success toast as message 5 when the add-black broadcast arrives.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.android.iglof.addblack")) {
                Toast.makeText(UserNameFragmentActivity.this, "拉黑成功！", Toast
                        .LENGTH_SHORT).show();
            }
        }
    }
}
