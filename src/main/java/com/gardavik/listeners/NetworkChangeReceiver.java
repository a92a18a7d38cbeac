/*
 * Starts UpdateRemainLocationTrackingService only when a broadcast comes in while NetworkUtils
 * reports a connection and ODRemainingLocationTrackingRepo still holds rows. Broadcasts received
 * offline, and online ones that find an empty table, end without starting anything.
 */
package com.gardavik.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.gardavik.repos.daoRepos.ODRemainingLocationTrackingRepo;
import com.gardavik.services.UpdateRemainLocationTrackingService;
import com.gardavik.utils.NetworkUtils;

/**
 * Connectivity and Wi-Fi state receiver registered by the location service. When the device is
 * back online and tracking rows were left unsent, it starts UpdateRemainLocationTrackingService,
 * which uploads them and stops itself once the table is empty.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = NetworkUtils.isConnected(context);
        Log.d(TAG, "onReceive: " + (intent != null ? intent.getAction() : null) + " connected=" + connected);
        if (!connected) {
            return;
        }
        // Any exception from the query or from starting the service is printed and dropped, so it
        // does not leave onReceive.
        try {
            // The room query runs on the receiver's thread, as the location service does its own.
            if (new ODRemainingLocationTrackingRepo(context).getODRemainingTrackingList().isEmpty()) {
                return;
            }
            Intent service = new Intent(context, UpdateRemainLocationTrackingService.class);
            // From Android O the service is started as a foreground service, which requires it to
            // call startForeground soon after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(context, service);
            } else {
                context.startService(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
