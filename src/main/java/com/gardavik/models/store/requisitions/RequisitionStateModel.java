/*
 * Parcelable requisition state that carries only StoreStateModel's data. The parcel constructor
 * hands the whole parcel to the superclass, and since writeToParcel is not overridden here, the
 * inherited one writes it, so both sides share one layout.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.StoreStateModel;

/**
 * Marker subclass of StoreStateModel with no fields of its own.
 */
public class RequisitionStateModel extends StoreStateModel {

    public RequisitionStateModel() {
    }

    protected RequisitionStateModel(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<RequisitionStateModel> CREATOR = new Parcelable.Creator<RequisitionStateModel>() {
        @Override
        public RequisitionStateModel createFromParcel(Parcel in) {
            return new RequisitionStateModel(in);
        }

        @Override
        public RequisitionStateModel[] newArray(int size) {
            return new RequisitionStateModel[size];
        }
    };
}
