/*
 * Schedules a one-shot wake-up alarm one day ahead and, when its broadcast arrives, posts a
 * notification that launches MainActivity. add and cancelAll build an equal broadcast
 * PendingIntent from REQUEST_CODE, so the system treats them as the same alarm. Calling add again
 * replaces the pending alarm instead of adding a second one, and cancelAll removes it.
 */
package com.brivezo.wingsuit;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The daily reminder: an alarm one day ahead whose broadcast posts a notification that opens the
 * game.
 */
public class MyReceiver extends BroadcastReceiver {

	private static final int REQUEST_CODE = 1;

	private static PendingIntent alarmIntent(Context context) {
		return PendingIntent.getBroadcast(context, REQUEST_CODE, new Intent(context,
				MyReceiver.class), PendingIntent.FLAG_IMMUTABLE);
	}

	public static void add(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Nothing here re-arms the alarm after it fires, so the reminder comes again only if add
		// is called again.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ AlarmManager.INTERVAL_DAY, alarmIntent(context));
	}

	public static void cancelAll(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(alarmIntent(context));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		PendingIntent open = PendingIntent.getActivity(context, REQUEST_CODE, new Intent(context,
				MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.notification_text))
				.setContentIntent(open).setAutoCancel(true).build();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// REQUEST_CODE is also the notification id, so a new reminder replaces one that is still
		// showing.
		notificationManager.notify(REQUEST_CODE, notification);
	}
}
