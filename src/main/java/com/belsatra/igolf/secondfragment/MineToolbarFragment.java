/*
 * Shows the signed-in user's profile page: a header with avatar, name, intro, counts and
 * background image, above a pull-to-refresh list of the user's own posts. Profile data and the
 * background upload go through RxJava observables from ExampleApplication.rxJavaInterface,
 * subscribed on the io scheduler and observed on the main thread. Posts are fetched page by page
 * on a background executor; each result is sent to myHandler as a message code, and the handler
 * parses it into Dynamic items on the main thread. The shared state is dynamicsDatas, which the
 * adapter shows, and the parsed-reply fields guarded by the fragment's lock. Broadcast receivers
 * and an EventBus subscription are set up once in onCreateView and released in onDestroy.
 */
package com.belsatra.igolf.secondfragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.belsatra.igolf.Bean.HeaderBean;
import com.belsatra.igolf.Bean.MySelfBean;
import com.belsatra.igolf.Bean.OpenfireBean;
import com.belsatra.igolf.Bean.UpdateHeaderBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.OperationEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondactivity.MyCollectActivity;
import com.belsatra.igolf.secondadapter.MyContentAdapter;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.threeactivity.ModificationInfoActivity;
import com.belsatra.igolf.threeactivity.MyAttentionActivity;
import com.belsatra.igolf.threeactivity.MyFansActivity;
import com.belsatra.igolf.threeactivity.SettingsActivity;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.FileSizeUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.PostFileToServerUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.CustomListView;
import com.belsatra.igolf.view.LoadDialog;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面Fragment Toolbar风格
 */

public class MineToolbarFragment extends Fragment implements View.OnClickListener, CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {
    private static final String TAG = "MineToolbarFragment";
    private CircleImageView userIcon;//人物头像
    private TextView userName;//用户名称
    private TextView attentionCount;//关注个数
    private TextView fansCount;//好友数量
    private TextView personIntro;//个人简介
    private TextView dynamicsCount;//动态数量
    private LinearLayout attentionLayout;
    private LinearLayout fansLayout;
    private LinearLayout dynamicsLayout;
    private CustomListView mListView;
    private TextView titleName;//标题名字

    private ImageView backIcon;//背景图
    private ImageView compileIcon;//编辑
    private ImageView setupIcon;//设置
    private ImageView collectIcon;//我的收藏
    private ImageView head_iv;
    private View headView;
    private Toolbar mToolbar;
    private UpdateHeaderBean updateheaderbean;
    private NetWorkReceiver netWorkReceiver;
    private UpdateReceiver updateReceiver;
    private List<String> mDatas;
    private MyContentAdapter myDynamicsAdapter;
    /**
     * The same list instance is given to the adapter and to Utils.changeOperation; this class only
     * clears and appends to it, then calls notifyDataSetChanged.
     */
    private List<Dynamic> dynamicsDatas = new ArrayList<Dynamic>();
    /**
     * Last parsed top-level reply, read by getDynamicsContent; written by pareJson on the worker
     * thread and by the handler on the main thread, each under the fragment's lock.
     */
    private JSONObject object = null;
    private String exception, success;
    private LinearLayout titleLayout, mLayout;
    //顶部展示部分高度
    private int headViewHeight;
    private int height;
    /**
     * Offset for the next page, taken from the offset value of the latest parsed reply and passed
     * to getMore; 0 until a reply arrives.
     */
    private int offs = 0;
    /**
     * Page size sent as num in both post requests.
     */
    private int num = 5;
    /**
     * Cached root view; once it is set, later onCreateView calls return it and skip the one-time
     * setup.
     */
    private ViewGroup view;
    private Context mContext;
    /**
     * Offset for the first-page request; it stays 0 in this class, so getPersonDynamics always
     * asks for the first page.
     */
    private int offset = 0;
    private String typeId, favourId, approveId,headimgurl,nickname;
    private MySelfBean myselfbean;
    private OpenfireBean openfirebean;
    private HeaderBean headerBean;
    private String password, portalUserId;
    /**
     * Request code for the storage permission request, matched in onRequestPermissionsResult.
     */
    private final int STORAGE_OK = 3;
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private final int IMAGE_OPEN = 0;
    /**
     * path is the picked image's file path; pathr is the re-encoded copy written by
     * Utils.saveBitmap, which is uploaded and later deleted by delectFile.
     */
    private String path,pathr;
    /**
     * Set true after a page is parsed and false when a refresh starts; onLoadMore fetches only
     * while it is true.
     */
    private boolean isCanLoadMore = false;
    private String Username,token;
    private WindowManager windowManager;
    /**
     * Screen width in pixels, passed to the background-choice dialog.
     */
    private int mWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // One-time setup that runs only while view is null: inflate, register with EventBus,
            // measure the screen, build the list, load data and register receivers. Keeping the
            // EventBus registration inside this block stops the same subscriber from being
            // registered again when the view is recreated.
            mContext = getActivity();
            view = (ViewGroup) inflater.inflate(R.layout.my_toolbar, container, false);
            EventBus.getDefault().register(this);
            windowManager=getActivity().getWindowManager();
            DisplayMetrics dm=new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            mWidth=dm.widthPixels;
            // initView must run before the loads below, because they notify myDynamicsAdapter and
            // later fill the header widgets it finds.
            initView();

