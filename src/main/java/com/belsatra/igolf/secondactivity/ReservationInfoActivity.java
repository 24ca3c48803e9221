/*
 * Lists the current user's golf arrangements as a paged, pull-to-refresh list, either the ones
 * joined (Intent type "attend") or the ones published (any other type). pageType chooses the
 * title, the adapter branch and the request, so onIntentDate must have set it before setTitleName,
 * initView or getReleaseData run. getReleaseData asks for num items starting at offset 0 or at
 * offs, and getDetailInfo turns each returned arrangement into a ReservationInfoBean, stores the
 * next offset and appends the page to the adapter. Refresh and load-more both wait two seconds on
 * the Handler and check connectivity first, and every failure pauses load-more.
 */
package com.belsatra.igolf.secondactivity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatra.igolf.Bean.NearResvervationInfoBean;
import com.belsatra.igolf.Bean.ReservationInfoBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondadapter.MineReceiveViewHolder;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

//我发布的约球和我的约球

public class ReservationInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private static final String TAG = "ReservationInfoActivity";

    private String pageType;

    /**
     * Used only to delay refresh and load-more work by two seconds.
     */
    private Handler handler = new Handler();
    private RecyclerArrayAdapter<ReservationInfoBean> madapter;
    private EasyRecyclerView easyRecyclerView;
    /**
     * Staging list for one page. It is cleared before each load, so addAll receives only the new
     * rows.
     */
    private List<ReservationInfoBean> datas = new ArrayList<>();
    /**
     * Page size sent with each request.
     */
    private int num = 5;
    /**
     * Offset carried by the last successful response, 0 until one arrives; load-more continues
     * from here.
     */
    private int offs;
    private Observable<NearResvervationInfoBean> observable;


    @Override
    protected void setTitleName(TextView titleName) {
        if (pageType.equals("attend")) {
            titleName.setText(R.string.i_add_ball);

        } else {
            titleName.setText(R.string.i_release_ball);
        }

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        getReleaseData(0);

    }

    @Override
    protected void initView() {
        easyRecyclerView = findViewById(R.id.mine_release_list);
        LinearLayoutManager layout = new LinearLayoutManager(ReservationInfoActivity.this);
        easyRecyclerView.setLayoutManager(layout);
        if (pageType.equals("attend")) {
            // Each branch builds an adapter whose rows are MineReceiveViewHolder.
            easyRecyclerView.setAdapterWithProgress(madapter = new RecyclerArrayAdapter<ReservationInfoBean>(ReservationInfoActivity.this) {
                @Override
                public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                    return new MineReceiveViewHolder(parent);
                }
            });

        } else {
            easyRecyclerView.setAdapterWithProgress(madapter = new RecyclerArrayAdapter<ReservationInfoBean>(ReservationInfoActivity.this) {
                @Override
                public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                    return new MineReceiveViewHolder(parent);
                }
            });
        }


        // Registers this activity as the load-more listener with view_more as the loading footer,
        // and uses view_nomore once loading ends.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);
        // Long presses are consumed and do nothing else.
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                return true;
            }
        });
        // Showing or clicking the error footer both resume load-more, so the next scroll retries
        // the request.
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
        //设置刷新事件
        easyRecyclerView.setRefreshListener(this);
    }

    @Override
    protected void onIntentDate(Intent intent) {
        pageType = intent.getStringExtra("type");

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.mine_release_ball_main;
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing the adapter first makes the refresh replace the rows instead of
                // appending to them. When offline, load-more is paused and the list stays empty.
                madapter.clear();
                if (!Utils.isNetworkConnected(ReservationInfoActivity.this)) {
                    madapter.pauseMore();
                } else {
                    // initData restarts at offset 0 with an empty staging list.
                    datas.clear();
                    initData();
                    madapter.notifyDataSetChanged();
                }
            }
        }, 2000);
    }


    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(ReservationInfoActivity.this)) {
                    madapter.pauseMore();
                } else {
                    // Clearing datas keeps earlier pages from being added again, and
                    // getReleaseData(1) continues from offs.
                    datas.clear();

                    getReleaseData(1);
                }

            }
        }, 2000);
    }

    /**
     * 获得数据
     *
     */
    private void getReleaseData(int off) {
        // off acts as a flag: 0 asks for the first page and any other value continues from offs.
        // For example, with num 5 the first call requests 5 items from offset 0, and load-more
        // requests 5 more from the offset that response returned.
        if (pageType.equals("attend")) {
            if (off == 0) {
                observable = ExampleApplication.rxJavaInterface.getAttendBallInfo("PlayerArrangeMsgHdr", "m_show_list", num, 0, "attend");
            } else {
                observable = ExampleApplication.rxJavaInterface.getAttendBallInfo("PlayerArrangeMsgHdr", "m_show_list", num, offs, "attend");
            }

        } else {
            if (off == 0) {
                observable = ExampleApplication.rxJavaInterface.getReleaseBallInfo("PlayerArrangeMsgHdr", "m_show_list", num, 0);
            } else {
                observable = ExampleApplication.rxJavaInterface.getReleaseBallInfo("PlayerArrangeMsgHdr", "m_show_list", num, offs);
            }


        }
        // The request runs on the io scheduler and the callbacks run on the main thread, which
        // updates the adapter.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<NearResvervationInfoBean>() {
                    @Override
                    public void onNext(NearResvervationInfoBean nearResvervationInfoBean) {
                        if (nearResvervationInfoBean.isSuccess()) {
                            getDetailInfo(nearResvervationInfoBean);
                            LogUtil.d(TAG, nearResvervationInfoBean.toString());
                        } else {
                            // A response that is not successful toasts the server's text and
                            // pauses load-more, so the footer stops spinning.
                            TextViewUtil.MyToaest(ReservationInfoActivity.this, nearResvervationInfoBean.getException());
                            madapter.pauseMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TextViewUtil.MyToaest(ReservationInfoActivity.this,R.string.server_error);
                        madapter.pauseMore();
                        LogUtil.d(TAG, e.toString());
                    }
                });


    }

    private void getDetailInfo(NearResvervationInfoBean nearResvervationInfoBean) {
        // offs is saved before the rows are processed, so the next load-more starts after this
        // page.
        offs = nearResvervationInfoBean.getObject().getOffset();
        if (nearResvervationInfoBean.getObject().getArrangeList().size() > 0) {
            for (int x = 0; x < nearResvervationInfoBean.getObject().getArrangeList().size(); x++) {
                String headPath = nearResvervationInfoBean.getObject().getArrangeList().get(x).getSmallPic();
                // Each ".0" is removed from the creation time and the order time.
                String userTime = nearResvervationInfoBean.getObject().getArrangeList().get(x).getCreateTime().replace(".0", "");
                String usePlace_ = nearResvervationInfoBean.getObject().getArrangeList().get(x).getCity_Name();
                String address = nearResvervationInfoBean.getObject().getArrangeList().get(x).getAddress();
                String orderTime = nearResvervationInfoBean.getObject().getArrangeList().get(x).getOrderTime().replace(".0", "");
                String payStyle = nearResvervationInfoBean.getObject().getArrangeList().get(x).getPayType_Name();
                String content = nearResvervationInfoBean.getObject().getArrangeList().get(x).getMessage();
                String name = nearResvervationInfoBean.getObject().getArrangeList().get(x).getUserName();
                int releaseId = nearResvervationInfoBean.getObject().getArrangeList().get(x).getArrangeId();
                boolean attend = nearResvervationInfoBean.getObject().getArrangeList().get(x).isAttend();
                int portalUser = nearResvervationInfoBean.getObject().getArrangeList().get(x).getPortalUserId();
                Integer nextStage = nearResvervationInfoBean.getObject().getArrangeList().get(x).getNext_stage();



                ReservationInfoBean nearPeopleInfoBean = new ReservationInfoBean();
                // The avatar path is relative, so the image base address is put in front of it.
                nearPeopleInfoBean.setSmallPic("http://webapi.teeclub.example/" + headPath);
                nearPeopleInfoBean.setCreateTime(userTime);
                nearPeopleInfoBean.setCity_Name(usePlace_);
                nearPeopleInfoBean.setAddress(address);
                nearPeopleInfoBean.setOrderTime(orderTime);
                nearPeopleInfoBean.setPayType_Name(payStyle);
                nearPeopleInfoBean.setMessage(content);
                nearPeopleInfoBean.setArrangeId(releaseId);
                nearPeopleInfoBean.setName(name);
                nearPeopleInfoBean.setAttend(attend);
                nearPeopleInfoBean.setNextStage(nextStage);
                nearPeopleInfoBean.setPortalUserId(portalUser);
                // The attendee list is copied only in the joined view.
                if (pageType.equals("attend")) {
                    List<NearResvervationInfoBean.DataBody.ArrangeBody.UserBody> userHead = nearResvervationInfoBean.getObject().getArrangeList().get(x).getAttend_user();
                    nearPeopleInfoBean.setAttenUser(userHead);
                }

                datas.add(nearPeopleInfoBean);
            }
            // Appends this page to the adapter's existing rows.
            madapter.addAll(datas);
            madapter.notifyDataSetChanged();
        } else {
            //显示暂无数据
            datas = new ArrayList<>();
            madapter.addAll(datas);
            madapter.notifyDataSetChanged();

        }

    }

}
