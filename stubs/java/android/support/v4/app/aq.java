/*
 * Stand-in for the support library's notification builder, under the name
 * NotificationHelper calls (no served package holds it). It hands the work on
 * to android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class aq {

	private final Notification.Builder builder;

	public aq(Context context) {
		builder = new Notification.Builder(context);
	}

	/** Large icon. */
	public aq a(Bitmap icon) {
		builder.setLargeIcon(icon);
		return this;
	}

	/** Small icon. */
	public aq a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	/** Content intent. */
	public aq a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** Ticker. */
	public aq b(CharSequence ticker) {
		builder.setTicker(ticker);
		return this;
	}

	/** Text. */
	public aq a(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** Ongoing. */
	public aq a(boolean ongoing) {
		builder.setOngoing(ongoing);
		return this;
	}

	/** Auto-cancel. */
	public aq b(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}

	/** Title. */
	public aq c(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** Builds the Notification. */
	public Notification a() {
		return builder.build();
	}
}
