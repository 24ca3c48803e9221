/*
 * Gives the ImageView's picture rounded corners by erasing instead of clipping. The normal drawing
 * goes into an offscreen layer. A path covering everything outside a rounded rectangle of the
 * view's size is then painted over it with DST_OUT before the layer is merged back.
 */
package com.belsatra.igolf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is drawn with rounded corners (4dp).
 */
public class XCRoundRectImageView extends ImageView {

	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path outside = new Path();
	private final RectF bounds = new RectF();
	private final float radius;

	public XCRoundRectImageView(Context context) {
		this(context, null);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
		// DST_OUT removes what is already drawn wherever this paint draws, leaving transparency
		// there.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		// The inverse fill type makes the path cover the area outside the rounded rectangle.
		outside.setFillType(Path.FillType.INVERSE_WINDING);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// The picture is drawn into a layer, then everything outside the rounded rectangle is erased.
		int count = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		bounds.set(0, 0, w, h);
		outside.reset();
		outside.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		canvas.drawPath(outside, maskPaint);
		canvas.restoreToCount(count);
	}
}
