/*
 * Paints the source bitmap through a clamped BitmapShader into a round-cornered rectangle of the
 * same size, taking the output bitmap from Glide's pool when one is available. getId includes the
 * radius, so results rounded differently get separate cache entries.
 */
package com.belsatra.igolf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds the corners of the picture; the radius is given in dp
 * (4dp when not given). Callers put it after CenterCrop.
 */
public class RoundTransform extends BitmapTransformation {

	private final float radius;

	public RoundTransform(Context context) {
		this(context, 4);
	}

	public RoundTransform(Context context, int dp) {
		super(context);
		// Radius stored in pixels: 4dp at density 2 is 8px.
		radius = dp * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		int w = toTransform.getWidth();
		int h = toTransform.getHeight();
		// ARGB_8888 keeps an alpha channel so the cut-off corners can be transparent.
		Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
		return result;
	}

	@Override
	public String getId() {
		return "com.belsatra.igolf.view.RoundTransform" + radius;
	}
}
