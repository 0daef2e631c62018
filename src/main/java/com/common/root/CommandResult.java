/*
 * Immutable result of one shell run, holding the exit code and the captured stdout and stderr
 * text.
 */
package com.common.root;

public class CommandResult {
	final RootChecker owner;
	public final Integer exitValue;
	public final String stdout;
	public final String stderr;

	CommandResult(RootChecker owner, Integer exitValue, String stdout,
			String stderr) {
		super();
		this.owner = owner;
		this.exitValue = exitValue;
		this.stdout = stdout;
		this.stderr = stderr;
	}

	public boolean isSuccess() {
		// A null exit code means the shell never started or waiting failed, so the result counts
		// as failure.
		return (exitValue != null && exitValue == 0);
	}

}
