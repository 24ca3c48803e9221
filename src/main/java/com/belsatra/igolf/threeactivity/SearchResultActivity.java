/*
 * Shows paged results for the query passed in the seachtxt intent extra, in an EasyRecyclerView
 * with load-more, no-more and error views. getSeach requests rows items starting at an offset and
 * appends them, and an empty or missing batch calls stopMore. Pull-to-refresh and load-more both
 * wait two seconds on handler, then pause loading when offline, or else reload from offset 0 or
 * move the offset forward by rows. Each request subscription is added to disposables, and
 * onDestroy disposes them and drops pending handler callbacks so late responses and delayed
 * runnables don't reach a destroyed screen.
 */
package com.belsatra.igolf.threeactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Bean.DynamicBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.threeadapter.RecommendDynamicViewHolder;
import com.belsatra.igolf.util.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

/**
 * @InterfaceName: 搜索结果
 **/
public class SearchResultActivity extends Activity implements RecyclerArrayAdapter.OnLoadMoreListener,SwipeRefreshLayout.OnRefreshListener{
private ImageView back;

    protected RecyclerArrayAdapter<DynamicBean> madapter;
    protected EasyRecyclerView dynamicEasyRecyclerView;
    /**
     * An item offset, not a page number: 0, then 10, 20 and so on as onLoadMore adds rows.
     */
    private int page=0;
    private int rows=10;
    private String SeachTxt;
    private TextView titleName;
    /**
     * Holds the Disposable of every request; disposed once in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        back = (ImageView) findViewById(R.id.left_icon);
        back.setBackgroundResource(R.mipmap.white_back_icon_navbar);
        titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText("搜索");
        // Null when the screen starts without the extra; getSeach then queries with an empty
        // string.
        SeachTxt=getIntent().getStringExtra("seachtxt");
        dynamicEasyRecyclerView=(EasyRecyclerView)findViewById(R.id.dynamics_list);
        LinearLayoutManager LayoutManager=new LinearLayoutManager(SearchResultActivity.this);
        dynamicEasyRecyclerView.setLayoutManager(LayoutManager);
        // Every row uses RecommendDynamicViewHolder with the mode string other; viewType is
        // ignored.
        dynamicEasyRecyclerView.setAdapterWithProgress(madapter=new RecyclerArrayAdapter<DynamicBean>(SearchResultActivity.this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecommendDynamicViewHolder(parent,"other");
            }
        });
        // Registers this activity as the load-more listener, so reaching the more view at the list
        // end leads to onLoadMore.
        madapter.setMore(R.layout.view_more,this);
        madapter.setNoMore(R.layout.view_nomore);
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes long presses without any action.
                return true;
            }
        });
        // Both showing and tapping the error view call resumeMore, so loading resumes from the
        // current offset.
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
        dynamicEasyRecyclerView.setRefreshListener(this);

        // First load starts at offset 0.
        getSeach(page);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getSeach(int page){

        // The parameter hides the field of the same name; callers pass the field's current value.
        Observable<Response<List<DynamicBean>>> observable = ExampleApplication.rxJavaInterface.getSearchs(SeachTxt==null?"":SeachTxt,page,rows);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) throws Exception {
                // Registered at subscribe time so onDestroy can cancel a request still in flight.
                disposables.add(d);
            }
        }).subscribe(new RxJavaObserver<List<DynamicBean>>() {
            @Override
            protected void doOnNext(List<DynamicBean> value) {
                // Results are appended, not swapped in, which is why onRefresh clears the adapter
                // first. Example: 10 rows loaded, then a batch of 4 at offset 10 shows 14 rows.
                if (value!=null&&value.size()>0) {
                    madapter.addAll(value);
                    madapter.notifyDataSetChanged();
                }else {
                    // An empty batch ends paging by swapping the more view for the no-more view
                    // registered above.
                    madapter.stopMore();
                }
            }

            @Override
            protected void doNoHasData() {
                madapter.stopMore();
            }


        });

    }
    /**
     * Has no message handling of its own; it only delays the refresh and load-more runnables.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
    @Override
    protected void onDestroy() {
        // Pending runnables are removed and subscriptions disposed before super, so neither
        // touches the adapter afterwards.
        handler.removeCallbacksAndMessages(null);
        disposables.dispose();
        super.onDestroy();
    }

    //下拉刷新数据
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Offline, pauseMore leaves the list as it is; online, the list is cleared and the
                // offset reset to 0 before reloading.
                if (!Utils.isNetworkConnected(SearchResultActivity.this)){
                    madapter.pauseMore();
                }else{
                    madapter.clear();
                    page = 0;
                    getSeach(page);
                }

            }
        },2000);
    }

    //上拉加载
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(SearchResultActivity.this)){
                    madapter.pauseMore();
                }else{

                    // With rows at 10 the offset goes 0, 10, 20. When offline the offset is not
                    // advanced, so the next attempt asks for the same items.
                    page = page + rows;
                    getSeach(page);
                }
            }
        }, 2000);
    }
}
