/*
 * Builds the broadcast PendingIntent aimed at GeofenceBroadcastReceiver with
 * ACTION_PROCESS_LOCATION once per helper, and returns that same object on later calls.
 */
package com.gardavik.helpers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import com.gardavik.broadcasts.GeofenceBroadcastReceiver;

/**
 * Holds the one PendingIntent the app's geofences are registered with, so that the same intent can
 * later remove them. It fires GeofenceBroadcastReceiver with ACTION_PROCESS_LOCATION.
 */
public class GeofenceHelper extends ContextWrapper {

    /**
     * One request code for every fence, so a new helper rebuilds an equal PendingIntent.
     */
    private static final int REQUEST_CODE = 2607;

    /**
     * Cached after the first getPendingIntent call; another helper builds its own, which the
     * system matches to the earlier one by receiver, action and request code.
     */
    private PendingIntent pendingIntent;

    public GeofenceHelper(Context base) {
        super(base);
    }

    public PendingIntent getPendingIntent() {
        if (pendingIntent != null) {
            return pendingIntent;
        }
        Intent intent = new Intent(this, GeofenceBroadcastReceiver.class);
        intent.setAction(GeofenceBroadcastReceiver.ACTION_PROCESS_LOCATION);
        // Location services fill in the geofencing event, so from S on the intent has to be mutable.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        pendingIntent = PendingIntent.getBroadcast(this, REQUEST_CODE, intent, flags);
        return pendingIntent;
    }
}
