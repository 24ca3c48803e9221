package com.belsatra.igolf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-down-to-refresh and load-more-at-the-end. The refresh header is the
 * list's first header view (row 0, so callers' rows start at 1). Pulling the list down from
 * its top and letting go calls OnRefreshListener.onRefresh; a scroll that stops at the end calls
 * OnLoadMoreListener.onLoadMore. Each stays in its "working" state until the caller reports
 * onRefreshComplete / onLoadMoreComplete. Both are off until setCanRefresh / setCanLoadMore.
 */
public class CustomListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private final PullRefreshHeader header;
	private final LinearLayout footer;
	private final ProgressBar footerProgress;
	private final TextView footerText;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private boolean canRefresh;
	private boolean canLoadMore;
	private boolean loadingMore;

	private boolean pulling;
	private float startY;

	public CustomListView(Context context) {
		this(context, null);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new PullRefreshHeader(context);
		addHeaderView(header, null, false);

		float density = getResources().getDisplayMetrics().density;
		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footer.setMinimumHeight((int) (44 * density));
		footerProgress = new ProgressBar(context);
		int size = (int) (20 * density);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.rightMargin = (int) (8 * density);
		footer.addView(footerProgress, lp);
		footerText = new TextView(context);
		footerText.setTextColor(0xFF999999);
		footer.addView(footerText);
		// The footer sits in a wrapper so that it can be collapsed to nothing when load-more is off.
		LinearLayout footerWrapper = new LinearLayout(context);
		footerWrapper.addView(footer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footerWrapper, null, false);
		showLoadingMore(false);
		footer.setVisibility(View.GONE);

		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When a scroll by the user comes to rest on the footer, the next page is asked for once.
				if (scrollState == SCROLL_STATE_IDLE && canLoadMore && !loadingMore && loadMoreListener != null
						&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
						&& getLastVisiblePosition() == getCount() - 1) {
					loadingMore = true;
					showLoadingMore(true);
					loadMoreListener.onLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		footer.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
	}

	public void onRefreshComplete() {
		header.finish();
	}

	public void onLoadMoreComplete() {
		loadingMore = false;
		showLoadingMore(false);
	}

	private void showLoadingMore(boolean loading) {
		footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		footerText.setText(loading ? "正在加载..." : "上拉加载更多");
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canRefresh && !header.isRefreshing()) {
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
						int distance = (int) ((ev.getY() - startY) / 2);
						header.pull(distance);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (pulling) {
						pulling = false;
						if (header.release() && refreshListener != null) {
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
