/*
 * Binds a list of Dynamic posts to list rows, each showing avatar, name, time, text and counters
 * plus either one image, a two-column grid, a multi-image layout or a video thumbnail. getView
 * inflates or recycles a row, fills it from the Dynamic at that position, and attaches click
 * listeners that open picture, video, detail or login screens or call AttentionUtil to like and
 * collect. Subclasses decide through isShowAttentionBtn whether a delete label appears. Deleting
 * asks for confirmation, sends the request through FixedThreadExecutorUtil and returns to the UI
 * through myHandler, which removes the row. myHandler's other cases update like and collect counts
 * in the shared list and broadcast them on EventBus.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.InformationActivity;
import com.belsatra.igolf.eventbus.OperationEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondactivity.DynamicsDetailsActivity;
import com.belsatra.igolf.secondactivity.VitamioActivity;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.threeactivity.ShowPictureActivity;
import com.belsatra.igolf.util.AttentionUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.ShareUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.CustomLinearLayoutManager;
import com.belsatra.igolf.view.GridViewInScroll;
import com.belsatra.igolf.view.PicrureStyleView;
import com.jude.rollviewpager.RollPagerView;
import com.squareup.picasso.Picasso;
import com.yixia.camera.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态数据适配器
 *
 */
public abstract class BaseFragmentAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, build the delete confirmation dialog, read string resources and show
     * toasts from myHandler.
     */
    private Context mContext;
    /**
     * The constructor stores the caller's list reference, so the removal in handler case 5 and the
     * counter updates in cases 1 to 4 change the same list object the caller passed in.
     */
    private List<Dynamic> dynamicsLists;
    private WindowManager windowManager;
    /**
     * Reassigned on every getView call, so it refers to the row bound most recently; listeners
     * that must reach their own row's views capture final locals such as attionView and
     * collectLayout instead of reading this field.
     */
    private Holder holder;
    private String objectId;
    /**
     * Object type code passed unchanged to AttentionUtil for both the like and the collect
     * requests.
     */
    private int objectTyp = 15;
    private String typeId;
    private String objectTypeId;
    private String publisherId;
    private String success;
    private String exception;
    private JSONObject object = null;
    private String praiseid;
    private String collectionid;
    /**
     * Index of the row whose delete label was tapped most recently; handler case 5 removes
     * whichever index this holds when the success message arrives.
     */
    private int itemPosition = 0;
    private int collectionString;
    private String approveString;
    private String approveId;
    private Dialog alertDialog;
    private String total;
    private List<String> pics;

    public BaseFragmentAdapter(WindowManager windowManager, Context context, List<Dynamic> dynamicsLists) {
        this.windowManager = windowManager;
        this.mContext = context;
        this.dynamicsLists = dynamicsLists;
    }

    /**
     * A null list counts as zero rows, so the list shows empty instead of failing.
     */
    public int getCount() {
        return dynamicsLists != null ? dynamicsLists.size() : 0;
    }

    /**
     * Expects a non-null list and an in-range position; otherwise List.get throws.
     */
    public Object getItem(int position) {
        return dynamicsLists.get(position);
    }

    /**
     * The row id is just the position, so ids shift after a row is removed.
     */
    public long getItemId(int position) {
        return position;
    }


    /**
     * Each call either inflates a new row and caches its views in a Holder through setTag, or
     * takes the cached Holder from a recycled row. Every visibility, text and icon is then set
     * again, because a recycled row still shows the previous post's state.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.dynamics_list_item, null);
            holder = new Holder();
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
            holder = (Holder) convertView.getTag();
        }
        isShowAttentionBtn();
        // When the subclass answers true, the label is reused as a delete button: its text is set
        // to the delete word and its background drawable is removed, so it shows as plain text.
        if (isShowAttentionBtn()) {
            holder.attion.setVisibility(View.VISIBLE);
            holder.attion.setText("删除");
            holder.attion.setBackground(null);
        } else {
            holder.attion.setVisibility(View.GONE);
        }

        final Dynamic dynamic = dynamicsLists.get(position);
        //加载用户头像
        final View finalConvertView = convertView;
        // Picasso loads the avatar asynchronously and falls back to the default icon if the load
        // fails.
        Picasso.with(convertView.getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(holder.userImg);
        // These fields are shared by all rows, so after binding they hold the values of whichever
        // row was bound last. The collect listener reads the publisher id from its own row, not
        // from here.
        objectId = dynamic.getObjectId();
        typeId = dynamic.getTypeId();
        objectTypeId = dynamic.getObjectTypeId();
        publisherId = dynamic.getPublisherId();

        // The counts are stored as strings; the handler later parses them with Integer.valueOf and
        // writes them back as strings.
        holder.collect_count.setText(dynamic.getCountFavour());
        holder.comment_count.setText(dynamic.getCountComment());
        holder.share_count.setText(dynamic.getCountShare());
        //图片和视频在适配器中隐藏和显示

        //获取内容是否为空，不为空设置文字
        if (!TextUtils.isEmpty(dynamic.getContent())) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(dynamic.getContent());
        } else {
            holder.content.setVisibility(View.GONE);
        }
        //设置用户名
        holder.UserName.setText(dynamic.getName());
        holder.like_count.setText(dynamic.getCountAppr());
        //设置时间
        holder.diftime.setText(dynamic.getDiftime());

        final String video_path = dynamic.getVideoPath();
        //是否已点赞
        boolean isAppor = dynamic.getApprove();
        // The server's approve flag is copied into the praise flag, which the like listener reads
        // to decide whether to send a like.
        if (isAppor) {
            holder.praise.setImageResource(R.mipmap.h_like_icon_content);
            dynamic.setPraise(true);
        } else {
            holder.praise.setImageResource(R.mipmap.like_icon_content);
            dynamic.setPraise(false);
        }
        //是否已收藏
        boolean isFavo = dynamic.getFavour();
        // Likewise the favour flag is copied into the collection flag, which decides whether
        // tapping collect adds or cancels the collection.
        if (isFavo) {
            holder.collection.setImageResource(R.mipmap.h_collect_icon_content);
            dynamic.setCollection(true);
        } else {
            holder.collection.setImageResource(R.mipmap.collect_icon_navbar);
            dynamic.setCollection(false);
        }
        // The layout depends on the image count. For example, 1 image shows onePicture, 2 images
        // show a two-column grid, and 3 or more show picStyleLayout. Each branch sets every media
        // view, so no view from an earlier layout stays visible on a recycled row.
        if (dynamic.getImageList() != null && dynamic.getImageList().size() > 0) {
            if (dynamic.getImageList().size() == 1) {

                holder.onePicture.setVisibility(View.VISIBLE);
                holder.videolayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                holder.rollPagerView.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                holder.picStyleLayout.setVisibility(View.GONE);
                //一张图
                String iconPath = dynamic.getImageList().get(0);
                Picasso.with(convertView.getContext()).load(iconPath).error(R.mipmap.default_icon).into(holder.onePicture);
            } else if (dynamic.getImageList().size() == 2) {
                //两张图
                holder.onePicture.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.VISIBLE);
                holder.rollPagerView.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                holder.picStyleLayout.setVisibility(View.GONE);
                holder.gridView.setNumColumns(2);
                GridViewAdapter mAdapter = new GridViewAdapter(convertView.getContext(), dynamic.getImageList());
                holder.gridView.setAdapter(mAdapter);
            } else {
                //多张图
                holder.onePicture.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                holder.rollPagerView.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                // picStyleLayout is the visible view for three or more images. picList is still
                // given a non-scrolling layout manager and its own adapter, but it stays GONE in
                // this branch.
                holder.picStyleLayout.setVisibility(View.VISIBLE);
                holder.picStyleLayout.getImageList(dynamic.getImageList());
                CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(convertView.getContext());
                linearLayoutManager.setScrollEnabled(false); //设置RecyclerView 禁止滑动
                holder.picList.setLayoutManager(linearLayoutManager);
                MorePictureAdapter mAdapter = new MorePictureAdapter(convertView.getContext(), dynamic.getImageList());
                holder.picList.setAdapter(mAdapter);
            }

        } else {
            // With no images, the row shows either the video thumbnail, when a video path is set,
            // or no media at all.
            holder.onePicture.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.GONE);
            holder.picList.setVisibility(View.GONE);
            holder.picStyleLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(video_path)) {
                //视频
                holder.rollPagerView.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.VISIBLE);

                // The video path itself is handed to Picasso as the thumbnail source for videoIv.
                Picasso.with(convertView.getContext()).load(video_path).error(R.mipmap.default_icon).into(holder.videoIv);
            } else {
                holder.rollPagerView.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
            }

        }


        /**
         * 图片点击事件
         */
        holder.onePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post is read again by position at click time, so after a deletion this reads
                // whichever post now sits at that index.
                final Dynamic dynamic = dynamicsLists.get(position);
                Intent intent = new Intent(v.getContext(), ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                // The cast requires getImageList to return an ArrayList at runtime; any other List
                // type throws ClassCastException here.
                bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                intent.putExtras(bundle);
                // The viewer is told to start on the first image, passed as the string "0" rather
                // than as an int extra.
                intent.putExtra("currentPosition", "0");
                intent.putExtra("currentView", "onlyshow");
                v.getContext().startActivity(intent);
            }
        });
        /**
         * 图片点击事件
         */
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                final Dynamic dynamic = dynamicsLists.get(position);
                Intent intent = new Intent(view.getContext(), ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                intent.putExtras(bundle);
                // The tapped grid cell's index becomes the starting image; for example, tapping
                // the second cell sends "1".
                intent.putExtra("currentPosition", "" + posi);
                intent.putExtra("currentView", "onlyshow");
                view.getContext().startActivity(intent);

            }
        });
        /**
         * 视频点击事件
         */
        holder.videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSource is passed as the "source" extra, while getVideoPath, the same value
                // used for the thumbnail, is passed separately as "videoPath".
                String videoPath = dynamic.getSource();
                LogUtil.e("视频", videoPath);
                Intent videointent = new Intent();
                videointent.putExtra("videoPath", dynamic.getVideoPath());
                videointent.putExtra("source", videoPath);
                videointent.putExtra("communityid", dynamic.getCommunityId());
                videointent.putExtra("type", "normal");
                videointent.setClass(v.getContext(), VitamioActivity.class);
                v.getContext().startActivity(videointent);
            }
        });
        // Opens the post's detail screen. A typeId of "4" opens InformationActivity with the news
        // id, and nothing happens if that id is empty; any other type opens
        // DynamicsDetailsActivity with the community id. getTypeId must not be null, or equals
        // throws.
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = dynamicsLists.get(position);
                //把communityid穿过去查询动态的详细信息
                if (dynamic.getTypeId().equals("4")) {
                    if (!StringUtils.isEmpty(dynamic.getNewsId())) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("communityId", dynamic.getNewsId());
                        mIntent.putExtra("typeId", dynamic.getTypeId() + "");
                        mIntent.setClass(v.getContext(), InformationActivity.class);
                        v.getContext().startActivity(mIntent);
                    }

                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getCommunityId() + "");
                    mIntent.putExtra("typeId", dynamic.getTypeId() + "");
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    LogUtil.d("dddd", dynamic.getCommunityId() + "");
                    v.getContext().startActivity(mIntent);
                }
            }
        });

        // Tapping anywhere else on the row follows the same navigation rules as the comment
        // button.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = dynamicsLists.get(position);
                //把communityid穿过去查询动态的详细信息
                if (dynamic.getTypeId().equals("4")) {
                    if (!StringUtils.isEmpty(dynamic.getNewsId())) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("communityId", dynamic.getNewsId());
                        mIntent.putExtra("typeId", dynamic.getTypeId() + "");
                        mIntent.setClass(v.getContext(), InformationActivity.class);
                        v.getContext().startActivity(mIntent);
                    }

                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getCommunityId() + "");
                    mIntent.putExtra("typeId", dynamic.getTypeId() + "");
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    LogUtil.d("dddd", dynamic.getCommunityId() + "");
                    v.getContext().startActivity(mIntent);
                }
            }
        });
        // The roll pager uses the same navigation, but without the debug log.
        holder.rollPagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = dynamicsLists.get(position);
                //把communityid穿过去查询动态的详细信息
                if (dynamic.getTypeId().equals("4")) {
                    if (!StringUtils.isEmpty(dynamic.getNewsId())) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("communityId", dynamic.getNewsId());
                        mIntent.putExtra("typeId", dynamic.getTypeId() + "");
                        mIntent.setClass(v.getContext(), InformationActivity.class);
                        v.getContext().startActivity(mIntent);
                    }

                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getCommunityId() + "");
                    mIntent.putExtra("typeId", dynamic.getTypeId() + "");
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    v.getContext().startActivity(mIntent);
                }
            }

        });

        /**
         * 删除动态
         */
        final TextView attionView = holder.attion;
        holder.attion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the dialog opens, so the success handler knows which index to
                // remove.
                itemPosition = position;
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("是否确定删除？").setPositiveButton("确定", new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The label is disabled while the request is pending, which blocks
                        // repeated deletes of the same post. It is enabled again by handler case 5
                        // on success or by deleteFailed on any failure.
                        attionView.setEnabled(false);

                        // The network call runs inside addTask given to FixedThreadExecutorUtil;
                        // its results reach the views only through myHandler, either by a message
                        // or by deleteFailed.
                        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                            @Override
                            public void addTask() {
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                // The community id is URL-encoded before being appended to the
                                // query string.
                                String url = "http://webapi.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=m_delete_community&communityId=" + encodeParam(dynamic.getCommunityId());
                                LogUtil.e("PersonCommunityFragment", url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);
                                LogUtil.e("PersonCommunityFragment", result);
                                // The result is checked in a fixed order: the first literal error
                                // string gives the server error message, the second gives the
                                // network error message, an empty body gives the unknown error
                                // message, and only then is the body parsed as a LoginBean.
                                if (!result.equals("网络异常")) {
                                    if (!result.equals("网络不给力")) {
                                        if (!TextUtils.isEmpty(result)) {
                                            Gson gson = new Gson();
                                            LoginBean loginBean = gson.fromJson(result, new TypeToken<LoginBean>() {
                                            }.getType());
                                            if (loginBean.isSuccess()) {
                                                // The message carries the label itself in obj, so
                                                // case 5 can enable it again after removing the row.
                                                Message msg = new Message();
                                                msg.what = 5;
                                                msg.obj = attionView;
                                                myHandler.sendMessage(msg);
                                            } else {
                                                // A response that parses but reports failure shows
                                                // the server's own exception text.
                                                deleteFailed(attionView, loginBean.getException());
                                            }
                                        } else {
                                            deleteFailed(attionView, mContext.getString(R.string.unknown_error));
                                        }
                                    } else {
                                        deleteFailed(attionView, mContext.getString(R.string.Network_anomalies));
                                    }
                                } else {
                                    deleteFailed(attionView, mContext.getString(R.string.server_error));
                                }
                            }
                        });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling leaves the post in place and makes sure its label is enabled.
                        attionView.setEnabled(true);
        }
    });
                // The dialog is built with mContext, which therefore has to be a context that can
                // show dialogs.
                builder.create().show();

}
});
        /**
 * 处理点赞
 */
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {


@Override
public void onClick(View v) {
    LogUtil.d("取消点赞路径", "进入取消点赞");
    // praiseid records which post handler cases 1 and 3 should update when a like result arrives.
    praiseid = dynamic.getCommunityId();


    // ExampleApplication.isLogin is a static flag read at tap time; when it is false the user is
    // sent to LoginActivity.
    if (ExampleApplication.isLogin) {
        // A like is only sent while the post is not yet liked; tapping an already liked post does
        // nothing here.
        if (!dynamic.getPraise()) {
            LogUtil.d("点赞路径", "dddd");
            AttentionUtil.adapterAddPraise(dynamic.getCommunityId(), objectTyp, v.getContext());
        }

    } else {
        Toast.makeText(v.getContext(), "请先登录", Toast.LENGTH_SHORT).show();
        Intent personaData = new Intent(v.getContext(), LoginActivity.class);
        v.getContext().startActivity(personaData);
    }

        }

        });

