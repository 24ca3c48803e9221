/*
 * Shows the XMPP roster as a contact list sorted by pinyin, lets the user search it, and opens
 * ChatActivity when a contact is tapped. onCreate starts MsfService and calls initViews, which
 * wires up the list and the search box and then loads the data through findFriends. findFriends
 * walks each roster group and asks XmppUtil.getFriendname5 for each entry's profile through a
 * UserCallBackImpl. Each succ call fills a Child, appends it to childList and posts to mHandler,
 * whose setAdapter rebuilds the sorted list and reapplies any search text. Pull-to-refresh clears
 * childList and repeats the same load.
 */
package com.belsatra.igolf.secondactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Bean.ContactSortModel;
import com.belsatra.igolf.Bean.UserCallBack;
import com.belsatra.igolf.Bean.UserInfo;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondadapter.SortAdapter;
import com.belsatra.igolf.server.Child;
import com.belsatra.igolf.server.Group;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.util.CurrenSession;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.PinyinComparator;
import com.belsatra.igolf.util.PinyinUtils;
import com.belsatra.igolf.util.XmppUtil;
import com.belsatra.igolf.view.CustomListView;
import com.belsatra.igolf.view.EditTextWithDel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPConnection;

/**
 * 好友
 *
 */
public class FriendActivity extends Activity implements View.OnClickListener, CustomListView.OnRefreshListener {
    private static final String TAG = "FriendActivity";
    /**
     * Full sorted model list built by setAdapter; filterData always filters from this list, not
     * from what the adapter currently shows, so clearing the search brings back every contact.
     */
    private List<ContactSortModel> SourceDateList;
    private CustomListView sortListView;
    private SortAdapter adapter;
    private TextView dialog;
    private EditTextWithDel mEtSearchName;
    private ImageView back;
    private TextView mTvTitle;
    /**
     * findFriends rebuilds listGroup, mygroup, roster and friendlist on every load; of these
     * fields, only childList feeds the displayed list.
     */
    private List<Group> listGroup;
    private Group mygroup;
    private Roster roster;
    private ArrayList<RosterEntry> friendlist;
    /**
     * Receives one Child for each successful profile callback; each arrival triggers a full
     * rebuild through mHandler.
     */
    private List<Child> childList;
    private Context mContext;

    /**
     * The Handler is created while the activity is constructed, so it is bound to the main looper
     * and setAdapter runs on the UI thread whichever thread posted the message. Returning false
     * also lets Handler's own handleMessage run, which does nothing for a plain Handler.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.e(TAG, "mHandler----");
            if (childList != null && childList.size() > 0) {
            }
            setAdapter();
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_main);
        mContext = this;
        // The service is started before the roster is read, but findFriends takes its connection
        // from ExampleApplication rather than from this service.
        Intent intent = new Intent(this, MsfService.class);
        startService(intent);
        initViews();
    }


    /**
     * 初始化view
     */
    private void initViews() {
        mEtSearchName = (EditTextWithDel) findViewById(R.id.et_search);
        dialog = (TextView) findViewById(R.id.dialog);
        mTvTitle = (TextView) findViewById(R.id.title_name);
        sortListView = (CustomListView) findViewById(R.id.lv_contact);
        // Only pull-to-refresh is enabled, and it is routed to onRefresh; load-more stays off.
        sortListView.setOnRefreshListener(this);
        sortListView.setCanLoadMore(false);
        sortListView.setCanRefresh(true);
        back = (ImageView) findViewById(R.id.left_icon);
        back.setBackgroundResource(R.mipmap.back_icon_navbar);
        mTvTitle.setText(R.string.message_contact);
        back.setOnClickListener(this);

        // Data loading comes after the views are bound, because callbacks posted to mHandler call
        // setAdapter, which uses sortListView and mEtSearchName.
        initDatas();
        initEvents();
    }

