/*
 * Shows a list of Dynamic posts (avatar, name, like and view counts, time, optional video
 * thumbnail) and lets the user like, unlike, favourite and unfavourite each one. Each tap starts a
 * worker thread that sends a GET request through OkHttpUtil and reads the reply; on success it
 * posts a Message to myHandler, and on failure it shows a toast and, when the server says success
 * is not true, opens LoginActivity. myHandler runs on the thread that built the adapter, finds the
 * item by video id, updates its flags, ids and like count, then refreshes the adapter given to
 * setMyWrapAdapter. Each bind rebuilds the icons and the praise/collection flags from the item's
 * approve/favour values, so those values decide which request the next tap sends.
 */
package com.belsatra.igolf.adapter;

import android.content.Context;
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Bean.TeachContentBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.VitamioActivity;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeachContentAdapter extends RecyclerView.Adapter<TeachContentAdapter.ViewHolder> {

    /**
     * The caller's own list, not a copy; getItemCount, the click listeners and myHandler all read
     * and change its items in place.
     */
    private List<Dynamic> mTeachList;
    /**
     * Sent as typeId with the like request; the favourite request writes its own literal 2
     * instead.
     */
    private int objectTypeId=2;
    /**
     * Reassigned on every bind to the row being bound; the click listeners are attached through
     * these two fields during that same bind.
     */
    private ImageView praise;
    private ImageView collection;
    private String approveString;
    /**
     * Written by pareJson and read straight after it on the same worker thread to decide between
     * the success path and the login path.
     */
    private String success;
    private String exception;
    private String praiseid;
    private String collectionid;
    private int collectionString;
    /**
     * myHandler calls notifyDataSetChanged on this without a null check, so it has to be set
     * before any request can succeed.
     */
    private MyWrapAdapter myWrapAdapter;
    private String publisherId;

    /**
     * Caches the views of one quxiu_teach_content row so that binding does not repeat the
     * findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        View teachContentView;
        CircleImageView userImg;
        TextView UserName;
        TextView diftime;
        ImageView preview,praise_nobg,share;
        ImageView video_iv;
        TextView praise_total,preview_total;
        RelativeLayout video_layout;
        public ViewHolder(View itemView) {
            super(itemView);
            teachContentView=itemView;
            userImg= (CircleImageView) itemView.findViewById(R.id.imageLogo);
            UserName= (TextView) itemView.findViewById(R.id.UserName);
            diftime= (TextView) itemView.findViewById(R.id.diftime);
            preview= (ImageView) itemView.findViewById(R.id.preview);
            praise_nobg= (ImageView) itemView.findViewById(R.id.praise_nobg);
            share= (ImageView) itemView.findViewById(R.id.share);
            video_iv = (ImageView) itemView.findViewById(R.id.video_teach);
            video_layout = (RelativeLayout) itemView.findViewById(R.id.video_layout);
            praise_total = (TextView) itemView.findViewById(R.id.praise_total);
            preview_total = (TextView) itemView.findViewById(R.id.preview_total);

        }
    }
    /**
     * The list is kept by reference, so items the caller adds later are counted, but the caller
     * must tell the adapter to refresh.
     */
    public TeachContentAdapter(List<Dynamic> nearBallDataList){
        mTeachList=nearBallDataList;
    }
    public void setMyWrapAdapter(MyWrapAdapter myWrapAdapter) {
        this.myWrapAdapter = myWrapAdapter;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row use its layout params.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.quxiu_teach_content,parent,false);
        final ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Dynamic dynamic=mTeachList.get(position);
        // Picasso loads the avatar in the background and shows default_icon if the load fails.
        Picasso.with(holder.teachContentView.getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(holder.userImg);
        holder.UserName.setText(dynamic.getName());
        // Counts are held as strings; myHandler parses countAppr with Integer.valueOf, so it must
        // hold a plain decimal integer.
        holder.praise_total.setText(dynamic.getCountAppr());
        holder.preview_total.setText(dynamic.getCountVisit());
        holder.diftime.setText(dynamic.getDiftime());
        // Overwritten on every bind, so it only holds the publisher of the row bound last.
        publisherId=dynamic.getPublisherId();
        LogUtil.e("TeacherCollectionFragment",""+dynamic.getPublisherId());
        praise= (ImageView) holder.teachContentView.findViewById(R.id.praise);
        collection= (ImageView) holder.teachContentView.findViewById(R.id.collection);
        // The praise flag copied here from approve is what the like tap reads to choose between
        // the unlike and like requests.
        boolean isAppor=dynamic.getApprove();
        if (isAppor){
            praise.setImageResource(R.mipmap.new_priase_press);
            dynamic.setPraise(true);
        }else{
            praise.setImageResource(R.mipmap.new_priase);
            dynamic.setPraise(false);
        }
        // The collection flag set here from favour picks the request for the favourite tap in the
        // same way.
        boolean isFavo=dynamic.getFavour();
        if (isFavo){
            collection.setImageResource(R.mipmap.collection_click);
            dynamic.setCollection(true);
        }else{
            collection.setImageResource(R.mipmap.collection);
            dynamic.setCollection(false);
        }
        holder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // A null or empty path hides the whole video area; otherwise the thumbnail is loaded from
        // this same path.
        String video_path=dynamic.getVideoPath();
        if (!TextUtils.isEmpty(video_path)){
            holder.video_layout.setVisibility(View.VISIBLE);
            Picasso.with(holder.teachContentView.getContext())
                    .load(dynamic.getVideoPath()).error(R.mipmap.default_icon).into(holder.video_iv);
        }else{
            holder.video_layout.setVisibility(View.GONE);
        }
        holder.video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound, not the row's current adapter
                // position.
                Dynamic dynamic = mTeachList.get(position);
                Intent mIntent = new Intent();
                // VitamioActivity gets the video id under the "VideoId" key.
                mIntent.putExtra("VideoId",dynamic.getVideoId());
                mIntent.setClass(v.getContext(),VitamioActivity.class);
                v.getContext().startActivity(mIntent);
            }
        });
