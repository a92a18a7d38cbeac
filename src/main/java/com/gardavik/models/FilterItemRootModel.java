/*
 * An abstract parent with no CREATOR: each concrete subclass supplies its own and calls super(in)
 * and super.writeToParcel first, so id and name lead the parcel. With no setters, id and name are
 * fixed once built.
 */
package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the options offered on the filter screen: an id, which is also the radio button id, and
 * the name shown for it. Subclasses parcel their own fields after these two.
 */
public abstract class FilterItemRootModel implements Parcelable {

    private int id;
    private String name;

    public FilterItemRootModel() {
    }

    public FilterItemRootModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads id and name in the order writeToParcel writes them.
     */
    protected FilterItemRootModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Id: " + id + " Name: " + name;
    }
}
