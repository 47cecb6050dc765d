/*
 * Turns each reminder broadcast into a notification on the reminder channel; tapping the
 * notification opens MainActivity and dismisses it.
 */
package com.galvilia.weight;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the reminder alarm that Funcoes schedules and posts the reminder notification, which
 * opens MainActivity.
 */
public class TimeAlarm extends BroadcastReceiver {

	private static final String CHANNEL = "reminder";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists has no further effect, so doing it on every
		// broadcast ensures the channel exists before the notify below.
		nm.createNotificationChannel(new NotificationChannel(CHANNEL,
				context.getString(R.string.notificationmessagetitle), NotificationManager.IMPORTANCE_DEFAULT));
		// Recent Android releases require PendingIntents to declare mutability, hence
		// FLAG_IMMUTABLE; FLAG_UPDATE_CURRENT reuses the existing PendingIntent for request code
		// 0.
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.notificationmessagetitle))
				.setContentText(context.getString(R.string.notificationmessage))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		// The fixed id 0 makes each new reminder replace the one still showing instead of
		// stacking.
		nm.notify(0, notification);
	}
}
