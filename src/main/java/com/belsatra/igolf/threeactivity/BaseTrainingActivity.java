/*
 * Lists training entries in a pull-to-refresh RecyclerView. The Intent supplies a title and a
 * section id. The title chooses between two requests: one returns a single current plan and the
 * other returns a list of base sections. Either result replaces the contents of sentimentList, the
 * list the adapter was built on, on the main thread. A pull on the list, or a PayResultEvent with
 * isBuy set, runs the same load again, and an empty view is shown whenever the result is empty.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.EnvUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belsatra.igolf.Bean.BaseTrainBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.PayResultEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.threeadapter.BaseTrainingAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class BaseTrainingActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private BaseTrainingAdapter mAdapter;
    private Handler handler = new Handler();
    private String titleString;
    private String sectionId;
    private TextView nothing;
    /**
     * The adapter holds this same list object, so rows change only by editing it in place and
     * calling notifyDataSetChanged; assigning a new list here would leave the adapter showing the
     * old one.
     */
    private List<BaseTrainBean> sentimentList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String mobileIP;
    private IWXAPI api;
    private static final String TAG = "BaseTrainingActivity";


    @Override
    protected void setTitleName(TextView titleName) {
        // A null or empty title leaves the view's current text in place.
        if (!TextUtils.isEmpty(titleString)) {
            titleName.setText(titleString);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Clears and redraws at once, so old rows disappear while the request is in flight; new
        // rows arrive later through the observer callbacks. Needs mAdapter, which initView
        // creates.
        sentimentList.clear();
        // Only an exact match on this title picks the single current-plan request; any other
        // title, null included, loads the base sections for sectionId.
        if ("当前训练".equals(titleString)) {
            getCurrentPlan();
        } else {
            getSectionBase();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        // Puts the Alipay SDK into its sandbox environment before the adapter is built.
        EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        // The WeChat API object is created before initAdapter because the adapter receives it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        //设置下拉刷新控件颜色
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        nothing = (TextView) findViewById(R.id.nothing);
        initAdapter();
        initRefreshLayout();
    }

    private void initAdapter() {
        // The adapter gets the String that ExampleApplication.mobileIP holds at this moment; if
        // that static field is assigned later, this argument does not change.
        mAdapter = new BaseTrainingAdapter(this, sentimentList, ExampleApplication.mobileIP, api);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void refresh() {
        // Resets the adapter's load-more state before the delayed reload.
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(true);
        // The reload runs 2000 ms after the pull; if the device is offline then, initData is
        // skipped, but the indicator is still stopped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkConnected(BaseTrainingActivity.this)) {
                    initData();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    protected void onIntentDate(Intent intent) {
        titleString = intent.getStringExtra("titleName");
        sectionId = intent.getStringExtra("sectionId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.recycleview_view;
    }

    //获取基础模块名称
    private void getSectionBase() {
        // Cleared again here; doOnNext also clears before addAll, so overlapping loads do not
        // add the same entries twice.
        sentimentList.clear();
        Observable<Response<List<BaseTrainBean>>> observable = ExampleApplication.rxJavaInterface.getBaseSection(sectionId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<BaseTrainBean>>() {
                    @Override
                    protected void doOnNext(List<BaseTrainBean> baseTrainBeans) {
                        // A non-empty result replaces the rows and hides the empty view; for
                        // example, 3 entries give 3 rows, while 0 entries clear the list and show
                        // the empty view.
                        if (baseTrainBeans.size() > 0) {
                            nothing.setVisibility(View.GONE);
                            LogUtil.i(TAG, "基础模块名称：" + baseTrainBeans.toString());
                            sentimentList.clear();
                            sentimentList.addAll(baseTrainBeans);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            sentimentList.clear();
                            mAdapter.notifyDataSetChanged();
                            nothing.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        sentimentList.clear();
                        mAdapter.notifyDataSetChanged();
                        nothing.setVisibility(View.VISIBLE);
                    }
                });
    }

    //获取当前训练详情
    private void getCurrentPlan() {
        sentimentList.clear();
        Observable<Response<BaseTrainBean>> observable = ExampleApplication.rxJavaInterface.getCurrentPlan(sectionId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<BaseTrainBean>() {
                    @Override
                    protected void doOnNext(BaseTrainBean baseTrainBean) {
                        // The single plan becomes a one-row list.
                        if (baseTrainBean != null) {
                            nothing.setVisibility(View.GONE);
                            sentimentList.clear();
                            sentimentList.add(baseTrainBean);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            sentimentList.clear();
                            mAdapter.notifyDataSetChanged();
                            nothing.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        sentimentList.clear();
                        mAdapter.notifyDataSetChanged();
                        nothing.setVisibility(View.VISIBLE);
                    }
                });
    }


    //Eventbu返回数据刷新
    public void onEventMainThread(PayResultEvent payResultEvent) {
        // A completed purchase reloads with the same title and section id.
        if (payResultEvent.isBuy()) {
            initData();
        }
    }

}
