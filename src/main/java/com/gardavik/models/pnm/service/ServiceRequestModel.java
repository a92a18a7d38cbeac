/*
 * Describes one kind of service request for the filter: the FilterItemRootModel id and name plus
 * the server key and a colour, all carried through parcels. writeToParcel writes the two extra
 * fields after the parent's, and the parcel constructor reads them back in that order.
 */
package com.gardavik.models.pnm.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.FilterItemRootModel;

/**
 * A service request kind (internal service, external service, external engineer) offered on the
 * service filter; apiName is the key the server uses and color the kind's parsed ARGB colour.
 */
public class ServiceRequestModel extends FilterItemRootModel {

    private String apiName;
    /**
     * Stored as a packed int, so it parcels with writeInt and needs no parsing when it is read
     * back.
     */
    private int color;

    public ServiceRequestModel(int id, String name, String apiName, int color) {
        super(id, name);
        this.apiName = apiName;
        this.color = color;
    }

    protected ServiceRequestModel(Parcel in) {
        super(in);
        apiName = in.readString();
        color = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(apiName);
        dest.writeInt(color);
    }

    public String getApiName() {
        return apiName;
    }

    @Override
    public String toString() {
        return super.toString() + " Api Name: " + apiName;
    }

    public static final Parcelable.Creator<ServiceRequestModel> CREATOR = new Parcelable.Creator<ServiceRequestModel>() {
        @Override
        public ServiceRequestModel createFromParcel(Parcel in) {
            return new ServiceRequestModel(in);
        }

        @Override
        public ServiceRequestModel[] newArray(int size) {
            return new ServiceRequestModel[size];
        }
    };
}
