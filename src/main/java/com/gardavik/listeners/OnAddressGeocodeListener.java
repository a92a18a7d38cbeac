/*
 * A single callback that takes the decoded address as a plain string.
 */
package com.gardavik.listeners;

/**
 * Hears the address a location was decoded to (LocationUtils.getAddress).
 */
public interface OnAddressGeocodeListener {

    void onAddressDecoded(String address);
}
