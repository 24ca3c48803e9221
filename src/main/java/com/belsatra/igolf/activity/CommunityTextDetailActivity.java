/*
 * Shows one community post in detail: its publisher, text, a video cover or photo grid, the
 * avatars of users who praised it and a paged comment list, and lets the user praise, collect,
 * comment, reply and share. Each server call runs on a worker thread, sends a GET through
 * OkHttpUtil, parses the reply and posts a numbered message to myHandler, which changes views on
 * the main thread. Several calls parse through pareJson into the shared fields object, success and
 * exception, and read them back at once. onCreate starts the praise list, the praise check and the
 * first comment page. onResume reloads the post, and a successful load goes on to the favour
 * check.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.CheckPraiseBean;
import com.belsatra.igolf.Bean.CommentBean;
import com.belsatra.igolf.Bean.CommentSnsBean;
import com.belsatra.igolf.Bean.PraiseListBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.CommentAdapter;
import com.belsatra.igolf.fragment.UserNameFragmentActivity;
import com.belsatra.igolf.secondactivity.VitamioActivity;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.threeactivity.ShowPictureActivity;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.ServerConst;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.GridViewInScroll;
import com.belsatra.igolf.view.PileLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves as the listener for back, the publisher avatar, the video area, share, send,
 * praise and collection, and picks the action by view id.
 */
