/*
 * Builds the payload of a custom IQ packet in the com:im:blacklist namespace. getChildElementXML
 * emits one self-closing query element: for GET it carries only the action attribute, and for any
 * other type it also adds black; both values are XML-escaped before they are inserted.
 */
package com.belsatra.igolf.server;

import com.belsatra.igolf.util.LogUtil;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class BlackPacket extends IQ {
    public static final String ELEMENT_NAME = "<" + "query";//子节点
    public static final String NAMESPACE = "com:im:blacklist";
    private String action;
    private String black;

    public String getBlack() {
        return black;
    }

    public void setBlack(String black) {
        this.black = black;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder stringBuilder = new StringBuilder();


        // Any non-GET type, for example SET, takes the else branch, so black is read only for
        // those packets.
        if (this.getType() == Type.GET) {// 获取属性值
            stringBuilder.append("<query xmlns=\"com:im:blacklist\" action=\"" + StringUtils.escapeForXML(action) + "\"/>");
            LogUtil.e("查询", stringBuilder.toString());
        } else {// 设置属性值

            stringBuilder.append("<query xmlns=\"com:im:blacklist\" black=\"" + StringUtils.escapeForXML(black) +
                    "\" action=\"" + StringUtils.escapeForXML(action) + "\"/>");
            LogUtil.e("查询", stringBuilder.toString());

        }


        return stringBuilder.toString();
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
