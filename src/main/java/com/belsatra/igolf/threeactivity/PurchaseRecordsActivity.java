/*
 * Shows the user's course purchase records in the EasyRecyclerView and empty-state view that the
 * base class provides. setAdapterConfig creates madapter and connects the more, no-more, error and
 * refresh hooks. initData uses madapter directly, so setAdapterConfig must have run first.
 * initData clears the local list and requests the records. The callback then switches between
 * noContent and the list and adds the response to the adapter. Pull-to-refresh and load-more each
 * wait 2000 ms and check the network before acting.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.belsatra.igolf.Bean.CoursesOrderBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.threeadapter.PurchaseRecordsAdapter;
import com.belsatra.igolf.util.LogUtil;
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
 * 购买记录
 */

public class PurchaseRecordsActivity extends BaseOnlyHasEasyRecyclerViewActivity {
    private static final String TAG = "PurchaseRecordsActivity";
    /**
     * Collects the rows of the latest response; the empty and no-data branches replace it with a
     * new empty list.
     */
    private List<CoursesOrderBean> dynamicDatas = new ArrayList<>();
    /**
     * Assigned inside setAdapterConfig, and every other method here uses it.
     */
    protected RecyclerArrayAdapter<CoursesOrderBean> madapter;

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("购买记录");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        dynamicDatas.clear();
        getCourseRecordList();

        // Runs right away, before the asynchronous response arrives; the callback notifies again
        // once the rows have been added.
        madapter.notifyDataSetChanged();
    }

    /**
     * 获取购买记录列表
     */
    private void getCourseRecordList() {
        Observable<Response<List<CoursesOrderBean>>> observable = ExampleApplication.rxJavaInterface.getCoursesOrderList();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<CoursesOrderBean>>() {

                    @Override
                    protected void doOnNext(List<CoursesOrderBean> coursesOrderBeans) {
                        LogUtil.i(TAG, coursesOrderBeans.toString());
                        if (coursesOrderBeans != null && coursesOrderBeans.size() > 0) {
                            noContent.setVisibility(View.GONE);
                            dynamicEasyRecyclerView.setVisibility(View.VISIBLE);
                            // dynamicDatas was cleared in initData, so adding all of it to the
                            // adapter adds only this response's rows.
                            dynamicDatas.addAll(coursesOrderBeans);
                            madapter.addAll(dynamicDatas);
                            madapter.notifyDataSetChanged();
                        } else {
                            // An empty response hides the list and shows noContent; adding the
                            // empty list leaves the adapter's rows unchanged.
                            noContent.setVisibility(View.VISIBLE);
                            dynamicEasyRecyclerView.setVisibility(View.GONE);
                            dynamicDatas = new ArrayList<>();
                            madapter.addAll(dynamicDatas);
                            madapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        // Handled the same way as an empty response.
                        noContent.setVisibility(View.VISIBLE);
                        dynamicEasyRecyclerView.setVisibility(View.GONE);
                        dynamicDatas = new ArrayList<>();
                        madapter.addAll(dynamicDatas);
                        madapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void setAdapterConfig(EasyRecyclerView dynamicEasyRecyclerView, WindowManager windowManager) {
        // madapter is assigned in the same expression that attaches it, so the view holder
        // callback and the footer setup below can use it.
        dynamicEasyRecyclerView.setAdapterWithProgress(madapter = new RecyclerArrayAdapter<CoursesOrderBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                LogUtil.i(TAG, "setAdapterWithProgress-----");
                return getViewHolder(parent);
            }
        });
        // Passing this makes the more footer call onLoadMore, and view_nomore is shown once
        // loading more stops.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);
        // Returning true consumes the long click, and no other action is taken.
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                return true;
            }
        });

        // Both showing and clicking the error footer resume load-more.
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
        // Pull-to-refresh calls onRefresh on this activity.
        dynamicEasyRecyclerView.setRefreshListener(this);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent) {
        // Each row gets a new PurchaseRecordsAdapter holder.
        return new PurchaseRecordsAdapter(parent);
    }

    @Override
    protected void getTopLayout() {

    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    /**
     * 刷新重新获取数据
     */
    @Override
    public void onRefresh() {

        // After a 2000 ms delay the adapter is cleared when online. When offline, load-more is
        // paused and the list stays as it is.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(PurchaseRecordsActivity.this)) {
                    madapter.pauseMore();
                } else {
                    // The adapter is cleared before refetching so the new records replace the old
                    // rows instead of being added after them.
                    madapter.clear();
                    initData();
                }
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // 加载更多
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Offline, load-more pauses, and the adapter's error and more handlers can resume
                // it.
                if (!Utils.isNetworkConnected(PurchaseRecordsActivity.this)) {
                    madapter.pauseMore();
                } else {

                    // Online, an empty list is added, so load-more adds no rows.
                    dynamicDatas = new ArrayList<>();
                    madapter.addAll(dynamicDatas);
                    madapter.notifyDataSetChanged();
                }
            }
        }, 2000);
    }
}