//点赞点击事件开始
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("取消点赞路径","进入取消点赞");
                // Last tapped video id; each request's message carries its own id for handler
                // codes 1 and 3 to find the item again.
                praiseid = dynamic.getVideoId();
                // Already liked sends a delete by approveId; not liked sends a new like for this
                // video id.
                if (dynamic.getPraise()){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("取消点赞路径","进入取消点赞");
                            // Checked again on the worker thread; if approve is false by now,
                            // nothing is sent and the user gets no message.
                            boolean isAppor=dynamic.getApprove();
                            if(isAppor){
                                String approveId = dynamic.getApproveId();
                                OkHttpUtil okHttpUtil= new OkHttpUtil();
                                // approveId comes either from the loaded item or from handler code
                                // 1 after a like made in this session.
                                String url="http://api.service.example/api/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_delete_approve&approveId="+approveId;
                                LogUtil.e("取消点赞路径",url);
                                String result=okHttpUtil.SendResquestWithOkHttp(url);
                                LogUtil.e("点赞内容",result);
                                // A reply equal to this literal counts as a network failure and
                                // shows server_error; an empty reply shows unknown_error.
                                if(!result.equals("网络异常")){
                                    if (!TextUtils.isEmpty(result)) {
                                        // The reply is read with pareJson, which keeps success as
                                        // text, so only the exact string "true" counts as success.
                                        pareJson(result);
                                        System.out.println("=========================  "+result);
                                        if("true".equals(success)){
                                            // The flag is cleared here on the worker thread; the
                                            // count and approve are changed later on the handler
                                            // thread by code 3.
                                            dynamic.setPraise(false);
                                            Message msg=new Message();
                                            msg.what=3;
                                            msg.obj=dynamic.getVideoId();
                                            myHandler.sendMessage(msg);
                                        }else {
                                            ToastUtil.postShortToast(holder.teachContentView.getContext(), exception);
                                            Intent personaData=new Intent(holder.teachContentView.getContext(), LoginActivity.class);
                                            holder.teachContentView.getContext().startActivity(personaData);
                                        }
                                    } else {
                                        ToastUtil.postShortToast(holder.teachContentView.getContext(), R.string.unknown_error);
                                    }
                                }else {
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
                            OkHttpUtil okHttpUtil= new OkHttpUtil();
                            // remark is sent empty; typeId takes objectTypeId, which is 2.
                            String url="http://api.service.example/api/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId="+dynamic.getVideoId()
                                    +"&typeId="+objectTypeId+"&remark=";
                            LogUtil.e("点赞路径",url);
                            String result=okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("点赞内容",result);
                            if(!result.equals("网络异常")){
                                if (!TextUtils.isEmpty(result)) {
                                    Gson gson=new Gson();
                                    // The approveId returned here travels in the message, and
                                    // handler code 1 stores it on the item, so a later cancel can
                                    // send it.
                                    TeachContentBean teachContentBean=gson.fromJson(result,new TypeToken<TeachContentBean>() {}.getType());
                                    if(teachContentBean.isSuccess()){
                                        approveString=teachContentBean.getObject().getApproveId();
                                        Message msg=new Message();
                                        msg.what=1;
                                        // Code 1 gets both ids in a String array: index 0 is the
                                        // video id used to find the item, index 1 the new
                                        // approveId.
                                        msg.obj=new String[]{dynamic.getVideoId(), teachContentBean.getObject().getApproveId()};
                                        myHandler.sendMessage(msg);
                                    }else {
                                        ToastUtil.postShortToast(holder.teachContentView.getContext(), teachContentBean.getException());
                                        Intent intent=new Intent(holder.teachContentView.getContext(), LoginActivity.class);
                                        holder.teachContentView.getContext().startActivity(intent);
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
//点赞点击事件结束
//收藏点击事件开始
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionid = dynamic.getVideoId();
                // A favourited item is removed by its favourId; otherwise a new favourite is made
                // for this video.
                if (dynamic.getCollection()){
                    LogUtil.e("取消收藏","cancel------");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // favourId comes from the loaded item or from handler code 2 after a
                            // favourite made in this session.
                            String favourId = dynamic.getFavourId();
                            OkHttpUtil okHttpUtil= new OkHttpUtil();
                            String url="http://api.service.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId="+favourId;
                            LogUtil.e("cancel收藏路径",url);
                            String result=okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("cancel收藏内容",result);
                            if(!result.equals("网络异常")){
                                if (!TextUtils.isEmpty(result)) {
                                    pareJson(result);
                                    System.out.println("=========================  "+result);
                                    // On success code 4 clears favour and collection for the item
                                    // with this video id; favourId is left as it was.
                                    if("true".equals(success)){
                                        Message msg=new Message();
                                        msg.what=4;
                                        msg.obj=dynamic.getVideoId();
                                        myHandler.sendMessage(msg);
                                    }else {
                                        ToastUtil.postShortToast(holder.teachContentView.getContext(), exception);
                                        Intent personaData=new Intent(holder.teachContentView.getContext(), LoginActivity.class);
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
                            OkHttpUtil okHttpUtil= new OkHttpUtil();
                            // portalUserId is the item's publisher, and the object type is written
                            // as the literal 2.
                            String url="http://api.service.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour&objectTypeId=2&objectId="+dynamic.getVideoId()
                                    +"&portalUserId="+dynamic.getPublisherId();
                            LogUtil.e("收藏路径",url);
                            String result=okHttpUtil.SendResquestWithOkHttp(url);
                            LogUtil.e("收藏内容",result);
                            if(!result.equals("网络异常")){
                                if (!TextUtils.isEmpty(result)) {
                                    Gson gson=new Gson();
                                    MsgBean msgBean=gson.fromJson(result,new TypeToken<MsgBean>() {}.getType());
                                    System.out.println("=========================  "+msgBean);
                                    if(msgBean.isSuccess()){
                                        // favourId is an int in this reply; it is passed in
                                        // msg.arg1 and handler code 2 stores it as text, e.g. 17
                                        // becomes "17".
                                        collectionString=msgBean.getObject().getCommonSnsFavour().getFavourId();
                                        // Only a new favourite shows a success toast; the other
                                        // three actions change only the icons and counts.
                                        ToastUtil.postShortToast(holder.teachContentView.getContext(), "收藏成功!");
                                        Message msg=new Message();
                                        msg.what=2;
                                        msg.obj=dynamic.getVideoId();
                                        msg.arg1=msgBean.getObject().getCommonSnsFavour().getFavourId();
                                        myHandler.sendMessage(msg);
                                    }else {
                                        ToastUtil.postShortToast(holder.teachContentView.getContext(), msgBean.getException());
                                        Intent intent=new Intent(holder.teachContentView.getContext(), LoginActivity.class);
                                        holder.teachContentView.getContext().startActivity(intent);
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

    }
//解析json
    private void pareJson(String result) {
        success=null;
        exception=null;
        try {
            JSONObject object=new JSONObject(result);
            success=object.getString("success");
            LogUtil.e("success",success);
            exception=object.getString("exception");
            LogUtil.e("exception",exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mTeachList.size();
    }
    /**
     * Created with no Looper argument, so messages run on the thread that built the adapter.
     * Codes: 1 liked, 2 favourited, 3 unliked, 4 unfavourited. Each loop stops at the first item
     * with a matching video id; if none matches, nothing changes.
     */
    Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    for (Dynamic dyn:mTeachList){
                        if (dyn.getVideoId().equals(((String[]) msg.obj)[0])){
                            LogUtil.e("QU","start-----");
                            // Worked example: countAppr "5" is parsed, raised to 6 and stored back
                            // as "6"; text that is not a number makes Integer.valueOf throw.
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU","integer-----"+integer);
                            ++integer;
                            LogUtil.e("QU","integer-----"+integer);
                            dyn.setCountAppr(integer +"");
                            dyn.setApprove(true);
                            dyn.setPraise(true);
                            // The approveId is stored so that the next unlike tap on this item can
                            // send it.
                            dyn.setApproveId(((String[]) msg.obj)[1]);
                            // Refreshing the wrapper rebinds the rows, which sets the icons again
                            // from the approve and favour values changed here.
                            myWrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 2:
                    for (Dynamic dyn:mTeachList){
                        if (dyn.getVideoId().equals(msg.obj)){
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            // msg.arg1 holds the int favourId from the reply; it is saved as text
                            // so a later unfavourite can send it.
                            dyn.setFavourId(msg.arg1 +"");
                            myWrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 3:
                    for (Dynamic dyn:mTeachList){
                        if (dyn.getVideoId().equals(msg.obj)){
                            LogUtil.e("QU","start-----");
                            // Worked example: countAppr "6" is parsed, lowered to 5 and stored
                            // back as "5".
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("QU","integer-----"+integer);
                            --integer;
                            LogUtil.e("QU","integer-----"+integer);
                            dyn.setCountAppr(integer +"");
                            // approveId is left unchanged; the next tap sends a new like, because
                            // bind sets praise from approve, which is now false.
                            dyn.setApprove(false);
                            dyn.setPraise(false);
                            myWrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 4:
                    for (Dynamic dyn:mTeachList) {
                        // msg.obj holds only the video id here; favourId is left on the item
                        // unchanged.
                        if (dyn.getVideoId().equals(msg.obj)) {
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            myWrapAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
            }
        }
    };
}
