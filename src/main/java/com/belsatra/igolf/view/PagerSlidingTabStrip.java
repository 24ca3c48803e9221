/*
 * Keeps tab styling and indicator state in fields and turns pager callbacks into redraws.
 * setViewPager registers one PageListener and builds a TextView per page. onPageScrolled stores
 * the page and the fraction that onDraw blends into the indicator's edges, and onPageSelected
 * recolours the tabs; each callback goes to the caller's listener first. Style setters either only
 * invalidate (values read in onDraw) or rerun updateTabStyles (values set on the tab views). Tabs
 * come from the adapter only when setViewPager runs, so it must follow setting the adapter and be
 * repeated when the page count changes.
 */
package com.belsatra.igolf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page of a ViewPager (labelled with the adapter's page titles). It
 * follows the pager as it scrolls: an indicator bar slides under the current tab, the row
 * scrolls to keep that tab in view, and the selected tab's text takes the selected colour.
 * Clicking a tab moves the pager to that page. A thin underline runs along the bottom and
 * dividers separate the tabs.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Only child of the scroll view; it holds the tabs in page order, so a child's index is its
	 * page position.
	 */
	private final LinearLayout tabsContainer;
	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * A single instance, so a later setViewPager can remove it from the old pager.
	 */
	private final PageListener pageListener = new PageListener();
	// The caller's listener, told of every page event the strip gets from the pager.
	private ViewPager.OnPageChangeListener delegatePageListener;

	private ViewPager pager;
	/**
	 * Set in createTabs; at 0, onDraw and scrollToChild do nothing.
	 */
	private int tabCount;
	/**
	 * Page at the left of the pager's current scroll; currentPositionOffset is how far (0 to 1) it
	 * has moved towards the next page, and together they place the indicator.
	 */
	private int currentPosition;
	private float currentPositionOffset;
	/**
	 * Tab drawn in selectedTextColor; it changes only in onPageSelected or a rebuild, not during a
	 * swipe.
	 */
	private int selectedPosition;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int textColor = 0xFF666666;
	/**
	 * Same as textColor by default, so the selected tab looks no different until
	 * setSelectedTextColor is called.
	 */
	private int selectedTextColor = 0xFF666666;
	private boolean shouldExpand;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	/**
	 * Pixels left showing before the tab that is scrolled to, so part of the previous tab stays
	 * visible.
	 */
	private int scrollOffset;
	private int textSize;
	private int tabBackgroundResId;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Lets the container stretch to the strip's width, which expanded tabs need in order to
		// share it.
		setFillViewport(true);
		// Without this, onDraw would not run, and no indicator, underline or dividers would
		// appear.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		float density = getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (2 * density);
		underlineHeight = (int) (1 * density);
		dividerPadding = (int) (12 * density);
		tabPadding = (int) (24 * density);
		scrollOffset = (int) (52 * density);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics());
		// Dividers are at least 1px wide even on low-density screens.
		dividerPaint.setStrokeWidth(Math.max(1, (int) density));
	}

	public void setViewPager(ViewPager pager) {
		if (this.pager != null) {
			// Detached so the old pager no longer moves this strip.
			this.pager.removeOnPageChangeListener(pageListener);
		}
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener);
		createTabs();
	}

	private void createTabs() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// A pager without an adapter gives no tabs.
		tabCount = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			// A null title is shown as empty text.
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab);
		}
		// Starts on the pager's current page with no scroll offset.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		selectedPosition = currentPosition;
		updateTabStyles();
		// The tabs have no size until they are laid out.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToChild(currentPosition, 0);
			}
		});
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// Layout params are reset on every restyle, so switching shouldExpand also changes
			// tabs that already exist.
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setBackgroundResource(tabBackgroundResId);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		// Target is the tab's left edge plus how far the page has slid, minus scrollOffset except
		// for the first tab at rest, which stays flush left. Tab 2 at left 300 with offset 60 and
		// scrollOffset 156 gives 204; HorizontalScrollView clamps the result into its range.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
			return;
		}
		int height = getHeight();

		// The indicator moves from the current tab towards the next one as the page scrolls.
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		// Linear blend of edges: at offset 0.25 from a tab at 0–100 to one at 100–250, the bar
		// spans 25–137.5. The last tab has no next tab, so it is never blended.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
		}
		rectPaint.setColor(indicatorColor);
		// The underline is drawn after, over the indicator's lowest pixels.
		canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);

		rectPaint.setColor(underlineColor);
		// Spans the container's full width, which can be wider than the visible strip.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		dividerPaint.setColor(dividerColor);
		// tabCount - 1 dividers, one at the right edge of every tab but the last, inset by
		// dividerPadding at top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			float x = tabsContainer.getChildAt(i).getRight();
			canvas.drawLine(x, dividerPadding, x, height - dividerPadding, dividerPaint);
		}
	}

	/**
	 * Colour and height setters affect only onDraw, so they invalidate instead of restyling the
	 * tabs.
	 */
	public void setIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	public void setIndicatorHeight(int px) {
		indicatorHeight = px;
		invalidate();
	}

	public void setUnderlineHeight(int px) {
		underlineHeight = px;
		invalidate();
	}

	public void setDividerColor(int color) {
		dividerColor = color;
		invalidate();
	}

	/** true: the tabs share the strip's width equally; false: each tab is as wide as its text. */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	/** Text size in pixels. */
	public void setTextSize(int px) {
		textSize = px;
		updateTabStyles();
	}

	public void setSelectedTextColor(int color) {
		selectedTextColor = color;
		updateTabStyles();
	}

	/** Drawable resource for each tab's background; 0 for none. */
	public void setTabBackground(int resId) {
		tabBackgroundResId = resId;
		updateTabStyles();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
			// Skips positions that have no tab, such as pages added after the last setViewPager.
			if (position >= tabsContainer.getChildCount()) {
				return;
			}
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// The scroll offset is that fraction of the current tab's width, so the strip moves
			// along with the swipe.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
			// Recolours every tab, so only the new page's tab has selectedTextColor.
			selectedPosition = position;
			updateTabStyles();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
			// When the pager settles, the strip lines up on the final page's tab with no offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}
	}
}
