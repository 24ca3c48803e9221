/*
 * Shows one community post in full (text, a video thumbnail or a photo grid) along with its avatar
 * pile of likes, its favourite state and a paged comment list, and lets the user like, favourite,
 * share, comment and reply. Each server call runs off the main thread, builds a query against the
 * send_message endpoint and reports back by sending a numbered message to myHandler, whose switch
 * updates views on the main thread and starts any follow-up request. onCreate starts the like
 * check, the like list and the first comment page. onResume fetches the detail, and message 1
 * renders it and then starts the favourite check.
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
import android.util.Log;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.CheckPraiseBean;
import com.belsatra.igolf.Bean.CommentBean;
import com.belsatra.igolf.Bean.CommentSnsBean;
import com.belsatra.igolf.Bean.PraiseListBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.ConsultCommentAdapter;
import com.belsatra.igolf.fragment.UserNameFragmentActivity;
import com.belsatra.igolf.secondactivity.VitamioActivity;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.threeactivity.ShowPictureActivity;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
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
 * @Description: 资讯详情
 */

public class ConsultContentActivity extends Activity implements View.OnClickListener {
    /**
     * Log tag that LogUtil.e and Log.e use for each request URL and reply below.
     */
    private static final String TAG = "ConsultContentActivity";

    /**
     * Parsed reply of checkPriase; message 11 reads isApprove and approveId from it on the main
     * thread.
     */
    private CheckPraiseBean checkpraisebean;
    /**
     * Parsed reply of postPraise, and also of sendComents, which reads its comment response into
     * this same type; message 3 takes the new approveId from it.
     */
    private PraiseListBean praiseListBean;
    /**
     * Latest page of comments from getpinglun or getmore; message 12 copies its list into
     * commentlist and takes its offset as the start of the next page.
     */
    private CommentSnsBean commentSnsBean;
    /**
     * Adapter bound to commentlist; it only picks up new rows when message 12 calls
     * notifyDataSetChanged.
     */
    private ConsultCommentAdapter commentAdapter;

    private TextView title;
    private TextView content, UserName, diftime, send_comments;
    private ImageView back, praise, share, collection, discuss, video_iv;
    private GridViewInScroll gridView;
    private RecyclerView recyclerView;
    private InputMethodManager imm;

    private CircleImageView imageView, userImg;
    PileLayout pileLayout;
    private String success;
    private String exception;
    /**
     * Root JSON of the last reply passed through pareJson. getTextContentData and getfavour both
     * read its "object" member, so each must run before another pareJson call replaces it.
     */
    private JSONObject object = null;
    /**
     * Root JSON of the last like-list reply, written by getPraises on its worker thread and read
     * by getPraisePerson once message 9 arrives.
     */
    private JSONObject Praobject = null;
    /**
     * Decides what a click on the like button does: true calls cancelPraise and false calls
     * postPraise. Messages 3, 4 and 11 set it.
     */
    private Boolean isPraise = false;
    /**
     * Same toggle for the favourite button. Messages 5 and 6 set it, and getfavour also sends
     * those messages when it reports the saved state.
     */
    private Boolean isCollection = false;
    /**
     * Id of the user's favourite record. Only getfavour sets it, when isFavour is true, and
     * cancelCollection sends it.
     */
    private String favourId;
    /**
     * Id of the user's like record, set by message 3 or 11 and sent by cancelPraise.
     */
    private String approveId;
    private String typeIdString;
    /**
     * Absolute photo URLs of a type 3 post; they feed the grid adapter, the picture viewer and the
     * share image.
     */
    private List<String> PhotoList;
    private RelativeLayout videolayout, relayout;
    private EditText sendmessage;
    /**
     * Relative age text from getDifftime, computed from createTime in getTextContentData.
     */
    private String diftimeString;
    //内容文字
    private String contentstring;
    /**
     * Adapter position of the last visible comment row. onScrolled refreshes it, and the idle
     * check compares it with the item count to detect the end of the list.
     */
    private int lastVisibleItem;
    private LinearLayout layoush;
    /**
     * true makes the send button post a comment addressed to publisherId; false, set by the
     * CONSULTCOMMENT broadcast, addresses it to the static userid instead. Only message 14 sets it
     * back to true.
     */
    private boolean isComment = true;

    /**
     * Backing list of commentAdapter. Only code inside myHandler changes it, on the main thread,
     * and message 14 clears it before reloading the first page.
     */
    private List<CommentBean> commentlist = new ArrayList<>();
    /**
     * Parallel lists for the like pile: head holds avatar paths and por holds the matching
     * portalUserId, so index i in both refers to the same person.
     */
    private List<String> head = new ArrayList<>();
    private List<String> por = new ArrayList<>();
    /**
     * Post fields filled by getTextContentData. publisherId is the default comment recipient and
     * the user sent with a favourite, and getPraisePerson also overwrites portalUserId here.
     */
    private String publisher, publisherPath, videoPath, portalUserId, communityId, source, typeId, publisherId;
    /**
     * Static, so one value is shared by every instance of this activity and outlives it; other
     * classes set these through setReplyid and setUserid.
     */
    private static int replyid;
    private static int userid;
    /**
     * Start of the next comment page, taken from the server reply in message 12 and passed to
     * getmore.
     */
    private int offs = 0;
    /**
     * Page size sent as num with each comment-list request.
     */
    private int num = 5;
    /**
     * Object type sent with the like, like-list, comment-list and favourite requests; postPraise
     * and sendComents send the same number as a literal typeId=18.
     */
    private int objectTypeId = 18;
    private int showType = 0;
    /**
     * Offset of the first comment page. Nothing here changes it, so getpinglun always asks for the
     * start of the list.
     */
    private int offset = 0;
    /**
     * Suffix removed from createTime before parsing, set to ".0" in onCreate.
     */
    private String removeStr;
    private BroadcastReceiver mItemViewListClickReceiver;
    /**
     * Keeps a second load-more from starting while one is pending. It is set when the end of the
     * list is reached and cleared after getmore finishes or when the network check fails.
     */
    private boolean isLoadingMore = false;

