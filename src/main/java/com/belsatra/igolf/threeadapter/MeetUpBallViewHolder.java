/*
 * Turns a list of meet-up models into cards in a RecyclerView. onCreateViewHolder inflates a card,
 * and its ViewHolder looks up the views and sets up a nested horizontal list of attendees.
 * onBindViewHolder fills the host, course, city, meet time, payment mode and attendee avatars,
 * then sets the join and cancel buttons for the current user. Join and cancel disable the tapped
 * button and pass the meet-up id to MeetUpBallUtil, while tapping the card opens the detail
 * screen. The arrId field is shared by all cards and is overwritten on each tap just before it is
 * used.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatra.igolf.Bean.MeetUpIndexBean;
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

import java.util.ArrayList;
import java.util.List;

public class MeetUpBallViewHolder extends RecyclerView.Adapter<MeetUpBallViewHolder.ViewHolder> {
    private static final String TAG = "MeetUpBallViewHolder";
    private List<MeetUpIndexBean.MeetUpModels> data;
    private int arrId;
    private int mineId;
    /**
     * Passed unchanged to MeetUpBallUtil.removeBall when the cancel button of any card is tapped.
     */
    private String type;
    /**
     * Keeps the caller's list reference, so the item count and binding follow the caller's changes
     * once the adapter is notified.
     */
    public MeetUpBallViewHolder(List<MeetUpIndexBean.MeetUpModels> data,String type){
        this.data = data;
        this.type = type;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the card the RecyclerView's
        // layout params without adding it yet. The RecyclerView attaches it later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.about_ball_item_view,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The click listeners below capture this bean and position, so a tap acts on the
            // meet-up bound here.
            final MeetUpIndexBean.MeetUpModels reservationInfoBean = data.get(position);
            LogUtil.i(TAG,"名字："+reservationInfoBean.getUser1Name()+"地址："+reservationInfoBean.getAddress());
            holder.userName.setText(reservationInfoBean.getUser1Name()); //用户名称
            ViewUtil.setPicassoIcon(holder.ballView.getContext(),reservationInfoBean.getUser1Img(),holder.userHead);
            // An empty or null course name or city falls back to a fixed placeholder text. Both
            // branches set the view, so a recycled card never keeps another row's value.
            if(!TextUtils.isEmpty(reservationInfoBean.getAddress())){
                holder.ballName.setText(reservationInfoBean.getAddress());//约球球场
            }else {
                holder.ballName.setText("未知");
            }
           if(!TextUtils.isEmpty(reservationInfoBean.getCityName())){
               holder.userAddress.setText(reservationInfoBean.getCityName()); //城市
           }else {
               holder.userAddress.setText("未知");
           }
            // The training value arrives as a string. A non-empty one is parsed and passed to
            // Utils.getMetalName with the crown view, and an empty or null one uses 0.
            // Integer.parseInt throws NumberFormatException on text that is not a whole number,
            // such as "3.5".
            if(reservationInfoBean.getUser1TrainingValue() != null && !TextUtils.isEmpty(reservationInfoBean.getUser1TrainingValue())){
                Utils.getMetalName(Integer.parseInt(reservationInfoBean.getUser1TrainingValue()),holder.crown);
            }else {
                Utils.getMetalName(0,holder.crown);
            }
            holder.releaseTime.setText(reservationInfoBean.getGolfMeetup().getCreateTime()); //发布时间
            // With a meet time, TextViewUtil.isAllDay fills the date and time views from it, using
            // a space separator and the full-day flag. Without one, both views are cleared so that
            // stale text does not remain.
            if(!TextUtils.isEmpty(reservationInfoBean.getGolfMeetup().getMeetTime())){
                TextViewUtil.isAllDay(reservationInfoBean.getGolfMeetup().getMeetTime()," ",reservationInfoBean.getGolfMeetup().getFullday(),holder.reservationDate ,holder.reservationTime);
            }else {
                holder.reservationDate.setText("");
                holder.reservationTime.setText("");
            }
            holder.declaration.setText(reservationInfoBean.getGolfMeetup().getStatement());
            // Payment method 0 shows one label, and every other value shows the other label.
            if(reservationInfoBean.getGolfMeetup().getPaymentMethod() == 0){ //支付方式
                holder.payWay.setText("AA制");
            }else {
                holder.payWay.setText("我买单");
            }
        // Each ViewHolder's NearPeopleAdapter is built on that holder's own attendList, so
        // clearing and refilling it here changes only this card.
        holder.attendList.clear();
        // The ids and images of users 2, 3 and 4 go through addPicInToList in slot order. Clearing
        // the list first keeps a rebind from adding to the previous row's avatars.
        TextViewUtil.addPicInToList(reservationInfoBean.getGolfMeetup().getUser2Id(),reservationInfoBean.getUser2Img(),holder.attendList);
        TextViewUtil.addPicInToList(reservationInfoBean.getGolfMeetup().getUser3Id(),reservationInfoBean.getUser3Img(),holder.attendList);
        TextViewUtil.addPicInToList(reservationInfoBean.getGolfMeetup().getUser4Id(),reservationInfoBean.getUser4Img(),holder.attendList);
        // The nested adapter reads this same attendList, so it must be told to redraw after the
        // refill. The same list also feeds the pile layout on the next line.
        holder.nearPeopleAdapter.notifyDataSetChanged();
        ViewUtil.initPraises(holder.attendList,holder.pileLayout,holder.ballView.getContext());
        // Which button shows depends on the sponsor and attend flags and on all four slot ids.
        // TextViewUtil.setMeetUpBoxType2 makes that choice.
        TextViewUtil.setMeetUpBoxType2(reservationInfoBean.isSponsor(),reservationInfoBean.isAttend(),holder.addBall,holder.cancelBall,
                reservationInfoBean.getGolfMeetup().getUser1Id(),reservationInfoBean.getGolfMeetup().getUser2Id(),reservationInfoBean.getGolfMeetup().getUser3Id(),reservationInfoBean.getGolfMeetup().getUser4Id());
        holder.addBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first blocks repeat taps until MeetUpBallUtil.attendBall,
                // which receives the button, acts on it.
                holder.addBall.setEnabled(false);
                arrId = reservationInfoBean.getGolfMeetup().getId();
                MeetUpBallUtil.attendBall(v.getContext(),arrId,ExampleApplication.myHead,mineId,holder.addBall);
            }
        });
        holder.cancelBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cancelBall.setEnabled(false);
                arrId = reservationInfoBean.getGolfMeetup().getId();
                // The sponsor flag is read at tap time and passed to removeBall together with the
                // list type given to the constructor.
                boolean isSponsor = reservationInfoBean.isSponsor();
                MeetUpBallUtil.removeBall(v.getContext(),arrId,isSponsor,type,ExampleApplication.myHead,mineId,holder.cancelBall);
                LogUtil.i(TAG,"取消的位置："+position);
            }
        });
        holder.ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),AboutBallDetailMainActivity.class);
                // The meet-up id is sent as a string under ballId.
                intent.putExtra("ballId",""+reservationInfoBean.getGolfMeetup().getId());
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the backing list directly, with no extra header or footer rows.
        return data.size();
    }


