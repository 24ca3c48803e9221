/*
 * Binds a list of Dynamic posts into RecyclerView rows: the author's avatar and name, the text,
 * the like and view counts, the elapsed time, and then an image carousel, a video thumbnail or
 * neither. Tapping the like or favourite icon sends HTTP requests from a background callback or
 * thread. On success it posts a Message to myHandler, which updates the matching Dynamic in
 * mContentList and refreshes the wrapper adapter given through setMyWrapAdapter. Unlike, like and
 * unfavourite also send a local broadcast with the community id. When the server rejects a
 * request, the row shows the server's message and opens LoginActivity. Other taps open the detail
 * page, the publisher's page or a share sheet.
 */
package com.belsatra.igolf.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.AdvertisingBean;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Bean.TeachContentBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.CommunityTextDetailActivity;
import com.belsatra.igolf.activity.LoginActivity;
import com.belsatra.igolf.fragment.UserNameFragmentActivity;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.GridViewInScroll;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works on the list object passed to the constructor, not a copy, so myHandler's edits to its
 * Dynamic items are seen by anyone else holding that list.
 */
public class CommunityCollectionAdapter extends RecyclerView.Adapter<CommunityCollectionAdapter.ViewHolder> {

    private List<Dynamic> mContentList;
    private String objectId;
    private String typeId;
    private String objectTypeId;
    private String total;
    private String publisherId;
    private List<String> pics;
    private List<AdvertisingBean> adverPics;
    Context context;
    /**
     * Object type code sent as objectTypeId in the check-like and add-favourite requests, and as
     * typeId in the make-like request.
     */
    private int objectTyp=15;
    /**
     * success and exception are written by pareJson and read right after it by the unlike and
     * unfavourite paths; approveId here is shadowed by a local of the same name in the like check.
     */
    private String approveId,success,exception;
    private JSONObject object = null;
    private Boolean isCollection,isPraise;
    /**
     * praise_total, praise and collection are reassigned to the views of whichever row is being
     * bound, so they hold the most recently bound row's views.
     */
    private TextView  praise_total;
    private ImageView praise;
    private ImageView collection;
    /**
     * Both ids are set to the clicked row's community id when the favourite or like icon is
     * tapped.
     */
    private String collectionid;
    private String praiseid;
    /**
     * Holds the integer favourId from the last successful add-favourite response.
     */
    private int collectionString;
    private String prisesuccess,priseexception;
    private boolean isappro;
    /**
     * Holds the approveId from the last successful like; case 1 of myHandler only logs it and uses
     * the id carried in the message instead.
     */
    private String approveString;
    /**
     * Every myHandler case that finds its row calls notifyDataSetChanged on this, so
     * setMyWrapAdapter must run before any like or favourite response comes back.
     */
    private MyWrapAdapter mywrapAdapter;

    public CommunityCollectionAdapter(List<Dynamic> nearBallDataList) {
        mContentList = nearBallDataList;
    }

    public void setMyWrapAdapter(MyWrapAdapter myWrapAdapter){
        this.mywrapAdapter = myWrapAdapter;

    }


