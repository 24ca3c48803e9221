package com.belsatra.igolf.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belsatra.igolf.Bean.FromUserBean;
import com.belsatra.igolf.Bean.UserCallBack;
import com.belsatra.igolf.Bean.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.provider.VCardProvider;

/**
 * Chat (XMPP) operations: sending messages, the friend roster, my presence and the app user
 * behind a chat user name.
 */
public class XmppUtil {
    private static final String TAG = "XmppUtil";

    /**
     * Sends a chat message to a user of this server.
     *
     * @param toUser the user name, without "@server"
     * @throws XMPPException when there is no live connection or the send fails
     */
    public static void sendMessage(XMPPConnection connection, String content, String toUser) throws XMPPException {
        if (connection == null || !connection.isConnected()) {
            throw new XMPPException("not connected");
        }
        Chat chat = connection.getChatManager().createChat(toUser + "@" + connection.getServiceName(), null);
        chat.sendMessage(content);
    }

    /**
     * Adds a friend to the roster under a group (this also asks for the friend's presence).
     *
     * @param user the full JID, "name@server"
     * @return whether the server accepted it
     */
    public static boolean addUsers(Roster roster, String user, String name, String groupName) {
        try {
            roster.createEntry(user, name, new String[]{groupName});
            return true;
        } catch (XMPPException e) {
            LogUtil.e(TAG, "addUsers " + user + ": " + e);
            return false;
        }
    }

    /**
     * @param user the full JID of a roster entry
     * @return whether it was removed
     */
    public static boolean removeUser(Roster roster, String user) {
        RosterEntry entry = roster.getEntry(user);
        if (entry == null) {
            return false;
        }
        try {
            roster.removeEntry(entry);
            return true;
        } catch (XMPPException e) {
            LogUtil.e(TAG, "removeUser " + user + ": " + e);
            return false;
        }
    }

    /**
     * Sets my presence: 0 online, 1 free to chat, 2 busy, 3 away, 5 offline.
     */
    public static void setPresence(XMPPConnection connection, int code) {
        Presence presence;
        switch (code) {
            case 1:
                presence = new Presence(Presence.Type.available);
                presence.setMode(Presence.Mode.chat);
                break;
            case 2:
                presence = new Presence(Presence.Type.available);
                presence.setMode(Presence.Mode.dnd);
                break;
            case 3:
                presence = new Presence(Presence.Type.available);
                presence.setMode(Presence.Mode.away);
                break;
            case 5:
                presence = new Presence(Presence.Type.unavailable);
                break;
            default:
                presence = new Presence(Presence.Type.available);
                presence.setMode(Presence.Mode.available);
                break;
        }
        connection.sendPacket(presence);
    }

    /**
     * Looks up the app user of a chat user name (PlayerMsgHdr m_get_info) in the background and
     * hands it to the callback on the main thread. The callback is called only when the lookup
     * succeeds.
     *
     * @param username the chat user name, without "@server"
     */
    public static void getFriendname(final String username, final UserCallBack callBack) {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                String url = OkHttpUtil.Picture_Url + "api/send_message?msg_handler=PlayerMsgHdr&opt_type=m_get_info&username="
                        + Uri.encode(username);
                String result = new OkHttpUtil().SendResquestWithOkHttp(url);
                LogUtil.e(TAG, "getFriendname " + username + " result===" + result);
                // "网络异常" and "网络不给力" are OkHttpUtil's failure texts, not JSON.
                if (TextUtils.isEmpty(result) || result.equals("网络异常") || result.equals("网络不给力")) {
                    return;
                }
                Gson gson = new Gson();
                FromUserBean bean = gson.fromJson(result, FromUserBean.class);
                if (!bean.isSuccess()) {
                    return;
                }
                FromUserBean.DataBody.DataBody2 user = bean.getObject().getUser();
                // UserInfo has no setters: it is filled the way Gson fills every bean.
                JsonObject json = new JsonObject();
                json.addProperty("id", String.valueOf(user.getPortalUserId()));
                json.addProperty("name", user.getName());
                json.addProperty("fromhead", user.getSmallPic());
                final UserInfo info = gson.fromJson(json, UserInfo.class);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.succ(info);
                    }
                });
            }
        });
    }

    /**
     * The same lookup as getFriendname, used by the friend list for roster entries.
     */
    public static void getFriendname3(String username, UserCallBack callBack) {
        getFriendname(username, callBack);
    }

    /**
     * The same lookup as getFriendname, used by the newer friend list for roster entries.
     */
    public static void getFriendname5(String username, UserCallBack callBack) {
        getFriendname(username, callBack);
    }

    /**
     * Loads a user's avatar from their VCard. Blocks on the server, so callers run it off the
     * main thread where they can.
     *
     * @param user the chat user name, without "@server"
     * @return the avatar, or null when the user has none or it could not be loaded
     */
    public static Bitmap getUserImage(XMPPConnection connection, String user) {
        if (TextUtils.isEmpty(user)) {
            return null;
        }
        // Like MsgListener's copy: any failure (no connection, not signed in, no VCard) means no
        // avatar.
        try {
            ProviderManager.getInstance().addIQProvider("vCard", "vcard-temp", new VCardProvider());
            VCard vcard = new VCard();
            vcard.load(connection, user + "@" + connection.getServiceName());
            byte[] avatar = vcard.getAvatar();
            if (avatar == null) {
                return null;
            }
            return BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        } catch (Exception e) {
            LogUtil.e(TAG, "getUserImage " + user + ": " + e);
            return null;
        }
    }

    /**
     * Whether another user is in my roster, i.e. followed as a chat friend. Callers use it before
     * adding the user on a follow and before removing them on an unfollow.
     *
     * @param user my own name (unused: the roster checked is the connection's, i.e. mine)
     * @param toUser the other user's name, without "@server"
     */
    public static boolean isFriend(XMPPConnection connection, String user, String toUser) {
        return connection.getRoster().getEntry(toUser + "@" + connection.getServiceName()) != null;
    }
}
