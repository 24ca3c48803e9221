// Replacement for com.andview.refreshview's XRefreshView (pull-to-refresh / load-more container), written from this app's callers.
package com.andview.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps one content view (its first child in the layout). Pulling down while the content is at its
 * top shows a header; letting go past the header's height calls onRefresh(true). Pulling up at the
 * bottom does the same with a footer and onLoadMore(false). The header/footer stay until
 * stopRefresh()/stopLoadMore().
 */
public class XRefreshView extends FrameLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final int touchSlop;
    private final int barHeight;
    private TextView header;
    private TextView footer;
    private View content;
    private boolean pinnedContent;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private SimpleXRefreshListener listener;

    private int state = IDLE;
    private float downY;
    private boolean dragging;
    // Pull distance: positive while the header is pulled down, negative for the footer.
    private float offset;
    private ValueAnimator animator;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildCount() > 0 ? getChildAt(0) : null;
        // The header and footer are plain TextViews showing fixed texts, unlike the library's
        // XRefreshView, which draws its own header and footer views and lets callers swap in
        // custom ones; this replacement has no way to do that.
        header = makeBar(Gravity.TOP);
        footer = makeBar(Gravity.BOTTOM);
        applyOffset(0);
    }

    private TextView makeBar(int gravity) {
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.GRAY);
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bar.setVisibility(INVISIBLE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, gravity));
        return bar;
    }

    public void setPinnedContent(boolean pinned) {
        pinnedContent = pinned;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setXRefreshViewListener(SimpleXRefreshListener l) {
        listener = l;
    }

    public void stopRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            animateTo(0);
        }
    }

    public void stopLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // Also reached when no child took the touch: keep the gesture so a pull can start.
            return track(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN && content != null && state == IDLE;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Halved so the bar follows the finger with some resistance.
                float next = (ev.getY() - downY) / 2;
                if (next > 0 && !pullRefreshEnable || next < 0 && !pullLoadEnable) {
                    next = 0;
                }
                applyOffset(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                return true;
        }
    }

    // Watches a gesture until it becomes a pull: down at the content's top, or up at its bottom.
    private boolean track(MotionEvent ev) {
        if (content == null || state != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    break;
                }
                float dy = ev.getY() - downY;
                if (dy > touchSlop && pullRefreshEnable && !content.canScrollVertically(-1)
                        || dy < -touchSlop && pullLoadEnable && !content.canScrollVertically(1)) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    private void release() {
        if (offset >= barHeight) {
            state = REFRESHING;
            animateTo(barHeight);
            if (listener != null) {
                listener.onRefresh(true);
            }
        } else if (-offset >= barHeight) {
            state = LOADING;
            animateTo(-barHeight);
            if (listener != null) {
                listener.onLoadMore(false);
            }
        } else {
            animateTo(0);
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void applyOffset(float value) {
        offset = value;
        if (header == null) {
            return;
        }
        header.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
        header.setTranslationY(value - barHeight);
        footer.setTranslationY(value + barHeight);
        if (content != null && !pinnedContent) {
            content.setTranslationY(value);
        }
        if (state == REFRESHING) {
            header.setText("正在刷新...");
        } else if (state == LOADING) {
            footer.setText("正在加载...");
        } else {
            header.setText(value >= barHeight ? "松开刷新" : "下拉刷新");
            footer.setText(-value >= barHeight ? "松开加载更多" : "上拉加载更多");
        }
    }

    /** Callbacks; override the ones needed. */
    public static class SimpleXRefreshListener {

        public void onRefresh(boolean isPullDown) {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }
}
