/*
 * Adds a local-purchase flag to the store state held by StoreStateModel and keeps it through
 * parcelling, writing it after the parent's data.
 */
package com.gardavik.models.store.indent;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.StoreStateModel;

public class IndentStateModel extends StoreStateModel {

    public static final Parcelable.Creator<IndentStateModel> CREATOR = new Parcelable.Creator<IndentStateModel>() {
        @Override
        public IndentStateModel createFromParcel(Parcel source) {
            return new IndentStateModel(source);
        }

        @Override
        public IndentStateModel[] newArray(int size) {
            return new IndentStateModel[size];
        }
    };
    private int localPurchase;

    public IndentStateModel() {

    }

    protected IndentStateModel(Parcel in) {
        super(in);
        this.localPurchase = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.localPurchase);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overrides the parent's accessor pair, so code typed as StoreStateModel reads and writes this
     * class's field.
     */
    @Override
    public int getLocalPurchase() {
        return localPurchase;
    }

    @Override
    public void setLocalPurchase(int localPurchase) {
        this.localPurchase = localPurchase;
    }

    /**
     * True only for the value 1; 0, 2 or -1 all give false.
     */
    public boolean isLocalPurchase() {
        return localPurchase == 1;
    }
}
