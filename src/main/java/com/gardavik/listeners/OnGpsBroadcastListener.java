/*
 * One boolean callback covers both directions, and it is true when the GPS is on.
 */
package com.gardavik.listeners;

/**
 * Hears the GPS being turned on or off (GpsBroadcast).
 */
public interface OnGpsBroadcastListener {

    void onGpsBroadcast(boolean isGpsOn);
}
