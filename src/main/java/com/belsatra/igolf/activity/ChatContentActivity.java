/*
 * Shows a one-to-one conversation with another user, loads its history and sends text and picked
 * images to an HTTP chat service. It also reads and changes the friend and blacklist status
 * between the two users. Each network call runs as a background task through
 * FixedThreadExecutorUtil and parses the JSON reply with Gson into a bean field. It then posts a
 * numeric code to myHandler, which applies the result on the main thread. The beans live in shared
 * fields that the handler reads back, so each handler case depends on the field its matching
 * request wrote. Emoji picks arrive as local broadcasts and are appended to the input box as image
 * spans over a text placeholder.
 */
package com.belsatra.igolf.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.AddFriendsBean;
import com.belsatra.igolf.Bean.IsBlackBean;
import com.belsatra.igolf.Bean.IsFriendsBean;
import com.belsatra.igolf.Bean.MessageListBean;
import com.belsatra.igolf.Bean.PullBlackBean;
import com.belsatra.igolf.ChatMsgEntityData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.ChatMsgViewAdapter;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.FileSizeUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own click listener for the back, blacklist menu, send, emoji-panel and picture
 * buttons, and as the text watcher that enables the send button only while the input has text.
 */
public class ChatContentActivity extends Activity implements View.OnClickListener,TextWatcher {

