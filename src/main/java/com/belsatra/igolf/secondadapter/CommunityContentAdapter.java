/*
 * Binds a list of Dynamic feed posts into RecyclerView rows, each showing the author, text,
 * counters, and a media area chosen by image count or by a video thumbnail. Like, favourite and
 * follow clicks send an HTTP GET through OkHttpUtil off the click thread. They parse the reply
 * with org.json or Gson, then post a Message to myHandler. The handler finds the matching Dynamic
 * in the shared list, changes its counts and flags, and calls notifyDataSetChanged so the next
 * bind redraws the rows. Follow and unfollow also add or remove the publisher in the Smack roster
 * of the application's shared XMPP connection. Several instance fields are written by every bind
 * and every background task, so each holds whatever the last writer stored.
 */
package com.belsatra.igolf.secondadapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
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
import com.belsatra.igolf.view.PicrureStyleView;
import com.jude.rollviewpager.RollPagerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter whose rows all come from one layout; the mutable Dynamic objects in mContentList are the
 * single source of state that binds read and handler messages update.
 */
public class CommunityContentAdapter extends RecyclerView.Adapter<CommunityContentAdapter.ViewHolder> {

    private static final String TAG = "CommunityContentAdapter";
    /**
     * The caller's list itself, not a copy, so items the caller adds or removes show up here, and
     * handler updates change the caller's objects.
     */
    private List<Dynamic> mContentList;
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder ignores the type, so every
     * position gets the same row layout.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FIRST = 2;
    private static final int TYPE_FOOTER = 1;
    /**
     * Reassigned on every bind to the like counter of the row being bound, so between binds it
     * refers to the last bound row only.
     */
    private TextView like_count;
    /**
     * Community id of the last post whose like button was clicked; handler case 3 matches rows
     * against this field instead of the message payload.
     */
    private String praiseid;
    private String collectionid;
    /**
     * Receives the favourId from the latest successful favourite reply.
     */
    private int collectionString;
    private String approveString;
    private WindowManager windowManager;
    /**
     * Like and favourite icons found by id on each bind; like like_count, they point at the most
     * recently bound row.
     */
    private ImageView praise;
    private ImageView collection;
    private String objectId;
    private String typeId;
    private String objectTypeId;
    private String approveId;
    /**
     * Sent as typeId in the like request and as objectTypeId in the favourite request.
     */
    private int objectTyp = 15;
    private String publisherId;
    private List<String> pics;
    /**
     * Login state copied from the hosting FragmentMain on each bind; the follow button only
     * proceeds when it equals 1.
     */
    private int login;
    private boolean isFriend;
    /**
     * Parsed reply and its "success" and "exception" strings, written by pareJson; callers copy
     * them to locals while holding the adapter's lock.
     */
    private JSONObject object = null;
    private String success, exception, total;
    private Dialog alertDialog;
    private SharedPreferences personSharepreferences;
    /**
     * Openfire id of the publisher from the latest follow or unfollow task; handler cases 5 and 6
     * update every row whose openfireId equals it.
     */
    private String toUser;
    private String username;


