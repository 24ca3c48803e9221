/*
 * Lists notices in a RecyclerView and opens the related post when one is tapped. onBindViewHolder
 * fills the sender's name, the notice text and the avatar from the NoticeData at that position,
 * and attaches a click handler to the whole row. The handler asks the server, on a background
 * thread, for the detail of the notice's object id and parses the reply as a LoginBean. Only on
 * success does it start DynamicsDetailsActivity with communityId and typeId extras; every other
 * outcome posts a toast.
 */
package com.belsatra.igolf.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.NoticeData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.DynamicsDetailsActivity;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 *通知
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder>{
    /**
     * The caller's list is held by reference; bind, click and count all read it directly.
     */
    private List<NoticeData> mNoticeList;
     /**
      * Looks up the row's child views once per inflated row; noticeView is the whole row, used for
      * clicks and as the Context source.
      */
     static class ViewHolder extends RecyclerView.ViewHolder{
         View noticeView;
         CircleImageView userImg;// 发送通知的用户头像
         TextView username;
         TextView notice;

        public ViewHolder(View itemView) {
            super(itemView);
            noticeView = itemView;
            username = itemView.findViewById(R.id.UserName);
            userImg = itemView.findViewById(R.id.imageLogo);
            notice = itemView.findViewById(R.id.notice_content);
        }
    }
    @Override
    public NoticeAdapter.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself while keeping the parent's
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_item_list,parent,false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public NoticeAdapter(List<NoticeData> NoticeList){
        mNoticeList = NoticeList;
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, final int position) {
        NoticeData noticeData = mNoticeList.get(position);
        holder.username.setText(noticeData.getUsername());
        holder.notice.setText(noticeData.getContent());
        // Picasso loads the sender's avatar asynchronously and shows default_icon if the load
        // fails.
        Picasso.with(holder.noticeView.getContext()).load(noticeData.getImagepath()).error(R.mipmap.default_icon).into(holder.userImg);
        // The listener covers the whole row, so a tap anywhere on it triggers the detail check.
        holder.noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                    @Override
                    public void addTask() {
                        // The position is re-read on the worker thread; NO_POSITION means the row
                        // left the adapter after the tap, so no request is made.
                        int position = holder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        NoticeData noticeData = mNoticeList.get(position);
                        OkHttpUtil okHttpUtil = new OkHttpUtil();
                        // Requests the detail with opt_type p_show_detail and the notice's object
                        // id as communityId; a successful reply is what allows the detail screen
                        // to open.
                        String communityId_Path = "http://webapi.sns-service.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_show_detail&communityId="+noticeData.getObjectId();
                        LogUtil.e("MessageNoticeActivity","内容详情路径=="+communityId_Path);
                        String responseData = okHttpUtil.SendResquestWithOkHttp(communityId_Path);
                        LogUtil.e("MessageNoticeActivity","内容详情=="+responseData);
                        // Replies are screened in order: 网络异常 gives server_error, 网络不给力 gives
                        // Network_anomalies, an empty reply gives unknown_error, and only the rest
                        // are parsed.
                        if(!responseData.equals("网络异常")){
                            if(!responseData.equals("网络不给力")){
                                if(!TextUtils.isEmpty(responseData)){
                                    Gson gson = new Gson();
                                    LoginBean loginBean = gson.fromJson(responseData,new TypeToken<LoginBean>() {
                                    }.getType());
                                    // A failed result shows content_delect instead of opening the
                                    // screen.
                                    if (loginBean.isSuccess()){
                                        // The activity receives the object id and its type id, and
                                        // it is started from the row's Context directly on this
                                        // worker thread.
                                        Intent mIntent = new Intent();
                                        mIntent.putExtra("communityId",noticeData.getObjectId());
                                        mIntent.putExtra("typeId",noticeData.getObjectTypeId());
                                        mIntent.setClass(holder.noticeView.getContext(), DynamicsDetailsActivity.class);
                                        holder.noticeView.getContext().startActivity(mIntent);
                                    }else{
                                        ToastUtil.postShortToast(holder.noticeView.getContext(), R.string.content_delect);
                                    }
                                }else{
                                    ToastUtil.postShortToast(holder.noticeView.getContext(), R.string.unknown_error);
                                }
                            }else{
                                ToastUtil.postShortToast(holder.noticeView.getContext(), R.string.Network_anomalies);
                            }
                        }else{
                            ToastUtil.postShortToast(holder.noticeView.getContext(), R.string.server_error);
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the shared list.
        return mNoticeList.size();
    }
}
