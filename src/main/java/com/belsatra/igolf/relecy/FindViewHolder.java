/*
 * Binds one feed post to a recycled list row and turns taps on that row into screen launches or
 * backend calls. setData fills in the author, text, counters, like, favourite and follow icons,
 * and whichever media container fits the post. It also wires every click listener for the current
 * post. Like, favourite and follow requests run off the main thread and store their keys and
 * results in fields. They then send a numbered Message to myHandler, which edits the matching
 * posts in the adapter's list on the handler's thread and re-enables the follow button.
 */
package com.belsatra.igolf.relecy;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.InformationActivity;
import com.belsatra.igolf.activity.LoginActivity;
import com.belsatra.igolf.activity.ShowPictureActivity;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.view.CustomLinearLayoutManager;
import com.belsatra.igolf.secondactivity.DynamicsDetailsActivity;
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.secondactivity.PersonDynamicsActivity;
import com.belsatra.igolf.secondadapter.MorePictureAdapter;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.ShareUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.GridViewInScroll;
import com.belsatra.igolf.view.PicrureStyleView;
import com.belsatra.igolf.secondadapter.GridViewAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row holder for the post list; each instance is reused by the owning RecyclerArrayAdapter for
 * many posts, so all per-post state is reset in setData.
 */
public class FindViewHolder extends BaseViewHolder<Dynamic> {
    private static final String TAG = "CommunityContentAdapter";
    /**
     * Sent as typeId in the like request and as objectTypeId in the make-favour request; it does
     * not change at runtime.
     */
    private int objectTyp = 15;



    /**
     * Written by the like worker thread from the server's approveId, then copied onto the post by
     * myHandler case 1. It is set only when that value parses, so a failed parse leaves the
     * previous value in place.
     */
    private String approveString,approveId;
    private SharedPreferences personSharepreferences;
    private String username;
    private int login;//登录状态值
    private Dialog alertDialog;
    /**
     * Keys that the handler matches against the list: praiseid and collectionid are compared with
     * each post's communityId, and toUser with each post's openfireId. The click handler sets each
     * one before it starts the request, and the handler reads it only after the request succeeds.
     */
    private String praiseid,collectionid,toUser;
    /**
     * favourId returned by a successful make-favour response; handler case 2 turns it into a
     * String with String.valueOf before storing it on the post, so 37 becomes "37".
     */
    private int collectionString;
    private String total;
    private String objectId,objectTypeId,typeId;
    private String publisherId;
    /**
     * Same list object the adapter holds, taken from getAllData in setData; the handler cases
     * iterate this reference, so their changes apply to the adapter's data directly.
     */
    private List<Dynamic> mContentList;
    private RecyclerArrayAdapter<Dynamic> recyclerArrayAdapter;

    private View quxiuContentView ;
    private CircleImageView userImg;
    private GridViewInScroll gridView;
    private TextView content,UserName;
    private TextView diftime;
    private WindowManager windowManager;
    private ImageView share,videoIv;
    private TextView comment_count;
    private ImageView comment;
    private TextView collect_count;
    private RelativeLayout videolayout;
    private RollPagerView rollPagerView;
    private TextView  attion;
    private ImageView onePicture;
    private List<String> pics;
    private LinearLayout likeLayout,collectLayout,commentLayout;
    private RecyclerView picList;
    private TextView shareCount;
    private ImageView  praise,collection;
    private TextView like_count;
    private LinearLayout shareLayout;
    private PicrureStyleView picStyleLayout;

    /**
     * Inflates dynamics_list_item and looks up every child view once, so setData only reuses the
     * references. windowManager is stored, and nearBallDataList is not read here.
     */
    public FindViewHolder(ViewGroup parent, final WindowManager windowManager, List<Dynamic> nearBallDataList) {
        super(parent, R.layout.dynamics_list_item);
        quxiuContentView = itemView;
        userImg = (CircleImageView) $(R.id.user_head);
        gridView = (GridViewInScroll) $(R.id.gridView);
        content = (TextView) $(R.id.dynamics_content);
        UserName = (TextView) $(R.id.user_name);
        diftime= (TextView) $(R.id.time);
        this.windowManager = windowManager;
        share= (ImageView) $(R.id.share);
        videoIv= (ImageView) $(R.id.video_iv);
        comment_count= (TextView) $(R.id.comment_count);
        comment= (ImageView)$(R.id.comment);
        collect_count= (TextView) $(R.id.collect_count);
        videolayout= (RelativeLayout) $(R.id.video_layout);
        rollPagerView= (RollPagerView) $(R.id.roll_view_pager);
        attion= (TextView) $(R.id.attion);
        onePicture= (ImageView) $(R.id.picture);
        likeLayout= (LinearLayout) $(R.id.like_layout);
        collectLayout= (LinearLayout) $(R.id.collect_layout);
        commentLayout= (LinearLayout) $(R.id.comment_layout);
        picList= (RecyclerView) $(R.id.pic_list);
        shareCount= (TextView) $(R.id.share_count);
        praise= (ImageView) $(R.id.like);
        collection= (ImageView) $(R.id.collect);
        like_count= (TextView) $(R.id.like_count);
        shareLayout= (LinearLayout) $(R.id.share_layout);
        picStyleLayout= (PicrureStyleView) $(R.id.pic_style);
    }

