package com.belsatra.igolf.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values kept in the app's default preferences.
 */
public class PreferencesUtils {

    /**
     * @return the stored text, or "" when there is none
     */
    public static String getSharePreStr(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
