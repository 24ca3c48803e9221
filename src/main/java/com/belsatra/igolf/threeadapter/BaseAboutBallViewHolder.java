/*
 * Binds one meetup list row showing the poster's name, avatar, city, course, crown level, post
 * time, meet date and time, statement, payment way and the avatars of the user2–user4 slots. Each
 * bind rereads the owning RecyclerArrayAdapter's full data, so myHandler can find rows by meetup
 * id. The join and cancel buttons disable themselves, store the meetup id in arrId and delegate to
 * MeetUpBallUtil. Tapping the row opens AboutBallDetailMainActivity. myHandler maps message codes
 * 1 to 5 to marking, unmarking or removing rows and to toasts.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatra.igolf.Bean.ArrangeDetailBean;
import com.belsatra.igolf.Bean.MeetUpIndexBean;
import com.belsatra.igolf.Bean.NearResvervationInfoBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondadapter.NearPeopleAdapter;
import com.belsatra.igolf.threeactivity.AboutBallDetailMainActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.MeetUpBallUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.PileLayout;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 约球
 */

public class BaseAboutBallViewHolder extends BaseViewHolder<MeetUpIndexBean.MeetUpModels> implements View.OnClickListener {
    private LinearLayout mineRelease,userHeadLayout;
    private TextView ballName,ballDistance,releaseTime,payWay,addBall,declaration,userName,cancelBall,userAddress;
    private TextView reservationDate,reservationTime;
    /**
     * Both are refreshed from getOwnerAdapter in every setData, so they always reflect the adapter
     * that currently owns this holder.
     */
    private RecyclerArrayAdapter<MeetUpIndexBean.MeetUpModels> recyclerArrayAdapter;
    private List<MeetUpIndexBean.MeetUpModels> mReservationList;
    private CircleImageView myHead,userHead;
    private String head,type,name,mineHead,openfire,showType;
    /**
     * arrId is written by the join and cancel clicks and read by myHandler to find the affected
     * row, and mineId comes from the constructor and is passed to MeetUpBallUtil.
     */
    private int arrId,mineId,position;
    private ImageView crown;
    private PileLayout pileLayout;
    private RecyclerView attendPeopleRecyclerView;
    private NearPeopleAdapter nearPeopleAdapter;
    private ArrangeDetailBean arrangeDetailBean;
    /**
     * One list instance is shared by nearPeopleAdapter and pileLayout, so it is cleared and
     * refilled in place instead of replaced.
     */
    private List<Dynamic> userList = new ArrayList<>();
    /**
     * The root item view supplies the Context for toasts and avatar loading and receives the row
     * click.
     */
    private View reserView = itemView;
    private final static String TAG = "BaseAboutBallViewHolder";


