/*
 * Holds a head of department picked through search: an employee id and name on top of
 * SearchModel's state. Both are carried through parcels, the id first and then the name.
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A head of department found by search: the employee id and name; the row shows the name.
 */
public class HodSearchModel extends SearchModel {

    private int hodId;
    private String hodName;

    /**
     * The id is 0 and the name null until the setters run.
     */
    public HodSearchModel() {
    }

    protected HodSearchModel(Parcel in) {
        super(in);
        hodId = in.readInt();
        // Assigned directly, so setTitle is not called when reading from a parcel.
        hodName = in.readString();
    }

    public static final Parcelable.Creator<HodSearchModel> CREATOR = new Parcelable.Creator<HodSearchModel>() {
        @Override
        public HodSearchModel createFromParcel(Parcel in) {
            return new HodSearchModel(in);
        }

        @Override
        public HodSearchModel[] newArray(int size) {
            return new HodSearchModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(hodId);
        dest.writeString(hodName);
    }

    public int getHodId() {
        return hodId;
    }

    public void setHodId(int hodId) {
        this.hodId = hodId;
    }

    public String getHodName() {
        return hodName;
    }

    public void setHodName(String hodName) {
        this.hodName = hodName;
        // Setting the name also sets the row title, so the list shows the name with no extra code.
        setTitle(hodName);
    }

    @Override
    public String toString() {
        // An unset name prints as "HoD: null;".
        return String.format("HoD: %s;", hodName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
