/*
 * Abstract base for the three meet-up list screens. A subclass picks the page through
 * setPagerType: "more" for all meet-ups, "attend" for those the user joined, "mine" for those the
 * user started. Subclasses fetch the rows in refreshDatas and getMoreDatas and feed them into
 * madapter, using localDynamicList as a per-batch buffer. Pull-to-refresh and load-more both wait
 * 2000 ms and check the network before asking the subclass for data. Only the "more" page shows
 * the release button and the menu that opens the release or join screens. Meet-up events are
 * passed to MeetUpBallUtil together with the adapter and page type.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatra.igolf.Bean.MeetUpIndexBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.MeetUpBallEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.threeadapter.BaseAboutBallViewHolder;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.MeetUpBallUtil;
import com.belsatra.igolf.util.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

//约发起的约球列表以及用户参与的约球列表  pageType=more,attend,mine
public abstract class AllAboutBallListActivity extends BaseActivity implements View.OnClickListener,
        RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView localRecyclerView;
    protected RecyclerArrayAdapter<MeetUpIndexBean.MeetUpModels> madapter;
    /**
     * Cleared before each getMoreDatas call, so it holds only the batch being loaded, while
     * madapter keeps every row shown so far.
     */
    protected List<MeetUpIndexBean.MeetUpModels> localDynamicList = new ArrayList<MeetUpIndexBean.MeetUpModels>();
    private Handler handler = new Handler();
    private int mWidth;
    private String pageType;
    private RelativeLayout addressLayout;
    private ImageView rightIcon;
    private View rightView;
    private ImageView releaseImage;
    private int mineId;
    private String mineHead;

    //传递界面类型 more：约球  attend:我参与的约球 mine：我发起的约球
    protected abstract String setPagerType();

    @Override
    protected abstract void initEvent();

    @Override
    protected abstract void initData();

    @Override
    protected abstract void onIntentDate(Intent myIntent);

    @Override
    protected void setTitleName(TextView titleName) {
        // pageType is set both here and in initView, so it is ready whichever of the two runs
        // first. An unknown type leaves the title unchanged.
        pageType = setPagerType();
        if (pageType.equals("more")) {
            titleName.setText("约球");
        } else if (pageType.equals("attend")) {
            titleName.setText("我参与的约球");
        } else if (pageType.equals("mine")) {
            titleName.setText("我发起的约球");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.about_ball_more_main;
    }

    @Override
    protected void initView() {
        SharedPreferences sharedPreferences = ExampleApplication.mContext.getSharedPreferences("mineInfo", MODE_APPEND);
        mineHead = sharedPreferences.getString("avatarUrl", "");
        mineId = Integer.parseInt(sharedPreferences.getString("id", "0"));
        pageType = setPagerType();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen width in pixels is kept only to size the selection dialog opened from the
        // right menu.
        mWidth = dm.widthPixels;
        addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        rightView = findViewById(R.id.right_view);
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        rightIcon.setImageResource(R.mipmap.menu_icon_navbar);
        releaseImage = (ImageView) findViewById(R.id.reservation_iv);
        TextView regionText = (TextView) findViewById(R.id.region_name);
        Utils.setName(ExampleApplication.allCityName, regionText);
        releaseImage.setOnClickListener(this);
        // Only the "more" page shows the menu icon and release button; the address bar is hidden
        // on every page.
        if (pageType.equals("more")) {
            addressLayout.setVisibility(View.GONE);
            rightView.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.VISIBLE);
            releaseImage.setVisibility(View.VISIBLE);
        } else {
            addressLayout.setVisibility(View.GONE);
            rightIcon.setVisibility(View.GONE);
            rightView.setVisibility(View.GONE);
            releaseImage.setVisibility(View.GONE);
        }
        rightView.setOnClickListener(this);
        localRecyclerView = (EasyRecyclerView) findViewById(R.id.about_ball_more_list);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        localRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        madapter = new RecyclerArrayAdapter<MeetUpIndexBean.MeetUpModels>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row receives the page type and the current user's avatar and id, so the
                // same row class can act differently on each of the three pages.
                return new BaseAboutBallViewHolder(parent, R.layout.about_ball_item_big_view,
                        pageType, mineHead, mineId);
            }
        };
        localRecyclerView.setAdapterWithProgress(madapter);
        // Registers this activity as the load-more listener, so reaching the "more" footer calls
        // onLoadMore.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);
        // Returning true consumes long presses, so they do nothing.
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                return true;
            }
        });
        // Both showing and tapping the error footer resume loading, so a failed page is retried.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reservation_iv:
                Intent intent = new Intent(AllAboutBallListActivity.this,
                        CreateMeetUpBallActivity.class);
                startActivity(intent);
                break;
            case R.id.right_view:
                showReservationInfo();
                break;
        }
    }

    private void showReservationInfo() {
        // The two option texts are the same string resources that onIllegalListener compares
        // against, so the chosen label decides which screen opens.
        DialogUtil.showItemSelectDialog(AllAboutBallListActivity.this, mWidth, onIllegalListener,
                getString(R.string.i_release_ball), getString(R.string.i_add_ball));
    }

    protected abstract void getMoreDatas();

    //下拉刷新
    protected abstract void refreshDatas();

    @Override
    public void onRefresh() {
        // The refresh waits 2000 ms and only then clears the adapter when online. Offline, the
        // list stays as it is with loading paused.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(AllAboutBallListActivity.this)) {
                    madapter.pauseMore();
                } else {
                    madapter.clear();
                    refreshDatas();
                }
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Like a refresh, loading more waits 2000 ms and pauses when offline. Online, only the
        // batch buffer is cleared, so earlier rows stay in the adapter while getMoreDatas appends
        // the next batch.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(AllAboutBallListActivity.this)) {
                    madapter.pauseMore();
                } else {
                    localDynamicList.clear();
                    getMoreDatas();
                }
            }
        }, 2000);
    }

    private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {
        @Override
        public void getSelectedItem(String content) {
            // Both screens receive a "type" extra, "release" or "attend", matching the chosen
            // option; any other text opens nothing.
            if (content.equals(getString(R.string.i_release_ball))) {
                Intent intent = new Intent(AllAboutBallListActivity.this, InitiateBallActivity.class);
                intent.putExtra("type", "release");
                startActivity(intent);
            } else if (content.equals(getString(R.string.i_add_ball))) {
                Intent intent = new Intent(AllAboutBallListActivity.this, AttendBallActivity.class);
                intent.putExtra("type", "attend");
                startActivity(intent);
            }
        }
    };

    public void onEventMainThread(MeetUpBallEvent event) {
        // The adapter and page type are passed so MeetUpBallUtil can update this page's list for
        // the event.
        MeetUpBallUtil.doNextSetting(event, madapter, pageType);
    }
}
