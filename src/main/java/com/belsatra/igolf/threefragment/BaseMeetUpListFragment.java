/*
 * Shows a paged meet-up list in an EasyRecyclerView, with pull-to-refresh and load-more. initUI
 * registers on EventBus, reads the user's avatar and id from the "mineInfo" preferences, hides the
 * header controls and builds the adapter. Every row holder is given the page type, avatar and id.
 * A refresh or a load-more waits 2000 ms. If offline, it pauses load-more; otherwise it calls the
 * subclass's refreshDatas or getMoreDatas. Meet-up events go to MeetUpBallUtil along with the
 * adapter and page type. onDestroy unregisters from EventBus and drops pending runnables.
 */
package com.belsatra.igolf.threefragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatra.igolf.Bean.MeetUpIndexBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.MeetUpBallEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.threeadapter.BaseAboutBallViewHolder;
import com.belsatra.igolf.util.MeetUpBallUtil;
import com.belsatra.igolf.util.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 约球列表 fragment
 */

public abstract class BaseMeetUpListFragment extends BaseItemFragment
        implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page buffer for subclasses; it is emptied before each load-more, while the adapter keeps the
     * rows already shown.
     */
    protected List<MeetUpIndexBean.MeetUpModels> localDynamicList = new ArrayList<>();
    protected RecyclerArrayAdapter<MeetUpIndexBean.MeetUpModels> madapter;

    private RelativeLayout addressLayout;
    private View rightView;
    private ImageView rightIcon;
    private EasyRecyclerView localRecyclerView;
    private ImageView releaseImage;

    /**
     * mineHead, mineId and pageType are read in initUI before the adapter creates holders, because
     * each holder receives them as constructor arguments.
     */
    private String mineHead;              //我的头像
    private int mineId;//我的id
    private String pageType;

    /**
     * Posts the delayed refresh and load-more runnables; they are all removed in onDestroy.
     */
    private Handler handler = new Handler();

    private int mWidth;

    @Override
    protected void initUI() {
        // initUI runs once for each cached root view, so there is one registration, paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        SharedPreferences sharedPreferences = ExampleApplication.mContext.getSharedPreferences("mineInfo", Context.MODE_APPEND);
        mineHead = sharedPreferences.getString("avatarUrl", ""); //读取个人信息里的头像
        // A missing id falls back to "0", giving 0. A stored value that is not an integer makes
        // parseInt throw NumberFormatException.
        mineId = Integer.parseInt(sharedPreferences.getString("id", "0"));//我的id
        View topLayout = view.findViewById(R.id.title_layout);
        topLayout.setVisibility(View.GONE);

        // Must be set before the adapter exists, since OnCreateViewHolder reads it.
        pageType = setPagerType();
        addressLayout = (RelativeLayout) view.findViewById(R.id.address_layout);
        rightView = view.findViewById(R.id.right_view);
        rightIcon = (ImageView) view.findViewById(R.id.right_icon);
        rightIcon.setImageResource(R.mipmap.menu_icon_navbar);
        releaseImage = (ImageView) view.findViewById(R.id.reservation_iv);
        releaseImage.setVisibility(View.GONE);
        TextView textView = (TextView) view.findViewById(R.id.region_name);
        // The region name is filled in even though the address layout is hidden just below.
        Utils.setName(ExampleApplication.allCityName, textView);
        addressLayout.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        rightView.setVisibility(View.GONE);
        releaseImage.setVisibility(View.GONE);

        localRecyclerView = (EasyRecyclerView) view.findViewById(R.id.about_ball_more_list);
        // A span count of 1 with vertical orientation lays rows out as a single-column list.
        StaggeredGridLayoutManager manager=new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        localRecyclerView.setLayoutManager(manager);
        madapter = new RecyclerArrayAdapter<MeetUpIndexBean.MeetUpModels>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseAboutBallViewHolder(parent,
                        R.layout.about_ball_item_big_view,pageType,mineHead,mineId);
            }

        };
        localRecyclerView.setAdapterWithProgress(madapter);
        // This fragment is the load-more listener, so onLoadMore fires when the footer view comes
        // into view.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {

                // Returns true to consume the long click; no other action is taken.
                return true;
            }
        });
        // Both showing and tapping the error footer call resumeMore, which re-arms load-more for
        // another attempt.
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

        localRecyclerView.setRefreshListener(this);

    }

    @Override
    protected int getLayoutID() {
        return R.layout.about_ball_more_main;
    }

    @Override
    public void onRefresh() {
        // Runs 2000 ms after the pull. Offline, the list stays as it is with load-more paused.
        handler.postDelayed(new Runnable() {
            public void run() {
                if(!Utils.isNetworkConnected(getContext())){
                    madapter.pauseMore();
                }else{
                    // The adapter is cleared before refreshDatas, so the refreshed pages replace
                    // the old rows instead of being added after them.
                    madapter.clear();
                    refreshDatas();
                }
            }
        }, 2000);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            public void run() {
                if(!Utils.isNetworkConnected(getContext())){
                    madapter.pauseMore();
                }else{
                    // Only the page buffer is emptied; rows already in the adapter stay, and
                    // getMoreDatas adds after them.
                    localDynamicList.clear();
                    getMoreDatas();
                }

            }
        }, 2000);
    }

    protected abstract String setPagerType();
    protected abstract void getMoreDatas();
    protected abstract void refreshDatas();

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes any refresh or load-more still waiting out its 2000 ms delay, so it does not run
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Called by EventBus on the main thread, matched by this method name and the MeetUpBallEvent
     * parameter type.
     */
    public void onEventMainThread(MeetUpBallEvent event){
        MeetUpBallUtil.doNextSetting(event,madapter,pageType);
    }
}
