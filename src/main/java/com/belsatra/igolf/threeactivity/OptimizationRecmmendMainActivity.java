/*
 * Shows a pull-to-refresh list of PopularTopBean items for one section, with rows drawn by
 * OptimizationAdapter. The section comes from the "pageType" intent extra, which onIntentDate
 * stores in type. That value decides both the title in setTitleName and the endpoint in
 * getPagerData, so both depend on onIntentDate having run first; a null type throws a
 * NullPointerException in the switch and in equals. initData clears dataList and starts the fetch,
 * whose observer appends results on the main thread. onRefresh calls initData again after clearing
 * the adapter.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatra.igolf.Bean.PopularTopBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.threeadapter.OptimizationAdapter;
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

public class OptimizationRecmmendMainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    /**
     * Section key; the values matched are "Recommend", "Popular", "Select" and "Spcitalty".
     */
    private String type;
    private EasyRecyclerView easyRecyclerView;
    private Handler handler = new Handler();
    private RecyclerArrayAdapter<PopularTopBean> madapter;
    private static final String TAG = "OptimizationRecmmendMainActivity";

    /**
     * Fetched items. doOnNext adds the whole list to the adapter, so initData empties it before
     * each fetch.
     */
    private List<PopularTopBean> dataList = new ArrayList<>();


    @Override
    protected void setTitleName(TextView titleName) {

        // Any other value, for example "Foo", shows the recommendations title.
        switch (type) {
            case "Recommend":
                titleName.setText(R.string.optimization_recommendations);
                break;
            case "Popular":
                titleName.setText("人气TOP");
                break;
            case "Select":
                titleName.setText("精选课程");
                break;
            case "Spcitalty":
                titleName.setText("特色课程");
                break;
            default:
                titleName.setText(R.string.optimization_recommendations);
                break;
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        dataList.clear();
        getPagerData(type);
        // This runs before the reply arrives, so it only redraws what the adapter holds now; the
        // new rows come from doOnNext.
        madapter.notifyDataSetChanged();
    }

    private void getPagerData(String type) {
        Observable<Response<List<PopularTopBean>>> observable;
        // Three keys have their own endpoint, and every other value, "Select" included, uses
        // getSelectCourseMore. So a key of "Foo" shows the recommendations title but loads the
        // select-course list.
        if (type.equals("Popular")) {
            observable = ExampleApplication.rxJavaInterface.getPopularTopMore();
        } else if (type.equals("Recommend")) {
            observable = ExampleApplication.rxJavaInterface.getTrainerRecommendMore();
        } else if (type.equals("Spcitalty")) {
            observable = ExampleApplication.rxJavaInterface.getSpciyaCourseMore();
        } else {
            observable = ExampleApplication.rxJavaInterface.getSelectCourseMore();
        }

        // The request runs on the IO scheduler, and callbacks run on the main thread so the
        // adapter is changed only there.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<PopularTopBean>>() {

                    @Override
                    protected void doOnNext(List<PopularTopBean> popularTopBean) {

                        // The list is read without a null check. An empty one adds nothing and
                        // leaves the adapter as it was.
                        if (popularTopBean.size() > 0) {
                            dataList.addAll(popularTopBean);
                            madapter.addAll(dataList);
                            madapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    protected void doNoHasData() {
                        // No-data path: dataList becomes a new empty list and zero rows are added.
                        dataList = new ArrayList<PopularTopBean>();
                        madapter.addAll(dataList);
                        madapter.notifyDataSetChanged();
                    }

                });
    }


    @Override
    protected void initView() {
        easyRecyclerView = (EasyRecyclerView) findViewById(R.id.optimization_recommend_list);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        easyRecyclerView.setLayoutManager(layout);
        // Assigned inline so that the footer setup and the fetch callbacks use this same adapter.
        easyRecyclerView.setAdapterWithProgress(madapter = new RecyclerArrayAdapter<PopularTopBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new OptimizationAdapter(parent);
            }
        });
        madapter.setNoMore(R.layout.view_nomore);
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Consumes the long press with no other action.
                return true;
            }
        });
        madapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Both error callbacks resume load-more so the footer can try again.
                madapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                madapter.resumeMore();
            }
        });

        // Registers this activity as the load-more listener; the next line routes pull-to-refresh
        // to onRefresh.
        madapter.setMore(R.layout.view_more, this);
        easyRecyclerView.setRefreshListener(this);
    }

    @Override
    protected void onIntentDate(Intent intent) {
        type = intent.getStringExtra("pageType");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.optimization_recommendations;
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Waits 2000 ms; online it clears the adapter, then reloads through initData. Offline, it
        // only pauses load-more.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(OptimizationRecmmendMainActivity.this)) {
                    madapter.pauseMore();
                } else {
                    madapter.clear();
                    initData();
                }
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // After 2000 ms, offline, load-more is paused. Online, dataList is swapped for a new empty
        // list and that list is added, so no rows change and no request is sent.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(OptimizationRecmmendMainActivity.this)) {
                    madapter.pauseMore();
                } else {
                    dataList.clear();
                    dataList = new ArrayList<PopularTopBean>();
                    madapter.addAll(dataList);
                    madapter.notifyDataSetChanged();
                }
            }
        }, 2000);
    }
}
