/*
 * Measures and empties the app's cache: the internal cache folder always, the external one only
 * while storage is mounted. getTotalCacheSize adds up folderSize over both and formats the byte
 * count with formatSize; clearAllCache runs deleteContents on the same folders.
 */
package com.belsatra.igolf.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache (internal and external cache folders): its size and clearing it.
 */
public class CleanMessageUtil {

    /**
     * @return the cache size as text ("12.5KB", "3.2MB"...), or "清理完成" when it is empty
     */
    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += folderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Sums file lengths recursively; a null or missing path counts 0, and so does a folder whose
     * listing fails.
     */
    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    // Empties the folder, keeping the folder itself.
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // The children are emptied first, since File.delete fails on a folder that is not
                // empty.
                deleteContents(child);
                child.delete();
            }
        }
    }

    private static String formatSize(long bytes) {
        if (bytes == 0) {
            return "清理完成";
        }
        // Each larger unit is tried in turn: 500 bytes gives "500Byte", and 1536 bytes gives 1.5
        // KB, shown as "1.50KB".
        double kb = bytes / 1024.0;
        if (kb < 1) {
            return bytes + "Byte";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return round(kb) + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return round(mb) + "MB";
        }
        return round(gb) + "GB";
    }

    /**
     * Rounds half up to two decimals; toPlainString keeps an exponent out of the text.
     */
    private static String round(double value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
