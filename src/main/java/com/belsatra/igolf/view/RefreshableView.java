package com.belsatra.igolf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout that puts a pull-down header above the list it holds (its child in the
 * layout file). When that list is at its top, pulling down shows the header; letting go far
 * enough calls PullToRefreshListener.onRefresh on a background thread (callers may wait in
 * it, then post back to the UI thread), and the header stays open until finishRefreshing.
 */
public class RefreshableView extends LinearLayout {

	public interface PullToRefreshListener {
		void onRefresh();
	}

	private final PullRefreshHeader header;
	private final int touchSlop;
	private PullToRefreshListener listener;
	private float downY;
	private float startY;

	public RefreshableView(Context context) {
		this(context, null);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Added first, so the children from the layout file come after it.
		header = new PullRefreshHeader(context);
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Callers pass a number (0) with the listener; nothing here depends on it. */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		this.listener = listener;
	}

	public void finishRefreshing() {
		header.finish();
	}

	private boolean contentAtTop() {
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (listener == null || header.isRefreshing()) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Take over a downward drag that starts while the list is at its top.
				if (ev.getY() - downY > touchSlop && contentAtTop()) {
					startY = ev.getY();
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (listener == null || header.isRefreshing()) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Reached only when no child took the touch, e.g. the list is empty.
				startY = ev.getY();
				return contentAtTop();
			case MotionEvent.ACTION_MOVE:
				// Half the finger's travel, so the header feels heavier than the list.
				header.pull((int) ((ev.getY() - startY) / 2));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (header.release()) {
					final PullToRefreshListener l = listener;
					new Thread(new Runnable() {
						@Override
						public void run() {
							l.onRefresh();
						}
					}).start();
				}
				return true;
			default:
				return true;
		}
	}
}
