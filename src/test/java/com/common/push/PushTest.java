/*
 * Exercises the push flow with a StubServer proxy. An alarm broadcast carrying a PushInfo posts a
 * notification whose intent opens PopWinActivity. The tests then check that the popup shows the
 * app details, hot words from the RSS feed, the icon and the screenshots, and that its buttons act
 * correctly. Helpers build a fully filled PushInfo, send the broadcast, and build the popup from
 * the notification's saved intent. waitFor polls the main looper for results that arrive from
 * loader threads.
 */
package com.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;
import com.common.file.FileDownloadService;
import com.common.stubs.StubServer;
import com.common.webview.WebViewActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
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

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	StubServer server;
	Application app = RuntimeEnvironment.getApplication();
	NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void setUp() throws Exception {
		// A new server in its own temporary folder for each test, set as the proxy for the example
		// hosts.
		server = new StubServer(tmp.newFolder()).useAsProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Fixture with every field set. pushId 42 is also the notification id, and the screenshot list
	 * has an empty part between its two links.
	 */
	static PushInfo info(String type) {
		PushInfo info = new PushInfo();
		info.pushId = 42;
		info.tickerText = "New app";
		info.contentText = "Try it";
		info.type = type;
		info.url = "http://dl.apps.example/files/game.apk";
		info.appName = "Game";
		info.appVersion = "1.2";
		info.appSize = "3 MB";
		info.appDesc = "A game";
		info.iconUrl = "http://img.apps.example/icon.png";
		info.buttonText = "Install";
		info.screenshots = "http://img.apps.example/s1.png;;http://img.apps.example/s2.png";
		info.recommendTitleLeft = "Recommended";
		info.recommendTitleRightText = "More apps";
		info.recommendTitleRightUrl = "http://apps.example/more";
		info.realHotText = "Hot now";
		info.moreHotText = "More hot words";
		info.moreHotLink = "http://news.example/hot";
		return info;
	}

	/**
	 * Polls up to 500 times with 20 ms sleeps, about 10 seconds, draining the main looper each
	 * round; the last assert fails if the condition never held.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	/**
	 * Sends the broadcast, runs pending main-thread work and returns the notification under
	 * pushId, or null if none was posted.
	 */
	Notification alarm(String action, PushInfo info) {
		app.sendBroadcast(new Intent(action).putExtra("pushInfo", info));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(notifications).getNotification((int) info.pushId);
	}

	/**
	 * Builds the popup from the intent saved in the notification's PendingIntent, as a tap would.
	 */
	PopWinActivity popup(PushInfo info) {
		Intent intent = shadowOf(alarm("ACTION_PUSH_ALARM", info).contentIntent).getSavedIntent();
		return Robolectric.buildActivity(PopWinActivity.class, intent).setup().get();
	}

	@Test
	public void alarmNotifiesAndOpensPopup() {
		Notification notification = alarm("ACTION_PUSH_ALARM", info("type.web"));
		assertEquals("New app", notification.tickerText);
		assertEquals("Try it", shadowOf(notification).getContentText());
		// notifyKind is 0 here, so neither sound nor vibration defaults are set.
		assertEquals(0, notification.defaults);
		Intent popup = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(PopWinActivity.class.getName(), popup.getComponent().getClassName());
		// The popup intent carries the same PushInfo as its pushInfo extra.
		assertEquals("Game", ((PushInfo) popup.getSerializableExtra("pushInfo")).appName);
	}

	@Test
	public void alarmKindsAndOtherActions() {
		PushInfo info = info("type.web");
		// Other actions post nothing, so the lookup returns null.
		assertEquals(null, alarm("OTHER_ACTION", info));
		// notifyKind 1, 2 and 3 map to sound, vibrate and both; for example, kind 3 expects
		// DEFAULT_SOUND with DEFAULT_VIBRATE.
		int[] expected = { Notification.DEFAULT_SOUND, Notification.DEFAULT_VIBRATE, Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE };
		for (int kind = 1; kind <= 3; kind++) {
			info.notifyKind = kind;
			assertEquals(expected[kind - 1], alarm("ACTION_PUSH_ALARM", info).defaults);
		}
	}

	@Test
	public void popupShowsAppAndHotWords() throws Exception {
		// The second item uses word, url and origimg tags instead of title and link, and the popup
		// still turns it into a hot word with an image link.
		server.put("http://ad2.hotword.example:8080/j10ad/hot3.jsp", ("<rss><item><title>Weather</title><link>http://news.example/weather</link></item>"
				+ "<item><word>Sports</word><url>http://news.example/sports</url><origimg>http://img.example/s.png</origimg></item></rss>").getBytes());
		// Counts threads named after PopWinActivity before the popup starts, so the test can later
		// check that every loader thread ended.
		long loaders = threads(PopWinActivity.class.getName());
		PopWinActivity activity = popup(info("type.web"));
		assertEquals("Game", text(activity, R.id.tv_popwin_app_title));
		// The version and size texts are prefixed with label strings.
		assertEquals(app.getString(R.string.str_pop_app_vername) + "1.2", text(activity, R.id.tv_popwin_app_ver));
		assertEquals(app.getString(R.string.str_pop_app_size_name) + "3 MB", text(activity, R.id.tv_popwin_app_size));
		// Joins five texts so one assert checks them all.
		assertEquals("A game" + "Recommended" + "More apps" + "Hot now" + "More hot words", text(activity, R.id.tv_popwin_app_desc)
				+ text(activity, R.id.tv_popwin_recommend_title_left) + text(activity, R.id.tv_popwin_recommend_title_right)
				+ text(activity, R.id.tv_popwin_realhot) + text(activity, R.id.tv_popwin_morehot));

		// Advances the main looper clock so delayed main-thread work can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		GridView grid = (GridView) activity.findViewById(android.R.id.list);
		// The empty view goes away once the hot words arrive; both feed items are in the grid by
		// then.
		waitFor(() -> activity.findViewById(android.R.id.empty).getVisibility() == View.GONE);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Sports", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
		assertEquals("http://img.example/s.png", ((Hotword) grid.getAdapter().getItem(1)).imageLink);
		// Every loader thread must quit its Looper, bringing the count back to where it was.
		waitFor(() -> threads(PopWinActivity.class.getName()) == loaders);

		// Clicking item 1 opens its link in WebViewActivity.
		grid.performItemClick(null, 1, 1);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://news.example/sports", page.getStringExtra("url"));
	}

	/**
	 * Counts live threads with exactly this name.
	 */
	static long threads(String name) {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals(name)).count();
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void actionButtonOpensWebOrDownloadsApk() {
		PushInfo info = info("type.web");
		info.appVersion = "";
		info.appSize = null;
		PopWinActivity activity = popup(info);
		// An empty version and a null size both show as empty text, without the label prefix.
		assertEquals("", text(activity, R.id.tv_popwin_app_ver) + text(activity, R.id.tv_popwin_app_size));
		// For a type other than apk, the button opens url with ACTION_VIEW.
		activity.findViewById(android.R.id.button1).performClick();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(info.url, view.getDataString());

		// For type apk, the button starts FileDownloadService instead.
		popup(info("apk")).findViewById(android.R.id.button1).performClick();
		assertEquals(FileDownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void screenshotsLoadWithDotsAndIcon() throws Exception {
		// Reuses the green dot drawable as a real PNG, 8 pixels wide, for the icon and both
		// screenshots.
		byte[] png = Files.readAllBytes(Paths.get("res/drawable/ic_dot_green.png"));
		server.put("http://img.apps.example/icon.png", png);
		server.put("http://img.apps.example/s1.png", png);
		server.put("http://img.apps.example/s2.png", png);
		PopWinActivity activity = popup(info("type.web"));
		ImageView icon = (ImageView) activity.findViewById(R.id.iv_popwin_app_icon);
		// The icon comes from a loader thread through the handler; a width of 8 shows that the
		// fetched PNG was set.
		waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 8);

		Button toggle = (Button) activity.findViewById(android.R.id.button2);
		Gallery gallery = (Gallery) activity.findViewById(R.id.gl_intro_images);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.img_focus_point);
		// button2 shows the gallery and switches its label to the shrink string.
		toggle.performClick();
		assertEquals(View.VISIBLE, gallery.getVisibility());
		assertEquals(app.getString(R.string.shrink), toggle.getText().toString());
		// Three parts give two screenshots, since the empty one is skipped, and there is one dot
		// per screenshot.
		waitFor(() -> gallery.getAdapter().getCount() == 2 && dots.getChildCount() == 2);
		// The loading view hides once a screenshot lands.
		assertEquals(View.GONE, activity.findViewById(R.id.tv_loadpic).getVisibility());

		// Selecting item 1 marks dot 1 green and dot 0 dark once the main looper runs the
		// selection callback.
		gallery.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.ic_dot_dark, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ic_dot_green, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

		// A second click hides the dots again.
		toggle.performClick();
		assertEquals(View.GONE, dots.getVisibility());
	}
}
