/*
 * Republishes generated drawable resource ids as constants. The push tests show the green dot
 * marking the selected screenshot and the dark dot marking the others.
 */
package com.common;

public final class DrawableIds {
	public static final int ic_recommend_default = R.drawable.ic_recommend_default;
	public static final int ic_dot_green = R.drawable.ic_dot_green;
	public static final int ic_dot_dark = R.drawable.ic_dot_dark;
}
