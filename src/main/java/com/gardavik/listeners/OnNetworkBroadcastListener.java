/*
 * One boolean callback covers both changes, and it is true when connected.
 */
package com.gardavik.listeners;

/**
 * Hears the device going on or off line (NetworkBroadcast).
 */
public interface OnNetworkBroadcastListener {

    void onNetworkBroadcast(boolean isConnected);
}
