/*
 * Base for the dynamic-list screens. It builds an EasyRecyclerView around a RecyclerArrayAdapter
 * of DynamicBean, takes row holders from subclasses, and routes pull-to-refresh and load-more to
 * the subclass hooks refreshDatas and getMoreDatas after a 2000 ms delay posted on a Handler.
 * initUI must run before those hooks, because it creates madapter and looks up the header views
 * that subclasses use. While alive it listens on EventBus: like and comment events update rows in
 * place, and a publish event reloads the list.
 */
package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belsatra.igolf.Bean.DynamicBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.DynamicOperationEvent;
import com.belsatra.igolf.eventbus.DynamicUpdateEvent;
import com.belsatra.igolf.util.DynamicOperationUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import de.greenrobot.event.EventBus;

/*
*  下拉刷新，上拉加载更多抽象类
*/
public abstract class BaseDynamicFragment extends BaseItemFragment implements RecyclerArrayAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "BaseDynamicFragment";
    /**
     * Assigned inside initUI, so it is null until initUI has run. Subclasses read and fill it
     * directly.
     */
    protected RecyclerArrayAdapter<DynamicBean> madapter;
    protected LinearLayout noContentLayout;
    protected ImageView sendDynamic;
    protected EasyRecyclerView dynamicEasyRecyclerView;

    private LinearLayoutManager layout;
    /**
     * Bound to the looper of the thread that constructs the fragment. Delayed refresh and
     * load-more runnables are posted here.
     */
    private Handler handler = new Handler();
    private WindowManager windowManager;

    @Override
    protected abstract void onIntentDate(Intent intent);

    @Override
    protected abstract void initEvent();

    @Override
    protected abstract void initData();


    @Override
    protected void initUI() {
        sendDynamic = (ImageView)view.findViewById(R.id.send_dynamic);
        sendDynamic.setImageResource(R.mipmap.n_issue_btn_content);
        noContentLayout = (LinearLayout) view.findViewById(R.id.no_content_layout);
        // The returned type string is not used here. The call only lets the subclass run its
        // setup.
        setImageShowType();
        // Called before the adapter is created, so a subclass header setup must not touch
        // madapter.
        getTopLayout();

        // Pairs with the unregister in onDestroy, which keeps events from reaching a destroyed
        // fragment.
        EventBus.getDefault().register(this);
         windowManager = getActivity().getWindowManager();
        dynamicEasyRecyclerView = (EasyRecyclerView) view.findViewById(R.id.dynamics_list);
        layout = new LinearLayoutManager(getActivity());
        dynamicEasyRecyclerView.setLayoutManager(layout);
        LogUtil.i(TAG, "setAdapterWithProgress-----");
        // madapter is assigned inline while being passed, so it becomes usable only after this
        // statement.
        dynamicEasyRecyclerView.setAdapterWithProgress(madapter = new RecyclerArrayAdapter<DynamicBean>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                LogUtil.i(TAG, "setAdapterWithProgress-----");
                // Each new row holder comes from the subclass and receives the window manager
                // captured above.
                return getViewHolder(parent, windowManager);
            }
        });

        // Registers this fragment as the load-more listener, so reaching the footer calls
        // onLoadMore.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long-press without any action.
                return true;
            }
        });
        madapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {

            @Override
            public void onErrorShow() {
                // When the error footer is shown or tapped, load-more is resumed so the footer can
                // trigger onLoadMore again.
                madapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                madapter.resumeMore();
            }
        });

        dynamicEasyRecyclerView.setRefreshListener(this);
        showImageView();
    }

    protected abstract BaseViewHolder getViewHolder(ViewGroup parent,WindowManager windowManager);

    /**
     * 设置头部背景type
     */
    protected abstract String setImageShowType();

    /*
   * 设置顶部图片
   * */
    protected abstract void getTopLayout();

    private void showImageView() {
        // Both overrides only call super, so scrolling adds no behaviour.
        dynamicEasyRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.only_easyrecy;
    }

    @Override
    public void onRefresh() {
        // Runs on the main thread 2000 ms after the pull. Online the list is emptied. Offline,
        // load-more is paused and no request is made.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(getActivity())) {
                    madapter.pauseMore();
                } else {
                    madapter.clear();
                    refreshDatas();
                }
            }
        }, 2000);
    }

    protected abstract void refreshDatas();

    @Override
    public void onLoadMore() {
        // Same 2000 ms delay and network check as onRefresh. When offline, load-more is paused and
        // getMoreDatas is skipped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(getActivity())) {
                    madapter.pauseMore();
                } else {
                    getMoreDatas();
                }
            }
        }, 2000);
    }

    protected abstract void getMoreDatas();

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passing null drops every pending runnable, so a delayed refresh or load-more cannot run
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /*
    * 处理动态点赞，评论的刷新
    * */
    public void onEventMainThread(DynamicOperationEvent event) {
        // DynamicOperationUtil applies the event to the matching rows in madapter instead of
        // reloading the list.
        DynamicOperationUtil.changeOperation(event, madapter);
    }

    /*
    * 处理发布动态完成后的刷新
    * */
    public void onEventMainThread(DynamicUpdateEvent event) {
        // Only message 0 triggers a full reload through the subclass initData. Other values are
        // ignored.
        if (event.getMes() == 0){
            initData();
        }
    }
}
