/*
 * Decides whether su works by running id through a su shell. The outcome is cached in a static
 * field shared by every instance.
 */
package com.common.root;

import com.common.toolkit.Logger;

public class RootChecker {

	public ShellExecutor suShell = new ShellExecutor(this, "su");
	public ShellExecutor shShell = new ShellExecutor(this, "sh");
	private static Boolean cachedSu;

	public boolean checkSuAvailable(boolean reCheck) {
		// A cached true is never rechecked; reCheck only retries a cached false.
		if (cachedSu == null || (reCheck && !cachedSu)) {
			CommandResult ret = suShell.runCommand("id");
			StringBuilder info = new StringBuilder();
			if (null != ret.stdout) {
				info.append(ret.stdout).append(" ; ");
			}
			if (null != ret.stderr) {
				info.append(ret.stderr);
			}
			Logger.logDebug("root", "canSU() su[" + ret.exitValue + "]: "+info);
			// Stored as true only when id exits with code zero.
			cachedSu = ret.isSuccess();
		}
		return cachedSu;
	}
}
