/*
 * Hosts the app's main screen, a bottom bar of four tabs whose fragments share the R.id.content
 * container. clickMenu restyles the tab icons, hides every fragment that exists, then adds or
 * shows the chosen one in a single transaction. onCreate sets up push, a local broadcast receiver,
 * EventBus, a login check from the stored token, a version check, location and a guide dialog;
 * onDestroy undoes the receiver, EventBus and location parts. EventBus handlers react to login,
 * update, message-count and notice events, passing dialog dismissal and the switch back to the
 * training tab to myHandler as message codes 4 and 5. The static indexNum counts instances created
 * but not yet destroyed.
 */
package com.belsatra.igolf.secondactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.belsatra.igolf.Bean.GuideBean;
import com.belsatra.igolf.LeadView;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.BaseFragmentActivity;
import com.belsatra.igolf.eventbus.LoginSuccessEvent;
import com.belsatra.igolf.eventbus.NewMessageEvent;
import com.belsatra.igolf.eventbus.NoticeMessageEvent;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.jpush.ExampleUtil;
import com.belsatra.igolf.jpush.LocalBroadcastManager;
import com.belsatra.igolf.listenner.AMapListener;
import com.belsatra.igolf.model.MediumEvent;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.secondfragment.AndroidBag;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.threeactivity.SendDynamicsActivity;
import com.belsatra.igolf.threefragment.FindMainFragment;
import com.belsatra.igolf.threefragment.InteresShowMainFragment;
import com.belsatra.igolf.threefragment.MeMainFragment;
import com.belsatra.igolf.threefragment.TrainingMainFragment;
import com.belsatra.igolf.update.UpdateManager;
import com.belsatra.igolf.util.AMapLocationUtil;
import com.belsatra.igolf.util.IsLoginUtil;
import com.belsatra.igolf.util.LogUtil;
import com.tencent.stat.StatService;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import retrofit2.Response;

public class FragmentMain extends BaseFragmentActivity{

	private static final String TAG = "FragmentMain";
	/**
	 * Static, so all instances share it; set true in onResume and false in onPause.
	 */
	public static boolean isForeground = false;
	/**
	 * MessageReceiver acts only on intents whose action equals this string, and
	 * registerMessageReceiver filters on it.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	private boolean mReceiverTag = false;
	/**
	 * Incremented in onCreate and decremented in onDestroy, so it holds the number of instances
	 * not yet destroyed.
	 */
	public static int indexNum = 0;
	private ExampleApplication exampleApplication;
	private String token;
	/**
	 * Only read and written through getLoginSta and setLoginSta.
	 */
	private int loginSta;
	private SharedPreferences personSharepreferences;
	private SharedPreferences boundPhoneSharedPreferences;
	private FragmentManager fManager;
	/**
	 * Holds the TrainingMainFragment, added under the tag "training"; the same tag is used to look
	 * it up after recreation.
	 */
	private TrainingMainFragment communityMainFragment;
	private ImageView iv_menu_home;
	private ImageView iv_menu_hot;
	private ImageView iv_menu_talk;
	private ImageView iv_menu_me;
	private TextView tv_menu_home;
	private TextView tv_menu_hot;
	private TextView tv_menu_talk;
	private TextView tv_menu_me;
	private FindMainFragment findMainFragment;
	private InteresShowMainFragment interesShowMainFragment;
	private MeMainFragment meMainFragment;
	private ImageView sendDynamics;
	private Button new_mes;
	private String content;
	private AlertDialog alertDialog;
	/**
	 * Notification id parsed from a NewMessageEvent and cancelled in onResume; it stays 0 until
	 * such an event arrives.
	 */
	private int mJPUSHId;

	private AMapLocationClientOption mLocationOption = null;
	private AMapLocationClient mLocationClient = null;

