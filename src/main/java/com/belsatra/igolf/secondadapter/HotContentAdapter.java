/*
 * Shows a feed of Dynamic items in a RecyclerView. Each row carries an avatar, name, text, time
 * and counts, plus one kind of media: a single picture, a two-picture grid, a list of three or
 * more pictures, or a video cover. Each row also has like, collect, share, comment and follow
 * controls. Like, collect and follow taps send GET requests from worker threads. The results come
 * back as numbered messages to myHandler, which edits the matching Dynamic in mContentList and
 * calls notifyDataSetChanged. Shared fields carry row ids, server ids and parsed replies between
 * click listeners, workers and the handler; follow and unfollow also update the XMPP roster
 * through XmppUtil.
 */
package com.belsatra.igolf.secondadapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.ShareUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.XmppUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.GridViewInScroll;
import com.jude.rollviewpager.RollPagerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every bind sets fresh listeners on the holder's views, so a recycled holder does not keep the
 * previous row's click handlers.
 */
public class HotContentAdapter extends RecyclerView.Adapter<HotContentAdapter.ViewHolder> {
    private static final String TAG = "HotContentAdapter";
    /**
     * The caller's own list is kept, not a copy, so the handler's in-place edits to its Dynamic
     * objects are visible to the caller as well.
     */
    private List<Dynamic> mContentList;
    private SharedPreferences personSharepreferences;
    /**
     * Holds the getOpenfireId value of the publisher from the last successful follow or unfollow;
     * messages 5 and 6 update every row carrying that id.
     */
    private String toUser;
    private String username;
    private List<String> pics;
    /**
     * Read from FragmentMain on every bind; the follow button treats 1 as logged in and anything
     * else as logged out.
     */
    private int login;
    /**
     * Sent as typeId in the like request and as objectTypeId in the collect request.
     */
    private int objectTyp = 15;
    private WindowManager windowManager;
    private String total;
    private String approveString;
    private String success;
    /**
     * typeId, publisherId, objectId and objectTypeId are overwritten on each bind, so they hold
     * the most recently bound row's values, not the clicked row's.
     */
    private String typeId;
    private String publisherId;
    private String objectId;
    private String objectTypeId;
    /**
     * Last parsed reply and its success and exception strings; pareJson writes them and the
     * request threads read them while holding the adapter's monitor.
     */
    private JSONObject object = null;
    /**
     * like_count, collection and praise point at views in whichever row was bound last, found
     * again on each bind.
     */
    private TextView like_count;
    private boolean isFriend;
    /**
     * favourId from the last successful collect reply, written on the worker thread and copied
     * into the row's favourId when message 2 is handled.
     */
    private int collectionString;
    private ImageView collection;
    private ImageView praise;
    private String approveId;
    /**
     * communityId of the row whose collect control was last tapped; messages 2 and 4 find their
     * row by this field, so its value at handling time decides which row changes.
     */
    private String collectionid;
    /**
     * communityId of the row whose like control was last tapped; message 3 matches rows against
     * it.
     */
    private String praiseid;
    private Dialog alertDialog;
    private String exception;
    /**
     * Handler() with no arguments binds to the Looper of the thread that builds the adapter, so
     * list edits and notifyDataSetChanged run there instead of on the workers. The what codes
     * mean: 1 liked, 2 collected, 3 unliked, 4 uncollected, 5 unfollowed, 6 followed.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 carries its own data in msg.obj as {communityId, approveId}, so it
                    // does not depend on a shared field to find its row.
                    String[] liked = (String[]) msg.obj;
                    for (Dynamic dyn : mContentList){
                        if (dyn.getCommunityId().equals(liked[0])){
                            LogUtil.d("QU","start-----");
                            // Counts are kept as strings and round-tripped through int, so "7"
                            // becomes "8". Integer.valueOf throws NumberFormatException for a
                            // non-numeric count.
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU","integer-----"+integer);
                            integer = integer + 1;
                            LogUtil.e("QU","integer-----"+integer);
                            dyn.setCountAppr(integer+"");
                            // approve and praise are set together so that the next bind and the
                            // like listener agree on the row's state.
                            dyn.setApprove(true);
                            dyn.setPraise(true);
                            dyn.setApproveId(liked[1]);
                            // The walk stops at the first matching row, and one
                            // notifyDataSetChanged redraws the whole list.
                            notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 2:
                    for (Dynamic dyn : mContentList){
                        if (dyn.getCommunityId().equals(collectionid)){
                            // Same string round trip for the favour count, e.g. "0" becomes "1".
                            // The row's favourId becomes the int taken from the collect reply,
                            // converted to a string.
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer = integer + 1;
                            dyn.setCountFavour(integer+"");
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            dyn.setFavourId(String.valueOf(collectionString));
                            notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 3:
                    for (Dynamic dyn : mContentList){
                        if (dyn.getCommunityId().equals(praiseid)){
                            LogUtil.e("QU","start-----");
                            // Decrements the like count, e.g. "8" becomes "7", and clears both
                            // like flags; the row's approveId is left as it was.
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU","integer-----"+integer);
                            integer = integer - 1;
                            LogUtil.e("QU","integer-----"+integer);
                            dyn.setCountAppr(integer+"");
                            dyn.setApprove(false);
                            dyn.setPraise(false);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 4:
                    for (Dynamic dyn : mContentList){
                        if (dyn.getCommunityId().equals(collectionid)){
                            // Decrements the favour count and clears both favour flags; the row's
                            // favourId is kept.
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer = integer - 1;
                            dyn.setCountFavour(integer + "");
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 5:
                    // There is no break, because several rows can share one publisher. Every row
                    // whose getOpenfireId matches toUser switches to unfollowed together.
                    for (Dynamic dyn : mContentList) {
                        if (dyn.getOpenfireId().equals(toUser)) {
                            dyn.setFocus(false);
                            notifyDataSetChanged();
                        }
                    }
                    break;
                case 6:
                    // Same walk as case 5, but it marks each matching row as followed.
                    for (Dynamic dyn : mContentList) {
                        if (dyn.getOpenfireId().equals(toUser)) {
                            dyn.setFocus(true);
                            notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Stores both arguments as given; the list reference is shared with the caller.
     */
    public HotContentAdapter(WindowManager windowManager, List<Dynamic> nearBallDataList) {
        this.windowManager = windowManager;
        mContentList = nearBallDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamics_list_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Fills one row from mContentList.get(position) and sets its listeners. Listeners capture both
     * the bound Dynamic and position; some re-read the list at that position when tapped, others
     * act on the captured object.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        //获取登录状态（1表示登录）
        FragmentMain fragment_main = (FragmentMain) holder.quxiuContentView.getContext();
        // The item's context is cast to FragmentMain, so rows can only be bound inside that host;
        // any other context throws ClassCastException.
        login = fragment_main.getLoginSta();
        final Dynamic dynamic = mContentList.get(position);
        Picasso.with(holder.quxiuContentView.getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(holder.userImg);
        // These shared fields take this row's ids and keep them only until the next bind.
        objectId = dynamic.getObjectId();
        typeId = dynamic.getTypeId();
        objectTypeId = dynamic.getObjectTypeId();
        publisherId = dynamic.getPublisherId();

        //判断是否改关注人
        final boolean isFocus = dynamic.isFocus();
        // isFocus is captured at bind time and the follow listener branches on it, so a tap acts
        // on the state shown when the row was last bound.
        if (isFocus) {
            holder.attion.setText(R.string.cancel_att);
        } else {
            holder.attion.setText(R.string.attention);
        }


        // praise and collection are looked up through the item view rather than the holder and
        // stored in adapter fields.
        praise = (ImageView) holder.quxiuContentView.findViewById(R.id.like);
        collection = (ImageView) holder.quxiuContentView.findViewById(R.id.collect);
        // Null or empty text hides the content view entirely rather than leaving a blank line.
        if (!TextUtils.isEmpty(dynamic.getContent())) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(dynamic.getContent());
        } else {
            holder.content.setVisibility(View.GONE);
        }
        // The counts are already strings, so the CharSequence overload of setText is used, not the
        // resource-id one.
        holder.comment_count.setText(dynamic.getCountComment());
        holder.collect_count.setText(dynamic.getCountFavour());
        holder.shareCount.setText(dynamic.getCountShare());
        holder.UserName.setText(dynamic.getName());
        like_count = (TextView) holder.quxiuContentView.findViewById(R.id.like_count);
        like_count.setText(dynamic.getCountAppr());
        holder.diftime.setText(dynamic.getDiftime());

        final String video_path = dynamic.getVideoPath();

        //判断是否已点赞
        boolean isAppor = dynamic.getApprove();
        // The praise and collection flags are reset from approve and favour on every bind. The
        // like and collect listeners read these copies.
        if (isAppor) {
            praise.setImageResource(R.mipmap.h_like_icon_content);
            dynamic.setPraise(true);
        } else {
            praise.setImageResource(R.mipmap.like_icon_content);
            dynamic.setPraise(false);
        }
        //判断是否已收藏
        boolean isFavo = dynamic.getFavour();
        if (isFavo) {
            collection.setImageResource(R.mipmap.h_collect_icon_content);
            dynamic.setCollection(true);
        } else {
            collection.setImageResource(R.mipmap.collect_icon_navbar);
            dynamic.setCollection(false);
        }
        // Media is chosen by image count: 1 shows onePicture, 2 shows a two-column grid, and 3 or
        // more show a vertical list. With no images, a non-empty video path shows its cover;
        // otherwise no media shows. rollPagerView is hidden in every branch.
        if (dynamic.getImageList() != null && dynamic.getImageList().size() > 0) {
            if (dynamic.getImageList().size() == 1) {
                holder.onePicture.setVisibility(View.VISIBLE);
                holder.videolayout.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                holder.rollPagerView.setVisibility(View.GONE);
                String iconPath = dynamic.getImageList().get(0);
                Picasso.with(holder.quxiuContentView.getContext()).load(iconPath).error(R.mipmap.default_icon).into(holder.onePicture);
            } else if (dynamic.getImageList().size() == 2) {
                holder.onePicture.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.VISIBLE);
                holder.rollPagerView.setVisibility(View.GONE);
                // Two columns put both images side by side in a single grid row.
                holder.gridView.setNumColumns(2);
                // A new adapter is built on every bind, so a recycled grid does not show the
                // previous row's images.
                GridViewAdapter mAdapter = new GridViewAdapter(holder.quxiuContentView.getContext(), dynamic.getImageList());
                holder.gridView.setAdapter(mAdapter);
            } else {
                holder.onePicture.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
                holder.picList.setVisibility(View.VISIBLE);
                holder.rollPagerView.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(holder.quxiuContentView.getContext());
                // Scrolling is switched off on the custom manager before it is attached to the
                // inner picture list.
                linearLayoutManager.setScrollEnabled(false);
                holder.picList.setLayoutManager(linearLayoutManager);
                MorePictureAdapter mAdapter = new MorePictureAdapter(holder.quxiuContentView.getContext(), dynamic.getImageList());
                holder.picList.setAdapter(mAdapter);
                holder.picList.setFocusableInTouchMode(false);
                holder.picList.requestFocus();
            }
            //只有一张图片的时候
            holder.onePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the viewer at index 0. The cast requires getImageList to return an
                    // ArrayList, otherwise ClassCastException is thrown. currentPosition is sent
                    // as a string.
                    final Dynamic dynamic = mContentList.get(position);
                    Intent intent = new Intent(holder.quxiuContentView.getContext(), ShowPictureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                    intent.putExtras(bundle);
                    intent.putExtra("currentPosition", "0");
                    intent.putExtra("currentView", "onlyshow");
                    v.getContext().startActivity(intent);


                }
            });
            //2张图片的时候
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                    // posi is the tapped grid cell, 0 or 1 here, sent as a string such as "1" so
                    // the viewer opens at that image.
                    final Dynamic dynamic = mContentList.get(position);
                    Intent intent = new Intent(holder.quxiuContentView.getContext(), ShowPictureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                    intent.putExtras(bundle);
                    intent.putExtra("currentPosition", posi + "");
                    intent.putExtra("currentView", "onlyshow");
                    view.getContext().startActivity(intent);
                }
            });
        } else {
            // This branch does not replace the listeners on onePicture and gridView, but both
            // views are hidden, so they cannot be tapped.
            holder.onePicture.setVisibility(View.GONE);
            holder.picList.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.GONE);
            // Picasso loads the video path itself as the cover picture for videoIv.
            if (!TextUtils.isEmpty(video_path)) {
                holder.rollPagerView.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.VISIBLE);
                Picasso.with(holder.quxiuContentView.getContext()).load(video_path).error(R.mipmap.default_icon).into(holder.videoIv);
            } else {
                holder.rollPagerView.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
            }
        }


        // This listener is set on every row, even where the video layout is hidden; a tap only
        // logs the row's source.
        holder.videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String videoPath = dynamic.getSource();
                LogUtil.e("视频", videoPath);

            }
        });

        //整条内容点击
        holder.quxiuContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows of type "4" open InformationActivity keyed by newsId; every other type
                // opens DynamicsDetailsActivity keyed by communityId. Both send typeId as a
                // string.
                final Dynamic dynamic = mContentList.get(position);
                if (dynamic.getTypeId().equals("4")) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getNewsId());
                    mIntent.putExtra("typeId", dynamic.getTypeId() + "");
                    mIntent.setClass(v.getContext(), InformationActivity.class);
                    v.getContext().startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getCommunityId() + "");
                    mIntent.putExtra("typeId", dynamic.getTypeId() + "");
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    LogUtil.d("" + "dddd", dynamic.getCommunityId() + "");
                    v.getContext().startActivity(mIntent);
                }
            }
        });


        //轮播图点击
        holder.rollPagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as the whole-item click.
                final Dynamic dynamic = mContentList.get(position);
                if (dynamic.getTypeId().equals("4")) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getNewsId());
                    mIntent.putExtra("typeId", dynamic.getTypeId() + "");
                    mIntent.setClass(v.getContext(), InformationActivity.class);
                    v.getContext().startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getCommunityId() + "");
                    mIntent.putExtra("typeId", dynamic.getTypeId() + "");
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    v.getContext().startActivity(mIntent);
                }
            }
        });


        //点赞
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // praiseid is recorded for this row before the check below, whether or not a
                // request is sent.
                praiseid = dynamic.getCommunityId();
                // Only a row not yet liked sends a request; tapping an already-liked row does
                // nothing in this listener.
                if (!dynamic.getPraise()) {
                    LogUtil.d("点赞路径", "dddd");
                    // The request runs on a new Thread, and the row changes come back through
                    // message 1 on myHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // Both ids go into the query without URL encoding, and remark is sent
                            // empty.
                            String url = "http://api.clubservice.example/send_message?" + "msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve" + "&objectId=" + dynamic.getCommunityId() + "&typeId=" + objectTyp + "&remark=";
                            LogUtil.d("点赞路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("点赞内容", result);
                            // The reply is checked first against the literal "网络异常" string, which
                            // the code treats as the network-failure marker, then for emptiness.
                            // Each outcome shows its own toast.
                            if (!result.equals("网络异常")) {
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject reply;
                                    String ok;
                                    String error;
                                    // pareJson writes the shared object, success and exception
                                    // fields, so the parse and the copies into locals happen under
                                    // one lock. Another request parsing at the same moment cannot
                                    // swap values between these reads.
                                    synchronized (HotContentAdapter.this) {
                                        pareJson(result);
                                        reply = object;
                                        ok = success;
                                        error = exception;
                                    }
                                    // When parsing fails, ok stays null and the else branch runs
                                    // with a null error text.
                                    if ("true".equals(ok)) {
                                        try {
                                            // The object member is read as text and parsed again
                                            // as JSON to reach approveId. A missing key throws
                                            // JSONException and leads to the unknown_error toast.
                                            JSONObject pobject = new JSONObject(reply.getString("object"));
                                            String likedApproveId = pobject.getString("approveId");
                                            LogUtil.e("点赞路径", likedApproveId);
                                            Message msg = new Message();
                                            msg.what = 1;
                                            // The row id travels inside the message, so the
                                            // handler needs no shared field to find the row.
                                            msg.obj = new String[]{dynamic.getCommunityId(), likedApproveId};
                                            myHandler.sendMessage(msg);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                                        }
                                    } else {
                                        // Any reply whose success is not "true" is handled as a
                                        // login problem: the server's exception text is shown and
                                        // LoginActivity opens.
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), error);
                                        Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                        holder.quxiuContentView.getContext().startActivity(personaData);
                                    }
                                } else {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                                }
                            } else {
                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
                            }
                        }
                    }).start();
                }
            }
        });


        //分享
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义分享的弹出框
                ShareUtil.share(holder.quxiuContentView.getContext(), dynamic);
            }
        });


        //收藏
        holder.collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // collectionid is set on the click thread before the worker starts; messages 2 and
                // 4 rely on it to find the row.
                collectionid = dynamic.getCommunityId();
                // A collected row is removed by its favourId; any other row gets a new favour.
                if (dynamic.getCollection()) {
                    LogUtil.e("取消收藏", "cancel------");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // favourId is the id that message 2 stored after an earlier collect,
                            // or whatever value the row already carried.
                            String favourId = dynamic.getFavourId();
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            String urlCollect = "http://api.clubservice.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId=" + favourId;
                            LogUtil.e("cancel收藏路径", urlCollect);
                            String resultCollect = okHttpUtil.SendResquestWithOkHttp(urlCollect);
                            if (!resultCollect.equals("网络异常")) {
                                if (!TextUtils.isEmpty(resultCollect)) {
                                    String ok;
                                    String error;
                                    // Same locked parse as the like request, but only the status
                                    // and error text are kept.
                                    synchronized (HotContentAdapter.this) {
                                        pareJson(resultCollect);
                                        ok = success;
                                        error = exception;
                                    }
                                    if ("true".equals(ok)) {
                                        Message msg = new Message();
                                        // Message 4 carries no row id; the handler uses
                                        // collectionid instead.
                                        msg.what = 4;
                                        myHandler.sendMessage(msg);
                                    } else {
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), error);
                                        Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                        holder.quxiuContentView.getContext().startActivity(personaData);
                                    }
                                } else {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                                }
                            } else {
                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
                            }
                        }
                    }).start();
                } else {
                    //收藏
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //程序入口为服务器网址+msg_handler(群组/圈子/投稿等的对象)+opt_type(操作类型)
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // The request names the row's communityId as objectId, objectTyp as
                            // objectTypeId and the publisher as portalUserId.
                            String urlCollect = "http://api.clubservice.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour"
                                    + "&" + "objectTypeId=" + objectTyp
                                    + "&objectId=" + dynamic.getCommunityId()
                                    + "&portalUserId=" + dynamic.getPublisherId();
                            LogUtil.d("收藏路径", urlCollect);
                            String resultCollect = okHttpUtil.SendResquestWithOkHttp(urlCollect);
                            LogUtil.e("收藏内容", resultCollect);
                            if (!resultCollect.equals("网络异常")) {
                                if (!TextUtils.isEmpty(resultCollect)) {
                                    Gson gson = new Gson();
                                    // This reply is parsed by Gson into MsgBean instead of through
                                    // pareJson, so it neither takes the lock nor touches the
                                    // shared parse fields.
                                    MsgBean msgBean = gson.fromJson(resultCollect, new TypeToken<MsgBean>() {
                                    }.getType());
                                    LogUtil.e("msgBean", msgBean.toString());
                                    if (msgBean.isSuccess()) {
                                        // collectionString is written before message 2 is sent, so
                                        // the handler finds the new favourId already in place.
                                        collectionString = msgBean.getObject().getCommonSnsFavour().getFavourId();
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), "收藏成功!");
                                        Message msg = new Message();
                                        msg.what = 2;
                                        myHandler.sendMessage(msg);
                                    } else {
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), msgBean.getException());
                                        Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                        holder.quxiuContentView.getContext().startActivity(personaData);
                                    }
                                } else {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                                }
                            } else {
                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
                            }
                        }
                    }).start();

                }
            }
        });


        //评论图标可评论
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the details screen with only communityId, whereas the whole-item click
                // also sends typeId.
                final Dynamic dynamic = mContentList.get(position);
                Intent detailIntent = new Intent();
                detailIntent.putExtra("communityId", dynamic.getCommunityId());
                detailIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                v.getContext().startActivity(detailIntent);
            }
        });


        holder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the publisher's own feed, keyed by PublisherId.
                final Dynamic dynamic = mContentList.get(position);
                Intent UserDetaillIntent = new Intent();
                UserDetaillIntent.putExtra("PublisherId", dynamic.getPublisherId());
                UserDetaillIntent.setClass(v.getContext(), PersonDynamicsActivity.class);
                v.getContext().startActivity(UserDetaillIntent);
            }
        });

        //关注按钮
        holder.attion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamic.isFocus();
                // Only login state 1 may follow or unfollow. Any other value shows a toast and
                // opens LoginActivity.
                if (login == 1) {
                    if (isFocus) {
                        //表示取消关注
                        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                            @Override
                            public void addTask() {
                                // Unfollowing first tells the server, then removes the roster
                                // entry. The row flips only after both steps succeed, or when the
                                // roster does not list the user.
                                String puid = dynamic.getPublisherId();
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                String urlFocus = "http://api.clubservice.example/send_message?msg_handler=CommonSnsFocusMsgHdr&opt_type=u_delete_focus&puId=" + puid;
                                LogUtil.d("取消关注路径", urlFocus);
                                String resultFocus = okHttpUtil.SendResquestWithOkHttp(urlFocus);
                                LogUtil.e("取消关注人结果", resultFocus);
                                if (!resultFocus.equals("网络异常")) {
                                    if (!TextUtils.isEmpty(resultFocus)) {
                                        Gson gson = new Gson();
                                        MsgBean msgBean = gson.fromJson(resultFocus, new TypeToken<MsgBean>() {
                                        }.getType());
                                        LogUtil.e("msgBean", msgBean.toString());
                                        if (msgBean.isSuccess()) {
                                            // toUser is set before the roster steps so that
                                            // message 5 can match rows by getOpenfireId.
                                            toUser = dynamic.getOpenfireId();
                                            //从本地获取数据
                                            personSharepreferences = holder.quxiuContentView.getContext().getSharedPreferences("userdata", 32768);
                                            // The logged-in user name comes from the userdata
                                            // preferences, or "" when it is absent.
                                            username = personSharepreferences.getString("username", "");

                                            // With no shared XMPP connection, the task ends with
                                            // unknown_error after the server has already accepted
                                            // the unfollow, so the row keeps its followed state.
                                            if (ExampleApplication.xmppConnection != null) {
                                                Roster roster = ExampleApplication.xmppConnection.getRoster();
                                                boolean isAtt = XmppUtil.isFriend(ExampleApplication.xmppConnection, username, toUser);
                                                if (isAtt) {
                                                    //从xmpp中取消关注
                                                    boolean isSuess = XmppUtil.removeUser(roster, toUser+"@" + ExampleApplication.xmppConnection.getServiceName());
                                                    if (isSuess) {
                                                        Message msg = new Message();
                                                        msg.what = 5;
                                                        myHandler.sendMessage(msg);
                                                    } else {
                                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), "取消失败");
                                                    }
                                                } else {
                                                    // When the user is not in the roster, the server
                                                    // change alone counts, and the row still switches to
                                                    // unfollowed.
                                                    Message msg = new Message();
                                                    msg.what = 5;
                                                    myHandler.sendMessage(msg);
                                                }
                                            } else {
                                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                                            }
                                        } else {
                                            ToastUtil.postShortToast(holder.quxiuContentView.getContext(), msgBean.getException());
                                        }
                                    } else {
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                                    }
                                } else {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
                                }
                            }
                        });

                    } else {

                        //表示关注
                        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                            @Override
                            public void addTask() {

                                //关注圈友
                                String puid = dynamic.getPublisherId();
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                // Same request shape as the unfollow call, with opt_type
                                // u_make_focus.
                                String urlFocus = "http://api.clubservice.example/send_message?msg_handler=CommonSnsFocusMsgHdr&opt_type=u_make_focus&puId=" + puid;
                                LogUtil.d("关注路径", urlFocus);
                                String resultFocus = okHttpUtil.SendResquestWithOkHttp(urlFocus);
                                LogUtil.e("关注人结果", resultFocus);
                                if (!resultFocus.equals("网络异常")) {
                                    if (!TextUtils.isEmpty(resultFocus)) {
                                        Gson gson = new Gson();
                                        MsgBean msgBean = gson.fromJson(resultFocus, new TypeToken<MsgBean>() {
                                        }.getType());
                                        LogUtil.e("msgBean", msgBean.toString());
                                        if (msgBean.isSuccess()) {
                                            // toUser is set first so that message 6 can match
                                            // every row by this publisher.
                                            toUser = dynamic.getOpenfireId();
                                            //从本地获取数据
                                            personSharepreferences = holder.quxiuContentView.getContext().getSharedPreferences("userdata", 32768);
                                            username = personSharepreferences.getString("username", "");
                                            if (ExampleApplication.xmppConnection != null) {
                                                Roster roster = ExampleApplication.xmppConnection.getRoster();
                                                boolean isAtt = XmppUtil.isFriend(ExampleApplication.xmppConnection, username, toUser);
                                                // Adds the publisher to the roster under their
                                                // display name in the group "我的好友". If the roster
                                                // already lists them, no message is sent and the
                                                // row's follow state stays as it was.
                                                if (!isAtt) {
                                                    String   friendName = dynamic.getName();

                                                    boolean    isSucess = XmppUtil.addUsers(roster, toUser+"@" + ExampleApplication.xmppConnection.getServiceName(), friendName, "我的好友");
                                                    if (isSucess) {
                                                        Message msg = new Message();
                                                        msg.what = 6;
                                                        myHandler.sendMessage(msg);
                                                    } else {
                                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), "关注失败");
                                                    }
                                                }
                                            } else {
                                                // A missing connection shows server_error on this
                                                // path, while the unfollow path shows unknown_error.
                                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
                                            }
                                        } else {
                                            ToastUtil.postShortToast(holder.quxiuContentView.getContext(), msgBean.getException());
                                        }
                                    } else {
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                                    }
                                } else {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
                                }
                            }
                        });

                    }
                } else {
                    // Toast.makeText is called directly because click listeners run on the UI
                    // thread.
                    Toast.makeText(holder.quxiuContentView.getContext(), "未登录，请登录", Toast.LENGTH_SHORT).show();
                    Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                    holder.quxiuContentView.getContext().startActivity(personaData);
                }
            }
        });

    }

    /**
     * Supplies image URLs to the two-picture grid. Resource id 0 is passed to the base class
     * because getView inflates its own cell layout.
     */
    class GridViewAdapter extends ArrayAdapter<String> {
        private DisplayImageOptions imageLodeOoptions;
        private Context mcontext;


        public GridViewAdapter(Context context, List<String> datas) {
            super(context, 0, datas);

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is reused when one is given. A new cell is inflated with no parent, so
            // its root layout params are not resolved against the grid.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.quxiu_gridview_item_layout, null);
            }
            final String url = getItem(position);
            ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
            // Loading into the same ImageView lets Picasso replace any earlier request made for a
            // recycled cell.
            Picasso.with(convertView.getContext()).load(url).error(R.mipmap.default_icon).into(imageview);
            return convertView;
        }
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding only reads fields.
     * findViewById gives null for any id missing from the inflated layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView userImg;   //用户头像
        private TextView content;   //动态内容
        private TextView UserName;  //用户名
        private TextView diftime;   //发表动态的时间
        ImageView share;         //分享图标
        ImageView videoIv;      //视频类型动态的封面图
        TextView comment_count; //标记评论数量
        ImageView comment;       //评论图标
        TextView collect_count; //收藏数量标记
        RelativeLayout videolayout;   //视频类型动态的布局
        ImageView onePicture;
        GridViewInScroll gridView;    //2张图片的gridview
        RecyclerView picList;   //多张图片picList
        RollPagerView rollPagerView;
        View quxiuContentView;  //动态的item布局
        private TextView attion;
        LinearLayout likeLayout;
        LinearLayout collectLayout;
        LinearLayout commentLayout;
        TextView shareCount;

        public ViewHolder(View itemView) {
            super(itemView);
            quxiuContentView = itemView;
            userImg = (CircleImageView) itemView.findViewById(R.id.user_head);
            gridView = (GridViewInScroll) itemView.findViewById(R.id.gridView);
            content = (TextView) itemView.findViewById(R.id.dynamics_content);
            UserName = (TextView) itemView.findViewById(R.id.user_name);
            diftime = (TextView) itemView.findViewById(R.id.time);
            share = (ImageView) itemView.findViewById(R.id.share);
            videoIv = (ImageView) itemView.findViewById(R.id.video_iv);
            comment_count = (TextView) itemView.findViewById(R.id.comment_count);
            comment = (ImageView) itemView.findViewById(R.id.comment);
            collect_count = (TextView) itemView.findViewById(R.id.collect_count);
            videolayout = (RelativeLayout) itemView.findViewById(R.id.video_layout);
            rollPagerView = (RollPagerView) itemView.findViewById(R.id.roll_view_pager);
            attion = (TextView) itemView.findViewById(R.id.attion);
            onePicture = (ImageView) itemView.findViewById(R.id.picture);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.like_layout);
            collectLayout = (LinearLayout) itemView.findViewById(R.id.collect_layout);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.comment_layout);
            picList = (RecyclerView) itemView.findViewById(R.id.pic_list);
            shareCount = (TextView)itemView.findViewById(R.id.share_count);

        }
    }

    /**
     * Resets the three shared fields to null first, so a failed parse leaves nulls instead of the
     * previous reply. success is read before exception; if exception is missing, getString throws,
     * leaving success set and exception null. Callers hold the adapter's monitor around this call
     * and their reads.
     */
    private void pareJson(String result) {
        object = null;
        success = null;
        exception = null;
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

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so any change to that list must be followed by a
        // notify call before it shows.
        return mContentList.size();
    }

    /**
     * Converts dp to pixels by display density, rounding to the nearest pixel: 10dp at density 1.5
     * gives 15 + 0.5, cast to 15, and 15dp at 1.5 gives 22.5 + 0.5 = 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
