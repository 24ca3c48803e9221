/*
 * Shows the friends in the roster of the shared XMPP connection as a swipeable contact list, and
 * lets the user open a chat with a friend or remove one. onCreate starts MsfService and builds the
 * UI, then findFriends walks the roster groups and asks XmppUtil.getFriendname3 for each entry's
 * details. Each success callback fills a Child, appends it to childList and posts to mHandler,
 * which rebuilds the adapter and toggles the empty-state text. Pull-to-refresh clears the list and
 * runs the same load again. The fields childList, friendlist and roster are shared by the load,
 * the callbacks and the click and swipe handlers, so those handlers rely on findFriends having run
 * first.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.belsatra.igolf.Bean.UserCallBack;
import com.belsatra.igolf.Bean.UserInfo;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.ConstactAdapter;
import com.belsatra.igolf.adapter.ContactAdapter;
import com.belsatra.igolf.secondactivity.ChatActivity;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.server.Child;
import com.belsatra.igolf.server.Group;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.util.CurrenSession;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.XmppUtil;
import com.belsatra.igolf.view.RefreshableView;
import com.belsatra.igolf.view.TitleBarView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPConnection;

public class FriendsActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "FriendsActivity";
    private ConstactAdapter mExpAdapter;
    private List<Group> listGroup;
    /**
     * Backing list for the list view: list positions index straight into it, so it must stay the
     * same list and order that the adapter shows.
     */
    private List<Child> childList;
    private Roster roster;
    /**
     * Roster entries from every group, kept so the delete action can find the full JID that
     * matches a shown child's name.
     */
    private ArrayList<RosterEntry> friendlist;
    private Group mygroup;
    private Context mContext;
    private SwipeMenuListView mIphoneTreeView;
    private RefreshableView refreshableView;
    private TitleBarView mTitleBarView;
    private TextView title;
    private TextView no_friends;
    private ImageView back;
    private ContactAdapter contactAdapter;
    /**
     * Built while the activity is constructed on the main thread, so messages sent from succ are
     * handled there; each message makes a fresh ContactAdapter over childList instead of notifying
     * the old one.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.e(TAG, "mHandler----");
            // The empty-state text shows when childList is null or has no entries, for example
            // when no callback has succeeded yet.
            if (childList != null && childList.size() > 0) {
                no_friends.setVisibility(View.GONE);
            } else {
                no_friends.setVisibility(View.VISIBLE);
            }
            contactAdapter = new ContactAdapter(mContext, R.layout.delect_layout, childList);
            mIphoneTreeView.setAdapter(contactAdapter);
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // because the Handler is not subclassed.
            return false;
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.fragment_constact_father);
        // The service is started before initUI, which may read ExampleApplication.xmppConnection
        // right away.
        Intent intent = new Intent(FriendsActivity.this, MsfService.class);
        startService(intent);
        initUI();
    }



    private void initUI() {
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.left_icon);
        back.setImageResource(R.mipmap.back_icon_navbar);
        title.setText(R.string.message_contact);
        back.setOnClickListener(this);
        no_friends = (TextView) findViewById(R.id.no_friends);
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        mTitleBarView.setTitleText(R.string.message_contact);
        mTitleBarView.setTitleRight("添加");
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mIphoneTreeView = (SwipeMenuListView) findViewById(R.id.iphone_tree_view);
        mIphoneTreeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built over childList itself, so the clicked position selects the
                // same Child that the row shows.
                Child child = childList.get(position);
                // The chat partner's id goes into the session before ChatActivity starts, and its
                // name, id and head image go along as the extras "from", "fromid" and "fromhead".
                CurrenSession.instance().setId(child.getName());
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("from", child.getUsername());
                intent.putExtra("fromid", child.getName());
                intent.putExtra("fromhead", child.getFromhead());
                startActivity(intent);
            }
        });
        refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener waits three seconds before reloading, then does the reload through
                // runOnUiThread because it touches views and the adapter.
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                FriendsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkConnected(FriendsActivity.this)) {
                            // Clearing the old list and notifying empties the view before
                            // reloading; findFriends then swaps in new lists that the callbacks
                            // refill.
                            if (childList != null) {
                                childList.clear();
                                if (contactAdapter != null) {
                                    contactAdapter.notifyDataSetChanged();
                                }
                            }
                            initData();
                            // finishRefreshing is called on both branches so the pull header
                            // resets whether or not the network is up.
                            refreshableView.finishRefreshing();
                        } else {
                            Toast.makeText(FriendsActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                            refreshableView.finishRefreshing();
                        }
                    }
                });
            }
        }, 0);
        // Without a connection the load is retried once after one second; if the connection is
        // still null then, conn.getRoster throws, the catch in findFriends shows the empty-state
        // text, and no further retry happens.
        if (ExampleApplication.xmppConnection == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            }, 1000);
        } else {
            initData();
        }
        //侧滑菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Items are added in a fixed order, "open" first and "delete" second, and
            // onMenuItemClick relies on that: index 0 opens a chat, index 1 deletes.
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // set item width
                openItem.setWidth(dp2px(90));
                // set item title
                openItem.setTitle("打开");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title color
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(18);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        mIphoneTreeView.setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);
        mIphoneTreeView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        mIphoneTreeView.setMenuCreator(creator);
        mIphoneTreeView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Child delectChild = null;
                String delectId = null;
                boolean IsDelect = false;
                switch (index) {
                    case 0: //开启聊天
                        Child child = childList.get(position);
                        CurrenSession.instance().setId(child.getName());
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("from", child.getUsername());
                        intent.putExtra("fromid", child.getName());
                        intent.putExtra("fromhead", child.getFromhead());
                        startActivity(intent);
                        break;
                    case 1: // 删除
                        delectChild = childList.get(position);
                        delectId = delectChild.getName();
                        // A child is matched to a roster entry by the local part of the entry's
                        // JID, the text before '@', compared with the child's name that succ set
                        // from info.getId(); for example "user01@host" gives "user01".
                        for (RosterEntry i : friendlist) {
                            String itemId = i.getUser().split("@")[0];
                            if (delectId.equals(itemId)) {
                                // The roster removal runs with the entry's full JID, and its
                                // result decides whether the row is removed or only a failure
                                // toast is shown.
                                IsDelect = XmppUtil.removeUser(roster, i.getUser());
                                if (IsDelect) {
                                    // The row is removed by its list position and the existing
                                    // adapter is notified, so the view drops the same item it
                                    // displayed.
                                    childList.remove(position);
                                    contactAdapter.notifyDataSetChanged();
                                    Toast.makeText(FriendsActivity.this,R.string.delect_success,Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(FriendsActivity.this, R.string.delect_failure, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Converts density-independent pixels to pixels for the current display and truncates the
     * result; at a density of 2.0, for example, 90 dp gives 180 pixels.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }


    /**
     * Single entry point for loading contacts, used both at start-up and by pull-to-refresh.
     */
    void initData() {
        //获取好友信息： 名字和头像
        findFriends();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 查找好友
     */
    public void findFriends() {
        // The whole load sits in one try, so any failure, a null connection included, stops the
        // walk and shows the empty-state text, and whatever groups were already built are kept.
        try {
            // childList is replaced for every roster group, so after the loop it refers to the
            // last group's entries. Earlier groups keep theirs through setChildList. friendlist
            // holds the entries of every group.
            listGroup = new ArrayList<Group>();
            friendlist = new ArrayList<RosterEntry>();
            XMPPConnection conn = ExampleApplication.xmppConnection;
            roster = conn.getRoster();
            // Only roster groups are walked, so entries that belong to no group are never shown.
            Collection<RosterGroup> groups = roster.getGroups();
            for (RosterGroup group : groups) {
                mygroup = new Group();
                mygroup.setGroupName(group.getName());
                Collection<RosterEntry> entries = group.getEntries();
                childList = new ArrayList<Child>();
                for (RosterEntry entry : entries) {
                    friendlist.add(entry);
                    LogUtil.e(TAG, "情况" + entry.getType().name());
                    // Each Child starts out empty; it only reaches childList once its callback
                    // succeeds, so rows appear in the order the callbacks succeed, not in roster
                    // order.
                    final Child child = new Child();
                    XmppUtil.getFriendname3(entry.getUser().split("@")[0],new UserCallBackImpl(child));
                    LogUtil.e(TAG, "entry.getUser==" + entry.getUser() + "entry.getname==" + entry.getName());
                }
                mygroup.setChildList(childList);
                listGroup.add(mygroup);
            }
        } catch (Exception e) {
            e.printStackTrace();
            no_friends.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
        }
    }


    /**
     * Carries the Child that was made for one roster entry, so that entry's lookup result fills
     * that same object.
     */
    public class UserCallBackImpl implements UserCallBack {

        Child child;

        private UserCallBackImpl(Child child) {
            this.child = child;
        }

        /**
         * Copies name, head image and id from the lookup result; the id becomes the child's name,
         * which later serves as the chat id and as the key for delete matching. Each success posts
         * to mHandler, so with n friends the adapter is rebuilt n times.
         */
        @Override
        public void succ(UserInfo info) {
            LogUtil.e(TAG, "succ------------");
            child.setUsername(info.getName());
            child.setFromhead(info.getFromhead());
            child.setName(info.getId());
            childList.add(child);
            mHandler.sendEmptyMessage(0);
        }
    }
}
