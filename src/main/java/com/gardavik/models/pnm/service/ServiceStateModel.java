/*
 * Adds an apiName string to the id and name passed to FilterItemRootModel, and parcels it after
 * the superclass data. The Parcel constructor and writeToParcel must therefore both handle the
 * superclass first and apiName last.
 */
package com.gardavik.models.pnm.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.FilterItemRootModel;

public class ServiceStateModel extends FilterItemRootModel {

    private String apiName;

    /**
     * Leaves apiName null. A null apiName round-trips through writeString and readString as null.
     */
    public ServiceStateModel() { }

    public ServiceStateModel(int id, String name, String apiName) {
        super(id, name);
        this.apiName = apiName;
    }

    protected ServiceStateModel(Parcel in) {
        super(in);
        apiName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(apiName);
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    @Override
    public String toString() {
        // Appends " Api Name: " and the value after the superclass text. With apiName "open" the
        // text ends in " Api Name: open", and when it is unset it ends in " Api Name: null".
        return super.toString() + " Api Name: " + apiName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ServiceStateModel> CREATOR = new Parcelable.Creator<ServiceStateModel>() {
        @Override
        public ServiceStateModel createFromParcel(Parcel in) {
            return new ServiceStateModel(in);
        }

        @Override
        public ServiceStateModel[] newArray(int size) {
            return new ServiceStateModel[size];
        }
    };
}
