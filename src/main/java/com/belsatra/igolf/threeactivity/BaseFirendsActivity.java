/*
 * Shows either the user's follow list or follower list as a pinyin-sorted, searchable contact
 * list, chosen by the "type" intent extra held in pageType. getFriends picks the matching request,
 * runs it on an IO thread and handles the answer on the main thread. There getFollowsInfo copies
 * each FollowsBean into childList, and setAdapter turns that into SourceDateList via filledData,
 * sorts it and attaches one new SortAdapter to both list views. Typing in the search box
 * re-filters SourceDateList into the adapter. Pull-to-refresh, the list's own refresh callback and
 * two bus events all clear childList and reload through initData.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Bean.ContactSortModel;
import com.belsatra.igolf.Bean.FollowsBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.DynamicOperationEvent;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.secondadapter.SortAdapter;
import com.belsatra.igolf.server.Child;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.spreads.SwipeMenuListView;
import com.belsatra.igolf.util.AndroidBug5497Workaround;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.PinyinComparator;
import com.belsatra.igolf.util.PinyinUtils;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CustomListView;
import com.belsatra.igolf.view.EditTextWithDel;
import com.belsatra.igolf.view.RefreshableView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

/**
 * 通讯录或者关注列表的父类页面,因为功能有大部分重合,所以将其抽取出来共性
 */

