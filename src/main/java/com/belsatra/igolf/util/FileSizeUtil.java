package com.belsatra.igolf.util;

import java.io.File;

/**
 * Size of a file, or of a folder with everything in it.
 */
public class FileSizeUtil {

    /**
     * @param sizeType 1 = bytes, 2 = KB, 3 = MB, 4 = GB
     * @return the size in that unit, rounded to two decimals; 0 when the path does not exist
     */
    public double getFileOrFilesSize(String filePath, int sizeType) {
        long bytes = sizeOf(new File(filePath));
        double size;
        switch (sizeType) {
            case 2:
                size = bytes / 1024.0;
                break;
            case 3:
                size = bytes / (1024.0 * 1024);
                break;
            case 4:
                size = bytes / (1024.0 * 1024 * 1024);
                break;
            default:
                size = bytes;
                break;
        }
        return Math.round(size * 100) / 100.0;
    }

    /**
     * The size in the largest unit that keeps it at 1 or more, e.g. "1.25MB".
     */
    public String getAutoFileOrFilesSize(String filePath) {
        long bytes = sizeOf(new File(filePath));
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return Math.round(size * 100) / 100.0 + units[unit];
    }

    private long sizeOf(File file) {
        if (file.isDirectory()) {
            long total = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    total += sizeOf(child);
                }
            }
            return total;
        }
        return file.length();
    }
}
