// Replacement for com.baoyz.swipemenulistview's SwipeMenuListView, written from this app's callers.
package com.baoyz.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A ListView whose rows, dragged sideways in the swipe direction, slide aside to show a row of
 * buttons that the menu creator made for that row. Released more than half open, the menu stays
 * open, else it slides shut. One row is open at a time: a touch anywhere but on its buttons only
 * closes it. A tap on a button calls the listener with the row position and the button's index;
 * unless the listener returns true, the menu then closes.
 */
public class SwipeMenuListView extends ListView {

    /** Rows are dragged to the left; the menu comes in at the row's right end. */
    public static final int DIRECTION_LEFT = 1;
    /** Rows are dragged to the right; the menu comes in at the row's left end. */
    public static final int DIRECTION_RIGHT = -1;

    /**
     * Only button clicks are reported, unlike the library's SwipeMenuListView, which also tells a
     * separate listener when a swipe starts and ends; this replacement has no such listener.
     */
    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open after the click. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private int swipeDirection = DIRECTION_LEFT;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private int openPosition = INVALID_POSITION;

    // State of the gesture in progress.
    private float downX;
    private float downY;
    private MenuRow touchRow;
    private int touchStartAmount;
    private boolean swiping;
    private boolean scrollingVertically;
    private boolean swallowing; // the gesture only closes the open menu; nothing else sees it

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeDirection(int direction) {
        swipeDirection = direction;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                scrollingVertically = false;
                swallowing = false;
                touchRow = rowAt(pointToPosition((int) downX, (int) downY));
                MenuRow openRow = rowAt(openPosition);
                if (openRow != null
                        && (touchRow != openRow || !openRow.isOnOpenMenu(downX - openRow.getLeft()))) {
                    closeMenu();
                    swallowing = true;
                    return true;
                }
                if (openRow == null) {
                    // The open row has scrolled out of sight; it comes back closed.
                    openPosition = INVALID_POSITION;
                }
                touchStartAmount = touchRow == null ? 0 : touchRow.getOpenAmount();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (swallowing) {
                    return true;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (swiping) {
                    int amount = touchStartAmount - (int) dx * swipeDirection;
                    touchRow.setOpenAmount(Math.max(0, Math.min(amount, touchRow.menuWidth)));
                    return true;
                }
                if (!scrollingVertically && touchRow != null && touchRow.menuWidth > 0) {
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
                        scrollingVertically = true;
                    } else if (Math.abs(dx) > touchSlop) {
                        swiping = true;
                        // The list and the row's views drop the press they were tracking.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swallowing) {
                    swallowing = false;
                    return true;
                }
                if (swiping) {
                    swiping = false;
                    // Only the released distance decides here, unlike the library's swipe rows,
                    // which also open the menu on a quick fling even if it is shorter than half
                    // the menu width.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && touchRow.getOpenAmount() > touchRow.menuWidth / 2) {
                        openPosition = touchRow.position;
                        touchRow.animateTo(touchRow.menuWidth);
                    } else {
                        if (openPosition == touchRow.position) {
                            openPosition = INVALID_POSITION;
                        }
                        touchRow.animateTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private MenuRow rowAt(int position) {
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    private void closeMenu() {
        MenuRow row = rowAt(openPosition);
        if (row != null) {
            row.animateTo(0);
        }
        openPosition = INVALID_POSITION;
    }

    private void onMenuButtonClick(MenuRow row, int index) {
        boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen) {
            if (openPosition == row.position) {
                openPosition = INVALID_POSITION;
            }
            row.animateTo(0);
        }
    }

    /**
     * One list row: the adapter's view, with the menu laid out just past the row's edge on the
     * menu side. Opening scrolls the row so that the menu slides into view.
     */
    private class MenuRow extends ViewGroup {

        View content;
        SwipeMenu menu;
        LinearLayout menuView;
        int menuWidth;
        int position;
        private ValueAnimator animator;

        MenuRow(Context context) {
            super(context);
        }

        void setContent(View view) {
            if (view == content) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            addView(view, 0);
        }

        void buildMenu() {
            menu = new SwipeMenu();
            menuCreator.create(menu);
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                // Each button shows only its title, unlike the library's SwipeMenuItem, which can
                // also carry an icon; this replacement has no setter for one.
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.getBackground());
                button.setText(item.getTitle());
                button.setTextSize(item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuButtonClick(MenuRow.this, index);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            addView(menuView);
        }

        int getOpenAmount() {
            return getScrollX() * swipeDirection;
        }

        void setOpenAmount(int amount) {
            scrollTo(amount * swipeDirection, 0);
        }

        void setOpenAmountNow(int amount) {
            if (animator != null) {
                animator.cancel();
            }
            setOpenAmount(amount);
        }

        void animateTo(int amount) {
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofInt(getOpenAmount(), amount);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOpenAmount((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        /** Whether x (in the row's unscrolled coordinates) falls on the visible part of the menu. */
        boolean isOnOpenMenu(float x) {
            int amount = getOpenAmount();
            return swipeDirection == DIRECTION_LEFT ? x >= getWidth() - amount : x < amount;
        }

        @Override
        protected LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            int height = content.getMeasuredHeight();
            setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
            if (menuView != null) {
                menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            content.layout(0, 0, width, height);
            if (menuView != null) {
                int left = swipeDirection == DIRECTION_LEFT ? width : -menuWidth;
                menuView.layout(left, 0, left + menuWidth, height);
            }
        }
    }

    /** Hands the wrapped adapter's rows out inside MenuRows; everything else is passed through. */
    private class MenuAdapter implements ListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            row.setContent(adapter.getView(position, row.content, parent));
            if (row.menuView == null && menuCreator != null) {
                row.buildMenu();
            }
            row.position = position;
            row.setOpenAmountNow(position == openPosition ? row.menuWidth : 0);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
