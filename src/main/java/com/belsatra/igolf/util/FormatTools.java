package com.belsatra.igolf.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Conversions between bitmaps, bytes and streams, used to store chat pictures and avatars.
 */
public class FormatTools {
    private static final FormatTools instance = new FormatTools();

    public static FormatTools getInstance() {
        return instance;
    }

    /**
     * @return the bitmap as PNG bytes
     */
    public byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * @return the decoded picture, or null when there are no bytes
     */
    public Bitmap Bytes2Bitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public Bitmap InputStream2Bitmap(InputStream inputStream) {
        return BitmapFactory.decodeStream(inputStream);
    }

    /**
     * The first frame of a video file, or null when it can't be read.
     */
    public static Bitmap getLocalVideoThumbnail(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            LogUtil.e("FormatTools", "getLocalVideoThumbnail: " + e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // release() declares IOException from API 29 on; nothing is left to free then.
            }
        }
    }
}
