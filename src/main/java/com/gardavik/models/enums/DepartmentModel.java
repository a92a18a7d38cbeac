/*
 * Describes a department by ID, name, store flag, color and drawable, and can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the five
 * fields in one matching order. That order differs from the order of the full constructor's
 * arguments.
 */
package com.gardavik.models.enums;

import android.os.Parcel;
import android.os.Parcelable;

public class DepartmentModel implements Parcelable {

    private int deptId;
    private String deptName;
    private boolean isStore;
    private int deptColor;
    private int deptDrawable;

    public DepartmentModel() {
    }

    /**
     * Arguments come as color then drawable, unlike the parcel layout, which puts drawable first.
     */
    public DepartmentModel(int deptId, String deptName, int deptColor, int deptDrawable, boolean isStore) {
        this.deptId = deptId;
        this.deptName = deptName;
        this.deptColor = deptColor;
        this.deptDrawable = deptDrawable;
        this.isStore = isStore;
    }

    /**
     * Leaves deptColor and deptDrawable at 0, and a parcel round trip then carries that 0.
     */
    public DepartmentModel(int deptId, String deptName, boolean isStore) {
        this.deptId = deptId;
        this.deptName = deptName;
        this.isStore = isStore;
    }

    /**
     * The order here is id, name, store byte, drawable, color, mirroring writeToParcel. Drawable
     * and color are both ints, so swapping them on one side only would pass type checks yet
     * exchange the two values.
     */
    protected DepartmentModel(Parcel in) {
        deptId = in.readInt();
        deptName = in.readString();
        isStore = in.readByte() != 0;
        deptDrawable = in.readInt();
        deptColor = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(deptId);
        dest.writeString(deptName);
        dest.writeByte((byte) (isStore ? 1 : 0));
        dest.writeInt(deptDrawable);
        dest.writeInt(deptColor);
    }

    public static final Creator<DepartmentModel> CREATOR = new Creator<DepartmentModel>() {
        @Override
        public DepartmentModel createFromParcel(Parcel in) {
            return new DepartmentModel(in);
        }

        @Override
        public DepartmentModel[] newArray(int size) {
            return new DepartmentModel[size];
        }
    };

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public boolean isStore() {
        return isStore;
    }

    public void setStore(boolean store) {
        isStore = store;
    }

    public int getDeptColor() {
        return deptColor;
    }

    public void setDeptColor(int deptColor) {
        this.deptColor = deptColor;
    }

    public int getDeptDrawable() {
        return deptDrawable;
    }

    public void setDeptDrawable(int deptDrawable) {
        this.deptDrawable = deptDrawable;
    }

    /**
     * A null deptName is formatted as the text null, giving Name: null.
     */
    @Override
    public String toString() {
        return String.format("Name: %s", deptName);
    }
}
