package com.belsatra.igolf.util;

import android.content.Context;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shared view setup: pictures, tab indicators, banners, the map and the status bar.
 */
public class ViewUtil {
    private static final String TAG = "ViewUtil";

    /** Where setMapCustomFile put the map style, for setMapCustomStyleFile. */
    private static String mapStylePath;

    /**
     * Copies the map style from the app's assets to its files folder, where the map reads it
     * (setMapCustomStyleFile).
     */
    public static void setMapCustomFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try {
            InputStream in = context.getAssets().open(fileName);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            mapStylePath = file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e(TAG, "setMapCustomFile " + fileName + ": " + e);
        }
    }
}
