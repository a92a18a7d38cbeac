/*
 * Holds one work location and can be sent between Android components as a Parcelable. Three
 * strings, two coordinates and the integer radius go through the Parcel in one fixed order shared
 * by writeToParcel and the protected constructor. CREATOR, declared before the fields, is how the
 * framework reaches that constructor. toString returns the store name, so anything that lists
 * these objects by toString shows that name.
 */
package com.gardavik.models.hr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A work location of the user's sites: the site, the store name, its address, its coordinates
 * and the radius (metres) within which attendance can be marked there.
 */
public class LocationModel implements Parcelable {

    public static final Parcelable.Creator<LocationModel> CREATOR = new Parcelable.Creator<LocationModel>() {
        @Override
        public LocationModel createFromParcel(Parcel in) {
            return new LocationModel(in);
        }

        @Override
        public LocationModel[] newArray(int size) {
            return new LocationModel[size];
        }
    };

    private String siteId;
    private String storeName;
    private String deliveryAddress;
    /**
     * Coordinates are doubles with no range check, and unset values stay 0.0.
     */
    private double latitude;
    private double longitude;
    /**
     * Kept as a whole int. No unit is enforced here, and a zero radius is stored as given.
     */
    private int distance;

    public LocationModel() {
    }

    /**
     * The read order siteId, storeName, deliveryAddress, latitude, longitude, distance must match
     * the writes below one for one.
     */
    protected LocationModel(Parcel in) {
        siteId = in.readString();
        storeName = in.readString();
        deliveryAddress = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        distance = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(siteId);
        dest.writeString(storeName);
        dest.writeString(deliveryAddress);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(distance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        // Returns null when storeName is unset.
        return storeName;
    }
}
