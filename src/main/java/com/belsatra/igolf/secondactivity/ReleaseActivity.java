/*
 * Loads a paged list of reservations from the send_message API and shows it in an EasyRecyclerView
 * with pull-to-refresh and load-more. Each request runs in addTask through
 * FixedThreadExecutorUtil. Its result is parsed with Gson into a NearResvervationInfoBean and
 * posted as a numbered Message to myHandler, which either toasts an error or calls getDetailInfo.
 * getDetailInfo copies each arrange entry into a ReservationInfoBean, collects them in datas and
 * adds them to madapter. The first page is fetched from offset 0, and each later page from the
 * offset the server last returned, which is kept in offs.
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
import com.belsatra.igolf.secondadapter.MineReleaseViewHolder;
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
 * Acts as its own refresh and load-more listener; both callbacks are registered in initView.
 */
public class ReleaseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {


    private static final String TAG = "ReleaseActivity";
    /*我发布的约球*/
    /**
     * 消息内容
     */
    private NearResvervationInfoBean nearResvervationInfoBean;

    private EasyRecyclerView easyRecyclerView;
    private RecyclerArrayAdapter<ReservationInfoBean> madapter;
    /**
     * Used only to delay refresh and load-more work by 2000 ms; it is separate from myHandler,
     * which receives request results.
     */
    private Handler handler;
    /**
     * Items parsed from the latest response. getDetailInfo appends to it and passes the whole list
     * to madapter.addAll, so it must be cleared before each fetch or earlier items would be added
     * again.
     */
    private List<ReservationInfoBean> datas;
    /**
     * Offset sent by getReleaseData; nothing changes it, so the first load and every refresh ask
     * for the first page.
     */
    private int offest = 0;
    /**
     * Offset returned by the server in the last successful response and passed to getmore for the
     * next page.
     */
    private int offs;
    /**
     * Page size sent as num in both requests.
     */
    private int num = 5;

    {/*赋值操作*/
        handler = new Handler();
        datas = new ArrayList<>();
    }

