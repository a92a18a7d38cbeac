/*
 * Lets a caller receive broadcasts through a NotificationObserver callback passed to the
 * constructor.
 */
package com.gardavik.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each received broadcast to the stored observer.
 */
public class MyNotificationReceiver extends BroadcastReceiver {

	/**
	 * onReceive checks no action, so which broadcasts arrive depends only on the filter used when
	 * the receiver is registered.
	 */
	public static final String ACTION_MESS_USER_NOTIFICATION = "mess_user_notification";

	public MyNotificationReceiver(NotificationObserver notificationObserver) {
		this.notificationObserver = notificationObserver;
	}

	/**
	 * Public and non-final, so it can be replaced after construction.
	 */
	public NotificationObserver notificationObserver;

	@Override
	public void onReceive(Context context, Intent intent) {
		notificationObserver.onNotificationReceive(intent);
	}

	public interface NotificationObserver {
		void onNotificationReceive(Intent intent);
	}
}
