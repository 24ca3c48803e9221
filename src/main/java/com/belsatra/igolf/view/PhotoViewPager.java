package com.belsatra.igolf.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for full-screen pictures that can be zoomed with two fingers. ViewPager throws
 * IllegalArgumentException ("pointerIndex out of range") when a finger of a pinch is lifted
 * while the page zooms; that event is dropped instead of ending the screen.
 */
public class PhotoViewPager extends ViewPager {

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
