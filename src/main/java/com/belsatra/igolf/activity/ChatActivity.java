/*
 * Runs a one-to-one chat screen over the XMPP connection kept by the application. It loads stored
 * messages for one partner from a local database in pages and sends text, picture and video
 * messages. It also keeps a session summary row up to date for that conversation. Pictures and
 * videos are first uploaded over HTTP on background threads; each reply is parsed with Gson and
 * reported to a main-thread handler as an integer code, and the handler then sends the uploaded
 * address as a chat message. The same handler also receives the results of the partner profile
 * lookup, friend invitations and blacklist requests. Temporary files from scaling, compression and
 * thumbnails are kept in three path fields and deleted after sending, on errors and when the
 * screen closes.
 */
package com.belsatra.igolf.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.FriendDataBean;
import com.belsatra.igolf.Bean.IsBlackBean;
import com.belsatra.igolf.Bean.PictureBean;
import com.belsatra.igolf.Bean.PullBlackBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.ChatAdapter;
import com.belsatra.igolf.db.ChatMsgDao;
import com.belsatra.igolf.db.SessionDao;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.newpage.GetPathFromUri4kitkat;
import com.belsatra.igolf.server.BlackPacket;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.server.Msg;
import com.belsatra.igolf.server.Session;
import com.belsatra.igolf.util.CurrenSession;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.FileSizeUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.FormatTools;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.XmppUtil;
import com.belsatra.igolf.view.CreateBitmap;
import com.belsatra.igolf.view.DropdownListView;
import com.belsatra.igolf.view.LoadDialog;
import com.mabeijianxi.smallvideorecord2.LocalMediaCompress;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;

/**
 * Serves as the click listener for the views wired in initUI and as the pull-down listener of the
 * message list. onRefresh answers each pull by prepending older stored messages to the list.
 */
public class ChatActivity extends Activity implements OnClickListener,DropdownListView.OnRefreshListenerHeader{

    /**
     * Own account name and avatar, read from the "userdata" preferences. An empty name skips all
     * conversation setup in onCreate, so listMsg stays null.
     */
    private String me,myhead;
    private DropdownListView mListView;
    private EditText input;
    private TextView send,saveOrdelect;
    /**
     * The same list object is handed to ChatAdapter, so every add or remove here must be followed
     * by notifyDataSetChanged. Older pages are inserted at index 0.
     */
    private List<Msg> listMsg;
    private ImageView back,black, image_face, image_add;
    private TextView titlename,tv_title,tv_pic,tv_camera,tv_loc;
    private ViewPager mViewPager;
    private LinearLayout mDotsLayout;
    private LinearLayout chat_face_container, chat_add_container,addfriend;
    private ChatMsgDao msgDao;
    private SessionDao sessionDao;
    private LayoutInflater inflater;
    private SimpleDateFormat sd;
    private ChatAdapter mLvAdapter;
    /**
     * Count of messages currently held in listMsg, passed to queryMsg as the starting point of the
     * next older page. Every code path that changes listMsg resets it to listMsg.size().
     */
    private int offset;
    private MsgOperReciver msgOperReciver;
    /**
     * friend is the partner's display name: it sets the title and fills the from field of records
     * and sessions. fromnum is the partner's account id, used as the XMPP local part and as the
     * database key. fromhead is the partner avatar given to the adapter.
     */
    private String friend,fromnum,fromhead,textmessage,path;
    private Roster roster;
    /**
     * friends holds the local parts of roster entries with a mutual subscription and decides the
     * contact button label. friendlist holds every roster entry, so removal can find the full
     * address.
     */
    private List<String> friends;
    private ArrayList<RosterEntry> friendlist;
    /**
     * Screen width in pixels, used to size the item-select dialog in showBlackMenu.
     */
    private int mWidth;
    private SharedPreferences personSharepreferences;
    /**
     * Own avatar as bytes. It is attached to message and session records only when non-empty, and
     * only getHeadImage assigns it.
     */
    private byte[] tobitmap,frombitmap;
    private Bitmap touserIcon,fromuserIcon;
    private static final String TAG="ChatActivity";
    /**
     * Parsed upload reply. It is written on a worker thread before the handler message is posted,
     * and read back in handler cases 1, 2 and 13.
     */
    private PictureBean picturebean;
    private FriendDataBean frienddatabean;
    /**
     * pathr is the scaled copy of a picked picture. v_path is the picked video, replaced by the
     * compressed output once compression ends. p_path is the thumbnail written by compression. All
     * three are deleted with Utils.delectVideo after a send, on failure codes and on exit.
     */
    private String pathr,v_path,p_path;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private final int IMAGE_OPEN = 0;
    private final int VIDEO_OPEN = 1;
    private String QUERY="query_blacklist";
    /**
     * True only between onResume and onPause. It is public and static, so other classes can check
     * whether the chat screen is showing.
     */
    public static boolean isForeground = false;
    private IsBlackBean isblackbean;
    private PullBlackBean pullblackbean;
    /**
     * Partner's portal id, filled by handler case 5 after the profile lookup. Until then it keeps
     * the int default of 0, and that value is what report and blacklist requests would carry.
     */
    private int portalUserId;
    private AddFriendReceiver addFriendReceiver;
    private AddBlackReceiver addBlackReceiver;
    /**
     * Permission request codes. STORAGE_OK reopens the picture picker once access is granted, and
     * STORAGE_VIDEO reopens the video picker.
     */
    public final int STORAGE_OK=3;
    public final int STORAGE_VIDEO=4;
    /**
     * initUI must run first, because getContentData writes into titlename and initData needs
     * msgDao and mListView. Both receivers are registered whatever the login state, matching
     * onDestroy, which unregisters both without a check.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_chat);
        initUI();
        Utils.initSmallVideo();
        personSharepreferences=getSharedPreferences("userdata",MODE_APPEND);
        me=personSharepreferences.getString("username","");
        myhead=personSharepreferences.getString("myhead","");
        // With no stored account name, the message service, partner data and message list are all
        // skipped, and listMsg stays null.
        if(!TextUtils.isEmpty(me)){
            Intent intent = new Intent(ChatActivity.this,MsfService.class);
            startService(intent);
            getContentData();
            initData();
        }
        addFriendReceiver=new AddFriendReceiver();
        IntentFilter intentFilter=new IntentFilter("com.android.qq.addfriend");
        registerReceiver(addFriendReceiver, intentFilter);

        addBlackReceiver=new AddBlackReceiver();
        IntentFilter AddBlackFilter=new IntentFilter("com.android.iglof.addblack");
        registerReceiver(addBlackReceiver, AddBlackFilter);
    }

    /**
     * Fetches the user's avatar through the XMPP connection and stores it as bytes in tobitmap, so
     * later messages and sessions carry it. A null image leaves tobitmap unchanged.
     */
    private void getHeadImage(String me){
        touserIcon=XmppUtil.getUserImage(ExampleApplication.xmppConnection, me);
        if(touserIcon!=null){
            tobitmap= FormatTools.getInstance().Bitmap2Bytes(touserIcon);
            LogUtil.e("ChatActivity",tobitmap.toString()+"touxxx");
        }
    }

