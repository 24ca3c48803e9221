package com.belsatra.igolf.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Search history kept in its own preferences file: key = time of the search, value = keyword.
 */
public class SearchHistoryUtils {
    private static final String FILE_NAME = "search_history";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * @return a copy of all entries
     */
    public static Map<String, ?> getAll(Context context) {
        return prefs(context).getAll();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().commit();
    }
}
