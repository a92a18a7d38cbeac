/*
 * Wraps one HEA material for the search list, on the same pattern as the civil model but with a
 * make instead of a boulder flag. Setting the name or the specifications also sets SearchModel's
 * title or subtitle, so the row text follows the data. Search results are filled through the
 * setters, and typed-in materials through the one-argument constructor. Both kinds cross screens
 * by parcel, with the six fields written after SearchModel's own state.
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An HEA material found by search (or typed in by the user, with no id): its name, product code,
 * make, specifications and unit. The row shows the name over the specifications.
 */
public class HeaSearchModel extends SearchModel {

    /**
     * Stays 0 until a search result sets it, and a typed-in material keeps 0.
     */
    private int materialId;
    private String materialName;
    private String productCode;
    private String make;
    private String specifications;
    private String unitName;

    public HeaSearchModel() {
    }

    /**
     * A material the user typed in that the search did not find; it has no id yet.
     */
    public HeaSearchModel(String materialName) {
        // Uses the setter so the title matches the name from the start.
        setMaterialName(materialName);
    }

    protected HeaSearchModel(Parcel in) {
        // Assigns the fields directly after super(in), so the title and subtitle setters are not
        // called here.
        super(in);
        materialId = in.readInt();
        materialName = in.readString();
        productCode = in.readString();
        make = in.readString();
        specifications = in.readString();
        unitName = in.readString();
    }

    public static final Parcelable.Creator<HeaSearchModel> CREATOR = new Parcelable.Creator<HeaSearchModel>() {
        @Override
        public HeaSearchModel createFromParcel(Parcel in) {
            return new HeaSearchModel(in);
        }

        @Override
        public HeaSearchModel[] newArray(int size) {
            return new HeaSearchModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(materialId);
        dest.writeString(materialName);
        dest.writeString(productCode);
        dest.writeString(make);
        dest.writeString(specifications);
        dest.writeString(unitName);
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
        // The name and the title change together, and only this setter keeps them the same.
        setTitle(materialName);
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
        setSubTitle(specifications);
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    @Override
    public String toString() {
        // Example: name Pump and make X give "Material: Pump; Make: X;", and an unset make prints
        // as null.
        return String.format("Material: %s; Make: %s;", materialName, make);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
