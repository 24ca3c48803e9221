/*
 * Binds a list of Dynamic posts into RecyclerView rows showing the publisher's avatar, name,
 * praise and visit counts and elapsed time, and wires the taps on each row. Praise and collection
 * taps start a worker thread that calls the send_message service through OkHttpUtil. That thread
 * parses the JSON reply with pareJson into the shared success and exception fields and reads them
 * straight after. A successful reply changes an icon by sending myHandler a message that carries
 * the icon view, while failures show as toasts through ToastUtil. A tap on the discuss icon opens
 * QuxiuTextDetailActivity for that row's community id.
 */
package com.belsatra.igolf.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.LoginActivity;
import com.belsatra.igolf.activity.QuxiuTextDetailActivity;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.GridViewInScroll;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves every row, so the fields below are shared across rows rather than kept per
 * item.
 */
public class QuxiuCollectionAdapter extends RecyclerView.Adapter<QuxiuCollectionAdapter.ViewHolder> {
    Context context;

    /**
     * objectId, objectTypeId and publisherId are overwritten on every bind, so they hold the
     * values of the most recently bound row; sendPraise reads objectId from here.
     */
    private String objectId;
    private String objectTypeId;
    private String publisherId;
    /**
     * Sent as the typeId parameter of make-approve requests; the cancel request passes the same
     * value 15 as a literal objectTypeId.
     */
    private String typeId = "15";
    /**
     * success and exception are filled by pareJson on a worker thread and read by that same thread
     * right after the parse; success must equal the string "true" for a request to count as done.
     */
    private String success;
    private String exception;
    /**
     * A single flag for all rows: while it is true, a collection tap on any row only resets that
     * row's icon locally and sends no request.
     */
    private Boolean isCollection=false;


    /**
     * The caller's list itself, not a copy; positions and the item count are read from it
     * directly.
     */
    private List<Dynamic> mContentList;

