/*
 * Handles presence packets for friend requests and status changes on the messaging service.
 * processPacket drops packets sent to oneself, splits the sender and receiver JIDs into user ids,
 * stamps the local time and hands off to getFromName. That method looks up the sender's display
 * name on a background thread and builds a Session from it. It deletes the stored session when the
 * sender refuses friendship, then broadcasts an add-friend intent so listening screens refresh.
 */
package com.belsatra.igolf.listenner;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.FromUserBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.db.ChatMsgDao;
import com.belsatra.igolf.db.SessionDao;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.server.Session;
import com.belsatra.igolf.server.XmppConnectionManager;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/*
请求加好友信息
From是请求添加好友的发起方的jid；
to是接受请求的默认为当前登录账号;

 */
public class FriendsPacketListener implements PacketListener {
	private static final String TAG = "MessageFragemnt";

	/**
	 * These fields are overwritten by each incoming presence. The background lookup takes
	 * presence, toUser and msgTime as they were when its packet arrived.
	 */
	MsfService context;

	private String from;//发送方的jid
	private String to;//接收方的jid
	private String fromUser;//发送方的userid
	private String toUser;//接收方的userid
	private String msgTime;//消息时间
	private String fromName;//发送方的用户名字
	private Presence presence;
	private String content;//消息

	/**
	 * Written by the background lookup for each response, so concurrent lookups overwrite it and
	 * fromName.
	 */
	private FromUserBean fromuserbean;

	private XmppConnectionManager mXmppConnectionManager;
	private XMPPConnection mXMPPConnection;
	private KeyguardManager mKeyguardManager = null;

	private SessionDao sessionDao;
	private ChatMsgDao msgDao;

	public FriendsPacketListener(MsfService context) {
		this.context = context;
		mKeyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		sessionDao = new SessionDao(context);
		msgDao = new ChatMsgDao(context);

	}

	@Override
	public void processPacket(Packet packet) {
		LogUtil.e("查询返回", packet.toXML());
		// A packet whose sender equals its receiver is ignored before any parsing; non-presence
		// packets fall through and nothing is done.
		if (packet.getFrom().equals(packet.getTo())) {// 自身
			return;
		} else if (packet instanceof Presence) {
			this.presence = (Presence) packet;
			from = presence.getFrom(); // 发送方，格式是userid@ip/***
			LogUtil.e(TAG, "发送方" + from);
			to = presence.getTo(); // 接收方，不带/***格式
			LogUtil.e(TAG, "接收方" + to);
			// Takes the part before the first '@': a sender of 1388@host/res gives user id 1388;
			// with no '@' the whole JID is kept.
			String frompersion[] = from.split("@");
			fromUser = frompersion[0]; // 发送方的userid
			LogUtil.e(TAG, fromUser);
			String topersion[] = to.split("@");
			toUser = topersion[0]; // 接收方的userid
			LogUtil.e(TAG, toUser);
			// Local time at second precision in the fixed 19-character form yyyy-MM-dd HH:mm:ss.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			msgTime = format.format(new Date());
			getFromName(fromUser);
		}

	}

	/**
	 * 根据fromUser获取fromName
	 * 
	 * @param fromUser
	 */
	private void getFromName(final String fromUser) {
		// Copies the packet fields into finals before the task is queued, so a later packet that
		// overwrites the fields cannot change this lookup.
		final Presence presence = this.presence;
		final String toUser = this.toUser, msgTime = this.msgTime;
		new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
			@Override
			public void addTask() {
				String result;
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://webapi.golfapp.example/api/send_message?msg_handler=PlayerMsgHdr&opt_type=m_get_info&username=" + Uri.encode(fromUser);
				LogUtil.e(TAG, "fromUser url===" + url);
				result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "fromUser result===" + result);
				// Two fixed error strings are checked before parsing; each posts its own toast,
				// and nothing is stored or broadcast.
				if(result.equals("网络异常")){
					ToastUtil.postShortToast(context, R.string.server_error);
				} else if (result.equals("网络不给力")) {
					ToastUtil.postShortToast(context, R.string.Network_anomalies);
				} else {
					if (!TextUtils.isEmpty(result)) {
						Gson gson = new Gson();
						// The reply is parsed as a FromUserBean; when it reports no success the
						// method ends silently, with no broadcast.
						fromuserbean = gson.fromJson(result, new TypeToken<FromUserBean>() {
						}.getType()); // result就是为json格式，所以直接转换就ok了
						if (fromuserbean.isSuccess()) {
							fromName = fromuserbean.getObject().getUser().getName();
							LogUtil.e(TAG, fromName);
							// The session carries the sender's name and id, the receiver id and
							// the packet time, with an empty unread count.
							Session session = new Session();
							session.setFrom(fromName); // 发送方的用户名字
							session.setTo(toUser); // 接受方userid
							session.setNotReadCount("");
							session.setTime(msgTime);
							session.setFromid(fromUser);
							// Only unsubscribe changes stored data, by deleting the session; the
							// other types at most log a line.
							if (presence.getType().equals(Presence.Type.subscribe)) { // ==============添加对方好友....对方申请加我为好友
							} else if (presence.getType().equals(Presence.Type.subscribed)) {// ===============同意添加好友....同意加我为好友
								LogUtil.d(TAG, "同意添加好友");
							} else if (presence.getType().equals(Presence.Type.unsubscribe)) { // ===============拒绝添加好友....拒绝加我为好友
								sessionDao.deleteSession(session);// 拒绝成为好友要对该对象做移除请求。删除会话列表的item
								LogUtil.d(TAG, "拒绝添加好友");
							} else if (presence.getType().equals(Presence.Type.unsubscribed)) { // ===========对方删除了自己的好友。。结束了跟自己的好友关系
							} else if (presence.getType().equals(Presence.Type.unavailable)) { // ==============好友下线
								LogUtil.d(TAG, "好友下线");
							} else if (presence.getType().equals(Presence.Type.available)) { // ===============好友上线
								LogUtil.d(TAG, "好友上线");
							} else {
								LogUtil.e(TAG, "error");
							}
							// Sent after every successful lookup, whatever the presence type,
							// including types that reach the error branch.
							Intent intent = new Intent("com.android.qq.addfriend");
							context.sendBroadcast(intent);
						}
					} else {
						// An empty reply shows the unknown-error toast.
						ToastUtil.postShortToast(context, R.string.unknown_error);
					}

				}

			}
		});
		
		
	}

}
