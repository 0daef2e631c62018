/*
 * Stand-in for the analytics SDK's agent, whose online parameters no served version holds.
 * An analytics service is not rebuilt: online parameters live in a local
 * SharedPreferences store, and error reports go to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class MobclickAgent {

	static final String PREFS_NAME = "umeng_online_params";

	private static SharedPreferences params(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Refreshes the online parameters: there is no server to ask, the local store stays as it is. */
	public static void updateOnlineConfig(Context context) {
		Log.d("umeng", "online parameters kept: " + params(context).getAll().size());
	}

	/** An online parameter, "" when none is set. */
	public static String getConfigParams(Context context, String key) {
		return params(context).getString(key, "");
	}

	/** Records an error report. */
	public static void reportError(Context context, String report) {
		Log.e("umeng", report);
	}
}
