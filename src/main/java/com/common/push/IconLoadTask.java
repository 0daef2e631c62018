/*
 * Runnable for a loader thread that has its own Looper. It downloads the push's app icon and posts
 * the bitmap to the widget's main-thread handler, then quits that Looper. ScreenshotLoadTask
 * shares fetchBitmap.
 */
package com.common.push;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.common.toolkit.Logger;

import java.io.InputStream;
import java.net.URL;

class IconLoadTask implements Runnable {

	final PushAppInfoWidget widget;
	final PushInfo info;

	IconLoadTask(PushAppInfoWidget widget, PushInfo info) {
		this.widget = widget;
		this.info = info;
	}

	/**
	 * Returns null when the link is bad, the connection fails or the bytes don't decode. Errors
	 * are logged, not thrown.
	 */
	static Bitmap fetchBitmap(String link) {
		try {
			InputStream is = new URL(link).openStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				// Closes the stream after decoding, also when decoding throws.
				is.close();
			}
		} catch (Exception e) {
			Logger.logError("IconLoadTask", "load image failed: " + link, e);
			return null;
		}
	}

	@Override
	public void run() {
		Bitmap icon = fetchBitmap(info.iconUrl);
		// A failed fetch posts nothing, so the icon view is left as it was.
		if (icon != null)
			widget.handler.obtainMessage(PushAppInfoHandler.MSG_ICON, icon).sendToTarget();
		// the loader thread was started for this task alone
		Looper.myLooper().quit();
	}
}
