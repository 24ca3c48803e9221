/*
 * Runs a one-to-one chat screen. It loads stored messages with a peer from a local database, shows
 * them in a pull-to-refresh list, and sends text, image and video messages over the XMPP
 * connection held by ExampleApplication. Setup runs through the base-class hooks: onIntentDate
 * reads the peer's name, id and avatar; initView binds the widgets and reads the user's own name;
 * initData loads the first page and checks roster friendship; initEvent registers two broadcast
 * receivers, which onDestroy unregisters. Images and videos are first uploaded through an RxJava
 * HTTP call, and the returned path becomes the message body. The temporary local files kept in
 * pathr, v_path and p_path are deleted afterwards.
 */
package com.belsatra.igolf.secondactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Bean.FriendDataBean;
import com.belsatra.igolf.Bean.PictureBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.ChatAdapter;
import com.belsatra.igolf.db.ChatMsgDao;
import com.belsatra.igolf.db.SessionDao;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.server.BlackPacket;
import com.belsatra.igolf.server.Msg;
import com.belsatra.igolf.server.Session;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.CurrenSession;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.FormatTools;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.PictureCompressUtil;
import com.belsatra.igolf.util.PostFileToServerUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.VideoCompressUtil;
import com.belsatra.igolf.util.XmppUtil;
import com.belsatra.igolf.view.CreateBitmap;
import com.belsatra.igolf.view.DropdownListView;
import com.belsatra.igolf.view.LoadDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;

