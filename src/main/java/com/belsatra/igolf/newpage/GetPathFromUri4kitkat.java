package com.belsatra.igolf.newpage;

import android.content.Context;
import android.net.Uri;

/**
 * The older screens' name for util.GetPathFromUri4kitkat: the same lookup of the file path behind
 * a content Uri.
 */
public class GetPathFromUri4kitkat {

    /**
     * @return the file's path, or null when the Uri names no local file
     */
    public static String getPath(Context context, Uri uri) {
        return com.belsatra.igolf.util.GetPathFromUri4kitkat.getPath(context, uri);
    }
}
