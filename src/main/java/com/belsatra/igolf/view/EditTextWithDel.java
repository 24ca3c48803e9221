/*
 * Keeps a clear icon in the text field's right compound-drawable slot and re-decides after every
 * edit and every focus change whether it is shown. A release inside the icon's horizontal band
 * empties the field, and that edit in turn hides the icon. The icon is drawn in code by a small
 * Drawable rather than loaded from resources.
 */
package com.belsatra.igolf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText that shows a round grey "x" at its right end while it has text and focus;
 * tapping the "x" clears the text.
 */
public class EditTextWithDel extends EditText {

	private final Drawable deleteIcon;

	public EditTextWithDel(Context context) {
		this(context, null);
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		// Passing the editTextStyle attribute keeps the platform's usual EditText look, since both
		// constructors end up here.
		super(context, attrs, android.R.attr.editTextStyle);
		int size = (int) (18 * getResources().getDisplayMetrics().density);
		deleteIcon = new DeleteIcon();
		// setCompoundDrawables draws a drawable only within the bounds already set on it, and
		// DeleteIcon has no intrinsic size, so these bounds are its only size.
		deleteIcon.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateIcon();
			}
		});
		// Sets the starting state; a field that is not yet focused shows no icon even if attrs
		// gave it text.
		updateIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateIcon();
	}

	private void updateIcon() {
		boolean show = isFocused() && length() > 0;
		Drawable[] d = getCompoundDrawables();
		// Only slot 2 (right) changes; the left, top and bottom drawables set by layouts are
		// passed back unchanged.
		setCompoundDrawables(d[0], d[1], show ? deleteIcon : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// Total right padding spans the padding, the drawable padding and the icon, so the
			// band runs from the icon's left edge to the inner edge of the padding, e.g. width
			// 300, padding 10, icon 54 gives 236 to 290.
			int iconLeft = getWidth() - getTotalPaddingRight();
			int iconRight = getWidth() - getPaddingRight();
			if (event.getX() >= iconLeft && event.getX() <= iconRight) {
				// Returning true here keeps EditText from also handling this release, such as
				// moving the cursor.
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/** Grey filled circle with a white cross. */
	private static class DeleteIcon extends Drawable {

		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			float cx = b.exactCenterX();
			float cy = b.exactCenterY();
			// For an 18dp icon at density 2 the bounds are 36px, so r is 18, the stroke 4.5 and
			// each arm 7.2.
			float r = Math.min(b.width(), b.height()) / 2f;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFBBBBBB);
			canvas.drawCircle(cx, cy, r, paint);
			paint.setColor(0xFFFFFFFF);
			paint.setStrokeWidth(r / 4f);
			float arm = r * 0.4f;
			canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint);
			canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, paint);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			// Translucent because the corners outside the circle stay transparent.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
