/*
 * Handles IQ packets of the GetDataResp type and relays their contents to the app by broadcast. It
 * copies the response items into two lists built index by index, one of usernames and one of black
 * values, clearing both first. The packet ID then selects which broadcast is sent: querying,
 * deleting or adding a blacklist entry. Packets of other types, and responses with other IDs,
 * produce no broadcast.
 */
package com.belsatra.igolf.listenner;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.belsatra.igolf.Bean.ItemBean;
import com.belsatra.igolf.db.ChatMsgDao;
import com.belsatra.igolf.db.SessionDao;
import com.belsatra.igolf.server.GetDataResp;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

public class MyPacketListener implements PacketListener {
	private KeyguardManager mKeyguardManager = null;
	MsfService context;
	private ChatMsgDao msgDao;
	private SessionDao sessionDao;
	private static final String TAG = "MyPacketListener";

	/**
	 * The two lists stay parallel: index i in each comes from the same item. They are reused and
	 * cleared on every response.
	 */
	private List<String> openfireMe = new ArrayList<String>();
	private List<String> openfireBlack = new ArrayList<String>();

	public MyPacketListener(MsfService context) {
		this.context = context;
		mKeyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		sessionDao = new SessionDao(context);
		msgDao = new ChatMsgDao(context);
	}


	@Override
	public void processPacket(Packet packet) {
		// Every other packet type reaching this listener is ignored.
		if (packet instanceof GetDataResp) {// 黑名单相关的IQ响应
			LogUtil.e(TAG, packet.toXML());
			GetDataResp getDataResp = (GetDataResp) packet;

			String to = getDataResp.getTo();
			LogUtil.e(TAG, "to==" + to);
			String id = getDataResp.getPacketID();
			LogUtil.e(TAG, "id==" + id);
			IQ.Type type = getDataResp.getType();
			LogUtil.e(TAG, "type==" + type.toString());
			String result = getDataResp.getValue1();
			LogUtil.e(TAG, "result==" + result);
			String msg = getDataResp.getValue2();
			LogUtil.e(TAG, "msg==" + msg);
			String username = getDataResp.getUsername();
			LogUtil.e(TAG, "username==" + username);
			String black = getDataResp.getBlack();
			LogUtil.e(TAG, "black==" + black);
			String value = getDataResp.getValue2();
			LogUtil.e(TAG, "value==" + value);

			List<ItemBean> items = getDataResp.getList();
			// Clearing before filling keeps entries from an earlier response out of this one, even
			// when this response has no items.
			openfireMe.clear();
			openfireBlack.clear();
			if (items != null) {
				if (items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						String dd_username = items.get(i).username;
						LogUtil.e(TAG, "dd.get(i).username==" + dd_username);
						String dd_black = items.get(i).black;
						LogUtil.e(TAG, "dd.get(i).black" + dd_black);
						openfireMe.add(dd_username);// 将IQ包传递过来的data中username存入
						openfireBlack.add(dd_black);// 将IQ包传递过来的data中black存入

					}
				}
			}
				
			// The packet ID works as a request tag; a matching ID with a null value would throw
			// here, since equals is called on it.
			if (id.equals("queryblacklist")) {// 根据ID区分消息
				LogUtil.e(TAG, "广播");
				Intent intent = new Intent("com.android.iglof.queryblack");// 发送广播blackList
				// setPackage limits delivery to receivers inside this app.
				intent.setPackage(context.getPackageName());
				intent.putExtra("result", result);
				intent.putExtra("msg", msg);
				intent.putExtra("username", username);
				intent.putExtra("black", black);

				// The list extras are attached only when at least one item arrived, so receivers
				// see no such extras for an empty list. The casts hold because both fields are
				// created as ArrayList.
				if (openfireBlack != null && openfireBlack.size() > 0) {
					intent.putStringArrayListExtra("openfireMe",
							(ArrayList<String>) openfireMe);
					intent.putStringArrayListExtra("openfireBlack",
							(ArrayList<String>) openfireBlack);
				}

				context.sendBroadcast(intent);
			} else if (id.equals("delectblack")) {// 根据ID区分消息,删除黑名单
				Intent intent = new Intent(
						"com.android.iglof.delectblack");// 发送广播blackList
				intent.putExtra("black", black);
				intent.setPackage(context.getPackageName());
				context.sendBroadcast(intent);
			} else if (id.equals("addblack")) {// 根据ID区分消息,添加黑名单
				// The add response carries no extras; receivers learn only that it arrived.
				Intent intent = new Intent("com.android.iglof.addblack");// 发送广播
				context.sendBroadcast(intent);
			}
		}
	}
}
