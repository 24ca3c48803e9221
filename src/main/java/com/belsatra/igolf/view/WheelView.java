/*
 * Renders a list of items as a scrolling column, with the selection under the middle line. All
 * position state is the pixel offset scrollPos, and updateCenter derives centerIndex from it by
 * rounding; updateCenter is the only place the change listener is told. Drags move scrollPos
 * directly. A release hands the motion to a Scroller, which computeScroll advances frame by frame,
 * ending with a snap to the nearest row. setData replaces the rows without reporting, while
 * setCenterItem jumps and reports.
 */
package com.belsatra.igolf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: items are drawn as text rows, the row on the middle line is the chosen
 * one. Dragging or flinging scrolls the rows; when the wheel comes to rest it snaps to the
 * nearest row. Items are shown with toString().
 */
public class WheelView extends View {

    /** Told whenever another row comes onto the middle line (while scrolling or when set). */
    protected interface OnCenterChangeListener {
        void onCenterChange(WheelView wheel, int oldIndex, int newIndex);
    }

    private final List<Object> items = new ArrayList<>();
    /**
     * Number of rows the measured height makes room for. It also sets how far from the middle line
     * rows reach their smallest, faintest look in onDraw.
     */
    private int visibleItems = 5;
    /**
     * 40dp per row; every snap and fling target is a multiple of this.
     */
    private final int itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;

    /** Scroll position in pixels: row i is on the middle line when it equals i * itemHeight. */
    private int scrollPos;
    /**
     * Index of the row nearest scrollPos, kept within 0..size-1, and 0 while the wheel is empty.
     */
    private int centerIndex;
    private OnCenterChangeListener centerChangeListener;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Y of the previous touch event, so each move scrolls by the finger's travel since then.
     */
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = dp(40);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(dp(1));
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void addData(Object data) {
        items.add(data);
        requestLayout();
        invalidate();
    }

    /**
     * Replaces all rows, keeping the middle row's index where the new list allows it (else the
     * last row). This is not reported as a change.
     */
    protected void setData(List<?> data) {
        // A running fling or snap is stopped first, or computeScroll would keep moving from the
        // old position over the new rows.
        scroller.forceFinished(true);
        items.clear();
        items.addAll(data);
        // Clamps into the new range; for an empty list min gives -1 and max brings it back to 0.
        // Example: index 7 with a new list of 5 rows becomes 4.
        centerIndex = Math.max(0, Math.min(centerIndex, items.size() - 1));
        scrollPos = centerIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setCenterItem(int index) {
        scroller.forceFinished(true);
        // Same clamp as setData, but updateCenter then compares with the old index and reports the
        // jump if it differs.
        scrollPos = Math.max(0, Math.min(index, items.size() - 1)) * itemHeight;
        updateCenter();
        invalidate();
    }

    /** The item on the middle line, or null while the wheel is empty. */
    public Object getCenterItem() {
        return items.isEmpty() ? null : items.get(centerIndex);
    }

    protected int getCenterIndex() {
        return centerIndex;
    }

    protected void setVisibleItemCount(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    protected void setOnCenterChangeListener(OnCenterChangeListener listener) {
        centerChangeListener = listener;
    }

    private int maxScroll() {
        // Scroll offset that puts the last row on the middle line; 0 for zero or one item.
        return Math.max(0, items.size() - 1) * itemHeight;
    }

    private void updateCenter() {
        int index = items.isEmpty() ? 0
                : Math.max(0, Math.min(Math.round(scrollPos / (float) itemHeight), items.size() - 1));
        if (index != centerIndex) {
            int old = centerIndex;
            centerIndex = index;
            if (centerChangeListener != null) {
                centerChangeListener.onCenterChange(this, old, index);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widths are measured at the largest size a row is drawn at (the middle row), plus a 16dp
        // margin, so the centred text fits.
        textPaint.setTextSize(textSize * 1.2f);
        float widest = 0;
        for (Object item : items) {
            widest = Math.max(widest, textPaint.measureText(String.valueOf(item)));
        }
        int width = resolveSize((int) widest + getPaddingLeft() + getPaddingRight() + dp(16),
                widthMeasureSpec);
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // centerY is the middle line; row i is drawn offset from it by i * itemHeight - scrollPos.
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        // Only rows near the view are drawn. For a 400px view with 80px rows, half is 400/2/80 + 1
        // = 3, so with row 10 in the middle, rows 7 to 14 are drawn.
        int half = getHeight() / 2 / itemHeight + 1;
        int first = Math.max(0, scrollPos / itemHeight - half);
        int last = Math.min(items.size() - 1, scrollPos / itemHeight + half + 1);
        for (int i = first; i <= last; i++) {
            float offset = i * itemHeight - scrollPos;
            // Rows shrink and fade with their distance from the middle line.
            float distance = Math.min(1f, Math.abs(offset) / (itemHeight * (visibleItems / 2f)));
            // distance reaches 1 at visibleItems / 2 rows away. With 5 visible and 80px rows, an
            // offset of 80 gives 0.4, so the text is 1.08 times the base size and alpha is 183.
            textPaint.setTextSize(textSize * (1.2f - 0.3f * distance));
            int alpha = (int) (255 * (1f - 0.7f * distance));
            textPaint.setColor(i == centerIndex ? Color.argb(alpha, 0x33, 0x33, 0x33)
                    : Color.argb(alpha, 0x99, 0x99, 0x99));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs vertically on the row's
            // middle instead of resting them on it.
            float baseline = centerY + offset - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(String.valueOf(items.get(i)), centerX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            // An empty wheel does not take the gesture.
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Moving the finger down lowers scrollPos and brings earlier rows to the middle;
                // the result stays within 0..maxScroll.
                scrollPos = Math.max(0, Math.min(maxScroll(), scrollPos - (int) (y - lastY)));
                lastY = y;
                updateCenter();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                // The tracker is recycled at the end of each gesture and obtained again on the
                // next one.
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // The velocity is negated because scrollPos runs opposite to the finger, and
                    // the fling is bounded to 0..maxScroll.
                    scroller.fling(0, scrollPos, 0, -velocity, 0, 0, 0, maxScroll());
                    // End the fling exactly on a row.
                    int end = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
                    scroller.setFinalY(Math.max(0, Math.min(maxScroll(), end)));
                    invalidate();
                } else {
                    snap();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void snap() {
        // Example with 80px rows: scrollPos 130 rounds to 160, and the wheel animates 30px over
        // 200ms. Nothing starts when the wheel is already on a row.
        int target = Math.round(scrollPos / (float) itemHeight) * itemHeight;
        target = Math.max(0, Math.min(maxScroll(), target));
        if (target != scrollPos) {
            scroller.startScroll(0, scrollPos, 0, target - scrollPos, 200);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Runs during drawing while the Scroller is active; each invalidate asks for the next
        // frame.
        if (scroller.computeScrollOffset()) {
            scrollPos = scroller.getCurrY();
            updateCenter();
            if (scroller.isFinished()) {
                // After a row-aligned fling ends, snap usually finds no distance left, so the
                // chain of frames stops.
                snap();
            }
            invalidate();
        }
    }
}
