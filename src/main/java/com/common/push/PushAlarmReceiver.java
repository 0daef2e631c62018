/*
 * Turns an ACTION_PUSH_ALARM broadcast into a status bar notification whose tap opens
 * PopWinActivity with the same PushInfo. The push id, cast to int, serves as both the notification
 * id and the PendingIntent request code. Each push therefore gets its own entry, and a repeat of
 * the same id replaces it.
 */
package com.common.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.DrawableIds;
import com.common.toolkit.Logger;

public class PushAlarmReceiver extends BroadcastReceiver {

	/**
	 * Bit flags matched against PushInfo.notifyKind: 1 means sound, 2 means vibrate and 3 means
	 * both; any other value leaves default sound and vibration off.
	 */
	private final int kindSound = 1;
	private final int kindVibrate = 1 << 1;
	private final int kindAll = kindSound | kindVibrate;

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.logDebug(this, "receive a PushAlarm, action:" + intent.getAction());
		if (!intent.getAction().equals("ACTION_PUSH_ALARM"))
			return;
		
		Bundle extra = intent.getExtras();
		
		PushInfo pushInfo = (PushInfo) extra.getSerializable("pushInfo");
		long pushId = pushInfo.pushId;
		
		Logger.logDebug(this, "receive a PushAlarm, push_id:" + pushId);

		Notification notify = new Notification();
		notify.when = System.currentTimeMillis();

		try {
			String name = context.getPackageName();
			// Uses the app's own icon, and falls back to a bundled drawable if the package lookup
			// fails.
			notify.icon = context.getPackageManager().getPackageInfo(name, 0).applicationInfo.icon;
		} catch (Exception e) {
			notify.icon = DrawableIds.ic_recommend_default;
		}
		
		notify.flags = Notification.FLAG_AUTO_CANCEL;

        notify.tickerText = pushInfo.tickerText;

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent popWin = new Intent(context, PopWinActivity.class);
		popWin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		popWin.putExtra("pushInfo", pushInfo);

		switch (pushInfo.notifyKind) {
		case kindSound:
			notify.defaults |= Notification.DEFAULT_SOUND;
			break;

		case kindVibrate:
			notify.defaults |= Notification.DEFAULT_VIBRATE;
			break;

		case kindAll:
			notify.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
			break;
		}

		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with this request
		// code, so the newest PushInfo is delivered.
		PendingIntent popWinPI = PendingIntent.getActivity(context,
				(int) pushId, popWin, PendingIntent.FLAG_UPDATE_CURRENT);

		notify.setLatestEventInfo(context, pushInfo.tickerText, pushInfo.contentText, popWinPI);
		try {
			notificationManager.notify((int) pushId, notify);
		} catch (Exception ex) {
            Logger.logError(this, " notify.notify:" + ex.toString(), ex);
		}
	}
}
