/*
 * Scales bitmaps to fit a bound given in density-independent units, and decodes image files,
 * returning null when a file is absent or undecodable.
 */
package com.cyvotia.app203950.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app203950.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtil {

	public static final Bitmap scaleBitmap(Bitmap originalBitmap, int maxWidth, int maxHeight) {
		float density = 1f;
		int bitmapWidth = originalBitmap.getWidth();
		int bitmapHeight = originalBitmap.getHeight();

		// Without display metrics, density stays 1 and the bitmap's own pixel size is used.
		if (SystemManager.getInstance().getDisplay().getMetrics() != null) {
			density = SystemManager.getInstance().getDisplay().getMetrics().density;

			bitmapWidth = originalBitmap.getScaledWidth(SystemManager.getInstance().getDisplay().getMetrics());
			bitmapHeight = originalBitmap.getScaledHeight(SystemManager.getInstance().getDisplay().getMetrics());
		}

		// Bounds are converted to pixels, rounding up: 100 at density 1.5 becomes 150.
		maxWidth = (int) Math.ceil(maxWidth * density);
		maxHeight = (int) Math.ceil(maxHeight * density);

		int newWidth = 0;
		int newHeight = 0;

		//establish new image dimensions
		float ratio = (float) bitmapWidth / (float) bitmapHeight;

		//resize
		if (bitmapWidth > bitmapHeight) {
			// Only the longer side is held to its bound; e.g. 200x100 with 150x150 bounds gives
			// ratio 2, so 150x75.
			newWidth = maxWidth;
			newHeight = (int) (maxWidth / ratio);
		} else if (bitmapHeight > bitmapWidth) {
			newHeight = maxHeight;
			newWidth = (int) (maxHeight * ratio);
		} else {
			// Square images use maxWidth for both sides, even when maxHeight differs.
			newWidth = maxWidth;
			newHeight = maxWidth;
		}

		//scale
		return Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
	}

	public static final Bitmap decodeFile(File file) throws IOException {
		Bitmap bitmap = null;
		InputStream stream = null;
		try {

			// A missing file returns null without opening anything; BitmapFactory also returns
			// null for data it cannot decode.
			if (file.exists()) {
				stream = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(stream);
			}

		} finally {
			if (stream != null) {
				stream.close();
			}
		}

		return bitmap;
	}
}
