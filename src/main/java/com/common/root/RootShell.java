/*
 * Entry point for root shell work. A lazily created singleton keeps a Context for failure reports.
 * A single static RootChecker runs the su commands and caches su availability. Static helpers run
 * commands without a Context, while instance methods log each result and report failures through
 * CommonUtil.
 */
package com.common.root;

import android.content.Context;
import android.util.Log;

import com.common.toolkit.CommonUtil;
import com.common.toolkit.Logger;

import java.text.MessageFormat;

public class RootShell {
	private Context context;
	private static RootShell instance;
	private static final RootChecker detector = new RootChecker();

	private RootShell(Context context) {
		super();
		this.context = context;
	}

	public static RootShell getInstance(Context context) {
		// Only the first caller's Context is kept; later contexts are ignored.
		if (instance == null) {
			instance = new RootShell(context);
		}
		return instance;
	}

	public static CommandResult runSuCommand(String cmd) {
		return detector.suShell.runCommand(cmd);
	}

	public static boolean remountSystemDir() {
		// Asks su to make /system writable; on failure both streams go to logcat.
		CommandResult ret = detector.suShell.runCommand("mount -o remount,rw /system");
		if (!ret.isSuccess()) {
			Log.v("root", "remountSystemDir stderr:" + ret.stderr);
			Log.v("root", "remountSystemDir stdout:" + ret.stdout);
		}
		return ret.isSuccess();
	}

	public void logResult(String method, CommandResult ret) {
		// Success flag and exit value share one placeholder, so a failed run prints e.g.
		// "result:falseexit_value:1".
		String printoutput = MessageFormat.format(
				"{0}: result:{1},stdout:{2},stderr:{3}", method, ret
						.isSuccess()
						+ "exit_value:" + ret.exitValue, ret.stdout, ret.stderr);
		if (!ret.isSuccess()) {
			Logger.logWarn(this, printoutput);
		} else {
			Logger.logDebug(this, printoutput);
		}
		if (!ret.isSuccess()) {
			// Failures are also reported with a created exception so the report carries a stack
			// trace.
			Exception e = new Exception(printoutput);
			CommonUtil.reportException(context, "RootShell.printOutput:"
					+ printoutput, e);
		}
	}

	public boolean remountDir(String type, String dir) {
		// type is the mount option, so "ro" and "/system" give "mount -o remount ro /system".
		String cmd = MessageFormat
				.format("mount -o remount {0} {1}", type, dir);
		CommandResult ret = detector.suShell.runCommand(cmd);
		logResult("remountDir", ret);
		return ret.isSuccess();
	}

	public boolean isSuAvailable(boolean isForce) {
		return detector.checkSuAvailable(isForce);
	}
}
