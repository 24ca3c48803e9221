/*
 * A GridView that, while hasScrollBar is true, measures its height with a huge AT_MOST limit. This
 * makes it report the full height of all its rows instead of a scrolling viewport. When the flag
 * is false it measures normally.
 */
package com.belsatra.igolf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewInScroll extends GridView {
	/**
	 * Read on every measure pass, so a change takes effect at the next layout.
	 */
	public boolean hasScrollBar = true;

	public GridViewInScroll(Context context) {
		this(context, null);
	}

	public GridViewInScroll(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GridViewInScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (hasScrollBar) {
			// MeasureSpec keeps the mode in the top two bits, so the size must fit the lower 30
			// bits. Integer.MAX_VALUE >> 2 is 536870911, which fits and acts as "no practical
			// limit".
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
