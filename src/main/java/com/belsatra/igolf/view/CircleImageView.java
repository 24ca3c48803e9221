package com.belsatra.igolf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture cut to a circle (centre-cropped), with an optional ring
 * drawn over its edge.
 */
public class CircleImageView extends ImageView {

	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path outside = new Path();
	private int borderWidth;
	private boolean borderOverlay;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		outside.setFillType(Path.FillType.INVERSE_WINDING);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(0xFF000000);
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	/** Width of the ring in pixels; 0 for none. */
	public void setBorderWidth(int px) {
		borderWidth = px;
		borderPaint.setStrokeWidth(px);
		invalidate();
	}

	/** true: the ring is drawn over the picture's edge; false (default): the picture is cut to the circle inside the ring. */
	public void setBorderOverlay(boolean overlay) {
		borderOverlay = overlay;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		float cx = w / 2f;
		float cy = h / 2f;
		float radius = Math.min(w, h) / 2f;

		// The picture is drawn into a layer, then everything outside the circle is erased from it.
		int count = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		outside.reset();
		outside.addCircle(cx, cy, borderOverlay ? radius : radius - borderWidth, Path.Direction.CW);
		canvas.drawPath(outside, maskPaint);
		canvas.restoreToCount(count);

		if (borderWidth > 0) {
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
