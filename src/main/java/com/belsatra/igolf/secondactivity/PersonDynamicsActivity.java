/*
 * Shows another user's profile header and a paged list of that user's posts in a pull-to-refresh,
 * load-more list, and lets a logged-in viewer toggle a focus ("attention") mark on that user. The
 * publisher id comes from the intent, and every request uses it. Profile data and focus state load
 * through RxJava calls on the io scheduler and are delivered on the main thread. Posts load on a
 * plain thread through OkHttpUtil; the JSON is parsed into shared fields (object, success,
 * exception), and a message code is posted to a main-thread Handler, which builds list rows. Focus
 * changes post an OperationEvent on EventBus, and a login-success broadcast reloads everything.
 */
package com.belsatra.igolf.secondactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Bean.IsFoucsBean;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.PersonDataBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.MyImageAdapter;
import com.belsatra.igolf.eventbus.OperationEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondadapter.PersonContentAdapter;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.CustomListView;
import com.belsatra.igolf.view.PhotoViewPager;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//   * 二级界面
public class PersonDynamicsActivity extends BaseActivity implements View.OnClickListener, CustomListView
        .OnRefreshListener, CustomListView.OnLoadMoreListener {
    private static final String TAG = "PersonDynamicsActivity";
    private ImageView backIcon;
    private ImageView compileIcon;
    private ImageView setupIcon;
    private ImageView collectIcon;
    private CircleImageView userIcon;
    private TextView userName;
    private TextView attentionCount;
    private TextView fansCount;
    private TextView personIntro;
    private TextView dynamicsCount;
    private TextView attention;
    private TextView titleName;
    private CustomListView mListView;
    private WindowManager windowManager;
    /**
     * Backing list handed by reference to the adapter, so it is only cleared or appended in place,
     * never reassigned. Refresh and login clear it, and the parser appends one Dynamic per post.
     */
    private List<Dynamic> dynamicsDatas = new ArrayList<Dynamic>();
    /**
     * Last parsed post response. It is written on a worker thread in pareJson and read later on
     * the main thread in getQuxiuContentData after message 1 arrives.
     */
    private JSONObject object = null;
    private String approveId;
    private String favourId;
    private String typeId;
    private View headView;
    private PersonContentAdapter myDynamicsAdapter;
    /**
     * Offset the server returned with the last parsed page; onLoadMore sends it to fetch the next
     * page.
     */
    private int offs = 0;
    /**
     * Page size sent as num on every post request.
     */
    private int num = 5;
    /**
     * "success" field of the last parsed post response, as text; only the exact value "true"
     * counts as success.
     */
    private String success;
    /**
     * Server's exception text from the last parsed response, shown by message code 2.
     */
    private String exception;
    /**
     * Offset for the first page; nothing in this class changes it, so refreshes always start from
     * 0.
     */
    private int offset = 0;
    private String porid;
    private String sex;
    private String publisherId;
    /**
     * Cached focus state. onClick uses it to pick between the cancel and make-focus requests, so
     * it must match the button label set in isFoucs.
     */
    private boolean isFoucs = false;
    private String token;
    private LoginReceiver loginReceiver;
    private String name;
    private SharedPreferences personSharepreferences;
    private MyImageAdapter adapter;   //查看大图
    /**
     * Holds at most one URL, the publisher's avatar. It is shared with the big-picture adapter,
     * which is notified when the list is refilled.
     */
    private List<String> headList = new ArrayList<>();   //头像

    @Override
    protected void setTitleName(TextView title_name) {

    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        windowManager = getWindowManager();
        personSharepreferences = getSharedPreferences("access_token", Context.MODE_APPEND);
        token = personSharepreferences.getString("token", "");

        titleName = (TextView) findViewById(R.id.title_name);
        // The header is inflated without a parent and added as a list header, so it scrolls with
        // the posts; its views must be looked up on headView, not on the activity.
        headView = LayoutInflater.from(this).inflate(R.layout.myself_head, null);
        backIcon = (ImageView) headView.findViewById(R.id.background_iv);
        compileIcon = (ImageView) headView.findViewById(R.id.compile_iv);
        // The edit, setup and collect icons in this header layout are hidden here; only the
        // attention button is made visible.
        compileIcon.setVisibility(View.GONE);
        setupIcon = (ImageView) headView.findViewById(R.id.setup_iv);
        setupIcon.setVisibility(View.GONE);
        collectIcon = (ImageView) headView.findViewById(R.id.collect_iv);
        collectIcon.setVisibility(View.GONE);
        userIcon = (CircleImageView) headView.findViewById(R.id.my_head);
        userName = (TextView) headView.findViewById(R.id.my_name);
        attentionCount = (TextView) headView.findViewById(R.id.attention_count);
        fansCount = (TextView) headView.findViewById(R.id.fans_count);
        personIntro = (TextView) headView.findViewById(R.id.person_intro);
        dynamicsCount = (TextView) headView.findViewById(R.id.dynamics_count);

        attention = (TextView) headView.findViewById(R.id.attion);
        attention.setVisibility(View.VISIBLE);


        attention.setOnClickListener(this);

        mListView = (CustomListView) findViewById(R.id.daynamicsList);
        mListView.addHeaderView(headView);
        // The adapter gets the same dynamicsDatas instance, so notifyDataSetChanged after any
        // change to that list is enough to redraw.
        myDynamicsAdapter = new PersonContentAdapter(windowManager, this, dynamicsDatas);
        mListView.setAdapter(myDynamicsAdapter);
        mListView.setOnRefreshListener(this);//刷新
        mListView.setCanLoadMore(true);
        mListView.setCanRefresh(true);
        mListView.setOnLoadListener(this);// 加载更多

        userIcon.setOnClickListener(this);

    }

    @Override
    protected void initEvent() {
        getBroadcase();
    }

    @Override
    protected void initData() {
        // A logged-out viewer gets an empty token and no focus check, so the attention button
        // keeps its layout text until a login broadcast triggers a reload.
        if (ExampleApplication.isLogin == false) {
            token = "";
        } else {
            //获取token
            token = personSharepreferences.getString("token", "");
            //判断是否关注过
            isFoucs();
            LogUtil.d(TAG, "token===" + (TextUtils.isEmpty(token) ? "<empty>" : "<set>"));
        }
        //获取用户资料
        getUserData();
        // Clearing and notifying happen before the fetch thread returns, so the adapter first
        // shows an empty list; rows appear later through handler message 1.
        dynamicsDatas.clear();
        //获取用户动态
        getPersonDynamics();
        //适配器更改
        myDynamicsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onIntentDate(Intent intent) {
        // Every request reads publisherId. A missing extra leaves it null, which encodeParam turns
        // into the text "null" in the post URL.
        publisherId = intent.getStringExtra("PublisherId");
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.person_dynamics;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attion:
                // Logged-in users toggle based on the cached isFoucs flag. Others see a toast and
                // are sent to LoginActivity; the login-success broadcast later reloads this
                // screen.
                if (ExampleApplication.isLogin) {
                    if (isFoucs) {
                        cancelAttention();
                    } else {
                        postAttention();
                    }
                } else {
                    TextViewUtil.MyToaest(this, R.string.login_first);
                    Intent personaData = new Intent(this, LoginActivity.class);
                    startActivity(personaData);

                }

                break;
            case R.id.my_head:
                showBigPicture();
                break;
            default:
                break;
        }

    }

    //     * 查看大图

    private void showBigPicture() {
        // The dialog's pager shows headList starting at item 0. The adapter is kept in a field so
        // getUserPersonData can notify it if the avatar URL changes while the dialog is open.
        Dialog dialog = Utils.CreateAlertDialog(PersonDynamicsActivity.this, "5");
        Window window = dialog.getWindow();
        window.setContentView(R.layout.show_person_head);
        PhotoViewPager mViewPager = (PhotoViewPager) window.findViewById(R.id.view_pager_photo);
        adapter = new MyImageAdapter("onlyshow", headList, PersonDynamicsActivity.this);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0, false);

    }


    //********判断是否关注   --- start
    private void isFoucs() {
        // Asks the server whether the viewer focuses on publisherId, then syncs both the isFoucs
        // flag and the button label.
        Observable<IsFoucsBean> observable = ExampleApplication.rxJavaInterface.checkFoucs("CommonSnsFocusMsgHdr",
                "u_is_focus", publisherId);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RxObserver<IsFoucsBean>() {
                    @Override
                    public void onNext(IsFoucsBean value) {
                        if (value.isSuccess()) {
                            LogUtil.d(TAG, value.toString());
                            boolean isFouc = value.getObject().isFocus();
                            LogUtil.d(TAG, "isFouc===" + isFouc);

                            if (isFouc) {
                                isFoucs = true;
                                LogUtil.d(TAG, "isFoucs=true==" + isFoucs);
                                attention.setText(R.string.cancel_att);
                            } else {
                                isFoucs = false;
                                LogUtil.d(TAG, "isFoucs=false==" + isFoucs);
                                attention.setText(R.string.attention);
                            }
                        } else {
                            // A failed response resets the state to not focused. A transport error
                            // in onError only logs, leaving the previous flag and label in place.
                            LogUtil.d(TAG, value.getException());
                            attention.setText(R.string.attention);
                            isFoucs = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.toString());
                    }
                });
    }

    //********判断是否关注   ---end


    private void postAttention() {
        // Sends the make-focus request.
        Observable<MsgBean> observable = ExampleApplication.rxJavaInterface.postAttention
                ("CommonSnsFocusMsgHdr", "u_make_focus", publisherId);

        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RxObserver<MsgBean>() {
                    @Override
                    public void onNext(MsgBean value) {
                        if (value.isSuccess()) {
                            LogUtil.d(TAG, value.toString());
                            // On success the state is re-queried from the server rather than
                            // flipped locally, so the label reflects what the server stored.
                            isFoucs();

                            // Broadcasts the add action with publisherId so subscribers, including
                            // onEventMainThread here, can update their copies of the posts.
                            EventBus.getDefault().post(new OperationEvent("com.android.iglof.attentionadd", publisherId, ""));
                        } else {
                            // A rejected request shows the server's exception text; isFoucs and
                            // the label stay unchanged.
                            Toast.makeText(PersonDynamicsActivity.this, value.getException(), Toast.LENGTH_SHORT).show();
                            LogUtil.d(TAG, value.getException());

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(PersonDynamicsActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        LogUtil.d(TAG, e.toString());
                    }
                });
    }

    private void cancelAttention() {
        // Mirror of postAttention using the delete-focus operation; on success it re-queries the
        // state and posts the matching removal action.
        Observable<MsgBean> observable = ExampleApplication.rxJavaInterface.cancelAttention
                ("CommonSnsFocusMsgHdr", "u_delete_focus", publisherId);

        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RxObserver<MsgBean>() {
                    @Override
                    public void onNext(MsgBean value) {
                        if (value.isSuccess()) {
                            LogUtil.d(TAG, value.toString());
                            isFoucs();
                            EventBus.getDefault().post(new OperationEvent("com.android.iglof.attentionred", publisherId, ""));
                        } else {
                            Toast.makeText(PersonDynamicsActivity.this, value.getException(), Toast.LENGTH_SHORT).show();
                            LogUtil.d(TAG, value.getException());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(PersonDynamicsActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        LogUtil.d(TAG, e.toString());
                    }
                });
    }

    //   * 获取用户信息

    private void getUserData() {
        // Fetches profile details for publisherId. Only a success response reaches
        // getUserPersonData; failures are logged, and the header keeps whatever it showed before.
        Observable<PersonDataBean> observable = ExampleApplication.rxJavaInterface.
                getPersonInfoById("PlayerMsgHdr", "p_show_detail", publisherId);
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RxObserver<PersonDataBean>() {
                    @Override
                    public void onNext(PersonDataBean value) {
                        if (value.isSuccess()) {
                            LogUtil.d(TAG, "获取用户资料==" + value.toString());
                            getUserPersonData(value);
                        } else {
                            LogUtil.d(TAG, "获取用户资料==" + value.getException());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "获取用户资料==" + e.toString());
                    }
                });
    }

    /**
     * 注册登录成功广播
     */

    private void getBroadcase() {
        // The null check keeps the receiver registered once even if this runs again; onDestroy
        // unregisters the same instance.
        if (loginReceiver == null) {
            loginReceiver = new LoginReceiver();
            IntentFilter networkFilter = new IntentFilter("com.belsatra.igolf.loginsuccess");
            registerReceiver(loginReceiver, networkFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginReceiver);
    }


    @Override
    public void onRefresh() {//刷新
        getUserData();
        isFoucs();
        dynamicsDatas.clear();
        getPersonDynamics();
        myDynamicsAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();
    }


    //   * 获取用户资料
    private void getUserPersonData(PersonDataBean personDataBean) {
        headList.clear();
        name = personDataBean.getObject().getName();
        String head = personDataBean.getObject().getSmallPic();
        headList.add("http://server.example/" + head);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        String self = personDataBean.getObject().getSelfIntro();
        int dynamics = personDataBean.getObject().getCommunityNum();
        int collect = personDataBean.getObject().getMyFocusNum();
        int focusNum = personDataBean.getObject().getFocusNum();
        String backdropPic = personDataBean.getObject().getBackdropPic();

        // An empty backdrop path uses the local default background. The avatar is always
        // requested, and a failed load falls back to default_icon.
        if (!TextUtils.isEmpty(backdropPic)) {
            Picasso.with(this).load("http://server.example/" + backdropPic).error(R.mipmap
                    .default_icon).
                    into(backIcon);
        } else {
            backIcon.setImageResource(R.mipmap.person_bg_default);
        }

        Picasso.with(this).load
                ("http://server.example/" + head).error(R.mipmap.default_icon).
                into(userIcon);

        userName.setText(name);
        personIntro.setText(self);
        // Counts are concatenated to strings because setText(int) would treat the number as a
        // string resource id and fail at runtime.
        dynamicsCount.setText("" + dynamics);
        attentionCount.setText("" + collect);
        fansCount.setText("" + focusNum);
        titleName.setText(name);


    }

    //**--------解析个人趣秀内容------------------
    private void getQuxiuContentData() {
        try {
            // Reads the "object" member of the response stored by pareJson. offs is updated first,
            // so even an empty page moves the load-more offset to what the server returned.
            JSONObject resultObject = new JSONObject(object.getString("object"));
            offs = resultObject.getInt("offset");

            // isNull true means the page has no posts; the list is only redrawn, and no rows are
            // added.
            if (resultObject.getBoolean("isNull")) {
                myDynamicsAdapter.notifyDataSetChanged();
            } else {
                JSONArray communityList = resultObject.getJSONArray("communityList");

                // Any missing key in an item throws JSONException and ends the loop. Rows already
                // added stay in the list, but the notify below is skipped until the next redraw.
                if (communityList != null && communityList.length() > 0) {
                    for (int i = 0; i < communityList.length(); i++) {
                        JSONObject userinfo = (JSONObject) communityList.opt(i);
                        String createTime = userinfo.getString("createTimeText");
                        String publisher = userinfo.getString("publisher");
                        String publisherPath = userinfo.getString("publisherPath");
                        String countVisit = userinfo.getString("countVisit");
                        String content = userinfo.getString("content");
                        String communityId = userinfo.getString("communityId");
                        String countFavour = userinfo.getString("countFavour");
                        String countAppr = userinfo.getString("countAppr");
                        String countShare = userinfo.getString("countShare");
                        String countComment = userinfo.getString("countComment");
                        String publisherId = userinfo.getString("publisherId");
                        //判断是否统过
                        boolean isApprove = userinfo.getBoolean("isApprove");
                        // Reset on every item so an id from an earlier approved post does not
                        // carry over to one that is not approved; favourId below is reset the same
                        // way.
                        approveId = null;
                        if (isApprove == true) {
                            approveId = userinfo.getString("approveId");
                        }
                        //判断是否收藏过
                        boolean isFavour = userinfo.getBoolean("isFavour");
                        favourId = null;
                        if (isFavour == true) {
                            favourId = userinfo.getString("favourId");
                        }
                        //1文字 2 视频 3图片 4 资讯

                        typeId = userinfo.getString("typeId");
                        Dynamic dynamicData = new Dynamic();
                        dynamicData.setName(publisher);
                        dynamicData.setContent(content);
                        dynamicData.setUserImage("http://server.example/" + publisherPath);
                        dynamicData.setCommunityId(communityId);
                        dynamicData.setDiftime(createTime);
                        dynamicData.setCountFavour(countFavour);
                        dynamicData.setCountAppr(countAppr);
                        sex = userinfo.getString("sex");
                        dynamicData.setCountVisit(countVisit);
                        dynamicData.setTypeId(typeId);
                        dynamicData.setApprove(isApprove);
                        dynamicData.setApproveId(approveId);
                        dynamicData.setFavour(isFavour);
                        dynamicData.setFavourId(favourId);
                        dynamicData.setCountComment(countComment);
                        dynamicData.setCountShare(countShare);

                        if (typeId.equals("2")) {
                            LogUtil.e("趣秀内容", "视频");
                            String videopath = userinfo.getString("videoLogo");
                            String source = userinfo.getString("source");
                            dynamicData.setVideoPath("http://server.example/" + videopath);
                            dynamicData.setSource("http://server.example/" + source);

                        } else if (typeId.equals("3")) {
                            LogUtil.e("趣秀内容", "图片");
                            List<String> PhotoList = new ArrayList<String>();
                            // Every photo path in the item is collected in server order into the
                            // row's image list.
                            JSONArray photoList = userinfo.getJSONArray("photoList");
                            for (int e = 0; e < photoList.length(); e++) {
                                JSONObject photoObject = (JSONObject) photoList.opt(e);
                                String path = photoObject.getString("path");
                                PhotoList.add("http://server.example/" + path);
                                LogUtil.e("趣秀内容", "http://server.example/" + path);
                            }
                            JSONObject object = (JSONObject) photoList.opt(0);
                            dynamicData.setImageList(PhotoList);

                        } else if (typeId.equals("1")) {
                            LogUtil.e("趣秀内容", "文字");
                        } else if (typeId.equals("4")) {
                            LogUtil.e("PersonDynamicsActivity", "资讯");
                            String newsId = userinfo.getString("newsId");
                            dynamicData.setNewsId(newsId);
                        }
                        dynamicData.setSex(sex);
                        if (!TextUtils.isEmpty(porid)) {
                            if (porid.equals(publisherId)) {
                                LogUtil.e("PersonDynamicsActivity", "true");
                                dynamicData.setShowDelect(true);
                            } else {
                                LogUtil.e("PersonDynamicsActivity", "false");
                                dynamicData.setShowDelect(false);
                            }
                        }
                        dynamicData.setPublisherId(publisherId);
                        // Rows are appended, so a load-more page extends the list; only refresh,
                        // initData and the login receiver clear it.
                        dynamicsDatas.add(dynamicData);
                    }
                }
                myDynamicsAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Created during construction on the main thread, so messages from the worker threads are
     * handled on the UI thread, where toasts and adapter updates are allowed.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Parses the response stored in object and success by the worker thread that sent
                // this message.
                case 1://获取个人趣秀内容
                    getQuxiuContentData();
                    break;
                case 2://请求失败，提示返回的异常信息
                    Toast.makeText(PersonDynamicsActivity.this, exception, Toast
                            .LENGTH_SHORT).show();
                    break;

                // Code 3 is sent for the first sentinel text from OkHttpUtil, 13 for the second,
                // and 4 for an empty body.
                case 3://服务器挂掉
                    Toast.makeText(PersonDynamicsActivity.this, R.string.server_error,
                            Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 4://未知错误
                    Toast.makeText(PersonDynamicsActivity.this, R.string.unknown_error,
                            Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 13:
                    Toast.makeText(PersonDynamicsActivity.this, R.string
                            .Network_anomalies, Toast
                            .LENGTH_SHORT).show();
                    break;

            }
        }
    };

    //*******获取个人趣秀内容 ———— start
    private void getPersonDynamics() {
        // The OkHttp call blocks, so it runs on a new thread; results reach the UI only through
        // myHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://server.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=" + "p_show_list"
                        + "&puId=" + encodeParam(publisherId) + "&offset=" + offset + "&num=" + num;
                LogUtil.d("PersonCommunityFragment", "个人趣秀路径" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("PersonCommunityFragment", "个人趣秀路径内容" + result);
                // OkHttpUtil reports network problems by returning fixed sentinel texts instead of
                // a body, so those are checked before any JSON parsing.
                if (!result.equals("网络异常")) {
                    if (!result.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(result)) {
                            // If the body is not valid JSON, pareJson leaves success and exception
                            // as they were from the previous response, and the branch below
                            // follows those values.
                            pareJson(result);
                            if ("true".equals(success)) {
                                Message msg = new Message();
                                msg.what = 1;
                                myHandler.sendMessage(msg);
                            } else {
                                //-----请求失败
                                Message msg = new Message();
                                msg.what = 2;
                                myHandler.sendMessage(msg);
                            }
                        } else {
                            //--------其他异常
                            Message msg = new Message();
                            msg.what = 4;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 13;
                        myHandler.sendMessage(msg);

                    }
                } else {
                    //---服务器异常
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }
            }
        }).start();
    }


    /**
     * Percent-encodes the id for the query string; for example "a b&c" becomes "a+b%26c". A null
     * value becomes the literal text "null" through String.valueOf.
     */
    private static String encodeParam(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the raw text if UTF-8 is reported unsupported.
            return text;
        }
    }

    //解析json
    private void pareJson(String result) {
        // Stores the whole response and its success and exception fields in instance fields that
        // the handler reads later; a missing key stops parsing at that point.
        try {
            object = new JSONObject(result);
            success = object.getString("success");
            LogUtil.e("success", success);
            exception = object.getString("exception");
            LogUtil.e("exception", exception);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

//*******获取个人趣秀内容 ———— end

    @Override
    public void onLoadMore() {//加载更多
        // Requests the page at the offset from the last parsed response. The load-more indicator
        // is closed at once, before the thread returns.
        getmore(offs);
        mListView.onLoadMoreComplete();
    }

    /**
     * Same request and message flow as getPersonDynamics, except the offset comes from the
     * argument, which shadows the offs field.
     */
    private void getmore(final int offs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://server.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=" + "p_show_list"
                        + "&puId=" + encodeParam(publisherId) + "&offset=" + offs + "&num=" + num;
                LogUtil.d("PersonCommunityFragment", "个人趣秀路径" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("PersonCommunityFragment", "个人趣秀路径内容" + result);
                if (!result.equals("网络异常")) {
                    if (!result.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(result)) {
                            pareJson(result);
                            if ("true".equals(success)) {
                                Message msg = new Message();
                                msg.what = 1;
                                myHandler.sendMessage(msg);
                            } else {
                                //-----请求失败
                                Message msg = new Message();
                                msg.what = 2;
                                myHandler.sendMessage(msg);
                            }
                        } else {
                            //--------其他异常
                            Message msg = new Message();
                            msg.what = 4;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 13;
                        myHandler.sendMessage(msg);

                    }
                } else {
                    //---服务器异常
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }
            }
        }).start();
    }
    //*****刷新界面
    public void onEventMainThread(OperationEvent operationEvent) {
        // EventBus delivers this on the main thread, matching the method-name convention. The
        // event is applied to the shared list and adapter through Utils.changeOperation.
        Utils.changeOperation(operationEvent, dynamicsDatas, myDynamicsAdapter);
    }

    //    * 定义广播接受者
    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on login success: re-reads the token, then reloads the profile, focus state and
            // first page of posts, the same as a refresh.
            LogUtil.d("刷新", "persondynamic---------");
            token = personSharepreferences.getString("token", "");
            getUserData();
            isFoucs();
            dynamicsDatas.clear();
            getPersonDynamics();
            myDynamicsAdapter.notifyDataSetChanged();
        }
    }

}
