/*
 * The callback carries no data about which permissions changed.
 */
package com.gardavik.listeners;

/**
 * Hears that the user's ERP permissions changed on the server (PermissionBroadcast).
 */
public interface OnErpPermissionChangeListener {

    void onErpPermissionsChanged();
}