    @Override
    public void setData(final Dynamic dynamic) {
        // Lets the base holder record the bound item before the rest of the method reads the
        // owning adapter.
        super.setData(dynamic);
        // getOwnerAdapter returns the adapter as a generic type, so the cast assumes this holder
        // only lives in a RecyclerArrayAdapter of Dynamic.
        recyclerArrayAdapter = (RecyclerArrayAdapter<Dynamic>)getOwnerAdapter() ;
        mContentList = recyclerArrayAdapter.getAllData();
        // Casting the context requires this row to be shown inside a FragmentMain; any other host
        // context makes the cast throw ClassCastException. The click handlers below check
        // ExampleApplication.isLogin rather than this value.
        login=((FragmentMain)getContext()).getLoginSta();

        Picasso.with(getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(userImg);
        objectId=dynamic.getObjectId();
        typeId=dynamic.getTypeId();
        objectTypeId=dynamic.getObjectTypeId();
        publisherId = dynamic.getPublisherId();
        // Captured once per bind and used by the follow click below. After a follow or unfollow
        // succeeds, the handler changes the model and calls notifyDataSetChanged, and the rebind
        // captures the new value.
        final boolean isFocus = dynamic.isFocus();
        if(isFocus==true){
            attion.setText(R.string.cancel_att);
        }else{
            attion.setText(R.string.attention);
        }
        if(!TextUtils.isEmpty(dynamic.getContent())){
            content.setVisibility(View.VISIBLE);
            content.setText(dynamic.getContent());
        }else{
            content.setVisibility(View.GONE);
        }

        // Counters are kept as Strings on the model, and handler cases 1 to 4 parse them with
        // Integer.valueOf to add or remove one.
        comment_count.setText(dynamic.getCountComment());
        collect_count.setText(dynamic.getCountFavour());
        shareCount.setText(dynamic.getCountShare());
        UserName.setText(dynamic.getName());
        like_count.setText(dynamic.getCountAppr());
        diftime.setText(dynamic.getDiftime());
        final String video_path = dynamic.getVideoPath();
        // The server's approve flag is copied into the local praise flag, which the like click
        // reads to decide whether to send a request.
        final boolean isAppor = dynamic.getApprove();
        if(isAppor){
            praise.setImageResource(R.mipmap.h_like_icon_content);
            dynamic.setPraise(true);
        }else{
            praise.setImageResource(R.mipmap.like_icon_content);
            dynamic.setPraise(false);
        }
        // Mirrors getFavour into the collection flag, the value the favourite click reads to
        // choose between make and delete.
        boolean isFavo= dynamic.getFavour();
        if(isFavo==true)
        {
            collection.setImageResource(R.mipmap.h_collect_icon_content);
            dynamic.setCollection(true);
        }
        else
        {
            collection.setImageResource(R.mipmap.collect_icon_navbar);
            dynamic.setCollection(false);
        }


        // Rows are recycled, so every branch sets the visibility of every media container; a
        // container skipped here would keep the state from the previous post bound to this row.
        if(dynamic.getImageList()!=null&&dynamic.getImageList().size()>0) {
            // Exactly one image: shown full in onePicture, with the grid, list, style view, pager
            // and video frame hidden.
            if(dynamic.getImageList().size()==1){
                onePicture.setVisibility(View.VISIBLE);
                videolayout.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                picStyleLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                rollPagerView.setVisibility(View.GONE);
                String iconPath=dynamic.getImageList().get(0);
                Picasso.with(getContext()).load(iconPath).error(R.mipmap.default_icon).into(onePicture);
            }else if(dynamic.getImageList().size()==2) {
                onePicture.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                picStyleLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                rollPagerView.setVisibility(View.GONE);
                gridView.setNumColumns(2);
                GridViewAdapter mAdapter = new GridViewAdapter(getContext(), dynamic.getImageList());
                gridView.setAdapter(mAdapter);
            }else{
                onePicture.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                picStyleLayout.setVisibility(View.VISIBLE);
                picStyleLayout.getImageList(dynamic.getImageList());
                rollPagerView.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
                linearLayoutManager.setScrollEnabled(false);
                picList.setLayoutManager(linearLayoutManager);
                MorePictureAdapter mAdapter = new MorePictureAdapter(getContext(), dynamic.getImageList());
                picList.setAdapter(mAdapter);
            }
        }
        else
        {
            // A null or empty image list falls through to here: the video frame appears only when
            // a video path is present, using that path as the cover image, and otherwise every
            // media container is hidden.
            onePicture.setVisibility(View.GONE);
            picList.setVisibility(View.GONE);
            picStyleLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(video_path))
            {
                rollPagerView.setVisibility(View.GONE);
                videolayout.setVisibility(View.VISIBLE);
                Picasso.with(getContext()).load(video_path).error(R.mipmap.default_icon).into(videoIv);
            }else{
                rollPagerView.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
            }

        }
        // Opens the picture viewer at the first image; the position is passed as the String "0",
        // not as an int.
        onePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),ShowPictureActivity.class);
                //传递数据
                Bundle bundle = new Bundle();
                // putStringArrayList needs an ArrayList, so this cast throws ClassCastException if
                // the model returns any other List type.
                bundle.putStringArrayList("list", (ArrayList) dynamic.getImageList());
                intent.putExtras(bundle);
                intent.putExtra("currentPosition","0");
                intent.putExtra("currentView", "onlyshow");
                v.getContext().startActivity(intent);
            }
        });

        //监听全部九宫格里面的图片
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                Intent intent = new Intent(getContext(),ShowPictureActivity.class);
                //传递数据
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", (ArrayList) dynamic.getImageList());
                intent.putExtras(bundle);
                // The tapped grid index becomes a String extra, so tapping the second image (posi
                // = 1) sends "1".
                intent.putExtra("currentPosition",posi+"");
                intent.putExtra("currentView", "onlyshow");
                view.getContext(). startActivity(intent);
            }
        });

        // A tap on the video frame only reads and logs getSource; no player is started here.
        videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoPath = dynamic.getSource();
                LogUtil.e("视频", videoPath);

            }
        });

        //进入动态详情页面
        quxiuContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts with typeId "4" open InformationActivity keyed by newsId, and all other
                // posts open DynamicsDetailsActivity keyed by communityId. A null typeId would
                // throw NullPointerException on this equals call.
                if(dynamic.getTypeId().equals("4")){
                    Intent mIntent=new Intent();
                    mIntent.putExtra("communityId", dynamic.getNewsId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), InformationActivity.class);
                    v.getContext(). startActivity(mIntent);
                }else
                {
                    Intent mIntent=new Intent();
                    mIntent.putExtra("communityId", ""+dynamic.getCommunityId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    LogUtil.d("dddd",""+dynamic.getCommunityId());
                    v.getContext(). startActivity(mIntent);
                }


            }
        });
        //监听详情页面
        rollPagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as the row click above, applied to the pager view so that tapping
                // it also opens the detail screen.
                if(dynamic.getTypeId().equals("4")){
                    Intent mIntent=new Intent();
                    mIntent.putExtra("communityId", dynamic.getNewsId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), InformationActivity.class);
                    v.getContext(). startActivity(mIntent);
                }else
                {
                    Intent mIntent=new Intent();
                    mIntent.putExtra("communityId", ""+dynamic.getCommunityId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    v.getContext(). startActivity(mIntent);
                }
            }
        });
        //创建点赞事件
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the app-wide login flag on every click, so a login that happens after the
                // bind takes effect without a rebind.
                if(ExampleApplication.isLogin) {
                    // Saved before the thread starts so that handler case 1 can find this post by
                    // communityId once the server confirms.
                    praiseid =dynamic.getCommunityId();

                    boolean praise= dynamic.getPraise();
                    // A request is sent only when the post is not yet liked; a tap on a liked post
                    // sends nothing.
                    if(praise==false) {
                        LogUtil.d("点赞路径", "dddd");
                        // Network I/O must stay off the main thread, and the result reaches the UI
                        // only through myHandler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                // The remark parameter is sent empty; objectId is the post's
                                // communityId and typeId is the fixed objectTyp.
                                String url ="http://app-backend.example/send_message?msg_handler=" + "CommonSnsApproveMsgHdr"
                                        + "&opt_type=u_make_approve&objectId=" + dynamic.getCommunityId() + "&typeId=" +objectTyp
                                    +"&remark="  ;
                                LogUtil.d("点赞路径",url);
                                    String result = okHttpUtil.SendResquestWithOkHttp(url);
                                    LogUtil.e("点赞内容", result);
                                    // The result is checked in this order: the fixed network-error
                                    // string from OkHttpUtil, the server_enable resource text, an
                                    // empty body, and finally the parsed success field. Only
                                    // success "true" updates the list; each other case shows a
                                    // toast.
                                    if (!result.equals("网络异常")) {
                                        if (!result.equals(getContext().getString(R.string.server_enable))) {
                                            if (!TextUtils.isEmpty(result)) {
                                                // pareJson sets the shared success, exception and
                                                // object fields, so the checks below read what this
                                                // call just parsed.
                                                pareJson(result);
                                                if (success == null) {
                                                    ToastUtil.postShortToast(getContext(), R.string.unknown_error);
                                                } else if (success.equals("true")) {

                                                    try {
                                                        // The response's "object" member is read as a string
                                                        // and parsed again to reach approveId. A
                                                        // JSONException here is only printed, and message 1
                                                        // is still sent, so the post is marked liked with
                                                        // the previous approveString.
                                                        JSONObject pobject = new JSONObject(object.getString("object"));
                                                        approveString = pobject.getString("approveId");
                                                        LogUtil.e("点赞路径",approveString);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // what = 1 makes the handler add one to this post's
                                                    // like count and mark it liked on the handler's
                                                    // thread.
                                                    Message msg = new Message();
                                                    msg.what =1;
                                                    myHandler.sendMessage(msg);
                                                }else {
                                                    ToastUtil.postShortToast(getContext(), exception);
                                                }
                                            }else {
                                                ToastUtil.postShortToast(getContext(), R.string.unknown_error);
                                            }
                                        }else {
                                            ToastUtil.postShortToast(getContext(), R.string.server_error);
                                        }
                                    } else {
                                        ToastUtil.postShortToast(getContext(), R.string.server_error);
                                    }

                            }
                        }).start();
                    }


                } else{
                    // Without a login the tap only shows a prompt and opens LoginActivity; no
                    // request is sent.
                    Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                    Intent personaData=new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(personaData);
                }
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShareUtil receives the whole bound post and handles the sharing.
                ShareUtil.share(getContext(),dynamic);
            }
        });

        //创建收藏事件
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断当前是否登录
                if(ExampleApplication.isLogin) {
                    // Key used by handler cases 2 and 4 to find this post in mContentList after
                    // the request returns.
                    collectionid =dynamic.getCommunityId();

                    boolean favor= dynamic.getCollection();
                    // The collection flag set during binding selects the request: true deletes the
                    // existing favourite by its favourId, false creates a new one.
                    if(favor==true) {

                        LogUtil.e("取消收藏", "cancel------");
                        //非ui线程--取消收藏
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Deleting needs the favourId that was stored on the post when it
                                // was favourited, either from the server data or from handler case
                                // 2.
                                String favourId=dynamic.getFavourId();
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                String url ="http://app-backend.example/send_message?msg_handler=" + "CommonSnsFavourMsgHdr" + "&opt_type=u_delete_favour&favourId="+favourId;
                                LogUtil.e("cancel收藏路径",url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);
                                if (!result.equals("网络异常")) {
                                    if (!result.equals(getContext().getString(R.string.server_enable))) {
                                        if (!TextUtils.isEmpty(result)) {
                                            pareJson(result);
                                            if (success == null) {
                                                ToastUtil.postShortToast(getContext(), R.string.unknown_error);
                                                // Message 7 only re-enables the favourite button;
                                                // the post's state and count stay unchanged on
                                                // failure.
                                                myHandler.sendEmptyMessage(7);
                                            } else if (success.equals("true")) {

                                                Message msg = new Message();
                                                msg.what = 4;
                                                myHandler.sendMessage(msg);

                                            } else {
                                                // Toast needs a Looper on the calling thread, so
                                                // this worker thread prepares one. loop() then keeps
                                                // the thread running so the toast can be shown, and
                                                // the handler message is posted before that point.
                                                Looper.prepare();
                                                Toast.makeText(getContext(), exception, Toast.LENGTH_SHORT).show();
                                                Message msg = new Message();
                                                msg.what = 7;
                                                myHandler.sendMessage(msg);
                                                Looper.loop();
                                            }
                                        } else {
                                            Looper.prepare();
                                            Toast.makeText(getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();

                                            Message msg = new Message();
                                            msg.what = 7;
                                            myHandler.sendMessage(msg);
                                            Looper.loop();
                                        }
                                    } else {
                                        Looper.prepare();
                                        Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                        Message msg = new Message();
                                        msg.what = 7;
                                        myHandler.sendMessage(msg);
                                        Looper.loop();
                                    }
                                } else {
                                    Looper.prepare();
                                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                    Message msg = new Message();
                                    msg.what = 7;
                                    myHandler.sendMessage(msg);
                                    Looper.loop();
                                }
                            }
                        }).start();


                    } else{
                        // Make-favour branch; unlike the delete branch it parses the reply into
                        // MsgBean with Gson instead of pareJson.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                // objectTypeId is the fixed objectTyp, objectId is this post's
                                // communityId, and portalUserId is the publisherId stored during
                                // binding.
                                String url ="http://app-backend.example/send_message?msg_handler=" + "CommonSnsFavourMsgHdr" + "&opt_type=u_make_favour&objectTypeId=" + objectTyp +"&objectId="+dynamic.getCommunityId()+"&portalUserId="+publisherId;
                                LogUtil.d("收藏路径",url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);

                                LogUtil.e("收藏内容", result);
                                if (!result.equals("网络异常")) {
                                    if (!result.equals(getContext().getString(R.string.server_enable))) {
                                        if (!TextUtils.isEmpty(result)) {
                                            Gson gson=new Gson();
                                            // The whole reply maps to MsgBean; a body that is not
                                            // valid JSON makes Gson throw here, on the worker
                                            // thread.
                                            final MsgBean msgBean =gson.fromJson(result, new TypeToken<MsgBean>() {}.getType());
                                            LogUtil.e("msgBean",msgBean.toString());
                                            if (msgBean.isSuccess()) {
                                                // The new favourId is kept in the shared field, and
                                                // message 2 tells the handler to copy it onto the
                                                // post so a later tap can delete it.
                                                collectionString=msgBean.getObject().getCommonSnsFavour().getFavourId();
                                                Message msg = new Message();
                                                msg.what =2;
                                                myHandler.sendMessage(msg);


                                            }else {
                                                Looper.prepare();
                                                Toast.makeText(getContext(), msgBean.getException(), Toast.LENGTH_SHORT).show();
                                                Message msg = new Message();
                                                msg.what = 7;
                                                myHandler.sendMessage(msg);
                                                Looper.loop();
                                            }



                                        }else {
                                            Looper.prepare();
                                            Toast.makeText(getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                            Message msg = new Message();
                                            msg.what = 7;
                                            myHandler.sendMessage(msg);
                                            Looper.loop();
                                        }

                                    }else {
                                        Looper.prepare();
                                        Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                        Message msg = new Message();
                                        msg.what = 7;
                                        myHandler.sendMessage(msg);
                                        Looper.loop();
                                    }

                                } else {
                                    Looper.prepare();
                                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                    Message msg = new Message();
                                    msg.what = 7;
                                    myHandler.sendMessage(msg);
                                    Looper.loop();
                                }

                            }
                        }).start();
                    }
                } else{
                    // Not logged in: message 7 re-enables the favourite button, then LoginActivity
                    // is opened.
                    Toast.makeText(getContext(), "未登录，请登录", Toast.LENGTH_SHORT).show();
                    Message msg = new Message();
                    msg.what = 7;
                    myHandler.sendMessage(msg);
                    Intent personaData=new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(personaData);
                }
            }
        });
        //进入动态详情页面评论
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent=new Intent();
                // Opens the detail screen by communityId for commenting; unlike the row click, no
                // typeId is sent.
                detailIntent.putExtra("communityId", dynamic.getCommunityId());
                detailIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                v.getContext().startActivity(detailIntent);
            }
        });

        // 用户头像单击事件---个人动态
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent UserDetaillIntent=new Intent();
                // Opens the author's own post list, keyed by the publisher's id.
                UserDetaillIntent.putExtra("PublisherId", dynamic.getPublisherId());
                UserDetaillIntent.setClass(v.getContext(), PersonDynamicsActivity.class);
                v.getContext().startActivity(UserDetaillIntent);

            }
        });
        //创建关注事件
        attion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The return value is discarded; the branch below uses the isFocus captured at
                // bind time.
                dynamic.isFocus();
                // All of this author's posts share this openfireId, so handler cases 5 and 6 use
                // it to update the follow state across the list.
                toUser =dynamic.getOpenfireId();
                // Disabled until myHandler receives 5, 6 or 8, so repeated taps cannot start
                // overlapping follow requests.
                attion.setEnabled(false);
                //动态内容处的关注处理
                if(ExampleApplication.isLogin){

                    // When the author is already followed this sends u_delete_focus, otherwise
                    // u_make_focus; both pass the publisher id as puId.
                    if(isFocus==true){
                        // The task is handed to FixedThreadExecutorUtil, and its results reach the
                        // UI only through messages 5 and 8.
                        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                            @Override
                            public void addTask() {
                                final String puid = dynamic.getPublisherId();
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                String url ="http://app-backend.example/send_message?msg_handler=" +  "CommonSnsFocusMsgHdr&opt_type=u_delete_focus&puId=" + puid;
                                LogUtil.d("取消关注路径", url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);
                                LogUtil.e("取消关注人结果", result);
                                if (!result.equals("网络异常")) {
                                    if (!result.equals(getContext().getString(R.string.server_enable))) {
                                        if (!TextUtils.isEmpty(result)) {
                                            Gson gson=new Gson();
                                            final MsgBean msgBean =gson.fromJson(result, new TypeToken<MsgBean>() {}.getType());
                                            LogUtil.e("msgBean",msgBean.toString());
                                            LogUtil.e("LoginActivity", "自己服务器取消关注结果"+msgBean.toString());
                                            if (msgBean.isSuccess()) {
                                                Message msg = new Message();
                                                msg.what = 5;
                                                myHandler.sendMessage(msg);


                                            }else {
                                                Looper.prepare();
                                                LogUtil.e("LoginActivity", "自己服务器取消关注失败");
                                                Toast.makeText(getContext(), msgBean.getException(), Toast.LENGTH_SHORT).show();
                                                Message msg = new Message();
                                                // Message 8 re-enables the follow button without
                                                // changing any post's follow state.
                                                msg.what = 8;
                                                myHandler.sendMessage(msg);
                                                Looper.loop();
                                            }



                                        }else {
                                            Looper.prepare();
                                            Toast.makeText(getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                            Message msg = new Message();
                                            msg.what = 8;
                                            myHandler.sendMessage(msg);
                                            Looper.loop();
                                        }

                                    }else {
                                        Looper.prepare();
                                        Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                        Message msg = new Message();
                                        msg.what = 8;
                                        myHandler.sendMessage(msg);
                                        Looper.loop();
                                    }

                                } else {
                                    Looper.prepare();
                                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                    Message msg = new Message();
                                    msg.what = 8;
                                    myHandler.sendMessage(msg);
                                    Looper.loop();
                                }


                            }
                        });
                    }else
                    {
                        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                            @Override
                            public void addTask() {
                                final String puid = dynamic.getPublisherId();
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                // Mirrors the unfollow task; on success message 6 marks this
                                // author as followed on every matching post.
                                String url ="http://app-backend.example/send_message?msg_handler=" +  "CommonSnsFocusMsgHdr&opt_type=u_make_focus&puId="+puid;
                                LogUtil.d("关注路径", url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);
                                LogUtil.e("关注人结果", result);
                                if (!result.equals("网络异常")) {
                                    if (!result.equals(getContext().getString(R.string.server_enable))) {
                                        if (!TextUtils.isEmpty(result)) {
                                            Gson gson=new Gson();
                                            final MsgBean msgBean =gson.fromJson(result, new TypeToken<MsgBean>() {}.getType());
                                            LogUtil.e("LoginActivity", "自己服务器关注结果"+msgBean.toString());
                                            if (msgBean.isSuccess()) {
                                                Message msg = new Message();
                                                msg.what = 6;
                                                myHandler.sendMessage(msg);


                                            }else {
                                                Looper.prepare();
                                                LogUtil.e("LoginActivity", "自己服务器关注失败");
                                                Toast.makeText(getContext(), msgBean.getException(), Toast.LENGTH_SHORT).show();
                                                Message msg = new Message();
                                                msg.what = 8;
                                                myHandler.sendMessage(msg);
                                                Looper.loop();
                                            }



                                        }else {
                                            Looper.prepare();
                                            Toast.makeText(getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                            Message msg = new Message();
                                            msg.what = 8;
                                            myHandler.sendMessage(msg);
                                            Looper.loop();
                                        }

                                    }else {
                                        Looper.prepare();
                                        Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                        Message msg = new Message();
                                        msg.what = 8;
                                        myHandler.sendMessage(msg);
                                        Looper.loop();
                                    }

                                } else {
                                    Looper.prepare();
                                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                    Message msg = new Message();
                                    msg.what = 8;
                                    myHandler.sendMessage(msg);
                                    Looper.loop();
                                }




                            }
                        });
                    }


                } else
                {
                    // Not logged in: message 8 re-enables the follow button that was disabled
                    // above, then LoginActivity is opened.
                    Toast.makeText(getContext(), "未登录，请登录", Toast.LENGTH_SHORT).show();
                    Message msg = new Message();
                    msg.what = 8;
                    myHandler.sendMessage(msg);
                    Intent personaData=new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(personaData);
                }
            }
        });

    }
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * this holder; worker threads post here so that all list and view changes happen on that
     * thread.
     */
    Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes 1 to 4 change a single post's like or favourite state, 5 and 6 change the
            // follow state of every post by one author, and 7 and 8 only re-enable a button.
            switch (msg.what) {
                case 1://点赞
                    RecyclerArrayAdapter<Dynamic> recyclerView =(RecyclerArrayAdapter<Dynamic>) getOwnerAdapter() ;

                    //获得适配器的所有数据
                    List<Dynamic> collect = recyclerView.getAllData();
                    //通过遍历查找到第一个和点赞id相同的id，对其赋值
                    for (Dynamic dyn :  mContentList) {
                        // Stops at the first post whose communityId equals praiseid; if the same
                        // post appears twice, only the first copy is updated.
                        if(dyn.getCommunityId().equals(praiseid)){
                            LogUtil.d("QU","start-----");
                            // The count is parsed from its String form, so "12" becomes 13 and is
                            // stored back as "13". A non-numeric count throws
                            // NumberFormatException on the handler's thread.
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU","integer-----"+integer);
                            integer++;
                            LogUtil.e("QU","integer-----"+integer);
                            //点赞数加一
                            dyn.setCountAppr(integer+"");
                            dyn.setApprove(true);
                            dyn.setPraise(true);
                            dyn.setApproveId(approveString);
                            // Refreshes the whole list rather than one row, so every visible
                            // holder rebinds from the updated models.
                            getOwnerAdapter().notifyDataSetChanged();
                            break;
                        }
                    }

                    break;


                // Adds one to the favourite count and records the new favourId so a later tap on
                // the same post takes the delete branch.
                case 2://收藏
                    RecyclerArrayAdapter<Dynamic> recyclerView2 =(RecyclerArrayAdapter<Dynamic>) getOwnerAdapter() ;

                    //获得适配器的所有数据
                    List<Dynamic> collect2= recyclerView2.getAllData();
                    //通过遍历查找到第一个和收藏id相同的id，对其赋值
                    for (Dynamic dyn :  mContentList) {
                        if(dyn.getCommunityId().equals(collectionid)){
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer++;
                            //收藏数加一
                            dyn.setCountFavour(integer+"");
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            // collectionString was set by the worker thread before message 2 was
                            // sent, so it holds the id from this response.
                            dyn.setFavourId(String.valueOf(collectionString));
                            collectLayout.setEnabled(true);
                            getOwnerAdapter().notifyDataSetChanged();
                            break;
                        }
                    }


                    break;
                // Reverse of case 1: subtracts one from the like count and clears both like flags,
                // without clearing approveId.
                case 3://取消点赞
                    RecyclerArrayAdapter<Dynamic> recyclerView3 =(RecyclerArrayAdapter<Dynamic>) getOwnerAdapter() ;
                    //获得适配器的所有数据
                    List<Dynamic> collect3 = recyclerView3.getAllData();
                    //通过遍历查找到第一个和点赞id相同的id，对其赋值
                    for (Dynamic dyn :  mContentList) {
                        if(dyn.getCommunityId().equals(praiseid)){
                            LogUtil.e("QU","start-----");
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU","integer-----"+integer);
                            integer--;
                            LogUtil.e("QU","integer-----"+integer);
                            //点赞数减一
                            dyn.setCountAppr(integer+"");
                            dyn.setApprove(false);
                            dyn.setPraise(false);
                            getOwnerAdapter().notifyDataSetChanged();
                            break;
                        }
                    }

                    break;
                // Reverse of case 2: subtracts one from the favourite count and clears both
                // favourite flags, without clearing favourId.
                case 4://取消收藏
                    RecyclerArrayAdapter<Dynamic> recyclerView4 =(RecyclerArrayAdapter<Dynamic>) getOwnerAdapter() ;
                    //获得适配器的所有数据
                    List<Dynamic> collect4= recyclerView4.getAllData();
                    //通过遍历查找到第一个和收藏id相同的id，对其赋值
                    for (Dynamic dyn :  mContentList) {
                        if(dyn.getCommunityId().equals(collectionid)){
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer--;
                            //收藏数减一
                            dyn.setCountFavour(integer+"");
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            collectLayout.setEnabled(true);
                            getOwnerAdapter().notifyDataSetChanged();
                            break;
                        }
                    }


                    break;
                // Marks every post by the unfollowed author as not followed, then re-enables the
                // follow button.
                case 5://取消关注
                    RecyclerArrayAdapter<Dynamic> recyclerView5 =(RecyclerArrayAdapter<Dynamic>) getOwnerAdapter() ;

                    //获得适配器的所有数据
                    List<Dynamic> cancel5 = recyclerView5.getAllData();
                    //更新该用户所有动态的关注状态
                    for (Dynamic dyn :  mContentList) {
                        // No break here: the loop keeps going so that every post by this author is
                        // updated, not just the first.
                        if(dyn.getOpenfireId().equals(toUser)){
                            dyn.setFocus(false);
                            getOwnerAdapter().notifyDataSetChanged();
                        }
                    }

                    LogUtil.e("FindContentFragment2", "数组的长度=" + cancel5.size());
                    LogUtil.e("FindContentFragment2", "数组=" + cancel5.toString());
                    attion.setEnabled(true);

                    break;
                // Same loop as case 5 with the flag set to true, so all of the author's visible
                // posts switch to the cancel label on the next bind.
                case 6://关注
                    RecyclerArrayAdapter<Dynamic> recyclerView6 =(RecyclerArrayAdapter<Dynamic>) getOwnerAdapter() ;

                    //获得适配器的所有数据
                    List<Dynamic> add6 = recyclerView6.getAllData();

                    //更新该用户所有动态的关注状态
                    for (Dynamic dyn :  mContentList) {
                        if(dyn.getOpenfireId().equals(toUser)){
                            dyn.setFocus(true);
                            getOwnerAdapter().notifyDataSetChanged();
                        }
                    }


                    LogUtil.e("FindContentFragment2", "数组的长度=" + mContentList.size());
                    LogUtil.e("FindContentFragment2", "数组=" + mContentList.toString());
                    attion.setEnabled(true);
                    break;
                // Sent on every favourite failure and when the user is not logged in; only the
                // button state changes.
                case 7:
                    collectLayout.setEnabled(true);
                    break;
                // Counterpart of 7 for the follow button, which was disabled at click time.
                case 8:
                    attion.setEnabled(true);
                    break;

            }
        }
    };
    /**
     * Last parsed reply, shared with the like thread, which reads its "object" member right after
     * pareJson.
     */
    private JSONObject object = null;
    /**
     * Reset and filled by pareJson; a null success tells the caller that the reply could not be
     * parsed.
     */
    private String success, exception;

    // 解析服务器返回的json格式数据
    private void pareJson(String result) {

        // Cleared first so that a failed parse cannot leave values from an earlier reply behind.
        success = null;
        exception = null;
        try {
            // If the text is not valid JSON the constructor throws before assignment, so object
            // keeps the previous reply and success stays null.
            object = new JSONObject(result);

            success = object.getString("success");
            LogUtil.e("success", success);

            // Read after success, so a reply with success but no exception key leaves success set
            // and exception null.
            exception = object.getString("exception");
            LogUtil.e("exception", exception);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
