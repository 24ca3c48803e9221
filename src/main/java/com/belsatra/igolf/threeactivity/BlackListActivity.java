/*
 * Shows the signed-in user's black list by asking an XMPP server for it and turning each blocked
 * id into a display name and avatar. initView starts MsfService, reads the stored username and
 * shows a loading dialog. initData clears the rows and, after a five-second delay on a worker
 * thread, myHandler message 7 sends a GET packet with the action query_blacklist. A
 * com.android.iglof.queryblack broadcast carries the blocked ids, and each one is looked up
 * through XmppUtil.getFriendname. Each lookup callback appends a row, and once the row count
 * matches the id count, mHandler refreshes the adapter and hides the progress indicators. A local
 * UNBUNDLING broadcast records which id to remove, and a later delectblack broadcast removes the
 * matching row.
 */
package com.belsatra.igolf.threeactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Bean.FromUserBean;
import com.belsatra.igolf.Bean.UserCallBack;
import com.belsatra.igolf.Bean.UserInfo;
import com.belsatra.igolf.BlackUserData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.BlackListAdapter;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.server.BlackPacket;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.XmppUtil;
import com.belsatra.igolf.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.json.JSONObject;

public class BlackListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BlackListActivity";
    /**
     * Set to this activity in initView; onDestroy unregisters the context receivers through it.
     */
    private Context mContext;
    private EditText mEtSearch;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The same list object is handed to BlackListAdapter, so receivers edit it in place and then
     * call notifyDataSetChanged instead of passing a new list.
     */
    private List<BlackUserData> dataList = new ArrayList<>();
    private LinearLayout mLayoutDefaultText, mBlackMain;
    private BlackListAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Local part of the sender address in the query packet; it is an empty string when no username
     * is stored.
     */
    private String mUserName;
    private String username;
    private String blackname;
    private String success;
    private String exception;
    private FromUserBean fromuserbean;
    /**
     * Ids from the latest query broadcast; its size is the target row count that the lookup
     * callbacks compare dataList against.
     */
    private List<String> blackList;
    /**
     * Filled from the openfireMe extra; only its first element is used, and it is copied onto
     * every resolved row.
     */
    private List<String> UserNameList;
    /**
     * Written by the local UNBUNDLING broadcast and read by DelectBlackReceiver to choose the row
     * to drop, so that broadcast has to arrive first.
     */
    private String BlackId;
    private BroadcastReceiver priaseListClickReceiver;
    private QueryBlackReceiver queryBlackReceiver;
    private JSONObject object=null;
    private AddBlackReceiver addBlackReceiver;
    private DelectBlackReceiver delectBlackReceiver;
    private TextView no_black;


    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("黑名单");
    }

    @Override
    protected void initView() {
        mContext = this;
        // The service is started before any query is sent.
        Intent intent = new Intent(BlackListActivity.this, MsfService.class);
        startService(intent);

        SharedPreferences mSharedPreferences = getSharedPreferences("userdata", MODE_APPEND);
        mUserName = mSharedPreferences.getString("username", "");
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mLayoutDefaultText = (LinearLayout) findViewById(R.id.layout_default);
        mBlackMain = (LinearLayout) findViewById(R.id.black_main);
        recyclerView = (RecyclerView) findViewById(R.id.black_list);
        no_black = (TextView) findViewById(R.id.no_black);

        LinearLayoutManager layout = new LinearLayoutManager(BlackListActivity.this);
        recyclerView.setLayoutManager(layout);
        //适配器
        mAdapter = new BlackListAdapter(dataList);
        recyclerView.setAdapter(mAdapter);

        //下拉刷新控件
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        //是用颜色给刷新控件初始化
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        //设置监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        mBlackMain.setOnClickListener(this);

        // The dialog stays up until mHandler, the empty-result branch or the no-connection branch
        // of message 7 dismisses it.
        LoadDialog.show(BlackListActivity.this,getString(R.string.to_load_a_life_in));
    }

    @Override
    protected void initEvent() {
        queryBlackReceiver = new QueryBlackReceiver();
        addBlackReceiver = new AddBlackReceiver();
        delectBlackReceiver = new DelectBlackReceiver();

        // These three receivers are registered on the activity context, not the local manager, so
        // onDestroy has to unregister each of them.
        IntentFilter intentFilter = new IntentFilter("com.android.iglof.queryblack");
        registerReceiver(queryBlackReceiver, intentFilter);

        IntentFilter AddBlackFilter = new IntentFilter("com.android.iglof.addblack");
        registerReceiver(addBlackReceiver,AddBlackFilter);

        IntentFilter DelcetBlackFilter = new IntentFilter("com.android.iglof.delectblack");
        registerReceiver(delectBlackReceiver,DelcetBlackFilter);

        //Unbundling广播的监听
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(BlackListActivity.this);
        IntentFilter priaseFilter=new IntentFilter();
        priaseFilter.addAction("android.intent.action.UNBUNDLING");
        priaseListClickReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("android.intent.action.UNBUNDLING")){
                    BlackId = intent.getStringExtra("blackid");
                    LogUtil.e(TAG,"BlackId=="+BlackId);
                }
            }
        };
        broadcastManager.registerReceiver(priaseListClickReceiver,priaseFilter);

        // The placeholder hint is shown again only when the field loses focus while empty, and it
        // is hidden whenever the field gains focus.
        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if ("".equals(mEtSearch.getText().toString())) {
                        mLayoutDefaultText.setVisibility(View.VISIBLE);
                    }
                } else {
                    mLayoutDefaultText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Rows are cleared and the adapter notified before querying, so stale entries do not stay
        // visible during the delay; pull-to-refresh also comes through here.
        dataList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        sendQuery();
    }
    /**
     * Handles any message code; it is sent once all lookups have produced rows, and it redraws the
     * list and stops both progress indicators.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.e(TAG,"mHandler----");
            mAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
            LoadDialog.dismiss(BlackListActivity.this);
            return false;
        }
    });
    /**
     * Dispatches on msg.what: codes 2, 3, 4 and 6 show error toasts, and code 7 builds and sends
     * the black-list query on the main thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 2:
                    Toast.makeText(BlackListActivity.this, exception, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(BlackListActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(BlackListActivity.this,R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(BlackListActivity.this,fromuserbean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    // Ask the server for the current black list
                    BlackPacket blackPacket1 = new BlackPacket();
                    blackPacket1.setType(IQ.Type.GET);
                    // The query uses a fixed packet id, so every query sends the same id.
                    blackPacket1.setPacketID("queryblacklist");
                    // Without a connection the packet cannot go out and no result broadcast will
                    // follow, so the spinner and dialog are cleared here.
                    if(ExampleApplication.xmppConnection != null) {
                        // The sender address is built as username@serviceName; for example, user
                        // "tom" on service "srv" gives "tom@srv".
                        blackPacket1.setFrom(mUserName + "@" + ExampleApplication.xmppConnection.getServiceName());
                        blackPacket1.setAction("query_blacklist");
                        ExampleApplication.xmppConnection.sendPacket(blackPacket1);
                        LogUtil.d(TAG, blackPacket1.toXML());
                    }else {
                        Toast.makeText(BlackListActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                        LoadDialog.dismiss(BlackListActivity.this);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.blacklist;
    }

    /**
     * Waits 5000 ms on a new thread and then posts message 7, so the packet is built on the main
     * thread through myHandler; if the thread is interrupted during the wait, nothing is sent.
     */
    private void sendQuery(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    Message msg=new Message();
                    msg.what=7;
                    myHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.black_main:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }

    /**
     * Waits 2000 ms off the UI thread and then checks the network on the UI thread, calling
     * initData only when connected. Because initData adds sendQuery's 5000 ms wait, a pull refresh
     * takes at least 7 seconds before the packet is sent.
     */
    private void refreshData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(Utils.isNetworkConnected(BlackListActivity.this)){
                            initData();
                        }else {
                            Toast.makeText(BlackListActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        }).start();
    }
    /**
     * Unregisters the three context receivers and, if it was created, the local UNBUNDLING
     * receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(queryBlackReceiver);
        mContext.unregisterReceiver(addBlackReceiver);
        mContext.unregisterReceiver(delectBlackReceiver);
        if (priaseListClickReceiver != null) {
            LocalBroadcastManager.getInstance(BlackListActivity.this).unregisterReceiver(priaseListClickReceiver);
        }
    }
    /**
     * Each instance owns one pending row and fills in its name and avatar when a lookup succeeds.
     * The last callback to finish sends the refresh message; with 3 ids, the third succ makes
     * dataList size 3, which equals blackList size 3.
     */
    public class UserCallBackImpl implements UserCallBack {

        BlackUserData black;
        private UserCallBackImpl(BlackUserData black){
            this.black = black;
        }

        @Override
        public void succ(UserInfo info) {
            LogUtil.e(TAG,"succ------------"+info.toString());
            black.setUsername(info.getName());
            black.setFromhead(info.getFromhead());
            LogUtil.d(TAG,"succ by black:"+black.getUsername()+";"+black.getFromhead());
            // The openfireMe extra can be missing or empty, so the first element is copied only
            // when one exists.
            if (UserNameList!=null&&UserNameList.size()>0){
                black.setOpenfireMe(UserNameList.get(0));
            }

            dataList.add(black);
            if (blackList.size() == dataList.size()){
                mHandler.sendEmptyMessage(0);
            }
        }
    }
    /**
     * Handles the query result broadcast: it resets the row list, reads the id lists from the
     * extras and starts one name lookup per non-empty id.
     */
    class QueryBlackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.android.iglof.queryblack")) {
                String result = intent.getStringExtra("result");
                LogUtil.e(TAG,""+result);
                String msg = intent.getStringExtra("msg");
                LogUtil.e(TAG,""+msg);
                username = intent.getStringExtra("username");
                blackname = intent.getStringExtra("black");
                blackList = new ArrayList<String>();
                UserNameList=new ArrayList<String>();
                blackList.clear();
                UserNameList.clear();
                dataList.clear();
                // The lists created just above are replaced by the extras; getStringArrayListExtra
                // returns null when an extra is absent, and the next check covers that case for
                // blackList.
                UserNameList=intent.getStringArrayListExtra("openfireMe");
                blackList = intent.getStringArrayListExtra("openfireBlack");
                if (blackList != null && blackList.size() > 0 ){
                    no_black.setVisibility(View.GONE);
                    LogUtil.e(TAG,"openfireBlack====="+blackList.toString());
                    for (int i = 0; i < blackList.size(); i++) {
                        BlackUserData black = new BlackUserData();
                        black.setOpenfireBlack(blackList.get(i));
                        LogUtil.e(TAG,"(blackList.get(i))="+blackList.get(i));
                        String userId = blackList.get(i);
                        // An empty id cannot be looked up, so it is removed from blackList and i
                        // is stepped back. For example, with ["a","","b"] the empty entry goes at
                        // i=1, "b" shifts into index 1 and is still visited, and the target size
                        // becomes 2.
                        if (!TextUtils.isEmpty(userId)) {
                            XmppUtil.getFriendname(blackList.get(i), new UserCallBackImpl(black));
                        } else {

                            swipeRefreshLayout.setRefreshing(false);
                            LoadDialog.dismiss(BlackListActivity.this);
                            Toast.makeText(BlackListActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                            blackList.remove(i);
                            i--;
                            // Needed when removals bring the target down to the current row count,
                            // for example ["",""] shrinking to 0 with no rows, because no lookup
                            // callback would send the refresh message then.
                            if (blackList.size() == dataList.size()) {
                                mHandler.sendEmptyMessage(0);
                            }
                        }
                    }
                }else {
                    // With no ids there is nothing to look up, so the indicators are stopped here
                    // and the "no black list" text is shown.
                    swipeRefreshLayout.setRefreshing(false);
                    LoadDialog.dismiss(BlackListActivity.this);
                    no_black.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    class AddBlackReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.android.iglof.addblack")){
            }
        }

    }
    /**
     * Compares each row's openfireBlack with BlackId. A matching row is removed with a toast and
     * an adapter refresh, and the empty-state text is toggled by how many rows remain.
     */
    class DelectBlackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.android.iglof.delectblack")){
                if(dataList != null && dataList.size() > 0){
                    for(int i = 0; i<dataList.size(); i++){
                        BlackUserData black = dataList.get(i);
                        String blackListChild = black.getOpenfireBlack();
                        LogUtil.e(TAG,"BlackId2=="+BlackId);
                        LogUtil.e(TAG,"blackListChild=="+blackListChild);
                        if (BlackId.equals(blackListChild)){
                            Toast.makeText(BlackListActivity.this, "解除成功！", Toast.LENGTH_SHORT).show();
                            LogUtil.e(TAG,"remove");
                            dataList.remove(i);
                            mAdapter.notifyDataSetChanged();

                            if (dataList != null && dataList.size() > 0){
                                no_black.setVisibility(View.GONE);
                            }else {
                                no_black.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }
}
