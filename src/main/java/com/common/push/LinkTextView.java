/*
 * Text view that shows one clickable link: setLinkText covers the whole text with a LinkClickSpan,
 * which reads context and linkUrl from this view when tapped.
 */
package com.common.push;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class LinkTextView extends TextView {
	
	Context context;
	String linkUrl;
	
	public LinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public void setLinkText(CharSequence text, String url) {
		SpannableString s = new SpannableString(text);
		// Empty text gets no span and so nothing clickable; LinkMovementMethod is what routes taps
		// to the span.
		if (text.length() > 0)
			s.setSpan(new LinkClickSpan(this),
				0, text.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		setMovementMethod(LinkMovementMethod.getInstance());
		setText(s);
		linkUrl = url;
	}
}
