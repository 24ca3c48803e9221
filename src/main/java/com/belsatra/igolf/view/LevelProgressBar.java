package com.belsatra.igolf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flat horizontal bar with round ends: a grey track filled from the left in the app's
 * colour (#5ac0c7) to progress/max (max is 100 until set). A second, fractional progress
 * (setSecProgress) is drawn behind it in a lighter shade of that colour.
 */
public class LevelProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int max = 100;
	private int progress;
	private float secProgress;

	public LevelProgressBar(Context context) {
		this(context, null);
	}

	public LevelProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setSecProgress(float secProgress) {
		this.secProgress = secProgress;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a fixed height in the layout the bar is 6dp high.
		int wanted = (int) (6 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		float radius = (bottom - top) / 2f;

		paint.setColor(0xFFE5E5E5);
		rect.set(left, top, right, bottom);
		canvas.drawRoundRect(rect, radius, radius, paint);

		float secFraction = max <= 0 ? 0f : Math.max(0f, Math.min(1f, secProgress / max));
		if (secFraction > 0f) {
			paint.setColor(0x805AC0C7);
			rect.set(left, top, left + (right - left) * secFraction, bottom);
			canvas.drawRoundRect(rect, radius, radius, paint);
		}

		// A max of 0 (nothing to learn yet) shows an empty bar.
		float fraction = max <= 0 ? 0f : Math.max(0f, Math.min(1f, (float) progress / max));
		if (fraction > 0f) {
			paint.setColor(0xFF5AC0C7);
			rect.set(left, top, left + (right - left) * fraction, bottom);
			canvas.drawRoundRect(rect, radius, radius, paint);
		}
	}
}
