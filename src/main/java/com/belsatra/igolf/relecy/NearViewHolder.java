/*
 * Binds one social-feed post (a Dynamic) into a recycled list row and wires the row's buttons to
 * server requests. setData fills in the avatar, text, counts and like/favour/follow icons, picks a
 * media layout from the number of images, and attaches click listeners that open the detail,
 * picture, profile or login screens. Like, favour and follow taps first store the target id in a
 * field. They then run a blocking HTTP request off the main thread and report the outcome to
 * myHandler as a numeric what code. The handler finds the matching item in the owning adapter's
 * list, updates its counts and flags, re-enables the disabled button and calls
 * notifyDataSetChanged so every row is rebound.
 */
package com.belsatra.igolf.relecy;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.belsatra.igolf.view.CustomLinearLayoutManager;
import com.belsatra.igolf.secondactivity.DynamicsDetailsActivity;
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.secondactivity.PersonDynamicsActivity;
import com.belsatra.igolf.secondadapter.MorePictureAdapter;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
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
 * 自定义 RecyclerArrayAdapter 的ViewHolder
 * 在可以复用的BaseViewHolder类中处理数据展示以及交互
 */

public class NearViewHolder extends BaseViewHolder<Dynamic> {

    private List<String> pics;
    private RollPagerView rollPagerView;
    private TextView content;
    private ImageView onePicture;
    private TextView UserName;
    private ImageView share;
    private String objectId;
    private String typeId;
    private String objectTypeId;
    private String approveId;
    private View quxiuContentView;
    private TextView shareCount;
    private static final String TAG = "CommunityContentAdapter";
    /**
     * Sent as the type parameter of the like request (as typeId) and of the add-favour request (as
     * objectTypeId). It never changes.
     */
    private int objectTyp=15;
    private TextView collect_count;
    /**
     * Text of the success key from the last pareJson call, or null when parsing failed or the key
     * was absent. The like and unfavour threads read it right after parsing.
     */
    private String success;
    private CircleImageView userImg;
    /**
     * The owning adapter's full item list, fetched again on every setData. The handler scans it to
     * find the item an action was aimed at.
     */
    private List<Dynamic> mContentList;
    /**
     * Text of the exception key from the last pareJson call. On failure it is shown as a toast and
     * compared with the login-required message.
     */
    private String exception;
    private TextView diftime;
    private ImageView collection;
    /**
     * Whole JSON object from the last pareJson call. The like thread reads its nested object entry
     * to get the new approveId.
     */
    private JSONObject  object=null;
    private TextView comment_count;
    private TextView like_count;
    private TextView attion;
    private ImageView comment;
    private String username;
    private String total;
    private ImageView praise;
    private RelativeLayout videolayout;
    private RecyclerArrayAdapter<Dynamic> recyclerArrayAdapter;
    private WindowManager windowManager;
    private SharedPreferences personSharepreferences;
    private ImageView videoIv;
    private Dialog alertDialog;
    /**
     * favourId returned by a successful add-favour response. Handler case 2 stores it on the item
     * as text so a later unfavour can send it.
     */
    private int collectionString;
    /**
     * approveId from a successful like response, stored on the matching item by handler case 1.
     */
    private String approveString;
    /**
     * Openfire id of the author being followed or unfollowed. Handler cases 5 and 6 match list
     * items against it.
     */
    private String toUser;
    private String publisherId;
    private GridViewInScroll gridView;
    /**
     * communityId of the post most recently liked from this holder. It is set on tap before the
     * request starts and read by handler case 1 to locate the item.
     */
    private String praiseid;
    /**
     * communityId of the post most recently favoured or unfavoured from this holder, read by
     * handler cases 2 and 4.
     */
    private String collectionid;
    private int login;
    private LinearLayout likeLayout;
    private LinearLayout collectLayout;
    private LinearLayout commentLayout;
    private RecyclerView picList;
    private PicrureStyleView picStyleLayout;
    private LinearLayout shareLayout;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the holder, which for
     * RecyclerView view holders is the main thread. Messages sent from the request threads are
     * therefore handled there and may touch views and the adapter.
     */
    Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes: 1 like stored, 2 favour added, 4 favour removed, 6 follow added, 5 follow
            // removed. 7 and 8 only re-enable the favour and follow buttons after a failed or
            // refused request.
            switch (msg.what) {
                case 1:
                    // Counts are kept as text, so the match is parsed, bumped and written back: a
                    // count of "12" becomes 13 and is stored as "13". The loop stops at the first
                    // item whose communityId equals praiseid.
                    for (final Dynamic dyn : mContentList) {
                        if (dyn.getCommunityId().equals(praiseid)) {
                            LogUtil.d("QU", "start-----");
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU", "integer-----" + integer);
                            integer++;
                            LogUtil.e("QU", "integer-----" + integer);
                            dyn.setCountAppr(integer + "");
                            // Both approve and praise are set because setData draws the icon from
                            // approve while the like tap checks praise. Leaving either out would
                            // let the icon and the tap guard disagree.
                            dyn.setApprove(true);
                            dyn.setPraise(true);
                            dyn.setApproveId(approveString);
                            // notifyDataSetChanged rebinds every visible row, so setData redraws
                            // the filled like icon and the new count from the updated item.
                            getOwnerAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 2:
                    for (final Dynamic dyn : mContentList) {
                        // Same pattern as case 1, for favours: a count of "3" becomes "4", both
                        // favour flags turn on, and the server's favourId is kept on the item for
                        // a later delete.
                        if (dyn.getCommunityId().equals(collectionid)) {
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer++;
                            dyn.setCountFavour(integer + "");
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            dyn.setFavourId(collectionString+"");
                            // The favour tap disabled this layout before sending. It is re-enabled
                            // here on success, in case 4, or through case 7 on any failure.
                            collectLayout.setEnabled(true);
                            getOwnerAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 3:
                    for (final Dynamic dyn : mContentList) {
                        if (dyn.getCommunityId().equals(praiseid)) {
                            LogUtil.e("QU", "start-----");
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU", "integer-----" + integer);
                            integer--;
                            LogUtil.e("QU", "integer-----" + integer);
                            dyn.setCountAppr(integer + "");
                            dyn.setApprove(false);
                            dyn.setPraise(false);
                            getOwnerAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 4:
                    // Reverse of case 2: a count of "4" drops to "3" and both favour flags are
                    // cleared, so the next tap adds a favour again.
                    for (final Dynamic dyn : mContentList) {
                        if (dyn.getCommunityId().equals(collectionid)) {
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer--;
                            dyn.setCountFavour(integer + "");
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            collectLayout.setEnabled(true);
                            getOwnerAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 5:
                    RecyclerArrayAdapter cancelFocusAdapter = (RecyclerArrayAdapter) getOwnerAdapter();
                    cancelFocusAdapter.getAllData();
                    // No break here: one author can have several posts in the list, so every item
                    // whose openfire id equals toUser loses the follow flag. The adapter is
                    // notified after each match.
                    for(final Dynamic dyn:mContentList){
                        if(dyn.getOpenfireId().equals(toUser)){
                            dyn.setFocus(false);
                            getOwnerAdapter().notifyDataSetChanged();
                        }
                    }
                    // Re-enables the follow button the tap handler disabled; cases 6 and 8 do the
                    // same.
                    attion.setEnabled(true);
                    break;
                case 6:
                    RecyclerArrayAdapter focusAdapter = (RecyclerArrayAdapter) getOwnerAdapter();
                    focusAdapter.getAllData();
                    for(final Dynamic dyn:mContentList){
                        // Marks every post by the followed author as followed, so after rebinding
                        // their rows show the cancel text.
                        if(dyn.getOpenfireId().equals(toUser)){
                            dyn.setFocus(true);
                            getOwnerAdapter().notifyDataSetChanged();
                        }
                    }
                    attion.setEnabled(true);
                    break;
                // Failure paths of both favour requests land here; the item's data and counts stay
                // unchanged.
                case 7:
                    collectLayout.setEnabled(true);
                    break;
                case 8:
                    // Failure and not-logged-in paths of the follow tap land here; only the button
                    // is restored.
                    attion.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @param parent
     * @param windowManager
     * @param datas    列表数据
     */
    public NearViewHolder(ViewGroup parent, WindowManager windowManager, List<Dynamic> datas) {
        // Inflates dynamics_list_item into itemView. The child view references below are looked up
        // once per holder and reused on every setData bind.
        super(parent, R.layout.dynamics_list_item);
        //找到Item中，各个空间的引用
        quxiuContentView=itemView;
        userImg = $(R.id.user_head);
        gridView = $(R.id.gridView);
        content = $(R.id.dynamics_content);
        UserName = $(R.id.user_name);
        diftime = $(R.id.time);
        share=$(R.id.share);
        videoIv=$(R.id.video_iv);
        comment_count=$(R.id.comment_count);
        comment = $(R.id.comment);
        collect_count=$(R.id.collect_count);
        videolayout=$(R.id.video_layout);
        rollPagerView= $(R.id.roll_view_pager);
        attion = $(R.id.attion);
        onePicture = $(R.id.picture);
        likeLayout = $(R.id.like_layout);
        collectLayout = $(R.id.collect_layout);
        commentLayout = $(R.id.comment_layout);
        picList = $(R.id.pic_list);
        shareCount = $(R.id.share_count);
        praise = $(R.id.like);
        collection = $(R.id.collect);
        like_count = $(R.id.like_count);
        picStyleLayout = $(R.id.pic_style);
        shareLayout = $(R.id.share_layout);
        this.windowManager = windowManager;
    }

    /**
     * 该方法用于处理数据绑定
     * @param dynamic    要设置的数据
     */
    @Override
    public void setData(final Dynamic dynamic) {
        super.setData(dynamic);
        //获取到前端页面的数据集合
        recyclerArrayAdapter = (RecyclerArrayAdapter) getOwnerAdapter();
        mContentList=recyclerArrayAdapter.getAllData();
        //获取登录状态
        login = ((FragmentMain) getContext()).getLoginSta();
        //设置头像
        Picasso.with(getContext())
                .load(dynamic.getUserImage())
                .error(R.mipmap.default_icon)
                .into(userImg);
        objectId = dynamic.getObjectId();
        typeId=dynamic.getTypeId();
        objectTypeId=dynamic.getObjectTypeId();
        publisherId = dynamic.getPublisherId();
        //判断是否已关注该用户
        final boolean isFocus = dynamic.isFocus();
        if(isFocus){
            attion.setText(R.string.cancel_att);
        }else{
            attion.setText(R.string.attention);
        }
        //设置动态内容
        if(!TextUtils.isEmpty(dynamic.getContent())){
            content.setVisibility(View.VISIBLE);
            content.setText(dynamic.getContent());
        }else{
            // GONE rather than INVISIBLE, so a post without text takes up no space in the row.
            content.setVisibility(View.GONE);
        }
        //设置评论数
        comment_count.setText(dynamic.getCountComment());
        //设置收藏数
        collect_count.setText(dynamic.getCountFavour());
        //设置分享数
        shareCount.setText(dynamic.getCountShare());
        UserName.setText(dynamic.getName());
        //设置点赞数
        like_count.setText(dynamic.getCountAppr());
        diftime.setText(dynamic.getDiftime());
        String video_path=dynamic.getVideoPath();
        //判断是否已点赞
        boolean isAppor = dynamic.getApprove();
        // The approve flag from the server is copied into praise, which the like tap checks. A
        // post that is already liked therefore ignores further like taps.
        if( isAppor){
            praise.setImageResource(R.mipmap.h_like_icon_content);
            dynamic.setPraise(true);
        }else{
            praise.setImageResource(R.mipmap.like_icon_content);
            dynamic.setPraise(false);
        }
        //判断是否已收藏
        boolean isFavo= dynamic.getFavour();
        // The favour flag is copied into collection, which the favour tap reads to choose between
        // adding and deleting a favour.
        if(isFavo){
            collection.setImageResource(R.mipmap.h_collect_icon_content);
            dynamic.setCollection(true);

        }else{
            collection.setImageResource(R.mipmap.collect_icon_navbar);
            dynamic.setCollection(false);
        }
        //设置动态图片，视频，以及根据不同的图片数量，设置不同的显示样式
        if(dynamic.getImageList()!=null && dynamic.getImageList().size()>0){
            // Media layout by image count: one image uses the single ImageView, two use a
            // two-column grid, and three or more use PicrureStyleView. A post with 5 images takes
            // the third branch. Each branch sets the visibility of every media view, because rows
            // are recycled and a view left visible for an earlier item would otherwise stay on
            // screen.
            if(dynamic.getImageList().size()==1){
                onePicture.setVisibility(View.VISIBLE);
                videolayout.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                picStyleLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                rollPagerView.setVisibility(View.GONE);
                String iconPath=dynamic.getImageList().get(0);
                Picasso.with(getContext())
                        .load(iconPath)
                        .error(R.mipmap.default_icon)
                        .into(onePicture);
            }else if(dynamic.getImageList().size()==2){
                onePicture.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                picStyleLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                rollPagerView.setVisibility(View.GONE);
                gridView.setNumColumns(2);
                // A new grid adapter is built for this item's images on every bind.
                GridViewAdapter mAdapter=new GridViewAdapter(getContext(), dynamic.getImageList());
                gridView.setAdapter(mAdapter);
            }else {
                onePicture.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                picStyleLayout.setVisibility(View.VISIBLE);
                // The full image list is handed to the style view, which shows it in this branch.
                picStyleLayout.getImageList(dynamic.getImageList());
                rollPagerView.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
                // Scrolling of the inner list is turned off through CustomLinearLayoutManager
                // before the adapter is attached.
                linearLayoutManager.setScrollEnabled(false);
                picList.setLayoutManager(linearLayoutManager);
                MorePictureAdapter mAdapter=new MorePictureAdapter(getContext(), dynamic.getImageList());
                picList.setAdapter(mAdapter);
            }
        }else{
            // No images: a non-empty video path shows the video layout, with Picasso loading that
            // path into videoIv. A null or empty path hides all media views.
            onePicture.setVisibility(View.GONE);
            picList.setVisibility(View.GONE);
            picStyleLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(video_path)){
                rollPagerView.setVisibility(View.GONE);
                videolayout.setVisibility(View.VISIBLE);
                Picasso.with(getContext())
                        .load(video_path)
                        .error(R.mipmap.default_icon)
                        .into(videoIv);
            }else{
                rollPagerView.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
            }
        }
       //单张图片点击后跳转到图片详情页
        onePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picture viewer at the first image. The position travels as the text
                // "0" and currentView as "onlyshow".
                Intent intent = new Intent(getContext(), ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                // The cast requires the item's image list to be an ArrayList instance, since the
                // Bundle stores an ArrayList of strings.
                bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                intent.putExtras(bundle);
                intent.putExtra("currentPosition", 0 + "");
                intent.putExtra("currentView", "onlyshow");
                v.getContext().startActivity(intent);

            }
        });

        //多张图片点击后跳转到图片详情页，并显示当前的图片序号
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi,
                                    long id) {
                Intent intent = new Intent(getContext(), ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                intent.putExtras(bundle);
                // posi is the tapped cell's position, so tapping the second of two images sends
                // "1" and the viewer opens at that image.
                intent.putExtra("currentPosition", posi + "");
                intent.putExtra("currentView", "onlyshow");
                view.getContext().startActivity(intent);
            }
        });

    videolayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dynamic.getSource();
        }
    });
    //点击条目后会通过typeId判断是资讯类还是动态类，来跳转到对应的详情页
    quxiuContentView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // typeId "4" opens InformationActivity with the newsId; any other type opens
            // DynamicsDetailsActivity with the communityId. Both send typeId as text, and
            // getTypeId must not be null here.
            if(dynamic.getTypeId().equals("4")){
                Intent mIntent = new Intent();
                mIntent.putExtra("communityId",dynamic.getNewsId());
                mIntent.putExtra("typeId",dynamic.getTypeId()+"");
                mIntent.setClass(v.getContext(), InformationActivity.class);
                v.getContext().startActivity(mIntent);
            }else{
                Intent mIntent = new Intent();
                mIntent.putExtra("communityId",dynamic.getCommunityId()+"");
                mIntent.putExtra("typeId",dynamic.getTypeId()+"");
                mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                LogUtil.d("dddd", dynamic.getCommunityId() + "");
                v.getContext().startActivity(mIntent);
            }
        }
    });
    // Same routing as the row tap: typeId "4" goes to InformationActivity, anything else to
    // DynamicsDetailsActivity.
    rollPagerView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(dynamic.getTypeId().equals("4")){
                Intent mIntent = new Intent();
                mIntent.putExtra("communityId",dynamic.getNewsId());
                mIntent.putExtra("typeId",dynamic.getTypeId()+"");
                mIntent.setClass(v.getContext(), InformationActivity.class);
                v.getContext().startActivity(mIntent);
            }else{
                Intent mIntent = new Intent();
                mIntent.putExtra("communityId",dynamic.getCommunityId()+"");
                mIntent.putExtra("typeId",dynamic.getTypeId()+"");
                mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                v.getContext().startActivity(mIntent);
            }
        }
    });

        //点赞
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // praiseid is set before the request so handler case 1 can find this post. Being a
                // holder field, it holds whichever like was tapped last.
                praiseid=dynamic.getCommunityId();
                // Only posts not yet praised send a request; tapping an already-liked post does
                // nothing.
                if(!dynamic.getPraise()){
                    LogUtil.d("点赞路径", "dddd");
                    // The request runs on a new thread because the HTTP call blocks. Its results
                    // reach the UI only through myHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // Query: the post's communityId as objectId, objectTyp (15) as typeId,
                            // and an empty remark.
                            String url ="http://service.sportsapp.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId="+dynamic.getCommunityId()+"&typeId="+objectTyp+"&remark=";
                            LogUtil.d("点赞路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("点赞内容", result);
                            // Checks run in order: the fixed network-error text, the server_enable
                            // string, an empty body, then the JSON success flag. The first three
                            // only show a toast, so the like icon and count stay as they were.
                            if(result.equals("网络异常")){
                                ToastUtil.postShortToast(getContext(), R.string.server_error);
                            }else{
                                if(result.equals(getContext().getString(R.string.server_enable))){
                                    ToastUtil.postShortToast(getContext(), R.string.server_error);
                                }else{
                                    if(!TextUtils.isEmpty(result)){
                                        // pareJson fills success, exception and object. success
                                        // stays null when the body is not JSON with a success key.
                                        pareJson(result);
                                        if(success == null){
                                            ToastUtil.postShortToast(getContext(), R.string.unknown_error);
                                        }else if(success.equals("true")){
                                            try {
                                                // The new approveId is read from the object entry of
                                                // the response. If that fails, the stack trace is
                                                // printed and message 1 is still sent, carrying
                                                // whatever approveString held before.
                                                JSONObject pobject = new JSONObject(object.getString("object"));
                                                approveString = pobject.getString("approveId");
                                                LogUtil.e("点赞路径", approveString);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            Message msg = new Message();
                                            msg.what = 1;
                                            myHandler.sendMessage(msg);
                                        }else {
                                            ToastUtil.postShortToast(getContext(), exception);
                                            // A refusal whose exception text equals the
                                            // login_first string also opens the login screen after
                                            // the toast.
                                            if(getContext().getString(R.string.login_first).equals(exception)){
                                                Intent personaData=new Intent(getContext(), LoginActivity.class);
                                                getContext().startActivity(personaData);
                                            }
                                        }
                                    }else{
                                        ToastUtil.postShortToast(getContext(), R.string.unknown_error);
                                    }
                                }
                            }
                        }
                    }).start();
                }
            }
        });

        //分享
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is handed to ShareUtil with the whole item; the share count shown in the
                // row is not changed here.
                ShareUtil.share(getContext(), dynamic);

            }
        });


        //收藏
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot start a parallel request. Every outcome
                // of both branches below sends message 2, 4 or 7, and the handler then re-enables
                // the layout.
                collectLayout.setEnabled(false);
                // collectionid tells handler cases 2 and 4 which post to update.
                collectionid=dynamic.getCommunityId();
                // The collection flag, set in setData and by the handler, picks between adding and
                // deleting the favour.
                if(!dynamic.getCollection()){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtil okHttpUtil  = new OkHttpUtil();
                            // Add request: objectTyp as objectTypeId, the post's communityId as
                            // objectId, and the author's publisherId as portalUserId.
                            String url ="http://service.sportsapp.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour&objectTypeId="+objectTyp+"&"+"objectId="+dynamic.getCommunityId()+"&"+"portalUserId="+publisherId;
                            LogUtil.d("收藏路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("收藏内容", result);
                            // Unlike the like path, each failure here also sends 7, so the
                            // disabled layout comes back.
                            if(result.equals("网络异常")){
                                ToastUtil.postShortToast(getContext(), R.string.server_error);
                                Message msg = new Message();
                                msg.what = 7;
                                myHandler.sendMessage(msg);
                            }else{
                                if(result.equals(getContext().getString(R.string.server_enable))){
                                    ToastUtil.postShortToast(getContext(), R.string.server_error);
                                    Message msg = new Message();
                                    msg.what = 7;
                                    myHandler.sendMessage(msg);
                                }else{
                                    if(!TextUtils.isEmpty(result)){
                                        Gson gson = new Gson();
                                        // The add response is parsed with Gson into MsgBean rather
                                        // than with pareJson. The nested favourId it carries is
                                        // what a later delete needs.
                                        MsgBean msgBean=gson.fromJson(result, new TypeToken<MsgBean>() {}.getType());
                                        LogUtil.e("msgBean", msgBean.toString());
                                        if(msgBean.isSuccess()){
                                            collectionString=msgBean.getObject().getCommonSnsFavour().getFavourId();
                                            Message msg = new Message();
                                            msg.what = 2;
                                            myHandler.sendMessage(msg);
                                        }else {
                                            ToastUtil.postShortToast(getContext(), msgBean.getException());
                                            Message msg = new Message();
                                            msg.what = 7;
                                            myHandler.sendMessage(msg);
                                            // Compared with a literal login-required message,
                                            // whereas the like path uses the login_first resource.
                                            if(msgBean.getException().equals("请先登录")){
                                                Intent personaData=new Intent(getContext(), LoginActivity.class);
                                                getContext().startActivity(personaData);
                                            }
                                        }
                                    }else{
                                        ToastUtil.postShortToast(getContext(), R.string.unknown_error);
                                        Message msg = new Message();
                                        msg.what = 7;
                                        myHandler.sendMessage(msg);
                                    }
                                }
                            }
                        }
                    }).start();
                }else{
                    //cancel收藏按钮的响应事件
                    LogUtil.e("取消收藏", "cancel------");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The delete sends only the favourId, which comes from the item's
                            // server data or from handler case 2 after an add made from this list.
                            String favourId=dynamic.getFavourId();
                            OkHttpUtil okHttpUtil  = new OkHttpUtil();
                            String url ="http://service.sportsapp.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId="+favourId;
                            LogUtil.e("cancel收藏路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            if(result.equals("网络异常")){
                                ToastUtil.postShortToast(getContext(), R.string.server_error);
                                Message msg = new Message();
                                msg.what = 7;
                                myHandler.sendMessage(msg);
                            }else{
                                if(result.equals(getContext().getString(R.string.server_enable))){
                                    ToastUtil.postShortToast(getContext(), R.string.server_error);
                                    Message msg = new Message();
                                    msg.what = 7;
                                    myHandler.sendMessage(msg);
                                }else{
                                    if(!TextUtils.isEmpty(result)){
                                        // The delete response goes through pareJson. A null
                                        // success means the body had no readable success key and
                                        // is treated as an unknown error.
                                        pareJson(result);
                                        if(success == null){
                                            ToastUtil.postShortToast(getContext(), R.string.unknown_error);
                                            // sendEmptyMessage(7) has the same effect as the
                                            // Message objects with what 7 built on the other
                                            // paths.
                                            myHandler.sendEmptyMessage(7);
                                        }else if(success.equals("true")){

                                            Message msg = new Message();
                                            msg.what = 4;
                                            myHandler.sendMessage(msg);
                                        }else {
                                            ToastUtil.postShortToast(getContext(), exception);
                                            Message msg = new Message();
                                            msg.what = 7;
                                            myHandler.sendMessage(msg);
                                            if("请先登录".equals(exception)){
                                                Intent personaData=new Intent(getContext(), LoginActivity.class);
                                                getContext().startActivity(personaData);
                                            }
                                        }
                                    }else{
                                        Message msg = new Message();
                                        msg.what = 7;
                                        myHandler.sendMessage(msg);
                                        ToastUtil.postShortToast(getContext(), R.string.unknown_error);
                                    }
                                }
                            }
                        }
                    }).start();
                }
            }
        });

        //评论
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comment tap opens the post details with communityId only; unlike the row tap,
                // no typeId is sent.
                Intent detailIntent = new Intent();
                detailIntent.putExtra("communityId", dynamic.getCommunityId());
                detailIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                v.getContext().startActivity(detailIntent);
            }
        });

        //点击用户头像后，跳转到个人主页
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author's publisherId is passed under the key PublisherId to open their page.
                Intent UserDetaillIntent = new Intent();
                UserDetaillIntent.putExtra("PublisherId", dynamic.getPublisherId());
                UserDetaillIntent.setClass(v.getContext(), PersonDynamicsActivity.class);
                v.getContext().startActivity(UserDetaillIntent);
            }
        });

        //关注
        attion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled until handler case 5, 6 or 8 re-enables it. Every path below, including
                // the not-logged-in one, sends one of these messages.
                attion.setEnabled(false);
                dynamic.isFocus();
                // toUser lets cases 5 and 6 update every post by this author.
                toUser=dynamic.getOpenfireId();
                // Login is read at tap time from the static ExampleApplication.isLogin, not from
                // the login field set in setData.
                if(ExampleApplication.isLogin){
                    // 使用绑定数据时的关注状态
                    if(isFocus){
                        FixedThreadExecutorUtil localThreadPool2 = new FixedThreadExecutorUtil();
                        // The request is handed to FixedThreadExecutorUtil as an addTask callback,
                        // rather than to a new Thread as on the like and favour paths.
                        localThreadPool2.RunInBackGround2(new FixedThreadExecutorUtil.CallBack(){

                            @Override
                            public void addTask() {
                                final String puid=dynamic.getPublisherId();
                                OkHttpUtil okHttpUtil  = new OkHttpUtil();
                                // The unfollow request is keyed by the author's publisherId, sent
                                // as puId.
                                String url ="http://service.sportsapp.example/send_message?msg_handler=CommonSnsFocusMsgHdr&opt_type=u_delete_focus&puId="+puid;
                                LogUtil.d("取消关注路径", url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);
                                LogUtil.e("取消关注人结果", result);
                                if(result.equals("网络异常")){
                                    ToastUtil.postShortToast(getContext(), R.string.server_error);
                                    Message msg = new Message();
                                    msg.what = 8;
                                    myHandler.sendMessage(msg);
                                }else{
                                    if(result.equals(getContext().getString(R.string.server_enable))){
                                        ToastUtil.postShortToast(getContext(), R.string.server_error);
                                        Message msg = new Message();
                                        msg.what = 8;
                                        myHandler.sendMessage(msg);
                                    }else{
                                        if(!TextUtils.isEmpty(result)){
                                            Gson gson = new Gson();
                                            MsgBean msgBean=gson.fromJson(result, new TypeToken<MsgBean>() {}.getType());
                                            LogUtil.e("msgBean", msgBean.toString());
                                            // Success sends 5, which clears the follow flag on the
                                            // author's posts. Any failure shows a toast and sends
                                            // 8, so only the button is restored.
                                            if(msgBean.isSuccess()){
                                                Message msg = new Message();
                                                msg.what = 5;
                                                myHandler.sendMessage(msg);
                                            }else {
                                                ToastUtil.postShortToast(getContext(), msgBean.getException());
                                                Message msg = new Message();
                                                msg.what = 8;
                                                myHandler.sendMessage(msg);
                                            }
                                        }else{
                                            ToastUtil.postShortToast(getContext(), R.string.unknown_error);
                                            Message msg = new Message();
                                            msg.what = 8;
                                            myHandler.sendMessage(msg);
                                        }
                                    }
                                }
                            }
                        });
                    }else{
                        FixedThreadExecutorUtil localThreadPool = new FixedThreadExecutorUtil();
                        localThreadPool.RunInBackGround2(new FixedThreadExecutorUtil.CallBack(){
                            @Override
                            public void addTask() {
                                final  String puid=dynamic.getPublisherId();
                                OkHttpUtil okHttpUtil  = new OkHttpUtil();
                                // Follow request: same checks as the unfollow path, but success
                                // sends 6.
                                String url ="http://service.sportsapp.example/send_message?msg_handler=CommonSnsFocusMsgHdr&opt_type=u_make_focus&puId="+puid;
                                LogUtil.d("关注路径", url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);
                                LogUtil.e("关注人结果", result);
                                if(result.equals("网络异常")){
                                    ToastUtil.postShortToast(getContext(), R.string.server_error);
                                    Message msg = new Message();
                                    msg.what = 8;
                                    myHandler.sendMessage(msg);
                                }else{
                                    if(result.equals(getContext().getString(R.string.server_enable))){
                                        ToastUtil.postShortToast(getContext(), R.string.server_error);
                                        Message msg = new Message();
                                        msg.what = 8;
                                        myHandler.sendMessage(msg);
                                    }else{
                                        if(!TextUtils.isEmpty(result)){
                                            Gson gson = new Gson();
                                            MsgBean msgBean=gson.fromJson(result, new TypeToken<MsgBean>() {}.getType());
                                            LogUtil.e("msgBean", msgBean.toString());
                                            if(msgBean.isSuccess()){
                                                Message msg = new Message();
                                                msg.what = 6;
                                                myHandler.sendMessage(msg);
                                            }else {
                                                ToastUtil.postShortToast(getContext(), msgBean.getException());
                                                Message msg = new Message();
                                                msg.what = 8;
                                                myHandler.sendMessage(msg);
                                            }
                                        }else{
                                            ToastUtil.postShortToast(getContext(), R.string.unknown_error);
                                            Message msg = new Message();
                                            msg.what = 8;
                                            myHandler.sendMessage(msg);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }else{
                    // Not logged in: a toast, then message 8 to re-enable the button, then the
                    // login screen. No request is sent.
                    Toast.makeText(getContext(), "未登录，请登录", Toast.LENGTH_SHORT).show();
                    Message msg = new Message();
                    msg.what = 8;
                    myHandler.sendMessage(msg);
                    Intent personaData=new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(personaData);
                }
            }
        });
    }

    /**
     * 解析网络返回的json数据
     * @param result
     */
    private void pareJson(String result) {
        // Both results are cleared first so that a failed parse cannot leave values from an
        // earlier response for the caller to read.
        success = null;
        exception = null;
        try {
            object= new JSONObject(result);
            // getString throws when a key is absent. A body without success therefore leaves both
            // fields null, and one without exception keeps success but leaves exception null. A
            // boolean is returned as text, so {"success":true} gives success "true" and exception
            // null.
            success=object.getString("success");
            LogUtil.e("success", success);
            exception=object.getString("exception");
            LogUtil.e("exception", exception);
        } catch (JSONException e) {
            // Parse errors are only printed; callers detect them through a null success.
            e.printStackTrace();
        }
    }
}
