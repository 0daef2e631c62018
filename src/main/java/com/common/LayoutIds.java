/*
 * Republishes generated layout resource ids as public constants. Each constant has the name of its
 * resource file, except WebViewButton.
 */
package com.common;

public final class LayoutIds {
	public static final int popwin_big = R.layout.popwin_big;
	public static final int popwin_small = R.layout.popwin_small;
	public static final int popwin_title_more = R.layout.popwin_title_more;
	public static final int popwin_content = R.layout.popwin_content;
	public static final int popwin_content_news = R.layout.popwin_content_news;
	public static final int dialog = R.layout.dialog;
	public static final int listview = R.layout.listview;
	public static final int tab_text = R.layout.tab_text;
	/**
	 * The constant name differs from the resource it points at, web_view_buttons, so callers must
	 * use WebViewButton.
	 */
	public static final int WebViewButton = R.layout.web_view_buttons;
	public static final int browser_title = R.layout.browser_title;
	public static final int title_background = R.layout.title_background;
	public static final int common_file_download_notification = R.layout.common_file_download_notification;
	public static final int common_push_activity = R.layout.common_push_activity;
	public static final int common_push_app_info = R.layout.common_push_app_info;
	
}