            // The first else pairs with the inner isLogin test and the second with this network
            // test. Online and logged in loads posts and profile; online but logged out opens
            // LoginActivity; offline only shows a toast.
            if (Utils.isNetworkConnected(getActivity()))
                if (ExampleApplication.isLogin){
                    // The list is cleared and the first page is requested asynchronously, then the
                    // adapter is notified at once, so the list shows empty until the handler adds
                    // the reply's items.
                    dynamicsDatas.clear();
                    getPersonDynamics();
                    myDynamicsAdapter.notifyDataSetChanged();
                    getPersonData();
                }else {
                    Intent personaData = new Intent(getContext(), LoginActivity.class);
                    startActivity(personaData);
                }else {
                    Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
                }
            // Receivers are registered even when offline or logged out, so a later network or
            // update broadcast can still trigger a reload.
            getBroadcase();

        }
        // Runs on every call, including when the cached view is returned; it is paired with unbind
        // in onDestroyView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Passes the cached view rather than v; both are the same object, because onCreateView
        // returns view.
        ViewUtil.addStatusBar(view,getActivity(),1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Checked each time the fragment is shown through show/hide transactions; a logged-out
        // user gets a toast and the login screen, while this fragment stays shown behind it.
        if (!hidden&&!ExampleApplication.isLogin){
            Toast.makeText(getActivity(), R.string.login_first, Toast.LENGTH_SHORT).show();
            Intent personaData = new Intent(getContext(), LoginActivity.class);
            startActivity(personaData);
        }
    }

    private void getBroadcase() {

        // Each receiver is created and registered only once, so repeat calls do nothing. Both are
        // registered on the activity and later unregistered through mContext, which holds that
        // same activity.
        if (netWorkReceiver == null) {
            netWorkReceiver = new NetWorkReceiver();
            IntentFilter networkFilter = new IntentFilter("com.belsatra.igolf.network");// 当广播来的时候
            getActivity().registerReceiver(netWorkReceiver, networkFilter);
        }
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
            IntentFilter updateFilter = new IntentFilter("com.belsatra.igolf.dynamics.update");// 当广播来的时候
            getActivity().registerReceiver(updateReceiver, updateFilter);
        }

    }

    /**
     * 初始化控件
     */
    private void initView() {

        // Inflated with a null parent so it can be passed to addHeaderView, which makes the
        // profile block scroll with the posts. titleName is looked up in view, not headView,
        // because the title sits in the toolbar.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.myself_head, null);
        backIcon = (ImageView) headView.findViewById(R.id.background_iv);
        compileIcon = (ImageView) headView.findViewById(R.id.compile_iv);
        setupIcon = (ImageView) headView.findViewById(R.id.setup_iv);
        collectIcon = (ImageView) headView.findViewById(R.id.collect_iv);
        userIcon = (CircleImageView) headView.findViewById(R.id.my_head);
        userName = (TextView) headView.findViewById(R.id.my_name);
        attentionCount = (TextView) headView.findViewById(R.id.attention_count);
        fansCount = (TextView) headView.findViewById(R.id.fans_count);
        personIntro = (TextView) headView.findViewById(R.id.person_intro);
        dynamicsCount = (TextView) headView.findViewById(R.id.dynamics_count);
        titleName= (TextView) view.findViewById(R.id.title);
        attentionLayout = (LinearLayout) headView.findViewById(R.id.attention_layout);
        fansLayout = (LinearLayout) headView.findViewById(R.id.fans_layout);
        dynamicsLayout = (LinearLayout) headView.findViewById(R.id.dynamics_layout);

        // Every listener routes to onClick, which dispatches by view id.
        setupIcon.setOnClickListener(this);
        compileIcon.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        dynamicsLayout.setOnClickListener(this);

        backIcon.setFocusable(true);
        backIcon.setFocusableInTouchMode(true);
        backIcon.requestFocus();
        mLayout= (LinearLayout) view.findViewById(R.id.toolbar_content);
        titleLayout= (LinearLayout) view.findViewById(R.id.title_content);
        // The toolbar background and the title text colour both start at alpha 0, so neither is
        // visible at first.
        mLayout.getBackground().setAlpha(0); //0~255透明度值
        titleName.setTextColor(titleName.getTextColors().withAlpha(0));

        mListView= (CustomListView) view.findViewById(R.id.listview);
        mListView.addHeaderView(headView);
        // The adapter is built over dynamicsDatas and the window manager before it is attached to
        // the list.
        myDynamicsAdapter = new MyContentAdapter(windowManager,getContext(), dynamicsDatas);
        mListView.setAdapter(myDynamicsAdapter);
        // Only refresh is wired here; the load-more listener is attached in getDynamicsContent
        // once a parsed page leaves the list non-empty.
        mListView.setOnRefreshListener(this);
        mListView.setCanRefresh(true);

    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the header widgets registered in initView; any id not listed
        // falls through with no action.
        switch (v.getId()) {
            case R.id.attention_layout://点击关注布局
                // The attention and fans screens get a type extra, friend or fans, and are started
                // through the activity; the other screens are started from the fragment.
                Intent friendIntent=new Intent(getActivity(), MyAttentionActivity.class);
                friendIntent.putExtra("type", "friend");
                getActivity().startActivity(friendIntent);
                break;
            case R.id.background_iv://更换背景图片
                // Only opens the choice dialog; the gallery pick itself starts from
                // onIllegalListener.
                showWay();
                break;
            case R.id.collect_iv://我的收藏
                Intent collectIntent=new Intent(getActivity(),MyCollectActivity.class);
                startActivity(collectIntent);
                break;
            case R.id.compile_iv://编辑
                Intent editIntent=new Intent(getActivity(), ModificationInfoActivity.class);
                startActivity(editIntent);
                break;
            case R.id.fans_layout://点击好友布局
                Intent fansIntent=new Intent(getActivity(),MyFansActivity.class);
                fansIntent.putExtra("type","fans");
                getActivity().startActivity(fansIntent);
                break;
            case R.id.setup_iv://设置
                Intent settingIntent=new Intent(getActivity(), SettingsActivity.class);
                startActivity(settingIntent);
                break;
        }
    }
    /**
     * 更换背景展示选择
     */

    private void showWay() {
        //显示自定义对话框
        DialogUtil.showItemSelectDialog(getActivity(),mWidth,onIllegalListener,"更换背景图片");
    }
    /**
     * 保存背景到本地服务器
     * @param pathr 本地的路径
     */
    private void postBgIcon(String pathr) {

        // The loading dialog shown here is closed by updateBgIcon on every outcome, or by onError
        // below if the upload itself fails.
        LoadDialog.show(getContext(),"上传图片中...");
        // Builds a multipart body from the re-encoded file at pathr.
        MultipartBody requestBody = PostFileToServerUtil.postHeaderToServerConfig(pathr);
        // The request runs on the io scheduler and its callbacks run on the main thread, which
        // lets onNext and onError touch the UI.
        Observable<HeaderBean> observable = ExampleApplication.rxJavaInterface.postHeadToServer("http://api.app.example//wx2/FileUpload", requestBody);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<HeaderBean>() {

                    @Override
                    public void onNext(HeaderBean headerBean) {
                        LogUtil.d(TAG, "更新背景图到本地服务器：" + headerBean.toString());
                        // The upload reply's path, name and size are passed unchanged to the
                        // backdrop update.
                        String imagpath = headerBean.getPath();
                        String imagename = headerBean.getName();
                        String imagesize = headerBean.getSize();
                        updateBgIcon(imagpath,imagename,imagesize);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed upload closes the dialog, shows server_error and deletes the
                        // temporary file.
                        LoadDialog.dismiss(getContext());
                        TextViewUtil.MyToaest(getContext(),R.string.server_error);
                        LogUtil.e(TAG, "更新背景图到本地服务器：" + e.toString());
                        delectFile();
                    }
                });
    }

    /**
     * 获取个人资料
     */
    private void getPersonData() {
        // Asks for the profile with handler PlayerMsgHdr and operation m_show_info.
        Observable<MySelfBean> observable=ExampleApplication.rxJavaInterface.getMySelfInfo("PlayerMsgHdr", "m_show_info");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<MySelfBean>() {
                    @Override
                    public void onNext(MySelfBean mySelfBean) {
                        // Only a reply flagged as success fills the header; a failure reply or a
                        // transport error is only logged, and the header keeps its previous
                        // values.
                        if (mySelfBean.isSuccess()){
                            LogUtil.d(TAG,"获取自己的资料=="+mySelfBean.toString());
                            getPersonDetail(mySelfBean);
                        }else {
                            LogUtil.d(TAG,"获取自己的资料=="+mySelfBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG,"获取自己的资料=="+e.toString());
                    }
                });
    }

    /**
     * 获取更多数据
     * @param offs
     */

    private void getMore(final int offs) {
        // Runs on a background executor because SendResquestWithOkHttp returns the response body
        // synchronously as a String.
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil=new OkHttpUtil();
                // The request is the same as in getPersonDynamics except that the offset comes
                // from the parameter. Example: with num 5, if the first reply's offset is 5,
                // onLoadMore calls getMore(5) and this asks for offset=5&num=5.
                String url= "http://api.app.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=m_show_zone&offset="+offs+"&num="+num;
                LogUtil.d(TAG,"个人趣秀路径"+url);
                String result=okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG,"个人趣秀路径内容"+result);
                // The helper's two fixed error texts and an empty body are mapped to message
                // codes: 网络异常 to 4, 网络不给力 to 11, and empty to 3.
                if (!result.equals("网络异常")) {
                    if (!result.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject parsed;
                            boolean ok;
                            // Parsing and the success check run under the fragment's lock, and
                            // both are copied to locals, so the handler gets this reply's object
                            // even if another request parses in the meantime.
                            synchronized (MineToolbarFragment.this) {
                                pareJson(result);
                                parsed = object;
                                ok = success.equals("true");
                            }
                            if (ok) {
                                // what 1 with arg1 left at 0: the handler appends the parsed items
                                // to the list instead of replacing them.
                                Message msg=new Message();
                                msg.what=1;
                                msg.obj=parsed;
                                myHandler.sendMessage(msg);
                            } else {
                                // what 2 has no case in myHandler, so a reply whose success is not
                                // "true" ends here with no visible effect.
                                Message msg=new Message();
                                msg.what=2;
                                myHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg=new Message();
                            msg.what=3;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg=new Message();
                        msg.what=11;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg=new Message();
                    msg.what=4;
                    myHandler.sendMessage(msg);
                }

            }
        });
    }

    /**
     * 获取个人发表的趣秀
     */
    private void getPersonDynamics(){
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil=new OkHttpUtil();
                // Always asks for the first page, because offset stays 0; later pages come through
                // getMore with offs.
                String url= "http://api.app.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=m_show_zone&offset="+offset+"&num="+num;
                LogUtil.d(TAG,"个人趣秀路径"+url);
                String result=okHttpUtil.SendResquestWithOkHttp(url);

                LogUtil.e(TAG,"个人趣秀路径内容"+result);
                if (!result.equals("网络异常")) {
                    if (!result.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject parsed;
                            boolean ok;
                            synchronized (MineToolbarFragment.this) {
                                pareJson(result);
                                parsed = object;
                                ok = success.equals("true");
                            }
                            if (ok) {
                                Message msg=new Message();
                                msg.what=1;
                                msg.obj=parsed;
                                // arg1 1 marks a first-page reply: the handler clears
                                // dynamicsDatas before adding, so a reload replaces the list
                                // rather than appending to it.
                                msg.arg1=1;
                                myHandler.sendMessage(msg);
                            } else {
                                Message msg=new Message();
                                msg.what=2;
                                myHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg=new Message();
                            msg.what=3;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg=new Message();
                        msg.what=11;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg=new Message();
                    msg.what=4;
                    myHandler.sendMessage(msg);
                }

            }
        });
    }
    /**
     * 动态更新背景图
     * @param imagpath
     * @param imagename
     * @param imagesize
     */
    private void updateBgIcon(String imagpath, String imagename, String imagesize) {
        // Sends the uploaded file's path, name and size with operation u_update_backdrop to make
        // them the profile background.
        Observable<UpdateHeaderBean> observable=ExampleApplication.rxJavaInterface.updateBgIcon("CommonPictureMsgHdr","u_update_backdrop",imagpath,imagename,imagesize);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<UpdateHeaderBean>() {
                    @Override
                    public void onNext(UpdateHeaderBean updateHeaderBean) {
                        // On success it closes the dialog, deletes the temporary file, loads the
                        // new image from the returned path with the server root prepended, and
                        // confirms. A failure reply closes the dialog and shows the server's
                        // exception text.
                        if (updateHeaderBean.isSuccess()){
                            LogUtil.d(TAG,"更新背景图=="+updateHeaderBean.toString());
                            LoadDialog.dismiss(getContext());
                            LogUtil.e(TAG, "String pathr1===" + pathr);
                            delectFile();
                            String imagepa = updateHeaderBean.getObject().getPath();
                            Picasso.with(getContext()).load("http://api.app.example/" + imagepa).error(R.mipmap.default_icon).into(backIcon);
                            Toast.makeText(getActivity(), R.string.modify_success, Toast.LENGTH_SHORT).show();
                        }else {
                            LogUtil.d(TAG,"更新背景图=="+updateHeaderBean.getException());
                            LoadDialog.dismiss(getContext());
                            TextViewUtil.MyToaest(getContext(),updateHeaderBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors close the dialog, delete the temporary file and show
                        // server_error.
                        LoadDialog.dismiss(getContext());
                        delectFile();
                        LogUtil.d(TAG,"更新背景图=="+e.toString());
                        TextViewUtil.MyToaest(getContext(),R.string.server_error);
                    }
                });
    }


    /**
     * 解析个人趣秀内容
     */
    private void getDynamicsContent() {
        try {
            // The reply's object value is read with getString and parsed again; org.json's
            // getString turns a nested object into its JSON text, so this works whether the server
            // sends an object or an encoded string.
            JSONObject object2=new JSONObject(object.getString("object"));
            // The returned offset becomes the start of the next page for getMore; if it is
            // missing, JSONException is thrown and nothing is added.
            offs = object2.getInt("offset");
            boolean isNull=false;//是否为空
            if (object2.has("isNull")){
                isNull=object2.getBoolean("isNull");
            }
            // When isNull is true, nothing is appended and the list is only redrawn; a reply
            // without isNull counts as false.
            if (isNull) {
                myDynamicsAdapter.notifyDataSetChanged();
            }else{
                if (object2.has("communityList")){
                    JSONArray communityList=object2.getJSONArray("communityList");
                    // Items are appended in reply order; for a first-page reply the handler has
                    // already cleared the list.
                    if (communityList != null && communityList.length() > 0) {
                        for (int i = 0; i < communityList.length(); i++) {
                            // Every key read with getString or getBoolean is required; a missing
                            // one throws JSONException, which is caught at the end of this method
                            // and also skips the load-more setup below.
                            JSONObject object3=(JSONObject)communityList.opt(i);
                            String publisher=object3.getString("publisher");
                            String publisherPath=object3.getString("publisherPath");
                            String content=object3.getString("content");
                            String communityId=object3.getString("communityId");
                            String countFavour=object3.getString("countFavour");
                            String countAppr=object3.getString("countAppr");
                            String countShare=object3.getString("countShare");
                            String countComment=object3.getString("countComment");
                            boolean isApprove=object3.getBoolean("isApprove");
                            if (isApprove)
                                approveId =object3.getString("approveId");
                            boolean isFavour=object3.getBoolean("isFavour");
                            if (isFavour)
                                favourId =object3.getString("favourId");
                            typeId=object3.getString("typeId");
                            String createTimeText=object3.getString("createTimeText");
                            Dynamic dynamicData=new Dynamic();
                            dynamicData.setName(publisher);
                            dynamicData.setContent(content);
                            // Server paths are relative; each one is prefixed with the server root
                            // to form a full URL.
                            dynamicData.setUserImage("http://api.app.example/"+publisherPath);
                            dynamicData.setCommunityId(communityId);
                            dynamicData.setDiftime(createTimeText);
                            dynamicData.setCountFavour(countFavour);
                            dynamicData.setCountAppr(countAppr);
                            dynamicData.setCountComment(countComment);
                            dynamicData.setCountShare(countShare);
                            dynamicData.setTypeId(typeId);
                            dynamicData.setApprove(isApprove);
                            dynamicData.setApproveId(approveId);
                            dynamicData.setFavour(isFavour);
                            dynamicData.setFavourId(favourId);
                            // typeId chooses the extra fields: 2 adds a video cover and source, 3
                            // a picture list, 1 nothing, and 4 a news id plus a picture list; any
                            // other value keeps only the common fields.
                            if (typeId.equals("2")){//视频
                                LogUtil.e(TAG,"视频");
                                String videopath=object3.getString("videoLogo");
                                String source=object3.getString("source");
                                dynamicData.setVideoPath("http://api.app.example/"+videopath);
                                dynamicData.setSource("http://api.app.example/"+source);

                            }else if (typeId.equals("3")){//图片
                                LogUtil.e(TAG,"图片");
                                List<String> PhotoList = new ArrayList<>();
                                JSONArray photoList=object3.getJSONArray("photoList");
                                // setImageList is called only when photoList has entries, so an
                                // empty array leaves the item's image list unset.
                                if (photoList != null && photoList.length() > 0) {
                                    for (int e = 0; e < photoList.length(); e++) {
                                        JSONObject object4 = (JSONObject) photoList.opt(e);
                                        String path = object4.getString("path");
                                        PhotoList.add("http://api.app.example/" + path);
                                        LogUtil.e("趣秀内容", "http://api.app.example/" + path);
                                    }
                                    JSONObject object5 = (JSONObject) photoList.opt(0);
                                    dynamicData.setImageList(PhotoList);
                                }
                            }else if (typeId.equals("1")){//文字
                                LogUtil.e(TAG,"文字");

                            }else if (typeId.equals("4")){//资讯
                                LogUtil.e(TAG,"资讯");
                                String newsId=object3.getString("newsId");
                                dynamicData.setNewsId(newsId);
                                List<String> PictureList = new ArrayList<>();
                                JSONArray pictureList=object3.getJSONArray("photoList");
                                if (pictureList != null && pictureList.length() > 0) {
                                    for (int j = 0; j < pictureList.length(); j++) {
                                        JSONObject object6 = (JSONObject) pictureList.get(j);
                                        String picpath = object6.getString("path");
                                        PictureList.add("http://api.app.example/" + picpath);

                                    }
                                    dynamicData.setImageList(PictureList);
                                }
                            }
                            dynamicsDatas.add(dynamicData);
                        }
                        myDynamicsAdapter.notifyDataSetChanged();
                        LogUtil.e(TAG,"datas=="+dynamicsDatas.toString());
                    }

                }




            }
            // Load-more is enabled only after a page has been parsed, and the list's load listener
            // is attached only when at least one item is shown.
            isCanLoadMore=true;
            if (dynamicsDatas!=null&&dynamicsDatas.size()>0){
                mListView.setCanLoadMore(true);
                mListView.setOnLoadListener(this);
            }else {
                mListView.setCanLoadMore(false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取个人信息
     * @param myselfbean
     */
    private void getPersonDetail(MySelfBean myselfbean) {
        // Reads the player record and fills the header; attentionCount shows myFocusNum and
        // fansCount shows focusNum.
        nickname =myselfbean.getObject().getPlayer().getName();
        headimgurl=myselfbean.getObject().getPlayer().getSmallPic();
        String selfIntro=myselfbean.getObject().getPlayer().getSelfIntro();
        int communityNum=myselfbean.getObject().getPlayer().getCommunityNum();
        int myFocusNum=myselfbean.getObject().getPlayer().getMyFocusNum();
        int friendNum=myselfbean.getObject().getPlayer().getFocusNum();
        String backdropPic=myselfbean.getObject().getPlayer().getBackdropPic();
        // portalUserId is kept in a field as a string.
        portalUserId = String.valueOf(myselfbean.getObject().getPlayer().getPortalUserId());

        Picasso.with(getActivity()).load("http://api.app.example/"+ headimgurl).error(R.mipmap.default_icon).into(userIcon);
        userName.setText(nickname);
        personIntro.setText(selfIntro);
        attentionCount.setText(myFocusNum+"");
        fansCount.setText(friendNum+"");
        dynamicsCount.setText(communityNum+"");
        // An empty backdropPic falls back to the bundled default background; a failed download
        // shows default_icon instead.
        if (TextUtils.isEmpty(backdropPic)){
            backIcon.setImageResource(R.mipmap.person_bg_default);
        }else{
            Picasso.with(getActivity()).load("http://api.app.example/"+backdropPic).error(R.mipmap.default_icon).into(backIcon);
        }


    }

    /**
     * Created while the fragment is constructed, so it is bound to the looper of the constructing
     * thread, which is the main thread in normal use; worker results posted here are handled on
     * that thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Stores the reply carried by the message in object under the same lock
                    // pareJson uses, clears the list for first-page replies (arg1 1), then parses
                    // the reply into items.
                    synchronized (MineToolbarFragment.this) {
                        object = (JSONObject) msg.obj;
                        if (msg.arg1 == 1) {
                            dynamicsDatas.clear();
                        }
                        getDynamicsContent();
                    }
                    break;
                case 3:
                    // Codes 3, 4 and 11 close any loading dialog, show an error toast and delete
                    // the temporary background file, whichever request produced them.
                    LoadDialog.dismiss(getContext());
                    Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    delectFile();
                    break;
                case 4:
                    LoadDialog.dismiss(getContext());
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    delectFile();
                    break;
                case 6://openfire登录失败
                    Toast.makeText(getContext(), openfirebean.getException(), Toast.LENGTH_SHORT).show();
                    Intent personaData = new Intent(getContext(), LoginActivity.class);
                    startActivity(personaData);
                    break;
                case 8:
                    String imagpath = headerBean.getPath();
                    String imagename = headerBean.getName();
                    String imagesize = headerBean.getSize();
                    updateBgIcon(imagpath,imagename,imagesize);
                    break;

                case 9://动态添加背景图成功
                    LoadDialog.dismiss(getContext());
                    LogUtil.e(TAG, "String pathr1===" + pathr);
                    delectFile();
                    String imagepa = updateheaderbean.getObject().getPath();
                    Picasso.with(getContext()).load("http://api.app.example/" + imagepa).error(R.mipmap.default_icon).into(backIcon);
                    Toast.makeText(getActivity(), R.string.modify_success, Toast.LENGTH_SHORT).show();
                    break;
                case 10://动态添加背景图片失败
                    LoadDialog.dismiss(getContext());
                    delectFile();
                    Toast.makeText(getActivity(), updateheaderbean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    LoadDialog.dismiss(getContext());
                    Toast.makeText(getActivity(), R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                    delectFile();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 动态申请权限回调函数
     * @param requestCode 请求码
     * @param permissions 请求权限系列
     * @param grantResults 权限结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only STORAGE_OK is handled. When the first result is granted, the gallery picker opens
        // with IMAGE_OPEN; otherwise an open_save toast is shown.
        switch (requestCode) {
            case STORAGE_OK:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_OPEN);
                } else {
                    Toast.makeText(getActivity(), R.string.open_save, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap addbmp;
        String size;
        Double imagesize;
        switch (requestCode) {
            case IMAGE_OPEN:
                // Only a successful pick is processed; a cancelled pick or another request code
                // does nothing.
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    // The content URI is resolved to a file path through the MediaStore DATA
                    // column, using the first row.
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        if (null != cursor) {
                            cursor.moveToFirst();
                            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            cursor.close();
                            FileSizeUtil fileSizeUtil = new FileSizeUtil();
                            String filestylr=Utils.getExtensionName(path);


                            if (!TextUtils.isEmpty(path)) {
                                // The extension test is case-sensitive: jpg, png, jpeg, JPG and
                                // JPEG pass, so for example photo.PNG gets the no_pic toast.
                                if (filestylr.equals("jpg")||filestylr.equals("png")||
                                        filestylr.equals("jpeg")||filestylr.equals("JPG")||filestylr.equals("JPEG")){
                                    LogUtil.e("picture file", "path = " + path + "-----------");
                                    // Decodes the picked image through Utils.getBitmap(path, 800,
                                    // 800) and writes it to a new file with Utils.saveBitmap.
                                    // pathr points at that copy, which is the file uploaded and
                                    // later removed by delectFile.
                                    addbmp = Utils.getBitmap(path, 800, 800);
                                    if (null != addbmp) {
                                        pathr = Utils.saveBitmap(getActivity(), addbmp);
                                        size = String.valueOf(fileSizeUtil.getFileOrFilesSize(pathr, 3));
                                        imagesize = Double.parseDouble(size);
                                        postBgIcon(pathr);
                                    } else {
                                        Toast.makeText(getActivity(), R.string.open_save, Toast.LENGTH_SHORT).show();
                                    }


                                }else{
                                    Toast.makeText(getActivity(), R.string.no_pic, Toast.LENGTH_SHORT).show();
                                }


                            } else
                                Toast.makeText(getActivity(), "图片无法打开!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                break;
        }
    }
    /**
     * Callback for the dialog opened by showWay. For the background item it checks the storage
     * permission, asks for it with STORAGE_OK when missing, and opens the gallery picker directly
     * when it is already granted.
     */
    private OnItemSelectedListener onIllegalListener=new OnItemSelectedListener() {
        @Override
        public void getSelectedItem(String content) {
            switch (content){
                case "更换背景图片":
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        MineToolbarFragment.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_OK);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, IMAGE_OPEN);
                    }

                    break;

            }
        }
    };
    /**
     * 字符串转换JSON对象
     *
     * @param result
     */
    private void pareJson(String result) {
        // object, success and exception are shared fields. They are written here on the worker
        // thread under the fragment's lock, and the parsed object travels with the message. If parsing fails, they
        // keep their earlier values.
        try {
            // object is assigned before the two keys are read, so if success or exception is
            // missing, object already holds this reply while success keeps its earlier value.
            object = new JSONObject(result);
            success = object.getString("success");
            LogUtil.e("success", success);
            exception = object.getString("exception");
            LogUtil.e("exception", exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the profile on every resume, without the login or network checks used in
        // onCreateView, so the header is reloaded when returning from screens opened in onClick.
        getPersonData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView; the cached view itself is kept
        // for reuse.
        ButterKnife.unbind(this);
    }

    public void onEventMainThread(OperationEvent event) {
        // greenrobot EventBus delivers to a method named onEventMainThread on the main thread; the
        // event is applied by Utils.changeOperation to the shown list and its adapter.
        Utils.changeOperation(event,dynamicsDatas,myDynamicsAdapter);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // mContext is the activity the receivers were registered on in getBroadcase; the EventBus
        // registration and the temporary background file are also released here.
        mContext.unregisterReceiver(netWorkReceiver);
        mContext.unregisterReceiver(updateReceiver);
        EventBus.getDefault().unregister(this);
        delectFile();
    }

    /**
     * 删除本地文件夹图片
     */
    private void delectFile() {
        // Removes the re-encoded background copy through Utils.delectVideo when pathr is set;
        // pathr itself is not cleared.
        if (!TextUtils.isEmpty(pathr)) {
            Utils.delectVideo(pathr);
        }
    }
    //广播接受者
    class NetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // A network broadcast reloads the first page of posts and the profile, in the same
            // order as onCreateView.
            dynamicsDatas.clear();
            getPersonDynamics();
            myDynamicsAdapter.notifyDataSetChanged();
            getPersonData();
        }
    }


    //用户更新的广播接受者
    class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // A dynamics update broadcast reloads only the first page of posts; the profile header
            // is left as it is.
            dynamicsDatas.clear();
            getPersonDynamics();
            myDynamicsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is paused until the refreshed first page has been parsed, because
        // getDynamicsContent sets isCanLoadMore back to true.
        isCanLoadMore=false;
        if (Utils.isNetworkConnected(getActivity())) {
            dynamicsDatas.clear();
            getPersonDynamics();
            myDynamicsAdapter.notifyDataSetChanged();
            getPersonData();
        } else {
            Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
        }
        // The refresh indicator is closed right away, before the asynchronous requests answer.
        mListView.onRefreshComplete();

    }

    @Override
    public void onLoadMore() {
        // Fetches the next page from offs only after a page has been parsed; the load-more
        // indicator is closed immediately either way.
        if (isCanLoadMore){
            getMore(offs);
        }
        mListView.onLoadMoreComplete();

    }
}
