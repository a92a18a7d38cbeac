/*
 * Describes a module by string ID, name, status and an int drawable, and can be passed between
 * Android components as a Parcelable. The Parcel constructor reads the four own fields in the same
 * order writeToParcel writes them. CREATOR builds instances through that constructor.
 */
package com.gardavik.models.enums;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

public class ModuleModel extends AppRootModel implements Parcelable {

    private String moduleId;
    private String moduleName;
    private String moduleStatus;
    private int drawable;

    /**
     * Leaves every string field null and drawable at 0.
     */
    public ModuleModel() {
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    /**
     * Reads three strings then one int, matching writeToParcel. readString gives back null for a
     * string that was written as null.
     */
    protected ModuleModel(Parcel in) {
        moduleId = in.readString();
        moduleName = in.readString();
        moduleStatus = in.readString();
        drawable = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleId);
        dest.writeString(moduleName);
        dest.writeString(moduleStatus);
        dest.writeInt(drawable);
    }

    public static final Creator<ModuleModel> CREATOR = new Creator<ModuleModel>() {
        @Override
        public ModuleModel createFromParcel(Parcel in) {
            return new ModuleModel(in);
        }

        @Override
        public ModuleModel[] newArray(int size) {
            return new ModuleModel[size];
        }
    };

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleStatus() {
        return moduleStatus;
    }

    public void setModuleStatus(String moduleStatus) {
        this.moduleStatus = moduleStatus;
    }

    /**
     * Returns moduleName unchanged, so an unnamed module gives null rather than text.
     */
    @Override
    public String toString() {
        return moduleName;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
