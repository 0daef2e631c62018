/*
 * Republishes one generated color resource id as a public constant of this class.
 */
package com.common;

public final class ColorIds {
	public static final int info_blue_title = R.color.info_blue_title;
}
