/*
 * Sets up the app when its process starts and keeps app-wide state in static fields: login flags,
 * the user's id, name and head image, location, device model and OS release, the XMPP connection
 * and the IP address. onCreate starts the third-party SDKs one after another and launches a
 * background IP lookup. getProxy lazily builds one shared video cache proxy for the application.
 * addActivity, removeActivity and removeALLActivity keep a list of open activities so they can be
 * finished together.
 */
package com.belsatra.igolf.jpush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.belsatra.igolf.CustomDensity;
import com.belsatra.igolf.rxjavaUtil.RxJavaInterface;
import com.belsatra.igolf.rxjavaUtil.RxJavaOkHttpUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.IPUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.yixia.camera.VCamera;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

public class ExampleApplication extends Application {
	private static final String TAG = "JPush";
	public static boolean isLogin = false; // 是否登录
	public static String  VIDEO_PATH = "/sdcard/IGOLF/";
	public static ConnectionConfiguration connectionConfiguration;
	/**
	 * 缓存的网络管理
	 */
	public static RxJavaInterface rxJavaInterface = RxJavaOkHttpUtil
			.getInstance();
	/**
	 * Map style file handed to ViewUtil.setMapCustomFile in onCreate, which runs before the map
	 * SDK is initialised.
	 */
	private static String PATH = "custom_config_dark.json";
	public static String cityName; // 定位时候缓存城市信息

	/******** 个人信息 */
	public static Integer portalUserId; // 个人userId
	public static String pathString = "http://service.golfapp.example/uploadfiles/user/player/pu_1388/header/1388.jpg";
	public static XMPPConnection xmppConnection;
	public static int picPosition;
	public static boolean isOpen;
	public static String myName;
	public static String myHead;
	public static boolean isShowAtt = false; //区分 缓存分组，在线好友  的判断条件
	public static String myWeekSwin;// 个人周杆数
	public static String golfPic = "http://pic35.photophoto.cn/20150412/0039038687606581_b.jpg";
	public static String golfPic2 = "http://pic1.nipic.com/2008-11-10/20081110133350102_2.jpg";

	/**
	 * Null until the first getProxy call creates it; later calls reuse the same instance.
	 */
	private HttpProxyCacheServer proxy;
	/**
	 * 是否绑定了手机
	 */
	public static boolean isBoundThePhone = false;
	/**
	 * ip地址
	 */
	public static String mobileIP;
	/**
	 * 定位城市
	 */
	public static String allCityName;
	/** 手机型号 **/
	public static String deviceName;
	/** 手机编号 **/
	public static String deviceCod;
	/** 手机系统版本 **/
	public static String version;
	/** 定位后的城市名称 **/
	public static String allName;
	/** 纬度 **/
	public static double latitude = 0;
	/** 经度 **/
	public static double longitude = 0;
	public static final String REMORVE_STR = ".0";
	/**
	 * 是跳到登录页们么
	 */
	public static boolean isGoToLoginActivity = false;
	// 所有打开activity集合
	private List<Activity> oList;
	/**
	 * Application context set in onCreate; code that reads it before onCreate has run gets null.
	 */
	public static Context mContext;

	@Override
	public void onCreate() {
		LogUtil.d(TAG, "[ExampleApplication] onCreate");
		super.onCreate();
		MultiDex.install(this);
		CustomDensity.setDensity(this, 360);
		// Built before any activity exists, because Android runs Application.onCreate first, so
		// addActivity never sees a null list.
		oList = new ArrayList<Activity>();
		mContext = getApplicationContext();

		// Runs on a worker thread and returns at once, so mobileIP may still be null while startup
		// and the first screens run.
		getMobileIp();
		// 设置地图自定义样式
		ViewUtil.setMapCustomFile(this, PATH);
		// 百度地图授权
		SDKInitializer.initialize(getApplicationContext());

		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceName = Build.MODEL;
		version = Build.VERSION.RELEASE;

		initImageLoader(getApplicationContext());

		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		Stetho.initializeWithDefaults(this);

		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.addNetworkInterceptor(new StethoInterceptor()).build();
		VCamera.initialize(this);
		
		startMTAService();

        //集成bugly
		CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);
	}

	/**
	 * A failed statistics start is caught and logged, so onCreate goes on to set up crash
	 * reporting.
	 */
	private void startMTAService() {
		try {
            StatService.startStatService(this, "MTA_APP_KEY",
                    "3.3.1");
            LogUtil.d("MTA","MTA初始化成功");
        } catch (MtaSDkException e) {
            LogUtil.d("MTA","MTA初始化失败"+e);
        }
	}

	private void getMobileIp() {
		new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
			@Override
			public void addTask() {
				mobileIP = IPUtil.getNetIp2();
				LogUtil.i(TAG, "ip==" + mobileIP);
			}
		});
	}

	// 初始化图片加载类
	public static void initImageLoader(Context context) {
		// Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2); only one decoded size per
		// image is kept in memory; disk files are named by an MD5 of the URI and capped at 60; the
		// newest request is served first (LIFO).
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(60)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Runs before onCreate; installing MultiDex here lets classes from secondary dex files load
	 * during onCreate.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this); // 这句话一定要加上
	}

	/**
	 * 获取缓存
	 * 
	 * @param context
	 * @return
	 */
	public static HttpProxyCacheServer getProxy(Context context) {
		// Casts the application context, so the app must be declared with this class; the first
		// call stores the new proxy in the instance field.
		ExampleApplication app = (ExampleApplication) context
				.getApplicationContext();
		return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
	}

	/**
	 * 单例化缓存对象
	 * 
	 * @return
	 */
	private HttpProxyCacheServer newProxy() {
		// Caps the disk cache at 1024 * 1024 * 40 = 41,943,040 bytes, which is 40 MB.
		return new HttpProxyCacheServer.Builder(this)
				.maxCacheSize(1024 * 1024 * 40).build();
	}

	// 添加activity到集合
	public void addActivity(Activity activity) {
		// The contains check keeps each activity in the list once, so removeALLActivity finishes
		// it only once.
		if (!oList.contains(activity)) {
			oList.add(activity);
		}
	}

	// remove activity到集合
	public void removeActivity(Activity activity) {
		// Untracked activities are ignored; a tracked one is both removed from the list and
		// finished.
		if (oList.contains(activity)) {
			oList.remove(activity);
			activity.finish();
		}
	}

	// 删除所有activity
	public void removeALLActivity() {
		// Finishes every tracked activity but leaves it in the list until removeActivity is called
		// for it.
		for (Activity activity : oList) {
			activity.finish();
		}
	}

}
