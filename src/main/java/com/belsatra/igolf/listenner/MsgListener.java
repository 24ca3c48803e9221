/*
 * Receives incoming XMPP chat messages and turns each non-empty one into stored chat history and a
 * user notice. processMessage copies the recipient, sender, body, type and receipt time into
 * instance fields, then calls getFromName. getFromName snapshots those fields and runs a
 * background task. The task looks up the sender's profile over HTTP, loads vCard avatars, inserts
 * a Msg row and inserts or updates a Session, then broadcasts. It calls showNotice unless
 * FragmentMain or ChatActivity is in the foreground. The background task and showNotice share
 * state through fields such as fromName, fromuserIcon, toBitmap and id.
 */
package com.belsatra.igolf.listenner;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.FromUserBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.db.ChatMsgDao;
import com.belsatra.igolf.db.SessionDao;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondactivity.ChatActivity;
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.server.Msg;
import com.belsatra.igolf.server.Session;
import com.belsatra.igolf.server.XmppConnectionManager;
import com.belsatra.igolf.util.CurrenSession;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.FormatTools;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CreateBitmap;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.provider.VCardProvider;

public class MsgListener implements MessageListener {
	// 接收消息的监听类

	private MsfService context;
	private NotificationManager mNotificationManager;
	private KeyguardManager mKeyguardManager = null;
	/**
	 * These five fields are overwritten by every message with a body; getFromName copies them into
	 * locals so its background task keeps the values of the message that started it.
	 */
	private String toUser;
	private String fromUser;
	private String content;
	private String typeString;
	private String msgTime;
	/**
	 * Holds the value read from CurrenSession during the lookup; compared with the sender to
	 * choose "1" or "0" for the read and dispose flags.
	 */
	private String id;
	private Notification mNotification;
	private String frompeople;// 发消息人的JID
	private String fromName;// 发消息人的名字
	private Bitmap toIcon;
	/**
	 * Set by the background lookup and later passed to showNotice as the large icon; it may be
	 * null when no avatar loads.
	 */
	private Bitmap fromuserIcon;
	/**
	 * toBitmap holds the recipient avatar as bytes for the session and message rows; fromBitmap is
	 * only read here, guarded by null and length checks.
	 */
	private byte[] toBitmap, fromBitmap;

	private XMPPConnection connection = null; // 连接
	private static final String TAG = "MsgListener";

	private FromUserBean fromuserbean;// 获取用户名的实体类

	private XMPPConnection mXMPPConnection = null;
	private XmppConnectionManager mXmppConnectionManager;
	private ChatMsgDao msgDao;
	private SessionDao sessionDao;
	private boolean isShowNotice = false;

	/**
	 * The session and message DAOs are built once on the service context and reused for every
	 * message this listener handles.
	 */
	public MsgListener(MsfService context,
			NotificationManager mNotificationManager) {
		this.context = context;
		this.mNotificationManager = mNotificationManager;
		mKeyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		sessionDao = new SessionDao(context);
		msgDao = new ChatMsgDao(context);
	}

