/*
 * Shows the user's draft-box videos in a pull-to-refresh list with load-more paging. Refresh and
 * load-more each wait 2 seconds on the main thread, check the network, then run an HTTP request on
 * a background thread. The background task turns the response into a result code (1 to 5) and
 * posts it to myHandler on the main thread. Code 1 calls getVideoList, which converts the server
 * entries into Dynamic items and appends them to the adapter; the other codes show a toast.
 * EventBus update events "8" and "9" trigger a fresh refresh.
 */
package com.belsatra.igolf.secondactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.MyVideoListBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.secondadapter.MyDraftBoxViewHolder;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/*草稿箱*/
public class MyDraftBoxActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /*qing求草稿箱视频*/
    private final int status = -1;
    /**
     * Offset for the first page; the query always sends 0 here, while load-more sends offs
     * instead.
     */
    private final int offest = 0;
    private final int num = 5;
    private int mWidth;//屏幕的宽度
    /**
     * Paging cursor: overwritten with the offset from each successful response in getVideoList and
     * read by onLoadMore for the next request.
     */
    private int offs = 0;
    private static final String TAG = "MyDraftBoxActivity";
    private RecyclerArrayAdapter<Dynamic> adapter;
    /**
     * Scratch list reused for each response; its contents are copied into the adapter by addAll,
     * so clearing it does not remove rows already shown.
     */
    private List<Dynamic> videoDatas = new ArrayList<>();
    /**
     * Created while the activity is being built on the main thread, so the delayed refresh and
     * load-more runnables run on the UI thread and may touch the adapter.
     */
    private android.os.Handler handler = new android.os.Handler();
    private EasyRecyclerView videoList;
    private MyVideoListBean myVideoListBean;//视频列表
    private WindowManager windowManager;

    /**
     * Request code that ties the storage permission request in initView to its result in
     * onRequestPermissionsResult.
     */
    private final int STORAGE_VIDEO = 4;//SD卡读取权限


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.my_draft_box;
    }

    @Override
    protected void setTitleName(TextView title) {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // The first load goes through the same delayed refresh path as a pull-down, so the
        // progress view shows for about 2 seconds before the request starts.
        onRefresh();
    }

    @Override
    protected void initView() {
        // Registering here must be paired with the unregister in onDestroy. On API 23 and above,
        // storage permission is requested at runtime only if it is not yet granted; the outcome
        // only affects the toast in onRequestPermissionsResult.
        EventBus.getDefault().register(this);

        /*判断是否6.0以上是否具有读取视频的权限*/
        if (Build.VERSION.SDK_INT > 22) {
            /*判断是否有读写权限*/
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //请求权限
                ActivityCompat.requestPermissions(MyDraftBoxActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_VIDEO);
            }
        }

        /*获取屏幕的尺寸*/
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, passed to every view holder together with the WindowManager,
        // presumably to size rows.
        mWidth = dm.widthPixels;
        windowManager = getWindowManager();//获取windowManager


        setName(getString(R.string.draft_box));
        videoList = (EasyRecyclerView) findViewById(R.id.video_list);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        videoList.setLayoutManager(layout);

        // setAdapterWithProgress shows a progress view until the adapter first gets data; each row
        // is built by MyDraftBoxViewHolder.
        videoList.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<Dynamic>(MyDraftBoxActivity.this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new MyDraftBoxViewHolder(parent, MyDraftBoxActivity.this, mWidth, windowManager);
            }

        });

        // Reaching the footer calls onLoadMore on this activity; the no-more layout is used once
        // the adapter is told there is no more data.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        // Returning true consumes the long press, so no further click handling happens for it and
        // nothing else is done.
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                return true;
            }
        });

        // Showing or tapping the error footer both call resumeMore, so load-more is re-armed and
        // can be triggered again.
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        videoList.setRefreshListener(this);
    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    //**************************************要求对SD卡读取的权限回调*************************************************************************
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_VIDEO:
                // An empty grantResults means the request was interrupted, so it is treated the
                // same as a denial and shows the hint toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(MyDraftBoxActivity.this, R.string.open_save, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The 2000 ms delay runs before the network check, not after it. With no connection,
        // pauseMore stops the footer from loading again until it is resumed; otherwise the next
        // page is requested from the current offs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("刷新", "下拉刷新---");
                if (!Utils.isNetworkConnected(MyDraftBoxActivity.this)) {
                    adapter.pauseMore();
                } else {
                    videoDatas.clear();
                    // offs is read when the runnable runs, so it uses the offset from the most
                    // recent successful response.
                    getMoreVideoData(offs);
                }
            }
        }, 2000);
    }

    @Override
    public void onRefresh() {
        // Same 2000 ms delay as load-more. The adapter is cleared before the network check, so an
        // offline refresh leaves an empty list with load-more paused.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                if (!Utils.isNetworkConnected(MyDraftBoxActivity.this)) {
                    adapter.pauseMore();
                } else {
                    videoDatas.clear();
                    // The first page is always requested at offest 0; offs is only reset when the
                    // response arrives and getVideoList stores its offset.
                    getVideoData();
                }
            }
        }, 2000);
    }

    /*获取视频的数据*/
    private void getVideoData() {
        /*去服务器上请求数据*/
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                String result;
                final OkHttpUtil okHttpUtil = new OkHttpUtil();
                // Query uses the fixed status -1 and a page size of 5.
                final String url = "http://api.draftbox.example/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=m_show_zone&status=" + status + "&offset=" + offest + "&num=" + num;
                LogUtil.d(TAG, url);
                result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, result);
                // The HTTP helper returns these two fixed strings for failures, so they are
                // checked before the body is parsed: the first maps to code 5 (network toast), the
                // second to code 4 (server toast), and an empty body to code 3 (unknown error).
                if (!result.equals("网络异常")) {
                    if (!result.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            // Passed to myHandler with its own message.
                            final MyVideoListBean bean = gson.fromJson(result, new TypeToken<MyVideoListBean>() {
                            }.getType());
                            // The parsed bean's success flag selects code 1 (list update) or code
                            // 2 (toast with the bean's exception text); both pass the bean as
                            // msg.obj.
                            if (bean.isSuccess()) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = bean;
                                myHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = bean;
                                myHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 4;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Same request and result codes as getVideoData except for the offset. The parameter shadows
     * the field, so the URL uses the value passed in from onLoadMore.
     */
    private void getMoreVideoData(int offs) {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                String result;
                final OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://api.draftbox.example/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=m_show_zone&status=" + status + "&offset=" + offs + "&num=" + num;
                LogUtil.d(TAG, url);
                result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, result);
                if (!result.equals("网络异常")) {
                    if (!result.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            final MyVideoListBean bean = gson.fromJson(result, new TypeToken<MyVideoListBean>() {
                            }.getType());
                            if (bean.isSuccess()) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = bean;
                                myHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = bean;
                                myHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 4;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Created on the main thread, so results sent from the background tasks are handled on the UI
     * thread, where the adapter and toasts may be used safely.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Stored in the field because getVideoList reads its data from myVideoListBean
                    // rather than from a parameter.
                    myVideoListBean = (MyVideoListBean) msg.obj;
                    getVideoList();
                    break;
                case 2:
                    myVideoListBean = (MyVideoListBean) msg.obj;
                    Toast.makeText(MyDraftBoxActivity.this, myVideoListBean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(MyDraftBoxActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(MyDraftBoxActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(MyDraftBoxActivity.this, R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void getVideoList() {
        // The offset for the next page is taken from the response before the null check, so offs
        // advances even when the page holds no entries.
        offs = myVideoListBean.getObject().getOffset();
        boolean isNull = myVideoListBean.getObject().isNull();
        if (isNull) {
            // Swaps in a new empty list, so addAll adds no rows. An empty response just leaves
            // what the adapter already shows.
            videoDatas = new ArrayList<>();
            adapter.addAll(videoDatas);
        } else {
            List<MyVideoListBean.DataBody.DataBody2> allVideoList = myVideoListBean.getObject().getCommunityList();
            // A null or empty community list with isNull false changes nothing in the adapter.
            if (allVideoList != null && allVideoList.size() > 0) {
                // Only this page's entries are collected. Earlier pages stay in the adapter, and
                // the new rows are appended after them.
                videoDatas.clear();
                for (int i = 0; i < allVideoList.size(); i++) {
                    String mediumName = allVideoList.get(i).getMedium_Name();
                    String createTimeText = allVideoList.get(i).getCreateTimeText();
                    String videoLogo = allVideoList.get(i).getVideoLogo();
                    String source = allVideoList.get(i).getSource();
                    String communityId = String.valueOf(allVideoList.get(i).getCommunityId());
                    Dynamic dynamic = new Dynamic();
                    dynamic.setName(mediumName);
                    dynamic.setDiftime(createTimeText);
                    dynamic.setVideoPath(videoLogo);
                    dynamic.setCommunityId(communityId);
                    dynamic.setSource("http://api.draftbox.example" + source);
                    videoDatas.add(dynamic);
                }
                // addAll appends the new rows. Refresh starts from an empty list only because
                // onRefresh cleared the adapter beforehand.
                adapter.addAll(videoDatas);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /*来自eventbus事件*/
    public void onEventMainThread(UpdateEvent event) {
        LogUtil.d("thread", "thread name:   " + Thread.currentThread().getName());
        String msg = event.getMessage();
        // Message "8" only reloads the list, while "9" shows a removal-success toast first. Any
        // other message is ignored, and both reloads go through the delayed onRefresh.
        if (msg.equals("8")) {
            onRefresh();
        } else if (msg.equals("9")) {
            Toast.makeText(this, "移除成功!", Toast.LENGTH_SHORT).show();
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the register call in initView, so EventBus no longer delivers
        // events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