/*
 * 聊天详情界面
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, DropdownListView.OnRefreshListenerHeader {

    private static final String TAG = "ChatActivity";
    /**
     * Set true in onResume and false in onPause, so it tells whether a chat screen is currently
     * resumed. Because it is static, it is shared by every instance of this activity.
     */
    public static boolean isForeground = false;
    private LinearLayout chat_face_container, chat_add_container, addfriend;
    private DropdownListView mListView;
    private ChatAdapter mLvAdapter;
    private ViewPager mViewPager;
    private LinearLayout mDotsLayout;
    private EditText input;
    private ImageView image_face, image_add, black;
    private TextView send, tv_pic, tv_camera, tv_loc, saveOrdelect, titlename;
    private ChatMsgDao msgDao;
    private SessionDao sessionDao;
    private LayoutInflater inflater;
    /**
     * friend is the peer's display name, fromnum is the peer's id used for XMPP sends and database
     * queries, me is the user's own name from preferences, and myhead and fromhead are the two
     * avatars handed to the adapter.
     */
    private String friend, fromnum, me, myhead, fromhead;
    /**
     * These hold temporary local files: pathr is the compressed image, and v_path and p_path are
     * the video and picture produced by VideoCompressUtil. delectFile deletes whichever are
     * non-empty, and the fields are not cleared afterwards.
     */
    private String pathr, v_path, p_path;
    /**
     * Both lists are rebuilt by IsFriends. friendlist holds every roster entry and is searched
     * when a contact is deleted; friends holds only the bare ids of mutual ("both") entries.
     */
    private List<String> friends;
    private ArrayList<RosterEntry> friendlist;
    private List<Msg> listMsg;
    private AddFriendReceiver addFriendReceiver;
    private AddBlackReceiver addBlackReceiver;
    /**
     * Count of messages currently held in listMsg. queryMsg receives it as the number of rows to
     * skip when fetching an older page. Every add or remove resets it to listMsg.size().
     */
    private int offset;
    private SimpleDateFormat sd;
    /**
     * tobitmap is copied onto each outgoing message and session row only when it is non-null and
     * non-empty.
     */
    private byte[] frombitmap, tobitmap;
    /**
     * Screen width in pixels, passed to the report/blacklist item dialog.
     */
    private int mWidth;
    /**
     * Cached by IsFriends and later used by XmppUtil.removeUser when a contact is deleted.
     */
    private Roster roster;
    /**
     * Request codes for onActivityResult: 0 picks an image and 1 picks a video.
     */
    private final int IMAGE_OPEN = 0;
    private final int VIDEO_OPEN = 1;
    /**
     * Filled asynchronously by getFriendData. If "举报" is chosen before that reply arrives, the
     * report carries "0".
     */
    private int portalUserId;
    /**
     * Permission request codes, checked in onRequestPermissionsResult to reopen the image picker
     * (3) or the video picker (4) once permission is granted.
     */
    public final int STORAGE_OK = 3;
    public final int STORAGE_VIDEO = 4;
    private SharedPreferences personSharepreferences;

    @Override
    protected void onIntentDate(Intent intent) { // 获取传送过来的值
        // Values come from getIntent() rather than the parameter. A missing extra leaves its field
        // null, which IsFriends treats the same as an empty id.
        friend = getIntent().getStringExtra("from");
        fromnum = getIntent().getStringExtra("fromid");
        fromhead = getIntent().getStringExtra("fromhead");
    }

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText(friend);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("WrongConstant")
    @Override
    protected void initView() { // 初始化组件，设置监听器
        // The width is measured once here and kept for sizing the menu dialog in showBlackMenu.
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        titlename = findViewById(R.id.title_name);
        ImageView back = findViewById(R.id.left_icon);
        back.setBackgroundResource(R.mipmap.white_back_icon_navbar);
        back.setOnClickListener(this);
        black = findViewById(R.id.right_icon);
        black.setImageResource(R.mipmap.menu_icon_navbar);

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // Shared formatter for message and session timestamps: 24-hour clock with seconds, in the
        // default time zone.
        sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        msgDao = new ChatMsgDao(this);
        sessionDao = new SessionDao(this);
        mListView = findViewById(R.id.message_chat_listview);
        image_face = findViewById(R.id.image_face);
        image_add = findViewById(R.id.image_add);
        chat_face_container = findViewById(R.id.chat_face_container);
        chat_add_container = findViewById(R.id.chat_add_container);
        mViewPager = findViewById(R.id.face_viewpager);
        // Keeps the dot indicator under the pager in step with the selected page.
        mViewPager.setOnPageChangeListener(new PageChange());
        mDotsLayout = findViewById(R.id.face_dots_container);
        input = findViewById(R.id.input_sms);
        send = findViewById(R.id.send_sms);
        input.setOnClickListener(this);
        tv_pic = findViewById(R.id.tv_pic);
        tv_camera = findViewById(R.id.tv_camera);
        tv_loc = findViewById(R.id.tv_loc);
        addfriend = findViewById(R.id.add_friend);
        saveOrdelect = findViewById(R.id.save_or_delect);

        saveOrdelect.setOnClickListener(this);
        tv_pic.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tv_loc.setOnClickListener(this);
        black.setOnClickListener(this);
        image_face.setOnClickListener(this);
        image_add.setOnClickListener(this);
        send.setOnClickListener(this);
        mListView.setOnRefreshListenerHead(this);
        Utils.initSmallVideo();

        // Both values fall back to an empty string. An empty me makes IsFriends show the "保存联系人"
        // bar without consulting the roster.
        personSharepreferences = getSharedPreferences("userdata", Context.MODE_APPEND);
        me = personSharepreferences.getString("username", "");
        myhead = personSharepreferences.getString("myhead", "");
    }

    @Override
    protected void initData() {// 补充数据
        //获取发消息对象的信息
        getFriendData(fromnum);
        //判断是否是好友
        IsFriends(fromnum);

        // The first page always starts at 0, including when AddFriendReceiver calls initData
        // again. That reload drops any older pages added by onRefresh.
        offset = 0;// 取消息偏移量，默认开始取为0
        // 取聊天消息
        listMsg = msgDao.queryMsg(fromnum, me, offset);// 从数据库取信息
        // For example, if the first query returns 15 rows, offset becomes 15, and the next
        // pull-down asks for rows after those 15.
        offset = listMsg.size();
        mLvAdapter = new ChatAdapter(ChatActivity.this, listMsg, fromhead, myhead);// 创建适配器
        mListView.setAdapter(mLvAdapter);
        // Selecting index size(), one past the last row, scrolls the list to the newest message at
        // the bottom.
        mListView.setSelection(listMsg.size()); // 设置默认选择最新的一条消息
    }

    @Override
    protected void initEvent() {// 初始化事件
        // On ACTION_DOWN the listener closes both bottom panels and the keyboard. It returns false
        // so the list still receives the touch and can scroll.
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (chat_face_container.getVisibility() == View.VISIBLE) {
                        chat_face_container.setVisibility(View.GONE);
                    }
                    if (chat_add_container.getVisibility() == View.VISIBLE) {
                        chat_add_container.setVisibility(View.GONE);
                    }
                    hideSoftInputView();
                }
                return false;
            }
        });

        // 注册加好友刷新
        addFriendReceiver = new AddFriendReceiver();
        // updateSession broadcasts this same action after every send. Each own message therefore
        // also reaches AddFriendReceiver, which reloads the screen through initData.
        IntentFilter intentFilter = new IntentFilter("com.android.qq.addfriend");
        registerReceiver(addFriendReceiver, intentFilter);

        // 注册拉黑刷新
        addBlackReceiver = new AddBlackReceiver();
        // The receiver for this action only shows a confirmation toast.
        IntentFilter AddBlackFilter = new IntentFilter("com.android.iglof.addblack");
        registerReceiver(addBlackReceiver, AddBlackFilter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.main_chat;
    }


    /**
     * 在后台生成视频缩略图，成功后发送视频消息
     *
     * @param s 视频的路径
     */
    private void getVideoBitmap(final String s) {
        // Thumbnail creation runs on a background executor. sendMsgVideo is posted back to the UI
        // thread because it updates the list, adapter and database.
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                // s is the uploaded video URL, so the bitmap is built from the remote file and
                // bounded to 200 by 200.
                Bitmap bitmap = CreateBitmap.createBitmapFromVideoPath(s, 200, 200);
                if (bitmap != null) {
                    final byte[] videoString = FormatTools.getInstance().Bitmap2Bytes(bitmap);
                    if (videoString != null && videoString.length > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendMsgVideo(s, videoString);
                            }
                        });
                        LogUtil.e(TAG, "视频路径====" + videoString.toString());
                    } else {
                        // Both failure branches dismiss the progress dialog opened in
                        // onActivityResult, show a toast and delete the local video and cover
                        // files; no message is sent.
                        LoadDialog.dismiss(ChatActivity.this);
                        ToastUtil.postShortToast(ChatActivity.this, "视频异常！");
                        if (!TextUtils.isEmpty(v_path)) {
                            Utils.delectVideo(v_path);
                        }
                        if (!TextUtils.isEmpty(p_path)) {
                            Utils.delectVideo(p_path);
                        }
                    }
                } else {
                    LoadDialog.dismiss(ChatActivity.this);
                    ToastUtil.postShortToast(ChatActivity.this, "加载失败！");
                    if (!TextUtils.isEmpty(v_path)) {
                        Utils.delectVideo(v_path);
                    }
                    if (!TextUtils.isEmpty(p_path)) {
                        Utils.delectVideo(p_path);
                    }
                }
            }
        });
    }

    //判断是否是好友
    private void IsFriends(String fromnum) {
        // With either id missing, the add-contact bar is shown with the save label and the roster
        // is not read.
        if (TextUtils.isEmpty(me) || TextUtils.isEmpty(fromnum)) {
            LogUtil.e(TAG, "null");
            addfriend.setVisibility(View.VISIBLE);
            saveOrdelect.setText("保存联系人");
        } else {
            // When the peer id equals the user's own name the bar is hidden, since there is
            // nothing to add or remove.
            if (me.equals(fromnum)) {
                addfriend.setVisibility(View.GONE);
            } else {
                addfriend.setVisibility(View.VISIBLE);
                //判断是否是好友
                XMPPConnection connection = ExampleApplication.xmppConnection;
                // Without a connection the login screen opens, and roster, friends and friendlist
                // keep whatever they held before.
                if (connection == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // 根据类型获取好友列表
                    roster = connection.getRoster();
                    // 获取所有好友
                    Collection<RosterEntry> entries = roster.getEntries();
                    // Both lists are recreated on each call, so a reload triggered by a broadcast
                    // does not duplicate entries.
                    friends = new ArrayList<String>(); // 存储好友名称
                    friendlist = new ArrayList<RosterEntry>(); // 存储好友
                    for (RosterEntry rosterEnter : entries) {
                        friendlist.add(rosterEnter);
                        // Only entries subscribed in both directions count as friends. A user such
                        // as "123@host" is stored as "123", matching the bare fromnum.
                        if (rosterEnter.getType().name().equals("both")) { // 当两个用户相互是好友时,
                            friends.add(rosterEnter.getUser().split("@")[0]);
                            LogUtil.e(TAG, "rosterEnter.getUser()" + rosterEnter.getUser().split("@")[0]);
                        }
                    }
                    // friends was just created, so only the size test matters. An empty list gives
                    // the save label.
                    if (friends != null && friends.size() > 0) {
                        if (friends.contains(fromnum)) {
                            saveOrdelect.setText("删除联系人");
                        } else {
                            saveOrdelect.setText("保存联系人");
                        }
                    } else {
                        saveOrdelect.setText("保存联系人");
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {

            /**
             *   选择图片
             */
            case R.id.image_add:
                // The image picker needs storage permission. Without it, a request is made with
                // STORAGE_OK, and onRequestPermissionsResult opens the picker after it is granted.
                if (ContextCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ChatActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_OK);
                } else {
                    Intent intent = new Intent("android.intent.action.PICK",
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_OPEN);
                }
                break;

            /**
             * 选择视频
             */
            case R.id.image_face:
                if (ContextCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ChatActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_VIDEO);
                } else {
                    Intent videointent = new Intent();
                    videointent.setType("video/*");
                    videointent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(videointent, VIDEO_OPEN);
                }
                break;

            // Tapping the input only closes the panels; the keyboard is left to the system.
            case R.id.input_sms: // 点击输入框，设置表情组件，加人-不可见
                if (chat_face_container.getVisibility() == View.VISIBLE) {
                    chat_face_container.setVisibility(View.GONE);
                }
                if (chat_add_container.getVisibility() == View.VISIBLE) {
                    chat_add_container.setVisibility(View.GONE);
                }
                break;

            // Temporary upload files are removed before leaving, as on the back key.
            case R.id.left_icon: // 左上角返回键
                delectFile();
                finish();
                break;

            case R.id.right_icon: // 右上角菜单键
                showBlackMenu();
                break;

            case R.id.save_or_delect:
                // The action is chosen from the button's current label, which IsFriends and the
                // delete branch below set.
                String text = saveOrdelect.getText().toString();
                LogUtil.e(TAG, "text==" + text);
                if (!TextUtils.isEmpty(text)) {
                    if (text.equals("删除联系人")) {
                        LogUtil.e(TAG, "删除联系人");
                        // Entries are matched by the part before "@". friendlist must already be
                        // filled by IsFriends for this loop to run.
                        for (RosterEntry item : friendlist) {
                            if (fromnum.equals(item.getUser().split("@")[0])) {
                                // After a successful removal the label switches to
                                // R.string.add_friend, and the click listener is replaced. Later
                                // taps then open the add dialog directly and no longer go through
                                // this switch.
                                if (XmppUtil.removeUser(roster, item.getUser())) {
                                    Toast.makeText(ChatActivity.this, "删除完成", Toast.LENGTH_SHORT).show();
                                    saveOrdelect.setText(R.string.add_friend);
                                    saveOrdelect.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showDialog(fromnum);

                                        }
                                    });
                                } else {
                                    Toast.makeText(ChatActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                            LogUtil.e(TAG, "RosterEntry" + item.getName() + item.getUser() + item.getGroups());
                        }
                    } else if (text.equals("保存联系人")) {
                        LogUtil.e(TAG, "保存联系人");
                        showDialog(fromnum);
                    }
                }
                break;

            case R.id.send_sms: // 点击发送，发送输入框中的文本
                String content = input.getText().toString(); // 文本
                // Empty text is ignored. The input is cleared inside sendMsgText, not here.
                if (!TextUtils.isEmpty(content)) {
                    sendMsgText(content);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case STORAGE_OK:
                // An empty grantResults, as when the request is cancelled, is treated as denied
                // and shows the open_save toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent("android.intent.action.PICK",
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_OPEN);
                } else {
                    Toast.makeText(this, R.string.open_save, Toast.LENGTH_SHORT).show();
                }
                break;
            case STORAGE_VIDEO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent videointent = new Intent();
                    videointent.setType("video/*");
                    videointent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(videointent, VIDEO_OPEN);
                } else {
                    Toast.makeText(this, R.string.open_save, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows a one-item dialog. Choosing it adds toUser, qualified with the connection's service
     * name, to the roster group "我的好友" on a new thread, because the call goes over the network.
     * The result is sent to myHandler as 11 for success or 12 for failure.
     */
    void showDialog(final String toUser) {
        AlertDialog.Builder bd = new AlertDialog.Builder(ChatActivity.this);
        bd.setItems(new String[]{"添加为好友"}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        XMPPConnection connection = ExampleApplication.xmppConnection;
                        if (connection == null) {
                            Message msg = new Message();
                            msg.what = 12;
                            myHandler.sendMessage(msg);
                        } else {
                            Roster roster = ExampleApplication.xmppConnection
                                    .getRoster();
                            // addUsers runs here and again inside the condition below; only the
                            // second call's result decides which message is posted.
                            XmppUtil.addUsers(roster, toUser + "@"
                                    + ExampleApplication.xmppConnection.getServiceName(), friend, "我的好友");
                            if (XmppUtil.addUsers(
                                    roster,
                                    toUser
                                            + "@"
                                            + ExampleApplication.xmppConnection
                                            .getServiceName(), friend,
                                    "我的好友")) {
                                Message msg = new Message();
                                msg.what = 11;
                                myHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 12;
                                myHandler.sendMessage(msg);
                            }
                        }
                    }
                }).start();
            }
        });
        bd.create().show();
    }


    /**
     * Created on the UI thread with the activity, so handleMessage runs there and can show toasts
     * for the worker thread in showDialog.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 11:// 邀请已发送
                    Toast.makeText(ChatActivity.this, "邀请已发送", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 12:// 添加失败
                    Toast.makeText(ChatActivity.this, "邀请发送失败", Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };

    // 举报、拉黑菜单
    private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {

        @Override
        public void getSelectedItem(String content) {
            // A report opens PostReportActivity with the peer's portal id as a string and TypeId
            // "1".
            if (content.equals("举报")) {
                Intent intent = new Intent();
                intent.setClass(ChatActivity.this, PostReportActivity.class);
                intent.putExtra("userid", "" + portalUserId);
                intent.putExtra("TypeId", "1");
                startActivity(intent);
            } else if (content.equals("黑名单")) {
                // "黑名单" sends the blacklist IQ packet right away; there is no confirmation dialog.
                IsBlack();
            }
        }
    };

    private void showBlackMenu() {
        // Two choices are offered, and the pick comes back through onIllegalListener.
        DialogUtil.showItemSelectDialog(ChatActivity.this, mWidth,
                onIllegalListener, "举报", "黑名单");
    }


    // A failed send is marked in the stored record too. The record is inserted on the UI thread
    // right after the send starts, so the mark is made there, after it.
    private void sendFailed(final Msg msg) {
        // Only the database row is changed here. The in-memory Msg already has bak6 set to "1",
        // and notifyDataSetChanged redraws its row.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                msgDao.updateMsgToFailed(msg.getMsgId());
                mLvAdapter.notifyDataSetChanged();
            }
        });
    }

    // 发送消息
    void sendMsgText(String content) {
        // The Msg is built before the null check, so its timestamp is the moment of the tap.
        final Msg msg = getChatInfoTo(content, "chat");
        // listMsg is null only when initData has not run. In that case nothing is sent and the
        // input is cleared.
        if (listMsg != null) {
            final String message = content;
            // The XMPP send runs on its own thread. An XMPPException marks the message failed
            // through bak6 and sendFailed, and shows a toast.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        XmppUtil.sendMessage(ExampleApplication.xmppConnection,
                                message, fromnum);
                    } catch (XMPPException e) {
                        e.printStackTrace();
                        msg.setBak6("1"); // 表示消息是否发送出去
                        sendFailed(msg);
                        ToastUtil.postShortToast(ChatActivity.this, "发送失败");
                    }
                }
            }).start();
            // The id returned by insert is stored on the message, so sendFailed and deleteMsgById
            // can find the row.
            msg.setMsgId(msgDao.insert(msg));
            listMsg.add(msg);
            offset = listMsg.size();
            mLvAdapter.notifyDataSetChanged();
            input.setText("");
            // The session summary is the raw text, and the broadcast inside updateSession triggers
            // the AddFriendReceiver reload.
            updateSession("chat", message);

        } else {
            Toast.makeText(this, "登录失效", Toast.LENGTH_SHORT).show();
            input.setText("");
        }

    }

    // 发送消息
    void sendMsgImg(String imgpath) {
        // The body of an image message is the full URL built from the upload result, sent as plain
        // text over XMPP.
        final Msg msg = getChatInfoTo(imgpath, "msg_type_img");
        if (listMsg != null) {
            final String message = imgpath;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        XmppUtil.sendMessage(ExampleApplication.xmppConnection,
                                message, fromnum);
                    } catch (XMPPException e) {
                        e.printStackTrace();
                        msg.setBak6("1"); // 表示消息是否发送出去
                        sendFailed(msg);
                        ToastUtil.postShortToast(ChatActivity.this, "发送失败");
                    }
                }
            }).start();
            msg.setMsgId(msgDao.insert(msg));
            listMsg.add(msg);
            offset = listMsg.size();
            mLvAdapter.notifyDataSetChanged();
            // The session summary is "[图片]" rather than the URL.
            updateSession("chat", "[图片]");
        } else {
            Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
        }
        // The compressed temp image is deleted whether or not the message was sent.
        if (!TextUtils.isEmpty(pathr)) {
            Utils.delectVideo(pathr);
        }
    }

    /**
     * send video
     *
     * @param videopath 上传图片返回中的url字段，视频链接
     * @param videoIcon 视频缩略图
     */
    void sendMsgVideo(String videopath, byte[] videoIcon) {
        // Like getChatInfoTo, but it also attaches the 200 by 200 thumbnail bytes for the list
        // row.
        final Msg msg = getChatInfoTo2(videopath, videoIcon, "msg_type_video");
        if (listMsg != null) {
            final String message = videopath;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        XmppUtil.sendMessage(ExampleApplication.xmppConnection,
                                message, fromnum);
                    } catch (XMPPException e) {
                        e.printStackTrace();
                        msg.setBak6("1"); // 表示消息是否发送出去
                        sendFailed(msg);
                        ToastUtil.postShortToast(ChatActivity.this, "发送失败");
                        LoadDialog.dismiss(ChatActivity.this);
                    }
                }
            }).start();
            // The progress dialog closes as soon as the send thread starts, without waiting for
            // the XMPP result.
            LoadDialog.dismiss(ChatActivity.this);
            msg.setMsgId(msgDao.insert(msg));
            listMsg.add(msg);
            offset = listMsg.size();
            mLvAdapter.notifyDataSetChanged();
            // The session summary is "[视频]".
            updateSession("chat", "[视频]");
        } else {
            Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
        }
        // The local video and its cover are deleted after the send starts, since only the uploaded
        // URL is needed.
        if (!TextUtils.isEmpty(v_path)) {
            Utils.delectVideo(v_path);
        }
        if (!TextUtils.isEmpty(p_path)) {
            Utils.delectVideo(p_path);
        }

    }

    // 消息展示到界面
    private Msg getChatInfoTo(String message, String msgtype) {
        // Fields are set the same way for every send: fromUser is the peer name, toUser is the
        // user's own name, isComing is 1, isReaded is "1", and bak1 is the peer id.
        String time = sd.format(new Date());
        Msg msg = new Msg();
        msg.setFromUser(friend);
        msg.setToUser(me);
        msg.setType(msgtype);
        msg.setIsComing(1);
        msg.setIsReaded("1");
        msg.setContent(message);
        msg.setDate(time);
        msg.setBak1(fromnum);
        if (tobitmap != null && tobitmap.length > 0) {
            msg.setToBitmap(tobitmap);
        }
        return msg;
    }

    /**
     * 视频展示到界面
     */
    private Msg getChatInfoTo2(String message, byte[] videoIcon, String msgtype) {
        // The fields match getChatInfoTo; the thumbnail is added only when it is non-null and
        // non-empty.
        String time = sd.format(new Date());
        Msg msg = new Msg();
        msg.setFromUser(friend);
        msg.setToUser(me);
        msg.setType(msgtype);
        msg.setIsComing(1);
        msg.setIsReaded("1");
        msg.setContent(message);
        msg.setDate(time);
        if (videoIcon != null && videoIcon.length > 0) {
            msg.setVideoBitmap(videoIcon);
        }
        msg.setBak1(fromnum);
        if (tobitmap != null && tobitmap.length > 0) {
            msg.setToBitmap(tobitmap);
        }
        return msg;
    }

    // 发消息后更新Session，最新消息
    void updateSession(String type, String content) {
        // One session row per peer/user pair holds the latest summary. notReadCount is set to an
        // empty string because the user sent the message, and isdispose is set to "1".
        Session session = new Session();
        session.setFrom(friend); // 对方的用户名
        session.setTo(me); // 自己的用户名
        session.setNotReadCount(""); // 未读消息数
        session.setContent(content); // 消息内容
        session.setTime(sd.format(new Date())); // 时间
        session.setType(type); // 消息类型
        session.setFromid(fromnum); // 对方号码
        session.setIsdispose("1");
        if (tobitmap != null && tobitmap.length > 0) {
            session.setToicon(tobitmap);
        }
        LogUtil.e(TAG, tobitmap + "自己头像");
        session.setFromid(fromnum);
        // 存入数据库
        if (sessionDao.isContent2(fromnum, me)) {
            sessionDao.updateSession(session);
        } else {
            sessionDao.insertSession(session);
        }

        // 发广播更新消息列表
        Intent intent = new Intent("com.android.qq.addfriend");
        sendBroadcast(intent);

    }

    // 下拉刷新事件
    @Override
    public void onRefresh() {
        // 取更早的消息
        List<Msg> list = msgDao.queryMsg(fromnum, me, offset);
        // An empty older page just scrolls to the top and closes the header. Otherwise the page is
        // prepended. For example, with 15 rows loaded and 10 older ones returned, offset becomes
        // 25, and selecting index 10 keeps the previously first message in place.
        if (list.size() <= 0) {
            mListView.setSelection(0);
            mListView.onRefreshCompleteHeader();
        } else {
            listMsg.addAll(0, list);
            offset = listMsg.size();
            mListView.onRefreshCompleteHeader();
            mLvAdapter.notifyDataSetChanged();
            mListView.setSelection(list.size()); // 刷新后，起始位置不动
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dispatched on the request codes IMAGE_OPEN and VIDEO_OPEN; cancelled picks
        // do nothing.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_OPEN:
                if (resultCode == RESULT_OK) {
                    // PictureCompressUtil resolves the picked path and calls back with it. The
                    // image is scaled within 800 by 800, saved to the temp file pathr, and
                    // uploaded with type 0.
                    new PictureCompressUtil() {
                        @Override
                        protected void doPictureNextConfig(String path) {
                            Bitmap addbmp = Utils.getBitmap(path, 800, 800);
                            if (addbmp != null) {
                                pathr = Utils.saveBitmap(ChatActivity.this, addbmp);
                                sendFileToServer(pathr, fromnum, 0);
                            } else {
                                Toast.makeText(ChatActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.getPicturePath(ChatActivity.this, data);
                }
                break;
            case VIDEO_OPEN:
                if (resultCode == RESULT_OK) {
                    // Assumes a RESULT_OK reply carries data with a Uri.
                    Uri uri = data.getData();
                    new VideoCompressUtil() {
                        @Override
                        protected void doVideoNextConfig(String videoPath, String picPath, double size) {
                            v_path = videoPath;
                            p_path = picPath;
                            // Accepts sizes above 0 and up to 20 in the unit VideoCompressUtil
                            // reports; the toast speaks of 20M. For example, 20.0 is uploaded
                            // while 0 or 20.5 is rejected. The dialog shown here is closed in
                            // sendMsgVideo or on a getVideoBitmap failure.
                            if (size > 0 && size <= 20) {
                                LoadDialog.show(ChatActivity.this, "正在发送...");
                                sendFileToServer(v_path, fromnum, 1);
                            } else {
                                Toast.makeText(ChatActivity.this, "应选取小于20M的视频！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.getVideoPath(ChatActivity.this, uri);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The v_path parameter shadows the field, and for images it carries pathr. The upload runs on
     * the io scheduler and results arrive on the main thread. type 0 sends an image and 1 sends a
     * video.
     */
    private void sendFileToServer(String v_path, String fromnum, final int type) {
        MultipartBody requestBody = PostFileToServerUtil.postChatMessageToServerConfig(v_path, type);

        Observable<PictureBean> observable = ExampleApplication.rxJavaInterface.postChatMessageToServer("upload", fromnum, requestBody);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<PictureBean>() {
                    @Override
                    public void onNext(PictureBean pictureBean) {
                        // type为0发图片1发视频
                        if (pictureBean.getCode() == 1) {

                            LogUtil.d(TAG, "上传图片或者视频==" + pictureBean.toString());
                            String filePath = pictureBean.getData().getPath();
                            LogUtil.d(TAG, "上传图片或者视频==" + filePath);
                            if (type == 0) {
                                sendMsgImg("http://files.example:9090" + filePath);
                            } else {
                                // Videos go through thumbnail generation first, which then calls
                                // sendMsgVideo on the UI thread.
                                getVideoBitmap("http://files.example:9090" + filePath);
                            }

                        } else {
                            // A rejected upload shows the server's message and deletes all
                            // temporary files.
                            Toast.makeText(ChatActivity.this, pictureBean.getMsg(), Toast.LENGTH_SHORT).show();
                            LogUtil.d(TAG, "上传图片或者视频==" + pictureBean.getMsg());
                            delectFile();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing error shows server_error and deletes the temporary
                        // files.
                        LogUtil.e(TAG, "上传图片或者视频==" + e.toString());
                        TextViewUtil.MyToaest(ChatActivity.this, R.string.server_error);
                        delectFile();
                    }
                });
    }

    /**
     * 删除临时图片和视频文件
     */
    private void delectFile() {
        // Each path is checked separately, so any field left empty by an earlier flow is skipped.
        if (!TextUtils.isEmpty(pathr)) {
            Utils.delectVideo(pathr);
        }
        if (!TextUtils.isEmpty(v_path)) {
            Utils.delectVideo(v_path);
        }
        if (!TextUtils.isEmpty(p_path)) {
            Utils.delectVideo(p_path);
        }
    }

    /**
     * 接收加好友事件
     */
    class AddFriendReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // initData re-queries the friend data, rechecks the roster and reloads the first
            // message page, replacing the adapter. The dismiss closes a progress dialog if one is
            // showing.
            initData();
            LoadDialog.dismiss(ChatActivity.this);
        }
    }

    /**
     * 拉黑功能
     */
    private void IsBlack() {
        // Builds an IQ SET packet with id "addblack", the peer id as target, the user's full
        // address as sender and action "add_black", then sends it. No reply is awaited here.
        XMPPConnection connection = ExampleApplication.xmppConnection;
        if (connection == null) {
            Toast.makeText(this, "拉黑失败", Toast.LENGTH_SHORT).show();
        } else {
            BlackPacket blackPacket = new BlackPacket();
            blackPacket.setPacketID("addblack");
            blackPacket.setType(IQ.Type.SET);
            blackPacket.setBlack(fromnum);
            if (ExampleApplication.xmppConnection != null) {
                blackPacket.setFrom(me + "@" + ExampleApplication.xmppConnection.getServiceName());
                blackPacket.setAction("add_black");
                LogUtil.e(TAG, blackPacket.toXML());
                ExampleApplication.xmppConnection.sendPacket(blackPacket);
            } else {
                Toast.makeText(ChatActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 根据服务器返回的XMPP的id，获取详细用户资料，之后获取portalId做其他处理
     *
     * @param XMPPid
     */
    private void getFriendData(String XMPPid) {
        // Fetches the peer's profile by XMPP id. A success stores portalUserId for reports; a
        // failure or error is only logged and leaves it at its old value.
        Observable<FriendDataBean> observable = ExampleApplication.rxJavaInterface.getPersonInfoByXMPPId("PlayerMsgHdr", "m_get_info", XMPPid);
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<FriendDataBean>() {
                    @Override
                    public void onNext(FriendDataBean friendDataBean) {
                        if (friendDataBean.isSuccess()) {
                            LogUtil.d(TAG, "根据XMPP的id获取用户资料：" + friendDataBean.toString());
                            portalUserId = friendDataBean.getObject().getUser().getPortalUserId();
                        } else {
                            LogUtil.d(TAG, "根据XMPP的id获取用户资料：" + friendDataBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "根据XMPP的id获取用户资料：" + e.toString());
                    }
                });
    }

    /**
     * 接收拉黑事件
     */
    class AddBlackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again before the toast is shown.
            if (intent.getAction().equals("com.android.iglof.addblack")) {
                Toast.makeText(ChatActivity.this, "拉黑成功！", Toast.LENGTH_SHORT).show();
            }

        }
    }

    class PageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Clears every dot, then selects the one for the new page. This requires at least arg0
            // + 1 dots in mDotsLayout.
            int childCount = mDotsLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                mDotsLayout.getChildAt(i).setSelected(false);
            }
            mDotsLayout.getChildAt(arg0).setSelected(true);
        }

    }

    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // The keyboard is hidden only if the window is not already in SOFT_INPUT_STATE_HIDDEN and
        // some view has focus to supply a window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the current-session id held by CurrenSession, unregisters both receivers
        // registered in initEvent and removes the temporary files.
        CurrenSession.instance().setId(null);
        unregisterReceiver(addBlackReceiver);
        unregisterReceiver(addFriendReceiver);
        delectFile();
    }

    @Override
    protected void onResume() {
        // The flag is set before the superclass runs, so it is already true while the screen
        // resumes.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always deletes the temporary files and hides the keyboard first. An open panel is
        // closed and the key consumed; otherwise the activity finishes. Back always returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            delectFile();
            hideSoftInputView();
            if (chat_face_container.getVisibility() == View.VISIBLE) {
                chat_face_container.setVisibility(View.GONE);
                return true;
            } else if (chat_add_container.getVisibility() == View.VISIBLE) {
                chat_add_container.setVisibility(View.GONE);
                return true;
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Looks for this package's process among the running processes with IMPORTANCE_FOREGROUND. A
     * null process list counts as not in the foreground.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 消息长按菜单广播接收
     */
    private class MsgOperReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Only type 1 shows the long-press menu. position defaults to 0 and must be within
            // listMsg, or get throws.
            int type = arg1.getIntExtra("type", 0);
            final int position = arg1.getIntExtra("position", 0);// listview选中的  位置下标
            if (listMsg.size() > 0) {
                final Msg msg = listMsg.get(position);
                switch (type) {
                    case 1:
                        AlertDialog.Builder bd = new AlertDialog.Builder(ChatActivity.this);
                        String[] items;
                        // Copy is offered only for type "msg_type_text". Messages built by
                        // sendMsgText use type "chat", so they get the two-item menu.
                        if (msg.getType().equals("msg_type_text")) {
                            items = new String[]{"删除记录", "删除全部记录", "复制文字",};
                        } else {
                            items = new String[]{"删除记录", "删除全部记录"};
                        }
                        bd.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int position2) {
                                switch (position2) {
                                    case 0:// 删除单个记录
                                        // Removes the row at the broadcast position, resets
                                        // offset, and deletes the stored row by its message id.
                                        listMsg.remove(position);
                                        offset = listMsg.size();
                                        mLvAdapter.notifyDataSetChanged();
                                        msgDao.deleteMsgById(msg.getMsgId());
                                        break;

                                    case 1:// 删除本地消息记录
                                        // Empties the in-memory list and clears the message table
                                        // through deleteTableData.
                                        listMsg.removeAll(listMsg);
                                        offset = listMsg.size();
                                        mLvAdapter.notifyDataSetChanged();
                                        msgDao.deleteTableData();
                                        break;

                                    case 2:
                                        // Uses the android.text ClipboardManager, whose setText
                                        // copies the message content as plain text.
                                        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                        cmb.setText(msg.getContent());
                                        Toast.makeText(getApplicationContext(), "已复制到剪切板", Toast.LENGTH_SHORT).show();

                                        break;
                                }
                            }
                        });
                        bd.show();
                        break;
                }
            }
        }
    }

}
