/*
 * Android service that owns the XMPP session. onCreate reads the stored credentials and starts a
 * background thread that builds the connection, logs in and registers a chat listener. loginXMPP
 * writes offline chat messages into the local message and session tables, and after a successful
 * login it announces presence, broadcasts the result and attaches connection, presence and
 * catch-all packet listeners. The connection lives in ExampleApplication.xmppConnection,
 * getInstance gives static access to the running service, and onDestroy disconnects and clears
 * that shared connection.
 */
package com.belsatra.igolf.server;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;

import com.belsatra.igolf.Bean.FromUserBean;
import com.belsatra.igolf.db.ChatMsgDao;
import com.belsatra.igolf.db.SessionDao;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.listenner.CheckConnectionListener;
import com.belsatra.igolf.listenner.FriendsPacketListener;
import com.belsatra.igolf.listenner.MsgListener;
import com.belsatra.igolf.listenner.MyPacketListener;
import com.belsatra.igolf.util.CurrenSession;
import com.belsatra.igolf.util.FormatTools;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CreateBitmap;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.OfflineMessageManager;

/**
 * <p>Description:管理Instant Messaging Service 服务</p>
 */
public class MsfService extends Service {

    private static final String TAG = "MessageFragemnt";

    /**
     * Set in onCreate and returned by getInstance; it is null until the service has been created.
     */
    private static MsfService mInstance = null;

    /**
     * Opened in onCreate and closed in onDestroy; because it is public and static, it is reachable
     * from outside this instance.
     */
    public static DatagramSocket ds = null;
    private String mUserName;
    private String mPassword;
    private final IBinder binder = new MyBinder();
    private FriendsPacketListener friendsPacketListener;
    private ChatMsgDao msgDao;
    private SessionDao sessionDao;
    /**
     * Per-message fields that loginXMPP rewrites for each offline message.
     */
    private String content;
    private String fromUser;
    private String toUser;
    private String frompeople;
    private String msgTime;
    private String typeString;
    private SharedPreferences personSharepreferences;
    private CheckConnectionListener checkConnectionListener;
    private NotificationManager mNotificationManager;
    private byte[] toBitmap;
    private byte[] fromBitmap;
    private Bitmap toIcon;
    private Bitmap fromuserIcon;
    private FromUserBean fromuserbean;
    private String id;
    private XMPPConnection mXMPPConnection;
    private XmppConnectionManager mXmppConnectionManager;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        msgDao = new ChatMsgDao(mInstance);
        sessionDao = new SessionDao(mInstance);
        // Credentials come from the userdata preferences; a missing key yields an empty string,
        // which is passed to login as it is.
        personSharepreferences = getSharedPreferences("userdata", Context.MODE_APPEND);
        mUserName = personSharepreferences.getString("username", "");
        LogUtil.e(TAG, "mUserName==" + mUserName);
        mPassword = personSharepreferences.getString("password", "");
        try {
            // If opening the socket fails, the error is only printed and ds stays null; onDestroy
            // checks for that.
            ds = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        mNotificationManager = (NotificationManager) getSystemService(
                android.content.Context.NOTIFICATION_SERVICE);
        mXmppConnectionManager = XmppConnectionManager.getInstance();
        // Called last because initXMPP needs the connection manager, both DAOs, the preferences
        // and the notification manager set above.
        initXMPPTask();
    }

    public static MsfService getInstance() {

        return mInstance;
    }

    /**
     * Runs initXMPP on a new thread because connecting and logging in block on the network; any
     * exception is printed and the thread ends.
     */
    private void initXMPPTask() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    initXMPP();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The connection from init() is stored globally before loginXMPP uses it. Each chat created
     * afterwards, locally or by an incoming message, gets a MsgListener bound to this service and
     * its notification manager.
     */
    void initXMPP() {
        ExampleApplication.xmppConnection = mXmppConnectionManager.init();
        loginXMPP();
        ChatManager chatmanager = ExampleApplication.xmppConnection.getChatManager();
        chatmanager.addChatListener(new ChatManagerListener() {
            @Override
            public void chatCreated(Chat chat, boolean createdLocally) {
                chat.addMessageListener(new MsgListener(MsfService.this, mNotificationManager));
            }
        });
    }

