package com.common.toolkit;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {
	Context context;
	NotificationManager notificationManager;

	public NotificationHelper(Context context) {
		super();
		this.context = context;
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void cancel(int notificationId) {
		notificationManager.cancel(notificationId);
	}

	public void showNotification(PendingIntent intent, int notificationId, int iconId, CharSequence contentTitle, CharSequence contentText,
			CharSequence tickerText, boolean ongoing, boolean autoCancel) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
		// set large icon
		Bitmap bm = BitmapFactory.decodeResource(this.context.getResources(), iconId);
		builder.setLargeIcon(bm);
		// set small icon
		builder.setSmallIcon(iconId);
		// set intent when clicked
		builder.setContentIntent(intent);
		// set ticker
		builder.setTicker(tickerText);
		// set text
		builder.setContentText(contentText);
		
		builder.setOngoing(ongoing);
		builder.setAutoCancel(autoCancel);
		// set title
		builder.setContentTitle(contentTitle);
		
		// create notification and show
		Notification notification = builder.build();
		notificationManager.notify(notificationId, notification);
	}

	@Deprecated
	public void showLegacyNotification(Intent intent, int notificationId, int appIconID, CharSequence title, CharSequence content, int flags) {
		Notification notification = new Notification(appIconID, title, System.currentTimeMillis());
		notification.flags |= flags;
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this.context, title, content, contentIntent);
		notificationManager.notify(notificationId, notification);
	}
}
