/*
 * Binds a list of Dynamic posts to RecyclerView rows and turns taps on a row into navigation,
 * sharing and HTTP requests to the app server. onBindViewHolder fills each row from its Dynamic,
 * picks an image carousel, a video thumbnail or no media, and attaches click listeners. The praise
 * and favourite toggles run their request on a background thread and parse the reply with pareJson
 * or Gson. They report success to myHandler, which edits the matching Dynamic in mContentList and
 * refreshes the adapter given through setMyWrapAdapter. The fields success, exception and object
 * are shared scratch state: pareJson writes them and its caller reads them right after.
 */
package com.belsatra.igolf.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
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
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.activity.ConsultContentActivity;
import com.belsatra.igolf.Bean.AdvertisingBean;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.fragment.UserNameFragmentActivity;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultContentAdapter extends RecyclerView.Adapter<ConsultContentAdapter.ViewHolder> {

    /**
     * The caller's list itself is stored, not a copy. Handler updates to its Dynamic objects, and
     * any additions or removals the caller makes, are therefore seen directly here, and
     * getItemCount reads its live size.
     */
    private List<Dynamic> mContentList;
    /**
     * Set on every favourite tap to the community id of the tapped item.
     */
    private String collectionid;
    /**
     * Favour id from the most recent successful make-favour reply, read as an int from MsgBean.
     */
    private int collectionString;
    /**
     * Community id of the item whose praise button was tapped last.
     */
    private String praiseid;
    /**
     * Like praise, praise_total and person_delect, this holds the view from the row bound most
     * recently. Each bind overwrites it and attaches its listener to that row's view.
     */
    private ImageView collection;
    Context context;
    /**
     * Filled by pareJson. They hold "false" and "" by default and are replaced by the reply's
     * success and exception values when those keys are present.
     */
    private String success;
    private String exception;
    /**
     * Whole parsed reply from the last pareJson call that parsed. The make-praise success path
     * reads its nested "object" member from here.
     */
    private JSONObject object = null;
    /**
     * These four are overwritten on each bind with the values of whichever item was bound last.
     */
    private String objectId ;
    private String typeId;
    private String objectTypeId;
    private String publisherId;
    private Boolean isPraise;
    private Boolean isCollection;
    /**
     * Image URLs of the last bound image row. A new list is built on each such bind and handed to
     * ScalePagerAdapter.
     */
    private List<String> pics;
    private ImageView praise;
    private TextView praise_total;
    /**
     * 喜欢Id
     */
    private String approveId;

    /**
     * 点赞保存Id，用来发起取消点赞
     */
    private String approveString;
    /**
     * Every handler case calls notifyDataSetChanged on this adapter. setMyWrapAdapter must be
     * called before any praise or favourite reply can arrive.
     */
    private MyWrapAdapter myWrapAdapter;
   private TextView person_delect;
    public void setMyWrapAdapter(MyWrapAdapter myWrapAdapter) {
        this.myWrapAdapter = myWrapAdapter;
    }

    /**
     * Keeps the given list as the data source. The wrapping adapter is supplied separately through
     * setMyWrapAdapter.
     */
    public ConsultContentAdapter(List<Dynamic> nearBallDataList) {
        mContentList = nearBallDataList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quxiu_listview_item_layout, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // dynamic is final, so every listener created below captures this row's item rather than
        // whatever is bound later.
        final Dynamic dynamic = mContentList.get(position);
        // Loads the avatar from the user image URL. default_icon is shown if the load fails.
        Picasso.with(holder.quxiuContentView.getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(holder.userImg);
        objectId = dynamic.getObjectId();
        typeId = dynamic.getTypeId();
        objectTypeId = dynamic.getObjectTypeId();
        publisherId = dynamic.getPublisherId();
         // These lookups run on every bind instead of once in ViewHolder, and each result replaces
         // the adapter-wide field.
         praise = (ImageView) holder.quxiuContentView.findViewById(R.id.praise);
         collection = (ImageView) holder.quxiuContentView.findViewById(R.id.collection);
        holder.content.setText(dynamic.getContent());
        holder.UserName.setText(dynamic.getName());
        praise_total = (TextView) holder.quxiuContentView.findViewById(R.id.praise_total);
        // getCountAppr is a String and goes straight to setText. Handler cases 1 and 3 parse it as
        // an integer to add or subtract one.
        praise_total.setText(dynamic.getCountAppr());
        holder.preview_total.setText(dynamic.getCountVisit());

        holder.diftime.setText(dynamic.getDiftime());
        // Empty or null content hides the text view completely, so no blank line is left in the
        // row.
        if (!TextUtils.isEmpty(dynamic.getContent())) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(dynamic.getContent());
        } else {
            holder.content.setVisibility(View.GONE);
        }

        // 删除
        person_delect = (TextView) holder.quxiuContentView.findViewById(R.id.person_delect);
        // The delete button is shown only for items whose showDelect flag is true. The else branch
        // resets recycled rows.
        boolean isDelect =dynamic.getShowDelect();
        if (isDelect){
            person_delect.setVisibility(View.VISIBLE);
        }else {
            person_delect.setVisibility(View.GONE);
        }
        String video_path = dynamic.getVideoPath();
        // Copying getApprove into the praise flag keeps the two in step whenever a row is bound,
        // and the praise listener branches on the praise flag. For example, an item with approve
        // true shows new_priase_press, and the next tap sends a cancel.
        boolean isAppor =dynamic.getApprove();
        /**
         * 点赞状态
         */
        if (isAppor) {
            praise.setImageResource(R.mipmap.new_priase_press);
            dynamic.setPraise(true);
        }else {
            praise.setImageResource(R.mipmap.new_priase);
            dynamic.setPraise(false);
        }
        //收藏
        boolean isFavo = dynamic.getFavour();
        /**
         * 收藏状态
         */
        if (isFavo) {
            collection.setImageResource(R.mipmap.collection_click);
            dynamic.setCollection(true);
        } else{
             collection.setImageResource(R.mipmap.collection);
            dynamic.setCollection(false);
        }


        // A non-empty image list wins over a video path. The video thumbnail shows only when there
        // are no images, and with neither, all three media views are hidden. Every branch sets all
        // three visibilities because RecyclerView reuses row views, which keep the state of their
        // previous item.
        if (dynamic.getImageList() != null && dynamic.getImageList().size() > 0) {
            holder.videolayout.setVisibility(View.GONE);

            holder.rollPagerView.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.VISIBLE);

            // The selected and unselected dot colours come from the same resource, so the current
            // page is not marked apart from the others.
            holder.rollPagerView.setHintView(new ColorPointHintView(holder.quxiuContentView.getContext(),
                    holder.quxiuContentView.getContext().getResources().getColor(R.color.no_color),
                    holder.quxiuContentView.getContext().getResources().getColor(R.color.no_color)));
            // The 3000 ms auto-play delay is set only for two or more images. A single image
            // leaves whatever delay the pager already had.
            if (dynamic.getImageList().size() > 1) {
                holder.rollPagerView.setPlayDelay(3000);
            }
            // The transition animation is set to 500 ms for every image row, whether or not
            // auto-play was configured above.
            holder.rollPagerView.setAnimationDurtion(500);

            pics = new ArrayList<>();

            // An empty advertising list is passed to ScalePagerAdapter together with the image
            // URLs.
            List<AdvertisingBean> adPics = new ArrayList<>();

            // Copies every URL in order. A fresh ScalePagerAdapter is set on the pager on each
            // bind.
            for (int i = 0; i < dynamic.getImageList().size(); i++) {
                String name = dynamic.getImageList().get(i);
                pics.add(name);
            }

            ScalePagerAdapter mscale = new ScalePagerAdapter(holder.quxiuContentView.getContext(), pics,adPics);
            holder.rollPagerView.setAdapter(mscale);
        } else if (!TextUtils.isEmpty(video_path)) {
            holder.rollPagerView.setVisibility(View.GONE);

            holder.layout.setVisibility(View.GONE);
            holder.videolayout.setVisibility(View.VISIBLE);

            // The video path itself is handed to Picasso as the thumbnail source, with
            // default_icon on failure.
            Picasso.with(holder.quxiuContentView.getContext()).load(video_path).error(R.mipmap.default_icon).into(holder.videoIv);

        } else {
            holder.rollPagerView.setVisibility(View.GONE);
            holder.videolayout.setVisibility(View.GONE);

            holder.layout.setVisibility(View.GONE);

        }

        /**
         * 进入详情（图片）
         */

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image tap, the whole-row tap and the discuss tap all open
                // ConsultContentActivity with the same two extras, communityId and typeId.
                Intent mIntent = new Intent();
                mIntent.putExtra("communityId", dynamic.getCommunityId());
                mIntent.putExtra("typeId", dynamic.getTypeId());
                mIntent.setClass(v.getContext(), ConsultContentActivity.class);
                v.getContext().startActivity(mIntent);


            }
        });

        /**
         * 进入视频和图片详情
         */
        holder.quxiuContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.putExtra("communityId", dynamic.getCommunityId());
                mIntent.putExtra("typeId", dynamic.getTypeId());
                mIntent.setClass(v.getContext(), ConsultContentActivity.class);
                v.getContext().startActivity(mIntent);
            }
        });

        // 阅读信息
        holder.preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 点赞 / 取消点赞

        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("取消点赞路径","进入取消点赞");
                LogUtil.e("取消点赞路径",String.valueOf(isPraise));
                // The praise flag picks the request: true sends a cancel, false a new praise. Each
                // request runs on its own new Thread, and UI work is posted back to myHandler.
                praiseid = dynamic.getCommunityId();
                if (dynamic.getPraise()){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("取消点赞路径","进入取消点赞");
                            // The cancel is sent only when the approve flag also reads true.
                            // Otherwise the thread ends with no request, no toast and no message.
                            boolean isAppor = dynamic.getApprove();
                            if (isAppor) {
                                // The approve id is read from the item. After a successful praise,
                                // handler case 1 stores the new id there, so a cancel right after
                                // it sends that id.
                                approveId = dynamic.getApproveId();
                                OkHttpUtil okHttpUtil = new OkHttpUtil();
                                String url = "http://app-server.example/api/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_delete_approve&approveId=" + approveId;
                                LogUtil.e("取消点赞路径", url);
                                String result = okHttpUtil.SendResquestWithOkHttp(url);
                                LogUtil.e("点赞内容", result);
                                // A reply equal to this literal marker string is treated as a
                                // network failure and gets the server_error toast. An empty reply
                                // gets unknown_error instead.
                                if (!result.equals("网络异常")) {
                                    if (!TextUtils.isEmpty(result)) {
                                        //解析成对象
                                        pareJson(result);
                                        System.out.println("=========================  " + result);
                                        // pareJson leaves success as "false" when the reply is not
                                        // JSON or lacks the key. Those replies therefore take the
                                        // branch that shows the exception text and opens
                                        // LoginActivity.
                                        if (success.equals("true")) {
                                            // The runnable is posted first and then sends message
                                            // 3 from the handler's thread. The count change
                                            // therefore runs there, in queue order with other UI
                                            // work.
                                            myHandler.post(new Runnable() { @Override public void run() {
                                            //发送取消点赞信息
                                            Message msg = new Message();
                                            msg.what = 3;
                                            msg.obj = dynamic.getCommunityId();
                                            myHandler.sendMessage(msg);
                                            }});
                                        } else {
                                            myHandler.post(new Runnable() { @Override public void run() {
                                            // Every unsuccessful reply shows the server's
                                            // exception text and then opens LoginActivity.
                                            Toast.makeText(holder.quxiuContentView.getContext(), exception, Toast.LENGTH_SHORT).show();
                                            //跳转登陆界面
                                            Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                            holder.quxiuContentView.getContext().startActivity(personaData);
                                            }});
                                        }
                                    } else {
                                        myHandler.post(new Runnable() { @Override public void run() {
                                        //未知错误
                                        Toast.makeText(holder.quxiuContentView.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                        }});
                                    }
                                } else {
                                    myHandler.post(new Runnable() { @Override public void run() {
                                    //服务器异常
                                    Toast.makeText(holder.quxiuContentView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                    }});
                                }
                            }
                        }
                    }).start();

                } else {
                    LogUtil.e("点赞路径", "dddd");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                            // A new praise always sends type id 18, not the item's own typeId,
                            // along with the community id and an empty remark.
                            String url = "http://app-server.example/api/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId=" + dynamic.getCommunityId() + "&typeId=" + 18 + "&remark=";
                            LogUtil.e("点赞路径", url);
                            String result = okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("点赞内容", result);
                            if (!result.equals("网络异常")) {
                                if (!TextUtils.isEmpty(result)) {
                                    //解析成对象
                                    pareJson(result);
                                    System.out.println("=========================  " + result);
                                    if (success.equals("true")) {
                                        myHandler.post(new Runnable() { @Override public void run() {
                                        /**
                                         * 获取要保存的点赞值
                                         */
                                        try {
                                            // The reply's "object" member is read as a string and
                                            // parsed again to reach approveId. If that fails, the
                                            // stack trace is printed and approveString keeps its
                                            // earlier value, which still goes into message 1.
                                            JSONObject pobject = new JSONObject(object.getString("object"));
                                            approveString = pobject.getString("approveId");
                                            LogUtil.e("点赞路径", approveString);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        //发送点赞信息
                                        Message msg = new Message();
                                        msg.what = 1;
                                        // Message 1 carries a two-element array: the community id
                                        // first, then the new approve id. Handler case 1 reads
                                        // them in that order.
                                        msg.obj = new String[]{dynamic.getCommunityId(), approveString};
                                        myHandler.sendMessage(msg);
                                        }});
                                    } else {
                                        myHandler.post(new Runnable() { @Override public void run() {

                                        Toast.makeText(holder.quxiuContentView.getContext(), exception, Toast.LENGTH_SHORT).show();
                                        //跳转登陆界面
                                        Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                        holder.quxiuContentView.getContext().startActivity(personaData);
                                        }});
                                    }
                                } else {
                                    myHandler.post(new Runnable() { @Override public void run() {
                                    //未知错误
                                    Toast.makeText(holder.quxiuContentView.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                    }});
                                }
                            } else {
                                myHandler.post(new Runnable() { @Override public void run() {
                                //服务器异常
                                Toast.makeText(holder.quxiuContentView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                                }});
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

                // The post's content serves as the title, the text and the comment of the share.
                String title = dynamic.getContent();
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                // title标题
                oks.setTitle(title);
                // titleUrl是标题的网络链接
                oks.setTitleUrl("http://app-server.example//wx2/community_detail.jsp?communityId="+dynamic.getCommunityId());
                // text是分享文本
                oks.setText(title);
                //分享网络图片
                oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
                oks.setUrl("http://app-server.example//wx2/community_detail.jsp?communityId="+dynamic.getCommunityId());
                // comment是我对这条分享的评论
                oks.setComment(title);
                // site是分享此内容的网站名称
                oks.setSite("趣玩高球");
                // siteUrl是分享此内容的网站地址
                oks.setSiteUrl("http://app-server.example//wx2/community_detail.jsp?communityId="+dynamic.getCommunityId());

                // 启动分享GUI
                oks.show(holder.quxiuContentView.getContext());

            }
        });

        //收藏
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionid = dynamic.getCommunityId();
               // The collection flag, set at bind or by handler cases 2 and 4, decides whether
               // this tap removes or creates a favourite.
               if (dynamic.getCollection()){
                 //取消收藏
                   LogUtil.e("取消收藏","cancel------");
                   new Thread(new Runnable() {
                       @Override
                       public void run() {
                           // The favour id comes from the item. Handler case 2 stores the id
                           // returned by a new favourite there, so removal right after creation
                           // sends it.
                           String favourId = dynamic.getFavourId();
                           OkHttpUtil okHttpUtil=new OkHttpUtil();
                           String url = "http://app-server.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId="+favourId;
                           LogUtil.e("cancel收藏路径",url);
                           String result = okHttpUtil.SendResquestWithOkHttp(url);
                           if (!result.equals("网络异常")) {
                               if (!TextUtils.isEmpty(result)) {
                                   //解析成对象
                                   pareJson(result);
                                   System.out.println("=========================  " + result);
                                   if (success.equals("true")) {
                                       myHandler.post(new Runnable() { @Override public void run() {
                                       //发送取消收藏信息
                                       Message msg=new Message();
                                       msg.what=4;
                                       msg.obj = dynamic.getCommunityId();
                                       myHandler.sendMessage(msg);
                                       }});
                                   }else {
                                       myHandler.post(new Runnable() { @Override public void run() {
                                       Toast.makeText(holder.quxiuContentView.getContext(), exception, Toast.LENGTH_SHORT).show();
                                       //跳转登陆界面
                                       Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                       holder.quxiuContentView.getContext().startActivity(personaData);
                                       }});
                                   }
                               }else{
                                   myHandler.post(new Runnable() { @Override public void run() {
                                   //未知错误
                                   Toast.makeText(holder.quxiuContentView.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                   }});
                               }
                           }else{
                               myHandler.post(new Runnable() { @Override public void run() {
                               //服务器异常
                               Toast.makeText(holder.quxiuContentView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                               }});
                           }
                       }
                   }).start();

               }else {
                   new Thread(new Runnable() {
                       @Override
                       public void run() {
                           OkHttpUtil okHttpUtil=new OkHttpUtil();
                           // A new favourite sends the fixed objectTypeId 18, the community id as
                           // objectId and the publisher id as portalUserId.
                           String url = "http://app-server.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour&objectTypeId=18&objectId="+dynamic.getCommunityId()+"&portalUserId="+dynamic.getPublisherId();
                           LogUtil.e("收藏路径",url);
                           String result = okHttpUtil.SendResquestWithOkHttp(url);
                           LogUtil.e("收藏内容",result);
                           if (!result.equals("网络异常")) {
                               if (!TextUtils.isEmpty(result)) {
                                   // Unlike the praise requests, this reply is parsed into a
                                   // MsgBean with Gson. Malformed JSON shows unknown_error and
                                   // ends the thread before any message is sent.
                                   Gson gson=new Gson();
                                   MsgBean msgBean;
                                   try {
                                       msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
                                       }.getType());
                                   } catch (JsonSyntaxException e) {
                                       e.printStackTrace();
                                       myHandler.post(new Runnable() { @Override public void run() {
                                       Toast.makeText(holder.quxiuContentView.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                       }});
                                       return;
                                   }
                                   LogUtil.e("msgBean",msgBean.toString());
                                   System.out.println("=========================  " + msgBean);
                                   if (msgBean.isSuccess()) {
                                       //保存对象id
                                       collectionString = msgBean.getObject().getCommonSnsFavour().getFavourId();
                                       myHandler.post(new Runnable() { @Override public void run() {
                                       Toast.makeText(holder.quxiuContentView.getContext(), "收藏成功!", Toast.LENGTH_SHORT).show();
                                       }});
                                       //发送收藏信息
                                       Message msg=new Message();
                                       msg.what=2;
                                       msg.obj = dynamic.getCommunityId();
                                       // arg1 carries the int favour id. Case 2 turns it back into
                                       // a string with String.valueOf, so 42 becomes "42".
                                       msg.arg1 = msgBean.getObject().getCommonSnsFavour().getFavourId();
                                       myHandler.sendMessage(msg);
                                   }else {
                                       // pareJson runs only on this failure path, so that
                                       // exception holds the server's text for the toast.
                                       pareJson(result);
                                       myHandler.post(new Runnable() { @Override public void run() {
                                       Toast.makeText(holder.quxiuContentView.getContext(), exception, Toast.LENGTH_SHORT).show();
                                       //跳转登陆界面
                                       Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
                                       holder.quxiuContentView.getContext().startActivity(personaData);
                                       }});
                                   }
                               }else{
                                   myHandler.post(new Runnable() { @Override public void run() {
                                   //未知错误
                                   Toast.makeText(holder.quxiuContentView.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                   }});
                               }
                           }else{
                               myHandler.post(new Runnable() { @Override public void run() {
                               //服务器异常
                               Toast.makeText(holder.quxiuContentView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                               }});
                           }
                       }
                   }).start();


               }

            }
        });
        /**
         * 删除功能
         */
        person_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion hands its request to FixedThreadExecutorUtil.RunInBackGround2. The
                // addTask callback makes the HTTP call and posts every toast back to myHandler.
                new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                    @Override
                    public void addTask() {
                        OkHttpUtil okHttpUtil = new OkHttpUtil();
                        String url = "http://app-server.example/api/send_message?msg_handler=CommonTeachCommunityMsgHdr&opt_type=m_delete_community_teach&teachCommunityId=" + dynamic.getCommunityId();
                        LogUtil.e("PersonConsultContentFragment", url);
                        String result = okHttpUtil.SendResquestWithOkHttp(url);
                        LogUtil.e("PersonConsultContentFragment", result);
                        if (!result.equals("网络异常")) {
                            if (!TextUtils.isEmpty(result)) {
                                Gson gson = new Gson();
                                final LoginBean loginBean;
                                try {
                                    // The reply is parsed into LoginBean only for isSuccess and
                                    // getException. Malformed JSON shows unknown_error and returns
                                    // without broadcasting.
                                    loginBean = gson.fromJson(result, new TypeToken<LoginBean>() {
                                    }.getType());
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    myHandler.post(new Runnable() { @Override public void run() {
                                    Toast.makeText(holder.quxiuContentView.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                    }});
                                    return;
                                }
                                if (loginBean.isSuccess()) {
                                    myHandler.post(new Runnable() { @Override public void run() {
                                    Toast.makeText(holder.quxiuContentView.getContext(), "删除成功!", Toast.LENGTH_SHORT).show();
                                    }});

                                    // On success this adapter does not remove the item from
                                    // mContentList. It sends a local broadcast with this action,
                                    // and any receiver registered for it handles the refresh.
                                    Intent intent = new Intent("android.intent.action.DELECTTEACHCOMMUNITY");
                                    LocalBroadcastManager.getInstance(holder.quxiuContentView.getContext()).sendBroadcast(intent);
                                } else {
                                    myHandler.post(new Runnable() { @Override public void run() {
                                    // loginBean is final so that this posted runnable can read its
                                    // exception text.
                                    Toast.makeText(holder.quxiuContentView.getContext(), loginBean.getException(), Toast.LENGTH_SHORT).show();
                                    }});
                                }
                            } else {
                                myHandler.post(new Runnable() { @Override public void run() {
                                Toast.makeText(holder.quxiuContentView.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                }});
                            }

                        } else {
                            myHandler.post(new Runnable() { @Override public void run() {
                            Toast.makeText(holder.quxiuContentView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                            }});
                        }

                    }
                });
            }
        });

        holder.discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener and the avatar listener fetch the item from mContentList by the
                // position captured at bind time, not through the bound dynamic.
                Dynamic dynamic = mContentList.get(position);
                Intent mIntent = new Intent();
                mIntent.putExtra("communityId", dynamic.getCommunityId());
                mIntent.putExtra("typeId", dynamic.getTypeId());
                mIntent.setClass(v.getContext(), ConsultContentActivity.class);
                v.getContext().startActivity(mIntent);
            }
        });
        /**
         * 头像的跳转
         */
        holder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);
                Intent UserDetaillIntent = new Intent();
                // Only the publisher id is passed, under the extra key PublisherId.
                UserDetaillIntent.putExtra("PublisherId",dynamic.getPublisherId());
                UserDetaillIntent.setClass(v.getContext(), UserNameFragmentActivity.class);
                v.getContext().startActivity(UserDetaillIntent);
            }
        });

    }



    /**
     * Resets success to "false" and exception to "", then fills them and object from the reply.
     * Android's JSONObject.getString turns other values into strings, so
     * {"success":true,"exception":"x"} gives "true" and "x". A reply that is not JSON keeps both
     * defaults, and object then still holds the previous reply. A missing exception key leaves
     * exception as "" after success has already been set.
     */
    private void pareJson(String result) {
        //解析成对象，取出success和exception
        success = "false";
        exception = "";
        try {
            object = new JSONObject(result);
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
        // Returns the live size of the shared list, so the caller's changes show after the next
        // notify.
        return mContentList.size();
    }


    /**
     * Holds the row's child views, looked up once when the row is inflated. quxiuContentView is
     * the row root and serves both as the click target and as the Context source for toasts and
     * intents.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        DisplayImageOptions imageLodeOoptions;
        ImageView ShowPicture;
        GridViewInScroll gridView;
        CircleImageView userImg;
        XCRoundRectImageView videoIv;

        private TextView content;
        ImageView preview;
        ImageView share;
        ImageView discuss;
        private TextView diftime;
        TextView preview_total;
        ImageView layout;
        RelativeLayout videolayout;
        RollPagerView rollPagerView;

        ImageView praise_nobg;
        private TextView UserName;
         View quxiuContentView;

        public ViewHolder(View itemView) {
            super(itemView);
            quxiuContentView = itemView;
            userImg = (CircleImageView) itemView.findViewById(R.id.imageLogo);
            gridView = (GridViewInScroll) itemView.findViewById(R.id.gridView);
            ShowPicture = (ImageView) itemView.findViewById(R.id.show_picture);
            content = (TextView) itemView.findViewById(R.id.content); // 文字

            UserName = (TextView) itemView.findViewById(R.id.UserName);
            diftime = (TextView) itemView.findViewById(R.id.diftime);  // 时间

            preview = (ImageView) itemView.findViewById(R.id.preview);

            praise_nobg = (ImageView) itemView.findViewById(R.id.praise_nobg);  // 点赞
            share = (ImageView) itemView.findViewById(R.id.share);  //分享
            videoIv = (XCRoundRectImageView) itemView.findViewById(R.id.video_iv);
            discuss = (ImageView) itemView.findViewById(R.id.discuss);
            preview_total = (TextView) itemView.findViewById(R.id.preview_total);
            // The contentlyout view is an ImageView used as the tap target that opens the detail
            // screen for image posts.
            layout = (ImageView) itemView.findViewById(R.id.contentlyout);
            videolayout = (RelativeLayout) itemView.findViewById(R.id.video_layout);
            rollPagerView = (RollPagerView) itemView.findViewById(R.id.roll_view_pager);


        }

    }

    /**
     * gridView的适配器
     */
    class GridViewAdapter extends ArrayAdapter<String> {
        private Context mcontext;
        private DisplayImageOptions imageLodeOoptions;

        /**
         * Resource id 0 is passed to ArrayAdapter because getView inflates its own item layout
         * rather than relying on the default one.
         */
        public GridViewAdapter(Context context, List<String> datas) {
            super(context, 0, datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflation happens only when no recycled view is offered. A recycled view is reused
            // as is, and only its image is reloaded.
            if (convertView == null) {
                //加载布局

                convertView = LayoutInflater.from(getContext()).inflate(R.layout.quxiu_gridview_item_layout, null);
            }
            //获取对应子项的图片
            String url = getItem(position);
            ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
            int width = dip2px(getContext(), getContext().getResources().getDimension(R.dimen.gridview_item_width));
            ImageSize targetSize = new ImageSize(width, width);
            // Each cell loads its URL into the imageview child with Picasso, falling back to
            // default_icon on failure.
            Picasso.with(convertView.getContext()).load(url).error(R.mipmap.default_icon).into(imageview);

            return convertView;
        }
    }

    //把dp转换为px
    public static int dip2px(Context context, float dpValue) {
        // Multiplies by the display density and adds 0.5 before truncating to int, which rounds
        // positive results to the nearest pixel. For example, 7 dp at density 1.5 gives 10.5 + 0.5
        // = 11.0, so 11, and 10 dp at 1.5 gives 15.5, so 15.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Handle
     */
    Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    LogUtil.e("QU","case 1 start-----");
                    LogUtil.e("QU","approveString==="+approveString);
                    // The inner break leaves the loop after the first match, so duplicate
                    // community ids update only the first item. The outer break then leaves the
                    // switch.
                    for (Dynamic dyn : mContentList) {
                        if (dyn.getCommunityId().equals(((String[]) msg.obj)[0])) {
                            LogUtil.e("QU","start-----");
                            // countAppr must hold a decimal integer string. "5" becomes "6" here.
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU","integer-----"+integer);
                            integer = integer + 1;
                            LogUtil.e("QU","integer-----"+integer);
                            dyn.setCountAppr(integer + "");
                            dyn.setApprove(true);
                            dyn.setPraise(true);
                            // Stores the approve id from the reply on the item, where a later
                            // cancel tap reads it.
                            dyn.setApproveId(((String[]) msg.obj)[1]);
                            myWrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 2:
                    for (Dynamic dyn : mContentList) {
                        if (dyn.getCommunityId().equals(msg.obj)) {
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            // The int from arg1 is stored back as a string favour id for a later
                            // removal.
                            dyn.setFavourId(String.valueOf(msg.arg1));
                            myWrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 3:
                    for (Dynamic dyn : mContentList) {
                        if (dyn.getCommunityId().equals(msg.obj)) {
                            LogUtil.e("QU","start-----");
                            // The reverse of case 1: "6" becomes "5". No lower bound is applied,
                            // so "0" would become "-1".
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU","integer-----"+integer);
                            integer = integer - 1;
                            LogUtil.e("QU","integer-----"+integer);
                            dyn.setCountAppr(integer + "");
                            dyn.setApprove(false);
                            dyn.setPraise(false);
                            myWrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 4:
                    for (Dynamic dyn : mContentList) {
                        if (dyn.getCommunityId().equals(msg.obj)) {
                            // Only the two flags are cleared here. The item keeps its old
                            // favourId, and the next favourite tap creates a new favourite anyway.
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

}
