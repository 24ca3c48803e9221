package com.belsatra.igolf.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Vertical list whose rows slide left to uncover a delete button. The row's layout is a
 * horizontal group whose last child is the delete button, placed past the row's right edge.
 * Swiping a row left opens it (one row at a time); tapping the uncovered button calls
 * onDeleteClick, tapping a closed row calls onItemClick, and tapping while a row is open
 * only closes it.
 */
public class DeleteRecyclerView extends RecyclerView {

	public interface OnItemClickListener {
		void onItemClick(View v, int position);

		void onDeleteClick(int position);
	}

	private final int touchSlop;
	private OnItemClickListener listener;
	private View touchedItem;
	private View openItem;
	private int deleteWidth;
	private float downX;
	private float downY;
	private float lastX;
	private boolean swiping;
	private boolean moved;
	private boolean closedOther;

	public DeleteRecyclerView(Context context) {
		this(context, null);
	}

	public DeleteRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	private void startTouch(MotionEvent e) {
		downX = lastX = e.getX();
		downY = e.getY();
		swiping = false;
		moved = false;
		touchedItem = findChildViewUnder(e.getX(), e.getY());
		deleteWidth = 0;
		if (touchedItem instanceof ViewGroup && ((ViewGroup) touchedItem).getChildCount() > 1) {
			ViewGroup row = (ViewGroup) touchedItem;
			deleteWidth = row.getChildAt(row.getChildCount() - 1).getWidth();
		}
		closedOther = openItem != null && openItem != touchedItem;
		if (closedOther) {
			settle(openItem, 0);
			openItem = null;
		}
	}

	private boolean isHorizontalSwipe(MotionEvent e) {
		float dx = Math.abs(e.getX() - downX);
		return touchedItem != null && deleteWidth > 0 && dx > touchSlop && dx > Math.abs(e.getY() - downY);
	}

	private void settle(View item, int scrollX) {
		ObjectAnimator.ofInt(item, "scrollX", scrollX).setDuration(200).start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			startTouch(e);
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && !swiping && isHorizontalSwipe(e)) {
			swiping = true;
			lastX = e.getX();
			return true;
		}
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (!swiping && isHorizontalSwipe(e)) {
					swiping = true;
					lastX = e.getX();
				}
				if (swiping) {
					int scrollX = (int) (touchedItem.getScrollX() + lastX - e.getX());
					touchedItem.scrollTo(Math.max(0, Math.min(deleteWidth, scrollX)), 0);
					lastX = e.getX();
					return true;
				}
				if (Math.abs(e.getY() - downY) > touchSlop || Math.abs(e.getX() - downX) > touchSlop) {
					moved = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (swiping) {
					swiping = false;
					boolean open = touchedItem.getScrollX() >= deleteWidth / 2;
					settle(touchedItem, open ? deleteWidth : 0);
					openItem = open ? touchedItem : null;
					return true;
				}
				if (!moved) {
					onTap(e);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (swiping) {
					swiping = false;
					settle(touchedItem, 0);
					openItem = null;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(e);
	}

	private void onTap(MotionEvent e) {
		if (closedOther || touchedItem == null) {
			return;
		}
		int position = getChildAdapterPosition(touchedItem);
		if (openItem == touchedItem) {
			// The button is drawn over the right end of the row while the row is open.
			if (listener != null && position != NO_POSITION && e.getX() >= touchedItem.getRight() - deleteWidth) {
				listener.onDeleteClick(position);
			}
			settle(openItem, 0);
			openItem = null;
		} else if (listener != null && position != NO_POSITION) {
			listener.onItemClick(touchedItem, position);
		}
	}

	/** A row view leaving the screen is reused for other rows, so it is closed. */
	@Override
	public void onChildDetachedFromWindow(View child) {
		super.onChildDetachedFromWindow(child);
		child.scrollTo(0, 0);
		if (child == openItem) {
			openItem = null;
		}
	}
}
