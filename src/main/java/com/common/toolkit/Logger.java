package com.common.toolkit;

import android.util.Log;

public class Logger {

	public static void logDebug(Object sourceObject, String msg) {
		logDebug(sourceObject, msg, null);
	}

	public static void logDebug(Object sourceObject, String msg, Throwable t) {
		if (isDebugEnabled()) {
			String tag = sourceObject == null ? "MyLog" : sourceObject.getClass().getSimpleName();
			if (t == null) {
				Log.d(tag, msg);
			} else {
				Log.d(tag, msg, t);
			}
		}
	}

	public static void logDebug(String tag, String msg) {
		if (isDebugEnabled()) {
			Log.d(tag, msg);
		}
	}

	public static void logError(String tag, String msg, Throwable t) {
		if (isDebugEnabled()) {
			Log.e(tag, msg, t);
		}
	}

	public static boolean isDebugEnabled() {
		return CommonUtil.debugMode;
	}

	public static void logError(Object sourceObject, String msg) {
		logError(sourceObject, msg, null);
	}

	public static void logError(Object sourceObject, String msg, Throwable t) {
		if (isDebugEnabled()) {
			String tag = sourceObject == null ? "MyLog" : sourceObject.getClass().getSimpleName();
			if (t == null) {
				Log.e(tag, msg);
			} else {
				Log.e(tag, msg, t);
			}
		}
	}

	public static void logInfo(String tag, String msg) {
		if (isDebugEnabled()) {
			Log.i(tag, msg);
		}
	}

	public static void logWarn(String tag, String msg, Throwable t) {
		if (isDebugEnabled()) {
			Log.w(tag, msg, t);
		}
	}

	public static void logWarn(Object sourceObject, String msg) {
		logWarn(sourceObject, msg, null);
	}

	public static void logWarn(Object sourceObject, String msg, Throwable t) {
		if (isDebugEnabled()) {
			String tag = sourceObject == null ? "MyLog" : sourceObject.getClass().getSimpleName();
			if (t == null) {
				Log.w(tag, msg);
			} else {
				Log.w(tag, msg, t);
			}
		}
	}

	public static void logError(String tag, String msg) {
		if (isDebugEnabled()) {
			Log.e(tag, msg);
		}
	}
}