    void loginXMPP() {
        try {
            // The password is re-read on every call, while the user name stays as it was read in
            // onCreate.
            mPassword = personSharepreferences.getString("password", "");
            ExampleApplication.xmppConnection.connect();
            try {
                // A listener left over from an earlier login is removed first so it is not
                // registered twice; errors while removing it are ignored.
                if (null != checkConnectionListener) {
                    ExampleApplication.xmppConnection.removeConnectionListener(checkConnectionListener);
                    checkConnectionListener = null;
                }
            } catch (Exception e) {
            }
            ExampleApplication.xmppConnection.login(mUserName, mPassword);
            //离线消息
            OfflineMessageManager offlineManager = new OfflineMessageManager(ExampleApplication.xmppConnection);

            Iterator<Message> it = null;
            try {
                it = offlineManager.getMessages();
            } catch (XMPPException e) {
                e.printStackTrace();
            }
            // If fetching offline messages threw, it is still null and the whole offline block is
            // skipped, including deleteMessages.
            if (null != it) {
                while (it.hasNext()) {
                    org.jivesoftware.smack.packet.Message message = it.next();
                    LogUtil.e(TAG, "收到离线消息, Received from 【" + message.getFrom() + "】 message: " + message.getBody());
                    LogUtil.e(TAG, "发送人" + message.getFrom() + "接收人==" + message.getTo());
                    LogUtil.e(TAG, "完整" + message.toXML());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String topeople = message.getTo();
                    // Bare user names are the part before '@'; for example, "user1@host/res" gives
                    // "user1".
                    toUser = topeople.split("@")[0];
                    frompeople = message.getFrom();
                    LogUtil.e(TAG, "from" + frompeople);
                    fromUser = frompeople.split("@")[0];
                    LogUtil.e(TAG, fromUser);
                    content = message.getBody();
                    // Only the "chat" type reaches the tables below; for any other type, the
                    // session built here is discarded.
                    typeString = String.valueOf(message.getType());
                    msgTime = sdf.format(new Date());
                    LogUtil.e(TAG, msgTime);
                    Session session = new Session();
                    // id names the peer of the conversation currently open; messages from that
                    // peer are stored as already read.
                    id = CurrenSession.instance().getId();
                    session.setTo(toUser);
                    session.setNotReadCount("");
                    session.setTime(msgTime);
                    session.setFromid(fromUser);
                    session.setIsdispose("0");
                    if (typeString.equals("msg_type_add_friend_success")) {

                    } else if (typeString.equals("chat")) {
                        // The body's extension decides how it is stored: jpg or png as an image,
                        // mp4 or 3gp as a video with a 200x200 thumbnail, and anything else as
                        // text under the message's own type.
                        String filestylr = Utils.getExtensionName(content);
                        LogUtil.e(TAG, "filestylr==" + filestylr);

                        Msg msg = new Msg();
                        msg.setToUser(toUser);
                        msg.setIsComing(0);

                        msg.setContent(content);
                        msg.setDate(msgTime);
                        msg.setBak1(fromUser);

                        if (null != id && id.equals(fromUser)) {
                            msg.setIsReaded("1");
                        } else {
                            msg.setIsReaded("0");
                        }
                        if (filestylr.equals("jpg") || filestylr.equals("png")) {
                            LogUtil.e(TAG, "图片==" + filestylr);
                            msg.setType("msg_type_img");
                            msgDao.insert(msg);
                            session.setType("msg_type_text");
                            session.setContent("[图片]");
                        } else if (filestylr.equals("mp4") || filestylr.equals("3gp")) {
                            Bitmap bitmap = CreateBitmap.createBitmapFromVideoPath(content, 200, 200);
                            // A thumbnail is attached only when one could be created and encoded
                            // to non-empty bytes.
                            if (bitmap != null) {
                                byte[] videoString = FormatTools.getInstance().Bitmap2Bytes(bitmap);
                                if (null != videoString && videoString.length > 0) {
                                    msg.setVideoBitmap(videoString);
                                }
                            }
                            msg.setType("msg_type_video");
                            msgDao.insert(msg);
                            session.setType("chat");
                            session.setContent("[视频]");
                        } else {
                            msg.setType(typeString);
                            msgDao.insert(msg);
                            session.setType("chat");
                            session.setContent(content);
                        }
                        // If sessionDao reports a session for this sender and receiver, that
                        // session is updated; otherwise a new one is inserted.
                        if (sessionDao.isContent2(fromUser, toUser)) {
                            sessionDao.updateSession(session);
                        } else {
                            sessionDao.insertSession(session);
                        }

                    }
                }
                try {

                    // Asks the server to remove the offline messages once they have been stored
                    // locally; a failure is only printed.
                    offlineManager.deleteMessages();
                } catch (XMPPException e) {
                    e.printStackTrace();
                }
            }
            //登陆成功
            if (ExampleApplication.xmppConnection.isAuthenticated()) {
                Intent intent = new Intent("com.android.qq.addfriend");
                mInstance.sendBroadcast(intent);
                // Available presence announces the user as online. The listeners that follow cover
                // reconnection, Presence packets for friend events, and a null filter so that
                // MyPacketListener receives every packet.
                Presence presence = new Presence(Presence.Type.available);
                ExampleApplication.xmppConnection.sendPacket(presence);
                sendLoginBroadcast(true);
                checkConnectionListener = new CheckConnectionListener(this);
                ExampleApplication.xmppConnection.addConnectionListener(checkConnectionListener);
                friendsPacketListener = new FriendsPacketListener(this);
                PacketFilter filter;
                // An AndFilter over a single PacketTypeFilter passes only Presence packets.
                filter = new AndFilter(new PacketTypeFilter(Presence.class));
                ExampleApplication.xmppConnection.addPacketListener(friendsPacketListener, filter);
                MyPacketListener mMyPacketListener = new MyPacketListener(this);

                ExampleApplication.xmppConnection.addPacketListener(mMyPacketListener, null);
            } else {
                // If login returns without authentication, the service stops itself, as the catch
                // below also does for any exception.
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    /**
     * 发送登陆广播消息
     *
     * @param isLoginSuccess
     */
    void sendLoginBroadcast(boolean isLoginSuccess) {
        Intent intent = new Intent("com.android.qq.is_login_success");
        intent.putExtra("isLoginSuccess", isLoginSuccess);
        sendBroadcast(intent);
    }

    /**
     * Disconnects and nulls the shared connection so that other code sees no live session, then
     * drops the manager reference and closes the socket. Errors while disconnecting are printed,
     * and shutdown continues.
     */
    @Override
    public void onDestroy() {
        if (null != mNotificationManager) {
        }
        try {
            if (null != ExampleApplication.xmppConnection) {
                ExampleApplication.xmppConnection.disconnect();
                ExampleApplication.xmppConnection = null;
            }
            if (mXmppConnectionManager != null) {
                mXmppConnectionManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != ds) {
            ds.close();
        }
        super.onDestroy();
    }

    /**
     * Returned from onBind; a bound client in the same process calls getService to get this
     * running instance directly.
     */
    public class MyBinder extends Binder {

        public MsfService getService() {

            return MsfService.this;
        }
    }
}
