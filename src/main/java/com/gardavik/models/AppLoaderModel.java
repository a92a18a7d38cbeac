/*
 * Models a placeholder list row that carries a view-holder type and a loading flag, and can be
 * passed through an Android Parcel. The Parcel constructor and writeToParcel must handle the
 * fields in the same order: the AppRootModel fields first, then viewHolderType, then loading.
 */
package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AppLoaderModel extends AppRootModel {
    public static final Parcelable.Creator<AppLoaderModel> CREATOR = new Parcelable.Creator<AppLoaderModel>() {
        @Override
        public AppLoaderModel createFromParcel(Parcel in) {
            return new AppLoaderModel(in);
        }

        @Override
        public AppLoaderModel[] newArray(int size) {
            return new AppLoaderModel[size];
        }
    };
    private boolean loading;
    public int viewHolderType;

    public AppLoaderModel() {
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them. A field added to one
     * method must be added at the same position in the other.
     */
    protected AppLoaderModel(Parcel in) {
        super(in);
        viewHolderType = in.readInt();
        // The flag travels as one byte: 1 for true and 0 for false, so any nonzero byte reads back
        // as true.
        loading = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(viewHolderType);
        dest.writeByte((byte) (loading ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getViewHolderType() {
        return viewHolderType;
    }

    public void setViewHolderType(int viewHolderType) {
        this.viewHolderType = viewHolderType;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * The text shows only viewHolderType, so two rows that differ only in loading print the same.
     */
    @Override
    public String toString() {
        return "ViewHolderType: " + viewHolderType;
    }
}
