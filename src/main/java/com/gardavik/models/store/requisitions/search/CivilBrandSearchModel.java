/*
 * Holds a brand id and name as a parcelable search entry under SearchModel. The two-argument
 * constructor and setBrandName both pass the name to setTitle. The parcel layout is SearchModel
 * data, then the int id, then the string name.
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

public class CivilBrandSearchModel extends SearchModel {
    private int brandId;
    private String brandName;

    public CivilBrandSearchModel() {
    }

    public CivilBrandSearchModel(int brandId, String brandName) {
        this.brandId = brandId;
        this.brandName = brandName;
        setTitle(brandName);
    }

    protected CivilBrandSearchModel(Parcel in) {
        super(in);
        brandId = in.readInt();
        // Must stay in the same order as writeToParcel.
        brandName = in.readString();
    }

    public static final Parcelable.Creator<CivilBrandSearchModel> CREATOR = new Parcelable.Creator<CivilBrandSearchModel>() {
        @Override
        public CivilBrandSearchModel createFromParcel(Parcel in) {
            return new CivilBrandSearchModel(in);
        }

        @Override
        public CivilBrandSearchModel[] newArray(int size) {
            return new CivilBrandSearchModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(brandId);
        dest.writeString(brandName);
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
        setTitle(brandName);
    }

    @Override
    public String toString() {
        // Returns the bare name with no label, unlike the labelled formats of the other models,
        // and returns null when no name is set.
        return brandName;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
