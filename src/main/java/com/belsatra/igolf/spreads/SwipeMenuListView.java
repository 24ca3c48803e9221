package com.belsatra.igolf.spreads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.belsatra.igolf.view.RefreshableView;

/**
 * The app's own swipe list: a ListView placed inside a pull-to-refresh layout. A drag that goes
 * sideways first is a swipe on a row, so the refresh layout is kept from taking it over as a
 * pull-down for the rest of that gesture.
 */
public class SwipeMenuListView extends ListView {

    private RefreshableView refreshLayout;
    private final int touchSlop;
    private float downX;
    private float downY;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshLayout(RefreshableView refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (refreshLayout != null && dx > touchSlop && dx > dy) {
                    refreshLayout.requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
