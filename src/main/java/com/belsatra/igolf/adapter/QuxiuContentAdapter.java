/*
 * Binds a list of Dynamic posts into RecyclerView rows that show an avatar, text, counts, an image
 * grid or a video thumbnail, and praise and collection icons. onBindViewHolder fills a row and
 * attaches its click listeners. Content and discuss clicks open QuxiuTextDetailActivity. Praise
 * and collection clicks each start a background thread that sends an HTTP request, parses the
 * reply with pareJson into the shared success and exception fields, updates the Dynamic's flags
 * and posts a message to myHandler. myHandler swaps the tapped icon and calls
 * notifyDataSetChanged, so every row is rebound and its icons are derived again from getApprove
 * and getFavour, which is why each model flag is set before posting.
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
import com.belsatra.igolf.activity.QuxiuTextDetailActivity;
import com.belsatra.igolf.threeactivity.LoginActivity;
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

public class QuxiuContentAdapter extends RecyclerView.Adapter<QuxiuContentAdapter.ViewHolder> {

    /**
     * The list passed to the constructor, kept by reference. getItemCount and every listener read
     * positions from it, so anyone changing it must call a notify method for the rows to stay in
     * step.
     */
    private List<Dynamic> mContentList;
    Context context;
    private String typeId;
    private String objectTypeId;
    private String objectId;
    /**
     * pareJson fills these from the last parsed reply, and worker threads read them right after it
     * returns. A single pair is shared by every row and every thread.
     */
    private String success;
    private String exception;
    private Dynamic dynamic2;
    private Boolean isPraise;
    /**
     * Each bind overwrites this with the praise icon of the row being bound, and that bind
     * attaches its listener through it. Later icon updates use the tapped view carried in msg.obj
     * instead of this field.
     */
    private ImageView praise;
    private Boolean isCollection;
    private ImageView collection;
    private String approveId;
    private String publisherId;

    /**
     * Looks up the row's child views once, when the row is inflated, so binding does not search
     * the layout again. The praise and collection icons are not cached here and are found on every
     * bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 包含视频缩略图和图片集
        */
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

        TextView praise_total;
        TextView preview_total;
        DisplayImageOptions imageLodeOoptions;

        public ViewHolder(View itemView) {

            super(itemView);
            quxiuContentView = itemView;

            userImg= (CircleImageView) itemView.findViewById(R.id.imageLogo);

            gridView= (GridViewInScroll) itemView.findViewById(R.id.gridView);
            ShowPicture= (ImageView) itemView.findViewById(R.id.show_picture);

            content= (TextView) itemView.findViewById(R.id.content);
            UserName= (TextView) itemView.findViewById(R.id.UserName);

            diftime= (TextView) itemView.findViewById(R.id.diftime);//发布时间
            preview= (ImageView) itemView.findViewById(R.id.preview);
            praise_nobg= (ImageView) itemView.findViewById(R.id.praise_nobg);
            share= (ImageView) itemView.findViewById(R.id.share);
            videoIv = (ImageView) itemView.findViewById(R.id.video_iv);
            discuss= (ImageView) itemView.findViewById(R.id.discuss);

            praise_total= (TextView) itemView.findViewById(R.id.praise_total);
            preview_total= (TextView) itemView.findViewById(R.id.preview_total);

        }


    }

    /**
     * Stores the given list itself rather than a copy, so later changes by the caller appear on
     * the next notify.
     */
    public QuxiuContentAdapter(List<Dynamic> nearBallDataList) {
        mContentList = nearBallDataList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView adds the row itself; passing the parent
            // still applies the item layout's own params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quxiu_listview_item_layout, parent, false);

            ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

            // This item is only used for display. Every listener below looks its item up again by
            // adapter position at click time, because the holder may have been rebound or moved
            // since this bind.
            final Dynamic dynamic = mContentList.get(position);
            Picasso.with(holder.quxiuContentView.getContext())
                    .load(dynamic.getUserImage())
                    .error(R.mipmap.default_icon)
                    .into(holder.userImg);
        // These fields are overwritten on every bind, so they hold the values of whichever row was
        // bound last.
        objectId=dynamic.getObjectId();
        typeId=dynamic.getTypeId();
        objectTypeId=dynamic.getObjectTypeId();
        publisherId=dynamic.getPublisherId();

        //获取点赞图标
            praise= (ImageView) holder.quxiuContentView.findViewById(R.id.praise);
        // After this lookup, both praise and collection point at this row's icons until the next
        // bind replaces them.
        collection= (ImageView) holder.quxiuContentView.findViewById(R.id.collection);
            //文本内容
            holder.content.setText(dynamic.getContent());
            //用户名
            holder.UserName.setText(dynamic.getName());
            //评价的人数
            holder.praise_total.setText(dynamic.getCountAppr());
            //浏览人数
            holder.preview_total.setText(dynamic.getCountVisit());

            //发布时间
            holder.diftime.setText(dynamic.getDiftime());


           // The video path is used only as the thumbnail source, when the post has no images.
           final String video_path = dynamic.getVideoPath();

        // Both the praise icon and the in-memory praise flag come from getApprove, so after a
        // rebind the flag matches the approve state. The collection block below does the same with
        // getFavour.
        boolean isAppor = dynamic.getApprove();

            if (isAppor) {
                praise.setImageResource(R.mipmap.praise_click);

                dynamic.setPraise(true);
            }else {
                praise.setImageResource(R.mipmap.praise);
                dynamic.setPraise(false);
            }

        boolean isFavo = dynamic.getFavour();
        if (isFavo) {
            collection.setImageResource(R.mipmap.collection_click);

            dynamic.setCollection(true);
        }else {
            collection.setImageResource(R.mipmap.collection);
            dynamic.setCollection(false);
        }



            // A non-empty image list shows the grid and hides the video thumbnail, and a null or
            // empty list does the reverse. For example, 3 image URLs give a 3-cell grid, while 0
            // URLs give the thumbnail. A new GridViewAdapter is created on every bind.
            if (dynamic.getImageList()!=null && dynamic.getImageList().size()>0) {
                holder.videoIv.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.VISIBLE);
                GridViewAdapter mAdapter = new GridViewAdapter(holder.quxiuContentView.getContext(), dynamic.getImageList());

                holder.gridView.setAdapter(mAdapter);
            }else {
                holder.gridView.setVisibility(View.GONE);
                holder.videoIv.setVisibility(View.VISIBLE);

                //加载视频截图
                Picasso.with(holder.quxiuContentView.getContext())
                        .load(video_path)
                        .error(R.mipmap.default_icon)
                        .into(holder.videoIv);
            }


        //评价当前内容 跳转到详细文本页评论
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current position is read at click time. NO_POSITION means the row was
                // removed or is waiting for layout, so the click is dropped.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The content click passes both communityId and typeId to the detail screen.
                Dynamic dynamic = mContentList.get(position);
                Intent mIntent=new Intent();
                mIntent.putExtra("communityId", dynamic.getCommunityId());
                mIntent.putExtra("typeId",dynamic.getTypeId());
                mIntent.setClass(v.getContext(), QuxiuTextDetailActivity.class);
                v.getContext().startActivity(mIntent);
            }

        });




            //预览
            holder.preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            //点赞
            praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //点赞/取消点赞

                    Log.e("取消点赞路径","进入取消点赞");

                    Log.e("取消点赞路径",String.valueOf(isPraise));

                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final Dynamic dynamic2 = mContentList.get(position);
                    // getPraise picks the direction: true sends an un-praise request, and false
                    // sends a praise request.
                    if (dynamic2.getPraise()) {
                        //取消点赞请求

                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                Log.e("取消点赞路径","进入取消点赞");

                                // The position is looked up again on the worker thread, since the
                                // row can move between the click and the thread starting.
                                int position = holder.getAdapterPosition();
                                if (position == RecyclerView.NO_POSITION) {
                                    return;
                                }

                                Dynamic dynamic2 = mContentList.get(position);

                                boolean isAppor = dynamic2.getApprove();

                                // Un-praising needs the stored approveId, so the request is only
                                // sent when getApprove is true. Otherwise the thread ends with no
                                // request and no icon change.
                                if (isAppor) {
                                    approveId=dynamic2.getApproveId();

                                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                                    String url2 = "http://webapi.app.example/api/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_delete_approve&approveId="+approveId;

                                    Log.e("取消点赞路径",url2);

                                    // This call blocks the background thread until a String result
                                    // returns. A result equal to the literal checked below skips
                                    // parsing and only shows a toast.
                                    String strjsonPraiseResult = okHttpUtil.SendResquestWithOkHttp(url2);
                                    Log.e("点赞内容",strjsonPraiseResult);

                                    if (!strjsonPraiseResult.equals("网络异常")) {
                                        pareJson(strjsonPraiseResult);

                                        System.out.println("=========================  "+strjsonPraiseResult);
                                        // Only the exact text "true" counts as success. A null
                                        // left by a failed parse falls to the else branch.
                                        if ("true".equals(success)) {

                                            //切换点赞图标
                                            dynamic2.setPraise(false);
                                            // Both flags are cleared before posting, so the rebind
                                            // triggered by message 3 keeps the un-praised icon.
                                            dynamic2.setApprove(false);

                                            // The Handler carries the icon change to its own
                                            // looper's thread instead of this worker thread.
                                            // what=3 selects the plain praise icon, and obj is the
                                            // tapped ImageView.
                                            Message msg=new Message();
                                            msg.what=3;
                                            msg.obj=v;
                                            myHandler.sendMessage(msg);

                                        }else {

                                            ToastUtil.postShortToast(holder.quxiuContentView.getContext(),exception);
                                        }
                                    }else {
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(),exception);
                                    }
                                }

                            }
                        }).start();

                    }else{

                        Log.e("点赞路径","dddd");

                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                int position = holder.getAdapterPosition();
                                if (position == RecyclerView.NO_POSITION) {
                                    return;
                                }

                                Dynamic dynamic3 = mContentList.get(position);

                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                // The praise request names the post by getCommunityId with a fixed
                                // typeId of 15, not by the objectId or typeId fields set during
                                // bind.
                                String url = "http://webapi.app.example/api/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId=" + dynamic3.getCommunityId() + "&typeId=15&remark=";

                                Log.e("点赞路径",url);

                                String strjsonPraiseResult = okHttpUtil.SendResquestWithOkHttp(url);
                                Log.e("点赞内容",strjsonPraiseResult);

                                if (!strjsonPraiseResult.equals("网络异常")) {
                                    pareJson(strjsonPraiseResult);

                                    System.out.println("=========================  "+strjsonPraiseResult);
                                    if ("true".equals(success)) {

                                        //切换点赞图标

                                        Message msg=new Message();
                                        msg.what=1;
                                        msg.obj=v;
                                        // Only approve is set here. The praise flag follows on the
                                        // rebind, where onBindViewHolder copies getApprove into
                                        // it.
                                        dynamic3.setApprove(true);
                                        myHandler.sendMessage(msg);

                                    }else {

                                        // A rejected praise shows the server's exception text and
                                        // then opens LoginActivity.
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(),exception);

                                        Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                        holder.quxiuContentView.getContext().startActivity(personaData);

                                    }
                                }else {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(),exception);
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
                }
            });

            //点击收藏
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Dynamic dynamic4 = mContentList.get(position);


                // getCollection, set during bind from getFavour, chooses between cancelling and
                // adding the favourite.
                if (dynamic4.getCollection()) {
                    //取消收藏
                    Log.e("取消收藏","cancel------");

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            int position = holder.getAdapterPosition();
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }
                            Dynamic dynamic4 = mContentList.get(position);
                            // The cancel request names the favourite by its favourId, not by the
                            // post id.
                            String favourId = dynamic4.getFavourId();

                            OkHttpUtil  okHttpUtil =new OkHttpUtil ();
                            String url="http://webapi.app.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId="+favourId;

                            Log.e("cancel收藏路径",url);
                            String strjsonResult=okHttpUtil.SendResquestWithOkHttp(url);
                            Log.e("cancel收藏内容",strjsonResult);

                            if (!strjsonResult.equals("网络异常")) {
                                pareJson(strjsonResult);
                                System.out.println("=========================  " + strjsonResult);

                                if ("true".equals(success)){


                                    //canel成功
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(),exception);

                                    Message msg=new Message();
                                    msg.what=4;
                                    msg.obj=v;
                                    // setFavour(false) comes before message 4, so the rebind keeps
                                    // the plain collection icon.
                                    dynamic4.setFavour(false);
                                    myHandler.sendMessage(msg);
                                }else{

                                    //canel失败
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(),exception);
                                    // On a rejected cancel, message 2 shows the collected icon
                                    // again.
                                    Message msg=new Message();
                                    msg.what=2;
                                    msg.obj=v;
                                    myHandler.sendMessage(msg);

                                }

                            }else {
                                //canel失败
                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(),exception);

                            }

                        }
                    }).start();

                }else {


                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            int position = holder.getAdapterPosition();
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }
                            Dynamic dynamic4 = mContentList.get(position);

                            OkHttpUtil  okHttpUtil =new OkHttpUtil ();
                            // The add request sends getCommunityId with a fixed objectTypeId of 15
                            // and the publisher's id.
                            String url="http://webapi.app.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour&objectTypeId=15&objectId="+dynamic4.getCommunityId()+"&portalUserId="+dynamic4.getPublisherId();
                            Log.e("收藏路径",url);
                            String strjsonResult=okHttpUtil.SendResquestWithOkHttp(url);
                            Log.e("收藏内容",strjsonResult);

                            if (!strjsonResult.equals("网络异常")) {
                                pareJson(strjsonResult);
                                System.out.println("=========================  " + strjsonResult);

                                if ("true".equals(success)){


                                    //收藏成功
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(),"收藏成功!");

                                    Message msg=new Message();
                                    msg.what=2;
                                    msg.obj=v;
                                    // setFavour(true) comes before posting what=2, so the
                                    // collected icon survives the rebind.
                                    dynamic4.setFavour(true);
                                    myHandler.sendMessage(msg);

                                }else{

                                    //收藏失败
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(),exception);

                                }

                            }else {
                                //收藏失败
                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(),exception);

                            }

                        }
                    }).start();
                }
            }
        });

            //讨论
            holder.discuss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Dynamic dynamic = mContentList.get(position);
                    Intent detailIntent=new Intent();
                    // Unlike the content click, this passes only communityId and no typeId.
                    detailIntent.putExtra("communityId",dynamic.getCommunityId());
                    detailIntent.setClass(v.getContext(), QuxiuTextDetailActivity.class);
                    v.getContext().startActivity(detailIntent);
                }
            });

    }




    //解析点赞后返回的数据
    private void pareJson(String strjsonResult) {
        // Both fields are reset first, so a reply that fails to parse leaves them null instead of
        // keeping the previous reply's values. getString throws when a key is missing, which ends
        // parsing: a reply with success but no exception keeps success and leaves exception null.
        success = null;
        exception = null;
        try {
            JSONObject jsonObject = new JSONObject(strjsonResult);

            success = jsonObject.getString("success");

            Log.e("success", success);

            exception=jsonObject.getString("exception");

            Log.e("exception", exception);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
    /**
     * Built without a Looper argument, so it uses the looper of the thread that constructs the
     * adapter. Codes: 1 shows the praised icon, 2 the collected icon, 3 the plain praise icon and
     * 4 the plain collection icon, and other codes are ignored. Each case then calls
     * notifyDataSetChanged, which rebinds every row from the model flags.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    ((ImageView) msg.obj).setImageResource(R.mipmap.praise_click);
                    notifyDataSetChanged();
                    break;
                case 2:
                    ((ImageView) msg.obj).setImageResource(R.mipmap.collection_click);
                    notifyDataSetChanged();
                    break;
                case 3:
                    ((ImageView) msg.obj).setImageResource(R.mipmap.praise);
                    notifyDataSetChanged();
                    break;
                case 4:
                    ((ImageView) msg.obj).setImageResource(R.mipmap.collection);
                    notifyDataSetChanged();
                    break;

            }
        }
    };

    @Override
    public int getItemCount() {
        return mContentList.size();
    }

    /**
     * Converts dp to whole pixels by multiplying by the screen density and adding 0.5 before the
     * int cast truncates, which rounds to the nearest value for positive input. For example, 10 dp
     * at density 1.5 gives 15.0 + 0.5 = 15.5, which truncates to 15; 3 dp gives 4.5 + 0.5 = 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Fills a row's grid with one Picasso-loaded image per URL string. As an inner class, each
     * instance holds a reference to the outer adapter.
     */
    class GridViewAdapter extends ArrayAdapter<String> {

        private Context mcontext;
        private DisplayImageOptions imageLodeOoptions;


        public GridViewAdapter(Context context,List<String> datas) {
            // Resource id 0 is passed because getView inflates its own item layout and never uses
            // ArrayAdapter's default view.
            super(context, 0, datas);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is, and only a null convertView is inflated fresh.
            // Inflating with a null parent drops the item layout's root params.
            if (convertView == null) {

                convertView = LayoutInflater.from(getContext()).inflate(R.layout.quxiu_gridview_item_layout, null);

            }

            final String url = getItem(position);
            ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);

            int width=dip2px(getContext(),getContext().getResources().getDimension(R.dimen.gridview_item_width));

            ImageSize size =new ImageSize(width,width);

            // Picasso replaces any pending load on a reused ImageView, so a recycled cell shows
            // the image for its new position.
            Picasso.with(convertView.getContext())
                    .load(url)
                    .error(R.mipmap.default_icon)
                    .into(imageview);

            return convertView;
        }


    }

}
