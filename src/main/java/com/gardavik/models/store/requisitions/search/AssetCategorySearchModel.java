/*
 * Holds a category id and name as a parcelable search entry, and is the base of the asset, part
 * and lubricant search models. Its parcel constructor and writeToParcel both let SearchModel
 * handle its own data first, then the id and name, so each subclass appends its fields after these
 * two.
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

public class AssetCategorySearchModel extends SearchModel {

    private int categoryId;
    private String categoryName;

    public AssetCategorySearchModel() {
    }

    protected AssetCategorySearchModel(Parcel in) {
        super(in);
        // Reads must follow the exact order writeToParcel uses: the int id, then the string name.
        categoryId = in.readInt();
        categoryName = in.readString();
    }

    public static final Parcelable.Creator<AssetCategorySearchModel> CREATOR = new Parcelable.Creator<AssetCategorySearchModel>() {
        @Override
        public AssetCategorySearchModel createFromParcel(Parcel in) {
            return new AssetCategorySearchModel(in);
        }

        @Override
        public AssetCategorySearchModel[] newArray(int size) {
            return new AssetCategorySearchModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        // Also passes the name to setTitle, and subclass setters that call setTitle later replace
        // it.
        setTitle(categoryName);
    }

    @Override
    public boolean contains(String search) {
        // The substring test is case-sensitive: "Pump" matches "Pumps Ltd" but "pump" does not.
        return categoryName.contains(search);
    }

    @Override
    public String toString() {
        return String.format("Category: %s;", categoryName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
