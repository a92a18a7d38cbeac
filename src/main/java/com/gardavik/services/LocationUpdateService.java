/*
 * Keeps the user's location current while it runs by requesting high-accuracy fused location
 * updates. Each fix is cached in a static field, stored through PreferenceUtils and broadcast
 * within the app. The static getCurrentLocation serves that cache to callers and, before any fix
 * exists, falls back to the device's last known location. Only started use is supported: it cannot
 * be bound, and it stops itself when the location permission is missing.
 */
package com.gardavik.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.gardavik.constants.Constants;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

/**
 * Keeps the user's location fresh while it runs: each fix is stored as the last location
 * (PreferenceUtils) and announced to the open screens with the USER_LOCATION_CHANGE broadcast.
 * The latest fix is also handed to callers of {@link #getCurrentLocation(OnLocationListener)}.
 */
public class LocationUpdateService extends Service {

    private static final String TAG = LocationUpdateService.class.getName();
    /**
     * Interval requested from the fused provider; it is a request, so fixes may arrive faster or
     * slower than every 30 seconds.
     */
    private static final long INTERVAL_MS = 30_000L;

    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance, so
     * destroying an older instance never clears a newer one.
     */
    private static LocationUpdateService runningInstance;
    /**
     * Static, so it outlives the service, and it is only ever assigned non-null fixes; once set,
     * getCurrentLocation keeps returning it even after the service stops.
     */
    private static Location lastLocation;

    private FusedLocationProviderClient locationClient;
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            // Only the most recent fix in the batch is used, and a null one is skipped.
            Location location = result.getLastLocation();
            if (location != null) onNewLocation(LocationUpdateService.this, location);
        }
    };

    /** Hears a location; null when none could be had. */
    public interface OnLocationListener {
        void onLocation(Location location);
    }

    /** Stops the service if it runs. */
    public static void forceStopService() {
        // stopService is sent even when no instance is recorded; asking to stop a service that is
        // not running has no effect.
        Context context = AppUtils.context();
        if (runningInstance != null) runningInstance.stopSelf();
        context.stopService(new Intent(context, LocationUpdateService.class));
    }

    /**
     * Gives the latest known location: at once when the service already has one, otherwise the
     * device's last known location when it arrives (null without permission or a fix).
     */
    public static void getCurrentLocation(OnLocationListener listener) {
        // A cached fix is passed back synchronously on the caller's thread, without checking the
        // permission again.
        if (lastLocation != null) {
            listener.onLocation(lastLocation);
            return;
        }
        Context context = AppUtils.context();
        // Without fine or coarse permission the listener gets null right away, synchronously.
        if (!hasPermission(context)) {
            listener.onLocation(null);
            return;
        }
        try {
            // getLastLocation answers later through Task listeners; a successful null result
            // leaves the cache unchanged but still passes null on.
            LocationServices.getFusedLocationProviderClient(context).getLastLocation()
                    .addOnSuccessListener(location -> {
                        if (location != null) lastLocation = location;
                        listener.onLocation(location);
                    })
                    .addOnFailureListener(e -> listener.onLocation(null));
        } catch (SecurityException e) {
            listener.onLocation(null);
        }
    }

    private static boolean hasPermission(Context context) {
        // Either the fine or the coarse permission is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static void onNewLocation(Context context, Location location) {
        lastLocation = location;
        // Latitude and longitude are stored as decimal strings.
        PreferenceUtils.updateLastLocation(context, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        Intent intent = new Intent(Constants.Broadcast.USER_LOCATION_CHANGE);
        // Setting the package limits the broadcast to this app's own receivers.
        intent.setPackage(context.getPackageName());
        // The coordinates travel as double extras under LATITUDE and LONGITUDE.
        intent.putExtra("LATITUDE", location.getLatitude());
        intent.putExtra("LONGITUDE", location.getLongitude());
        context.sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        runningInstance = this;
        locationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started without permission, it stops and returns START_NOT_STICKY so the system does not
        // restart it.
        if (!hasPermission(this)) {
            LogUtils.e(TAG, "onStartCommand: no location permission");
            stopSelf();
            return START_NOT_STICKY;
        }
        try {
            LocationRequest request = LocationRequest.create()
                    .setInterval(INTERVAL_MS)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Delivering on the main looper runs locationCallback, and so onNewLocation, on the
            // main thread.
            locationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
        } catch (SecurityException e) {
            LogUtils.e(TAG, "onStartCommand: " + e);
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistering the callback stops the updates when the service ends; the null check
        // covers a destroy that happens before onCreate assigned the client.
        if (locationClient != null) locationClient.removeLocationUpdates(locationCallback);
        if (runningInstance == this) runningInstance = null;
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }
}
