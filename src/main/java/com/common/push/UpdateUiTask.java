/*
 * Runs on the UI thread after the hot-word fetch: it refreshes the grid, hides the empty text and
 * sets the grid height to 25 dip per item. For example, 10 items at 2 px per dip give 500 px.
 */
package com.common.push;

import android.view.View;
import android.widget.LinearLayout;

import com.common.toolkit.DisplayUtils;

class UpdateUiTask implements Runnable {
	
	final PopWinLoadTask loader;
	
	UpdateUiTask(PopWinLoadTask loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.activity.adapter.notifyDataSetChanged();
		loader.activity.emptyView.setVisibility(View.GONE);
		loader.activity.gridView.setLayoutParams(
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						(int) (loader.activity.items.items.size() *
								DisplayUtils.dipToPixels(loader.activity.getApplicationContext(), 25))));
	}
}
