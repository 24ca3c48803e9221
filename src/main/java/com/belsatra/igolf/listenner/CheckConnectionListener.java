/*
 * Listens to the XMPP connection for the messaging service. Every connection event is logged, and
 * a connection closed by an account conflict makes the service broadcast a failed-login intent.
 */
package com.belsatra.igolf.listenner;

import android.content.Intent;

import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.util.LogUtil;

import org.jivesoftware.smack.ConnectionListener;

/**
 * 
 * @description 检测客户端与服务端连接状态监听类
 * 
 */
public class CheckConnectionListener implements ConnectionListener {
	private MsfService context;

	public CheckConnectionListener(MsfService context) {
		this.context = context;
	}

	@Override
	public void connectionClosed() {
		LogUtil.e("connection", "connectionClosed");
	}

	/**
	 * 通知网络中断服务
	 */
	@Override
	public void connectionClosedOnError(Exception e) {
		LogUtil.e("connection", "connectionClosedOnError");
		// Only an exact match of the exception message triggers the broadcast; other errors are
		// only logged.
		if ("stream:error (conflict)".equals(e.getMessage())) { // 账号冲突
			LogUtil.e("connection", "stream:error (conflict)");
			Intent intent = new Intent("com.android.qq.is_login_success");
			intent.putExtra("isLoginSuccess", false);
			context.sendBroadcast(intent);
		}
	}

	@Override
	public void reconnectingIn(int seconds) {
		LogUtil.e("connection", "reconnectingIn");
	}

	@Override
	public void reconnectionFailed(Exception e) {
		LogUtil.e("connection", "reconnectionFailed");
	}

	@Override
	public void reconnectionSuccessful() {
		LogUtil.e("connection", "reconnectionSuccessful");
	}
}