/**
 * This is a non-static inner class of the adapter. Each holder keeps its own attendList for its
 * NearPeopleAdapter.
 */
class ViewHolder extends RecyclerView.ViewHolder{
    CircleImageView userHead;
    ImageView crown;
    TextView userName;
    TextView userAddress;
    TextView releaseTime;
    TextView reservationDate;
    TextView reservationTime;
    TextView ballName;
    TextView ballDistance;
    TextView declaration;
    TextView payWay;
    TextView addBall;
    TextView cancelBall;
    LinearLayout mineRelease;
    LinearLayout userHeadLayout;
    CircleImageView myHead;
    PileLayout pileLayout;
    RecyclerView attendPeopleRecyclerView;
    NearPeopleAdapter nearPeopleAdapter;
    /**
     * Created once per holder and never replaced, so the nested adapter built on it below always
     * sees the refills made in onBindViewHolder.
     */
    List<Dynamic> attendList = new ArrayList<>();
    View ballView;
    public ViewHolder(View itemView) {
        super(itemView);
        ballView = itemView;
        userHead = (CircleImageView) ballView.findViewById(R.id.user_head);
        userName = (TextView)ballView.findViewById(R.id.user_name);
        crown = (ImageView) ballView.findViewById(R.id.crown);
        userAddress = (TextView)ballView.findViewById(R.id.user_address);
        releaseTime = (TextView)ballView.findViewById(R.id.reservation_time);
        reservationDate = (TextView)ballView.findViewById(R.id.date_tv);
        reservationTime = (TextView)ballView.findViewById(R.id.time_tv);
        ballName = (TextView)ballView.findViewById(R.id.ball_name);
        ballDistance = (TextView)ballView.findViewById(R.id.distance);
        declaration = (TextView)ballView.findViewById(R.id.declaration_tv);
        payWay = (TextView)ballView.findViewById(R.id.pay_way);
        addBall = (TextView)ballView.findViewById(R.id.add_ball);
        mineRelease = (LinearLayout) ballView.findViewById(R.id.mine_ball);
        myHead = (CircleImageView) ballView.findViewById(R.id.my_head);
        pileLayout = (PileLayout) ballView.findViewById(R.id.head_pileLayout);
        cancelBall = (TextView) ballView.findViewById(R.id.cancel_ball);
        userHeadLayout = (LinearLayout) ballView.findViewById(R.id.user_head_layout);
        attendPeopleRecyclerView = (RecyclerView) ballView.findViewById(R.id.attend_people_list);
        // Attendee avatars scroll horizontally in normal order.
        LinearLayoutManager layout = new LinearLayoutManager(ballView.getContext(), LinearLayoutManager.HORIZONTAL,false);
        attendPeopleRecyclerView.setLayoutManager(layout);
        // The nested adapter is created once per holder, and later binds only change the contents
        // of its list.
        nearPeopleAdapter = new NearPeopleAdapter(attendList);
        attendPeopleRecyclerView.setAdapter(nearPeopleAdapter);
        // The card always shows the host block and hides the own-release block, whatever the bind
        // sets later.
        mineRelease.setVisibility(View.GONE);//隐藏我发布的
        userHeadLayout.setVisibility(View.VISIBLE);
    }
}
}