public abstract class BaseFirendsActivity extends BaseActivity implements CustomListView.OnRefreshListener
        , CustomListView.OnLoadMoreListener {

    private static final String TAG = "BaseFirendsActivity";

    /**
     * Wraps swipeMenuListView and is the view shown on the "friend" page; its pull gesture drives
     * the listener set in initEvent.
     */
    private RefreshableView refreshableView; // 下拉刷新的view
    /**
     * Plain refreshable list shown on every other page; it gets the same adapter as
     * swipeMenuListView.
     */
    private CustomListView sortListView;
    private SwipeMenuListView swipeMenuListView;
    private EditTextWithDel mEtSearchName; // 搜索界面

    /**
     * Rebuilt by each setAdapter call, so it is null until the first server answer has been
     * handled.
     */
    private SortAdapter adapter; // 联系人搜索的适配器

    private Context mContext;
    /**
     * Only the exact string "friend" selects the follow list and the swipe view; any other value
     * selects the follower list and sortListView.
     */
    private String pageType; // 分辨是那个页面，关注页面还是通讯录页面

    /**
     * Raw entries from the server. Appended to, never replaced, so it is cleared before every
     * reload and again as each answer fills it, so overlapping loads don't duplicate rows.
     */
    private List<Child> childList = new ArrayList<>();
    /**
     * Built from childList by setAdapter and used as the unfiltered source for every search; it
     * stays null until the first answer.
     */
    private List<ContactSortModel> SourceDateList; // 通讯录列表


    @Override
    protected void onIntentDate(Intent intent) {
        // The extra must be set, because initView, getFriends and the event handlers call equals
        // on pageType directly.
        pageType = intent.getStringExtra("type");
    }

    @Override
    protected void initView() {
        // 划起键盘
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
        mContext = this;

        Intent intent = new Intent(this, MsfService.class);
        startService(intent); // 启动本地服务

        mEtSearchName = (EditTextWithDel) findViewById(R.id.et_search);
        sortListView = (CustomListView) findViewById(R.id.lv_contact);
        sortListView.setOnRefreshListener(this);
        // Load-more is switched off, so onLoadMore below only closes the footer and never fetches
        // a further page.
        sortListView.setCanLoadMore(false);
        sortListView.setCanRefresh(true);
        // 侧滑控件，包含下拉刷新
        swipeMenuListView = (SwipeMenuListView) findViewById(R.id.iphone_tree_view);
        refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
        // 根据不同的界面显示不同的界面
        if (pageType.equals("friend")) {
            refreshableView.setVisibility(View.VISIBLE);
            sortListView.setVisibility(View.GONE);
        } else {
            refreshableView.setVisibility(View.GONE);
            sortListView.setVisibility(View.VISIBLE);
        }
        swipeMenuListView.setRefreshLayout(refreshableView); // 刷新控件
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void initData() {
        // Clearing first keeps a reload from appending rows to what an earlier load left behind.
        childList.clear();
        getFriends();
    }

    @Override
    protected void initEvent() {
        // 根据输入框输入值的改变来过滤搜索
        mEtSearchName.addTextChangedListener(new TextWatcher() {

            // Runs on every keystroke; an empty box restores the full list, anything else narrows
            // it (see filterData).
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Pull-to-refresh for the swipe list shown on the "friend" page.
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Holds the refresh indicator for two seconds before the reload is issued.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The reload and the toast touch views, so they are posted to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 可执行刷新操作
                        if (Utils.isNetworkConnected(BaseFirendsActivity.this)) {
                            childList.clear();
                            initData();
                            // initData only subscribes to the request, so the indicator closes
                            // once the request is sent and the rows change later, when the answer
                            // arrives.
                            refreshableView.finishRefreshing();
                        } else {
                            // When offline nothing is cleared: the current rows stay and only the
                            // indicator is closed.
                            Toast.makeText(BaseFirendsActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                            refreshableView.finishRefreshing();
                        }
                    }
                });
            }
        }, 0);

        swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // fromId holds the follow entry's id as text (see getFollowsInfo and filledData);
                // for example, id 42 opens UserDynamicActivity with userId "42".
                Intent intent = new Intent();
                intent.putExtra("userId", "" + ((ContactSortModel) adapter.getItem(position)).getFromId());
                intent.setClass(BaseFirendsActivity.this, UserDynamicActivity.class);
                startActivity(intent);
            }
        });

    }

    private void getFriends() {

        Observable<Response<List<FollowsBean>>> observable;

        // The "friend" page requests getMyFollowList; every other page requests getMyFollowerList.
        if (pageType.equals("friend")) {
            observable = ExampleApplication.rxJavaInterface.getMyFollowList();
        } else {
            observable = ExampleApplication.rxJavaInterface.getMyFollowerList();
        }

        // The request runs on an IO thread and the callbacks run on the main thread, so doOnNext
        // may touch views and childList directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<FollowsBean>>() {

                    @Override
                    protected void doOnNext(List<FollowsBean> data) {
                        LogUtil.i(TAG, data.toString());
                        // An empty answer still goes through setAdapter, which rebuilds from the
                        // current childList; after initData has cleared it, the result is an empty
                        // list.
                        if (null != data && data.size() > 0) {
                            getFollowsInfo(data); // 获取粉丝的信息
                        } else {
                            setAdapter();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // The no-data path also rebuilds the adapter, so the list views still get one.
                    @Override
                    protected void doNoHasData() {
                        setAdapter();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.friend_main;
    }

    @Override
    protected abstract void setTitleName(TextView titleName);

    // 给listview设置适配器
    private void setAdapter() {
        // filledData returns a new list every time; for an empty childList it is empty rather than
        // null, so the size check below just skips sorting.
        SourceDateList = filledData(childList); // 通讯录列表
        // 根据a-z进行排序源数据
        if (null != SourceDateList && SourceDateList.size() > 0) {
            try {
                // A failing sort is only logged, and the rows keep server order.
                Collections.sort(SourceDateList, new PinyinComparator());
            } catch (Exception e) {
                LogUtil.e(TAG, e.toString());
            }
        }

        // 设置通讯录的适配器
        adapter = new SortAdapter(this, SourceDateList, childList, pageType);
        // A fresh adapter is built on every load, and the notifyDataSetChanged calls that follow
        // setAdapter act on this new instance.
        sortListView.setAdapter(adapter);
        swipeMenuListView.setAdapter(adapter);
    }

    // 获取粉丝的信息
    private void getFollowsInfo(List<FollowsBean> setData) {
        // Each answer replaces the rows wholesale, so entries gone from the server vanish after a
        // reload.
        childList.clear();
        for (int i = 0; i < setData.size(); i++) {
            Child child = new Child();
            // The numeric id is kept twice: as text in name, which filledData copies into fromId
            // for the profile link, and as objectId.
            child.setName(String.valueOf(setData.get(i).getId()));
            // The nickname goes into username, which filledData uses as both the display name and
            // the sort name.
            child.setUsername(setData.get(i).getNickName());
            child.setFromhead(setData.get(i).getAvatarUrl());
            child.setObjectId(setData.get(i).getId());
            childList.add(child);
        }
        setAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * Called by sortListView's pull gesture and by the two event handlers below.
     */
    @Override
    public void onRefresh() {
        childList.clear();
        initData();
        // As with the swipe refresh, completion is signalled before the asynchronous answer lands.
        sortListView.onRefreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Nothing is loaded here, since load-more is disabled in initView.
        sortListView.onLoadMoreComplete();
    }

    /**
     * 根据pinying查询数据
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // Before the first answer there is nothing to filter, so typing is ignored.
        if (SourceDateList == null || adapter == null) {
            return;
        }
        List<ContactSortModel> mSortList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter reuses SourceDateList itself, so the sort below reorders that list
            // in place rather than a copy.
            mSortList = SourceDateList;
        } else {
            mSortList.clear();
            for (ContactSortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // Matching ignores case: a row matches if the filter occurs anywhere in the name
                // or begins its pinyin; for example, "zh" matches a name whose pinyin starts "ZH"
                // even when the name has no Latin letters.
                if (name.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase()) != -1
                        || PinyinUtils.getPingYin(name).toUpperCase()
                        .startsWith(filterStr.toString().toUpperCase())) {
                    mSortList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(mSortList, new PinyinComparator());
        // The filtered, re-sorted list goes to the adapter, while SourceDateList still holds every
        // row for the next keystroke.
        adapter.updateListView(mSortList);
    }

    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    private List<ContactSortModel> filledData(List<Child> date) {
        // Produces one ContactSortModel per Child in the same order; a null or empty input yields
        // an empty list.
        List<ContactSortModel> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
        if (date != null && date.size() > 0) {
            for (int i = 0; i < date.size(); i++) {
                ContactSortModel sortModel = new ContactSortModel();
                sortModel.setName(date.get(i).getUsername());
                // fromId receives the Child's name, which getFollowsInfo filled with the id as
                // text, not with the nickname.
                sortModel.setFromId(date.get(i).getName());
                sortModel.setHead(date.get(i).getFromhead());
                sortModel.setObjectId(date.get(i).getObjectId());
                // 汉字转换成拼音
                String pinyin = PinyinUtils
                        .getPingYin(date.get(i).getUsername());
                // The section letter is the first pinyin character in upper case, or "#" when the
                // pinyin is empty.
                String sortString = pinyin.length() > 0
                        ? pinyin.substring(0, 1).toUpperCase() : "#";
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    // For example, pinyin "wang" gives "W", which passes the [A-Z] test and
                    // becomes the section letter.
                    sortModel.setSortLetters(sortString.toUpperCase());
                    if (!indexString.contains(sortString)) {
                        indexString.add(sortString);
                    }
                } else {
                    LogUtil.d(TAG, "表情名字-------");
                    // Any other first character, such as "3" or a symbol, files the row under "#".
                    sortModel.setSortLetters("#");
                    if (!indexString.contains(sortString)) {
                        indexString.add(sortString);
                    }
                }
                mSortList.add(sortModel);
            }
        }
        // 根据a-z进行排序
        Collections.sort(indexString);
        return mSortList;
    }

    /**
     * 接受事件
     *
     * @param event
     */
    public void onEventMainThread(UpdateEvent event) {
        LogUtil.d(TAG, "thread name:   " + Thread.currentThread().getName());
        String msg = event.getMessage();
        // On the "friend" page only the message "12" triggers a reload; other messages, and every
        // other page, ignore the event.
        if (pageType.equals("friend") && msg.equals("12")) { // 关注界面
            LogUtil.d(TAG, "接到通知刷新---");
            onRefresh(); // 界面刷新
        }
    }

    /**
     * 通讯录界面对用户的刷新操作
     *
     * @param event
     */
    public void onEventMainThread(DynamicOperationEvent event) {
        // An event of exactly this type reloads the list on either page.
        if (event.getEventType().equals("com.android.iglof.attentionred")) {
            LogUtil.d(TAG, "取消关注---");
            onRefresh();
        }
    }
}
