/*
 * Loader-thread task that fetches each screenshot link in turn and posts every decoded bitmap to
 * the widget's handler, then quits its Looper.
 */
package com.common.push;

import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;

class ScreenshotLoadTask implements Runnable {

	final PushAppInfoWidget widget;
	final PushInfo info;

	ScreenshotLoadTask(PushAppInfoWidget widget, PushInfo info) {
		this.widget = widget;
		this.info = info;
	}

	@Override
	public void run() {
		for (String link : info.screenshots.split(";")) {
			// Empty parts are skipped: a;;b splits into a, an empty part and b, so two fetches
			// run. An empty list gives one empty part and no fetch.
			if (TextUtils.isEmpty(link))
				continue;
			Bitmap screenshot = IconLoadTask.fetchBitmap(link);
			// Failed fetches are dropped, so the gallery can end up with fewer images than links.
			if (screenshot != null)
				widget.handler.obtainMessage(PushAppInfoHandler.MSG_SCREENSHOT, screenshot).sendToTarget();
		}
		// the loader thread was started for this task alone
		Looper.myLooper().quit();
	}
}