    /**
     * Receives results posted from the background requests and applies them to the adapter, so
     * list changes happen on this handler's thread. Codes: 1 success, 2 server-side failure with
     * exception text, 3 empty body, 4 and 5 the two fixed error strings.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    nearResvervationInfoBean = (NearResvervationInfoBean) msg.obj;
                    getDetailInfo();
                    break;
                case 2:
                    // Reads the bean carried by this message.
                    nearResvervationInfoBean = (NearResvervationInfoBean) msg.obj;
                    // Only a toast here; unlike codes 3 to 5, load-more is not paused.
                    TextViewUtil.MyToaest(ReleaseActivity.this, nearResvervationInfoBean.getException());
                    break;
                case 3:
                    TextViewUtil.MyToaest(ReleaseActivity.this, R.string.unknown_error);
                    // Pausing load-more makes the adapter show the error footer set in initView.
                    madapter.pauseMore();
                    break;
                case 4:
                    TextViewUtil.MyToaest(ReleaseActivity.this, R.string.Network_anomalies);
                    madapter.pauseMore();

                    break;
                case 5:
                    TextViewUtil.MyToaest(ReleaseActivity.this, R.string.server_error);
                    madapter.pauseMore();

                    break;
            }
        }
    };

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText(R.string.i_release_ball);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        getReleaseData();
    }

    @Override
    protected void initView() {
        easyRecyclerView = (EasyRecyclerView) findViewById(R.id.mine_release_list);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        easyRecyclerView.setLayoutManager(layout);
        // madapter is assigned inside this call, and myHandler and the refresh callbacks use it,
        // so initView must run before any result arrives.
        easyRecyclerView.setAdapterWithProgress(madapter = new RecyclerArrayAdapter<ReservationInfoBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new MineReleaseViewHolder(parent);
            }
        });
        // Reaching the more footer calls onLoadMore on this activity.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {

                // Returning true consumes the long click with no further action.
                return true;
            }
        });
        // Both showing and clicking the error footer call resumeMore, so load-more can be
        // triggered again.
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
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_release_ball_main;
    }

    private void getDetailInfo() {
        // Saved before the list check, so even an empty page updates the offset used by the next
        // getmore.
        offs=  nearResvervationInfoBean.getObject().getOffset();
        if (nearResvervationInfoBean.getObject().getArrangeList().size()>0) {
            for (int x = 0; x < nearResvervationInfoBean.getObject().getArrangeList().size(); x++) {
                String smallPic = nearResvervationInfoBean.getObject().getArrangeList().get(x).getSmallPic();
                // replace removes every occurrence of .0, not only a trailing one; for example
                // 10:30:00.0 becomes 10:30:00.
                String createTime = nearResvervationInfoBean.getObject().getArrangeList().get(x).getCreateTime().replace(".0", "");
                String city_Name = nearResvervationInfoBean.getObject().getArrangeList().get(x).getCity_Name();
                String address = nearResvervationInfoBean.getObject().getArrangeList().get(x).getAddress();
                String orderTime = nearResvervationInfoBean.getObject().getArrangeList().get(x).getOrderTime().replace(".0", "");
                String payType_Name = nearResvervationInfoBean.getObject().getArrangeList().get(x).getPayType_Name();
                String message = nearResvervationInfoBean.getObject().getArrangeList().get(x).getMessage();
                String userName = nearResvervationInfoBean.getObject().getArrangeList().get(x).getUserName();
                int arrangeId = nearResvervationInfoBean.getObject().getArrangeList().get(x).getArrangeId();
                boolean attend = nearResvervationInfoBean.getObject().getArrangeList().get(x).isAttend();
                Integer nextStage = nearResvervationInfoBean.getObject().getArrangeList().get(x).getNext_stage();
                int portalUser = nearResvervationInfoBean.getObject().getArrangeList().get(x).getPortalUserId();
                ReservationInfoBean reservationInfoBean = new ReservationInfoBean();
                // The server returns a relative picture path; prefixing the API host gives the
                // view holder a full address.
                reservationInfoBean.setSmallPic("http://webapi.app.example/" + smallPic);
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
                reservationInfoBean.setPortalUserId(portalUser);
                datas.add(reservationInfoBean);
            }
            // When the caller cleared datas first, it now holds only this response's items, so
            // addAll appends one page to what the adapter already shows.
            madapter.addAll(datas);
            madapter.notifyDataSetChanged();
        }else {
            // Passes an empty list so the adapter is still told the load ended with no new items.
            datas=new ArrayList<>();
           madapter.addAll(datas);
           madapter.notifyDataSetChanged();
        }
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Runs after a 2000 ms delay. The adapter is cleared first; when offline, load-more is
        // paused and the list stays empty, otherwise the first page is fetched again with offset
        // 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                madapter.clear();
                if (!Utils.isNetworkConnected(ReleaseActivity.this)) {
                    madapter.pauseMore();
                } else {
                    // Cleared so getDetailInfo does not add the previous items again.
                    datas.clear();
                    initData();
                    madapter.notifyDataSetChanged();


                }
            }
        }, 2000);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // After 2000 ms, fetches the page at the offset from the last successful response; when
        // offline, the footer is paused instead.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(ReleaseActivity.this)) {
                    madapter.pauseMore();
                } else {
                    // Clearing keeps addAll from adding items that are already in the adapter.
                    datas.clear();
                    getmore(offs);
                }
            }
        }, 2000);
    }

    private void getReleaseData() {
        // The request and the parsing run in addTask through FixedThreadExecutorUtil; results
        // reach the UI only through myHandler messages.
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String path = "http://webapi.app.example/api/send_message?msg_handler=PlayerArrangeMsgHdr&opt_type=m_show_list&offset=" + offest + "&num=" + num;
                LogUtil.d(TAG, "我发起约球路径===" + path);
                String result = okHttpUtil.SendResquestWithOkHttp(path);
                LogUtil.d(TAG, "我发起约球内容===" + result);
                // The two fixed strings are checked before emptiness; the first maps to code 5 and
                // the second to code 4.
                if (!result.equals("网络异常")) {
                    if (!result.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            // Parsed on the background thread and carried by the message. It is read in
                            // getDetailInfo after message 1, or in the toast after message 2.
                            NearResvervationInfoBean bean = gson.fromJson(result,
                                    new TypeToken<NearResvervationInfoBean>() {
                                    }.getType());

                            // isSuccess picks code 1 for a page or code 2 for an error; both
                            // messages carry the bean.
                            if (bean.isSuccess()) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = bean;
                                myHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = bean;
                                myHandler.sendMessage(msg);
                            }

                        } else {
                            // An empty body carries no bean, so code 3 only toasts a generic
                            // error.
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
     * Same flow as getReleaseData but with the caller's offset; the parameter hides the field and
     * is final so the callback can read it.
     */
    private void getmore(final int offs) {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // Only the offset differs from the first-page request.
                String path = "http://webapi.app.example/api/send_message?msg_handler=PlayerArrangeMsgHdr&opt_type=m_show_list&offset=" +offs + "&num=" + num;
                LogUtil.d(TAG, "我发起约球路径===" + path);
                String result = okHttpUtil.SendResquestWithOkHttp(path);
                LogUtil.d(TAG, "我发起约球内容===" + result);
                if (!result.equals("网络异常")) {
                    if (!result.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            NearResvervationInfoBean bean = gson.fromJson(result,
                                    new TypeToken<NearResvervationInfoBean>() {
                                    }.getType());

                            // Success also goes through code 1, so getDetailInfo both appends this
                            // page and saves its offset for the next call.
                            if (bean.isSuccess()) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = bean;
                                myHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = bean;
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
