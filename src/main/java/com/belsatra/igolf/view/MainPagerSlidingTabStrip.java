package com.belsatra.igolf.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the older community page: the same strip as PagerSlidingTabStrip.
 */
public class MainPagerSlidingTabStrip extends PagerSlidingTabStrip {

    public MainPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public MainPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
