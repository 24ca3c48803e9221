/*
 * Binds a list of Dynamic rows to RecyclerView item views, showing author, counts, time and an
 * optional video preview, and handles taps on the video, approve and favour icons. Each approve or
 * favour tap starts a new background thread that sends a GET request through OkHttpUtil, reads the
 * reply, and on success posts a Message to myHandler. The handler runs on the thread that built
 * the adapter, updates the matching Dynamic in the shared list and asks the wrapping MyWrapAdapter
 * to refresh. When a reply reports failure, the worker shows the reply's exception text as a toast
 * and opens LoginActivity. setMyWrapAdapter must be called before any successful reply arrives,
 * because the handler calls notifyDataSetChanged on that field.
 */
package com.belsatra.igolf.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Bean.TeachContentBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.VitamioActivity;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonTeachAdapter extends RecyclerView.Adapter<PersonTeachAdapter.ViewHolder>{
    /**
     * Stored exactly as passed to the constructor, so the handler's updates change the caller's
     * own Dynamic objects, and any change the caller makes to the list shows up in getItemCount
     * and binding.
     */
    private List<Dynamic> mTeachList;
    /**
     * Sent as typeId in the approve request; the favour request puts its own value in the URL
     * instead of reading this field.
     */
    private int objectTypeId = 2;
    /**
     * Reassigned on every onBindViewHolder call to the icons of the row being bound; the click
     * listeners are attached right after each lookup, so each listener goes on that row's icon.
     */
    private ImageView praise;
    private ImageView collection;
    /**
     * Overwritten on each bind with the bound row's publisher id; the favour request reads the
     * publisher from the Dynamic itself.
     */
    private String publisherId;
    /**
     * Filled by pareJson from the latest delete reply, then read by the worker thread that called
     * it; these fields are shared by every row and every worker.
     */
    private String success;
    private String exception;
    /**
     * Receives notifyDataSetChanged after each handled message; it stays null until
     * setMyWrapAdapter is called.
     */
    private MyWrapAdapter myWrapAdapter;

    public void setMyWrapAdapter(MyWrapAdapter myWrapAdapter) {
        this.myWrapAdapter = myWrapAdapter;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates the adapter, and handleMessage runs there; workers pass results through sendMessage,
     * so list changes and refreshes happen on that thread.
     */
    Handler myHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            // Message codes: 1 is a new approve, 2 is a new favour, 3 is a removed approve, 4 is a
            // removed favour. The matching row is found by the video id that each message carries
            // (msg.obj, or its first entry for code 1). Only the first row with that id is
            // changed, and the loop then returns. If no row matches, nothing is refreshed.
            switch (msg.what) {
                // Example: countAppr "7" becomes "8". Integer.valueOf throws NumberFormatException
                // if the stored count is not a decimal integer string.
                case 1:
                    for (Dynamic dyn: mTeachList) {
                        if (dyn.getVideoId().equals(((String[]) msg.obj)[0])) {
                            LogUtil.e("QU","start-----");
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU","integer-----" +integer);
                            integer = integer + 1;
                            LogUtil.e("QU","integer-----" +integer);
                            dyn.setCountAppr(""+integer);
                            // Both flags are set: onBindViewHolder picks the icon from approve,
                            // while a tap chooses between make and cancel from praise, so both
                            // must agree.
                            dyn.setApprove(true);
                            dyn.setPraise(true);
                            // The worker sends the new approveId as the message's second entry.
                            // Without this id, a later cancel would have no approveId to send.
                            dyn.setApproveId(((String[]) msg.obj)[1]);

                            myWrapAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    break;
                // Expects msg.obj to be the video id string and arg1 the favour id as an int;
                // String.valueOf turns 42 into "42" for later delete requests.
                case 2:
                    for (Dynamic dyn: mTeachList) {
                        if (dyn.getVideoId().equals(msg.obj)) {
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            dyn.setFavourId(String.valueOf(msg.arg1));
                            myWrapAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    break;
                // The reverse of case 1: "8" becomes "7". The stored approveId is left unchanged.
                case 3:
                    for (Dynamic dyn : mTeachList) {
                        if (dyn.getVideoId().equals(msg.obj)) {
                            LogUtil.e("QU", "start-----");
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU", "integer-----" + integer);
                            integer = integer - 1;
                            LogUtil.e("QU", "integer-----" + integer);
                            dyn.setCountAppr("" + integer);
                            dyn.setApprove(false);
                            dyn.setPraise(false);
                            myWrapAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    break;
                // Clears both favour flags but keeps the old favourId; the next make request sets
                // a fresh one through case 2.
                case 4:
                    for (Dynamic dyn: mTeachList) {
                        if (dyn.getVideoId().equals(msg.obj)) {
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            myWrapAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    break;
            }
        }

    };
    /**
     * The list must not be null, because getItemCount and binding read it directly.
     */
    public PersonTeachAdapter(List<Dynamic> nearBallDataList) {
        mTeachList = nearBallDataList;
    }

    @Override
    public PersonTeachAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the item view itself; parent is
        // still passed so the layout's params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quxiu_teach_content, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final PersonTeachAdapter.ViewHolder holder, final int position) {
        final Dynamic dynamic = mTeachList.get(position);
        // Picasso loads the avatar asynchronously and shows default_icon if the load fails.
        Picasso.with(holder.teachContentView.getContext()).load(dynamic.getUserImage())
                .error(R.mipmap.default_icon)
                .into(holder.userImg);

        holder.UserName.setText(dynamic.getName());
        holder.praise_total.setText(dynamic.getCountAppr());
        holder.preview_total.setText(dynamic.getCountVisit());
        holder.diftime.setText(dynamic.getDiftime());

        publisherId = dynamic.getPublisherId();

        LogUtil.e("TeacherCollectionFragment", ""+dynamic.getPublisherId());

        // Looked up on the item view at each bind rather than cached in the holder, and stored in
        // the shared fields used just below.
        praise = (ImageView)holder.teachContentView.findViewById(R.id.praise);
        collection = (ImageView)holder.teachContentView.findViewById(R.id.collection);
        // The server's approve flag picks the icon and is copied into praise, so the first tap
        // after a bind starts from the server state.
        boolean isAppor = dynamic.getApprove();

        //判断是否已点赞
        if (isAppor){
            praise.setImageResource(R.mipmap.new_priase_press);
            dynamic.setPraise(true);
        }else {
            praise.setImageResource(R.mipmap.new_priase);
            dynamic.setPraise(false);
        }

        //判断是否已收藏
        boolean isFavo = dynamic.getFavour();
        if (isFavo){
            collection.setImageResource(R.mipmap.collection_click);
            dynamic.setCollection(true);
        }else {
            collection.setImageResource(R.mipmap.collection);
            dynamic.setCollection(false);
        }

        holder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //视频播放
        final String video_path = dynamic.getVideoPath();
        // The video path itself is loaded as the preview image. When it is empty, the layout is
        // hidden; the click listener below is still set, but a GONE view receives no taps.
        if(!TextUtils.isEmpty(video_path)){
            holder.video_layout.setVisibility(View.VISIBLE);
            Picasso.with(holder.teachContentView.getContext()).load(dynamic.getVideoPath())
                    .error(R.mipmap.default_icon)
                    .into(holder.video_iv);
        }else{
            holder.video_layout.setVisibility(View.GONE);
        }
        holder.video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the row up again by the position captured when this row was bound, then
                // passes only its video id to VitamioActivity under the key "VideoId".
                Dynamic dynamic = mTeachList.get(position);
                //进入视频播放界面
                Intent mIntent = new Intent();
                mIntent.putExtra("VideoId", dynamic.getVideoId());
                mIntent.setClass(v.getContext(), VitamioActivity.class);
                v.getContext().startActivity(mIntent);
            }
        });

        //视频点赞和取消点赞
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("取消点赞路径","进入取消点赞");

                // praise chooses the branch: true sends a delete, false sends a make. Each branch
                // runs its request on a new Thread, so no network call is made on the UI thread.
                boolean isPraise = dynamic.getPraise();
                if (isPraise){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("取消点赞路径","进入取消点赞");
                            // The worker also checks approve; if praise is true but approve is
                            // false, nothing is sent and no toast appears.
                            boolean isAppor = dynamic.getApprove();
                            if (isAppor) {
                                String approveId = dynamic.getApproveId();
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                String url = "http://api.teachapp.example/api/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_delete_approve&approveId=" + approveId;
                                LogUtil.e("取消点赞路径", url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);
                                LogUtil.e("点赞内容", result);
                                // A reply equal to the literal compared here is treated as a
                                // failed request and gives the server_error toast, an empty reply
                                // gives unknown_error, and anything else is parsed.
                                if (!result.equals("网络异常")) {
                                    if (!TextUtils.isEmpty(result)) {
                                        // pareJson writes the shared success and exception fields,
                                        // which are read right after; success must be the text
                                        // "true" for the removal to count.
                                        pareJson(result);
                                        System.out.println("=========================  " + result);
                                        if ("true".equals(success)) {
                                            //修改点赞标识状态
                                            dynamic.setPraise(false);
                                            Message msg = new Message();
                                            msg.what = 3;
                                            msg.obj = dynamic.getVideoId();
                                            myHandler.sendMessage(msg);
                                        } else {
                                            // Any reply whose success text is not "true",
                                            // including one pareJson could not read, shows the
                                            // exception text and opens LoginActivity from the
                                            // row's context.
                                            ToastUtil.postShortToast(holder.teachContentView.getContext(), exception);
                                            Intent personaData = new Intent(holder.teachContentView.getContext(), LoginActivity.class);
                                            holder.teachContentView.getContext().startActivity(personaData);
                                        }
                                    } else {
                                        ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.unknown_error);
                                    }
                                } else {
                                    ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.server_error);
                                }
                            }

                        }
                    }).start();

                }else {
                    LogUtil.e("点赞路径","dddd");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // Sends the video id as objectId, objectTypeId (2) as typeId and an
                            // empty remark.
                            String url = "http://api.teachapp.example/api/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId="+dynamic.getVideoId()+"&typeId="+objectTypeId+"&remark=";
                            LogUtil.e("点赞路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("点赞内容", result);
                            if(!result.equals("网络异常")) {
                                if (!TextUtils.isEmpty(result)) {
                                    Gson gson = new Gson();
                                    // Gson maps the reply onto TeachContentBean; isSuccess decides
                                    // the outcome, and getObject().getApproveId() supplies the id
                                    // later needed for a cancel.
                                    TeachContentBean teachContentBean = gson.fromJson(result, new TypeToken<TeachContentBean>() {
                                    }.getType());
                                    if (teachContentBean.isSuccess()) {

                                        Message msg = new Message();
                                        msg.what = 1;
                                        // A two-entry array in the order case 1 reads it: the
                                        // video id first, then the new approveId.
                                        msg.obj = new String[]{dynamic.getVideoId(), teachContentBean.getObject().getApproveId()};
                                        myHandler.sendMessage(msg);
                                    } else {
                                        ToastUtil.postShortToast(holder.teachContentView.getContext(), teachContentBean.getException());
                                        Intent personaData = new Intent(holder.teachContentView.getContext(), LoginActivity.class);
                                        holder.teachContentView.getContext().startActivity(personaData);
                                    }
                                } else {
                                    ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.unknown_error);
                                }
                            }else {
                                ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.server_error);
                            }
                        }
                    }).start();
                }
            }
        });

        //视频收藏和取消收藏
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // collection was seeded at bind from the favour flag or set by handler cases 2 and
                // 4; true sends a delete and false sends a make.
                boolean isFavo = dynamic.getCollection();
                if (isFavo){
                    LogUtil.e("取消收藏","cancel------");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Comes from the bound data or from case 2's update; it is sent as
                            // given in the delete URL.
                            String favourId = dynamic.getFavourId();
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            String url = "http://api.teachapp.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId="+favourId;
                            LogUtil.e("cancel收藏路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("cancel收藏内容", result);
                            if(!result.equals("网络异常")) {
                                if (!TextUtils.isEmpty(result)) {
                                    pareJson(result);
                                    System.out.println("=========================  " + result);
                                    // Uses the same checks and the same shared success and
                                    // exception fields as the approve cancel path.
                                    if ("true".equals(success)){
                                        Message msg = new Message();
                                        msg.what = 4;
                                        msg.obj = dynamic.getVideoId();
                                        myHandler.sendMessage(msg);
                                    }else {
                                        ToastUtil.postShortToast(holder.teachContentView.getContext(), exception);
                                        Intent personaData = new Intent(holder.teachContentView.getContext(), LoginActivity.class);
                                        holder.teachContentView.getContext().startActivity(personaData);
                                    }
                                } else {
                                    ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.unknown_error);
                                }
                            }else {
                                ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.server_error);
                            }
                        }
                    }).start();

                }else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // objectTypeId is written as 2 directly in this URL.
                            String url = "http://api.teachapp.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour&objectTypeId=2&objectId="+dynamic.getVideoId()+"&portalUserId="+dynamic.getPublisherId();
                            LogUtil.e("收藏路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("收藏内容", result);
                            if(!result.equals("网络异常")) {
                                if (!TextUtils.isEmpty(result)) {
                                    //使用gson解析json数据
                                    Gson gson = new Gson();
                                    // Gson maps the reply onto MsgBean; the new favour id is read
                                    // from getObject().getCommonSnsFavour().
                                    MsgBean msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {}.getType());
                                    System.out.println("=========================  " + msgBean);
                                    if (msgBean.isSuccess()) {

                                        // The success toast is shown before the message is posted,
                                        // so it appears even though the icon only changes once the
                                        // handler runs.
                                        ToastUtil.postShortToast(holder.teachContentView.getContext(), "收藏成功!");

                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = dynamic.getVideoId();
                                        // The handler stores this as the row's favourId.
                                        msg.arg1 = msgBean.getObject().getCommonSnsFavour().getFavourId();
                                        myHandler.sendMessage(msg);

                                    } else {
                                        ToastUtil.postShortToast(holder.teachContentView.getContext(), msgBean.getException());
                                        Intent personaData = new Intent(holder.teachContentView.getContext(), LoginActivity.class);
                                        holder.teachContentView.getContext().startActivity(personaData);
                                    }
                                }else {
                                    ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.unknown_error);
                                }
                            }else{
                                ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.server_error);
                            }
                        }
                    }).start();
                }
            }
        });
    }

    //解析Json对象
    private void pareJson(String result) {
        // Both fields are cleared first, so a key missing from this reply leaves its field null
        // and no earlier reply's value.
        success = null;
        exception = null;
        try {
            // getString throws JSONException when a key is missing, and the catch ends parsing.
            // Success is read first, so a reply without success leaves both fields null, and one
            // without exception keeps success. Example: {"success":true} gives success "true",
            // because getString coerces the boolean, and exception null.
            JSONObject object = new JSONObject(result);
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
        // One item per Dynamic in the shared list; an empty list shows no rows.
        return mTeachList.size();
    }

    /**
     * Holds the item view and its child views, looked up once per inflated item and reused across
     * binds.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View teachContentView;

        //头像
        CircleImageView userImg;
        //姓名
        TextView UserName;
        //时间
        TextView diftime;
        //预览
        ImageView preview;
        //无背景点赞
        ImageView praise_nobg;
        //分享
        ImageView share;

        //视频
        ImageView video_iv;
        RelativeLayout video_layout;

        //点赞数量
        TextView praise_total;
        //预览数量
        TextView preview_total;

        /**
         * Each lookup uses an id from quxiu_teach_content; an id missing from that layout leaves
         * its field null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            teachContentView = itemView;
            userImg = (CircleImageView)itemView.findViewById(R.id.imageLogo);
            UserName = (TextView)itemView.findViewById(R.id.UserName);
            diftime = (TextView)itemView.findViewById(R.id.diftime);
            preview = (ImageView)itemView.findViewById(R.id.preview);
            praise_nobg = (ImageView)itemView.findViewById(R.id.praise_nobg);
            share = (ImageView)itemView.findViewById(R.id.share);
            video_iv = (ImageView)itemView.findViewById(R.id.video_teach);
            video_layout = (RelativeLayout)itemView.findViewById(R.id.video_layout);
            praise_total = (TextView)itemView.findViewById(R.id.praise_total);
            preview_total = (TextView)itemView.findViewById(R.id.preview_total);

        }
    }
}
