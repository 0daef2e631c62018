/*
 * Click handler that dismisses the dialog given at construction; a null dialog makes clicks do
 * nothing.
 */
package com.common.push;

import android.app.Dialog;
import android.view.View;

public class DialogDismissListener implements View.OnClickListener {
	
	private Dialog dialog;
	
	public DialogDismissListener(Dialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null)
			dialog.dismiss();
	}

}
