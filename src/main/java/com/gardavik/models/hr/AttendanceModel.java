/*
 * Carries one calendar day's attendance and can be passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel move the same seven fields in the same
 * order, six strings and then the status id. CREATOR hands that constructor to the framework. The
 * no-argument constructor leaves every string null and statusId at 0.
 */
package com.gardavik.models.hr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of the user's attendance: the date as dd/MM/yyyy, check-in and check-out as UTC
 * timestamps, working hours, work type and the attendance status (statusId 1 present, 2 leave,
 * 3 holiday, 4 half-day, 5 absent, 6 none, 7 outdoor, 8 lwp). A model with a null date is a blank
 * calendar cell.
 */
public class AttendanceModel implements Parcelable {

    private String date;
    /**
     * inTime and outTime are kept as strings, and nothing here converts them from UTC.
     */
    private String inTime;
    private String outTime;
    private String workingHour;
    private String workType;
    private String status;
    /**
     * An int code set separately from the status text, so the two can disagree if only one is
     * updated.
     */
    private int statusId;

    public AttendanceModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one place but not the other shifts every later value.
     */
    protected AttendanceModel(Parcel in) {
        date = in.readString();
        inTime = in.readString();
        outTime = in.readString();
        workingHour = in.readString();
        workType = in.readString();
        status = in.readString();
        statusId = in.readInt();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild objects from a Parcel;
     * newArray only allocates an array of nulls.
     */
    public static final Creator<AttendanceModel> CREATOR = new Creator<AttendanceModel>() {
        @Override
        public AttendanceModel createFromParcel(Parcel in) {
            return new AttendanceModel(in);
        }

        @Override
        public AttendanceModel[] newArray(int size) {
            return new AttendanceModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(inTime);
        dest.writeString(outTime);
        dest.writeString(workingHour);
        dest.writeString(workType);
        dest.writeString(status);
        dest.writeInt(statusId);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getWorkingHour() {
        return workingHour;
    }

    public void setWorkingHour(String workingHour) {
        this.workingHour = workingHour;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }
}