	@SuppressLint("WrongConstant")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_index);
		// Must follow setContentView, because initState looks up R.id.line in the inflated layout.
		initState();
		indexNum++;
		LogUtil.d("刷新","indexNum = "+indexNum);
		JPushInterface.init(getApplicationContext());
		// The receiver and the EventBus registration are both undone in onDestroy; if they were
		// skipped here, that unregistering would have nothing to remove.
		registerMessageReceiver();
		EventBus.getDefault().register(this);

		// Created before the token check, because the non-empty branch calls getUserDetailData on
		// it.
		mediumEvent = new MediumEvent(this);

        // The token is stored in the "access_token" preferences under "token", with "" as the
        // default. User details are fetched only when it is non-empty, while IsLoginUtil.isLogin
        // below runs either way, with "" when no token is stored.
        personSharepreferences = getSharedPreferences("access_token", Context.MODE_APPEND);
        token = personSharepreferences.getString("token", "");
		LogUtil.d(TAG, "token===" + (TextUtils.isEmpty(token) ? "" : "***"));
        if (TextUtils.isEmpty(token)) {
			token = "";
        } else {
			token = personSharepreferences.getString("token", "");
			mediumEvent.getUserDetailData();
			LogUtil.d(TAG, "token===" + (TextUtils.isEmpty(token) ? "" : "***"));
        }
		LogUtil.d("刷新","fragmentmain oncreat---------");
		IsLoginUtil.isLogin(token,this);
		UpdateManager updateManager = new UpdateManager(FragmentMain.this);
		updateManager.getServerVersionDto();
		// On a new instance this field is still null, so the branch runs. It looks up any
		// fragments the fragment manager restored under their tags, so that a recreated activity
		// shows the existing fragments instead of adding duplicates.
		if (communityMainFragment == null) {
			LogUtil.d("刷新","communityMainFragment is null");
			// Must run before the tag lookups, since initViews is what assigns fManager.
			initViews();
			communityMainFragment = (TrainingMainFragment) fManager.findFragmentByTag("training");
			findMainFragment = (FindMainFragment) fManager.findFragmentByTag("find");
			interesShowMainFragment = (InteresShowMainFragment) fManager.findFragmentByTag("show");
			meMainFragment = (MeMainFragment) fManager.findFragmentByTag("me");
			getPermission();
			// Selecting the home tab through clickMenu gives the same styling, stats event and
			// login check as a user tap on it.
			ebusView = findViewById(R.id.ll_menu_home);
			clickMenu(ebusView);
		}else {
			LogUtil.d("刷新","communityMainFragment is not null");
		}
		//获取定位信息
		AMapListener aMapListener = new AMapListener();
		// The client is stopped in onStop and destroyed in onDestroy.
		mLocationClient = new AMapLocationClient(this);
		mLocationOption = new AMapLocationClientOption();
		AMapLocationUtil.setLocationSetting(this,mLocationClient, mLocationOption, aMapListener);
		if (exampleApplication == null) {
			exampleApplication = (ExampleApplication) getApplication();
		}
		exampleApplication.addActivity(this);

		// Runs last, so the guide dialog opens over a screen that is already set up.
		setGuide();
	}


	/**
	 * Fetches the guide pages unless the "guide" value in the "Guide" preferences equals the
	 * literal below. Nothing here writes that value, so the check depends on code elsewhere
	 * storing it.
	 */
	private void setGuide() {
		SharedPreferences sharedPreferences = this.getSharedPreferences("Guide", Context.MODE_PRIVATE);
		final String guide = sharedPreferences.getString("guide", "");
		LogUtil.e("============",guide);
		if (!guide.equals("5.1.0")){
			setStartUp();
		}
	}

	/**
	 * Requests the guide list on an IO thread and handles the result on the main thread, which the
	 * dialog needs. Each entry's URL is added to mlist; a LeadView dialog is shown only when the
	 * list is non-empty, and doNoHasData does nothing.
	 */
	private void setStartUp() {
		List<String> mlist = new ArrayList<>();
		Observable<Response<List<GuideBean>>> observable = ExampleApplication.rxJavaInterface.getNewFuntion();
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxJavaObserver<List<GuideBean>>() {
					@Override
					protected void doOnNext(List<GuideBean> guideBeans) {
						if (guideBeans.size() >0){
							for (int i = 0 ; i < guideBeans.size();i++){
								mlist.add(guideBeans.get(i).getUrl());
							}
							LeadView view = new LeadView(
									FragmentMain.this,
									R.style.AlertDialog4,
									mlist);
							view.show();
						}

					}

					@Override
					protected void doNoHasData() {

					}
				});
	}

	private void initState() {
		// Translucent status and navigation bars need API 19, so older devices skip these flags.
		if (Build.VERSION.SDK_INT >= 19) {
			// 透明状态栏和导航栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		AndroidBag.assistActivity(findViewById(R.id.line),FragmentMain.this);
	}

	/**
	 * Registers through the app's own LocalBroadcastManager, so only broadcasts sent through that
	 * same manager reach the receiver.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,filter);

	}

	/**
	 * Assigns fManager and the tab views that setMenuStyle and setFragment use, so it must run
	 * before the first clickMenu.
	 */
	private void initViews() {
		fManager = getSupportFragmentManager();
		iv_menu_home = (ImageView) findViewById(R.id.iv_menu_home);
		tv_menu_home = (TextView) findViewById(R.id.tv_menu_home);
		tv_menu_home.setText(R.string.training);
		iv_menu_hot = (ImageView) findViewById(R.id.iv_menu_hot);
		tv_menu_hot = (TextView) findViewById(R.id.tv_menu_hot);
		tv_menu_hot.setText(R.string.find);
		iv_menu_talk = (ImageView) findViewById(R.id.iv_menu_talk);
		tv_menu_talk = (TextView) findViewById(R.id.tv_menu_talk);
		tv_menu_talk.setText(R.string.quxiu);
		iv_menu_me = (ImageView) findViewById(R.id.iv_menu_me);
		tv_menu_me = (TextView) findViewById(R.id.tv_menu_me);
		tv_menu_me.setText(R.string.mine);
		sendDynamics = (ImageView) findViewById(R.id.iv_menu_add);
		sendDynamics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user who is not logged in is sent to LoginActivity instead of the post screen.
				if(ExampleApplication.isLogin){
					Intent sendIntent = new Intent(FragmentMain.this,SendDynamicsActivity.class);
					startActivity(sendIntent);
				}else{
					Intent sendIntent = new Intent(FragmentMain.this,LoginActivity.class);
					startActivity(sendIntent);
				}


			}
		});
		// This badge is shown or hidden by the NewMessageEvent handler.
		new_mes = (Button) findViewById(R.id.new_mes);
	}

	/**
	 * Runtime permissions exist only above API 22. Just the permissions not yet granted are
	 * collected and requested together under request code 1, the code onRequestPermissionsResult
	 * checks; if all are granted, no request is made.
	 */
	private void getPermission() {
		// android 6.0 sdk
		if (Build.VERSION.SDK_INT > 22) {
			// If do not grant the permission
			List<String> permissionList = new ArrayList<String>();
			if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.CAMERA);
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.CALL_PHONE);
			}
			// If without permission apply premission
			if (!permissionList.isEmpty()) {
				String[] permissions = permissionList.toArray(new String[permissionList.size()]);
				// Ask for user authorization
				ActivityCompat.requestPermissions(this, permissions, 1);
			}
		}
	}

	// Permission listener
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// For request code 1, a toast appears only when the result array is empty, which happens
		// when the request is interrupted. Individual denials get no handling here.
		switch (requestCode) {
		case 1:
			if (grantResults.length <= 0) {
				Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Order matters: style the bar, hide every existing fragment, then add or show the chosen one,
	 * and commit once. Because hiding comes first, the chosen fragment ends up as the only visible
	 * one.
	 */
	public void clickMenu(View v) {
		FragmentTransaction trans = fManager.beginTransaction();
		int vID = v.getId();
		setMenuStyle(vID);
		hideFrament(trans);
		setFragment(vID, trans);
		trans.commit();
	}

	/**
	 * Only fragments already created are hidden; null ones have not been added yet.
	 */
	private void hideFrament(FragmentTransaction trans) {
		if (communityMainFragment != null) {
			trans.hide(communityMainFragment);
		}
		if (findMainFragment != null) {
			trans.hide(findMainFragment);
		}
		if (interesShowMainFragment != null) {
			trans.hide(interesShowMainFragment);
		}
		if (meMainFragment != null) {
			trans.hide(meMainFragment);
		}
	}

	private void setMenuStyle1(int vID) {// 处理菜单选项点击后的样式变化
		if (vID == R.id.ll_menu_home) {
			iv_menu_home.setImageDrawable(getResources().getDrawable(
					R.mipmap.h_homepage_icon_tabbar));
			tv_menu_home.setTextColor(getResources().getColor(
					R.color.bottom_menu_click));
		} else {
			iv_menu_home.setImageDrawable(getResources().getDrawable(
					R.mipmap.n_homepage_icon_tabbar));
			tv_menu_home.setTextColor(getResources().getColor(R.color.color_999999));
		}
		if (vID == R.id.ll_menu_hot) {
			iv_menu_hot.setImageDrawable(getResources().getDrawable(
					R.mipmap.h_news_iocn_content));
			tv_menu_hot.setTextColor(getResources().getColor(
					R.color.bottom_menu_click));
		} else {
			iv_menu_hot.setImageDrawable(getResources().getDrawable(
					R.mipmap.n_news_icon_tabbar));
			tv_menu_hot.setTextColor(getResources().getColor(R.color.color_999999));
		}
		if (vID == R.id.ll_menu_talk) {
			iv_menu_talk.setImageDrawable(getResources().getDrawable(
					R.mipmap.h_exerciseball_icon_tabbar));
			tv_menu_talk.setTextColor(getResources().getColor(
					R.color.bottom_menu_click));
		} else {
			iv_menu_talk.setImageDrawable(getResources().getDrawable(
					R.mipmap.n_exerciseball_icon_tabbar));
			tv_menu_talk.setTextColor(getResources().getColor(R.color.color_999999));
		}
		if (vID == R.id.ll_menu_me) {
			iv_menu_me.setImageDrawable(getResources().getDrawable(
					R.mipmap.h_personage_icon_content));
			tv_menu_me.setTextColor(getResources().getColor(
					R.color.bottom_menu_click));
		} else {
			iv_menu_me.setImageDrawable(getResources().getDrawable(
					R.mipmap.n_personage_icon_content));
			tv_menu_me.setTextColor(getResources().getColor(R.color.color_999999));
		}
	}


	// 处理菜单选项点击后的样式变化
	private void setMenuStyle(int vID) {
		// Each tab whose id equals vID gets its highlighted icon and colour 59c0c7, and every
		// other tab its normal icon and colour 5e5f61. An id that matches no tab leaves all four
		// tabs normal.
		if (vID == R.id.ll_menu_home) {
			iv_menu_home.setImageDrawable(getResources().getDrawable(
					R.mipmap.h_drill_icon_tabbar));
			tv_menu_home.setTextColor(getResources().getColor(
					R.color.color_59c0c7));
		} else {
			iv_menu_home.setImageDrawable(getResources().getDrawable(
					R.mipmap.n_drill_icon_tabbar));
			tv_menu_home.setTextColor(getResources().getColor(R.color.color_5e5f61));
		}
		if (vID == R.id.ll_menu_hot) {
			iv_menu_hot.setImageDrawable(getResources().getDrawable(
					R.mipmap.h_discovern_icon_tabbar));
			tv_menu_hot.setTextColor(getResources().getColor(
					R.color.color_59c0c7));
		} else {
			iv_menu_hot.setImageDrawable(getResources().getDrawable(
					R.mipmap.n_discovern_icon_tabbar));
			tv_menu_hot.setTextColor(getResources().getColor(R.color.color_5e5f61));
		}
		if (vID == R.id.ll_menu_talk) {
			iv_menu_talk.setImageDrawable(getResources().getDrawable(
					R.mipmap.h_socialcontact_icon_tabbar));
			tv_menu_talk.setTextColor(getResources().getColor(
					R.color.color_59c0c7));
		} else {
			iv_menu_talk.setImageDrawable(getResources().getDrawable(
					R.mipmap.n_socialcontact_icon_tabbar));
			tv_menu_talk.setTextColor(getResources().getColor(R.color.color_5e5f61));
		}
		if (vID == R.id.ll_menu_me) {
			iv_menu_me.setImageDrawable(getResources().getDrawable(
					R.mipmap.h_personage_icon_tabbar));
			tv_menu_me.setTextColor(getResources().getColor(
					R.color.color_59c0c7));
		} else {
			iv_menu_me.setImageDrawable(getResources().getDrawable(
					R.mipmap.n_personage_icon_tabbar));
			tv_menu_me.setTextColor(getResources().getColor(R.color.color_5e5f61));
		}
	}

	public int getLoginSta() {
		return loginSta;
	}

	public void setLoginSta(int loginSta) {
		this.loginSta = loginSta;
	}
	


	/**
	 * 初始化Fragment
	 * @param vID
	 * @param trans
	 */
	private void setFragment(int vID, FragmentTransaction trans) {
		// Each tab logs a stats event with empty properties. The fragment is created and added
		// under its lookup tag the first time, and shown after that. An id with no case only hides
		// fragments.
		Intent intent;
		switch (vID) {
		case R.id.ll_menu_home:
			StatService.trackCustomKVEvent(this, "homePage", new Properties());
			// The training tab requires login. Without it LoginActivity is started and nothing is
			// added or shown, so after hideFrament every tab in this transaction stays hidden.
			if (ExampleApplication.isLogin) {
				if (communityMainFragment == null) {
					communityMainFragment = new TrainingMainFragment();
					trans.add(R.id.content, communityMainFragment, "training");
				} else {
					trans.show(communityMainFragment);
				}
			}else{
				intent = new Intent(FragmentMain.this,LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_menu_hot:
			StatService.trackCustomKVEvent(this, "discovery", new Properties());
			if (findMainFragment == null) {
				LogUtil.i("findmain", "findMainFragment == null ");
				findMainFragment = new FindMainFragment();
				trans.add(R.id.content, findMainFragment, "find");
			} else {
				LogUtil.i("findmain", "findMainFragment != null ");
				trans.show(findMainFragment);
			}
			break;
		case R.id.ll_menu_me:
			StatService.trackCustomKVEvent(this, "me", new Properties());
			if (meMainFragment == null) {
				meMainFragment = new MeMainFragment();
				trans.add(R.id.content, meMainFragment, "me");
			} else {
				trans.show(meMainFragment);
			}
			break;
		case R.id.ll_menu_talk:
			StatService.trackCustomKVEvent(this, "show", new Properties());
			if (interesShowMainFragment == null) {
				interesShowMainFragment = new InteresShowMainFragment();
				trans.add(R.id.content, interesShowMainFragment, "show");
			} else {
				trans.show(interesShowMainFragment);
			}
			break;


		}
	}

	private MediumEvent mediumEvent;
	private View ebusView;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 返回键事件处理
		// Back and Home both send the whole task to the background instead of finishing the
		// activity. Returning true consumes the key, so super is not called for these two keys.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(false);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			moveTaskToBack(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	 @Override
    public void onBackPressed() {
		 // The default back behaviour runs only when the user is logged in and isBoundThePhone is
		 // false; in every other case pressing back does nothing.
		 if(ExampleApplication.isLogin && !ExampleApplication.isBoundThePhone){
			 super.onBackPressed();
		 }
      
    }

	//for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;

	@Override
	protected void onResume() {
		// Cancels notification 144 and the last id recorded by the NewMessageEvent handler (0 if
		// none has arrived).
		isForeground = true;
		NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(144);
		nm.cancel(mJPUSHId);
		super.onResume();
	}


	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The location client stops updating while the activity is not visible.
		if (mLocationClient != null) {
			mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registrations made in onCreate, so this instance stops receiving broadcasts
		// and events after it is destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		EventBus.getDefault().unregister(this);
		// Balances the increment in onCreate.
		indexNum --;
		if (null != mLocationOption) {
			mLocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
		}
	}

	//"1" 重新校验登录状态，"2" 切回训练页
	public void onEventMainThread(UpdateEvent event) {

		LogUtil.d("thread","thread name:   "+Thread.currentThread().getName() );
		String msg = event.getMessage();
		// The "2" branch goes through myHandler, whose case 5 commits with
		// commitAllowingStateLoss, so the tab switch still commits if it runs after the activity
		// state has been saved.
		if(msg.equals("1")){
			token = personSharepreferences.getString("token", "");
			IsLoginUtil.isLogin(token,FragmentMain.this);
		}else if(msg.equals("2")){
			Message msg2 = new Message();
			msg2.what = 5;
			myHandler.sendMessage(msg2);
		}

	}

	/**
	 * Handles the local broadcasts registered in registerMessageReceiver.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only intents with MESSAGE_RECEIVED_ACTION are read, for the message and extras
			// extras; any exception in the body is caught and ignored.
			try {
				if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					String messge = intent.getStringExtra(KEY_MESSAGE);
					String extras = intent.getStringExtra(KEY_EXTRAS);
					StringBuilder showMsg = new StringBuilder();
					showMsg.append("message : " + messge + "\n");
					if (!ExampleUtil.isEmpty(extras)) {
						showMsg.append("extras : " + extras + "\n");
					}

				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Only events whose isMes() is true cause the token to be reread and login to be checked
	 * again, as the "1" UpdateEvent does.
	 */
	public void onEventMainThread(LoginSuccessEvent event){
		if (event.isMes()){
			LogUtil.i("销毁的", "LoginSuccessEvent登录成功！");
			token = personSharepreferences.getString("token", "");
			IsLoginUtil.isLogin(token,FragmentMain.this);
		}

	}

	public void onEventMainThread(NewMessageEvent event){
		// A payload containing the marker "通知Id" carries a notification id: the marker is removed
		// and the rest parsed, so "通知Id12" stores 12 for onResume to cancel, while text left over
		// that is not an integer throws NumberFormatException. Any other payload is an unread
		// count: "0" hides the badge, and other values are shown on it.
		String msg = event.getMessage();
		if (!msg.contains("通知Id")) {
			if(!msg.equals("0")){
				this.new_mes.setVisibility(View.VISIBLE);
				new_mes.setText(""+msg);
			}else{
				this.new_mes.setVisibility(View.GONE);
			}
		} else {
			mJPUSHId = Integer.parseInt(msg.replace("通知Id", ""));
			LogUtil.d("JPush","mJPUSHId=="+mJPUSHId);
		}
	}

	/**
	 * 接收消息推送通知内容
	 * @param event
     */
	public void onEventMainThread(NoticeMessageEvent event){
		// A title equal to "评论通知" shows no dialog and leaves content unchanged. A title containing
		// "您已连接到另一台终端" gets a hint appended to the event content; any other title uses the content
		// as is.
		if(event != null){
			String title = event.getTitle();
			if(title.equals("评论通知")){
			}else if(title.contains("您已连接到另一台终端")){

				content = event.getContent()+"(点击提示栏可跳转到退出终端界面)";
			}else{
				content = event.getContent();
			}
			
			if(!title.equals("评论通知")){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(title).setMessage(content)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				alertDialog = builder.show();
				// Captured in a final local so that each timer closes its own dialog, even if a
				// later notice replaces alertDialog before the 3 seconds pass.
				final AlertDialog shownDialog = alertDialog;
				
				// 3 秒后自动关闭对话框
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						try {
							// Sleeping here blocks only this worker thread. The dismissal itself
							// is posted to myHandler because dialogs must be touched on the main
							// thread.
							Thread.sleep(3000);
							
							Message msg = new Message();
							msg.what = 4;
							msg.obj = shownDialog;
							myHandler.sendMessage(msg);
							
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
				}).start();
			}
		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so it binds to the main
	 * looper and handleMessage runs there. Code 4 carries a dialog in obj; code 5 has no payload.
	 */
	private Handler myHandler = new Handler(){

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				// Dismisses the dialog carried in msg.obj, the one this timer was started for.
				((AlertDialog) msg.obj).dismiss();
				break;
			// Same tab switch as onNewIntent, but it commits with commitAllowingStateLoss. Unlike
			// the training case in setFragment, it neither checks login nor logs a stats event.
			case 5:
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				hideFrament(transaction);
				setMenuStyle(R.id.ll_menu_home);
				if(communityMainFragment == null){
					communityMainFragment = new TrainingMainFragment();
					transaction.add(R.id.content, communityMainFragment, "training");
				}else{
					transaction.show(communityMainFragment);
				}
				transaction.commitAllowingStateLoss();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Returns true only when a running process is named exactly like this package and has
	 * foreground importance. A null process list gives false.
	 */
	public boolean isAppOnForeground() {
		boolean isFont = false;

		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

		String packageName = getApplicationContext().getPackageName();

		// Returns a list of application processes that are running on the
		// device

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isFont = true;
				break;
			}
		}

		return isFont;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent for an existing instance always returns to the training tab and restyles
		// the bar, without the login check that clickMenu applies to that tab.
		super.onNewIntent(intent);
		LogUtil.d("new","goback------");
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideFrament(transaction);
		setMenuStyle(R.id.ll_menu_home);
		if(communityMainFragment == null){
			LogUtil.i("销毁的", "communityMainFragment == null");
			communityMainFragment = new TrainingMainFragment();
			transaction.add(R.id.content, communityMainFragment, "training");
		}else{
			LogUtil.i("销毁的", "communityMainFragment ！= null");
			transaction.show(communityMainFragment);
		}
		transaction.commit();
	}


}