    /**
     * Rebuilds everything from childList on each callback: it converts the Child items, sorts
     * them, replaces the adapter, then reapplies any text already typed so a rebuild keeps the
     * current search. With three friends arriving one by one, the list is rebuilt three times.
     */
    private void setAdapter() {
        // 过滤获得的数据
        SourceDateList = filledData(childList);
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, new PinyinComparator());
        adapter = new SortAdapter(this, SourceDateList, childList, "friend");
        sortListView.setAdapter(adapter);
        String filterStr = mEtSearchName.getText().toString();
        if (!TextUtils.isEmpty(filterStr)) {
            filterData(filterStr);
        }
    }

    /**
     * ListView的点击事件及输入框搜索
     */
    private void initEvents() {
        // 进入聊天界面
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 列表首项是刷新头，故减一
                CurrenSession.instance().setId(((ContactSortModel) adapter.getItem(position - 1 < 0 ? 0 : position - 1)).getFromId());
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("from", ((ContactSortModel) adapter.getItem(position - 1 < 0 ? 0 : position - 1)).getName());
                intent.putExtra("fromid", ((ContactSortModel) adapter.getItem(position - 1 < 0 ? 0 : position - 1)).getFromId());
                intent.putExtra("fromhead", ((ContactSortModel) adapter.getItem(position - 1 < 0 ? 0 : position - 1)).getHead());
                startActivity(intent);
            }
        });

        mEtSearchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filtering runs on every keystroke; before the first setAdapter it returns at
                // once, because SourceDateList and adapter are still null.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initDatas() {
        findFriends();
    }

    // 获取所有的好友
    public void findFriends() {
        // Each roster entry starts an asynchronous profile lookup, so nothing is displayed when
        // this method returns; the list fills as callbacks arrive. Any exception, including one
        // from a null connection, is printed and leaves the list as it was built so far.
        try {
            listGroup = new ArrayList<Group>();
            XMPPConnection conn = ExampleApplication.xmppConnection;
            roster = conn.getRoster();
            Collection<RosterGroup> Rostergroup = roster.getGroups();
            RosterEntry entry;
            for (RosterGroup group : Rostergroup) {
                mygroup = new Group();
                mygroup.setGroupName(group.getName());
                Collection<RosterEntry> entries = group.getEntries();
                // childList is replaced for every group. mygroup.setChildList keeps the list that
                // is current at that moment, while late callbacks append to whichever list the
                // field holds when they arrive.
                childList = new ArrayList<Child>();
                friendlist = new ArrayList<RosterEntry>();
                Iterator<RosterEntry> entrys = entries.iterator();
                while (entrys.hasNext()) {
                    entry = entrys.next();
                    friendlist.add(entry);
                    LogUtil.e("FriendActivity", "情况" + entry.getType().name());
                    Child child = new Child();
                    // The id passed is the user part of the JID before '@', so 10086@host gives
                    // 10086. The Child is filled later, in UserCallBackImpl.succ.
                    XmppUtil.getFriendname5(entry.getUser().split("@")[0], new UserCallBackImpl(child));
                    LogUtil.e("FriendActivity", "entry.getUser==" + entry.getUser()
                            + "entry.getname==" + entry.getName());
                }
                mygroup.setChildList(childList);
                listGroup.add(mygroup);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing first lets the reload start from an empty list. onRefreshComplete is called as
        // soon as the lookups are issued, before their callbacks refill the list.
        if (childList != null) {
            childList.clear();
        }
        initDatas();
        sortListView.onRefreshComplete();
    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        if (SourceDateList == null || adapter == null) {
            return;
        }
        List<ContactSortModel> mSortList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // For empty text the full list is shown. Here mSortList is the same object as
            // SourceDateList, so the sort below reorders SourceDateList itself.
            mSortList = SourceDateList;
        } else {
            mSortList.clear();
            for (ContactSortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A contact matches if the filter appears anywhere in the name, ignoring case, or
                // if the name's pinyin starts with it. For example, the filter zh keeps a name
                // whose pinyin begins with ZH even when the name contains no Latin letters.
                if (name.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase()) != -1
                        || PinyinUtils.getPingYin(name).toUpperCase().startsWith(
                        filterStr.toString().toUpperCase())) {
                    mSortList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(mSortList, new PinyinComparator());
        adapter.updateListView(mSortList);
    }


    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    private List<ContactSortModel> filledData(List<Child> date) {
        // Maps each Child to a ContactSortModel: the username becomes the display name, the
        // Child's name becomes fromId, and fromhead becomes head. The list passed in must be
        // non-null.
        List<ContactSortModel> mSortList = new ArrayList<ContactSortModel>();
        ArrayList<String> indexString = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            ContactSortModel sortModel = new ContactSortModel();
            sortModel.setName(date.get(i).getUsername());
            sortModel.setFromId(date.get(i).getName());
            sortModel.setHead(date.get(i).getFromhead());

            // 汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(date.get(i).getUsername());
            // Takes the first pinyin character in upper case. A pinyin starting with w gives W;
            // one starting with a digit or symbol fails the A–Z test below, so that model gets no
            // sort letter; an empty pinyin gives an empty string, which also fails.
            String sortString = TextUtils.isEmpty(pinyin) ? "" : pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
                if (!indexString.contains(sortString)) {
                    indexString.add(sortString);
                }
            }

            mSortList.add(sortModel);
        }
        Collections.sort(indexString);
        return mSortList;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
        }
    }

    //昵称回调
    public class UserCallBackImpl implements UserCallBack {

        /**
         * The Child this lookup fills; one instance is created per roster entry.
         */
        Child child;

        private UserCallBackImpl(Child child) {
            this.child = child;
        }

        @Override
        public void succ(UserInfo info) {
            LogUtil.e(TAG, "succ------------");
            // Copies the display name, avatar and id from the profile, which filledData later maps
            // to name, head and fromId. It then appends the Child and posts message 0 so the list
            // is rebuilt on the main thread.
            child.setUsername(info.getName());
            child.setFromhead(info.getFromhead());
            child.setName(info.getId());
            childList.add(child);
            mHandler.sendEmptyMessage(0);
        }
    }
}
