package com.common.toolkit;

import android.content.DialogInterface;

class UpgradeConfirmListener implements DialogInterface.OnClickListener {

	final UpgradeHandler owner;

	private final int appId;

	private final String downloadLink;

	private final String appName;

	UpgradeConfirmListener(UpgradeHandler owner, int appId, String downloadLink, String appName) {
		super();
		this.owner = owner;
		this.appId = appId;
		this.downloadLink = downloadLink;
		this.appName = appName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.startDownload(appId, downloadLink, appName);
	}

}
