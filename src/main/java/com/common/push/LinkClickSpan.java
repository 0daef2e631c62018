/*
 * Span that makes a LinkTextView's text open its link in WebViewActivity, drawn in the blue title
 * color without an underline.
 */
package com.common.push;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.common.ColorIds;
import com.common.webview.WebViewActivity;

class LinkClickSpan extends ClickableSpan {
	
	final LinkTextView textView;
	
	LinkClickSpan(LinkTextView textView) {
		this.textView = textView;
	}

	@Override
	public void onClick(View widget) {
		// The url is read from the text view at click time, so the latest setLinkText call decides
		// the target.
		Intent intent = new Intent(textView.context, WebViewActivity.class);
		intent.putExtra("url", textView.linkUrl);
		textView.context.startActivity(intent);
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(textView.getResources().getColor(ColorIds.info_blue_title));
		ds.setUnderlineText(false);
	}
}
