/*
 * Shows the details of one golf meet-up, whose id arrives as the intent extra "ballId", and lets
 * the user join or cancel it. initData passes that id to getReservationDetaiInfo, which fetches
 * the meet-up on an IO thread and hands the result to getDetailInfo on the main thread to fill the
 * views. getDetailInfo also stores the attend and sponsor flags, which onClick later passes on
 * when cancelling. Join and cancel requests go through MeetUpBallUtil. A MeetUpBallEvent either
 * reloads the details or closes the screen.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Bean.ArrangeDetailBean;
import com.belsatra.igolf.Bean.MeetUpModelsBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.MeetUpBallEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.secondadapter.NearPeopleAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.MeetUpBallUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.PileLayout;
import com.tencent.stat.StatService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import retrofit2.Response;

//约球详情
public class AboutBallDetailMainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AboutBallDetailMainActivity";
    private CircleImageView userHead;
    private ImageView crown;
    private TextView userName, lastTime, reservationDate, reservationTime;
    private TextView addCount, ballName, declaration, payWay, addBall;
    private TextView fansCount, dynamicsCount, attenCount, cancelBall;
    private String ballId;
    private RecyclerView recyclerView;
    /**
     * Filled from the three joiner seats in getDetailInfo and shared with both nearPeopleAdapter
     * and the pile layout, so all three see the same list object.
     */
    private List<Dynamic> userHeadList = new ArrayList<Dynamic>();
    private List<ArrangeDetailBean.DataBody.ArrangeBody.UserBody> userCount = new ArrayList<ArrangeDetailBean.DataBody.ArrangeBody.UserBody>();
    private NearPeopleAdapter nearPeopleAdapter;
    private String openfire, smallPic, username;
    private int mineId;
    private PileLayout pileLayout;
    private String mineHead;
    /**
     * Both flags are overwritten on every detail load; sponsor is later passed to removeBall when
     * the user cancels.
     */
    private boolean attend;
    private boolean sponsor;

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Relies on onIntentDate having already set ballId; a null id is passed on to the request
        // unchanged.
        getReservationDetaiInfo(ballId);
    }

    @Override
    protected void initView() {
        SharedPreferences sharedPreferences = getSharedPreferences("mineInfo", MODE_APPEND);
        mineHead = sharedPreferences.getString("avatarUrl", "");
        // A missing id falls back to "0", so mineId becomes 0. A stored value that is not a whole
        // number makes parseInt throw.
        mineId = Integer.parseInt(sharedPreferences.getString("id", "0"));
        userHead = (CircleImageView) findViewById(R.id.user_head);
        userName = (TextView) findViewById(R.id.user_name);
        lastTime = (TextView) findViewById(R.id.last_time_online);
        reservationDate = (TextView) findViewById(R.id.date_tv);
        reservationTime = (TextView) findViewById(R.id.time_tv);
        addCount = (TextView) findViewById(R.id.add_count);
        ballName = (TextView) findViewById(R.id.ball_name);
        declaration = (TextView) findViewById(R.id.declaration_tv);
        payWay = (TextView) findViewById(R.id.pay_way);
        addBall = (TextView) findViewById(R.id.add_ball);
        fansCount = (TextView) findViewById(R.id.fans_count);
        dynamicsCount = (TextView) findViewById(R.id.dynamics_count);
        attenCount = (TextView) findViewById(R.id.attention_count);
        crown = (ImageView) findViewById(R.id.crown);
        cancelBall = (TextView) findViewById(R.id.cancel_ball);
        addBall.setOnClickListener(this);
        cancelBall.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.user_head_list);
        LinearLayoutManager layout2 = new LinearLayoutManager(this);
        layout2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layout2);
        nearPeopleAdapter = new NearPeopleAdapter(userHeadList);
        recyclerView.setAdapter(nearPeopleAdapter);
        // The horizontal list is hidden; joiner heads are shown by pileLayout, which getDetailInfo
        // fills through ViewUtil.initPraises.
        recyclerView.setVisibility(View.GONE);
        pileLayout = (PileLayout) findViewById(R.id.head_pileLayout);
    }

    @Override
    protected void onIntentDate(Intent myIntent) {
        ballId = myIntent.getStringExtra("ballId");
        LogUtil.i(TAG, "ballid：" + ballId);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.about_ball_detail_main;
    }

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText(R.string.details_about_the_ball);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_ball:
                // The branch is chosen by the button's current label. The label 取消约球 swaps this
                // button for the cancel button. Any label other than 人数已满 starts a join request. A
                // full meet-up therefore ignores the tap.
                if (addBall.getText().toString().equals("取消约球")) {
                    addBall.setVisibility(View.GONE);
                    cancelBall.setVisibility(View.VISIBLE);
                } else if (!addBall.getText().toString().equals("人数已满")) {
                    // Disabling the button first means a second tap cannot send another join
                    // request while this one is pending.
                    addBall.setEnabled(false);
                    //单独处理报名处理
                    MeetUpBallUtil.attendBall(AboutBallDetailMainActivity.this,
                            Integer.parseInt(ballId), mineHead, mineId, addBall);
                }
                break;
            case R.id.cancel_ball:
                StatService.trackCustomKVEvent(v.getContext(), "d_together_cancel", new Properties());
                // The "more" page type and the sponsor flag from the last detail load tell
                // removeBall how to handle the cancel.
                MeetUpBallUtil.removeBall(AboutBallDetailMainActivity.this,
                        Integer.parseInt(ballId), sponsor, "more", mineHead, mineId, cancelBall);
                break;
        }
    }

    private void getReservationDetaiInfo(String arrangeId) {
        Observable<Response<MeetUpModelsBean>> observable = ExampleApplication.rxJavaInterface.getMeetUpDetail(arrangeId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<MeetUpModelsBean>() {
                    @Override
                    protected void doOnNext(MeetUpModelsBean arrangeDetail) {
                        LogUtil.i(TAG, "约球详情内容==" + arrangeDetail.toString());
                        if (arrangeDetail != null) {
                            getDetailInfo(arrangeDetail);
                        }
                    }

                    // When no data comes back, the views keep whatever they showed before.
                    @Override
                    protected void doNoHasData() {

                    }
                });
    }

    private void getDetailInfo(MeetUpModelsBean arrangeDetail) {
        String time = arrangeDetail.getGolfMeetup().getCreateTime();
        String orderTime = arrangeDetail.getGolfMeetup().getMeetTime();
        String address = arrangeDetail.getAddress();
        String username = arrangeDetail.getUser1Name();
        //发起人人的头像
        String sponsorIcon = arrangeDetail.getUser1Img();
        String sponsorTrainValue = "";
        if (arrangeDetail.getUser1TrainingValue() != null) {
            sponsorTrainValue = arrangeDetail.getUser1TrainingValue();
        }
        int payWayName = arrangeDetail.getGolfMeetup().getPaymentMethod();
        String content = arrangeDetail.getGolfMeetup().getStatement();
        arrangeDetail.getGolfMeetup().getId();
        attend = arrangeDetail.isAttend();
        sponsor = arrangeDetail.isSponsor();
        // The list is cleared before it is refilled, so a reload triggered by an event does not
        // add the same heads twice.
        userHeadList.clear();
        //报名的球友头像
        TextViewUtil.addPicInToList(arrangeDetail.getGolfMeetup().getUser2Id(), arrangeDetail.getUser2Img(), userHeadList);
        TextViewUtil.addPicInToList(arrangeDetail.getGolfMeetup().getUser3Id(), arrangeDetail.getUser3Img(), userHeadList);
        TextViewUtil.addPicInToList(arrangeDetail.getGolfMeetup().getUser4Id(), arrangeDetail.getUser4Img(), userHeadList);
        ViewUtil.initPraises(userHeadList, pileLayout, this);
        // The count is the number of heads collected above; for example, two filled seats give
        // 已加入2人.
        if (userHeadList != null && userHeadList.size() > 0) {
            addCount.setText("已加入" + userHeadList.size() + "人");
        } else {
            addCount.setText("暂时没有人");
        }
        //发起人信息及约球内容
        Utils.setName(username, userName);
        Utils.setName(address, ballName);
        ViewUtil.setPicassoIcon(this, sponsorIcon, userHead);
        TextViewUtil.setPayMentMethod(payWayName, payWay);
        declaration.setText(content);
        // Which of the join and cancel buttons shows, and with what label, is decided from the two
        // flags and the ids of all four seats. onClick later reads that label back.
        TextViewUtil.setMeetUpBoxType(sponsor, attend, addBall, cancelBall,
                arrangeDetail.getGolfMeetup().getUser1Id(), arrangeDetail.getGolfMeetup().getUser2Id(),
                arrangeDetail.getGolfMeetup().getUser3Id(), arrangeDetail.getGolfMeetup().getUser4Id());
        // reservationTime first shows the creation time. When a meet time exists, it is passed to
        // TextViewUtil.isAllDay with a space separator, the full-day flag and both date and time
        // views.
        reservationTime.setText(time);
        if (!TextUtils.isEmpty(orderTime))
            TextViewUtil.isAllDay(orderTime, " ", arrangeDetail.getGolfMeetup().getFullday(), reservationDate, reservationTime);
        // A training value of "3" gives getMetalName(3, crown); a missing or empty value falls
        // back to 0. A value that is not a number would make parseInt throw.
        if (sponsorTrainValue != null && !TextUtils.isEmpty(sponsorTrainValue)) {
            Utils.getMetalName(Integer.parseInt(sponsorTrainValue), crown);
        } else {
            Utils.getMetalName(0, crown);
        }
        fansCount.setText(arrangeDetail.getFans() + "");
        dynamicsCount.setText(arrangeDetail.getActivity() + "");
        attenCount.setText(arrangeDetail.getFollowing() + "");
    }

    /**
     * Message codes 0 and 1 both reload the details from the server, 2 closes the screen, and any
     * other code is ignored.
     */
    public void onEventMainThread(MeetUpBallEvent event) {
        switch (event.getMes()) {
            case 0:
                initData();
                break;
            case 1:
                initData();
                break;
            case 2:
                finish();
                break;
        }
    }
}
