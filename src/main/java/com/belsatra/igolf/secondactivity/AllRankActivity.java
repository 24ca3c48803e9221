/*
 * Shows the full swing-count ranking as a paged list, plus a header with the current user's rank,
 * head image, name and weekly swing count. Four request methods run their HTTP call inside a
 * FixedThreadExecutorUtil task, parse the body with Gson and report back only by sending a message
 * code to myHandler, which updates views and the shared list. Ranking pages append to rankingList,
 * the adapter's backing list, and store the server's next offset in offs for the next load-more.
 * The header needs a fixed order: the swing-count result (case 6) saves weekNum and only then
 * starts the profile request, whose result (case 8) shows it.
 */
package com.belsatra.igolf.secondactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.MySwinCountBean;
import com.belsatra.igolf.Bean.SwingRankBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.newpage.PersonDataBean;
import com.belsatra.igolf.secondadapter.AllRankAdapter;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AllRankActivity extends BaseActivity {

    private static final String TAG = "AllRankActivity";
    private TextView rankTv;
    private CircleImageView mUserHead;
    private TextView mUserName;
    private TextView mSwingCount;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    //总排行榜的适配器
    private AllRankAdapter mAdapter;
    /**
     * Filled by the getUserHead task just before it sends code 8, which reads it on the handler
     * side.
     */
    private PersonDataBean personDataBean;

    /**
     * Backing list handed to AllRankAdapter in initAdapter; it is changed in place, so each change
     * is followed by notifyDataSetChanged. Refresh empties it and ranking pages append to it.
     */
    private List<Dynamic> rankingList = new ArrayList<>();
    private SwingRankBean swingRankBean;
    /**
     * Filled by the getSwingCount task before it sends code 6 or 7, both of which read it.
     */
    private MySwinCountBean mySwinCountBean;
    /**
     * Offset of the first page; it is never reassigned here, so getRankData always asks from 0.
     */
    private int offest = 0;
    /**
     * Offset for the next load-more page, copied from each successful ranking response in case 1;
     * it starts at 0.
     */
    private int offs = 0;
    /**
     * Page size sent as num in both ranking requests.
     */
    private int num = 10;
    /**
     * Used only to delay refresh and load-more work by 2000 ms.
     */
    private Handler handler = new Handler();
    /**
     * No-more footer; it stays hidden until a ranking page comes back empty.
     */
    private View footView;
    private int rank;
    /**
     * Set in case 6 before the profile request starts, so case 8 can show it.
     */
    private String weekNum;//周杆数

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("总排行榜");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // The two requests are independent and their results may arrive in either order; case 1
        // only touches the rank text and the list, while cases 6 and 8 fill the rest of the
        // header.
        getSwingCount();
        getRankData();
    }

    @Override
    protected void initView() {
        rankTv = (TextView) findViewById(R.id.ranking_num);
        mUserHead = (CircleImageView) findViewById(R.id.user_head);
        mUserName = (TextView) findViewById(R.id.user_name);
        mSwingCount = (TextView) findViewById(R.id.rod_num);
        mRecyclerView = (RecyclerView) findViewById(R.id.all_rank_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        // 设置圆圈的颜色
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        //设置RecyclerView的LayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before addFooterView below, so initAdapter has to run first.
        initAdapter();
        // Inflated against the RecyclerView's parent for layout params but not attached; the
        // adapter holds it as footer and it starts hidden.
        footView = getLayoutInflater().inflate(R.layout.view_nomore, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter.addFooterView(footView);
        footView.setVisibility(View.GONE);
        initRefreshLayout();

    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void initAdapter() {
        mAdapter = new AllRankAdapter(rankingList);
        // Fired by the adapter when it asks for the next page; case 1 turns this off once an empty
        // page arrives.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {

        return R.layout.all_rank_content;
    }

    /**
     * Resets the paging state at once, then after 2000 ms reloads from scratch. Hiding the footer
     * and re-enabling load-more undoes what an earlier empty page set in case 1.
     */
    private void refresh() {
        footView.setVisibility(View.GONE);
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without a connection nothing is reloaded and setRefreshing(false) is not called
                // here.
                if (Utils.isNetworkConnected(AllRankActivity.this)) {
                    rankingList.clear();
                    mAdapter.notifyDataSetChanged();
                    // New rows come back through case 1 and are appended to the now empty list;
                    // rank and header are fetched again as well.
                    initData();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 2000);
    }

    /**
     * After 2000 ms asks for the page at offs, the offset saved from the last ranking response;
     * for example after a first page answering offset 10, the request uses offset=10&num=10.
     */
    private void loadMore() {

        mAdapter.setEnableLoadMore(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkConnected(AllRankActivity.this)) {
                    getmore(offs);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Completes the load-more state right after the request is queued, before its
                    // response; the rows appear later when case 1 calls notifyDataSetChanged.
                    mAdapter.loadMoreComplete();
                }

            }
        }, 2000);
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main thread's Looper and handleMessage may touch views. Codes: 1 ranking page, 2
     * ranking failure, 3 empty body, 4 and 5 network markers, 6 and 7 swing count, 8 profile.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Each page arrives with its own message, so a response stored later cannot
                    // replace it before it is read here.
                    SwingRankBean swingRankBean = (SwingRankBean) msg.obj;
                    // The server's offset is kept as the start of the next load-more request.
                    offs = swingRankBean.getObject().getOffset();
                    rank = swingRankBean.getObject().getRank();
                    // A rank of 0 is shown as a placeholder text instead of a number.
                    if (rank == 0) {
                        rankTv.setText("无");
                    } else {
                        rankTv.setText(rank + "");
                    }
                    // A non-empty page is converted row by row into Dynamic items appended at the
                    // end; for example a second page of 10 rows grows the list from 10 to 20.
                    if (swingRankBean.getObject().getSwingRankList().size() > 0) {
                        for (int i = 0; i < swingRankBean.getObject().getSwingRankList().size(); i++) {
                            String smallPic = swingRankBean.getObject().getSwingRankList().get(i).getSmallPic();
                            String name = swingRankBean.getObject().getSwingRankList().get(i).getName();
                            String swingCount = swingRankBean.getObject().getSwingRankList().get(i).getSwingCount();
                            int portalUserId = swingRankBean.getObject().getSwingRankList().get(i).getPortalUserId();
                            Dynamic dynamic = new Dynamic();
                            dynamic.setName(name);
                            // The response holds only the picture path, so the service host is
                            // prefixed to build a full URL.
                            dynamic.setUserImage("http://service.example" + smallPic);
                            dynamic.setPublisherId(portalUserId + "");
                            dynamic.setSwingCount(swingCount);
                            rankingList.add(dynamic);
                        }

                    } else {

                        // An empty page marks the end: load-more is ended and disabled and the
                        // no-more footer is shown; refresh undoes all three.
                        mAdapter.loadMoreEnd(false);
                        mAdapter.setEnableLoadMore(false);
                        footView.setVisibility(View.VISIBLE);
                    }
                    // Needed because rankingList was changed in place above.
                    mAdapter.notifyDataSetChanged();

                    break;
                }

                case 2:

                    TextViewUtil.MyToaest(AllRankActivity.this, swingRankBean.getException());
                    break;
                // Codes 3 to 5 are shared by all four requests, so the toast does not say which
                // request failed.
                case 3:
                    TextViewUtil.MyToaest(AllRankActivity.this, R.string.unknown_error);
                    break;
                case 4:
                    TextViewUtil.MyToaest(AllRankActivity.this, R.string.Network_anomalies);
                    break;
                case 5:

                    TextViewUtil.MyToaest(AllRankActivity.this, R.string.server_error);

                    break;
                case 6://获取周杆数

                    // The weekly count is stored as text and only shown later in case 8; the user
                    // id from the same response starts the profile request, so the header is
                    // filled only after both succeed.
                    weekNum = String.valueOf(mySwinCountBean.getObject().getSwingCount().getWeek());
                    int userId = mySwinCountBean.getObject().getUserId();
                    getUserHead(userId);
                    break;
                case 7:

                    TextViewUtil.MyToaest(AllRankActivity.this, mySwinCountBean.getException());

                    break;
                case 8://获取个人信息

                    String userPic = personDataBean.getObject().getSmallPic();
                    // Picasso loads the head image from host plus path, falling back to
                    // default_icon on error.
                    Picasso.with(AllRankActivity.this).load("http://service.example" + userPic).error(R.mipmap.default_icon).into(mUserHead);
                    String name = personDataBean.getObject().getName();
                    mUserName.setText(name);
                    mSwingCount.setText(weekNum + "");
                    break;
                default:
                    break;

            }
        }
    };

    /*获取总排行榜*/
    private void getRankData() {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://service.example/send_message?msg_handler=PlayerMsgHdr&opt_type=m_friend_rank&offset="
                        + offest + "&num=" + num + "&all=all";
                LogUtil.d(TAG, "排名路径===" + url);
                String swingrankbody = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.d(TAG, "排名路径内容===" + swingrankbody);
                // The body is checked in a fixed order: the first marker string sends code 5, the
                // second code 4, an empty body code 3; only then is it parsed as JSON.
                if (!swingrankbody.equals("网络异常")) {
                    if (!swingrankbody.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(swingrankbody)) {

                            Gson gson = new Gson();
                            // Written on the worker thread and read later by case 2. It must
                            // be assigned before the message is sent, and a later response
                            // overwrites it. Case 1 gets this response in msg.obj.
                            SwingRankBean rankBean = gson.fromJson(swingrankbody, new TypeToken<SwingRankBean>() {
                            }.getType());
                            swingRankBean = rankBean;
                            // A response whose success flag is false sends code 2, which toasts
                            // its exception text.
                            if (rankBean.isSuccess()) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = rankBean;
                                myHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 2;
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

    /*
    * 加载更多
    * */
    private void getmore(int offs) {

        // Same request and checks as getRankData, except the offset comes from the parameter,
        // which loadMore passes as offs; results reach the same cases, so case 1 appends this page
        // after the rows already shown.
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://service.example/send_message?msg_handler=PlayerMsgHdr&opt_type=m_friend_rank&offset="
                        + offs + "&num=" + num + "&all=all";
                LogUtil.d(TAG, "排名路径===" + url);
                String moredatas = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.d(TAG, "排名路径内容===" + moredatas);
                if (!moredatas.equals("网络异常")) {
                    if (!moredatas.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(moredatas)) {
                            Gson gson = new Gson();
                            // Shares swingRankBean with getRankData, so case 2 reads whichever
                            // response was stored last. Case 1 gets this response in msg.obj.
                            SwingRankBean rankBean = gson.fromJson(moredatas, new TypeToken<SwingRankBean>() {
                            }.getType());
                            swingRankBean = rankBean;
                            if (rankBean.isSuccess()) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = rankBean;
                                myHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 2;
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

    /*获取周杆数*/
    private void getSwingCount() {
        // Asks for the current user's swing counts without sending a user id; success leads to
        // case 6, which chains getUserHead, and a false success flag to case 7.
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://service.example/send_message?msg_handler=PlayerSwingLogMsgHdr&opt_type=m_swing_count";
                LogUtil.d(TAG, "挥杆数路劲===" + url);
                String mySwingCount = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.d(TAG, "挥杆数内容内容===" + mySwingCount);

                if (!mySwingCount.equals("网络异常")) {
                    if (!mySwingCount.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(mySwingCount)) {
                            Gson gson = new Gson();
                            mySwinCountBean = gson.fromJson(mySwingCount, new TypeToken<MySwinCountBean>() {
                            }.getType());
                            if (mySwinCountBean.isSuccess()) {
                                Message msg = new Message();
                                msg.what = 6;
                                myHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 7;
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

    /*获取头像*/
    private void getUserHead(int userId) {
        // Requests the profile for the id from case 6. Only a successful response sends a message;
        // when success is false no code is sent, so name, head and weekly count stay unset.
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://service.example/send_message?msg_handler=PlayerMsgHdr&opt_type=p_show_detail&puId="
                        + userId;
                LogUtil.d(TAG, "个人资料路径" + url);
                String getPersonData = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.d(TAG, "个人资料路径内容===" + getPersonData);
                if (!getPersonData.equals("网络异常")) {
                    if (!getPersonData.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(getPersonData)) {
                            Gson gson = new Gson();
                            personDataBean = gson.fromJson(getPersonData, new TypeToken<PersonDataBean>() {
                            }.getType());
                            if (personDataBean.isSuccess()) {
                                Message msg = new Message();
                                msg.what = 8;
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
}
