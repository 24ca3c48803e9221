/*
 * Binds a list of Dynamic posts into RecyclerView rows. Each row shows the author, text and
 * counts, plus an image carousel, a video thumbnail or no media, and row taps open detail,
 * profile, share, like and favourite actions. A like or favourite tap sends an HTTP request on a
 * new thread, then posts the reply to myHandler, which parses it and, on success, dispatches a
 * numbered message that updates the matching Dynamic and refreshes the list through myWrapAdapter.
 * The reply runnables and handleMessage share praiseid, collectionid, approveString,
 * collectionString, success, exception and object. They all run one at a time on myHandler's
 * thread, so each reply sets and reads those fields with no other reply in between.
 */
package com.belsatra.igolf.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.AdvertisingBean;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.CommunityTextDetailActivity;
import com.belsatra.igolf.activity.InformationActivity;
import com.belsatra.igolf.activity.LoginActivity;
import com.belsatra.igolf.fragment.UserNameFragmentActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.GridViewInScroll;
import com.belsatra.igolf.view.XCRoundRectImageView;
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

public class CommunityContentAdapter extends RecyclerView.Adapter<CommunityContentAdapter.ViewHolder> {
    // item类型的常量
    private static final int TYPE_ITEM = 0;// 正常的item
    private static final int TYPE_FOOTER = 1;// 底部item
    private static final int TYPE_FIRST = 2;// 第一条数据
    /**
     * Sent as typeId when liking and as objectTypeId when making a favourite; nothing in this
     * class changes it.
     */
    private int objectTyp = 15;
    /**
     * Replaced with a fresh list for each bound row that has images, so each carousel adapter
     * keeps the list it was built with.
     */
    private List<String> pics;
    private String approveString;
    private Dynamic dynamic2;
    /**
     * objectId, typeId, objectTypeId and publisherId are overwritten on every bind, so they hold
     * the values of the last bound row; the click handlers read their own captured Dynamic
     * instead.
     */
    private String objectId;
    private String typeId;
    private String objectTypeId;
    private String publisherId;
    private Boolean isPraise;
    /**
     * praise, collection and praise_total point at the views of the most recently bound row; each
     * listener is attached to whatever view the field held during that bind.
     */
    private ImageView praise;
    private Boolean isCollection;
    private ImageView collection;
    private TextView praise_total;
    private String total;
    /**
     * Holds the communityId of the row whose like reply is being handled. Cases 1 and 3 of
     * myHandler use it to find the row to update.
     */
    private String praiseid;
    /**
     * success, exception and object are written by pareJson and read straight after it, on
     * myHandler's thread.
     */
    private String success;
    private String exception;
    private String approveId;
    private JSONObject object = null;
    /**
     * Holds the communityId of the row whose favourite reply is being handled. Cases 2 and 4 of
     * myHandler use it to find the row.
     */
    private String collectionid;
    /**
     * The favourite id from the last successful favourite reply; case 2 of myHandler stores it on
     * the row as text.
     */
    private int collectionString;
    private MyWrapAdapter myWrapAdapter;

    /**
     * Must be called before any like or favourite reply arrives, because every handler case
     * refreshes the list through this adapter.
     */
    public void setMyWrapAdapter(MyWrapAdapter myWrapAdapter) {
        this.myWrapAdapter = myWrapAdapter;
    }

    private List<Dynamic> mContentList;
    Context context;

