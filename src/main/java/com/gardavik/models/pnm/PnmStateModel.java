/*
 * Models a selectable state with a name, active flag, company id and colour string. It can be
 * built empty, built from explicit values, or restored from a Parcel whose superclass data
 * precedes its own four fields. setStateDetails refills an existing object without touching its
 * selection. asStateEntity copies the id, name and colour into a State entity.
 */
package com.gardavik.models.pnm;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.entities.State;
import com.gardavik.models.AppSelectionModel;

public class PnmStateModel extends AppSelectionModel {
    private String name;
    private boolean active;
    private int companyId;
    private String colorRgb;

    public PnmStateModel() {
    }

    /**
     * Sets the id through the superclass and explicitly clears the selection, so a freshly built
     * state always starts unselected.
     */
    public PnmStateModel(int stateId, String stateName, boolean active,
                         int companyId, String colorRgb) {
        setId(stateId);
        this.name = stateName;
        this.active = active;
        this.companyId = companyId;
        this.colorRgb = colorRgb;
        setSelected(false);
    }

    protected PnmStateModel(Parcel in) {
        // Reads the superclass data first, then name, active byte, company id and colour,
        // mirroring writeToParcel.
        super(in);
        name = in.readString();
        active = in.readByte() != 0;
        companyId = in.readInt();
        colorRgb = in.readString();
    }

    public static final Parcelable.Creator<PnmStateModel> CREATOR = new Parcelable.Creator<PnmStateModel>() {
        @Override
        public PnmStateModel createFromParcel(Parcel in) {
            return new PnmStateModel(in);
        }

        @Override
        public PnmStateModel[] newArray(int size) {
            return new PnmStateModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        // The active flag is stored as one byte, 1 or 0, and read back as true for any nonzero
        // value.
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeInt(companyId);
        dest.writeString(colorRgb);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getColorRgb() {
        return colorRgb;
    }

    public void setColorRgb(String colorRgb) {
        this.colorRgb = colorRgb;
    }

    /**
     * stateId replaces the current id through the superclass setter; the selection flag is
     * untouched.
     */
    public void setStateDetails(int stateId, String stateName, boolean active, int companyId, String colorRgb) {
        setId(stateId);
        this.name = stateName;
        this.active = active;
        this.companyId = companyId;
        this.colorRgb = colorRgb;
    }

    public State asStateEntity() {
        // Only the id, name and colour reach the State entity; the active flag and company id are
        // not passed.
        return new State(getId(), getName(), getColorRgb());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Returns the bare name, so string conversion of a state shows only its name.
        return name;
    }
}
