/*
 * Binds one feed item (a Dynamic) into a list row and wires every control in that row. setData
 * fills in the avatar, text, counts and like/favourite icons, then shows exactly one media layout:
 * a single image, a two-column grid, a multi-picture layout, a video thumbnail or nothing. The
 * like and favourite clicks start background threads that send an HTTP GET. They read the reply,
 * either through pareJson into the shared fields success, exception and object, or through Gson,
 * and then post a numeric code to myHandler. The handler finds the matching item in the owner
 * adapter's list by community id, adjusts its counts and flags, and asks the adapter to redraw.
 * The fields praiseid, collectionid, approveString and collectionString carry values from a click
 * to the handler, so they are shared between the main thread and the worker threads of one holder.
 */
package com.belsatra.igolf.relecy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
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
import com.belsatra.igolf.secondactivity.DynamicsDetailsActivity;
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.secondactivity.PersonDynamicsActivity;
import com.belsatra.igolf.secondadapter.MorePictureAdapter;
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
 * RecyclerView reuses a holder for many items, so every view state and listener is reset on each
 * setData call rather than set once in the constructor.
 */
public class AttentionViewHolder extends BaseViewHolder<Dynamic> {

    private CircleImageView userImg;
    private GridViewInScroll gridView;
    private TextView content = null, UserName, attion, diftime, comment_count, collect_count, like_count, shareCount;
    private ImageView share, videoIv, comment, onePicture, like, collection;
    private RollPagerView rollPagerView;
    private View quxiuContentView;
    private PicrureStyleView picStyleLayout;
    private RecyclerView picList;
    private LinearLayout shareLayout, likeLayout, collectLayout, commentLayout;
    private RelativeLayout videolayout;
    /**
     * praiseid and collectionid record which community id a click acted on, so the handler can
     * find that item later. approveString is written by the like thread. success and exception are
     * overwritten by every pareJson call.
     */
    private String approveString, collectionid, praiseid, success, exception, total, objectId, typeId, objectTypeId, publisherId;
    /**
     * Favour id taken from the Gson reply of a make-favourite request; case 2 of the handler
     * stores it on the item as a string.
     */
    private int collectionString;
    /**
     * Sent as typeId in the like request and as objectTypeId in the make-favourite request, for
     * example objectTypeId=15.
     */
    private int objectTyp = 15;
    private String approveId;
    private WindowManager windowManager;
    private Dialog alertDialog;
    /**
     * Refreshed from the hosting FragmentMain on each bind; the favourite click checks
     * ExampleApplication.isLogin instead.
     */
    private int login;
    private static final String TAG = "AttentionAdapter";
    /**
     * The adapter's own item list, filled on each bind. The handler mutates the items in it
     * directly before calling notifyDataSetChanged.
     */
    private List<Dynamic> mContentList;
    private RecyclerArrayAdapter<Dynamic> recyclerArrayAdapter;
    /**
     * Last reply parsed by pareJson; the like thread reads its "object" entry after parsing, while
     * still holding the holder's lock.
     */
    private JSONObject object = null;

    /**
     * Inflates dynamics_list_item and looks up each child view once with $, keeping the references
     * for every later bind.
     */
    public AttentionViewHolder(ViewGroup parent, WindowManager windowManager, List<Dynamic> nearBallDataList) {
        super(parent, R.layout.dynamics_list_item);
        // The whole row; its click listener opens the item's detail screen.
        quxiuContentView = itemView;
        this.windowManager = windowManager;
        userImg = $(R.id.user_head);
        gridView = $(R.id.gridView);
        content = $(R.id.dynamics_content);
        UserName = $(R.id.user_name);
        diftime = $(R.id.time);
        share = $(R.id.share);
        videoIv = $(R.id.video_iv);
        comment_count = $(R.id.comment_count);
        comment = $(R.id.comment);
        collect_count = $(R.id.collect_count);
        videolayout = $(R.id.video_layout);
        rollPagerView = $(R.id.roll_view_pager);
        attion = $(R.id.attion);
        onePicture = $(R.id.picture);
        picList = $(R.id.pic_list);
        shareCount = $(R.id.share_count);
        like_count = $(R.id.like_count);
        like = $(R.id.like);
        collection = $(R.id.collect);
        picStyleLayout = $(R.id.pic_style);
        shareLayout = $(R.id.share_layout);
        likeLayout = $(R.id.like_layout);
        collectLayout = $(R.id.collect_layout);
        commentLayout = $(R.id.comment_layout);
    }