    /**
     * Keeps a reference to the caller's list, so the handler's in-place edits and getItemCount
     * both work on the caller's data.
     */
    public CommunityContentAdapter(List<Dynamic> nearBallDataList) {
        mContentList = nearBallDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Every view type gets the same layout; viewType is not read.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quxiu_listview_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * RecylerView通过这个方法来更新item的显示
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Fills one row from the post at position and attaches a fresh set of click listeners each
        // time the row is bound.
        final Dynamic dynamic = mContentList.get(position);

        // Picasso shows the default icon when the avatar fails to load.
        Picasso.with(holder.quxiuContentView.getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(holder.userImg);//获取用户图片

        objectId = dynamic.getObjectId();//获取objectID
        typeId = dynamic.getTypeId();
        objectTypeId = dynamic.getObjectTypeId();
        publisherId = dynamic.getPublisherId();
        // Looked up from the row view on every bind rather than held in the ViewHolder, then
        // stored in shared fields that the listener setup below uses.
        praise = (ImageView) holder.quxiuContentView.findViewById(R.id.praise);
        collection = (ImageView) holder.quxiuContentView.findViewById(R.id.collection);

        // TextUtils.isEmpty is true for null as well as for an empty string, so rows with no text
        // hide the view and take no space.
        if (!TextUtils.isEmpty(dynamic.getContent())) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(dynamic.getContent());//获取内容文本
        } else {
            holder.content.setVisibility(View.GONE);
        }


        holder.UserName.setText(dynamic.getName());
        praise_total = (TextView) holder.quxiuContentView.findViewById(R.id.praise_total);

        praise_total.setText(dynamic.getCountAppr());

        holder.preview_total.setText(dynamic.getCountVisit());
        //获取时间处理后的差值
        holder.diftime.setText(dynamic.getDiftime());

        final String video_path = dynamic.getVideoPath();
        // The server's approve and favour flags are copied into the local praise and collection
        // flags on every bind; the click handlers branch on these local copies.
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
        // A non-empty image list takes priority over a video path, and media is hidden only when
        // both are absent. Example: two images plus a video path give a two-page carousel and no
        // video.
        if (dynamic.getImageList() != null && dynamic.getImageList().size() > 0) {
            holder.videolayout.setVisibility(View.GONE);
            holder.rollPagerView.setVisibility(View.VISIBLE);

            holder.rollPagerView.setHintView(new ColorPointHintView(holder.quxiuContentView.getContext(), holder.quxiuContentView.getContext().getResources().
                    getColor(R.color.no_color), holder.quxiuContentView.getContext().getResources().getColor(R.color.no_color)));
            // setPlayDelay is called only when there is more than one image; a single image keeps
            // the pager's default.
            if (dynamic.getImageList().size() > 1) {
                holder.rollPagerView.setPlayDelay(0);
            }
            // 设置动画时长
            holder.rollPagerView.setAnimationDurtion(500);

            pics = new ArrayList<String>();

            // Passed empty, so the carousel shows only the post's image URLs.
            List<AdvertisingBean> adPics = new ArrayList<AdvertisingBean>();

            for (int i = 0; i < dynamic.getImageList().size(); i++) {
                String name = dynamic.getImageList().get(i);
                pics.add(name);
            }
            ScalePagerAdapter mscale = new ScalePagerAdapter(holder.quxiuContentView.getContext(), pics, adPics);
            holder.rollPagerView.setAdapter(mscale);

        } else if (!TextUtils.isEmpty(video_path)) {
            holder.rollPagerView.setVisibility(View.GONE);
            holder.layout.setVisibility(View.GONE);
            holder.videolayout.setVisibility(View.VISIBLE);
            Picasso.with(holder.quxiuContentView.getContext()).load(video_path).error(R.mipmap.default_icon).into(holder.videoIv);
        } else {
            holder.rollPagerView.setVisibility(View.GONE);
            holder.videolayout.setVisibility(View.GONE);
            holder.layout.setVisibility(View.GONE);
        }

        // Whole-row tap: typeId "4" opens InformationActivity keyed by newsId, and any other
        // typeId opens CommunityTextDetailActivity keyed by communityId. The post is read again
        // from the list at the bound position.
        holder.quxiuContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);