    /**
     * Rebuilds the list from the first page: offset 0 is queried, and offset then becomes the
     * number of rows returned. For example, 20 rows returned makes offset 20, so the next
     * pull-down asks for rows after those 20. A new adapter replaces the old one, and selecting
     * index size scrolls to the newest message. AddFriendReceiver calls this again, which discards
     * messages added by earlier pulls.
     */
    private void initData() {
        offset = 0;
        listMsg = msgDao.queryMsg(fromnum, me, offset);
        offset = listMsg.size();
        mLvAdapter = new ChatAdapter(this, listMsg, fromhead,myhead);
        mListView.setAdapter(mLvAdapter);
        mListView.setSelection(listMsg.size());
    }

    /**
     * Looks up the views, creates the two DAOs and the date formatter, and wires listeners.
     * Nothing here depends on the login state.
     */
    private void initUI(){
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) this).getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        titlename=(TextView)findViewById(R.id.title_name);
        back=(ImageView)findViewById(R.id.back);
        black=(ImageView)findViewById(R.id.black);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Timestamp format used for both message records and session rows, for example "2024-01-31
        // 09:05:00" style strings.
        sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        msgDao = new ChatMsgDao(this);
        sessionDao=new SessionDao(this);
        mListView = (DropdownListView) findViewById(R.id.message_chat_listview);

        image_face = (ImageView) findViewById(R.id.image_face);
        image_add = (ImageView) findViewById(R.id.image_add);
        chat_face_container = (LinearLayout) findViewById(R.id.chat_face_container);
        chat_add_container = (LinearLayout) findViewById(R.id.chat_add_container);
        mViewPager = (ViewPager) findViewById(R.id.face_viewpager);
        // Keeps the dot indicator in mDotsLayout in step with the face pager.
        mViewPager.setOnPageChangeListener(new PageChange());
        mDotsLayout = (LinearLayout) findViewById(R.id.face_dots_container);

        input = (EditText) findViewById(R.id.input_sms); // 输入框
        send = (TextView) findViewById(R.id.send_sms); // 发送按钮

        input.setOnClickListener(this);
        tv_pic=(TextView)findViewById(R.id.tv_pic);
        tv_camera=(TextView)findViewById(R.id.tv_camera);
        tv_loc=(TextView)findViewById(R.id.tv_loc);
        addfriend=(LinearLayout)findViewById(R.id.add_friend);
        saveOrdelect=(TextView)findViewById(R.id.save_or_delect);
        saveOrdelect.setOnClickListener(this);

        tv_pic.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tv_loc.setOnClickListener(this);

        back.setOnClickListener(this);
        black.setOnClickListener(this);
        image_face.setOnClickListener(this);
        image_add.setOnClickListener(this);
        send.setOnClickListener(this);
        mListView.setOnRefreshListenerHead(this);
        // Any touch on the list closes both bottom panels and the keyboard. Returning false lets
        // the list still handle the same touch for scrolling and the pull-down header.
        mListView.setOnTouchListener(new OnTouchListener() {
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
    }

    /**
     * Reads the partner's name, id and avatar from the launching intent extras "from", "fromid"
     * and "fromhead". It then starts the asynchronous profile lookup and runs the roster check on
     * the spot.
     */
    private void getContentData(){
        friend=getIntent().getStringExtra("from");
        fromnum=getIntent().getStringExtra("fromid");
        fromhead=getIntent().getStringExtra("fromhead");
        LogUtil.e(TAG,"fromnum="+fromnum);
        titlename.setText(friend);
        LogUtil.e(TAG,"friend="+friend);
        getFriendData(fromnum);
        IsFriends(fromnum);
    }

    /**
     * Builds a 200x200 thumbnail from the uploaded video address on a pool thread. sendMsgVideo is
     * then called through runOnUiThread, because it changes the list and adapter. Both failure
     * branches dismiss the loading dialog opened before the upload and delete the temporary video
     * and thumbnail files.
     */
    private void getVideoBitmap(final String s) {
        FixedThreadExecutorUtil fixedThreadExecutorUtil=new FixedThreadExecutorUtil();
        fixedThreadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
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
    /**
     * Sets up the contact bar in three ways. Chatting with yourself hides it. A known account
     * shows it with a label taken from the roster. A missing id on either side shows it with the
     * save label. With no XMPP connection the login screen is opened instead, and the label text
     * is left unset.
     */
    private void IsFriends(String fromnum){
        if(!TextUtils.isEmpty(me)&&!TextUtils.isEmpty(fromnum)){
            if(me.equals(fromnum)){
                addfriend.setVisibility(View.GONE);
            }
            else {
                addfriend.setVisibility(View.VISIBLE);
                XMPPConnection conn = ExampleApplication.xmppConnection;
                if(conn==null){
                    Intent intent = new Intent(ChatActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
                else {
                    roster = conn.getRoster();
                    Collection<RosterEntry> entries = roster.getEntries();
                    friends = new ArrayList<String>();
                    friendlist = new ArrayList<RosterEntry>();

                    for (RosterEntry rosterEnter : entries) {
                        friendlist.add(rosterEnter);
                        // Only entries with a mutual subscription count as friends. The stored
                        // name is the part before the first '@', so it can be compared with
                        // fromnum.
                        if (rosterEnter.getType().name().equals("both")) {
                            friends.add(rosterEnter.getUser().split("@")[0]);
                            LogUtil.e(TAG, "rosterEnter.getUser()" + rosterEnter.getUser().split("@")[0]);
                        }
                    }

                    // An empty roster, or one without fromnum, gives the save label. A match gives
                    // the delete label, which onClick later reads back to choose the action.
                    if (friends == null||friends.size()<=0) {
                        saveOrdelect.setText("保存联系人");
                    } else {
                        if (friends.contains(fromnum)) {
                            saveOrdelect.setText("删除联系人");
                        } else {
                            saveOrdelect.setText("保存联系人");
                        }
                    }
                }
            }
        }
        else {
            LogUtil.e(TAG, "null");
            addfriend.setVisibility(View.VISIBLE);
            saveOrdelect.setText("保存联系人");
        }

    }

    /**
     * Dispatches clicks for the views wired in initUI. Ids not listed fall to default and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Leaving the screen deletes any leftover temporary files first, as onKeyDown and
            // onDestroy also do.
            case R.id.back:
                if(!TextUtils.isEmpty(pathr)){
                    Utils.delectVideo(pathr);
                }
                if(!TextUtils.isEmpty(v_path)){
                    Utils.delectVideo(v_path);
                }
                if(!TextUtils.isEmpty(p_path)){
                    Utils.delectVideo(p_path);
                }
                finish();
                break;
            case R.id.black:
                showBlackMenu();
                break;
            case R.id.save_or_delect:
                // The action is chosen by comparing the current label text with the exact strings
                // set in IsFriends. Changing those strings in one place only would make clicks do
                // nothing.
                String text=saveOrdelect.getText().toString();
                LogUtil.e(TAG,"text=="+text);
                if(!TextUtils.isEmpty(text)){
                    if(text.equals("删除联系人")){
                        LogUtil.e(TAG,"删除联系人");
                        // Matches fromnum against the local part of each roster entry, then
                        // removes the entry by its full address. The log line runs for every
                        // entry, matched or not.
                        for(RosterEntry item:friendlist){
                            if(fromnum.equals(item.getUser().split("@")[0])){
                                if (XmppUtil.removeUser(roster, item.getUser())) {
                                    Toast.makeText(ChatActivity.this, "删除完成", Toast.LENGTH_SHORT).show();
                                    saveOrdelect.setText(R.string.add_friend);
                                    // After a successful removal this view gets a new listener
                                    // that always opens the add dialog, so later clicks no longer
                                    // reach this switch at all.
                                    saveOrdelect.setOnClickListener(new OnClickListener() {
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
                    }
                    else if(text.equals("保存联系人")){
                        LogUtil.e(TAG,"保存联系人");
                        showDialog(fromnum);
                    }
                }
                break;
            case R.id.input_sms:
                if (chat_face_container.getVisibility() == View.VISIBLE) {
                    chat_face_container.setVisibility(View.GONE);
                }
                if (chat_add_container.getVisibility() == View.VISIBLE) {
                    chat_add_container.setVisibility(View.GONE);
                }
                break;
            case R.id.image_add:
                // Picture picking needs storage access. Without it a request is made under
                // STORAGE_OK, and onRequestPermissionsResult opens the gallery once access is
                // granted.
                if (ContextCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ChatActivity.this, new String[]{Manifest.permission
                            .WRITE_EXTERNAL_STORAGE}, STORAGE_OK);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_OPEN);
                }
                break;
            // This button opens a video picker, not a face panel. It asks for storage access under
            // STORAGE_VIDEO first when needed.
            case R.id.image_face:
                if (ContextCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ChatActivity.this, new String[]{Manifest.permission
                            .WRITE_EXTERNAL_STORAGE}, STORAGE_VIDEO);
                } else {
                    Intent videointent = new Intent();
                    videointent.setType("video/*");
                    videointent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(videointent, VIDEO_OPEN);
                }
                break;
            // Empty input is ignored. sendMsgText clears the field itself.
            case R.id.send_sms:
                String content = input.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    sendMsgText(content);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_OK:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_OPEN);
                } else {
                    Toast.makeText(ChatActivity.this, R.string.open_save, Toast.LENGTH_SHORT).show();
                }
                break;
            case STORAGE_VIDEO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent videointent = new Intent();
                    videointent.setType("video/*");
                    videointent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(videointent, VIDEO_OPEN);
                } else {
                    Toast.makeText(ChatActivity.this, R.string.open_save, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a one-item menu. Choosing it adds toUser to the roster as an address built from the id
     * plus the connection's service name, with friend as the nickname. The roster call runs on a
     * new thread because it talks to the server, and the outcome is reported to myHandler: 11 on
     * success, 12 on failure or when there is no connection.
     */
    void showDialog(final String toUser) {
        AlertDialog.Builder bd = new AlertDialog.Builder(this);

        String[] items = { "添加为好友"};
        bd.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        new Thread(new Runnable() {

                            @Override
                            public void run() {

                                XMPPConnection connection = ExampleApplication.xmppConnection;
                                if (connection == null) {
                                    Message msg = new Message();
                                    msg.what = 12;
                                    myHandler.sendMessage(msg);
                                } else {
                                    Roster roster = ExampleApplication.xmppConnection.getRoster();
                                    XmppUtil.addUsers(roster, toUser + "@" + ExampleApplication.xmppConnection.getServiceName(), friend, "我的好友");
                                    if (XmppUtil.addUsers(roster, toUser + "@" + ExampleApplication.xmppConnection.getServiceName(), friend, "我的好友")) {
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
                        break;
                }
            }
        });
        bd.create().show();
    }

    /**
     * Created during field setup on the main thread, so handleMessage runs on the UI thread and
     * may touch views. Codes: 1 and 13 mean picture or video upload succeeded; 2 means the server
     * refused an upload; 3, 4 and 15 mean transport failure or an empty reply; 5 and 6 are the
     * profile lookup result; 7 and 8 the blacklist check; 9 and 10 the blacklist post; 11 and 12
     * the friend invitation; 14 refreshes after a send.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The upload reply holds a relative path. The server base address is put in front
                // of it before it is sent as a chat message.
                case 1:
                    String image=picturebean.getData().getPath();
                    LogUtil.e(TAG,image);
                    sendMsgImg("http://chat-server.example:9090/" + image);
                    break;
                // Failure codes 2, 3, 4 and 15 also delete all three temporary files, so nothing
                // from the failed attempt is left on storage.
                case 2:
                    Toast.makeText(ChatActivity.this, picturebean.getMsg(), Toast.LENGTH_SHORT).show();
                    if(!TextUtils.isEmpty(pathr)){
                        Utils.delectVideo(pathr);
                    }
                    if(!TextUtils.isEmpty(v_path)){
                        Utils.delectVideo(v_path);
                    }
                    if(!TextUtils.isEmpty(p_path)){
                        Utils.delectVideo(p_path);
                    }
                    break;
                case 3:
                    Toast.makeText(ChatActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    if(!TextUtils.isEmpty(pathr)){
                        Utils.delectVideo(pathr);
                    }
                    if(!TextUtils.isEmpty(v_path)){
                        Utils.delectVideo(v_path);
                    }
                    if(!TextUtils.isEmpty(p_path)){
                        Utils.delectVideo(p_path);
                    }
                    break;
                case 4:
                    Toast.makeText(ChatActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    if(!TextUtils.isEmpty(pathr)){
                        Utils.delectVideo(pathr);
                    }
                    if(!TextUtils.isEmpty(v_path)){
                        Utils.delectVideo(v_path);
                    }
                    if(!TextUtils.isEmpty(p_path)){
                        Utils.delectVideo(p_path);
                    }
                    break;
                case 5:
                    // Stores the partner's portal id for later report and blacklist requests.
                    portalUserId=frienddatabean.getObject().getUser().getPortalUserId();

                    break;
                case 6:
                    Toast.makeText(ChatActivity.this, frienddatabean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    // An already blacklisted partner only gets a toast. Otherwise the HTTP
                    // blacklist request is started.
                    if(isblackbean.getObject().isBlack()){
                        Toast.makeText(ChatActivity.this, "此人已在黑名单中，请勿重复添加！", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        postBlackList();
                    }
                    break;
                case 8:
                    Toast.makeText(ChatActivity.this, isblackbean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    Toast.makeText(ChatActivity.this, "拉黑成功！", Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    Toast.makeText(ChatActivity.this, pullblackbean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    Toast.makeText(ChatActivity.this, "邀请已发送", Toast.LENGTH_SHORT).show();
                    break;
                case 12:
                    Toast.makeText(ChatActivity.this, "邀请发送失败", Toast.LENGTH_SHORT).show();
                    break;
                case 13:
                    // Second step of a video send: the uploaded address is used to build the
                    // thumbnail, and getVideoBitmap then sends the message.
                    String videoPath = picturebean.getData().getPath();
                    LogUtil.e(TAG, videoPath);
                    getVideoBitmap("http://chat-server.example:9090/" + videoPath);
                    break;
                case 14:
                    // Keeps offset equal to the list size after an append and clears the input
                    // box.
                    offset = listMsg.size();
                    mLvAdapter.notifyDataSetChanged();
                    input.setText("");
                    break;
                case 15:
                    Toast.makeText(ChatActivity.this, R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                    if(!TextUtils.isEmpty(pathr)){
                        Utils.delectVideo(pathr);
                    }
                    if(!TextUtils.isEmpty(v_path)){
                        Utils.delectVideo(v_path);
                    }
                    if(!TextUtils.isEmpty(p_path)){
                        Utils.delectVideo(p_path);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Offers two actions in a dialog as wide as the screen. Reporting opens PostReportActivity
     * with the partner's portal id as a string and type id "1". Blacklisting sends the XMPP
     * blacklist packet.
     */
    private void showBlackMenu() {
        OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {
            @Override
            public void getSelectedItem(String content) {
                if (content.equals("举报")) {
                    Intent intent = new Intent();
                    intent.setClass(ChatActivity.this, PostReportActivity.class);
                    intent.putExtra("userid", portalUserId + "");
                    intent.putExtra("TypeId", "1");
                    startActivity(intent);
                } else if (content.equals("黑名单")) {
                    IsBlack();
                }
            }
        };
        DialogUtil.showItemSelectDialog(this, mWidth, onIllegalListener, "举报", "黑名单");
    }


    // A failed send is marked in the stored record too. The record is inserted on the UI thread
    // right after the send starts, so the mark is made there, after it.
    private void sendFailed(final Msg msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                msgDao.updateMsgToFailed(msg.getMsgId());
                mLvAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the record on the UI thread, starts the XMPP send on a new thread, then stores and
     * shows the record at once, without waiting for the send. The id returned by insert is what
     * sendFailed later uses to mark the row. A null listMsg, meaning setup never ran, shows a
     * login-expired toast instead. updateSession ends with a broadcast that makes
     * AddFriendReceiver reload the list.
     */
    void sendMsgText(String content) {
        final Msg msg = getChatInfoTo(content, "chat");
        if (listMsg != null) {
            final String message = content;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        XmppUtil.sendMessage(ExampleApplication.xmppConnection, message, fromnum);
                    } catch (XMPPException e) {
                        e.printStackTrace();
                        // The failure flag is set on the in-memory message the adapter shows,
                        // before the stored row is updated.
                        msg.setBak6("1");
                        sendFailed(msg);
                        ToastUtil.postShortToast(ChatActivity.this, "发送失败");
                    }
                }
            }).start();
            msg.setMsgId(msgDao.insert(msg));
            listMsg.add(msg);
            offset = listMsg.size();
            mLvAdapter.notifyDataSetChanged();
            input.setText("");
            updateSession("chat", message);
        } else {
            Toast.makeText(ChatActivity.this, "登录失效", Toast.LENGTH_SHORT).show();
            input.setText("");
        }
    }

    /**
     * Sends the full uploaded picture address as message text and stores it with the image type.
     * The session preview gets a picture tag instead of the address. The scaled local copy is
     * deleted whatever the send outcome, since the upload has already finished.
     */
    void sendMsgImg(String imgpath) {
        final Msg msg = getChatInfoTo(imgpath, "msg_type_img");
        if (listMsg != null) {
            final String message = imgpath;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        XmppUtil.sendMessage(ExampleApplication.xmppConnection, message, fromnum);
                    } catch (XMPPException e) {
                        e.printStackTrace();
                        msg.setBak6("1");
                        sendFailed(msg);
                        ToastUtil.postShortToast(ChatActivity.this, "发送失败");
                    }
                }
            }).start();
            msg.setMsgId(msgDao.insert(msg));
            listMsg.add(msg);
            offset = listMsg.size();
            mLvAdapter.notifyDataSetChanged();
            updateSession("chat", "[图片]");
        } else {
            Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
        }
        if (!TextUtils.isEmpty(pathr)) {
            Utils.delectVideo(pathr);
        }
    }

    /**
     * Same flow as sendMsgImg, but with the video thumbnail bytes attached to the stored record.
     * The loading dialog from the size check is dismissed here right away, and again on the worker
     * thread if sending throws. The compressed video and its thumbnail are deleted afterwards.
     */
    void sendMsgVideo(String videopath, byte[] videoIcon) {
        final Msg msg = getChatInfoTo2(videopath, videoIcon, "msg_type_video");
        if (listMsg != null) {
            final String message = videopath;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        XmppUtil.sendMessage(ExampleApplication.xmppConnection, message, fromnum);
                    } catch (XMPPException e) {
                        e.printStackTrace();
                        msg.setBak6("1");
                        sendFailed(msg);
                        ToastUtil.postShortToast(ChatActivity.this, "发送失败");
                        LoadDialog.dismiss(ChatActivity.this);
                    }
                }
            }).start();
            LoadDialog.dismiss(ChatActivity.this);
            msg.setMsgId(msgDao.insert(msg));
            listMsg.add(msg);
            offset = listMsg.size();
            mLvAdapter.notifyDataSetChanged();
            updateSession("chat", "[视频]");
        } else {
            Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
        }
        if (!TextUtils.isEmpty(v_path)) {
            Utils.delectVideo(v_path);
        }
        if (!TextUtils.isEmpty(p_path)) {
            Utils.delectVideo(p_path);
        }
    }

    /**
     * Builds a message record with the current time, the partner's name as fromUser, your own name
     * as toUser, incoming flag 1 and read flag "1". The partner id goes in bak1. Your own avatar
     * bytes are added only when tobitmap is non-empty.
     */
    private Msg getChatInfoTo(String message, String msgtype) {
        String time = sd.format(new Date());
        Msg msg = new Msg();
        msg.setFromUser(friend);
        msg.setToUser(me);
        msg.setType(msgtype);
        msg.setIsComing(1);
        msg.setIsReaded("1");//已读
        msg.setContent(message);
        msg.setDate(time);
        msg.setBak1(fromnum);
        if (tobitmap != null && tobitmap.length > 0) {
            msg.setToBitmap(tobitmap);
        }
        return msg;
    }

    /**
     * Same record as getChatInfoTo, plus the video thumbnail bytes when they are non-empty.
     */
    private Msg getChatInfoTo2(String message, byte[] videoIcon, String msgtype) {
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

    /**
     * Writes the conversation summary with the given preview text. It updates the row when one
     * already exists for the pair (fromnum, me) and inserts one otherwise. The broadcast that
     * follows is also received by this activity's AddFriendReceiver, so the message list is
     * rebuilt from the database after every send.
     */
    void updateSession(String type, String content) {
        Session session = new Session();
        session.setFrom(friend);
        session.setTo(me);
        session.setNotReadCount("");
        session.setContent(content);
        session.setTime(sd.format(new Date()));
        session.setType(type);
        session.setFromid(fromnum);
        session.setIsdispose("1");
        if(tobitmap!=null&&tobitmap.length>0){
            session.setToicon(tobitmap);
        }
        LogUtil.e(TAG, tobitmap + "自己头像");
        session.setFromid(fromnum);
        if (sessionDao.isContent2(fromnum, me)) {
            sessionDao.updateSession(session);
        } else {
            sessionDao.insertSession(session);
        }
        Intent intent = new Intent("com.android.qq.addfriend");
        sendBroadcast(intent);
    }

    /**
     * Loads the next older page from offset and puts it at the top of the list. Selecting index
     * list.size() keeps the previously first message in view: with 20 shown and 15 older ones
     * returned, the list grows to 35, offset becomes 35 and selection 15 is the old first message.
     * An empty page just closes the header and scrolls to the top.
     */
    @Override
    public void onRefresh() {
        List<Msg> list = msgDao.queryMsg(fromnum, me, offset);
        if (list.size() <= 0) {
            mListView.setSelection(0);
            mListView.onRefreshCompleteHeader();
        } else {
            listMsg.addAll(0, list);
            offset = listMsg.size();
            mListView.onRefreshCompleteHeader();
            mLvAdapter.notifyDataSetChanged();
            mListView.setSelection(list.size());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_OPEN:
                // data is read only for RESULT_OK, since a cancelled picker can return a null
                // intent.
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // A URI without an authority is ignored with no message. Otherwise the media
                    // store is queried for the file path column.
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        //查询选择图片
                        Cursor cursor = getContentResolver().query(
                                uri,
                                new String[]{MediaStore.Images.Media.DATA},
                                null,
                                null,
                                null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            //获取图片路径
                            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            FileSizeUtil fileSizeUtil = new FileSizeUtil();
                            String filestylr = Utils.getExtensionName(path);
                            if (!TextUtils.isEmpty(path)) {
                                // Only the five listed extension spellings are accepted. For
                                // example, "PNG" in upper case falls to the no_pic toast.
                                if (filestylr.equals("jpg") || filestylr.equals("png") || filestylr.equals("jpeg") || filestylr.equals("JPG") || filestylr.equals("JPEG")) {
                                    LogUtil.e("picture file", "path = " + path + "-----------");
                                    // The picture is scaled within 800x800 and saved as a new
                                    // file. That copy, held in pathr, is what gets uploaded, not
                                    // the original.
                                    Bitmap addbmp = Utils.getBitmap(path, 800, 800);
                                    if (addbmp != null) {
                                        pathr = Utils.saveBitmap(ChatActivity.this, addbmp);
                                        String strSize = String.valueOf(fileSizeUtil.getFileOrFilesSize(pathr, 3));
                                        Double size = Double.parseDouble(strSize);
                                        sendPicture(pathr, fromnum);
                                    } else {
                                        Toast.makeText(ChatActivity.this, R.string.open_save, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(ChatActivity.this, R.string.no_pic, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ChatActivity.this, "图片无法打开!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            case VIDEO_OPEN:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // On KitKat and later a helper turns the picked URI into a file path. Older
                    // versions read the path straight from column 1 of the returned cursor.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        v_path = GetPathFromUri4kitkat.getPath(ChatActivity.this, uri);
                    } else {
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        cursor.moveToFirst();
                        v_path = cursor.getString(1);
                        String v_size = cursor.getString(2);
                        String v_name = cursor.getString(3);
                        LogUtil.e("视频", "v_path=" + v_path);
                        LogUtil.e("视频", "v_size=" + v_size);
                        LogUtil.e("视频", "v_name=" + v_name);
                    }
                    FileSizeUtil fileSizeUtil = new FileSizeUtil();
                    String filename = Utils.getExtensionName(v_path);
                    if (!TextUtils.isEmpty(filename)) {
                        // Only the lowercase extensions mp4 and 3gp are compressed and sent.
                        // Anything else gets the unsupported-format toast.
                        if (filename.equals("mp4") || filename.equals("3gp")) {
                            // Compression config: H.264 with an automatic bitrate mode at the
                            // veryfast preset, 15 frames per second, original scale, and a
                            // thumbnail captured at time 1.
                            LocalMediaConfig.Buidler buidler = new LocalMediaConfig.Buidler();
                            final AutoVBRMode autoBRMode = new AutoVBRMode(28);
                            autoBRMode.setVelocity("veryfast");
                            final LocalMediaConfig config2 = buidler
                                    .setVideoPath(v_path)
                                    .captureThumbnailsTime(1)
                                    .doH264Compress(autoBRMode)
                                    .setFramerate(15)
                                    .setScale(1.0f)
                                    .build();
                            // startCompress returns only after compression finishes, because its
                            // result carries the output video and thumbnail paths. It runs on a
                            // worker thread, and the result is handled back on the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final OnlyCompressOverBean onlyCompressOverBean = new LocalMediaCompress(config2).startCompress();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The user may have left the chat meanwhile.
                                            if (isFinishing()) return;
                                            LogUtil.i("www", "文件路径" + onlyCompressOverBean.getVideoPath() + "======" + onlyCompressOverBean.getPicPath());
                                            if (!TextUtils.isEmpty(onlyCompressOverBean.getVideoPath())) {
                                                // From here on v_path names the compressed output
                                                // and p_path its thumbnail, so later cleanup deletes
                                                // those files.
                                                v_path = onlyCompressOverBean.getVideoPath();
                                                p_path = onlyCompressOverBean.getPicPath();
                                                double size = fileSizeUtil.getFileOrFilesSize(v_path, 3);
                                                LogUtil.i("www", "文件大小==" + size);
                                                LogUtil.e("视频", "videosize=" + size);
                                                // The size in unit 3 of FileSizeUtil must lie in the
                                                // range (0, 20]. For example, 20.0 is sent and 20.5
                                                // is rejected, and a size of 0 is rejected too.
                                                if (size > 0 && size <= 20) {
                                                    // The loading dialog opened here is closed by
                                                    // sendMsgVideo, or by getVideoBitmap on failure.
                                                    LoadDialog.show(ChatActivity.this, "正在发送...");
                                                    sendVideo(v_path, fromnum);
                                                    LogUtil.e("视频", "size=" + size);
                                                    LogUtil.e("视频", "videosize=" + fileSizeUtil.getAutoFileOrFilesSize(v_path));
                                                    LogUtil.e("视频", "videosize=" + fileSizeUtil.getFileOrFilesSize(v_path, 1) + "B");
                                                    LogUtil.e("视频", "videosize=" + fileSizeUtil.getFileOrFilesSize(v_path, 2) + "KB");
                                                    LogUtil.e("视频", "videosize=" + fileSizeUtil.getFileOrFilesSize(v_path, 4) + "GB");
                                                } else {
                                                    Toast.makeText(ChatActivity.this, "应选取小于20M的视频！", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            Toast.makeText(ChatActivity.this, "不支持该格式类型的视频！", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(ChatActivity.this, "文件无法打开！", Toast.LENGTH_SHORT).show();
                    }

                }

                break;
        }
    }


    /**
     * Uploads the compressed video on a pool thread, with type flag 1 (pictures use 0). A
     * network-error sentinel reply posts 4, an empty reply posts 3, a reply with code 1 posts 13,
     * and any other code posts 2. The result must not be null, because equals is called on it
     * first.
     */
    private void sendVideo(final String v_path, final String fromnum) {
        FixedThreadExecutorUtil fixedThreadExecutorUtil=new FixedThreadExecutorUtil();
        fixedThreadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil=new OkHttpUtil();
                String result=okHttpUtil.SendMessagePicture(v_path,fromnum,1);
                LogUtil.e(TAG,"发送视频内容"+result);
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson=new Gson();
                        picturebean=gson.fromJson(result,new TypeToken<PictureBean>(){}.getType());
                        if(picturebean.getCode()==1){
                            Message msg = new Message();
                            msg.what = 13;
                            myHandler.sendMessage(msg);
                        }
                        else {
                            Message msg = new Message();
                            msg.what = 2;
                            myHandler.sendMessage(msg);
                        }
                    }
                    else {

                        Message msg = new Message();
                        msg.what = 3;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 4;
                    myHandler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * Sends an XMPP IQ of type SET with a fixed packet id that names fromnum as the account to
     * block. The sender field is your own address built from the connection's service name. With
     * no connection only a failure toast is shown. The success toast comes from AddBlackReceiver
     * when the blacklist broadcast arrives.
     */
    private void IsBlack() {
        XMPPConnection connection = ExampleApplication.xmppConnection;
        if (connection == null) {
            Toast.makeText(ChatActivity.this, "拉黑失败", Toast.LENGTH_SHORT).show();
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
     * Fetches the partner's profile by account id on a pool thread. The network-error sentinel
     * posts 3, the weak-network sentinel posts 15, an empty reply posts 4, a successful reply
     * posts 5 (which stores the portal id), and any other reply posts 6.
     */
    private void getFriendData(final String fromnum) {
        FixedThreadExecutorUtil fixedThreadExecutorUtil=new FixedThreadExecutorUtil();
        fixedThreadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil=new OkHttpUtil();
                String url="http://chat-server.example/send_message?msg_handler=PlayerMsgHdr&opt_type=m_get_info&username="+ fromnum;
                LogUtil.e(TAG,"Friend url==="+url);
                String result=okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG,"Friend result==="+result);
                if (!result.equals("网络异常")) {
                    if (!result.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson=new Gson();
                            frienddatabean=gson.fromJson(result,new TypeToken<FriendDataBean>(){}.getType());
                            if(frienddatabean.isSuccess()){
                                Message msg=new Message();
                                msg.what=5;
                                myHandler.sendMessage(msg);
                            }
                            else {
                                Message msg=new Message();
                                msg.what=6;
                                myHandler.sendMessage(msg);
                            }
                        }
                        else {
                            Message msg = new Message();
                            msg.what = 4;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 15;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Uploads the scaled picture on a pool thread with type flag 0. The result code mapping
     * differs from the other requests: the network-error sentinel posts 15, the server_enable
     * string posts 3, an empty reply posts 4, code 1 posts 1 and any other code posts 2.
     */
    private void sendPicture(final String pathr, final String fromnum) {
        FixedThreadExecutorUtil fixedThreadExecutorUtil=new FixedThreadExecutorUtil();
        fixedThreadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {

                OkHttpUtil okHttpUtil=new OkHttpUtil();
                String result=okHttpUtil.SendMessagePicture(pathr,fromnum,0);
                LogUtil.e(TAG,"发送图片信息内容"+result);
                if (!result.equals("网络异常")) {
                    if (!result.equals(getString(R.string.server_enable))) {
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson=new Gson();
                            picturebean=gson.fromJson(result,new TypeToken<PictureBean>(){}.getType());
                            if(picturebean.getCode()==1){
                                Message msg = new Message();
                                msg.what = 1;
                                myHandler.sendMessage(msg);
                            }
                            else {
                                Message msg = new Message();
                                msg.what = 2;
                                myHandler.sendMessage(msg);
                            }
                        }
                        else {
                            Message msg = new Message();
                            msg.what = 4;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 3;
                        myHandler.sendMessage(msg);
                    }
                } else {

                    Message msg = new Message();
                    msg.what = 15;
                    myHandler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * Posts the blacklist request for portalUserId on a pool thread. The network-error sentinel
     * posts 3, the weak-network sentinel posts 15, an empty reply posts 4, success posts 9 and
     * failure posts 10.
     */
    private void postBlackList() {
        FixedThreadExecutorUtil fixedThreadExecutorUtil=new FixedThreadExecutorUtil();
        fixedThreadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil=new OkHttpUtil();
                String url="http://chat-server.example/send_message?msg_handler=CommonSnsFriendsMsgHdr&opt_type=m_add_blacklist&puId="+portalUserId;
                LogUtil.e(TAG,"黑名单路径=="+url);
                String result=okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG,"黑名单路径内容=="+result);
                if(!result.equals("网络异常")){
                    if(!result.equals("网络不给力")){
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson=new Gson();
                            pullblackbean=gson.fromJson(result,new TypeToken<PullBlackBean>(){}.getType());
                            if(pullblackbean.isSuccess()){
                                Message msg=new Message();
                                msg.what=9;
                                myHandler.sendMessage(msg);
                            }
                            else {
                                Message msg=new Message();
                                msg.what=10;
                                myHandler.sendMessage(msg);
                            }
                        }
                        else {
                            Message msg=new Message();
                            msg.what=4;
                            myHandler.sendMessage(msg);
                        }

                    }
                    else {
                        Message msg=new Message();
                        msg.what=15;
                        myHandler.sendMessage(msg);
                    }
                }
                else {
                    Message msg=new Message();
                    msg.what=3;
                    myHandler.sendMessage(msg);
                }
            }
        });

    }
    /**
     * Only page selection matters. The other two callbacks are left empty on purpose.
     */
    class PageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Clears every dot, then selects the one at the page index. This needs at least as
            // many dots as pages, since getChildAt returns null past the end.
            for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
                mDotsLayout.getChildAt(i).setSelected(false);
            }
            mDotsLayout.getChildAt(arg0).setSelected(true);
        }

    }

    /**
     * Hides the keyboard only when the window is not already in the hidden soft-input state and a
     * view holds focus, because the window token comes from the focused view.
     */
    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Inflates one indicator dot and uses the page position as its view id.
     */
    private ImageView dotsItem(int position) {
        View layout = inflater.inflate(
                R.layout.dot_image, null);
        ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
        iv.setId(position);
        return iv;
    }

    /**
     * Both receivers registered in onCreate are unregistered here, so removing either registration
     * would make this throw.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the id held by CurrenSession when the screen is destroyed.
        CurrenSession.instance().setId(null);
        unregisterReceiver(addBlackReceiver);
        unregisterReceiver(addFriendReceiver);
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

    @Override
    protected void onResume() {
        // The flag is set before the superclass call, so it is already true while the rest of
        // resume runs.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cleared when the screen loses focus, so it stays false while another screen covers this
        // one.
        isForeground = false;
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back deletes temporary files and hides the keyboard first. An open panel is closed
        // instead of leaving; only when both are closed does the screen finish. Each branch
        // returns true, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(pathr)) {
                Utils.delectVideo(pathr);
            }
            if (!TextUtils.isEmpty(v_path)) {
                Utils.delectVideo(v_path);
            }
            if (!TextUtils.isEmpty(p_path)) {
                Utils.delectVideo(p_path);
            }
            hideSoftInputView();
            if (chat_face_container.getVisibility() == View.VISIBLE) {
                chat_face_container.setVisibility(View.GONE);
                return true;
            } else if (chat_add_container.getVisibility() == View.VISIBLE) {
                chat_add_container.setVisibility(View.GONE);
                return true;
            } else {
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only when a running process named after this package has foreground importance.
     * A null process list counts as not in the foreground.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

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
                    && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds the message list from the database and dismisses any loading dialog. updateSession
     * sends exactly this action, so each send ends here.
     */
    class AddFriendReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            initData();
            LoadDialog.dismiss(ChatActivity.this);
        }
    }

    class AddBlackReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action; the check just confirms it before
            // showing the success toast.
            if(intent.getAction().equals("com.android.iglof.addblack")){
                Toast.makeText(ChatActivity.this, "拉黑成功！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles message actions sent by broadcast, with "type" choosing the action and "position"
     * giving an index into listMsg. Type 1 opens a menu: delete one record, delete all, and, for
     * text-typed messages only, copy to the clipboard. The list is only checked for being
     * non-empty, so position must be a valid index.
     */
    private class MsgOperReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            final int position = intent.getIntExtra("position", 0);
            if (listMsg.size() > 0) {
                final Msg msg = listMsg.get(position);
                switch (type) {
                    case 1:
                        AlertDialog.Builder bd = new AlertDialog.Builder(ChatActivity.this);
                        String[] items = null;
                        if (msg.getType().equals("msg_type_text")) {
                            items = new String[] {"删除记录", "删除全部记录", "复制文字"};
                        } else {
                            items = new String[] {"删除记录", "删除全部记录"};
                        }
                        bd.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        // The in-memory list and offset change first and the
                                        // stored row is deleted after, by the id captured when the
                                        // menu opened.
                                        listMsg.remove(position);
                                        offset = listMsg.size();
                                        mLvAdapter.notifyDataSetChanged();
                                        msgDao.deleteMsgById(msg.getMsgId());
                                        break;
                                    case 1:
                                        // Empties the shown list and calls deleteTableData on the
                                        // DAO, then resets offset to 0.
                                        listMsg.removeAll(listMsg);
                                        offset = listMsg.size();
                                        mLvAdapter.notifyDataSetChanged();
                                        msgDao.deleteTableData();
                                        break;
                                    case 2:
                                        // Uses the older text clipboard API, which only holds
                                        // plain text.
                                        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                        cmb.setText(msg.getContent());
                                        Toast.makeText(getApplicationContext(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        });
                        bd.show();
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
