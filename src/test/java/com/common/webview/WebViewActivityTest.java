/*
 * Starts WebViewActivity with a "url" extra and checks that the WebView, the first child of the
 * activity's content view, loaded exactly that address.
 */
package com.common.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void showsThePageOfItsUrl() {
		Intent intent = new Intent().putExtra("url", "http://news.example/page.html");
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://news.example/page.html", shadowOf(webView).getLastLoadedUrl());
	}
}
