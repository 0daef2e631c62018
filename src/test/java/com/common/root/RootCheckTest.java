/*
 * Exercises the root helpers under Robolectric. A shared callback records each onRootResult call
 * as "canSu:which" in one list, so each test compares the whole sequence of reports as a single
 * string. One test checks the dialog listener's button reports and the service it starts. Another
 * runs real su commands, so it needs a host where su works.
 */
package com.common.root;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.common.file.FileDownloadService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RootCheckTest {
	List<String> results = new ArrayList<>();
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * JUnit builds a new instance per test, so each test gets a fresh list and activity and never
	 * sees another test's reports.
	 */
	RootCheckCallback callback = new RootCheckCallback(activity, true) {
		public void onRootResult(boolean canSu, int which) {
			results.add(canSu + ":" + which);
		}
	};

	@Test
	public void suWorksHere() {
		assertTrue(callback.execRootCheck());
		assertEquals("[true:-2]", results.toString());
	}

	@Test
	public void dialogButtonsReportAndPositiveDownloads() {
		RootDialogListener listener = new RootDialogListener(callback, false);
		listener.onClick(null, BUTTON_NEUTRAL);
		listener.onClick(null, BUTTON_NEGATIVE);
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());
		listener.onClick(null, BUTTON_POSITIVE);
		assertEquals(FileDownloadService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
		assertEquals("[false:-3, false:-2, false:-1]", results.toString());
	}

	@Test(timeout = 60000)
	public void runsThroughSu() {
		CommandResult ret = RootShell.runSuCommand("id -u");
		assertTrue(ret.isSuccess());
		assertEquals("0", ret.stdout);
		// The last of 30000 lines must arrive intact and, like "0" above, with no trailing
		// newline.
		assertTrue(RootShell.runSuCommand("seq 30000").stdout.endsWith("\n30000"));
		assertFalse(RootShell.getInstance(activity).remountDir("ro", "/nonexistent_h6"));
	}
}
