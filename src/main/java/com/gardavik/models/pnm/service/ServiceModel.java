/*
 * Carries one service entry's summary: service name, type, state and request text with a request
 * colour, the linked pnm item's id, asset code and descriptors, its state id, name and colour, and
 * four long date values. It is parcelled on its own and nested inside ServiceDetailsModel. The
 * Parcel constructor reads the AppLoaderModel part first, then the 18 own fields in the same order
 * writeToParcel writes them. The public constructor also sets the item view holder type through
 * setViewHolderType.
 */
package com.gardavik.models.pnm.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.constants.Type;
import com.gardavik.models.AppLoaderModel;

public class ServiceModel extends AppLoaderModel {

    private String serviceName;
    private String serviceType;
    private String serviceState;
    private String serviceRequest;
    private String serviceRequestColor;
    private int pnmId;
    private String pnmAssetCode;
    private String pnmManufacturer;
    private String pnmCategory;
    private String pnmModel;
    private String pnmRegNo;
    private int pnmStateId;
    private String pnmStateName;
    private String pnmStateColor;
    /**
     * The four date fields are raw long values. A new object holds 0 in each, and a field never
     * set still reads 0 after parcelling.
     */
    private long dateDue;
    private long dateRescheduled;
    private long dateRecovery;
    private long lastUpdate;

    /**
     * The Parcel constructor does not repeat this call, so a parcelled copy gets whatever view
     * holder type super(in) restores.
     */
    public ServiceModel() { setViewHolderType(Type.ViewHolder.TYPE_ITEM); }

    /**
     * Field order is 5 strings, int pnmId, 5 strings, int pnmStateId, 2 strings, then 4 longs. It
     * must mirror writeToParcel exactly, because reading pnmId before serviceRequestColor, for
     * example, would misread every later value.
     */
    protected ServiceModel(Parcel in) {
        super(in);
        serviceName = in.readString();
        serviceType = in.readString();
        serviceState = in.readString();
        serviceRequest = in.readString();
        serviceRequestColor = in.readString();
        pnmId = in.readInt();
        pnmAssetCode = in.readString();
        pnmManufacturer = in.readString();
        pnmCategory = in.readString();
        pnmModel = in.readString();
        pnmRegNo = in.readString();
        pnmStateId = in.readInt();
        pnmStateName = in.readString();
        pnmStateColor = in.readString();
        dateDue = in.readLong();
        dateRescheduled = in.readLong();
        dateRecovery = in.readLong();
        lastUpdate = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data first, matching super(in) above. A null string field is written as null
        // and read back as null.
        super.writeToParcel(dest, flags);
        dest.writeString(serviceName);
        dest.writeString(serviceType);
        dest.writeString(serviceState);
        dest.writeString(serviceRequest);
        dest.writeString(serviceRequestColor);
        dest.writeInt(pnmId);
        dest.writeString(pnmAssetCode);
        dest.writeString(pnmManufacturer);
        dest.writeString(pnmCategory);
        dest.writeString(pnmModel);
        dest.writeString(pnmRegNo);
        dest.writeInt(pnmStateId);
        dest.writeString(pnmStateName);
        dest.writeString(pnmStateColor);
        dest.writeLong(dateDue);
        dest.writeLong(dateRescheduled);
        dest.writeLong(dateRecovery);
        dest.writeLong(lastUpdate);
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceState() {
        return serviceState;
    }

    public void setServiceState(String serviceState) {
        this.serviceState = serviceState;
    }

    public String getServiceRequest() {
        return serviceRequest;
    }

    public void setServiceRequest(String serviceRequest) {
        this.serviceRequest = serviceRequest;
    }

    public String getServiceRequestColor() {
        return serviceRequestColor;
    }

    public void setServiceRequestColor(String serviceRequestColor) {
        this.serviceRequestColor = serviceRequestColor;
    }

    public int getPnmId() {
        return pnmId;
    }

    public void setPnmId(int pnmId) {
        this.pnmId = pnmId;
    }

    public String getPnmAssetCode() {
        return pnmAssetCode;
    }

    public void setPnmAssetCode(String pnmAssetCode) {
        this.pnmAssetCode = pnmAssetCode;
    }

    public String getPnmManufacturer() {
        return pnmManufacturer;
    }

    public void setPnmManufacturer(String pnmManufacturer) {
        this.pnmManufacturer = pnmManufacturer;
    }

    public String getPnmCategory() {
        return pnmCategory;
    }

    public void setPnmCategory(String pnmCategory) {
        this.pnmCategory = pnmCategory;
    }

    public String getPnmModel() {
        return pnmModel;
    }

    public void setPnmModel(String pnmModel) {
        this.pnmModel = pnmModel;
    }

    public String getPnmRegNo() {
        return pnmRegNo;
    }

    public void setPnmRegNo(String pnmRegNo) {
        this.pnmRegNo = pnmRegNo;
    }

    public int getPnmStateId() {
        return pnmStateId;
    }

    public void setPnmStateId(int pnmStateId) {
        this.pnmStateId = pnmStateId;
    }

    public String getPnmStateName() {
        return pnmStateName;
    }

    public void setPnmStateName(String pnmStateName) {
        this.pnmStateName = pnmStateName;
    }

    public String getPnmStateColor() {
        return pnmStateColor;
    }

    public void setPnmStateColor(String pnmStateColor) {
        this.pnmStateColor = pnmStateColor;
    }

    public long getDateDue() {
        return dateDue;
    }

    public void setDateDue(long dateDue) {
        this.dateDue = dateDue;
    }

    public long getDateRescheduled() {
        return dateRescheduled;
    }

    public void setDateRescheduled(long dateRescheduled) {
        this.dateRescheduled = dateRescheduled;
    }

    public long getDateRecovery() {
        return dateRecovery;
    }

    public void setDateRecovery(long dateRecovery) {
        this.dateRecovery = dateRecovery;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public String toString() {
        // String.format prints a null field as "null". With pnmAssetCode "A-7" and serviceName
        // "Oil change" the result is "A-7 - Oil change"; with both unset it is "null - null".
        return String.format("%s - %s", pnmAssetCode, serviceName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay public, static and named CREATOR, because readParcelable in ServiceDetailsModel
     * finds it by that name.
     */
    public static final Parcelable.Creator<ServiceModel> CREATOR = new Parcelable.Creator<ServiceModel>() {
        @Override
        public ServiceModel createFromParcel(Parcel in) {
            return new ServiceModel(in);
        }

        @Override
        public ServiceModel[] newArray(int size) {
            return new ServiceModel[size];
        }
    };
}