/**
 * 处理收藏
 */
        final LinearLayout collectLayout = holder.collectLayout;
        holder.collectLayout.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
    // collectionid records which post handler cases 2 and 4 should update.
    collectionid = dynamic.getCommunityId();
    if (ExampleApplication.isLogin) {
        // The layout is disabled before AttentionUtil is called and is passed to it, which blocks
        // repeated taps while the request is pending.
        collectLayout.setEnabled(false);
        // An already collected post is cancelled using its stored favourId, the list and the row
        // position; otherwise a new collection is added for the post and its publisher.
        if (dynamic.getCollection()) {
            String favourId = dynamic.getFavourId();
            AttentionUtil.adapterCancelCollect(dynamic.getCommunityId(), favourId, collectLayout, false, dynamicsLists, position, v.getContext());
        } else {
            AttentionUtil.adapterAddCollect(dynamic.getCommunityId(), objectTyp, dynamic.getPublisherId(), dynamic, collectLayout, v.getContext());
        }
    } else {
        Toast.makeText(v.getContext(), "请先登录", Toast.LENGTH_SHORT).show();
        collectLayout.setEnabled(true);
        Intent personaData = new Intent(v.getContext(), LoginActivity.class);
        v.getContext().startActivity(personaData);
    }

        }

        });

