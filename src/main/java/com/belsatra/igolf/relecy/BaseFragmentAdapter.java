/*
 * Binds a list of Dynamic feed posts to row views and turns taps on each row into screen launches
 * or server requests. getView inflates or recycles a row, caches its child views in a Holder tag,
 * fills in text and counts, and picks one media layout from the image count or video path. It then
 * re-attaches click listeners that capture that row's position and Dynamic. Like and favour taps
 * send HTTP GET requests on new threads and report success as Messages to myHandler, which edits
 * the matching Dynamic in the shared list and calls notifyDataSetChanged. Delete taps go through a
 * confirmation dialog and FixedThreadExecutorUtil, and subclasses decide through
 * isShowAttentionBtn whether rows offer delete at all.
 */
package com.belsatra.igolf.relecy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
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
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.InformationActivity;
import com.belsatra.igolf.activity.LoginActivity;
import com.belsatra.igolf.activity.ShowPictureActivity;
import com.belsatra.igolf.view.CustomLinearLayoutManager;
import com.belsatra.igolf.secondactivity.DynamicsDetailsActivity;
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
import com.jude.rollviewpager.RollPagerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract list adapter. A subclass only has to supply isShowAttentionBtn, and everything else
 * about row binding and the like, favour and delete requests is shared here.
 */
