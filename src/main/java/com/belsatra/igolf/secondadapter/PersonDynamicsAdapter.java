/*
 * Binds a list of social feed posts (Dynamic objects) to list rows, and lets the user like,
 * favourite, share or open a post from its row. getView inflates or reuses a row, fills it from
 * the post, picks an image layout by how many images there are, and attaches click listeners. The
 * like and favourite listeners call the service on background threads and report back through
 * myHandler. The handler then updates the matching post's counts and flags on the thread that
 * created the adapter, and calls notifyDataSetChanged so getView redraws. Several fields (holder,
 * finalConvertView, praiseid, collectionid, approveString, collectionString) are shared between
 * these steps and hold values from the most recent bind or click.
 */
package com.belsatra.igolf.secondadapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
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
import com.belsatra.igolf.view.CustomLinearLayoutManager;
import com.belsatra.igolf.newpage.MyFriendsBean;
import com.belsatra.igolf.secondactivity.DynamicsDetailsActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.ShareUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.GridViewInScroll;
import com.jude.rollviewpager.RollPagerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseAdapter over a caller-owned List of Dynamic. The list is read by position in getView and
 * click listeners, and scanned by community id in myHandler, so the caller must not swap elements
 * out from under it between a click and its reply.
 */
public class PersonDynamicsAdapter extends BaseAdapter {
    private List<Dynamic> dynamicsLists;
    private Context mContext;
    /**
     * Points at the Holder of the row bound most recently, not at any particular row. myHandler
     * uses it to re-enable a collect layout when a favourite request finishes.
     */
    private Holder holder;
    private Dialog alertDialog;
    private WindowManager windowManager;
    private String exception;
    private String success;
    private JSONObject object = null;
    /**
     * Last row view passed through getView. The favourite threads and the share listener use it
     * only to get a Context for starting activities.
     */
    private View finalConvertView;
    /**
     * Filled by the like thread from the reply's object.approveId and copied into the post by
     * handler case 1, so it must be set before message 1 is sent.
     */
    private String approveString;
    /**
     * Favourite id from a successful make-favour reply. Handler case 2 turns it into a String and
     * stores it on the post, where the cancel path later reads it through getFavourId.
     */
    private int collectionString;
    private String objectId;
    private String typeId;
    private String objectTypeId;
    private String publisherId;
    /**
     * Community id of the post whose like was clicked last. Handler case 3 uses it to find the
     * post.
     */
    private String praiseid;
    /**
     * Community id of the post whose favourite was clicked last. Cases 2 and 4 match on it instead
     * of on msg.obj, so a later click on another row changes which post a pending reply updates.
     */
    private String collectionid;
    /**
     * Sent as typeId in the like request and as objectTypeId in the make-favour request.
     */
    private int objectTyp = 15;
    private String total;
    private String approveId;
    private List<String> pics;

