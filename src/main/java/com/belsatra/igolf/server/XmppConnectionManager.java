package com.belsatra.igolf.server;

import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.util.OkHttpUtil;

import java.net.URI;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Builds the connection to the chat (XMPP) server. The chat server is the host whose file plugin
 * OkHttpUtil.Picture_ASMACK names; it is also the XMPP domain, so JIDs are user@that host.
 */
public class XmppConnectionManager {
    private static final String HOST = URI.create(OkHttpUtil.Picture_ASMACK).getHost();
    private static final int PORT = 5222;
    private static final XmppConnectionManager instance = new XmppConnectionManager();

    public static XmppConnectionManager getInstance() {
        return instance;
    }

    /**
     * @return a new, not yet connected connection; MsfService connects and logs in with it
     */
    public XMPPConnection init() {
        ConnectionConfiguration config = new ConnectionConfiguration(HOST, PORT, HOST);
        // The server is the app's own; the stream is not encrypted.
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        // MsfService reads the offline messages first and then sends the available presence
        // itself, so login must not send it.
        config.setSendPresence(false);
        ExampleApplication.connectionConfiguration = config;
        // Answers to BlackPacket queries arrive as <query xmlns="com:im:blacklist">.
        ProviderManager.getInstance().addIQProvider("query", BlackPacket.NAMESPACE, new GetDataRespProvider());
        return new XMPPConnection(config);
    }
}
