/*
 * Parses a custom IQ reply into a GetDataResp by pulling events from the given parser until the
 * closing query tag. A result element supplies its result and msg attributes as value1 and value2.
 * Each item element adds an ItemBean holding username and black to a list, and the list is stored
 * on the response when query closes.
 */
package com.belsatra.igolf.server;

import com.belsatra.igolf.Bean.ItemBean;
import com.belsatra.igolf.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 将 <query></query> 解析为 GetDataResp
 */
public class GetDataRespProvider implements IQProvider {
    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        /** 返回IQ对象 */
        GetDataResp getDataResp = new GetDataResp();

        /** 创建XmlPullParser解析器 */
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.newPullParser();
        // The loop expects the parser to be positioned inside the query element; it ends only on
        // the END_TAG named query, so closing tags with other names are passed over.
        boolean done = false;
        List<ItemBean> list = new ArrayList<>();

        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("result")) {
                    String result = parser.getAttributeValue("", "result");
                    String msg = parser.getAttributeValue("", "msg");
                    getDataResp.setValue1(result);
                    getDataResp.setValue2(msg);
                }
                if (parser.getName().equals("item")) {
                    ItemBean itemBean = new ItemBean();
                    itemBean.username = parser.getAttributeValue("", "username");
                    itemBean.black = parser.getAttributeValue("", "black");
                    list.add(itemBean);
                    LogUtil.e("及诶", list.size() + "");
                    String username = parser.getAttributeValue("", "username");
                    String black = parser.getAttributeValue("", "black");
                    // These single fields are overwritten for each item, so after parsing they
                    // hold the last item's values; e.g. with two items they hold the second one's,
                    // while the list keeps both.
                    getDataResp.setUsername(username);
                    getDataResp.setBlack(black);
                }

            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("query")) {
                    getDataResp.setList(list);
                    done = true;
                }
            }
        }
        return getDataResp;
    }
}
