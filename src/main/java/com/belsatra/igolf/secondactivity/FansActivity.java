/*
 * Shows the signed-in user's fans in a pull-to-refresh, load-more list. Each page is fetched over
 * HTTP on a background thread and parsed with Gson into a shared bean. A Handler message code then
 * carries the outcome to the main thread. On success, the page's entries are appended to
 * childList, and the whole list is turned into pinyin-sorted ContactSortModel rows in a freshly
 * built SortAdapter. Load-more requests start at the offset the server returned last time. Typing
 * in the search box filters those rows, and tapping a row opens ChatActivity for that person.
 */
package com.belsatra.igolf.secondactivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.ContactSortModel;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.ChatActivity;
import com.belsatra.igolf.newpage.MyFriendsBean;
import com.belsatra.igolf.secondadapter.SortAdapter;
import com.belsatra.igolf.server.Child;
import com.belsatra.igolf.util.CurrenSession;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.PinyinComparator;
import com.belsatra.igolf.util.PinyinUtils;
import com.belsatra.igolf.view.CustomListView;
import com.belsatra.igolf.view.EditTextWithDel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FansActivity extends BaseActivity implements View.OnClickListener, CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

    private static final String TAG = "FansActivity" ;

    private EditTextWithDel mEtSearchName;

    private CustomListView sortListView;

    private TextView dialog;
    private SortAdapter adapter;

    /**
     * 好友
     */
    private List<ContactSortModel> SourceDateList;
    /**
     * Accumulates entries across pages and is cleared only in onRefresh, so each adapter rebuild
     * shows every page loaded so far.
     */
    private List<Child> childList = new ArrayList<>();

    /**
     * Page size sent as num in both requests.
     */
    private int num = 20 ;
    /**
     * Offset for the first-page request; it is not changed anywhere here, so getFriends always
     * asks for offset 0.
     */
    private int offset = 0;
    /**
     * Offset reported by the last successful response, passed to getMoreFriends on the next
     * load-more.
     */
    private int offs ;
    /**
     * Blocks overlapping load-more requests; set in onLoadMore and cleared when any result message
     * arrives.
     */
    private boolean isLoadingMore = false;

    /**
     * Written by the background task just before it posts code 1 or 2, then read by the Handler on
     * the main thread.
     */
    private MyFriendsBean myFriendsBean ;

    /**
     * Codes: 1 parsed and successful, 2 parsed but not successful (shows the bean's exception
     * text), 3 empty response, 4 response equal to "网络异常", 5 response equal to "网络不给力".
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message message) {
            // Cleared before the switch so that every outcome, success or error, allows the next
            // load-more.
            isLoadingMore = false;
            switch (message.what) {
                case 1:// 获取数据成功
                    getFriendsInfo();
                    break ;
                case 2:
                    Toast.makeText(FansActivity.this, myFriendsBean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(FansActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                        break;
                case 4:// 服务器错误
                    Toast.makeText(FansActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 5:// 网络异常
                    Toast.makeText(FansActivity.this, R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                    break ;
            }
        }
    };

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("我的粉丝");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.friend_main;
    }

    @Override
    protected void initEvent() {
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the clicked position back one place and clamps it at 0, so position 3 opens
                // item 2 and positions 0 and 1 both open item 0.
                int i = position - 1;
                if (i < 0) {
                    i = 0;
                }
                // The session id is set before ChatActivity starts; all extras come from the same
                // adapter item.
                CurrenSession.instance().setId(((ContactSortModel) adapter.getItem(i)).getFromId());
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("from", ((ContactSortModel) adapter.getItem(i)).getName());
                intent.putExtra("fromid", ((ContactSortModel) adapter.getItem(i)).getFromId());
                intent.putExtra("fromhead", ((ContactSortModel) adapter.getItem(i)).getHead());
                startActivity(intent);
            }
        });

        mEtSearchName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Filters on every keystroke, using the full text of the box.
                filterData(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initData() {
        // Requests the first page; onRefresh reuses this as well.
        getFriends();
    }

    private void getFriendsInfo(){
        // When the response's null flag is set, the adapter is rebuilt from the rows already held
        // and nothing is appended.
        boolean isNull = myFriendsBean.getObject().isNull() ;
        // Taken on every successful response, so the next load-more continues from where the
        // server says this page ended.
        offs = myFriendsBean.getObject().getOffset() ;
        if (isNull){
            setAdapter();
            adapter.notifyDataSetChanged();
        }else {
            // For each entry, the openfire user name is stored as the Child's name, later used as
            // the chat id. The portal user's name is stored as the username used for display and
            // sorting, the path as the avatar, and the portal user id as the objectId.
            if (myFriendsBean.getObject().getFocusList() != null && myFriendsBean.getObject().getFocusList().size() > 0){
                for (int i = 0 ; i < myFriendsBean.getObject().getFocusList().size() ; i++){
                    myFriendsBean.getObject().getFocusList().get(i).getName() ;//好友名称
                    String fromId = myFriendsBean.getObject().getFocusList().get(i).getPu_openfireUserName() ;//好友id
                    String head = myFriendsBean.getObject().getFocusList().get(i).getPath() ;//头像
                    int objectId = myFriendsBean.getObject().getFocusList().get(i).getPortalUserId() ;//用户id
                    myFriendsBean.getObject().getFocusList().get(i).getObjectId();
                    String username = myFriendsBean.getObject().getFocusList().get(i).getPortalUserId_Name();//用户名称
                    Child child = new Child();
                    child.setName(fromId);
                    child.setUsername(username);
                    child.setFromhead(head);
                    child.setObjectId(objectId);
                    childList.add(child);
                }
                // setAdapter replaces the adapter, so this notify goes to the new instance.
                setAdapter();
                adapter.notifyDataSetChanged();
            }
        }
        // Any page with at least one entry keeps load-more on, and an empty or missing list turns
        // it off. The listener is registered again on each non-empty page.
        if (myFriendsBean.getObject().getFocusList() != null && myFriendsBean.getObject().getFocusList().size() > 0){
            sortListView.setCanLoadMore(true);
            sortListView.setOnLoadListener(this);
        }else {
            sortListView.setCanLoadMore(false);
        }

    }

    @Override
    protected void initView() {
        mEtSearchName = (EditTextWithDel) findViewById(R.id.et_search);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (CustomListView) findViewById(R.id.lv_contact);
        // Refresh is available at once; load-more stays off until a page with entries arrives.
        sortListView.setOnRefreshListener(this);
        sortListView.setCanLoadMore(false);
        sortListView.setCanRefresh(true);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // Rebuilt from the whole of childList each time, so an active search filter is dropped and
        // the full list is shown again.
        SourceDateList = filledData(childList);
        // 根据a-z进行排序源数据
        if(SourceDateList != null && SourceDateList.size() > 0){
            // If sorting throws, the error is logged and the rows keep their unsorted order.
            try {
                Collections.sort(SourceDateList, new PinyinComparator());
            }catch (Exception e){
                LogUtil.e(TAG, e.toString());
            }
        }
        // A new adapter is created on every call, with the "fans" tag, the sorted rows and the raw
        // child list.
        adapter = new SortAdapter(this, SourceDateList , childList ,"fans");
        sortListView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Clearing first keeps the reloaded first page from being appended after rows already
        // held.
        childList.clear();
        initData();
        // getFriends only schedules the request, so the refresh indicator is closed before the
        // data arrives.
        sortListView.onRefreshComplete();
    }

    @Override
    public void onLoadMore() {
        // While a load is pending, the footer is closed and no second request is sent.
        if (isLoadingMore) {
            sortListView.onLoadMoreComplete();
            return;
        }
        isLoadingMore = true;
        getMoreFriends(offs);
        // The footer closes right away; isLoadingMore stays true until the Handler receives a
        // result.
        sortListView.onLoadMoreComplete();
    }

    // 获取好友列表
    private void getFriends(){
        FixedThreadExecutorUtil fixedThreadExecutorUtil = new FixedThreadExecutorUtil() ;
        fixedThreadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack(){

            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil() ;
                // With the current fields, the query asks for num=20 and offset=0.
                String url = "http://api.example/send_message?msg_handler=CommonSnsFocusMsgHdr&opt_type=u_show_list&num=" + num + "&offset=" + offset + "&showMyFocus=true" ;
                LogUtil.d(TAG, url);
                String result = okHttpUtil.SendResquestWithOkHttp(url) ;
                LogUtil.e(TAG, "好友列表" + result);
                // The result is checked in order: the two network-failure strings first, then
                // emptiness, then the parsed success flag, and each case maps to one Handler code.
                if (!result.equals("网络异常")){
                    if (!result.equals("网络不给力")){
                        if (!TextUtils.isEmpty(result)){
                            Gson gson = new Gson(); // 创建gson对象
                            // Parsed on the worker thread into the shared field, which the Handler
                            // reads after the message is posted.
                            myFriendsBean = gson.fromJson(result,new TypeToken<MyFriendsBean>() {}.getType());
                            if(myFriendsBean.isSuccess()) {
                                Message message = new Message() ;
                                message.what = 1 ;
                                myHandler.sendMessage(message);
                            }else {
                                Message message = new Message() ;
                                message.what = 2 ;
                                myHandler.sendMessage(message);
                            }
                        }else {
                            Message message = new Message() ;
                            message.what = 3 ;
                            myHandler.sendMessage(message);
                        }
                    }else {
                        Message message = new Message() ;
                        message.what = 5 ;
                        myHandler.sendMessage(message);
                    }
                }else {
                    Message message = new Message() ;
                    message.what = 4 ;
                    myHandler.sendMessage(message);
                }
            }
        });
    }


    /**
     * Same request and message handling as getFriends, except the offset comes from the parameter,
     * normally offs from the last response.
     */
    private void getMoreFriends(int offs){
        FixedThreadExecutorUtil fixedThreadExecutorUtil = new FixedThreadExecutorUtil() ;
        fixedThreadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack(){

            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil() ;
                String url = "http://api.example/send_message?msg_handler=CommonSnsFocusMsgHdr&opt_type=u_show_list&num=" + num + "&offset=" + offs + "&showMyFocus=true" ;
                LogUtil.d(TAG, url);
                String result = okHttpUtil.SendResquestWithOkHttp(url) ;
                LogUtil.e(TAG, "好友列表" + result);
                if (!result.equals("网络异常")){
                    if (!result.equals("网络不给力")){
                        if (!TextUtils.isEmpty(result)){
                            Gson gson = new Gson(); // 创建gson对象
                            myFriendsBean = gson.fromJson(result,new TypeToken<MyFriendsBean>() {}.getType());
                            if(myFriendsBean.isSuccess()) {
                                Message message = new Message() ;
                                message.what = 1 ;
                                myHandler.sendMessage(message);
                            }else {
                                Message message = new Message() ;
                                message.what = 2 ;
                                myHandler.sendMessage(message);
                            }
                        }else {
                            Message message = new Message() ;
                            message.what = 3 ;
                            myHandler.sendMessage(message);
                        }
                    }else {
                        Message message = new Message() ;
                        message.what = 5 ;
                        myHandler.sendMessage(message);
                    }
                }else {
                    Message message = new Message() ;
                    message.what = 4 ;
                    myHandler.sendMessage(message);
                }
            }
        });


    }
    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // Nothing to filter until the first successful load has built the rows and the adapter.
        if (SourceDateList == null || adapter == null) {
            return;
        }
        List<ContactSortModel> mSortList = new ArrayList<>();

        // Empty text shows the whole list. The sort below then reorders SourceDateList itself,
        // because mSortList refers to the same list.
        if (TextUtils.isEmpty(filterStr)) {
            mSortList = SourceDateList;
        } else {
            mSortList.clear();
            for (ContactSortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A row matches if the filter appears anywhere in its name, ignoring case, or if
                // the name's pinyin starts with the filter, ignoring case; for example, "ab"
                // matches the name "Xabc" by substring.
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
        // The adapter receives the filtered, sorted list in place of its current rows.
        adapter.updateListView(mSortList);
    }

    /**
     * 为ListView填充数据
     *
     * @param date
     * @return
     */
    private List<ContactSortModel> filledData(List<Child> date) {
        // Builds one row per Child: username becomes the row name, the Child's name becomes
        // fromId, and the avatar and objectId are copied unchanged.
        List<ContactSortModel> mSortList = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<>();
        if (date != null && date.size() > 0) {
            for (int i = 0; i < date.size(); i++) {
                ContactSortModel sortModel = new ContactSortModel();
                sortModel.setName(date.get(i).getUsername());
                sortModel.setFromId(date.get(i).getName());
                sortModel.setHead(date.get(i).getFromhead());
                sortModel.setObjectId(date.get(i).getObjectId());
                String pinyin = PinyinUtils.getPingYin(date.get(i).getUsername());
                // Takes the first pinyin character in upper case, or "#" when the pinyin is empty;
                // for example, pinyin "li" gives "L".
                String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    // Only a single letter A to Z is kept as the row's sort letter.
                    sortModel.setSortLetters(sortString.toUpperCase());
                    if (!indexString.contains(sortString)) {
                        indexString.add(sortString);
                    }
                } else {
                    LogUtil.d(TAG, "表情名字-------");
                    // A non-letter first character, such as "1", or an empty pinyin files the row
                    // under "#".
                    sortModel.setSortLetters("#");
                    if (!indexString.contains(sortString)) {
                        indexString.add(sortString);
                    }
                }
                mSortList.add(sortModel);
            }
        }
        Collections.sort(indexString);
        return mSortList;
    }


}
