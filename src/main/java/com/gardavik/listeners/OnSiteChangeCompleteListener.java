/*
 * The callback carries no data and only signals that the clearing has finished.
 */
package com.gardavik.listeners;

/**
 * Hears that the data of the old site has been cleared after a site change.
 */
public interface OnSiteChangeCompleteListener {

    void onSiteChangeCompleted();
}
