/*
 * Holds a device record with several identifiers, a group number and a status string, and carries
 * it between Android components as a Parcelable. The parent AppRootModel's fields go first in the
 * parcel, followed by this class's five fields, so writeToParcel and the Parcel constructor must
 * keep the same order on both sides.
 */
package com.gardavik.models.gps;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

public class DeviceModel extends AppRootModel {
    private long erpId;
    private long traccarId;
    private long positionId;
    private int groupId;
    private String status;

    public DeviceModel() {
    }

    /**
     * Reads the parent's share of the parcel before its own fields; reading in any order other
     * than the one writeToParcel uses would shift every value, for example putting traccarId into
     * erpId.
     */
    protected DeviceModel(Parcel in) {
        super(in);
        erpId = in.readLong();
        traccarId = in.readLong();
        positionId = in.readLong();
        groupId = in.readInt();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent must write first because the Parcel constructor calls super(in) before it
        // reads erpId.
        super.writeToParcel(dest, flags);
        dest.writeLong(erpId);
        dest.writeLong(traccarId);
        dest.writeLong(positionId);
        dest.writeInt(groupId);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Typed to DeviceModel so that unparceling builds this subclass with its extra fields, not
     * just the parent.
     */
    public static final Parcelable.Creator<DeviceModel> CREATOR = new Parcelable.Creator<DeviceModel>() {
        @Override
        public DeviceModel createFromParcel(Parcel in) {
            return new DeviceModel(in);
        }

        @Override
        public DeviceModel[] newArray(int size) {
            return new DeviceModel[size];
        }
    };

    public long getErpId() {
        return erpId;
    }

    public void setErpId(long erpId) {
        this.erpId = erpId;
    }

    public long getTraccarId() {
        return traccarId;
    }

    public void setTraccarId(long traccarId) {
        this.traccarId = traccarId;
    }

    public long getPositionId() {
        return positionId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DeviceModel{" +
                "erpId=" + erpId +
                ", traccarId=" + traccarId +
                ", positionId=" + positionId +
                ", groupId=" + groupId +
                ", status='" + status + '\'' +
                '}';
    }
}
