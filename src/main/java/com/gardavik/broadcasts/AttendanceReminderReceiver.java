/*
 * Posts attendance reminder notifications when its broadcast arrives. onReceive reads the boolean
 * "CALLER" extra to choose a check-in or a check-out reminder and posts it through
 * sendWorkFreaksNotification under id 940 or 941. It then also posts a fixed "Alarm Test"
 * notification under id 5454. Both posting methods build the notification the same way: a
 * PendingIntent that opens HomeActivity, a channel created on Android O and later, and a
 * NotificationCompat notification with the default sound and auto-cancel. Any exception is printed
 * and swallowed.
 */
package com.gardavik.broadcasts;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.gardavik.activities.HomeActivity;
import com.gardavik.utils.NotificationUtils;

public class AttendanceReminderReceiver extends BroadcastReceiver {

    /**
     * GeofenceBroadcastReceiver declares the same channel id string, so both receivers post to one
     * channel.
     */
    private static final String CHANNEL_ID = "com.watsooerp.notification_channel_id";
    /**
     * Used as both the PendingIntent request code and the notification id. A new check-in reminder
     * replaces an earlier check-in reminder but not a check-out one.
     */
    private int WORKFREAKS_CHECKIN_CODE = 940;
    private int WORKFREAKS_CHECKOUT_CODE = 941;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Alarm Receiver", "AttendanceReminderReceiver has received");
        // A missing extra defaults to false, so a broadcast without "CALLER" produces the
        // check-out reminder.
        boolean isCheckIn = intent.getBooleanExtra("CALLER", false);
        workFreaksNotification(isCheckIn, context);
        sendNotification(context, "Alarm Test",  "Alarm Test Push");
    }

    public void workFreaksNotification(boolean isCheckIn , Context mContext){
        Log.d("jkkfnj", String.valueOf(isCheckIn));
        String title, message;
        if (isCheckIn){
            title = "Check - In (Reminder Notification)";
            message = "Welcome Back, It's time to Check-In !!! \n Being Punctual, Just Proves The Respect You Have For The Work You Do";
            sendWorkFreaksNotification(mContext, title, message,WORKFREAKS_CHECKIN_CODE);
        }else{
            title = "Check - Out  (Reminder Notification)";
            message = "Hope You Had A Productive Day, It's Time To Check-Out...";
            sendWorkFreaksNotification(mContext, title, message,WORKFREAKS_CHECKOUT_CODE);
        }
    }

    /**
     * The same id is the request code and the notification id, which keeps each reminder's tap
     * action and notification paired.
     */
    public void sendWorkFreaksNotification(Context context, String title, String message,int id) {
        try {
            Intent intent = new Intent(context, HomeActivity.class);
            // Marks the launch with the fixed value 2464 under HomeActivity's called-from key.
            intent.putExtra(HomeActivity.INTENT_EXTRA_CALLED_FROM, 2464);
            PendingIntent pendingIntent;
            // From Android 12 (S) a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
            // used. Earlier versions get FLAG_ONE_SHOT, which lets the intent be sent only once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
            }else {
                pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_ONE_SHOT);
            }
            String channelName = NotificationUtils.getNotificationChannel();
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from Android 8 (O). Creating a channel with an id
            // that already exists does not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                // The channel description is set to the current message each time.
                notificationChannel.setDescription(message);

                notificationManager.createNotificationChannel(notificationChannel);
            }

            // The large icon is decoded from the same drawable as the small icon. BigTextStyle
            // lets long messages such as the check-in text expand beyond one line.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),NotificationUtils.getNotificationDrawable()))
                    .setSmallIcon(NotificationUtils.getNotificationDrawable())
                    .setContentTitle(title).setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(pendingIntent);

            // Posting again with the same id replaces a notification with that id that is still
            // shown.
            notificationManager.notify(id, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the same notification as sendWorkFreaksNotification, but always uses 5454 as request
     * code and notification id, so each call replaces the previous one.
     */
    public void sendNotification(Context context, String title, String message) {
        try {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra(HomeActivity.INTENT_EXTRA_CALLED_FROM, 2464);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                pendingIntent = PendingIntent.getActivity(context, 5454, intent, PendingIntent.FLAG_IMMUTABLE);
            }else {
                pendingIntent = PendingIntent.getActivity(context, 5454, intent, PendingIntent.FLAG_ONE_SHOT);
            }
            String channelName = NotificationUtils.getNotificationChannel();
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription(message);

                notificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),NotificationUtils.getNotificationDrawable()))
                    .setSmallIcon(NotificationUtils.getNotificationDrawable())
                    .setContentTitle(title).setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(pendingIntent);

            notificationManager.notify(5454, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
