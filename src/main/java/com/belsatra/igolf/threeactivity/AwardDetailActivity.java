/*
 * Shows the user's coupons in a paged EasyRecyclerView, with a stadium list loaded alongside for
 * the row views. A pull-down (onRefresh) or the load-more footer (onLoadMore) waits 2 seconds,
 * checks the network and calls getMyTickets. That method asks for num coupons from offset 0 or
 * from offs. getTicketListInfo stores the next offset, keeps coupons whose thumsCount is 10,
 * appends them to the adapter and switches between the list and the "no coupon" text. A failed or
 * unsuccessful answer pauses the load-more footer.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatra.igolf.Bean.MyTicketBean;
import com.belsatra.igolf.Bean.StadiumBean;
import com.belsatra.igolf.Bean.TicketBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.secondadapter.AwardDetailViewHolder;
import com.belsatra.igolf.util.ServerConst;
import com.belsatra.igolf.util.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 优惠券详情
 */

public class AwardDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {
    private static final String TAG="AwardDetailActivity";
    /**
     * Holds the rows on screen; dataList only stages one page before it is added here.
     */
    private RecyclerArrayAdapter<TicketBean> madapter;
    private EasyRecyclerView easyRecyclerView;
    private TextView noTicketMsg;
    /**
     * Offset for the next load-more, copied from each response.
     */
    private int offs;
    /**
     * Kept coupons of the page being handled; cleared before each request.
     */
    private List<TicketBean> dataList=new ArrayList<>();
    private Handler handler=new Handler();
    /**
     * Number of coupons asked for per request. It is also the full-page size that decides whether
     * a page with no kept coupons triggers another fetch.
     */
    private int num=5;
    private int vunues=20;
    /**
     * Every row holder is handed this same list object, which getVenues appends to when its answer
     * arrives.
     */
    private List<StadiumBean> stadiumList=new ArrayList<>();


    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("优惠券");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
    // Starts the first coupon load, which runs after onRefresh's delay, and the stadium request
    // together; neither waits for the other.
    onRefresh();
    getVenues();
    }

    @Override
    protected void initView() {
        noTicketMsg=(TextView)findViewById(R.id.no_ticket);
        easyRecyclerView=(EasyRecyclerView)findViewById(R.id.mine_release_list);
        LinearLayoutManager layout=new LinearLayoutManager(this);
        easyRecyclerView.setLayoutManager(layout);
        easyRecyclerView.setAdapterWithProgress(madapter=new RecyclerArrayAdapter<TicketBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each holder gets the stadiumList field object itself, the one getVenues fills.
                return new AwardDetailViewHolder(parent,stadiumList);

            }
        });
        // Registers this activity as the footer's load-more listener, so reaching the footer calls
        // onLoadMore.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long press without any other action.
                return true;
            }
        });
        madapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Showing the error footer and tapping it both resume load-more.
                madapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                madapter.resumeMore();
            }
        });
        // A pull-down gesture calls onRefresh.
        easyRecyclerView.setRefreshListener(this);
    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_release_ball_main;
    }
    @Override
    public void onRefresh() {
        // Refresh work runs after a 2000 ms delay. Online it clears the adapter first. Without a
        // network connection it only pauses the load-more footer and sends no request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!Utils.isNetworkConnected(AwardDetailActivity.this)){
                    madapter.pauseMore();
                }else {
                    // The adapter and the staging list are emptied before the request;
                    // getTicketListInfo adds the new rows later.
                    madapter.clear();
                    dataList.clear();
                    getMyTickets(0);
                    madapter.notifyDataSetChanged();
                }
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        // Same 2-second delay and network check as onRefresh, but the adapter is kept and only the
        // page from offs is requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!Utils.isNetworkConnected(AwardDetailActivity.this)){
                    madapter.pauseMore();
                }else {
                    dataList.clear();
                    getMyTickets(1);
                }
            }
        }, 2000);

    }
    /**
     * Type 0 asks for the first num coupons (offset 0), any other type for the next num from the
     * offset of the last answer; the answer goes to getTicketListInfo.
     */
    private void getMyTickets(int type) {
        Observable<MyTicketBean> observable = ExampleApplication.rxJavaInterface.getMyTickets(ServerConst.MSG_HANLDER_MY_TICKETS,
                ServerConst.OPT_TYPE_MY_TICKETS, num, type == 0 ? 0 : offs);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<MyTicketBean>() {
                    @Override
                    public void onNext(MyTicketBean myTicketBean) {
                        // An unsuccessful answer pauses the footer instead of adding rows; a
                        // transport error does the same in onError.
                        if (myTicketBean.isSuccess()) {
                            getTicketListInfo(myTicketBean);
                        } else {
                            madapter.pauseMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        madapter.pauseMore();
                    }
                });
    }
    /**
     * Loads the stadium list; an empty answer or the doNoHasData callback leaves stadiumList
     * unchanged.
     */
    private void getVenues(){
        Observable<Response<List<StadiumBean>>> observable= ExampleApplication.rxJavaInterface.getStadiumList();
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<StadiumBean>>() {
                    @Override
                    protected void doOnNext(List<StadiumBean> stadiumBeans) {
                        if(stadiumBeans.size()>0){
                            stadiumList.addAll(stadiumBeans);
                        }
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
    }

    /**
     * The next offset is taken from the response. Only coupons whose thumsCount is exactly 10 are
     * copied into dataList, and dataList is added to the adapter. An empty coupon list replaces
     * dataList with a new empty list.
     */
    private void getTicketListInfo(MyTicketBean myTicketBean) {
        // The offset is stored before filtering, so a follow-up request continues after this page
        // even if none of its coupons is kept.
        offs=myTicketBean.getObject().getOffset();
        if (myTicketBean.getObject().getCoupons().size()>0){
            for (int i = 0; i <myTicketBean.getObject().getCoupons().size() ; i++) {
                // Only these five fields are copied into the row bean; the coupon's other fields
                // are not carried over.
                if(myTicketBean.getObject().getCoupons().get(i).getThumsCount()==10){
                    String tidketName=myTicketBean.getObject().getCoupons().get(i).getType_Name();
                    String time=myTicketBean.getObject().getCoupons().get(i).getExchangedTime();
                    int ticketId=myTicketBean.getObject().getCoupons().get(i).getId();
                    boolean expire=myTicketBean.getObject().getCoupons().get(i).isExpire();
                    String medium_Name=myTicketBean.getObject().getCoupons().get(i).getMedium_Name();
                    TicketBean ticketBean=new TicketBean();
                    ticketBean.setExchangedTime(time);
                    ticketBean.setType_Name(tidketName);
                    ticketBean.setId(ticketId);
                    ticketBean.setExpire(expire);
                    ticketBean.setMedium_Name(medium_Name);
                    dataList.add(ticketBean);
                }

            }
        }else {
            dataList=new ArrayList<>();
        }
        // A full page with no kept coupons fetches the next page right away and skips the adapter
        // update. Example: with num 5 the server returns 5 coupons, all with thumsCount 7, so
        // getMyTickets(1) asks from the new offs. A page of 3 such coupons instead falls through
        // and adds nothing.
        if (dataList.isEmpty() && myTicketBean.getObject().getCoupons().size() >= num) {
            getMyTickets(1);
            return;
        }
        madapter.addAll(dataList);
        int dataCount=madapter.getAllData().size();
        // Visibility depends on the adapter's total, not on this page, so a load-more that adds
        // nothing keeps the earlier rows visible.
        if(dataCount!=0){
            noTicketMsg.setVisibility(View.GONE);
            easyRecyclerView.setVisibility(View.VISIBLE);
        }else {
            noTicketMsg.setVisibility(View.VISIBLE);
            easyRecyclerView.setVisibility(View.GONE);
        }


    }


}
