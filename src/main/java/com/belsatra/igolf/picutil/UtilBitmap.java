package com.belsatra.igolf.picutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Bitmap effects for view backgrounds.
 */
public class UtilBitmap {

    /** The background is shrunk by this factor before blurring, which also widens the blur. */
    private static final int SCALE = 4;

    /**
     * Replaces the view's bitmap background with a blurred copy covered by a translucent colour
     * layer (frosted glass).
     *
     * @param radius blur radius in pixels of the shrunk bitmap
     * @param color  ARGB colour laid over the blurred picture, e.g. 0xd2ffffff
     */
    public static void blurImageView2(Context context, View view, float radius, int color) {
        Bitmap source = ((BitmapDrawable) view.getBackground()).getBitmap();
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / SCALE),
                Math.max(1, source.getHeight() / SCALE), true);
        Bitmap blurred = blur(small, Math.round(radius));
        new Canvas(blurred).drawColor(color);
        view.setBackground(new BitmapDrawable(context.getResources(), blurred));
    }

    /** Three passes of a box blur, which come close to a Gaussian blur. */
    private static Bitmap blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        if (radius > 0) {
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, width, height, radius, true);
                boxBlur(buffer, pixels, width, height, radius, false);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Averages each pixel with its neighbours within radius along rows or along columns. */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius,
                                boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int a = 0, r = 0, g = 0, b = 0;
            // Window sums over [i - radius, i + radius], edge pixels repeated.
            for (int k = -radius; k <= radius; k++) {
                int p = in[start + clamp(k, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            int size = 2 * radius + 1;
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | (b / size);
                int add = in[start + clamp(i + radius + 1, length) * step];
                int remove = in[start + clamp(i - radius, length) * step];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }
}
