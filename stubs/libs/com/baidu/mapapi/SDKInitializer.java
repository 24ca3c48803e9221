// Stand-in for Baidu map SDK's SDKInitializer (map): not rebuilt; there is no map engine to initialise.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
