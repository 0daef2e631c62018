package com.common.toolkit;

import android.app.Activity;
import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.List;

public class CommonUtil {

	public static boolean debugMode = false;

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static int getSdkVersion() {
		int version = -1;
		try {
			version = Build.VERSION.SDK_INT;
		} catch (Exception e) {
		}
		return version;
	}

	public static Object getMetaData(Context context, String key) {
		Object value = null;
		try {
			value = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getSerializable(key);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logError("CommonUtil", "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			Logger.logError("CommonUtil", "Failed to load meta-data, NullPointer: " + e.getMessage());
		}
		return value;
	}

	public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
		if (CommonUtil.getSdkVersion() > 4) {
			Method method;
			try {
				method = Activity.class.getMethod("overridePendingTransition", new Class[] { int.class, int.class });
				method.invoke(activity, new Object[] { Integer.valueOf(enterAnim), Integer.valueOf(exitAnim) });
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	public static void loadTestMode(Context context) {
		Object testMode = CommonUtil.getMetaData(context, "TEST_MODE");
		if (testMode != null) {
			CommonUtil.debugMode = (Boolean) testMode;
		}
	}

	public static void reportException(Context context, String msg, Throwable exc) {
		StringBuilder sb = new StringBuilder();
		sb.append("D:").append(msg).append("\n");
		if (exc != null) {
			sb.append("exception:").append(exc.getClass().getName()).append("\n");
			sb.append("message:").append(exc.getMessage()).append("\n");
			StackTraceElement[] elements = exc.getStackTrace();
			if (elements != null && elements.length > 0) {
				sb.append("trace:").append("\n");
				for (StackTraceElement element : exc.getStackTrace()) {
					sb.append(element.toString()).append("\n");
				}
			}
		}
		MobclickAgent.reportError(context, sb.toString());
	}

	public static void killSelfIfIdle(Context context) {
		killSelfIfIdle(context, null);
	}

	public static void killSelfIfIdle(Context context, Class[] widgets) {
		Logger.logDebug(context.getPackageName(), "killSelfIfIDLE");
		boolean kill = true;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(100);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
		for (ActivityManager.RunningServiceInfo info : services) {
			if (info.service.getPackageName().equalsIgnoreCase(context.getPackageName())) {
				kill = false;
				break;
			}
		}
		for (ActivityManager.RunningTaskInfo task : tasks) {
			if (task.topActivity.getPackageName().equalsIgnoreCase(context.getPackageName()) && task.numRunning > 0) {
				Logger.logDebug(context.getPackageName(), "killSelfIfIDLE can't kill self, reason:has running activity");
				kill = false;
				break;
			}
		}
		if (widgets != null && widgets.length > 0) {
			try {
				AppWidgetManager manager = AppWidgetManager.getInstance(context);
				for (Class provider : widgets) {
					int[] widgetIds = manager.getAppWidgetIds(new ComponentName(context, provider));
					if (widgetIds != null && widgetIds.length > 0) {
						kill = false;
					}
				}
			} catch (Exception ex) {
			}
		}
		if (kill) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public static boolean createDirs(String path) {
		File localFile;
		if (path.startsWith("" + Environment.getExternalStorageDirectory()) && !Environment.getExternalStorageState().equals("mounted")) {
			return false;
		}
		String[] dirs = path.split("/");
		StringBuilder stringBuilder = new StringBuilder();
		for (String dir : dirs) {
			if (dir == null || dir.trim().equals("")) {
				continue;
			}
			stringBuilder.append("/").append(dir);
			localFile = new File(stringBuilder.toString());
			if (!localFile.exists()) {
				Logger.logDebug("CommonUtil", "making dir:" + stringBuilder.toString());
				if (!localFile.mkdir()) {
					return false;
				}
			}
		}
		return true;
	}

	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	public static String getVersionName(Context context) {
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}
