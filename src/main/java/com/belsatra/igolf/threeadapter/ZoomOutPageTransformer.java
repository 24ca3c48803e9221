package com.belsatra.igolf.threeadapter;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Scales ViewPager pages down as they move away from the center.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MAX_SCALE = 1.0f;

    /**
     * ViewPager calls this for each visible page. position 0 is the centered page, and 1 or -1 is
     * one full page width to either side.
     */
    @Override
    public void transformPage(View page, float position) {
        if (position <= 1) {
            // The scale runs linearly from 1.0 at the center to 0.85 at ±1, so position 0.5 gives
            // 0.85 + 0.5 × 0.15 = 0.925. The branch also takes every negative position, and -2
            // gives 0.7.
            float scaleFactor = MIN_SCALE + (1 - Math.abs(position))
                    * (MAX_SCALE - MIN_SCALE);
            page.setScaleX(scaleFactor);
            if (position > 0) {
                // Pages to the right move left by twice the scale in pixels and pages to the left
                // move right, so neighbours lean slightly toward the center. The centered page
                // keeps its translation.
                page.setTranslationX(-scaleFactor * 2);
            } else if (position < 0) {
                page.setTranslationX(scaleFactor * 2);
            }
            page.setScaleY(scaleFactor);
        } else {
            // Pages more than one width to the right stay at the minimum scale.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
