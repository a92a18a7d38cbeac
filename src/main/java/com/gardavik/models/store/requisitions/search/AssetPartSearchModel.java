/*
 * Extends the asset search model with part details, so one instance carries category, asset and
 * part data. It travels as a parcel in layered order: SearchModel data, category fields, asset
 * fields, then these five part fields. Several setters feed the shared title and subtitle. Because
 * contains is not overridden here, searching a part still matches on the inherited asset code.
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

public class AssetPartSearchModel extends AssetSearchModel {

    private int partId;
    private String partName;
    private String descriptions;
    private String unitName;
    private boolean hrMaterial;

    public AssetPartSearchModel() {
    }

    protected AssetPartSearchModel(Parcel in) {
        super(in);
        partId = in.readInt();
        partName = in.readString();
        descriptions = in.readString();
        unitName = in.readString();
        // The boolean travels as one byte, and any nonzero byte reads back as true, matching the 1
        // or 0 written by writeToParcel.
        hrMaterial = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AssetPartSearchModel> CREATOR = new Parcelable.Creator<AssetPartSearchModel>() {
        @Override
        public AssetPartSearchModel createFromParcel(Parcel in) {
            return new AssetPartSearchModel(in);
        }

        @Override
        public AssetPartSearchModel[] newArray(int size) {
            return new AssetPartSearchModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(partId);
        dest.writeString(partName);
        dest.writeString(descriptions);
        dest.writeString(unitName);
        dest.writeByte((byte) (hrMaterial ? 1 : 0));
    }

    public int getPartId() {
        return partId;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
        // Calls setTitle as setAssetCode and setCategoryName do, so whichever of these runs last
        // sets the title.
        setTitle(partName);
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
        // A null description leaves any earlier subtitle in place, such as one set from
        // setSpecifications.
        if (descriptions != null)
            setSubTitle(descriptions);
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public boolean isHrMaterial() {
        return hrMaterial;
    }

    public void setHrMaterial(boolean hrMaterial) {
        this.hrMaterial = hrMaterial;
    }

    @Override
    public String toString() {
        // Category and asset code come from the inherited getters, and the part name is appended
        // without a trailing semicolon.
        return String.format("Category: %s; Asset: %s; Part: %s", getCategoryName(), getAssetCode(), partName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
