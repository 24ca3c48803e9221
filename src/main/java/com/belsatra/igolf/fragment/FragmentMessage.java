/*
 * Shows the user's latest chat conversations, one row per partner, with paging, pull-to-refresh
 * and a badge for pending friend requests. Each server call runs on a background worker and
 * reports back only through numbered messages to myHandler, which updates views on the main thread
 * and starts the next call. On each resume the stored token is checked. A valid login fetches the
 * own profile and the friend-notice flag, and once the profile arrives the conversation list is
 * requested. A rejected token opens the login screen, whose returned token restarts the check.
 */
package com.belsatra.igolf.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.Bean.MessageBean;
import com.belsatra.igolf.Bean.NewFriendsBean;
import com.belsatra.igolf.Bean.PersonDataBean;
import com.belsatra.igolf.MessageData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.ChatContentActivity;
import com.belsatra.igolf.activity.MessageContactActivity;
import com.belsatra.igolf.activity.MessageNoticeActivity;
import com.belsatra.igolf.activity.NewFriendsActivity;
import com.belsatra.igolf.adapter.MessageAdapter;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.RefreshableView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields written by the worker threads (the parsed beans) are read later in myHandler, so a
 * handler case assumes the bean of the call that posted it is still in place.
 */
public class FragmentMessage extends Fragment implements View.OnClickListener {

    private static final String TAG = "FragmentMessage";
    private RelativeLayout new_friend_layout;
    /**
     * Login token; "" when none is stored, and replaced by the one the login screen returns.
     */
    private String token;
    /**
     * portalUserId is the signed-in user's own id, filled from the profile reply and used to
     * decide which side of each conversation is the partner; puid is scratch space for the partner
     * id of the row being built.
     */
    private int puid, portalUserId;
    private ListView messageList;


    private ImageView qr, notice, new_notice;

    private MessageAdapter messageadapter;


    /**
     * Shared by getMessageList and loadmore, so the reply parsed last is the one getMessageDetail
     * reads.
     */
    private MessageBean messagebean;
    private LoginBean loginbean;
    private PersonDataBean personbean;
    private NewFriendsBean newfriendsbean;

    private String imagepath, username, friendname;
    /**
     * Backing list owned by messageadapter; rows are added or cleared here and then the adapter is
     * notified.
     */
    private List<MessageData> messageData = new ArrayList<MessageData>();
    /**
     * Page size: every list request asks for at most 5 conversations.
     */
    private int num = 5;
    private LinearLayout footer;
    /**
     * offset is only read, so getMessageList always asks for the first page; offs holds the offset
     * the server returned with the last page and is where loadmore resumes.
     */
    private int offset = 0, offs;
    /**
     * Updated by onScroll and compared in onScrollStateChanged to detect that the last row is on
     * screen.
     */
    int lastVisibieItem, totalItemCount;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set when a load-more request starts and cleared in handler cases 2, 3, 8 and 11, so a second
     * request is not started while one is pending.
     */
    boolean isLoading = false;
    /**
     * Cached root view, so a recreated fragment view reuses the same layout and listeners.
     */
    private View view;

