/*
 * Shows one golf game arrangement together with its publisher, and lets the viewer join it or chat
 * with the publisher. onIntentDate stores arrangeId and portalUserId, and initData uses them for
 * two RxJava requests with no ordering between them: one for the arrangement detail and one for
 * the publisher's counts. getDetailInfo fills the shared fields username, openfire, smallPic and
 * attend, which onClick and doAttenSuccessNext read later, so the chat target is known only after
 * a successful detail response. A successful join clears the avatar list, reloads the detail,
 * sends an XMPP message to the publisher and opens ChatActivity.
 */
package com.belsatra.igolf.secondactivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Bean.ArrangeDetailBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.PersonDataBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondadapter.NearPeopleAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.XmppUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

//约球详情

public class ReservationDetailActivty extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ReservationDetailActivty";

    private CircleImageView userHead;
    private TextView ballName, userName, reservationDate, reservationTime, addCount, addBall, fansCount, dynamicsCount, attenCount, declaration, payWay;
    private ImageView crown;
    private RecyclerView recyclerView;

    private String arrangeId;
    /**
     * Avatar items backing nearPeopleAdapter. getDetailInfo appends to this list, so it must be
     * emptied before any reload or the avatars would appear twice.
     */
    private List<Dynamic> userHeadList = new ArrayList<>();
    private NearPeopleAdapter nearPeopleAdapter;
    /**
     * Attendee list from the last detail response, replaced on every load and null when the server
     * sends none. Its size decides whether the button shows the full state.
     */
    private List<ArrangeDetailBean.DataBody.ArrangeBody.UserBody> userCount = new ArrayList<>();
    private String portalUserId;

    /**
     * Whether the current user has already joined, from the last detail response. onClick sends a
     * join request only while this is false.
     */
    private boolean attend;
    /**
     * username, openfire and smallPic are the publisher's name, chat id and relative avatar path.
     * They stay null until a detail response succeeds and are passed on to ChatActivity.
     */
    private String username;
    private String openfire;
    private String smallPic;


    @Override
    protected void initEvent() {
        
    }

    @Override
    protected void initData() {
        // Both ids come from the Intent extras read in onIntentDate, and a missing extra passes
        // null straight into the request.
        getReservationDetaiInfo(arrangeId);
        getPersonData(portalUserId);
    }

    @Override
    protected void initView() {
        userHead = findViewById(R.id.user_head);
        userName = findViewById(R.id.user_name);
        reservationDate = findViewById(R.id.date_tv);
        reservationTime = findViewById(R.id.time_tv);
        addCount = findViewById(R.id.add_count);
        ballName = findViewById(R.id.ball_name);
        declaration = findViewById(R.id.declaration_tv);
        payWay = findViewById(R.id.pay_way);
        addBall = findViewById(R.id.add_ball);
        fansCount = findViewById(R.id.fans_count);
        dynamicsCount = findViewById(R.id.dynamics_count);
        attenCount = findViewById(R.id.attention_count);
        crown = findViewById(R.id.crown);
        addBall.setOnClickListener(this);
        //设置加入球的人列表
        recyclerView = findViewById(R.id.user_head_list);
        // Horizontal and not reversed, so the attendee avatars form a single row.
        LinearLayoutManager layout2 = new LinearLayoutManager(ReservationDetailActivty.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layout2);
        // The adapter keeps this same list instance, so edits to userHeadList appear after
        // notifyDataSetChanged.
        nearPeopleAdapter = new NearPeopleAdapter(userHeadList);
        recyclerView.setAdapter(nearPeopleAdapter);
        
    }

    @Override
    protected void onIntentDate(Intent intent) {
        arrangeId = intent.getStringExtra("ArrangeId");
        portalUserId = intent.getStringExtra("PortalUserId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.reservation_details_main;
    }

    @Override
    protected void setTitleName(TextView titleName) {

        titleName.setText(R.string.details_about_the_ball);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_ball:
                // The button's mode is read back from its label. getDetailInfo sets the contact
                // label only when the user has already joined, so any other label means a join
                // click.
                if (addBall.getText().toString().equals(getString(R.string.contact_Mass))) {
                    //与发布者聊天
                    Intent intent = new Intent(ReservationDetailActivty.this, ChatActivity.class);
                    intent.putExtra("from", username);
                    intent.putExtra("fromid", openfire);
                    // The avatar path from the server is relative, so the image base address is
                    // put in front of it, as in getDetailInfo.
                    intent.putExtra("fromhead", "http://webapi.teeclub.example/" + smallPic);
                    startActivity(intent);
                } else {
                    // In the full state the button is disabled, so a click that reaches this
                    // branch comes from the join state.
                    if (!attend) {
                        attenBall(arrangeId);

                    }
                }
                break;
        }
    }


    /**
     * 约球 -- 详情
     *
     * @param arrangeId
     */
    private void getReservationDetaiInfo(String arrangeId) {
        Observable<ArrangeDetailBean>
                observable = ExampleApplication.rxJavaInterface.getReservationDetalInfo("PlayerArrangeMsgHdr", "p_arrange_detail", arrangeId);

        // The network call runs on the io scheduler and the callbacks run on the main thread,
        // because they touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<ArrangeDetailBean>() {
                    @Override
                    public void onNext(ArrangeDetailBean arrangeDetailBean) {
                        // A response that arrives but is not successful shows the server's
                        // exception text as a toast and renders nothing.
                        if (arrangeDetailBean.isSuccess()) {
                            LogUtil.d(TAG, "约球详情内容==" + arrangeDetailBean.toString());
                            getDetailInfo(arrangeDetailBean);

                        } else {
                            TextViewUtil.MyToaest(ReservationDetailActivty.this, arrangeDetailBean.getException());
                            LogUtil.d(TAG, "约球详情内容==" + arrangeDetailBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures end up here instead of in onNext.
                        TextViewUtil.MyToaest(ReservationDetailActivty.this, R.string.server_error);
                        LogUtil.d(TAG, "约球详情内容==" + e.toString());
                    }
                });

    }

    /**
     * 加入约球
     *
     * @param arrangeId
     */
    private void attenBall(String arrangeId) {
        Observable<ArrangeDetailBean>
                observable = ExampleApplication.rxJavaInterface.attenBall("PlayerArrangeMsgHdr", "m_attend_arrange", arrangeId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<ArrangeDetailBean>() {
                    @Override
                    public void onNext(ArrangeDetailBean arrangeDetailBean) {
                        if (arrangeDetailBean.isSuccess()) {
                            LogUtil.d(TAG, "加入约球==" + arrangeDetailBean.toString());
                            doAttenSuccessNext();
                        } else {
                            LogUtil.d(TAG, "加入约球==" + arrangeDetailBean.getException());
                            TextViewUtil.MyToaest(ReservationDetailActivty.this, arrangeDetailBean.getException());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "加入约球==" + e.toString());
                        TextViewUtil.MyToaest(ReservationDetailActivty.this, R.string.server_error);
                    }
                });
    }

    /**
     * 加入成功后的一些操作
     */
    private void doAttenSuccessNext() {
        TextViewUtil.MyToaest(ReservationDetailActivty.this, getString(R.string.atten_success));
        // The list is cleared before refetching, because getDetailInfo appends; the refetch also
        // sets attend to true and switches the button to contact mode.
        userHeadList.clear();
        nearPeopleAdapter.notifyDataSetChanged();
        getReservationDetaiInfo(arrangeId);
        //发送加入成功的消息
        try {
            // The message goes to the publisher's chat id from the last detail response. An
            // XMPPException is only printed, so the chat screen still opens.
            XmppUtil.sendMessage(ExampleApplication.xmppConnection, getString(R.string.attend_success_communicate), openfire);
        } catch (XMPPException e) {
            e.printStackTrace();
        }

        //跳转到聊天页面
        Intent intent = new Intent(ReservationDetailActivty.this, ChatActivity.class);

        intent.putExtra("from", username);
        intent.putExtra("fromid", openfire);
        intent.putExtra("fromhead", "http://webapi.teeclub.example/" + smallPic);
        startActivity(intent);
    }

    /**
     * 获取个人资料
     *
     * @param portalUserId
     */
    private void getPersonData(String portalUserId) {
        Observable<PersonDataBean>
                observable = ExampleApplication.rxJavaInterface.getPersonInfoById("PlayerMsgHdr", "p_show_detail", portalUserId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<PersonDataBean>() {
                    @Override
                    public void onNext(PersonDataBean personDataBean) {
                        if (personDataBean.isSuccess()) {
                            LogUtil.d(TAG, "个人资料路径内容===" + personDataBean.toString());
                            // CommunityNum goes to the dynamics count, MyFocusNum to the attention
                            // count and FocusNum to the fans count. A failed response is only
                            // logged, so the views keep their layout defaults.
                            int dynamics = personDataBean.getObject().getCommunityNum();
                            int collect = personDataBean.getObject().getMyFocusNum();
                            int focusNum = personDataBean.getObject().getFocusNum();
                            dynamicsCount.setText(dynamics + "");
                            fansCount.setText(focusNum + "");
                            attenCount.setText(collect + "");
                        } else {
                            LogUtil.d(TAG, "个人资料路径内容===" + personDataBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "个人资料路径内容===" + e.toString());
                    }
                });

    }

    /**
     * 获得约球详情信息
     *
     * @param arrangeDetailBean
     */
    private void getDetailInfo(ArrangeDetailBean arrangeDetailBean) {
        // Every value is read from getObject().getArrange(), so both must be present in a
        // successful response.
        smallPic = arrangeDetailBean.getObject().getArrange().getSmallPic();
        String userTime = arrangeDetailBean.getObject().getArrange().getCreateTime();
        userTime.replace(".0", "");
        String usePlace_ = arrangeDetailBean.getObject().getArrange().getCity_Name();
        String address = arrangeDetailBean.getObject().getArrange().getAddress();
        String orderTime = arrangeDetailBean.getObject().getArrange().getOrderTime().replace(".0", "");
        String payStyle = arrangeDetailBean.getObject().getArrange().getPayType_Name();
        String content = arrangeDetailBean.getObject().getArrange().getMessage();
        username = arrangeDetailBean.getObject().getArrange().getUserName();

        arrangeDetailBean.getObject().getArrange().getArrangeId();
        openfire = arrangeDetailBean.getObject().getArrange().getOpenfire();
        // The level value goes to Utils.setLevelProgress together with the crown view.
        Integer nextStage = arrangeDetailBean.getObject().getArrange().getNext_stage();
        //设置星级
        Utils.setLevelProgress(crown, nextStage);

        attend = arrangeDetailBean.getObject().getArrange().isAttend();
        userCount = arrangeDetailBean.getObject().getArrange().getAttend_user();
        // With a null or empty attendee list, the "no one joins" text is shown and the avatar list
        // is left unchanged.
        if (arrangeDetailBean.getObject().getArrange().getAttend_user() != null &&
                arrangeDetailBean.getObject().getArrange().getAttend_user().size() > 0) {
            // For example, three attendees give the has_joined text followed by "3" and "人".
            addCount.setText(getString(R.string.has_joined) + arrangeDetailBean.getObject().getArrange().getAttend_user().size() + "人");
            // Adds one Dynamic per attendee, with the image base address in front of the avatar
            // path.
            for (int x = 0; x < arrangeDetailBean.getObject().getArrange().getAttend_user().size(); x++) {
                String testString = arrangeDetailBean.getObject().getArrange().getAttend_user().get(x).getSmallPic();
                Dynamic dynamic = new Dynamic();
                dynamic.setUserImage("http://webapi.teeclub.example/" + testString);
                userHeadList.add(dynamic);
            }
            nearPeopleAdapter.notifyDataSetChanged();
        } else {
            addCount.setText(R.string.no_one_joins);
        }
        // 判断当前用户与发布人是否为同一个用户；

        if (ExampleApplication.portalUserId != null) {

            if (ExampleApplication.portalUserId.intValue() != arrangeDetailBean.getObject().getArrange().getPortalUserId()) {
                addBall.setVisibility(View.VISIBLE);

                // 判断当前用户是否已加入约球
                if (attend) {//已加入约球
                    addBall.setText(R.string.contact_Mass);
                    addBall.setEnabled(true);
                } else {//未加入约球
                    // 判断约球人数是否已满四人。。。
                    if (userCount != null && userCount.size() > 3) {//人数已满
                        addBall.setText(R.string.people_full);
                        addBall.setEnabled(false);
                    } else {
                        addBall.setText(R.string.add_about_ball);
                        addBall.setEnabled(true);
                    }

                }
            } else {
                addBall.setVisibility(View.GONE);
            }
        } else {
            addBall.setVisibility(View.GONE);
        }

        userName.setText(username);
        // Splits orderTime at the first space into the date view and the time view.
        TextViewUtil.parseTxtFormat(orderTime, " ", reservationDate, reservationTime);
        ballName.setText(address);
        declaration.setText(content);
        payWay.setText(payStyle);

        // The publisher's avatar falls back to default_icon if loading fails.
        Picasso.with(ReservationDetailActivty.this).load("http://webapi.teeclub.example/" + smallPic).error(R.mipmap.default_icon)
                .into(userHead);
    }
}
