/*
 * Checks two push helpers on a plain Robolectric activity: a LinkTextView link opens
 * WebViewActivity with its url, and DialogDismissListener closes the dialog it was given.
 */
package com.common.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.common.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkTextViewTest {
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void linkOpensWebView() {
		LinkTextView view = new LinkTextView(activity, null);
		// The test takes the first ClickableSpan over the four characters of news and clicks it.
		view.setLinkText("news", "http://news.example/a");
		((Spanned) view.getText()).getSpans(0, 4, ClickableSpan.class)[0].onClick(view);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The started intent targets WebViewActivity and carries the link as its url extra.
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://news.example/a", intent.getStringExtra("url"));
	}

	@Test
	public void dismissesItsDialog() {
		Dialog dialog = new Dialog(activity);
		dialog.show();
		// The click passes no view, so the listener has to act on the dialog it stored.
		new DialogDismissListener(dialog).onClick(null);
		assertFalse(dialog.isShowing());
	}
}
