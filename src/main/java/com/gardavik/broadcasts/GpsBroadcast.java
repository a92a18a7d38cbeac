/*
 * Relays location-provider change broadcasts to an OnGpsBroadcastListener as one flag saying
 * whether the GPS provider is on. The flag is read fresh from LocationManager on every broadcast,
 * and the static check can also be called directly without a receiver.
 */
package com.gardavik.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.gardavik.listeners.OnGpsBroadcastListener;

/**
 * Hears the location providers changing and tells its listener whether GPS is now on.
 */
public class GpsBroadcast extends BroadcastReceiver {

    private OnGpsBroadcastListener onGpsBroadcastListener;

    /**
     * Android needs this constructor to create the receiver itself, for example from a manifest
     * entry. Such an instance has no listener, so onReceive ignores every broadcast.
     */
    public GpsBroadcast() {
    }

    public GpsBroadcast(OnGpsBroadcastListener listener) {
        this.onGpsBroadcastListener = listener;
    }

    /** True when the GPS provider is on. */
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off rather than throwing.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onGpsBroadcastListener != null && LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            onGpsBroadcastListener.onGpsBroadcast(isGpsEnabled(context));
        }
    }
}
