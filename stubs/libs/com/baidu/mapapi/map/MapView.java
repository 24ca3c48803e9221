// Stand-in for Baidu map SDK's MapView (map renderer): not rebuilt; only the static custom-style switch the app calls, which does nothing.
package com.baidu.mapapi.map;

public class MapView {
    public static void setMapCustomEnable(boolean enable) {
    }
}
