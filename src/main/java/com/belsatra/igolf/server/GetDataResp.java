package com.belsatra.igolf.server;

import com.belsatra.igolf.Bean.ItemBean;

import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * The server's answer to a BlackPacket (namespace com:im:blacklist), filled by
 * GetDataRespProvider: value1/value2 are the result and msg attributes of its result element,
 * list holds one entry per item element, and username/black repeat the last item.
 */
public class GetDataResp extends IQ {
    private String value1;
    private String value2;
    private String username;
    private String black;
    private List<ItemBean> list;

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBlack() {
        return black;
    }

    public void setBlack(String black) {
        this.black = black;
    }

    public List<ItemBean> getList() {
        return list;
    }

    public void setList(List<ItemBean> list) {
        this.list = list;
    }

    // Writes the query back in the form it was received (used when the packet is logged).
    @Override
    public String getChildElementXML() {
        StringBuilder xml = new StringBuilder("<query xmlns=\"" + BlackPacket.NAMESPACE + "\">");
        if (value1 != null || value2 != null) {
            xml.append("<result result=\"").append(escape(value1))
                    .append("\" msg=\"").append(escape(value2)).append("\"/>");
        }
        if (list != null) {
            for (ItemBean item : list) {
                xml.append("<item username=\"").append(escape(item.username))
                        .append("\" black=\"").append(escape(item.black)).append("\"/>");
            }
        }
        xml.append("</query>");
        return xml.toString();
    }

    private static String escape(String value) {
        return value == null ? "" : StringUtils.escapeForXML(value);
    }
}
