/*
 * Binds a ball ticket into a card showing its type, validity date, state and number, and lets an
 * unexpired ticket be redeemed at a venue. Tapping the use area opens a dialog whose WheelView
 * lists the stadium names. Confirming maps the chosen name back to a stadium id and calls
 * useTicket on the io scheduler, handling the reply on the main thread. On success, useResult
 * marks the matching ticket in the owning adapter as expired with the venue name, so its next bind
 * shows the used state.
 */
package com.belsatra.igolf.secondadapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Bean.StadiumBean;
import com.belsatra.igolf.Bean.TicketBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.WheelView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AwardDetailViewHolder extends BaseViewHolder<TicketBean>{
    private static final String TAG = "AwardDetailViewHolder";
    private TextView ballCount,ticketTime,ticketState,ticketNum,cancel,sure;
    private RelativeLayout ticketLayout;
    private LinearLayout ticketUseLayout;
    /**
     * Same object as itemView. useResult uses it to get a Context for the success toast.
     */
    private View awardView = this.itemView;
    private WheelView mViewVenues;
    /**
     * The caller's list both fills the wheel and resolves the selected name back to a stadium id.
     */
    private List<StadiumBean> stadiumBeanList;
    /**
     * These are fields rather than locals because useResult runs later, from the network callback,
     * and reads ticketId and veunes from here.
     */
    private  String veunes;
    private int venuesId;
    private int ticketId;

    public AwardDetailViewHolder(ViewGroup parent,List<StadiumBean> stadiumBeanList){
        super(parent, R.layout.win_detail_main);
        this.stadiumBeanList  = stadiumBeanList;
        ballCount = (TextView)itemView.findViewById(R.id.ball_count);
        ticketTime = (TextView)itemView.findViewById(R.id.ticket_effective_time);
        ticketUseLayout = (LinearLayout)itemView.findViewById(R.id.immediate_use_layout);
        ticketLayout = (RelativeLayout)itemView.findViewById(R.id.ticket_layout);
        ticketState = (TextView)itemView.findViewById(R.id.ticket_state);
        ticketNum = (TextView)itemView.findViewById(R.id.ticket_id);
    }

    @Override
    public void setData(final TicketBean data) {
        super.setData(data);
        ballCount.setText(data.getType_Name()+"(内含100颗球)");
        if (!TextUtils.isEmpty(data.getExchangedTime())){
            // Every occurrence of ".0" is removed, for example a trailing fractional-second part
            // of a timestamp. An empty time leaves the text blank so a recycled card does not keep
            // an old date.
            ticketTime.setText("有效期至:"+data.getExchangedTime().replace(".0", ""));
        }else {
            ticketTime.setText("");
        }
        // An expired ticket disables the use area and shows the used background. A non-empty
        // medium name, which useResult sets to the venue, means the ticket was used; otherwise it
        // has simply lapsed.
        if (data.isExpire()){
            ticketUseLayout.setEnabled(false);
            ticketLayout.setBackgroundResource(R.mipmap.win_detail_used_bg);
            if (!TextUtils.isEmpty(data.getMedium_Name())){
                ticketState.setText(R.string.has_use);
            }else {
                ticketState.setText(R.string.overdue);
            }
        }else {
            ticketLayout.setBackgroundResource(R.mipmap.win_detail_bg);
            ticketState.setText(R.string.immediate_use);
            ticketUseLayout.setEnabled(true);
        }
        ticketNum.setText("NO."+data.getId());

        // The listener is reattached on each bind so it captures the current ticket.
        // setEnabled(false) above stops it firing for expired tickets.
        ticketUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context is cast to Activity, so the list must be hosted in an
                // Activity. The dialog's content is then replaced with the venue layout.
                final Dialog dialog = Utils.CreateAlertDialog((Activity) v.getContext(),"1.0");
                Window window = dialog.getWindow();
                window.setContentView(R.layout.venues_list_view);
                mViewVenues = (WheelView)window.findViewById(R.id.id_venues);
                cancel = (TextView)window.findViewById(R.id.choose_cancel);
                sure = (TextView)window.findViewById(R.id.choose_sure);
                // Wheel entries follow the order of stadiumBeanList, and the wheel starts centred
                // on the first one.
                for (int i = 0;i < stadiumBeanList.size();i++){
                    mViewVenues.addData(stadiumBeanList.get(i).getName());
                }
                mViewVenues.setCenterItem(0);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ticketId = data.getId();//球券的Id
                        veunes = (String)mViewVenues.getCenterItem();
                        // With no centred item, the dialog closes and no request is sent.
                        if (veunes == null) {
                            dialog.dismiss();
                            return;
                        }
                        // Linear scan from name to id. If names repeat, the last matching
                        // stadium's id wins.
                        for (StadiumBean type : stadiumBeanList){
                            if (type.getName().equals(veunes)){
                                 venuesId = type.getId();
                            }
                        }
                        Observable<MsgBean> observable = ExampleApplication.rxJavaInterface.useTicket("ThumbsForCouponMsgHdr","m_exchanged_coupon",venuesId,ticketId);
                        observable.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new RxObserver<MsgBean>() {
                                    @Override
                                    public void onNext(MsgBean value) {
                                        // Only a successful reply updates the list. A failure
                                        // shows the server's exception text, and an error shows
                                        // the throwable's text. The dialog is dismissed in all
                                        // three cases.
                                        if (value.isSuccess()){
                                            LogUtil.d(TAG,"使用球券==="+value.toString());
                                            dialog.dismiss();
                                            useResult();
                                        }else {
                                            TextViewUtil.MyToaest(getContext(),value.getException());
                                            LogUtil.d(TAG,"使用球券==="+value.getException());
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        TextViewUtil.MyToaest(getContext(),e.toString());
                                        LogUtil.d(TAG,"使用球券==="+e.toString());
                                        dialog.dismiss();
                                    }
                                });
                    }
                });

            }
        });

    }
    private void useResult(){
        TextViewUtil.MyToaest(awardView.getContext(),R.string.use_success);
        // The owning adapter is cast to RecyclerArrayAdapter<TicketBean>. The ticket is found by
        // id and changed in place, and one full redraw follows the first match.
        RecyclerArrayAdapter<TicketBean> recyclerArrayAdapter = (RecyclerArrayAdapter<TicketBean>) this.getOwnerAdapter();
        List<TicketBean> list = recyclerArrayAdapter.getAllData();
        for (TicketBean ticketBean : list){
            if (ticketBean.getId() == ticketId){
                ticketBean.setExpire(true);
                ticketBean.setMedium_Name(veunes);
                this.getOwnerAdapter().notifyDataSetChanged();
                break;
            }
        }
    }
}
