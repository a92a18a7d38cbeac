/*
 * Turns ChainageSearchModel into a concrete parcelable chainage item that adds no fields.
 * Parcelling goes straight to the superclass, and toString wraps the superclass text in a label.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.requisitions.search.ChainageSearchModel;

public class ChainageModel extends ChainageSearchModel {
    /**
     * Android uses this factory to rebuild instances. It goes through the Parcel constructor, so
     * reads follow the superclass write order.
     */
    public static final Parcelable.Creator<ChainageModel> CREATOR = new Parcelable.Creator<ChainageModel>() {
        @Override
        public ChainageModel createFromParcel(Parcel in) {
            return new ChainageModel(in);
        }

        @Override
        public ChainageModel[] newArray(int size) {
            return new ChainageModel[size];
        }
    };

    public ChainageModel() {
    }

    protected ChainageModel(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return String.format("Store Item: %s;", super.toString());
    }

}
