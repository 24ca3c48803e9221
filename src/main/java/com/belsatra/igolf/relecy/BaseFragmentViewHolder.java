/*
 * Binds one feed post (a Dynamic) into a recycled list row and wires every tap on that row.
 * setData fills text, counters and icons, then picks one media layout from the image count or
 * video path, and attaches listeners that open other screens or start network requests. Like,
 * favour and follow requests run on background threads and report back through myHandler. The
 * handler edits the matching items in the list taken from the owning adapter and calls
 * notifyDataSetChanged, so the rows rebind. Subclasses decide only whether the follow button is
 * shown, and the fields written by setData and by the worker threads are shared across every post
 * this holder binds over time.
 */
package com.belsatra.igolf.relecy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.belsatra.igolf.secondactivity.VitamioActivity;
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for feed rows. A subclass supplies only isShowBtn, which is read once while the
 * holder is being built.
 */
public abstract  class BaseFragmentViewHolder extends BaseViewHolder<Dynamic> {
    private static final String TAG = "BaseFragmentViewHolder";
    /**
     * Adapter that owns this holder, fetched again on each bind. Its data list is what the handler
     * cases edit.
     */
    private RecyclerArrayAdapter<Dynamic> recyclerArrayAdapter;
    /**
     * Data list of the owning adapter as captured at the most recent setData. Handler cases search
     * it by community id or by openfire id.
     */
    private List<Dynamic> mContentList;
    /**
     * Number sent as typeId in like requests and as objectTypeId in favour requests.
     */
    private int objectTyp = 15;
    private String approveId;
    /**
     * Favour id taken from a successful favour response on the worker thread. Handler case 2
     * stores it into the matching item as a string.
     */
    private int collectionString;
    /**
     * Written by pareJson. Worker threads read success, exception and object only inside the block
     * synchronized on this holder, then copy them into locals.
     */
    private String success;
    private String exception;
    private String objectId;
    private String typeId;
    private String publisherId;
    private String objectTypeId;
    private String approveString;
    private Dialog alertDialog;
    /**
     * Community id of the post most recently liked through this holder. Handler cases 1 and 3 use
     * it to find the item to change.
     */
    private String praiseid;
    /**
     * Community id of the post most recently favoured or unfavoured, read by handler cases 2 and
     * 4.
     */
    private String collectionid;
    /**
     * Login state read from the hosting FragmentMain, refreshed on each bind.
     */
    private int login;
    /**
     * Openfire id of the publisher whose follow state is being changed. Cases 5 and 6 compare each
     * item against it.
     */
    private String toUser;
    private String total;
    /**
     * Last JSONObject built by pareJson. The like thread reads its nested "object" field to get
     * the approve id.
     */
    private JSONObject object = null;
    /**
     * The whole row view, used as the tap target that opens the post.
     */
    private View quxiuContentView;
    private WindowManager windowManager;
    private CircleImageView userImg;
    private GridViewInScroll gridView;
    private TextView content;
    private TextView UserName;
    private TextView diftime;
    private ImageView share;
    private ImageView videoIv;
    private TextView comment_count;
    private ImageView comment;
    private TextView collect_count;
    private RelativeLayout videolayout;
    private RollPagerView rollPagerView;
    private TextView attion;
    private ImageView onePicture;
    private RecyclerView picList;
    private TextView shareCount;
    private TextView like_count;
    private ImageView praise;
    private ImageView collection;
    private PicrureStyleView picStyleLayout;
    private LinearLayout shareLayout;
    private LinearLayout likeLayout;
    private LinearLayout collectLayout;
    private LinearLayout commentLayout;


