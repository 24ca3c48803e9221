package com.belsatra.igolf.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Android bug 5497: a full-screen window does not shrink its content when the soft keyboard
 * opens, so the input at the bottom ends up under the keyboard. This resizes the activity's
 * layout to the part of the window the keyboard leaves visible.
 */
public class AndroidBug5497Workaround {
    private final View childOfContent;
    private final FrameLayout.LayoutParams childLayoutParams;
    private int usableHeightPrevious;

    /**
     * @param content the activity's android.R.id.content, after setContentView
     */
    public static void assistActivity(View content) {
        new AndroidBug5497Workaround(content);
    }

    private AndroidBug5497Workaround(View content) {
        childOfContent = ((ViewGroup) content).getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChildOfContent();
            }
        });
        childLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
    }

    private void resizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int heightWithoutKeyboard = childOfContent.getRootView().getHeight();
            int keyboardHeight = heightWithoutKeyboard - usableHeightNow;
            // A difference of more than a quarter of the screen is the keyboard; a smaller one is
            // the status or navigation bar.
            if (keyboardHeight > heightWithoutKeyboard / 4) {
                childLayoutParams.height = heightWithoutKeyboard - keyboardHeight;
            } else {
                childLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
