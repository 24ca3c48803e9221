/*
 * Shows a list of teaching video posts as RecyclerView rows, with avatar, name, relative time and
 * an optional video thumbnail, and lets the user open the video, toggle a like and toggle a
 * favourite. Like and favourite taps send HTTP requests off the main thread and parse the replies
 * with org.json or Gson. A successful reply is posted to myHandler as message code 1 to 4, which
 * finds the list item with the same object id, updates its flags and refreshes the wrapping
 * adapter. Failures show a toast, and a reply whose success flag is not true also opens the login
 * screen.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Bean.TeachContentBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.VitamioActivity;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Depends on setMyWrapAdapter having been called before any like or favourite succeeds, because
 * every handler branch that finds a match calls notifyDataSetChanged on that wrapper.
 */
public class TeachCollectionAdapter extends RecyclerView.Adapter<TeachCollectionAdapter.ViewHolder> {

    /**
     * Sent as objectTypeId in the like-state check and as typeId when making a like; the favourite
     * request writes its own literal 2 into the URL instead of reading this field.
     */
    private int objectTypeId = 2;
    private List<Dynamic> mTeachList;
    private MyWrapAdapter myWrapAdapter;
    /**
     * prisesuccess, priseexception, isappro and approveId are filled from the like-state check
     * reply on a background thread and read right afterwards on that same thread.
     */
    private String prisesuccess;
    private boolean isappro;
    /**
     * Written by pareJson and shown in a toast when a cancel reply reports failure.
     */
    private String exception;
    private String priseexception;
    private String approveId;
    private String publisherId;
    /**
     * praise and collection are reassigned on every bind to the buttons of the row being bound,
     * and the listeners are attached to the button held at that moment.
     */
    private ImageView praise;
    private ImageView collection;

    /**
     * Stores the caller's list object itself, so the handler's flag changes land on the caller's
     * items and getItemCount tracks the caller's list size.
     */
    public TeachCollectionAdapter(List<Dynamic> nearBallDataList) {
        mTeachList = nearBallDataList;
    }

