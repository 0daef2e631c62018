package com.common.toolkit;

import android.content.DialogInterface;

class UpgradeCancelListener implements DialogInterface.OnClickListener {

	final UpgradeHandler owner;

	UpgradeCancelListener(UpgradeHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
