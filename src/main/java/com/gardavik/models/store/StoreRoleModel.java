/*
 * Describes one store permission as a triple of permission, department and module ids on top of
 * the shared app root model, with value equality on that triple. It parcels the base fields first
 * and then the three ints, in the order the Parcel constructor reads them.
 */
package com.gardavik.models.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

import java.util.Locale;
import java.util.Objects;

public class StoreRoleModel extends AppRootModel {
    private int permissionId;
    private int departmentId;
    private int moduleId;

    public StoreRoleModel() {
    }

    protected StoreRoleModel(Parcel in) {
        // This must run first because the base class wrote its fields ahead of these three ints.
        super(in);
        permissionId = in.readInt();
        departmentId = in.readInt();
        moduleId = in.readInt();
    }

    public static final Parcelable.Creator<StoreRoleModel> CREATOR = new Parcelable.Creator<StoreRoleModel>() {
        @Override
        public StoreRoleModel createFromParcel(Parcel in) {
            return new StoreRoleModel(in);
        }

        @Override
        public StoreRoleModel[] newArray(int size) {
            return new StoreRoleModel[size];
        }
    };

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
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(permissionId);
        dest.writeInt(departmentId);
        dest.writeInt(moduleId);
    }

    @Override
    public String toString() {
        // Prints only the triple, labelling permissionId as Action, and leaves out the base
        // fields.
        return String.format(Locale.getDefault(), "Action: %d, Department: %d, Module: %d", permissionId, departmentId, moduleId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because the check uses instanceof, a subclass instance can equal a plain StoreRoleModel.
        if (!(o instanceof StoreRoleModel)) return false;

        // Equality ignores inherited base fields. Two roles with the same three ids are equal even
        // if their other data differs.
        return this.permissionId == ((StoreRoleModel) o).permissionId &&
                this.departmentId == ((StoreRoleModel) o).departmentId &&
                this.moduleId == ((StoreRoleModel) o).moduleId;
    }

    @Override
    public int hashCode() {
        // Hashes the same three ints that equals compares, so equal roles share a hash code, as
        // HashSet and HashMap require.
        return Objects.hash(permissionId, departmentId, moduleId);
    }
}
