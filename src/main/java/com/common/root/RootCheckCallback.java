/*
 * Checks for su access and reports the outcome to the subclass through onRootResult. When su is
 * missing and showDialog is set, a prompt offers a download. In that case the result arrives only
 * after a click, through RootDialogListener. Otherwise onRootResult is called before execRootCheck
 * returns.
 */
package com.common.root;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.common.StringResources;
import com.common.file.ApkOpener;
import com.common.file.DownloadStarter;
import com.common.toolkit.Logger;

import java.text.MessageFormat;

public abstract class RootCheckCallback {
	private Activity activity;
	private boolean showDialog;
	private String tips;
	private boolean forceRecheck;

	public abstract void onRootResult(boolean canSu, int which);

	/**
	 * This form always shows the prompt when su is unavailable.
	 */
	public RootCheckCallback(Activity act, boolean forceRecheck) {
		this(act, true, forceRecheck);
	}

	public RootCheckCallback(Activity act, boolean showDialog,
			boolean forceRecheck) {
		this.activity = act;
		this.showDialog = showDialog;
		this.forceRecheck = forceRecheck;
	}

	public boolean execRootCheck() {
		// With forceRecheck, only a previously cached false is retried, as RootChecker decides.
		boolean isCanSu = RootShell.getInstance(activity).isSuAvailable(
				forceRecheck);
		Logger.logDebug(
				this,
				MessageFormat.format(
						"execRootCheck isCanSu:{0},showDialog:{1}", isCanSu,
						showDialog));
		if (!isCanSu && showDialog) {
			RootDialogListener listener = new RootDialogListener(this, isCanSu);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(StringResources.kindly_remind);
			// An empty tips falls back to the root_tips string resource.
			builder.setMessage(TextUtils.isEmpty(tips) ? activity
					.getString(StringResources.root_tips) : tips);
			builder.setPositiveButton(StringResources.root_download, listener);
			builder.setNegativeButton(android.R.string.cancel, listener);
			builder.show();
		} else {
			// Without a prompt, the result is reported as if cancel had been pressed.
			onRootResult(isCanSu, AlertDialog.BUTTON_NEGATIVE);
		}
		// Returns at once, even while the prompt is still waiting for the user.
		return isCanSu;
	}

	public void downloadRootApp() {
		// Called from the prompt's positive button; the download and the later opening are left to
		// DownloadStarter and ApkOpener.
		new DownloadStarter(
				activity,
				"https://api.rootdownload.example/action/get_rooting_app.php",
				99999,
				activity
						.getString(StringResources.root_downloading),
				"", new ApkOpener(), 0L, 0L).start();
	}

}