                if (dynamic.getTypeId().equals("4")) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getNewsId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), InformationActivity.class);
                    v.getContext().startActivity(mIntent);
                } else {

                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", "" + dynamic.getCommunityId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());

                    mIntent.setClass(v.getContext(), CommunityTextDetailActivity.class);
                    v.getContext().startActivity(mIntent);
                }

            }
        });

        // Same routing as the row tap, so tapping the carousel opens the same screen.
        holder.rollPagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);

                if (dynamic.getTypeId().equals("4")) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getNewsId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), InformationActivity.class);
                    v.getContext().startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", "" + dynamic.getCommunityId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), CommunityTextDetailActivity.class);
                    v.getContext().startActivity(mIntent);
                }

            }
        });


        // Preview taps are taken and do nothing.
        holder.preview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });

        // 点赞 / 取消点赞
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtil.e("取消点赞路径", "进入取消点赞");
                LogUtil.e("取消点赞路径", String.valueOf(isPraise));
                // Set at click time, before the branch, and set again by the reply runnable on
                // success.
                praiseid = dynamic.getCommunityId();
                // getPraise true means the post is already liked, so this tap removes the like;
                // otherwise it adds one.
                if (dynamic.getPraise()) {
                    // The request helper returns the reply directly, so the call runs on a new
                    // thread instead of the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("取消点赞路径", "进入取消点赞");
                            boolean isAppor = dynamic.getApprove();
                            // The delete request is sent only while getApprove is also true;
                            // otherwise the thread ends with no request and no UI change.
                            if (isAppor) {
                                approveId = dynamic.getApproveId();

                                // The approve id sent is the one stored on the row, either from
                                // the server list or from an earlier like handled by case 1.
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                String url = "http://service.app.example/send_message?" +
                                        "msg_handler=CommonSnsApproveMsgHdr" +
                                        "&opt_type=u_delete_approve" +
                                        "&approveId=" + approveId;
                                LogUtil.e("取消点赞路径", url);
                                final String result = okHttpUtil.SendResquestWithOkHttp(url);
                                LogUtil.e("点赞内容", result);
                                // The reply is handled on myHandler's thread, and this worker
                                // thread ends once the request returns.
                                myHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                // Three outcomes: a reply equal to the literal compared here shows
                                // the server-error toast, an empty reply shows the unknown-error
                                // toast, and any other reply is parsed and its success flag
                                // decides.
                                if (!result.equals("网络异常")) {
                                    if (!TextUtils.isEmpty(result)) {
                                        // pareJson fills the shared success, exception and object
                                        // fields. If the reply is not valid JSON, success is set
                                        // to "false", and the check below reads it.
                                        pareJson(result);
                                        System.out.println("=========================  " + result);
                                        // Any value other than "true", including the "false" that
                                        // pareJson sets for bad JSON, shows the exception text and
                                        // opens LoginActivity.
                                        if (success.equals("true")) {
                                            // praiseid is set here so that myHandler updates the
                                            // row that this reply belongs to.
                                            praiseid = dynamic.getCommunityId();



                                            // dispatchMessage runs handleMessage at once on this
                                            // same thread, so case 3 reads the praiseid set just
                                            // above before any other reply can change it.
                                            Message msg = new Message();
                                            msg.what = 3;
                                            myHandler.dispatchMessage(msg);
                                        } else {

                                            Toast.makeText(holder.quxiuContentView.getContext(), exception, Toast.LENGTH_SHORT).show();
                                            Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                            holder.quxiuContentView.getContext().startActivity(personaData);
                                        }

                                    } else {
                                        Toast.makeText(holder.quxiuContentView.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                    }


                                } else {
                                    Toast.makeText(holder.quxiuContentView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();

                                }
                                }
                                });
                            }
                        }

                    }).start();
                } else {
                    LogUtil.e("点赞路径", "dddd");

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // The post's communityId is sent as objectId, objectTyp as typeId, and
                            // remark is left empty.
                            final String url = "http://service.app.example/send_message?msg_handler=CommonSnsApproveMsgHdr" +
                                    "&opt_type=u_make_approve" +
                                    "&objectId=" + dynamic.getCommunityId() +
                                    "&typeId=" + objectTyp +
                                    "&remark=";

                            LogUtil.e("点赞路径", url);
                            final String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("点赞内容", result);
                            myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            if (!result.equals("网络异常")) {
                                if (!TextUtils.isEmpty(result)) {
                                    pareJson(result);
                                    System.out.println("=========================  " + result);
                                    if (success.equals("true")) {
                                        try {
                                            // The new approve id sits inside the reply's object
                                            // value, which is read as text and parsed again. It is
                                            // kept in approveString so that case 1 can store it on
                                            // the row, where a later unlike reads it.
                                            JSONObject pobject = new JSONObject(object.getString("object"));
                                            approveString = pobject.getString("approveId");

                                            LogUtil.e("点赞路径", approveString);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        Message msg = new Message();
                                        msg.what = 1;
                                        // Set before dispatch so that case 1 finds this row.
                                        praiseid = dynamic.getCommunityId();
                                        myHandler.dispatchMessage(msg);
                                    } else {

                                        Toast.makeText(holder.quxiuContentView.getContext(), exception, Toast.LENGTH_SHORT).show();
                                        Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                        holder.quxiuContentView.getContext().startActivity(personaData);
                                    }

                                } else {
                                    Toast.makeText(holder.quxiuContentView.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(holder.quxiuContentView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();

                            }
                            }
                            });
                        }


                    }).start();

                }
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The post's text is used as the share's title, body and comment. The title link,
                // the share link and the site link all carry this post's communityId.
                String title = dynamic.getContent();

                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();

                // title标题
                oks.setTitle(title);
                // titleUrl是标题的网络链接
                oks.setTitleUrl("http://service.app.example/wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId());
                oks.setText(title);

                // The same fixed image is shared for every post.
                oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");  //网络图片url
                // url是分享的链接
                oks.setUrl("http://service.app.example/wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId());
                // comment是对这条分享的评论
                oks.setComment(title);
                // site是分享此内容的网站名称
                oks.setSite("趣玩高球");
                // siteUrl是分享此内容的网站地址
                oks.setSiteUrl("http://service.app.example/wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId());
                oks.show(holder.quxiuContentView.getContext());
            }
        });

        //点击收藏
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the branch and recorded again when a reply succeeds.
                collectionid = dynamic.getCommunityId();
                // getCollection true means the post is already a favourite, so this tap removes it
                // by its favourId; otherwise it makes a new favourite.
                if (dynamic.getCollection()) {

                    LogUtil.e("取消收藏", "cancel------");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // Read on the worker thread from the captured Dynamic; after a
                            // favourite made in this list, this is the id that case 2 stored.
                            String cancelId = dynamic.getFavourId();

                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            String url = "http://service.app.example/send_message?msg_handler=CommonSnsFavourMsgHdr" +
                                    "&opt_type=u_delete_favour" +
                                    "&favourId=" + cancelId;
                            LogUtil.e("cancel收藏路径", url);
                            final String result = okHttpUtil.SendResquestWithOkHttp(url);
                            myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            if (!result.equals("网络异常")) {
                                if (!TextUtils.isEmpty(result)) {
                                    pareJson(result);
                                    System.out.println("=========================  " + result);
                                    if (success.equals("true")) {
                                        // Case 4 clears the favourite flags on the row whose
                                        // communityId equals collectionid.
                                        Message msg = new Message();
                                        msg.what = 4;
                                        collectionid = dynamic.getCommunityId();
                                        myHandler.dispatchMessage(msg);
                                    } else {

                                        Toast.makeText(holder.quxiuContentView.getContext(), exception, Toast.LENGTH_SHORT).show();
                                        Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                        holder.quxiuContentView.getContext().startActivity(personaData);
                                }

                                } else {
                                    Toast.makeText(holder.quxiuContentView.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(holder.quxiuContentView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();

                            }
                            }
                            });


                        }
                    }).start();

                } else {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // The make-favourite reply is read by Gson into MsgBean rather than by
                            // pareJson, so the shared success and exception fields keep their
                            // earlier values.
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // Here objectTyp is sent as objectTypeId. portalUserId is the publisher
                            // of the clicked post.
                            String url = "http://service.app.example/send_message?" +
                                    "msg_handler=CommonSnsFavourMsgHdr" +
                                    "&opt_type=u_make_favour" +
                                    "&objectTypeId=" + objectTyp +
                                    "&objectId=" + dynamic.getCommunityId() +
                                    "&portalUserId=" + dynamic.getPublisherId();
                            LogUtil.e("收藏路径", url);
                            final String result = okHttpUtil.SendResquestWithOkHttp(url);
                            myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            LogUtil.e("收藏内容", result);


                            if (!result.equals("网络异常")) {
                                if (!TextUtils.isEmpty(result)) {
                                    Gson gson = new Gson();
                                    MsgBean msgBean;
                                    try {
                                        // Malformed JSON shows the unknown-error toast and returns
                                        // before any field or row changes.
                                        msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
                                        }.getType());
                                    } catch (JsonSyntaxException e) {
                                        Toast.makeText(holder.quxiuContentView.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    LogUtil.e("msgBean", msgBean.toString());
                                    System.out.println("=========================  " + msgBean);
                                    if (msgBean.isSuccess()) {
                                        // The new favourite id arrives as an int and is kept in
                                        // collectionString for case 2 to store on the row.
                                        collectionString = msgBean.getObject().getCommonSnsFavour().getFavourId();

                                        // The success toast is shown before the row is updated and
                                        // the list refreshed.
                                        Toast.makeText(holder.quxiuContentView.getContext(), "收藏成功!", Toast.LENGTH_SHORT).show();
                                        Message msg = new Message();
                                        msg.what = 2;
                                        collectionid = dynamic.getCommunityId();
                                        myHandler.dispatchMessage(msg);


                                    } else {
                                        Toast.makeText(holder.quxiuContentView.getContext(), msgBean.getException(), Toast.LENGTH_SHORT).show();
                                        Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                        holder.quxiuContentView.getContext().startActivity(personaData);
                                    }
                                } else {
                                    Toast.makeText(holder.quxiuContentView.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(holder.quxiuContentView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();

                            }
                            }
                            });
                        }
                    }).start();
                }
            }
        });
        //点击跳转到评论页面
        holder.discuss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the row tap, this sends only communityId, with no typeId, and always
                // opens CommunityTextDetailActivity.
                Dynamic dynamic = mContentList.get(position);
                Intent detailIntent = new Intent();
                detailIntent.putExtra("communityId", dynamic.getCommunityId());

                detailIntent.setClass(v.getContext(), CommunityTextDetailActivity.class);
                v.getContext().startActivity(detailIntent);
            }

        });

        holder.userImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Dynamic dynamic = mContentList.get(position);
                Intent UserDetaillIntent = new Intent();
                // Opens the author's profile screen keyed by the post's publisher id.
                UserDetaillIntent.putExtra("PublisherId", dynamic.getPublisherId());
                UserDetaillIntent.setClass(v.getContext(), UserNameFragmentActivity.class);
                v.getContext().startActivity(UserDetaillIntent);

            }
        });
    }





    //解析JSON数据
    private void pareJson(String result) {

        // A reply that is not JSON or has no success key leaves success as "false".
        success = "false";
        // Cleared so that a reply without an exception key leaves it null rather than holding the
        // previous reply's text. success is read first, so a reply with success but no exception
        // keeps its own success value.
        exception = null;
        try {
            // Kept in the shared field so the like reply runnable can read the nested object value
            // after this returns.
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
     * A no-argument Handler is bound to the looper of the thread that built the adapter, so
     * handleMessage runs there and not on the request thread. The row to update is found by
     * matching communityId against praiseid or collectionid, which hold the row whose reply is
     * being handled.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 adds a like, 2 adds a favourite, 3 removes a like, 4 removes a
            // favourite. Other codes do nothing.
            switch(msg.what)
            {
                case 1:
                    LogUtil.e("QU","case 1 start-----");
                    LogUtil.e("QU","approveString==="+approveString);
                     // Only the first row whose communityId equals praiseid changes, because the
                     // inner break ends the loop. If no row matches, nothing changes and the list
                     // is not refreshed.
                     for (Dynamic dyn : mContentList) {
                        if(dyn.getCommunityId().equals(praiseid)){
                            LogUtil.e("QU","start-----");
                            // Example: a count of "12" becomes 13 and is stored back as "13". A
                            // count that is not a decimal integer makes Integer.valueOf throw
                            // NumberFormatException.
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU","integer-----"+integer);
                            integer++;
                            LogUtil.e("QU","integer-----"+integer);

                            dyn.setCountAppr(integer+"");
                            dyn.setApprove(true);
                            dyn.setPraise(true);
                            // approveString was parsed from this reply just before dispatch; a
                            // later unlike sends it as approveId.
                            dyn.setApproveId(approveString);
                            myWrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 2:
                    for (Dynamic dyn : mContentList) {
                        if(dyn.getCommunityId().equals(collectionid)){
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            // collectionString was set from this reply just before dispatch and is
                            // stored as text, so 87 becomes "87".
                            dyn.setFavourId(String.valueOf(collectionString));
                            myWrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 3:
                    for (Dynamic dyn : mContentList) {
                        if(dyn.getCommunityId().equals(praiseid)){
                            LogUtil.e("QU","start-----");
                            // Example: a count of "12" becomes 11 and is stored back as "11".
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU","integer-----"+integer);
                            integer--;
                            LogUtil.e("QU","integer-----"+integer);

                            dyn.setCountAppr(integer+"");
                            // The approve id stays on the row; the next successful like replaces
                            // it.
                            dyn.setApprove(false);
                            dyn.setPraise(false);

                            myWrapAdapter.notifyDataSetChanged();//更新作品信息
                            break;
                        }
                    }
                    break;
                case 4:
                    for (Dynamic dyn : mContentList) {
                        if(dyn.getCommunityId().equals(collectionid)){
                            // favourId stays on the row; the next successful favourite overwrites
                            // it.
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            myWrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Finds each child view once per inflated row, so later binds reuse the same references.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView userImg;//用户头像
        DisplayImageOptions imageLodeOoptions;
        View quxiuContentView;
        GridViewInScroll gridView;
        ImageView ShowPicture;//单张图片
        private TextView content;
        private TextView UserName;
        private TextView diftime;
        ImageView preview;//预览
        ImageView praise_nobg;
        ImageView share;
        XCRoundRectImageView videoIv;
        ImageView discuss;
        TextView preview_total;
        ImageView layout;
        RelativeLayout videolayout;
        RollPagerView rollPagerView;


        public ViewHolder(View itemView) {
            super(itemView);
             quxiuContentView = itemView;
            userImg = (CircleImageView)itemView.findViewById(R.id.imageLogo);
            gridView = (GridViewInScroll) itemView.findViewById(R.id.gridView);
            ShowPicture = (ImageView) itemView.findViewById(R.id.show_picture);
            content = (TextView) itemView.findViewById(R.id.content);
            UserName = (TextView) itemView.findViewById(R.id.UserName);
            diftime = (TextView) itemView.findViewById(R.id.diftime);
            preview = (ImageView) itemView.findViewById(R.id.preview);
            praise_nobg = (ImageView) itemView.findViewById(R.id.praise_nobg);

            share = (ImageView) itemView.findViewById(R.id.share);
            videoIv = (XCRoundRectImageView) itemView.findViewById(R.id.video_iv);
            discuss = (ImageView) itemView.findViewById(R.id.discuss);
            preview_total = (TextView) itemView.findViewById(R.id.preview_total);
            layout = (ImageView) itemView.findViewById(R.id.contentlyout);
            videolayout = (RelativeLayout) itemView.findViewById(R.id.video_layout);
            rollPagerView = (RollPagerView) itemView.findViewById(R.id.roll_view_pager);


        }

    }
    /**
     * Adds nothing to ViewHolder; onCreateViewHolder only ever creates the plain ViewHolder.
     */
    class FooterViewHolder extends ViewHolder{

        public FooterViewHolder(View view) {
            super(view);

        }
    }

    @Override
    public int getItemCount() {

        // Read from the shared list each time, so items that the caller adds show after a notify
        // call, with no copy to keep in sync.
        return mContentList.size();
    }

    class holder extends ViewHolder {

        public holder(View view) {
            super(view);
        }
    }

    /**
     * Converts dp to pixels by screen density and rounds to the nearest pixel for non-negative
     * values. Example: density 1.5 and 10 dp give 15 + 0.5 = 15.5, which truncates to 15.
     */
    static public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 网格图片适配器
     */
    class GridViewAdapter extends ArrayAdapter<String> {
        private DisplayImageOptions imageLodeOoptions;
        private Context mcontext;

        /**
         * Resource id 0 is passed because getView inflates its own layout instead of relying on
         * ArrayAdapter's default view.
         */
        public GridViewAdapter(Context context, List<String> datas) {
            super(context, 0, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled view is reused, and only a null convertView is inflated. The view is
            // inflated with no parent, so layout params from the XML root are not applied.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.quxiu_gridview_item_layout, null);
            }
            String url = getItem(position);
            ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
            int width = dip2px(getContext(),getContext().getResources().getDimension(R.dimen.gridview_item_width));
            ImageSize targetSize = new ImageSize(width,width);

            // Picasso shows the default icon if the grid image fails to load.
            Picasso.with(convertView.getContext()).load(url).error(R.mipmap.default_icon).into(imageview);


            // Image taps are taken and do nothing.
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }

    }
}
