/*
 * Holds a filter entry's id and name, through FilterItemRootModel, plus a plant-or-machine flag,
 * and carries all three across Android parcels. writeToParcel appends the flag after the parent's
 * fields, and the parcel constructor reads it back at the same position, so the two must stay in
 * step.
 */
package com.gardavik.models.pnm;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.FilterItemRootModel;

/**
 * A machinery category offered on the PnM state filter; isPlant tells plant categories from
 * machine ones, so each list only offers its own kind.
 */
public class CategoryModel extends FilterItemRootModel {

    private boolean isPlant;

    public CategoryModel(int id, String name, boolean isPlant) {
        super(id, name);
        this.isPlant = isPlant;
    }

    protected CategoryModel(Parcel in) {
        super(in);
        // Any nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
        isPlant = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isPlant ? 1 : 0));
    }

    public boolean isPlant() {
        return isPlant;
    }

    @Override
    public String toString() {
        return super.toString() + " Plant: " + isPlant;
    }

    public static final Parcelable.Creator<CategoryModel> CREATOR = new Parcelable.Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel in) {
            return new CategoryModel(in);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };
}