    @Override
    public CommunityCollectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes attachToRoot false because RecyclerView attaches the row view itself; attaching
        // it here as well would add the view to the parent twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quxiu_listview_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(final CommunityCollectionAdapter.ViewHolder holder, final int position) {
        // The item for this bind is captured in a final local, so the like, share and favourite
        // listeners act on this exact Dynamic even if the row is later rebound.
        final Dynamic dynamic = mContentList.get(position);
        // Picasso loads the avatar URL into the round image view and shows default_icon if loading
        // fails.
        Picasso.with(holder.quxiuContentView.getContext()).load(dynamic.getUserImage())
                .error(R.mipmap.default_icon).into(holder.userImg);
        objectId = dynamic.getObjectId();
        typeId = dynamic.getTypeId();
        objectTypeId = dynamic.getObjectTypeId();
        publisherId = dynamic.getPublisherId();
        // The praise and collection icons are looked up on every bind rather than cached in the
        // ViewHolder, and the listeners set further down attach to the views found here.
        praise = (ImageView) holder.quxiuContentView.findViewById(R.id.praise);
        collection = (ImageView) holder.quxiuContentView.findViewById(R.id.collection);
        // Empty or null text hides the content view entirely (GONE), so it takes no space in the
        // row.
        if(!TextUtils.isEmpty(dynamic.getContent())){
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(dynamic.getContent());
        }else{
            holder.content.setVisibility(View.GONE);
        }
        holder.UserName.setText(dynamic.getName());
        praise_total = (TextView) holder.quxiuContentView.findViewById(R.id.praise_total);
        // The like count is a decimal string; myHandler parses it, adds or subtracts one, and
        // writes it back as a string.
        praise_total.setText(dynamic.getCountAppr());
        holder.preview_total.setText(dynamic.getCountVisit());
        holder.diftime.setText(dynamic.getDiftime());
        String video_path = dynamic.getVideoPath();
        //获取一开始点赞与否状态
        boolean isAppor = dynamic.getApprove();
        // Both the icon and the praise flag follow getApprove, which myHandler sets after a like
        // or unlike and then refreshes the list, so a rebind shows the new state.
        if (isAppor){
            praise.setImageResource(R.mipmap.new_priase_press);
            dynamic.setPraise(true);
        }else{
            praise.setImageResource(R.mipmap.new_priase);
            dynamic.setPraise(false);
        }

        //获取一开始收藏与否状态
        boolean isFavo = dynamic.getFavour();
        // The collection flag mirrors getFavour; the favourite click reads getCollection to decide
        // between removing and adding.
        if (isFavo){
            collection.setImageResource(R.mipmap.collection_click);
            dynamic.setCollection(true);
        }else{
            collection.setImageResource(R.mipmap.collection);
            dynamic.setCollection(false);
        }

