/*
 * Carries an id, name, description and company id through a Parcel in that order, with no
 * superclass data, and renders as its name alone.
 */
package com.gardavik.models.taskmanagement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An id and name pair picked from a list: a task priority, a task or workflow state, a repetition
 * type or a week day. toString gives the name, so ArrayAdapters and drop-downs show it.
 */
public class PriorityModel implements Parcelable {

    public static final Creator<PriorityModel> CREATOR = new Creator<PriorityModel>() {
        @Override
        public PriorityModel createFromParcel(Parcel in) {
            return new PriorityModel(in);
        }

        @Override
        public PriorityModel[] newArray(int size) {
            return new PriorityModel[size];
        }
    };

    /**
     * id is a string while companyId is an int. There is no equals override, so two objects with
     * the same id are still different objects, and matching a selection must compare getId values.
     */
    private String id;
    private String name;
    private String description;
    private int companyId;

    public PriorityModel() {
    }

    protected PriorityModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        companyId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(companyId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * description has a setter and is parcelled, but this class has no getter for it.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    @Override
    public String toString() {
        // Returns null when no name has been set.
        return name;
    }
}
