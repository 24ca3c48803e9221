/*
 * Shows one community post in full and lets a logged-in user like it, favour it, follow its
 * publisher, comment on it, share it, report the publisher or block them. onCreate reads the post
 * id from the intent and starts getTextContent on a plain thread. That thread parses the reply
 * into shared fields and sends a numbered message to myHandler. On the main thread, myHandler
 * binds the views and starts the follow-state, comment-page and favour-state queries. Like,
 * favour, follow and comment requests are RxJava calls that answer on the main thread. On success
 * they query the server state again rather than flipping it locally, and most of them post an
 * OperationEvent. Receivers and the EventBus subscription are registered in onCreate and released
 * in onDestroy, so both must run as a pair.
 */
package com.belsatra.igolf.secondactivity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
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
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.belsatra.igolf.Bean.CheckFavourBean;
import com.belsatra.igolf.Bean.CheckPraiseBean;
import com.belsatra.igolf.Bean.CollectionBean;
import com.belsatra.igolf.Bean.CommentBean;
import com.belsatra.igolf.Bean.CommentSnsBean;
import com.belsatra.igolf.Bean.IsFoucsBean;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Bean.OpenfireBean;
import com.belsatra.igolf.Bean.PraiseListBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.OperationEvent;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondadapter.CommentAdapter;
import com.belsatra.igolf.secondadapter.MorePictureAdapter;
import com.belsatra.igolf.server.BlackPacket;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.threeactivity.ShowPictureActivity;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.ServerConst;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.CustomLinearLayoutManager;
import com.belsatra.igolf.view.GridViewInScroll;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click, text-change, touch and grid-item listener for its views, so
 * onClick and the other callbacks tell the source apart by view id.
 */
public class DynamicsDetailsActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher, View.OnTouchListener, AdapterView.OnItemClickListener {
    private static final String TAG = "DynamicsDetailsActivity";
    private ImageView goBack;
    private ImageView more, likeIcon, shareIcon, collectIcon;
    private TextView titleName, userName, time, content, likeCount, shareConut, collectCount, commentCount, attion;
    private RecyclerView commentList;
    private CommentAdapter commentAdapter;
    private CircleImageView userHead;
    private ImageView onePictrue;
    private RelativeLayout videolayout;
    private ImageView videoIcon;
    private GridViewInScroll gridView;
    private RecyclerView picList;
    private EditText sendmessage;
    private NestedScrollView nestedScrollView;
    private TextView send_comments;
    private InputMethodManager imm;
    private LinearLayout contentLayout, likeLayout, collectLayout, shareLayout;
    /**
     * Object type sent with every comment, favour and like request for this post; check-like is
     * the one call that sends a literal instead.
     */
    private int objectTypeId = ServerConst.OBJECTTYPEID;
    /**
     * Like state from checkPriase or postPraise. While it is true, tapping the like layout sends
     * nothing, because onClick only has a path that adds a like.
     */
    private Boolean isPraise = false;
    /**
     * Text of the reply's "success" key, written by pareJson on the worker thread. It is null when
     * parsing failed, which getTextContent turns into message 13.
     */
    private String success;
    /**
     * Top-level JSON of the last detail reply; getTextContentData parses its "object" string into
     * object2.
     */
    private JSONObject object;
    /**
     * Each successful detail load appends one Dynamic built from the parsed fields, so reloads
     * after a like or a share add further entries.
     */
    private List<Dynamic> mContentList = new ArrayList<>();
    private String publisherPath;
    private String publisher;
    private String countAppr;
    private String countShare;
    private String countFavour;
    private boolean isApprove;
    private String countComment;
    private String communityId;
    private String publisherId;
    /**
     * Favour state, set only from checkFavour results or a failed postCollection; it picks between
     * cancelCollection and postCollection on tap.
     */
    private Boolean isCollection = false;
    private JSONObject object2;
    /**
     * showType and num are sent unchanged with every comment-page request; num asks for five
     * comments per page.
     */
    private int showType = 0;
    private int num = 5;
    private String exception;
    /**
     * Backing list shared with the CommentAdapter that getTextContentData creates. Callers clear
     * it before asking for the first page and append to it for later pages.
     */
    private List<CommentBean> commentlist = new ArrayList<>();
    private PraiseListBean praiseListBean;
    /**
     * True means the send button posts a top-level comment addressed to publisherId. False means
     * it is a reply, addressed to the static userid. The COMMENT broadcast sets it to false;
     * touching the comment list, tapping the content, or a successful send sets it back to true.
     */
    private boolean isComment = true;
    private String portalUserId;
    private String typeId;
    /**
     * Full image URLs, built only for type "3" posts, so it stays null for other types. The
     * picture viewer and the share image read it.
     */
    private List<String> PhotoList;
    private boolean isAttention;
    private IsFoucsBean isFoucsBean;
    private String favourId;
    private boolean isFocus;
    private OpenfireBean openfirebean;
    private String password;
    private String Username;
    private String token;
    private String videoPath;
    private String source;
    /**
     * Both receivers are created lazily in registerBroadcase, and the null checks there keep each
     * from being registered twice.
     */
    private LoginReceiver loginReceiver;
    private AddBlackReceiver addBlackReceiver;
    private BroadcastReceiver mItemViewListClickReceiver;
    /**
     * Screen width in pixels, captured in onCreate and passed to the report/block dialog.
     */
    private int mWidth;


