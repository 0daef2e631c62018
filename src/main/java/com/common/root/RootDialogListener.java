/*
 * Click handler for the missing-su prompt. The positive button starts the root app download, and
 * every button then passes the original su result and the clicked button to the callback.
 */
package com.common.root;

import android.content.DialogInterface;

class RootDialogListener implements DialogInterface.OnClickListener {
	private final boolean canSu;
	final RootCheckCallback owner;

	RootDialogListener(RootCheckCallback owner, boolean isCanSu) {
		this.owner = owner;
		this.canSu = isCanSu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			owner.downloadRootApp();
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		}
		owner.onRootResult(canSu, which);
	}
}