    /**
     * 设置外层包装适配器，状态变化后由它刷新列表
     *
     * @param myWrapAdapter
     */
    public void setMyWrapAdapter(MyWrapAdapter myWrapAdapter) {
        this.myWrapAdapter = myWrapAdapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quxiu_teach_content, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Dynamic dynamic = mTeachList.get(position);
        // The avatar is reset to the default icon before Picasso loads, so a recycled row does not
        // keep the previous user's picture while the new one loads; the same icon is used if the
        // load fails.
        holder.userImg.setImageResource(R.mipmap.default_icon);
        Picasso.with(holder.teachContentView.getContext()).load(dynamic.getUserImage())
                .error(R.mipmap.default_icon).into(holder.userImg);
        holder.UserName.setText(dynamic.getName());
        holder.diftime.setText(dynamic.getDiftime());
        // 获取发布人的ID
        publisherId = dynamic.getPublisherId();
        //得到点赞和收藏按钮
        praise = (ImageView) holder.teachContentView.findViewById(R.id.praise);
        collection = (ImageView) holder.teachContentView.findViewById(R.id.collection);
        // Copies the server's approve and favour flags into the praise and collection flags; the
        // favourite click reads getCollection to choose between adding and removing, so this copy
        // decides which request that click sends.
        boolean isAppor = dynamic.getApprove();
        if (isAppor) {
            praise.setImageResource(R.mipmap.new_priase_press);
            dynamic.setPraise(true);
        } else {
            praise.setImageResource(R.mipmap.new_priase);
            dynamic.setPraise(false);
        }
        boolean isFavo = dynamic.getFavour();
        if (isFavo) {
            collection.setImageResource(R.mipmap.collection_click);
            dynamic.setCollection(true);
        } else {
            collection.setImageResource(R.mipmap.collection);
            dynamic.setCollection(false);
        }
        String video_path = dynamic.getVideoPath();
        // TextUtils.isEmpty treats both null and "" as empty, so a post without a video path hides
        // the thumbnail view, and GONE also frees its space in the row.
        if(!TextUtils.isEmpty(video_path)) {
            holder.video_iv.setVisibility(View.VISIBLE);
            Picasso.with(holder.teachContentView.getContext()).load(dynamic.getVideoPath()).error(R.mipmap.default_icon).into(holder.video_iv);
        }else{
            holder.video_iv.setVisibility(View.GONE);
        }

        //默认进入视频详情播放页
        holder.teachContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the item up again at click time using the position captured at bind time,
                // and passes its object id to the player as the VideoId extra.
                Dynamic dynamic = mTeachList.get(position);
                Intent mIntent = new Intent();
                mIntent.putExtra("VideoId", dynamic.getObjectId());
                mIntent.setClass(v.getContext(), VitamioActivity.class);
                v.getContext().startActivity(mIntent);
            }
        });
        //点赞或者取消点赞的点击事件处理
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like toggle does not trust the local flag; it first asks the server whether
                // this object is already liked, then removes or adds the like according to the
                // answer.
                praiseid = dynamic.getObjectId();

                // Everything inside addTask runs off the main thread, so the blocking OkHttpUtil
                // calls do not stall the UI; results reach the UI only through toasts,
                // startActivity and myHandler.
                new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                    @Override
                    public void addTask() {
                        //首先得到状态码来进行判断 是点赞还是取消点赞
                        OkHttpUtil util = new OkHttpUtil();
                        String requestPraiseUrl = "http://api.service.example/api/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_check_approve&objectId="
                                + dynamic.getObjectId() + "&objectTypeId=" + objectTypeId;
                        LogUtil.e("TeacherCollectionFragment", requestPraiseUrl);
                        String praisecontent = util.SendResquestWithOkHttp(requestPraiseUrl);
                        LogUtil.e("TeacherCollectionFragment", praisecontent);
                        // A reply equal to the network-error text gets the server error toast; any
                        // other non-empty reply is parsed as JSON.
                        if (praisecontent.equals("网络异常")) {
                            ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.server_error);
                        } else {
                            if (!TextUtils.isEmpty(praisecontent)) {
                                // getString and getBoolean throw JSONException when a key is
                                // missing, so a reply lacking success, exception, object or
                                // isApprove ends here with the unknown error toast and no request
                                // is sent.
                                try {
                                    JSONObject jsonobject = new JSONObject(praisecontent);
                                    prisesuccess = jsonobject.getString("success");
                                    priseexception = jsonobject.getString("exception");
                                    JSONObject jsonObject1 = new JSONObject(jsonobject.getString("object"));
                                    isappro = jsonObject1.getBoolean("isApprove");
                                    // optString returns "" instead of throwing when approveId is
                                    // absent, which is normal when the object is not yet liked.
                                    approveId = jsonObject1.optString("approveId");
                                } catch (JSONException ev) {
                                    ev.printStackTrace();
                                    ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.unknown_error);
                                    return;
                                }
                                // success is compared as text, so it must come back exactly as
                                // "true".
                                if (prisesuccess.equals("true")) {
                                    // Example: the check reply
                                    // {"success":"true","exception":"","object":{"isApprove":true,"approveId":"88"}}
                                    // leads to u_delete_approve with approveId=88; with isApprove
                                    // false it leads to u_make_approve for the same object id.
                                    if (isappro) {
                                        LogUtil.e("取消点赞路径", "进入取消点赞");
                                        OkHttpUtil util2 = new OkHttpUtil();
                                        String cancelUrl = "http://api.service.example/api/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_delete_approve&approveId="
                                                + approveId;
                                        LogUtil.e("TeacherCollectionFragment", "取消点赞路径" + cancelUrl);
                                        String cancelapprove=util2.SendResquestWithOkHttp(cancelUrl);
                                        LogUtil.e("TeacherCollectionFragment", "取消点赞内容" + cancelapprove);
                                        if (cancelapprove.equals("网络异常")) {
                                            ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.server_error);
                                        } else {
                                            if (!TextUtils.isEmpty(cancelapprove)) {
                                                // pareJson writes the success and exception fields,
                                                // which the next lines read.
                                                pareJson(cancelapprove);
                                                if (success.equals("true")) {
                                                    dynamic.setPraise(false);
                                                    // Code 3 tells the handler to clear the approve and
                                                    // praise flags of the item with this object id.
                                                    Message msg = new Message();
                                                    msg.what = 3;
                                                    msg.obj = dynamic.getObjectId();
                                                    // A Handler built without an explicit Looper uses
                                                    // the Looper of the thread that constructed it, so
                                                    // the item update and list refresh run on that
                                                    // thread instead of this worker.
                                                    myHandler.sendMessage(msg);
                                                } else {
                                                    ToastUtil.postShortToast(holder.teachContentView.getContext(), exception);
                                                    Intent intent = new Intent(holder.teachContentView.getContext(), LoginActivity.class);
                                                    holder.teachContentView.getContext().startActivity(intent);
                                                }
                                            } else {
                                                ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.unknown_error);
                                            }
                                        }


                                    } else {
                                        LogUtil.e("点赞路径", "进入点赞");
                                        OkHttpUtil util3 = new OkHttpUtil();
                                        String requestUrl = "http://api.service.example/api/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId="
                                                + dynamic.getObjectId() + "&typeId=" + objectTypeId + "&remark=";
                                        LogUtil.e("TeacherCollectionFragment", "点赞路径" + requestUrl);
                                        String requestapprove=util3.SendResquestWithOkHttp(requestUrl);
                                        LogUtil.e("TeacherCollectionFragment", "点赞内容" + requestapprove);
                                        if (requestapprove.equals("网络异常")) {
                                            ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.server_error);
                                        } else {
                                            if (!TextUtils.isEmpty(requestapprove)) {
                                                Gson gson = new Gson();
                                                // The make-like reply is mapped onto
                                                // TeachContentBean, whose object carries the new
                                                // approveId needed for a later removal.
                                                TeachContentBean teachContentBean = gson.fromJson(requestapprove, new TypeToken<TeachContentBean>() {
                                                }.getType());
                                                if (teachContentBean.isSuccess()) {
                                                    approveString = teachContentBean.getObject().getApproveId();
                                                    Message msg = new Message();
                                                    msg.what = 1;
                                                    // Code 1 carries a two-element array: index 0 is the
                                                    // object id used to find the item, index 1 is the
                                                    // approveId stored on it.
                                                    msg.obj = new String[]{dynamic.getObjectId(), teachContentBean.getObject().getApproveId()};
                                                    myHandler.sendMessage(msg);
                                                } else {
                                                    ToastUtil.postShortToast(holder.teachContentView.getContext(), teachContentBean.getException());
                                                    Intent intent = new Intent(holder.teachContentView.getContext(), LoginActivity.class);
                                                    holder.teachContentView.getContext().startActivity(intent);
                                                }
                                            } else {
                                                ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.unknown_error);
                                            }
                                        }

                                    }
                                } else {
                                    // When the like-state check itself reports failure, its
                                    // exception text is shown and the login screen is opened.
                                    ToastUtil.postShortToast(holder.teachContentView.getContext(), priseexception);
                                    Intent intent = new Intent(holder.teachContentView.getContext(), LoginActivity.class);
                                    holder.teachContentView.getContext().startActivity(intent);
                                }
                            } else {
                                ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.unknown_error);
                            }
                        }

                    }
                });

            }
        });
        //收藏或者取消收藏进行点击事件的处理
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionid = dynamic.getObjectId();
                // Unlike the like toggle, the favourite toggle picks add or remove from the local
                // collection flag, set at bind time or by the handler after an earlier toggle.
                if (dynamic.getCollection()) {
                    LogUtil.e("取消收藏", "cancel------");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // favourId comes from the item: either loaded with the post or stored
                            // by handler code 2 after a successful favourite in this adapter.
                            String favourId = dynamic.getFavourId();
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            String collurl = "http://api.service.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId=" + favourId;
                            LogUtil.e("cancel收藏路径", collurl);
                            String result = okHttpUtil.SendResquestWithOkHttp(collurl);
                            LogUtil.e("cancel收藏内容", result);
                            if (result.equals("网络异常")) {
                                ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.server_error);
                            } else {
                                if (!TextUtils.isEmpty(result)) {
                                    pareJson(result);
                                    if (success.equals("true")) {
                                        Message msg = new Message();
                                        msg.what = 4;
                                        msg.obj = dynamic.getObjectId();
                                        myHandler.sendMessage(msg);
                                        //发送广播
                                        Intent intent=new Intent("android.intent.action.TCUDAPTER");
                                        LocalBroadcastManager.getInstance(holder.teachContentView.getContext()).sendBroadcast(intent);
                                    } else {
                                        ToastUtil.postShortToast(holder.teachContentView.getContext(), exception);
                                        Intent intent = new Intent(holder.teachContentView.getContext(), LoginActivity.class);
                                        holder.teachContentView.getContext().startActivity(intent);
                                    }
                                } else {
                                    ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.unknown_error);
                                }
                            }

                        }
                    }).start();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // objectTypeId is fixed at 2 here, and the post's publisher id is sent
                            // as portalUserId.
                            String favoraddress = "http://api.service.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour&objectTypeId=2&objectId=" + dynamic.getObjectId() + "&portalUserId=" + dynamic.getPublisherId();
                            LogUtil.e("收藏路径", favoraddress);
                            String result = okHttpUtil.SendResquestWithOkHttp(favoraddress);
                            LogUtil.e("收藏内容", result);
                            if (result.equals("网络异常")) {
                                ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.server_error);
                            } else {
                                if (!TextUtils.isEmpty(result)) {
                                    Gson gson = new Gson();
                                    MsgBean msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
                                    }.getType());
                                    if (msgBean.isSuccess()) {
                                        // The success toast is posted from the worker thread
                                        // through ToastUtil.postShortToast, the same way as every
                                        // other toast in these callbacks.
                                        ToastUtil.postShortToast(holder.teachContentView.getContext(), "收藏成功!");
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = dynamic.getObjectId();
                                        // The new favourite id arrives as an int in arg1 and is
                                        // turned into a String by handler code 2; for example
                                        // favourId 57 is stored as "57" and later sent as
                                        // favourId=57 when removing.
                                        msg.arg1 = msgBean.getObject().getCommonSnsFavour().getFavourId();
                                        myHandler.sendMessage(msg);
                                    } else {
                                        ToastUtil.postShortToast(holder.teachContentView.getContext(), msgBean.getException());
                                        Intent intent = new Intent(holder.teachContentView.getContext(), LoginActivity.class);
                                        holder.teachContentView.getContext().startActivity(intent);
                                    }
                                } else {
                                    ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.unknown_error);
                                }

                            }

                        }
                    }).start();
                }
            }
        });
    }

    private int collectionString;
    private String collectionid;
    private String approveString;
    /**
     * 点赞、取消点赞、收藏、取消收藏后更新对应条目的状态并刷新列表
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String[] praised = (String[]) msg.obj;
                    Iterator iterator = mTeachList.iterator();
                    while (iterator.hasNext()) {
                        Dynamic dyn = (Dynamic) iterator.next();
                        if (dyn.getObjectId().equals(praised[0])) {
                            LogUtil.e("QU", "start-----");
                            dyn.setApprove(true);
                            dyn.setPraise(true);
                            dyn.setApproveId(praised[1]);
                            // The refresh goes to the wrapping adapter rather than this one, and
                            // it is skipped when no item matches.
                            myWrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 2:
                    Iterator iterator1 = mTeachList.iterator();
                    while (iterator1.hasNext()) {
                        Dynamic dyn = (Dynamic) iterator1.next();
                        if (dyn.getObjectId().equals(msg.obj)) {
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            // arg1 is an int, so String.valueOf converts it to match the String
                            // type that getFavourId returns on the cancel path.
                            dyn.setFavourId(String.valueOf(msg.arg1));
                            myWrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 3:
                    Iterator iterator2 = mTeachList.iterator();
                    while (iterator2.hasNext()) {
                        Dynamic dyn = (Dynamic) iterator2.next();
                        if (dyn.getObjectId().equals(msg.obj)) {
                            dyn.setApprove(false);
                            dyn.setPraise(false);
                            myWrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 4:
                    Iterator iterator3 = mTeachList.iterator();
                    while (iterator3.hasNext()) {
                        Dynamic dyn = (Dynamic) iterator3.next();
                        if (dyn.getObjectId().equals(msg.obj)) {
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            myWrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private String success;
    private String praiseid;

    /**
     * 解析JSON
     *
     * @param result
     */
    private void pareJson(String result) {
        // success is preset to "false", so a reply that is not valid JSON counts as a failure; if
        // parsing stops before the exception key, exception keeps the text left by an earlier
        // call.
        success = "false";
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString throws when a key is missing, so a reply without success leaves the preset
            // "false", and one without exception keeps the earlier exception text.
            success = jsonObject.getString("success");
            LogUtil.e("success", success);
            exception = jsonObject.getString("exception");
            LogUtil.e("exception", exception);
        } catch (JSONException ev) {
            ev.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list each time, so items added or removed by the
        // caller appear after its next refresh.
        return mTeachList.size();
    }


    /**
     * Looks up the row's child views once when the row is inflated, so binding does not search the
     * view tree again for these views.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View teachContentView;
        CircleImageView userImg;
        TextView UserName;
        TextView diftime;
        TextView preview_total;
        TextView praise_total;
        ImageView preview;
        ImageView praise_nobg;
        ImageView share;
        ImageView video_iv;


        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row view is kept so the row click can open the player and its context can
            // be used for toasts, intents and broadcasts.
            teachContentView = itemView;
            userImg = (CircleImageView) itemView.findViewById(R.id.imageLogo);
            UserName = (TextView) itemView.findViewById(R.id.UserName);
            diftime = (TextView) itemView.findViewById(R.id.diftime);
            preview = (ImageView) itemView.findViewById(R.id.preview);
            praise_nobg = (ImageView) itemView.findViewById(R.id.praise_nobg);
            share = (ImageView) itemView.findViewById(R.id.share);
            // The thumbnail view is found under the id video_teach and is shown or hidden in
            // onBindViewHolder depending on whether the post has a video path.
            video_iv = (ImageView) itemView.findViewById(R.id.video_teach);
            preview_total = (TextView) itemView.findViewById(R.id.preview_total);
            praise_total = (TextView) itemView.findViewById(R.id.praise_total);
        }
    }
}
