package com.belsatra.igolf.update;

import android.content.Context;
import android.content.pm.PackageManager;

import com.belsatra.igolf.util.LogUtil;

/**
 * The start-up version check. The app names no server that publishes versions, so there is
 * nothing to ask: the check reports that the installed version is kept.
 */
public class UpdateManager {
    private static final String TAG = "UpdateManager";
    private final Context mContext;

    public UpdateManager(Context context) {
        mContext = context;
    }

    public void getServerVersionDto() {
        String version;
        try {
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        LogUtil.i(TAG, "no update server is configured; the app stays at version " + version);
    }
}
