package com.common.toolkit;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.common.StringResources;
import com.common.file.ApkOpener;
import com.common.file.DownloadStarter;

public class AutoUpgrader {
	
	Handler uiHandler = new UpgradeHandler(this);
	
	Activity activity;
	
	PreferencesHelper prefs;
	
	private Handler handler;
	 
	public AutoUpgrader(Activity activity) {
		super();
		this.activity = activity;
		this.prefs = new PreferencesHelper(activity);
	}

	final PackageInfo getPackageInfo(String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo;
	}
	
	final void startDownload(int upgradeId, String downloadLink, String appName){
		new DownloadStarter(activity, downloadLink, (int) System.currentTimeMillis(), appName, activity.getString(StringResources.str_connecting), new ApkOpener(), 0L, 0L).start();
		String hadIds = prefs.getString("pref_had_deal_ids", "");
		prefs.putString("pref_had_deal_ids", hadIds + upgradeId + ";");
	}
	
	private Handler getWorkerHandler() {
		if (handler == null) {
			HandlerThread thread = new HandlerThread("auto upgrade");
			thread.start();
			handler = new Handler(thread.getLooper());
		}
		return handler;
	}
	 
    public void checkUpdate(){
    	if(HttpUtils.isNetworkConnected(activity)){
    		getWorkerHandler().post(new UpgradeCheckTask(this));
    	}
    }

}
