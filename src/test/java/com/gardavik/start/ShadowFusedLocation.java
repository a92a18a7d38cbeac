/*
 * Holds one shared position and the receivers that asked for it, so the newer client API and the
 * older FusedLocationApi shadow see the same fix. Callbacks are kept with the looper each asked
 * on, and older-API listeners sit in their own set. setFix stores the position and posts a fresh,
 * time-stamped copy to every receiver. Registering while a fix exists posts one copy right away.
 * Deliveries are posted rather than called, so they arrive only when the target looper runs, and a
 * receiver removed before then gets nothing.
 */
package com.gardavik.start;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device's fused location provider in a start run (host part, not app code): Play services
 * can't run under Robolectric, so {@link FusedLocationProviderClient} answers with the fix the
 * steps' {@code location LAT LNG} set: its last location, and each fix to the callbacks that asked
 * for updates, on their loopers.
 */
@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocation {

    /**
     * Null until the first setFix; until then fix() and getLastLocation yield null, and
     * registrations get no immediate delivery.
     */
    private static Location fix;
    /**
     * Insertion-ordered, so deliveries are posted in registration order; registering a callback
     * again replaces its looper but keeps its place.
     */
    private static final Map<LocationCallback, Looper> callbacks = new LinkedHashMap<>();
    /** The listeners of the older FusedLocationApi ({@link ShadowPlayServices}). */
    private static final java.util.Set<LocationListener> listeners = new java.util.LinkedHashSet<>();

    /** The device's new position, delivered to every callback and listener that asked for updates. */
    static void setFix(Location location) {
        fix = location;
        for (Map.Entry<LocationCallback, Looper> entry : new LinkedHashMap<>(callbacks).entrySet()) {
            deliver(entry.getKey(), entry.getValue());
        }
        for (LocationListener listener : new java.util.ArrayList<>(listeners)) tell(listener);
    }

    /** The device's last position (a copy), or null before the first. */
    static Location fix() {
        // A copy, so a caller editing the returned Location leaves the stored fix unchanged.
        return fix == null ? null : new Location(fix);
    }

    static void listen(LocationListener listener) {
        listeners.add(listener);
        // A late listener gets the current fix at once instead of waiting for the next setFix.
        if (fix != null) tell(listener);
    }

    static void unlisten(LocationListener listener) {
        listeners.remove(listener);
    }

    private static void tell(LocationListener listener) {
        Location location = new Location(fix);
        // Stamped with the wall-clock time of this delivery, not the time held in the stored fix.
        location.setTime(System.currentTimeMillis());
        new Handler(Looper.getMainLooper()).post(() -> {
            // Checked when the posted task runs, so a listener removed between posting and running
            // is skipped.
            if (listeners.contains(listener)) listener.onLocationChanged(location);
        });
    }

    private static void deliver(LocationCallback callback, Looper looper) {
        Location location = new Location(fix);
        location.setTime(System.currentTimeMillis());
        // A null looper falls back to the main looper, as for callers that pass none.
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(() -> {
            if (callbacks.containsKey(callback)) callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        });
    }

    /**
     * Empty, so building a client needs no Play services setup.
     */
    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void __constructor__(Activity activity) {
    }

    @Implementation
    protected Task<Location> getLastLocation() {
        return Tasks.forResult(fix == null ? null : new Location(fix));
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        // A callback already present keeps its entry and gets the new looper for later deliveries.
        callbacks.put(callback, looper);
        if (fix != null) deliver(callback, looper);
        // Already-completed tasks, so listeners added to them see success without waiting.
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        callbacks.remove(callback);
        return Tasks.forResult(null);
    }
}