/**
 * 处理分享
 */
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
    // Shares the whole Dynamic, using the row view's context captured as finalConvertView.
    ShareUtil.share(finalConvertView.getContext(), dynamic);


}

        });
        // Setting a listener makes the avatar clickable, so a tap on it does nothing and does not
        // fall through to the row's detail listener.
        holder.userImg.setOnClickListener(new View.OnClickListener()

        {
@Override
public void onClick(View v) {
        }
        }

        );
        // The same view is returned, whether newly inflated or recycled, now fully bound.
        return convertView;
        }

    /**
     * 抽象方法，是否显示关注按钮（显示为删除）
     */
    protected abstract boolean isShowAttentionBtn();

    /**
     * String.valueOf turns a null id into the text "null" before encoding. Spaces become '+', so
     * for example "12 3" encodes to "12+3". If the charset were unsupported, the text would be
     * returned unencoded.
     */
    private static String encodeParam(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Shows the failed delete's message and enables that row's delete label again, on the main thread.
     */
    private void deleteFailed(final View attionView, final CharSequence text) {
        // Called from the background task, so the toast and the enabling of the label are posted
        // to myHandler's thread instead of touching views directly.
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                attionView.setEnabled(true);
            }
        });
    }

    /**
     * 解析json数据
     */
    private void pareJson(String result) {

        // getString throws JSONException if either key is missing. The exception is only printed,
        // so success and exception keep their earlier values, while object may already hold the
        // new parse.
        try {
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
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the adapter; handleMessage and the runnables from deleteFailed run there.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://点赞
                    // Updates only the first post whose community id matches praiseid, raising its
                    // like count by one (for example "7" becomes "8"), marks it liked and stores
                    // approveString as its approve id. A count that is not numeric makes
                    // Integer.valueOf throw.
                    for (Dynamic dyn : dynamicsLists) {
                        if (dyn.getCommunityId().equals(praiseid)) {
                            LogUtil.d("QU", "start-----");
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.d("QU", "integer-----" + integer);
                            integer = integer + 1;
                            LogUtil.d("QU", "integer-----" + integer);
                            dyn.setCountAppr(integer + "");
                            dyn.setApprove(true);
                            dyn.setPraise(true);
                            dyn.setApproveId(approveString);
                            BaseFragmentAdapter.this.notifyDataSetChanged();
                            break;
                        }
                    }
                    // The add event is posted after the loop, so it goes out even when no post in
                    // this list matched.
                    EventBus.getDefault().post(new OperationEvent("com.android.iglof.communityadd", praiseid, ""));
                    break;
                case 2://收藏
                    // Raises the first matching post's favour count by one and stores
                    // collectionString, converted to text, as its favour id, which a later cancel
                    // will send.
                    for (Dynamic dyn : dynamicsLists) {

                        if (dyn.getCommunityId().equals(collectionid)) {
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer = integer + 1;
                            dyn.setCountFavour(integer + "");
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            dyn.setFavourId(String.valueOf(collectionString));
                            BaseFragmentAdapter.this.notifyDataSetChanged();
                            break;
                        }
                    }
                    EventBus.getDefault().post(new OperationEvent("com.android.iglof.communitycadd", collectionid, String.valueOf(collectionString)));
                    break;
                case 3://取消点赞
                    // Lowers the like count by one and clears both like flags; unlike the other
                    // cases, no EventBus event is posted for this one.
                    for (Dynamic dyn : dynamicsLists) {
                        if (dyn.getCommunityId().equals(praiseid)) {
                            LogUtil.d("QU", "start-----");
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.d("QU", "integer-----" + integer);
                            integer = integer - 1;
                            LogUtil.d("QU", "integer-----" + integer);
                            dyn.setCountAppr(integer + "");
                            dyn.setApprove(false);
                            dyn.setPraise(false);
                            BaseFragmentAdapter.this.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 4://取消收藏
                    for (Dynamic dyn : dynamicsLists) {
                        // Lowers the favour count by one and clears both collection flags before
                        // broadcasting the cancel event with an empty third argument.
                        if (dyn.getCommunityId().equals(collectionid)) {
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer = integer - 1;
                            dyn.setCountFavour(integer + "");
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            BaseFragmentAdapter.this.notifyDataSetChanged();
                            break;
                        }
                    }
                    EventBus.getDefault().post(new OperationEvent("com.android.iglof.communitycred", collectionid, ""));
                    break;
                case 5://删除成功
                    Toast.makeText(mContext, "删除成功!", Toast.LENGTH_SHORT).show();
                    // itemPosition is an int, so this uses List.remove(int) and removes by index,
                    // not by value.
                    dynamicsLists.remove(itemPosition);
                    BaseFragmentAdapter.this.notifyDataSetChanged();
                    ((View) msg.obj).setEnabled(true);
                    break;
            }
        }
    };

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    static class Holder {
        TextView UserName;
        TextView comment_count;
        TextView collect_count;
        ImageView share;
        ImageView comment;
        TextView content;
        CircleImageView userImg;
        TextView diftime;
        GridViewInScroll gridView;
        TextView attion;
        RollPagerView rollPagerView;
        RelativeLayout videolayout;
        ImageView videoIv;
        ImageView onePicture;
        TextView like_count;
        ImageView praise;
        ImageView collection;
        RecyclerView picList;
        TextView share_count;
        LinearLayout likeLayout, collectLayout, shareLayout;
        PicrureStyleView picStyleLayout;
        View finalConvertView;
    }

}
