/*
 * Background check for an upgrade offer. It requests the upgrade endpoint with the request query
 * parameters and parses the JSON reply. The offer is dropped if its id is in the saved list of
 * handled ids, or if the named package is already installed at that version or newer. Otherwise
 * the offer's fields go in a Bundle on message 0 to the owner's UI handler. Any failure, including
 * a missing JSON key, is logged and nothing is sent.
 */
package com.common.toolkit;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.Arrays;

class UpgradeCheckTask implements Runnable {

	static final String UPGRADE_URL = "http://upgrade.autoupgrade.example/api/check_upgrade.php?type=apk";

	final AutoUpgrader owner;

	UpgradeCheckTask(AutoUpgrader owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection = HttpUtils.openConnection(owner.activity,
					UPGRADE_URL + RequestParams.buildQueryParams(owner.activity));
			// Reads the whole body as UTF-8 before disconnecting.
			String resp = new String(HttpUtils.readAll(connection.getInputStream()), "utf-8");
			connection.disconnect();
			Logger.logDebug(this, "upgrade response:" + resp);

			JSONObject offer = new JSONObject(resp);
			int id = offer.getInt("id");
			// Handled ids are stored as one string joined by semicolons. For example, 3;8 with
			// offer id 8 returns here. An empty preference splits into one empty string, which
			// matches no id.
			String[] hadIds = owner.prefs.getString("pref_had_deal_ids", "").split(";");
			if (Arrays.asList(hadIds).contains(String.valueOf(id))) {
				return;
			}
			PackageInfo installed = owner.getPackageInfo(offer.getString("package_name"));
			// No installed package (null) counts as needing the upgrade. Installed version 5
			// against an offered 5 returns; against an offered 6 it goes on.
			if (installed != null && installed.versionCode >= offer.getInt("version_code")) {
				return;
			}

			Bundle data = new Bundle();
			data.putInt("id", id);
			data.putString("title", offer.getString("title"));
			data.putString("download_link", offer.getString("download_link"));
			data.putString("app_name", offer.getString("app_name"));
			data.putString("desc", offer.getString("desc"));
			// what 0 is the only message this task sends.
			Message msg = owner.uiHandler.obtainMessage(0);
			msg.setData(data);
			msg.sendToTarget();
		} catch (Exception e) {
			Logger.logError(this, "upgrade check failed", e);
		}
	}
}
