/*
 * getItemOffsets reserves a gap under each row, and onDraw paints that gap with a light grey
 * rectangle of the same height. Both use lineHeight, so the line fills exactly the space that was
 * left.
 */
package com.belsatra.igolf.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin grey line under every row of the community/teaching/consult lists.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public MyItemDecoration() {
        paint.setColor(0xFFE5E5E5);
    }

    private static int lineHeight(View view) {
        // The density is truncated to pixels with a minimum of 1. A density of 0.75 gives 1, and
        // 2.75 gives 2.
        return Math.max(1, (int) view.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, lineHeight(view));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The rectangle starts at the child's bottom edge, in the gap that getItemOffsets
            // left, so it never covers the row's content.
            int top = child.getBottom();
            c.drawRect(child.getLeft(), top, child.getRight(), top + lineHeight(child), paint);
        }
    }
}
