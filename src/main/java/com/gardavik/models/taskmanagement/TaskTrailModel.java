/*
 * Holds one task trail entry as a Parcelable: a state, a date-time, a remark and a color code, all
 * kept as plain strings with no parsing or validation. The Parcel constructor and writeToParcel
 * share the order state, dateTime, remark, colorCode. Because all four values are strings, a
 * change in that order would not fail; it would quietly swap values between fields.
 */
package com.gardavik.models.taskmanagement;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskTrailModel implements Parcelable {
    public static final Creator<TaskTrailModel> CREATOR = new Creator<TaskTrailModel>() {
        @Override
        public TaskTrailModel createFromParcel(Parcel in) {
            return new TaskTrailModel(in);
        }

        @Override
        public TaskTrailModel[] newArray(int size) {
            return new TaskTrailModel[size];
        }
    };
    private String state;
    private String dateTime;
    private String remark;
    private String colorCode;

    public TaskTrailModel() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them. A null string written there
     * comes back as null here.
     */
    protected TaskTrailModel(Parcel in) {
        state = in.readString();
        dateTime = in.readString();
        remark = in.readString();
        colorCode = in.readString();
    }

    /**
     * Writes state, dateTime, remark and colorCode in the sequence the protected constructor
     * expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state);
        dest.writeString(dateTime);
        dest.writeString(remark);
        dest.writeString(colorCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getColorCode() {
        return this.colorCode;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
