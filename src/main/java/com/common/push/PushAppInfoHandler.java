/*
 * Main-thread handler that puts the loader tasks' results into the popup. MSG_ICON sets the app
 * icon. MSG_SCREENSHOT appends a screenshot to the gallery adapter, hides the loading view and
 * redraws the dots. Because it runs on the main looper, the loader threads can hand over bitmaps
 * without touching views themselves.
 */
package com.common.push;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.common.IdIds;

/**
 * Puts on screen what the load tasks fetched.
 */
class PushAppInfoHandler extends Handler {

	static final int MSG_ICON = 0;
	static final int MSG_SCREENSHOT = 1;

	final PushAppInfoWidget widget;

	PushAppInfoHandler(PushAppInfoWidget widget) {
		// Bound to the main looper whichever thread creates it.
		super(Looper.getMainLooper());
		this.widget = widget;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_ICON:
			((ImageView) widget.findViewById(IdIds.iv_popwin_app_icon)).setImageBitmap((Bitmap) msg.obj);
			break;

		case MSG_SCREENSHOT:
			widget.galleryAdapter.addBitmap((Bitmap) msg.obj);
			// The adapter must be told about the new bitmap before the gallery shows it.
			widget.galleryAdapter.notifyDataSetChanged();
			widget.loadingView.setVisibility(View.GONE);
			Gallery gallery = (Gallery) widget.findViewById(IdIds.gl_intro_images);
			// The dots are redrawn for the new count and the gallery's current selection; with two
			// screenshots, the count goes 1 then 2.
			widget.showDots(widget.galleryAdapter.getCount(), gallery.getSelectedItemPosition());
			break;
		}
	}
}
