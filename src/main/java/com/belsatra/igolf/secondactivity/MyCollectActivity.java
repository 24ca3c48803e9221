/*
 * Loads the user's favourited posts page by page from the web API and shows them in a RecyclerView
 * with pull-to-refresh and scroll-to-load-more. Requests run on plain threads, with getdata
 * fetching the first page and getmore fetching later ones. Each thread posts a numbered message to
 * myHandler, which runs on the main thread and, on code 1, turns the JSON held in object into
 * Dynamic items appended to datas. The shared fields loading, offs and lastMoreOffs stop fetches
 * from overlapping or repeating. EventBus registration in onCreate is paired with unregistration
 * in onDestroy.
 */
package com.belsatra.igolf.secondactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.secondadapter.MyCollectAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends Activity implements View.OnClickListener{
    private ImageView back;
    private TextView titleName;
    private RecyclerView list;
    private LinearLayoutManager layout;
    private MyCollectAdapter madapter;
    /**
     * Backing list shared with the adapter; in this class it is changed only on the main thread
     * (in the handler and in runOnUiThread), and the adapter is notified afterwards.
     */
    private List<Dynamic> datas = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private int lastVisibleItem;

    /**
     * Next offset for load-more, taken from the server's last successful reply; the scroll
     * listener always passes this value to getmore.
     */
    private int offs = 0;
    /**
     * Page size sent as num in every request.
     */
    private int num = 5;
    /**
     * Offset used by getdata; it starts at 0 and is not reassigned in this class, so a first load
     * or a refresh always begins at the first page.
     */
    private int offset = 0;
    /**
     * True while a fetch is in flight; it is set before the worker thread starts and cleared by
     * myHandler on any reply, so refresh and load-more back off while it is set.
     */
    private boolean loading = false;
    /**
     * Offset of the last load-more request, or -1 when there is none; it is reset to -1 on a fresh
     * load or a failed reply so that the same offset may be retried.
     */
    private int lastMoreOffs = -1;

    /**
     * Last parsed reply, written by pareJson on a worker thread and read by getQuxiuContentData
     * after the handler receives code 1.
     */
    private  JSONObject object = null;
    private String success;
    private String typeId;   //文章类型
    private String favourId;
    private String exception;
    private String approveId;

    private String sex2;
    private static final String TAG = "MyCollectActivity";
    /**
     * Created as a field while the activity is constructed on the main thread, so messages from
     * the worker threads are handled there. Codes: 1 success, 2 server refusal with the exception
     * text, 3 and 5 the two fixed failure strings, 4 an empty reply.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            loading = false;
            // Only success keeps lastMoreOffs. For example, after getmore(5) succeeds,
            // lastMoreOffs stays 5 and another scroll with offs still 5 is ignored; after a
            // failure it becomes -1 and getmore(5) can run again.
            if (msg.what != 1) {
                lastMoreOffs = -1;
            }
            switch (msg.what){
                case 1:
                    getQuxiuContentData();
                    break;
                case 2:
                    Toast.makeText(MyCollectActivity.this, exception, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(MyCollectActivity.this,R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(MyCollectActivity.this,R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(MyCollectActivity.this, R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_content);
        EventBus.getDefault().register(this);
        initUI();
        // The first page is requested only when a network is present; otherwise the list stays
        // empty until a refresh.
        if (Utils.isNetworkConnected(this)){
            getdata();
        }else {
            Toast.makeText(this, R.string.check_network, Toast.LENGTH_SHORT).show();
        }

    }

    private void initUI() {

        back = (ImageView) findViewById(R.id.left_icon);
        View leftView = findViewById(R.id.left_view);
        leftView.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.title_name);
        back.setBackgroundResource(R.mipmap.back_icon_navbar);
        titleName.setText(R.string.my_collection);
        back.setOnClickListener(this);
        //        刷新
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        //        设置颜色
        swipeRefreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.tab_text));
        // Moves the refresh spinner's resting position to 24dp, converted to pixels for this
        // screen's density.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));

        list = (RecyclerView) findViewById(R.id.content_list);
        layout = new LinearLayoutManager(this);

        //        设置Layout样式
        list.setLayoutManager(layout);

        //        设置适配器
        madapter = new MyCollectAdapter(datas);
        list.setAdapter(madapter);
        // 刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

//        加载更多
        list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load-more fires when scrolling stops with the last item visible: with 5 items,
                // lastVisibleItem 4 gives 4 + 1 == 5.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 ==
                        madapter.getItemCount()) {
                    // After a one-second delay the current offs is read and passed to getmore,
                    // whose guards drop the call if a fetch is running or that offset was already
                    // requested.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Utils.isNetworkConnected(MyCollectActivity.this)){
                                getmore(offs);
                            }else{
                                Toast.makeText(MyCollectActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, 1000);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll so that the idle check above sees the latest
                // last-visible position.
                lastVisibleItem = layout.findLastVisibleItemPosition();
            }
        });
    }

    private void getdata() {
        // A fresh load sets loading and clears lastMoreOffs before its thread starts, so no
        // load-more can overlap it.
        loading = true;
        lastMoreOffs = -1;
        new Thread(new Runnable() {
            @Override
            public void run() {

                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://webapi.golfapp.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_show_list&objectTypeId=15"+"&offset="+offset+"&num="+num;
                LogUtil.e(TAG,"收藏的趣秀内容路径" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG,"收藏的趣秀内容列表" + result);
                // Two fixed strings from the HTTP helper are matched first and map to codes 3 and
                // 5; any other non-empty text is parsed as JSON.
                if (result.equals("网络异常")) {

                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }else if (result.equals("网络不给力")){

                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                }else {
                    if (!TextUtils.isEmpty(result)) {

                        // pareJson sets success, object and exception on this thread before the
                        // message is sent, so the handler reads the values from this reply.
                        pareJson(result);
                        if (success.equals("true")) {
                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                        } else {

                            Message msg1 = new Message();
                            msg1.what = 2;
                            myHandler.sendMessage(msg1);
                        }

                    } else {
                        Message msg1 = new Message();
                        msg1.what = 4;
                        myHandler.sendMessage(msg1);
                    }

                }
            }
        }).start();
    }

    private void getmore(final int offs) {
        // Drops the call while another fetch runs, or when this offset was already requested and
        // succeeded. This happens, for example, at the end of the list when the server keeps
        // returning the same offset.
        if (loading || offs == lastMoreOffs) {
            return;
        }
        loading = true;
        lastMoreOffs = offs;
        new Thread(new Runnable() {
            @Override
            public void run() {

                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // Same request as getdata, but it uses the offset passed in instead of the offset
                // field; the reply handling is identical.
                String url = "http://webapi.golfapp.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_show_list&objectTypeId=15"+"&offset="+offs +"&num="+num;
                LogUtil.e(TAG,"收藏的趣秀内容路径"+url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG,"收藏的趣秀内容列表"+result);
                if (result.equals("网络异常")) {

                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }else if (result.equals("网络不给力")){

                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                }else {
                    if (!TextUtils.isEmpty(result)) {

                        pareJson(result);
                        if (success.equals("true")) {
                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                        } else {

                            Message msg1 = new Message();
                            msg1.what = 2;
                            myHandler.sendMessage(msg1);
                        }

                    } else {
                        Message msg1 = new Message();
                        msg1.what = 4;
                        myHandler.sendMessage(msg1);
                    }

                }

            }
        }).start();
    }

    private void refreshData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The two-second pause runs off the main thread, and the decision below is
                    // then made on the main thread.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }



                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If a fetch is already running, the spinner is just stopped. Otherwise
                        // the list is emptied and the first page is reloaded, and
                        // getQuxiuContentData clears the spinner later.
                        if (loading){
                            swipeRefreshLayout.setRefreshing(false);
                        }else if (Utils.isNetworkConnected(MyCollectActivity.this)){
                            datas.clear();
                            getdata();
                        }else{
                            Toast.makeText(MyCollectActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                        }


                    }
                });
            }
        }).start();
    }

    private void getQuxiuContentData() {
        try {
            // The payload is a JSON string stored under "object"; its offset becomes the next
            // load-more offset.
            JSONObject offsetObject = new JSONObject(object.getString("object"));
            offs = offsetObject.getInt("offset");
            JSONArray communityList = offsetObject.getJSONArray("commonSnsFavourList");
            for (int i = 0; i < communityList.length(); i++) {
                // Each entry becomes one Dynamic appended to datas, and relative paths are
                // prefixed with the API host.
                JSONObject item = (JSONObject) communityList.opt(i);
                String createTime = item.getString("createTime");
                String approveCount = item.getString("approveCount");
                String favourCount = item.getString("favourCount");
                String content = item.getString("content");
                String countVisit = item.getString("visitCount");
                String publishId = item.getString("publishId");
                String communityId = item.getString("communityId");
                String commentCount = item.getString("commentCount");
                String shareCount = item.getString("shareCount");
                String publisher = item.getString("publisher");
                String publisherPath = item.getString("publisherPath");
                boolean isFocus = item.getBoolean("isFocus");
                boolean isApprove = item.getBoolean("isApprove");
                boolean isFavour = item.getBoolean("isFavour");
                if (isFavour){
                    favourId = item.getString("favourId");
                }
                typeId = item.getString("typeId");


                Dynamic dynamicData = new Dynamic();
                dynamicData.setName(publisher);
                dynamicData.setContent(content);
                dynamicData.setPublisherId(publishId);
                dynamicData.setUserImage("http://webapi.golfapp.example/" + publisherPath);
                dynamicData.setCommunityId(communityId);
                dynamicData.setDiftime(createTime);//创建时间
                dynamicData.getFavour();
                dynamicData.setCountVisit(countVisit);
                dynamicData.setTypeId(typeId);
                dynamicData.setApprove(isApprove);
                dynamicData.setFavour(isFavour);
                dynamicData.setFavourId(favourId);
                dynamicData.setFocus(isFocus);
                dynamicData.setCountComment(commentCount);
                dynamicData.setCountShare(shareCount);
                dynamicData.setCountFavour(favourCount);
                dynamicData.setCountAppr(approveCount);


                // typeId selects the extra fields: "2" adds a video logo and source, "3" adds
                // photos, "1" adds nothing, and "4" adds a newsId and photos. Any other value
                // keeps only the common fields.
                if (typeId.equals("2")){

                    LogUtil.e(TAG,"视频");
                    String videopath = item.getString("videoLogo");
                    String source = item.getString("source");
                    dynamicData.setVideoPath("http://webapi.golfapp.example/" + videopath);
                    dynamicData.setSource("http://webapi.golfapp.example/"+source);
                }else if (typeId.equals("3")){

                    LogUtil.e(TAG,"图片");
                    List<String> PhotoList = new ArrayList<>();
                    // For type 3 the photoList is optional, and objectId and objectTypeId are read
                    // only when the list has entries.
                    if (item.has("photoList")){

                        JSONArray photoList = item.getJSONArray("photoList");
                        if (photoList != null && photoList.length() > 0) {

                            for (int p = 0; p < photoList.length(); p++) {

                                JSONObject photo = (JSONObject) photoList.opt(p);
                                String path =photo.getString("path");
                                PhotoList.add("http://webapi.golfapp.example/" + path);
                                LogUtil.e("趣秀内容","http://webapi.golfapp.example/"+path);
                            }
                            String objectId = item.getString("objectId");
                            String objectTypeId = item.getString("objectTypeId");
                            dynamicData.setObjectId(objectId);
                            dynamicData.setObjectTypeId(objectTypeId);

                            dynamicData.setImageList(PhotoList);
                        }

                    }

                }else  if(typeId.equals("1")){
                    LogUtil.e(TAG,"文字");
                }else if (typeId.equals("4")){
                    LogUtil.e(TAG,"资讯");
                    String newsId = item.getString("newsId");
                    dynamicData.setNewsId(newsId);
                    List<String> PictureList = new ArrayList<>();
                    // For type 4 the photoList must be present, because getJSONArray throws if it
                    // is missing.
                    JSONArray pictureList = item.getJSONArray("photoList");
                    if (pictureList != null && pictureList.length()>0){

                        for (int j = 0;j<pictureList.length();j++){

                            JSONObject picture = (JSONObject)pictureList.get(j);
                            String picpath = picture.getString("path");
                            PictureList.add("http://webapi.golfapp.example/"+picpath);
                        }
                        dynamicData.setImageList(PictureList);
                    }
                }
                datas.add(dynamicData);
            }
            // The adapter is notified once, after the loop. The spinner is stopped both here and
            // in the parse-failure branch.
            madapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);

        } catch (JSONException e) {
            // A JSONException from any entry ends the loop: entries already added stay in datas,
            // but the adapter is not notified.
            e.printStackTrace();
            LogUtil.d(TAG,e.toString());
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    private void pareJson(String result) {

        // success is cleared first, so a reply that fails to parse does not equal "true" and is
        // reported as code 2.
        success = "";
        try {
            object = new JSONObject(result);
            success = object.getString("success");
            LogUtil.e("success",success);
            exception = object.getString("exception");
            LogUtil.e("exception",exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_view:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls this method on the main thread because of its name; message "4" only redraws
     * the current items and does not refetch them.
     */
    public void onEventMainThread(UpdateEvent event) {
        LogUtil.d("thread", "thread name:   " + Thread.currentThread().getName());
        if (event.getMessage().equals("4")) {
            madapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber added in onCreate, so EventBus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }
}
