/*
 * Shows the user's award tickets as a paged, pull-to-refresh list and fetches nearby venues
 * alongside them. initData starts two background HTTP requests, and each worker parses its JSON
 * reply with Gson and reports to myHandler with a numeric code, so list changes and toasts happen
 * on the main thread. Ticket pages are filtered down to coupons whose thumbs count is exactly 10
 * before they reach the adapter. The next-page offset returned by the server drives load-more.
 * Venue names and ids are collected into nearBallDataList, the same list object every row's view
 * holder receives.
 */
package com.belsatra.igolf.secondactivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.MyTicketBean;
import com.belsatra.igolf.Bean.TicketBean;
import com.belsatra.igolf.Bean.VenuesBean;
import com.belsatra.igolf.NearBallData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondadapter.AwardDetailViewHolder;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 获奖记录页面
 */

public class AwardDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private static final String TAG = "AwardDetailActivity";
    private EasyRecyclerView easyRecyclerView;//列表
    private RecyclerArrayAdapter<TicketBean> madapter;
    /**
     * Holds one page of filtered tickets. It is cleared before each request and again in
     * handleMessage, then handed to the adapter, which keeps the accumulated rows.
     */
    private List<TicketBean> dataList = new ArrayList<>();
    /**
     * Used only to delay refresh and load-more by 2000 ms.
     */
    private Handler handler = new Handler();
    private MyTicketBean myTicketBean;
    private int more = 0;
    /**
     * Offset for the first ticket page and for the venue request. Nothing in this class assigns
     * it, so both requests always start from 0.
     */
    private int offest = 0;
    /**
     * Ticket page size. It is also the threshold in case 1 for skipping past a page that has no
     * qualifying coupons.
     */
    private int num = 5;
    private TextView noTicketMsg;
    /**
     * Next-page offset taken from the last successful ticket reply. It stays 0 until such a reply
     * arrives.
     */
    private int offs;
    /**
     * Written by the venue worker thread and read in case 6. The worker posts code 6 only after it
     * has assigned this field.
     */
    private VenuesBean venuesBean;
    /**
     * Number of venues requested in one call.
     */
    private int vunues = 20;
    /**
     * Passed by reference to each AwardDetailViewHolder, so entries appended in case 6 also reach
     * rows that were created earlier.
     */
    private List<NearBallData> nearBallDataList = new ArrayList<>();
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_release_ball_main;
    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected void initView() {
        noTicketMsg = (TextView) findViewById(R.id.no_ticket);
        easyRecyclerView = (EasyRecyclerView) findViewById(R.id.mine_release_list);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        easyRecyclerView.setLayoutManager(layout);
        madapter = new  RecyclerArrayAdapter<TicketBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row gets the shared venue list, not a copy of it.
                return new AwardDetailViewHolder(parent,nearBallDataList);
            }

        };
        // Shows a progress view until the adapter first receives data.
        easyRecyclerView.setAdapterWithProgress(madapter);
        // When the footer is reached, the adapter calls onLoadMore on this activity.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);

        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long press, so nothing else handles it.
                return true;
            }
        });

        // Both the error view appearing and a tap on it resume load-more, so the footer can call
        // onLoadMore again.
        madapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                madapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                madapter.resumeMore();
            }


        });
        easyRecyclerView.setRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The two requests run as separate background tasks, so their replies may reach myHandler
        // in either order.
        getMyTickets();
        getVenues();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText(R.string.my_ticket);
    }

    @Override
    public void onRefresh() {
        // After 2000 ms the adapter is emptied. Without a network, load-more is paused and the
        // list stays empty. Otherwise the first page is requested again from offest, which is 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                madapter.clear();
                if (!Utils.isNetworkConnected(AwardDetailActivity.this)) {
                    madapter.pauseMore();
                } else {
                    dataList.clear();
                    getMyTickets();
                    // This runs before the reply arrives, so it only redraws the cleared list. The
                    // rows come back through case 1.
                    madapter.notifyDataSetChanged();
                }
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // After 2000 ms, requests the page at offs, the offset from the last reply. Existing
        // adapter rows are kept, and case 1 appends the new ones.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(AwardDetailActivity.this)) {
                    madapter.pauseMore();
                } else {
                    dataList.clear();
                    getMoreMyTickets(offs);
                }
            }
        }, 2000);
    }

    /**
     * 获取我的球券集合
     */
    private void getMyTickets() {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // Requests num (5) tickets starting at offest.
                String getMyTickets = "http://service.course-app.example/send_message?msg_handler=ThumbsForCouponMsgHdr&opt_type=m_show_list&offset=" + offest + "&num=" + num;
                LogUtil.d(TAG, "球券路径===" + getMyTickets);
                String getMyTicketsContext = okHttpUtil.SendResquestWithOkHttp(getMyTickets);
                LogUtil.d(TAG, "球券内容===" + getMyTicketsContext);
                // OkHttpUtil reports failures as one of two fixed strings instead of throwing.
                // Each string maps to its own code (5 or 4) and toast, and any other reply is
                // treated as a JSON body.
                if (getMyTicketsContext.equals("网络异常")) {
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                } else if (getMyTicketsContext.equals("网络不给力")) {
                    Message msg = new Message();
                    msg.what = 4;
                    myHandler.sendMessage(msg);
                } else {
                    // An empty body and unparsable JSON both end as code 3, the unknown-error
                    // toast.
                    if (!TextUtils.isEmpty(getMyTicketsContext)) {
                        Gson gson = new Gson();
                        // Parsed into a local and sent with the message, so
                        // handleMessage reads the bean parsed by this reply.
                        MyTicketBean myTicketBean;
                        try {
                            myTicketBean = gson.fromJson(getMyTicketsContext, new TypeToken<MyTicketBean>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                            return;
                        }
                        // Code 1 carries the bean for rendering. Code 2 carries it so that its
                        // exception text can be toasted.
                        if (myTicketBean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = myTicketBean;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = myTicketBean;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 3;
                        myHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * 获取更多我的球券集合
     */
    private void getMoreMyTickets(int offs) {
        // Copied to a final local so the anonymous callback can read it.
        final int offss = offs;
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // The same request and reply handling as getMyTickets, differing only in the
                // offset. Both feed case 1, so successive pages accumulate in the adapter.
                String getMyTickets = "http://service.course-app.example/send_message?msg_handler=ThumbsForCouponMsgHdr&opt_type=m_show_list&offset=" + offss + "&num=" + num;
                LogUtil.d(TAG, "球券路径===" + getMyTickets);
                String getMyTicketsContext = okHttpUtil.SendResquestWithOkHttp(getMyTickets);
                LogUtil.d(TAG, "球券内容===" + getMyTicketsContext);
                if (getMyTicketsContext.equals("网络异常")) {
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                } else if (getMyTicketsContext.equals("网络不给力")) {
                    Message msg = new Message();
                    msg.what = 4;
                    myHandler.sendMessage(msg);
                } else {
                    if (!TextUtils.isEmpty(getMyTicketsContext)) {
                        Gson gson = new Gson();
                        MyTicketBean myTicketBean;
                        try {
                            myTicketBean = gson.fromJson(getMyTicketsContext, new TypeToken<MyTicketBean>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                            return;
                        }
                        if (myTicketBean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = myTicketBean;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = myTicketBean;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 3;
                        myHandler.sendMessage(msg);
                    }
                }
            }
        });
    }
    /**
     * 获取附近球场信息
     */
    private void getVenues() {

        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // cityId is sent empty. Up to vunues (20) venues are requested, starting at
                // offest.
                String getVenues = "http://service.course-app.example/send_message?msg_handler=MediumMsgHdr&opt_type=p_nearby_medium&cityId=&offset="+offest+"&num="+vunues;
                LogUtil.d(TAG, "附近球场路径===" + getVenues);
                String getVenuesContext = okHttpUtil.SendResquestWithOkHttp(getVenues);
                LogUtil.d(TAG, "附近球场路径内容===" + getVenuesContext);
                if (getVenuesContext.equals("网络异常")) {
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                } else if (getVenuesContext.equals("网络不给力")) {
                    Message msg = new Message();
                    msg.what = 4;
                    myHandler.sendMessage(msg);
                } else {
                    if (!TextUtils.isEmpty(getVenuesContext)) {
                        Gson gson = new Gson();
                        // The result is kept in the field rather than sent in the message, so case
                        // 6 reads it from venuesBean.
                        venuesBean = gson.fromJson(getVenuesContext, new TypeToken<VenuesBean>() {
                        }.getType());
                        // Success posts code 6. Failure posts code 7, which handleMessage ignores,
                        // so a rejected venue request shows no toast.
                        if (venuesBean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 6;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 7;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 3;
                        myHandler.sendMessage(msg);
                    }
                }
            }
        });
    }
    /**
     * Created while the activity is constructed on the main thread, so every case below runs on
     * the UI thread and may touch views.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1://解析球券列表
                    // The bean arrives through msg.obj, so each reply is rendered from its own
                    // parse.
                    MyTicketBean myTicketBean = (MyTicketBean) msg.obj;
                    dataList.clear();
                    // This offset is passed back by onLoadMore and by the skip-ahead below.
                    offs = myTicketBean.getObject().getOffset();//下一组
                    // The for loop is this if's only statement, so the else pairs with the size
                    // check. A page with no coupons leaves dataList empty.
                    if (myTicketBean.getObject().getCoupons().size() > 0)
                    for(int i=0;i<myTicketBean.getObject().getCoupons().size();i++) {
                        // Only an exact count of 10 qualifies. For example, a page with counts 10,
                        // 3, 10, 10, 7 yields 3 rows.
                        if(myTicketBean.getObject().getCoupons().get(i).getThumsCount() == 10) {
                            String tidketName = myTicketBean.getObject().getCoupons().get(i).getType_Name();
                            String time = myTicketBean.getObject().getCoupons().get(i).getExchangedTime();
                            int ticketId = myTicketBean.getObject().getCoupons().get(i).getId();
                            boolean expire = myTicketBean.getObject().getCoupons().get(i).isExpire();
                            String medium_Name = myTicketBean.getObject().getCoupons().get(i).getMedium_Name();
                            // Copies the five fields the list shows into a fresh TicketBean.
                            TicketBean ticketBean = new TicketBean();
                            ticketBean.setExchangedTime(time);
                            ticketBean.setType_Name(tidketName);
                            ticketBean.setId(ticketId);
                            ticketBean.setExpire(expire);
                            ticketBean.setMedium_Name(medium_Name);
                            dataList.add(ticketBean);
                        }
                    }else{
                        dataList = new ArrayList<TicketBean>();
                    }

                    // A full page with no qualifying coupons is skipped by fetching the next page
                    // from offs, without touching the adapter. For example, 5 coupons with none at
                    // 10 gives 5 >= 5, so another request goes out. A short page stops this chain
                    // and falls through, adding nothing.
                    if (dataList.isEmpty() && myTicketBean.getObject().getCoupons().size() >= num) {
                        getMoreMyTickets(offs);
                        break;
                    }
                    // addAll appends, so load-more pages add to rows already shown.
                    madapter.addAll(dataList);
                    madapter.notifyDataSetChanged();
                    // Visibility depends on the adapter's total across all pages, not on this
                    // page. An empty later page therefore keeps the list visible.
                    int dataCount = madapter.getAllData().size();
                    if(dataCount != 0) {
                        noTicketMsg.setVisibility(View.GONE);
                        easyRecyclerView.setVisibility(View.VISIBLE);
                    }else{
                        noTicketMsg.setVisibility(View.VISIBLE);
                        easyRecyclerView.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    // Shows the server's exception text from the failed reply.
                    TextViewUtil.MyToaest(AwardDetailActivity.this, ((MyTicketBean) msg.obj).getException());
                    break;
                case 3:
                    TextViewUtil.MyToaest(AwardDetailActivity.this, R.string.unknown_error);
                    break;
                case 4:
                    TextViewUtil.MyToaest(AwardDetailActivity.this, R.string.Network_anomalies);
                    break;
                case 5:
                    TextViewUtil.MyToaest(AwardDetailActivity.this, R.string.server_error);
                    break;
                case 6://解析附近球场列表
                    // The mediumList is read only when the reply's object is not marked null.
                    boolean isNull = venuesBean.getObject().isNull();
                    if(!isNull) {
                        if (venuesBean.getObject().getMediumList().size() > 0) {
                            for (int i = 0; i < venuesBean.getObject().getMediumList().size(); i++) {
                                String venuesName = venuesBean.getObject().getMediumList().get(i).getName();
                                int mediumId = venuesBean.getObject().getMediumList().get(i).getMediumId();
                                NearBallData nearBallData = new NearBallData();
                                nearBallData.setBallName(venuesName);
                                nearBallData.setMediumId(mediumId);
                                // Entries are appended and never cleared here.
                                nearBallDataList.add(nearBallData);
                            }
                            // Rebinds the existing rows so their view holders see the venues that
                            // were just added.
                            madapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 7:
                    break;
            }
        }
    };
}