    private RefreshableView refreshableView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation, token reading and listener setup happen only the first time; later calls just
        // return the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.message_content, null);
            //获取SharedPreferences对象
            Context ctx = getActivity();
            // The token is read from the "access_token" preferences under the key "token", with ""
            // as the default.
            SharedPreferences personSharepreferences = getActivity().getSharedPreferences("access_token", ctx.MODE_APPEND);
            token = personSharepreferences.getString("token", "");
            // Either branch leaves token as the stored string, or "" when nothing is stored.
            if (TextUtils.isEmpty(token)) {
                token = "";
            } else {
                token = personSharepreferences.getString("token", "");
            }
            initUI();
        }


        return view;
    }


    /**
     * Asks the server whether the token is still valid and posts 4 (valid), 5 (rejected), 3
     * (network failure) or 8 (empty or unparsable reply).
     */
    private void getLoginState() {
        //获取用户登陆状态
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String state = "";
                String loginPath = "http://webapi.app.example/api/send_message?msg_handler=PlayerMsgHdr&opt_type=m_is_login";
                // Only loginPath is logged, so the token in path stays out of the log.
                String path = loginPath + "&token=" + token;
                // 日志中不输出token
                LogUtil.e(TAG, "判断登录路径" + loginPath);
                state = okHttpUtil.SendResquestWithOkHttp(path);
                LogUtil.e(TAG, "是否登录" + state);
                System.out.println("=========================  " + state);
                // The literal "网络异常" is the reply the code treats as a network failure, which is
                // why it is checked before the JSON parse.
                if (!state.equals("网络异常")) {
                    if (!TextUtils.isEmpty(state)) {
                        Gson gson = new Gson();
                        try {
                            // A malformed reply throws JsonSyntaxException; it is caught and the
                            // bean set to null so it is reported as case 8 rather than crashing
                            // the worker.
                            loginbean = gson.fromJson(state, new TypeToken<LoginBean>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            loginbean = null;
                        }
                        // Both a null bean and an empty reply end in case 8.
                        if (loginbean == null) {
                            //无法解析的回复
                            Message msg = new Message();
                            msg.what = 8;
                            myHandler.sendMessage(msg);
                        } else if (loginbean.isSuccess()) {
                            //已经登录
                            Message msg = new Message();
                            msg.what = 4;
                            myHandler.sendMessage(msg);
                        } else {
                            //token过期，请重新登陆
                            Message msg = new Message();
                            msg.what = 5;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 8;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    //网络异常-请检查网络
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);

                }

            }
        });

    }


    /**
     * Requests the first page of conversations and posts 1 on success, so the handler replaces the
     * whole list; loadmore posts 11 instead, so its page is appended.
     */
    private void getMessageList() {
        //获取交流中心数据列表
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String state = "";
                // For example offset 0 and num 5 gives "...&offset=0&num=5".
                String path = "http://webapi.app.example/api/send_message?msg_handler=MessageLastestMsgHdr&opt_type=u_show_list&offset="
                        + offset + "&num=" + num;
                LogUtil.e(TAG, "信息中心路径" + path);
                state = okHttpUtil.SendResquestWithOkHttp(path);
                LogUtil.e(TAG, "信息中心路径内容" + state);
                System.out.println("=========================  " + state);
                if (!state.equals("网络异常")) {
                    if (!TextUtils.isEmpty(state)) {
                        Gson gson = new Gson();
                        messagebean = gson.fromJson(state, new TypeToken<MessageBean>() {
                        }.getType());
                        if (messagebean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 8;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    //网络异常-请检查网络
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);

                }


            }
        });

    }

    /**
     * Asks whether friend requests are waiting; success shows the badge (9), any other server
     * answer hides it (10).
     */
    private void getFriendNotice() {
        //是否有好友添加通知
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String state = "";
                String path = "http://webapi.app.example/api/send_message?msg_handler=CommonSnsFriendsMsgHdr&opt_type=m_check_notice";

                LogUtil.e(TAG, "是否有添加信息" + path);
                state = okHttpUtil.SendResquestWithOkHttp(path);
                LogUtil.e(TAG, "是否有添加信息内容" + state);
                System.out.println("=========================  " + state);
                if (!state.equals("网络异常")) {
                    if (!TextUtils.isEmpty(state)) {
                        Gson gson = new Gson();
                        newfriendsbean = gson.fromJson(state, new TypeToken<NewFriendsBean>() {
                        }.getType());
                        // The badge follows the success flag alone; nothing else in the reply is
                        // read.
                        if (newfriendsbean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 9;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 10;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 8;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    //网络异常-请检查网络
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);

                }


            }
        });
    }

    /**
     * Binds the header icons, the list with its adapter, paging on scroll and pull-to-refresh;
     * needs view to be inflated first.
     */
    private void initUI() {
        qr = (ImageView) view.findViewById(R.id.qr);
        notice = (ImageView) view.findViewById(R.id.notice);
        new_notice = (ImageView) view.findViewById(R.id.friend_point);
        new_friend_layout = (RelativeLayout) view.findViewById(R.id.new_friend_layout);
        notice.setOnClickListener(this);
        qr.setOnClickListener(this);
        new_friend_layout.setOnClickListener(this);

        footer = (LinearLayout) view.findViewById(R.id.footer_layout);
        messageList = (ListView) view.findViewById(R.id.message_list);

        // The adapter is built over messageData itself, so later changes to that list appear after
        // notifyDataSetChanged.
        messageadapter = new MessageAdapter(getActivity(), R.layout.message_item_list, messageData);
        messageList.setAdapter(messageadapter);

        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes messageData directly, which matches because the adapter is
                // built on that same list.
                MessageData tos = messageData.get(position);
                tos.toString();
                Intent mIntent = new Intent();
                // 向ChatContentActivity传递参数
                mIntent.putExtra("username", tos.getUserName());
                mIntent.putExtra("content", tos.getContent());
                mIntent.putExtra("time", tos.getTime());
                mIntent.putExtra("firendname", tos.getFirendname());
                // The partner id is sent as a String by concatenating it with "".
                mIntent.putExtra("puid", "" + tos.getPuid());
                mIntent.setClass(view.getContext(), ChatContentActivity.class);
                view.getContext().startActivity(mIntent);
            }
        });

        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //判断是否滚动到底部
                if (totalItemCount == lastVisibieItem && scrollState == SCROLL_STATE_IDLE) {
                    if (!isLoading) {
                        isLoading = true;
                        // The footer stays visible until a handler case clears isLoading and hides
                        // it.
                        footer.setVisibility(View.VISIBLE);
                        loadmore(offs);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Index one past the last visible row, so it equals totalItemCount exactly when
                // the list is scrolled to the bottom.
                lastVisibieItem = firstVisibleItem + visibleItemCount;
                FragmentMessage.this.totalItemCount = totalItemCount;

            }
        });


        refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits three seconds before reloading, so the refresh indicator stays on screen
                // at least that long.
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // A null activity means the fragment is detached, so nothing is posted and the
                // refresh is left as it is.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Posted with runOnUiThread because the request and finishRefreshing then run on
                // the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Without a connection no request is made, and the refresh indicator is
                        // still closed in both branches.
                        if (Utils.isNetworkConnected(getContext())) {
                            getMessageList();
                            refreshableView.finishRefreshing();
                        } else {
                            Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
                            refreshableView.finishRefreshing();
                        }
                    }
                });

            }
        }, 0);

    }


    /**
     * Loads the page starting at offs, the offset saved from the previous reply, and posts 11 so
     * the handler appends it instead of clearing the list.
     */
    private void loadmore(final int offs) {
        //通过子线程从服务器加载更多数据
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {

                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String state = "";
                // For example, if the last reply carried offset 5, this requests
                // "...&offset=5&num=5".
                String path = "http://webapi.app.example/api/send_message?msg_handler=MessageLastestMsgHdr&opt_type=u_show_list&offset=" + offs + "&num=" + num;
                LogUtil.e(TAG, "信息中心路径" + path);
                state = okHttpUtil.SendResquestWithOkHttp(path);
                LogUtil.e(TAG, "信息中心路径内容" + state);
                System.out.println("=========================  " + state);
                if (!state.equals("网络异常")) {
                    if (!TextUtils.isEmpty(state)) {
                        Gson gson = new Gson();
                        messagebean = gson.fromJson(state, new TypeToken<MessageBean>() {
                        }.getType());
                        if (messagebean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 11;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 8;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    //网络异常-请检查网络
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);

                }


            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches startActivityForResult in handler case 5, so this handles the
        // login screen's result.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    // When the login screen returns no data, the token is kept and no new check is
                    // made.
                    token = data.getExtras().getString("token");
                    getLoginState();
                    Toast.makeText(getActivity(), "在onactivity", Toast.LENGTH_SHORT).show();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the signed-in user's profile to learn portalUserId; success (6) triggers the list
     * request, failure (7) shows the server's message.
     */
    private void getPersonData() {
        //获取用户个人信息中的puid--portalUserId
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String state = "";
                String path = "http://webapi.app.example/api/send_message?msg_handler=PlayerMsgHdr&opt_type=m_show_info";
                LogUtil.e(TAG, "获取个人信息路径" + path);
                state = okHttpUtil.SendResquestWithOkHttp(path);
                LogUtil.e(TAG, "获取个人信息" + state);
                System.out.println("=========================  " + state);
                if (!state.equals("网络异常")) {
                    if (!TextUtils.isEmpty(state)) {
                        Gson gson = new Gson();
                        personbean = gson.fromJson(state, new TypeToken<PersonDataBean>() {
                        }.getType());
                        if (personbean.isSuccess()) {
                            //获取个人信息成功
                            Message msg = new Message();
                            msg.what = 6;
                            myHandler.sendMessage(msg);
                        } else {
                            //获取个人信息失败
                            Message msg = new Message();
                            msg.what = 7;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 8;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    //网络异常-请检查网络
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);

                }


            }
        });
    }

    /**
     * Runs on the thread that created the fragment, so worker results are applied to the views
     * there; the what codes are set by the request methods above.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Results arriving after the fragment is detached are dropped, since Toast and
            // getActivity need a live activity.
            if (getActivity() == null) return;
            switch (msg.what) {
                // Fresh first page: old rows are cleared before the new ones are built.
                case 1:
                    messageData.clear();
                    getMessageDetail();
                    break;
                // The server answered but refused; its exception text is shown and any load-more
                // state is reset.
                case 2:
                    isLoading = false;
                    footer.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), messagebean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                // Network failure also hides the friend badge, as its state is unknown.
                case 3:
                    isLoading = false;
                    footer.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    new_notice.setVisibility(View.GONE);
                    break;
                // A confirmed login starts the profile and friend-notice requests in parallel, and
                // sends a local broadcast with action "android.intent.action.PRAISE".
                case 4:
                    Toast.makeText(getActivity(), "信息界面登录成功!", Toast.LENGTH_SHORT).show();
                    getPersonData();
                    getFriendNotice();
                    Intent intent = new Intent("android.intent.action.PRAISE");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    break;
                // A rejected token shows the server's reason and opens LoginActivity for a result;
                // the new token comes back through onActivityResult.
                case 5:
                    Toast.makeText(getActivity(), loginbean.getException(), Toast.LENGTH_SHORT).show();
                    Intent personaData = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(personaData, 0);
                    break;
                // The own id must be set before getMessageDetail runs, otherwise every row would
                // take user1 as the partner.
                case 6:
                    portalUserId = personbean.getObject().getPlayer().getPortalUserId();
                    // The list names each row's partner by comparing with the own id, so it is
                    // asked for once that id is known.
                    getMessageList();
                    break;
                case 7:
                    Toast.makeText(getActivity(), personbean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    isLoading = false;
                    footer.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    new_notice.setVisibility(View.GONE);
                    break;
                case 9:
                    new_notice.setVisibility(View.VISIBLE);
                    break;
                case 10:
                    new_notice.setVisibility(View.GONE);
                    break;
                // Load-more success keeps the existing rows and appends the new page.
                case 11:
                    isLoading = false;
                    footer.setVisibility(View.GONE);
                    getMessageDetail();
                    break;

            }
        }
    };


    /**
     * Converts the last parsed reply into rows, saves its offset for the next page and appends to
     * messageData; clearing, where wanted, is done by the caller.
     */
    private void getMessageDetail() {
        // Taken from the server reply, so paging follows whatever offset the server reports rather
        // than a local count.
        offs = messagebean.getObject().getOffset();
        for (int i = 0; i < messagebean.getObject().getmLastestList().size(); i++) {
            int user1id = messagebean.getObject().getmLastestList().get(i).getUser1Id();
            int user2id = messagebean.getObject().getmLastestList().get(i).getUser2Id();
            // The partner is the side that is not the user; for example, with portalUserId 7 and a
            // row of user1 7 and user2 12, the row gets user2's name and avatar and puid 12, and
            // any other row takes user1.
            if (portalUserId == user1id) {
                username = messagebean.getObject().getmLastestList().get(i).getUser2Id_Name();
                LogUtil.e(TAG, "用户名2==" + username);
                imagepath = messagebean.getObject().getmLastestList().get(i).getUser2Header();
                LogUtil.e(TAG, "头像2==" + imagepath);
                puid = user2id;
                friendname = username;
                LogUtil.e(TAG, "user2id==" + puid);
            } else {
                username = messagebean.getObject().getmLastestList().get(i).getUser1Id_Name();
                LogUtil.e(TAG, "用户名1==" + username);
                imagepath = messagebean.getObject().getmLastestList().get(i).getUser1Header();
                LogUtil.e(TAG, "头像1==" + imagepath);
                puid = user1id;
                friendname = username;
                LogUtil.e(TAG, "user1id==" + puid);
            }
            String content = messagebean.getObject().getmLastestList().get(i).getContent();
            String date = messagebean.getObject().getmLastestList().get(i).getLastestTime();
            MessageData message = new MessageData();
            message.setUsername(username);
            message.setContent(content);
            // The avatar field holds a relative path, so the server base address is prefixed.
            message.setImageList("http://webapi.app.example/" + imagepath);
            message.setTime(date);
            message.setPuid(puid);
            message.setFirendname(friendname);
            messageData.add(message);

        }
        // Called once after the loop, so the list redraws a single time per page.
        messageadapter.notifyDataSetChanged();


    }


    /**
     * Each of the three header views opens its own screen; other ids do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_friend_layout:
                Intent friends = new Intent(getActivity(), NewFriendsActivity.class);
                startActivity(friends);
                break;
            case R.id.notice:
                Intent notice = new Intent(getActivity(), MessageNoticeActivity.class);
                getActivity().startActivity(notice);
                break;
            case R.id.qr:
                Intent contact = new Intent(getActivity(), MessageContactActivity.class);
                getActivity().startActivity(contact);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login check, and with it the whole load chain, reruns on every resume when a
        // connection is present; offline, only a hint is shown.
        if (Utils.isNetworkConnected(getActivity())) {
            getLoginState();
        } else {
            Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
        }
    }
}
