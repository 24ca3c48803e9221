/*
 * Shows pending friend requests in a pull-to-refresh list. A request to the notice endpoint runs
 * on a worker thread and reports its outcome as a numbered Message to myHandler. On the main
 * thread, myHandler either turns the parsed players into NewFriendsData rows in dataList or shows
 * an error in no_notice. requestSeq tags each request so that only the reply to the latest one is
 * acted on, and a pull on the list waits two seconds, clears dataList and starts a new request.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.NewFriendsBean;
import com.belsatra.igolf.NewFriendsData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.NewFriendsAdapter;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "NewFriendsActivity";
    private ImageView back;
    private TextView title;
    private TextView no_notice;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView fiendsRecyclerview;
    private NewFriendsAdapter mAdapter;
    /**
     * Handed to the adapter in initUI and afterwards only changed in place, with each change
     * followed by notifyDataSetChanged.
     */
    private List<NewFriendsData> dataList = new ArrayList<NewFriendsData>();
    /**
     * Written only by case 1 of myHandler and read straight after by getfriendnotice.
     */
    private NewFriendsBean newfriendsbean;
    /**
     * Touched only on the main thread: it is incremented in getFriendNotice and compared in
     * myHandler.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_friend_content);
        // The request starts before initUI binds the views. This works because myHandler's
        // messages are queued to the main thread and cannot be handled until onCreate has
        // returned, by which time no_notice is set. Without a network no request is made, and the
        // list stays empty.
        if (Utils.isNetworkConnected(this)) {
            getFriendNotice();
        }else {
            Toast.makeText(this, R.string.check_network, Toast.LENGTH_SHORT).show();
        }
        initUI();
    }

    /**
     * Runs off the main thread and reports only through myHandler: 1 success, 2 server said not
     * successful, 3 empty reply, 4 request failure. The parsed bean travels in the message and
     * is stored in newfriendsbean in case 1 on the main thread.
     */
    private void getFriendNotice() {
        // Capturing the new value lets stale replies be dropped: after two pulls seq is 2, so a
        // late reply tagged 1 fails the check in handleMessage.
        final int seq = ++requestSeq;
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String noticeurl = "http://api.example/api/send_message?msg_handler=CommonSnsFriendsMsgHdr"
                        + "&opt_type=m_check_notice";
                LogUtil.e(TAG, "是否有添加信息" + noticeurl);
                String result = okHttpUtil.SendResquestWithOkHttp(noticeurl);
                LogUtil.e(TAG, "是否有添加信息内容" + result);
                // A reply equal to this fixed error string is reported with code 4, the same as a
                // reply that fails to parse.
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        NewFriendsBean bean;
                        try {
                            bean = gson.fromJson(result,
                                    new TypeToken<NewFriendsBean>() {
                                    }.getType());
                        } catch (JsonParseException e) {
                            Message msg = new Message();
                            msg.what = 4;
                            msg.arg1 = seq;
                            myHandler.sendMessage(msg);
                            return;
                        }
                        // Only a reply that parses and reports success carries the bean to the
                        // main thread. The field is not written here because this code runs on the
                        // worker thread.
                        if (bean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = seq;
                            msg.obj = bean;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.arg1 = seq;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = seq;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.arg1 = seq;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }


    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies from superseded requests are discarded here, before any view or field is
            // touched.
            if (msg.arg1 != requestSeq) {
                return;
            }
            switch (msg.what) {
                case 1:
                    newfriendsbean = (NewFriendsBean) msg.obj;
                    // Rows are appended, so dataList must be cleared beforehand to avoid
                    // duplicates. refreshData does this, while the first load starts from the
                    // empty initial list.
                    getfriendnotice();
                    no_notice.setVisibility(View.GONE);
                    break;
                case 2:
                    // Shows no_notice with whatever text it currently holds; unlike codes 3 and 4,
                    // this case sets no text.
                    no_notice.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    no_notice.setText(R.string.unknown_error);
                    no_notice.setVisibility(View.VISIBLE);
                    Toast.makeText(NewFriendsActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    no_notice.setText(R.string.server_error);
                    no_notice.setVisibility(View.VISIBLE);
                    Toast.makeText(NewFriendsActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    private void initUI() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title_name);
        no_notice = (TextView) findViewById(R.id.no_notice);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        fiendsRecyclerview = (RecyclerView) findViewById(R.id.new_friend_list);
        title.setText(R.string.new_friends);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        fiendsRecyclerview.setLayoutManager(layout);
        mAdapter = new NewFriendsAdapter(dataList);
        fiendsRecyclerview.setAdapter(mAdapter);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back view is given this listener, so any other id falls through to the
            // default case.
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    private void refreshData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The two-second wait runs on a plain thread so the spinner stays visible
                    // without blocking the main thread. The rest goes back through runOnUiThread
                    // because it touches views, dataList and requestSeq.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkConnected(NewFriendsActivity.this)) {
                            // Clearing before the new request keeps getfriendnotice from appending
                            // the same players twice. notifyDataSetChanged then shows the empty
                            // list until the reply arrives.
                            dataList.clear();
                            getFriendNotice();
                            mAdapter.notifyDataSetChanged();
                            // The spinner stops as soon as the request is started, not when its
                            // reply is handled.
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            Toast.makeText(NewFriendsActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        }).start();
    }

    private void getfriendnotice() {
        // Each player becomes one row. An empty players list adds nothing, yet the caller still
        // hides no_notice.
        for (int i = 0; i < newfriendsbean.getObject().getPlayers().size(); i++) {
            String username = newfriendsbean.getObject().getPlayers().get(i).getName();
            String userImage = newfriendsbean.getObject().getPlayers().get(i).getSmallPic();
            // The player's validate text goes to setValidatecontent and its status name goes to
            // setValidate, so the setters do not match the names of their sources.
            String validateContent = newfriendsbean.getObject().getPlayers().get(i).getValidate();
            String validate = newfriendsbean.getObject().getPlayers().get(i).getStatus_Name();
            int portalUserId = newfriendsbean.getObject().getPlayers().get(i).getPortalUserId();
            NewFriendsData newfrienddata = new NewFriendsData();
            // The small-picture value is appended to the API host to form the image URI.
            newfrienddata.setImageUri("http://api.example/" + userImage);
            newfrienddata.setPortalUserId(portalUserId);
            newfrienddata.setUsername(username);
            newfrienddata.setValidate(validate);
            newfrienddata.setValidatecontent(validateContent);
            dataList.add(newfrienddata);
        }
        mAdapter.notifyDataSetChanged();
    }

}