    /**
     * Built without an explicit Looper while the activity is constructed, so it runs on the main
     * thread and every view change below is made there. Each case number is a result code sent by
     * a request thread; 10 is the shared code for network failure and 13 for an empty or
     * unreadable reply.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Detail loaded. It is rendered from object first because the favourite check
                // started next calls pareJson, which replaces object.
                case 1:
                    //内容详情
                    getTextContentData();

                    //检查内容是否收藏
                    checkFavour();
                    break;

                case 2:
                    Toast.makeText(ConsultContentActivity.this, exception, Toast.LENGTH_SHORT).show();
                    break;

                // Like posted: the icon switches, the returned approveId is kept so a later click
                // can cancel it, and the avatar pile is reloaded.
                case 3:
                    //点赞提示界面
                    praise.setImageResource(R.mipmap.praise_click);
                    //点赞状态为true
                    isPraise = true;
                    approveId = praiseListBean.getObject().getApproveId() + "";
                    //刷新点赞列表
                    getPraises(communityId);

                    /**
                     * 发广播
                     */
                    Intent addintent = new Intent("com.android.iglof.consultadd");
                    // Carries communityId so any local receiver for this action can tell which
                    // post changed.
                    addintent.putExtra("communityId", communityId);
                    LocalBroadcastManager.getInstance(ConsultContentActivity.this).sendBroadcast(addintent);
                    break;

                // Like removed: icon and flag reset, the pile is reloaded and the matching local
                // broadcast is sent.
                case 4:
                    //取消点赞提示
                    praise.setImageResource(R.mipmap.praise);
                    //点赞状态为false
                    isPraise = false;
                    //刷新点赞列表
                    getPraises(communityId);
                    //发广播
                    Intent redintent = new Intent("com.android.iglof.consultred");
                    redintent.putExtra("communityId", communityId);
                    LocalBroadcastManager.getInstance(ConsultContentActivity.this).sendBroadcast(redintent);
                    break;

                // getfavour also sends this case when the post is already saved, so the add
                // broadcast is sent on a plain check as well as after postCollection.
                case 5:
                    //收藏成功
                    collection.setImageResource(R.mipmap.collection_click);
                    //收藏状态置为true
                    isCollection = true;
                    /**
                     * 收藏完毕,发广播
                     */
                    Intent Caddintent = new Intent("com.android.iglof.consultcadd");
                    Caddintent.putExtra("communityId", communityId);
                    LocalBroadcastManager.getInstance(ConsultContentActivity.this).sendBroadcast(Caddintent);
                    break;

                // Reached after cancelCollection, and also from getfavour when the post is not
                // saved, which sends the remove broadcast on that check too.
                case 6:
                    //取消收藏
                    collection.setImageResource(R.mipmap.collection);
                    //收藏状态置为false
                    isCollection = false;
                    /**
                     * 取消收藏完毕,发广播
                     */
                    Intent Credintent = new Intent("com.android.iglof.consultcred");
                    Credintent.putExtra("communityId", communityId);
                    LocalBroadcastManager.getInstance(ConsultContentActivity.this).sendBroadcast(Credintent);
                    break;

                // Favourite check succeeded, and object now holds its reply for getfavour to read.
                case 7:
                    //解析收藏状态
                    LogUtil.e(TAG,"start getfavour!!");
                    getfavour();
                    break;

                case 8:
                    Toast.makeText(ConsultContentActivity.this, exception, Toast.LENGTH_SHORT).show();
                    break;

                // Like list stored in Praobject; the avatar pile is rebuilt from it.
                case 9:
                    //点赞人头像
                    getPraisePerson();
                    break;

