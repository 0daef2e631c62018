package com.common.toolkit;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class UpgradeHandler extends Handler {

	final AutoUpgrader owner;

	UpgradeHandler(AutoUpgrader autoUpgrader) {
		super();
		this.owner = autoUpgrader;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				Bundle data = msg.getData();
				final int appId = data.getInt("id");
				String title = data.getString("title");
				final String downloadLink = data.getString("download_link");
				final String appName = data.getString("app_name");
				String desc = data.getString("desc");

				AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
				builder.setTitle(title);
				builder.setMessage(desc);

				builder.setPositiveButton(android.R.string.ok, new UpgradeConfirmListener(this, appId, downloadLink, appName));

				builder.setNegativeButton(android.R.string.cancel, new UpgradeCancelListener(this));

				builder.create().show();
			default:
				break;
		}
		super.handleMessage(msg);
	}

}