    /**
     * The base class inflates R.layout.dynamics_list_item, so every lookup below expects an id
     * from that layout. Each cast throws ClassCastException at construction if the view under that
     * id has a different type.
     */
    public BaseFragmentViewHolder(ViewGroup parent, WindowManager windowManager) {
        super(parent, R.layout.dynamics_list_item);
        quxiuContentView=itemView;
        this.windowManager = windowManager;
        userImg= (CircleImageView) $(R.id.user_head);
        gridView= (GridViewInScroll) $(R.id.gridView);
        content = (TextView) $(R.id.dynamics_content);
        UserName = (TextView) $(R.id.user_name);
        diftime = (TextView) $(R.id.time);
        share = (ImageView) $(R.id.share);
        videoIv= (ImageView) $(R.id.video_iv);
        comment_count = (TextView) $(R.id.comment_count);
        comment= (ImageView) $(R.id.comment);
        collect_count = (TextView) $(R.id.collect_count);
        videolayout = (RelativeLayout) $(R.id.video_layout);
        rollPagerView = (RollPagerView)$(R.id.roll_view_pager);
        attion= (TextView) $(R.id.attion);
        onePicture= (ImageView) $(R.id.picture);
        picList= (RecyclerView) $(R.id.pic_list);
        shareCount = (TextView) $(R.id.share_count);
        like_count = (TextView) $(R.id.like_count);
        praise= (ImageView) $(R.id.like);
        collection= (ImageView) $(R.id.collect);
        picStyleLayout= (PicrureStyleView) $(R.id.pic_style);
        shareLayout= (LinearLayout) $(R.id.share_layout);
        likeLayout= (LinearLayout) $(R.id.like_layout);
        collectLayout= (LinearLayout) $(R.id.collect_layout);
        commentLayout= (LinearLayout) $(R.id.comment_layout);
        // isShowBtn runs inside this constructor, before a subclass's own field initializers and
        // constructor body have run. An implementation must therefore return its answer without
        // relying on its own instance fields.
        boolean isShowAttion = isShowBtn();
        if (isShowAttion){
          attion.setVisibility(View.VISIBLE);
        }else{
            attion.setVisibility(View.GONE);
        }
    }
    /**
     * Decides once per holder whether the follow text button is visible. Later binds never change
     * this.
     */
    protected abstract boolean isShowBtn();
    @Override
    public void setData(final Dynamic dynamic) {
        super.setData(dynamic);
        // The adapter and its list are taken again on each bind. The handler cases later loop over
        // the list captured here.
        recyclerArrayAdapter = (RecyclerArrayAdapter<Dynamic>) getOwnerAdapter();
        mContentList = recyclerArrayAdapter.getAllData();
        // The hosting context must be a FragmentMain activity; any other host makes this cast
        // throw ClassCastException.
        login = ((FragmentMain) getContext()).getLoginSta();
        Picasso.with(getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(userImg);
        objectId = dynamic.getObjectId();
        typeId=dynamic.getTypeId();
        objectTypeId=dynamic.getObjectTypeId();
        // publisherId is a holder field. The favour request below reads it when its thread runs,
        // so it sends whatever the most recent bind stored.
        publisherId=dynamic.getPublisherId();
        // Captured as a final local. The follow listener chooses between follow and unfollow from
        // this bind-time value, and a successful change rebinds rows through notifyDataSetChanged,
        // which refreshes it.
        final boolean isFocus = dynamic.isFocus();
        if (isFocus) {
            attion.setText(R.string.cancel_att);
        } else {
            attion.setText(R.string.attention);
        }

        // An empty or null content hides the text view entirely instead of leaving a blank line.
        if (!TextUtils.isEmpty(dynamic.getContent())){
            content.setVisibility(View.VISIBLE);
            content.setText(dynamic.getContent());
        }else{
            content.setVisibility(View.GONE);
        }
        // Counts are kept as strings in the model. Handler cases parse them with Integer.valueOf
        // and write them back as strings.
        comment_count.setText(dynamic.getCountComment());
        collect_count.setText(dynamic.getCountFavour());
        shareCount.setText(dynamic.getCountShare());


        UserName.setText(dynamic.getName());
        like_count.setText(dynamic.getCountAppr());
        diftime.setText(dynamic.getDiftime());

        // The video path is used only when there are no images. With one or more images the video
        // layout stays hidden.
        String video_path = dynamic.getVideoPath();
        boolean isAppor = dynamic.getApprove();
        // Copies the server approve flag into the local praise flag. The like listener checks that
        // flag to skip a second like. Favour and collection below follow the same pattern.
        if (isAppor) {
            //已经点赞了
            praise.setImageResource(R.mipmap.h_like_icon_content);
            dynamic.setPraise(true);
        } else {
            //没点赞
            praise.setImageResource(R.mipmap.like_icon_content);
            dynamic.setPraise(false);
        }
        boolean isFavo = dynamic.getFavour();
        if (isFavo) {
            collection.setImageResource(R.mipmap.h_collect_icon_content);
            dynamic.setCollection(true);
        } else {
            collection.setImageResource(R.mipmap.collect_icon_navbar);
            dynamic.setCollection(false);
        }
        // Chooses the media layout by image count. One image shows onePicture, two show a
        // two-column grid, and three or more show picStyleLayout. With no images, a non-empty
        // video path shows the video thumbnail; otherwise no media is shown. The roll pager is
        // hidden in every branch.
        if (dynamic.getImageList() != null && dynamic.getImageList().size() > 0) {
            if (dynamic.getImageList().size() == 1) {
                onePicture.setVisibility(View.VISIBLE);
                videolayout.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                picStyleLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                rollPagerView.setVisibility(View.GONE);
                String iconPath = dynamic.getImageList().get(0);
                Picasso.with(getContext()).load(iconPath).error(R.mipmap.default_icon).into(onePicture);
            }else if (dynamic.getImageList().size() == 2){
                onePicture.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                picStyleLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                rollPagerView.setVisibility(View.GONE);
                gridView.setNumColumns(2);
                GridViewAdapter mAdapter = new GridViewAdapter(getContext(),dynamic.getImageList());
                gridView.setAdapter(mAdapter);
            }else{
                onePicture.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                picStyleLayout.setVisibility(View.VISIBLE);
                picStyleLayout.getImageList(dynamic.getImageList());
                rollPagerView.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
                linearLayoutManager.setScrollEnabled(false);
                picList.setLayoutManager(linearLayoutManager);
                MorePictureAdapter mAdapter= new MorePictureAdapter(getContext(),dynamic.getImageList());
                picList.setAdapter(mAdapter);
            }
        }else{
            // No images: every image container is hidden first, and the video check below decides
            // the rest.
            onePicture.setVisibility(View.GONE);
            picList.setVisibility(View.GONE);
            picStyleLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            // Picasso loads video_path itself as the thumbnail image of videoIv.
            if (!TextUtils.isEmpty(video_path)){
                rollPagerView.setVisibility(View.GONE);
                videolayout.setVisibility(View.VISIBLE);
        Picasso.with(getContext()).load(video_path).error(R.mipmap.default_icon).into(videoIv);

    }else{
        rollPagerView.setVisibility(View.GONE);
        videolayout.setVisibility(View.GONE);}}

        // Listeners are reassigned on every bind so each one captures the current dynamic. A
        // recycled holder would otherwise act on the post it showed before.
        onePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getContext(), ShowPictureActivity.class);
                Bundle bundle =new Bundle();
                // The cast requires getImageList to return an ArrayList; any other List type
                // throws ClassCastException. Position "0" is sent because this view appears only
                // when there is exactly one image.
                bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                intent.putExtras(bundle);
                intent.putExtra("currentPosition", "0");
                intent.putExtra("currentView", "onlyshow");
                v.getContext().startActivity(intent);

            }
        });
        // Opens the same viewer as the single picture. The grid position is converted to a string,
        // so tapping the second of two images sends "1".
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                Intent intent =new Intent(getContext(), ShowPictureActivity.class);
                Bundle bundle =new Bundle();
                bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                intent.putExtras(bundle);
                intent.putExtra("currentPosition", ""+posi);
                intent.putExtra("currentView", "onlyshow");
                view.getContext().startActivity(intent);
            }
        });
        // Opens the video player with the video path (also used above as the thumbnail), the
        // separate source value, the community id and the type "normal".
        videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoPath = dynamic.getSource();
                Intent videointent=new Intent();
                videointent.putExtra("videoPath",dynamic.getVideoPath());
                videointent.putExtra("source",videoPath);
                videointent.putExtra("communityid",dynamic.getCommunityId());
                videointent.putExtra("type","normal");
                videointent.setClass(getContext(),VitamioActivity.class);
                v.getContext().startActivity(videointent);
            }
        });
        // A tap on the row opens the post. Type id "4" goes to InformationActivity keyed by the
        // news id; any other type goes to DynamicsDetailsActivity keyed by the community id.
        // getTypeId must be non-null, because equals is called on it.
        quxiuContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击内容
                if (dynamic.getTypeId().equals("4")){
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getNewsId());
                    mIntent.putExtra("typeId", ""+dynamic.getTypeId());
                    mIntent.setClass(v.getContext(),InformationActivity.class);
                    v.getContext().startActivity(mIntent);
                }else{
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", ""+dynamic.getCommunityId());
                    mIntent.putExtra("typeId", ""+dynamic.getTypeId());
                    mIntent.setClass(v.getContext(),DynamicsDetailsActivity.class);
                    LogUtil.d("dddd",""+dynamic.getCommunityId());
                    v.getContext().startActivity(mIntent);}
                }

        });
        // Uses the same routing as the row tap. The pager is hidden in every bind branch above.
        rollPagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击内容
                if (dynamic.getTypeId().equals("4")){
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getNewsId());
                    mIntent.putExtra("typeId", ""+dynamic.getTypeId());
                    mIntent.setClass(v.getContext(),InformationActivity.class);
                    v.getContext().startActivity(mIntent);
                }else{
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", ""+dynamic.getCommunityId());
                    mIntent.putExtra("typeId", ""+dynamic.getTypeId());
                    mIntent.setClass(v.getContext(),DynamicsDetailsActivity.class);
                    v.getContext().startActivity(mIntent);}
            }
        });
           // A like request starts only when logged in and the post is not already praised, so a
           // tap on a praised post does nothing. A logged-out tap shows a prompt and opens
           // LoginActivity.
           likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                if (ExampleApplication.isLogin) {
                    // Set on the main thread before the worker starts. Case 1 later finds the post
                    // by this value, and a later like tap through this holder replaces it.
                    praiseid = dynamic.getCommunityId();
                    if (!dynamic.getPraise()) {
                                                LogUtil.d("点赞路径", "dddd");
                            new Thread(new Runnable() {
                            @Override
                            public void run() {
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                // Example: community id 88 gives objectId=88&typeId=15&remark=
                                // with an empty remark.
                                String url = "http://service.sns-app.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId=" + dynamic.getCommunityId()
                                        + "&typeId=" + objectTyp + "&remark=";
                                LogUtil.d("点赞路径", url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);
                                LogUtil.e("点赞内容", result);
                                // The result is checked in a fixed order: the two fixed failure
                                // strings first, then emptiness, then parsing. Each failure shows
                                // its own toast. No handler message is sent on failure, so nothing
                                // in the list changes.
                                if (!result.equals("网络异常")) {
                                    if (!result.equals("网络不给力")) {
                                        if (!TextUtils.isEmpty(result)) {
                                            String parsedSuccess;
                                            String parsedException;
                                            JSONObject parsedObject;
                                            // pareJson writes holder fields that the unfavour
                                            // thread also writes. Parsing and copying into locals
                                            // therefore happen under one lock, and the locals are
                                            // used after it is released.
                                            synchronized (BaseFragmentViewHolder.this) {
                                                pareJson(result);
                                                parsedSuccess = success;
                                                parsedException = exception;
                                                parsedObject = object;
                                            }
                                            // A null success means the body was not valid JSON or
                                            // had no "success" key.
                                            if (parsedSuccess == null) {
                                                ToastUtil.postShortToast(getContext(), R.string.unknown_error);
                                            } else if (parsedSuccess.equals("true")) {
                                                try {
                                                    // The approve id sits in a JSON string nested under
                                                    // "object". If reading it throws, case 1 still runs
                                                    // and stores whatever approveString held before.
                                                    JSONObject pobject = new JSONObject(parsedObject.getString("object"));
                                                    approveString = pobject.getString("approveId");
                                                    LogUtil.e("点赞路径", approveString);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // Hands the count update to the main thread, because
                                                // the handler cases change adapter data and views.
                                                Message msg = new Message();
                                                msg.what = 1;
                                                myHandler.sendMessage(msg);
                                            } else {
                                                // On any success value other than "true", the
                                                // server's exception text is shown as the toast.
                                                ToastUtil.postShortToast(getContext(), parsedException);
                                            }

                                        } else {
                                            ToastUtil.postShortToast(getContext(), R.string.unknown_error);
                                        }
                                    } else {
                                        ToastUtil.postShortToast(getContext(), R.string.Network_anomalies);
                                    }
                                } else {
                                    ToastUtil.postShortToast(getContext(), R.string.server_error);
                                }
                            }
                        }).start();
                    }
                } else {
                    // Not logged in: no request is made; the user is sent to the login screen
                    // instead.
                    Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                    Intent personaData = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(personaData);
                }

            }
        });
        // Sharing passes the whole post model to ShareUtil, with no login check.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.share(getContext(),dynamic);
            }
        });
        // Favour acts as a toggle. A collected post sends a delete with its stored favour id; any
        // other post sends a create request. Every failure path, and the logged-out path, sends
        // message 7 to re-enable collectLayout. Success sends 4 for a delete or 2 for a create.
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ExampleApplication.isLogin) {
                    // Set before the thread starts, so cases 2 and 4 know which community id to
                    // update.
                    collectionid = dynamic.getCommunityId();
                    if (dynamic.getCollection()) {
                        //已经收藏，则取消收藏
                        LogUtil.e("取消收藏", "cancel------");
                            new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the item's stored favour id when the thread runs. Case 2
                                // fills that id after a successful favour.
                                String favourId = dynamic.getFavourId();
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                String url = "http://service.sns-app.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId=" + favourId;
                                LogUtil.e("cancel收藏路径", url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);
                                if (!result.equals("网络异常")) {
                                    if (!result.equals("网络不给力")) {
                                        if (!TextUtils.isEmpty(result)) {
                                            String parsedSuccess;
                                            String parsedException;
                                            // Takes the same lock as the like thread, because both
                                            // parse into the shared fields.
                                            synchronized (BaseFragmentViewHolder.this) {
                                                pareJson(result);
                                                parsedSuccess = success;
                                                parsedException = exception;
                                            }
                                            // A null or non-"true" success leaves counters
                                            // unchanged and only re-enables the favour button
                                            // through message 7.
                                            if (parsedSuccess == null) {
                                                ToastUtil.postShortToast(getContext(), R.string.unknown_error);
                                                myHandler.sendEmptyMessage(7);
                                            } else if (parsedSuccess.equals("true")) {
                                                Message msg = new Message();
                                                msg.what = 4;
                                                myHandler.sendMessage(msg);
                                            } else {
                                                ToastUtil.postShortToast(getContext(), parsedException);
                                                Message msg = new Message();
                                                msg.what=7;
                                                myHandler.sendMessage(msg);
                                            }

                                        } else {
                                            ToastUtil.postShortToast(getContext(), R.string.unknown_error);
                                            Message msg = new Message();
                                            msg.what=7;
                                            myHandler.sendMessage(msg);
                                        }
                                    } else {
                                        ToastUtil.postShortToast(getContext(), R.string.Network_anomalies);
                                        Message msg = new Message();
                                        msg.what=7;
                                        myHandler.sendMessage(msg);
                                    }
                                } else {
                                    ToastUtil.postShortToast(getContext(), R.string.server_error);
                                    Message msg = new Message();
                                    msg.what=7;
                                    myHandler.sendMessage(msg);
                                }
                            }
                        }).start();
                    } else {

                        // Creates a favour. The response is parsed with Gson instead of pareJson,
                        // so no shared parse fields are touched.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                // portalUserId comes from the publisherId field set by the most
                                // recent bind, not from dynamic.
                                String url = "http://service.sns-app.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour"
                                        + "&objectTypeId=" + objectTyp + "&objectId=" + dynamic.getCommunityId() + "&portalUserId=" + publisherId;
                                LogUtil.d("收藏路径", url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);
                                LogUtil.e("收藏内容", result);
                                if (!result.equals("网络异常")) {
                                    if (!result.equals("网络不给力")) {
                                        if (!TextUtils.isEmpty(result)) {
                                            // getObject and getCommonSnsFavour must be non-null on
                                            // a successful response, or the read on the favour id
                                            // line throws on this worker thread.
                                            Gson gson = new Gson();
                                            MsgBean msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
                                            }.getType());
                                            LogUtil.e("msgBean", msgBean.toString());

                                            if (msgBean.isSuccess()) {
                                                // Written on the worker thread and read by case 2 on
                                                // the main thread after the message is delivered.
                                                collectionString = msgBean.getObject().getCommonSnsFavour().getFavourId();
                                                Message msg = new Message();
                                                msg.what = 2;
                                                myHandler.sendMessage(msg);
                                            } else {
                                                ToastUtil.postShortToast(getContext(), msgBean.getException());
                                                Message msg = new Message();
                                                msg.what=7;
                                                myHandler.sendMessage(msg);
                                            }

                                        } else {
                                            ToastUtil.postShortToast(getContext(), R.string.unknown_error);
                                            Message msg = new Message();
                                            msg.what=7;
                                            myHandler.sendMessage(msg);
                                        }
                                    } else {
                                        ToastUtil.postShortToast(getContext(), R.string.Network_anomalies);
                                        Message msg = new Message();
                                        msg.what=7;
                                        myHandler.sendMessage(msg);
                                    }
                                } else {
                                    ToastUtil.postShortToast(getContext(), R.string.server_error);
                                    Message msg = new Message();
                                    msg.what=7;
                                    myHandler.sendMessage(msg);
                                }
                            }
                        }).start();
                    }
                } else {
                    // Logged out: shows a prompt, sends message 7 so the button is enabled, then
                    // opens the login screen.
                    Toast.makeText(getContext(), "未登录，请登录", Toast.LENGTH_SHORT).show();
                    Message msg = new Message();
                    msg.what=7;
                    myHandler.sendMessage(msg);
                    Intent personaData = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(personaData);
                }

            }
        });
        // A comment tap opens details with only the community id. Unlike the row tap, it sends no
        // type id.
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent=new Intent();
                detailIntent.putExtra("communityId", dynamic.getCommunityId());
                detailIntent.setClass(v.getContext(),DynamicsDetailsActivity.class);
                v.getContext().startActivity(detailIntent);
            }
        });
        // The avatar opens the publisher's own list of posts, keyed by publisher id.
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent UserDetaillIntent = new Intent();
                UserDetaillIntent.putExtra("PublisherId", dynamic.getPublisherId());
                UserDetaillIntent.setClass(v.getContext(),PersonDynamicsActivity.class);
                v.getContext().startActivity(UserDetaillIntent);
            }
        });

        // Follow toggles on the bind-time isFocus value. Both directions send the publisher id to
        // the server, and every outcome ends in message 5, 6 or 8 to re-enable the button.
        attion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamic.isFocus();
                // Set before the request. Cases 5 and 6 update every item with this openfire id,
                // because one publisher can have several posts in the list.
                toUser = dynamic.getOpenfireId();
                // Disabled at once so repeated taps cannot start overlapping requests. Only
                // handler cases 5, 6 and 8 enable it again.
                attion.setEnabled(false);

                if (ExampleApplication.isLogin) {
                    // true sends u_delete_focus and false sends u_make_focus, both keyed by the
                    // publisher id read from dynamic.
                    if (isFocus) {
                        // Runs on a FixedThreadExecutorUtil worker instead of a new Thread.
                        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                            @Override
                            public void addTask() {
                                String puid = dynamic.getPublisherId();
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                String url = "http://service.sns-app.example/send_message?msg_handler=CommonSnsFocusMsgHdr&opt_type=u_delete_focus&puId=" + puid;
                                LogUtil.d("取消关注路径", url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);
                                LogUtil.e("取消关注人结果", result);
                                if (!result.equals("网络异常")) {
                                    if (!result.equals("网络不给力")) {
                                        if (!TextUtils.isEmpty(result)) {
                                            Gson gson = new Gson();
                                            MsgBean msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
                                            }.getType());
                                            LogUtil.e("msgBean", msgBean.toString());
                                            LogUtil.e("LoginActivity", "自己服务器取消关注结果" + msgBean.toString());

                                            if (msgBean.isSuccess()) {
                                                //取消关注自己的服务器成功后
                                                Message msg = new Message();
                                                msg.what = 5;
                                                myHandler.sendMessage(msg);
                                            } else {
                                                // Looper.prepare gives this worker thread a message
                                                // queue so Toast.makeText can be called off the main
                                                // thread. Looper.loop then processes the toast and
                                                // does not return until that looper quits, which is
                                                // why message 8 is sent before it.
                                                Looper.prepare();
                                                LogUtil.e("LoginActivity", "自己服务器取消关注失败");
                                                Toast.makeText(getContext(), msgBean.getException(), Toast.LENGTH_SHORT).show();
                                                Message msg = new Message();
                                                msg.what=8;
                                                myHandler.sendMessage(msg);

                                                Looper.loop();
                                            }

                                        } else {
                                            Looper.prepare();
                                            Toast.makeText(getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                            Message msg = new Message();
                                            msg.what=8;
                                            myHandler.sendMessage(msg);
                                            Looper.loop();
                                        }
                                    } else {
                                        Looper.prepare();
                                        Toast.makeText(getContext(), R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                                        Message msg = new Message();
                                        msg.what=8;
                                        myHandler.sendMessage(msg);
                                        Looper.loop();
                                    }
                                } else {
                                    Looper.prepare();
                                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                    Message msg = new Message();
                                    msg.what=8;
                                    myHandler.sendMessage(msg);
                                    Looper.loop();
                                }
                            }
                        });
                    } else {

                        // The follow path mirrors the unfollow path. Success sends 6, and each
                        // failure shows a toast on a looper-prepared thread and sends 8.
                        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                            @Override
                            public void addTask() {
                                String puid = dynamic.getPublisherId();
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                String url = "http://service.sns-app.example/send_message?msg_handler=CommonSnsFocusMsgHdr&opt_type=u_make_focus&puId=" + puid;
                                LogUtil.d("关注路径", url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);
                                LogUtil.e("关注人结果", result);
                                if (!result.equals("网络异常")) {
                                    if (!result.equals("网络不给力")) {
                                        if (!TextUtils.isEmpty(result)) {
                                            Gson gson = new Gson();
                                            MsgBean msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
                                            }.getType());
                                            LogUtil.e("LoginActivity", "自己服务器关注结果" + msgBean.toString());


                                            // On success, case 6 marks every post by this
                                            // publisher as followed and enables the button again.
                                            if (msgBean.isSuccess()) {
                                                //关注自己的服务器成功后
                                                Message msg = new Message();
                                                msg.what = 6;
                                                myHandler.sendMessage(msg);
                                            } else {
                                                Looper.prepare();
                                                LogUtil.e("LoginActivity", "自己服务器关注失败");
                                                Toast.makeText(getContext(), msgBean.getException(), Toast.LENGTH_SHORT).show();
                                                Message msg = new Message();
                                                msg.what=8;
                                                myHandler.sendMessage(msg);
                                                Looper.loop();
                                            }

                                        } else {
                                            Looper.prepare();
                                            Toast.makeText(getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                            Message msg = new Message();
                                            msg.what=8;
                                            myHandler.sendMessage(msg);
                                            Looper.loop();
                                        }
                                    } else {
                                        Looper.prepare();
                                        Toast.makeText(getContext(), R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                                        Message msg = new Message();
                                        msg.what=8;
                                        myHandler.sendMessage(msg);
                                        Looper.loop();
                                    }
                                } else {
                                    Looper.prepare();
                                    Toast.makeText(getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                    Message msg = new Message();
                                    msg.what=8;
                                    myHandler.sendMessage(msg);
                                    Looper.loop();
                                }
                            }
                        });
                    }
                } else {


                    // The logged-out path still sends 8, because the button was disabled before
                    // the login check.
                    Toast.makeText(getContext(), "未登录，请登录", Toast.LENGTH_SHORT).show();
                    Message msg = new Message();
                    msg.what=8;
                    myHandler.sendMessage(msg);
                    Intent personaData = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(personaData);
                }


            }
        });
    }

    /**
     * Created with no explicit Looper, so it binds to the looper of the thread that constructs the
     * holder. Its cases change adapter data and views, so that thread must be the main thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 like made, 2 favour made, 3 like removed, 4 favour removed, 5
            // unfollowed, 6 followed, 7 re-enable the favour button, 8 re-enable the follow
            // button.
            switch (msg.what) {
                case 1: {
                    //点赞成功后，更新第一条匹配的动态
                    RecyclerArrayAdapter<Dynamic> adapter = (RecyclerArrayAdapter<Dynamic>) getOwnerAdapter();
                     adapter.getAllData();
                    // Walks mContentList, the list captured at the last bind, not the value
                    // returned by getAllData on the line above. Cases 1 to 4 stop at the first
                    // item whose community id matches.
                    for (Dynamic dyn : mContentList) {
                        if (dyn.getCommunityId().equals(praiseid)) {
                            LogUtil.d("QU","start-----");
                            // Integer.valueOf throws NumberFormatException for a non-numeric
                            // count. Example: "12" becomes 13 and is stored back as "13".
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU","integer-----"+integer);
                            integer+=1;
                            LogUtil.e("QU","integer-----"+integer);
                            dyn.setCountAppr(integer+"");
                            dyn.setApprove(true);
                            dyn.setPraise(true);
                            dyn.setApproveId(approveString);
                            // notifyDataSetChanged rebinds the visible rows, so setData redraws
                            // this post with the filled icon and the new count.
                            getOwnerAdapter().notifyDataSetChanged();
                            break;
                        }}

                }
                break;
                // Favour made: the matching post gets +1 on its count, its favour flags set, and
                // its new favour id.
                case 2:
                {
                    //收藏成功后，更新第一条匹配的动态
                    RecyclerArrayAdapter<Dynamic> adapter = (RecyclerArrayAdapter<Dynamic>) getOwnerAdapter();
                    adapter.getAllData();
                    for (Dynamic dyn : mContentList) {
                        if (dyn.getCommunityId().equals(collectionid)) {
                            // Example: a count of "0" becomes "1", and a favour id of 57 is stored
                            // as "57".
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer+=1;
                            dyn.setCountFavour(integer+"");
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            // Storing the id here lets a later unfavour tap send the right
                            // favourId.
                            dyn.setFavourId(String.valueOf(collectionString));
                            collectLayout.setEnabled(true);
                            getOwnerAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
                // Reverses case 1: the count drops by one and the approve and praise flags are
                // cleared. The approve id stays on the item.
                case 3:
                {
                    //取消点赞后，更新第一条匹配的动态
                    RecyclerArrayAdapter<Dynamic> adapter = (RecyclerArrayAdapter<Dynamic>) getOwnerAdapter();
                    adapter.getAllData();
                    for (Dynamic dyn : mContentList) {
                        if (dyn.getCommunityId().equals(praiseid)) {
                            LogUtil.e("QU","start-----");
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU","integer-----"+integer);
                            integer-=1;
                            LogUtil.e("QU","integer-----"+integer);
                            dyn.setCountAppr(integer+"");
                            dyn.setApprove(false);
                            dyn.setPraise(false);
                            getOwnerAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
                // Reverses case 2: the count drops by one and the favour flags are cleared. The
                // favour id stays on the item.
                case 4:
                {
                    //取消收藏成功后，更新第一条匹配的动态
                    RecyclerArrayAdapter<Dynamic> adapter = (RecyclerArrayAdapter<Dynamic>) getOwnerAdapter();
                    adapter.getAllData();
                    for (Dynamic dyn : mContentList) {
                        if (dyn.getCommunityId().equals(collectionid)) {
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer-=1;
                            dyn.setCountFavour(integer+"");
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            collectLayout.setEnabled(true);
                            getOwnerAdapter().notifyDataSetChanged();
                            break;
                        }
                    }
                }
                    break;

                // Unlike cases 1 to 4, the loop has no break, so every post by the unfollowed user
                // changes, and each match calls notifyDataSetChanged.
                case 5:          //取消关注自己的服务器成功后
                {
                    RecyclerArrayAdapter<Dynamic> adapter = (RecyclerArrayAdapter<Dynamic>) getOwnerAdapter();
                    List<Dynamic> allData =  adapter.getAllData();
                    // getOpenfireId must be non-null for each item, because equals is called on
                    // it.
                    for (Dynamic dyn : mContentList) {
                        if (dyn.getOpenfireId().equals(toUser)) {
                            dyn.setFocus(false);
                            getOwnerAdapter().notifyDataSetChanged();
                        }
                    }
                    LogUtil.e("FindContentFragment2", "数组的长度=" + allData.size());
                    LogUtil.e("FindContentFragment2", "数组=" + allData.toString());
                }
                // The button is enabled again after the loop, whether or not any item matched.
                attion.setEnabled(true);
                 break;
                // Mirror of case 5: every post whose openfire id matches toUser is marked as
                // followed.
                case 6:                    //关注自己的服务器成功后
               {
                  RecyclerArrayAdapter<Dynamic> adapter = (RecyclerArrayAdapter<Dynamic>) getOwnerAdapter();
                  adapter.getAllData();

                  // No break here either, so a publisher with three posts in the list gets all
                  // three marked.
                  for (Dynamic dyn : mContentList) {
                      if (dyn.getOpenfireId().equals(toUser)) {
                         dyn.setFocus(true);
                          getOwnerAdapter().notifyDataSetChanged();
                         }}
               }
                    LogUtil.e("FindContentFragment2", "数组的长度=" + mContentList.size());
                    LogUtil.e("FindContentFragment2", "数组=" + mContentList.toString());
                  attion.setEnabled(true);

               break;
                // Cases 7 and 8 only undo the disable done before a request or a login prompt; no
                // data changes.
                case 7:collectLayout.setEnabled(true);break;
                case 8:attion.setEnabled(true);break;
            }
        }
    };
    /**
     * Parses a response into the shared fields success, exception and object. Callers hold the
     * holder lock around this call and their reads.
     */
    private void pareJson(String result) {
        // Reset first, so a failed parse leaves null rather than the previous response's values.
        // Callers treat null as an unknown error.
        success = null;
        exception = null;
        try {
            // If the JSONObject constructor throws, object keeps the previous response. If
            // "success" is missing, getString throws before "exception" is read, so both stay
            // null.
            object = new JSONObject(result);
            // getString coerces non-string values, so a JSON boolean true is read as "true", which
            // matches the callers' comparison.
            success = object.getString("success");
            LogUtil.e("success", success);
            exception = object.getString("exception");
            LogUtil.e("exception", exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
