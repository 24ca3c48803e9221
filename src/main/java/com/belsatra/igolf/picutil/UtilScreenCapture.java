package com.belsatra.igolf.picutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Screen shots of an activity's window.
 */
public class UtilScreenCapture {

    /** Draws the whole window of the activity (status bar area included) into a new bitmap. */
    public static Bitmap getDrawing(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(),
                Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
