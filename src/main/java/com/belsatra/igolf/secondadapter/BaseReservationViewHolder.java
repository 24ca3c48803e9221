/*
 * Binds one ReservationInfoBean to the reservation_ball_list_item row. The subclass's
 * getShowType(), read once in the constructor, picks which block appears: "mine" shows the
 * own-post section, "other" shows the attendee avatar strip, and any other value shows the join
 * button. setData fills the text fields, level crown and avatars, and both the join button and the
 * whole row open ReservationDetailActivty with ArrangeId and PortalUserId. Attendee avatars flow
 * through userList, a list owned by the holder and shared with NearPeopleAdapter, which
 * setUserHead refills in place.
 */
package com.belsatra.igolf.secondadapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatra.igolf.Bean.NearResvervationInfoBean;
import com.belsatra.igolf.Bean.ReservationInfoBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.ReservationDetailActivty;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CircleImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseReservationViewHolder extends BaseViewHolder<ReservationInfoBean> {


    private List<ReservationInfoBean> mReservationList;
    /**
     * Handed to NearPeopleAdapter once in the constructor and afterwards only cleared and
     * refilled. The list is never replaced, so the adapter always sees the same reference.
     */
    private List<Dynamic> userList = new ArrayList<>();
    private View reserView;
    private CircleImageView userHead;
    private TextView userName;
    private ImageView crown;
    private TextView userAddress;
    private TextView releaseTime;
    private TextView reservationDate;
    private TextView reservationTime;
    private TextView ballName;
    private TextView ballDistance;
    private TextView declaration;
    private TextView payWay;
    private TextView addBall;
    private LinearLayout mineRelease;
    private CircleImageView myHead;
    private RecyclerView userHeadList;
    /**
     * Fixed at construction and compared again in setData. It must not be null, since equals is
     * called on it in both places.
     */
    private String showType;
    private NearPeopleAdapter nearPeopleAdapter;

    public BaseReservationViewHolder(ViewGroup parent) {
        super(parent, R.layout.reservation_ball_list_item);
        reserView = itemView;
        userHead = (CircleImageView) $(R.id.user_head);
        userName = (TextView) $(R.id.user_name);
        crown = (ImageView) $(R.id.crown);
        userAddress = (TextView) $(R.id.user_address);
        releaseTime = (TextView) $(R.id.reservation_time);
        reservationDate = (TextView) $(R.id.date_tv);
        reservationTime = (TextView) $(R.id.time_tv);
        ballName = (TextView) $(R.id.ball_name);
        ballDistance = (TextView) $(R.id.distance);
        declaration = (TextView) $(R.id.declaration_tv);
        payWay = (TextView) $(R.id.pay_way);
        addBall = (TextView) $(R.id.add_ball);
        mineRelease = (LinearLayout) $(R.id.mine_ball);
        myHead = (CircleImageView) $(R.id.my_head);
        userHeadList = (RecyclerView) $(R.id.user_head_list);

        // getShowType() runs inside this base constructor, before a subclass's own field
        // initializers, so overrides should return a value that does not depend on subclass
        // fields.
        showType = getShowType();
        if (showType.equals("mine")) {
            mineRelease.setVisibility(View.VISIBLE);
            addBall.setVisibility(View.GONE);
            userHeadList.setVisibility(View.GONE);
        } else if (showType.equals("other")) {
            mineRelease.setVisibility(View.GONE);
            addBall.setVisibility(View.GONE);
            userHeadList.setVisibility(View.VISIBLE);

        } else {
            mineRelease.setVisibility(View.GONE);
            addBall.setVisibility(View.VISIBLE);
            userHeadList.setVisibility(View.GONE);
        }
        // The horizontal avatar strip gets its layout manager and adapter here whatever showType
        // is, so setData only has to refresh the data.
        LinearLayoutManager layout = new LinearLayoutManager(reserView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        userHeadList.setLayoutManager(layout);
        nearPeopleAdapter = new NearPeopleAdapter(userList);
        userHeadList.setAdapter(nearPeopleAdapter);
    }

    @Override
    public void setData(final ReservationInfoBean reservationInfoBean) {
        super.setData(reservationInfoBean);
        userName.setText(reservationInfoBean.getName());
        userAddress.setText(reservationInfoBean.getCity_Name());
        releaseTime.setText(reservationInfoBean.getCreateTime());
        // The order time is handed to TextViewUtil.parseTxtFormat with a space separator, along
        // with the date view and the time view as targets.
        TextViewUtil.parseTxtFormat(reservationInfoBean.getOrderTime(), " ", reservationDate, reservationTime);
        ballName.setText(reservationInfoBean.getAddress());
        declaration.setText(reservationInfoBean.getMessage());
        payWay.setText(reservationInfoBean.getPayType_Name());
        Utils.setLevelProgress(crown, reservationInfoBean.getNextStage());
        List<NearResvervationInfoBean.DataBody.ArrangeBody.UserBody> userHeadList = reservationInfoBean.getAttenUser();
        // A null or empty attendee list clears userList and notifies the adapter. Without this, a
        // recycled holder would keep showing the previous reservation's avatars.
        if (userHeadList != null && userHeadList.size() > 0) {
            setUserHead(userHeadList);
        } else {
            userList.clear();
            nearPeopleAdapter.notifyDataSetChanged();
        }
        // The same small picture fills the poster's avatar and, only in "mine" mode, the myHead
        // view too; default_icon is shown if loading fails.
        Picasso.with(reserView.getContext()).load(reservationInfoBean.getSmallPic()).error(R.mipmap.default_icon).into(userHead);
        if (showType.equals("mine")) {
            Picasso.with(reserView.getContext()).load(reservationInfoBean.getSmallPic()).error(R.mipmap.default_icon).into(myHead);
        }
        // Opens the detail screen with the same extras as the row click below.
        addBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ReservationDetailActivty.class);
                intent.putExtra("ArrangeId", "" + reservationInfoBean.getArrangeId());
                intent.putExtra("PortalUserId", "" + reservationInfoBean.getPortalUserId());
                v.getContext().startActivity(intent);

            }
        });
        // A tap anywhere on the row opens the same detail screen as the join button, with both ids
        // sent as strings.
        reserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ReservationDetailActivty.class);
                intent.putExtra("ArrangeId", "" + reservationInfoBean.getArrangeId());
                intent.putExtra("PortalUserId", "" + reservationInfoBean.getPortalUserId());
                v.getContext().startActivity(intent);
            }
        });

    }

    /**
     * 设置各个用户头像
     */
    private void setUserHead(List<NearResvervationInfoBean.DataBody.ArrangeBody.UserBody> userHeadList) {
        // The list is cleared first, then each UserBody's small-picture path is prefixed with a
        // fixed base string and wrapped in a new Dynamic as its user image. For three attendees
        // this gives three entries, followed by a single notifyDataSetChanged.
        userList.clear();
        for (int i = 0; i < userHeadList.size(); i++) {
            Dynamic dynamic = new Dynamic();
            dynamic.setUserImage("http://webapi.sample.example/" + userHeadList.get(i).getSmallPic());
            userList.add(dynamic);
        }
        nearPeopleAdapter.notifyDataSetChanged();
    }

    /**
     * 显示的是mine =>我发布的
     * 显示的是other=》发布的球局
     * 其他的=》找球友
     */
    protected abstract String getShowType();
}
