/*
 * Shows a community screen with three tabbed child pages in a ViewPager, driven by a
 * MagicIndicator tab strip, plus header tap areas that open login, QR scan, drafts or PC-session
 * screens depending on the global login flag. On every resume, and on some EventBus UpdateEvents,
 * it checks whether the user is logged in. If so, it runs a background HTTP query whose outcome is
 * posted as a numbered Message to myHandler, which decides on the main thread whether the usePc
 * bar is shown. The view is inflated once and cached, EventBus registration happens with that
 * first inflation, and pcisloginbean is written by the worker and read by the handler.
 */
package com.belsatra.igolf.secondfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.PcIsLoginBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.QrScanActivity;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.magicindicator.titles.ScaleTransitionPagerTitleView;
import com.belsatra.igolf.secondactivity.LogOutPcActivity;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.threeactivity.MyDraftBoxActivity;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 社区功能
 */
public class CommunityMainFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "CommunityMainFragment";
    private LinearLayout usePc;
    private ImageView scan;
    private ImageView screen;
    private View view;
    private AttentionContentFragment attentionFragment;
    private FindContentFragment communityContentFragment;
    private NearContentFragment hotFragment;
    private MyPagerAdapter quxiuAdapter;
    private ViewPager pager;
    /**
     * Static flag written by MyPagerAdapter.getItem: true after page 1 is created, false after
     * page 0 or 2. Because FragmentPagerAdapter only calls getItem when a page is first
     * instantiated, this follows the most recently created page rather than the one on screen.
     */
    public static boolean isForeground = false;
    private DisplayMetrics dm;
    private  Context mContext;
    private TextView mVideoTv;
    private OkHttpUtil okHttpUtil;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The view is cached in a field, so a later onCreateView returns the same view without
        // rebuilding the UI or registering with EventBus again; that keeps registration to once
        // per instance, matching the single unregister in onDestroy.
        if(view==null){
            LogUtil.d("刷新", "正在初始化communityMainFragment：view为空");
            view = inflater.inflate(R.layout.new_community_main, null);
            EventBus.getDefault().register(this);
            initUI();
            LogUtil.d("进程", "communityMain oncreat start");
        }else {
            LogUtil.d("刷新", "正在初始化communityMainFragment：view不为空");
        }
        return view;
    }

    /**
     * The pager and its adapter must exist before initMagicIndicator runs, because the indicator
     * binds to pager and its title clicks call pager.setCurrentItem.
     */
    private void initUI() {
        setOverflowShowingAlways();
        dm = getResources().getDisplayMetrics();
        pager = (ViewPager) view.findViewById(R.id.pager);
        // The child fragment manager makes the three page fragments belong to this fragment rather
        // than to the host activity.
        quxiuAdapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(quxiuAdapter);
        initMagicIndicator();
        usePc = (LinearLayout) view.findViewById(R.id.use_pc);
        usePc.setOnClickListener(this);
        scan = (ImageView) view.findViewById(R.id.scan);
        screen = (ImageView) view.findViewById(R.id.screen);
        mVideoTv = (TextView) view.findViewById(R.id.video_tv);
        scan.setOnClickListener(this);
        screen.setOnClickListener(this);
        View leftView = view.findViewById(R.id.left_view);
        View rightView = view.findViewById(R.id.right_view);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        mVideoTv.setOnClickListener(this);

    }

    /**
     * The order here fixes the page indexes: 0 is FindContentFragment, 1 AttentionContentFragment,
     * 2 NearContentFragment. Both the tab strip and MyPagerAdapter take their counts from this
     * array, so a new title also needs a matching case in getItem.
     */
    private final String[] titles = {"发现", "关注", "附近"};
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) view.findViewById(R.id.magicIndicator);
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(getResources().getDimension(R.dimen.px_10));
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener((new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                }));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY gives the underline the fixed width set below instead of the
                // title's width; with a 4dp height and 3dp radius it draws as a rounded bar.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, getResources().getDimension(R.dimen.px_16)));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#5ac0c7"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the tab strip follow the pager's scroll offset and selected page in both
        // directions.
        ViewPagerHelper.bind(magicIndicator, pager);
    }

    @SuppressLint("WrongConstant")
    private void isShowPc() {
        //长用户凭证
        personSharepreferences = getActivity().getSharedPreferences("access_token", Context.MODE_APPEND);
        token = personSharepreferences.getString("token", "");
        if (ExampleApplication.isLogin) {
            LogUtil.d("进程", "token===" + token);
            queryPcIsLogin();
        } else {
            LogUtil.d("进程", "token===" + token);
            usePc.setVisibility(View.GONE);
        }

    }

    private  PcIsLoginBean pcisloginbean;
    /**
     * Runs on a worker thread from FixedThreadExecutorUtil and reports back only through
     * myHandler. The two error marker strings from OkHttpUtil map to what 4 and 6. Any other
     * non-empty reply is parsed into pcisloginbean and gives 1 on success or 2 otherwise. An empty
     * reply gives 3. Each path sends exactly one message.
     */
    private void queryPcIsLogin() {
        FixedThreadExecutorUtil fixedTptil = new FixedThreadExecutorUtil();
        fixedTptil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                //发送请求
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String userLoginOutPath="http://webapi.service.example/api/send_message?msg_handler=WXMsgHdr&opt_type=login_out&type=is_live";


                LogUtil.e("进程", "退出登录路径" + userLoginOutPath);
                String result = okHttpUtil.SendResquestWithOkHttp(userLoginOutPath);
                LogUtil.e("进程", "退出登录结果" + result);
                // The marker strings are checked before parsing so they are never handed to Gson.
                if (result.equals("网络异常")) {
                    Message message = new Message();
                    message.what = 4;
                    myHandler.sendMessage(message);
                    return;
                }
                if (result.equals("网络不给力")) {
                    Message message = new Message();
                    message.what = 6;
                    myHandler.sendMessage(message);
                    return;
                }
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken resolves to the plain PcIsLoginBean type; the parsed
                    // bean is stored in the field before message 1 is sent, which is what case 1
                    // reads.
                    pcisloginbean = gson.fromJson(result, new TypeToken<PcIsLoginBean>() {
                    }.getType());
                    if ( pcisloginbean.isSuccess()) { //登录成功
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
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }


    private SharedPreferences loginPcSharepreferences;
    private String isLoginPc;
    /**
     * Created in a field initializer with no Looper argument, so it uses the looper of the thread
     * that constructs the fragment.
     */
    private Handler myHandler = new Handler() {
        @SuppressLint("WrongConstant")
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has lost its activity are dropped, since
            // Toasts and getSharedPreferences below need it.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Case 1 only runs after a successful parse. With is_live true, the stored
                    // "islogin" value decides: "1" or "2" show the bar, while "0" or an empty
                    // value hide it. Any other non-empty value leaves visibility unchanged. With
                    // is_live false, the bar is hidden.
                    boolean   isLive =  pcisloginbean.getObject().is_live();
                    if (isLive) {
                        LogUtil.d("进程", " is_live== "+isLive);
                        loginPcSharepreferences = getActivity().getSharedPreferences("isLoginPc", Context.MODE_APPEND);
                        isLoginPc = loginPcSharepreferences.getString("islogin", "");
                        if (!TextUtils.isEmpty(isLoginPc)) {
                            if (isLoginPc.equals("1")) {
                                LogUtil.d("进程", "isLoginPc == 1");
                                usePc.setVisibility(View.VISIBLE);
                            } else if (isLoginPc.equals("0")) {
                                LogUtil.d("进程", "isLoginPc == 0");
                                usePc.setVisibility(View.GONE);
                            } else if(isLoginPc.equals("2")){
                                LogUtil.d("进程", "isLoginPc == 2");
                                usePc.setVisibility(View.VISIBLE);
                            }

                        } else {
                            LogUtil.d("进程", "isLoginPc == null");
                            usePc.setVisibility(View.GONE);
                        }
                    } else {
                        LogUtil.d("进程", " is_live== "+isLive);
                        usePc.setVisibility(View.GONE);
                    }
                    break;
                // A failed status leaves the bar's current visibility as it is.
                case 2: //失败
                    break;
                case 3: //失败
                    Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                // Reached only through an UpdateEvent carrying "2". The pager's current item field
                // is set to 1 by reflection, then the adapter is refreshed and page 1 (the
                // attention page) is selected. If the reflection throws, the exception is printed
                // and the refresh and page switch still run.
                case 5:

                    try {
                        Field field = pager.getClass().getField("mCurItem");
                        field.setAccessible(true);
                        field.setInt(pager, 1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    quxiuAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(1);
                    break;
                case 6:
                    Toast.makeText(getActivity(), R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    //长用户凭证
    private SharedPreferences personSharepreferences;

    private String token;

    class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    private boolean mUpdateReceiver = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private UpdateReceiver updateReceiver;

    @Override
    public void onClick(View v) {
        // use_pc opens LogOutPcActivity without a login check. The other three branches first
        // check ExampleApplication.isLogin: when logged out, they show a toast and open
        // LoginActivity. right_view then opens the QR scanner, while left_view and video_tv both
        // open the draft box.
        switch (v.getId()) {
            case R.id.use_pc:
                Intent userPcIntent = new Intent(getActivity(), LogOutPcActivity.class);
                startActivity(userPcIntent);
                break;
            case R.id.right_view:
                if (!ExampleApplication.isLogin) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    Intent scanTo = new Intent(getActivity(), LoginActivity.class);
                    startActivity(scanTo);
                } else {
                    Intent scanTo = new Intent(getActivity(), QrScanActivity.class);
                    startActivity(scanTo);
                }
                break;
            case R.id.left_view:
                if (!ExampleApplication.isLogin) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    Intent scanTo = new Intent(getActivity(), LoginActivity.class);
                    startActivity(scanTo);
                } else {
                    Intent screenIntent = new Intent(getActivity(), MyDraftBoxActivity.class);
                    startActivity(screenIntent);
                }
                break;
            case R.id.video_tv:
                if (!ExampleApplication.isLogin) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    Intent scanTo = new Intent(getActivity(), LoginActivity.class);
                    startActivity(scanTo);
                } else {
                    Intent screenIntent = new Intent(getActivity(), MyDraftBoxActivity.class);
                    startActivity(screenIntent);
                }
                break;
        }
    }


    /**
     * Pages are created lazily and kept in the outer fragment's fields, so each position maps to
     * one instance for the life of this fragment.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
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
            // An index outside 0 to 2 falls to default and returns null. For example, position 1
            // sets isForeground to true and creates attentionFragment only on its first request.
            Fragment  fragment = null;
            switch (position) {
                case 0:
                    isForeground = false;
                    if (communityContentFragment == null) {
                        communityContentFragment = new FindContentFragment();
                    }
                    fragment = communityContentFragment;
                    break;
                case 1:
                    isForeground = true;
                    if (attentionFragment == null) {
                        attentionFragment = new AttentionContentFragment();
                    }
                    fragment = attentionFragment;
                    break;
                case 2:
                    isForeground = false;
                    if (hotFragment == null) {
                        hotFragment = new NearContentFragment();
                    }
                    fragment = hotFragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }

    }
    /**
     * 展示溢出菜单
     */
    private void setOverflowShowingAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(getActivity());
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResume(){
        super.onResume();
        LogUtil.d("进程", "communityMain onResume start");
        isShowPc();

    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers events to methods named onEventMainThread on the main thread. A message of
     * "5" reruns the visibility check, "2" queues what 5 so the page switch runs after this event
     * returns, and any other message is ignored.
     */
    public void onEventMainThread(UpdateEvent event) {
        LogUtil.d("thread", "thread name:   " + Thread.currentThread().getName());
        String msg = event.getMessage();
        if (msg.equals("5")){

            isShowPc();
        }else if (msg.equals("2")){
            Message message = new Message();
            message.what = 5;
            myHandler.sendMessage(message);
        }
    }
}
