/*
 * Checks the toolkit's static helpers against Robolectric shadows and a local stub server:
 * encryption and Base64, HTTP posting, connectivity, notifications, manifest metadata, directory
 * creation, error reporting, self-kill, preferences and dip conversion. Tests share the
 * application context and static state such as debugMode, which the metadata test sets back
 * afterwards.
 */
package com.common.toolkit;

import static android.app.Notification.*;
import static android.net.ConnectivityManager.*;
import static com.common.toolkit.CommonUtil.*;
import static com.common.toolkit.HttpUtils.*;
import static com.common.toolkit.AesEncryptor.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.os.Environment;
import android.os.Process;
import android.util.Base64;

import com.common.R;
import com.common.stubs.StubServer;

import java.io.File;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ToolkitTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void aesAndBase64RoundTrip() {
		AesEncryptor aes = new AesEncryptor();
		// The text holds characters that URL encoding would change, so the round trip shows the
		// cipher text carries them unchanged.
		String text = "a=1&b=x y+%/";
		assertEquals(text, aes.decrypt(primaryKey, primaryIv, aes.encrypt(primaryKey, primaryIv, text)));
		// Both 46 and 47 bytes give 64 standard Base64 characters, ending in "==" and "="
		// respectively. Base64Coder must produce that text with a space after the 60th character,
		// and must decode its own spaced output. The last byte is set to n so the data differ
		// between the two runs.
		for (int n = 46; n < 48; n++) {
			byte[] data = new byte[n];
			data[n - 1] = (byte) n;
			String std = Base64.encodeToString(data, Base64.NO_WRAP);
			assertEquals(std.substring(0, 60) + " " + std.substring(60), Base64Coder.encode(data));
			assertArrayEquals(data, Base64Coder.decode(Base64Coder.encode(data)));
		}
	}

	@Test
	public void postsToServer() throws Exception {
		StubServer server = new StubServer(tmp.getRoot()).useAsProxy();
		String link = "http://api.example/p";
		server.put(link, "ok".getBytes());
		// With the last argument false, the server receives the body exactly as given.
		// postEncrypted instead sends AES text made with the primary key and IV.
		assertEquals("ok", post(ctx, link, "x=1", false));
		assertEquals("x=1", new String(server.lastBody));
		assertEquals("ok", postEncrypted(ctx, link, "y=2&z"));
		assertEquals("y=2&z", new AesEncryptor().decrypt(primaryKey, primaryIv, new String(server.lastBody)));
		// The stub answers 404 for a link it does not serve, and post then returns null.
		assertNull(post(ctx, link + "2", "x", true));
		server.stop();
	}

	@Test
	public void connectivity() {
		ShadowConnectivityManager cm = shadowOf(ctx.getSystemService(ConnectivityManager.class));
		cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, TYPE_MOBILE, 0, true, true));
		assertTrue(isNetworkConnected(ctx));
		assertFalse(isWifiConnected(ctx));
		cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, TYPE_WIFI, 0, true, true));
		assertTrue(isWifiConnected(ctx));
		cm.setActiveNetworkInfo(null);
		assertFalse(isNetworkConnected(ctx));
	}

	@Test
	public void notifications() {
		NotificationHelper helper = new NotificationHelper(ctx);
		ShadowNotificationManager nm = shadowOf(ctx.getSystemService(NotificationManager.class));
		PendingIntent pi = PendingIntent.getActivity(ctx, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
		helper.showNotification(pi, 1, R.drawable.ic_dot_green, "title", "text", "ticker", true, false);
		Notification n = nm.getNotification(1);
		assertEquals("title text ticker", shadowOf(n).getContentTitle() + " " + shadowOf(n).getContentText() + " " + n.tickerText);
		// Masking both flags shows this notification is ongoing and not auto-cancelled.
		assertEquals(FLAG_ONGOING_EVENT, n.flags & (FLAG_ONGOING_EVENT | FLAG_AUTO_CANCEL));
		assertSame(pi, n.contentIntent);
		helper.showLegacyNotification(new Intent(), 2, R.drawable.ic_dot_dark, "t2", "c2", FLAG_AUTO_CANCEL);
		n = nm.getNotification(2);
		assertTrue("c2".equals(shadowOf(n).getContentText()) && (n.flags & FLAG_AUTO_CANCEL) != 0);
		helper.cancel(1);
		assertNull(nm.getNotification(1));
	}

	@Test
	public void metaDataAndVersion() {
		// TEST_MODE in the package's application metadata sets the static debugMode. The test
		// resets it to false so later tests start from the default.
		shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo("com.common").applicationInfo.metaData.putBoolean("TEST_MODE", true);
		loadTestMode(ctx);
		assertTrue(debugMode);
		debugMode = false;
		assertEquals(1, getVersionCode(ctx));
		// The query string starts with '&' and carries the version name, channel, invc, the
		// default locale's language and the package name.
		assertEquals("&vn=1.0&ch=common&invc=0&lang=" + Locale.getDefault().getLanguage() + "&pkg=com.common", RequestParams.buildQueryParams(ctx));
	}

	@Test
	public void makesDirs() throws Exception {
		String dir = tmp.getRoot() + "/a/b";
		assertTrue(createDirs(dir) && new File(dir).isDirectory());
		// A path below a regular file cannot be created, so createDirs returns false rather than
		// throwing.
		assertFalse(createDirs(tmp.newFile() + "/c"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		File ext = new File(Environment.getExternalStorageDirectory(), "d");
		// With external storage unmounted, creating a directory there fails and nothing is left on
		// disk.
		assertFalse(createDirs(ext.getPath()) || ext.exists());
	}

	@Test
	public void reportsAndKills() {
		reportException(ctx, "boom", new IllegalStateException("bad"));
		// The report is logged under tag "umeng" as labelled lines: the text, the exception class,
		// the message, then the stack trace.
		assertTrue(ShadowLog.getLogsForTag("umeng").get(0).msg.startsWith("D:boom\nexception:java.lang.IllegalStateException\nmessage:bad\ntrace:\n"));
		ShadowActivityManager am = shadowOf(ctx.getSystemService(ActivityManager.class));
		RunningServiceInfo service = new RunningServiceInfo();
		service.service = new ComponentName(ctx, "S");
		am.setServices(asList(service));
		// The process is killed only once the activity manager lists no running services.
		killSelfIfIdle(ctx);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		am.setServices(asList());
		killSelfIfIdle(ctx);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void prefsAndDip() {
		PreferencesHelper p = new PreferencesHelper(ctx);
		assertTrue(p.putInt("i", 3) && p.putLong("l", 4) && p.putString("s", "v") && p.putBoolean("b", true));
		assertEquals("3 4 v true", p.getInt("i", 0) + " " + p.getLong("l", 0) + " " + p.getString("s", null) + " " + p.getBoolean("b", false));
		assertTrue(p.remove("s") && p.getString("s", null) == null);
		// xhdpi gives a density of 2, so 20 dip becomes 40 pixels.
		assertEquals(40f, DisplayUtils.dipToPixels(ctx, 20), 0f);
	}
}
