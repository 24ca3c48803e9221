/*
 * Shows the user's profile page: an avatar and nickname header above a fixed list of menu rows. A
 * login check starts on every resume, after a token comes back through onActivityResult, or when
 * the app's network broadcast arrives. getLoginState fetches chat-account credentials on a worker
 * thread; on success getloginData saves them, starts MsfService and chains into getPersonData,
 * whose parsed reply getPersonDetail then shows. Workers never touch views; they post numbered
 * messages to myHandler, which runs on the Looper of the thread that built the fragment. Fields
 * such as openfirebean, object, success and exception are written by the workers and read back in
 * the handler.
 */
package com.belsatra.igolf.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.OpenfireBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.UserData;
import com.belsatra.igolf.adapter.MineAdapter;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人页面
 *
 */
public class FragmentMe extends Fragment{
    private static final String TAG = "FragmentMe";
    private Context mContext;
    private OpenfireBean openfirebean;
    private ListView listView;
    private NetWorkReceiver netWorkReceiver;
    private MineAdapter adapter;
    /**
     * Filled from network replies and stored preferences; exception holds the error text of the
     * last m_show_info reply, which case 4 shows when arg1 is 1.
     */
    private String headimgurl,nickname,token,success,password,Username,exception;
    private TextView username;
    private CircleImageView headImg;
    /**
     * Last parsed m_show_info reply, set by pareJson and read by getPersonDetail; it is null until
     * the first parse succeeds.
     */
    private JSONObject object = null;
    /**
     * Menu rows added once by initData and handed to MineAdapter.
     */
    private List<UserData> dataList = new ArrayList<>();
    private RecyclerView teacherlist;
    private View view;
    private int mWidth;
    /**
     * Static reference to the host activity; onDestroy clears it only while it still equals this
     * fragment's context, so another instance's newer value survives.
     */
    public static Activity activity;

    /**
     * Message codes: 1 profile reply succeeded, 3 credentials reply succeeded, 4 server reported
     * failure, 5 the request returned the network-error string, 6 the reply was empty.
     */
    Handler myHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    getPersonDetail();
                    break;