    @Override
    public void setData(final Dynamic dynamic) {
        super.setData(dynamic);
        // Requires the owner adapter to be a RecyclerArrayAdapter of Dynamic; the cast fails at
        // runtime for any other adapter.
        recyclerArrayAdapter = (RecyclerArrayAdapter<Dynamic>) getOwnerAdapter();
        mContentList = recyclerArrayAdapter.getAllData();
        // Requires the hosting context to be FragmentMain, otherwise this cast throws on every
        // bind.
        login = ((FragmentMain) getContext()).getLoginSta();
        //用户头像
        Picasso.with(getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(userImg);
        //对象ID，类型ID
        objectId = dynamic.getObjectId();
        typeId = dynamic.getTypeId();

        //设置所有点击的ID，用户ID
        objectTypeId = dynamic.getObjectTypeId();
        publisherId = dynamic.getPublisherId();

        //隐藏关注按钮
        attion.setVisibility(View.GONE);

        dynamic.isFocus();
        //设置动态内容
        if (!TextUtils.isEmpty(dynamic.getContent())) {
            content.setVisibility(View.VISIBLE);
            content.setText(dynamic.getContent());
        } else {
            content.setVisibility(View.GONE);

        }

        UserName.setText(dynamic.getName());

        //点赞数
        like_count.setText(dynamic.getCountAppr());

        //评论数
        comment_count.setText(dynamic.getCountComment());

        //收藏数
        collect_count.setText(dynamic.getCountFavour());

        //转发数
        shareCount.setText(dynamic.getCountShare());

        //时间
        diftime.setText(dynamic.getDiftime());

        //视频Path
        final String video_path = dynamic.getVideoPath();
        //判断是否点赞
        boolean isAppor = dynamic.getApprove();
        // The praise flag mirrors the server's approve state. The like click reads it to decide
        // whether to send a request, so it must be reset here for each reused holder.
        if (isAppor) {
            like.setImageResource(R.mipmap.h_like_icon_content);
            dynamic.setPraise(true);
        } else {

            like.setImageResource(R.mipmap.like_icon_content);
            dynamic.setPraise(false);
        }

        //判断是否收藏
        boolean isFavo = dynamic.getFavour();
        // The collection flag likewise decides whether a favourite click deletes or creates a
        // favourite.
        if (isFavo) {
            collection.setImageResource(R.mipmap.h_collect_icon_content);
            dynamic.setCollection(true);
        } else {
            collection.setImageResource(R.mipmap.collect_icon_navbar);
            dynamic.setCollection(false);
        }


        //如果有图片
        if (dynamic.getImageList() != null && dynamic.getImageList().size() > 0) {
            //当图片只有1张，加载一个图片控件
            if (dynamic.getImageList().size() == 1) {
                // Each media branch sets all six media views explicitly. A reused holder would
                // otherwise keep showing the previous item's layout.
                onePicture.setVisibility(View.VISIBLE);
                videolayout.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                rollPagerView.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                picStyleLayout.setVisibility(View.GONE);
                // With exactly one image, the first list entry is loaded into the single
                // ImageView, with default_icon shown on a load error.
                String iconPath = dynamic.getImageList().get(0);
                Picasso.with(getContext()).load(iconPath).error(R.mipmap.default_icon).into(onePicture);
            } else if (dynamic.getImageList().size() == 2) {
                //当图片只有2张动态加载一个gridview，两列
                onePicture.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                rollPagerView.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                picStyleLayout.setVisibility(View.GONE);
                // Exactly two images get a two-column grid whose adapter is built from the same
                // image list.
                gridView.setNumColumns(2);
                GridViewAdapter mAdapter = new GridViewAdapter(getContext(), dynamic.getImageList());
                gridView.setAdapter(mAdapter);
            } else {
                //多张图片
                onePicture.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                rollPagerView.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                // Three or more images go to picStyleLayout. picList is also given a vertical
                // layout manager and a MorePictureAdapter, but it stays hidden in this branch.
                picStyleLayout.setVisibility(View.VISIBLE);
                picStyleLayout.getImageList(dynamic.getImageList());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                picList.setLayoutManager(linearLayoutManager);
                MorePictureAdapter mAdapter = new MorePictureAdapter(getContext(), dynamic.getImageList());
                picList.setAdapter(mAdapter);
            }
        } else {
            // With a null or empty image list, a non-empty video path is loaded as the thumbnail
            // image into videoIv; the roll pager is hidden in both sub-cases.
            onePicture.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            picList.setVisibility(View.GONE);
            picStyleLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(video_path)) {
                rollPagerView.setVisibility(View.GONE);
                videolayout.setVisibility(View.VISIBLE);
                Picasso.with(getContext()).load(video_path).error(R.mipmap.default_icon).into(videoIv);
            } else {
                rollPagerView.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
            }
        }


        //图片点击事件
        onePicture.setOnClickListener(new View.OnClickListener() {
            // Listeners are replaced on every bind and capture the current dynamic, so a click
            // always acts on the item bound at that moment.
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), ShowPictureActivity.class);

                Bundle bundle = new Bundle();
                // The cast needs getImageList to return an ArrayList; any other List type throws
                // ClassCastException here.
                bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                intent.putExtras(bundle);
                //当前点击图片的位置
                intent.putExtra("currentPosition", "" + 0);
                //点击的是图片详情还是热门中的图片，images：图片详情，只显示图片
                intent.putExtra("currentView", "onlyshow");
                v.getContext().startActivity(intent);
            }

        });

        //gridView点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int posi, long id) {
                // Opens the same viewer as the single image, starting at the tapped cell; tapping
                // the second of two cells passes "1".
                Intent intent = new Intent(getContext(), ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                intent.putExtras(bundle);
                //当前点击图片的位置
                intent.putExtra("currentPosition", "" + posi);
                //点击的是图片详情还是热门中的图片，images：图片详情，只显示图片
                intent.putExtra("currentView", "onlyshow");
                view.getContext().startActivity(intent);
            }
        });

        //视频区域点击事件
        videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logs the item's source; no player is started from this click.
                String videoPath = dynamic.getSource();
                LogUtil.e("视频", videoPath);
            }
        });
        //整条内容区域的点击事件
        quxiuContentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type "4" opens InformationActivity keyed by the news id. Every other type opens
                // DynamicsDetailsActivity keyed by the community id. A null type id throws here.
                if (dynamic.getTypeId().equals("4")) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getNewsId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(),
                            InformationActivity.class);
                    v.getContext().startActivity(mIntent);

                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", "" + dynamic.getCommunityId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(),
                            DynamicsDetailsActivity.class);
                    LogUtil.d("dddd", "" + dynamic.getCommunityId());
                    v.getContext().startActivity(mIntent);
                }
            }
        });

        //滚轮点击事件
        rollPagerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same routing by type id as the whole-row click.
                if (dynamic.getTypeId().equals("4")) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getNewsId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(),
                            InformationActivity.class);
                    v.getContext().startActivity(mIntent);

                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", "" + dynamic.getCommunityId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(),
                            DynamicsDetailsActivity.class);
                    v.getContext().startActivity(mIntent);
                }
            }
        });

        //点赞，如果没有点过则发出请求
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored so the handler can find this item by community id after the request
                // returns.
                praiseid = dynamic.getCommunityId();
                //先判断这个用户点没点过赞
                boolean isPraise = dynamic.getPraise();
                // The flag is set before the request, so repeated taps are ignored while one is in
                // flight; praiseFailed clears it again. An already praised item does nothing on
                // tap.
                if (!isPraise) {
                    dynamic.setPraise(true);
                    LogUtil.d("点赞路径", "dddd");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // GET request carrying the community id as objectId and objectTyp (15)
                            // as typeId.
                            String url = "http://service.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId=" + dynamic.getCommunityId() + "&typeId=" + objectTyp + "&remark=";
                            LogUtil.d("点赞路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);

                            LogUtil.e("点赞内容", result);
                            // Two fixed failure strings are checked first. A network marker and
                            // the server_enable text both report server_error and reset the praise
                            // flag.
                            if (result.equals("网络异常")) {
                                praiseFailed(dynamic, getContext().getString(R.string.server_error));
                            } else if (result.equals(getContext().getString(R.string.server_enable))) {
                                praiseFailed(dynamic, getContext().getString(R.string.server_error));
                            } else if (!TextUtils.isEmpty(result)) {
                                // pareJson writes the shared fields success, exception and object.
                                // Both this thread and the cancel-favourite thread lock the
                                // holder, so one reply is fully checked before another overwrites
                                // them.
                                synchronized (AttentionViewHolder.this) {
                                    pareJson(result);
                                    // success stays null when the reply is not JSON or has no
                                    // "success" key.
                                    if (success == null) {
                                        praiseFailed(dynamic, getContext().getString(R.string.unknown_error));
                                    } else if (success.equals("true")) {
                                        try {
                                            // The "object" entry is itself a JSON string whose
                                            // approveId is saved for the handler. If either key is
                                            // missing, the praise is rolled back and the thread
                                            // returns before message 1 is sent.
                                            JSONObject pobject = new JSONObject(object.getString("object"));
                                            approveString = pobject.getString("approveId");
                                            LogUtil.e("点赞路径", approveString);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            praiseFailed(dynamic, getContext().getString(R.string.unknown_error));
                                            return;
                                        }
                                        // Message 1 makes the handler add one to the like count
                                        // and store approveString on the item.
                                        Message msg = new Message();
                                        msg.what = 1;
                                        myHandler.sendMessage(msg);
                                    } else {
                                        // A reply whose success is anything other than "true"
                                        // shows the server's exception text, resets the praise
                                        // flag and opens LoginActivity.
                                        praiseFailed(dynamic, exception);
                                        Intent personaData = new Intent(getContext(), LoginActivity.class);
                                        getContext().startActivity(personaData);
                                    }
                                }
                            } else {
                                praiseFailed(dynamic, getContext().getString(R.string.unknown_error));
                            }
                        }
                    }).start();
                }
            }
        });

        //转发
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is delegated entirely to ShareUtil with the whole item.
                ShareUtil.share(getContext(), dynamic);
            }
        });
        //收藏
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the handler locate this item after either favourite request.
                collectionid = dynamic.getCommunityId();
                if (ExampleApplication.isLogin) {
                    boolean collection = dynamic.getCollection();
                    // An item already marked as collected sends a delete request; otherwise a make
                    // request is sent.
                    if (collection) {
                        //取消收藏
                        LogUtil.e("取消收藏", "cancel------");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The delete request uses the favour id stored on the item, which
                                // case 2 sets after a successful make.
                                String favourId = dynamic.getFavourId();
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                String url = "http://service.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId=" + favourId;
                                LogUtil.e("cancel收藏路径", url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);
                                // Every failure path shows a toast and posts message 7, which only
                                // re-enables the favourite layout.
                                if (result.equals("网络异常")) {
                                    ToastUtil.postShortToast(getContext(), R.string.server_error);
                                    Message msg = new Message();
                                    msg.what = 7;
                                    myHandler.sendMessage(msg);
                                } else if (result.equals(getContext().getString(R.string.server_enable))) {
                                    ToastUtil.postShortToast(getContext(), R.string.server_error);
                                    Message msg = new Message();
                                    msg.what = 7;
                                    myHandler.sendMessage(msg);
                                } else if (!TextUtils.isEmpty(result)) {
                                    synchronized (AttentionViewHolder.this) {
                                        pareJson(result);
                                        if (success == null) {
                                            ToastUtil.postShortToast(getContext(), R.string.unknown_error);
                                            myHandler.sendEmptyMessage(7);
                                        } else if (success.equals("true")) {
                                            Message msg = new Message();
                                            msg.what = 4;
                                            myHandler.sendMessage(msg);
                                        } else {
                                            ToastUtil.postShortToast(getContext(), exception);
                                            Message msg = new Message();
                                            msg.what = 7;
                                            myHandler.sendMessage(msg);
                                        }
                                    }
                                } else {
                                    ToastUtil.postShortToast(getContext(), R.string.unknown_error);
                                    Message msg = new Message();
                                    msg.what = 7;
                                    myHandler.sendMessage(msg);
                                }
                            }
                        }).start();

                    } else {
                        //收藏
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                // publisherId is read from the holder field, which holds the
                                // publisher of the item most recently bound to this holder.
                                String url = "http://service.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour&objectTypeId="
                                        + objectTyp + "&objectId=" + dynamic.getCommunityId() + "&portalUserId=" + publisherId;
                                LogUtil.d("收藏路径", url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);

                                LogUtil.e("收藏内容", result);
                                if (result.equals("网络异常")) {
                                    ToastUtil.postShortToast(getContext(), R.string.server_error);
                                    Message msg = new Message();
                                    msg.what = 7;
                                    myHandler.sendMessage(msg);
                                } else if (result.equals(getContext().getString(R.string.server_enable))) {
                                    ToastUtil.postShortToast(getContext(), R.string.server_error);
                                    Message msg = new Message();
                                    msg.what = 7;
                                    myHandler.sendMessage(msg);
                                } else if (!TextUtils.isEmpty(result)) {
                                    Gson gson = new Gson();
                                    // This path parses the reply with Gson into a local MsgBean,
                                    // so it neither takes the lock nor touches the shared pareJson
                                    // fields.
                                    MsgBean msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
                                    }.getType());
                                    LogUtil.e("msgBean", msgBean.toString());
                                    if (msgBean.isSuccess()) {
                                        // The new favour id is kept in the holder field, and
                                        // message 2 makes the handler increment the count and
                                        // store that id.
                                        collectionString = msgBean.getObject().getCommonSnsFavour().getFavourId();
                                        Message msg = new Message();
                                        msg.what = 2;
                                        myHandler.sendMessage(msg);
                                    } else {
                                        ToastUtil.postShortToast(getContext(), msgBean.getException());
                                        Message msg = new Message();
                                        msg.what = 7;
                                        myHandler.sendMessage(msg);
                                    }


                                } else {
                                    ToastUtil.postShortToast(getContext(), R.string.unknown_error);
                                    Message msg = new Message();
                                    msg.what = 7;
                                    myHandler.sendMessage(msg);
                                }
                            }
                        }).start();
                    }
                } else {
                    // When the app-wide login flag is false, nothing is sent: a toast is shown,
                    // message 7 re-enables the layout and the login screen opens.
                    Toast.makeText(getContext(), "未登录，请登录", Toast.LENGTH_SHORT).show();

                    Message msg = new Message();
                    msg.what = 7;
                    myHandler.sendMessage(msg);
                    Intent personaData = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(personaData);
                }

            }
        });

        //评论
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the whole-row click, only the community id is passed here, with no type
                // id.
                Intent detailIntent = new Intent();
                detailIntent.putExtra("communityId", dynamic.getCommunityId());
                detailIntent.setClass(v.getContext(),
                        DynamicsDetailsActivity.class);
                v.getContext().startActivity(detailIntent);
            }
        });
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent UserDetaillIntent = new Intent();
                // The avatar click opens the publisher's own feed, keyed by publisher id.
                UserDetaillIntent.putExtra("PublisherId", dynamic.getPublisherId());
                UserDetaillIntent.setClass(v.getContext(),
                        PersonDynamicsActivity.class);
                v.getContext().startActivity(UserDetaillIntent);
            }
        });
    }

    //1 点赞成功，2 收藏成功，3 取消点赞，4 取消收藏，7 恢复收藏按钮
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {   //handle message
            switch (msg.what) {
                case 1:
                    for (Dynamic dyn : mContentList) {
                        if (dyn.getCommunityId().equals(praiseid)) {
                            LogUtil.d("QU", "start-----");
                            // Counts are stored as strings and parsed with Integer.valueOf, so a
                            // non-numeric count throws NumberFormatException. For example, "12"
                            // becomes 13 and is stored back as "13".
                            int praiseCount = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU", "integer-----" + praiseCount);
                            praiseCount++;
                            LogUtil.e("QU", "integer-----" + praiseCount);
                            dyn.setCountAppr("" + praiseCount);
                            dyn.setApprove(true);
                            dyn.setPraise(true);
                            dyn.setApproveId(approveString);
                            // Redrawing rebinds the visible rows, so setData reapplies the icons
                            // from the updated approve and favour flags.
                            getOwnerAdapter().notifyDataSetChanged();
                            return;
                        }
                    }
                    break;
                case 2:
                    for (Dynamic dyn : mContentList) {
                        if (dyn.getCommunityId().equals(collectionid)) {
                            int collectionCount = Integer.valueOf(dyn.getCountFavour());
                            collectionCount++;
                            dyn.setCountFavour("" + collectionCount);
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            // The int favour id is stored as a string, for example 57 becomes
                            // "57", which the delete request later reads back.
                            dyn.setFavourId(String.valueOf(collectionString));
                            collectLayout.setEnabled(true);
                            getOwnerAdapter().notifyDataSetChanged();
                            return;
                        }
                    }
                    break;
                case 3:
                    for (Dynamic dyn : mContentList) {
                        if (dyn.getCommunityId().equals(praiseid)) {
                            LogUtil.e("QU", "start-----");
                            int praiseCount = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU", "integer-----" + praiseCount);
                            // Case 3 reverses case 1: it subtracts one from the like count and
                            // clears the approve and praise flags, but leaves the stored approve
                            // id unchanged.
                            praiseCount--;
                            LogUtil.e("QU", "integer-----" + praiseCount);
                            dyn.setCountAppr("" + praiseCount);
                            dyn.setApprove(false);
                            dyn.setPraise(false);
                            getOwnerAdapter().notifyDataSetChanged();
                            return;
                        }
                    }
                    break;
                case 4:
                    for (Dynamic dyn : mContentList) {
                        if (dyn.getCommunityId().equals(collectionid)) {
                            int collectionCount = Integer.valueOf(dyn.getCountFavour());
                            // A count of "0" becomes "-1" here, because the value is not clamped.
                            collectionCount--;
                            dyn.setCountFavour("" + collectionCount);
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            collectLayout.setEnabled(true);
                            getOwnerAdapter().notifyDataSetChanged();
                            return;
                        }
                    }
                    break;
                case 7:
                    // Re-enables the favourite layout without changing any item or redrawing the
                    // list.
                    collectLayout.setEnabled(true);
                    break;
            }
        }
    };

    /**
     * Called from worker threads. The flag reset is posted to the handler so it runs on the
     * handler's thread, letting the next tap send a new request; the toast goes through
     * ToastUtil.postShortToast.
     */
    private void praiseFailed(final Dynamic dynamic, CharSequence text) {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                dynamic.setPraise(false);
            }
        });
        ToastUtil.postShortToast(getContext(), text);
    }

    /**
     * Clears success and exception first, so values from an earlier reply never carry over. A
     * parse error or a missing "success" key leaves both null. A missing "exception" key keeps
     * success but leaves exception null; for example, a reply with success "true" and exception ""
     * yields "true" and "".
     */
    private void pareJson(String result) {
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
}