    /**
     * Order matters here. getIntentData runs before initView, yet the praise callback touches
     * likeIcon; this works because observeOn(mainThread) delivers results through the main looper
     * only after onCreate has returned.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamics_details);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is read once; a rotation that does not recreate the activity would leave it stale
        // for the dialog.
        mWidth = dm.widthPixels;
        getIntentData();
        initView();
        EventBus.getDefault().register(this);
        // Token is read from the "access_token" preferences, then cleared if the app-wide login
        // flag says the user is logged out.
        personSharepreferences = getSharedPreferences("access_token", MODE_APPEND);
        token = personSharepreferences.getString("token", "");
        // Logged-out users always see the follow label and isAttention false, whatever the server
        // would report.
        if (ExampleApplication.isLogin == false) {
            token = "";
            attion.setText(R.string.attention);
            isAttention = false;
        } else {
            token = personSharepreferences.getString("token", "");
            LogUtil.d(TAG, "token===" + (TextUtils.isEmpty(token) ? "empty" : "set"));
        }
        // Without a connection the detail is never requested, so publisherId, the comment adapter
        // and the media views stay unset until LoginReceiver or an UpdateEvent retries.
        if (Utils.isNetworkConnected(this)) {
            getTextContent(communityId);
        } else {
            Toast.makeText(DynamicsDetailsActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
        }
        registerBroadcase();
        // Static counter of detail screens alive in the process; onDestroy decrements it.
        indexNum++;
        LogUtil.d("刷新", "注册详情页，indexNum:"+indexNum);
    }

    /**
     * Also fires two requests that need only the post id: the like check and the visit counter.
     * Neither waits for the detail.
     */
    private void getIntentData() {
        Intent mintent = getIntent();
        communityId = mintent.getStringExtra("communityId");
        // Kept apart from typeId, which is filled later from the detail JSON and is the value that
        // picks the media layout.
        typeIdString = mintent.getStringExtra("typeId");
        LogUtil.d(TAG, "communityId===" + communityId);
        checkPriase(communityId);
        updateVisitCount(communityId);
    }

