/*
 * Gives civil-style requisition lines a distinct concrete type that parcels with CivilModel's
 * exact field layout and labels its text form differently.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Adds no state of its own; its own CREATOR rebuilds a ConcreteModel, not a CivilModel.
 */
public class ConcreteModel extends CivilModel {

    public static final Parcelable.Creator<ConcreteModel> CREATOR = new Parcelable.Creator<ConcreteModel>() {
        @Override
        public ConcreteModel createFromParcel(Parcel in) {
            return new ConcreteModel(in);
        }

        @Override
        public ConcreteModel[] newArray(int size) {
            return new ConcreteModel[size];
        }
    };

    public ConcreteModel() {
    }

    /**
     * Because there is no writeToParcel override, this reads exactly the layout CivilModel writes.
     */
    protected ConcreteModel(Parcel in) {
        super(in);
    }

    @Override
    public String toString() {
        return String.format("Concrete Item: %s;", super.toString());
    }
}
