/*
 * Binds a list of Dynamic community posts to RecyclerView rows. Each row shows the avatar, text,
 * counts and either an image carousel, a video thumbnail or neither, and its clicks open detail
 * screens, share, praise, collect and delete. Praise, collection and delete clicks send an HTTP
 * request off the main thread, then read the reply with pareJson (under a lock on this adapter) or
 * with Gson. On success a Message goes to myHandler, which updates the matching Dynamic, calls
 * notifyDataSetChanged on myWrapAdapter, and a local broadcast is sent. setMyWrapAdapter must be
 * called before any successful praise or collection reply, because every handler case calls
 * myWrapAdapter.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.AdvertisingBean;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.CommunityTextDetailActivity;
import com.belsatra.igolf.activity.InformationActivity;
import com.belsatra.igolf.activity.LoginActivity;
import com.belsatra.igolf.fragment.UserNameFragmentActivity;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.GridViewInScroll;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCommunityAdapter extends RecyclerView.Adapter<PersonCommunityAdapter.ViewHolder> {

    /**
     * Held by reference, not copied. The handler changes its Dynamic elements in place, and
     * getItemCount reports its size, so the caller and this adapter share one list.
     */
    private List<Dynamic> mContentList;
    Context context;
    /**
     * Overwritten on every bind with the view of the row being bound. Listeners are attached to it
     * later in the same bind, so each listener lands on that row's view.
     */
    private TextView praise_total;
    /**
     * These four fields are copied from each item as it is bound, so they only ever hold the
     * values of the last row bound.
     */
    private String objectId = null;
    private String typeId;
    private String objectTypeId;
    private String publisherId;
    private String approveString;
    private Boolean isPraise; //是否点赞
    /**
     * praise and collection, like praise_total and person_delect, are looked up from the row view
     * in each bind rather than cached in the ViewHolder.
     */
    private ImageView praise;
    private ImageView collection;
    private Boolean isCollection;
    private String collectionid;
    /**
     * praiseid and collectionid are set both by click listeners and by the handler cases, and
     * always hold the community id of the latest action.
     */
    private String praiseid;
    private TextView person_delect;
    private String approveId;
    /**
     * success, exception and object are written by pareJson and shared by every request thread.
     * Callers therefore read them inside synchronized(PersonCommunityAdapter.this) together with
     * the pareJson call, so a parse on another thread cannot overwrite them halfway.
     */
    private String success;
    private String exception;
    private JSONObject object = null;
    /**
     * Favour id as an int, taken from msg.arg1 in case 2 before being stored on the Dynamic as a
     * string.
     */
    private int collectionString;
    private String total;
    private List<String> pics;
    /**
     * Adapter whose notifyDataSetChanged the handler calls after changing an item; the name
     * suggests a wrapper around this adapter.
     */
    private MyWrapAdapter myWrapAdapter;

    /**
     * Takes the list that getItemCount and onBindViewHolder read by position.
     */
    public PersonCommunityAdapter(List<Dynamic> nearBallDataList) {
        mContentList = nearBallDataList;
    }

    /**
     * Must be set before a praise or collection request succeeds, since every handler case calls
     * notifyDataSetChanged on this field.
     */
    public void setMyWrapAdapter(MyWrapAdapter myWrapAdapter)
    {
        this.myWrapAdapter = myWrapAdapter;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the adapter. The list changes and the refresh therefore happen there, not on the
     * request threads that send the messages.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Dynamic dyn;
            switch (msg.what) {

                // Praise added. obj is a two-element array {communityId, approveId} from the
                // add-praise thread. For example, a countAppr of "12" becomes "13", both praise
                // flags turn true, and the approve id is kept for a later cancel.
                case 1:
                    praiseid = ((String[]) msg.obj)[0];
                    approveString = ((String[]) msg.obj)[1];
                    LogUtil.e("QU","case 1 start-----");
                    LogUtil.e("QU","approveString==="+approveString);

                    // Linear scan that stops at the first Dynamic whose community id matches. If
                    // no item matches, nothing changes and no refresh happens.
                    for (Iterator iterator = mContentList.iterator(); iterator.hasNext(); ) {
                        if (!((dyn = (Dynamic) iterator.next()).getCommunityId()).equals(praiseid)) {
                            continue;
                        }

                        LogUtil.e("QU","start-----");
                        // Integer.valueOf throws NumberFormatException if the count is not a
                        // decimal string, and the handler has no catch.
                        int total = Integer.valueOf(dyn.getCountAppr());
                        LogUtil.e("QU","integer-----"+total);
                        total++;
                        LogUtil.e("QU","integer-----"+total);
                        dyn.setCountAppr(total + "");
                        dyn.setApprove(true);
                        dyn.setPraise(true);
                        dyn.setApproveId(approveString);
                        myWrapAdapter.notifyDataSetChanged();
                        break;
                    }

                    break;
                // Collection added. obj is the community id and arg1 is the favour id the server
                // returned.
                case 2:
                    collectionid = (String) msg.obj;
                    collectionString = msg.arg1;
                    for (Iterator iterator = mContentList.iterator(); iterator.hasNext(); ) {
                        if (!((dyn = (Dynamic) iterator.next()).getCommunityId()).equals(collectionid)) {
                            continue;
                        }

                        dyn.setFavour(true);
                        dyn.setCollection(true);
                        // Stored as text so the cancel path can put it straight into the favourId
                        // query parameter; for example, arg1 57 becomes "57".
                        dyn.setFavourId(String.valueOf(collectionString));
                        myWrapAdapter.notifyDataSetChanged();
                        break;
                    }

                    break;
                // Praise cancelled. obj is the community id, and the count drops by one, for
                // example "13" to "12".
                case 3:
                    praiseid = (String) msg.obj;
                    for (Iterator iterator = mContentList.iterator(); iterator.hasNext(); ) {

                        if (!((dyn = (Dynamic) iterator.next()).getCommunityId()).equals(praiseid)) {
                            continue;
                        }

                        LogUtil.e("QU","start-----");
                        int total = Integer.valueOf(dyn.getCountAppr());
                        LogUtil.e("QU","integer-----"+total);
                        total--;
                        LogUtil.e("QU","integer-----"+total);
                        dyn.setCountAppr(total + "");
                        dyn.setApprove(false);
                        dyn.setPraise(false);
                        myWrapAdapter.notifyDataSetChanged();
                        break;
                    }
                    break;

                // Collection cancelled. Only the two flags are cleared; the stored favour id stays
                // on the item.
                case 4:
                    collectionid = (String) msg.obj;
                    for (Iterator iterator = mContentList.iterator(); iterator.hasNext(); ) {
                        if (!((dyn = (Dynamic) iterator.next()).getCommunityId()).equals(collectionid)) {
                            continue;
                        }

                        dyn.setFavour(false);
                        dyn.setCollection(false);
                        myWrapAdapter.notifyDataSetChanged();
                        break;
                    }

                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public PersonCommunityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quxiu_listview_item_layout, parent, false);
        final PersonCommunityAdapter.ViewHolder holder = new PersonCommunityAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PersonCommunityAdapter.ViewHolder holder, final int position) {
        // position is the adapter position at bind time. The click listeners capture it and read
        // the list again with it when clicked.
        final Dynamic dynamic = mContentList.get(position);
        //加载用户头像
        Picasso.with(holder.quxiuContentView.getContext())
                .load(dynamic.getUserImage())
                .error(R.mipmap.default_icon)
                .into(holder.userImg);
        //数据初始化
        objectId = dynamic.getObjectId();
        typeId = dynamic.getTypeId();
        objectTypeId = dynamic.getObjectTypeId();
        publisherId = dynamic.getPublisherId();

        // Looked up on every bind because these views are kept in adapter fields, not in the
        // ViewHolder.
        praise = (ImageView) holder.quxiuContentView.findViewById(R.id.praise);
        collection = (ImageView) holder.quxiuContentView.findViewById(R.id.collection);

        //设置文本
        if (!TextUtils.isEmpty(dynamic.getContent())) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(dynamic.getContent());
        } else {
            holder.content.setVisibility(View.GONE);
        }
        holder.UserName.setText(dynamic.getName());
        praise_total = (TextView) holder.quxiuContentView.findViewById(R.id.praise_total);
        // Count shown as the raw string from the item, the same string the handler increments and
        // decrements.
        praise_total.setText(dynamic.getCountAppr());
        holder.preview_total.setText(dynamic.getCountVisit());
        holder.diftime.setText(dynamic.getDiftime());
        person_delect = (TextView) holder.quxiuContentView.findViewById(R.id.person_delect);

        //是否显示删除按钮
        boolean isDelect = dynamic.getShowDelect();
        // The delete control appears only for items whose getShowDelect is true.
        if (isDelect == true) {
            person_delect.setVisibility(View.VISIBLE);
        } else {
            person_delect.setVisibility(View.GONE);
        }
        //视频
        final String video_path = dynamic.getVideoPath();
        // getApprove drives both the icon and the praise flag. The click listener reads getPraise
        // to choose between add and cancel, so the two must agree after bind.
        boolean isAppor = dynamic.getApprove();
        if (isAppor == true) {
            praise.setImageResource(R.mipmap.new_priase_press);
            dynamic.setPraise(true);
        } else {
            praise.setImageResource(R.mipmap.new_priase);
            dynamic.setPraise(false);
        }
        // Same pattern for collection: getFavour sets the icon and the collection flag that the
        // collection click reads.
        boolean isFavo = dynamic.getFavour();
        if (isFavo == true) {
            collection.setImageResource(R.mipmap.collection_click);
            dynamic.setCollection(true);
        } else {
            collection.setImageResource(R.mipmap.collection);
            dynamic.setCollection(false);
        }
        //设置图片
        if (dynamic.getImageList() != null && dynamic.getImageList().size() > 0) {
            holder.videolayout.setVisibility(View.GONE);
            holder.rollPagerView.setVisibility(View.VISIBLE);
            // Hint dots use the no_color colour for both the focused and the normal state.
            holder.rollPagerView.setHintView(new ColorPointHintView(holder.quxiuContentView.getContext(), holder.quxiuContentView.getContext().getResources().getColor(R.color.no_color), holder.quxiuContentView.getContext().getResources().getColor(R.color.no_color)));
            // The play delay is set to 0 only for more than one image; a single image keeps the
            // view's default.
            if (dynamic.getImageList().size() > 1) {
                holder.rollPagerView.setPlayDelay(0);
            }
            holder.rollPagerView.setAnimationDurtion(500);
            // The picture list is rebuilt on every bind. The advertising list passed alongside it
            // stays empty.
            pics = new ArrayList<>();
            List<AdvertisingBean> adPics = new ArrayList<>();
            for (int i = 0; i < dynamic.getImageList().size(); i++) {

                final String name = dynamic.getImageList().get(i);
                pics.add(name);
            }

            // A new pager adapter is created per bind, so a recycled row never shows the previous
            // item's pictures.
            ScalePagerAdapter mscale = new ScalePagerAdapter(holder.quxiuContentView.getContext(), pics,adPics);
            holder.rollPagerView.setAdapter(mscale);

        } else if (!TextUtils.isEmpty(video_path)) {
            // Video branch: the carousel and the content image are hidden, and Picasso loads the
            // video path into videoIv as an image.
            holder.rollPagerView.setVisibility(View.GONE);
            holder.layout.setVisibility(View.GONE);
            holder.videolayout.setVisibility(View.VISIBLE);
            Picasso.with(holder.quxiuContentView.getContext())
                    .load(video_path)
                    .error(R.mipmap.default_icon)
                    .into(holder.videoIv);
        } else {
            // Text-only post: every media view is hidden.
            holder.rollPagerView.setVisibility(View.GONE);
            holder.videolayout.setVisibility(View.GONE);
            holder.layout.setVisibility(View.GONE);
        }
        //跳转至资讯页面
        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The row is looked up again by the position captured at bind. typeId "4" opens
                // InformationActivity with the news id under the communityId key; any other type
                // opens CommunityTextDetailActivity with the community id.
                final Dynamic dynamic = mContentList.get(position);
                if (dynamic.getTypeId().equals("4")) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getNewsId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), InformationActivity.class);
                    v.getContext().startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getCommunityId() + "");
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), CommunityTextDetailActivity.class);
                    v.getContext().startActivity(mIntent);
                }
            }
        });
        //跳转至资讯页面
        holder.quxiuContentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same routing as the content image click, so tapping anywhere on the row behaves
                // the same as tapping the image.
                final Dynamic dynamic = mContentList.get(position);
                if (dynamic.getTypeId().equals("4")) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getNewsId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), InformationActivity.class);
                    v.getContext().startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getCommunityId() + "");
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), CommunityTextDetailActivity.class);
                    v.getContext().startActivity(mIntent);
                }
            }
        });

        //点赞事件
        praise.setOnClickListener(new View.OnClickListener() {

            //添加或取消点赞请求
            @Override
            public void onClick(View v) {

                LogUtil.e("取消点赞路径", "进入取消点赞");
                LogUtil.e("取消点赞路径", "" + String.valueOf(isPraise));
                // praiseid is set before the request so it matches the row clicked.
                praiseid = dynamic.getCommunityId();
                // getPraise was set from getApprove at bind time and is updated by handler cases 1
                // and 3. True means a cancel request, false means an add request.
                if (dynamic.getPraise())  //取消点赞时
                {
                    new Thread(new Runnable() {    //取消点赞线程
                        @Override
                        public void run() {
                            LogUtil.e("取消点赞路径", "进入取消点赞");
                            // Cancel only sends a request when getApprove is also true; otherwise
                            // the thread ends without doing anything.
                            boolean isAppor = dynamic.getApprove();
                            if (isAppor == true) {
                                // The approve id comes from the server data or from handler case 1
                                // after an earlier add.
                                approveId = dynamic.getApproveId();
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                String url = "http://service.teeapp.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_delete_approve&approveId=" + approveId;
                                LogUtil.e("取消点赞路径", url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);
                                LogUtil.e("点赞内容", result);

                                // Three outcomes: a result equal to the fixed error string shows
                                // server_error, an empty result shows unknown_error, and anything
                                // else is parsed.
                                if (! result.equals("网络异常")) {
                                    if (!TextUtils.isEmpty(result)) {
                                        String resultSuccess;
                                        String resultException;
                                        // The lock covers the parse and the copy so another
                                        // request thread cannot replace success or exception in
                                        // between.
                                        synchronized (PersonCommunityAdapter.this) {
                                            pareJson(result);
                                            resultSuccess = success;
                                            resultException = exception;
                                        }
                                        System.out.println("=========================  " + result);
                                        // Only the exact string "true" counts as success. pareJson
                                        // sets "false" on malformed JSON, so a bad reply also
                                        // reaches the else branch, which shows the exception text
                                        // and opens LoginActivity.
                                        if (resultSuccess.equals("true")) {
                                            //数据处理
                                            Message msg = new Message();
                                            msg.what = 3;
                                            msg.obj = dynamic.getCommunityId();
                                            myHandler.sendMessage(msg);
                                            //广播传递数据
                                              Intent redintent = new Intent("com.android.iglof.communityred");
                                              redintent.putExtra("communityId", dynamic.getCommunityId());
                                              LocalBroadcastManager.getInstance(holder.quxiuContentView.getContext()).sendBroadcast(redintent);
                                        } else {
                                            ToastUtil.postShortToast(holder.quxiuContentView.getContext(), resultException);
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
                        }
                    }).start();

                } else   // 添加点赞时
                {
                    LogUtil.e("点赞路径", "dddd");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // Add-praise request for this community id with typeId fixed at 15 and
                            // an empty remark.
                            String url = "http://service.teeapp.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId=" + dynamic.getCommunityId() + "&typeId=15&remark=";
                            LogUtil.e("点赞路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("点赞内容", result);
                            if (!result.equals("网络异常")) {
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject resultObject;
                                    String resultSuccess;
                                    String resultException;
                                    synchronized (PersonCommunityAdapter.this) {
                                        pareJson(result);
                                        resultObject = object;
                                        resultSuccess = success;
                                        resultException = exception;
                                    }
                                    System.out.println("=========================  " + result);
                                    if (resultSuccess.equals("true")) {
                                        String resultApproveId = null;
                                        try {
                                            // The reply's "object" member is read as text and
                                            // parsed again to get approveId. If that fails,
                                            // resultApproveId stays null and case 1 stores null as
                                            // the approve id.
                                            JSONObject pobject = new JSONObject(resultObject.getString("object"));
                                            resultApproveId = pobject.getString("approveId");
                                            LogUtil.e("点赞路径", resultApproveId);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        //数据处理
                                        Message msg = new Message();
                                        msg.what = 1;
                                        // Array order must match case 1: the community id at index
                                        // 0, the approve id at index 1.
                                        msg.obj = new String[]{dynamic.getCommunityId(), resultApproveId};
                                        myHandler.sendMessage(msg);
                                        //广播传递
                                        Intent addintent = new Intent("com.android.iglof.communityadd");
                                        addintent.putExtra("communityId", dynamic.getCommunityId());
                                        LocalBroadcastManager.getInstance(holder.quxiuContentView.getContext()).sendBroadcast(addintent);
                                    } else {
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), resultException);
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
        //分享
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The post content serves as the share title, text and comment.
                String title = dynamic.getContent();
                // A new share dialog is built for each click and shown with the row's context.
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                // title标题
                oks.setTitle(title);
                // titleUrl是标题的网络链接
                oks.setTitleUrl("http://service.teeapp.example/wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId());
                // text是分享文本
                oks.setText(title);
                // 分享图片的网络地址
                oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
                // The title link, share link and site link all point to the same detail page,
                // keyed by community id.
                oks.setUrl("http://service.teeapp.example/wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId());
                // comment是我对这条分享的评论
                oks.setComment(title);
                // site是分享此内容的网站名称
                oks.setSite("趣玩高球");
                // siteUrl是分享此内容的网站地址
                oks.setSiteUrl("http://service.teeapp.example/wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId());

                // 启动分享GUI
                oks.show(holder.quxiuContentView.getContext());
            }
        });
        //收藏点击事件
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The collection flag, set at bind and by handler cases 2 and 4, decides whether
                // this click cancels or adds.
                collectionid = dynamic.getCommunityId();
                if (dynamic.getCollection()) {

                    LogUtil.e("取消收藏", "cancel------");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            //cancel收藏
                            String favourId = dynamic.getFavourId();
                            // Cancel uses the favour id stored as text by case 2, or the one from
                            // the server data.
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            String url = "http://service.teeapp.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId=" + favourId;
                            LogUtil.e("cancel收藏路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            if (!result.equals("网络异常")) {
                                if (!TextUtils.isEmpty(result)) {
                                    String resultSuccess;
                                    String resultException;
                                    synchronized (PersonCommunityAdapter.this) {
                                        pareJson(result);
                                        resultSuccess = success;
                                        resultException = exception;
                                    }
                                    System.out.println("=========================  " + result);
                                    // Success moves the item to the uncollected state through case
                                    // 4 and broadcasts the community id.
                                    if (resultSuccess.equals("true")) {
                                        //数据处理
                                        Message msg = new Message();
                                        msg.what = 4;
                                        msg.obj = dynamic.getCommunityId();
                                        myHandler.sendMessage(msg);

                                        //广播处理
                                        Intent Credintent = new Intent("com.android.iglof.communitycred");
                                        Credintent.putExtra("communityId", dynamic.getCommunityId());
                                        LocalBroadcastManager.getInstance(holder.quxiuContentView.getContext()).sendBroadcast(Credintent);
                                    } else {
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), resultException);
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
                    //添加收藏
                } else {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // Add-collection request with objectTypeId fixed at 15 and the
                            // publisher as portalUserId.
                            String url = "http://service.teeapp.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour&objectTypeId=15&objectId=" + dynamic.getCommunityId() + "&portalUserId=" + dynamic.getPublisherId();
                            LogUtil.e("收藏路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("收藏内容", result);

                            if (!result.equals("网络异常")) {
                                if (!TextUtils.isEmpty(result)) {
                                    // Read with Gson into MsgBean rather than pareJson, because
                                    // the new favour id is nested under object.commonSnsFavour.
                                    Gson gson = new Gson();
                                    MsgBean msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
                                    }.getType());
                                    LogUtil.e("msgBean", msgBean.toString());
                                    System.out.println("=========================  " + msgBean);
                                    if (msgBean.isSuccess()) {
                                        ToastUtil.postShortToast(holder.quxiuContentView.getContext(), "收藏成功!");
                                        //数据处理
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = dynamic.getCommunityId();
                                        // The favour id travels as arg1 so case 2 can store it
                                        // without a cast.
                                        msg.arg1 = msgBean.getObject().getCommonSnsFavour().getFavourId();
                                        myHandler.sendMessage(msg);
                                        //广播处理
                                        Intent Credintent = new Intent("com.android.iglof.communitycadd");
                                        Credintent.putExtra("communityId", dynamic.getCommunityId());
                                        LocalBroadcastManager.getInstance(holder.quxiuContentView.getContext()).sendBroadcast(Credintent);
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
        //删除社区帖子点击事件
        person_delect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Deletion hands its request to FixedThreadExecutorUtil through the addTask
                // callback instead of starting a Thread.
                FixedThreadExecutorUtil fByPool = new FixedThreadExecutorUtil();
                fByPool.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                    @Override
                    public void addTask() {
                        OkHttpUtil okHttpUtil = new OkHttpUtil();
                        String url = "http://service.teeapp.example/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=m_delete_community&communityId=" + dynamic.getCommunityId();
                        LogUtil.e("PersonCommunityFragment", url);
                        String result = okHttpUtil.SendResquestWithOkHttp(url);
                        LogUtil.e("PersonCommunityFragment", result);

                        if (!result.equals("网络异常")) {
                            if (!TextUtils.isEmpty(result)) {

                                Gson gson = new Gson();
                                // The delete reply is read with Gson into LoginBean, which
                                // supplies isSuccess and getException.
                                LoginBean loginBean = gson.fromJson(result, new TypeToken<LoginBean>() {
                                }.getType());
                                // On success this adapter neither removes the item nor refreshes;
                                // it only sends a local broadcast with no community id.
                                if (loginBean.isSuccess()) {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), "删除成功!");

                                    Intent intent = new Intent("android.intent.action.DELECTCOMMUNITY");
                                    LocalBroadcastManager.getInstance(holder.quxiuContentView.getContext()).sendBroadcast(intent);
                                } else {
                                    ToastUtil.postShortToast(holder.quxiuContentView.getContext(), loginBean.getException());
                                }

                            } else {
                                ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
                            }

                        } else {
                            ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
                        }
                    }
                });

            }
        });

        //评论跳转至社区详情页面
        holder.discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the row click, this always opens CommunityTextDetailActivity and sends no
                // typeId extra.
                final Dynamic dynamic = mContentList.get(position);

                Intent detailIntent = new Intent();
                detailIntent.putExtra("communityId", dynamic.getCommunityId());
                detailIntent.setClass(v.getContext(), CommunityTextDetailActivity.class);
                v.getContext().startActivity(detailIntent);
            }
        });

        //头像点击事件
        holder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the publisher's page, passing the publisher id under the PublisherId key.
                Dynamic dynamic = mContentList.get(position);
                Intent UserDetaillIntent = new Intent();
                UserDetaillIntent.putExtra("PublisherId", dynamic.getPublisherId());
                UserDetaillIntent.setClass(v.getContext(), UserNameFragmentActivity.class);
                v.getContext().startActivity(UserDetaillIntent);

            }
        });

    }


    /**
     * 解析json
     */
    private void pareJson(String result)    //定义一个解析JSON的方法
    {
        // Resets all three shared fields from one reply. getString throws if "success" is missing,
        // and the catch then sets "false" and "". optString returns "" when "exception" is
        // missing. For example, {"success":"true"} yields success "true" and exception "". If
        // result is not valid JSON, the constructor throws before assigning, so object keeps its
        // previous value.
        try {
            object = new JSONObject(result);
            success = object.getString("success");
            LogUtil.e("success", success);
            exception = object.optString("exception");
            LogUtil.e("exception", exception);
        } catch (JSONException e) {
            e.printStackTrace();
            success = "false";
            exception = "";
        }

    }

    @Override
    public int getItemCount() {
        // The shared list's size, so any change the caller makes is only seen after a notify call.
        return mContentList.size();
    }


    /**
     * Looks up each child view once when the row is inflated, so binding does not search the view
     * tree for these views.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View quxiuContentView;
        CircleImageView userImg;
        ImageView ShowPicture;
        private TextView content;
        private TextView UserName;
        private TextView diftime;
        ImageView preview;
        ImageView share;
        ImageView layout;
        ImageView discuss;
        ImageView praise_nobg;
        TextView preview_total;
        GridViewInScroll gridView;
        ImageView videoIv;
        RollPagerView rollPagerView;
        RelativeLayout videolayout;
        DisplayImageOptions imageLodeOoptions;


        public ViewHolder(View itemView) {
            super(itemView);
            quxiuContentView = itemView;
            userImg = (CircleImageView) itemView.findViewById(R.id.imageLogo);
            gridView = (GridViewInScroll) itemView.findViewById(R.id.gridView);
            ShowPicture = (ImageView) itemView.findViewById(R.id.show_picture);
            content = (TextView) itemView.findViewById(R.id.content);
            UserName = (TextView) itemView.findViewById(R.id.UserName);
            diftime = (TextView) itemView.findViewById(R.id.diftime);
            preview = (ImageView) itemView.findViewById(R.id.preview);
            praise_nobg = (ImageView) itemView.findViewById(R.id.praise_nobg);
            share = (ImageView) itemView.findViewById(R.id.share);
            videoIv = (ImageView) itemView.findViewById(R.id.video_iv);
            discuss = (ImageView) itemView.findViewById(R.id.discuss);
            preview_total = (TextView) itemView.findViewById(R.id.preview_total);
            layout = (ImageView) itemView.findViewById(R.id.contentlyout);
            videolayout = (RelativeLayout) itemView.findViewById(R.id.video_layout);
            rollPagerView = (RollPagerView) itemView.findViewById(R.id.roll_view_pager);

        }
    }

    /**
     * ArrayAdapter of image URL strings. getView inflates its own item layout, so the resource id
     * passed to super is 0.
     */
    class GridViewAdapter extends ArrayAdapter<String> {
        private Context mcontext;
        private DisplayImageOptions imageLodeOoptions;

        public GridViewAdapter(Context context, List<String> datas) {
            super(context, 0, datas);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused; only a fresh row is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.quxiu_gridview_item_layout, null);
            }
            String url = getItem(position);
            ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
            //计算图片宽度
            int width = dip2px(getContext(), getContext().getResources().getDimension(R.dimen.gridview_item_width));
            //设置一个接受图片的大小的参数
            ImageSize imgSize = new ImageSize(width, width);
            //使用Picasso加载图片
            Picasso.with(convertView.getContext())
                    .load(url)
                    .error(R.mipmap.default_icon)
                    .into(imageview);
            // The image click listener does nothing; it is set on every getView call, replacing
            // any earlier one.
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            return convertView;
        }


    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Multiplies by the screen density and adds 0.5 before truncating, which rounds to the
        // nearest pixel. For example, 15 dp at density 1.5 gives 22.5 + 0.5 = 23.0, so 23 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