public abstract class BaseFragmentAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Overwritten on every getView call, so after binding it points at the most recently bound
     * row. Anything a listener needs later, such as the delete button, is first copied into a
     * final local.
     */
    private Holder holder;
    private List<Dynamic> dynamicsLists;
    private String objectId;
    private String typeId;
    private String objectTypeId;
    private String publisherId;
    private String collectionid;
    private JSONObject object=null;
    /**
     * Receives the favour id from the server's reply after a successful favour request.
     */
    private int collectionString;
    private String approveString;
    /**
     * Set to the tapped row's communityId on every like tap. It is one field shared by all rows,
     * so it holds whichever row was tapped last.
     */
    private String praiseid;
    /**
     * success and exception are filled by pareJson, which resets both to null first, and they are
     * read right after on the same worker thread.
     */
    private String exception;
    private String success,total;
    private List<String> pics;
    private String approveId;
    private Dialog alertDialog;

    /**
     * Sent as typeId in the approve request and as objectTypeId in the favour request.
     */
    private int objectTyp=15;

    private WindowManager windowManager;

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * the adapter. Worker threads send Messages here so that edits to dynamicsLists and
     * notifyDataSetChanged run on that thread, not on the request thread. The what codes the
     * listeners send are 1 for approve added, 2 for favour added and 4 for favour removed.
     */
    private Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // obj is the String[]{communityId, approveId} pair built by the like listener.
                    String[] approveData = (String[]) msg.obj;
                    // Linear scan by communityId. The first match is updated and the return leaves
                    // handleMessage at once, so any later item with the same id is left untouched;
                    // if nothing matches, the message is dropped.
                    for (Dynamic dyn : dynamicsLists) {
                        if (dyn.getCommunityId().equals(approveData[0])) {
                            LogUtil.d("QU", "start-----");
                            String countApr = dyn.getCountAppr();
                            // Counts are stored as strings, so the value is parsed, bumped and
                            // written back: "7" becomes "8". A non-numeric count string makes
                            // Integer.valueOf throw NumberFormatException.
                            int integer = Integer.valueOf(countApr);
                            LogUtil.d("QU", "integer-----"+integer);
                            integer++;
                            LogUtil.d("QU", "integer-----"+integer);
                            dyn.setCountAppr(""+integer);
                            // Both flags are set. getView reads approve to pick the icon and to
                            // resync praise, while the like listener reads praise to decide
                            // whether to send a request.
                            dyn.setApprove(true);
                            dyn.setPraise(true);
                            // The approve id is stored as received and can be null when the
                            // reply's object field could not be parsed.
                            dyn.setApproveId(approveData[1]);
                            // Triggers a re-bind of the visible rows, so the filled icon and the
                            // new count appear.
                            notifyDataSetChanged();
                            return;
                        }
                    }
                    break;
                case 2:
                    // favourData is {communityId, favourId} with the favour id already turned into
                    // a decimal string.
                    String[] favourData = (String[]) msg.obj;
                    for (Dynamic dyn : dynamicsLists) {
                        if (dyn.getCommunityId().equals(favourData[0])) {
                            String countFavour = dyn.getCountFavour();
                            int integer = Integer.valueOf(countFavour);
                            integer++;
                            dyn.setCountFavour(""+integer);
                            dyn.setFavour(true);
                            // The collection flag is what the favour listener checks on the next
                            // tap, and the stored favourId is what its cancel request sends.
                            dyn.setCollection(true);
                            dyn.setFavourId(favourData[1]);
                            notifyDataSetChanged();
                            return;
                        }
                    }
                    break;
                case 3:
                    for (Dynamic dyn : dynamicsLists) {
                        if (dyn.getCommunityId().equals(praiseid)) {
                            LogUtil.d("QU", "start-----");
                            String countApr = dyn.getCountAppr();
                            int integer = Integer.valueOf(countApr);
                            LogUtil.d("QU", "integer-----"+integer);
                            integer--;
                            LogUtil.d("QU", "integer-----"+integer);
                            dyn.setCountAppr(""+integer);
                            dyn.setApprove(false);
                            dyn.setPraise(false);
                            notifyDataSetChanged();
                            return;
                        }
                    }
                    break;
                case 4:
                    for (Dynamic dyn : dynamicsLists) {
                        // Here obj is the communityId String itself, as sent by the cancel-favour
                        // listener, so equals compares the two strings directly.
                        if (dyn.getCommunityId().equals(msg.obj)) {
                            String countFavour = dyn.getCountFavour();
                            int integer = Integer.valueOf(countFavour);
                            // The count goes down by one, so "3" becomes "2". Nothing clamps it at
                            // zero.
                            integer--;
                            dyn.setCountFavour(""+integer);
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            notifyDataSetChanged();
                            return;
                        }
                    }
                    break;

                default:
                    break;
            }

        }
        };


    /**
     * Keeps the caller's list reference as is, without copying it, so the Handler's edits to
     * Dynamic objects show up in the caller's list too.
     */
    public BaseFragmentAdapter(WindowManager windowManager, Context mContext, List<Dynamic> dynamicsData) {
       this.windowManager = windowManager;
       this.mContext = mContext;
       this.dynamicsLists = dynamicsData;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never called for it.
        return dynamicsLists != null ? dynamicsLists.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return dynamicsLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the item id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Inflates only when there is no recycled view. The Holder stored as the tag means each
        // inflated row runs findViewById once and reuses the lookups on later binds.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.dynamics_list_item, null);
            holder = new Holder();
            holder.userImg = (CircleImageView) convertView.findViewById(R.id.user_head);
            holder.gridView = (GridViewInScroll) convertView.findViewById(R.id.gridView);
            holder.content = (TextView) convertView.findViewById(R.id.dynamics_content);
            holder.UserName = (TextView) convertView.findViewById(R.id.user_name);
            holder.diftime = (TextView) convertView.findViewById(R.id.time);
            holder.share= (ImageView) convertView.findViewById(R.id.share);
            holder.videoIv = (ImageView) convertView.findViewById(R.id.video_iv);
            holder.comment_count = (TextView) convertView.findViewById(R.id.comment_count);
            holder.comment = (ImageView) convertView.findViewById(R.id.comment);
            holder.collect_count = (TextView) convertView.findViewById(R.id.collect_count);
            holder.videolayout = (RelativeLayout) convertView.findViewById(R.id.video_layout);
            holder.rollPagerView = (RollPagerView) convertView.findViewById(R.id.roll_view_pager);
            holder.attion = (TextView) convertView.findViewById(R.id.attion);
            holder.onePicture = (ImageView) convertView.findViewById(R.id.picture);
            holder.like_count = (TextView)convertView.findViewById(R.id.like_count);
            holder.praise = (ImageView)convertView.findViewById(R.id.like); /////赞
            holder.collection = (ImageView)convertView.findViewById(R.id.collect); /////收藏
            holder.picList = (RecyclerView) convertView.findViewById(R.id.pic_list);
            holder.share_count= (TextView) convertView.findViewById(R.id.share_count);
            holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.like_layout);
            holder.collectLayout = (LinearLayout) convertView.findViewById(R.id.collect_layout);
            holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.share_layout);
            holder.picStyleLayout = (PicrureStyleView) convertView.findViewById(R.id.pic_style);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        isShowAttentionBtn();
        // The subclass decides whether the delete button shows. When it shows, its text is set to
        // the delete label and its background is cleared; otherwise it is removed from layout with
        // GONE.
        if(isShowAttentionBtn()) {
            holder.attion.setVisibility(View.VISIBLE);
            holder.attion.setText("删除");
            holder.attion.setBackground(null);
        }    else{
            holder.attion.setVisibility(View.GONE);
        }
        // The item for this position. Listeners below capture it as final, so each click acts on
        // the item bound at that time.
        final Dynamic dynamic = dynamicsLists.get(position);

        // A final copy of the row view, so worker threads can use its Context for toasts and for
        // starting LoginActivity.
        final View finalConvertView = convertView;
        Picasso.with(convertView.getContext()).load(dynamic.getUserImage())
                .error(R.mipmap.default_icon)
                .into(holder.userImg);
        objectId=dynamic.getObjectId();
        typeId=dynamic.getTypeId();
        objectTypeId=dynamic.getObjectTypeId();

        publisherId=dynamic.getPublisherId();
        holder.collect_count.setText(dynamic.getCountFavour());
        holder.comment_count.setText(dynamic.getCountComment());
        holder.share_count.setText(dynamic.getCountShare());
         // Empty or null content hides the text view. The VISIBLE branch has to be set explicitly
         // because a recycled row may still carry GONE from an earlier item.
         if (TextUtils.isEmpty(dynamic.getContent())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(dynamic.getContent());
        }
        holder.UserName.setText(dynamic.getName());
        holder.like_count.setText(dynamic.getCountAppr());
        holder.diftime.setText(dynamic.getDiftime());
        final String video_path=dynamic.getVideoPath();
            // praise is rewritten from the server-side approve flag on every bind, so the like
            // listener's check matches what the icon shows.
            boolean isAppor = dynamic.getApprove();
        if (isAppor) {
            holder.praise.setImageResource(R.mipmap.h_like_icon_content);
            dynamic.setPraise(true);
        } else {
            holder.praise.setImageResource(R.mipmap.like_icon_content);
            dynamic.setPraise(false);
        }
        // The same sync as for likes: collection follows favour and picks the highlighted or plain
        // collect icon.
        boolean isFavo = dynamic.getFavour();
        if (isFavo) {
            holder.collection.setImageResource(R.mipmap.h_collect_icon_content);
            dynamic.setCollection(true);
        } else {
            holder.collection.setImageResource(R.mipmap.collect_icon_navbar);
            dynamic.setCollection(false);
        }



        // Picks one media layout. Every branch sets each container's visibility because recycled
        // rows keep the state of their last item. For example, 1 image shows the single ImageView,
        // 2 images show a two-column grid, 5 images show picStyleLayout, and no images show the
        // video thumbnail only when a video path exists. rollPagerView is set GONE in every
        // branch.
        if (dynamic.getImageList() != null && dynamic.getImageList().size() > 0) {

            if (dynamic.getImageList().size() == 1) {

                holder.onePicture.setVisibility(View.VISIBLE);
                holder.videolayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                holder.rollPagerView.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                holder.picStyleLayout.setVisibility(View.GONE);
                // Only the first and only URL is loaded, and the default icon is shown if Picasso
                // fails.
                String iconPath = dynamic.getImageList().get(0);
                Picasso.with(convertView.getContext()).load(iconPath)
                        .error(R.mipmap.default_icon)
                        .into(holder.onePicture);
            } else if (dynamic.getImageList().size() == 2) {
                holder.onePicture.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.VISIBLE);
                holder.rollPagerView.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                holder.picStyleLayout.setVisibility(View.GONE);
                // Exactly two images give one row of two cells, with a new GridViewAdapter built
                // on each bind.
                holder.gridView.setNumColumns(2);
                GridViewAdapter mAdapter = new GridViewAdapter(convertView.getContext(), dynamic.getImageList());
                holder.gridView.setAdapter(mAdapter);
            } else {
                holder.onePicture.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                holder.rollPagerView.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                holder.picStyleLayout.setVisibility(View.VISIBLE);
                // Three or more images are handed to the custom picture-style view as the full
                // list.
                holder.picStyleLayout.getImageList(dynamic.getImageList());

                CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(convertView.getContext());
                linearLayoutManager.setScrollEnabled(false);
                holder.picList.setLayoutManager(linearLayoutManager);
                MorePictureAdapter mAdapter = new MorePictureAdapter(convertView.getContext(), dynamic.getImageList());
                holder.picList.setAdapter(mAdapter);


            }
        } else {
            holder.onePicture.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.GONE);
            holder.picList.setVisibility(View.GONE);
            holder.picStyleLayout.setVisibility(View.GONE);
            // The video path itself is loaded as the thumbnail image into videoIv. With neither
            // images nor a video, every media container stays GONE.
            if (!TextUtils.isEmpty(video_path)) {
                holder.rollPagerView.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.VISIBLE);
                Picasso.with(convertView.getContext()).load(video_path)
                        .error(R.mipmap.default_icon)
                        .into(holder.videoIv);
            } else {
                holder.rollPagerView.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
            }
        }


        // Listeners are set again on every bind, replacing those left by the row's previous item,
        // so a recycled view never acts on a stale position.
        holder.onePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again at click time from the captured position and its image
                // list is passed to the viewer.
                Dynamic dyn=dynamicsLists.get(position);
                Intent intent=new Intent(v.getContext(),ShowPictureActivity.class);
                Bundle bundle=new Bundle();
                bundle.putStringArrayList("list", (ArrayList<String>) dyn.getImageList());
                intent.putExtras(bundle);
                // A single image always opens at index "0". Position and mode both travel as
                // string extras.
                intent.putExtra("currentPosition","0");
                intent.putExtra("currentView","onlyshow");
                v.getContext().startActivity(intent);
            }
        });

        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
               Dynamic dyn=dynamicsLists.get(position);

                Intent intent=new Intent(view.getContext(),ShowPictureActivity.class);
                Bundle bundle=new Bundle();
                bundle.putStringArrayList("list", (ArrayList<String>) dyn.getImageList());
                intent.putExtras(bundle);
                // The tapped grid cell's index becomes the start position, so tapping the second
                // cell sends "1".
                intent.putExtra("currentPosition",""+posi);
                intent.putExtra("currentView","onlyshow");
                view.getContext().startActivity(intent);
            }
        });
        holder.videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              //跳转videoview
                String videoPath=dynamic.getSource();
                // Passes the source under "source" and the thumbnail path under "videoPath", along
                // with the communityId and a fixed "normal" type.
                LogUtil.e("视频",videoPath);
                Intent videointent=new Intent();
                videointent.putExtra("videoPath",dynamic.getVideoPath());
                videointent.putExtra("source",videoPath);
                videointent.putExtra("communityid",dynamic.getCommunityId());
                videointent.putExtra("type","normal");
                videointent.setClass(v.getContext(),VitamioActivity.class);
                v.getContext().startActivity(videointent);

            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typeId of "4" opens InformationActivity and puts the item's newsId under the
                // "communityId" extra. Any other type opens DynamicsDetailsActivity with the real
                // communityId. The row click and rollPagerView click below use the same routing.
                Dynamic dyn=dynamicsLists.get(position);
                //点击进入相应的dynamics
                if(dyn.getTypeId().equals("4")){
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId",dyn.getNewsId());
                    mIntent.putExtra("typeId", "" + dyn.getTypeId());
                    mIntent.setClass(v.getContext(), InformationActivity.class);
                    v.getContext().startActivity(mIntent);
                }else{
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", "" + dyn.getCommunityId());
                    mIntent.putExtra("typeId", "" + dyn.getTypeId());
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    LogUtil.d("dddd", ""+dyn.getCommunityId());
                    v.getContext().startActivity(mIntent);

                }}
        });
        // Tapping anywhere else on the row routes the same way as the comment icon.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dyn = dynamicsLists.get(position);
                if (dyn.getTypeId().equals("4")) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dyn.getNewsId());
                    mIntent.putExtra("typeId", "" + dyn.getTypeId());
                    mIntent.setClass(v.getContext(), InformationActivity.class);
                    v.getContext().startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", "" + dyn.getCommunityId());
                    mIntent.putExtra("typeId", "" + dyn.getTypeId());
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    LogUtil.d("dddd", ""+dyn.getCommunityId());

                    v.getContext().startActivity(mIntent);

                }

            }
        });
        // The same routing once more for the roll pager, even though every media branch above
        // keeps it GONE.
        holder.rollPagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dyn = dynamicsLists.get(position);
                if (dyn.getTypeId().equals("4")) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dyn.getNewsId());
                    mIntent.putExtra("typeId", "" + dyn.getTypeId());
                    mIntent.setClass(v.getContext(), InformationActivity.class);
                    v.getContext().startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", "" + dyn.getCommunityId());
                    mIntent.putExtra("typeId", "" + dyn.getTypeId());
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    v.getContext().startActivity(mIntent);

                }

            }
        });

        // The delete button is captured in a final local because the holder field will point at
        // another row after later binds.
        final TextView attionView = holder.attion;
        holder.attion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("是否确定删除？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Disables the button as soon as the user confirms, so further
                                // taps cannot start a second delete. showToast enables it again in
                                // every outcome of the request.
                                attionView.setEnabled(false);
                                // The request and its parsing run inside the addTask callback, and
                                // every result goes back through showToast, which posts to
                                // myHandler.
                                new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                    @Override
                            public void addTask() {
                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                    // The community id is appended to the query string as is, without encoding.
                    String url = "http://service.teeapp.example/send_message?" +
                                    "msg_handler=CommonSnsCommunityMsgHdr&opt_type=m_delete_community&communityId=" + dynamic.getCommunityId();
                    LogUtil.e("PersonCommunityFragment", url);
                    String str = okHttpUtil.SendResquestWithOkHttp(url);
                    LogUtil.e("PersonCommunityFragment", str);
                    // The two fixed error strings from OkHttpUtil are checked first, then
                    // emptiness. The first string leads to server_error, the second to
                    // Network_anomalies, and an empty body to unknown_error.
                    if (!str.equals("网络异常")) {
                      if (!str.equals("网络不给力")) {
                                    if (!TextUtils.isEmpty(str)) {
                            Gson gson = new Gson();
                          // The reply is read as a LoginBean only for its success flag and
                          // exception text.
                          LoginBean loginBean = gson.fromJson(str, new TypeToken<LoginBean>() {
                        }.getType());
                            if (loginBean.isSuccess()) {
                                  showToast(mContext, "删除成功!", attionView);
                                                //发送一个广播，申请刷新
                            Intent intent = new Intent("android.intent.action.DELECTCOMMUNITY");
                          // On success the row is not removed here; only a local broadcast with
                          // this action is sent, for any receiver that refreshes the list.
                          LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            } else {
                                                    showToast(mContext, loginBean.getException(), attionView);
                                                }
                                            } else {
                                                showToast(mContext, mContext.getString(R.string.unknown_error), attionView);
                                            }
                                        } else {
                                            showToast(mContext, mContext.getString(R.string.Network_anomalies), attionView);
                                        }
                                    } else {
                                        showToast(mContext, mContext.getString(R.string.server_error), attionView);
                                    }
                                }
                            });

                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Cancel only enables the button again and sends no request.
                                attionView.setEnabled(true);
                            }
                        });
        // A new dialog is built and shown on each tap.
        builder.create().show();
          }
        });


        //点赞
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                             LogUtil.d("取消点赞路径", "进入取消点赞");
                            // praiseid is recorded before the check, on every tap.
                            praiseid =dynamic.getCommunityId();
                             // A request goes out only when the item is not yet praised. Tapping
                             // an already liked item only logs, so there is no un-like path here.
                             if(!dynamic.getPraise()) {
                    LogUtil.d("点赞路径", "dddd");
                                    new Thread(new Runnable() {
                                           @Override
                        public void run() {
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                                            // objectTyp goes in as typeId, with an empty remark.
                                            String UrlApprove = "http://service.teeapp.example/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId=" +
                            dynamic.getCommunityId() + "&typeId=" + objectTyp +"&remark=";
                   LogUtil.d("点赞路径", UrlApprove);
                        String str=okHttpUtil.SendResquestWithOkHttp(UrlApprove);
                    LogUtil.d("点赞内容", str);
                // The same three-level check as for delete: the fixed error strings first, then an
                // empty body, and each has its own toast.
                if (!str.equals("网络异常")) {
                                                if (!str.equals("网络不给力")) {
                                                    if (!TextUtils.isEmpty(str)) {
                                                    // pareJson fills the shared success and exception
                                                    // fields, which are read right after.
                                                    pareJson(str);
                                                    // A null success means the body was not JSON or had
                                                    // no success key, and that is reported as
                                                    // unknown_error.
                                                    if (success == null) {
                                   ToastUtil.postShortToast(finalConvertView.getContext(), R.string.unknown_error);
                                                    } else if (success.equals("true")) {
                                        String newApproveId = null;
                                        try {
                                    // getString("object") returns the nested value as text,
                                    // whether it is a JSON object or a JSON-encoded string, so
                                    // parsing it again works in both cases.
                                    JSONObject pobject =new JSONObject(new JSONObject(str).getString("object"));
                                 newApproveId = pobject.getString("approveId");
                                 LogUtil.d("点赞路径", newApproveId);
                                } catch (JSONException e) {
                                            e.printStackTrace();
                                 }
                        // Hands the communityId and approveId to the Handler's case 1, so the list
                        // edit and notifyDataSetChanged run on the Handler's thread.
                        Message msg = new Message();
                      msg.what = 1;
                        msg.obj = new String[]{dynamic.getCommunityId(), newApproveId};
                        myHandler.sendMessage(msg);
                                                    } else {
                                 ToastUtil.postShortToast(finalConvertView.getContext(), exception);
                                                        // When the exception text matches the login-required
                                                        // message, LoginActivity is opened after the toast.
                                                        if (exception.equals("请先登录")) {
                                Intent personaData = new Intent(finalConvertView.getContext(), LoginActivity.class);
                                                            finalConvertView.getContext().startActivity(personaData);
                                                        }
                                                    }
                                                } else {
                                   ToastUtil.postShortToast(finalConvertView.getContext(), R.string.unknown_error);
                                                }
                                            } else {
                                  ToastUtil.postShortToast(finalConvertView.getContext(), R.string.Network_anomalies);
                                            }
                                        } else {
                                  ToastUtil.postShortToast(finalConvertView.getContext(), R.string.server_error);
                                       }
                                }
                        }).start();
                         }

                }
        });

        //收藏
        holder.collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                         // collectionid records the tapped row's communityId.
                         collectionid=dynamic.getCommunityId();
                         // A true collection flag sends a cancel request using the stored
                         // favourId; otherwise a new favour is made for this communityId.
                         if(dynamic.getCollection()) {
                               new Thread(new Runnable() {
                              @Override
                         public void run() {
                              String favourId = dynamic.getFavourId();
                              OkHttpUtil okHttpUtil = new OkHttpUtil();
                              String Url_delete= "http://service.teeapp.example/" +
                         "send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId=" + favourId;
                        LogUtil.e("cancel收藏路径", Url_delete);
                        String Str = okHttpUtil.SendResquestWithOkHttp(Url_delete);
                        if (!Str.equals("网络异常")) {
                            if (!Str.equals("网络不给力")) {
                                    if (!TextUtils.isEmpty(Str)) {
                                             Gson gson = new Gson();
                                              // The reply is parsed as a MsgBean, and its success
                                              // flag picks between updating the list and showing
                                              // the exception text.
                                              MsgBean msgB = gson.fromJson(Str, new TypeToken<MsgBean>() {
                  }.getType());
                             if (msgB.isSuccess()) {
                           Message msg = new Message();
                          msg.what = 4;
                          // Case 4 of the Handler reads obj as the bare communityId and decrements
                          // that item's favour count.
                          msg.obj = dynamic.getCommunityId();
                          myHandler.sendMessage(msg);
            }else {
                                              ToastUtil.postShortToast(finalConvertView.getContext(), msgB.getException());
                                             if (msgB.getException().equals("请先登录")) {
                        Intent personaData = new Intent(finalConvertView.getContext(), LoginActivity.class);
                                              finalConvertView.getContext().startActivity(personaData);
                                             }
          }
    } else {
                                     ToastUtil.postShortToast(finalConvertView.getContext(), R.string.unknown_error);
                                            }
                                        } else {
                                   ToastUtil.postShortToast(finalConvertView.getContext(), R.string.Network_anomalies);
                                        }
                                    } else {
                                ToastUtil.postShortToast(finalConvertView.getContext(), R.string.server_error);
                                    }
                                }
                     }).start();
                    } else {
                         new Thread(new Runnable() {
                    @Override
                    public void run() {
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                  String Url_collection = "http://service.teeapp.example/"+"send_message?msg_handler=" +
                  "CommonSnsFavourMsgHdr&opt_type=u_make_favour&objectTypeId="+objectTyp+"&objectId="+dynamic.getCommunityId();
                                    LogUtil.e("收藏路径", Url_collection);
                                    String str = okHttpUtil.SendResquestWithOkHttp(Url_collection);
                                    LogUtil.e("收藏内容", str);
                                    if (!str.equals("网络异常")) {
                                        if (!str.equals("网络不给力")) {
                                            if (!TextUtils.isEmpty(str)) {
                                           Gson gson = new Gson();
                                         MsgBean msgBean = gson.fromJson(str, new TypeToken<MsgBean>() {
                                            }.getType());
                                          LogUtil.e("msgBean", msgBean.toString());
                                          if (msgBean.isSuccess()) {
                                              // The new favour id is read from the reply's nested
                                              // object, kept in collectionString and also sent to
                                              // the Handler as a string.
                                              collectionString = msgBean.getObject().getCommonSnsFavour().getFavourId();
                                              ToastUtil.postShortToast(finalConvertView.getContext(), "收藏成功!");
                                             Message msg = new Message();
                                          msg.what = 2;
                                          // String.valueOf turns the numeric favour id into a
                                          // string so it fits the String[] that case 2 expects.
                                          msg.obj = new String[]{dynamic.getCommunityId(), String.valueOf(msgBean.getObject().getCommonSnsFavour().getFavourId())};
                                              myHandler.sendMessage(msg);
                                          } else {
                                              ToastUtil.postShortToast(finalConvertView.getContext(), msgBean.getException());
                                               if (msgBean.getException().equals("请先登录")) {
                                               Intent personaData = new Intent(finalConvertView.getContext(), LoginActivity.class);
                                                   finalConvertView.getContext().startActivity(personaData);
                                              }
                                        }
                                    } else {
                                  ToastUtil.postShortToast(finalConvertView.getContext(), R.string.unknown_error);
                               }
                            } else {
                                ToastUtil.postShortToast(finalConvertView.getContext(), R.string.Network_anomalies);
                                     }
                                 } else {
                         ToastUtil.postShortToast(finalConvertView.getContext(), R.string.server_error);
                                       }
                              }
                    }).start();
                       }
                    }
            });



        //分享
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
                  public void onClick(View v) {
                // The whole Dynamic goes to ShareUtil, and the Context comes from the row view.
                ShareUtil.share(finalConvertView.getContext(),dynamic);
                    }
        });


          //头像
        holder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The same view that was inflated or recycled is returned, now bound to this position.
        return convertView;
    }

    /**
     * Called on each bind; returning true shows the delete button on every row.
     */
    protected abstract boolean isShowAttentionBtn();

    /**
     * Resets both fields and then reads them. success is read first, so a reply without an
     * exception key still leaves success set and exception null. For
     * {"success":true,"exception":""} the fields end up as "true" and "", because getString turns
     * the boolean into its text.
     */
    private void pareJson(String str) {
        success = null;
        exception = null;
        try {
            object = new JSONObject(str);
            success = object.getString("success");
            LogUtil.e("success", success);
            exception= object.getString("exception");
            LogUtil.e("exception", exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to myHandler so the toast and setEnabled run on the Handler's thread and not on the
     * request thread. Every delete outcome passes through here, which is what enables the button
     * again.
     */
    private void showToast(final Context context, final CharSequence text, final View enableView) {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                enableView.setEnabled(true);
            }
        });
    }

    /**
     * One Holder per inflated row, stored as its tag, holding the row's child views so later binds
     * skip findViewById.
     */
    static class Holder{
        CircleImageView userImg;
        GridViewInScroll gridView;
        TextView content;
        TextView UserName;
        TextView diftime;
        ImageView share;
        ImageView videoIv;
        TextView comment_count;
        ImageView comment,praise; /////赞
        TextView collect_count,like_count;
        RelativeLayout videolayout;
        RollPagerView rollPagerView;
        TextView attion;
        ImageView onePicture,collection;
        RecyclerView picList;
        TextView share_count;
        LinearLayout likeLayout,shareLayout,collectLayout;
        PicrureStyleView picStyleLayout;
        View finalConvertView;
    }
}
