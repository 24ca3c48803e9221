// Replacement for com.yixia.camera.util.StringUtils (string utility), written from this app's callers.
package com.yixia.camera.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
