package com.belsatra.igolf.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * Helpers around JPush: tag checks and the network state.
 */
public class ExampleUtil {
    // JPush accepts letters, digits, Chinese characters and _!@#$&*+=.| in tags and aliases.
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isValidTagAndAlias(String s) {
        return s != null && TAG_ALIAS.matcher(s).matches();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
