/*
 * Runs the whole push flow under Robolectric and prints what each step produced instead of
 * asserting. A StubServer serves the hot word feed and the APK. FileDownloadService is registered
 * for binding. A push alarm broadcast then leads to a notification, a popup with app details and
 * hot words, and finally a downloaded APK handed to the installer.
 */
package com.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.common.file.FileDownloadService;
import com.common.push.Hotword;
import com.common.push.PopWinActivity;
import com.common.push.PushInfo;
import com.common.stubs.StubServer;

import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The README's example: Robolectric plays the host (Android) and this class does the host's part.
 * mvn -B -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The server is made the HTTP proxy, so requests to the example hosts get the bytes
		// registered with put.
		StubServer server = new StubServer(Files.createTempDirectory("sample").toFile()).useAsProxy();
		// Hot word feed with two RSS items; their titles, Weather today and Football scores,
		// become the grid's hot words.
		server.put("http://ad2.hotword.example:8080/j10ad/hot3.jsp", ("<rss><item><title>Weather today</title><link>http://news.example/weather</link></item>"
				+ "<item><title>Football scores</title><link>http://news.example/football</link></item></rss>").getBytes());
		// Body served as the APK: 16 bytes, the same figure given as appSize below and the length
		// printed at the end.
		server.put("http://dl.apps.example/files/notes.apk", "sample apk bytes".getBytes());
		// Without this, the bindService call from DownloadStarter would find no service; binding
		// now returns the binder of a set-up FileDownloadService.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.class),
				Robolectric.setupService(FileDownloadService.class).onBind(null));
		// Downloads need mounted external storage; DownloadTest shows that an unmounted state
		// fails.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		PushInfo info = new PushInfo();
		info.pushId = 1;
		info.tickerText = "Notes: a new app for you";
		info.contentText = "Tap to see it";
		info.type = "apk";
		info.url = "http://dl.apps.example/files/notes.apk";
		info.appName = "Notes";
		info.appVersion = "2.1";
		info.appSize = "16 bytes";
		info.appDesc = "Keeps your notes.";
		// Empty screenshot list: it splits into one empty part, which ScreenshotLoadTask skips.
		info.screenshots = "";
		info.recommendTitleLeft = "Recommended";
		info.recommendTitleRightText = "More apps";
		info.realHotText = "Hot words";
		info.moreHotText = "More news";
		// The alarm broadcast carries the PushInfo as a Serializable extra. Idling the main looper
		// lets the receiver post its notification.
		app.sendBroadcast(new Intent("ACTION_PUSH_ALARM").putExtra("pushInfo", info));
		shadowOf(Looper.getMainLooper()).idle();
		// The notification id is the push id, here 1.
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		System.out.println("notification ticker: " + notification.tickerText);

		// Builds the popup from the intent saved in the notification's PendingIntent, as a tap on
		// the notification would.
		PopWinActivity popup = Robolectric.buildActivity(PopWinActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
		// Prints the popup's title, version, size and description texts.
		for (int id : new int[] { R.id.tv_popwin_app_title, R.id.tv_popwin_app_ver, R.id.tv_popwin_app_size, R.id.tv_popwin_app_desc })
			System.out.println("popup shows: " + ((TextView) popup.findViewById(id)).getText());
		// Runs delayed main-thread work, then polls until the grid's empty view is gone, which is
		// when the hot words are in place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		while (popup.findViewById(android.R.id.empty).getVisibility() != View.GONE) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		GridView grid = (GridView) popup.findViewById(android.R.id.list);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			System.out.println("hot word: " + ((Hotword) grid.getAdapter().getItem(i)).keyword);

		// button1 is the action button; with type apk it starts the download through
		// FileDownloadService.
		popup.findViewById(android.R.id.button1).performClick();
		// Sleeps and drains the main looper until the installer activity has been started.
		while (shadowOf(app).peekNextStartedActivity() == null) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The installer intent's data is the saved file's path; reading that file gives the 16
		// served bytes.
		Intent installer = shadowOf(app).getNextStartedActivity();
		System.out.println("saved to: " + installer.getData().getPath() + " (" + Files.readAllBytes(java.nio.file.Paths.get(installer.getData().getPath())).length + " bytes)");
		System.out.println("installer intent: " + installer);
		server.stop();
	}
}
