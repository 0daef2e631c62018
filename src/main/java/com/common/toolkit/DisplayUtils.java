package com.common.toolkit;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class DisplayUtils {

	public static float dipToPixels(Context context, float dipValue) {
		return toPixels(context, TypedValue.COMPLEX_UNIT_DIP, dipValue);
	}

	public static float toPixels(Context context, int unit, float value) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return TypedValue.applyDimension(unit, value, metrics);
	}
}
