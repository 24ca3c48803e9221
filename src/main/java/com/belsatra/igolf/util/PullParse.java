/*
 * Reads XML from a stream with a pull parser and collects one Provinces object per county element.
 * The id, name and weatherCode come from the county's first, second and third attributes. The
 * object is created at the county start tag and added to the list at the matching end tag, so the
 * current object is shared between those two event cases. The list is created on the
 * start-document event. Any exception is printed, and the list built so far is returned, or null
 * if parsing failed before that event.
 */
package com.belsatra.igolf.util;

import android.util.Xml;

import com.belsatra.igolf.Bean.Provinces;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

//解析器
public class PullParse {
    private String TAG = "MainActivity";

    public List<Provinces> doParse(InputStream is) {
        List<Provinces> info = null;
        Provinces data = null;
        try {
            //创建解析xml的解析器
            XmlPullParser parser = Xml.newPullParser();
            //解析xml
            parser.setInput(is, "utf-8");
            //获取解析到的事件类型
            int eventType = parser.getEventType();
            //当前事件不是结束文档事件就一直解析
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String eleName;
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        info = new ArrayList<Provinces>();
                        break;

                    case XmlPullParser.START_TAG:
                        eleName = parser.getName();
                        if ("province ".equals(eleName)) {
                            data.id = Integer.parseInt(parser.getAttributeValue(0));
                            data.name = parser.getAttributeValue(0);
                        } else if ("city".equals(eleName)) {
                        } else if ("county".equals(eleName)) {
                            // A new object is made for each county so that every list entry is
                            // distinct.
                            data = new Provinces();
                            // A non-numeric first attribute throws NumberFormatException, which
                            // the catch turns into a partial result.
                            data.id = Integer.parseInt(parser.getAttributeValue(0));
                            data.name = parser.getAttributeValue(1);
                            data.weatherCode = parser.getAttributeValue(2);
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        eleName = parser.getName();
                        if ("county".equals(eleName)) {
                            info.add(data);
                        }
                        break;
                    default:
                        break;
                }
                //不断解析
                eventType = parser.next();
            }
            for (int i = 0; i < info.size(); i++) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
