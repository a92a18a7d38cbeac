/*
 * Carries app-level fields between components through a Parcel. The protected Parcel constructor
 * reads in exactly the order writeToParcel writes, and subclasses call super first in both.
 * Changing that order, or adding a field here, shifts the data of every subclass.
 */
package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Root of the app's parcelable models. It carries an id, and, when built from a response's
 * "app_details" (AppDetailsParser), the server's app version with its force-update and
 * maintenance flags. Its parcel layout is id, version, force update, maintenance; subclasses
 * write theirs after it.
 */
public class AppRootModel implements Parcelable {

    /**
     * Builds only AppRootModel, so each subclass needs its own CREATOR to be unparcelled as its
     * own type.
     */
    public static final Parcelable.Creator<AppRootModel> CREATOR = new Parcelable.Creator<AppRootModel>() {
        @Override
        public AppRootModel createFromParcel(Parcel in) {
            return new AppRootModel(in);
        }

        @Override
        public AppRootModel[] newArray(int size) {
            return new AppRootModel[size];
        }
    };

    private int id;
    private String versionCode;
    private boolean forceUpdate;
    private boolean maintenanceOngoing;

    /**
     * Leaves id 0, versionCode null and both flags false.
     */
    public AppRootModel() {
    }

    public AppRootModel(int id, String versionCode, boolean forceUpdate, boolean maintenanceOngoing) {
        this.id = id;
        this.versionCode = versionCode;
        this.forceUpdate = forceUpdate;
        this.maintenanceOngoing = maintenanceOngoing;
    }

    protected AppRootModel(Parcel in) {
        id = in.readInt();
        // A null version is parcelled as null and read back as null.
        versionCode = in.readString();
        // Each boolean takes one byte, 1 for true and 0 for false.
        forceUpdate = in.readByte() != 0;
        maintenanceOngoing = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(versionCode);
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeByte((byte) (maintenanceOngoing ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The app version the server reports (its android_version). */
    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isMaintenanceOngoing() {
        return maintenanceOngoing;
    }

    public void setMaintenanceOngoing(boolean maintenanceOngoing) {
        this.maintenanceOngoing = maintenanceOngoing;
    }

    @Override
    public String toString() {
        // Prints only the id.
        return "Id: " + id;
    }
}
