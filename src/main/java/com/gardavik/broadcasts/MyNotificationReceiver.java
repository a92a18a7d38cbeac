package com.gardavik.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * onReceive is empty, so the stored observer is never called from this class.
 */
public class MyNotificationReceiver extends BroadcastReceiver {

	public static final String ACTION_MESS_USER_NOTIFICATION = "mess_user_notification";

	public MyNotificationReceiver(NotificationObserver notificationObserver) {
		this.notificationObserver = notificationObserver;
	}

	public NotificationObserver notificationObserver;

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	public interface NotificationObserver {
		void onNotificationReceive(Intent intent);
	}
}
