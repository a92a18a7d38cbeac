/*
 * Coordinates come as two plain doubles rather than as a Location object.
 */
package com.gardavik.listeners;

/**
 * Hears a new location of the user (LocationBroadcast).
 */
public interface OnUserLocationChangeListener {

    void onUserLocationChanged(double latitude, double longitude);
}
