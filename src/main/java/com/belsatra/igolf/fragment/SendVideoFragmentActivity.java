/*
 * Hosts a tabbed screen for publishing a video post. It shows two or three tabs depending on
 * whether the signed-in user is a coach, and uploads the post as the type tied to the current tab.
 * On create it fetches the user's profile on a background thread. Results come back as numbered
 * messages to myHandler, which builds the pager, shows toasts, drives the loading dialog or opens
 * LoginActivity. Two local broadcasts toggle the send button, which starts disabled. The path and
 * text to upload live in fields set through public setters and read when the upload task runs.
 */
package com.belsatra.igolf.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.Bean.PersonDataBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.LoadDialog;
import com.belsatra.igolf.view.PagerSlidingTabStrip;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Also the click listener for the back and send buttons. The fields persondatabean, loginBean and
 * regin are shared between the worker tasks, myHandler and onClick.
 */
public class SendVideoFragmentActivity extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = "SendVideoFragmentActivity";
    private PagerSlidingTabStrip tabs;
    private DisplayMetrics dm;
    private ViewPager pager;
    private TextView back, send;

    private MyPagerAdapter sendvideoAdapter;
    private CommunitySendVideoFragment communitySendVideoFragment;
    private TeachSendVideoFragment teachSendVideoFragment;
    private ConsultSendVideoFragment consultSendVideoFragment;

    private List<String> imageList;
    // type:0表示趣秀  type:1表示教练教球  type:2表示求教
    private int type;
    /**
     * Filled by getperson's worker thread from the profile JSON. myHandler and onClick read its
     * coach flag to choose the tabs and the upload type.
     */
    private PersonDataBean persondatabean;
    private LoginBean loginBean;
    //regin:0表示第一个fragment  regin：1表示第二个fragment  regin：2表示第三个fragment
    private int regin;
    //获取path路径
    private String filepath;
    //获取filesize文件大小
    private String filesize;
    // 获取发布视频时输入的内容
    private String content;
    /**
     * Both receivers are registered in onCreate and unregistered in onDestroy through
     * LocalBroadcastManager.
     */
    private BroadcastReceiver VdelectListClickReceiver;
    private BroadcastReceiver changeListClickReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The profile request starts before the layout is set. Its result reaches myHandler on the
        // main thread only after onCreate has returned, by which time initUI has assigned pager
        // and tabs. Without a connection no request is made, so the pager stays without an
        // adapter.
        if (Utils.isNetworkConnected(this)) {
            getperson();
        } else {
            Toast.makeText(this, R.string.check_network, Toast.LENGTH_SHORT).show();
        }
        setContentView(R.layout.send_dynamic_layout);
        setOverflowShowingAlways();
        initUI();

        LocalBroadcastManager broadcastManager3 = LocalBroadcastManager.getInstance(this);
        IntentFilter VdeclectFilter = new IntentFilter();
        VdeclectFilter.addAction("android.intent.action.VDELECT");
        VdelectListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                // VDELECT greys out and disables send, and VCHANGE below re-enables it, so the
                // button reflects whichever of the two broadcasts arrived last.
                if (intent.getAction().equals("android.intent.action.VDELECT")) {
                    send.setEnabled(false);
                    send.setTextColor(getResources().getColor(R.color.search_edit_gray));
                }
            }
        };
        broadcastManager3.registerReceiver(VdelectListClickReceiver, VdeclectFilter);


        LocalBroadcastManager broadcastManager4 = LocalBroadcastManager.getInstance(this);
        IntentFilter changeFilter = new IntentFilter();
        changeFilter.addAction("android.intent.action.VCHANGE");
        changeListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                if (intent.getAction().equals("android.intent.action.VCHANGE")) {
                    send.setEnabled(true);
                    send.setTextColor(getResources().getColor(R.color.tab_text));
                }
            }
        };
        broadcastManager4.registerReceiver(changeListClickReceiver, changeFilter);
    }

    /**
     * Requests the profile off the main thread and reports by message code: 1 when the parsed bean
     * reports success, 2 when it does not, 5 for an empty body, and 3 when the helper returns its
     * fixed error literal. Called from onCreate and again from onActivityResult after the login
     * screen returns data.
     */
    private void getperson() {

        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {

            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // 请求个人数据
                String url = "http://webapi.sample-host.example/api/send_message?msg_handler=PlayerMsgHdr&opt_type=m_show_info";
                LogUtil.e(TAG, url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, result);
                // The literal check comes before the empty check, so a result equal to that text
                // goes to code 3 and only a blank body reaches code 5.
                if (!result.equals("网络异常")) {
                    if(!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        // Assigned to the field from the worker thread; myHandler reads it only
                        // after receiving the message sent just below.
                        persondatabean = gson.fromJson(result, new TypeToken<PersonDataBean>() {
                        }.getType());
                        //是否请求到数据
                        if (persondatabean.isSuccess()) {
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
                        msg.what = 5;
                        myHandler.sendMessage(msg);
                    }

                } else {
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey flag to false, so
     * the system treats the device as having no hardware menu key and shows the overflow menu
     * instead. If the field cannot be found or set, the exception is printed and startup
     * continues.
     */
    private void setOverflowShowingAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField(
                    "sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Two-tab adapter used when the user is not a coach: position 0 is the community fragment and
     * position 1 the consult fragment. Here the tab index and the upload type differ, so tab 1
     * uploads as type 2.
     */
    public class MyPagerAdapter2 extends FragmentPagerAdapter {

        private final String[] titles = {"趣秀", "求教"};

        public MyPagerAdapter2(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // Titles are read by position, so the count must stay equal to the array length for
            // every position the pager asks for.
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // Fragments are cached in activity fields shared with MyPagerAdapter, so
                    // whichever adapter is built reuses any instance already created.
                    if (communitySendVideoFragment == null) {
                        communitySendVideoFragment = new CommunitySendVideoFragment();
                    }
                    fragment = communitySendVideoFragment;
                    break;
                case 1:
                    if (consultSendVideoFragment == null) {
                        consultSendVideoFragment = new ConsultSendVideoFragment();
                    }
                    fragment = consultSendVideoFragment;
                    break;
            }
            return fragment;
        }
    }


    /**
     * Three-tab adapter used for coaches. Each position matches its upload type directly: 0, 1 and
     * 2.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"趣秀", "教球", "求教"};

        public MyPagerAdapter(FragmentManager fm) {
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
                    if (communitySendVideoFragment == null) {
                        communitySendVideoFragment = new CommunitySendVideoFragment();
                    }
                    fragment = communitySendVideoFragment;
                    break;
                case 1:
                    if (teachSendVideoFragment == null) {
                        teachSendVideoFragment = new TeachSendVideoFragment();
                    }
                    fragment = teachSendVideoFragment;
                    break;
                case 2:
                    if (consultSendVideoFragment == null) {
                        consultSendVideoFragment = new ConsultSendVideoFragment();
                    }
                    fragment = consultSendVideoFragment;
                    break;
            }
            return fragment;
        }
    }

    /**
     * Created with the activity on the main thread, so every code posted from worker threads is
     * handled there. Code 1 builds the pager, 2 shows the profile error and opens login, 3 and 5
     * close the loading dialog with an error toast, 4 shows the dialog, 6 reports success and
     * closes the screen, and 7 shows the upload error text.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    // The adapter is rebuilt on each code 1, so a second profile load, such as
                    // after login, replaces the tabs to match the current coach flag.
                    if (persondatabean.getObject().isCoach()) {
                        // false:不是教练
                        // true:是教练
                        sendvideoAdapter = new MyPagerAdapter(getSupportFragmentManager());
                        pager.setAdapter(sendvideoAdapter);
                        tabs.setViewPager(pager);
                        setTabsValue();
                    } else {
                        MyPagerAdapter2 sendvideoAdapter2 = new MyPagerAdapter2(getSupportFragmentManager());
                        pager.setAdapter(sendvideoAdapter2);
                        tabs.setViewPager(pager);
                        setTabsValue();
                    }
                    break;
                case 2:
                    Toast.makeText(SendVideoFragmentActivity.this, persondatabean.getException(), Toast.LENGTH_SHORT).show();
                    // Request code 0 ties this launch to onActivityResult, which reloads the
                    // profile when login returns data.
                    Intent personaData = new Intent(SendVideoFragmentActivity.this,LoginActivity.class);
                    startActivityForResult(personaData, 0);
                    break;
                case 3:
                    LoadDialog.dismiss(SendVideoFragmentActivity.this);
                    Toast.makeText(SendVideoFragmentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    LoadDialog.show(SendVideoFragmentActivity.this);
                    break;
                case 5:
                    LoadDialog.dismiss(SendVideoFragmentActivity.this);
                    Toast.makeText(SendVideoFragmentActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    LoadDialog.dismiss(SendVideoFragmentActivity.this);
                    Toast.makeText(SendVideoFragmentActivity.this, R.string.errcode_success, Toast.LENGTH_SHORT).show();
                    // The screen closes only after the upload response has reported success.
                    finish();
                    break;
                case 7:
                    LoadDialog.dismiss(SendVideoFragmentActivity.this);
                    Toast.makeText(SendVideoFragmentActivity.this,loginBean.getException(), Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Must run after initUI because it converts dips with dm. At density 2.0 the underline becomes
     * 2 px and the indicator 4 px, and the int cast truncates any fraction.
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        tabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) getResources().getDimension(R.dimen.px_28));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(Color.parseColor("#5ac0c7"));
        // 设置选中Tab文字的颜色
        tabs.setSelectedTextColor(Color.parseColor("#5ac0c7"));
        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);
    }


    /**
     * Looks up the views and leaves send disabled and grey until a VCHANGE broadcast arrives. It
     * also records the tab position in regin for onClick.
     */
    private void initUI() {

        back = (TextView) findViewById(R.id.back);
        send = (TextView) findViewById(R.id.send);
        send.setEnabled(false);
        send.setTextColor(getResources().getColor(R.color.search_edit_gray));
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        dm = getResources().getDisplayMetrics();

        back.setOnClickListener(this);
        send.setOnClickListener(this);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // regin follows the position passed to onPageScrolled, which is the leftmost
                // visible page. While dragging from tab 1 toward tab 2 it stays 1 until the pager
                // settles on 2. Positions above 2 leave regin unchanged.
                switch (position) {
                    case 0:
                        regin = 0;
                        // The log text joins "regin", 1, "=" and the position, giving "regin1=2"
                        // for position 2.
                        LogUtil.e(TAG, "regin" + 1 + "=" + 0);
                        break;
                    case 1:
                        regin = 1;
                        LogUtil.e(TAG, "regin" + 1 + "=" + 1);
                        break;
                    case 2:
                        regin = 2;
                        LogUtil.e(TAG, "regin" + 1 + "=" + 2);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send:
                // Maps the coach flag and regin to an upload type. For coaches the type equals
                // regin; for other users regin 0 gives 0 and regin 1 gives 2, so a non-coach on
                // the second tab uploads type 2. Each branch posts code 4 before starting the
                // upload, so the loading dialog shows while it runs, and a regin value with no
                // matching case does nothing.
                if (persondatabean.getObject().isCoach()) {
                    switch (regin) {
                        case 0:
                            LogUtil.e(TAG, "教练的趣秀");
                            type = 0;
                            Message quxiumsg = new Message();
                            quxiumsg.what = 4;
                            myHandler.sendMessage(quxiumsg);
                            postQuxiuVideo(type);
                            break;
                        case 1:
                            LogUtil.e(TAG, "教练的教球");
                            type = 1;
                            Message teachmsg = new Message();
                            teachmsg.what = 4;
                            myHandler.sendMessage(teachmsg);
                            postQuxiuVideo(type);
                            break;
                        case 2:
                            LogUtil.e(TAG, "教练的求教");
                            type = 2;
                            Message consultmsg = new Message();
                            consultmsg.what = 4;
                            myHandler.sendMessage(consultmsg);
                            postQuxiuVideo(type);
                            break;
                    }
                } else {
                    switch (regin) {
                        case 0:
                            LogUtil.e(TAG, "普通球友的趣秀");
                            type = 0;
                            Message quxiumsg = new Message();
                            quxiumsg.what = 4;
                            myHandler.sendMessage(quxiumsg);
                            postQuxiuVideo(type);
                            break;
                        case 1:
                            LogUtil.e(TAG, "普通球友的求教");
                            type = 2;
                            Message consultmsg = new Message();
                            consultmsg.what = 4;
                            myHandler.sendMessage(consultmsg);
                            postQuxiuVideo(type);
                            break;
                    }
                }
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Only a result carrying data triggers a profile reload; a null Intent leaves the
                // screen as it is.
                if (data!=null) {
                    getperson();
                }
                break;
            default:
                break;
        }
    }

    private void postConsultVideo() {
    }

    private void postTeachVideo() {
    }

    /**
     * Uploads the post on a worker thread with the given type plus filepath and content, read when
     * the task runs rather than when it was queued. The literal "false" gives code 3 and an empty
     * body gives code 5. Otherwise the parsed LoginBean's success flag picks 6 or 7.
     */
    private void postQuxiuVideo(final int type) {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String result = okHttpUtil.PostquxiuVideo(type, getFilepath(), getContent());
                LogUtil.e(TAG, "result==" + result);
                if (!result.equals("false")) {
                    if(!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        // Stored in the field rather than a local so myHandler's case 7 can read
                        // its exception text.
                        loginBean = gson.fromJson(result, new TypeToken<LoginBean>() {
                        }.getType());
                        //是否请求到数据
                        if (loginBean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 6;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 7;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 5;
                        myHandler.sendMessage(msg);
                    }

                } else {
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * The public setters and getters let other code supply the upload path and text. filesize is
     * kept, but the upload sends only the path and the content.
     */
    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {

        return content;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registrations in onCreate, so the local broadcast manager does not keep
        // these receivers after the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(VdelectListClickReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeListClickReceiver);
        super.onDestroy();
    }

    /**
     * Back calls finish and still passes the event to the superclass. Menu and home are only
     * logged before the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                LogUtil.d(TAG, "onKeyDown KEYCODE_MENU");
                break;
            case KeyEvent.KEYCODE_BACK:
                LogUtil.d(TAG, "onKeyDown KEYCODE_BACK");
                finish();
                break;
            case KeyEvent.KEYCODE_HOME:
                LogUtil.d(TAG, "onKeyDown KEYCODE_HOME");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
