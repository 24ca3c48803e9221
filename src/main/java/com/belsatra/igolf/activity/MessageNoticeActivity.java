/*
 * Loads comment notices from the web API on a pool thread, parses them into a NoticeListBean with
 * Gson and hands the result to myHandler on the main thread as a numbered Message. Each request
 * takes a number from requestSeq, and a successful reply becomes NoticeData rows only if its
 * number is still the latest, so a slower earlier reply cannot add rows after a refresh. Rows live
 * in datas, which NoticeAdapter shows in a RecyclerView. Pull-to-refresh waits two seconds, clears
 * datas and requests again, and a separate text view opens AwardDetailActivity.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.NoticeListBean;
import com.belsatra.igolf.NoticeData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.NoticeAdapter;
import com.belsatra.igolf.threeactivity.AwardDetailActivity;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通知界面
 * 
 */
public class MessageNoticeActivity extends Activity {
	private final static String TAG = "MessageNoticeActivity";
	private ImageView back;
	private TextView titlename;
	private RecyclerView noticelist;
	private NoticeListBean noticelistbean;
	/**
	 * Number of the most recent notice request. It is read and changed only on the main thread,
	 * from onCreate and the refresh runnable, so no locking is used.
	 */
	private int requestSeq = 0;
	private NoticeAdapter mAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private List<HashMap<String, Object>> list;
	private HashMap<String, Object> map;
	private List<NoticeData> datas = new ArrayList<NoticeData>();
	private DisplayImageOptions imageLodeOoptions;
	/**
	 * Offset and page size sent in the query; offest stays 0, so every request asks for the first
	 * 10 notices.
	 */
	private int offest = 0;
	private int num = 10;
	private int offs;
	private TextView winInfoTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_notice_content);
		if (Utils.isNetworkConnected(this)) {
			getNoticeList();
		} else {
			Toast.makeText(MessageNoticeActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
		}

		init();
	}

	private void getNoticeList() {
		// Taken on the calling thread before the task starts, so each reply carries the number of
		// the request that produced it. Example: onCreate sends 1, then a refresh sends 2 before 1
		// has answered; reply 1 arrives with arg1 1, no longer matches requestSeq 2, and is
		// dropped.
		final int seq = ++requestSeq;

		new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
			@Override
			public void addTask() {
				// 获取通知列表
				OkHttpUtil okHttpUtil = new OkHttpUtil();

				String url = "http://webapi.clubhouse.example/api/send_message?msg_handler=TipsMsgHdr&opt_type=m_check_commentnotice&offest=" + offest + "&num=" + num;
				LogUtil.e(TAG, "通知信息路径" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "通知信息内容" + result);
				// Codes sent to myHandler: 3 for a reply equal to the first error text, 5 for the
				// second, 4 for an empty reply, and 1 or 2 by the bean's success flag.
				if (!(result.equals("网络异常"))) {
					if (!(result.equals("网络不给力"))) {
						if (!TextUtils.isEmpty(result)) {

							Gson gson = new Gson();
							// The bean travels in msg.obj and the request number in msg.arg1, so
							// codes 1 and 2 read this reply's bean.
							final NoticeListBean bean = gson.fromJson(result, new TypeToken<NoticeListBean>() {
							}.getType());

							if (bean.isSuccess()) {
								Message msg = new Message();
								msg.what = 1;
								msg.arg1 = seq;
								msg.obj = bean;
								myHandler.sendMessage(msg);
							} else {
								// Failure replies carry no request number, so their toast shows
								// even while a newer request is pending.
								Message msg = new Message();
								msg.what = 2;
								msg.obj = bean;
								myHandler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = 4;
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

	private void init() {
		// The left icon serves as the back button: its background is set here, and a click
		// finishes the activity.
		back = (ImageView) findViewById(R.id.left_icon);
		back.setBackgroundResource(R.mipmap.back_icon_navbar);

		titlename = (TextView) findViewById(R.id.title_name);
		titlename.setText(R.string.message_notice);

		noticelist = (RecyclerView) findViewById(R.id.notice_list);
		LinearLayoutManager layout = new LinearLayoutManager(this);
		noticelist.setLayoutManager(layout);

		// NoticeAdapter is given datas, so rows appear once datas changes and notifyDataSetChanged
		// is called.
		mAdapter = new NoticeAdapter(datas);
		winInfoTv = (TextView) findViewById(R.id.show_win_info);
		noticelist.setAdapter(mAdapter);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.colorPrimary));
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Tapping the win info text opens AwardDetailActivity with no extras.
		winInfoTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MessageNoticeActivity.this, AwardDetailActivity.class);
				startActivity(intent);
			}
		});

		
	}

	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:// 添加数据，刷新界面
					// Stale replies are skipped before noticelistbean is set, so getNoticeDetail
					// reads the reply of the latest request.
					if (msg.arg1 != requestSeq) {
						break;
					}
					noticelistbean = (NoticeListBean) msg.obj;
					getNoticeDetail();
					break;
				case 2:
					noticelistbean = (NoticeListBean) msg.obj;
					Toast.makeText(MessageNoticeActivity.this, noticelistbean.getException(), Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(MessageNoticeActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(MessageNoticeActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(MessageNoticeActivity.this, R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	//下拉刷新
	private void refreshData() {
		// The two-second sleep runs off the main thread, and the reload is posted back with
		// runOnUiThread because it touches datas, requestSeq and views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 延时2秒
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// 在主线程中重新加载列表
				MessageNoticeActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Without a network the old rows are kept and only the spinner stops. With
						// one, datas is cleared before the request, so the new page replaces the
						// old rows instead of being appended.
						if (Utils.isNetworkConnected(MessageNoticeActivity.this)) {
							datas.clear();
							getNoticeList();
							// 结束刷新动画
							mAdapter.notifyDataSetChanged();
							// The spinner stops now, not when the reply arrives, and the emptied
							// list stays visible until the handler adds the new rows.
							swipeRefreshLayout.setRefreshing(false);
						} else {
							Toast.makeText(MessageNoticeActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
							swipeRefreshLayout.setRefreshing(false);
						}
					}
				});
			}
		}).start();
	}

	private void getNoticeDetail() {

		// When the reply's object reports isNull, a toast appears instead of rows and the adapter
		// is left unchanged.
		if (noticelistbean.getObject().isNull()) {
			Toast.makeText(this, "暂时没有通知", Toast.LENGTH_SHORT).show();
		} else {

			// Each tip becomes one NoticeData: the three ids are stored as strings, and the small
			// picture path is prefixed with the host to make the image URL.
			for (int i = 0; i < noticelistbean.getObject().getTips().size(); i++) {
				String userImage = noticelistbean.getObject().getTips().get(i).getFromPlayerSmallPic();
				String userName = noticelistbean.getObject().getTips().get(i).getFromPlayerName();
				String content = noticelistbean.getObject().getTips().get(i).getFromMessage();
				int commentId = noticelistbean.getObject().getTips().get(i).getCommentId();
				int objectTypeId = noticelistbean.getObject().getTips().get(i).getObjectTypeId();
				int objectId = noticelistbean.getObject().getTips().get(i).getObjectId();
				NoticeData noticeData = new NoticeData();
				noticeData.setUsername(userName);
				noticeData.setContent(content);
				noticeData.setCommentId(String.valueOf(commentId));
				noticeData.setObjectId(String.valueOf(objectId));
				LogUtil.e(TAG, "String.valueOf(commentId)==" + String.valueOf(commentId));
				noticeData.setObjectTypeId(String.valueOf(objectTypeId));
				LogUtil.e(TAG, "String.valueOf(objectTypeId)==" + String.valueOf(objectTypeId));
				noticeData.setImagepath("http://webapi.clubhouse.example/" + userImage);
				datas.add(noticeData);
			}

			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rounds to the nearest pixel: 10 dp at density 2.0 gives 20 + 0.5 = 20.5, truncated to 20 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
