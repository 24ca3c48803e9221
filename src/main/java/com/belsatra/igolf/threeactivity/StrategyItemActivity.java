/*
 * Shows a paged list of recommended strategy items, either this week's hottest or the ones the
 * user may want to see, chosen by the "pageType" intent extra stored in type. initView builds an
 * EasyRecyclerView adapter whose rows are StrategyItemAdapter holders. initData resets paging and
 * asks for the first page, while pull-to-refresh and load-more both wait two seconds and check the
 * network before going through getPagerData. getPagerData fetches num items starting at offs
 * through the app's Retrofit RxJava interface and appends them on the main thread. Collect events
 * change the favorite count of the matching loaded item in place.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatra.igolf.Bean.InterestedBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.DynamicOperationEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.threeadapter.StrategyItemAdapter;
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
 * 描述：优化推荐详情页面
 */
public class StrategyItemActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private static final String TAG = "StrategyItemActivity";
    private EasyRecyclerView easyRecyclerView;
    private RecyclerArrayAdapter<InterestedBean> madapter;
    private Handler handler = new Handler();
    /**
     * Holds only the batch from the latest request; it is cleared before each load so the addAll
     * calls below append just the new items, not earlier pages again.
     */
    private ArrayList<InterestedBean> dataList = new ArrayList<>();
    /**
     * Page size sent with each request, and the step by which offs advances.
     */
    private int num = 5;
    /**
     * Offset of the next page; starts at 0 and grows by num after every response, so with num 5
     * requests go to 0, 5, 10 and so on.
     */
    private int offs = 0;
    private String type;

    @Override
    protected void setTitleName(TextView titleName) {
        // type comes from onIntentDate and must be non-null here, since a switch on a null String
        // throws; any value other than the two cases leaves the title unchanged.
        switch (type) {
            case "hot":
                titleName.setText("本周最热");
                break;
            case "want":
                titleName.setText("你可能想看的");
                break;
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        easyRecyclerView = (EasyRecyclerView) findViewById(R.id.optimization_recommend_list);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        easyRecyclerView.setLayoutManager(layout);
        // setAdapterWithProgress shows a progress view until data arrives; every row is built as a
        // StrategyItemAdapter holder that also receives type, so rows can differ between the two
        // list kinds.
        easyRecyclerView.setAdapterWithProgress(madapter = new RecyclerArrayAdapter<InterestedBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new StrategyItemAdapter(parent,type);
            }
        });
        madapter.setNoMore(R.layout.view_nomore);
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long press so nothing else reacts to it.
                return true;
            }
        });

        // Loading more is resumed both when the error footer shows and when it is tapped, so the
        // list can try again.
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

        // Registers this activity as the load-more listener, so onLoadMore fires when the footer
        // is reached.
        madapter.setMore(R.layout.view_more, this);
        easyRecyclerView.setRefreshListener(this);
    }

    @Override
    protected void initData() {
        // Order matters: offs and dataList are reset before the request so the first page starts
        // at offset 0 and the adapter is not refilled with old items.
        offs = 0;
        dataList.clear();
        madapter.clear();
        madapter.notifyDataSetChanged();
        getPagerData(0);
    }

    /**
     * 获取数据
     * @param mark 0 为第一页，其它为下一页
     */
    private void getPagerData(final int mark) {
        Observable<Response<List<InterestedBean>>> observable;
        // mark 0 always asks for offset 0 and any other value uses offs; the hot endpoint is used
        // only when type is exactly "hot", and every other value goes to the interested endpoint.
        if (mark==0){
            if (type.equals("hot")){
                observable = ExampleApplication.rxJavaInterface.getStrategyHotMore(0,num);
            }else {
                observable = ExampleApplication.rxJavaInterface.getStrategyInterestedMore(0,num);
            }
        }else {
            if (type.equals("hot")) {
                observable = ExampleApplication.rxJavaInterface.getStrategyHotMore(offs, num);
            } else {
                observable = ExampleApplication.rxJavaInterface.getStrategyInterestedMore(offs, num);
            }
        }

        // The request runs on the IO scheduler and the callbacks run on the main thread, where the
        // adapter may be touched.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<InterestedBean>>() {
                    @Override
                    protected void doOnNext(List<InterestedBean> interestedBeans) {
                        LogUtil.i(TAG,interestedBeans.toString());
                        // offs advances by num whether or not the page had items; after pages at 0
                        // and 5 it is 10.
                        offs = offs + num;
                        if (interestedBeans.size() > 0) {
                            dataList.addAll(interestedBeans);
                            madapter.addAll(dataList);
                            madapter.notifyDataSetChanged();
                        } else {
                            // An empty page still ends in an addAll call with zero items, so the
                            // adapter is told about every finished load.
                            dataList = new ArrayList<>();
                            madapter.addAll(dataList);
                            madapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        // The no-data callback advances offs and hands the adapter an empty batch,
                        // the same way as an empty page.
                        offs = offs + num;
                        dataList = new ArrayList<>();
                        madapter.addAll(dataList);
                        madapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onIntentDate(Intent intent) {
        type = intent.getStringExtra("pageType");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.optimization_recommendations;
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                madapter.clear();
                // Refresh waits 2000 ms and clears the list, and reloads only when connected;
                // offline it pauses loading more instead.
                if (!Utils.isNetworkConnected(StrategyItemActivity.this)) {
                    madapter.pauseMore();
                } else {
                    initData();
                }
            }
        }, 2000);
    }



    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(StrategyItemActivity.this)) {
                    madapter.pauseMore();
                } else {
                    // Clearing dataList first makes the next response hold only the new page,
                    // which is what gets appended.
                    dataList.clear();
                    getPagerData(1);
                }
            }
        }, 2000);
    }

    /**
     * Delivered by EventBus on the main thread through this method name; the event's user id field
     * carries the article id here. Only the first loaded item with that id has its favorite count
     * changed by one, and other event types are ignored.
     */
    public void onEventMainThread(DynamicOperationEvent event){
        LogUtil.i(TAG,"收藏操作--");
        int articleId = event.getUserId();
        if (event.getEventType().equals("com.belsatra.igolf.strategy.collect.add")) {
            for (InterestedBean interestedBean : madapter.getAllData()) {
                if (interestedBean.getId() == articleId) {
                    int favoriteTimes = interestedBean.getFavoriteTimes();
                    favoriteTimes++;
                    interestedBean.setFavoriteTimes(favoriteTimes);
                    LogUtil.i(TAG, "favoriteTimes++" + favoriteTimes);
                    madapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (event.getEventType().equals("com.belsatra.igolf.strategy.collect.red")) {
                // Mirror of the add branch: the first match's count drops by one and the list is
                // redrawn.
                for (InterestedBean interestedBean : madapter.getAllData()) {
                    if (interestedBean.getId() == articleId) {
                        int favoriteTimes = interestedBean.getFavoriteTimes();
                        favoriteTimes--;
                        interestedBean.setFavoriteTimes(favoriteTimes);
                        LogUtil.i(TAG, "favoriteTimes--" + favoriteTimes);
                        madapter.notifyDataSetChanged();
                        break;
                    }
                }
        }
    }
}