    /**
     * Message codes: 1 marks the row whose meetup id equals arrId as attended and toasts success,
     * 2 removes this holder's row, 3 clears the attended flag, and 4 and 5 show network and server
     * error toasts.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    for (MeetUpIndexBean.MeetUpModels reservationInfoBean : mReservationList){
                        // Matching is by meetup id, not by position, so the right row is updated
                        // even if the list has moved since the click.
                        if (reservationInfoBean.getGolfMeetup().getId()==arrId){
                            reservationInfoBean.setAttend(true);
                            getOwnerAdapter().notifyDataSetChanged();
                        }
                    }
                    TextViewUtil.MyToaest(reserView.getContext(),"加入成功！");
                    break;
                case 2:
                    // Removes the item at this holder's data position from the owning adapter and
                    // then redraws the list.
                    RecyclerArrayAdapter<Dynamic> recyclerArrayAdapter = (RecyclerArrayAdapter<Dynamic>) getOwnerAdapter();
                    recyclerArrayAdapter.remove(getDataPosition());
                    getOwnerAdapter().notifyDataSetChanged();
                    break;
                case 3:
                    for (MeetUpIndexBean.MeetUpModels reservationInfoBean : mReservationList){
                        if (reservationInfoBean.getGolfMeetup().getId()==arrId){
                            reservationInfoBean.setAttend(false);
                            getOwnerAdapter().notifyDataSetChanged();
                        }
                    }
                    break;
                case 4:
                    TextViewUtil.MyToaest(reserView.getContext(), R.string.Network_anomalies);
                    break;
                case 5:
                    TextViewUtil.MyToaest(reserView.getContext(),R.string.server_error);
                    break;
            }
        }
    };
    /**
     * type is later passed to removeBall, and head is kept as mineHead. The attendee list is laid
     * out horizontally over userList.
     */
    public BaseAboutBallViewHolder(ViewGroup parent,int itemId,String type,String head,int mineId) {
        super(parent, itemId);
        this.type = type;
        this.mineHead = head;
        this.mineId = mineId;
        userHead = $(R.id.user_head);
        userName = $(R.id.user_name);
        crown = $(R.id.crown);
        userAddress = $(R.id.user_address);
        releaseTime = $(R.id.reservation_time);
        reservationDate = $(R.id.date_tv);
        reservationTime = $(R.id.time_tv);
        ballName = $(R.id.ball_name);
        ballDistance = $(R.id.distance);
        declaration = $(R.id.declaration_tv);
        payWay = $(R.id.pay_way);
        addBall = $(R.id.add_ball);
        mineRelease = $(R.id.mine_ball);
        myHead = $(R.id.my_head);
        pileLayout = $(R.id.head_pileLayout);
        cancelBall = $(R.id.cancel_ball);
        userHeadLayout = $(R.id.user_head_layout);
        attendPeopleRecyclerView = $(R.id.attend_people_list);
        LinearLayoutManager layout = new LinearLayoutManager(reserView.getContext(), LinearLayout.HORIZONTAL, false);
        attendPeopleRecyclerView.setLayoutManager(layout);
        nearPeopleAdapter = new NearPeopleAdapter(userList);
        attendPeopleRecyclerView.setAdapter(nearPeopleAdapter);

        // This holder always hides the own-release block and shows the poster's avatar block.
        mineRelease.setVisibility(View.GONE);
        userHeadLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void setData(final MeetUpIndexBean.MeetUpModels reservationInfoBean) {
        super.setData(reservationInfoBean);
        recyclerArrayAdapter = (RecyclerArrayAdapter<MeetUpIndexBean.MeetUpModels>) getOwnerAdapter();
        mReservationList = recyclerArrayAdapter.getAllData();
        LogUtil.i(TAG, "名字：" + reservationInfoBean.getUser1Name() + "地址：" + reservationInfoBean.getAddress());
        userName.setText(reservationInfoBean.getUser1Name());
        //头像
        ViewUtil.setPicassoIcon(reserView.getContext(), reservationInfoBean.getUser1Img(), userHead);
        if (!TextUtils.isEmpty(reservationInfoBean.getAddress())) {
            ballName.setText(reservationInfoBean.getAddress());//球场
        }
        if (!TextUtils.isEmpty(reservationInfoBean.getCityName())) {
            userAddress.setText(reservationInfoBean.getCityName());
        }
        // The training value is parsed as an int to choose the crown, so "3" gives level 3, while
        // a null or empty value falls back to 0.
        if (reservationInfoBean.getUser1TrainingValue()!=null&&!TextUtils.isEmpty(reservationInfoBean.getUser1TrainingValue())) {
            Utils.getMetalName(Integer.parseInt(reservationInfoBean.getUser1TrainingValue()), crown);//皇冠等级
        } else {
            Utils.getMetalName(0, crown);//没会员0
        }
        releaseTime.setText(Utils.setformatData(reservationInfoBean.getGolfMeetup().getCreateTime()));//发布时间
        // With no meet time, both fields are cleared so a recycled row does not keep the previous
        // item's date and time.
        if (!TextUtils.isEmpty(reservationInfoBean.getGolfMeetup().getMeetTime())) {
            TextViewUtil.isAllDay(reservationInfoBean.getGolfMeetup().getMeetTime(), " ", reservationInfoBean.getGolfMeetup().getFullday(),reservationDate,reservationTime);//日期 和 时间
        } else {
            reservationDate.setText("");
            reservationTime.setText("");
        }
        declaration.setText(reservationInfoBean.getGolfMeetup().getStatement());//发布声明
        if (reservationInfoBean.getGolfMeetup().getPaymentMethod()==0){ //支付方式
            payWay.setText("AA制");
        }else {
            payWay.setText("我买单");
        }

        //多人
        userList.clear();
        TextViewUtil.addPicInToList(reservationInfoBean.getGolfMeetup().getUser2Id(),reservationInfoBean.getUser2Img(),userList);
        TextViewUtil.addPicInToList(reservationInfoBean.getGolfMeetup().getUser3Id(),reservationInfoBean.getUser3Img(),userList);
        TextViewUtil.addPicInToList(reservationInfoBean.getGolfMeetup().getUser4Id(),reservationInfoBean.getUser4Img(),userList);
        ViewUtil.initPraises(userList,pileLayout,reserView.getContext());
        nearPeopleAdapter.notifyDataSetChanged();
        // Which of the join and cancel buttons show is decided from the sponsor and attend flags
        // together with the four user ids.
        TextViewUtil.setMeetUpBoxType2(reservationInfoBean.isSponsor(),reservationInfoBean.isAttend(),addBall,cancelBall,
                reservationInfoBean.getGolfMeetup().getUser1Id(),reservationInfoBean.getGolfMeetup().getUser2Id(),reservationInfoBean.getGolfMeetup().getUser3Id(),reservationInfoBean.getGolfMeetup().getUser4Id());
        //点击添加事件
        addBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the request to block repeat taps, and the button
                // itself is handed to attendBall.
                addBall.setEnabled(false);
                arrId = reservationInfoBean.getGolfMeetup().getId();
                MeetUpBallUtil.attendBall(v.getContext(),arrId, ExampleApplication.myHead,mineId,addBall);
            }
        });

        //点击取消事件
        cancelBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a custom statistics event with an empty property set before the cancel
                // request.
                StatService.trackCustomKVEvent(v.getContext(),"d_together_cancel",new Properties());//统计
                cancelBall.setEnabled(false);
                arrId = reservationInfoBean.getGolfMeetup().getId();
                // The position is captured here only for the log line below.
                position = getAdapterPosition();
                boolean isSponsor  = reservationInfoBean.isSponsor();
                // Whether the user is the sponsor is passed along, together with this holder's
                // type, so removeBall can treat a sponsor cancelling differently from a
                // participant leaving.
                MeetUpBallUtil.removeBall(v.getContext(),arrId,isSponsor,type, ExampleApplication.myHead,mineId,cancelBall);
                LogUtil.i(TAG,"取消的位置："+position);
            }
        });
        reserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AboutBallDetailMainActivity.class);
                // The meetup id is sent as a String extra under "ballId".
                intent.putExtra("ballId",""+reservationInfoBean.getGolfMeetup().getId());
                v.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the shared userList from the given users, normalising each small picture URL with
     * avatarUrlType, then redraws the pile and the attendee list.
     */
    private void setUserHead(List<NearResvervationInfoBean.DataBody.ArrangeBody.UserBody> userHeadList){
        userList.clear();
        for (int i =0; i<userHeadList.size();i++){
            Dynamic dynamic = new Dynamic();
            dynamic.setUserImage(ViewUtil.avatarUrlType(userHeadList.get(i).getSmallPic()));
            userList.add(dynamic);
        }
        ViewUtil.initPraises(userList,pileLayout,reserView.getContext());
        nearPeopleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // No view id is handled here, so every click reaching this listener returns without
        // effect.
        switch (v.getId()){
            default:
                return;
        }
    }
}
