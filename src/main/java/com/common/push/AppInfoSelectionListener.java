/*
 * Keeps the screenshot dots in step with the gallery. Each selection redraws the dots for the
 * adapter's current count, with the new position marked.
 */
package com.common.push;

import android.view.View;
import android.widget.AdapterView;

class AppInfoSelectionListener implements AdapterView.OnItemSelectedListener {

	final PushAppInfoWidget widget;

	AppInfoSelectionListener(PushAppInfoWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		widget.showDots(widget.galleryAdapter.getCount(), position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
