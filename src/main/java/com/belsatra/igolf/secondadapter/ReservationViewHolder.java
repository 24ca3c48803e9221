/*
 * Binds one reservation from a RecyclerArrayAdapter row into the list item views and handles two
 * kinds of tap. setData fills the texts, decides whether the join button is shown and in which
 * state, and attaches the listeners. Tapping the join button copies the row's ids and contact
 * details into fields, sends the join request on a background executor, and reports the outcome to
 * myHandler as a numbered Message. On success the handler marks the row as attended, refreshes the
 * adapter, sends a chat message and opens the chat screen; on any other outcome it only shows a
 * toast.
 */
package com.belsatra.igolf.secondadapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.ArrangeDetailBean;
import com.belsatra.igolf.Bean.ReservationInfoBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondactivity.ChatActivity;
import com.belsatra.igolf.secondactivity.ReservationDetailActivty;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.XmppUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.jivesoftware.smack.XMPPException;

public class ReservationViewHolder extends BaseViewHolder<ReservationInfoBean> {
    private CircleImageView userHead;
    private TextView userName;
    private TextView userAddress;
    private TextView releaseTime;
    private TextView reservationDate;
    private TextView reservationTime;
    private TextView ballName;
    private TextView ballDistance;
    private TextView declaration;
    private TextView payWay;
    private TextView addBall;
    private View reserView;
    private LinearLayout mineRelease;
    private CircleImageView myHead;
    private ImageView crown;
    /**
     * arrId, openfire, name and head are copied from the tapped row before the request starts. The
     * handler runs later and has no other link to that row, so it reads them to know which entry
     * to mark and whom to chat with; a later tap overwrites them.
     */
    private int arrId;
    /**
     * The background task assigns this before it sends message 2, and the handler reads it to get
     * the error text for that case.
     */
    private ArrangeDetailBean arrangeDetailBean;
    private static final String TAG="ReservationViewHolder";
    private RecyclerArrayAdapter<ReservationInfoBean> recyclerArrayAdapter;
    private String openfire;
    private String name;
    private String head;
    /**
     * Holds the adapter's full data list, refreshed on every setData, so case 1 can search all
     * rows and not just this holder's current item.
     */
    private List<ReservationInfoBean> mReservationList;
    private String showType;
    /**
     * The no-argument Handler constructor ties it to the Looper of the thread that creates the
     * holder, so results from the background task are handled on that thread. The codes are: 1
     * joined, 2 refused by the server, 3 empty reply, 4 and 5 the two fixed failure strings.
     */
    private Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Every row with the matching arrangement id is flagged as attended, so the
                    // next rebind shows the joined text with the button disabled.
                    for(ReservationInfoBean reservationInfoBean:mReservationList){
                        if(reservationInfoBean.getArrangeId()==arrId){
                            reservationInfoBean.setAttend(true);
                            getOwnerAdapter().notifyDataSetChanged();
                        }
                    }
                    TextViewUtil.MyToaest(reserView.getContext(),"加入成功！");
                    try {
                        // A failed send is only printed, and the chat screen still opens
                        // afterwards.
                        XmppUtil.sendMessage(ExampleApplication.xmppConnection,"我加入了您的约球，现在我们可以沟通约球的事宜了。",openfire);
                    } catch (XMPPException e) {
                        e.printStackTrace();
                    }
                    Intent intent=new Intent(getContext(),ChatActivity.class);
                    intent.putExtra("from",name);
                    intent.putExtra("fromid",openfire);
                    intent.putExtra("fromhead",head);
                    getContext().startActivity(intent);
                    break;
                case 2:
                    TextViewUtil.MyToaest(reserView.getContext(),arrangeDetailBean.getException());
                    break;
                case 3:
                    TextViewUtil.MyToaest(reserView.getContext(), R.string.unknown_error);
                    break;
                case 4:
                    TextViewUtil.MyToaest(reserView.getContext(), R.string.Network_anomalies);
                    break;
                case 5:
                    TextViewUtil.MyToaest(reserView.getContext(), R.string.server_error);
                    break;
            }
        }
    };

    /**
     * The superclass inflates the item layout, and each child view is looked up once here so that
     * setData can rebind without searching again.
     */
    public ReservationViewHolder(ViewGroup parent) {
        super(parent, R.layout.reservation_ball_list_item);
        reserView = itemView;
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
    }

    @Override
    public void setData(final ReservationInfoBean reservationInfoBean) {
        super.setData(reservationInfoBean);
        // The cast is needed because getAllData belongs to RecyclerArrayAdapter, so this holder
        // must only be used inside such an adapter.
        recyclerArrayAdapter= (RecyclerArrayAdapter<ReservationInfoBean>) getOwnerAdapter();
        mReservationList=recyclerArrayAdapter.getAllData();
        userName.setText(reservationInfoBean.getName());
        userAddress.setText(reservationInfoBean.getCity_Name());
        releaseTime.setText(reservationInfoBean.getCreateTime());
        TextViewUtil.parseTxtFormat(reservationInfoBean.getOrderTime()," ",reservationDate,reservationTime);
        ballName.setText(reservationInfoBean.getAddress());
        declaration.setText(reservationInfoBean.getMessage());
        payWay.setText(reservationInfoBean.getPayType_Name());
        Utils.setLevelProgress(crown,reservationInfoBean.getNextStage());
        LogUtil.d("个人id",ExampleApplication.portalUserId+"==="+reservationInfoBean.getPortalUserId());
        // The join button is hidden when no portal user id is set or the reservation belongs to
        // this user. Otherwise it shows joined (disabled) if already attended, full (disabled)
        // when more than three attendees are listed (for example four), and join (enabled) for
        // three or fewer.
        if(ExampleApplication.portalUserId!=null){
            if(ExampleApplication.portalUserId!=reservationInfoBean.getPortalUserId()){
                addBall.setVisibility(View.VISIBLE);
                if(reservationInfoBean.isAttend()){
                    addBall.setText(R.string.has_add_ball);
                    addBall.setEnabled(false);
                }else{
                    if(reservationInfoBean.getAttenUser().size()>3){
                        addBall.setText(R.string.people_full);
                        addBall.setEnabled(false);
                    }else{
                        addBall.setText(R.string.add_about_ball);
                        addBall.setEnabled(true);
                    }
                }
            }else{
                addBall.setVisibility(View.GONE);
            }
        }else{
            addBall.setVisibility(View.GONE);
        }

        Picasso.with(reserView.getContext()).load(reservationInfoBean.getSmallPic()).error(R.mipmap.default_icon).into(userHead);
        // The listener is replaced on every bind so that it captures the current row, and tapping
        // a row that is already attended does nothing.
        addBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!reservationInfoBean.isAttend()){
                    arrId=reservationInfoBean.getArrangeId();
                    openfire=reservationInfoBean.getOpenfire();
                    name=reservationInfoBean.getName();
                    head=reservationInfoBean.getSmallPic();
                    new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                        @Override
                        public void addTask() {
                            OkHttpUtil okHttpUtil=new OkHttpUtil();
                            String path= "https://webapi.sports-booking.example/api/send_message?msg_handler=PlayerArrangeMsgHdr&opt_type=m_attend_arrange&arrangeId="+reservationInfoBean.getArrangeId();
                            LogUtil.d(TAG,"加入约球路径==="+path);
                            String result=okHttpUtil.SendResquestWithOkHttp(path);
                            LogUtil.d(TAG,"加入约球内容==="+result);
                            // The reply is checked in order: first against the two fixed failure
                            // strings, then for emptiness, and finally it is parsed as JSON whose
                            // success flag chooses code 1 or 2.
                            if(!result.equals("网络异常")){
                                if(!result.equals("网络不给力")){
                                    if(!TextUtils.isEmpty(result)){
                                        Gson g=new Gson();
                                        arrangeDetailBean=g.fromJson(result,new TypeToken<ArrangeDetailBean>(){}.getType());
                                        if(arrangeDetailBean.isSuccess()){
                                            Message msg=new Message();
                                            msg.what=1;
                                            myHandler.sendMessage(msg);
                                        }else{
                                            Message msg=new Message();
                                            msg.what=2;
                                            myHandler.sendMessage(msg);
                                        }
                                    }else{
                                        Message msg=new Message();
                                        msg.what=3;
                                        myHandler.sendMessage(msg);
                                    }
                                }else{
                                    Message msg=new Message();
                                    msg.what=4;
                                    myHandler.sendMessage(msg);
                                }
                            }else{
                                Message msg=new Message();
                                msg.what=5;
                                myHandler.sendMessage(msg);
                            }

                        }
                    });
                }
            }
        });
        // Tapping anywhere on the row opens the detail screen, and both ids are passed to it as
        // strings.
        reserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ReservationDetailActivty.class);
                //传递约球id值与用户id值
                intent.putExtra("ArrangeId", ""+reservationInfoBean.getArrangeId());
                intent.putExtra("PortalUserId", ""+reservationInfoBean.getPortalUserId());
                v.getContext().startActivity(intent);
            }
        });
    }
}
