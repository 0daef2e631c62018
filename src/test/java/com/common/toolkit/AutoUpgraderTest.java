/*
 * Drives the upgrade check against a stub server that answers through the JVM's HTTP proxy with
 * one offer: id 7, package com.example.game, version 3. A fresh offer must show an alert dialog,
 * and its positive button must start the download service and record the offer id. An offer
 * already listed in pref_had_deal_ids, or one matching an installed package version, must show no
 * dialog.
 */
package com.common.toolkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.common.file.FileDownloadService;
import com.common.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AutoUpgraderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	StubServer server;
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	AutoUpgrader upgrader = new AutoUpgrader(activity);

	@Before
	public void setUp() throws Exception {
		// The proxy must be set before any check runs, so the request to the upgrade host reaches
		// the stub; tearDown stops the server after each test.
		server = new StubServer(tmp.newFolder()).useAsProxy();
		server.put("http://upgrade.autoupgrade.example/api/check_upgrade.php", ("{\"id\":7,\"title\":\"Game 2.0\",\"desc\":\"Faster\","
				+ "\"download_link\":\"http://dl.apps.example/game2.apk\",\"app_name\":\"Game\",\"package_name\":\"com.example.game\",\"version_code\":3}").getBytes());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void newOfferShowsDialogAndOkDownloads() throws Exception {
		// A bindService call for the download service gets a real binder from a Robolectric-built
		// service instead of no connection.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(activity, FileDownloadService.class),
				Robolectric.setupService(FileDownloadService.class).onBind(null));
		upgrader.checkUpdate();
		// Waits up to 500 × 20 ms, about 10 seconds, for a dialog, idling the main looper each
		// round so posted work can run.
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Game 2.0", shadowOf(dialog).getTitle().toString());
		assertEquals("Faster", shadowOf(dialog).getMessage().toString());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FileDownloadService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
		// Handled ids are kept as a ';'-terminated list, so one handled offer is stored as "7;".
		assertEquals("7;", upgrader.prefs.getString("pref_had_deal_ids", ""));
	}

	@Test
	public void dealtOrInstalledOfferShowsNothing() {
		upgrader.prefs.putString("pref_had_deal_ids", "5;7;");
		// run() is called directly, so each check finishes on this thread. The single assertion at
		// the end covers both runs: first with id 7 already listed, then with the same version
		// installed.
		new UpgradeCheckTask(upgrader).run();
		upgrader.prefs.putString("pref_had_deal_ids", "");
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.game";
		installed.versionCode = 3;
		shadowOf(activity.getPackageManager()).installPackage(installed);
		new UpgradeCheckTask(upgrader).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