    public QuxiuCollectionAdapter(List<Dynamic> nearBallDataList) {
        mContentList = nearBallDataList;

    }
    /**
     * Looks up each child view once per inflated row, so binding a recycled row needs no search of
     * the view tree for these; the praise and collection icons are not held here and are found at
     * bind time instead.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ShowPicture;//照片
        GridViewInScroll gridView;
        private TextView content;
        private TextView UserName;
        private TextView diftime;//时间
        TextView praise_total;
        TextView preview_total;
        ImageView preview;//预览
        ImageView praise_nobg;//点赞
        ImageView share;//分享
        ImageView discuss;//评论
        CircleImageView userImg;
        DisplayImageOptions imageLodeOoptions;
        View quxiuContentView;
        public ViewHolder(View itemView) {
            super(itemView);
            quxiuContentView=itemView;
            userImg = (CircleImageView) itemView.findViewById(R.id.imageLogo);
            gridView = (GridViewInScroll) itemView.findViewById(R.id.gridView);
            ShowPicture = (ImageView) itemView.findViewById(R.id.show_picture);
            content = (TextView) itemView.findViewById(R.id.content);
            UserName = (TextView) itemView.findViewById(R.id.UserName);
            diftime= (TextView) itemView.findViewById(R.id.diftime);
            preview= (ImageView) itemView.findViewById(R.id.preview);
            praise_nobg= (ImageView) itemView.findViewById(R.id.praise_nobg);
            share = (ImageView) itemView.findViewById(R.id.share);
            discuss = (ImageView) itemView.findViewById(R.id.discuss);
            praise_total = (TextView) itemView.findViewById(R.id.praise_total);
            preview_total = (TextView) itemView.findViewById(R.id.preview_total);
        }
    }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false gives the row layout params from the
            // RecyclerView while leaving the attaching to the RecyclerView itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.quxiu_listview_item_layout,parent,false);
            final ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The praise and collection listeners below capture this item, so a tap acts on the
            // post bound at this moment; the discuss listener instead looks its item up again at
            // click time.
            Dynamic dynamic = mContentList.get(position);
            Picasso.with(holder.quxiuContentView.getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(holder.userImg);
            objectId=dynamic.getObjectId();
            objectTypeId=dynamic.getObjectTypeId();
            publisherId=dynamic.getPublisherId();
            // Found here on every bind because the holder keeps no reference to these two icons.
            final ImageView praise= (ImageView)holder.quxiuContentView.findViewById(R.id.praise);
            final ImageView collection= (ImageView)holder.quxiuContentView.findViewById(R.id.collection);
            holder.UserName.setText(dynamic.getName());
            holder.praise_total.setText(dynamic.getCountAppr());
            holder.preview_total.setText(dynamic.getCountVisit());
            holder.diftime.setText(dynamic.getDiftime());

            holder.preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the post is praised, a tap first restores the unpraised icon locally and
                    // then sends the cancel request. The praised icon and flag are only set later,
                    // after the server reports success.
                    if(dynamic.getPraise()){//判断是否点击
                        praise.setImageResource(R.mipmap.praise);
                        dynamic.setPraise(false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                OkHttpUtil okHttpUtil=new OkHttpUtil();
                                String sendPraisePath="http://service.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_check_approve&objectId="+dynamic.getObjectId()+"&objectTypeId=15";
                                Log.e("取消点赞路径",sendPraisePath);
                                String jsonPraise=okHttpUtil.SendResquestWithOkHttp(sendPraisePath);
                                Log.e("点赞内容",jsonPraise);
                                // A reply equal to the network-error text skips parsing; anything
                                // else goes to pareJson, and only success equal to "true" counts
                                // as cancelled.
                                if(!jsonPraise.equals("网络异常")){
                                    pareJson(jsonPraise);
                                    System.out.println("=========================  "+ jsonPraise);
                                    // On a failed cancel only a toast appears; the icon and flag
                                    // were already reset before the request, so they stay
                                    // unpraised.
                                    if(!"true".equals(success)){
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(),exception);
                                    }
                                }else{
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(),exception);
                                }
                            }
                        }).start();
                    }else{
                        Log.e("点赞路径","dddd");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                OkHttpUtil okHttpUtil=new OkHttpUtil();
                                // The make-approve request passes typeId (15, a post, as the check
                                // above) and an empty remark parameter.
                                String sendPraisePath="http://service.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId="+dynamic.getObjectId()+"&typeId="+typeId+"&remark=";
                                Log.e("点赞路径",sendPraisePath);
                                String json=okHttpUtil.SendResquestWithOkHttp(sendPraisePath);
                                Log.e("点赞内容",json);
                                if(!json.equals("网络异常")){
                                    pareJson(json);
                                    System.out.println("=========================  "+ json);
                                    // Only after a confirmed make-approve are the flag and icon
                                    // changed; the icon change is posted to myHandler because this
                                    // code runs on the worker thread.
                                    if("true".equals(success)){
                                        dynamic.setPraise(true);
                                        // What 1 tells myHandler to show the praised icon.
                                        Message message = new Message();
                                        message.what=1;
                                        message.obj=praise;
                                        myHandler.sendMessage(message);

                                    }else{
                                        // A reply that is parsed but not successful shows the
                                        // exception text and then opens LoginActivity.
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(),exception);
                                        Intent personaData = new Intent(holder.quxiuContentView.getContext(),LoginActivity.class);
                                        holder.quxiuContentView.getContext().startActivity(personaData);
                                    }
                                }else{
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(),exception);
                                }
                            }
                        }).start();

                    }
                }
            });
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
                // Unlike praise, a collection tap changes no state before the request; the icon
                // turns to the collected one only when the server reports success.
                collection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isCollection){//判断是否点击
                            collection.setImageResource(R.mipmap.collection);
                            isCollection=false;
                        }else{
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    OkHttpUtil okHttpUtil=new OkHttpUtil();
                                    // The favour request takes the post's objectTypeId and
                                    // objectId and sends the publisher's id as portalUserId.
                                    String collectionPath="http://service.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour&objectTypeId="+dynamic.getObjectTypeId()+"&objectId="+dynamic.getObjectId()+"&portalUserId="+dynamic.getPublisherId();
                                    Log.e("收藏路径",collectionPath);
                                    String json=okHttpUtil.SendResquestWithOkHttp(collectionPath);
                                    Log.e("点赞内容",json);
                                    if(!json.equals("网络异常")){
                                        pareJson(json);
                                        System.out.println("=========================  "+ json);
                                        // On success the toast is posted straight from this
                                        // thread, and the icon change goes through myHandler with
                                        // what 2.
                                        if("true".equals(success)){
                                            ToastUtil.postShortToast(holder.quxiuContentView.getContext(), "收藏成功！");
                                            Message message = new Message();
                                            message.what=2;
                                            message.obj=collection;
                                            myHandler.sendMessage(message);
                                        }else{
                                            ToastUtil.postShortToast(holder.quxiuContentView.getContext(), exception);
                                        }
                                    }else{
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), exception);
                                    }
                                }
                            }).start();

                        }
                    }
                });

            holder.discuss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current place in the data rather than the
                    // position captured at bind; it is NO_POSITION when the item has been removed
                    // or a layout is pending, and the tap is then ignored.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Dynamic  dynamic=mContentList.get(position);
                    Intent detailIntent = new Intent();
                    //将当前点击事件携带的参数放过去
                    detailIntent.putExtra("communityId", dynamic.getCommunityId());
                    // QuxiuTextDetailActivity receives the post only through the communityId
                    // extra.
                    detailIntent.setClass(v.getContext(), QuxiuTextDetailActivity.class);
                    v.getContext().startActivity(detailIntent);
                }

            });

        }

    /**
     * Sends a make-approve request for the adapter-wide objectId, that is the row bound last,
     * without the remark parameter the praise listener adds; the reply is parsed but changes
     * nothing on screen whatever its outcome.
     */
    private void sendPraise(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil=new OkHttpUtil();
                String sendPraisePath="http://service.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId="+objectId+"&typeId="+typeId;
                Log.e("点赞路径",sendPraisePath);
                String json=okHttpUtil.SendResquestWithOkHttp(sendPraisePath);
                Log.e("点赞内容",json);
                if(!json.equals("网络异常")){
                    pareJson(json);
                    System.out.println("=========================  "+ json);
                    if("true".equals(success)){

                    }
                }
            }
        }).start();
    }
    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the adapter;
     * worker threads send it messages whose obj is the ImageView to change.
     */
    Handler myHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what) {
                    // what 1 comes from a successful praise and switches to the praised icon.
                    case 1:
                        ((ImageView) msg.obj).setImageResource(R.mipmap.praise_click);
                        break;
                    // what 2 comes from a successful collection and switches to the collected
                    // icon.
                    case 2:
                        ((ImageView) msg.obj).setImageResource(R.mipmap.collection_click);
                        Log.e("趣秀内容","网络错误！！！！！！！");
                        break;
                }
            }
        };

    /**
     * 解析json
     * @param jsonData
     */
    private void pareJson(String jsonData){
        // Both fields are cleared first, so a key missing from this reply leaves its field null
        // and no earlier reply's value.
        success=null;
        exception=null;
        // getString throws JSONException for text that isn't a JSON object or lacks the key, and
        // the catch only prints the trace; a missing "success" therefore leaves both fields null,
        // and a missing "exception" leaves only exception null. A JSON boolean true is coerced by
        // getString to the string "true".
        try {
            JSONObject json= new JSONObject(jsonData);
            success=json.getString("success");
            Log.e("success",success);
            exception=json.getString("exception");
            Log.e("exception",exception);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

        @Override
        public int getItemCount() {
            // Reads the size of the caller's list at each call.
            return mContentList.size();
        }

    /**
     * Converts density-independent pixels to pixels by the screen density, adding 0.5 before the
     * int cast to round to nearest for positive values; e.g. 10dp at density 1.5 gives 15.5, cast
     * to 15, and at density 2.0 gives 20.5, cast to 20.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * An ArrayAdapter of image URL strings, one grid cell per URL; resource id 0 is passed because
     * getView inflates its own layout.
     */
    class GridViewAdapter extends ArrayAdapter<String> {
        private DisplayImageOptions imageLodeOoptions;
        private Context mcontext;

        public GridViewAdapter(Context context, List<String> datas) {
            super(context, 0, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a cell only when the grid has no view to recycle; a recycled cell just gets
            // its image replaced.
            if (convertView == null) {
                convertView = LayoutInflater.
                        from(getContext()).
                        inflate(R.layout.quxiu_gridview_item_layout, null);
            }
            String url = getItem(position);

            ImageView imageview = ((ImageView) convertView.findViewById(R.id.imageview));

            // The side length is the gridview_item_width dimension, as getDimension returns it in
            // pixels, passed through dip2px.
            int width = dip2px(getContext(), getContext().getResources().getDimension(R.dimen.gridview_item_width));

            ImageSize targetSize = new ImageSize(width, width);

            // Picasso loads the URL into the cell asynchronously and shows default_icon if loading
            // fails.
            Picasso.with(convertView.getContext()).load(url).error(R.mipmap.default_icon).into(imageview);
            return convertView;
        }

    }
}
