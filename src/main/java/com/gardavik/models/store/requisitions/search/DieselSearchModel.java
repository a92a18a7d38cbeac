/*
 * Describes a diesel-issue target: equipment with asset code, registration number, store, issuer,
 * last meter reading and its unit, carried between Android components as a parcel. Three setters
 * compete for the title (registration number, store name and issuer name), so the last one called
 * wins. The asset code goes to the subtitle instead. The has methods let callers decide which of
 * the optional strings to show, and they treat a single dash the same as a value
 * StringUtils.isInvalid rejects.
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.utils.StringUtils;

public class DieselSearchModel extends SearchModel {

    private int equipmentId;
    private String assetCode;
    private String registrationNumber;
    private String storeName;
    private String issuerName;
    private double lastReading;
    private String unitName;

    public DieselSearchModel() {
    }

    protected DieselSearchModel(Parcel in) {
        super(in);
        equipmentId = in.readInt();
        assetCode = in.readString();
        registrationNumber = in.readString();
        storeName = in.readString();
        issuerName = in.readString();
        lastReading = in.readDouble();
        // Seven fields follow SearchModel's data in exactly the order writeToParcel writes them,
        // and reordering either side shifts every later read.
        unitName = in.readString();
    }

    public static final Parcelable.Creator<DieselSearchModel> CREATOR = new Parcelable.Creator<DieselSearchModel>() {
        @Override
        public DieselSearchModel createFromParcel(Parcel in) {
            return new DieselSearchModel(in);
        }

        @Override
        public DieselSearchModel[] newArray(int size) {
            return new DieselSearchModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(equipmentId);
        dest.writeString(assetCode);
        dest.writeString(registrationNumber);
        dest.writeString(storeName);
        dest.writeString(issuerName);
        dest.writeDouble(lastReading);
        dest.writeString(unitName);
    }

    public int getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(int equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
        // Unlike the title setters below, the asset code feeds the subtitle.
        setSubTitle(assetCode);
    }

    public boolean hasAssetCode() {
        // True only when StringUtils.isInvalid accepts the code and it is not the single-dash
        // string; "-" gives false. The three other has methods apply the same rule to their own
        // fields.
        return !StringUtils.isInvalid(assetCode) && !assetCode.equals("-");
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
        // The title is shared with setStoreName and setIssuerName, so calling either of them
        // afterwards replaces this value.
        setTitle(registrationNumber);
    }

    public boolean hasRegistrationNumber() {
        return !StringUtils.isInvalid(registrationNumber) && !registrationNumber.equals("-");
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
        setTitle(storeName);
    }

    public boolean hasStoreName() {
        return !StringUtils.isInvalid(storeName) && !storeName.equals("-");
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
        setTitle(issuerName);
    }

    public boolean hasIssuerName() {
        return !StringUtils.isInvalid(issuerName) && !issuerName.equals("-");
    }

    /**
     * The field is a primitive double, so this boxes it and never returns null; an unset reading
     * comes back as 0.0.
     */
    public Double getLastReading() {
        return lastReading;
    }

    public void setLastReading(Double lastReading) {
        this.lastReading = lastReading;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    @Override
    public String toString() {
        // Only the registration number is shown, so entries titled by store or issuer still print
        // it, as "null" if it was never set.
        return String.format("Diesel: %s;", registrationNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
