/*
 * Pulls one frame from the video at the given path with MediaMetadataRetriever and returns it as a
 * Bitmap, or null when the source cannot be opened or decoded. The retriever is released in the
 * finally block whether or not reading succeeded.
 */
package com.belsatra.igolf.view;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;

import java.util.HashMap;

public class CreateBitmap {
	public static Bitmap createBitmapFromVideoPath(String path, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		int kind = 1;
		try {
			// From SDK 12 the overload taking a headers map is used, here with an empty map; older
			// platforms take the path alone.
			if(Build.VERSION.SDK_INT >= 12)retriever.setDataSource(path, new HashMap<String, String>() );
			else  retriever.setDataSource(path);

			// With no time argument the platform chooses which frame to return; the result can be
			// null.
			bitmap = retriever.getFrameAtTime();

		} catch (IllegalArgumentException ex) {
		} catch (RuntimeException ex) {
		} finally {
			try {
				// Release has its own try so that a failure while releasing cannot escape after
				// the frame has already been read.
				retriever.release();
			} catch (Exception ex) {
			}
		}

		// Only kind 3 frames are scaled down to the requested size
		if (kind == 3 && bitmap != null) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}
}
