/*
 * Binds a list of Dynamic posts to RecyclerView rows showing author, text, counts and either an
 * image carousel, a video thumbnail or no media, and wires per-row actions: open detail, open
 * author, share, like/unlike, favourite/unfavourite and delete. Like and favour requests run on
 * new threads, and delete runs inside a FixedThreadExecutorUtil callback; each posts its response
 * back through myHandler for checking. On success a Message whose what code (1 like, 2 favourite,
 * 3 unlike, 4 unfavourite) names the change goes to the same handler, which edits the matching
 * Dynamic and refreshes through the wrapping adapter, and a local broadcast announces the change.
 * Fields such as success, exception, object and the row view references are shared by all rows and
 * overwritten by each bind or parsed response.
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
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.activity.ConsultContentActivity;
import com.belsatra.igolf.Bean.AdvertisingBean;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.fragment.UserNameFragmentActivity;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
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

public class PersonConsultAdapter extends RecyclerView.Adapter<PersonConsultAdapter.ViewHolder> {

    /**
     * These per-post ids are overwritten on every bind, so after a scroll they hold the values of
     * whichever row was bound last; the click handlers read ids from the captured Dynamic instead.
     */
    private String publisherId;
    private String objectTypeId;
    Context context;
    private String objectId;
    private String typeId;
    private List<String> pics;
    private String praiseid;
    private String approveId,approveString;
    private String collectionid;
    private int collectionString;
    private Boolean isPraise;
    private Boolean isCollection;
    /**
     * Last response parsed by pareJson; the like branch reads its "object" member to pull out the
     * new approveId, so it is only meaningful right after a pareJson call on the same response.
     */
    private JSONObject object=null;
    /**
     * Both hold the string values of the "success" and "exception" keys from the most recent
     * pareJson call; callers compare success with "true" and show exception as the failure text.
     */
    private String success;
    private String exception;
    private String total;
    /**
     * Receives notifyDataSetChanged from myHandler after a like or favour change, so it must be
     * set through setMyWrapAdapter before any such request succeeds.
     */
    private MyWrapAdapter myWrapAdapter;
    private List<Dynamic> mContentList;
    /**
     * Point at the praise count, favourite icon and like icon of the row bound most recently; each
     * bind reassigns them and attaches listeners to them immediately, so each listener lands on
     * its own row's view.
     */
    private TextView praise_total;
    private ImageView collection;
    private ImageView praise;


    /**
     * Keeps the caller's list itself rather than a copy, so edits made by myHandler to its Dynamic
     * objects are seen by the caller and by later binds.
     */
    public PersonConsultAdapter(List<Dynamic> nearBallDataList) {
        mContentList = nearBallDataList;
    }

    public void setMyWrapAdapter(MyWrapAdapter myWrapAdapter) {
        this.myWrapAdapter = myWrapAdapter;
    }


    /**
     * Looks up the row's child views once per inflated row so rebinding only sets content;
     * quxiuContentView keeps the whole row for click handling and for a Context.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View quxiuContentView;
        CircleImageView userImg;
        GridViewInScroll gridView;
        ImageView ShowPicture;
        private TextView content;
        private TextView UserName;
        private TextView diftime;
        ImageView preview;
        ImageView praise_nobg;
        ImageView share;
        ImageView videoIv;
        ImageView discuss;
        TextView preview_total;
        ImageView layout;
        RelativeLayout videolayout;
        DisplayImageOptions imageLodeOoptions;
        RollPagerView rollPagerView;

        public ViewHolder(View itemView) {
            super(itemView);
            quxiuContentView = itemView;
            userImg = (CircleImageView) itemView.findViewById(R.id.imageLogo);
            gridView = (GridViewInScroll) itemView.findViewById(R.id.gridView);
            ShowPicture = (ImageView)itemView.findViewById(R.id.show_picture);
            content = (TextView) itemView.findViewById(R.id.content);
            UserName = (TextView) itemView.findViewById(R.id.UserName);
            diftime = (TextView) itemView.findViewById(R.id.diftime);
            preview = (ImageView) itemView.findViewById(R.id.preview);
            praise_nobg = (ImageView) itemView.findViewById(R.id.praise_nobg);
            share = (ImageView) itemView.findViewById(R.id.share);
            videoIv = (ImageView)itemView.findViewById(R.id.video_iv);
            discuss = (ImageView)itemView.findViewById(R.id.discuss);
            preview_total = (TextView)itemView.findViewById(R.id.preview_total);
            layout = (ImageView)itemView.findViewById(R.id.contentlyout);
            videolayout = (RelativeLayout)itemView.findViewById(R.id.video_layout);
            rollPagerView = (RollPagerView)itemView.findViewById(R.id.roll_view_pager);
        }
    }

    @Override
    public PersonConsultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.quxiu_listview_item_layout, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    /**
     * Fills one row from mContentList at position and attaches every click listener; the listeners
     * capture this position and this Dynamic, so they act on the post shown at bind time.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        final  Dynamic dynamic = mContentList.get(position);
        Picasso.with(holder.quxiuContentView.getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon)
                .into(holder.userImg);
        // These writes to shared fields are not read elsewhere in this method; the request URLs
        // below use getters on dynamic.
        objectId = dynamic.getObjectId();
        typeId = dynamic.getTypeId();
        objectTypeId = dynamic.getObjectTypeId();
        publisherId = dynamic.getPublisherId();
        // The like icon, favourite icon, praise count and delete button are looked up here on
        // every bind rather than held in ViewHolder.
        praise = (ImageView) holder.quxiuContentView.findViewById(R.id.praise);
        collection = (ImageView) holder.quxiuContentView.findViewById(R.id.collection);
        holder.content.setText(dynamic.getContent());
        holder.UserName.setText(dynamic.getName());
        praise_total= (TextView) holder.quxiuContentView.findViewById(R.id.praise_total);
        praise_total.setText(dynamic.getCountAppr());
        holder.preview_total.setText(dynamic.getCountVisit());
        holder.diftime.setText(dynamic.getDiftime());
        person_delect = (TextView)holder.quxiuContentView.findViewById(R.id.person_delect);
        // The delete button is shown only for posts whose getShowDelect is true and is hidden
        // otherwise, so recycled rows do not keep a stale state.
        boolean isDelect = dynamic.getShowDelect();
        if (isDelect) {
            person_delect.setVisibility(View.VISIBLE);
        }else{
            person_delect.setVisibility(View.GONE);
        }
        final String video_path=dynamic.getVideoPath();
        // The praise flag is copied from the server's approve flag so the like listener picks
        // unlike when true and like when false; the icon is set in both branches because a
        // recycled row may hold the other image.
        final boolean isAppor = dynamic.getApprove();
        if (isAppor){
            praise.setImageResource(R.mipmap.new_priase_press);
            dynamic.setPraise(true);
        }else {
            praise.setImageResource(R.mipmap.new_priase);
            dynamic.setPraise(false);
        }
        // Same pattern for favourites: the collection flag mirrors getFavour and decides whether a
        // tap removes or adds the favourite.
        boolean isFavo = dynamic.getFavour();
        if (isFavo){
            collection.setImageResource(R.mipmap.collection_click);
            dynamic.setCollection(true);
        }else {
            collection.setImageResource(R.mipmap.collection);
            dynamic.setCollection(false);
        }

        // Media choice: a non-empty image list wins and shows the carousel; otherwise a non-empty
        // video path shows the thumbnail; otherwise all three media views are hidden. Every branch
        // sets each view's visibility explicitly, so a recycled row never keeps the previous
        // post's layout.
        if (dynamic.getImageList() != null && dynamic.getImageList().size() > 0) {
            holder.videolayout.setVisibility(View.GONE);
            holder.rollPagerView.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.VISIBLE);
            // Both hint colours are the same resource, so selected and unselected dots look alike.
            holder.rollPagerView.setHintView(new ColorPointHintView(holder.quxiuContentView.getContext(), holder.quxiuContentView.getContext().getResources().getColor(R.color.no_color),holder.quxiuContentView.getContext().getResources().getColor(R.color.no_color)));
            // Automatic paging every 3000 ms is set only when there are two or more images; with
            // one image the delay is left at the view's default.
            if(dynamic.getImageList().size() > 1){
                holder.rollPagerView.setPlayDelay(3000);
            }
            holder.rollPagerView.setAnimationDurtion(500);
            // The image URLs are copied into a fresh list on each bind; adPics stays empty and is
            // passed alongside them to ScalePagerAdapter.
            pics = new ArrayList<>();
            List<AdvertisingBean> adPics = new ArrayList<>();
            for (int i = 0; i < dynamic.getImageList().size(); i++) {
                String name=dynamic.getImageList().get(i);
                pics.add(name);
            }
            ScalePagerAdapter mscale = new ScalePagerAdapter(holder.quxiuContentView.getContext(), pics, adPics);
            holder.rollPagerView.setAdapter(mscale);
        }else {
            if (!TextUtils.isEmpty(video_path)) {
                holder.rollPagerView.setVisibility(View.GONE);
                holder.layout.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.VISIBLE);
                // The video path itself is handed to Picasso as the thumbnail source, falling back
                // to default_icon when it cannot be loaded.
                Picasso.with(holder.quxiuContentView.getContext()).load(video_path).error(R.mipmap.default_icon)
                        .into(holder.videoIv);
            }else {
                holder.rollPagerView.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
                holder.layout.setVisibility(View.GONE);
            }
        }
        // Tapping the media area, the row body or the comment icon all open ConsultContentActivity
        // with the post's communityId and typeId, re-reading the Dynamic at the captured position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);
                Intent mIntent = new Intent();
                mIntent.putExtra("communityId", dynamic.getCommunityId());
                mIntent.putExtra("typeId", dynamic.getTypeId());
                mIntent.setClass(v.getContext(), ConsultContentActivity.class);
                v.getContext().startActivity(mIntent);
            }

        });
        holder.quxiuContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dynamic dynamic = mContentList.get(position);
                Intent mIntent = new Intent();
                mIntent.putExtra("communityId", dynamic.getCommunityId());
                mIntent.putExtra("typeId", dynamic.getTypeId());
                mIntent.setClass(v.getContext(), ConsultContentActivity.class);
                v.getContext().startActivity(mIntent);

            }
        });
        //点赞 取消点赞
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("取消点赞路径","进入取消点赞");
                LogUtil.e("取消点赞路径",String.valueOf(isPraise));
                // The decision between like and unlike reads dynamic.getPraise(), which the bind
                // set from getApprove and myHandler updates after each success.
                praiseid = dynamic.getCommunityId();
                if (dynamic.getPraise()){
                    //取消点赞
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("取消点赞路径","进入取消点赞");

                            // The unlike request is sent only when the post is still marked
                            // approved; otherwise the thread ends without any request or message.
                            boolean isAppor = dynamic.getApprove();
                            if (isAppor){
                                approveId = dynamic.getApproveId();
                                //取消点赞数据
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                // The delete request is addressed by the approveId stored on the
                                // Dynamic, which myHandler's case 1 fills in after a successful
                                // like in this adapter.
                                String url ="http://api.sports-portal.example/api/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_delete_approve&approveId="+approveId;
                                LogUtil.e("取消点赞路径",url);
                                // A blocking HTTP GET on the background thread; its result string
                                // is handed to the main thread through myHandler.post because
                                // Toasts, Activities and view updates must run there.
                                final String result = okHttpUtil.SendResquestWithOkHttp(url);
                                LogUtil.e("点赞内容",result);
                                myHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                // Three outcomes: the fixed error string compared here gives the
                                // server_error toast, an empty result gives unknown_error, and
                                // anything else is parsed. pareJson must run before success is
                                // read, since success holds whatever the previous parse left.
                                if (!result.equals("网络异常")) {
                                    if (!TextUtils.isEmpty(result)) {
                                        pareJson(result);
                                        System.out.println("=========================  "+result);
                                        if ("true".equals(success)){
                                            //接收刷新数据
                                            Message msg = new Message();
                                            // Code 3 makes myHandler lower the count by one and
                                            // clear the approve and praise flags on the first post
                                            // with this communityId.
                                            msg.what = 3;//标志消息的标志
                                            msg.obj = dynamic.getCommunityId();
                                            myHandler.sendMessage(msg);
                                            //发送广播
                                            Intent redintent = new  Intent("com.android.iglof.consultred");
                                            redintent.putExtra("communityId",dynamic.getCommunityId());
                                            LocalBroadcastManager.getInstance(holder.quxiuContentView.getContext()).sendBroadcast(redintent);
                                        }else {
                                            // A reply whose success is not "true" shows the
                                            // server's exception text and then opens
                                            // LoginActivity.
                                            Toast.makeText(holder.quxiuContentView.getContext(), exception, Toast.LENGTH_SHORT).show();
                                            Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                            holder.quxiuContentView.getContext().startActivity(personaData);
                                        }
                                    } else {
                                        Toast.makeText(holder.quxiuContentView.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    //服务器无响应（或者网络延迟太大）
                                    Toast.makeText(holder.quxiuContentView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();

                                }
                                    }
                                });

                            }
                        }
                    }).start();

                }else {
                    LogUtil.e("点赞路径","dddd");

                    //点赞
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // The like request sends the communityId as objectId with typeId 18
                            // and an empty remark.
                            String url ="http://api.sports-portal.example/api/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId="+dynamic.getCommunityId()+"&typeId=18&remark=";
                            LogUtil.e("点赞路径",url);
                            final String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("点赞内容",result);
                            myHandler.post(new Runnable() {
                                @Override
                                public void run() {
                            if (!result.equals("网络异常")) {
                                if (!TextUtils.isEmpty(result)) {
                                    pareJson(result);
                                    System.out.println("=========================  "+result);
                                    if ("true".equals(success)){
                                        try {
                                            // The new approveId is read from the "object" member
                                            // of the parsed reply; if that member or its approveId
                                            // key is missing, JSONException is caught and
                                            // approveString keeps its previous value, which is
                                            // then sent on.
                                            JSONObject pobject = new JSONObject(object.getString("object"));
                                            approveString=pobject.getString("approveId");
                                            LogUtil.e("点赞路径",approveString);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
//                                            接收刷新数据
                                        Message msg = new Message();
                                        // Code 1 carries the communityId in obj and the approveId
                                        // in the message's data Bundle; myHandler raises the count
                                        // by one and stores that id so a later unlike can address
                                        // it.
                                        msg.what = 1;//标志消息的标志
                                        msg.obj = dynamic.getCommunityId();
                                        msg.getData().putString("approveId", approveString);
                                        myHandler.sendMessage(msg);
                                        //发送广播
                                        Intent addintent = new  Intent("com.android.iglof.consultadd");
                                        addintent.putExtra("communityId",dynamic.getCommunityId());
                                        LocalBroadcastManager.getInstance(holder.quxiuContentView.getContext()).sendBroadcast(addintent);
                                    }else {
                                        Toast.makeText(holder.quxiuContentView.getContext(), exception, Toast.LENGTH_SHORT).show();
                                        Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                        holder.quxiuContentView.getContext().startActivity(personaData);
                                    }
                                } else {
                                    //返回空值
                                    Toast.makeText(holder.quxiuContentView.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                //服务器无响应（或者网络延迟太大）
                                Toast.makeText(holder.quxiuContentView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();

                            }
                                }
                            });

                        }
                    }).start();

                }
            }
        });
        //        分享
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = dynamic.getContent();

                OnekeyShare oks = new OnekeyShare();
                oks.disableSSOWhenAuthorize();
                // title标题
                oks.setTitle(title);
                // titleUrl是标题的网络链接
                oks.setTitleUrl("http://api.sports-portal.example//wx2/community_detail.jsp?communityId="+dynamic.getCommunityId());
                // text是分享文本
                oks.setText(title);

                oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
                oks.setUrl("http://api.sports-portal.example//wx2/community_detail.jsp?communityId="+dynamic.getCommunityId());
                // comment是我对这条分享的评论
                oks.setComment(title);
                // site是分享此内容的网站名称
                oks.setSite("趣玩高球");
                // siteUrl是分享此内容的网站地址
                oks.setSiteUrl("http://api.sports-portal.example//wx2/community_detail.jsp?communityId="+dynamic.getCommunityId());
                oks.show(holder.quxiuContentView.getContext());

            }
        });
        //收藏 取消收藏
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collectionid = dynamic.getCommunityId();
                // Same toggle as likes: getCollection decides between removing the favour by its
                // stored favourId and adding a new one.
                if (dynamic.getCollection()){
                    LogUtil.e("取消收藏","cancel------");
                    //取消收藏
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String favourId = dynamic.getFavourId();
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            String url = "http://api.sports-portal.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId="+favourId;
                            LogUtil.e("cancel收藏路径",url);
                            final String result = okHttpUtil.SendResquestWithOkHttp(url);
                            myHandler.post(new Runnable() {
                                @Override
                                public void run() {
                            if (!result.equals("网络异常")) {
                                if (!TextUtils.isEmpty(result)) {
                                    pareJson(result);
                                    System.out.println("=========================  "+result);
                                    if ("true".equals(success)){
                                        //接收刷新数据
                                        Message msg = new Message();
                                        // Code 4 clears the favour and collection flags on the
                                        // first matching post; the favourId stays as it was.
                                        msg.what = 4;//标志消息的标志
                                        msg.obj = dynamic.getCommunityId();
                                        myHandler.sendMessage(msg);
                                        //发送广播
                                        Intent Credintent = new  Intent("com.android.iglof.consultcred");
                                        Credintent.putExtra("communityId",dynamic.getCommunityId());
                                        LocalBroadcastManager.getInstance(holder.quxiuContentView.getContext()).sendBroadcast(Credintent);
                                    }else {
                                        Toast.makeText(holder.quxiuContentView.getContext(), exception, Toast.LENGTH_SHORT).show();
                                        Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                        holder.quxiuContentView.getContext().startActivity(personaData);
                                    }
                                } else {
                                    //返回空值
                                    Toast.makeText(holder.quxiuContentView.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                //服务器无响应（或者网络延迟太大）
                                Toast.makeText(holder.quxiuContentView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();

                            }
                                }
                            });
                        }
                    }).start();
                }else {
                    //收藏
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // A new favourite is sent with objectTypeId 18, the post's communityId
                            // and the publisher's id.
                            String url = "http://api.sports-portal.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour&objectTypeId=18&objectId="+dynamic.getCommunityId()+"&portalUserId="+dynamic.getPublisherId();
                            LogUtil.e("收藏路径",url);
                            final String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("收藏内容",result);
                            myHandler.post(new Runnable() {
                                @Override
                                public void run() {
                            if (!result.equals("网络异常")) {
                                if (!TextUtils.isEmpty(result)) {
                                    Gson gson = new Gson();
                                    // This reply is read with Gson into MsgBean instead of
                                    // pareJson; pareJson runs only on the failure path so that
                                    // exception holds the server's message for the Toast.
                                    MsgBean msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
                                    }.getType());
                                    LogUtil.e("msgBean", msgBean.toString());
                                    System.out.println("=========================  "+msgBean);
                                    if (msgBean.isSuccess()) {
                                        Toast.makeText(holder.quxiuContentView.getContext(), "收藏成功!", Toast.LENGTH_SHORT).show();
                                        //接收刷新数据
                                        Message msg = new Message();
                                        msg.what = 2;//标志消息的标志
                                        msg.obj = dynamic.getCommunityId();
                                        // The favourId returned by the server travels as an int in
                                        // arg1; myHandler turns it back into a String before
                                        // storing it, for example 42 becomes "42".
                                        msg.arg1 = msgBean.getObject().getCommonSnsFavour().getFavourId();
                                        myHandler.sendMessage(msg);
                                        //发送广播
                                        Intent Credintent = new  Intent("com.android.iglof.consultcadd");
                                        Credintent.putExtra("communityId",dynamic.getCommunityId());
                                        LocalBroadcastManager.getInstance(holder.quxiuContentView.getContext()).sendBroadcast(Credintent);
                                    } else {
                                        pareJson(result);
                                        Toast.makeText(holder.quxiuContentView.getContext(), exception, Toast.LENGTH_SHORT).show();
                                        Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                        holder.quxiuContentView.getContext().startActivity(personaData);
                                    }
                                } else {
                                    //返回空值
                                    Toast.makeText(holder.quxiuContentView.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                //服务器无响应（或者网络延迟太大）
                                Toast.makeText(holder.quxiuContentView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();

                            }
                                }
                            });
                        }
                    }).start();
                }


            }
        });

        //删除
        person_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new FixedThreadExecutorUtil is created for each tap, and the request runs
                // inside the addTask callback handed to RunInBackGround2.
                FixedThreadExecutorUtil executorUtil = new FixedThreadExecutorUtil();
                executorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                    @Override
                    public void addTask() {
                        //网络删除返回的数据
                        OkHttpUtil okHttpUtil = new OkHttpUtil();
                        String url = "http://api.sports-portal.example/api/send_message?msg_handler=CommonTeachCommunityMsgHdr&opt_type=m_delete_community_teach&teachCommunityId=" + dynamic.getCommunityId();
                        LogUtil.e("PersonConsultContentFragment", url);
                        final String result = okHttpUtil.SendResquestWithOkHttp(url);
                        LogUtil.e("PersonConsultContentFragment", result);
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                        if (!result.equals("网络异常")) {
                            if (!TextUtils.isEmpty(result)) {
                                Gson gson = new Gson();
                                // The delete reply is read into LoginBean for its success flag and
                                // exception text.
                                LoginBean loginBean = gson.fromJson(result, new TypeToken<LoginBean>() {
                                }.getType());
                                if (loginBean.isSuccess()) {
                                    Toast.makeText(holder.quxiuContentView.getContext(), "删除成功!", Toast.LENGTH_SHORT).show();
                                    //发送广播
                                    Intent intent = new Intent("android.intent.action.DELECTTEACHCOMMUNITY");
                                    LocalBroadcastManager.getInstance(holder.quxiuContentView.getContext()).sendBroadcast(intent);
                                } else {
                                    Toast.makeText(holder.quxiuContentView.getContext(), loginBean.getException(), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                //返回空值
                                Toast.makeText(holder.quxiuContentView.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            //服务器无响应（或者网络延迟太大）
                            Toast.makeText(holder.quxiuContentView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                            }
                        });
                    }
                });

            }
        });
        //发表评论
        holder.discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);
                Intent mIntent = new Intent();
                mIntent.putExtra("communityId", dynamic.getCommunityId());
                mIntent.putExtra("typeId", dynamic.getTypeId());
                mIntent.setClass(v.getContext(), ConsultContentActivity.class);
                v.getContext().startActivity(mIntent);
            }
        });
        // Tapping the avatar opens UserNameFragmentActivity with the post's publisherId.
        holder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic =mContentList.get(position);
                Intent UserDetaillIntent = new Intent();
                UserDetaillIntent.putExtra("PublisherId", dynamic.getPublisherId());
                UserDetaillIntent.setClass(v.getContext(), UserNameFragmentActivity.class);
                v.getContext().startActivity(UserDetaillIntent);
            }
        });
    }
    /**
     * Parses a reply into the shared object, success and exception fields. If the text is not JSON
     * or a key is missing, JSONException is caught and the fields not yet reached keep their older
     * values; for example a reply with "success" but no "exception" updates success and leaves
     * exception from an earlier response.
     */
    private void pareJson(String result) {
        try {
            object=new JSONObject(result);
            success = object.getString("success");
            LogUtil.e("success", success);
            exception = object.getString("exception");
            LogUtil.e("exception", exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // Updates only the first item matching the clicked community id
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LogUtil.e("QU","case 1 start-----");
                    LogUtil.e("QU","approveString==="+approveString);
                    for(Dynamic dyn:mContentList){
                        if (dyn.getCommunityId().equals(msg.obj)){
                            LogUtil.e("QU","start-----");
                            // The count is kept as a String, so it is parsed, raised and written
                            // back; for example "7" becomes "8". A non-numeric count makes
                            // Integer.valueOf throw NumberFormatException on the main thread.
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU","integer-----"+integer);
                            integer = integer+1;
                            LogUtil.e("QU","integer-----"+integer);
                            dyn.setCountAppr(""+integer);
                            dyn.setApprove(true);
                            dyn.setPraise(true);
                            dyn.setApproveId(msg.getData().getString("approveId"));
                            // The refresh goes through the wrapping adapter, and the following
                            // rebind redraws the icon from the approve flag set just above.
                            myWrapAdapter.notifyDataSetChanged();
                            // This break leaves only the for loop; the one after it leaves the
                            // switch.
                            break;
                        }
                    }

                    break;
                case 2:
                    for(Dynamic dyn:mContentList){
                        if (dyn.getCommunityId().equals(msg.obj)){
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            // The int id from arg1 is stored as a String so a later unfavourite
                            // can send it as favourId.
                            dyn.setFavourId(String.valueOf(msg.arg1));
                            myWrapAdapter.notifyDataSetChanged();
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
                            // The mirror of case 1: for example "8" becomes "7". The approveId is
                            // left in place but is not used again until another like replaces it.
                            integer = integer-1;
                            LogUtil.e("QU","integer-----"+integer);
                            dyn.setCountAppr(""+integer);
                            dyn.setApprove(false);
                            dyn.setPraise(false);
                            myWrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 4:
                    for(Dynamic dyn:mContentList){
                        if (dyn.getCommunityId().equals(msg.obj)){
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            myWrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;

            }
        }
    };

    @Override
    public int getItemCount() {
        // One row per post in the shared list; the list must not change size without a notify
        // call, or binds can read past its end.
        return mContentList.size();
    }

    /**
     * Inner ArrayAdapter that inflates one image cell per URL and loads the URL into it with
     * Picasso, using default_icon when the load fails.
     */
    class GridViewAdapter extends ArrayAdapter<String> {

        private Context mcontext;
        private DisplayImageOptions imageLodeOoptions;

        public GridViewAdapter(Context context, List<String> datas) {
            super(context, 0, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused as it is; only a missing one is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.quxiu_gridview_item_layout, null);
            }
            String url = getItem(position);
            final ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
            int width = dip2px(getContext(), getContext().getResources().getDimension(R.dimen.gridview_item_width));
            ImageSize mImageSize = new ImageSize(width, width);
            Picasso.with(convertView.getContext()).load(url).error(R.mipmap.default_icon)
                    .into(imageview);
            return convertView;
        }
    }

    /**
     * Converts density-independent units to pixels, rounding to nearest by adding 0.5 before the
     * int cast truncates: at density 2.0, 10 gives 20.5 and then 20; at density 1.5, 3 gives 5.0
     * and then 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * The delete button of the most recently bound row, reassigned on each bind before its click
     * listener is attached.
     */
    private TextView person_delect;

}
