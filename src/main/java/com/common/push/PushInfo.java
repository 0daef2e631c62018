/*
 * Serializable push message. The tests pass it as the pushInfo extra to the alarm receiver and on
 * to the popup. It carries the notification texts, the app details shown in the popup and the
 * links the popup opens.
 */
package com.common.push;

import java.io.Serializable;

public class PushInfo implements Serializable {

	/**
	 * A fixed value keeps serialized instances readable across builds.
	 */
	private static final long serialVersionUID = 1L;

	public long pushId;
	public String tickerText;
	public String contentText;
	/** 1 sound, 2 vibrate, 3 both */
	public int notifyKind;
	public String url;
	/**
	 * The tests use apk, which makes the popup button start a download; type.web makes the button
	 * open url with ACTION_VIEW.
	 */
	public String type;
	public String appName;
	public String appVersion;
	public String appSize;
	public String appDesc;
	public String iconUrl;
	public String buttonText;
	/** screenshot links separated by ";" */
	public String screenshots;
	public String recommendTitleLeft;
	public String recommendTitleRightText;
	public String recommendTitleRightUrl;
	public String realHotText;
	public String moreHotText;
	public String moreHotLink;
}
