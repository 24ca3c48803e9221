// Stand-in for JPush's JPushInterface (push service): not rebuilt; calls do nothing and no push ever arrives.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    // Intent extra keys a push notification would carry; nothing here ever fills them.
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.EXTRA_NOTIFICATION_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.EXTRA_ALERT";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    // Never registered with a push server, so there is no registration id.
    public static String getRegistrationID(Context context) {
        return "";
    }

    // Tags are not sent anywhere and the callback is not called.
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
    }
}
