package com.belsatra.igolf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Chat message list: pulling it down from its top and letting go calls
 * OnRefreshListenerHeader.onRefresh (used to load older messages); the header stays open
 * until onRefreshCompleteHeader. The header is the list's first header view (row 0).
 */
public class DropdownListView extends ListView {

	public interface OnRefreshListenerHeader {
		void onRefresh();
	}

	private final PullRefreshHeader header;
	private OnRefreshListenerHeader refreshListener;
	private boolean pulling;
	private float startY;

	public DropdownListView(Context context) {
		this(context, null);
	}

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new PullRefreshHeader(context);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListenerHead(OnRefreshListenerHeader listener) {
		refreshListener = listener;
	}

	public void onRefreshCompleteHeader() {
		header.finish();
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null && !header.isRefreshing()) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					pulling = atTop();
					startY = ev.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					if (!pulling && atTop()) {
						pulling = true;
						startY = ev.getY();
					}
					if (pulling) {
						// Half the finger's travel, so the header feels heavier than the list.
						header.pull((int) ((ev.getY() - startY) / 2));
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (pulling) {
						pulling = false;
						if (header.release()) {
							refreshListener.onRefresh();
						}
					}
					break;
				default:
					break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
