/*
 * Holds one trail entry and carries it through a Parcel, nested CreatedBy included. writeToParcel
 * and the Parcel constructor mirror each other field by field, so both must change together.
 */
package com.gardavik.models.userProfile.TrailView;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a document's trail: the document name, the state it moved to (52 submitted,
 * 3 approved, 14 rejected), the reason given, and who acted and when. Parcelable so the trail
 * dialog can take the list in its arguments.
 */
public class Data implements Parcelable {

    private String name;
    private Integer stateId;
    private String reason;
    private String createdOn;
    private CreatedBy createdBy;

    public Data() {
    }

    protected Data(Parcel in) {
        name = in.readString();
        // A presence byte precedes the state id: 0 means null and nothing follows, 1 means an int
        // follows. For example, stateId 3 is written as the bytes 1 then the int 3.
        stateId = in.readByte() == 0 ? null : in.readInt();
        reason = in.readString();
        createdOn = in.readString();
        // The class loader of CreatedBy lets the Parcel find its CREATOR; a null createdBy written
        // by writeParcelable is read back as null.
        createdBy = in.readParcelable(CreatedBy.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // An Integer cannot go through writeInt when null, so the presence byte keeps null
        // distinct from any real id, including 0.
        if (stateId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(stateId);
        }
        dest.writeString(reason);
        dest.writeString(createdOn);
        dest.writeParcelable(createdBy, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    public String getName() {
        return name;
    }

    public Integer getStateId() {
        return stateId;
    }

    public String getReason() {
        return reason;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public CreatedBy getCreatedBy() {
        return createdBy;
    }
}