    /**
     * Keeps the list reference as given; the window manager is only stored.
     */
    public CommunityContentAdapter(WindowManager windowManager, List<Dynamic> mDatas) {
        this.windowManager = windowManager;
        mContentList = mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamics_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    /**
     * Rebuilds every part of the row, including listeners, because recycled holders still carry
     * the previous item's views and listeners.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // The row's context is the RecyclerView's context, so the RecyclerView must live in a
        // FragmentMain or this cast throws ClassCastException.
        login = ((FragmentMain) holder.quxiuContentView.getContext()).getLoginSta();
        // Final so the click listeners below capture this post; some listeners instead re-read the
        // list by position when clicked.
        final Dynamic dynamic = mContentList.get(position);
        Picasso.with(holder.quxiuContentView.getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(holder.userImg);
        objectId = dynamic.getObjectId();
        typeId = dynamic.getTypeId();

        objectTypeId = dynamic.getObjectTypeId();
        publisherId = dynamic.getPublisherId();
        // Snapshot used by the follow button when clicked; it stays current because every handler
        // update triggers a rebind.
        final boolean isFocus = dynamic.isFocus();
        if (isFocus) {
            holder.attion.setText(R.string.cancel_att);
        } else {
            holder.attion.setText(R.string.attention);
        }

        praise = (ImageView) holder.quxiuContentView.findViewById(R.id.like);
        collection = (ImageView) holder.quxiuContentView.findViewById(R.id.collect);
        // Hides the text view for null or empty content so empty posts take no space.
        if (!TextUtils.isEmpty(dynamic.getContent())) {

            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(dynamic.getContent());
        } else {
            holder.content.setVisibility(View.GONE);
        }

        holder.comment_count.setText(dynamic.getCountComment());
        holder.collect_count.setText(dynamic.getCountFavour());
        holder.shareCount.setText(dynamic.getCountShare());
        holder.UserName.setText(dynamic.getName());
        like_count = (TextView) holder.quxiuContentView.findViewById(R.id.like_count);
        like_count.setText(dynamic.getCountAppr());
        holder.diftime.setText(dynamic.getDiftime());


        String video_path = dynamic.getVideoPath();

        // Copies the server's approve flag into the praise flag, which the like click reads to
        // decide whether to send a request.
        final boolean isAppor = dynamic.getApprove();

        if (isAppor) {
            praise.setImageResource(R.mipmap.h_like_icon_content);
            dynamic.setPraise(true);

        } else {
            praise.setImageResource(R.mipmap.like_icon_content);
            dynamic.setPraise(false);
        }
        // Same mirroring for favourites: the collect click reads getCollection to choose between
        // creating and deleting.
        boolean isFavo = dynamic.getFavour();
        if (isFavo) {
            collection.setImageResource(R.mipmap.h_collect_icon_content);
            dynamic.setCollection(true);
        } else {
            collection.setImageResource(R.mipmap.collect_icon_navbar);
            dynamic.setCollection(false);

        }

//显示图片
        if (dynamic.getImageList() != null && dynamic.getImageList().size() > 0) {

            // Picks one media layout by image count: one image uses the single ImageView, two use
            // a two-column grid, and three or more use PicrureStyleView. For example, a post with
            // five images takes the last branch and hides the other four views.
            if (dynamic.getImageList().size() == 1) {
                holder.onePicture.setVisibility(View.VISIBLE);
                holder.videolayout.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                holder.picStyleLayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                holder.rollPagerView.setVisibility(View.GONE);
                String iconPath = dynamic.getImageList().get(0);
                Picasso.with(holder.quxiuContentView.getContext()).load(iconPath).error(R.mipmap.default_icon).into(holder.onePicture);


            } else if (dynamic.getImageList().size() == 2) {

                holder.onePicture.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                holder.picStyleLayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.VISIBLE);
                holder.rollPagerView.setVisibility(View.GONE);
                // Column count is set on each bind because the grid view may have been recycled
                // from another row.
                holder.gridView.setNumColumns(2);
                GridViewAdapter mAdapter = new GridViewAdapter(holder.quxiuContentView.getContext(), dynamic.getImageList());
                holder.gridView.setAdapter(mAdapter);

            } else {
                holder.onePicture.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                holder.picStyleLayout.setVisibility(View.VISIBLE);
                // Passes the whole image list to the custom view, which builds its own layout from
                // it.
                holder.picStyleLayout.getImageList(dynamic.getImageList());
                holder.rollPagerView.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);


                // picList also receives a vertical LinearLayoutManager and a MorePictureAdapter
                // here, even though it stays GONE in this branch.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.quxiuContentView.getContext(), LinearLayoutManager.VERTICAL, false);
                holder.picList.setLayoutManager(linearLayoutManager);
                MorePictureAdapter mAdapter = new MorePictureAdapter(holder.quxiuContentView.getContext(), dynamic.getImageList());
                holder.picList.setAdapter(mAdapter);


            }
        } else {
            // No images: the video area is shown only when a video path exists, and its thumbnail
            // is loaded from that same path.
            holder.onePicture.setVisibility(View.GONE);
            holder.picList.setVisibility(View.GONE);
            holder.picStyleLayout.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(video_path)) {
                // rollPagerView is set GONE in every branch of this method.
                holder.rollPagerView.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.VISIBLE);

                Picasso.with(holder.quxiuContentView.getContext()).load(video_path).error(R.mipmap.default_icon).into(holder.videoIv);


            } else {
                holder.rollPagerView.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
            }
        }

        // Listeners are re-set on each bind, replacing those from the item this holder showed
        // before, and they capture this bind's position.
        holder.onePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);
                Intent intent = new Intent(holder.quxiuContentView.getContext(), ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                // The cast requires getImageList to return an ArrayList instance; any other List
                // implementation throws ClassCastException here.
                ArrayList<String> pic = (ArrayList<String>) dynamic.getImageList();
                bundle.putStringArrayList("list", pic);
                intent.putExtras(bundle);
                // The start index is passed as a String; the single-image case always starts at
                // "0".
                intent.putExtra("currentPosition", "0");
                intent.putExtra("currentView", "onlyshow");
                v.getContext().startActivity(intent);
            }
        });
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                Dynamic dynamic = mContentList.get(position);
                Intent intent = new Intent(holder.quxiuContentView.getContext(), ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                ArrayList<String> pic = (ArrayList<String>) dynamic.getImageList();
                bundle.putStringArrayList("list", pic);
                intent.putExtras(bundle);
                // The tapped grid cell index becomes the start index, e.g. tapping the second of
                // two images sends "1".
                intent.putExtra("currentPosition", "" + posi);
                intent.putExtra("currentView", "onlyshow");
                view.getContext().startActivity(intent);


            }
        });


        holder.videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the post's source field, not the video path used for the thumbnail.
                String videoPath = dynamic.getSource();
                LogUtil.e("视频", videoPath);

            }
        });
//点击跳转到动态详情
        holder.quxiuContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);

                // Type "4" opens InformationActivity keyed by newsId; all other types open
                // DynamicsDetailsActivity keyed by communityId. A null typeId throws
                // NullPointerException here.
                if (dynamic.getTypeId().equals("4")){

                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getNewsId());
                    // Concatenating with "" stores the extra as a String, which the receiving
                    // activities are given for both keys.
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());


                    mIntent.setClass(v.getContext(), InformationActivity.class);
                    v.getContext().startActivity(mIntent);

                }else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", "" + dynamic.getCommunityId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    LogUtil.d("dddd", "" + dynamic.getCommunityId());
                    v.getContext().startActivity(mIntent);
                }




            }
        });
//点击跳转到动态详情

        holder.rollPagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);
                // Same routing as the whole-row click: type "4" goes to InformationActivity,
                // everything else to DynamicsDetailsActivity.
                if (dynamic.getTypeId().equals("4")){

                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getNewsId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());


                    mIntent.setClass(v.getContext(), InformationActivity.class);
                    v.getContext().startActivity(mIntent);

                }else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", "" + dynamic.getCommunityId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    v.getContext().startActivity(mIntent);
                }
            }
        });

//点赞
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored for handler case 3, which finds its row by this field.
                praiseid = dynamic.getCommunityId();
                boolean isPraie = dynamic.getPraise();
                // Only an unliked post sends a request; a click on a liked post does nothing,
                // since no unlike call is made here.
                if (isPraie == false) {
                    LogUtil.d("点赞路径", "dddd");
                    // The request runs on a new thread because Android rejects network calls on
                    // the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // Example: communityId "88" gives objectId=88&typeId=15 with an empty
                            // remark.
                            String url = "http://api.host.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve" +
                                    "&objectId=" + dynamic.getCommunityId() + "&typeId=" +
                                    objectTyp + "&remark=";
                            LogUtil.d("点赞路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("点赞内容", result);
                            // A reply equal to the helper's fixed failure string shows
                            // server_error; an empty reply falls through to unknown_error.
                            if (result.equals("网络异常")) {
                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
                            } else if (!TextUtils.isEmpty(result)) {
                                final JSONObject resultObject;
                                final String resultSuccess;
                                final String resultException;
                                // pareJson writes shared fields, so they are copied to locals
                                // under the same lock; another click's parse cannot swap them
                                // between the parse and the reads.
                                synchronized (CommunityContentAdapter.this) {
                                    pareJson(result);
                                    resultObject = object;
                                    resultSuccess = success;
                                    resultException = exception;
                                }

                                // "true".equals also covers a null success left by a failed parse.
                                // Any non-true reply shows the exception text and opens
                                // LoginActivity.
                                if ("true".equals(resultSuccess)) {
                                    String approveId = null;
                                    try {
                                        // The "object" member is read as a string and parsed again
                                        // to reach approveId; if that fails, approveId stays null
                                        // and is still sent.
                                        JSONObject pobject = new JSONObject(resultObject.getString("object"));
                                        approveId = pobject.getString("approveId");
                                        LogUtil.e("点赞路径", approveId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Packs the post id and the new approveId into a String array,
                                    // the payload handler case 1 expects.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = new String[]{dynamic.getCommunityId(), approveId};
                                    myHandler.sendMessage(msg);
                                } else {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), resultException);
                                    Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                    holder.quxiuContentView.getContext().startActivity(personaData);
                                }
                            } else {
                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                            }
                        }

                    }).start();

                }
            }
        });
//点击分享
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is delegated entirely to ShareUtil with the captured post.
                ShareUtil.share(holder.quxiuContentView.getContext(), dynamic);
            }
        });
//点击收藏

        holder.collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionid = dynamic.getCommunityId();
                boolean isCollec = dynamic.getCollection();
                // An already favourited post is removed by its favourId; otherwise a new favourite
                // is created for it.
                if (isCollec) {
                    LogUtil.e("取消收藏", "cancel------");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String favourId = dynamic.getFavourId();
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // Deletion needs only the favourId stored by an earlier handler case 2
                            // or by the server data.
                            String url = "http://api.host.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour" +
                                    "&favourId=" + favourId;
                            LogUtil.e("cancel收藏路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            if (result.equals("网络异常")) {
                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
                            }else if (!TextUtils.isEmpty(result)) {
                                String resultSuccess;
                                String resultException;
                                synchronized (CommunityContentAdapter.this) {
                                    pareJson(result);
                                    resultSuccess = success;
                                    resultException = exception;
                                }
                                // On success, handler case 4 decrements the count and clears the
                                // flags of the post with this community id.
                                if ("true".equals(resultSuccess)) {
                                    Message msg = new Message();
                                    msg.what = 4;
                                    msg.obj = dynamic.getCommunityId();
                                    myHandler.sendMessage(msg);
                                } else {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), resultException);
                                    Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                    holder.quxiuContentView.getContext().startActivity(personaData);
                                }
                            } else {
                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);

                            }
                        }
                    }).start();

                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // Creation sends objectTypeId 15, the post's community id and the
                            // publisher id.
                            String url = "http://api.host.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour" +
                                    "&objectTypeId=" + objectTyp + "&objectId=" + dynamic.getCommunityId() + "&portalUserId=" + dynamic.getPublisherId();
                            LogUtil.d("收藏路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("收藏内容", result);
                            if (result.equals("网络异常")) {
                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
                            }else if (!TextUtils.isEmpty(result)) {

                                // This reply is mapped with Gson into MsgBean locals, so it does
                                // not touch the shared parse fields or need the lock.
                                Gson gson = new Gson();
                                MsgBean msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
                                }.getType());
                                LogUtil.e("msgBean", msgBean.toString());
                                if (msgBean.isSuccess()) {
                                    // The favour id comes back as an int; it also travels in
                                    // msg.arg1 and becomes a String in case 2, e.g. 302 becomes
                                    // "302" for a later delete URL.
                                    collectionString = msgBean.getObject().getCommonSnsFavour().getFavourId();

                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), "收藏成功!");
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = dynamic.getCommunityId();
                                    msg.arg1 = msgBean.getObject().getCommonSnsFavour().getFavourId();
                                    myHandler.sendMessage(msg);


                                } else {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), msgBean.getException());
                                    Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                    holder.quxiuContentView.getContext().startActivity(personaData);

                                }

                            } else {
                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                            }

                        }
                    }).start();

                }

            }
        });

        // Opens details with the community id only; unlike the whole-row click, no typeId extra is
        // sent and type "4" is not routed differently.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);
                Intent detailIntent = new Intent();
                detailIntent.putExtra("communityId", dynamic.getCommunityId());
                detailIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                v.getContext().startActivity(detailIntent);
            }
        });
//点击用户头像

        holder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);

                // Opens the publisher's own feed, keyed by PublisherId.
                Intent UserDetaillIntent = new Intent();
                UserDetaillIntent.putExtra("PublisherId", dynamic.getPublisherId());
                UserDetaillIntent.setClass(v.getContext(), PersonDynamicsActivity.class);
                v.getContext().startActivity(UserDetaillIntent);
            }
        });

//关注人点击
        holder.attion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamic.isFocus();
                // Login state is the value read at the last bind; anything other than 1 shows a
                // toast and opens LoginActivity.
                if (login == 1) {


                    // Uses the bind-time isFocus snapshot: true sends an unfollow, false sends a
                    // follow.
                    if (isFocus) {
                        // The task is handed to FixedThreadExecutorUtil; the HTTP call and XMPP
                        // roster work happen inside addTask.
                        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {

                            @Override
                            public void addTask() {
                                String puid = dynamic.getPublisherId();
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                String url = "http://api.host.example/send_message?msg_handler=CommonSnsFocusMsgHdr&opt_type=u_delete_focus" +
                                        "&puId=" + puid;
                                LogUtil.d("取消关注路径", url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);
                                LogUtil.e("取消关注人结果", result);

                                if (result.equals("网络异常")) {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);

                                } else if (!TextUtils.isEmpty(result)) {
                                    Gson gson = new Gson();
                                    MsgBean msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
                                    }.getType());
                                    LogUtil.e("msgBean", msgBean.toString());
                                    if (msgBean.isSuccess()) {

                                        // Stored in a shared field so handler case 5 can find
                                        // every row by this openfire id.
                                        toUser = dynamic.getOpenfireId();
                                        personSharepreferences = holder.quxiuContentView.getContext().getSharedPreferences("userdata", Context.MODE_APPEND);
                                        username = personSharepreferences.getString("username", "");
                                        if (ExampleApplication.xmppConnection != null) {
                                            Roster roster = ExampleApplication.xmppConnection.getRoster();
                                            // Checks the roster link between the logged-in
                                            // username from preferences and the publisher before
                                            // changing it.
                                            boolean isAtt = XmppUtil.isFriend(ExampleApplication.xmppConnection, username, toUser);
                                            // The friend JID is toUser plus "@" plus the
                                            // connection's service name, e.g. "u42" on service
                                            // "host" becomes "u42@host". A removal failure shows a
                                            // toast and leaves the row unchanged.
                                            if (isAtt) {
                                                //删除好友
                                                boolean isSuess = XmppUtil.removeUser(roster, toUser + "@" + ExampleApplication.xmppConnection.getServiceName());  //好友JID
                                                if (isSuess) {
                                                    Message msg = new Message();
                                                    msg.what = 5;
                                                    myHandler.sendMessage(msg);
                                                } else {
                                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), "取消失败");
                                                }

                                            } else {
                                                // If the publisher is not in the roster, the UI is
                                                // still switched to unfollowed.
                                                Message msg = new Message();
                                                msg.what = 5;
                                                myHandler.sendMessage(msg);
                                            }
                                        } else {
                                            // With no XMPP connection the HTTP unfollow has
                                            // already succeeded, but only a toast is shown and the
                                            // row keeps its follow state.
                                            ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);


                                        }

                                    } else {
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), msgBean.getException());
                                    }

                                } else {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);

                                }
                            }
                        });

                    } else {

                        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                            @Override
                            public void addTask() {
                                String puid = dynamic.getPublisherId();
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                String url = "http://api.host.example/send_message?msg_handler=CommonSnsFocusMsgHdr&opt_type=u_make_focus" +
                                        "&puId=" + puid;
                                LogUtil.d("关注路径", url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);
                                LogUtil.e("关注人结果", result);

                                if (result.equals("网络异常")) {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);

                                } else   if (!TextUtils.isEmpty(result)) {
                                    Gson gson = new Gson();
                                    MsgBean msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
                                    }.getType());
                                    LogUtil.e("msgBean", msgBean.toString());
                                    if (msgBean.isSuccess()) {
                                        toUser = dynamic.getOpenfireId();
                                        personSharepreferences = holder.quxiuContentView.getContext().getSharedPreferences("userdata", Context.MODE_APPEND);
                                        username = personSharepreferences.getString("username", "");
                                        if (ExampleApplication.xmppConnection != null) {
                                            Roster roster = ExampleApplication.xmppConnection.getRoster();
                                            boolean isAtt = XmppUtil.isFriend(ExampleApplication.xmppConnection, username, toUser);
                                            // A roster entry is added only when none exists; if
                                            // the publisher is already a friend, no message is
                                            // sent, so the row's focus flag stays false.
                                            if (!isAtt) {


                                                //添加好友申请
                                                String friendName = dynamic.getName();
                                                // Adds the publisher under the post's display name
                                                // into a fixed roster group.
                                                boolean isSucess = XmppUtil.addUsers(roster, toUser + "@" + ExampleApplication.xmppConnection.getServiceName(), friendName, "我的好友");
                                                if (isSucess) {
                                                    Message msg = new Message();
                                                    msg.what = 6;
                                                    myHandler.sendMessage(msg);
                                                } else {
                                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), "关注失败");
                                                }


                                            }
                                        } else {
                                            // This branch reports server_error for a missing XMPP
                                            // connection, while the unfollow path uses
                                            // unknown_error.
                                            ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
                                        }

                                    } else {
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), msgBean.getException());
                                    }

                                } else {

                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                                }
                            }
                        });
                    }
                } else {
                    Toast.makeText(holder.quxiuContentView.getContext(), "未登录，请登录", Toast.LENGTH_SHORT).show();
                    Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                    holder.quxiuContentView.getContext().startActivity(personaData);
                }

            }
        });

    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * adapter. Codes: 1 liked, 2 favourited, 3 unliked, 4 unfavourited, 5 unfollowed, 6 followed.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The inner break stops at the first post with a matching id, and the outer
                    // break leaves the switch.
                    for (Dynamic dyn : mContentList) {

                        if (dyn.getCommunityId().equals(((String[]) msg.obj)[0])) {

                            LogUtil.d("QU", "start-----");
                            // Counts are stored as strings; a non-numeric count throws
                            // NumberFormatException here. Example: "7" becomes "8".
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU", "integer-----" + integer);
                            integer++;
                            LogUtil.e("QU", "integer-----" + integer);
                            dyn.setCountAppr("" + integer);
                            dyn.setApprove(true);

                            dyn.setPraise(true);
                            dyn.setApproveId(((String[]) msg.obj)[1]);
                            notifyDataSetChanged();
                            break;
                        }

                    }
                    break;
                case 2:
                    for (Dynamic dyn : mContentList) {
                        // msg.obj holds the community id String, so String.equals compares it
                        // directly.
                        if (dyn.getCommunityId().equals(msg.obj)) {
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer++;
                            dyn.setCountFavour("" + integer);
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            // arg1 carries the int favour id, stored as a String for the delete
                            // request.
                            dyn.setFavourId(String.valueOf(msg.arg1));
                            notifyDataSetChanged();
                            break;
                        }
                    }
                    break;

                case 3:
                    for (Dynamic dyn : mContentList) {

                        // Matches the praiseid field rather than msg.obj, so it uses whichever
                        // post was liked last.
                        if (dyn.getCommunityId().equals(praiseid)) {
                            LogUtil.e("QU", "start-----");
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU", "integer-----" + integer);
                            integer--;
                            LogUtil.e("QU", "integer-----" + integer);

                            dyn.setCountAppr("" + integer);
                            dyn.setApprove(false);
                            dyn.setPraise(false);

                            notifyDataSetChanged();
                            break;
                        }


                    }
                    break;

                case 4:
                    for (Dynamic dyn : mContentList) {
                        if (dyn.getCommunityId().equals(msg.obj)) {
                            // Example: a favourite count of "3" becomes "2", and both favourite
                            // flags are cleared.
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer--;
                            dyn.setCountFavour("" + integer);
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                //focus false

                case 5:
                    // No break here: every post whose openfireId equals toUser is updated, so all
                    // posts by one author change follow state together.
                    for (Dynamic dyn : mContentList) {
                        if (dyn.getOpenfireId().equals(toUser)) {
                            dyn.setFocus(false);
                            notifyDataSetChanged();

                        }
                    }
                    break;
                case 6:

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
     * Synchronized on the adapter, the same monitor the callers hold; Java locks are reentrant, so
     * the nested call does not block. success and exception are reset first, so a non-JSON reply
     * leaves both null. If "exception" is missing, getString throws after success is set, so
     * success keeps its value and exception stays null.
     */
    private synchronized void pareJson(String result) {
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
        // Every list element is one row; no extra footer row is added.
        return mContentList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Only the last position reports TYPE_FOOTER, e.g. index 9 of ten items.
        // onCreateViewHolder ignores the type, so that row is built like the others.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }

    }

    /**
     * Adds nothing to ViewHolder.
     */
    class FooterViewHolder extends ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Finds all child views once when the holder is created, so binds reuse these references
     * instead of searching again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {


        GridViewInScroll gridView;
        private TextView content;
        private TextView UserName;
        private TextView diftime;
        ImageView share;
        CircleImageView userImg;
        ImageView videoIv;
        TextView comment_count;
        ImageView comment;
        TextView collect_count;
        RelativeLayout videolayout;
        RollPagerView rollPagerView;
        private TextView attion;
        View quxiuContentView;
        ImageView onePicture;
        LinearLayout likeLayout;
        LinearLayout collectLayout;
        LinearLayout commentLayout;
        RecyclerView picList;
        TextView shareCount;
        PicrureStyleView picStyleLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The root row view, also used for its Context and for the whole-row click.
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
            shareCount = (TextView) itemView.findViewById(R.id.share_count);
            picStyleLayout = (PicrureStyleView) itemView.findViewById(R.id.pic_style);
        }
    }

    /**
     * ArrayAdapter over image URLs for the two-image grid; each cell shows one URL through
     * Picasso.
     */
    class GridViewAdapter extends ArrayAdapter<String> {

        private Context mcontext;
        private DisplayImageOptions imageLodeOoptions;

        public GridViewAdapter(Context context, List<String> datas) {
            // Resource id 0 is passed because getView inflates its own cell layout and never uses
            // the default text view.
            super(context, 0, datas);


        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled cell when one is offered and inflates a new one only when
            // convertView is null.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.quxiu_gridview_item_layout, null);
            }
            String url = getItem(position);

            ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
            // A failed load shows the default icon instead of leaving the cell empty.
            Picasso.with(convertView.getContext()).load(url).error(R.mipmap.default_icon).into(imageview);

            return convertView;
        }


    }

    /**
     * Converts density-independent pixels to pixels, adding 0.5 before the int cast so positive
     * results round to nearest. Example: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
