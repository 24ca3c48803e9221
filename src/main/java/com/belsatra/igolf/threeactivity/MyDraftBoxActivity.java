/*
 * Shows a pull-to-refresh list of PcVideoBean items fetched from getPcVideoList, with each row
 * drawn by MyDraftBoxViewHolder using the screen width and the window manager. initView asks for
 * the storage write permission on API 23 and above, reads the display width and builds the adapter
 * with its load-more, no-more and error footers. initData then calls onRefresh, which clears the
 * adapter and videoDatas and calls getVideoData; that method's observer appends the results on the
 * main thread. Load-more and refresh both run through the same Handler after a 2000 ms delay.
 */
package com.belsatra.igolf.threeactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Bean.PcVideoBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.secondadapter.MyDraftBoxViewHolder;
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

public class MyDraftBoxActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "MyDraftBoxActivity";
    private EasyRecyclerView videoList;
    private RecyclerArrayAdapter<PcVideoBean> adapter;
    private final int num = 20;
    private WindowManager windowManager;
    /**
     * Display width in pixels, read once in initView and handed to every view holder.
     */
    private int mWidth;
    private int offs = 0;
    /**
     * Buffer of fetched items. doOnNext adds the whole buffer to the adapter, so it has to be
     * emptied before each fetch, as onRefresh does.
     */
    private List<PcVideoBean> videoDatas = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so posted runnables run there and may touch
     * the adapter.
     */
    private Handler handler = new Handler();

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText(R.string.draft_box);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // The first rows therefore appear only after the 2000 ms delay in onRefresh plus the
        // request time.
        onRefresh();
    }

    /**
     * Request code that links the permission request in initView to its branch in
     * onRequestPermissionsResult.
     */
    private final int STORAGE_VIDEO = 4;

    @Override
    protected void initView() {
        /**
         * 判断权限 写入视频。
         */
        if (Build.VERSION.SDK_INT > 22 && ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 没有写文件的权限，去申请读写文件的权限，系统会弹出权限许可对话框
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, STORAGE_VIDEO);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        windowManager = getWindowManager();

        videoList = (EasyRecyclerView) findViewById(R.id.video_list);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        videoList.setLayoutManager(layout);
        // The adapter is assigned inside the call so that the footer setup below and the fetch
        // callbacks share this one instance.
        videoList.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<PcVideoBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new MyDraftBoxViewHolder(parent, MyDraftBoxActivity.this, mWidth, windowManager);
            }
        });
        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long press with no further action.
                return true;
            }
        });
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Both error callbacks resume load-more so the footer can fire again after a
                // failure.
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });

        // Pull-to-refresh gestures call onRefresh.
        videoList.setRefreshListener(this);
    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_VIDEO:
                // An empty result array, as when the dialog is dismissed, is treated the same as a
                // denial and shows the open_save toast.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.open_save, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.my_draft_box;
    }

    @Override
    public void onLoadMore() {
        // After 2000 ms, offline, load-more is paused. Online, videoDatas is replaced by a new
        // empty list and that list is added, so no rows are added and no request is made.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("刷新", "下拉刷新---");
                if (!Utils.isNetworkConnected(MyDraftBoxActivity.this)) {
                    adapter.pauseMore();
                } else {
                    videoDatas.clear();
                    videoDatas = new ArrayList<PcVideoBean>();
                    adapter.addAll(videoDatas);
                    adapter.notifyDataSetChanged();
                }
            }
        }, 2000);
    }

    @Override
    public void onRefresh() {
        // Runs 2000 ms later on the main thread. Offline, load-more is paused, the list is kept and
        // nothing is fetched.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(MyDraftBoxActivity.this)) {
                    adapter.pauseMore();
                } else {
                    adapter.clear();
                    videoDatas.clear();
                    // getVideoData returns before the response arrives, so the notify below only
                    // redraws the cleared list; the rows come later from doOnNext.
                    getVideoData();
                    adapter.notifyDataSetChanged();
                }
            }
        }, 2000);
    }

    private void getVideoData() {
        Observable<Response<List<PcVideoBean>>> observable = ExampleApplication.rxJavaInterface.getPcVideoList();
        // The request runs on the IO scheduler and results are delivered on the main thread, where
        // the adapter may be changed.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<PcVideoBean>>() {

                    @Override
                    protected void doOnNext(List<PcVideoBean> pcVideoBeans) {
                        // Null or empty replies add nothing. For example, 3 items after a refresh
                        // make videoDatas hold 3, and those 3 rows are added.
                        if (pcVideoBeans != null && pcVideoBeans.size() > 0) {
                            videoDatas.addAll(pcVideoBeans);
                            adapter.addAll(videoDatas);
                            adapter.notifyDataSetChanged();
                        } else {
                            videoDatas = new ArrayList<PcVideoBean>();
                            adapter.addAll(videoDatas);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        // Same outcome as an empty reply: videoDatas becomes a new empty list and
                        // no rows are added.
                        videoDatas = new ArrayList<PcVideoBean>();
                        adapter.addAll(videoDatas);
                        adapter.notifyDataSetChanged();
                    }

                });
    }
}
