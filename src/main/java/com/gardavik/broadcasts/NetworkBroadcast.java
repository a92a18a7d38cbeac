/*
 * Relays connectivity-change broadcasts to an OnNetworkBroadcastListener as one online flag,
 * computed on each broadcast by isConnected. isConnected first asks the active network's
 * capabilities for internet access and, failing that, falls back to the older NetworkInfo
 * connected state.
 */
package com.gardavik.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.gardavik.listeners.OnNetworkBroadcastListener;

/**
 * Hears connectivity changes and tells its listener whether the device is now online.
 */
public class NetworkBroadcast extends BroadcastReceiver {

    private OnNetworkBroadcastListener onNetworkBroadcastListener;

    /**
     * Android can instantiate the receiver through this form, but its listener stays null, so
     * every broadcast is dropped.
     */
    public NetworkBroadcast() {
    }

    public NetworkBroadcast(OnNetworkBroadcastListener listener) {
        this.onNetworkBroadcastListener = listener;
    }

    /** True when the device has a network that reaches the internet. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        Network network = manager.getActiveNetwork();
        // With no active network the capabilities stay null, and the code goes on to the
        // NetworkInfo check instead of returning false at once.
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return true;
        }
        // Devices (and test hosts) that report no capabilities still report the active network.
        @SuppressWarnings("deprecation")
        android.net.NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, so the receiver can sit behind a wider intent filter without
        // side effects.
        if (onNetworkBroadcastListener != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            onNetworkBroadcastListener.onNetworkBroadcast(isConnected(context));
        }
    }
}