public class CommunityTextDetailActivity extends Activity implements View.OnClickListener{
	private ImageView back,share,collection,discuss,praise,video_iv;
	private TextView title,UserName,content,diftime,send_comments;
	private CircleImageView userImg,imageView;
	private GridViewInScroll gridView;
	/**
	 * object is rewritten by every pareJson call and read later by getfavour and
	 * getTextContentData. Praobject holds the praise-list reply that message 9 hands to
	 * getPraisePerson.
	 */
	private JSONObject object,object2,Praobject = null;
	/**
	 * approveId and favourId are the server ids that cancelPraise and cancelCollection send.
	 * removeStr is cut out of createTime before it is parsed.
	 */
	private String publisherId,typeId,publisher,contentstring,publisherPath,diftimeString,favourId,approveId,source,videoPath,success,exception,removeStr;
	/**
	 * These two flags decide whether a click on praise or collection adds the mark or removes it.
	 * Only the handler cases 3, 4, 5, 6 and 11 change them.
	 */
	private boolean isPraise = false;
	private boolean isCollection = false;
	private CommentAdapter commentAdapter;
	/**
	 * Static, so every instance of this screen shares them. setUserid fills userid from outside,
	 * and a reply in reply mode is addressed to that value.
	 */
	private static int userid,replyid;
	private EditText sendmessage;
	private LinearLayout layoush;
	private RelativeLayout relayout,video_layout;
	private RecyclerView recyclerView;
	private PileLayout pileLayout;
	private List<CommentBean> commentlist = new ArrayList<CommentBean>();
	private List<String> head = new ArrayList<String>();
	private List<String> por = new ArrayList<String>();
	private InputMethodManager imm;
	private String communityId;
	private boolean isShowButn = false;
	private ScrollView scroll;
	/**
	 * True means the send button comments on the post for publisherId. The COMMENT broadcast sets
	 * it to false for reply mode, and message 14 sets it back to true.
	 */
	private boolean isComment = true;
	/**
	 * offs is the paging offset taken from the last comment reply. num is the page size of 5 and
	 * showType is always sent as 0.
	 */
	private int offs = 0 ,num =5,objectTypeId = ServerConst.OBJECTTYPEID,showType = 0;
	private CommentSnsBean commentSnsBean;
	private PraiseListBean  praiseListBean;
	private RelativeLayout priase_layout;
	private List<Dynamic> mContentList = new ArrayList<Dynamic>();
	private boolean isApprove;
	private String portalUserId;
	private CheckPraiseBean  checkpraisebean;
	/**
	 * lastVisibleItem is updated on every scroll. isLoadingMore stops a second page request while
	 * one is pending.
	 */
	private int lastVisibleItem;
	private boolean isLoadingMore = false;
	private BroadcastReceiver mItemViewListClickReceiver;
	/**
	 * Stays null until a type "3" post is parsed. Share and the photo grid both read it.
	 */
	private List<String> PhotoList;
	private static  final String TAG="CommunityTextDetailActivity";
	/**
	 * Runs on the main thread and maps codes to UI work: 1 detail loaded, 2 error toast, 3/4
	 * praise added/removed, 5/6 collected/uncollected, 7 read favour state, 8 favour error, 9
	 * praise list ready, 10 and 13 request failures, 11 praise state, 12 a comment page, 14
	 * comment sent.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// getTextContentData reads the shared object, so it has to run before another
					// pareJson call replaces it. Only after the detail is bound does checkFavour
					// start.
					getTextContentData();
					checkFavour();
					break;
				case 2:
					// Callers that pass the server message in msg.obj get that text. When msg.obj
					// is null, the toast falls back to the shared exception field.
					Toast.makeText(CommunityTextDetailActivity.this, msg.obj != null ? (String) msg.obj : exception, Toast.LENGTH_SHORT).show();
					break;
				case 3:
					praise.setImageResource(R.mipmap.praise_click);
					isPraise = true;
					// Keeps the new approval id so a second tap on praise can cancel it. The
					// avatar list is then fetched again so the new avatar appears.
					approveId = String.valueOf(praiseListBean.getObject().getApproveId());
					getPraises(communityId);
					// Tells other screens, by local broadcast, which post gained a praise. Case 4
					// sends the matching removal action, and cases 5 and 6 do the same for
					// collection.
					Intent addintent = new Intent("com.android.iglof.communityadd");
					addintent.putExtra("communityId", communityId);
					LocalBroadcastManager.getInstance(CommunityTextDetailActivity.this).sendBroadcast(addintent);
					break;
				case 4:
					praise.setImageResource(R.mipmap.praise);
					isPraise = false;
					getPraises(communityId);
					Intent redintent = new Intent("com.android.iglof.communityred");
					redintent.putExtra("communityId", communityId);
					LocalBroadcastManager.getInstance(CommunityTextDetailActivity.this).sendBroadcast(redintent);
					break;
				case 5:
					collection.setImageResource(R.mipmap.collection_click);
					isCollection = true;
					Intent Caddintent = new Intent("com.android.iglof.communitycadd");
					Caddintent.putExtra("communityId", communityId);
					LocalBroadcastManager.getInstance(CommunityTextDetailActivity.this).sendBroadcast(Caddintent);
					break;
				case 6:
					collection.setImageResource(R.mipmap.collection);
					isCollection = false;
					Intent Credintent = new Intent("com.android.iglof.communitycred");
					Credintent.putExtra("communityId", communityId);
					LocalBroadcastManager.getInstance(CommunityTextDetailActivity.this).sendBroadcast(Credintent);
					break;
				case 7:
					LogUtil.e(TAG, "start getfavour!!");
					getfavour();
					break;
				case 8:
					Toast.makeText(CommunityTextDetailActivity.this, exception, Toast.LENGTH_SHORT).show();
					break;
				case 9:
					Praobject = (JSONObject) msg.obj;
					getPraisePerson();
					break;
				case 10:
					Toast.makeText(CommunityTextDetailActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
					break;
				case 11:
					// Sets the praise icon and flag from the server check. approveId is stored
					// only when the post is already praised, because only cancelPraise needs it.
					if(checkpraisebean.getObject().isApprove()){
						praise.setImageResource(R.mipmap.praise_click);
						isPraise = true;
						approveId = String.valueOf(checkpraisebean.getObject().getApproveId());
					}else{
						praise.setImageResource(R.mipmap.praise);
						isPraise = false;
					}
					break;
				case 12:
					// The server's offset is stored so the next getmore continues from it. For
					// example, if a page comes back with offset 5, the next scroll to the bottom
					// requests offset=5&num=5.
					offs = commentSnsBean.getObject().getOffset();
					for (int i = 0; i < commentSnsBean.getObject().getCommonSnsCommentList().size(); i++) {
						String smallPic = commentSnsBean.getObject().getCommonSnsCommentList().get(i).getSmallPic();
						String addedDate = commentSnsBean.getObject().getCommonSnsCommentList().get(i).getAddedDate();
						int portalUserId_userId = commentSnsBean.getObject().getCommonSnsCommentList().get(i).getPortalUserId();
						String replyName = commentSnsBean.getObject().getCommonSnsCommentList().get(i).getReplyName();
						int commentId = commentSnsBean.getObject().getCommonSnsCommentList().get(i).getCommentId();
						String content = commentSnsBean.getObject().getCommonSnsCommentList().get(i).getContent();
						int objectId = commentSnsBean.getObject().getCommonSnsCommentList().get(i).getObjectId();
						String userName = commentSnsBean.getObject().getCommonSnsCommentList().get(i).getUserName();
						int replyId = commentSnsBean.getObject().getCommonSnsCommentList().get(i).getReplyId();
						int objectTypeId = commentSnsBean.getObject().getCommonSnsCommentList().get(i).getObjectTypeId();
						// Each server comment becomes an adapter row: replyId goes into the
						// comment id, replyName into the user name, and smallPic is prefixed with
						// the server base to give the avatar URL. Rows are appended and never
						// replaced, so a full refresh has to clear the list first, as case 14
						// does.
						String remark = "http://app.example" + smallPic;
						CommentBean comment = new CommentBean();
						comment.setCommentid(replyId);
						comment.setContent(content);
						comment.setCommentname(userName);
						comment.setWriterid(portalUserId_userId);
						comment.setAddtime(addedDate);
						comment.setUsername(replyName);
						comment.setImagepath(remark);
						commentlist.add(comment);
					}
					commentAdapter.notifyDataSetChanged();
					break;
				case 13:
					Toast.makeText(CommunityTextDetailActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
					break;
				case 14:
					// After a comment is posted, the list is cleared and the first page is loaded
					// again. The input is then emptied, the send button hidden and the screen put
					// back into comment mode.
					commentlist.clear();
					getpinglun();
					sendmessage.setText("");
					send_comments.setVisibility(View.GONE);
					isComment = true;
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					break;
			}
		}
	};
	private String typeIdString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quxiu_item_text_content_list);

		// Set before onResume runs getTextContent, because getTextContentData uses it to strip
		// createTime.
		removeStr = ".0";
		// getData starts two network threads before initUI binds the views. Their messages cannot
		// be handled until onCreate returns, because the handler runs on this same main thread, so
		// the views exist by the time the results arrive.
		getData();
		initUI();

		//获取数据
		if (Utils.isNetworkConnected(this)) {
			getpinglun();
		} else {
			Toast.makeText(this, R.string.check_network, Toast.LENGTH_SHORT).show();
		}

		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.COMMENT");
		// A COMMENT broadcast, sent elsewhere when a name is tapped, switches the input to reply
		// mode. It shows the send button, focuses the field, raises the keyboard and sets
		// isComment to false.
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				if (intent.getAction().equals("android.intent.action.COMMENT")) {
					LogUtil.d(TAG, "点击姓名");
					sendmessage.setHint("回复");
					send_comments.setVisibility(View.VISIBLE);
					sendmessage.requestFocus();
					isComment = false;
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		};
		// Registered on the local broadcast manager and removed in onDestroy, so the receiver
		// lives exactly as long as the activity.
		broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	private void getData() {
		 Intent mintent = getIntent();
		// communityId goes into almost every request URL, and the detail request uses it too. A
		// missing extra would put the text "null" into those URLs.
		communityId = mintent.getStringExtra("communityId");
		typeIdString = mintent.getStringExtra("typeId");

		getPraises(communityId);
		checkPriase(communityId);
	}

	private void initUI() {
		back = (ImageView) findViewById(R.id.back);
		video_iv = (ImageView) findViewById(R.id.video_iv);
		title = (TextView) findViewById(R.id.title_name);
		pileLayout = (PileLayout) findViewById(R.id.pile_layout);
		title.setText(R.string.details);
		back.setOnClickListener(this);
		video_layout = (RelativeLayout) findViewById(R.id.video_layout);
		userImg = (CircleImageView) findViewById(R.id.imageLogo);
		content = (TextView) findViewById(R.id.content);
		UserName = (TextView) findViewById(R.id.UserName);
		praise = (ImageView) findViewById(R.id.praise);
		share = (ImageView) findViewById(R.id.share);
		collection = (ImageView) findViewById(R.id.collection);
		discuss = (ImageView) findViewById(R.id.discuss);
		gridView = (GridViewInScroll) findViewById(R.id.gridView);
		diftime = (TextView) findViewById(R.id.diftime);
		send_comments = (TextView) findViewById(R.id.send_comments);
		send_comments.setTextColor(getResources().getColor(R.color.mine_bg));
		// Starts disabled. The text watcher below enables it only once the trimmed input is
		// non-empty.
		send_comments.setEnabled(false);
		priase_layout = (RelativeLayout) findViewById(R.id.priase_layout);
		sendmessage = (EditText) findViewById(R.id.et_message);
		recyclerView = (RecyclerView) findViewById(R.id.listview);
		recyclerView.setNestedScrollingEnabled(false);
		//创建默认的线性LayoutManager
		final LinearLayoutManager layout = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layout);
		//创建并设置Adapter
		commentAdapter = new CommentAdapter(commentlist);
		recyclerView.setAdapter(commentAdapter);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// A page is loaded only when scrolling has stopped, the last visible row is the
				// adapter's last row and no load is pending. With 5 rows, lastVisibleItem 4 gives
				// 4 + 1 == 5, so a load starts.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == commentAdapter.getItemCount() && !isLoadingMore) {
					isLoadingMore = true;
					// The request starts after a one-second delay while isLoadingMore stays true.
					// When offline, the flag is cleared here; otherwise getmore clears it.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if (Utils.isNetworkConnected(CommunityTextDetailActivity.this)) {
								getmore(offs);
							} else {
								isLoadingMore = false;
								Toast.makeText(CommunityTextDetailActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
							}
						}
					}, 1000);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem = layout.findLastVisibleItemPosition();
			}
		});
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		praise.setOnClickListener(this);
		collection.setOnClickListener(this);
		video_layout.setOnClickListener(this);

		send_comments.setOnClickListener(this);
		userImg.setOnClickListener(this);
		share.setOnClickListener(this);

		//给评论输入框增加监听
		sendmessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Input made only of whitespace counts as empty. It leaves the button disabled and
				// grey.
				if (!TextUtils.isEmpty(sendmessage.getText().toString().trim())) {
					send_comments.setEnabled(true);
					send_comments.setBackgroundColor(getResources().getColor(R.color.tab_text));

				} else {
					send_comments.setEnabled(false);
					send_comments.setBackgroundColor(getResources().getColor(R.color.search_edit_gray));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		sendmessage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText still handle the touch itself, so it still
				// takes focus and places the cursor.
				sendmessage.setHint("评论");
				send_comments.setVisibility(View.VISIBLE);
				return false;
			}
		});


		layoush = (LinearLayout) findViewById(R.id.layoush);
		relayout = (RelativeLayout) findViewById(R.id.relayout);
		// A tap on either container resets the hint, hides the send button and closes the
		// keyboard.
		layoush.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendmessage.setHint("评论");
				send_comments.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

			}
		});
		relayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendmessage.setHint("评论");
				send_comments.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		});
		// Returns false so the list still scrolls after the keyboard is closed.
		recyclerView.setOnTouchListener(new View.OnTouchListener() {//触碰列表的其他地方，关闭软键盘
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sendmessage.setHint("评论");
				send_comments.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the picture viewer on the tapped photo. The whole PhotoList is passed
				// along, and the position is sent as a string with the "onlyshow" view mode.
				Intent intent = new Intent(CommunityTextDetailActivity.this, ShowPictureActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("list", (ArrayList<String>) PhotoList);
				intent.putExtras(bundle);
				intent.putExtra("currentPosition", "" + position);
				intent.putExtra("currentView", "onlyshow");
				startActivity(intent);
			}
		});
	}

	/**
	 * 判断是否已点赞
	 */
	private void checkPriase(final String communityId) {
		// Asks the server whether the current user has praised this post, and posts message 11
		// when the check succeeds. A failed check shows the server's exception and opens
		// LoginActivity. That part runs through myHandler.post because toasts and activity starts
		// need the main thread.
		new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {

			@Override
			public void addTask() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://app.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_check_approve&objectId=" + communityId + "&objectTypeId=" + objectTypeId;
				LogUtil.e(TAG, "检查用户是否点赞=" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "检查用户是否点赞内容=" + result);
				// Three outcomes: the fixed failure string leads to 10, an empty body to 13, and
				// anything else is parsed.
				if (!result.equals("网络异常")) {
					if(!TextUtils.isEmpty(result)){
						Gson gson = new Gson();
						checkpraisebean = gson.fromJson(result, new TypeToken<CheckPraiseBean>() {
						}.getType());
						System.out.println("=========================  " + result);
						if (checkpraisebean.isSuccess()) {
							Message msg = new Message();
							msg.what = 11;
							myHandler.sendMessage(msg);
						} else {
							final String checkException = checkpraisebean.getException();
							myHandler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(CommunityTextDetailActivity.this, checkException, Toast.LENGTH_SHORT).show();
									Intent personaData = new Intent(CommunityTextDetailActivity.this, LoginActivity.class);
									startActivity(personaData);
								}
							});
						}
					}else {
						Message msg = new Message();
						msg.what = 13;
						myHandler.sendMessage(msg);
					}

				} else {
					Message msg = new Message();
					msg.what = 10;
					myHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * 获取点赞头像列表
	 */
	private void getPraises(final String communityId) {
		// Loads the praise list on a plain thread. The parsed JSONObject travels in msg.obj, so
		// only the main thread stores it, in Praobject.
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://app.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=p_show_list&objectId=" + communityId + "&objectTypeId=" + objectTypeId;
				LogUtil.e(TAG, "点赞列表路径==" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "点赞列表详情==" + result);
				if (!result.equals("网络异常")) {
					if(!TextUtils.isEmpty(result)){
						JSONObject praResult = null;
						String praSuccess = null;
						String praException = null;
						try {
							praResult = new JSONObject(result);
							praSuccess = praResult.getString("success");
							LogUtil.e(TAG, "success=" + praSuccess);
							praException = praResult.getString("exception");
							LogUtil.e(TAG, "exception=" + praException);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						System.out.println("内容详情=========================  " + result);
						// Null-safe: if parsing threw, praSuccess stays null, the reply counts as
						// a failure and message 2 is sent with a null obj. The toast then shows
						// the shared exception field.
						if ("true".equals(praSuccess)) {
							Message msg = new Message();
							msg.what = 9;
							msg.obj = praResult;
							myHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = praException;
							myHandler.sendMessage(msg);
						}
					}
					else {
						Message msg = new Message();
						msg.what = 13;
						myHandler.sendMessage(msg);
					}

				} else {
					Message msg = new Message();
					msg.what = 10;
					myHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 获取评论
	 */
	private void getpinglun() {
		// Always asks for offset 0. That makes it the first-page load after onCreate and after a
		// comment is sent.
		new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {

			@Override
			public void addTask() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://app.example/send_message?msg_handler=CommonSnsCommentMsgHdr&opt_type=p_show_list&objectId=" + communityId + "&objectTypeId=" + objectTypeId + "&showType=" + showType + "&offset=0&num=" + num;
				LogUtil.e("评论", "评论列表路径==" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e("评论", "评论列表详情==" + result);
				if (!result.equals("网络异常")) {
					if(!TextUtils.isEmpty(result)){
						Gson gson = new Gson();
						commentSnsBean = gson.fromJson(result, new TypeToken<CommentSnsBean>() {
						}.getType());
						// A reply whose success flag is false sends no message, so the list simply
						// stays as it was.
						if (commentSnsBean.isSuccess()) {
							Message msg = new Message();
							msg.what = 12;
							myHandler.sendMessage(msg);
						}
					}
					else {
						Message msg = new Message();
						msg.what = 13;
						myHandler.sendMessage(msg);
					}

				} else {
					Message msg = new Message();
					msg.what = 10;
					myHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * 上拉加载更多
	 */
	private void getmore(final int offs) {
		// The parameter hides the field of the same name and fixes the offset at the time of the
		// call.
		new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {

			@Override
			public void addTask() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://app.example/send_message?msg_handler=CommonSnsCommentMsgHdr&opt_type=p_show_list&objectId=" + communityId + "&objectTypeId=" + objectTypeId + "&showType=" + showType + "&offset=" + offs +"&num=" + num;
				LogUtil.e("评论", "评论列表路径==" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e("评论", "评论列表详情==" + result);
				if (!result.equals("网络异常")) {
					if(!TextUtils.isEmpty(result)){
						Gson gson = new Gson();
						commentSnsBean = gson.fromJson(result, new TypeToken<CommentSnsBean>() {
						}.getType());
						if (commentSnsBean.isSuccess()) {
							Message msg = new Message();
							msg.what = 12;
							myHandler.sendMessage(msg);
						}
					}
					else {
						Message msg = new Message();
						msg.what = 13;
						myHandler.sendMessage(msg);
					}

				} else {
					Message msg = new Message();
					msg.what = 10;
					myHandler.sendMessage(msg);
				}
				// Posted after every outcome, so the flag is always cleared. Handler messages run
				// in the order they were queued, so a page sent as message 12 is appended before
				// loading is allowed again.
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						isLoadingMore = false;
					}
				});
			}
		});
	}

	/**
	 * Checks whether the post is already collected. pareJson fills the shared object here, and
	 * message 7 then makes getfavour read isFavour and favourId from it.
	 */
	private void checkFavour() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://app.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=p_check_favour&objectId=" + communityId + "&objectTypeId=" + objectTypeId;
				LogUtil.e(TAG, "检查是否已收藏路径==" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "检查是否已收藏==" + result);
				if (!result.equals("网络异常")) {
					if(!TextUtils.isEmpty(result)){
						pareJson(result);
						System.out.println("检查是否已收藏=========================  " + result);
						if (success.equals("true")) {
							Message msg = new Message();
							msg.what = 7;
							myHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 8;
							myHandler.sendMessage(msg);
						}
					}
					else {
						Message msg = new Message();
						msg.what = 13;
						myHandler.sendMessage(msg);
					}

				} else {
					Message msg = new Message();
					msg.what = 10;
					myHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Loads the full post. On success, message 1 binds it from the shared object that pareJson has
	 * just filled.
	 */
	private void getTextContent(final String communityId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://app.example/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_show_detail&communityId=" + communityId;
				LogUtil.e(TAG, "内容详情路径==" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "内容详情==" + result);
				if (!result.equals("网络异常")) {
					if(!TextUtils.isEmpty(result)){
						pareJson(result);
						System.out.println("内容详情=========================  " + result);
						if (success.equals("true")) {
							Message msg = new Message();
							msg.what = 1;
							myHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 2;
							myHandler.sendMessage(msg);
						}
					}
					else {
						Message msg = new Message();
						msg.what = 13;
						myHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 10;
					myHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.imageLogo:
				Intent userIntent = new Intent();
				// publisherId is set only by getTextContentData. A tap before the detail loads
				// passes null.
				userIntent.putExtra("PublisherId", publisherId);
				userIntent.setClass(this, UserNameFragmentActivity.class);
				startActivity(userIntent);
				break;
			case R.id.video_layout:
				LogUtil.e(TAG, "videoPath=" + videoPath + "source=" + source);
				Intent intent = new Intent();
				intent.putExtra("videoPath", videoPath);
				intent.putExtra("source", source);
				intent.setClass(this, VitamioActivity.class);
				startActivity(intent);
				break;
			case R.id.share:
				// The shared text and comment are the post's content. The title, title URL, URL
				// and site URL are all the post's web page, built from communityId.
				String title = contentstring;
				//关闭sso授权
				OnekeyShare oks = new OnekeyShare();
				oks.disableSSOWhenAuthorize();
				oks.setTitle("球友社区");
				oks.setTitleUrl("http://app.example/wx2/community_detail.jsp?communityId=" + communityId);
				oks.setText(title);
				//隐藏新浪微博平台
				oks.addHiddenPlatform(SinaWeibo.NAME);
				//分享网络图片：优先第一张图片，否则用视频封面
				if(PhotoList!=null && PhotoList.size()>0){
					oks.setImageUrl(PhotoList.get(0));
				}else if(!TextUtils.isEmpty(videoPath)){
					oks.setImageUrl("http://app.example"+videoPath);
				}
				oks.setUrl("http://app.example/wx2/community_detail.jsp?communityId=" + communityId);
				oks.setComment(title);
				oks.setSite("球友社区");
				oks.setSiteUrl("http://app.example/wx2/community_detail.jsp?communityId=" + communityId);
				// 启动分享GUI
				oks.show(this);
				break;
			case R.id.send_comments:
				// Comment mode sends the comment to the publisher. Reply mode sends it to the
				// static userid, and both modes refuse input made only of whitespace.
				if(isComment){
					if (!TextUtils.isEmpty(sendmessage.getText().toString().trim())) {
						String con = sendmessage.getText().toString().trim();
						sendComents(con, publisherId);
					} else {
						Toast.makeText(CommunityTextDetailActivity.this, R.string.comment_no_null, Toast.LENGTH_SHORT).show();
					}
				}else{
					String  pu = String.valueOf(CommunityTextDetailActivity.getUserid());
					if (!TextUtils.isEmpty(sendmessage.getText().toString().trim())) {
						String con = sendmessage.getText().toString().trim();
						sendComents(con, pu);
					} else {
						Toast.makeText(CommunityTextDetailActivity.this, R.string.comment_no_null, Toast.LENGTH_SHORT).show();
					}
				}

				break;
			case R.id.praise:
				if (isPraise) {
					cancelPraise();//已经点赞了，再次点击，是取消点赞
				} else {
					postPraise();//未点赞，点击就提交点赞
				}
				break;
			case R.id.collection:
				if (isCollection) {
					cancelCollection();//已经收藏，再次点击，是取消收藏
				} else {
					postCollection();//未收藏，点击就提交收藏
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Posts a comment or reply with a fixed typeId of 15 and the given toUserId. Success leads to
	 * message 14, which reloads the comments. A failed reply shows the server's exception and
	 * opens LoginActivity.
	 */
	public void sendComents(final String con, final String publisherId){
		new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {

			@Override
			public void addTask() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				// 评论内容作为查询参数需要编码
				String encodedCon = con;
				try {
					// Encodes the content so spaces and symbols survive the query string, for
					// example "a b&c" becomes "a+b%26c". If encoding throws, the raw text is sent.
					encodedCon = URLEncoder.encode(con, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				String url = "http://app.example/send_message?msg_handler=CommonSnsCommentMsgHdr&opt_type=u_make_comment&objectId=" + communityId + "&typeId=" + 15 + "&toUserId="+ publisherId + "&content=" + encodedCon;
				LogUtil.e(TAG, "评论路径=" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "评论内容=" + result);
				if (!result.equals("网络异常")) {
					if(!TextUtils.isEmpty(result)){
						Gson gson = new Gson();
						praiseListBean = gson.fromJson(result, new TypeToken<PraiseListBean>() {
						}.getType());
						System.out.println("=========================  " + result);
						if (praiseListBean.isSuccess()) {
							Message msg = new Message();
							msg.what = 14;
							myHandler.sendMessage(msg);
						} else {
							final String commentException = praiseListBean.getException();
							myHandler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(CommunityTextDetailActivity.this, commentException, Toast.LENGTH_SHORT).show();
									Intent personaData = new Intent(CommunityTextDetailActivity.this, LoginActivity.class);
									startActivity(personaData);
								}
							});
						}
					}
					else {
						Message msg = new Message();
						msg.what = 13;
						myHandler.sendMessage(msg);
					}

				} else {
					Message msg = new Message();
					msg.what = 10;
					myHandler.sendMessage(msg);
				}
			}
		});
	}
	/**
	 * Collects the post, sending publisherId as portalUserId. After message 5 it runs checkFavour
	 * again, so that getfavour stores the new favourId that cancelCollection will need.
	 */
	private void postCollection() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://app.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour&objectId=" + communityId + "&objectTypeId=" + objectTypeId + "&portalUserId=" + publisherId;
				LogUtil.e(TAG, "收藏路径=" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "收藏内容=" + result);
				if (!result.equals("网络异常")) {
					if(!TextUtils.isEmpty(result)){
						pareJson(result);
						System.out.println("=========================  " + result);
						if (success.equals("true")) {
							Message msg = new Message();
							msg.what = 5;
							myHandler.sendMessage(msg);
							checkFavour();
						} else {
							// The failure message carries the parsed exception text, so the toast
							// shows the server's reason, and LoginActivity is then opened.
							myHandler.obtainMessage(2, exception).sendToTarget();
							Intent personaData = new Intent(CommunityTextDetailActivity.this, LoginActivity.class);
							startActivity(personaData);
						}
					}
					else {
						Message msg = new Message();
						msg.what = 13;
						myHandler.sendMessage(msg);
					}

				} else {
					Message msg = new Message();
					msg.what = 10;
					myHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	private void cancelCollection() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				// favourId comes only from getfavour. Cancelling therefore depends on a favour
				// check having succeeded earlier.
				String url = "http://app.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId=" + favourId;
				LogUtil.e(TAG, "取消收藏路径=" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "取消收藏内容=" + result);
				if (!result.equals("网络异常")) {
					if(!TextUtils.isEmpty(result)){
						pareJson(result);
						System.out.println("=========================  " + result);
						if (success.equals("true")) {
							Message msg = new Message();
							msg.what = 6;
							myHandler.sendMessage(msg);
						} else {
							myHandler.obtainMessage(2, exception).sendToTarget();
							Intent personaData = new Intent(CommunityTextDetailActivity.this, LoginActivity.class);
							startActivity(personaData);
						}
					}
					else {
						Message msg = new Message();
						msg.what = 13;
						myHandler.sendMessage(msg);
					}

				} else {
					myHandler.sendEmptyMessage(10);
				}
			}
		}).start();
	}

	private void cancelPraise() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				// approveId is set by message 3 after a praise, or by message 11 when the check
				// finds an existing one.
				String url = "http://app.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_delete_approve&approveId=" + approveId;
				LogUtil.e(TAG, "取消点赞路径=" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "取消点赞内容=" + result);
				if (!result.equals("网络异常")) {
					if(!TextUtils.isEmpty(result)){
						pareJson(result);
						System.out.println("=========================  " + result);
						if (success.equals("true")) {
							Message msg = new Message();
							msg.what = 4;
							myHandler.sendMessage(msg);
						} else {
							myHandler.obtainMessage(2, exception).sendToTarget();
							Intent personaData = new Intent(CommunityTextDetailActivity.this, LoginActivity.class);
							startActivity(personaData);
						}
					}
					else {
						Message msg = new Message();
						msg.what = 13;
						myHandler.sendMessage(msg);
					}

				} else {
					myHandler.sendEmptyMessage(10);
				}
			}
		}).start();
	}

	/**
	 * 点赞
	 */
	private void postPraise() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				// Sends the praise with typeId 15 and an empty remark. The reply is kept in
				// praiseListBean, and message 3 reads the new approveId from it.
				String url = "http://app.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId=" + communityId + "&typeId=" + 15 + "&remark=";
				LogUtil.e(TAG, "点赞路径=" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "点赞内容=" + result);
				if (!result.equals("网络异常")) {
					if(!TextUtils.isEmpty(result)){
						Gson gson = new Gson();
						praiseListBean = gson.fromJson(result, new TypeToken<PraiseListBean>() {
						}.getType());
						System.out.println("=========================  " + result);
						if (praiseListBean.isSuccess()) {
							Message msg = new Message();
							msg.what = 3;
							myHandler.sendMessage(msg);
						} else {
							myHandler.obtainMessage(2, praiseListBean.getException()).sendToTarget();
							Intent personaData = new Intent(CommunityTextDetailActivity.this, LoginActivity.class);
							startActivity(personaData);
						}
					}
					else {
						Message msg = new Message();
						msg.what = 13;
						myHandler.sendMessage(msg);
					}

				} else {
					myHandler.sendEmptyMessage(10);
				}
			}
		}).start();
	}

	/**
	 * Rebuilds the avatar pile from Praobject. When isNull is true, both lists are cleared and the
	 * pile is emptied. Otherwise head and por gain one avatar path and one user id per approval,
	 * always at the same index.
	 */
	private void getPraisePerson() {
		try {
			JSONObject praobject = new JSONObject(Praobject.getString("object"));
			boolean isnull = praobject.getBoolean("isNull");
			if (isnull) {
				LogUtil.e(TAG, "i am null");
				head.clear();
				por.clear();
				initPraises(head, por);
			} else {
				head.clear();
				por.clear();
				JSONArray ApproveList = praobject.getJSONArray("approveList");
				for (int i = 0; i < ApproveList.length(); i++) {
					JSONObject object4 = (JSONObject) ApproveList.opt(i);
					String portalUserId_Name = object4.getString("portalUserId_Name");
					LogUtil.e(TAG, "portalUserId_Name=" + portalUserId_Name);
					String objectId = object4.getString("objectId");
					LogUtil.e(TAG, "objectId=" + objectId);
					String userId = object4.getString("userId");
					LogUtil.e(TAG, "userId=" + userId);
					String primaryKey = object4.getString("primaryKey");
					portalUserId = object4.getString("portalUserId");
					LogUtil.e(TAG, "portalUserId=" + portalUserId);
					String apprHeader = object4.getString("apprHeader");
					LogUtil.e(TAG, "apprHeader=" + apprHeader);

					head.add(apprHeader);
						por.add(portalUserId);
						// Called inside the loop, so the pile is rebuilt once per approval. With 3
						// approvals it is drawn with 1, then 2, then 3 avatars, and ends with all
						// 3.
						initPraises(head, por);
					LogUtil.e(TAG, "head===" + head.size());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getfavour() {
		try {
			// Reads the favour state from the shared object that checkFavour just parsed. It sends
			// 5 or 6 to set the icon and flag, and those cases also send their collection
			// broadcast.
			JSONObject favourobject = new JSONObject(object.getString("object"));
			boolean isFavour = favourobject.getBoolean("isFavour");
			LogUtil.e(TAG, "isFavour==" + isFavour);
				if (isFavour) {
					LogUtil.e(TAG, "isFavour is true");
					Message msg = new Message();
					msg.what = 5;
					myHandler.sendMessage(msg);
					// Stored after message 5 is queued. Only a later tap on collection reads it,
					// so the order does not matter here.
					favourId = favourobject.getString("favourId");
				} else {
					LogUtil.e(TAG, "isFavour is false");
					Message msg = new Message();
					msg.what = 6;
					myHandler.sendMessage(msg);
				}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getTextContentData() {
		try {
			// Binds the post from the shared object. Any missing key throws JSONException, which
			// skips every view update after that point.
			object2 = new JSONObject(object.getString("object"));
			publisher = object2.getString("publisher");
			contentstring = object2.getString("content");
			publisherPath = object2.getString("publisherPath");
			typeId = object2.getString("typeId");
			LogUtil.e(TAG, "typeId==" + typeId);
			publisherId = object2.getString("publisherId");
			Date currentTime = new Date();
			// Every ".0" is removed so the text fits the "yyyy-MM-dd HH:mm:ss" pattern in
			// getDifftime, for example a value ending ":ss.0" becomes ":ss".
			String releasetime = object2.getString("createTime").replace(removeStr,"");
			LogUtil.e(TAG, "时间==" + releasetime);
			String createTimeText = object2.getString("createTimeText");
			String countAppr = object2.getString("countAppr");
			isApprove = object2.getBoolean("isApprove");
		    String communityId2 = object2.getString("communityId");
			Dynamic dynamic = new Dynamic();
			dynamic.setApprove(isApprove);
			dynamic.setCountAppr(countAppr);
			dynamic.setPublisherId(publisherId);
			dynamic.setCommunityId(communityId2);
			// A Dynamic is appended on every load, so each onResume adds one more entry.
			mContentList.add(dynamic);
			diftimeString = getDifftime(currentTime, releasetime);
			// typeId "1" shows text only, "2" shows the video cover and keeps videoPath and source
			// for playback, "3" builds PhotoList and the grid, and "4" leaves the layout as it is.
			if (typeId.equals("1")) {
				gridView.setVisibility(View.GONE);
				video_layout.setVisibility(View.GONE);
			} else if (typeId.equals("2")) {
				gridView.setVisibility(View.GONE);
				video_layout.setVisibility(View.VISIBLE);
				videoPath = object2.getString("videoLogo");
				source = object2.getString("source");
				Picasso.with(this).load("http://app.example" + videoPath).error(R.mipmap.default_icon).into(video_iv);
			} else if (typeId.equals("3")) {
				video_layout.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				PhotoList = new ArrayList<String>();
				JSONArray photoList = object2.getJSONArray("photoList");
				for (int e = 0; e < photoList.length(); e++) {
					JSONObject object3 = (JSONObject) photoList.opt(e);
					String path = object3.getString("path");
					PhotoList.add("http://app.example" + path);
					LogUtil.e(TAG, "图片路径==http://app.example" + path);
				}
				GridViewAdapter mAdapter = new GridViewAdapter(CommunityTextDetailActivity.this, PhotoList);
				gridView.setAdapter(mAdapter);
			} else if (typeId.equals("4")) {

			}
			UserName.setText(publisher);
			if(!TextUtils.isEmpty(contentstring)){
				content.setVisibility(View.VISIBLE);
				content.setText(contentstring);
			}else{
				content.setVisibility(View.GONE);
			}

			diftime.setText(createTimeText);
			Picasso.with(this).load("http://app.example" + publisherPath).error(R.mipmap.default_icon).into(userImg);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the pile and inflates one avatar per entry in st, each opening PersonDataActivity for
	 * the user id at the same index in por. por must have at least as many entries as st. An empty
	 * or null st just clears the pile.
	 */
	public void initPraises(List<String> st , List<String> por ){
		final LayoutInflater inflater = LayoutInflater.from(this);
		if(st!=null && st.size()>0){
			pileLayout.removeAllViews();
			for(int i=0 ;i<st.size();i++){
				LogUtil.e(TAG, "st.size()===" + st.size());
				imageView = (CircleImageView) inflater.inflate(R.layout.item_praise,pileLayout,false);
				Picasso.with(this).load("http://app.example" + st.get(i)).error(R.mipmap.default_icon).into(imageView);
				pileLayout.addView(imageView);
				final String porid = por.get(i);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent person = new Intent();
						person.putExtra("portalUserId",porid);
						person.setClass(CommunityTextDetailActivity.this, PersonDataActivity.class);
						startActivity(person);
					}
				});

			}
		}else{
			pileLayout.removeAllViews();
		}

	}

	/**
	 * Stores the parsed reply in the shared fields that the calling thread reads next. If parsing
	 * throws, whichever fields were not reached keep the values from an earlier reply.
	 */
	private void pareJson(String result) {
		try {
			object = new JSONObject(result);
			success = object.getString("success");
			LogUtil.e(TAG, "success=" + success);
			exception = object.getString("exception");
			LogUtil.e(TAG, "exception=" + exception);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private String getDifftime(Date ctime, String rtime) {
		// Formatting the current time and parsing it back drops the milliseconds, so both dates
		// are compared to the second.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date1 = formatter.format(ctime);
		LogUtil.e(TAG, "时间=" + date1);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		String difftime = null;
		try {
			d1 = df.parse(date1);
			Date d2 = df.parse(rtime);
			//毫秒ms
			long diff = d1.getTime() - d2.getTime();
			// Dividing by 3600, 1000 and 24 is the same as dividing by 86,400,000 ms per day. For
			// example, a 90-minute gap of 5,400,000 ms gives 0 days, 1 hour and 30 minutes, so the
			// hours text is chosen.
			long days = diff / 3600 / 1000 / 24;
			long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
			// The largest non-zero unit wins. Under one minute gives the "just now" text, and a
			// parse failure returns null.
			if (days > 0) {
				difftime = days + "天前";
			}else if(hours>0){
				difftime = hours + "小时前";
			}else if(minutes>0){
				difftime = minutes + "分钟前";
			}else{
				difftime = "刚刚";
			}
		} catch (Exception e) {
		}
		return difftime;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel. At density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1,
		// which becomes 21.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Static accessors for the reply target shared by all instances. The reply branch of onClick
	 * reads getUserid.
	 */
	public static int getUserid() {
		return userid;
	}

	public static void setUserid(int userid) {
		CommunityTextDetailActivity.userid = userid;
	}

	public static int getReplyid() {
		return replyid;
	}

	public static void setReplyid(int replyid) {
		CommunityTextDetailActivity.replyid = replyid;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the detail and then the favour state are fetched
		// again each time.
		getTextContent(communityId);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mItemViewListClickReceiver);
		super.onDestroy();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Move events are also handed straight to the comment list before the normal dispatch, so
		// the list sees drags that start outside it.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			recyclerView.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Feeds the photo grid of a type "3" post. Resource id 0 is passed because getView inflates
	 * its own layout.
	 */
	class GridViewAdapter extends ArrayAdapter<String> {
		private DisplayImageOptions imageLodeOoptions;
		private Context mcontext;

		public GridViewAdapter(Context context, List<String> datas) {
			super(context, 0, datas);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is reused. Only a new row is inflated, and it has no parent.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.quxiu_gridview_item_layout, null);
			}
			String url = getItem(position);
			ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
			int width = dip2px(getContext(), getContext().getResources().getDimension(R.dimen.px_213));
			ImageSize size = new ImageSize(width, width);
			// Picasso loads the full photo URL into the cell and falls back to the default icon
			// when loading fails.
			Picasso.with(convertView.getContext()).load(url).error(R.mipmap.default_icon).into(imageview);
			return convertView;
		}
	}
}