	@Override
	public void processMessage(Chat chat, Message message) {

		try {

			String msgBody = message.getBody();

			LogUtil.e(TAG, "收到消息111" + message.getFrom() + message.getTo()
					+ message.getType() + message.getBody()
					+ message.getSubject());
			LogUtil.e(TAG, "收到消息111" + message);

			// TextUtils.isEmpty is true for both null and "", so messages without a body are
			// logged above and otherwise dropped: nothing is stored, broadcast or notified.
			if (!TextUtils.isEmpty(msgBody)) {

				LogUtil.e(TAG, "收到消息" + msgBody);

				// The timestamp comes from the device clock at receipt, not from the message, in
				// 24-hour form down to seconds.
				SimpleDateFormat sf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// Keeps the part before the first "@", e.g. "user1@host/res" gives "user1"; a JID
				// with no "@" is kept whole. Any exception here, such as a null address, ends in
				// the catch below.
				toUser = message.getTo().split("@")[0];

				frompeople = message.getFrom();
				LogUtil.e(TAG, "from" + frompeople);
				fromUser = frompeople.split("@")[0];
				LogUtil.e(TAG, fromUser);
				content = message.getBody();

				// String.valueOf on the Smack type enum gives its name, so a normal chat message
				// yields "chat", the only value stored below.
				typeString = String.valueOf(message.getType());

				msgTime = sf.format(new Date());
				LogUtil.e(TAG, msgTime);
				// 获取好友的名字
				getFromName(fromUser);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getFromName(final String fromUser) {
		// Local copies shadow the fields so that a newer message arriving before the task runs
		// cannot change this message's data.
		final String toUser = this.toUser, content = this.content, typeString = this.typeString, msgTime = this.msgTime;
		FixedThreadExecutorUtil executor = new FixedThreadExecutorUtil();
		executor.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {

			@Override
			public void addTask() {

				OkHttpUtil ok = new OkHttpUtil();
				String url = "http://webapi.app.example/api/send_message?msg_handler=PlayerMsgHdr&opt_type=m_get_info&username="
						+ encodeQueryValue(fromUser);
				LogUtil.e(TAG, "fromUser url===" + url);

				String result = ok.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "fromUser result===" + result);
				// Two fixed error strings are checked before parsing and only post a toast. An
				// empty result posts unknown_error, and nothing is stored in any of these cases.
				if (result.equals("网络异常")) {
					ToastUtil.postShortToast(context, R.string.server_error);

				} else if (result.equals("网络不给力")) {
					ToastUtil.postShortToast(context, R.string.Network_anomalies);
				} else {
					if (!TextUtils.isEmpty(result)) {
						Gson gson = new Gson();
						fromuserbean = gson.fromJson(result,
								new TypeToken<FromUserBean>() {
								}.getType());

						// Only a successful profile lookup goes on; otherwise the message is
						// neither stored nor notified.
						if (fromuserbean.isSuccess()) {

							Session session = new Session();
							String fromhead = fromuserbean.getObject().getUser()
									.getSmallPic();
							if (!TextUtils.isEmpty(fromhead)) {
								session.setFromhead(fromhead);
							}
							// The sender avatar is kept as a Bitmap for the notification, while
							// the recipient avatar is turned into bytes for storage.
							fromuserIcon = getUserImage(
									ExampleApplication.xmppConnection,
									fromUser);
							toIcon = getUserImage(
									ExampleApplication.xmppConnection, toUser);
							LogUtil.e(TAG, "toIcon==" + toIcon);
							if (toIcon != null) {
								toBitmap = FormatTools.getInstance()
										.Bitmap2Bytes(toIcon);
								LogUtil.e(TAG, "toBitmap==" + toBitmap);
								session.setToicon(toBitmap);
							}

							fromName = fromuserbean.getObject().getUser()
									.getName();
							LogUtil.e(TAG, fromName);

							session.setFrom(fromName);
							session.setTo(toUser);
							session.setNotReadCount("");
							session.setTime(msgTime);
							session.setFromid(fromUser);
							id = CurrenSession.instance().getId();
							// When the CurrenSession id equals the sender, the session is marked
							// disposed ("1") and the message read; otherwise both are "0".
							if (id != null && id.equals(fromUser)) {
								session.setIsdispose("1");
							} else {
								session.setIsdispose("0");
							}
							LogUtil.e(TAG, "fromUser==" + fromUser);
							// Friend-request types skip storage, but they still reach the
							// broadcast and notification below.
							if (!typeString
									.equals("msg_type_add_friend")
									&& !typeString
											.equals("msg_type_add_friend_success")) {

								// Only "chat" messages are stored. Any other type, for example a
								// headline, updates no tables but still broadcasts.
								if (typeString
										.equals("chat")) {
									String filestylr = Utils
											.getExtensionName(content);
									LogUtil.e(TAG, "filestylr==" + filestylr);
									// Exact-case matching: a body whose extension comes back as
									// "png" or "PNG" takes the image branch, while "Png" falls
									// through to the plain-text branch.
									if (filestylr.equals("jpg")
											|| filestylr.equals("png")
											|| filestylr.equals("jpeg")
											|| filestylr.equals("JPG")
											|| filestylr.equals("JPEG")
											|| filestylr.equals("PNG")) {
										// 图片
										LogUtil.e(TAG, "图片==" + filestylr);
										// Image messages store the body as content with type
										// msg_type_img, and the session preview shows the "[图片]"
										// placeholder instead of the body.
										Msg msg = new Msg();
										msg.setToUser(toUser);
										msg.setFromUser(fromName);
										msg.setIsComing(0);
										msg.setContent(content);
										msg.setDate(msgTime);
										if (id != null && id.equals(fromUser)) {
											msg.setIsReaded("1");
										} else {
											msg.setIsReaded("0");
										}
										msg.setType("msg_type_img");
										msg.setBak1(fromUser);
										if (fromBitmap != null
												&& fromBitmap.length > 0) {
											msg.setFromBitmap(fromBitmap);
										}
										if (toBitmap != null
												&& toBitmap.length > 0) {
											msg.setToBitmap(toBitmap);
										}
										msgDao.insert(msg);
										session.setType("chat");
										session.setContent("[图片]");
									} else if (filestylr.equals("mp4")
											|| filestylr.equals("3gp")) {
										LogUtil.e(TAG, "视频==" + filestylr);
										// 视频
										Msg msg = new Msg();

										Bitmap mVideoBitmap = null;
										// A 200x200 thumbnail is built from the body used as a
										// video path; if that fails, the message is stored without
										// videoBitmap.
										mVideoBitmap = CreateBitmap
												.createBitmapFromVideoPath(
														content, 200, 200);
										if (mVideoBitmap != null) {
											byte[] bitmap = FormatTools
													.getInstance()
													.Bitmap2Bytes(mVideoBitmap);
											if (bitmap != null
													&& bitmap.length > 0) {
												msg.setVideoBitmap(bitmap);
											}

										}
										msg.setToUser(toUser);
										msg.setFromUser(fromName);
										msg.setIsComing(0);
										msg.setContent(content);
										msg.setDate(msgTime);
										if (id != null && id.equals(fromUser)) {
											msg.setIsReaded("1");
										} else {
											msg.setIsReaded("0");
										}
										msg.setType("msg_type_video");
										msg.setBak1(fromUser);
										if (fromBitmap != null
												&& fromBitmap.length > 0) {
											msg.setFromBitmap(fromBitmap);
										}
										if (toBitmap != null
												&& toBitmap.length > 0) {
											msg.setToBitmap(toBitmap);
										}
										msgDao.insert(msg);
										session.setType("chat");
										session.setContent("[视频]");

									} else {
										Msg msg = new Msg();
										msg.setToUser(toUser);
										msg.setFromUser(fromName);
										msg.setIsComing(0);
										msg.setContent(content);
										msg.setDate(msgTime);
										if (id != null && id.equals(fromUser)) {
											msg.setIsReaded("1");
										} else {
											msg.setIsReaded("0");
										}
										// Plain-text messages keep the original type string and
										// use the full body as the session preview.
										msg.setType(typeString);
										msg.setBak1(fromUser);
										if (fromBitmap != null
												&& fromBitmap.length > 0) {
											msg.setFromBitmap(fromBitmap);
										}
										if (toBitmap != null
												&& toBitmap.length > 0) {
											msg.setToBitmap(toBitmap);
										}
										msgDao.insert(msg);
										LogUtil.e(TAG, fromName);
										session.setType("chat");
										session.setContent(content);
									}

									// Upsert keyed on the sender and recipient pair: an existing
									// session for the pair is updated, otherwise a new one is
									// inserted.
									if (sessionDao.isContent2(fromUser, toUser)) {
										sessionDao.updateSession(session);
									} else {
										sessionDao.insertSession(session);
									}
								}

							}

							// Sent after every successful lookup, whichever branch ran above, so
							// listeners refresh even for types that were not stored.
							Intent intent = new Intent(
									"com.android.qq.addfriend");
							context.sendBroadcast(intent);
							if (FragmentMain.isForeground
									|| ChatActivity.isForeground) {

							} else {
								showNotice();
							}
						}
					} else {
						ToastUtil.postShortToast(context, R.string.unknown_error);
					}
				}

			}
		});

	}

	/**
	 * UTF-8 support is required of every Java platform, so the checked exception is rethrown
	 * unchecked. For example, "a b" encodes to "a+b".
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// 获取好友头像
	public Bitmap getUserImage(XMPPConnection con, String touser) {
		LogUtil.e(TAG, "getUserImage");
		Bitmap photo = null;
		ByteArrayInputStream bais;
		try {
			VCard vcard = new VCard();
			// Registers the vCard IQ provider on each call so vcard.load can parse the server
			// reply into the VCard object.
			ProviderManager.getInstance().addIQProvider("vCard", "vcard-temp",
					new VCardProvider());
			// Blank or null names return null without a server request.
			if (touser == "" || touser == null || touser.trim().length() <= 0) {
				return photo;
			}
			// The full JID is built from the bare name and the connection's service name, e.g.
			// "user1" becomes "user1@" plus that service name.
			vcard.load(con, touser + "@" + con.getServiceName());
			if (vcard == null || vcard.getAvatar() == null) {
				return photo;
			}
			bais = new ByteArrayInputStream(
					vcard.getAvatar());
			LogUtil.e(TAG, "bais");
		} catch (Exception e) {
			e.printStackTrace();
			return photo;
		}

		// Runs only when an avatar byte array was found, because every other path returns inside
		// the try.
		photo = FormatTools.getInstance().InputStream2Bitmap(bais);
		return photo;
	}

	/**
	 * Reads fromName, content and fromuserIcon from fields, so it must run after the background
	 * lookup has set them.
	 */
	public void showNotice() {
		// 1.获取一个通知构造器
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		// 2.设置通知内容
		builder.setContentTitle(fromName); // 标题
		builder.setContentText(content); // 内容
		builder.setSmallIcon(R.mipmap.ic_launcher);
		builder.setLargeIcon(fromuserIcon);
		// 3.设置点击之后的意图
		Intent it = new Intent(context, FragmentMain.class);
		it.putExtra("message", 9);
		// Request code 0 with no flags; the intent carries the "message" extra for FragmentMain to
		// read.
		PendingIntent intent = PendingIntent.getActivity(context, 0, it, 0);
		builder.setContentIntent(intent);
		// 4.发送通知
		mNotificationManager.notify(144, builder.build());
	}
}
