/*
 * Adds a selected flag to the list row model and keeps it across parcelling. Its own CREATOR makes
 * unparcelled objects AppSelectionModel and not the parent type.
 */
package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A model shown in a selectable list: a list row model (AppLoaderModel) plus a selected flag,
 * parcelled after the parent's fields.
 */
public class AppSelectionModel extends AppLoaderModel {

    public static final Parcelable.Creator<AppSelectionModel> CREATOR = new Parcelable.Creator<AppSelectionModel>() {
        @Override
        public AppSelectionModel createFromParcel(Parcel in) {
            return new AppSelectionModel(in);
        }

        @Override
        public AppSelectionModel[] newArray(int size) {
            return new AppSelectionModel[size];
        }
    };

    private boolean selected;

    /**
     * Starts unselected.
     */
    public AppSelectionModel() {
    }

    protected AppSelectionModel(Parcel in) {
        // Must come first, because the parent's fields were written first; selected is the last
        // byte.
        super(in);
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