                case 3:
                    // The fragment may be detached before the message arrives, and both the
                    // broadcast and getloginData need a non-null activity.
                    if (getActivity() == null) {
                        break;
                    }
                    Intent intent = new Intent("android.intent.action.PRAISE");
                    LocalBroadcastManager.getInstance(getActivity())
                            .sendBroadcast(intent);
                    getloginData();
                    break;
                case 4:
                    // arg1 == 1 marks a failure from getPersonData, whose text sits in exception;
                    // otherwise the failure came from getLoginState and its text is in
                    // openfirebean.
                    if (msg.arg1 == 1) {
                        Toast.makeText(getContext(), exception,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), openfirebean.getException(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5:
                    Toast.makeText(getActivity(), R.string.server_error,
                            Toast.LENGTH_SHORT).show();
                    // Cases 5 and 6 both reset the header label to the not-logged-in text.
                    username.setText(R.string.no_login);
                    break;
                case 6:
                    Toast.makeText(getActivity(), R.string.unknown_error,
                            Toast.LENGTH_SHORT).show();
                    username.setText(R.string.no_login);
                    break;
            }
        };
    };

    /**
     * Runs on the main thread from case 3 and needs openfirebean from a successful getLoginState
     * reply; the credentials go into the "userdata" preferences before MsfService starts, then the
     * profile is fetched.
     */
    private void getloginData() {
        password = openfirebean.getObject().getOpenfireUser().getPassword();
        Username = openfirebean.getObject().getOpenfireUser().getUsername();
        LogUtil.e(TAG, "Username"+Username);

         /*  登录成功后，启动消息接收服务  */
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("userdata", Context.MODE_APPEND).edit();
        editor.putString("username",Username);
        editor.putString("password",password);
        // commit writes synchronously, so the values are stored before startService runs.
        editor.commit();
        Intent intent = new Intent(getActivity(), MsfService.class);
        getActivity().startService(intent);

        getPersonData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so a second onCreateView returns it unchanged and initData,
        // the receiver registration and the adapter setup run only once.
        if(view == null)
        {
            view = inflater.inflate(R.layout.mine_content, null);
            mContext = getActivity();
            activity = getActivity();
            headImg = (CircleImageView) view.findViewById(R.id.imageLogo);
            username = (TextView) view.findViewById(R.id.UserName);

            //读取token
            SharedPreferences personSharepreferences = getActivity().getSharedPreferences("access_token", Context.MODE_APPEND);
            token = personSharepreferences.getString("token", "");

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Screen width in pixels, passed to MineAdapter.
            mWidth = dm.widthPixels;

            // With no stored token the header shows the placeholder name and default icon until a
            // later fetch succeeds.
            if (TextUtils.isEmpty(token)) {
                token = "";
                username.setText(R.string.no_login);
                headImg.setImageResource(R.mipmap.default_icon);
            } else {
                token = personSharepreferences.getString("token", "");
            }

            getNetWork();
            initData();
            teacherlist = (RecyclerView) view.findViewById(R.id.Mine_list);
            LinearLayoutManager layout = new LinearLayoutManager(getActivity());
            teacherlist.setLayoutManager(layout);
            adapter = new MineAdapter(getActivity(),mWidth,dataList);
            teacherlist.setAdapter(adapter);
        }
        return view;
    }

    /**
     * The receiver matches only this action string; each matching broadcast starts a new
     * getLoginState call.
     */
    private void getNetWork() {
        netWorkReceiver = new NetWorkReceiver();
        IntentFilter intentFilter = new IntentFilter(
                "com.belsatra.igolf.network");
        getActivity().registerReceiver(netWorkReceiver, intentFilter);
    }

    private void getLoginState(){
        // Runs on a pool thread; the reply is classified in order: network-error string first,
        // then empty, then parsed as OpenfireBean.
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                String result;
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://webapi.example/api/send_message?msg_handler=PlayerMsgHdr&opt_type=m_get_openfireuser";
                LogUtil.e(TAG, "url===" + url);
                result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, "result===" + result);
                // result is dereferenced here, so the request call must return a non-null string.
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        openfirebean = gson.fromJson(result,
                                new TypeToken<OpenfireBean>() {}.getType());
                        // The bean is stored in the field before the message is posted, so cases 3
                        // and 4 read this reply.
                        if (openfirebean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 4;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 6;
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
     * Uses a plain new Thread rather than the executor; pareJson fills success and exception, and
     * the flag is compared as the text "true".
     */
    private void getPersonData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://webapi.example/api/send_message?msg_handler=PlayerMsgHdr&opt_type=m_show_info";
                LogUtil.e(TAG, url);
                result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, result);
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        pareJson(result);
                        // Putting the literal first means a failed parse, which leaves success
                        // null, falls into case 4 with arg1 = 1 instead of throwing.
                        if ("true".equals(success)) {
                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 4;
                            msg.arg1 = 1;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 6;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                }
            }
        }).start();
    }
    /**
     * Reads object → "object" → "player" and takes smallPic and name; any missing key throws
     * JSONException, which is caught and leaves the header unchanged.
     */
    private void getPersonDetail() {
        try {
            JSONObject detail = new JSONObject(object.getString("object"));
            JSONObject detail2= new JSONObject(detail.getString("player"));
            headimgurl = detail2.getString("smallPic");
            LogUtil.e(TAG, "http://webapi.example/" + headimgurl);
            nickname = detail2.getString("name");
            // smallPic is appended to the site root, so it must be a relative path; Picasso loads
            // the image asynchronously and shows the default icon if loading fails.
            Picasso.with(getActivity()).load("http://webapi.example/" + headimgurl)
                    .error(R.mipmap.default_icon).into(headImg);
            username.setText(nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 2 returns the token as an extra; a null data intent, such as a
            // cancelled screen, leaves the token and state as they were.
            case 2:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    token = bundle.getString("token");
                    getLoginState();
                }
                break;

            default:
                break;
        }
    }
    /**
     * Eight rows; the list order follows the add calls, not the variable names: settings,
     * shooting, filter, scan, clear cache, blacklist, about us, favorites.
     */
    private void initData(){
        UserData one = new UserData("用户信息设置");
        UserData two = new UserData("清理缓存");
        UserData three = new UserData("黑名单");
        UserData four = new UserData("关于我们");
        UserData five = new UserData("我的收藏");
        UserData six = new UserData("拍摄");
        UserData sevent = new UserData("筛选");
        UserData eight = new UserData("扫一扫");
        dataList.add(one);
        dataList.add(six);
        dataList.add(sevent);
        dataList.add(eight);
        dataList.add(two);
        dataList.add(three);
        dataList.add(four);
        dataList.add(five);

    }
    // 解析json
    private void pareJson(String result) {
        // Cleared first so a failed parse leaves no values from the previous reply; getString
        // throws on a missing key, so without an "exception" key exception stays null even when
        // success was read.
        success = null;
        exception = null;
        try {
            // If this throws, object keeps the previously parsed reply.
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
    public void onResume() {
        super.onResume();
        // Each resume repeats the whole login-and-profile chain when a network is available.
        if (Utils.isNetworkConnected(getActivity())) {
            getLoginState();
        } else {
            Toast.makeText(getActivity(), R.string.check_network,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mContext holds the same activity that registerReceiver was called on in getNetWork.
        mContext.unregisterReceiver(netWorkReceiver);
        if (activity == mContext) {
            activity = null;
        }
    }

    /**
     * Any broadcast with the app's network action restarts the login chain, whatever its extras.
     */
    class NetWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            getLoginState();
        }
    }
}
