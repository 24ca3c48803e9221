/*
 * Shows one community post, fetched by the id in the launching intent, with its author, text,
 * pictures or video, counters and comment list, and lets the user follow the author, collect the
 * post, comment, view media, report the author or block them. The intent extra is read into id,
 * initData fetches the post with getDynamicInfo, and getInfo fills every view from the response on
 * the main thread. Follow and collect taps only send requests; the visible state changes later,
 * when a DynamicOperationEvent reaches onEventMainThread. Collect counts go through myHandler,
 * which adjusts favoriteTimes, the counter that getInfo seeded. A successful comment reloads the
 * whole post through initData.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Bean.CommentItemBean;
import com.belsatra.igolf.Bean.DynamicBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.DynamicOperationEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.secondactivity.PostReportActivity;
import com.belsatra.igolf.secondadapter.GridViewAdapter;
import com.belsatra.igolf.secondadapter.MorePictureAdapter;
import com.belsatra.igolf.threeadapter.CommentListViewHolder;
import com.belsatra.igolf.util.AndroidBug5497Workaround;
import com.belsatra.igolf.util.AttentionUtil;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.DynamicOperationUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.CustomLinearLayoutManager;
import com.belsatra.igolf.view.GridViewInScroll;
import com.squareup.picasso.Picasso;
import com.tencent.stat.StatService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import retrofit2.Response;

public class DynamicDetailMainActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
    private static final String TAG="DynamicDetailMainActivity";
    private ImageView more;
    /**
     * The view that receives taps for the top-right menu icon; tapping it opens the report and
     * block dialog.
     */
    private View moreView;
    private ImageView likeIcon;
    private ImageView shareIcon;
    private ImageView collectIcon;
    /**
     * The post id, kept as a string from the intent and parsed with Integer.parseInt wherever the
     * collect and comment calls need a number.
     */
    private String id;
    private CircleImageView userHead;
    private CircleImageView myHead;
    private TextView userName;
    private TextView time;
    private TextView content;
    private TextView likeCount;
    private TextView shareConut;
    private TextView collectCount;
    private TextView commentCount;
    private TextView attion;
    private RecyclerView commentList;
    private CommentListViewHolder commentAdapter;
    private LinearLayout contentLayout;
    private EditText sendmessage;  //评论编辑框
    private TextView send_comments;
    /**
     * Screen width in pixels, read in initView and passed to the item-select dialog in
     * showBlackMenu.
     */
    private int mWidth;

    private InputMethodManager imm;
    private NestedScrollView nestedScrollView;
    private GridViewInScroll gridView;
    private LinearLayout likeLayout;
    private LinearLayout collectLayout;
    private LinearLayout fixedCommentLayout;  //点击内容区域显示的内容
    private LinearLayout shareLayout;
    private LinearLayout commentLayout; //点击评论或固定评论布局出现的评论编辑部分
    private TextView fixedEditText;
    /**
     * Whether the current user follows the author; sent with each follow tap so the request knows
     * which way to toggle.
     */
    private boolean isAttention;
    private boolean isCollection;
    /**
     * Local collect counter, seeded by getInfo from the server and then changed by one per collect
     * event without refetching.
     */
    private int favoriteTimes;
    /**
     * Picture URLs of the post, rebuilt on every getInfo and shared with the picture viewer
     * intents.
     */
    private List<String> pictureList=new ArrayList<>();
    private RecyclerView picList;  //多张图片的展示区域
    private List<CommentItemBean> commentItemBeanList = new ArrayList<>();
    private ImageView onePictrue;
    /**
     * Thumbnail URL of the video; source below holds the playable URL handed to VideoPlayActivity.
     */
    private String videoPath;
    private RelativeLayout videolayout;
    private ImageView videoIcon;
    private String source;
    private String userId;
    private int activityId;
    private RelativeLayout mainLayout;//整个布局容器
    private boolean isComment=true;

    /**
     * Applies collect events posted from onEventMainThread: what 1 marks the post collected and
     * adds one, what 2 unmarks it and subtracts one, then refreshes the count and icon. For
     * example, a count of 5 becomes 6 on what 1, or 4 on what 2.
     */
    private Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    isCollection=true;
                    favoriteTimes++;
                    LogUtil.i(TAG,"favoriteTimes="+favoriteTimes);
                    collectCount.setText(favoriteTimes+"");
                    DynamicOperationUtil.showCollectIcon(isCollection,collectIcon);
                    break;
                case 2:
                    isCollection=false;
                    favoriteTimes--;
                    collectCount.setText(favoriteTimes+"");
                    DynamicOperationUtil.showCollectIcon(isCollection,collectIcon);
                    break;
            }
        }
    };
    /**
     * Receives the label the user picked in the menu dialog; the labels are compared by exact
     * string equality with the ones passed in showBlackMenu, so both places must use the same
     * text.
     */
    private OnItemSelectedListener onIllegalListener=new OnItemSelectedListener() {
        @Override
        public void getSelectedItem(String content) {
            if (content.equals("举报")) {
                // Opens the report screen for the post's author; userId is only filled after
                // getInfo has run.
                Intent report = new Intent(DynamicDetailMainActivity.this, PostReportActivity.class);
                report.putExtra("userid", userId);
                report.putExtra("TypeId", "1");
                startActivity(report);
            } else if (content.equals("黑名单")) {
                setPullblack();
            }
        }
    };
    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("详情");
    }

    @Override
    protected void initView() {
        // Attaches the window-resize helper to the root content view so that it is in place before
        // the comment bar and keyboard are used.
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
        DisplayMetrics dm= new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth=dm.widthPixels;
        more = (ImageView) findViewById(R.id.right_icon);
        moreView=findViewById(R.id.right_view);
        more.setImageResource(R.mipmap.menu_icon_navbar);
        likeIcon= (ImageView) findViewById(R.id.like);
        shareIcon= (ImageView) findViewById(R.id.share);
        collectIcon= (ImageView) findViewById(R.id.collect);
        userHead= (CircleImageView) findViewById(R.id.user_head);
        userName= (TextView) findViewById(R.id.user_name);
        time= (TextView) findViewById(R.id.time);
        content= (TextView) findViewById(R.id.dynamics_content);
        likeCount= (TextView) findViewById(R.id.like_count);
        shareConut= (TextView) findViewById(R.id.share_count);
        collectCount= (TextView) findViewById(R.id.collect_count);
        commentCount= (TextView) findViewById(R.id.comment_count);
        attion= (TextView) findViewById(R.id.attion);
        commentList= (RecyclerView) findViewById(R.id.comment_list);
        onePictrue= (ImageView) findViewById(R.id.picture);
        videolayout= (RelativeLayout) findViewById(R.id.video_layout);
        videoIcon= (ImageView) findViewById(R.id.video_iv);
        gridView= (GridViewInScroll) findViewById(R.id.gridView);
        sendmessage= (EditText) findViewById(R.id.et_message);
        send_comments= (TextView) findViewById(R.id.send_comments);
        shareLayout= (LinearLayout) findViewById(R.id.shareLayout);
        fixedCommentLayout = (LinearLayout) findViewById(R.id.fixed_comment_layout);
        commentLayout = (LinearLayout) findViewById(R.id.reply_layout);
        fixedEditText = (TextView) findViewById(R.id.fixed_edittext);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        myHead= (CircleImageView) findViewById(R.id.my_head);
        // Logged-out users always see the plain follow label and state until getInfo may override
        // them.
        if (!ExampleApplication.isLogin){
            attion.setText(R.string.attention);
            isAttention=false;
        }
        LinearLayoutManager layout=new LinearLayoutManager(this);
        // Auto-measure plus disabled nested scrolling let the comment list lay out at full height
        // inside the NestedScrollView, which then scrolls the whole page as one.
        layout.setAutoMeasureEnabled(true);
        commentList.setLayoutManager(layout);
        commentList.setHasFixedSize(true);
        commentList.setNestedScrollingEnabled(false);
        commentAdapter = new CommentListViewHolder(commentItemBeanList);
        commentList.setAdapter(commentAdapter);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        picList= (RecyclerView) findViewById(R.id.pic_list);
        // The multi-picture list also has its own scrolling turned off, so it expands inside the
        // outer scroll view instead of scrolling separately.
        CustomLinearLayoutManager linearLayoutManager=new CustomLinearLayoutManager(this);
        linearLayoutManager.setScrollEnabled(false);
        picList.setLayoutManager(linearLayoutManager);
        picList.setNestedScrollingEnabled(false);
        likeLayout = (LinearLayout) findViewById(R.id.like_layout);
        collectLayout = (LinearLayout) findViewById(R.id.collect_layout);
        TextViewUtil.changeTextColor(this,sendmessage ,send_comments, getResources().getColor(R.color.whites), getResources().getColor(R.color.search_edit_gray));
        nestedScrollView = (NestedScrollView) findViewById(R.id.scroll);
        likeLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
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
        userHead.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        moreView.setOnClickListener(this);
        fixedEditText.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
    }

    @Override
    protected void onIntentDate(Intent intent) {
        // Must be set before initData runs, since getDynamicInfo sends this value as the post id.
        id=intent.getStringExtra("communityId");  //动态的id
    }

    @Override
    protected void initData() {
        getDynamicInfo(id);
    }

    /**
     * Requests the post on an IO thread and delivers it on the main thread, where getInfo can
     * touch views; a null bean is ignored and the no-data case does nothing, leaving the screen as
     * it was.
     */
    private void getDynamicInfo(String id) {
        Observable<Response<DynamicBean>> observable=ExampleApplication.rxJavaInterface.getDynamicDetail(id);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<DynamicBean>() {
                    @Override
                    protected void doOnNext(DynamicBean dynamicBean) {
                        if (dynamicBean!=null){
                            getInfo(dynamicBean);
                        }
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });

    }

    /**
     * Fills the screen from one response; it runs again after each successful comment, so it
     * resets lists and states rather than appending to them.
     */
    private void getInfo(DynamicBean dynamicBean) {
        userName.setText(dynamicBean.getNickName());
        // userId is only set here, so the follow button can only work after the detail has loaded;
        // before that a tap on it is ignored.
        activityId=dynamicBean.getUserActivity().getId();
        userId=String.valueOf(dynamicBean.getUserActivity().getUserId());
        ViewUtil.setPicassoIcon(this,dynamicBean.getUserImg() ,userHead);
        ViewUtil.setPicassoIcon(this,ExampleApplication.myHead ,myHead);
        time.setText(Utils.setformatData(dynamicBean.getUserActivity().getCreateTime()));
        // A null following flag hides the follow button entirely; true shows the gray cancel style
        // and false the blue follow style, matching the styles used by onEventMainThread.
        if (dynamicBean.getFollowing()==null) {
            attion.setVisibility(View.GONE);
        }else {
            attion.setVisibility(View.VISIBLE);
            if (dynamicBean.getFollowing()) {
                isAttention = true;
                attion.setText(R.string.cancel_att);
                attion.setBackgroundResource(R.drawable.blue_box_border_gray);
                attion.setTextColor(getResources().getColor(R.color.color_BEBEBE));
            }else{
                isAttention = false;
                attion.setText(R.string.attention);
                attion.setBackgroundResource(R.drawable.blue_box_border);
                attion.setTextColor(getResources().getColor(R.color.tab_text));
            }
        }

        if (dynamicBean.isFavirite()){
            isCollection=true;
        }else {
            isCollection=false;
        }
        DynamicOperationUtil.showCollectIcon(isCollection,collectIcon);
        // Seeds the counter that myHandler later changes by one per collect event.
        favoriteTimes = dynamicBean.getUserActivity().getFavoriteTimes();
        collectCount.setText(favoriteTimes+"");
        content.setText(dynamicBean.getUserActivity().getText());
        // The like counter shows the post's view count.
        likeCount.setText(dynamicBean.getUserActivity().getViewTimes()+"");
        // Cleared before refilling so a reload after commenting does not duplicate earlier
        // comments; the adapter is notified in both branches so an emptied list is redrawn too.
        commentItemBeanList.clear();

        if (dynamicBean.getCommentModelList()!=null&&dynamicBean.getCommentModelList().size()>0){
            // The comment count is the size of the returned list, so it shows 0 when the list is
            // null or empty.
            commentCount.setText(dynamicBean.getCommentModelList().size()+"");
            commentItemBeanList.addAll(dynamicBean.getCommentModelList());  //评论列表
            commentAdapter.notifyDataSetChanged();
        }else {
            commentCount.setText("0");
            commentAdapter.notifyDataSetChanged();
        }

        // Collects up to nine image URLs in order; TextViewUtil.addPicInToList decides which of
        // them enter the list.
        pictureList.clear();
        TextViewUtil.addPicInToList(dynamicBean.getUserActivity().getImage1Url(),pictureList);
        TextViewUtil.addPicInToList(dynamicBean.getUserActivity().getImage2Url(),pictureList);
        TextViewUtil.addPicInToList(dynamicBean.getUserActivity().getImage3Url(),pictureList);
        TextViewUtil.addPicInToList(dynamicBean.getUserActivity().getImage4Url(),pictureList);
        TextViewUtil.addPicInToList(dynamicBean.getUserActivity().getImage5Url(),pictureList);
        TextViewUtil.addPicInToList(dynamicBean.getUserActivity().getImage6Url(),pictureList);
        TextViewUtil.addPicInToList(dynamicBean.getUserActivity().getImage7Url(),pictureList);
        TextViewUtil.addPicInToList(dynamicBean.getUserActivity().getImage8Url(),pictureList);
        TextViewUtil.addPicInToList(dynamicBean.getUserActivity().getImage9Url(),pictureList);
        if (pictureList!=null&&pictureList.size()>0){ //有图
           // The layout is chosen by picture count: one picture fills the single image view, two
           // use a two-column grid, and three or more use the vertical picture list. For example,
           // four URLs show picList with a MorePictureAdapter.
           if (pictureList.size()==1){
               onePictrue.setVisibility(View.VISIBLE);
               gridView.setVisibility(View.GONE);
               picList.setVisibility(View.GONE);
               Picasso.with(this).load(pictureList.get(0)).error(R.mipmap.default_icon).into(onePictrue);
           }else if (pictureList.size()==2){
               onePictrue.setVisibility(View.GONE);
               gridView.setVisibility(View.VISIBLE);
               picList.setVisibility(View.GONE);
               gridView.setNumColumns(2);
               GridViewAdapter mAdapter=new GridViewAdapter(this,pictureList);
               gridView.setAdapter(mAdapter);
           }else {
               onePictrue.setVisibility(View.GONE);
               gridView.setVisibility(View.GONE);
               picList.setVisibility(View.VISIBLE);
               MorePictureAdapter morePictureAdapter=new MorePictureAdapter(this,pictureList);
               picList.setAdapter(morePictureAdapter);
           }
        }else{
            // With no pictures the post is treated as a video: the video area is shown and its
            // thumbnail and playback URL are stored for the video tap.
            onePictrue.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            picList.setVisibility(View.GONE);
            videolayout.setVisibility(View.VISIBLE);
            videoPath= dynamicBean.getUserActivity().getVideoThumbUrl();
            source= dynamicBean.getUserActivity().getVideoUrl();
            Picasso.with(this).load(ViewUtil.avatarUrlType(videoPath)).error(R.mipmap.default_icon).into(videoIcon);
        }

    }

    @Override
    protected void initEvent() {
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滚动到了底部
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // One second after reaching the bottom, the network is checked and a toast is
                    // shown if there is no connection.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!Utils.isNetworkConnected(DynamicDetailMainActivity.this)) {
                                Toast.makeText(DynamicDetailMainActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 1000);
                }
            }
        });
        commentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the comment list hides the keyboard and swaps back to the fixed comment
                // bar; returning false lets the list still handle the touch.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                fixedCommentLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.GONE);
                return false;
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dynamics_details;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.attion:
                // Taps before getInfo has filled userId are dropped.
                if (TextUtils.isEmpty(userId)) {
                    break;
                }

                StatService.trackCustomKVEvent(v.getContext(), "s_follow", new Properties());
                // The current isAttention is sent so the request can toggle the follow state; the
                // button itself is only restyled when the resulting event reaches
                // onEventMainThread.
                AttentionUtil.postAttention(Integer.parseInt(userId), isAttention, DynamicDetailMainActivity.this);
                break;
            case R.id.collect_layout:
                // Disabled against repeated taps while the request runs; this class never
                // re-enables it, so the layout is handed to postCollection along with the id.
                // Integer.parseInt throws NumberFormatException if id is null or not a decimal
                // number.
                collectLayout.setEnabled(false);
                AttentionUtil.postCollection(Integer.parseInt(id),isCollection,this,collectLayout);
                break;
            case R.id.content_layout:
                // Tapping the post body closes the keyboard and restores the fixed comment bar.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                fixedCommentLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.GONE);
                break;
            case R.id.picture:
                Intent intent=new Intent(this,ShowPictureActivity.class);
                Bundle bundle=new Bundle();
                // The cast holds because pictureList is created as an ArrayList; position 0 is
                // passed as a string, since the viewer reads both extras as strings.
                bundle.putStringArrayList("list", (ArrayList<String>) pictureList);
                intent.putExtras(bundle);
                intent.putExtra("currentPosition","0");
                intent.putExtra("currentView","onlyshow");
                startActivity(intent);
                break;
            case R.id.send_comments:  //发送评论

                // The text is trimmed first, so input made only of spaces counts as empty and
                // shows a toast instead of being sent.
                if (!TextUtils.isEmpty(sendmessage.getText().toString().trim())) {
                    String con = sendmessage.getText().toString().trim();
                    // The post id from the intent is what sendComents receives as its activityId
                    // parameter.
                    sendComents(Integer.parseInt(id), con);
                } else {
                    Toast.makeText(this, R.string.comment_no_null, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.left_view:
                finish();
                break;
            case R.id.fixed_edittext:
                // Swaps the fixed bar for the editable reply bar. The edit box is made focusable
                // before requestFocus, because focus cannot move to a view that is not focusable,
                // and then the keyboard is shown for it.
                fixedCommentLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
                sendmessage.setFocusable(true);
                sendmessage.setFocusableInTouchMode(true);
                sendmessage.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) sendmessage.getContext()
                        .getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(sendmessage, 0);
                break;
            case R.id.video_layout:
                LogUtil.e(TAG,"videoPath="+videoPath+"source="+source);
                Intent videointent=new Intent();
                // Passes the playable video URL stored by getInfo; it is still null if the detail
                // has not loaded.
                videointent.putExtra("source", source);
                videointent.putExtra("type","circle");
                videointent.setClass(this, VideoPlayActivity.class);
                startActivity(videointent);
                break;
            case R.id.right_view:
                showBlackMenu();
                break;
            case R.id.main_layout:
                // Tapping empty page space behaves like tapping the post body.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                fixedCommentLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Sends the comment on an IO thread. On HTTP 200 it reloads the whole post through initData,
     * so the new comment and count come from the server, and it clears the input and hides the
     * keyboard. A 500 only logs the body, and other codes do nothing.
     */
    private void sendComents(int activityId, String content) {
        Observable<Response<CommentItemBean>> observable = ExampleApplication.rxJavaInterface.sendComment(activityId, content);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<Response<CommentItemBean>>() {
                    @Override
                    public void onNext(Response<CommentItemBean> commentItemBeanResponse) {
                        if (commentItemBeanResponse.code()==200){
                            initData();
                            sendmessage.setText("");
                            imm.hideSoftInputFromWindow(sendmessage.getWindowToken(),0);
                        }else if (commentItemBeanResponse.code()==500){
                            LogUtil.d(TAG, "code==500 " + commentItemBeanResponse.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "Throwable " + e.toString());
                    }
                });
    }

    private void showBlackMenu() {
        // The two labels must match the strings checked in onIllegalListener, where the first
        // opens the report screen and the second calls setPullblack.
        DialogUtil.showItemSelectDialog(this,mWidth,onIllegalListener,"举报","黑名单");
    }
    private void setPullblack() {
        SharedPreferences accessToken = getSharedPreferences("access_token",0);
        String token = accessToken.getString("token","");
        // Blocks the post's author by userId and shows a short toast when the observer's doOnNext
        // receives a result; the no-data case does nothing.
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.setPullblack(userId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String s) {
                        ToastUtil.showShortToast(DynamicDetailMainActivity.this,"拉黑成功");
                    }
                    @Override
                    protected void doNoHasData() {

                    }
                });
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard for touches on the comment list and returns false so that the list
        // still receives the touch.
        switch (v.getId()){
            case R.id.comment_list:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                break;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the picture viewer on the tapped grid cell, passing its position as a
                // string. For example, tapping the second cell sends "1".
                Intent intent=new Intent(this,ShowPictureActivity.class);
                Bundle bundle=new Bundle();
                bundle.putStringArrayList("list", (ArrayList<String>) pictureList);
                intent.putExtras(bundle);
                intent.putExtra("currentPosition",""+position);
                intent.putExtra("currentView","onlyshow");
                startActivity(intent);
    }
    //关注与收藏状态变化的事件
    public void onEventMainThread(DynamicOperationEvent event) {
        // Follow events restyle the button directly and flip isAttention so that the next tap
        // toggles the other way. Collect events are forwarded to myHandler, which changes the
        // count by one. Event types that match none of the four strings are ignored.
        if (event.getEventType().equals("com.android.iglof.attentionred")) {
            isAttention = false;
            attion.setText(R.string.attention);
            attion.setBackgroundResource(R.drawable.blue_box_border);
            attion.setTextColor(getResources().getColor(R.color.tab_text));
        }else if(event.getEventType().equals("com.android.iglof.attentionadd")){
            isAttention = true;
            attion.setText(R.string.cancel_att);
            attion.setBackgroundResource(R.drawable.blue_box_border_gray);
            attion.setTextColor(getResources().getColor(R.color.color_BEBEBE));
        } else if (event.getEventType().equals("com.android.iglof.communitycadd")) {
            Message msg=new Message();
            msg.what=1;
            myHandler.sendMessage(msg);
        } else if (event.getEventType().equals("com.android.iglof.communitycred")) {
            Message msg=new Message();
            msg.what=2;
            myHandler.sendMessage(msg);
        }
    }



}
