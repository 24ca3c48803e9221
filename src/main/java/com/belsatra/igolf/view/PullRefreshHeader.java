package com.belsatra.igolf.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-down header shared by CustomListView, DropdownListView and RefreshableView. It is
 * hidden (0 high) until the user pulls; the host passes the pulled distance to pull(), then
 * calls release() when the finger lifts and finish() when its refresh is done.
 */
class PullRefreshHeader extends LinearLayout {

	private static final int IDLE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private final int contentHeight;
	private final ProgressBar progress;
	private final TextView text;
	private int state = IDLE;

	PullRefreshHeader(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		float density = getResources().getDisplayMetrics().density;
		contentHeight = (int) (50 * density);

		progress = new ProgressBar(context);
		int size = (int) (20 * density);
		LayoutParams lp = new LayoutParams(size, size);
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.rightMargin = (int) (8 * density);
		addView(progress, lp);

		text = new TextView(context);
		text.setTextColor(0xFF999999);
		text.setGravity(Gravity.CENTER_VERTICAL);
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, contentHeight));

		setState(IDLE);
		setVisibleHeight(0);
	}

	/** The content sits at the bottom; a negative top padding hides what is above the pulled height. */
	private void setVisibleHeight(int height) {
		setPadding(0, height - contentHeight, 0, 0);
	}

	private void setState(int newState) {
		state = newState;
		progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == RELEASE) {
			text.setText("松开立即刷新");
		} else if (state == REFRESHING) {
			text.setText("正在刷新...");
		} else {
			text.setText("下拉可以刷新");
		}
	}

	boolean isRefreshing() {
		return state == REFRESHING;
	}

	/** Shows the header pulled down by distance pixels (ignored while refreshing). */
	void pull(int distance) {
		if (state == REFRESHING) {
			return;
		}
		distance = Math.max(0, distance);
		setVisibleHeight(distance);
		setState(distance == 0 ? IDLE : distance >= contentHeight ? RELEASE : PULL);
	}

	/** Returns true when the header was pulled far enough: it then stays open, refreshing. */
	boolean release() {
		if (state == RELEASE) {
			setState(REFRESHING);
			setVisibleHeight(contentHeight);
			return true;
		}
		if (state != REFRESHING) {
			setState(IDLE);
			setVisibleHeight(0);
		}
		return false;
	}

	void finish() {
		setState(IDLE);
		setVisibleHeight(0);
	}
}
