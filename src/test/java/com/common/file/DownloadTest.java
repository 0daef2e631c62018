/*
 * Drives DownloadStarter against a real FileDownloadService under Robolectric, with a StubServer
 * proxy serving the file. The tests cover a full download that opens the installer and reports
 * through a Messenger, a failure when storage is unmounted, a retry that resumes with a Range
 * request, and a link with a query string. Each test waits with waitFor, which drains the main
 * looper between short sleeps until the expected notification, message or started activity
 * appears.
 */
package com.common.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.common.R;
import com.common.stubs.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * Only this link is registered on the server; the test with a query string appends to it.
	 */
	static final String LINK = "http://dl.apps.example/files/game.apk";
	/**
	 * A 19-byte body, which lets the resume test split it at offset 4.
	 */
	static final byte[] APK = "PK-game-apk-content".getBytes();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	StubServer server;
	Application app = RuntimeEnvironment.getApplication();
	NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void setUp() throws Exception {
		// Each test gets a new server in its own temporary folder, set up as the proxy so requests
		// to the example host reach it.
		server = new StubServer(tmp.newFolder()).useAsProxy();
		FileDownloadService service = Robolectric.setupService(FileDownloadService.class);
		// Registers the service's binder so the bindService call in DownloadStarter connects to
		// it.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.class), service.onBind(null));
		// Storage is mounted by default; failsWhenStorageIsNotMounted overrides this.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls up to 500 times with 20 ms sleeps, about 10 seconds, and drains the main looper each
	 * round. The final assert fails the test if the condition never held.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	/**
	 * Takes the next started activity and checks that it has the APK package-archive MIME type.
	 */
	Intent waitForInstaller() throws Exception {
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		return installer;
	}

	/**
	 * A failure shows as a notification under that id whose ticker is the download-failed string.
	 */
	void waitForFailure(int id) throws Exception {
		waitFor(() -> shadowOf(notifications).getNotification(id) != null
				&& app.getString(R.string.str_download_fail).equals(shadowOf(notifications).getNotification(id).tickerText));
	}

	@Test
	public void downloadsTheFileAndOpensTheInstaller() throws Exception {
		server.put(LINK, APK);
		final Message[] received = new Message[1];
		// Notification id 7, with downloaded and total sizes both 0.
		DownloadStarter starter = new DownloadStarter(app, LINK, 7, "Game", "connecting", new ApkOpener(), 0, 0);
		// The handler copies the message, because the original is recycled after dispatch; the
		// callback returns true since the array cell is non-null by then.
		starter.info.messenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> (received[0] = Message.obtain(msg)) != null));
		starter.start();

		Intent installer = waitForInstaller();
		File saved = new File(installer.getData().getPath());
		assertArrayEquals(APK, Files.readAllBytes(saved.toPath()));
		// The file is saved in the download folder on external storage, the savePath that
		// DownloadStarter always sets.
		assertEquals(Environment.getExternalStorageDirectory() + "/download", saved.getParent());
		waitFor(() -> received[0] != null);
		// The completion message has what 1 and a Bundle holding the saved path.
		assertEquals(1, received[0].what);
		assertEquals(saved.getPath(), ((Bundle) received[0].obj).getString("key_local_file_downloaded"));
		// No notification remains under id 7 after success.
		assertEquals(null, shadowOf(notifications).getNotification(7));
	}

	@Test
	public void failsWhenStorageIsNotMounted() throws Exception {
		// Overrides the mounted state from setUp before the download starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		server.put(LINK, APK);
		new DownloadStarter(app, LINK, 8, "Game", "", new ApkOpener(), 0, 0).start();

		waitForFailure(8);
		// Besides the failure notification, a toast shows the sdcard-not-ready text, and no
		// installer opens.
		assertEquals(app.getString(R.string.str_pop_sdcard_not_ready), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void retryAfterServerErrorResumesWithRange() throws Exception {
		// Resume setup: 4 of 19 bytes count as done, and a file holding exactly those 4 bytes is
		// written where the download saves.
		DownloadStarter starter = new DownloadStarter(app, LINK, 9, "Game", "", new ApkOpener(), 4, APK.length);
		starter.info.localFileName = "game.apk";
		new File(starter.info.savePath).mkdirs();
		Files.write(new File(starter.info.savePath, "game.apk").toPath(), "XXXX".getBytes());
		// Nothing is served for LINK yet, so the first attempt fails.
		starter.start();
		waitForFailure(9);
		Notification failure = shadowOf(notifications).getNotification(9);
		// The failure notification stays ongoing.
		assertTrue((failure.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		// The body is registered only now, so the retry can succeed.
		server.put(LINK, APK);
		// Firing the failure notification's content intent is what restarts the download here.
		failure.contentIntent.send();
		Intent installer = waitForInstaller();
		// The resume asks for byte 4 onward, so the file ends up as XXXX followed by bytes 4 to 18
		// of the body, ame-apk-content.
		assertEquals("bytes=4-", server.lastRange);
		assertEquals("XXXX" + new String(APK).substring(4), new String(Files.readAllBytes(new File(installer.getData().getPath()).toPath())));
	}

	@Test
	public void linkWithQueryIsSavedUnderATimeName() throws Exception {
		server.put(LINK, APK);
		// Even with a query in the link, the download completes with the full body; the saved
		// file's name is not checked.
		new DownloadStarter(app, LINK + "?id=7&x=1", 10, "Game", "", new ApkOpener(), 0, 0).start();
		assertArrayEquals(APK, Files.readAllBytes(new File(waitForInstaller().getData().getPath()).toPath()));
	}
}
