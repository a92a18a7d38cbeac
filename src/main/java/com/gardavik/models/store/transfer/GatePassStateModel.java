package com.gardavik.models.store.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.StoreStateModel;

/**
 * Adds no fields of its own; the state fields and their parcelling come from StoreStateModel, under
 * its own CREATOR.
 */
public class GatePassStateModel extends StoreStateModel {

    public GatePassStateModel() {
    }

    protected GatePassStateModel(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GatePassStateModel> CREATOR = new Parcelable.Creator<GatePassStateModel>() {
        @Override
        public GatePassStateModel createFromParcel(Parcel in) {
            return new GatePassStateModel(in);
        }

        @Override
        public GatePassStateModel[] newArray(int size) {
            return new GatePassStateModel[size];
        }
    };
}
