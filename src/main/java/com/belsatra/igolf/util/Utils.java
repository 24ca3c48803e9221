package com.belsatra.igolf.util;

import android.content.Context;
import com.belsatra.igolf.jpush.ExampleApplication;

/**
 * App-wide helpers: the login token, files and pictures, formats and small view settings.
 */
public class Utils {
    private static final String TAG = "Utils";

    // The login token lives under "token" in the "access_token" preferences, where the login
    // screens store it; OkHttpUtil sends it as the Authorization header.
    private static final String TOKEN_PREFS = "access_token";

    private static final String TOKEN_KEY = "token";

    public static String getToken() {
        return ExampleApplication.mContext.getSharedPreferences(TOKEN_PREFS, Context.MODE_PRIVATE)
                .getString(TOKEN_KEY, "");
    }

    public static void clearToken() {
        ExampleApplication.mContext.getSharedPreferences(TOKEN_PREFS, Context.MODE_PRIVATE)
                .edit().remove(TOKEN_KEY).commit();
    }
}