                // Sent whenever a request result equals the literal "网络异常".
                case 10:
                    Toast.makeText(ConsultContentActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;

                // Reply of the like check. When the user has liked the post, approveId is kept so
                // the first click can cancel the like.
                case 11:
                    if (checkpraisebean.getObject().isApprove()) {
                        praise.setImageResource(R.mipmap.praise_click);
                        isPraise = true;
                        approveId = checkpraisebean.getObject().getApproveId() + "";
                    } else {
                        praise.setImageResource(R.mipmap.praise);
                        isPraise = false;
                    }
                    break;

                // Appends to commentlist rather than replacing it, so pages from getmore add up.
                // Example: a first page of 5 comments with a server offset of 5 leaves 5 rows and
                // offs = 5, so the next end of scroll asks for offset=5.
                case 12:
                    offs = commentSnsBean.getObject().getOffset();
                    for (int i = 0; i < commentSnsBean.getObject().getCommonSnsCommentList().size(); i++) {
                        String smallPic = commentSnsBean.getObject().getCommonSnsCommentList().get(i).getSmallPic();
                        String addedDate = commentSnsBean.getObject().getCommonSnsCommentList().get(i).getAddedDate();
                        int portalUserId = commentSnsBean.getObject().getCommonSnsCommentList().get(i).getPortalUserId();
                        String replyName = commentSnsBean.getObject().getCommonSnsCommentList().get(i).getReplyName();
                        commentSnsBean.getObject().getCommonSnsCommentList().get(i).getCommentId();
                        String content = commentSnsBean.getObject().getCommonSnsCommentList().get(i).getContent();
                        commentSnsBean.getObject().getCommonSnsCommentList().get(i).getObjectId();
                        String userName = commentSnsBean.getObject().getCommonSnsCommentList().get(i).getUserName();
                        int replyId = commentSnsBean.getObject().getCommonSnsCommentList().get(i).getReplyId();
                        commentSnsBean.getObject().getCommonSnsCommentList().get(i).getObjectTypeId();
                        CommentBean commentBean = new CommentBean();
                        commentBean.setCommentid(replyId);
                        commentBean.setContent(content);
                        commentBean.setCommentname(userName);
                        commentBean.setWriterid(portalUserId);
                        commentBean.setAddtime(addedDate);
                        commentBean.setUsername(replyName);
                        // smallPic is a path on the server, so the host is put in front to make a
                        // URL the adapter can load.
                        commentBean.setImagepath("http://api.sportsapp.example" + smallPic);
                        commentlist.add(commentBean);
                    }
                    commentAdapter.notifyDataSetChanged();
                    break;

                case 13:
                    Toast.makeText(ConsultContentActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;

                // Comment sent. The list is cleared and reloaded from offset 0 so the new comment
                // appears in server order, then the box is emptied, the send button hidden and
                // comment mode restored.
                case 14:
                    commentlist.clear();
                    getpinglun();
                    sendmessage.setText("");
                    send_comments.setVisibility(View.GONE);
                    isComment = true;
                    // Hides the keyboard using the window token of whichever view has focus at
                    // that moment.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    break;

            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quxiu_item_text_content_list);
        // Set before onResume, whose detail load ends in getTextContentData, which strips this
        // suffix.
        removeStr=".0";
        // getData reads communityId before anything else and starts the like check and like list.
        // Their messages touch views bound by initUI, and because onCreate runs on the main
        // thread, no message is handled before it returns.
        getData();
        initUI();
        // The first comment page is requested only when a network is available; otherwise only a
        // toast is shown and the list stays empty until a scroll triggers getmore.
        if (Utils.isNetworkConnected(this)) {
            getpinglun();
        }else{
            Toast.makeText(this,R.string.check_network,Toast.LENGTH_SHORT).show();
        }
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CONSULTCOMMENT");
        // Puts the input bar into reply mode when a local CONSULTCOMMENT broadcast arrives: hint
        // 回复, send button shown, focus and keyboard toggled, and isComment set to false so the
        // next send goes to the stored userid.
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                if (intent.getAction().equals("android.intent.action.CONSULTCOMMENT")) {
                    LogUtil.e(TAG, "点击姓名");
                    sendmessage.setHint("回复");
                    send_comments.setVisibility(View.VISIBLE);
                    sendmessage.requestFocus();
                   isComment = false;
                   imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        };
        // Registered with the local manager only; onDestroy unregisters the same receiver.
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    /**
     * Reads communityId, the key of every request here, and the typeId extra. If communityId is
     * missing it stays null and string concatenation puts the text null into each URL.
     */
    private void getData() {
        Intent mintent = getIntent();
        communityId = mintent.getStringExtra("communityId");
        typeIdString = mintent.getStringExtra("typeId");
        getPraises(communityId);
        checkPriase(communityId);
    }

    /**
     * Binds views and installs the listeners. It runs after getData but before any handler message
     * is processed.
     */
    private void initUI() {
        back = (ImageView) findViewById(R.id.back);
        video_iv = (ImageView) findViewById(R.id.video_iv);
        title = (TextView) findViewById(R.id.title_name);
        pileLayout = (PileLayout) findViewById(R.id.pile_layout);
        title.setText(R.string.details);
        back.setOnClickListener(this);
        videolayout = (RelativeLayout) findViewById(R.id.video_layout);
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
        // The send button starts disabled with this text colour, and the TextWatcher below enables
        // it once there is non-blank text.
        send_comments.setTextColor(getResources().getColor(R.color.mine_bg));
        send_comments.setEnabled(false);
        sendmessage = (EditText) findViewById(R.id.et_message);
        recyclerView = (RecyclerView) findViewById(R.id.listview);
        // Declared final so the scroll listener can ask it for the last visible position.
        final LinearLayoutManager layout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layout);
        commentAdapter = new ConsultCommentAdapter(commentlist);
        recyclerView.setAdapter(commentAdapter);
        // The list does not take part in nested scrolling with its parent; dispatchTouchEvent also
        // hands move events to it directly.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped, the last row is visible and no load
                // is pending. Example: with 5 rows and the last visible position 4, 4 + 1 == 5
                // triggers it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == commentAdapter.getItemCount() && !isLoadingMore) {
                    isLoadingMore = true;
                    // Waits 1000 ms before the request. isLoadingMore is already true, so idle
                    // events during that second do not queue another load.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Utils.isNetworkConnected(ConsultContentActivity.this)) {
                                // Passes the offset the server returned with the previous page,
                                // not the fixed first-page offset.
                                getmore(offs);
                            }else{
                                isLoadingMore = false;
                                Toast.makeText(ConsultContentActivity.this,R.string.check_network,Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 1000);

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Kept up to date on every scroll step so the idle check above sees the final
                // position.
                lastVisibleItem = layout.findLastVisibleItemPosition();
            }
        });
        // Used to hide and toggle the soft keyboard from the handler and click listeners.
        imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        send_comments.setOnClickListener(this);
        sendmessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the trimmed text, so input of only spaces keeps the button disabled.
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
        // Any touch on the box sets the hint to 评论 and shows the send button but leaves isComment
        // unchanged. Returning false lets the EditText still handle the touch for focus and the
        // cursor.
        sendmessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sendmessage.setHint("评论");
                send_comments.setVisibility(View.VISIBLE);
                return false;
            }
        });
        layoush = (LinearLayout) findViewById(R.id.layoush);
        relayout = (RelativeLayout) findViewById(R.id.relayout);
        // Tapping this area or relayout hides the send button and the keyboard. isComment is left
        // as it is, so reply mode lasts until message 14.
        layoush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendmessage.setHint("评论");
                send_comments.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            }
        });
        relayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendmessage.setHint("评论");
                send_comments.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        praise.setOnClickListener(this);
        collection.setOnClickListener(this);
        videolayout.setOnClickListener(this);
        userImg.setOnClickListener(this);
        share.setOnClickListener(this);
        // Opens the picture viewer at the tapped index with the whole PhotoList, in show-only
        // mode.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ConsultContentActivity.this, ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                // The cast holds because getTextContentData always builds PhotoList as an
                // ArrayList.
                bundle.putStringArrayList("list", (ArrayList<String>) PhotoList);
                intent.putExtras(bundle);
                intent.putExtra("currentPosition", "" + position);
                intent.putExtra("currentView", "onlyshow");
                startActivity(intent);
            }
        });

    }

    /**
     * Asks the server whether the current user has liked this post. Success goes to message 11;
     * success false shows the server text and opens LoginActivity; an empty reply goes to 13 and
     * the network literal to 10.
     */
    private void checkPriase(final String communityId) {
        FixedThreadExecutorUtil fixedThreadExecutorUtil = new FixedThreadExecutorUtil();
        fixedThreadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String com_path = "http://api.sportsapp.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_check_approve&objectId=" + communityId + "&objectTypeId=" + objectTypeId;
                LogUtil.e(TAG,"检查用户是否点赞="+com_path);
                String result = okHttpUtil.SendResquestWithOkHttp(com_path);
                LogUtil.e(TAG,"检查用户是否点赞内容="+result);
                // An exact match with this literal is the only way a network failure is recognised
                // here.
                if (!result.equals("网络异常")) {
                    if(!TextUtils.isEmpty(result)){
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass gives Gson the target type,
                        // CheckPraiseBean.
                        checkpraisebean = gson.fromJson(result, new TypeToken<CheckPraiseBean>() {
                        }.getType());
                        System.out.println("=========================  " + result);
                        if (checkpraisebean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 11;
                            myHandler.sendMessage(msg);
                        } else {
                            final String praiseException = checkpraisebean.getException();
                            // The toast and the login screen are posted to the handler so they run
                            // on the main thread.
                            myHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ConsultContentActivity.this, praiseException, Toast.LENGTH_SHORT).show();
                                    Intent personaData = new Intent(ConsultContentActivity.this, LoginActivity.class);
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
     * Fetches the list of users who liked the post on a new thread. It parses with JSONObject
     * rather than Gson and keeps the root in Praobject for getPraisePerson.
     */
    private void getPraises(final String communityId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String getpraises_path = "http://api.sportsapp.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=p_show_list&objectId=" + communityId + "&objectTypeId=" + objectTypeId;
                LogUtil.e(TAG,"点赞列表路径=="+getpraises_path);
                String result = okHttpUtil.SendResquestWithOkHttp(getpraises_path);
                LogUtil.e(TAG,"点赞列表详情=="+result);
                if (!result.equals("网络异常")){
                    if (!TextUtils.isEmpty(result)) {
                        String praSuccess = null;
                        String praException = null;
                        // If parsing fails, praSuccess stays null and the branch below sends
                        // message 13 instead of throwing.
                        try {
                            Praobject = new JSONObject(result);
                            praSuccess = Praobject.getString("success");
                            LogUtil.e(TAG,"success="+praSuccess);
                            praException = Praobject.getString("exception");
                            LogUtil.e(TAG,"exception="+praException);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        System.out.println("内容详情=========================  " + result);
                        // The comparison is written "true".equals so a null praSuccess does not
                        // throw.
                        if ("true".equals(praSuccess)) {
                            Message msg = new Message();
                            msg.what = 9;
                            myHandler.sendMessage(msg);
                        } else if (praSuccess == null) {
                            Message msg = new Message();
                            msg.what = 13;
                            myHandler.sendMessage(msg);
                        } else {
                            // Copied into a final local so the posted Runnable can capture it.
                            final String praMsg = praException;
                            myHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ConsultContentActivity.this, praMsg, Toast.LENGTH_SHORT).show();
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
        }).start();

    }

    /**
     * Loads the first comment page, starting at offset 0 with page size num. When the reply's
     * success is false no message is sent and the list is left as it was.
     */
    private void getpinglun() {
        FixedThreadExecutorUtil executorUtil = new FixedThreadExecutorUtil();
        executorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // objectId and objectTypeId pick the post, while showType, offset and num pick the
                // slice of comments.
                String com_path = "http://api.sportsapp.example/send_message?msg_handler=CommonSnsCommentMsgHdr&opt_type=p_show_list&objectId=" + communityId + "&objectTypeId=" + objectTypeId +
                        "&showType=" + showType + "&offset=" + offset + "&num=" + num;
                LogUtil.e(TAG,"评论列表路径=="+com_path);
                String result = okHttpUtil.SendResquestWithOkHttp(com_path);
                LogUtil.e(TAG,"评论列表详情=="+result);
                // An empty reply sends 13 and the network literal sends 10, as in every request
                // method here.
                if(!result.equals("网络异常")){
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        commentSnsBean = gson.fromJson(result, new TypeToken<CommentSnsBean>() {
                        }.getType());
                        if (commentSnsBean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 12;
                            myHandler.sendMessage(msg);
                        }
                    }else {
                        Message msg = new Message();
                        msg.what = 13;
                        myHandler.sendMessage(msg);
                    }
                } else{
                    Message msg = new Message();
                    msg.what = 10;
                    myHandler.sendMessage(msg);
                }
            }
        });


    }

    /**
     * Same request as getpinglun but starting at the offs argument, the offset returned with the
     * previous page. Results also arrive as message 12 and are appended.
     */
    private void getmore(final int offs) {
        FixedThreadExecutorUtil executorUtil = new FixedThreadExecutorUtil();
        executorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {

            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String com_path = "http://api.sportsapp.example/send_message?msg_handler=CommonSnsCommentMsgHdr&opt_type=p_show_list&objectId=" + communityId + "&objectTypeId=" + objectTypeId +
                        "&showType=" + showType + "&offset=" + offs + "&num=" + num;
                LogUtil.e(TAG,"评论列表路径=="+com_path);
                String result = okHttpUtil.SendResquestWithOkHttp(com_path);
                LogUtil.e(TAG,"评论列表详情=="+result);
                if(!result.equals("网络异常")){
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        commentSnsBean = gson.fromJson(result, new TypeToken<CommentSnsBean>() {
                        }.getType());
                        if (commentSnsBean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 12;
                            myHandler.sendMessage(msg);
                        }
                    }else {
                        Message msg = new Message();
                        msg.what = 13;
                        myHandler.sendMessage(msg);
                    }
                } else{
                    Message msg = new Message();
                    msg.what = 10;
                    myHandler.sendMessage(msg);
                }
                // Posted after whichever message the branches above sent, so the handler processes
                // that message first and only then allows loading again; this runs on every
                // outcome.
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
     * Checks on a new thread whether the post is saved. On success, message 7 makes getfavour read
     * isFavour and favourId from object.
     */
    private void checkFavour() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String checkFavour_path = "http://api.sportsapp.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=p_check_favour&objectId=" + communityId + "&objectTypeId=" + objectTypeId;
                LogUtil.e(TAG,"检查是否已收藏路径=="+checkFavour_path);
                String result = okHttpUtil.SendResquestWithOkHttp(checkFavour_path);
                LogUtil.e(TAG,"检查是否已收藏=="+result);
                if(!result.equals("网络异常")){
                    if (!TextUtils.isEmpty(result)) {
                        // pareJson stores the reply in object, success and exception, which the
                        // handler reads later.
                        pareJson(result);
                        System.out.println("检查是否已收藏=========================  " + result);
                        // Compares the shared success field that pareJson set from this reply.
                        if (success.equals("true")) {
                            Message msg = new Message();
                            msg.what = 7;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 8;
                            myHandler.sendMessage(msg);
                        }
                    }else {
                        Message msg = new Message();
                        msg.what = 13;
                        myHandler.sendMessage(msg);
                    }
                } else{
                    Message msg = new Message();
                    msg.what = 10;
                    myHandler.sendMessage(msg);
                }

            }
        }).start();

    }

    /**
     * Fetches the post detail by teachCommunityId. Success leads to message 1, and success false
     * to message 2, which shows the server's exception text.
     */
    private void getTextContent(final String communityId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // This request uses teachCommunityId rather than objectId and sends no
                // objectTypeId.
                String getTextContent_path = "http://api.sportsapp.example/send_message?msg_handler=CommonTeachCommunityMsgHdr&opt_type=p_show_detail&teachCommunityId=" + communityId;
                LogUtil.e(TAG,"内容详情路径=="+getTextContent_path);
                String result = okHttpUtil.SendResquestWithOkHttp(getTextContent_path);
                LogUtil.e(TAG,"内容详情=="+result);
                if (!result.equals("网络异常")){
                    if(!TextUtils.isEmpty(result)){
                        pareJson(result);
                        System.out.println("内容详情=========================  " + result);
                        // Message 1 reads object on the main thread, so the detail reply must
                        // still be there when the handler runs.
                        if (success.equals("true")) {
                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            myHandler.sendMessage(msg);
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
        }).start();
    }


    /**
     * Routes clicks on the back, avatar, video, share, send, like and favourite views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            // Opens the publisher's page with publisherId, which stays null until the detail has
            // loaded.
            case R.id.imageLogo:
                Intent userIntent = new Intent();
                userIntent.putExtra("PublisherId", publisherId);
                userIntent.setClass(this, UserNameFragmentActivity.class);
                startActivity(userIntent);
                break;

            // Passes the videoLogo path and source that getTextContentData read for a type 2 post.
            case R.id.video_layout:
                LogUtil.e(TAG,"videoPath="+videoPath+"source="+source);
                Intent intent = new Intent();
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("source", source);
                intent.setClass(this, VitamioActivity.class);
                startActivity(intent);

                break;

            // Shares the post text with a link to the post's web page. The image is the first
            // photo if there is one, else the video thumbnail, else nothing.
            case R.id.share:
                // contentstring is null if the detail has not loaded yet.
                String title = contentstring;
                OnekeyShare oks = new OnekeyShare();
                oks.disableSSOWhenAuthorize();
                oks.setTitle("趣玩高球");
                oks.setTitleUrl("http://api.sportsapp.example/wx2/community_detail.jsp?communityId="+communityId);
                oks.setText(title);
                oks.setText(title);
                // Removes the platform named by SinaWeibo.NAME from the share choices.
                oks.addHiddenPlatform(SinaWeibo.NAME);
                // A non-empty PhotoList takes precedence over the video thumbnail.
                if(PhotoList!=null&&PhotoList.size()>0){
                    oks.setImageUrl(PhotoList.get(0));
                }else if(!TextUtils.isEmpty(videoPath)){
                    oks.setImageUrl("http://api.sportsapp.example"+videoPath);
                }

                oks.setUrl("http://api.sportsapp.example/wx2/community_detail.jsp?communityId="+communityId);
                oks.setComment(title);
                oks.setSite("趣玩高球");
                oks.setSiteUrl("http://api.sportsapp.example/wx2/community_detail.jsp?communityId="+communityId);
                oks.show(this);
                break;

            // Comment mode sends the text to publisherId and reply mode to the static userid.
            // Blank text only shows a toast, though the TextWatcher normally keeps the button
            // disabled then.
            case R.id.send_comments:
                if (isComment) {
                    if (!TextUtils.isEmpty(sendmessage.getText().toString().trim())) {
                        String con = sendmessage.getText().toString().trim();
                        sendComents(con, publisherId);
                    } else {
                        Toast.makeText(this, R.string.comment_no_null, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // In reply mode the recipient is the static userid, last stored through
                    // setUserid, turned into text.
                    String pu = String.valueOf(getUserid());
                    LogUtil.e(TAG,"pu==="+pu);
                    if (!TextUtils.isEmpty(sendmessage.getText().toString().trim())) {
                        String con = sendmessage.getText().toString().trim();
                        sendComents(con, pu);
                    } else {
                        Toast.makeText(this, R.string.comment_no_null, Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.praise:
                if (isPraise) {
                    cancelPraise();
                } else {
                    postPraise();
                }
                break;

            case R.id.collection:
                if (isCollection) {
                    cancelCollection();
                } else {
                    postCollection();
                }
                break;

            default:
                break;

        }
    }

    /**
     * Posts a comment or a reply. Here publisherId is the parameter, the recipient, and it hides
     * the field of the same name.
     */
    public void sendComents(final String con, final String publisherId) {
        FixedThreadExecutorUtil fixedThreadExecutorUtil = new FixedThreadExecutorUtil();
        fixedThreadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                //评论内容需编码后再拼进查询参数
                String encodedCon = con;
                try {
                    // Encoding keeps spaces, & and non-ASCII text from breaking the query string.
                    // UTF-8 is a charset every Java platform must support, so the catch is not
                    // expected to run.
                    encodedCon = URLEncoder.encode(con, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // objectId names the post and toUserId the recipient; typeId=18 matches
                // objectTypeId.
                String com_path = "http://api.sportsapp.example/send_message?msg_handler=CommonSnsCommentMsgHdr&opt_type=u_make_comment&objectId=" + communityId + "&typeId=18&toUserId=" + publisherId + "&content=" + encodedCon;
                LogUtil.e(TAG,"评论路径="+com_path);
                String result = okHttpUtil.SendResquestWithOkHttp(com_path);
                LogUtil.e(TAG,"评论内容="+result);
                if (!result.equals("网络异常")){
                    if(!TextUtils.isEmpty(result)){
                        Gson gson = new Gson();
                        praiseListBean = gson.fromJson(result, new TypeToken<PraiseListBean>() {
                        }.getType());
                        System.out.println("=========================  " + result);
                        // Success sends message 14, which clears the list and reloads it from the
                        // first page.
                        if (praiseListBean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 14;
                            myHandler.sendMessage(msg);
                        } else {
                            // Failure shows the server text and opens LoginActivity, both posted
                            // to the main thread.
                            final String commentException = praiseListBean.getException();
                            myHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ConsultContentActivity.this, commentException, Toast.LENGTH_SHORT).show();
                                    Intent personaData = new Intent(ConsultContentActivity.this, LoginActivity.class);
                                    startActivity(personaData);
                                }
                            });

                        }
                    }else {
                        Message msg = new Message();
                        msg.what = 13;
                        myHandler.sendMessage(msg);
                    }
                }else {
                    Message msg = new Message();
                    msg.what = 10;
                    myHandler.sendMessage(msg);
                }

            }
        });



    }

    /**
     * Adds the post to favourites for portalUserId=publisherId on a new thread.
     */
    private void postCollection() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // publisherId comes from the detail reply, so it is null until message 1 has run.
                String postCollection_path = "http://api.sportsapp.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour&objectId=" + communityId + "&objectTypeId=" + objectTypeId + "&portalUserId=" + publisherId;
                LogUtil.e(TAG,"收藏路径="+postCollection_path);
                String result = okHttpUtil.SendResquestWithOkHttp(postCollection_path);
                LogUtil.e(TAG,"收藏内容="+result);
                if (!result.equals("网络异常")){
                    if(!TextUtils.isEmpty(result)){
                        pareJson(result);
                        System.out.println("=========================  " + result);
                        if (success.equals("true")) {
                            Message msg = new Message();
                            msg.what = 5;
                            myHandler.sendMessage(msg);
                            // favourId is not read from the add reply, so checkFavour fetches the
                            // state again and getfavour stores the id for a later
                            // cancelCollection. Message 5 is queued first, and the check's
                            // messages 7 and 5 come after its request finishes.
                            checkFavour();
                        } else {
                            // Message 8 shows the exception text, while LoginActivity is started
                            // directly from this worker thread.
                            myHandler.sendEmptyMessage(8);
                            Intent personaData = new Intent(ConsultContentActivity.this, LoginActivity.class);
                            startActivity(personaData);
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
        }).start();

    }

    /**
     * Deletes the favourite named by favourId, which getfavour set. Success sends message 6 to
     * reset the icon and flag.
     */
    private void cancelCollection() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // Sends only favourId; the post id is not part of this request.
                String cancelCo_path = "http://api.sportsapp.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId=" + favourId;
                LogUtil.e(TAG,"取消收藏路径="+cancelCo_path);
                String result = okHttpUtil.SendResquestWithOkHttp(cancelCo_path);
                LogUtil.e(TAG,"取消收藏内容="+result);
                if (!result.equals("网络异常")){
                    if (!TextUtils.isEmpty(result)) {
                        pareJson(result);
                        System.out.println("=========================  " + result);
                        if (success.equals("true")) {
                            Message msg = new Message();
                            msg.what = 6;
                            myHandler.sendMessage(msg);
                        } else {
                            myHandler.sendEmptyMessage(8);
                            Intent personaData = new Intent(ConsultContentActivity.this, LoginActivity.class);
                            startActivity(personaData);
                        }
                    } else {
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
     * Deletes the like named by approveId, which message 3 or 11 set. Success sends message 4.
     */
    private void cancelPraise() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // Sends only approveId; the post id is not part of this request.
                String cancelPraise_path = "http://api.sportsapp.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_delete_approve&approveId=" + approveId;
                Log.e(TAG, "取消点赞路径=" + cancelPraise_path);
                String result = okHttpUtil.SendResquestWithOkHttp(cancelPraise_path);
                Log.e(TAG, "取消点赞内容=" + result);
                if (!result.equals("网络异常")){
                    if(!TextUtils.isEmpty(result)){
                        pareJson(result);
                        System.out.println("=========================  " + result);
                        if (success.equals("true")) {
                            Message msg = new Message();
                            msg.what = 4;
                            myHandler.sendMessage(msg);
                        } else {
                            myHandler.sendEmptyMessage(8);
                            Intent personaData = new Intent(ConsultContentActivity.this, LoginActivity.class);
                            startActivity(personaData);
                        }
                    }else {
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
     * Likes the post on a new thread. typeId=18 matches objectTypeId and remark is sent empty; on
     * success message 3 stores the returned approveId.
     */
    private void postPraise() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // The remark parameter is sent with no value.
                String postPraise_path = "http://api.sportsapp.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId=" + communityId + "&typeId=18&remark=";
                Log.e(TAG, "点赞路径=" + postPraise_path);
                String result = okHttpUtil.SendResquestWithOkHttp(postPraise_path);
                Log.e(TAG, "点赞内容=" + result);
                if (!result.equals("网络异常")){
                    if(!TextUtils.isEmpty(result)){
                        Gson gson = new Gson();
                        praiseListBean = gson.fromJson(result, new TypeToken<PraiseListBean>() {
                        }.getType());
                        System.out.println("=========================  " + result);
                        // The reply is parsed with Gson into praiseListBean, which message 3 then
                        // reads.
                        if (praiseListBean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        } else {
                            final String praiseException = praiseListBean.getException();
                            myHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ConsultContentActivity.this, praiseException, Toast.LENGTH_SHORT).show();
                                }
                            });
                            // Unlike the toast, the start of LoginActivity is not posted to the
                            // handler and runs on this thread.
                            Intent personaData = new Intent(ConsultContentActivity.this, LoginActivity.class);
                            startActivity(personaData);
                        }
                    }else {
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

    //获取点赞人头像
    private void getPraisePerson() {
        // Rebuilds head and por from the object member of Praobject. They are only cleared when
        // isNull is true, and otherwise filled from approveList.
        try {
            JSONObject praobject = new JSONObject(Praobject.getString("object"));
            boolean isnull = praobject.getBoolean("isNull");
            // isNull true means there are no likes to show.
            if (isnull) {
                Log.e(TAG, "i am null");
                head.clear();
                por.clear();
                // Empty lists make initPraises remove every avatar from the pile.
                initPraises(head,por);
            } else {
                head.clear();
                por.clear();
                // Each entry must carry every key read below, or the JSONException ends the
                // rebuild part way.
                JSONArray ApproveList = praobject.getJSONArray("approveList");
                for (int i = 0; i < ApproveList.length(); i++) {
                    JSONObject object4 = (JSONObject) ApproveList.opt(i);
                    String portalUserId_Name = object4.getString("portalUserId_Name");
                    Log.e(TAG, "portalUserId_Name=" + portalUserId_Name);
                    String objectId = object4.getString("objectId");
                    Log.e(TAG, "objectId=" + objectId);
                    String userId = object4.getString("userId");
                    Log.e(TAG, "userId=" + userId);
                    object4.getString("primaryKey");
                    // Overwrites the field with each approver, so after the loop it holds the last
                    // approver's id.
                    portalUserId = object4.getString("portalUserId");
                    Log.e(TAG, "portalUserId=" + portalUserId);
                    String apprHeader = object4.getString("apprHeader");
                    Log.e(TAG, "apprHeader=" + apprHeader);
                    head.add(apprHeader);
                    por.add(portalUserId);
                    // Called inside the loop, so the pile is redrawn after each approver. With 3
                    // approvers it is drawn with 1, then 2, then 3 avatars and ends with the full
                    // set.
                    initPraises(head,por);
                    Log.e(TAG, "head===" + head.size());

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads isFavour from the object member of object, the favourite-check reply that pareJson
     * stored, and sends message 5 or 6.
     */
    private void getfavour() {
        try {
            JSONObject favourobject = new JSONObject(object.getString("object"));
            boolean isFavour = favourobject.getBoolean("isFavour");
            Log.e(TAG, "isFavour==" + isFavour);
            // true means the post is already saved for this user.
            if (isFavour) {
                //已收藏
                Log.e(TAG, "isFavour is true");
                Message msg = new Message();
                msg.what = 5;
                myHandler.sendMessage(msg);
                // favourId is only read when isFavour is true; otherwise it keeps any earlier
                // value.
                favourId = favourobject.getString("favourId");
            } else {
                Log.e(TAG, "isFavour is false");
                //未收藏
                Message msg = new Message();
                msg.what = 6;
                myHandler.sendMessage(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the detail held in object and must run before checkFavour replaces it. A missing key
     * stops at the JSONException and leaves the views after that point unset.
     */
    private void getTextContentData(){
        JSONObject object2 = null;
        try {
            // The payload sits as a nested object under "object" in the reply.
            object2 = new JSONObject(object.getString("object"));
            publisher = object2.getString("publisher");
            contentstring = object2.getString("content");
            publisherPath = object2.getString("publisherPath");
            typeId = object2.getString("typeId");//1 纯文字  2 视频  3 图片
            Log.e(TAG, "typeId==" + typeId);
            publisherId = object2.getString("portalUserId");
            Date currentTime = new Date();
            String releasetime = object2.getString("createTime");
            // Removes every ".0" so the text fits the yyyy-MM-dd HH:mm:ss pattern that getDifftime
            // parses.
            String time=releasetime.replace(removeStr,"");
            String createTimeText=object2.getString("createTimeText");
            Log.e(TAG, "时间==" + time);
            // diftimeString keeps the age computed on the device; the label set below shows the
            // server's createTimeText instead.
            diftimeString = getDifftime(currentTime, time);
            // Only the views of the current type are shown. Any other typeId leaves the grid and
            // video area as they were and still fills in the name, text and avatar.
            if (typeId.equals("1")) {
                gridView.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
            } else if (typeId.equals("2")) {
                gridView.setVisibility(View.GONE);
                videolayout.setVisibility(View.VISIBLE);
                // videoLogo is a thumbnail path; the host is added for Picasso here and again for
                // the share image.
                videoPath = object2.getString("videoLogo");
                source = object2.getString("source");
                Picasso.with(this).load("http://api.sportsapp.example"+ videoPath).error(R.mipmap.default_icon).into(video_iv);

            } else if (typeId.equals("3")) {
                videolayout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // A new list each time, so reloading in onResume does not duplicate photos.
                PhotoList = new ArrayList<>();
                JSONArray photoList = object2.getJSONArray("photoList");
                for (int j = 0; j < photoList.length(); j++) {
                    JSONObject object3 = (JSONObject) photoList.opt(j);
                    String path = object3.getString("path");
                    PhotoList.add("http://api.sportsapp.example"+path);
                    Log.e(TAG, "图片路径==http://api.sportsapp.example" + path);
                }
                GridViewAdapter mAdapter = new GridViewAdapter(this, PhotoList);
                gridView.setAdapter(mAdapter);
            }
            UserName.setText(publisher);
            // The text view is hidden when the post has no text, so no empty gap remains.
            if(!TextUtils.isEmpty(contentstring)){
                content.setVisibility(View.VISIBLE);
                content.setText(contentstring);
            }else{
                content.setVisibility(View.GONE);
            }
            // Shows the server's preformatted time text.
            diftime.setText(createTimeText);
            // Picasso shows default_icon if the avatar fails to load.
            Picasso.with(this).load("http://api.sportsapp.example"+publisherPath).error(R.mipmap.default_icon).into(userImg);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * ArrayAdapter of photo URLs for the grid; getView builds and fills each cell itself.
     */
    class GridViewAdapter extends ArrayAdapter<String> {
        private Context mcontext;
        private DisplayImageOptions imageLodeOoptions;

        /**
         * Resource id 0 is passed because getView inflates its own layout.
         */
        public GridViewAdapter(Context context, List<String> datas) {
            super(context, 0, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when one is given, and inflates only when there is none.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.quxiu_gridview_item_layout, null);

            }
            String url = getItem(position);
            ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
            // Converts the gridview_item_width dimension through dip2px; for example 100 at
            // density 2.0 gives 200.
            int width = dip2px(getContext(), getContext().getResources().getDimension(R.dimen.gridview_item_width));
            new ImageSize(width, width);
            Picasso.with(convertView.getContext()).load(url).error(R.mipmap.default_icon).into(imageview);
            return convertView;
        }
    }

    /**
     * Replaces the pile's children with one avatar per entry in st, and each click opens
     * PersonDataActivity for the matching por entry. por must have at least as many entries as st,
     * because por.get(i) is read each time.
     */
    public void initPraises(List<String> st, List<String> por) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // A null or empty st only clears the pile.
        if(st != null && st.size() > 0){
            pileLayout.removeAllViews();
            for (int i=0;i<st.size();i++){
                Log.e(TAG, "st.size()===" + st.size());
                // Inflated with attachToRoot false so that the addView call below attaches it
                // exactly once.
                imageView = (CircleImageView) inflater.inflate(R.layout.item_praise, pileLayout,false);
                Picasso.with(this).load("http://api.sportsapp.example"+st.get(i)).error(R.mipmap.default_icon).into(imageView);
                pileLayout.addView(imageView);
                // Copied into a final local so each listener opens its own user, not the last one
                // in the list.
                final String porid=por.get(i);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent person=new Intent();
                        person.putExtra("portalUserId",porid);
                        person.setClass(ConsultContentActivity.this,PersonDataActivity.class);
                        startActivity(person);
                    }
                });
            }
        }else{
            pileLayout.removeAllViews();
        }
    }

    /**
     * Stores the root and its success and exception strings in shared fields for the handler. On a
     * parse error, any field not yet reached keeps its previous value.
     */
    private void pareJson(String result){
        try {
            // object is replaced first, so if "success" is missing object is new but success is
            // still the old value.
            object = new JSONObject(result);
            success = object.getString("success");
            Log.e(TAG,"success="+success);
            exception=object.getString("exception");
            Log.e(TAG,"exception="+exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the age from rtime to ctime as text, or null if either value fails to parse.
     */
    private String getDifftime(Date ctime, String rtime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting the current time and parsing it back drops the milliseconds, so both sides
        // are whole seconds.
        String date1 = formatter.format(ctime);
        Log.e(TAG,"时间="+date1);
        String difftime = null;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1;
        try {
            d1 = df.parse(date1);
            Date d2 = df.parse(rtime);

            //比较两个时间
            long diff = d1.getTime() - d2.getTime();
            // Example: a diff of 90,000,000 ms gives days 1, hours 1 and minutes 0, and days wins,
            // so the result is 1天前; 150,000 ms gives 2分钟前; less than 60,000 ms or a negative
            // difference gives 刚刚.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);

            if (days > 0) {
                difftime = days + "天前";
            } else if (hours > 0) {
                difftime = hours + "小时前";
            } else if (minutes > 0) {
                difftime = minutes + "分钟前";
            } else {
                difftime = "刚刚";
            }

        } catch (Exception ignored) {
        }
        return difftime;
    }


    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        // Adds 0.5 before the cast to round to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 gives 5.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Reads the static recipient that reply mode uses in onClick.
     */
    public static int getUserid() {
        return userid;
    }

    /**
     * Stores the recipient for the next reply; being static, it is shared by every instance.
     */
    public static void setUserid(int userid) {
        ConsultContentActivity.userid = userid;
    }

    /**
     * Static like userid; nothing in this class reads it except this getter.
     */
    public static int getReplyid() {
        return replyid;
    }

    /**
     * Stores the static reply id for other classes to read.
     */
    public static void setReplyid(int replyid) {
        ConsultContentActivity.replyid = replyid;
    }

    /**
     * Reloads the detail on every resume, so coming back from login, the video player or the
     * viewer refreshes the content and, through message 1, the favourite state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getTextContent(communityId);
    }

    /**
     * Unregisters the receiver added in onCreate so the local broadcast manager no longer holds
     * this activity.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mItemViewListClickReceiver);
        super.onDestroy();
    }

    /**
     * Each ACTION_MOVE is handed to the comment list directly before the usual dispatch, so the
     * list sees move events even when the touch starts outside it. All other actions take only the
     * normal path.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only move events are forwarded; down and up events are not sent to the list this way.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            recyclerView.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
