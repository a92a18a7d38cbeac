/*
 * Adds equipment id, asset code and specifications on top of the category model, and narrows
 * search to the asset code instead of the category name. Its parcel fields follow the category
 * fields in the order id, code, specifications. The part model appends its fields after these, so
 * changing this order breaks every subclass.
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class AssetSearchModel extends AssetCategorySearchModel {

    private int equipmentId;
    private String assetCode;
    private String specifications;

    public AssetSearchModel() {
    }

    protected AssetSearchModel(Parcel in) {
        super(in);
        equipmentId = in.readInt();
        assetCode = in.readString();
        specifications = in.readString();
    }

    public static final Parcelable.Creator<AssetSearchModel> CREATOR = new Parcelable.Creator<AssetSearchModel>() {
        @Override
        public AssetSearchModel createFromParcel(Parcel in) {
            return new AssetSearchModel(in);
        }

        @Override
        public AssetSearchModel[] newArray(int size) {
            return new AssetSearchModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(equipmentId);
        dest.writeString(assetCode);
        dest.writeString(specifications);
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
        // Replaces any title set earlier from the category name.
        setTitle(assetCode);
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
        // Only a non-null value reaches setSubTitle, and otherwise an earlier subtitle stays.
        if (specifications != null)
            setSubTitle(specifications);
    }

    /**
     * Overrides the category-name match so that only the asset code is searched. A null query
     * returns true before any field is read, and a null asset code never matches a non-null query.
     * Both sides are lowercased with the device's default locale before the substring test.
     */
    @Override
    public boolean contains(String search) {
        // Matching ignores case, so "ab" matches "AB-1".
        if (search == null) return true;
        return assetCode != null && assetCode.toLowerCase(Locale.getDefault()).contains(search.toLowerCase(Locale.getDefault()));
    }

    @Override
    public String toString() {
        // Category comes from the inherited getter, so an asset entry prints both levels, for
        // example "Category: Pumps; Asset: PU-07;".
        return String.format("Category: %s; Asset: %s;", getCategoryName(), assetCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
