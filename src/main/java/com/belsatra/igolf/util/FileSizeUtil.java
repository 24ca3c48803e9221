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
