/*
 * Parcelable issuer entry that adds no state of its own to IssuerSearchModel. Its parcel
 * constructor and writeToParcel both hand off to the superclass, so the parcel layout is exactly
 * the parent's. toString only wraps the parent's text in an "Issuer Item" label.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.requisitions.search.IssuerSearchModel;

public class IssuerModel extends IssuerSearchModel {

    public static final Parcelable.Creator<IssuerModel> CREATOR = new Parcelable.Creator<IssuerModel>() {
        @Override
        public IssuerModel createFromParcel(Parcel source) {
            return new IssuerModel(source);
        }

        @Override
        public IssuerModel[] newArray(int size) {
            return new IssuerModel[size];
        }
    };

    public IssuerModel() {
    }

    protected IssuerModel(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public String toString() {
        return String.format("Issuer Item: %s;", super.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
