package com.belsatra.igolf.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Shrinks a picture for upload.
 */
public class CompressPictureUtil {
    // Target size of the shrunken picture, in pixels (long side, short side).
    private static final float MAX_LONG = 800f;
    private static final float MAX_SHORT = 480f;
    // Largest JPEG size kept, in KB.
    private static final int MAX_KB = 100;

    /**
     * Decodes the picture at srcPath at about 800x480, then lowers its JPEG quality until it
     * takes at most 100 KB.
     *
     * @return the shrunken picture, or null when the file is not a picture
     */
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, opts);
        int w = opts.outWidth;
        int h = opts.outHeight;
        float maxW = w > h ? MAX_LONG : MAX_SHORT;
        float maxH = w > h ? MAX_SHORT : MAX_LONG;
        int scale = 1;
        if (w > maxW || h > maxH) {
            scale = (int) Math.max(w / maxW, h / maxH);
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = Math.max(1, scale);
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
        if (bitmap == null) {
            return null;
        }
        return compressImage(bitmap);
    }

    private static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.toByteArray().length / 1024 > MAX_KB && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }
}