    /**
     * The WindowManager is only kept in a field, and the list is kept by reference, so later
     * changes to it by the caller show after notifyDataSetChanged.
     */
    public PersonDynamicsAdapter(WindowManager windowManager, Context mContext, List<Dynamic> dynamicsLists) {
        this.windowManager = windowManager;
        this.mContext = mContext;
        this.dynamicsLists = dynamicsLists;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view rather than an exception.
        return dynamicsLists != null ? dynamicsLists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dynamicsLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard view recycling: a new row inflates the layout once and caches every child
        // lookup in a Holder stored as the view's tag, while a recycled row takes its Holder back
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.dynamics_list_item, null);
            holder = new Holder();
            holder.userImg = (CircleImageView) convertView.findViewById(R.id.user_head);
            holder.gridView = (GridViewInScroll) convertView.findViewById(R.id.gridView);
            holder.content = (TextView) convertView.findViewById(R.id.dynamics_content);
            holder.UserName = (TextView) convertView.findViewById(R.id.user_name);
            holder.diftime = (TextView) convertView.findViewById(R.id.time);
            holder.share = (ImageView) convertView.findViewById(R.id.share);
            holder.videoIv = (ImageView) convertView.findViewById(R.id.video_iv);
            holder.comment_count = (TextView) convertView.findViewById(R.id.comment_count);
            holder.comment = (ImageView) convertView.findViewById(R.id.comment);
            holder.collect_count = (TextView) convertView.findViewById(R.id.collect_count);
            holder.videolayout = (RelativeLayout) convertView.findViewById(R.id.video_layout);
            holder.rollPagerView = (RollPagerView) convertView.findViewById(R.id.roll_view_pager);
            holder.attion = (TextView) convertView.findViewById(R.id.attion);
            holder.onePicture = (ImageView) convertView.findViewById(R.id.picture);
            holder.like_count = (TextView) convertView.findViewById(R.id.like_count);
            holder.praise = (ImageView) convertView.findViewById(R.id.like);
            holder.collection = (ImageView) convertView.findViewById(R.id.collect);
            holder.picList = (RecyclerView)convertView.findViewById(R.id.pic_list);
            holder.share_count = (TextView)convertView.findViewById(R.id.share_count);
            holder.likeLayout = (LinearLayout)convertView.findViewById(R.id.like_layout);
            holder.collectLayout = (LinearLayout)convertView.findViewById(R.id.collect_layout);
            holder.shareLayout = (LinearLayout)convertView.findViewById(R.id.share_layout);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();

        }
        // Kept so the background favourite threads and share listener have a view whose Context
        // can start activities.
        finalConvertView = convertView;
        // The row's text view is given a label but hidden in every case here, so it never shows in
        // this list.
        holder.attion.setText("删除");
        holder.attion.setVisibility(View.GONE);
        final Dynamic dynamic = dynamicsLists.get(position);
        Picasso.with(convertView.getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(holder.userImg);
        // These fields are overwritten on every bind, so after a scroll they hold the values of
        // the last row drawn, not of a clicked row.
        objectId = dynamic.getObjectId();
        typeId = dynamic.getTypeId();
        objectTypeId = dynamic.getObjectTypeId();
        publisherId = dynamic.getPublisherId();
        // Counts are set as text directly, so the getters must return Strings. The handler later
        // parses them as integers.
        holder.collect_count.setText(dynamic.getCountFavour());
        holder.comment_count.setText(dynamic.getCountComment());
        holder.share_count.setText(dynamic.getCountShare());
        // Empty or null content hides the text view, so a recycled row never shows the previous
        // post's text.
        if (!TextUtils.isEmpty(dynamic.getContent())){
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(dynamic.getContent());
        }else {
            holder.content.setVisibility(View.GONE);
        }

        holder.UserName.setText(dynamic.getName());
        holder.like_count.setText(dynamic.getCountAppr());

        holder.diftime.setText(dynamic.getDiftime());

        final String video_path = dynamic.getVideoPath();

        // The server flags getApprove and getFavour are copied into the local praise and
        // collection flags on every bind, and the icons follow them. The click listeners decide
        // between like, favourite and unfavourite from these local flags.
        boolean isAppor = dynamic.getApprove();
        if (isAppor){
            holder.praise.setImageResource(R.mipmap.h_like_icon_content);
            dynamic.setPraise(true);
        }else {
            holder.praise.setImageResource(R.mipmap.like_icon_content);
            dynamic.setPraise(false);
        }

        boolean isFavo = dynamic.getFavour();
        if (isFavo){
            holder.collection.setImageResource(R.mipmap.h_collect_icon_content);
            dynamic.setCollection(true);
        }else {
            holder.collection.setImageResource(R.mipmap.collect_icon_navbar);
            dynamic.setCollection(false);
        }

        // Chooses the media layout from the image count. One image uses the single ImageView, two
        // use a 2-column grid, and three or more use a vertical RecyclerView with scrolling turned
        // off. With no images, a non-empty video path shows its thumbnail and otherwise nothing is
        // shown. Every branch sets each media view's visibility, so recycled rows don't keep stale
        // media.
        if (dynamic.getImageList() != null && dynamic.getImageList().size() > 0) {
            if (dynamic.getImageList().size() == 1) {
                holder.onePicture.setVisibility(View.VISIBLE);
                holder.videolayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                holder.rollPagerView.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                String iconPath = dynamic.getImageList().get(0);
                Picasso.with(convertView.getContext()).load(iconPath).error(R.mipmap.default_icon).into(holder.onePicture);
            }else if (dynamic.getImageList().size() == 2){
                holder.onePicture.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.VISIBLE);
                holder.rollPagerView.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                holder. gridView.setNumColumns(2);
                GridViewAdapter mAdapter = new GridViewAdapter(convertView.getContext(),dynamic.getImageList());
                holder. gridView.setAdapter(mAdapter);
            }else{
                holder.onePicture.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                holder.rollPagerView.setVisibility(View.GONE);
                holder.picList.setVisibility(View.VISIBLE);
                // Scrolling is disabled so the inner RecyclerView doesn't fight the outer list for
                // touch events, and it lays out all images at full height.
                CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(convertView.getContext());
                linearLayoutManager.setScrollEnabled(false);
                holder.picList.setLayoutManager(linearLayoutManager);
                MorePictureAdapter mAdapter = new MorePictureAdapter(convertView.getContext(),dynamic.getImageList());
                holder.picList.setAdapter(mAdapter);
            }
        }else {
            // No images: the video path is loaded as a picture into videoIv, so it is expected to
            // be an image URL that Picasso can decode.
            holder.onePicture.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.GONE);
            holder.picList.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(video_path)){
                holder.rollPagerView.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.VISIBLE);
                Picasso.with(convertView.getContext()).load(video_path).error(R.mipmap.default_icon).into(holder.videoIv);
            }else {
                holder.rollPagerView.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
            }

        }

        // Listeners are attached again on each bind, replacing the ones from the row's earlier
        // post, so each captures the current position and post.
        holder.onePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the post at click time by position. The cast just below requires
                // getImageList to return an ArrayList, otherwise a ClassCastException is thrown.
                Dynamic dynamic1 = dynamicsLists.get(position);
                Intent intent = new Intent(v.getContext(),ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", (ArrayList<String>) dynamic1.getImageList());
                intent.putExtras(bundle);
                // Position is passed as a String, here always "0" since this view only shows for a
                // single image.
                intent.putExtra("currentPosition", "0");
                intent.putExtra("currentView", "onlyshow");
                v.getContext().startActivity(intent);
            }
        });

        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                Dynamic dynamic = dynamicsLists.get(position);
                Intent intent = new Intent(view.getContext(),ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                intent.putExtras(bundle);
                // The tapped grid cell index becomes the starting image as a String; tapping the
                // second cell sends "1".
                intent.putExtra("currentPosition", posi+"");
                intent.putExtra("currentView","onlyshow");
                view.getContext().startActivity(intent);
            }
        });

        holder.videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reads the post's source and logs it; tapping a video starts nothing.
                String videoPath = dynamic.getSource();
                LogUtil.e("视频",videoPath);
            }
        });

        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = dynamicsLists.get(position);
                // 判断是普通动态还是资讯动态
                if (dynamic.getTypeId().equals("4")) {
                    // typeId "4" opens InformationActivity and sends getNewsId as the communityId
                    // extra. Any other typeId opens DynamicsDetailsActivity with getCommunityId.
                    // Both send typeId as a String.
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
                    LogUtil.d("dddd", dynamic.getCommunityId()+"");
                    v.getContext().startActivity(mIntent);
                }
            }
        });

        // A tap on the whole row follows the same two-way routing as the comment icon.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic  dynamic = dynamicsLists.get(position);
                // 判断是普通动态还是资讯动态
                if (dynamic.getTypeId().equals("4") ){
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getNewsId());
                    mIntent.putExtra("typeId",dynamic.getTypeId()+"");
                    mIntent.setClass(v.getContext(),InformationActivity.class);
                    v.getContext().startActivity(mIntent);
                }else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getCommunityId() + "");
                    mIntent.putExtra("typeId",dynamic.getTypeId()+"");
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    LogUtil.d("dddd", dynamic.getCommunityId()+"");
                    v.getContext().startActivity(mIntent);
                }
            }
        });

        // Same routing again, though every media branch above hides rollPagerView, so this
        // listener is only reachable if it is made visible elsewhere.
        holder.rollPagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic  dynamic = dynamicsLists.get(position);
                // 判断是普通动态还是资讯动态
                if (dynamic.getTypeId().equals("4") ){
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getNewsId());
                    mIntent.putExtra("typeId",dynamic.getTypeId()+"");
                    mIntent.setClass(v.getContext(),InformationActivity.class);
                    v.getContext().startActivity(mIntent);
                }else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getCommunityId() + "");
                    mIntent.putExtra("typeId",dynamic.getTypeId()+"");
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    v.getContext().startActivity(mIntent);
                }
            }
        });

        // Only the liking direction is handled: when the post is already praised, a click just
        // logs. Otherwise a background thread sends the request and hands the result to myHandler
        // as message 1.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("取消点赞路径","进入取消点赞");
                // Stored before the request so handler case 3 can find the post by community id.
                praiseid = dynamic.getCommunityId();
                if (!dynamic.getPraise()){
                    LogUtil.d("点赞路径","dddd");
                    // 点赞
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // The request carries the post's community id as objectId, objectTyp
                            // as typeId and an empty remark.
                            String url = "http://service.golf.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId="
                                    + dynamic.getCommunityId()  + "&typeId=" + objectTyp+ "&remark=";
                            LogUtil.d("点赞路径", url);
                            // Blocking network call, which is why this runs on a new Thread rather
                            // than in onClick.
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.d("点赞内容", result);
                            // 请求失败的异常
                            if (result.equals("网络异常")) {
                                ToastUtil.postShortToast(mContext, R.string.server_error);
                                // 服务器没有开启的异常
                            } else if (result.equals(mContext.getString(R.string.server_enable))) {
                                ToastUtil.postShortToast(mContext, R.string.server_error);
                            } else if (!TextUtils.isEmpty(result)) {
                                // 数据正常
                                pareJson(result);
                                // pareJson leaves success null when the reply isn't JSON or lacks
                                // "success", and this case shows the unknown-error toast.
                                if (success == null) {
                                    ToastUtil.postShortToast(mContext, R.string.unknown_error);
                                } else if (success.equals("true")) {
                                    try {
                                        // Takes approveId from the reply's nested "object" string.
                                        // If parsing fails, approveString keeps its earlier value,
                                        // and message 1 is still sent.
                                        JSONObject pobject = new JSONObject(object.getString("object"));
                                        approveString = pobject.getString("approveId");
                                        LogUtil.d("点赞路径", approveString);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // msg.obj carries the community id, so case 1 matches the post
                                    // from the message itself rather than from a shared field.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = dynamic.getCommunityId();
                                    myHandler.sendMessage(msg);
                                } else {
                                    // 发出登录消息log
                                    Intent personaData = new Intent(mContext, LoginActivity.class);
                                    // Any reply whose success isn't "true" is treated as a lost
                                    // session and opens LoginActivity from mContext on this
                                    // background thread.
                                    mContext.startActivity(personaData);
                                }
                            } else {
                                // 返回数据为空的时候
                                ToastUtil.postShortToast(mContext, R.string.unknown_error);
                            }

                        }
                    }).start();
                }

            }
        });

        holder.collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click overwrites collectionid, which the handler later uses to find the
                // post when the reply arrives.
                collectionid = dynamic.getCommunityId();
                // 每次点击收藏时判断数据

                if (dynamic.getCollection()) {// 如果是已收藏状态，再次点击则为取消收藏状态
                    LogUtil.e("取消收藏", "cancel------");
                    // 取消收藏
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The favour id comes from the post, as loaded or as set by handler
                            // case 2 after an earlier make-favour, and it identifies the record to
                            // delete.
                            String favourId = dynamic.getFavourId();
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            String url = "http://service.golf.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId=" + favourId;
                            LogUtil.e("cancel收藏路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            // 请求失败的异常
                            if (result.equals("网络异常")) {
                                ToastUtil.postShortToast(mContext, R.string.server_error);
                                // Message 7 only re-enables the collect layout. Every failure path
                                // of the cancel request sends it.
                                Message msg = new Message();
                                msg.what = 7;
                                myHandler.sendMessage(msg);
                                // 服务器没有开启的异常
                            } else if (result.equals(mContext.getString(R.string.server_enable))) {
                                ToastUtil.postShortToast(mContext, R.string.server_error);
                                Message msg = new Message();
                                msg.what = 7;
                                myHandler.sendMessage(msg);
                            } else if (!TextUtils.isEmpty(result)) {
                                // 数据正常
                                Gson gson = new Gson();
                                // The reply is parsed into MyFriendsBean only for its success flag
                                // and exception text. The anonymous TypeToken subclass gives Gson
                                // the target type.
                                MyFriendsBean myFriendsBean = gson.fromJson(result, new TypeToken<MyFriendsBean>() {
                                }.getType());
                                // Success sends message 4, where the handler lowers the count and
                                // clears the favourite flags.
                                if (myFriendsBean.isSuccess()) {
                                    Message msg = new Message();
                                    msg.what = 4;
                                    myHandler.sendMessage(msg);
                                } else {
                                    // 返回false的异常及登录页面跳转
                                    ToastUtil.postShortToast(mContext, myFriendsBean.getException());
                                    Message msg = new Message();
                                    msg.what = 7;
                                    myHandler.sendMessage(msg);
                                    // 发出登录消息log
                                    Intent personaData = new Intent(finalConvertView.getContext(), LoginActivity.class);
                                    finalConvertView.getContext().startActivity(personaData);
                                }
                            } else {
                                // 返回数据为空的时候
                                ToastUtil.postShortToast(mContext, R.string.unknown_error);
                                Message msg = new Message();
                                msg.what = 7;
                                myHandler.sendMessage(msg);
                            }
                        }
                    }).start();
                } else {
                    // 收藏
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // Make-favour sends objectTyp as objectTypeId, the post's community id
                            // as objectId and its publisher id as portalUserId.
                            String url = "http://service.golf.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour&objectTypeId=" + objectTyp + "&objectId=" + dynamic.getCommunityId() + "&portalUserId=" + dynamic.getPublisherId();
                            LogUtil.e("收藏路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("收藏内容", result);

                            // 请求失败的异常
                            if (result.equals("网络异常")) {
                                ToastUtil.postShortToast(mContext, R.string.server_error);
                                Message msg = new Message();
                                msg.what = 7;
                                myHandler.sendMessage(msg);
                                // 服务器没有开启的异常
                            } else if (result.equals(mContext.getString(R.string.server_enable))) {
                                ToastUtil.postShortToast(mContext, R.string.server_error);
                                Message msg = new Message();
                                msg.what = 7;
                                myHandler.sendMessage(msg);
                            } else if (!TextUtils.isEmpty(result)) {
                                // 数据正常
                                Gson gson = new Gson();
                                MsgBean msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
                                }.getType());
                                LogUtil.e("msgBean", msgBean.toString());
                                if (msgBean.isSuccess()) {
                                    // The new favourite's id is saved before message 2 is sent, so
                                    // the handler can store it on the post for a later cancel.
                                    collectionString = msgBean.getObject().getCommonSnsFavour().getFavourId();
                                    Message msg = new Message();
                                    msg.what = 2;
                                    myHandler.sendMessage(msg);
                                } else {
                                    // 返回false的异常及登录页面跳转
                                    ToastUtil.postShortToast(mContext, msgBean.getException());
                                    // 发出登录消息log
                                    Intent personaData = new Intent(finalConvertView.getContext(), LoginActivity.class);
                                    finalConvertView.getContext().startActivity(personaData);
                                }
                            } else {
                                // 返回数据为空的时候
                                ToastUtil.postShortToast(mContext, R.string.unknown_error);
                                Message msg = new Message();
                                msg.what = 7;
                                myHandler.sendMessage(msg);
                            }
                        }
                    }).start();
                }

            }
        });

        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.share(finalConvertView.getContext(),dynamic);
            }
        });

        return convertView;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * created the adapter. All list and view updates from the network threads therefore run there.
     * Cases 1 to 4 update one post, and case 7 only releases the collect layout.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 更新点赞的数值
                    for ( Dynamic dyn :dynamicsLists){
                        if (dyn.getCommunityId().equals(msg.obj)){
                            LogUtil.d("QU","start-----");
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.d("QU","integer-----" + integer);
                            integer++;
                            LogUtil.d("QU","integer-----" + integer);
                            dyn.setCountAppr(""+integer);
                            dyn.setApprove(true);
                            dyn.setPraise(true);
                            dyn.setApproveId(approveString);
                            notifyDataSetChanged();
                            break;
                        }
                    }


                    break;
                case 2:
                    // 更新收藏的数值
                    for ( Dynamic dyn :dynamicsLists){
                        // Matches on collectionid, the post clicked last, adds one to the
                        // favourite count, for example "3" to "4", marks it favourited and stores
                        // collectionString as its favour id.
                        if (dyn.getCommunityId().equals(collectionid)){
                            LogUtil.e("收藏数据","收藏前的数据="+dyn.toString());
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer++;
                            dyn.setCountFavour(""+integer);
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            dyn.setFavourId(String.valueOf(collectionString));
                            notifyDataSetChanged();
                            LogUtil.e("收藏数据","收藏后的数据="+dyn.toString());
                            break;
                        }
                    }
                    // Acts on the Holder of the row bound last, which after notifyDataSetChanged
                    // may belong to a different post than the one clicked.
                    holder.collectLayout.setEnabled(true);
                    break;
                // Reverse of case 1 for the post in praiseid, for example "13" to "12". Nothing in
                // this adapter sends message 3.
                case 3:// 取消点赞更新的数值
                    for ( Dynamic dyn :dynamicsLists){
                        if (dyn.getCommunityId().equals(praiseid)){
                            LogUtil.d("QU","start-----");
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.d("QU","integer-----" + integer);
                            integer--;
                            LogUtil.d("QU","integer-----" + integer);
                            dyn.setCountAppr(""+integer);
                            dyn.setApprove(false);
                            dyn.setPraise(false);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                // Reverse of case 2: subtracts one from the favourite count of the post in
                // collectionid and clears its favourite flags. The stored favour id is kept.
                case 4:// 更新取消收藏的数值
                    for ( Dynamic dyn :dynamicsLists){
                        if (dyn.getCommunityId().equals(collectionid)){
                            LogUtil.e("收藏数据","取消收藏前的数据="+dyn.toString());
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer--;
                            dyn.setCountFavour(""+integer);
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            notifyDataSetChanged();
                            LogUtil.e("收藏数据","取消收藏后的数据="+dyn.toString());
                            break;
                        }
                    }
                    holder.collectLayout.setEnabled(true);

                    break;

                // No break here, so control falls into default, which also just breaks.
                case 7:
                    holder.collectLayout.setEnabled(true);

                default:
                    break;
            }
        }
    };



    /**
     * Resets success and exception first so a failed parse can't leave values from an earlier
     * reply. If "exception" is missing, getString throws after success is already set, so success
     * stays valid while exception stays null.
     */
    private void pareJson(String result) {
        success = null;
        exception = null;
        try {
            // The parsed object is kept in a field because the like thread reads its nested
            // "object" entry right after this returns.
            object = new JSONObject(result);
            success = object.getString("success");
            LogUtil.e("success", success);
            exception = object.getString("exception");
            LogUtil.e("exception", exception);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Caches every child view of one row so a recycled row needs no findViewById calls. One
     * instance is attached to each row view as its tag.
     */
    static class Holder {
        CircleImageView userImg;
        ImageView share;
        TextView content;
        TextView UserName,diftime, comment_count,collect_count, attion, like_count,share_count;
        ImageView praise, collection;
        RelativeLayout videolayout;
        ImageView onePicture;
        ImageView videoIv;
        RecyclerView picList;
        ImageView comment;
        LinearLayout likeLayout,collectLayout,shareLayout;
        GridViewInScroll gridView;
        RollPagerView rollPagerView;

    }

    /**
     * Shows the two-image case as grid cells. It passes resource id 0 to ArrayAdapter because
     * getView inflates its own layout and never uses the default text-view binding.
     */
    class GridViewAdapter extends ArrayAdapter<String> {

        private Context mcontext;
        private DisplayImageOptions imageLodeOoptions;
        public GridViewAdapter(Context context,List<String> datas) {
            super(context, 0, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A cell view is inflated only when none is recycled. The image is then loaded
                // into it by URL, with the default icon on error.
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.quxiu_gridview_item_layout, null);
            }

            String url = getItem(position);
            ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
            int width = dip2px(getContext(),getContext().getResources().getDimension(R.dimen.gridview_item_width));
            ImageSize imageSize=new ImageSize(width, width);
            Picasso.with(convertView.getContext()).load(url).error(R.mipmap.default_icon).into(imageview);
            return convertView;
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     * @param context  上下文对象
     * @param dpValue dp值
     * @return  返回的是转化后的px值
     */
    public static int dip2px(Context context, float dpValue) {
        // Multiplies by the screen density and adds 0.5 so the cast to int rounds to nearest. For
        // example, 10 dp at density 2.0 gives 20.5, which becomes 20 px, and at density 1.5 gives
        // 15.5, which becomes 15 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
