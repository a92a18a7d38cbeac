/*
 * Holds one freight option (an id, a freight type text and an integer knownFreight) and passes it
 * between Android components as a Parcelable built on AppRootModel. The base class state is
 * written first, then the three fields here, and they are read back in the same order.
 */
package com.gardavik.models.store.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

public class PoFreightModel extends AppRootModel {

    private int id;
    private String freightType;
    private int knownFreight;

    public PoFreightModel() {
    }

    /**
     * Reads base state through super(in) first, then id, freightType and knownFreight in exactly
     * the order writeToParcel writes them; reordering either side would shift every later value.
     */
    protected PoFreightModel(Parcel in) {
        super(in);
        id = in.readInt();
        freightType = in.readString();
        knownFreight = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(freightType);
        dest.writeInt(knownFreight);
    }

    /**
     * The id is read from the field declared in this class, which is also the one written to the
     * parcel.
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getFreightType() {
        return freightType;
    }

    public void setFreightType(String freightType) {
        this.freightType = freightType;
    }

    public int getKnownFreight() {
        return knownFreight;
    }

    public void setKnownFreight(int knownFreight) {
        this.knownFreight = knownFreight;
    }

    @Override
    public String toString() {
        return "PoFreightModel{" +
                "id=" + id +
                ", freightType='" + freightType + '\'' +
                ", knownFreight=" + knownFreight +
                '}';
    }

    public static final Parcelable.Creator<PoFreightModel> CREATOR = new Parcelable.Creator<PoFreightModel>() {
        @Override
        public PoFreightModel createFromParcel(Parcel in) {
            return new PoFreightModel(in);
        }

        @Override
        public PoFreightModel[] newArray(int size) {
            return new PoFreightModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
