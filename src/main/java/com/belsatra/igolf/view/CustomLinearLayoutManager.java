package com.belsatra.igolf.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager whose list can be kept from scrolling by itself, for lists
 * placed inside a page that scrolls as a whole.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

	private boolean scrollEnabled = true;

	public CustomLinearLayoutManager(Context context) {
		super(context);
	}

	public void setScrollEnabled(boolean flag) {
		scrollEnabled = flag;
	}

	@Override
	public boolean canScrollVertically() {
		return scrollEnabled && super.canScrollVertically();
	}
}
