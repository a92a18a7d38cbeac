/*
 * Gives HodSearchModel a concrete requisition-item type that parcels exactly like its superclass
 * and labels its text form differently.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.requisitions.search.HodSearchModel;

/**
 * Only changes toString; all state and its parcelling come from HodSearchModel, under its own
 * CREATOR.
 */
public class HodModel extends HodSearchModel {

    public HodModel() {
    }

    /**
     * Reads only what HodSearchModel wrote, since no fields or writeToParcel override are added.
     */
    protected HodModel(Parcel in) {
        super(in);
    }

    /**
     * Without this, unparcelling would go through the superclass's factory instead of producing a
     * HodModel.
     */
    public static final Parcelable.Creator<HodModel> CREATOR = new Parcelable.Creator<HodModel>() {
        @Override
        public HodModel createFromParcel(Parcel in) {
            return new HodModel(in);
        }

        @Override
        public HodModel[] newArray(int size) {
            return new HodModel[size];
        }
    };

    @Override
    public String toString() {
        return String.format("HoD Item: %s;", super.toString());
    }
}
