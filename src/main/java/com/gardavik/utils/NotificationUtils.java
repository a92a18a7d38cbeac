/*
 * Builds and posts Android notifications: a fixed ongoing notification for location sharing, and
 * per-ID file notifications. The builders of the file notifications are kept in a map so a later
 * progress update can reuse them. Static scratch fields hold the manager, builder and notification
 * of the current call and are reset around each call. It also registers a non-exported receiver
 * for in-app notification broadcasts and sends those broadcasts limited to this app's package.
 */
package com.gardavik.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.gardavik.R;
import com.gardavik.broadcasts.MyNotificationReceiver;
import com.gardavik.models.NotificationModel;

import java.util.HashMap;

public final class NotificationUtils {

    public static final String TAG = NotificationUtils.class.getName();
    public static final String LOCATION_CHANNEL_ID = "channel_location_sharing";
    /**
     * Keyed by notification ID; filled by createNotification, read by updateNotification, and
     * emptied only by clearBuilderList.
     */
    private static HashMap<Integer, NotificationCompat.Builder> builderHashMap = new HashMap<>();
    /**
     * Scratch state for the call in progress, cleared by reset.
     */
    private static NotificationManager notificationManager = null;
    private static NotificationCompat.Builder builder = null;
    private static Notification notification = null;
    public static final int LOCATION_NOTIFICATION_ID = 12345678;

    private NotificationUtils() {
    }

    /**
     * The notification is ongoing and alerts only once, so reposting it under the same ID updates
     * it silently.
     */
    public static Notification getNotification(Context mContext, String channelId, String contentText, String tickerText) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, channelId)
                .setContentText(contentText)
                .setContentTitle(AppUtils.getString(R.string.app_name))
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(NotificationUtils.getNotificationDrawable())
                .setTicker(tickerText)
                .setWhen(System.currentTimeMillis())
                .setOnlyAlertOnce(true);

        // On API 26 and above the channel is set to LOCATION_CHANNEL_ID, replacing channelId, so
        // that argument only matters on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(LOCATION_CHANNEL_ID);
        }

        return notificationBuilder.build();
    }

    /**
     * create notification
     */
    private static void createNotification(Context mContext, NotificationModel notificationModel) {

        reset();

        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // The title is the file name with every occurrence of the text FileUtils.getMimeType
        // returns for it removed by replace.
        builder = new NotificationCompat.Builder(mContext, "channelId");

        // Build the notification
        builder.setSmallIcon(NotificationUtils.getNotificationDrawable())
                .setContentTitle("" + notificationModel.getFileName().replace(FileUtils.getMimeType(notificationModel.getFileName()), ""))
                .setContentText(notificationModel.getContentMessage())
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(false);

        if (notificationModel.getNotificationIntent() != null) {
            builder.setContentIntent(notificationModel.getNotificationIntent());
        }

        //Keep the builder for later progress updates
        builderHashMap.put(notificationModel.getNotificationID(), builder);
        notification = builder.build();

        //Post the Notification to Notification Bar
        notificationManager.notify(notificationModel.getNotificationID(), notification);
    }

    /**
     * update notification
     */
    private static void updateNotification(Context mContext, NotificationModel notificationModel) {

        // Needs an earlier createNotification with the same ID and no clearBuilderList since;
        // otherwise the map returns null and setProgress fails.
        reset();

        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = builderHashMap.get(notificationModel.getNotificationID());

        // Build the notification
        builder.setProgress(100, notificationModel.getDownloadProgress(), false);

        // Progress is determinate out of 100, so getDownloadProgress is read as a percentage from
        // 0 to 100.
        notification = builder.build();

        //Post the Notification to Notification Bar
        notificationManager.notify(notificationModel.getNotificationID(), notification);
    }

    /**
     * cancel notification
     */
    private static void cancelNotification(Context mContext, NotificationModel notificationModel) {

        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // The builder stays in builderHashMap, so a later update with this ID would post the
            // notification again.
            notificationManager.cancel(notificationModel.getNotificationID());
        }

        reset();
    }

    /**
     * clear all stored notification builders
     */
    private static void clearBuilderList() {
        builderHashMap.clear();
    }

    private static void reset() {
        notificationManager = null;
        builder = null;
        notification = null;
    }

    public static int getNotificationDrawable() {
        return AppUtils.getDefaultIcon();
    }

    public static MyNotificationReceiver registerMessNotificationReceiver(MyNotificationReceiver.NotificationObserver notificationObserver, Context context) {

        MyNotificationReceiver myNotificationReceiver = null;
        // Returns null and registers nothing when either argument is null; otherwise the caller
        // holds the receiver and must unregister it.
        if (notificationObserver != null && context != null) {

            myNotificationReceiver = new MyNotificationReceiver(notificationObserver);
            // RECEIVER_NOT_EXPORTED means only broadcasts from this app reach the receiver.
            ContextCompat.registerReceiver(context, myNotificationReceiver, new IntentFilter(MyNotificationReceiver.ACTION_MESS_USER_NOTIFICATION), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        return myNotificationReceiver;
    }

    public static void sendMessNotificationBroadcast(Context context, Bundle bundle) {

        Intent intent = new Intent(MyNotificationReceiver.ACTION_MESS_USER_NOTIFICATION);
        // setPackage limits delivery to this app, matching the non-exported registration above.
        intent.setPackage(context.getPackageName());
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    public static String getNotificationChannel() {
        return "NKCSiteManager";
    }
}
