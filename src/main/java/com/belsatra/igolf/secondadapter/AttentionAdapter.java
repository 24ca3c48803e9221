/*
 * Binds a list of Dynamic feed posts into RecyclerView rows, showing per post a single picture, a
 * two-column grid, a vertical list of three or more pictures, or a video thumbnail, and wiring
 * clicks to detail, picture, profile and share screens. Like and favourite clicks each start a
 * thread that sends an HTTP request and parses the reply. On success the thread posts a Message to
 * myHandler, which finds the matching post by community id, changes its counts and flags and
 * refreshes the list. Click handlers, worker threads and the handler share state through fields
 * such as praiseid, collectionid, collectionString and the values pareJson writes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.InformationActivity;
import com.belsatra.igolf.secondactivity.DynamicsDetailsActivity;
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.secondactivity.PersonDynamicsActivity;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.threeactivity.ShowPictureActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.ShareUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.GridViewInScroll;
import com.jude.rollviewpager.RollPagerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;
import com.yixia.camera.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each bind overwrites several adapter-wide fields (objectId, typeId, objectTypeId, publisherId,
 * praise, collection, like_count, login) with the current row's values. After a scroll these
 * fields describe the most recently bound row, not any particular post.
 */
public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.ViewHolder>{
    private static final String TAG = "AttentionAdapter";
    private List<Dynamic> mContentList;
    private int login;
    private String total;
    private SharedPreferences personSharepreferences;
    private String objectId;
    private String typeId;
    private String objectTypeId;
    private String publisherId;
    /**
     * Sent as typeId in the like request and as objectTypeId in the make-favour request.
     */
    private int objectTyp = 15;
    /**
     * Community id of the post whose like icon was last clicked; case 3 of myHandler matches posts
     * against it.
     */
    private String praiseid;
    private TextView like_count;
    private String approveString;
    private List<String> pics;
    private ImageView praise;
    private ImageView collection;
    /**
     * favourId taken from the last successful make-favour reply; case 2 of myHandler copies it
     * into the matching post so a later cancel can send it back.
     */
    private int collectionString;
    /**
     * Community id of the post whose favourite icon was last clicked, read by cases 2 and 4 when
     * the message is handled. If two favourite clicks overlap, both messages match the later post.
     */
    private String collectionid;
    private String approveId;
    /**
     * Compared with each post's getOpenfireId() in cases 5 and 6 of myHandler.
     */
    private String toUser;
    private String username;
    /**
     * Last JSON reply parsed by pareJson, read together with success and exception under the
     * adapter's lock.
     */
    private JSONObject object = null;
    /**
     * Text of the reply's "success" key, or null when pareJson could not read it; only the exact
     * text "true" counts as success.
     */
    private String success;
    private String exception;
    private Dialog alertDialog;
    private WindowManager windowManager;
    private boolean isFriend;
    /**
     * Keeps the caller's list by reference, so myHandler's changes to its posts are visible to the
     * caller. Changes the caller makes to the list need a notify call before the rows reflect
     * them.
     */
    public AttentionAdapter(WindowManager windowManager, List<Dynamic> nearBallDataList) {
        this.windowManager = windowManager;
        mContentList = nearBallDataList;
    }

    @Override
    public AttentionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving attachment to the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.dynamics_list_item, parent, false);
        AttentionAdapter.ViewHolder holder = new AttentionAdapter.ViewHolder(
                view);
        return holder;
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the adapter, and handleMessage runs there rather than on the worker threads.
     * Each case updates the shared list and calls notifyDataSetChanged so every row rebinds.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //点赞成功
                    String[] data = (String[]) msg.obj;
                    for (Dynamic dyn :mContentList ) {
                        if (dyn.getCommunityId().equals(data[0])) {
                            LogUtil.d("QU","start-----");
                            // The count is stored as text and must parse as an integer, or
                            // Integer.valueOf throws. For example, "7" becomes 8 and is written
                            // back as "8".
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU","integer-----"+integer);
                            integer++;
                            LogUtil.e("QU","integer-----"+integer);
                            dyn.setCountAppr(integer + "");
                            dyn.setApprove(true);
                            dyn.setPraise(true);
                            dyn.setApproveId(data[1]);
                            notifyDataSetChanged();
                            // Stops at the first post with that community id, so only one entry is
                            // updated even if the list holds duplicates.
                            break;
                        }
                    }
                    break;
                // Matches on collectionid as it stands when the message is handled and takes the
                // new favourId from collectionString. Both fields are set by the make-favour click
                // and its worker thread.
                case 2:
                    //收藏成功
                    for (Dynamic dyn :mContentList ) {
                        if (dyn.getCommunityId().equals(collectionid)) {
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer++;
                            dyn.setCountFavour(integer + "");
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            // Storing the id here lets the cancel branch of the favourite click
                            // send it as favourId without a reload.
                            dyn.setFavourId(String.valueOf(collectionString));
                            notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                // Reverses case 1 for the post in praiseid: the count drops by one, for example
                // "8" to "7", and both approve flags are cleared.
                case 3:
                    //取消点赞成功
                    for (Dynamic dyn :mContentList ) {
                        if (dyn.getCommunityId().equals(praiseid)) {
                            LogUtil.e("QU","start-----");
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU","integer-----"+integer);
                            integer--;
                            LogUtil.e("QU","integer-----"+integer);
                            dyn.setCountAppr(integer + "");
                            dyn.setApprove(false);
                            dyn.setPraise(false);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                // Runs after a successful cancel request: the favourite count drops by one and
                // both favourite flags are cleared for the post in collectionid.
                case 4://收藏取消
                    for (Dynamic dyn :mContentList ) {
                        if (dyn.getCommunityId().equals(collectionid)) {
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer--;
                            dyn.setCountFavour(integer + "");
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                // Unlike the like and favourite cases, there is no break here, so every post whose
                // getOpenfireId() equals toUser has its focus flag cleared. Case 6 sets the flag
                // the same way.
                case 5://取消关注
                    for (Dynamic dyn : mContentList) {
                        if (dyn.getOpenfireId().equals(toUser)) {
                            dyn.setFocus(false);
                            notifyDataSetChanged();
                        }
                    }
                    break;
                case 6://关注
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

    @Override
    public void onBindViewHolder(final AttentionAdapter.ViewHolder holder, final int position) {
        // The row's context must be a FragmentMain activity, or this cast throws
        // ClassCastException during binding.
        login = ((FragmentMain) (holder.quxiuContentView.getContext())).getLoginSta();
        final Dynamic dynamic = mContentList.get(position);
        Picasso.with(holder.quxiuContentView.getContext()).load(
                dynamic.getUserImage()).
                error(R.mipmap.default_icon).
                into(holder.userImg);
        // These adapter fields are overwritten on every bind and keep only the last row's values.
        objectId = dynamic.getObjectId();
        typeId = dynamic.getTypeId();
        objectTypeId = dynamic.getObjectTypeId();
        publisherId = dynamic.getPublisherId();
        // The follow label is always hidden, although its text still tracks the post's focus flag.
        holder.attion.setVisibility(View.GONE);
        boolean isFocus = dynamic.isFocus();
        if (isFocus) {
            holder.attion.setText(R.string.cancel_att);
        } else {
            holder.attion.setText(R.string.attention);
        }
        // praise and collection are looked up in this row's view, and the listeners below are
        // attached to these instances before the next bind reassigns the fields.
        praise = (ImageView) holder.quxiuContentView.findViewById(R.id.like);
        collection = (ImageView) holder.quxiuContentView.findViewById(R.id.collect);
        if (!TextUtils.isEmpty(dynamic.getContent())) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(dynamic.getContent());
        } else {
            holder.content.setVisibility(View.GONE);
        }
        holder.UserName.setText(dynamic.getName());
        like_count = (TextView) holder.quxiuContentView.findViewById(R.id.like_count);
        like_count.setText(dynamic.getCountAppr());
        holder.comment_count.setText(dynamic.getCountComment());
        holder.collect_count.setText(dynamic.getCountFavour());
        holder.shareCount.setText(dynamic.getCountShare());
        //显示发布时间到现在的时间.
        holder.diftime.setText(dynamic.getDiftime());
        String video_path = dynamic.getVideoPath();
        // getPraise() mirrors the server's approve flag so the like click can test it. myHandler
        // sets both flags together when a like succeeds.
        boolean isAppor = dynamic.getApprove();
        if (isAppor) {
            praise.setImageResource(R.mipmap.h_like_icon_content);
            dynamic.setPraise(true);
        } else {
            praise.setImageResource(R.mipmap.like_icon_content);
            dynamic.setPraise(false);
        }

        // Likewise, getCollection() mirrors getFavour(), and the favourite click reads it to
        // choose between the make and cancel requests.
        boolean isFavo = dynamic.getFavour();
        if (isFavo) {
            collection.setImageResource(R.mipmap.h_collect_icon_content);
            dynamic.setCollection(true);
        } else {
            collection.setImageResource(R.mipmap.collect_icon_navbar);
            dynamic.setCollection(false);
        }
        // Picks one media view per post by picture count: one shows onePicture, two shows a
        // two-column grid, and three or more shows a vertical RecyclerView. With no pictures, the
        // video thumbnail is shown when a video path exists. Every other media view is hidden
        // because rows are recycled and may still show a previous post's layout.
        if (dynamic.getImageList() != null && dynamic.getImageList().size() > 0) {
                //处理显示图片
                if (dynamic.getImageList().size() == 1) {
                    holder.onePicture.setVisibility(View.VISIBLE);
                    holder.videolayout.setVisibility(View.GONE);
                    holder.gridView.setVisibility(View.GONE);
                    holder.rollPagerView.setVisibility(View.GONE);
                    holder.picList.setVisibility(View.GONE);
                    String iconPath = dynamic.getImageList().get(0);
                    Picasso.with(holder.quxiuContentView.getContext()).load(
                            iconPath).
                            error(R.mipmap.default_icon).
                            into(holder.onePicture);
                } else if (dynamic.getImageList().size() == 2) {
                    // Two pictures go into the grid with two columns, one row of two cells.
                    holder.onePicture.setVisibility(View.GONE);
                    holder.videolayout.setVisibility(View.GONE);
                    holder.gridView.setVisibility(View.VISIBLE);
                    holder.rollPagerView.setVisibility(View.GONE);
                    holder.picList.setVisibility(View.GONE);
                    holder.gridView.setNumColumns(2);
                    GridViewAdapter mAdapter = new GridViewAdapter(holder.quxiuContentView.getContext(), dynamic.getImageList());
                    holder.gridView.setAdapter(mAdapter);
                } else {
                    // Three or more pictures get a new vertical LinearLayoutManager and
                    // MorePictureAdapter on each bind.
                    holder.onePicture.setVisibility(View.GONE);
                    holder.videolayout.setVisibility(View.GONE);
                    holder.gridView.setVisibility(View.GONE);
                    holder.rollPagerView.setVisibility(View.GONE);
                    holder.picList.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.quxiuContentView.getContext(), LinearLayoutManager.VERTICAL, false);
                    holder.picList.setLayoutManager(linearLayoutManager);
                    MorePictureAdapter mAdapter = new MorePictureAdapter(holder.quxiuContentView.getContext(), dynamic.getImageList());
                    holder.picList.setAdapter(mAdapter);
                }
        }
        //没有图片时显示视频
        else {
            // With no pictures, the video layout shows only when the post has a non-empty video
            // path; otherwise no media view is visible.
            holder.onePicture.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.GONE);
            holder.picList.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(video_path)) {
                holder.rollPagerView.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.VISIBLE);
                // The video path is handed to Picasso as an image source, and default_icon is
                // shown if it cannot be loaded.
                Picasso.with(holder.quxiuContentView.getContext()).load(
                        video_path).
                        error(R.mipmap.default_icon).
                        into(holder.videoIv);
            } else {
                holder.rollPagerView.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
            }
        }
        //点击照片显示大图
        holder.onePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners read the post again by the bind-time position, so they depend on the
                // list not being reordered before the click.
                Dynamic dynamic = mContentList.get(position);
                Intent intent = new Intent(holder.quxiuContentView.getContext(), ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                // The cast requires getImageList() to return an ArrayList, or the click throws
                // ClassCastException.
                bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                intent.putExtras(bundle);
                // The start index is passed as text, so the single picture opens at "0".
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
                bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                intent.putExtras(bundle);
                // posi is the tapped grid cell, passed as text, so the second cell opens the
                // viewer at "1".
                intent.putExtra("currentPosition", posi + "");
                intent.putExtra("currentView", "onlyshow");
                view.getContext().startActivity(intent);
            }
        });

        holder.videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoPath = dynamic.getSource();
                LogUtil.e("视频", videoPath);
            }
        });

        // A click on the row body opens news posts, with typeId "4", in InformationActivity and
        // all other posts in DynamicsDetailsActivity. Both branches require a non-empty community
        // id, and a null typeId would throw at equals.
        holder.quxiuContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);
                if (dynamic.getTypeId().equals("4")) {
                    if (!StringUtils.isEmpty(dynamic.getCommunityId())) {
                        Intent mIntent = new Intent();
                        // News posts pass their news id under the "communityId" key.
                        mIntent.putExtra("communityId", dynamic.getNewsId());
                        mIntent.putExtra("typeId", dynamic.getTypeId() + "");
                        mIntent.setClass(v.getContext(), InformationActivity.class);
                        v.getContext().startActivity(mIntent);
                    }
                } else {
                    if (!StringUtils.isEmpty(dynamic.getCommunityId())) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("communityId", dynamic.getCommunityId() + "");
                        mIntent.putExtra("typeId", dynamic.getTypeId() + "");
                        mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                        v.getContext().startActivity(mIntent);
                    }
                }
            }
        });
        // Same routing as the row click, but without the empty community id check.
        holder.rollPagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);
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
        // Sends a like request only when the post is not yet liked; a click on an already-liked
        // post does nothing in this listener.
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点赞，，，，
                praiseid = dynamic.getCommunityId();
                //判断是否已经点过赞了
                boolean isPraise = dynamic.getPraise();
                if (!isPraise) {//点赞的时候，没有，就去点赞
                    LogUtil.d("点赞路径", "dddd");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // The post's community id goes in as objectId and objectTyp as typeId;
                            // remark is left empty.
                            String url = "http://webapi.app.example/api/send_message" +
                                    "?msg_handler=CommonSnsApproveMsgHdr" +
                                    "&opt_type=u_make_approve&objectId=" +
                                    dynamic.getCommunityId() +
                                    "&typeId=" + objectTyp + "&remark=";
                            LogUtil.d("点赞路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("点赞内容", result);
                            // A reply equal to this fixed text is treated as a network failure and
                            // shows server_error. An empty reply shows unknown_error instead.
                            if (!result.equals("网络异常")) {
                                if (!TextUtils.isEmpty(result)) {

                                    String ok;
                                    String err;
                                    JSONObject json;
                                    // pareJson writes shared fields and is itself synchronized on
                                    // the adapter. Copying success, exception and object inside
                                    // the same lock keeps another thread's parse from replacing
                                    // them between the parse and the reads.
                                    synchronized (AttentionAdapter.this) {
                                        pareJson(result);
                                        ok = success;
                                        err = exception;
                                        json = object;
                                    }
                                    if ("true".equals(ok)) {
                                        String apprId = null;
                                        try {
                                            // The approve id sits in a nested JSON string under
                                            // "object". If it is missing or unparsable, the stack
                                            // trace is printed and the message still goes out with
                                            // a null approve id.
                                            JSONObject pobject = new JSONObject(json.getString("object"));
                                            apprId = pobject.getString("approveId");
                                            LogUtil.e("点赞路径", apprId);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Message msg = new Message();
                                        msg.what = 1;
                                        // The message carries the community id and approve id for
                                        // case 1 of myHandler, which runs on the handler's looper
                                        // rather than this worker thread.
                                        msg.obj = new String[]{dynamic.getCommunityId(), apprId};
                                        myHandler.sendMessage(msg);
                                    } else {
                                        // Any reply whose success is not "true", including one
                                        // pareJson could not read, shows the error text and opens
                                        // LoginActivity.
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), err);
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

        //分享点击
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.share(holder.quxiuContentView.getContext(), dynamic);
            }
        });
        //收藏点击
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the thread starts; cases 2 and 4 of myHandler use it to find the
                // post.
                collectionid = dynamic.getCommunityId();
                if (dynamic.getCollection()) {//已收藏，取消收藏
                    LogUtil.e("取消收藏", "cancel------");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Cancelling needs the favourId stored on the post, either from the
                            // server data or copied in by case 2 after a favourite made in this
                            // session.
                            String favourId = dynamic.getFavourId();
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            String url = "http://webapi.app.example/api/send_message" +
                                    "?msg_handler=CommonSnsFavourMsgHdr" +
                                    "&opt_type=u_delete_favour&favourId=" +
                                    favourId;
                            LogUtil.e("cancel收藏路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            if (!result.equals("网络异常")) {
                                if (!TextUtils.isEmpty(result)) {
                                    // This branch calls pareJson and then reads success and
                                    // exception from the fields directly, outside the lock the
                                    // like branch holds.
                                    pareJson(result);
                                    if ("true".equals(success)) {
                                        Message msg = new Message();
                                        msg.what = 4;
                                        myHandler.sendMessage(msg);
                                    } else {
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), exception);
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
                } else {//未收藏，去收藏
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // Make-favour sends objectTyp as objectTypeId, the community id as
                            // objectId and the publisher id as portalUserId.
                            String url = "http://webapi.app.example/api/send_message" +
                                    "?msg_handler=CommonSnsFavourMsgHdr" +
                                    "&opt_type=u_make_favour" +
                                    "&objectTypeId=" + objectTyp +
                                    "&objectId=" + dynamic.getCommunityId() +
                                    "&portalUserId=" + dynamic.getPublisherId();
                            LogUtil.d("收藏路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("收藏内容", result);
                            if (!result.equals("网络异常")) {
                                if (!TextUtils.isEmpty(result)) {
                                    Gson gson = new Gson();
                                    // This branch maps the reply onto MsgBean with Gson instead of
                                    // using pareJson, and reads success, exception and the new
                                    // favourId from the bean.
                                    MsgBean msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
                                    }.getType());
                                    LogUtil.e("msgBean",msgBean.toString());
                                    if (msgBean.isSuccess()) {
                                        // Stored in the shared field for case 2 to copy into the
                                        // post before the message is handled.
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
        //评论
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment icon opens the post detail with only the community id; no typeId is
                // passed, unlike the row click.
                Dynamic dynamic = mContentList.get(position);
                Intent detailIntent = new Intent();
                detailIntent.putExtra("communityId", dynamic.getCommunityId());
                detailIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                v.getContext().startActivity(detailIntent);
            }
        });

        holder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);
                Intent UserDetaillIntent = new Intent();
                // The avatar click opens the publisher's posts, passing the publisher id under
                // "PublisherId".
                UserDetaillIntent.putExtra("PublisherId", dynamic.getPublisherId());
                UserDetaillIntent.setClass(v.getContext(), PersonDynamicsActivity.class);
                v.getContext().startActivity(UserDetaillIntent);

            }
        });

    }
    /**
     * Synchronized on the adapter, the same lock the like branch holds, so two parses cannot
     * interleave their writes to success, exception and object.
     */
    private synchronized void pareJson(String result){
        // Cleared first so a failed parse or a missing key leaves null, which callers treat as
        // failure because "true".equals(null) is false.
        success = null;
        exception = null;
        try {
            // object is replaced before the keys are read, so it holds this reply even if a key is
            // missing. If the text is not valid JSON, the constructor throws and object keeps the
            // previous reply.
            object = new JSONObject(result);
            // getString throws when the key is absent. If "success" is read but "exception" is
            // not, success keeps its value and exception stays null.
            success = object.getString("success");
            LogUtil.e("success",success);
            exception = object.getString("exception");
            LogUtil.e("exception",exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        // Row count comes straight from the shared list, so changes made in myHandler take effect
        // on the next layout pass.
        return mContentList.size();
    }

    /**
     * Converts density-independent pixels to pixels, rounding to nearest for positive values. At
     * density 2.0, 10dp gives 10 * 2.0 + 0.5 = 20.5, truncated to 20; at density 1.5, 15dp gives
     * 22.5 + 0.5 = 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Feeds the two-picture grid, one Picasso-loaded image per URL in the list.
     */
    class GridViewAdapter extends ArrayAdapter<String> {

        private Context mcontext;
        private DisplayImageOptions imageLodeOoptions;

        public GridViewAdapter(Context context, List<String> datas) {
            // Resource id 0 is passed because getView inflates its own item layout and never uses
            // ArrayAdapter's default view.
            super(context, 0, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses the recycled cell when the grid offers one and inflates the item layout only
            // for a new cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.quxiu_gridview_item_layout, null);

            }

            String url = getItem(position);

            ImageView imageview = (ImageView) convertView
                    .findViewById(R.id.imageview);

            Picasso.with(convertView.getContext()).load(
                    url).
                    error(R.mipmap.default_icon).
                    into(imageview);

            imageview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                }
            });
            // setOnClickListener makes the view clickable, so clickable is turned off again to let
            // taps reach the GridView's item click listener, which opens the picture viewer.
            imageview.setClickable(false);

            return convertView;
        }
    }

    /**
     * Caches each row's child views once at creation so binding does not repeat findViewById for
     * them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View quxiuContentView;
        CircleImageView userImg;
        GridViewInScroll gridView;
        ImageView videoIv;
        TextView comment_count;
        TextView collect_count;
        ImageView comment;
        ImageView share;
        RelativeLayout videolayout;
        ImageView onePicture;
        RollPagerView rollPagerView;
        RecyclerView picList;
        TextView shareCount;
        private TextView UserName, content, diftime,attion;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row view is kept to supply the Context used in binding and to take the row
            // click.
            quxiuContentView = itemView;
            userImg = (CircleImageView) itemView.findViewById(R.id.user_head);
            gridView = (GridViewInScroll) itemView.findViewById(R.id.gridView);
            content = (TextView) itemView
                    .findViewById(R.id.dynamics_content);
            UserName = (TextView) itemView.findViewById(R.id.user_name); // 说说名字
            diftime = (TextView) itemView.findViewById(R.id.time); //时间
            share = (ImageView) itemView.findViewById(R.id.share); //分享
            videoIv = (ImageView) itemView.findViewById(R.id.video_iv);
            comment_count = (TextView) itemView.findViewById(R.id.comment_count);
            comment = (ImageView) itemView.findViewById(R.id.comment);
            collect_count = (TextView) itemView.findViewById(R.id.collect_count);
            videolayout = (RelativeLayout) itemView.findViewById(R.id.video_layout);
            rollPagerView = (RollPagerView) itemView.findViewById(R.id.roll_view_pager);
            attion = (TextView) itemView.findViewById(R.id.attion);
            onePicture = (ImageView) itemView.findViewById(R.id.picture);
            picList = (RecyclerView) itemView.findViewById(R.id.pic_list);
            shareCount = (TextView) itemView.findViewById(R.id.share_count);
        }
    }
}
