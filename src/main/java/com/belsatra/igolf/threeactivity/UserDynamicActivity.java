/*
 * Shows another user's profile page. A header shows avatar, name, introduction, gender, area,
 * weekly swing count and follow, fan and activity counts, and below it is a paged list of that
 * user's posts. The user id comes from the "userId" intent extra. initData fetches the profile and
 * the first page of posts, while refresh and load-more wait two seconds and check the network
 * before calling the same list request. The follow button sends the current isAttention state to
 * AttentionUtil, and EventBus events for follow changes, deleted posts and favorites update the
 * header and the loaded rows in place.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Bean.DynamicBean;
import com.belsatra.igolf.Bean.UserInfoBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.DynamicOperationEvent;
import com.belsatra.igolf.eventbus.DynamicUpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.threeadapter.AttentionDynamicViewHolder;
import com.belsatra.igolf.util.AttentionUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 描述：其它用户详情
 */
public class UserDynamicActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static final String TAG = "UserDynamicActivity";


    private ImageView backIcon;
    private CircleImageView userIcon;
    private TextView userName;
    private TextView attentionCount;
    private TextView fansCount;
    private TextView dynamicsCount;
    private TextView personIntro;
    private TextView attention;
    private EasyRecyclerView dynamicEasyRecyclerView;

    private RecyclerArrayAdapter<DynamicBean> madapter;
    /**
     * Holds only the latest response batch; it is emptied before each load so that addAll appends
     * just that batch to the adapter.
     */
    private List<DynamicBean> dynamicDatas = new ArrayList<>();
    /**
     * Kept as a string but parsed with Integer.parseInt in onClick, which throws
     * NumberFormatException on a non-numeric value.
     */
    private String userId;

    private Handler handler = new Handler();

    private WindowManager windowManager;
    /**
     * Whether the viewer already follows this user; set from the profile and from follow events,
     * and read when the button is tapped.
     */
    private boolean isAttention = false;

    /**
     * Offset of the next page of posts, advanced by num after each response.
     */
    private int offs = 0;
    private int num = 5;

    private ImageView sex;
    private TextView address;
    private TextView palynum;


    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("个人详情页");
    }


    @Override
    protected void initEvent() {


    }

    @Override
    protected void initView() {
        windowManager = getWindowManager();
        backIcon = (ImageView) findViewById(R.id.background_iv);
        userIcon = (CircleImageView) findViewById(R.id.my_head);
        userName = (TextView) findViewById(R.id.my_name);
        attentionCount = (TextView) findViewById(R.id.attention_count);
        fansCount = (TextView) findViewById(R.id.fans_count);
        personIntro = (TextView) findViewById(R.id.person_intro);
        dynamicsCount = (TextView) findViewById(R.id.dynamics_count);
        attention = (TextView) findViewById(R.id.attion);
        sex = (ImageView) findViewById(R.id.dynamics_sex);
        address = (TextView) findViewById(R.id.dynamics_address);
        palynum = (TextView) findViewById(R.id.dynamics_play);
        attention.setOnClickListener(this);
        dynamicEasyRecyclerView = (EasyRecyclerView) findViewById(R.id.dynamics_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        dynamicEasyRecyclerView.setLayoutManager(linearLayoutManager);
        // Every row is an AttentionDynamicViewHolder built with "mine"; the progress view shows
        // until the first data arrives.
        dynamicEasyRecyclerView.setAdapterWithProgress(madapter = new RecyclerArrayAdapter<DynamicBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                LogUtil.i(TAG,"setAdapterWithProgress-----");
                return new AttentionDynamicViewHolder(parent,"mine");
            }
        });
        // This activity handles load-more; the error footer's listener below resumes loading both
        // when it shows and when it is clicked.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                return true;
            }
        });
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
        dynamicEasyRecyclerView.setRefreshListener(this);


    }

    @Override
    protected void onIntentDate(Intent intent) {
        // getStringExtra returns null when the extra is absent, and that value is then passed to
        // both the profile and the list requests.
        userId = intent.getStringExtra("userId");
        LogUtil.i(TAG, "用户id：" + userId);
    }

    @Override
    protected void initData() {
        // The profile and the first page are requested independently, so their responses can
        // arrive in either order.
        getUserInfo(userId);
        // offs and both lists are reset before the list request so the first page starts at offset
        // 0 without old rows.
        offs = 0;
        madapter.clear();
        dynamicDatas.clear();
        getUserDynamicList(0, userId);
        madapter.notifyDataSetChanged();
    }

    //动态列表
    private void getUserDynamicList(int offset, String userId) {
        // Asks for num posts starting at offset; initData passes 0 and getMoreDatas passes offs.
        Observable<Response<List<DynamicBean>>> observable = ExampleApplication.rxJavaInterface.getUserDynamicById(userId,
                offset, num);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<DynamicBean>>() {
                    @Override
                    protected void doOnNext(List<DynamicBean> dynamicBeans) {
                        LogUtil.i(TAG, "动态列表：" + dynamicBeans.toString());
                        if (dynamicBeans != null && dynamicBeans.size() > 0) {
                            // offs advances by num on every outcome, so with num 5 successive
                            // loads ask for 0, 5, 10; an empty page still reaches addAll, with
                            // zero items.
                            offs = offs + num;
                            dynamicDatas.addAll(dynamicBeans);
                            madapter.addAll(dynamicDatas);
                            madapter.notifyDataSetChanged();
                        } else {
                            offs = offs + num;
                            dynamicDatas.clear();
                            dynamicDatas = new ArrayList<>();
                            madapter.addAll(dynamicDatas);
                            madapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        // The no-data callback is handled like an empty page: offs still advances
                        // and the adapter gets an empty batch.
                        offs = offs + num;
                        dynamicDatas.clear();
                        dynamicDatas = new ArrayList<>();
                        madapter.addAll(dynamicDatas);
                        madapter.notifyDataSetChanged();
                    }
                });
    }

    //用户详情
    private void getUserInfo(String userId) {
        Observable<Response<UserInfoBean>> observable = ExampleApplication.rxJavaInterface.getUserInfoById(userId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<UserInfoBean>() {
                    @Override
                    protected void doOnNext(UserInfoBean userInfoBean) {
                        // Only a successful response fills the header; the no-data callback below
                        // leaves it unchanged.
                        getDetail(userInfoBean);
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
    }

    //设置用户详情数据
    private void getDetail(UserInfoBean userInfoBean) {
        ViewUtil.setPicassoIcon(this, userInfoBean.getAvatarUrl(), userIcon);
        Utils.setName(userInfoBean.getNickName(), userName);
        // A null or empty introduction shows a fixed placeholder, and the view's visibility is
        // changed only when there is text.
        if (!TextUtils.isEmpty(userInfoBean.getIntroduce())) {
            personIntro.setText(userInfoBean.getIntroduce());
            personIntro.setVisibility(View.VISIBLE);
        } else {
            personIntro.setText("尚未设置个性签名");
        }
        // Gender 0 picks the woman icon; any other value picks the man icon.
        if (userInfoBean.getGender() == 0) {//女式
            sex.setBackgroundResource(R.mipmap.woman_icon);
        } else {//男式
            sex.setBackgroundResource(R.mipmap.man_icon);
        }
        // A null area falls back to fixed text, while an empty string is shown as is.
        address.setText(userInfoBean.getArea() == null ? "中国" : userInfoBean.getArea());
        // The swing count is wrapped in a font tag so Html.fromHtml renders just the number in
        // color; a count of 12 appears as a colored 12 between the two labels.
        String num = "本周挥杆<font color='#61c9c8'>" + userInfoBean.getSwingCount() + "</font>杆";
        palynum.setText(Html.fromHtml(num));

        // Counts become strings by concatenation with an empty string, because setText with a bare
        // int would be treated as a resource id.
        dynamicsCount.setText(userInfoBean.getActivity() + "");
        attentionCount.setText(userInfoBean.getFollowing() + "");
        fansCount.setText(userInfoBean.getFans() + "");
        // getFollower returns a Boolean: null hides the follow button, true shows it in the
        // followed style with the cancel text, and false shows it in the follow style.
        if (userInfoBean.getFollower() == null) {
            attention.setVisibility(View.GONE);
        } else {
            attention.setVisibility(View.VISIBLE);
            // Unboxing here relies on the null case being handled in the branch above.
            if (userInfoBean.getFollower()) {
                isAttention = true;
                attention.setBackgroundResource(R.drawable.blue_box_border_gray);
                attention.setTextColor(getResources().getColor(R.color.color_BEBEBE));
                attention.setText(R.string.cancel_att);
            } else {
                isAttention = false;
                attention.setBackgroundResource(R.drawable.blue_box_border);
                attention.setTextColor(getResources().getColor(R.color.tab_text));
                attention.setText(R.string.attention);
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.user_dynamic_main;
    }


    //根据fraction值来计算当前的颜色。
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refresh waits 2000 ms and clears the list first; offline it pauses loading more,
                // otherwise initData reloads both the profile and the posts.
                madapter.clear();
                if (!Utils.isNetworkConnected(UserDynamicActivity.this)) {
                    madapter.pauseMore();
                } else {
                    initData();
                }
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more also waits 2000 ms; offline it pauses loading, otherwise it asks for
                // the page at the current offs.
                if (!Utils.isNetworkConnected(UserDynamicActivity.this)) {
                    madapter.pauseMore();
                } else {
                    getMoreDatas();
                }
            }
        }, 2000);
    }

    private void getMoreDatas() {
        // Emptying dynamicDatas first means the response adds only the new page to the adapter.
        dynamicDatas.clear();
        getUserDynamicList(offs, userId);
    }


    //关注
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attion:
                // The current follow state is passed along for AttentionUtil to act on; this
                // method does not restyle the button, which changes only through the attention
                // events handled below.
                AttentionUtil.postAttention(Integer.parseInt(userId), isAttention, this);
                break;
        }
    }

    /**
     * Delivered by EventBus on the main thread through this method name. In the delete and
     * favorite branches the event's user id field is matched against post ids, and only the first
     * matching post is changed.
     */
    public void onEventMainThread(DynamicOperationEvent event) {
        String eventType = event.getEventType();
        int commid = event.getUserId();
        // The two follow events restyle the button the same way getDetail does for false and true,
        // and keep isAttention in step.
        if (event.getEventType().equals("com.android.iglof.attentionred")) {
            isAttention = false;
            attention.setText(R.string.attention);
            attention.setBackgroundResource(R.drawable.blue_box_border);
            attention.setTextColor(getResources().getColor(R.color.tab_text));
        } else if (event.getEventType().equals("com.android.iglof.attentionadd")) {
            isAttention = true;
            attention.setBackgroundResource(R.drawable.blue_box_border_gray);
            attention.setTextColor(getResources().getColor(R.color.color_BEBEBE));
            attention.setText(R.string.cancel_att);
        } else if (event.getEventType().equals("com.android.iglof.delectdynamic")) {
            // Uses an index loop so the match can be removed by position; the return stops after
            // the first removal.
            for (int i = 0; i < madapter.getAllData().size(); i++) {
                if (madapter.getAllData().get(i).getUserActivity().getId() == event.getUserId()) {
                    LogUtil.i(TAG, "删除自己的动态");
                    madapter.remove(i);
                    madapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if (eventType.equals("com.android.iglof.communitycadd")) {
            for (DynamicBean dyn : madapter.getAllData()) {
                if (dyn.getUserActivity().getId() == commid) {
                    // The favorite count goes up by one and the favorited flag is set on the first
                    // post with this id.
                    int integer = Integer.valueOf(dyn.getUserActivity().getFavoriteTimes());
                    integer++;
                    dyn.getUserActivity().setFavoriteTimes(integer);
                    dyn.setFavirite(true);
                    madapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (eventType.equals("com.android.iglof.communitycred")) {
            for (DynamicBean dyn : madapter.getAllData()) {
                if (dyn.getUserActivity().getId() == commid) {
                    int integer = Integer.valueOf(dyn.getUserActivity().getFavoriteTimes());
                    integer--;
                    dyn.getUserActivity().setFavoriteTimes(integer);
                    dyn.setFavirite(false);
                    madapter.notifyDataSetChanged();
                    // Only the removal branch posts a DynamicUpdateEvent, carrying 1 and the post
                    // id, for other subscribers.
                    EventBus.getDefault().post(new DynamicUpdateEvent(1, commid));
                    break;
                }
            }
        }
    }
}
