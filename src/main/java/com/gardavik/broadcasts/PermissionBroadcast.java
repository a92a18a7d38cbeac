/*
 * Turns the in-app permission-change broadcast into a call to onErpPermissionsChanged. The
 * broadcast carries no data, so the listener must reload the sites and store permissions itself.
 */
package com.gardavik.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardavik.constants.Constants;
import com.gardavik.listeners.OnErpPermissionChangeListener;

/**
 * Hears that the user's sites or store permissions changed on the server (AppUtils sends it after
 * comparing the fresh ones with the stored ones) and tells its listener.
 */
public class PermissionBroadcast extends BroadcastReceiver {

    private OnErpPermissionChangeListener onErpPermissionChangeListener;

    /**
     * Instances that Android builds through this constructor have no listener and do nothing on
     * receive.
     */
    public PermissionBroadcast() {
    }

    public PermissionBroadcast(OnErpPermissionChangeListener listener) {
        this.onErpPermissionChangeListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onErpPermissionChangeListener != null && Constants.Broadcast.USER_PERMISSION_CHANGE.equals(intent.getAction())) {
            onErpPermissionChangeListener.onErpPermissionsChanged();
        }
    }
}
