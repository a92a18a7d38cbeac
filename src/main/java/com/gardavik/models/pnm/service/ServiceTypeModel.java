/*
 * Pairs a filter entry's id and name with a company id and an active flag, and moves all of them
 * through parcels after the parent's fields. Within this class the extra fields are read only by
 * toString and writeToParcel.
 */
package com.gardavik.models.pnm.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.FilterItemRootModel;

/**
 * A service type of the company, offered on the service filter.
 */
public class ServiceTypeModel extends FilterItemRootModel {

    private int companyId;
    private boolean isActive;

    public ServiceTypeModel(int id, String name, int companyId, boolean isActive) {
        super(id, name);
        this.companyId = companyId;
        this.isActive = isActive;
    }

    protected ServiceTypeModel(Parcel in) {
        super(in);
        companyId = in.readInt();
        // The flag travels as a byte, 1 for active and 0 otherwise, and any nonzero byte reads
        // back as true.
        isActive = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(companyId);
        dest.writeByte((byte) (isActive ? 1 : 0));
    }

    @Override
    public String toString() {
        // Example: company 4 and active give the parent's text followed by " Company: 4 Active:
        // true".
        return super.toString() + " Company: " + companyId + " Active: " + isActive;
    }

    public static final Parcelable.Creator<ServiceTypeModel> CREATOR = new Parcelable.Creator<ServiceTypeModel>() {
        @Override
        public ServiceTypeModel createFromParcel(Parcel in) {
            return new ServiceTypeModel(in);
        }

        @Override
        public ServiceTypeModel[] newArray(int size) {
            return new ServiceTypeModel[size];
        }
    };
}
