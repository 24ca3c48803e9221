/*
 * Three flags (pulling, refreshing, loadingMore) keep the pull gesture and the load-more trigger
 * apart: neither starts while the other runs, and neither starts without a listener.
 * dispatchTouchEvent turns a downward drag at the top into pullHeight, which shows as extra top
 * padding and a hint painted in dispatchDraw. The scroll listener watches for the list coming to
 * rest at its end. The caller sets the listener and adapter, then ends each cycle with
 * setRefreshComplete or setLoadMoreComplete, which clear the flag and close the gap or footer.
 */
package com.belsatra.igolf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.belsatra.igolf.adapter.MyWrapAdapter;

/**
 * RecyclerView with pull-down refresh and load-more at the end. Pulling down at the top opens a
 * gap above the rows (top padding) with a drawn hint; releasing past REFRESH_DP calls onRefresh
 * and keeps the gap until setRefreshComplete. Settling at the end of the list shows a footer row
 * (added by MyWrapAdapter) and calls onLoadMore until setLoadMoreComplete.
 */
public class MyRecyclerView extends RecyclerView {

    public interface MyRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Values in dp that the constructor scales by screen density; at density 3 the refresh
     * threshold becomes 150px and the footer 135px.
     */
    private static final int REFRESH_DP = 50;
    private static final int FOOTER_DP = 45;

    private final int refreshHeight;
    private final int footerHeight;
    /**
     * Top padding from the layout, read once; the pull gap is always added to it, so it comes back
     * when the gap closes.
     */
    private final int basePaddingTop;
    private final TextView footerView;
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MyWrapAdapter wrapAdapter;
    private MyRecyclerViewListener listener;
    /**
     * Current gap above the rows in pixels, 0 when closed; it is written only through
     * setPullHeight, so the padding and the hint stay in step.
     */
    private float pullHeight;
    /**
     * Y of the previous event, so each move adds only its own travel.
     */
    private float lastY;
    /**
     * True from the move that took over a gesture until that gesture's up or cancel.
     */
    private boolean pulling;
    private boolean refreshing;
    private boolean loadingMore;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        refreshHeight = (int) (REFRESH_DP * density);
        footerHeight = (int) (FOOTER_DP * density);
        basePaddingTop = getPaddingTop();
        hintPaint.setColor(0xFF999999);
        hintPaint.setTextSize(14 * density);
        hintPaint.setTextAlign(Paint.Align.CENTER);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(0xFF999999);
        footerView.setText("正在加载...");
        // The footer starts with zero height, so it takes no space until load-more begins.
        setFooterShown(false);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when the list comes to rest and cannot scroll further down. The wrapper
                // must report more than one item, and loadingMore keeps it from firing again until
                // setLoadMoreComplete.
                if (newState == SCROLL_STATE_IDLE && listener != null && wrapAdapter != null
                        && !loadingMore && !refreshing && wrapAdapter.getItemCount() > 1
                        && !canScrollVertically(1)) {
                    loadingMore = true;
                    setFooterShown(true);
                    // Scrolls to the last position so the footer that was just opened comes into
                    // view.
                    scrollToPosition(wrapAdapter.getItemCount() - 1);
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setMyRecyclerViewListener(MyRecyclerViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Every adapter is wrapped around the same footer view; notifyDataSetChanged below goes to
        // this wrapper.
        wrapAdapter = new MyWrapAdapter(adapter, footerView);
        super.setAdapter(wrapAdapter);
    }

    /** Redraws the rows after the caller changed the list it gave its adapter. */
    public void notifyDataSetChanged() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setRefreshComplete() {
        refreshing = false;
        // Closing the gap to 0 also removes the hint, because dispatchDraw paints it only while
        // pullHeight > 0.
        setPullHeight(0);
    }

    public void setLoadMoreComplete() {
        loadingMore = false;
        setFooterShown(false);
    }

    private void setFooterShown(boolean shown) {
        footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, shown ? footerHeight : 0));
    }

    private void setPullHeight(float height) {
        pullHeight = height;
        // Only the top padding changes: basePaddingTop plus the truncated pull, so a pull of 37.6
        // adds 37 pixels.
        setPadding(getPaddingLeft(), basePaddingTop + (int) height, getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // A pull starts only on a downward move while the list cannot scroll up; once
                // started, it follows the finger both ways until it lifts.
                if (listener != null && !refreshing && !loadingMore
                        && (pulling || (dy > 0 && !canScrollVertically(-1)))) {
                    if (!pulling) {
                        // The rows stop following this gesture; the pull takes it over.
                        pulling = true;
                        // A copy of this move, marked ACTION_CANCEL, goes down the normal path
                        // once; the move itself is not passed on.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // The gap grows by half the finger's travel and never drops below 0, so 40px
                    // down from closed gives 20. Returning true keeps the move from the rows.
                    setPullHeight(Math.max(0, pullHeight + dy / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // At or past the threshold the gap snaps to exactly refreshHeight and stays
                    // open while refreshing; below it, the gap closes.
                    if (pullHeight >= refreshHeight) {
                        refreshing = true;
                        setPullHeight(refreshHeight);
                        listener.onRefresh();
                    } else {
                        setPullHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pullHeight > 0) {
            String hint = refreshing ? "正在刷新..." : pullHeight >= refreshHeight ? "松开立即刷新" : "下拉可以刷新";
            // Centres the text in the gap: the baseline is the gap's middle minus half of (ascent
            // + descent), where ascent is negative.
            float y = basePaddingTop + pullHeight / 2 - (hintPaint.ascent() + hintPaint.descent()) / 2;
            canvas.drawText(hint, getWidth() / 2f, y, hintPaint);
        }
    }
}
