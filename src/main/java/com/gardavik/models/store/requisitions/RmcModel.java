package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Keeps every field and behaviour of CivilModel and only labels its text form; its own CREATOR
 * rebuilds an RmcModel.
 */
public class RmcModel extends CivilModel {

    public static final Parcelable.Creator<RmcModel> CREATOR = new Parcelable.Creator<RmcModel>() {
        @Override
        public RmcModel createFromParcel(Parcel in) {
            return new RmcModel(in);
        }

        @Override
        public RmcModel[] newArray(int size) {
            return new RmcModel[size];
        }
    };

    public RmcModel() {
    }

    protected RmcModel(Parcel in) {
        super(in);
    }

    @Override
    public String toString() {
        // Wraps the parent's text, for example "Rmc Item: <CivilModel text>;".
        return String.format("Rmc Item: %s;", super.toString());
    }
}
