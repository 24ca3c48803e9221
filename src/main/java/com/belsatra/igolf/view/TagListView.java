/*
 * Lays out a list of tags as a flowing set of labels. setTags rebuilds one TextView child per tag,
 * styled by its checked flag and optional resources. onMeasure walks the children left to right
 * and wraps to a new row when the next label would pass the right padding. onLayout repeats that
 * same walk with the final width, so each child lands where it was counted. Gaps between labels
 * and between rows are the same spacing.
 */
package com.belsatra.igolf.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a list of Tags as small framed labels, placed left to right and wrapped onto new rows.
 */
public class TagListView extends ViewGroup {

    /**
     * Gap in pixels used both between labels in a row and between rows: 6dp, so 12px at density 2.
     */
    private final int spacing;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (6 * getResources().getDisplayMetrics().density);
    }

    public void setTags(List<Tag> tags) {
        // Old labels are dropped first, so a null list leaves the view empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (Tag tag : tags) {
            TextView label = new TextView(getContext());
            label.setText(tag.getTitle());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setTextColor(tag.isChecked() ? 0xFFFFFFFF : 0xFF666666);
            label.setPadding((int) (8 * density), (int) (3 * density), (int) (8 * density), (int) (3 * density));
            // A tag's own background resource wins. Otherwise a rounded, grey-framed shape is
            // built and filled green only when the tag is checked, to match the white text set
            // above.
            if (tag.getBackgroundResId() != 0) {
                label.setBackgroundResource(tag.getBackgroundResId());
            } else {
                GradientDrawable frame = new GradientDrawable();
                frame.setCornerRadius(10 * density);
                frame.setStroke(Math.max(1, (int) density), 0xFFCCCCCC);
                frame.setColor(tag.isChecked() ? 0xFF4CAF50 : 0x00000000);
                label.setBackground(frame);
            }
            // A resource id of 0 means no drawable on that side.
            label.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unbounded width never forces a wrap, so every label goes on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int lineRight = maxWidth - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > left padding test keeps the first label of a row there even when it is wider
            // than the line. Example with spacing 12, no padding, 300px width and 100px labels:
            // the first two end at 100 and 212, and the third would end at 324, so it starts a new
            // row.
            if (x > getPaddingLeft() && x + w > lineRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w;
            // widest records the right edge before the trailing gap, so the last gap of a row is
            // not counted in the width.
            widest = Math.max(widest, x);
            x += spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(widest + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // When the parent keeps the measured width, this line is never shorter than the right
        // edges counted in onMeasure, so labels wrap the same way here.
        int lineRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > lineRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
