/*
 * Binds a list of community posts into rows that show the author, text, counters and either images
 * or a video thumbnail, and lets the user open details, view pictures, like, favourite, share or
 * delete a post. getView fills a cached Holder for each row and attaches click listeners that
 * capture the row's position and Dynamic; like, favourite and delete send HTTP GET requests off
 * the main thread through OkHttpUtil. Successful like and favourite replies become Messages for
 * myHandler, which finds the item by community id in the shared list, updates its counters and
 * flags, and calls notifyDataSetChanged so the next bind redraws it. pareJson fills the success,
 * exception and object fields that the like thread reads while holding a lock on the adapter.
 */
package com.belsatra.igolf.secondadapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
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
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.InformationActivity;
import com.belsatra.igolf.secondactivity.DynamicsDetailsActivity;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.threeactivity.ShowPictureActivity;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.ShareUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.CustomLinearLayoutManager;
import com.belsatra.igolf.view.GridViewInScroll;
import com.belsatra.igolf.view.PicrureStyleView;
import com.jude.rollviewpager.RollPagerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.squareup.picasso.Picasso;
import com.yixia.camera.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDynamicsAdapter extends BaseAdapter {
    /**
     * The constructor keeps the caller's list reference rather than a copy, so the caller's
     * changes and myHandler's in-place edits both show up on the next notifyDataSetChanged.
     */
    private List<Dynamic> dynamicsLists;
    private List<String> pics;
    private WindowManager windowManager;
    private Context mContext;
    /**
     * praiseid is set to the tapped item's community id by the like listener, and the case 3
     * branch of myHandler matches on it instead of on msg.obj; collectionid is set the same way by
     * the favourite listener.
     */
    private String praiseid, collectionid;
    private Dialog alertDialog;
    private String approveString;
    /**
     * Written by pareJson from the last parsed reply and read right after it by the like thread;
     * both are reset to null before each parse, so a null success means the reply had no readable
     * "success" key.
     */
    private String success, exception;
    /**
     * Receives the favourite id from a successful add-favourite reply; the same id also travels to
     * myHandler in msg.arg1.
     */
    private int collectionString;
    /**
     * Sent as typeId in the like request and as objectTypeId in the add-favourite request, so both
     * calls describe the object with the same value.
     */
    private int objectTyp = 15;
    /**
     * Root JSON object of the last reply parsed by pareJson; the like thread reads its nested
     * "object" entry to get the approveId, so it must be read before another parse replaces it.
     */
    private JSONObject object = null;
    /**
     * These four fields are overwritten from the item on every bind, so between binds they hold
     * the values of the last row drawn, not of any particular row.
     */
    private String objectId;
    private String typeId;
    private String approveId;
    private String objectTypeId;
    private String publisherId;
    private String total;
    /**
     * Shared by all rows and reassigned at the start of each getView; the listeners attached in
     * getView capture the final dynamic and position values instead of reading this field later.
     */
    private MyDynamicsAdapter.Holder holder;

    /**
     * The context is used for inflating rows, building the delete dialog and resolving the
     * server-status string compared against each reply.
     */
    public MyDynamicsAdapter(WindowManager windowManager, Context context, List<Dynamic> Lists) {
        this.windowManager = windowManager;
        this.mContext = context;
        this.dynamicsLists = Lists;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows instead of failing.
        return dynamicsLists != null ? dynamicsLists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list and a position below getCount; the framework only asks for
        // positions it got from getCount.
        return dynamicsLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and all its child views looked up once; recycled rows reuse the
        // Holder stored in their tag, which saves the findViewById calls on each scroll.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.dynamics_list_item, null);
            holder = new MyDynamicsAdapter.Holder();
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
            holder.picList = (RecyclerView) convertView.findViewById(R.id.pic_list);
            holder.share_count = (TextView) convertView.findViewById(R.id.share_count);
            holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.like_layout);
            holder.collectLayout = (LinearLayout) convertView.findViewById(R.id.collect_layout);
            holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.share_layout);
            holder.picStyleLayout = (PicrureStyleView) convertView.findViewById(R.id.pic_style);
            convertView.setTag(holder);
        } else {
            holder = (MyDynamicsAdapter.Holder) convertView.getTag();
        }
        // Every row is reset to show the delete label with no background, because recycled views
        // may carry whatever was set on them before.
        holder.attion.setText("删除");
        holder.attion.setBackground(null);

        // Captured as final so the listeners created below act on this item even though the holder
        // field is later reassigned for other rows.
        final Dynamic dynamic = dynamicsLists.get(position);
        final View finalConvertView = convertView;
        // Picasso falls back to the default icon when the avatar URL fails to load.
        Picasso.with(convertView.getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(holder.userImg);
        objectId = dynamic.getObjectId();
        typeId = dynamic.getTypeId();
        objectTypeId = dynamic.getObjectTypeId();
        publisherId = dynamic.getPublisherId();

        // The counters are stored as strings and passed straight to setText; myHandler later
        // parses them as integers, so they are expected to hold decimal numbers.
        holder.collect_count.setText(dynamic.getCountFavour());
        holder.comment_count.setText(dynamic.getCountComment());
        holder.share_count.setText(dynamic.getCountShare());
        // Empty or null content hides the text view with GONE so the row takes no space for it.
        if (!TextUtils.isEmpty(dynamic.getContent())) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(dynamic.getContent());
        } else {
            holder.content.setVisibility(View.GONE);
        }
        holder.UserName.setText(dynamic.getName());
        holder.like_count.setText(dynamic.getCountAppr());
        holder.diftime.setText(dynamic.getDiftime());

        String video_path = dynamic.getVideoPath();
        //如果已点赞，把状态改为已点赞
        boolean isAppor = dynamic.getApprove();
        // The local praise flag is resynced from the approve value on every bind; the like
        // listener decides whether to send a request from this flag.
        if (isAppor) {
            holder.praise.setImageResource(R.mipmap.h_like_icon_content);
            dynamic.setPraise(true);
        } else {//未点赞，显示正常样式
            holder.praise.setImageResource(R.mipmap.like_icon_content);
            dynamic.setPraise(false);
        }
        //如果已收藏，把状态改为已收藏
        boolean isFavo = dynamic.getFavour();
        // The collection flag is resynced from the favour value the same way; the favourite
        // listener uses it to choose between adding and removing the favourite.
        if (isFavo) {
            holder.collection.setImageResource(R.mipmap.h_collect_icon_content);
            dynamic.setCollection(true);
        } else {//未收藏，显示正常样式
            holder.collection.setImageResource(R.mipmap.collect_icon_navbar);
            dynamic.setCollection(false);
        }

        // The picture area is chosen by image count: one image shows the single picture, two fill
        // a two-column grid, three or more go to the picture-style view; with no images a video
        // thumbnail or nothing is shown. Each branch sets every area's visibility so a recycled
        // row does not keep the layout of its previous item.
        if (dynamic.getImageList() != null && dynamic.getImageList().size() > 0) {
            if (dynamic.getImageList().size() == 1) {
                holder.onePicture.setVisibility(View.VISIBLE);
                holder.videolayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                holder.rollPagerView.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                holder.picStyleLayout.setVisibility(View.GONE);
                //设置图片
                String iconPath = dynamic.getImageList().get(0);
                // Only the first URL is drawn here; the click listener below passes the full list
                // to the picture viewer.
                Picasso.with(convertView.getContext()).load(iconPath).error(R.mipmap.default_icon).into(holder.onePicture);
            } else if (dynamic.getImageList().size() == 2) {
                holder.onePicture.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.VISIBLE);
                holder.rollPagerView.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                holder.picStyleLayout.setVisibility(View.GONE);
                // A new GridViewAdapter is created on each bind, so the grid always reflects the
                // current item's two URLs.
                holder.gridView.setNumColumns(2);

                MyDynamicsAdapter.GridViewAdapter mAdapter = new MyDynamicsAdapter.GridViewAdapter(convertView.getContext(),
                        dynamic.getImageList());
                holder.gridView.setAdapter(mAdapter);
            } else {
                holder.onePicture.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                holder.rollPagerView.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                // picStyleLayout is the only visible area in this branch; picList is still given a
                // layout manager and an adapter but stays GONE.
                holder.picStyleLayout.setVisibility(View.VISIBLE);
                holder.picStyleLayout.getImageList(dynamic.getImageList());

                CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(convertView.getContext());
                // Scrolling is turned off on the custom layout manager so the nested list does not
                // scroll inside the row.
                linearLayoutManager.setScrollEnabled(false);
                holder.picList.setLayoutManager(linearLayoutManager);
                MorePictureAdapter mAdapter = new MorePictureAdapter(convertView.getContext(),
                        dynamic.getImageList());
                holder.picList.setAdapter(mAdapter);
            }

        } else {
            // No images: the image areas are hidden, and a non-empty video path alone decides
            // whether the video thumbnail area appears.
            holder.onePicture.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.GONE);
            holder.picList.setVisibility(View.GONE);
            holder.picStyleLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(video_path)) {
                holder.rollPagerView.setVisibility(View.GONE);
                //如果有视频则只显示视频
                holder.videolayout.setVisibility(View.VISIBLE);
                //加载视频缩略图
                Picasso.with(convertView.getContext()).load(video_path).error(R.mipmap.default_icon).into(holder.videoIv);
            } else {
                holder.rollPagerView.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
            }
        }

        //图片点击事件跳转到看图页面
        holder.onePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again by position at click time rather than taken from the
                // captured one; the cast below requires getImageList to be an ArrayList or it
                // throws ClassCastException.
                Dynamic dynamic = dynamicsLists.get(position);
                Intent intent = new Intent(v.getContext(), ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                intent.putExtras(bundle);
                // The starting index is sent as a string, "0" for the single picture; the grid
                // listener sends the tapped cell's index instead, for example "1" for the second
                // cell.
                intent.putExtra("currentPosition", "0");
                intent.putExtra("currentView", "onlyshow");
                v.getContext().startActivity(intent);
            }
        });

        //点击gridview跳转到看图页面
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int posi, long id) {
                Dynamic dynamic = dynamicsLists.get(position);
                Intent intent = new Intent(view.getContext(), ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                intent.putExtras(bundle);
                intent.putExtra("currentPosition", "" + posi);
                intent.putExtra("currentView", "onlyshow");
                view.getContext().startActivity(intent);
            }
        });

        holder.videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logs the source path; no player is started from this row.
                String videoPath = dynamic.getSource();
                LogUtil.e("视频", videoPath);
            }
        });

        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = dynamicsLists.get(position);
                // Type "4" posts open InformationActivity with the news id passed under the
                // communityId key, and nothing happens when that id is empty; all other types open
                // DynamicsDetailsActivity with the community id. getTypeId must not be null here
                // or equals throws.
                if (dynamic.getTypeId().equals("4")) {
                    if (!StringUtils.isEmpty(dynamic.getNewsId())) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("communityId", dynamic.getNewsId());
                        mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                        mIntent.setClass(v.getContext(), InformationActivity.class);
                        v.getContext().startActivity(mIntent);
                    }
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", "" + dynamic.getCommunityId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    LogUtil.d("dddd", "" + dynamic.getCommunityId());
                    v.getContext().startActivity(mIntent);
                }
            }
        });

        //点击item跳转到动态详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = dynamicsLists.get(position);
                if (dynamic.getTypeId().equals("4")) {
                    if (!StringUtils.isEmpty(dynamic.getNewsId())) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("communityId", dynamic.getNewsId());
                        mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                        mIntent.setClass(v.getContext(), InformationActivity.class);
                        v.getContext().startActivity(mIntent);
                    }
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", "" + dynamic.getCommunityId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    LogUtil.d("dddd", "" + dynamic.getCommunityId());
                    v.getContext().startActivity(mIntent);
                }
            }
        });

        // The roll pager is always hidden by the binding above, but it carries the same routing as
        // the comment icon.
        holder.rollPagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = dynamicsLists.get(position);
                if (dynamic.getTypeId().equals("4")) {
                    if (!StringUtils.isEmpty(dynamic.getNewsId())) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("communityId", dynamic.getNewsId());
                        mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                        mIntent.setClass(v.getContext(), InformationActivity.class);
                        v.getContext().startActivity(mIntent);
                    }
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", "" + dynamic.getCommunityId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    v.getContext().startActivity(mIntent);
                }
            }
        });

        //点击删除
        holder.attion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("是否确定删除？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request runs through FixedThreadExecutorUtil's background task so
                        // the HTTP call stays off the main thread.
                        FixedThreadExecutorUtil fixedThreadExecutorUtil = new FixedThreadExecutorUtil();
                        fixedThreadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                            @Override
                            public void addTask() {
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                String url = "http://webapi.sns-server.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=m_delete_community&communityId=" + dynamic.getCommunityId();
                                LogUtil.e("PersonCommunityFragment", url);
                                // The reply must not be null, since equals is called on it; a
                                // network-failure marker and the server-status string both end in
                                // the server error toast.
                                String result = okHttpUtil.SendResquestWithOkHttp(url);
                                LogUtil.e("PersonCommunityFragment", result);
                                if (result.equals("网络异常")) {
                                    ToastUtil.postShortToast(mContext, R.string.server_error);
                                } else if (result.equals(mContext.getString(R.string.server_enable))) {
                                    ToastUtil.postShortToast(mContext, R.string.server_error);
                                } else {
                                    //执行请求返回数据
                                    if (!TextUtils.isEmpty(result)) {
                                        Gson gson = new Gson();
                                        // A reply that is not valid JSON for LoginBean makes Gson
                                        // throw here; a parsed but failed reply shows the server's
                                        // exception text instead.
                                        LoginBean loginBean = gson.fromJson(result, new TypeToken<LoginBean>() {
                                        }.getType());
                                        if (loginBean.isSuccess()) {
                                            ToastUtil.postShortToast(mContext, "删除成功!");
                                            // On success the item is not removed from this
                                            // adapter; a local broadcast with this action is sent
                                            // so any receiver registered for it can refresh the
                                            // list.
                                            Intent intent = new Intent("android.intent.action.DELECTCOMMUNITY");
                                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                        } else {
                                            //如果失败获取返回的失败信息
                                            ToastUtil.postShortToast(mContext, loginBean.getException());

                                        }
                                    } else {
                                        //如果都成功了 但是没有返回数据
                                        ToastUtil.postShortToast(mContext, R.string.unknown_error);
                                    }
                                }
                            }
                        });
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }
        });
        //点赞按钮监听
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtil.d("取消点赞路径", "进入取消点赞");
                // praiseid is recorded before the check so myHandler's case 3 can find this item
                // by it.
                praiseid = dynamic.getCommunityId();
                //如果未点赞
                if (!dynamic.getPraise()) {
                    LogUtil.d("点赞路径", "dddd");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            //传入objectId
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // The like request uses the community id as objectId and objectTyp as
                            // typeId, with an empty remark.
                            String url = "http://webapi.sns-server.example/api/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId=" + dynamic.getCommunityId() + "&typeId=" + objectTyp + "&remark=";
                            LogUtil.d("点赞路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.d("点赞内容", result);
                            // Reply handling follows one order: network-failure marker, then
                            // server-status string, then empty reply, and only after those the
                            // JSON is parsed.
                            if (result.equals("网络异常")) {
                                ToastUtil.postShortToast(finalConvertView.getContext(), R.string.server_error);
                            } else if (result.equals(mContext.getString(R.string.server_enable))) {
                                ToastUtil.postShortToast(finalConvertView.getContext(), R.string.server_error);
                            } else {
                                if (!TextUtils.isEmpty(result)) {
                                    // pareJson writes the adapter's success, exception and object
                                    // fields, so parsing and reading them happen under a lock on
                                    // the adapter to stop another like thread from overwriting
                                    // them in between.
                                    synchronized (MyDynamicsAdapter.this) {
                                        pareJson(result);
                                        if (success == null) {
                                            ToastUtil.postShortToast(finalConvertView.getContext(), R.string.unknown_error);
                                        } else if (success.equals("true")) {
                                            try {
                                                // The approveId sits in a nested "object" string
                                                // inside the reply; if it is missing, the
                                                // JSONException is only printed and approveString
                                                // keeps its previous value.
                                                JSONObject pobject = new JSONObject(object.getString("object"));
                                                approveString = pobject.getString("approveId");
                                                LogUtil.d("点赞路径", approveString);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // The update is handed to myHandler with what 1, the
                                            // community id in obj and the approveId in the data
                                            // bundle, so the list changes happen on the handler's
                                            // thread.
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = dynamic.getCommunityId();
                                            msg.getData().putString("approveId", approveString);
                                            myHandler.sendMessage(msg);
                                        } else {
                                            ToastUtil.postShortToast(finalConvertView.getContext(), exception);
                                            //如果失败，提示失败原因，如果有跳转需求则跳转
                                            if ("请先登录".equals(exception)) {
                                                Intent personaData = new Intent(finalConvertView.getContext(), LoginActivity.class);
                                                finalConvertView.getContext().startActivity(personaData);
                                            }
                                        }
                                    }
                                } else {
                                    //如果都成功了 但是没有返回数据
                                    ToastUtil.postShortToast(finalConvertView.getContext(), R.string.unknown_error);
                                }
                            }
                        }
                    }).start();
                }
            }

        });
        //收藏按钮监听
        holder.collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current collection flag chooses the request: a favourited item sends a
                // delete with its stored favourId, any other item sends an add.
                collectionid = dynamic.getCommunityId();
                //如果已收藏，取消收藏
                if (dynamic.getCollection()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String favourId = dynamic.getFavourId();
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // If the item has no favourId, the string "null" or an empty value is
                            // placed into the URL as is.
                            String url = "http://webapi.sns-server.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId=" + favourId;
                            LogUtil.e("cancel收藏路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            if (result.equals("网络异常")) {
                                ToastUtil.postShortToast(finalConvertView.getContext(), R.string.server_error);
                            } else if (result.equals(mContext.getString(R.string.server_enable))) {
                                ToastUtil.postShortToast(finalConvertView.getContext(), R.string.server_error);
                            } else {
                                if (!TextUtils.isEmpty(result)) {
                                    Gson gson = new Gson();
                                    MsgBean msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
                                    }.getType());
                                    // A successful removal sends what 4 with the community id so
                                    // myHandler lowers the count and clears the flags; no toast is
                                    // shown here for success.
                                    if (msgBean.isSuccess()) {
                                        Message msg = new Message();
                                        msg.what = 4;
                                        msg.obj = dynamic.getCommunityId();
                                        myHandler.sendMessage(msg);
                                    } else {
                                        //如果失败获取返回的失败信息
                                        ToastUtil.postShortToast(finalConvertView.getContext(), msgBean.getException());
                                        // getException must not be null on a failed reply or
                                        // equals throws; the login-required message also opens
                                        // LoginActivity.
                                        if (msgBean.getException().equals("请先登录")) {
                                            Intent personaData = new Intent(finalConvertView.getContext(), LoginActivity.class);
                                            finalConvertView.getContext().startActivity(personaData);
                                        }

                                    }
                                } else {
                                    //如果都成功了 但是没有返回数据
                                    ToastUtil.postShortToast(finalConvertView.getContext(), R.string.unknown_error);
                                }
                            }
                        }
                    }).start();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtil okHttpUtil = new OkHttpUtil();

                            // The add request sends objectTyp as the objectTypeId and the
                            // community id as objectId.
                            String url = "http://webapi.sns-server.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour&objectTypeId=" + objectTyp + "&objectId=" + dynamic.getCommunityId();
                            LogUtil.e("收藏路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("收藏内容", result);
                            if (result.equals("网络异常")) {
                                ToastUtil.postShortToast(finalConvertView.getContext(), R.string.server_error);
                            } else if (result.equals(mContext.getString(R.string.server_enable))) {
                                ToastUtil.postShortToast(finalConvertView.getContext(), R.string.server_error);
                            } else {
                                if (!TextUtils.isEmpty(result)) {
                                    Gson gson = new Gson();
                                    MsgBean msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
                                    }.getType());
                                    LogUtil.e("msgBean", msgBean.toString());
                                    if (msgBean.isSuccess()) {
                                        // The new favourite id comes from the reply's nested
                                        // favour object and is kept both in collectionString and
                                        // in msg.arg1 for myHandler.
                                        collectionString = msgBean.getObject().getCommonSnsFavour().getFavourId();
                                        ToastUtil.postShortToast(finalConvertView.getContext(), "收藏成功!");
                                        Message msg = new Message();
                                        // what 2 tells myHandler to raise the favourite count, set
                                        // the flags and store the favourite id on the matching
                                        // item.
                                        msg.what = 2;
                                        msg.obj = dynamic.getCommunityId();
                                        msg.arg1 = msgBean.getObject().getCommonSnsFavour().getFavourId();
                                        myHandler.sendMessage(msg);
                                    } else {
                                        //如果失败获取返回的失败信息
                                        ToastUtil.postShortToast(finalConvertView.getContext(), msgBean.getException());
                                        if (msgBean.getException().equals("请先登录")) {
                                            Intent personaData = new Intent(finalConvertView.getContext(),
                                                    LoginActivity.class);
                                            finalConvertView.getContext().startActivity(personaData);
                                        }

                                    }
                                } else {
                                    //如果都成功了 但是没有返回数据
                                    ToastUtil.postShortToast(finalConvertView.getContext(), R.string.unknown_error);
                                }

                            }

                        }
                    }).start();
                }
            }

        });
        //分享按钮监听
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is handed entirely to ShareUtil with the row's context and the bound
                // item.
                ShareUtil.share(finalConvertView.getContext(), dynamic);
            }

        });

        // The avatar click listener has an empty body, so taps on it are taken by the avatar and
        // do not reach the row's listener.
        holder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return convertView;
    }

    /**
     * Converts density-independent pixels to pixels, rounding to nearest by adding 0.5 before the
     * cast; with density 2.0, 10 dp gives 10 * 2.0 + 0.5 = 20.5, which truncates to 20, and with
     * density 1.5, 3 dp gives 4.5 + 0.5 = 5.0, so 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A Handler built with no looper argument binds to the looper of the thread that constructs
     * the adapter; the background request threads post to it so list edits and
     * notifyDataSetChanged run on that thread.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case walks the list, edits only the first item whose community id matches,
            // calls notifyDataSetChanged and stops; if no item matches, the list is left
            // unchanged.
            switch (msg.what) {
                case 1:
                    Iterator<Dynamic> Iterator = dynamicsLists.iterator();
                    while (Iterator.hasNext()) {
                        Dynamic dyn = Iterator.next();
                        if (dyn.getCommunityId().equals(msg.obj)) {
                            LogUtil.d("QU", "start-----");
                            // The like count must be a decimal integer string or Integer.valueOf
                            // throws NumberFormatException; for example "12" becomes 13 and is
                            // stored back as "13".
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.d("QU", "integer-----" + integer);
                            integer++;
                            LogUtil.d("QU", "integer-----" + integer);
                            dyn.setCountAppr("" + integer);
                            dyn.setApprove(true);
                            dyn.setPraise(true);
                            // The approveId from the message bundle is saved on the item along
                            // with the approve and praise flags, so the next bind shows the liked
                            // icon.
                            dyn.setApproveId(msg.getData().getString("approveId"));

                            notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 2:
                    Iterator<Dynamic> collection = dynamicsLists.iterator();
                    while (collection.hasNext()) {
                        Dynamic dyn = collection.next();
                        if (dyn.getCommunityId().equals(msg.obj)) {
                            // Same counting rule for favourites, for example "3" becomes "4"; arg1
                            // is turned back into a string for the favourite id.
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer++;
                            dyn.setCountFavour("" + integer);
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            dyn.setFavourId(String.valueOf(msg.arg1));
                            notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 3:
                    Iterator<Dynamic> canclePraiseIterator = dynamicsLists.iterator();
                    while (canclePraiseIterator.hasNext()) {

                        Dynamic dyn = canclePraiseIterator.next();
                        // This case matches on the praiseid field, which holds the last item whose
                        // like area was tapped, rather than on msg.obj; it lowers the like count
                        // by one, for example "5" to "4", and clears both flags.
                        if (dyn.getCommunityId().equals(praiseid)) {
                            LogUtil.d("QU", "start-----");
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.d("QU", "integer-----" + integer);
                            integer--;
                            LogUtil.d("QU", "integer-----" + integer);
                            dyn.setCountAppr("" + integer);

                            dyn.setApprove(false);
                            dyn.setPraise(false);
                            notifyDataSetChanged();
                            break;
                        }
                    }

                    break;
                case 4:
                    Iterator<Dynamic> canccollection = dynamicsLists.iterator();
                    while (canccollection.hasNext()) {
                        Dynamic dyn = canccollection.next();
                        if (dyn.getCommunityId().equals(msg.obj)) {
                            // Removal lowers the favourite count by one and clears the flags; the
                            // stored favourite id is left on the item.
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
            }
        }

    };

    /**
     * Resets success and exception to null first, so a reply that fails to parse leaves both null;
     * getString throws when a key is missing, so a reply with "success" but no "exception" key
     * keeps success and leaves exception null.
     */
    private void pareJson(String results) {

        success = null;
        exception = null;
        try {
            // The parsed root is kept in the object field because the like thread reads its nested
            // "object" entry right after this call.
            object = new JSONObject(results);
            success = object.getString("success");
            LogUtil.e("success", success);
            exception = object.getString("exception");

            LogUtil.e("exception", exception);
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * Cells of the two-image grid; each cell shows one URL from the list passed in.
     */
    class GridViewAdapter extends ArrayAdapter<String> {
        private Context mcontext;
        private DisplayImageOptions imageLodeOoptions;

        public GridViewAdapter(Context context, List<String> datas) {
            // Resource id 0 is passed because getView inflates its own layout and never uses the
            // ArrayAdapter's default view creation.
            super(context, 0, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled cells are reused; only the image inside them is replaced.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.quxiu_gridview_item_layout, null);
            }
            final String url = getItem(position);
            ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
            int width = MyDynamicsAdapter.dip2px(getContext(), getContext().getResources().getDimension(R.dimen.gridview_item_width));
            new ImageSize(width, width);

            // Picasso draws the cell's URL and falls back to the default icon on error.
            Picasso.with(convertView.getContext()).load(url).error(R.mipmap.default_icon).into(imageview);
            return convertView;
        }

    }

    /**
     * Caches every child view of one row so recycled rows skip the findViewById lookups; getView
     * fills it once per inflated row and stores it in the row's tag.
     */
    static class Holder {
        CircleImageView userImg;
        ImageView collection, praise, share, videoIv, comment, onePicture;
        TextView UserName, diftime, content, attion, comment_count, like_count, collect_count, share_count;
        RelativeLayout videolayout;
        LinearLayout likeLayout, collectLayout, shareLayout;
        PicrureStyleView picStyleLayout;
        GridViewInScroll gridView;
        RollPagerView rollPagerView;
        RecyclerView picList;
        View finalConvertView;
    }
}
