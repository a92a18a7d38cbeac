/*
 * Holds the name and description of the trail entry's author and lets them cross a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.gardavik.models.userProfile.TrailView;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The employee who made a trail entry: name and designation text.
 */
public class CreatedBy implements Parcelable {

    private String name;
    private String description;

    /**
     * Leaves both fields null until something fills them.
     */
    public CreatedBy() {
    }

    /**
     * Reads in the same order writeToParcel writes, name then description; swapping one order
     * without the other would exchange the two values.
     */
    protected CreatedBy(Parcel in) {
        name = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreatedBy> CREATOR = new Creator<CreatedBy>() {
        @Override
        public CreatedBy createFromParcel(Parcel in) {
            return new CreatedBy(in);
        }

        @Override
        public CreatedBy[] newArray(int size) {
            return new CreatedBy[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
