/*
 * Runs a command by starting the configured shell (sh or su) and writing the command line to its
 * standard input. It then collects stdout, stderr and the exit code into a CommandResult.
 * runCommand goes through runAndWait, which picks the default exec template or a caller's
 * MessageFormat template. When the shell cannot be started, execCommand returns null and
 * runAndWait returns a result whose fields are all null.
 */
package com.common.root;

import android.text.TextUtils;

import com.common.toolkit.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.text.MessageFormat;

public class ShellExecutor {
	private String shell = "sh";
	final RootChecker owner;

	public ShellExecutor(RootChecker owner, String shell) {
		this.owner = owner;
		this.shell = shell;
	}

	/**
	 * Returns null, not an empty string, when the stream ends before any line; lines are joined
	 * with newlines and the final newline is dropped.
	 */
	private String readStream(InputStream inputStream) {
		DataInputStream is = new DataInputStream(inputStream);
		StringBuffer buffer = null;
		try {
			// read to the end, so that the process never blocks on a full pipe
			String line = is.readLine();
			if (line != null) {
				buffer = new StringBuffer(line);
				while ((line = is.readLine()) != null) {
					buffer.append("\n").append(line);
				}
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer != null ? buffer.toString() : null;
	}

	public Process startProcess(String commands) {
		// exec makes the command replace the shell, so the exit code is the command's own; "id"
		// becomes "LD_LIBRARY_PATH=... exec id" plus a newline that submits the line.
		return execCommand(
				"LD_LIBRARY_PATH=\"$LD_LIBRARY_PATH:/system/lib\" exec {0} \n",
				commands);
	}

	public Process execCommand(String commandFormat, String cmdLine) {
		Process p = null;
		// the command line is written to the shell's standard input
		cmdLine = MessageFormat.format(commandFormat, cmdLine);
		try {
			p = Runtime.getRuntime().exec(shell);
			DataOutputStream o = new DataOutputStream(p.getOutputStream());
			o.writeBytes(cmdLine);
			o.flush();
		} catch (Exception e) {
			Logger.logDebug("root", "Exception while trying to run: '"
					+ cmdLine + "' " + e.getMessage());
			// Any start or write failure is logged and yields null.
			p = null;
		}
		return p;
	}

	public CommandResult runCommand(String commands) {
		Logger.logDebug("root", "...execing..." + "as " + shell
				+ " " + commands);
		return runAndWait("", commands);
	}

	public Process startFormattedProcess(String commandFormat, String commands) {
		return execCommand(commandFormat, commands);
	}

	public CommandResult runAndWait(String commandFormat, String commands) {
		String resultStdout = null;
		String resultStderr = null;
		Integer ret = null;
		Process p;
		// An empty format selects startProcess's default template, and runCommand always passes an
		// empty format.
		if (TextUtils.isEmpty(commandFormat)) {
			p = startProcess(commands);
		} else {
			p = startFormattedProcess(commandFormat, commands);
		}
		if (p != null) {
			try {
				// Stdout is read to its end before stderr, and both before waiting for exit.
				resultStdout = readStream(p.getInputStream());
				resultStderr = readStream(p.getErrorStream());
				ret = p.waitFor();
				Logger.logDebug("root", "runWaitFor stdout:" + resultStdout);
				Logger.logDebug("root", "runWaitFor stderr:" + resultStderr);
			} catch (InterruptedException e) {
				// Restores the interrupt flag; the exit code stays null, so the result reads as
				// failure.
				Thread.currentThread().interrupt();
				Logger.logDebug("root", "runWaitFor " + e.toString());
			} catch (NullPointerException e) {
				Logger.logDebug("root", "runWaitFor " + e.toString());
			}
		}
		return new CommandResult(owner, ret, resultStdout, resultStderr);
	}
}
