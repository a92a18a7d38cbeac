/*
 * Both outcomes share one callback, so callers branch on isSuccess and may show message either
 * way.
 */
package com.gardavik.listeners;

/**
 * Told once a one-off action (such as fetching a record's details for a detail screen) has ended,
 * with whether it succeeded and a message fit to show the user.
 */
public interface OnActionCompleteListener {

    void onActionCompleted(boolean isSuccess, String message);
}