        // Images win over video: with one or more image URLs the carousel and its overlay are
        // shown, otherwise a non-empty video path shows a thumbnail, and with neither all three
        // areas are hidden.
        if(dynamic.getImageList()!=null&&dynamic.getImageList().size()>0){
            holder.videolayout.setVisibility(View.GONE);
            holder.rollPagerView.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.VISIBLE);
            // Both the active and inactive indicator dots use the no_color colour.
            holder.rollPagerView.setHintView(new ColorPointHintView(holder.quxiuContentView.getContext(),holder.quxiuContentView.getContext().getResources().getColor(R.color.no_color), holder.quxiuContentView.getContext().getResources().getColor(R.color.no_color)));
            // A 3000 ms auto-play delay is set only when there are two or more images, while the
            // 500 ms page animation is set either way.
            if(dynamic.getImageList().size()>1){
                holder.rollPagerView.setPlayDelay(3000);
            }
            holder.rollPagerView.setAnimationDurtion(500);
            // New lists are built on every bind; adverPics stays empty, so ScalePagerAdapter
            // receives only this post's image URLs.
            pics = new ArrayList<String>();
            adverPics = new ArrayList<AdvertisingBean>();
            for (int i = 0; i < dynamic.getImageList().size(); i++) {
                String url = dynamic.getImageList().get(i);
                pics.add(url);
            }
            ScalePagerAdapter mscale = new ScalePagerAdapter(holder.quxiuContentView.getContext(),pics,adverPics);
            holder.rollPagerView.setAdapter(mscale);
        }else if(!TextUtils.isEmpty(video_path)){
            holder.rollPagerView.setVisibility(View.GONE);
            holder.layout.setVisibility(View.GONE);
            holder.videolayout.setVisibility(View.VISIBLE);
            // The video path itself is handed to Picasso as an image URL for the thumbnail view.
            Picasso.with(holder.quxiuContentView.getContext()).load(video_path)
                    .error(R.mipmap.default_icon).into(holder.videoIv);
        }else {
            holder.rollPagerView.setVisibility(View.GONE);
            holder.videolayout.setVisibility(View.GONE);
            holder.layout.setVisibility(View.GONE);
        }


        // Reads the position at click time and returns on NO_POSITION, which RecyclerView reports
        // while the row is being removed or not yet laid out; the ids are sent as strings, so a
        // null id arrives as "null".
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Dynamic dynamic = mContentList.get(position);
                Intent mIntent = new Intent();
                mIntent.putExtra("communityId",""+dynamic.getCommunityId());
                mIntent.putExtra("typeId",""+dynamic.getTypeId());
                mIntent.setClass(v.getContext(), CommunityTextDetailActivity.class);
                v.getContext().startActivity(mIntent);
            }
        });

        // Tapping anywhere else on the row opens the same detail page, but it uses the position
        // captured at bind time rather than getAdapterPosition.
        holder.quxiuContentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);
                Intent mIntent = new Intent();
                mIntent.putExtra("communityId",""+dynamic.getCommunityId());
                mIntent.putExtra("typeId",""+dynamic.getTypeId());
                mIntent.setClass(v.getContext(), CommunityTextDetailActivity.class);
                v.getContext().startActivity(mIntent);
            }
        });

        holder.preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Before toggling, the like click asks the server whether the current user has already
        // liked the post, instead of trusting the local praise flag. It then either deletes that
        // like or makes a new one.
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                LogUtil.e("取消点赞路径","进入取消点赞");
                praiseid = dynamic.getCommunityId();
                // The requests for this click are made inside addTask, and list state changes go
                // back through myHandler messages.
                new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                    @Override
                    public void addTask() {
                        //查询当前点赞状态
                        OkHttpUtil okHttpUtil = new OkHttpUtil();

                        // Asks for the current user's like state on this community item, using
                        // objectTyp as the object type.
                        String url = "http://app-service.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_check_approve&objectId=" + dynamic.getCommunityId()
                                + "&objectTypeId=" + objectTyp;
                        LogUtil.e("CommunityCollectionFragment",url);

                        String result = okHttpUtil.SendResquestWithOkHttp(url);
                        LogUtil.e("CommunityCollectionFragment",result);
                        // A result equal to the network-error text posts server_error and stops;
                        // an empty result posts unknown_error and stops.
                        if (result.equals("网络异常")) {
                            ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
                            return;
                        }
                        if (TextUtils.isEmpty(result)) {
                            ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                            return;
                        }
                        // These locals shadow the fields of the same names, so this check writes
                        // no shared state.
                        String prisesuccess = null, priseexception = null, approveId = null;
                        boolean isappro = false;
                        try {
                            // The reply's "object" value is read as a string and parsed again as
                            // JSON to get isApprove and approveId.
                            JSONObject object = new JSONObject(result);
                            prisesuccess = object.getString("success");
                            priseexception = object.getString("exception");

                            JSONObject jsonObject = new JSONObject(object.getString("object"));
                            isappro = jsonObject.getBoolean("isApprove");
                            approveId = jsonObject.getString("approveId");

                        } catch (JSONException e) {
                            // If "success" had already been read as "false" before parsing failed,
                            // execution falls through to the rejection branch below. In every
                            // other case, including "true" with no object, the code posts
                            // unknown_error and stops.
                            e.printStackTrace();
                            //拒绝的回复没有object，照常提示并跳转登录
                            if (!"false".equals(prisesuccess)) {
                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                                return;
                            }
                        }
                        // "true" picks unlike or like from isappro; any other value posts the
                        // server's exception text and opens the login screen.
                        if (prisesuccess.equals("true")) {
                            if(isappro) {
                                LogUtil.e("取消点赞路径","进入取消点赞");
                                // The delete request identifies the like by the approveId returned
                                // from the check, not by the community id.
                                OkHttpUtil okHttpUtil2 = new OkHttpUtil();
                                //取消点赞网络请求
                                String url2 = "http://app-service.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_delete_approve&approveId=" + approveId;
                                LogUtil.e("CommunityCollectionFragment","取消点赞路径"+url2);
                                //获得取消点赞结果
                                String result2 = okHttpUtil2.SendResquestWithOkHttp(url2);
                                LogUtil.e("CommunityCollectionFragment","取消点赞内容"+result2);
                                if (result2.equals("网络异常")) {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
                                    return;
                                }
                                if (!TextUtils.isEmpty(result2)) {
                                    // pareJson fills the shared success and exception fields, and
                                    // a null success means the reply was not the expected JSON.
                                    pareJson(result2);
                                    if (success == null) {
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                                        return;
                                    }
                                    // On success, what=3 with the community id makes myHandler
                                    // subtract one from the count and clear the like flags, and
                                    // the communityred broadcast tells other receivers which item
                                    // changed.
                                    if (success.equals("true")) {
                                        //修改点赞状态
                                        dynamic.setPraise(false);
                                        Message msg=new Message();
                                        msg.what=3;
                                        msg.obj=dynamic.getCommunityId();
                                        myHandler.sendMessage(msg);
                                        Intent redintent = new Intent("com.android.iglof.communityred");
                                        redintent.putExtra("communityId",dynamic.getCommunityId());
                                        LocalBroadcastManager.getInstance(holder.quxiuContentView.getContext()).sendBroadcast(redintent);
                                    } else {
                                        // Shows the exception text from pareJson, then opens
                                        // LoginActivity.
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), exception);
                                        //跳转登录界面
                                        Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                        holder.quxiuContentView.getContext().startActivity(personaData);
                                    }
                                } else {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                                }
                            }else {
                                LogUtil.e("点赞路径","进入点赞");
                                // The make-like request sends objectTyp as typeId and an empty
                                // remark.
                                OkHttpUtil okHttpUtil3 = new OkHttpUtil();
                                //点赞网络请求
                                String url3 = "http://app-service.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId=" + dynamic.getCommunityId()
                                        + "&typeId=" + objectTyp + "&remark=";
                                LogUtil.e("CommunityCollectionFragment","点赞路径"+url3);
                                //获得点赞内容
                                String result3 = okHttpUtil3.SendResquestWithOkHttp(url3);
                                LogUtil.e("CommunityCollectionFragment","点赞内容"+result3);
                                if(result3.equals("网络异常")){
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
                                    return;
                                }
                                if(!TextUtils.isEmpty(result3)) {
                                    Gson gson2 = new Gson();
                                    TeachContentBean teachContentBean;
                                    try {
                                        // If the reply is not valid JSON for TeachContentBean, the
                                        // code posts unknown_error and stops, with no state
                                        // changed.
                                        teachContentBean= gson2.fromJson(result3,new TypeToken<TeachContentBean>(){}.getType());
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                                        return;
                                    }
                                    // On success, the new approveId goes to myHandler together
                                    // with the community id as a two-element String array, so case
                                    // 1 can raise the count and record the id; the communityadd
                                    // broadcast follows.
                                    if (teachContentBean.isSuccess()){
                                        approveString = teachContentBean.getObject().getApproveId();
                                        Message msg=new Message();
                                        msg.what=1;
                                        msg.obj=new String[]{dynamic.getCommunityId(), teachContentBean.getObject().getApproveId()};
                                        myHandler.sendMessage(msg);
                                        Intent addintent = new Intent("com.android.iglof.communityadd");
                                        addintent.putExtra("communityId",dynamic.getCommunityId());
                                        LocalBroadcastManager.getInstance(holder.quxiuContentView.getContext()).sendBroadcast(addintent);
                                    }else {
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), teachContentBean.getException());
                                        //跳转登录界面
                                        Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                        holder.quxiuContentView.getContext().startActivity(personaData);
                                    }
                                }else{
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                                }
                            }
                        } else {
                            // The server's exception text is shown, which may be null if the
                            // rejection reply had no "exception" key.
                            ToastUtil.postShortToast(holder.quxiuContentView.getContext(), priseexception);
                            //跳转登录界面
                            Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                            holder.quxiuContentView.getContext().startActivity(personaData);
                        }

                    }
                });

            }
        });

        // The title, share text and comment are all the post's content. The title link, page URL
        // and site URL all point at the same community detail page built from the community id.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title  = dynamic.getContent();
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();

                // 标题
                oks.setTitle(title);
                // 标题的网络链接
                oks.setTitleUrl("http://app-service.example/wx2/community_detail.jsp?communityId="+dynamic.getCommunityId());
                // 分享文本
                oks.setText(title);
                oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
                oks.setUrl("http://app-service.example/wx2/community_detail.jsp?communityId="+dynamic.getCommunityId());
                // 对这条分享的评论
                oks.setComment(title);
                // 分享此内容的网站名称
                oks.setSite("示例社区");
                // 分享此内容的网站地址
                oks.setSiteUrl("http://app-service.example/wx2/community_detail.jsp?communityId="+dynamic.getCommunityId());

                // 启动分享GUI
                oks.show(holder.quxiuContentView.getContext());
            }
        });


        // Unlike the like click, the favourite toggle trusts the local collection flag set at bind
        // time or by myHandler, and each branch starts a new Thread for its request.
        collection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                collectionid = dynamic.getCommunityId();

                //判断是否被收藏
                if (dynamic.getCollection()){
                    LogUtil.e("取消收藏","cancel------");
                    //调用取消收藏接口
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The favourId comes from the item: either from the data source or
                            // from myHandler case 2 after an add in this session.
                            final String favourId = dynamic.getFavourId();
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            String url = "http://app-service.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId=" + favourId;
                            LogUtil.e("cancel收藏路径",url);

                            String result = okHttpUtil.SendResquestWithOkHttp(url);

                            if(result.equals("网络异常")){
                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
                                return;
                            }
                            if(!TextUtils.isEmpty(result)) {
                                // A null success after pareJson means the reply could not be read,
                                // so it is reported as unknown_error.
                                pareJson(result);
                                if (success == null) {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                                    return;
                                }
                                // On success, what=4 makes myHandler clear the favour flags, and
                                // the communitycred broadcast carries the community id.
                                if (success.equals("true")) {
                                    Message msg=new Message();
                                    msg.what=4;
                                    msg.obj=dynamic.getCommunityId();
                                    myHandler.sendMessage(msg);
                                    Intent Credintent = new Intent("com.android.iglof.communitycred");
                                    Credintent.putExtra("communityId",dynamic.getCommunityId());
                                    LocalBroadcastManager.getInstance(holder.quxiuContentView.getContext()).sendBroadcast(Credintent);
                                } else {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), exception);
                                    //跳转登录界面
                                    Intent personaData = new Intent(holder.quxiuContentView.getContext(),LoginActivity.class);
                                    holder.quxiuContentView.getContext().startActivity(personaData);
                                }
                            }else {
                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                            }
                        }
                    }).start();
                }else {
                    //收藏接口
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // Adds a favourite for this community item, passing objectTyp as the
                            // object type and the post's publisher id as portalUserId.
                            String url = "http://app-service.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour&objectTypeId=" + objectTyp
                                    + "&objectId=" + dynamic.getCommunityId() + "&portalUserId=" + dynamic.getPublisherId();
                            LogUtil.e("收藏路径",url);
                            //获得收藏结果
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("收藏内容",result);
                            if(result.equals("网络异常")){
                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
                                return;
                            }
                            if(!TextUtils.isEmpty(result)) {

                                Gson gson = new Gson();
                                MsgBean msgBean;
                                try {
                                    // If the reply is not valid JSON for MsgBean, the code posts
                                    // unknown_error and stops.
                                    msgBean = gson.fromJson(result,new TypeToken<MsgBean>(){}.getType());
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                                    return;
                                }

                                LogUtil.e("msgBean",msgBean.toString());
                                // The favourId is an int. It travels to myHandler in arg1 and is
                                // stored on the item as a string, which the remove branch later
                                // puts in its URL. For example, 42 goes through arg1 as 42, is
                                // stored as "42", and becomes favourId=42.
                                if (msgBean.isSuccess()) {
                                    collectionString = msgBean.getObject().getCommonSnsFavour().getFavourId();
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(),"收藏成功!");
                                    Message msg=new Message();
                                    msg.what=2;
                                    msg.obj=dynamic.getCommunityId();
                                    msg.arg1=msgBean.getObject().getCommonSnsFavour().getFavourId();
                                    myHandler.sendMessage(msg);
                                } else {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), msgBean.getException());
                                    //跳转登录界面
                                    Intent personaData = new Intent(holder.quxiuContentView.getContext(),LoginActivity.class);
                                    holder.quxiuContentView.getContext().startActivity(personaData);
                                }
                            }else {
                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                            }
                        }
                    }).start();
                }
            }
        });

        // Opens the detail page with the raw community id and no typeId extra, using the position
        // captured at bind time.
        holder.discuss.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);
                //打开社区详情页
                Intent detailIntent = new Intent();
                detailIntent.putExtra("communityId",dynamic.getCommunityId());
                detailIntent.setClass(v.getContext(),CommunityTextDetailActivity.class);
                v.getContext().startActivity(detailIntent);
            }
        });

        // Opens the publisher's page, passing the item's publisher id under the "PublisherId" key.
        holder.userImg.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);
                //打开发布者的个人页面
                Intent UserDetaillIntent = new Intent();
                UserDetaillIntent.putExtra("PublisherId",dynamic.getPublisherId());
                UserDetaillIntent.setClass(v.getContext(),UserNameFragmentActivity.class);
                v.getContext().startActivity(UserDetaillIntent);
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter,
     * because this field initialiser runs in the constructor. Messages posted from the background
     * request threads are therefore handled on that thread.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Codes: 1 = liked, 2 = favourited, 3 = unliked, 4 = unfavourited. Each case updates
            // only the first item whose community id matches, then stops.
            switch (msg.what) {
                case 1:
                    LogUtil.e("QU","case 1 start-----");
                    LogUtil.e("QU","approveString==="+approveString);
                    // ids[0] is the community id used for matching, and ids[1] is the new
                    // approveId to store.
                    String[] ids = (String[]) msg.obj;
                    for(Dynamic dyn:mContentList){
                        if (dyn.getCommunityId().equals(ids[0])){
                            LogUtil.e("QU","start-----");
                            // The string count is parsed, raised and written back, so "7" becomes
                            // "8"; a non-numeric count throws NumberFormatException here.
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU","integer-----"+integer);
                            integer++;
                            LogUtil.e("QU","integer-----"+integer);
                            dyn.setCountAppr(""+integer);
                            dyn.setApprove(true);
                            dyn.setPraise(true);
                            dyn.setApproveId(ids[1]);
                            // The wrapper adapter is refreshed rather than this one, and the
                            // rebind redraws the icons from the updated flags.
                            mywrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 2:
                    for(Dynamic dyn:mContentList){
                        if (dyn.getCommunityId().equals(msg.obj)){
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            // Converts the int favourId from arg1 back to the string form that the
                            // remove-favourite request reads.
                            dyn.setFavourId(String.valueOf(msg.arg1));
                            mywrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 3:
                    for(Dynamic dyn:mContentList){
                        if (dyn.getCommunityId().equals(msg.obj)){
                            LogUtil.e("QU","start-----");
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU","integer-----"+integer);
                            // One is subtracted with no floor, so "8" becomes "7" and "0" would
                            // become "-1".
                            integer = integer-1;
                            LogUtil.e("QU","integer-----"+integer);
                            dyn.setCountAppr(""+integer);
                            dyn.setApprove(false);
                            dyn.setPraise(false);
                            mywrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 4:
                    for(Dynamic dyn:mContentList){
                        if (dyn.getCommunityId().equals(msg.obj)){
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            mywrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Reads "success" and then "exception" from the reply into shared fields. If the text is not
     * JSON or either key is missing, success is set to null, which both callers treat as an
     * unknown error. In that case exception keeps whatever an earlier reply left there.
     */
    private void pareJson(String result) {
        try {
            object = new JSONObject(result);
            success = object.getString("success");
            LogUtil.e("success",success);
            exception = object.getString("exception");
            LogUtil.e("exception",exception);
        } catch (JSONException e) {
            e.printStackTrace();
            success = null;
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the live size of the shared list, so an empty list shows no rows.
        return mContentList.size();
    }

    /**
     * Looks up each row's child views once per inflated row. layout is the overlay ImageView with
     * the contentlyout id, which is shown only when the post has images.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View quxiuContentView;
        CircleImageView userImg;
        ImageView ShowPicture;
        private TextView content;
        private TextView UserName;
        GridViewInScroll gridView;
        private TextView diftime;
        DisplayImageOptions imageLodeOoptions;
        ImageView preview;
        ImageView praise_nobg;
        ImageView share;
        ImageView videoIv;
        ImageView discuss;
        TextView preview_total;
        ImageView layout;
        RelativeLayout videolayout;
        RollPagerView rollPagerView;
        public ViewHolder(View itemView) {
            super(itemView);
            quxiuContentView = itemView;
            userImg = (CircleImageView) itemView.findViewById(R.id.imageLogo);
            ShowPicture= (ImageView) itemView.findViewById(R.id.show_picture);
            content = (TextView) itemView.findViewById(R.id.content);
            UserName = (TextView) itemView.findViewById(R.id.UserName);
            diftime = (TextView) itemView.findViewById(R.id.diftime);
            preview = (ImageView)itemView.findViewById(R.id.preview) ;
            praise_nobg = (ImageView)itemView.findViewById(R.id.praise_nobg) ;
            share = (ImageView)itemView.findViewById(R.id.share) ;
            videoIv = (ImageView)itemView.findViewById(R.id.video_iv) ;
            discuss = (ImageView)itemView.findViewById(R.id.discuss) ;
            preview_total = (TextView)itemView.findViewById(R.id.preview_total) ;
            layout = (ImageView)itemView.findViewById(R.id.contentlyout);
            videolayout= (RelativeLayout) itemView.findViewById(R.id.video_layout);
            rollPagerView = (RollPagerView) itemView.findViewById(R.id.roll_view_pager);
        }
    }
    /**
     * Adapter for a grid of image URLs that reuses convertView when given one, inflating a new
     * item only when it is null.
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
                // The item is inflated with a null parent, so layout parameters from the XML root
                // are not applied against the grid.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.quxiu_gridview_item_layout, null);
            }
            final String url = getItem(position);
            ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
            final int width = dip2px(getContext(), getContext().getResources().getDimension(R.dimen.gridview_item_width));
            ImageSize imageSize = new ImageSize(width, width);
            // Each URL is loaded by Picasso into the item's image view, with default_icon shown if
            // loading fails.
            Picasso.with(convertView.getContext()).load(url)
                    .error(R.mipmap.default_icon).into(imageview);
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }
    }
    /**
     * Multiplies the dp value by the screen density and adds 0.5 before truncating to int, which
     * rounds to the nearest pixel for positive values. For example, 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28.0, so 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
