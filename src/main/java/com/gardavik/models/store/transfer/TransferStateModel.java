package com.gardavik.models.store.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.StoreStateModel;

/**
 * Adds no fields of its own; it exists as a distinct type for GatePassViewModel's state field and
 * parcels StoreStateModel's fields under its own CREATOR.
 */
public class TransferStateModel extends StoreStateModel {

    public TransferStateModel() {
    }

    protected TransferStateModel(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<TransferStateModel> CREATOR = new Parcelable.Creator<TransferStateModel>() {
        @Override
        public TransferStateModel createFromParcel(Parcel in) {
            return new TransferStateModel(in);
        }

        @Override
        public TransferStateModel[] newArray(int size) {
            return new TransferStateModel[size];
        }
    };
}
