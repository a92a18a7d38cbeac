/*
 * Success and failure share one callback, told apart by isUpdated.
 */
package com.gardavik.listeners;

/**
 * Hears whether the device's push token reached the server, with the error when it did not.
 */
public interface OnTokenUpdateListener {

    void onTokenUpdated(boolean isUpdated, String errorMessage);
}
