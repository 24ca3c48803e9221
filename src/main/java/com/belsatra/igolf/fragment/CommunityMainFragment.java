/*
 * Builds the community home screen: a header with avatar, search box and pop-up buttons, an
 * auto-rolling advert banner, and a three-tab pager of content fragments. test() runs two
 * background HTTP requests, for the advert list and the user profile, and reports each outcome to
 * myHandler as a numeric code, so UI updates happen on the handler's thread. Parsed results are
 * passed through shared fields (advertisingBean, object, success), so each field is written before
 * its code is sent. Reloads happen on resume when the network is connected, on a global network
 * broadcast, and on a local PRAISE broadcast.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.AdvertisingBean;
import com.belsatra.igolf.Bean.OpenfireBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.PersonDataActivity;
import com.belsatra.igolf.adapter.AdvertisingPagerAdapter;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CameraPopWindown;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.MainPagerSlidingTabStrip;
import com.belsatra.igolf.view.MorePopWindow;
import com.belsatra.igolf.view.UserMenu;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityMainFragment extends Fragment {

	/**
	 * Inflated once and reused, so later calls to onCreateView return the same view without
	 * repeating setup or receiver registration.
	 */
	private View view;//缓存页面
	/**
	 * Whole profile response kept by pareJson for getpersondetail to read later on the handler's
	 * thread.
	 */
	private JSONObject object = null;
	private JSONObject picobject = null;
	private String Username;
	private Context mContext;
	private CircleImageView headImg;
	private EditText search;
	private LinearLayout mLayoutDefaultText;
	private RollPagerView mRollViewPager;
	private AdvertisingPagerAdapter mscale;
	private List<String> pics; // 广告图片集合
	private List<AdvertisingBean> adverPics; // 广告图片集合
	private AdvertisingBean advertisingBean;
	private ImageView qr, takephoto;
	private DisplayMetrics dm;
	private MainPagerSlidingTabStrip tabs;
	private CommunityContentFragment communityContentFragment;
	private TeachContentFragment teachContentFragment;
	private ConsultContentFragment consultContentFragment;
	private String password;
	private OpenfireBean openfirebean;
	private UserMenu mMenu, mCamera;
	private LinearLayout mMain;

	/**
	 * Text of the response's "success" key; only the exact value "true" leads to code 1.
	 */
	private String success;
	private String exception;
	private String picsuccess;
	private String picexception;
	/**
	 * Null until a profile response has been parsed, so an early avatar tap passes a null extra.
	 */
	private String portalUserId;
	private NetWorkReceiver netWorkReceiver;
	private LocalBroadcastManager broadcastManager2;
	private  IntentFilter priaseFilter;
	private BroadcastReceiver priaseListClickReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The null check makes initUI and the receiver registration run only on the first call for
		// this fragment instance.
		if (view == null) {
			super.onCreate(savedInstanceState);
			mContext = getActivity();
			view = inflater.inflate(R.layout.main_quxiu_content, container,
					false);
			initUI();
			getNetwork();


		}
		return view;
	}

	private void initUI() {
		// The filter is built here but registered in onResume, paired with the unregister in
		// onPause.
		broadcastManager2=LocalBroadcastManager.getInstance(getActivity());
		priaseFilter=new IntentFilter();
		priaseFilter.addAction("android.intent.action.PRAISE");
		headImg = (CircleImageView) view.findViewById(R.id.imageLogo);
		headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent person = new Intent();
				person.putExtra("portalUserId",portalUserId);
				person.setClass(getActivity(), PersonDataActivity.class);
				startActivity(person);
			}
		});

		pics = new ArrayList<>();
		adverPics = new ArrayList<>();
		search = (EditText) view.findViewById(R.id.main_search);
		mLayoutDefaultText = (LinearLayout) view
				.findViewById(R.id.layout_default);
		// The default hint layout hides while the field has focus and comes back on blur only when
		// nothing was typed.
		search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if ("".equals(search.getText().toString())) {
						mLayoutDefaultText.setVisibility(View.VISIBLE);
					}
				} else {
					mLayoutDefaultText.setVisibility(View.GONE);
				}
			}
		});
		mRollViewPager = (RollPagerView) view.findViewById(R.id.roll_view_pager);
		mRollViewPager.setPlayDelay(1000);// 设置播放间隔时间
		mRollViewPager.setAnimationDurtion(500); // 设置动画时长
		// The adapter gets the two list objects, which case 4 of myHandler clears and refills in
		// place before notifyDataSetChanged.
		mscale = new AdvertisingPagerAdapter(getContext(), pics, adverPics);
		mRollViewPager.setAdapter(mscale);
		mRollViewPager.setHintView(new ColorPointHintView(getActivity(),
				Color.WHITE, Color.GRAY));
		qr = (ImageView) view.findViewById(R.id.qr);
		takephoto = (ImageView) view.findViewById(R.id.take_photo);
		qr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MorePopWindow morePopWindow = new MorePopWindow(getActivity());
				morePopWindow.showPopupWindow(v);
			}
		});
		takephoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CameraPopWindown cameraPopWindown = new CameraPopWindown(
						getActivity());
				cameraPopWindown.showPopupWindow(v);
			}
		});
		setOverflowShowingAlways();
		dm = getResources().getDisplayMetrics();

		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		tabs = (MainPagerSlidingTabStrip) view.findViewById(R.id.tabs);
		// Child fragment manager, so the tab fragments belong to this fragment rather than to the
		// activity.
		MyPagerAdapter quxiuAdapter = new MyPagerAdapter(
				getChildFragmentManager());
		pager.setAdapter(quxiuAdapter);
		tabs.setViewPager(pager);
		setTabsValue();
	}

	private void getNetwork() {
		netWorkReceiver = new NetWorkReceiver();
		IntentFilter intentFilter = new IntentFilter(
				"com.belsatra.igolf.network");
		// Registered on the activity once; onDestroy unregisters it through mContext, which holds
		// the same activity.
		getActivity().registerReceiver(netWorkReceiver,intentFilter);
	}

	private static final  String TAG="Executor";

	private ExecutorService mFixedThreadExecutor = null;

	/**
	 * Each call starts two independent tasks, so both replies may arrive in either order, and
	 * repeated calls may overlap.
	 */
	private void test() {

		//线程池获取数据
		new FixedThreadExecutorUtil()
				.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
					@Override
					public void addTask() {
						//获取广告图片
						LogUtil.e(TAG, "Thread:"+Thread.currentThread().getId());
						OkHttpUtil okHttpUtil=new OkHttpUtil();
						String adpath="http://webapi.sample-host.example/api/send_message?msg_handler=ADMsgHdr&opt_type=p_show_adlist&num=10";
						LogUtil.e("QuxiuMainFragment","广告图片路径=="+adpath);
						String advertisingPic=okHttpUtil.SendResquestWithOkHttp(adpath);
						LogUtil.e("QuxiuMainFragment","广告图片内容=="+advertisingPic);
						// Three outcomes per request: the fixed failure text gives code 3, an
						// empty body gives 6, and otherwise the parsed result chooses the code.
						if(!advertisingPic.equals("网络异常")){
							if(!TextUtils.isEmpty(advertisingPic)){
								Gson gson=new Gson();
								try {
									// Parsing happens off the main thread; a JSON syntax error
									// sets the field to null, which routes to code 5.
									advertisingBean=gson.fromJson(advertisingPic,new TypeToken<AdvertisingBean>(){}.getType());
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
									advertisingBean=null;
								}
								LogUtil.e(TAG,"advertisingBean===="+advertisingBean);
								if (advertisingBean != null && advertisingBean.isSuccess()) {
									Message msg = new Message();
									msg.what = 4;
									myHandler.sendMessage(msg);
								}else{
									Message msg = new Message();
									msg.what = 5;
									myHandler.sendMessage(msg);
								}

							}else{
								Message msg = new Message();
								msg.what = 6;
								myHandler.sendMessage(msg);
							}
						}else{
							Message msg = new Message();
							msg.what = 3;
							myHandler.sendMessage(msg);
						}

					}
				});
		//获取用户信息
		new FixedThreadExecutorUtil()
				.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
					@Override
					public void addTask() {
						LogUtil.e(TAG, "Thread:"+Thread.currentThread().getId());
						OkHttpUtil okHttpUtil=new OkHttpUtil();
						String url="http://webapi.sample-host.example/api/send_message?msg_handler=PlayerMsgHdr&opt_type=m_show_info";
						LogUtil.e("QuxiuMainFragment",url);
						String userInfo=okHttpUtil.SendResquestWithOkHttp(url);
						LogUtil.e("QuxiuMainFragment",userInfo);
						if(!userInfo.equals("网络异常")){
							if(!TextUtils.isEmpty(userInfo)){
								// pareJson must finish before the code is sent, because code 1
								// makes the handler read the object field it fills.
								pareJson(userInfo);
								if ("true".equals(success)) {
									Message msg = new Message();
									msg.what = 1;
									myHandler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 2;
									myHandler.sendMessage(msg);
								}

							}else{
								Message msg = new Message();
								msg.what = 6;
								myHandler.sendMessage(msg);
							}
						}else{
							Message msg = new Message();
							msg.what = 3;
							myHandler.sendMessage(msg);
						}

					}
				});
	}
	/**
	 *个人数据
	 */
	private void getpersondetail() {
		try {
			// Response shape is object, then player, with smallPic and portalUserId inside; each
			// level's text is parsed again as a new JSONObject, and a missing key throws, is
			// caught and leaves the avatar as it was.
			JSONObject jsonObject = new JSONObject(object.getString("object"));
			JSONObject jsonObject2 = new JSONObject(jsonObject.getString("player"));
			String headimgurl = jsonObject2.getString("smallPic");
			portalUserId = jsonObject2.getString("portalUserId");
			LogUtil.e("quxiufragment", headimgurl);
			LogUtil.e("quxiufragment", portalUserId);

			//加载头像
			Picasso.with(getContext()).load("http://webapi.sample-host.example/"+headimgurl).error(R.mipmap.default_icon).into(headImg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}



	/**
	 * Created with no Looper, so it runs on the thread that built the fragment; codes are 1 and 2
	 * for the profile, 4 for adverts, 3 and 6 for errors.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					getpersondetail();
					break;
				case 2:
					headImg.setImageResource(R.mipmap.default_icon);
					break;
				case 3:
					Toast.makeText(getActivity(), R.string.server_error,Toast.LENGTH_SHORT).show();
					headImg.setImageResource(R.mipmap.default_icon);
					break;
				case 4:
					// Refills only for a non-empty ad list; an empty or null list keeps the banner
					// as it was.
					if(advertisingBean.getObject().getAdNewsList()!=null&&advertisingBean.getObject().getAdNewsList().size()>0) {
						//先清除广告图片
						pics.clear();
						adverPics.clear();
						// One URL per ad, e.g. three ads with smallPic a.jpg, b.jpg, c.jpg give
						// three prefixed URLs in pics.
						for (int i = 0; i < advertisingBean.getObject().getAdNewsList().size(); i++) {
							String name = advertisingBean.getObject().getAdNewsList().get(i).getSmallPic();
							LogUtil.e(TAG,"图片地址==="+name);
							advertisingBean.getObject().getAdNewsList().get(i).getNewsId();
							pics.add("http://webapi.sample-host.example/" + name);
							new AdvertisingBean();
						}
						// Added once after the loop, so adverPics holds the whole bean as a single
						// entry, not one item per ad.
						adverPics.add(advertisingBean);
						mscale.notifyDataSetChanged();
					}
					break;
				case 6:
					Toast.makeText(getActivity(), R.string.unknown_error,Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	/**
	 * Code 1 here triggers the same reload as test() on this handler's thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				test();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 *解析
	 *
	 * @param result
	 */
	private void pareJson(String result) {
		try {
			// Reset first, so a response that fails to parse leaves it null and sends code 2;
			// getString turns a JSON boolean true into "true".
			success = null;
			object = new JSONObject(result);
			success = object.getString("success");
			LogUtil.e("success", success);
			// Read after success, so a missing exception key throws after success was already
			// stored.
			exception = object.getString("exception");
			LogUtil.e("exception", exception);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 设置TabsValue
	private void setTabsValue() {
		tabs.setShouldExpand(true);
		tabs.setDividerColor(0x00);
		// Converts dp to pixels, e.g. 1 dp at density 2.0 gives 2 px and the 2 dp indicator gives
		// 4 px, with the int cast dropping any fraction.
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		tabs.setTextSize((int) (getResources().getDimension(
				R.dimen.px_28)));
		tabs.setIndicatorColor(Color.parseColor("#5ac0c7"));
		tabs.setSelectedTextColor(Color.parseColor("#5ac0c7"));
		tabs.setTabBackground(0x00);
	}

	// 菜单始终显示
	private void setOverflowShowingAlways() {
		// Uses reflection to set the private sHasPermanentMenuKey flag to false, so the framework
		// acts as if no hardware menu key exists; any reflection error is printed and ignored.
		try {
			ViewConfiguration config = ViewConfiguration.get(getActivity());
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//适配器
	public class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The array length sets the page count, so titles and the cases in getItem must stay in
		 * step.
		 */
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

		/**
		 * The pager calls this only when no fragment is stored for a position; each tab fragment
		 * is made once and kept in the outer fields, and a position other than 0 to 2 returns
		 * null.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch(position){
				case 0:
					// 趣秀
					if (communityContentFragment == null) {
						communityContentFragment = new CommunityContentFragment();
					}
					fragment = communityContentFragment;
					break;
				case 1:
					// 教球
					if (teachContentFragment == null) {
						teachContentFragment = new TeachContentFragment();
					}
					fragment = teachContentFragment;
					break;
				case 2:
					// 求教
					if (consultContentFragment == null) {
						consultContentFragment = new ConsultContentFragment();
					}
					fragment = consultContentFragment;
					break;
			}
			return fragment;
		}
	}


	/**
	 * Any broadcast with the network action reloads data, whatever the intent carries.
	 */
	class NetWorkReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context arg0, Intent intent)
		{
			test();


		}
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// When there is no connection, only a toast is shown; the PRAISE receiver below is still
		// registered.
		if(Utils.isNetworkConnected(getActivity())){
			test();
		}else{
			Toast.makeText(getActivity(),R.string.check_network,Toast.LENGTH_SHORT).show();
		}


		// A new receiver is made on each resume and removed in onPause, so at most one is
		// registered at a time.
		priaseListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				if (intent.getAction().equals("android.intent.action.PRAISE")) {
					test();
				}

			}
		};
		broadcastManager2.registerReceiver(priaseListClickReceiver,priaseFilter);

	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (priaseListClickReceiver != null) {
			broadcastManager2.unregisterReceiver(priaseListClickReceiver);
			priaseListClickReceiver = null;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Removes the global network receiver that getNetwork registered when the view was first
		// built.
		mContext.unregisterReceiver(netWorkReceiver);
	}

}
