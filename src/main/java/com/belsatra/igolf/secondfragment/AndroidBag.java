/*
 * Keeps a view's layout height equal to the bottom edge of the window's visible display frame, so
 * the view follows that frame as it changes, for example when the soft keyboard opens.
 * assistActivity builds an instance that hooks a global-layout listener onto the view. Each layout
 * pass measures the frame and writes its bottom into the view's LayoutParams.
 */
package com.belsatra.igolf.secondfragment;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AndroidBag {

	Activity activity;
	private View mViewObserved;
	private int usableHeightPrevious;
	
	private ViewGroup.LayoutParams frameLayoutParams;
	
	public static void assistActivity(View viewObserving,Activity activity){
		new AndroidBag(viewObserving, activity);
	}
	
	private AndroidBag(View viewObserving,Activity activity) {
		this.activity=activity;
		mViewObserved = viewObserving;
		mViewObserved.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								resetLayoutByUsableHeight(computeUsableHeight());
							}
						});
		frameLayoutParams = mViewObserved
				.getLayoutParams();
	}

	private void resetLayoutByUsableHeight(int usableHeightNow) {
		// usableHeightPrevious starts at 0, so the first pass always applies the height.
		// Requesting layout only on a change lets the layout pass this triggers run the listener
		// once more without looping.
		if (usableHeightNow != usableHeightPrevious) {
			frameLayoutParams.height = usableHeightNow;
			mViewObserved.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}

	private int computeUsableHeight() {
		Rect r = new Rect();
		mViewObserved.getWindowVisibleDisplayFrame(r);
		Display display = activity.getWindowManager().getDefaultDisplay();
		
		return r.bottom;
	}
}