    /**
     * Binds every view and wires listeners. The comment and picture lists are set up so the outer
     * NestedScrollView does all the scrolling.
     */
    private void initView() {
        goBack = (ImageView) findViewById(R.id.left_icon);
        more = (ImageView) findViewById(R.id.right_icon);
        likeIcon = (ImageView) findViewById(R.id.like);
        shareIcon = (ImageView) findViewById(R.id.share);
        collectIcon = (ImageView) findViewById(R.id.collect);
        titleName = (TextView) findViewById(R.id.title_name);
        userHead = (CircleImageView) findViewById(R.id.user_head);
        userName = (TextView) findViewById(R.id.user_name);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.dynamics_content);
        likeCount = (TextView) findViewById(R.id.like_count);
        shareConut = (TextView) findViewById(R.id.share_count);
        collectCount = (TextView) findViewById(R.id.collect_count);
        commentCount = (TextView) findViewById(R.id.comment_count);
        attion = (TextView) findViewById(R.id.attion);
        commentList = (RecyclerView) findViewById(R.id.comment_list);
        onePictrue = (ImageView) findViewById(R.id.picture);
        videolayout = (RelativeLayout) findViewById(R.id.video_layout);
        videoIcon = (ImageView) findViewById(R.id.video_iv);
        gridView = (GridViewInScroll) findViewById(R.id.gridView);
        sendmessage = (EditText) findViewById(R.id.et_message);
        send_comments = (TextView) findViewById(R.id.send_comments);
        shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
        View leftView = findViewById(R.id.left_view);
        View rightView = findViewById(R.id.right_view);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        // Auto-measure plus disabled nested scrolling lets the comment list take its full content
        // height inside the scroll view, so reaching the bottom of the outer view means all loaded
        // comments are visible.
        layout.setAutoMeasureEnabled(true);
        commentList.setLayoutManager(layout);
        commentList.setHasFixedSize(true);
        commentList.setNestedScrollingEnabled(false);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        // 图片列表
        picList = (RecyclerView) findViewById(R.id.pic_list);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        // The picture list's scroll is turned off as well, so a drag on the images moves the outer
        // page.
        linearLayoutManager.setScrollEnabled(false);
        picList.setLayoutManager(linearLayoutManager);
        picList.setNestedScrollingEnabled(false);
        likeLayout = (LinearLayout) findViewById(R.id.like_layout);
        collectLayout = (LinearLayout) findViewById(R.id.collect_layout);
        likeLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        goBack.setBackgroundResource(R.mipmap.back_icon_navbar);
        more.setImageResource(R.mipmap.menu_icon_navbar);
        // The title text is a literal, not a string resource.
        titleName.setText("详情");
        goBack.setOnClickListener(this);
        commentList.setOnTouchListener(this);
        contentLayout.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        onePictrue.setOnClickListener(this);
        send_comments.setOnClickListener(this);
        videolayout.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        attion.setOnClickListener(this);
        more.setOnClickListener(this);
        userHead.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        sendmessage.addTextChangedListener(this);
        nestedScrollView = (NestedScrollView) findViewById(R.id.scroll);
        // Infinite scroll for comments: each time the outer view reaches its bottom, the next page
        // is requested.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Bottom means scrollY equals content height minus viewport height. With a 3000px
                // child in a 1800px view that is scrollY 1200; a move that jumps past or stops
                // short of exactly that value does not trigger.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // The one-second delay runs on the main looper; hitting the bottom again
                    // within it queues another request that uses the same offs.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (Utils.isNetworkConnected(DynamicsDetailsActivity.this)) {
                                getCommonList(1);
                            } else {
                                Toast.makeText(DynamicsDetailsActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 1000);
                }
            }
        });
        // A view holds a single touch listener, so this one is what runs for the comment list. Any
        // touch there returns to top-level comment mode and hides the keyboard, and returning
        // false lets the list still handle the scroll.
        commentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sendmessage.setHint("评论");
                isComment = true;
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
    }

    /**
     * Sets up three receivers: a local one for reply taps and two app-wide ones for login success
     * and block results. onDestroy unregisters all three.
     */
    private void registerBroadcase() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.COMMENT");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A COMMENT broadcast turns the input into a reply to the named user. onClick then
                // sends to the static userid instead of the publisher.
                if (intent.getAction().equals("android.intent.action.COMMENT")) {
                    LogUtil.d(TAG, "点击姓名");
                    String replayName = intent.getStringExtra("replayName");
                    sendmessage.setHint("回复" + replayName);
                    sendmessage.requestFocus();
                    isComment = false;
                    // toggleSoftInput shows the keyboard if hidden and hides it if already shown,
                    // so a second reply tap while typing closes it.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);

        if (loginReceiver == null) {
            LogUtil.d("刷新", "正在注册详情页面广播接收器");
            loginReceiver = new LoginReceiver();
            IntentFilter networkFilter = new IntentFilter(
                    "com.belsatra.igolf.loginsuccess");
            // Registered with the context rather than LocalBroadcastManager, so it receives the
            // login-success action sent app-wide.
            registerReceiver(loginReceiver, networkFilter);
        }
        if (addBlackReceiver == null) {
            addBlackReceiver = new AddBlackReceiver();
            IntentFilter AddBlackFilter = new IntentFilter("com.android.iglof.addblack");
            registerReceiver(addBlackReceiver, AddBlackFilter);
        }
    }

    /**
     * Every interactive view routes here. Actions that change server state first check the
     * app-wide login flag and send logged-out users to LoginActivity with a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
            case R.id.left_view:
                finish();
                break;
            case R.id.like_layout:
                if (ExampleApplication.isLogin == true) {
                    // Only adds a like; when isPraise is already true the tap is ignored.
                    if (isPraise == false) {
                        postPraise();
                    }
                } else {
                    TextViewUtil.MyToaest(this, "请先登录");
                    Intent personaData = new Intent(this, LoginActivity.class);
                    startActivity(personaData);
                }
                break;
            case R.id.collect_layout:
                if (ExampleApplication.isLogin == true) {
                    // Toggles using the last known state. Cancelling needs favourId from an
                    // earlier checkFavour that reported the post as favoured.
                    if (isCollection) {
                        cancelCollection();
                    } else {
                        postCollection();
                    }
                } else {
                    TextViewUtil.MyToaest(this, "请先登录");
                    Intent personaData = new Intent(this, LoginActivity.class);
                    startActivity(personaData);
                }
                break;
            case R.id.attion:
                LogUtil.e("isFouc", "isAttention===" + isAttention);
                if (ExampleApplication.isLogin == true) {
                    // The follow state comes from isFoucs, which runs only after the detail has
                    // loaded and gives publisherId.
                    if (isAttention == true) {
                        cancelAttention();
                    } else {
                        postAttention();
                    }
                } else {
                    TextViewUtil.MyToaest(this, "请先登录");
                    Intent personaData = new Intent(this, LoginActivity.class);
                    startActivity(personaData);
                }
                break;
            case R.id.send_comments:
                if (ExampleApplication.isLogin == true) {
                    // A top-level comment goes to publisherId, which is null if the detail has not
                    // loaded yet. A reply uses the static userid set through setUserid;
                    // String.valueOf turns its default 0 into "0".
                    if (isComment) {
                        if (!TextUtils.isEmpty(sendmessage.getText().toString().trim())) {
                            String con = sendmessage.getText().toString().trim();
                            sendComents(con, publisherId);
                        } else {
                            Toast.makeText(DynamicsDetailsActivity.this, R.string.comment_no_null, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String pu;
                        pu = String.valueOf(getUserid());
                        if (!TextUtils.isEmpty(sendmessage.getText().toString().trim())) {
                            String con = sendmessage.getText().toString().trim();
                            sendComents(con, pu);
                        } else {
                            Toast.makeText(DynamicsDetailsActivity.this, R.string.comment_no_null, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    TextViewUtil.MyToaest(this, "请先登录");
                    Intent personaData = new Intent(this, LoginActivity.class);
                    startActivity(personaData);
                }
                break;
            // The single-image view opens the viewer at index 0 with the whole PhotoList.
            case R.id.picture:
                Intent intent = new Intent(this, ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", (ArrayList<String>) PhotoList);
                intent.putExtras(bundle);
                intent.putExtra("currentPosition", "0");
                intent.putExtra("currentView", "onlyshow");
                startActivity(intent);
                break;
            case R.id.right_view:
                showBlackMenu();
                break;
            case R.id.content_layout:
                // Tapping the post body leaves reply mode and hides the keyboard.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                sendmessage.setHint("评论");
                isComment = true;
                break;
            case R.id.video_layout:
                // videoPath holds the thumbnail path and source holds the video path; only source
                // gets the host prefix before it is sent to the player.
                LogUtil.e(TAG, "videoPath=" + videoPath + "source=" + source);
                Intent videointent = new Intent();
                videointent.putExtra("videoPath", videoPath);
                videointent.putExtra("source", "http://api.host.example/" + source);
                videointent.putExtra("communityid", communityId);
                videointent.putExtra("type", "normal");
                videointent.setClass(this, VitamioActivity.class);
                startActivity(videointent);
                break;
            case R.id.user_head:
                Intent UserDetaillIntent = new Intent(this, PersonDynamicsActivity.class);
                UserDetaillIntent.putExtra("PublisherId", publisherId);
                startActivity(UserDetaillIntent);
                break;
            // Builds the share sheet from the loaded detail: the publisher as title, the post text
            // as body and comment, and a detail page URL for the post.
            case R.id.shareLayout:
                String title = contentstring;
                OnekeyShare oks = new OnekeyShare();
                oks.disableSSOWhenAuthorize();
                oks.setTitle(publisher);
                LogUtil.e("分享", "mediumId==" + mediumId);
                // showH5 is "yes" only when mediumId is non-empty and not the literal text "null";
                // for example mediumId "42" gives yes, while "" or "null" gives no. The same
                // choice is repeated below for the URL and the site URL.
                if (!TextUtils.isEmpty(mediumId)) {
                    if (mediumId.equals("null") || mediumId.equals("")) {
                        oks.setTitleUrl("http://api.host.example//wx2/community_detail.jsp?communityId=" + communityId + "&showH5=no");
                    } else {
                        oks.setTitleUrl("http://api.host.example//wx2/community_detail.jsp?communityId=" + communityId + "&showH5=yes");
                    }
                } else {
                    oks.setTitleUrl("http://api.host.example//wx2/community_detail.jsp?communityId=" + communityId + "&showH5=no");
                }
                oks.setText(title);
                // Weibo is hidden from the platforms offered in the sheet.
                oks.addHiddenPlatform(SinaWeibo.NAME);
                // Share image is the first photo if there is one, otherwise the video thumbnail,
                // otherwise none.
                if (PhotoList != null && PhotoList.size() > 0) {
                    oks.setImageUrl(PhotoList.get(0));
                } else if (!TextUtils.isEmpty(videoPath)) {
                    oks.setImageUrl("http://api.host.example/" + videoPath);
                }
                if (!TextUtils.isEmpty(mediumId)) {
                    if (mediumId.equals("null") || mediumId.equals("")) {
                        oks.setUrl("http://api.host.example//wx2/community_detail.jsp?communityId=" + communityId + "&showH5=no");
                    } else {
                        oks.setUrl("http://api.host.example//wx2/community_detail.jsp?communityId=" + communityId + "&showH5=yes");
                    }
                } else {
                    oks.setUrl("http://api.host.example//wx2/community_detail.jsp?communityId=" + communityId + "&showH5=no");
                }
                oks.setComment(title);
                oks.setSite("趣玩高球");
                oks.setObjectId(communityId);
                if (!TextUtils.isEmpty(mediumId)) {
                    if (mediumId.equals("null") || mediumId.equals("")) {
                        oks.setSiteUrl("http://api.host.example//wx2/community_detail.jsp?communityId=" + communityId + "&showH5=no");
                    } else {
                        oks.setSiteUrl("http://api.host.example//wx2/community_detail.jsp?communityId=" + communityId + "&showH5=yes");
                    }
                } else {
                    oks.setSiteUrl("http://api.host.example//wx2/community_detail.jsp?communityId=" + communityId + "&showH5=no");
                }
                oks.show(this);
                break;
            default:
                break;
        }
    }

    /**
     * Fire-and-forget visit count update on the shared executor; the reply is only logged and
     * nothing waits for it.
     */
    private void updateVisitCount(final String communityId) {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://api.host.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_visit_detail&communityId=" + communityId;
                LogUtil.d(TAG, "更新浏览数=" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.d(TAG, "更新浏览数内容=" + result);
            }
        });
    }

    private Observable<CommentSnsBean> commentObservable;
    private CommentSnsBean commentSnsBean;
    private int lastVisibleItem;
    /**
     * offs holds the offset the server returned with the last page and is sent with the next
     * type-1 request. offest stays 0 and is sent for the first page.
     */
    private int offs = 0;
    private int offest = 0;

    //获取评论列表
    private void getCommonList(int type) {
        // Type 0 asks for the first page, at offest 0; any other type asks for the page at offs.
        // Callers clear commentlist before type 0 so the reloaded page replaces the old one.
        if (type == 0) {
            commentObservable = ExampleApplication.rxJavaInterface.getCommentList("CommonSnsCommentMsgHdr",
                    "p_show_list", communityId, objectTypeId, showType, num, offest);
        } else {
            commentObservable = ExampleApplication.rxJavaInterface.getCommentList("CommonSnsCommentMsgHdr",
                    "p_show_list", communityId, objectTypeId, showType, num, offs);
        }
        // The request runs on the IO scheduler and the result is handled on the main thread, where
        // the comment views may be touched.
        commentObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<CommentSnsBean>() {
                    @Override
                    public void onNext(CommentSnsBean commentSnsBean) {
                        LogUtil.d(TAG, commentSnsBean.toString());
                        if (commentSnsBean.isSuccess() == true) {
                            // The total shown comes from the server, not from the size of
                            // commentlist.
                            String totalNum = String.valueOf(commentSnsBean.getObject().getTotalNum());
                            commentCount.setText(totalNum);
                            // The next page starts from whatever offset this reply returns. A
                            // first page answered with offset 5 makes the next bottom-scroll
                            // request send 5.
                            offs = commentSnsBean.getObject().getOffset();
                            for (int i1 = 0; i1 < commentSnsBean.getObject().getCommonSnsCommentList().size(); i1++) {
                                String smallPic = commentSnsBean.getObject().getCommonSnsCommentList().get(i1).getSmallPic();
                                String addedDate = commentSnsBean.getObject().getCommonSnsCommentList().get(i1).getAddedDate();
                                int portalUserId = commentSnsBean.getObject().getCommonSnsCommentList().get(i1).getPortalUserId();
                                String replyName = commentSnsBean.getObject().getCommonSnsCommentList().get(i1).getReplyName();
                                commentSnsBean.getObject().getCommonSnsCommentList().get(i1).getCommentId();
                                String content = commentSnsBean.getObject().getCommonSnsCommentList().get(i1).getContent();
                                commentSnsBean.getObject().getCommonSnsCommentList().get(i1).getObjectId();
                                String userName = commentSnsBean.getObject().getCommonSnsCommentList().get(i1).getUserName();
                                int replyId = commentSnsBean.getObject().getCommonSnsCommentList().get(i1).getReplyId();
                                commentSnsBean.getObject().getCommonSnsCommentList().get(i1).getObjectTypeId();
                                // The server fields are mapped onto CommentBean under different
                                // names: replyId becomes commentid, portalUserId becomes writerid,
                                // replyName becomes username and userName becomes commentname.
                                CommentBean commentBean = new CommentBean();
                                commentBean.setCommentid(replyId);
                                commentBean.setContent(content);
                                commentBean.setCommentname(userName);
                                commentBean.setWriterid(portalUserId);
                                commentBean.setAddtime(addedDate);
                                commentBean.setUsername(replyName);
                                commentBean.setImagepath("http://api.host.example/" + smallPic);
                                commentlist.add(commentBean);
                            }
                            // A full refresh is used, since pages are appended and the list may
                            // also have been cleared.
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            LogUtil.d(TAG, commentSnsBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.toString());
                        TextViewUtil.MyToaest(DynamicsDetailsActivity.this, R.string.server_error);
                    }
                });
    }

    /**
     * Asks whether the current user follows publisherId, so it must run after the detail has set
     * that field. It sets isAttention and the button label together; a failed reply falls back to
     * not-following.
     */
    private void isFoucs() {
        Observable<IsFoucsBean> observable = ExampleApplication.rxJavaInterface.checkFoucs("CommonSnsFocusMsgHdr",
                "u_is_focus", publisherId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<IsFoucsBean>() {
                    @Override
                    public void onNext(IsFoucsBean isFoucsBean) {
                        if (isFoucsBean.isSuccess()) {
                            LogUtil.d(TAG, isFoucsBean.toString());
                            boolean isFouc = isFoucsBean.getObject().isFocus();
                            LogUtil.d(TAG, "isFouc===" + isFouc);
                            if (isFouc) {
                                isAttention = true;
                                LogUtil.d(TAG, "isAttention=true==" + isAttention);
                                attion.setText(R.string.cancel_att);
                            } else {
                                isAttention = false;
                                LogUtil.d(TAG, "isAttention=false==" + isAttention);
                                attion.setText(R.string.attention);
                            }
                        } else {
                            LogUtil.d(TAG, isFoucsBean.getException());
                            attion.setText(R.string.attention);
                            isAttention = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.toString());
                    }
                });
    }

    /**
     * Copies the chat account's username and password from openfirebean into the "userdata"
     * preferences, then starts MsfService. openfirebean must already be filled, or the first line
     * throws.
     */
    private void getloginData() {
        password = openfirebean.getObject().getOpenfireUser().getPassword();
        Username = openfirebean.getObject().getOpenfireUser().getUsername();
        LogUtil.e(TAG, "Username" + Username);
        SharedPreferences.Editor editor = getSharedPreferences("userdata", MODE_APPEND).edit();
        editor.putString("username", Username);
        editor.putString("password", password);
        editor.commit();
        Intent intent = new Intent(this, MsfService.class);
        startService(intent);
    }

    private void showBlackMenu() {
        // The two labels passed here must match the strings compared in onIllegalListener.
        DialogUtil.showItemSelectDialog(this, mWidth, onIllegalListener, "举报", "黑名单");
    }

    private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {
        @Override
        public void getSelectedItem(String content) {
            // The report option opens PostReportActivity for the publisher with TypeId "1"; the
            // other option sends a block request through IsBlack.
            if (content.equals("举报")) {
                Intent report = new Intent();
                report.setClass(DynamicsDetailsActivity.this, PostReportActivity.class);
                report.putExtra("userid", publisherId);
                report.putExtra("TypeId", "1");
                startActivity(report);
            } else if (content.equals("黑名单")) {
                IsBlack();
            }
        }
    };


    /**
     * Asks whether the post is in the user's favours and refreshes the icon, the count and
     * isCollection. Runs after each detail load and after each favour change.
     */
    private void checkFavour() {
        Observable<CheckFavourBean> observable = ExampleApplication.rxJavaInterface.checkFavour("CommonSnsFavourMsgHdr",
                "p_check_favour", communityId, objectTypeId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<CheckFavourBean>() {
                    @Override
                    public void onNext(CheckFavourBean checkFavourBean) {
                        if (checkFavourBean.isSuccess()) {
                            LogUtil.d(TAG, "检查是否已收藏==" + checkFavourBean.toString());
                            boolean isFavour = checkFavourBean.getObject().isFavour();
                            LogUtil.e(TAG, "isFavour==" + isFavour);
                            if (isFavour) {
                                collectIcon.setImageResource(R.mipmap.h_collect_icon_content);
                                isCollection = true;
                                // favourId is replaced only on a favoured reply, so it keeps the
                                // last known id. cancelCollection sends it.
                                favourId = checkFavourBean.getObject().getFavourId();
                            } else {
                                collectIcon.setImageResource(R.mipmap.collect_icon_content);
                                isCollection = false;
                            }
                            // The count shown here replaces the countFavour that
                            // getTextContentData set from the detail.
                            countFavour = String.valueOf(checkFavourBean.getObject().getFavourCount());
                            collectCount.setText(countFavour);
                        } else {
                            LogUtil.d(TAG, "检查是否已收藏==" + checkFavourBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "检查是否已收藏==" + e.toString());
                    }
                });
    }

    /**
     * Loads the post on a new thread and reports back through myHandler. Messages: 1 means
     * success, 2 means a server-side failure with text in exception, 10 and 21 are the two network
     * texts OkHttpUtil returns, and 13 means an empty or unparsable reply.
     */
    private void getTextContent(final String communityId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://api.host.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_show_detail&communityId=" + communityId;
                LogUtil.d(TAG, "内容详情路径==" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.d(TAG, "内容详情==" + result);
                // These comparisons rely on OkHttpUtil returning those exact texts instead of a
                // body on failure.
                if (result.equals("网络异常")) {
                    Message msg = new Message();
                    msg.what = 10;
                    myHandler.sendMessage(msg);
                } else if (result.equals("网络不给力")) {
                    Message msg = new Message();
                    msg.what = 21;
                    myHandler.sendMessage(msg);
                } else {
                    if (!TextUtils.isEmpty(result)) {
                        // pareJson writes success, exception and object from this worker thread.
                        // The handler reads them on the main thread once the message has been
                        // delivered.
                        pareJson(result);
                        if (success == null) {
                            Message msg = new Message();
                            msg.what = 13;
                            myHandler.sendMessage(msg);
                        } else if (success.equals("true")) {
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
        }).start();
    }

    private String approveId;

    /**
     * Reads whether the user has liked the post and sets the icon, isPraise and approveId. A
     * failed reply or an error leaves the current state unchanged.
     */
    private void checkPriase(String communityId) {
        Observable<CheckPraiseBean> observable = ExampleApplication.rxJavaInterface.checkPriase("CommonSnsApproveMsgHdr",
                "u_check_approve", communityId, 15);
        observable.subscribeOn(Schedulers.io())//子线程执行网络请求
                .observeOn(AndroidSchedulers.mainThread())//主线程显示请求结果
                .subscribe(new RxObserver<CheckPraiseBean>() {
                    @Override
                    public void onNext(CheckPraiseBean checkPraiseBean) {
                        if (checkPraiseBean.isSuccess() == true) {
                            LogUtil.d(TAG, "checkPraiseBean" + checkPraiseBean.toString());
                            if (checkPraiseBean.getObject().isApprove() == true) {
                                likeIcon.setImageResource(R.mipmap.h_like_icon_content);
                                isPraise = true;
                                approveId = String.valueOf(checkPraiseBean.getObject().getApproveId());
                            } else {
                                likeIcon.setImageResource(R.mipmap.like_icon_content);
                                isPraise = false;
                            }
                        } else {
                            LogUtil.d(TAG, "checkPraiseBean" + checkPraiseBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "checkPraiseBean" + e.toString());
                    }
                });
    }


    private String toUser;
    private SharedPreferences personSharepreferences;

    /**
     * Sends a block request for the publisher's chat account over the shared XMPP connection.
     * Success is not known here; it arrives later as the addblack broadcast handled by
     * AddBlackReceiver.
     */
    private void IsBlack() {
        XMPPConnection connection = ExampleApplication.xmppConnection;
        if (connection == null) {
            Toast.makeText(DynamicsDetailsActivity.this, "拉黑失败", Toast.LENGTH_SHORT).show();
            return;
        } else {
            BlackPacket blackPacket = new BlackPacket();
            blackPacket.setPacketID("addblack");
            blackPacket.setType(IQ.Type.SET);
            // toUser comes from the detail's chat username, so it is null until the detail has
            // loaded.
            blackPacket.setBlack(toUser);
            if (ExampleApplication.xmppConnection != null) {
                // The sender is the stored chat username, falling back to the field's current
                // value, joined to the connection's service name, as in "name@service".
                Username = getSharedPreferences("userdata", MODE_APPEND).getString("username", Username);
                blackPacket.setFrom(Username + "@" + ExampleApplication.xmppConnection.getServiceName());
                blackPacket.setAction("add_black");
                LogUtil.e(TAG, blackPacket.toXML());
                ExampleApplication.xmppConnection.sendPacket(blackPacket);
            } else {
                Toast.makeText(DynamicsDetailsActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Unfollows the publisher. On success it calls isFoucs to read the new state from the server
     * and posts an event so other screens can drop the follow.
     */
    private void cancelAttention() {
        Observable<MsgBean> observable = ExampleApplication.rxJavaInterface.cancelAttention("CommonSnsFocusMsgHdr",
                "u_delete_focus", publisherId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<MsgBean>() {
                    @Override
                    public void onNext(MsgBean msgBean) {
                        if (msgBean.isSuccess()) {
                            LogUtil.d(TAG, msgBean.toString());
                            isFoucs();
                            EventBus.getDefault().post(new OperationEvent("com.android.iglof.attentionred", publisherId, ""));
                        } else {
                            Toast.makeText(DynamicsDetailsActivity.this, msgBean.getException(), Toast.LENGTH_SHORT).show();
                            LogUtil.d(TAG, msgBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(DynamicsDetailsActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        LogUtil.d(TAG, e.toString());
                    }
                });
    }

    /**
     * Follows the publisher. On success the label is refreshed through isFoucs rather than set
     * directly, and an event carries publisherId to other screens.
     */
    private void postAttention() {
        Observable<MsgBean> observable = ExampleApplication.rxJavaInterface.postAttention("CommonSnsFocusMsgHdr",
                "u_make_focus", publisherId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<MsgBean>() {
                    @Override
                    public void onNext(MsgBean msgBean) {
                        if (msgBean.isSuccess()) {
                            LogUtil.d(TAG, msgBean.toString());
                            isFoucs();
                            EventBus.getDefault().post(new OperationEvent("com.android.iglof.attentionadd", publisherId, ""));
                        } else {
                            Toast.makeText(DynamicsDetailsActivity.this, msgBean.getException(), Toast.LENGTH_SHORT).show();
                            LogUtil.d(TAG, msgBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(DynamicsDetailsActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        LogUtil.d(TAG, e.toString());
                    }
                });
    }

    /**
     * Removes the favour identified by favourId. On success checkFavour refreshes the icon and
     * count, and an event tells other screens about the removal.
     */
    private void cancelCollection() {
        Observable<CollectionBean> observable = ExampleApplication.rxJavaInterface.cancelCollection("CommonSnsFavourMsgHdr",
                "u_delete_favour", favourId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<CollectionBean>() {
                    @Override
                    public void onNext(CollectionBean collectionBean) {
                        if (collectionBean.isSuccess()) {
                            LogUtil.d(TAG, "取消收藏==" + collectionBean.toString());
                            checkFavour();
                            EventBus.getDefault().post(new OperationEvent("com.android.iglof.communitycred", communityId, ""));
                        } else {
                            TextViewUtil.MyToaest(DynamicsDetailsActivity.this, collectionBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TextViewUtil.MyToaest(DynamicsDetailsActivity.this, R.string.server_error);
                        LogUtil.d(TAG, "取消收藏==" + e.toString());
                    }
                });
    }

    //收藏
    private void postCollection() {
        // Adds the post to the user's favours. On success checkFavour refreshes the state and the
        // new favour id is passed on in the event. On failure the icon and flag are reset to not
        // favoured.
        Observable<CollectionBean> observable = ExampleApplication.rxJavaInterface.postCollection("CommonSnsFavourMsgHdr",
                "u_make_favour", communityId, objectTypeId, publisherId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<CollectionBean>() {
                    @Override
                    public void onNext(CollectionBean collectionBean) {
                        if (collectionBean.isSuccess() == true) {
                            LogUtil.d(TAG, "点击收藏==" + collectionBean.toString());
                            checkFavour();
                            String favourId = String.valueOf(collectionBean.getObject().getCommonSnsFavour().getFavourId());
                            EventBus.getDefault().post(new OperationEvent("com.android.iglof.communitycadd", communityId, favourId));
                        } else {
                            TextViewUtil.MyToaest(DynamicsDetailsActivity.this, collectionBean.getException());
                            collectIcon.setImageResource(R.mipmap.collect_icon_content);
                            isCollection = false;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "点击收藏==" + e.toString());
                        TextViewUtil.MyToaest(DynamicsDetailsActivity.this, R.string.server_error);
                    }
                });

    }

    //点赞
    private void postPraise() {
        // Adds a like. On success the icon is set at once and the whole detail is fetched again so
        // the like count updates. A failed reply sends the user to LoginActivity.
        Observable<PraiseListBean> observable = ExampleApplication.rxJavaInterface.postPraise("CommonSnsApproveMsgHdr",
                "u_make_approve", communityId, objectTypeId, "");
        observable.subscribeOn(Schedulers.io())//子线程执行网络请求
                .observeOn(AndroidSchedulers.mainThread())//主线程显示请求结果
                .subscribe(new RxObserver<PraiseListBean>() {
                    @Override
                    public void onNext(PraiseListBean praiseListBean) {

                        if (praiseListBean.isSuccess() == true) {
                            LogUtil.d(TAG, "点赞结果" + praiseListBean.toString());
                            likeIcon.setImageResource(R.mipmap.h_like_icon_content);
                            isPraise = true;
                            getTextContent(communityId);
                            EventBus.getDefault().post(new OperationEvent("com.android.iglof.communityadd", communityId, ""));
                        } else {
                            TextViewUtil.MyToaest(DynamicsDetailsActivity.this, praiseListBean.getException());
                            Intent personaData = new Intent(DynamicsDetailsActivity.this, LoginActivity.class);
                            startActivity(personaData);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        TextViewUtil.MyToaest(DynamicsDetailsActivity.this, R.string.server_error);
                        LogUtil.d(TAG, e.toString());
                    }
                });

    }


    /**
     * The publisherId parameter is the addressee chosen in onClick, either the publisher or the
     * static reply user, and it hides the field of the same name.
     */
    public void sendComents(String con, String publisherId) {
        Observable<PraiseListBean> observable = ExampleApplication.rxJavaInterface.sendComents("CommonSnsCommentMsgHdr",
                "u_make_comment", communityId, objectTypeId, publisherId, con);
        observable.subscribeOn(Schedulers.io())//子线程执行网络请求
                .observeOn(AndroidSchedulers.mainThread())//主线程显示请求结果
                .subscribe(new RxObserver<PraiseListBean>() {
                    @Override
                    public void onNext(PraiseListBean praiseListBean) {
                        if (praiseListBean.isSuccess() == true) {
                            LogUtil.d(TAG, "发送评论结果" + praiseListBean.toString());
                            // After a successful send the list is cleared and reloaded from the
                            // first page so the new comment appears. The input is then emptied and
                            // the screen returns to top-level comment mode.
                            commentlist.clear();
                            getCommonList(0);
                            sendmessage.setText("");
                            isComment = true;
                            // Hides the keyboard using the window token of whichever view
                            // currently has focus.
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        } else {
                            LogUtil.d(TAG, "发送评论结果" + praiseListBean.getException());
                            TextViewUtil.MyToaest(DynamicsDetailsActivity.this, praiseListBean.getException());
                            Intent personaData = new Intent(DynamicsDetailsActivity.this, LoginActivity.class);
                            startActivity(personaData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TextViewUtil.MyToaest(DynamicsDetailsActivity.this, R.string.server_error);
                    }
                });
    }

    /**
     * Runs on the main thread from handler case 1 and binds the parsed post to the views. Each
     * getString or getBoolean throws on a missing key, and the catch then skips all later binding.
     */
    private void getTextContentData() {
        try {
            object2 = new JSONObject(object.getString("object"));
            publisher = object2.getString("publisher");
            contentstring = object2.getString("content");
            publisherPath = object2.getString("publisherPath");
            typeId = object2.getString("typeId");
            LogUtil.e(TAG, "typeId==" + typeId);
            publisherId = object2.getString("publisherId");
            LogUtil.d("isFouc", "publisherId =" + publisherId);
            String createTimeText = object2.getString("createTimeText");
            String countAppr = object2.getString("countAppr");
            countShare = object2.getString("countShare");
            countFavour = object2.getString("countFavour");
            isApprove = object2.getBoolean("isApprove");
            countComment = object2.getString("countComment");
            // The id from the reply, not the intent's id, goes into the Dynamic record.
            String detailCommunityId = object2.getString("communityId");
            isFocus = object2.getBoolean("isFocus");
            toUser = object2.getString("openfire_username");
            mediumId = object2.getString("mediumId");

            // A new adapter is attached on every load but shares the same commentlist. The list is
            // cleared right after so the first page replaces the old comments.
            commentAdapter = new CommentAdapter(commentlist, publisherId);
            commentList.setAdapter(commentAdapter);
            isFoucs();
            commentlist.clear();
            getCommonList(0);
            Dynamic dynamic = new Dynamic();
            dynamic.setApprove(isApprove);
            dynamic.setCountAppr(countAppr);
            dynamic.setPublisherId(publisherId);
            dynamic.setCommunityId(detailCommunityId);
            dynamic.setCountComment(countComment);
            dynamic.setMediumId(mediumId);
            mContentList.add(dynamic);
            // typeId picks the media layout: "1" hides all media, "2" shows the video thumbnail,
            // "3" shows photos, and "4" leaves the views as they are.
            if (typeId.equals("1")) {
                gridView.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
            } else if (typeId.equals("2")) {
                gridView.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                videolayout.setVisibility(View.VISIBLE);
                videoPath = object2.getString("videoLogo");
                source = object2.getString("source");
                Picasso.with(this)
                        .load("http://api.host.example/" + videoPath)
                        .error(R.mipmap.default_icon)
                        .into(videoIcon);
            } else if (typeId.equals("3")) {
                videolayout.setVisibility(View.GONE);
                PhotoList = new ArrayList<>();
                JSONArray photoList = object2.getJSONArray("photoList");
                for (int e = 0; e < photoList.length(); e++) {
                    String path = ((JSONObject) photoList.opt(e)).getString("path");
                    PhotoList.add("http://api.host.example/" + path);
                    LogUtil.e(TAG, "图片路径==http://api.host.example/" + path);
                }
                // Photo layout by count: one photo uses the single image view, two use a
                // two-column grid, and three or more use the vertical picture list. An empty
                // photoList changes no visibility.
                if (PhotoList != null && PhotoList.size() > 0) {
                    if (PhotoList.size() == 1) {
                        onePictrue.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        picList.setVisibility(View.GONE);
                        Picasso.with(this).load(PhotoList.get(0)).error(R.mipmap.default_icon).into(onePictrue);
                    } else if (PhotoList.size() == 2) {
                        onePictrue.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        picList.setVisibility(View.GONE);
                        gridView.setNumColumns(2);
                        GridViewAdapter mAdapter = new GridViewAdapter(this, PhotoList);
                        gridView.setAdapter(mAdapter);
                    } else {
                        onePictrue.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                        picList.setVisibility(View.VISIBLE);
                        MorePictureAdapter morePictureAdapter = new MorePictureAdapter(this, PhotoList);
                        picList.setAdapter(morePictureAdapter);
                    }
                }
            } else if (typeId.equals("4")) {
            }
            userName.setText(publisher);
            if (!TextUtils.isEmpty(contentstring)) {
                content.setVisibility(View.VISIBLE);
                content.setText(contentstring);
            } else {
                content.setVisibility(View.GONE);
            }
            // This countAppr is the local read above, not the field; an empty value shows "0".
            if (!TextUtils.isEmpty(countAppr)) {
                likeCount.setText(countAppr);
            } else {
                likeCount.setText("0");
            }
            collectCount.setText(countFavour);
            shareConut.setText(countShare);
            time.setText(createTimeText);
            Picasso.with(this)
                    .load("http://api.host.example/" + publisherPath)
                    .error(R.mipmap.default_icon)
                    .into(userHead);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Static, so the values are shared by every detail screen in the process. They are set through
     * the setters below, and userid is the target of a reply.
     */
    private static int userid;
    private static int replyid;
    private String contentstring;
    private String removeStr;
    private ImageView playIcon;
    private String mediumId;
    private String typeIdString;

    public static int getUserid() {
        return userid;
    }

    public static void setUserid(int userid) {
        DynamicsDetailsActivity.userid = userid;
    }

    public static int getReplyid() {
        return replyid;
    }

    public static void setReplyid(int replyid) {
        DynamicsDetailsActivity.replyid = replyid;
    }

    /**
     * success is reset to null first so that a reply that does not parse leaves it null, which
     * getTextContent reports as message 13. success is read before exception, so it stays set even
     * if the exception key is missing.
     */
    private void pareJson(String result) {
        success = null;
        try {
            object = new JSONObject(result);
            success = object.getString("success");
            LogUtil.d(TAG, "success=" + success);
            exception = object.getString("exception");
            LogUtil.d(TAG, "exception=" + exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Enables the send button only when the trimmed text is non-empty; "   " leaves it disabled
     * with the grey colour.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!(TextUtils.isEmpty(sendmessage.getText().toString().trim()))) {
            //评论按钮可用
            send_comments.setEnabled(true);
            send_comments.setTextColor(getResources().getColor(R.color.whites));
        } else {
            //评论按钮不可用
            send_comments.setEnabled(false);
            send_comments.setTextColor(getResources().getColor(R.color.search_edit_gray));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Hides the keyboard when the comment list is touched. Returning false lets the list go on
     * handling the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.comment_list:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
        return false;
    }

    /**
     * Grid taps open the viewer at the tapped index, sent as a string such as "1" for the second
     * image.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShowPictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", (ArrayList<String>) PhotoList);
        intent.putExtras(bundle);
        intent.putExtra("currentPosition", "" + position);
        intent.putExtra("currentView", "onlyshow");
        startActivity(intent);

    }

    /**
     * Converts dp to pixels, rounding by adding 0.5 before truncation. For example, 10dp at
     * density 2.0 gives 20.5, which becomes 20; at density 1.5 it gives 15.5, which becomes 15.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    // 内容Gridview的适配器
    class GridViewAdapter extends ArrayAdapter<String> {
        private DisplayImageOptions imageLodeOoptions;
        private Context mcontext;//声明上下文变量

        /**
         * Resource id 0 is passed because getView inflates its own item layout, so ArrayAdapter's
         * default view creation is never used.
         */
        public GridViewAdapter(Context context, List<String> datas) {
            super(context, 0, datas);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused; only the image load changes per position.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.quxiu_gridview_item_layout, null);
            }
            String url = getItem(position);
            ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
            Picasso.with(convertView.getContext())
                    .load(url).error(R.mipmap.default_icon)
                    .into(imageview);

            return convertView;
        }


    }

    /**
     * Created on the main thread, so detail results sent from the worker thread are handled where
     * views can be touched.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The favour check is started only after the detail has bound its views, and
                    // it overwrites the favour count from the detail.
                    getTextContentData();
                    checkFavour();
                    break;
                case 2:
                    // When the exception text marks the post as not found, the toast tells the
                    // user to refresh and retry, and the screen closes. Other server messages are
                    // only shown.
                    if (exception.contains("找不到内容列表")) {
                        Toast.makeText(DynamicsDetailsActivity.this, exception + ",刷新后重试!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(DynamicsDetailsActivity.this, exception, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 10:
                    Toast.makeText(DynamicsDetailsActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 13:
                    Toast.makeText(DynamicsDetailsActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                case 21:
                    Toast.makeText(DynamicsDetailsActivity.this, R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                    break;
                default:
            }
        }
    };
    private static int indexNum = 0;

    /**
     * Every receiver and the EventBus subscription set up in onCreate are released here, and the
     * live-screen counter goes back down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginReceiver);
        unregisterReceiver(addBlackReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mItemViewListClickReceiver);
        EventBus.getDefault().unregister(this);
        indexNum--;
    }


    /**
     * EventBus calls methods with this name on the main thread. An UpdateEvent with message "7"
     * reloads the detail so the share count on screen updates.
     */
    public void onEventMainThread(UpdateEvent event) {
        LogUtil.d("thread", "thread name:   " + Thread.currentThread().getName());
        if (event.getMessage().equals("7")) {
            LogUtil.d("share","详情分享数量加一。。。。。。。。");
            getTextContent(communityId);
        }
    }

    //类键事件的回调函数
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, and the event still goes to the superclass afterwards. Home
        // and Menu are only logged.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                LogUtil.d(TAG, "onKeyDown KEYCODE_HOME");
                break;
            case KeyEvent.KEYCODE_BACK:
                LogUtil.d(TAG, "onKeyDown KEYCODE_BACK");
                finish();
                break;
            case KeyEvent.KEYCODE_MENU:

                LogUtil.d(TAG, "onKeyDown KEYCODE_MENU");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After a login elsewhere, the token, the detail and the like state are read again so the
     * screen reflects the new user.
     */
    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            LogUtil.d("刷新", "dynamic---------");
            token = personSharepreferences.getString("token", "");
            if (Utils.isNetworkConnected(DynamicsDetailsActivity.this)) {
                getTextContent(communityId);
                checkPriase(communityId);
            } else {
                Toast.makeText(DynamicsDetailsActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Confirms a block request sent by IsBlack; the action is checked again even though the filter
     * admits only that one action.
     */
    class AddBlackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.android.iglof.addblack")){
                Toast.makeText(DynamicsDetailsActivity.this,"拉黑成功！",Toast.LENGTH_SHORT).show();
            }
        }
    }

}
