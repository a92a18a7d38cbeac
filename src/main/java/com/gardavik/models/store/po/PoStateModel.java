package com.gardavik.models.store.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.StoreStateModel;

/**
 * Adds no fields of its own; it gives purchase-order screens a distinct state type built on
 * StoreStateModel.
 */
public class PoStateModel extends StoreStateModel {

    public PoStateModel() {
    }

    protected PoStateModel(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<PoStateModel> CREATOR = new Parcelable.Creator<PoStateModel>() {
        @Override
        public PoStateModel createFromParcel(Parcel in) {
            return new PoStateModel(in);
        }

        @Override
        public PoStateModel[] newArray(int size) {
            return new PoStateModel[size];
        }
    };
}
