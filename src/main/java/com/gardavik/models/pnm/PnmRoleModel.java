/*
 * Carries three integer identifiers for permission, department and module as a Parcelable built on
 * AppRootModel. The Parcel constructor reads them in the same order writeToParcel writes them,
 * after the superclass data.
 */
package com.gardavik.models.pnm;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

import java.util.Locale;

public class PnmRoleModel extends AppRootModel {
    private int permissionId;
    private int departmentId;
    private int moduleId;

    /**
     * Leaves all three identifiers at 0 until the setters are called.
     */
    public PnmRoleModel() {
    }

    protected PnmRoleModel(Parcel in) {
        // The superclass state comes first, matching super.writeToParcel in writeToParcel; the
        // three ints follow in permission, department, module order.
        super(in);
        permissionId = in.readInt();
        departmentId = in.readInt();
        moduleId = in.readInt();
    }

    public static final Parcelable.Creator<PnmRoleModel> CREATOR = new Parcelable.Creator<PnmRoleModel>() {
        @Override
        public PnmRoleModel createFromParcel(Parcel in) {
            return new PnmRoleModel(in);
        }

        @Override
        public PnmRoleModel[] newArray(int size) {
            return new PnmRoleModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(permissionId);
        dest.writeInt(departmentId);
        dest.writeInt(moduleId);
    }

    public int getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(int permissionId) {
        this.permissionId = permissionId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Formats with the default locale, and the permission id is labelled "Action". For
        // example, 4, 2 and 7 give "Action: 4, Department: 2, Module: 7".
        return String.format(Locale.getDefault(), "Action: %d, Department: %d, Module: %d",
                permissionId, departmentId, moduleId);
    }
}
