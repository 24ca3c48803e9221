package com.belsatra.igolf.util;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

/**
 * Chat (XMPP) operations: sending messages, the friend roster and my presence.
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
}
