/*
 * Shows a paged list of ball-game reservations of type "attend" fetched from the web API, with
 * pull-to-refresh and load-more. A request runs on a background thread, is parsed with Gson into
 * the shared field nearResvervationInfoBean, and a numeric code is posted to myHandler on the main
 * thread. Code 1 leads to getDetailInfo, which copies each entry into a ReservationInfoBean and
 * adds it to the adapter; the other codes show a toast. getReleaseData always loads the first
 * page, while getmore continues from the offset stored by the previous successful response. datas
 * must be cleared before each new request so only the new rows are appended.
 */
package com.belsatra.igolf.secondactivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.NearResvervationInfoBean;
import com.belsatra.igolf.Bean.ReservationInfoBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondadapter.MineReceiveViewHolder;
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
 * 我接收的约球
 */
public class ReceiveActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private static final String TAG = "ReceiveActivity";
    private EasyRecyclerView easyRecyclerView;
    private RecyclerArrayAdapter<ReservationInfoBean> madapter;
    /**
     * Used only to delay the refresh and load-more work by 2000 ms on the main thread; it is
     * separate from myHandler, which receives request results.
     */
    private Handler handler = new Handler();
    /**
     * Written by the background task in getReleaseData or getmore, then read by myHandler for
     * codes 1 and 2; each response replaces the previous one.
     */
    private NearResvervationInfoBean nearResvervationInfoBean;// javabean接受请求到的近期预约信息
    // 定义集合
    private List<ReservationInfoBean> datas = new ArrayList<ReservationInfoBean>();
    /**
     * Never changed in this class, so the initial load and every refresh request offset 0.
     */
    private int offest = 0;
    /**
     * Page size sent with every request, so each call asks for at most 5 entries.
     */
    private int num = 5;
    /**
     * Offset returned by the last successful response; onLoadMore passes it to getmore to fetch
     * the next page.
     */
    private int offs;
    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText(R.string.i_add_ball);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Also called from onRefresh, so a refresh reloads the first page through the same path.
        getReleaseData();
    }

    @Override
    protected void initView() {

        easyRecyclerView = (EasyRecyclerView) findViewById(R.id.mine_release_list);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        easyRecyclerView.setLayoutManager(layout);
        // Every row uses MineReceiveViewHolder regardless of viewType; the "with progress" variant
        // shows a progress view until data arrives.
        easyRecyclerView.setAdapterWithProgress(madapter = new RecyclerArrayAdapter<ReservationInfoBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new MineReceiveViewHolder(parent);
            }
        });
        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long press, so no other handler reacts to it.
                return true;
            }
        });
        // Both error callbacks call resumeMore, returning the footer from the paused state set in
        // onRefresh or onLoadMore to loading.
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
        // Pull-to-refresh gestures call onRefresh below.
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
        // The runnable runs on the main thread after 2000 ms; the network check happens at that
        // moment, not when the gesture started.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkConnected(ReceiveActivity.this)) {
                    // Both the adapter and datas are emptied before the offset-0 reload;
                    // notifyDataSetChanged shows the empty list until the new rows arrive later
                    // through myHandler.
                    madapter.clear();
                    datas.clear();
                    initData();
                    madapter.notifyDataSetChanged();
                } else {
                    // Without a network the load-more footer is paused instead of reloading.
                    madapter.pauseMore();
                }
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkConnected(ReceiveActivity.this)) {
                    // Clearing datas makes getDetailInfo add only the next page; offs is read
                    // here, at the time the delayed runnable runs.
                    datas.clear();
                    getmore(offs);
                } else {
                    madapter.pauseMore();
                }
            }
        }, 2000);
    }

    /**
     * Fetches the first page on a background thread and reports the outcome to myHandler as codes
     * 1 to 5.
     */
    private void getReleaseData() {
        FixedThreadExecutorUtil fixedThreadExecutorUtil = new FixedThreadExecutorUtil();
        fixedThreadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil http = new OkHttpUtil();
                // With offest 0 and num 5 the request asks for the first five "attend" entries.
                String loadPath = "http://webapi.teeoff.example/api/send_message?msg_handler=PlayerArrangeMsgHdr&opt_type=m_show_list&offset=" + offest + "&type=attend&num=" + num;
                LogUtil.d(TAG, "我加入约球路径===" + loadPath);
                String result = http.SendResquestWithOkHttp(loadPath);
                LogUtil.d(TAG, "我加入约球内容===" + result);
                // The result is compared with two fixed error strings: the first maps to code 5
                // (server_error toast), the second to code 4 (Network_anomalies), an empty body to
                // code 3 (unknown_error); otherwise the JSON success flag picks code 1 or 2.
                if (!result.equals("网络异常")) {
                    if (!result.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            // The parsed bean is stored in the field before the message is sent,
                            // so handleMessage reads this response.
                            nearResvervationInfoBean = gson.fromJson(result, new TypeToken<NearResvervationInfoBean>() {
                            }.getType());
                            if (nearResvervationInfoBean.isSuccess()) {
                                Message msg = new Message();
                                msg.what = 1;
                                myHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 2;
                                myHandler.sendMessage(msg);
                            }


                        } else {

                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 4;
                        myHandler.sendMessage(msg);
                    }


                } else {
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                }

            }


        });

    }


    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the UI
     * thread where the adapter and toasts may be used; both getReleaseData and getmore post to it.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    getDetailInfo();
                    break;
                case 2:
                    // Code 2 shows the exception text the server returned with its unsuccessful
                    // response.
                    TextViewUtil.MyToaest(ReceiveActivity.this, nearResvervationInfoBean.getException());
                    break;
                case 3:
                    TextViewUtil.MyToaest(ReceiveActivity.this, R.string.unknown_error);
                    break;
                case 4:
                    TextViewUtil.MyToaest(ReceiveActivity.this, R.string.Network_anomalies);
                    break;
                case 5:
                    TextViewUtil.MyToaest(ReceiveActivity.this, R.string.server_error);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Runs on the main thread for code 1; copies each entry of the arrange list into a
     * ReservationInfoBean, collects them in datas, then hands datas to the adapter.
     */
    private void getDetailInfo() {
        // The offset is saved before the rows are handled, so the next load-more continues from
        // the position the server reported.
        offs = nearResvervationInfoBean.getObject().getOffset();
        if (nearResvervationInfoBean.getObject().getArrangeList().size() > 0) {
            for (int i = 0; i < nearResvervationInfoBean.getObject().getArrangeList().size(); i++) {
                String smallPic = nearResvervationInfoBean.getObject().getArrangeList().get(i).getSmallPic();
                // replace strips the ".0" fraction from the timestamp, e.g. "09:30:00.0" becomes
                // "09:30:00"; orderTime below is treated the same way.
                String createTime = nearResvervationInfoBean.getObject().getArrangeList().get(i).getCreateTime().replace(".0", "");
                String city_Name = nearResvervationInfoBean.getObject().getArrangeList().get(i).getCity_Name();
                String address = nearResvervationInfoBean.getObject().getArrangeList().get(i).getAddress();
                String orderTime = nearResvervationInfoBean.getObject().getArrangeList().get(i).getOrderTime().replace(".0", "");
                String payType_Name = nearResvervationInfoBean.getObject().getArrangeList().get(i).getPayType_Name();
                String message = nearResvervationInfoBean.getObject().getArrangeList().get(i).getMessage();
                String userName = nearResvervationInfoBean.getObject().getArrangeList().get(i).getUserName();
                int arrangeId = nearResvervationInfoBean.getObject().getArrangeList().get(i).getArrangeId();
                boolean attend = nearResvervationInfoBean.getObject().getArrangeList().get(i).isAttend();
                Integer nextStage = nearResvervationInfoBean.getObject().getArrangeList().get(i).getNext_stage();
                int portalUser = nearResvervationInfoBean.getObject().getArrangeList().get(i).getPortalUserId();
                List<NearResvervationInfoBean.DataBody.ArrangeBody.UserBody> userHead = nearResvervationInfoBean.getObject().getArrangeList().get(i).getAttend_user();
                ReservationInfoBean reservationInfoBean = new ReservationInfoBean();
                // The server base address is prefixed to the relative picture path so the view
                // holder receives an absolute image URL.
                reservationInfoBean.setSmallPic("http://webapi.teeoff.example/" + smallPic);
                reservationInfoBean.setCreateTime(createTime);
                reservationInfoBean.setCity_Name(city_Name);
                reservationInfoBean.setAddress(address);
                reservationInfoBean.setOrderTime(orderTime);
                reservationInfoBean.setPayType_Name(payType_Name);
                reservationInfoBean.setMessage(message);
                reservationInfoBean.setArrangeId(arrangeId);
                reservationInfoBean.setName(userName);
                reservationInfoBean.setAttend(attend);
                reservationInfoBean.setNextStage(nextStage);
                reservationInfoBean.setAttenUser(userHead);
                reservationInfoBean.setPortalUserId(portalUser);
                datas.add(reservationInfoBean);
            }
            // Only the rows of this response are in datas at this point, so addAll appends one
            // page.
            madapter.addAll(datas);
            madapter.notifyDataSetChanged();

        } else {

            // For an empty list a fresh empty datas is still passed to addAll, so the adapter is
            // told that a page arrived with no rows.
            datas = new ArrayList<ReservationInfoBean>();
            madapter.addAll(datas);
            madapter.notifyDataSetChanged();
        }

    }

    /**
     * Same request and result handling as getReleaseData, except that the offset comes from the
     * parameter; results go through the same myHandler, so successful pages are also appended by
     * getDetailInfo.
     */
    private void getmore(final int offs) {
        FixedThreadExecutorUtil fixedThreadExecutorUtil = new FixedThreadExecutorUtil();
        fixedThreadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil http = new OkHttpUtil();
                String loadPath = "http://webapi.teeoff.example/api/send_message?msg_handler=PlayerArrangeMsgHdr&opt_type=m_show_list&offset=" + offs + "&type=attend&num=" + num;
                LogUtil.d(TAG, "我加入约球路径===" + loadPath);
                String result = http.SendResquestWithOkHttp(loadPath);
                LogUtil.d(TAG, "我加入约球内容===" + result);
                // Same mapping as in getReleaseData: first error string to code 5, second to code
                // 4, empty body to code 3.
                if (!result.equals("网络异常")) {
                    if (!result.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            nearResvervationInfoBean = gson.fromJson(result, new TypeToken<NearResvervationInfoBean>() {
                            }.getType());
                            if (nearResvervationInfoBean.isSuccess()) {
                                Message msg = new Message();
                                msg.what = 1;
                                myHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 2;
                                myHandler.sendMessage(msg);
                            }


                        } else {

                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 4;
                        myHandler.sendMessage(msg);
                    }


                } else {
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                }

            }
        });


    }

}
