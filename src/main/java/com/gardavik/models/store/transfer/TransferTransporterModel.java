/*
 * Holds one transporter's details (name, address, registration numbers, phone, a numeric status
 * and created and modified timestamps as strings) and passes them between Android components as a
 * Parcelable. The Parcel constructor reads back what writeToParcel writes: base AppRootModel
 * fields first, then the eight fields here in one fixed order. Any new field must be added at the
 * same position in both. Accessors store and return values unchanged, with no validation or
 * formatting.
 */
package com.gardavik.models.store.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

/**
 * String fields stay null and status stays 0 until a setter or the Parcel constructor fills them.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class TransferTransporterModel extends AppRootModel {

    private String transporterName;
    private String address;
    private String gstNo;
    private String panNo;
    private String phoneNo;
    private int status;
    private String createdOnAt;
    private String modifiedOnAt;

    public TransferTransporterModel() {
    }

    // Reads seven strings and one int in write order. Reads are positional, so moving status among
    // the strings on one side only would misalign every later field.
    protected TransferTransporterModel(Parcel in) {
        super(in);
        transporterName = in.readString();
        address = in.readString();
        gstNo = in.readString();
        panNo = in.readString();
        phoneNo = in.readString();
        status = in.readInt();
        createdOnAt = in.readString();
        modifiedOnAt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields first, matching super(in) on the read side.
        super.writeToParcel(dest, flags);
        dest.writeString(transporterName);
        dest.writeString(address);
        dest.writeString(gstNo);
        dest.writeString(panNo);
        dest.writeString(phoneNo);
        dest.writeInt(status);
        dest.writeString(createdOnAt);
        dest.writeString(modifiedOnAt);
    }

    @Override
    public int describeContents() {
        // Returns zero, declaring no file descriptors among these contents.
        return 0;
    }

    // Parcel uses this to rebuild instances through the protected Parcel constructor.
    public static final Parcelable.Creator<TransferTransporterModel> CREATOR = new Parcelable.Creator<TransferTransporterModel>() {
        @Override
        public TransferTransporterModel createFromParcel(Parcel in) {
            return new TransferTransporterModel(in);
        }

        @Override
        public TransferTransporterModel[] newArray(int size) {
            return new TransferTransporterModel[size];
        }
    };

    public String getTransporterName() {
        return transporterName;
    }

    public void setTransporterName(String transporterName) {
        this.transporterName = transporterName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGstNo() {
        return gstNo;
    }

    public void setGstNo(String gstNo) {
        this.gstNo = gstNo;
    }

    public String getPanNo() {
        return panNo;
    }

    public void setPanNo(String panNo) {
        this.panNo = panNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreatedOnAt() {
        return createdOnAt;
    }

    public void setCreatedOnAt(String createdOnAt) {
        this.createdOnAt = createdOnAt;
    }

    public String getModifiedOnAt() {
        return modifiedOnAt;
    }

    public void setModifiedOnAt(String modifiedOnAt) {
        this.modifiedOnAt = modifiedOnAt;
    }

    @Override
    public String toString() {
        // Only the eight fields declared here appear; the base AppRootModel fields are left out.
        return "TransferTransporterModel{" +
                "transporterName='" + transporterName + '\'' +
                ", address='" + address + '\'' +
                ", gstNo='" + gstNo + '\'' +
                ", panNo='" + panNo + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", status=" + status +
                ", createdOnAt='" + createdOnAt + '\'' +
                ", modifiedOnAt='" + modifiedOnAt + '\'' +
                '}';
    }
}
