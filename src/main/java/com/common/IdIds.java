/*
 * Republishes generated view ids as public constants with the same names, so code outside the R
 * class looks up views through IdIds. The push classes use these ids to find the popup's text
 * views, the app icon, the screenshot gallery, its dot row and the loading view.
 */
package com.common;

public final class IdIds {
	public static final int common_file_appIcon = R.id.common_file_appIcon;
	public static final int common_file_title = R.id.common_file_title;
	public static final int common_file_description = R.id.common_file_description;
	public static final int common_file_progress_bar = R.id.common_file_progress_bar;
	public static final int common_file_progress_text = R.id.common_file_progress_text;
	public static final int scroll_view = R.id.scroll_view;
	public static final int push_appinfo = R.id.push_appinfo;
	public static final int tv_popwin_realhot = R.id.tv_popwin_realhot;
	public static final int tv_popwin_morehot = R.id.tv_popwin_morehot;
	public static final int tv_popwin_recommend_title_left = R.id.tv_popwin_recommend_title_left;
	public static final int tv_popwin_recommend_title_right = R.id.tv_popwin_recommend_title_right;
	/**
	 * Image view that PushAppInfoHandler fills with the fetched app icon.
	 */
	public static final int iv_popwin_app_icon = R.id.iv_popwin_app_icon;
	public static final int tv_popwin_app_title = R.id.tv_popwin_app_title;
	public static final int tv_popwin_app_ver = R.id.tv_popwin_app_ver;
	public static final int tv_popwin_app_size = R.id.tv_popwin_app_size;
	public static final int tv_popwin_app_desc = R.id.tv_popwin_app_desc;
	/**
	 * Loading view; PushAppInfoHandler hides it when a screenshot reaches the gallery, and the
	 * tests expect it gone after that.
	 */
	public static final int tv_loadpic = R.id.tv_loadpic;
	/**
	 * Gallery of screenshots; its selected position decides which dot is marked.
	 */
	public static final int gl_intro_images = R.id.gl_intro_images;
	/**
	 * Layout that holds one dot image per screenshot, as the push tests check.
	 */
	public static final int img_focus_point = R.id.img_focus_point;
}
