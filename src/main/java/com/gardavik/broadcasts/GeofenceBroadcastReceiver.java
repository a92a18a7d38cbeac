/*
 * Handles geofence transition broadcasts whose action is ACTION_PROCESS_LOCATION. onReceive
 * creates a GeofencingClient and GeofenceHelper, reads the GeofencingEvent, logs the triggering
 * fence ids and stores the triggering location in currentLocation. Enter and dwell are only
 * logged. On exit it uploads an attendance record built from that location through AttendanceRepo,
 * first requesting a token through AppUtils when StringUtils.bearerToken is null or empty. It then
 * posts a "checked out" notification and removes the fences registered under GeofenceHelper's
 * PendingIntent. The geofence-ongoing preference is cleared whether the removal succeeds or fails.
 */
package com.gardavik.broadcasts;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.hr.attendance.MarkAttendanceActivity;
import com.gardavik.helpers.GeofenceHelper;
import com.gardavik.locationTracker.Constants;
import com.gardavik.repos.AttendanceRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.LocationUtils;
import com.gardavik.utils.NotificationUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "GeofenceBroadcastReceiv";
    private static final String CHANNEL_ID = "com.watsooerp.notification_channel_id";
    public static final String ACTION_PROCESS_LOCATION = "com.gardavik.broadcasts.GeofenceBroadcastReceiver.ACTION_PROCESS_LOCATION";
    /**
     * Field initialisers run when the receiver object is created, so this is the app context from
     * AppUtils, not the context passed to onReceive. sendNotification and removeGeoFences use this
     * field; inside onReceive the parameter of the same name shadows it.
     */
    private Context context = AppUtils.context();
    /**
     * Built once per receiver instance with the app context above.
     */
    private AttendanceRepo attendanceRepo = new AttendanceRepo(context);
    /**
     * Assigned in onReceive and read later by removeGeoFences, so removal relies on onReceive
     * having run first on this instance.
     */
    private GeofencingClient geoFencingClient;
    private GeofenceHelper geofenceHelper;
    /**
     * Kept in a field so the token callback, which may run later, can still read the triggering
     * location.
     */
    private Location currentLocation;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A fresh client and helper are created for every broadcast with the broadcast's own
            // context.
            geoFencingClient = new GeofencingClient(context);
            geofenceHelper = new GeofenceHelper(context);

            // Any other action is ignored.
            if (ACTION_PROCESS_LOCATION.equals(intent.getAction())) {
                GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
                if (geofencingEvent != null) {
                    // An event with an error returns before anything is uploaded or removed.
                    if (geofencingEvent.hasError()) {
                        Log.d(TAG, "onReceive: Error receiving geofence event...");
                        return;
                    }
                    int geofenceTransition = geofencingEvent.getGeofenceTransition();
                    List<Geofence> geofences = geofencingEvent.getTriggeringGeofences();
                    List<String> geofenceTransitionDetails = new ArrayList<>();

                    // getTriggeringGeofences may be null; the ids are then skipped, but the
                    // transition is still handled below.
                    if (geofences != null) {
                        for (Geofence geofence : geofences) {
                            geofenceTransitionDetails.add(geofence.getRequestId());
                        }


                        for (Geofence geofence: geofences)
                        {
                            Log.d(TAG, "onReceive: "+geofence.getRequestId());
                        }
                    }
                    currentLocation = geofencingEvent.getTriggeringLocation();

                    // Only enter, dwell and exit are handled; any other transition value leaves
                    // the switch without doing anything.
                    switch (geofenceTransition) {
                        case Geofence.GEOFENCE_TRANSITION_ENTER:
                            Log.d(TAG, "onReceive: GEOFENCE_TRANSITION_ENTER");
                            break;
                        case Geofence.GEOFENCE_TRANSITION_DWELL:
                            Log.d(TAG, "onReceive: GEOFENCE_TRANSITION_DWELL");
                            break;
                        case Geofence.GEOFENCE_TRANSITION_EXIT:
                            try {
                                Log.d(TAG, "onReceive: GEOFENCE_TRANSITION_EXIT");
                                // With no usable token, a token is requested first and the upload
                                // runs in its success callback. Otherwise the upload runs at once
                                // with the same arguments.
                                if ((StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty())) {
                                    AppUtils.requestToken(context, new AppUtils.OnAuthenticationResponseListener() {
                                        @Override
                                        public void onAuthenticationResponse(String token) {
                                            // Sends the position as [latitude, longitude] together
                                            // with the address looked up for it, the employee id
                                            // from AppUtils, and the current time formatted and
                                            // converted to UTC. It also sends the employee
                                            // location id from preferences, the tracker's stored
                                            // total distance as text and the trip-tampered flag.
                                            attendanceRepo.requestUploadAttendanceDetails(false, "", 
                                                    new double[]{currentLocation.getLatitude(), currentLocation.getLongitude()}, LocationUtils.getAddressFromLatLng(context, currentLocation.getLatitude(), currentLocation.getLongitude()), "1", "", true, false, AppUtils.myEmpId(), false, false, null, 200.0d, 0,
                                                    1, DateUtils.localToUTC("yyyy-MM-dd'T'HH:mm:ss'Z'", DateUtils.getDateFromMilli(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss'Z'")),
                                                    PreferenceUtils.getEmpLocationId(AppUtils.context(), PreferenceUtils.KEY_EMP_LOCATION_ID),null,
                                                    String.valueOf(new com.gardavik.locationTracker.PreferenceUtils().getFloat(context,Constants.INSTANCE.getTOTAL_DISTANCE())),
                                                    PreferenceUtils.getBoolean(context, PreferenceUtils.KEY_IS_TRIP_TAMPERED),
                                                    "",false);
                                            // The notification and fence removal follow only after
                                            // the upload call has been made.
                                            sendNotification();
                                            removeGeoFences(geofenceHelper);
                                        }

                                        @Override
                                        public void onAuthenticationFailed(String errorMsg) {
                                            // If authentication fails no upload happens, so no
                                            // notification is shown and the fences are kept.
                                            Log.d(TAG, "Failed to mark Attendance");
                                        }
                                    });
                                } else {
                                        // Same arguments as the callback branch, so both branches
                                        // must be changed together.
                                        attendanceRepo.requestUploadAttendanceDetails(false, "",
                                                new double[]{currentLocation.getLatitude(), currentLocation.getLongitude()}, LocationUtils.getAddressFromLatLng(context, currentLocation.getLatitude(), currentLocation.getLongitude()), "1", "", true, false,
                                             AppUtils.myEmpId(), false, false, null, 200.0d, 0,
                                                1, DateUtils.localToUTC("yyyy-MM-dd'T'HH:mm:ss'Z'", DateUtils.getDateFromMilli(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss'Z'")),
                                                PreferenceUtils.getEmpLocationId(AppUtils.context(), PreferenceUtils.KEY_EMP_LOCATION_ID),null,
                                                String.valueOf(new com.gardavik.locationTracker.PreferenceUtils().getFloat(context,Constants.INSTANCE.getTOTAL_DISTANCE())),
                                                PreferenceUtils.getBoolean(context, PreferenceUtils.KEY_IS_TRIP_TAMPERED),
                                                "",false);
                                sendNotification();
                                removeGeoFences(geofenceHelper);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Removes every fence registered with the helper's PendingIntent. The ongoing flag is cleared
     * in both the success and the failure listener, so the app treats the geofence as finished
     * even when removal fails.
     */
    private void removeGeoFences(GeofenceHelper geofenceHelper) {
        geoFencingClient.removeGeofences(geofenceHelper.getPendingIntent()).addOnSuccessListener(new
                                                                                                        OnSuccessListener<Void>() {
                                                                                                            @Override
                                                                                                            public void onSuccess(Void aVoid) {
                                                                                                                Log.d("geofence Removal", " Success");
                                                                                                                PreferenceUtils.setGeoFenceOngoing(context, PreferenceUtils.KEY_IS_GEOFENCE_ONGOING, false);
                                                                                                            }
                                                                                                        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        PreferenceUtils.setGeoFenceOngoing(context, PreferenceUtils.KEY_IS_GEOFENCE_ONGOING, false);
                    }
                });
    }

    /**
     * Posts the checkout notice. Tapping it opens MarkAttendanceActivity on top of HomeActivity,
     * because getActivities starts the last intent and keeps the earlier ones as its back stack.
     */
    private void sendNotification() {
        try {
            Intent markAttIntent = MarkAttendanceActivity.getIntent(context);
            Intent notificationIntent = new Intent(context, HomeActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent intent;
            // From Android 12 the PendingIntent must state its mutability. Earlier versions use
            // FLAG_UPDATE_CURRENT, so an existing PendingIntent with request code 5656 gets the
            // new extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                intent = PendingIntent.getActivities(context, 5656, new Intent[]{notificationIntent, markAttIntent}, PendingIntent.FLAG_IMMUTABLE);
            } else {
                intent = PendingIntent.getActivities(context, 5656, new Intent[]{notificationIntent, markAttIntent}, PendingIntent.FLAG_UPDATE_CURRENT);

            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = null;
            String channelName = NotificationUtils.getNotificationChannel();

            String title = "GeoFence CheckOut";
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName,
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("GeoFence CheckOut");

                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            // PRIORITY_HIGH only takes effect below Android O; from O the channel's default
            // importance applies.
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText("You Have Been Checked Out")
                    .setOngoing(false)
                    .setOnlyAlertOnce(true)
                    .setSound(defaultSoundUri)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(intent);

            // The fixed id 5656 makes a later checkout replace an earlier notice that is still
            // shown. setOnlyAlertOnce stops the sound from playing again for such an update.
            notificationManager.notify(5656, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
