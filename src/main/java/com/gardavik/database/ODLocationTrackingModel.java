/*
 * Plain holder with getter and setter pairs and no logic. Every field starts null and is stored
 * and returned unchanged, with no parsing or checks of the text coordinates.
 */
package com.gardavik.database;

/**
 * One tracked point of the local location table (LocalDatabaseHelper): when it was taken and its
 * latitude and longitude, kept as text as the table stores them.
 */
public class ODLocationTrackingModel {

    private String createdOn;
    private String lat;
    private String lng;

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