	private static final String TAG = "ChatContentActivity";
	private Button mBtnBack;
	private Button mBtnSend;
	private EditText mEditTextContent;
	private ListView mListView;// 对话列表
	private ChatMsgViewAdapter mAdapter;// 对话适配器
	/**
	 * Rows shown by the list; it is handed to the adapter in initView, and this class changes it
	 * only in place (clear/add) followed by notifyDataSetChanged.
	 */
	private List<ChatMsgEntityData> mDataArrays = new ArrayList<ChatMsgEntityData>();// 对话内容
	private String ME;
	private String YOU;
	/**
	 * Written from worker threads by getMessageList, postMessage and sendPicture; handler cases 1
	 * and 2 read whatever reply was stored last.
	 */
	private MessageListBean messagelistbean;
	private ImageView back,black,btn_video,btn_picture;
	private IsBlackBean isblackbean;
	private PullBlackBean pullblackbean;
	private String content;
	private String contentString;
	private View contentView;
	private String imagePath;
	private String imageSend;
	private String path;
	private AddFriendsBean addfriendsbean;
	private String friendsname;
	private Boolean isWrite;
	/**
	 * Id of the other user; it is put into every request URL as puId or toUserId and into the
	 * report intent.
	 */
	private int puid;
	private TextView title,saveOrdelect;
	private LinearLayout addfriend;
	private IsFriendsBean isfriendsbean;
	private PopupWindow popupWindow;
	private ViewPager face_viewpager;
	private LinearLayout das,chat_face_container;
	private int[] faceImgs,page1Img,page2Img,page3Img;
	private List<View> gridviewItem = new ArrayList<View>();
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Request code for the gallery pick, matched again in onActivityResult.
	 */
	private final int IMAGE_OPEN = 0;
	/**
	 * Screen width in pixels, measured in onCreate and passed to DialogUtil when the
	 * report/blacklist menu opens.
	 */
	private int mWidth;
	/**
	 * Registered at the end of onCreate and unregistered in onDestroy, so it only receives while
	 * the activity exists.
	 */
	private BroadcastReceiver EmojiListClickReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_chat_content);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		// Without a connection only a toast is shown; the views are still built below, so the
		// screen opens with an empty list.
		if (Utils.isNetworkConnected(ChatContentActivity.this)) {
			getContentData();
		} else {
			Toast.makeText(ChatContentActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
		}
		// Handler replies from getContentData are processed on the main looper only after onCreate
		// returns, so the views created here already exist when getMessageDetail or case 9 touch
		// them.
		initView();
		initFace();
		// History arrives asynchronously, so the list is normally still empty at this point;
		// getMessageDetail scrolls again once rows exist.
		mListView.setSelection(mAdapter.getCount() - 1);
		LocalBroadcastManager EmojibroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter EmojiFilter = new IntentFilter();
		// Only intents carrying this action reach the receiver; onReceive checks the action again
		// before reading extras.
		EmojiFilter.addAction("android.intent.action.EMOJI");
		EmojiListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("android.intent.action.EMOJI")) {
					int resourceId = intent.getIntExtra("emoji", 0);
					// The "name" extra is turned into a one-based placeholder number, e.g. name 4
					// yields the text "emoji_5 ".
					int position = intent.getIntExtra("name", 0) + 1;
					LogUtil.e(TAG, resourceId + "biaoqing");
					// The placeholder text is what ends up in the EditText content and is later
					// sent; the ImageSpan covering the whole string, trailing space included, only
					// changes how it is drawn.
					SpannableString spanString = new SpannableString("emoji_" + position + " ");
					Drawable d = getResources().getDrawable(resourceId);
					// The span draws the drawable inside its bounds, so they are set to the
					// intrinsic size before the span is built.
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
					ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
					spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mEditTextContent.append(spanString);
					// Moves the cursor to the end so further typing follows the inserted emoji.
					mEditTextContent.setSelection(mEditTextContent.getText().length());
					LogUtil.e(TAG, mEditTextContent.getText().toString() + "dddd");
				}
			}
		};
		EmojibroadcastManager.registerReceiver(EmojiListClickReceiver, EmojiFilter);
	}

	private void initFace() {
	}

	private void initData() {
	}

	/**
	 * 获取数据
	 */
	private void getContentData() {
		// The "from" extra is read into YOU; the requests below are keyed by the puid field
		// instead.
		YOU = getIntent().getStringExtra("from");
		LogUtil.e(TAG, "puid===="+puid);
		// Two independent background requests; nothing here orders their replies, and each writes
		// its own bean field, so the handler applies them in whatever order they arrive.
		getMessageList(puid);
		isFriend(puid);
	}

	/**
	 * 是否为好友
	 */
	private void isFriend(final int puid) {
		// Asks the server about the relationship to puid and reports back through myHandler: 9 on
		// success (the handler then inspects getInfo), 10 with the server's exception text, 3 for
		// the network marker reply and 13 for an empty body.
		FixedThreadExecutorUtil executorUtil = new FixedThreadExecutorUtil();
		executorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
			@Override
			public void addTask() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://api.chatservice.example/api/send_message?msg_handler=CommonSnsFriendsMsgHdr&opt_type=m_is_friend&puId=" + puid;
				LogUtil.e(TAG, "判断是否为好友路径==" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "判断是否为好友内容==" + result);
				// A reply equal to this marker text is treated as a network failure (code 3) and
				// is never parsed as JSON.
				if (result.equals("网络异常")) {
					Message msg = new Message();
					msg.what = 3;
					myHandler.sendMessage(msg);
				} else {
					if (!TextUtils.isEmpty(result)) {
						Gson gson = new Gson();
						// The bean is written on the worker thread before the message is sent, so
						// handler cases 9 and 10 read the reply from this request.
						isfriendsbean = gson.fromJson(result, new TypeToken<IsFriendsBean>() {
						}.getType());
						if (isfriendsbean.isSuccess()) {
							Message msg = new Message();
							msg.what = 9;
							myHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 10;
							myHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 13;
						myHandler.sendMessage(msg);
					}
				}
			}
		});
	}

	/**
	 * 获取消息列表
	 */
	private void getMessageList(final int pid) {
		FixedThreadExecutorUtil executorUtil = new FixedThreadExecutorUtil();
		// Loads the first page of the conversation; code 1 rebuilds the rows and code 2 shows the
		// exception and opens LoginActivity.
		executorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
			@Override
			public void addTask() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				// offset=0&num=20 requests only the first 20 messages; no other shown code asks
				// for a later offset.
				String url = "http://api.chatservice.example/api/send_message?msg_handler=MessageMsgHdr&opt_type=u_show_talk&offset=0&num=20&puId=" + pid;
				LogUtil.e(TAG, "信息列表路径" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "信息列表内容" + result);
				if (result.equals("网络异常")) {
					Message msg = new Message();
					msg.what = 3;
					myHandler.sendMessage(msg);
				} else {
					if (!TextUtils.isEmpty(result)) {
						Gson gson = new Gson();
						messagelistbean = gson.fromJson(result, new TypeToken<MessageListBean>() {
						}.getType());
						// Any unsuccessful history reply leads to the login screen through case 2.
						if (messagelistbean.isSuccess()) {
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
						msg.what = 13;
						myHandler.sendMessage(msg);
					}
				}
			}
		});

	}

	public void initView() {
		face_viewpager = (ViewPager) findViewById(R.id.face_viewpager);
		swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
		// Pull-to-refresh does not fetch anything; refreshData only re-notifies the adapter and
		// stops the spinner.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
		mListView = (ListView) findViewById(R.id.listview);
		title=(TextView)findViewById(R.id.title_name);
		addfriend=(LinearLayout)findViewById(R.id.add_friend);
		saveOrdelect=(TextView)findViewById(R.id.save_or_delect);
		btn_picture=(ImageView)findViewById(R.id.btn_picture);
		title.setText(friendsname);
		// The adapter is built over mDataArrays, which getMessageDetail later fills in place.
		mAdapter = new ChatMsgViewAdapter(this, mDataArrays);
		mListView.setAdapter(mAdapter);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		mBtnSend.setTextColor(getResources().getColor(R.color.mine_bg));
		// Sending starts disabled; onTextChanged turns it on and off as the input changes.
		mBtnSend.setEnabled(false);
		black=(ImageView) findViewById(R.id.black);
		back=(ImageView) findViewById(R.id.back);
		black.setOnClickListener(this);
		back.setOnClickListener(this);
		btn_picture.setOnClickListener(this);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		// Tapping any message row closes the keyboard and the emoji panel.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
				chat_face_container.setVisibility(View.GONE);
			}
		});
		mEditTextContent.addTextChangedListener(this);
		// Touching the input hides the emoji panel; returning false leaves the EditText to handle
		// the touch as usual (focus, cursor, keyboard).
		mEditTextContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				chat_face_container.setVisibility(View.GONE);
				return false;
			}
		});
		btn_video=(ImageView)findViewById(R.id.btn_video);
		// Assigned after the listeners that use it are attached; those listeners run later on user
		// input, by which point the field is set.
		chat_face_container = (LinearLayout) findViewById(R.id.chat_face_container);
		btn_video.setOnClickListener(this);
	}
	/**
	 * 删除好友
	 */
	private void postDelectFriend() {
		FixedThreadExecutorUtil executorUtil = new FixedThreadExecutorUtil();
		// Removes puid from the friend list: code 12 toasts success and re-queries friend status
		// so the contact label and its click action update; code 11 shows the server's exception
		// text.
		executorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
			@Override
			public void addTask() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://api.chatservice.example/api/send_message?msg_handler=CommonSnsFriendsMsgHdr&opt_type=m_delete_friend&puId=" + puid;
				LogUtil.e(TAG, "删除好友路径==" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "删除好友内容==" + result);
				if (result.equals("网络异常")) {
					Message msg = new Message();
					msg.what = 3;
					myHandler.sendMessage(msg);
				} else {
					if (!TextUtils.isEmpty(result)) {
						Gson gson = new Gson();
						addfriendsbean = gson.fromJson(result, new TypeToken<AddFriendsBean>() {
						}.getType());
						if (addfriendsbean.isSuccess()) {
							Message msg = new Message();
							msg.what = 12;
							myHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 11;
							myHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 13;
						myHandler.sendMessage(msg);
					}
				}
			}
		});
	}
	/**
	 * 添加好友
	 */
	private void postAddMessage(final String addmenssage) {
		FixedThreadExecutorUtil executorUtil = new FixedThreadExecutorUtil();
		// Sends a friend request carrying the typed verification note; both success and failure
		// post code 11, so the handler shows addfriendsbean's exception text in either case.
		executorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
			@Override
			public void addTask() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				// Uri.encode escapes the note for the query string, e.g. "hi there" becomes
				// "hi%20there".
				String url = "http://api.chatservice.example/api/send_message?msg_handler=CommonSnsFriendsMsgHdr&opt_type=m_add_friend&puId=" + puid + "&verification=" + Uri.encode(addmenssage);
				LogUtil.e(TAG, "添加好友路径==" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "添加好友内容==" + result);
				if (result.equals("网络异常")) {
					Message msg = new Message();
					msg.what = 3;
					myHandler.sendMessage(msg);
				} else {
					if (!TextUtils.isEmpty(result)) {
						Gson gson = new Gson();
						addfriendsbean = gson.fromJson(result, new TypeToken<AddFriendsBean>() {
						}.getType());
						if (addfriendsbean.isSuccess()) {
							Message msg = new Message();
							msg.what = 11;
							myHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 11;
							myHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 13;
						myHandler.sendMessage(msg);
					}
				}
			}
		});
	}

	/**
	 * 显示信息详情列表
	 */
	private void getMessageDetail() {
		// The current user's id; each message whose sender id equals it becomes a row with msgType
		// false, every other message a row with msgType true.
		int mineId = messagelistbean.getObject().getMy();
		// Clearing first means a reload after sending replaces the rows instead of appending
		// duplicates.
		mDataArrays.clear();
		for (int i = 0; i < messagelistbean.getObject().getMessageList().size(); i++) {
			String date = messagelistbean.getObject().getMessageList().get(i).getSendTime();
			ChatMsgEntityData entity = new ChatMsgEntityData();
			entity.setDate(date);
			if (mineId == messagelistbean.getObject().getMessageList().get(i).getSendUserId()) {

				// A message with text becomes a text row; otherwise its relative path is joined to
				// the server base to form the image URL.
				if (messagelistbean.getObject().getMessageList().get(i).getContent() != "") {
					contentString = messagelistbean.getObject().getMessageList().get(i).getContent();
					entity.setMessage(contentString);
				} else {
					imagePath = messagelistbean.getObject().getMessageList().get(i).getPath();
					LogUtil.e(TAG, "imagePath===" + imagePath);
					// For example a path "upload/a.jpg" becomes the base address followed by
					// "upload/a.jpg".
					entity.setImagepath("http://api.chatservice.example/" + imagePath);
				}
				imageSend = messagelistbean.getObject().getMessageList().get(i).getSendHeader();
				// The sender's avatar is built the same way, from the relative header path joined
				// to the server base.
				entity.setUserimage("http://api.chatservice.example/" + imageSend);
				entity.setMsgType(false);

			} else {
				if (messagelistbean.getObject().getMessageList().get(i).getContent() != "") {
					contentString = messagelistbean.getObject().getMessageList().get(i).getContent();
					entity.setMessage(contentString);
				} else {
					imagePath = messagelistbean.getObject().getMessageList().get(i).getPath();
					LogUtil.e(TAG, "imagePath===" + imagePath);
					entity.setImagepath("http://api.chatservice.example/" + imagePath);
				}
				imageSend = messagelistbean.getObject().getMessageList().get(i).getSendHeader();
				entity.setUserimage("http://api.chatservice.example/" + imageSend);
				entity.setMsgType(true);
			}
			mDataArrays.add(entity);
			// Notifying and scrolling on each pass leaves the list positioned on the last message
			// once the loop ends.
			mAdapter.notifyDataSetChanged();

			mListView.setSelection(mListView.getCount() - 1);
		}
	}
	private void refreshData() {
		// Waits two seconds on a plain thread so the refresh spinner stays visible, then finishes
		// on the UI thread; the list only changes if another reply has already changed
		// mDataArrays.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Views may only be changed on the main thread, hence runOnUiThread for the
				// adapter and the spinner.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
						swipeRefreshLayout.setRefreshing(false);
					}
				});
			}
		}).start();
	}
	/**
	 * Main-thread dispatcher for worker replies: 1/2 history, 3 network marker, 4/5 blacklist add
	 * (5 is also posted when sending text or an image fails), 6/7 blacklist check, 8 reload after
	 * sending, 9/10 friend status, 11/12 add and delete friend, 13 empty reply.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					getMessageDetail();
					break;
				case 2:
					// A failed history reply shows its exception text and also starts
					// LoginActivity without finishing this screen.
					Toast.makeText(ChatContentActivity.this, messagelistbean.getException(), Toast.LENGTH_SHORT).show();
					Intent loginIntent = new Intent(ChatContentActivity.this, LoginActivity.class);
					startActivity(loginIntent);
					break;
				case 3:
					Toast.makeText(ChatContentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(ChatContentActivity.this, "拉黑成功！", Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(ChatContentActivity.this, pullblackbean.getException(), Toast.LENGTH_SHORT).show();
					break;
				case 6:
					// The blacklist add is only sent after the check reports the user is not
					// already on the list, so a second add is refused locally with a toast.
					if (isblackbean.getObject().isBlack()) {
						Toast.makeText(ChatContentActivity.this, "此人已在黑名单中，请勿重复添加！", Toast.LENGTH_SHORT).show();
					} else {
						postBlackList();//添加黑名单
					}
					break;
				case 7:
					Toast.makeText(ChatContentActivity.this, isblackbean.getException(), Toast.LENGTH_SHORT).show();
					break;
				case 8:
					// Clears the rows and re-runs getContentData, which fetches history and friend
					// status again for puid.
					mDataArrays.clear();
					getContentData();
					break;
				case 9:
					// The getInfo value picks the action: "friend" offers deletion, "myself" hides
					// the control, any other value offers a friend request; the click listener is
					// replaced each time code 9 arrives.
					if (isfriendsbean.getObject().getInfo().equals("friend")) {
						saveOrdelect.setText("删除联系人");
						addfriend.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AlertDialog.Builder builder=new AlertDialog.Builder(ChatContentActivity.this);
								builder.setMessage("确定删除该好友？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										postDelectFriend();//删除好友
										dialog.dismiss();
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
								builder.create().show();
							}
						});
					}
					else if (isfriendsbean.getObject().getInfo().equals("myself")) {
						// On one's own profile there is nothing to add or delete, so the whole
						// add/remove bar is hidden.
						addfriend.setVisibility(View.GONE);
					}
					else {
						saveOrdelect.setText("保存联系人");
						addfriend.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								final Dialog alertDialog=new Dialog(ChatContentActivity.this, R.style.AlertDialog);
								alertDialog.show();

								WindowManager m = getWindowManager();
								Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
								android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
								// The dialog is widened to 95 percent of the screen, e.g. 1080
								// pixels gives (int)(1026.0) = 1026.
								p.width =  (int) (d.getWidth() * 0.95);    //宽度设置为屏幕的0.95
								alertDialog.getWindow().setAttributes(p);     //设置生效
								Window window= alertDialog.getWindow();
								// The layout is set on the window after show, and its views are
								// looked up from that window.
								window.setContentView(R.layout.add_friend_dialog);
								final EditText add_mess=(EditText)window.findViewById(R.id.add_mess);
								final Button cancel_add=(Button)window.findViewById(R.id.cancel_add);
								Button send_add=(Button)window.findViewById(R.id.send_add);
								cancel_add.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										alertDialog.cancel();
									}
								});
								send_add.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The note is sent as typed; no check here rejects an
										// empty note.
										String addmenssage = add_mess.getText().toString();
										postAddMessage(addmenssage);//添加好友
										alertDialog.dismiss();

									}
								});
							}
						});
					}
					break;
				case 10:
					Toast.makeText(ChatContentActivity.this, isfriendsbean.getException(), Toast.LENGTH_SHORT).show();
					break;
				case 11:
					Toast.makeText(ChatContentActivity.this, addfriendsbean.getException(), Toast.LENGTH_SHORT).show();
					break;
				case 12:
					Toast.makeText(ChatContentActivity.this, "删除好友成功！", Toast.LENGTH_SHORT).show();
					// Re-querying after deletion lets case 9 switch the label and click action
					// over to the friend-request dialog.
					isFriend(puid);
					break;
				case 13:
					Toast.makeText(ChatContentActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back: // 返回
				finish();
				break;
			case R.id.black: // 黑名单
				showBlackMenu();
				break;
			case R.id.btn_send: // 发送消息
				send();
				break;
				case R.id.btn_video:
					hideSoftInputView();
					// Hides the keyboard first, then toggles the emoji panel between GONE and
					// VISIBLE.
					if (chat_face_container.getVisibility() == View.GONE) {
						chat_face_container.setVisibility(View.VISIBLE);
					} else {
						chat_face_container.setVisibility(View.GONE);
					}
					break;
				case R.id.btn_picture:
					// Opens the system image picker over external images; the chosen item returns
					// to onActivityResult with IMAGE_OPEN.
					Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent,IMAGE_OPEN);
					break;
		}
	}

	private void hideSoftInputView() {
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE));
		// Only tries to hide the keyboard when the window's soft input mode is not STATE_HIDDEN
		// and some view currently has focus, since the focused view supplies the window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) { // 软键盘不是隐藏状态时
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS
				); // 隐藏软键盘
		}
	}

	private void showBlackMenu() {
		// The two item labels passed here are the exact strings onIllegalListener compares
		// against.
		DialogUtil.showItemSelectDialog(this, mWidth, onIllegalListener,"举报","黑名单");
	}
	private OnItemSelectedListener onIllegalListener= new OnItemSelectedListener() {
		@Override
		public void getSelectedItem(String content) {
			// "举报" opens ReportActivity with puid as a string extra; "黑名单" starts the
			// check-then-add blacklist chain.
			if (content.equals("举报")){
				Intent report=new Intent();
				report.setClass(ChatContentActivity.this,ReportActivity.class);
				report.putExtra("puid",puid+"");
				startActivity(report);
			}else if (content.equals("黑名单")){
				IsBlack();
			}
		}
	};
	/**
	 * 是否在黑名单中
	 */
	private void IsBlack() {
		FixedThreadExecutorUtil executorUtil = new FixedThreadExecutorUtil();
		// First step of the blacklist chain: code 6 makes the handler call postBlackList only when
		// isBlack is false, code 7 shows the server's exception text.
		executorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
			@Override
			public void addTask() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://api.chatservice.example/api/send_message?msg_handler=CommonSnsFriendsMsgHdr&opt_type=m_is_black&puId=" + puid;
				LogUtil.e(TAG, "是否在黑名单路径==" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "是否在黑名单内容==" + result);
				if (result.equals("网络异常")) {
					Message msg = new Message();
					msg.what = 3;
					myHandler.sendMessage(msg);
				} else {
					if (!TextUtils.isEmpty(result)) {
						Gson gson = new Gson();
						isblackbean = gson.fromJson(result, new TypeToken<IsBlackBean>() {
						}.getType());
						if (isblackbean.isSuccess()) {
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
						msg.what = 13;
						myHandler.sendMessage(msg);
					}
				}
			}
		});
	}

	/**
	 * 添加黑名单
	 */
	private void postBlackList() {
		FixedThreadExecutorUtil executorUtil = new FixedThreadExecutorUtil();
		// Second step of the blacklist chain, reached only from handler case 6: code 4 toasts
		// success, code 5 shows pullblackbean's exception text.
		executorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
			@Override
			public void addTask() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://api.chatservice.example/api/send_message?msg_handler=CommonSnsFriendsMsgHdr&opt_type=m_add_blacklist&puId=" + puid;
				LogUtil.e(TAG, "黑名单路径==" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "黑名单路径内容==" + result);
				if (result.equals("网络异常")) {
					Message msg = new Message();
					msg.what = 3;
					myHandler.sendMessage(msg);
				} else {
					if (!TextUtils.isEmpty(result)) {
						Gson gson = new Gson();
						pullblackbean = gson.fromJson(result, new TypeToken<PullBlackBean>() {
						}.getType());
						if (pullblackbean.isSuccess()) {
							Message msg = new Message();
							msg.what = 4;
							myHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 5;
							myHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 13;
						myHandler.sendMessage(msg);
					}
				}
			}
		});
	}

	/**
	 * 发送文字消息
	 */
	private void send() {
		final String contString = mEditTextContent.getText().toString();
		LogUtil.e("表情", contString);
		// Empty input is ignored; otherwise the input is cleared right away, before the server
		// replies, and that clear fires onTextChanged, which disables the send button again.
		if (contString.length() > 0) {
			postMessage(contString);
			mEditTextContent.setText("");

		}
	}

	/**
	 * 发送文字消息
	 */
	private void postMessage(final String con) {
		FixedThreadExecutorUtil executorUtil = new FixedThreadExecutorUtil();
		executorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
			@Override
			public void addTask() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				// The text is URL-encoded with a fixed title parameter; a successful reply posts 8
				// so the whole history is reloaded, a failed one posts 5.
				String url = "http://api.chatservice.example/api/send_message?msg_handler=MessageMsgHdr&opt_type=u_show_reply&content=" + Uri.encode(con) + "&toUserId=" + puid + "&title=么么哒";
				LogUtil.e(TAG, "发送信息路径" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "发送信息内容" + result);
				if (result.equals("网络异常")) {
					Message msg = new Message();
					msg.what = 3;
					myHandler.sendMessage(msg);
				} else {
					if (!TextUtils.isEmpty(result)) {
						Gson gson = new Gson();
						messagelistbean = gson.fromJson(result, new TypeToken<MessageListBean>() {
						}.getType());
						if (messagelistbean.isSuccess()) {
							Message msg = new Message();
							msg.what = 8;
							myHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 5;
							myHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 13;
						myHandler.sendMessage(msg);
					}
				}
			}
		});
	}

	private void getContent(String content) {
		// Builds a row stamped with the current time and msgType true, appends it to the shared
		// list and scrolls to it; input of length 0 adds nothing.
		if (content.length() > 0) {
			ChatMsgEntityData entity = new ChatMsgEntityData();
			entity.setDate(getDate());
			entity.setMessage(content);
			entity.setMsgType(true);
			mDataArrays.add(entity);
			mAdapter.notifyDataSetChanged();// 通知ListView，数据已发生改变
			mListView.setSelection(mListView.getCount() - 1);// 发送一条消息时，ListView显示选择最后一项
		}
	}

	/**
	 * 开始发送图片
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case IMAGE_OPEN:
				if (resultCode==RESULT_OK){
					// The picked content Uri is resolved to a file path through the MediaStore
					// DATA column; if the query returns no cursor the result is dropped silently.
					Uri uri=data.getData();
					if (!TextUtils.isEmpty(uri.getAuthority())){
						Cursor cursor = getContentResolver().query(uri,new String[]{ MediaStore.Images.Media.DATA }, null, null, null);
						if (null==cursor){
							return;
						}
						cursor.moveToFirst();
						path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						FileSizeUtil fileSizeUtil=new FileSizeUtil();
						String filestylr = Utils.getExtensionName(path);
						if (!TextUtils.isEmpty(path)){
							// Only the extensions "jpg" and "png" pass this comparison; any other
							// extension gets the "choose an image" toast.
							if (filestylr.equals("jpg")||filestylr.equals("png")){
								LogUtil.e("picture file","path = "+path+"-----------");
								// The image is decoded through Utils.getBitmap with the 400 by 400
								// arguments and saved again, and the path of the saved copy is
								// what gets uploaded.
								Bitmap addbmp = Utils.getBitmap(path, 400, 400);
								String pathr = Utils.saveBitmap(this, addbmp);
								String size=String.valueOf(fileSizeUtil.getFileOrFilesSize(pathr,3));
								double file_length =  Double.parseDouble(size);
								// Uploads the saved copy to the current puid; the reply is handled
								// by sendPicture.
								sendPicture(pathr,puid);
							}else {
								Toast.makeText(this, "请选择图片文件！", Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(this, "图片无法打开!", Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 发送图片
	 */
	private void sendPicture(final String pathr, final int puid) {
		FixedThreadExecutorUtil executorUtil=new FixedThreadExecutorUtil();
		// Same reply handling as postMessage: the parsed reply is stored in messagelistbean,
		// success posts 8 to reload history, failure posts 5, and the network marker and empty
		// body post 3 and 13.
		executorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
			@Override
			public void addTask() {
				OkHttpUtil okHttpUtil=new OkHttpUtil();
				String result=okHttpUtil.SendPicture(pathr,puid);
				LogUtil.e(TAG,"发送图片信息内容"+result);
				if (result.equals("网络异常")){
					Message msg=new Message();
					msg.what=3;
					myHandler.sendMessage(msg);
				}else {
					if (!TextUtils.isEmpty(result)){
						Gson gson=new Gson();
						messagelistbean = gson.fromJson(result, new TypeToken<MessageListBean>() {
						}.getType());
						if (messagelistbean.isSuccess()){
							Message msg=new Message();
							msg.what=8;
							myHandler.sendMessage(msg);
						}else {
							Message msg=new Message();
							msg.what=5;
							myHandler.sendMessage(msg);
						}
					}else {
						Message msg=new Message();
						msg.what=13;
						myHandler.sendMessage(msg);
					}
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 获取系统时间
	 */
	@SuppressLint("SimpleDateFormat")
	private String getDate() {
		// The pattern uses 12-hour "hh" with no AM/PM field, so 15:04:09 is written as "03:04:09".
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		return format.format(new Date());
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so the local broadcast manager no longer
		// delivers emoji intents to this receiver.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(EmojiListClickReceiver);
		super.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the EditText's current text rather than the callback argument; any non-empty text
		// enables the send button and switches it to the pressed-style background.
		if (TextUtils.isEmpty(mEditTextContent.getText())){
			mBtnSend.setEnabled(false);
			mBtnSend.setBackgroundResource(R.drawable.button_shape);
		}else {
			mBtnSend.setEnabled(true);
			mBtnSend.setBackgroundResource(R.drawable.button_shape_prass);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
