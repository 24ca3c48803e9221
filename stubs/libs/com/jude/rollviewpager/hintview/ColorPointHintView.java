// Replacement for com.jude.rollviewpager's ColorPointHintView, written from this app's callers.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of round dots, one per page: the current page's dot in focusColor, the others in
 * normalColor. RollPagerView keeps it up to date.
 */
public class ColorPointHintView extends LinearLayout {

    private final int focusColor;
    private final int normalColor;
    private final int dotSize;
    private int current;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        dotSize = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Rebuilds the dots for count pages; a single page shows none. */
    public void setCount(int count) {
        removeAllViews();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                LayoutParams lp = new LayoutParams(dotSize, dotSize);
                lp.leftMargin = dotSize / 2;
                lp.rightMargin = dotSize / 2;
                addView(new View(getContext()), lp);
            }
        }
        setCurrent(Math.min(current, Math.max(count - 1, 0)));
    }

    public void setCurrent(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? focusColor : normalColor);
            getChildAt(i).setBackground(dot);
        }
    }
}
