/*
 * Activity that fills its window with a WebView made in code and loads the page named by the
 * launching intent's url extra. The tests open it from a LinkTextView link and from a hot word
 * click.
 */
package com.common.webview;

import android.os.Bundle;
import android.webkit.WebView;

import com.common.ui.ActivityBase;

/**
 * Shows the page of its "url" extra.
 */
public class WebViewActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
