/*
 * Wraps one civil material for the search list. The name and specifications setters also set
 * SearchModel's title and subtitle, which is how the row text stays in step with the data. A
 * material comes either from a search result filled through the setters or from the one-argument
 * constructor for a typed-in name. Both kinds reach the next screen by parcel, with the fields
 * written after SearchModel's own state.
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A civil material found by search (or typed in by the user, with no id): its name, product
 * code, specifications, unit and whether it is boulder. The row shows the name over the
 * specifications.
 */
public class CivilSearchModel extends SearchModel {

    /**
     * Stays 0 when unset, as it does for a typed-in material.
     */
    private int materialId;
    private String materialName;
    private String productCode;
    private boolean boulder;
    private String specifications;
    private String unitName;

    public CivilSearchModel() {
    }

    /**
     * A material the user typed in that the search did not find; it has no id yet.
     */
    public CivilSearchModel(String materialName) {
        // Goes through the setter rather than the field, so the title is set too.
        setMaterialName(materialName);
    }

    protected CivilSearchModel(Parcel in) {
        // The fields are assigned directly, so setTitle and setSubTitle are not called here.
        super(in);
        materialId = in.readInt();
        materialName = in.readString();
        productCode = in.readString();
        boulder = in.readByte() != 0;
        specifications = in.readString();
        unitName = in.readString();
    }

    public static final Parcelable.Creator<CivilSearchModel> CREATOR = new Parcelable.Creator<CivilSearchModel>() {
        @Override
        public CivilSearchModel createFromParcel(Parcel in) {
            return new CivilSearchModel(in);
        }

        @Override
        public CivilSearchModel[] newArray(int size) {
            return new CivilSearchModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(materialId);
        dest.writeString(materialName);
        dest.writeString(productCode);
        // Written as a byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (boulder ? 1 : 0));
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
        // Keeps the title equal to the name. Assigning the field directly elsewhere would leave
        // the title unchanged.
        setTitle(materialName);
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public boolean isBoulder() {
        return boulder;
    }

    public void setBoulder(boolean boulder) {
        this.boulder = boulder;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
        // The subtitle follows the specifications in the same way.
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
        return String.format("Material: %s;", materialName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
