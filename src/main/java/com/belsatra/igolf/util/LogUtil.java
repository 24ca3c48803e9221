package com.belsatra.igolf.util;

import android.util.Log;

/**
 * Wrapper around android.util.Log; set DEBUG to false to silence all app logging.
 */
public class LogUtil {
    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
