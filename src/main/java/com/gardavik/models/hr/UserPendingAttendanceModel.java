/*
 * Holds a user's pending attendance entry (times, duration, reason, status, work type, employee
 * name and code, state, display colors, approved duration and a final flag) and passes it between
 * Android components as a Parcelable. Both durations are kept as strings, so no number parsing
 * happens in this class. The Parcel constructor and writeToParcel share one field order that
 * differs from the declaration order: workTypeName and workTypeId follow empCode, and
 * approveDuration sits between state and stateColor. The file list is not part of the parcel, so
 * an unparceled copy starts with an empty list.
 */
package com.gardavik.models.hr;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.FileModel;

import java.util.ArrayList;

public class UserPendingAttendanceModel implements Parcelable {
    private String id;
    private String date;
    private String checkInTime;
    private String checkOutTime;
    private String duration;
    private String reason;
    private String attendanceStatusId;
    private String attendanceStatusName;
    private String workTypeName;
    private String workTypeId;

    /**
     * Starts as an empty list, so its getter does not return null until setFileModelArrayList
     * stores a different reference, which may itself be null.
     */
    private ArrayList<FileModel> fileModelArrayList = new ArrayList<>();

    private String name;
    private String empCode;
    private String state;
    private String stateColor;
    private String attendanceColor;
    private String approveDuration;

    /**
     * The only primitive field; it travels through the parcel as a single byte.
     */
    private boolean isFinal;

    public UserPendingAttendanceModel(){}

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setAttendanceStatusId(String attendanceStatusId) {
        this.attendanceStatusId = attendanceStatusId;
    }

    public ArrayList<FileModel> getFileModelArrayList() {
        return fileModelArrayList;
    }

    public void setFileModelArrayList(ArrayList<FileModel> fileModelArrayList) {
        this.fileModelArrayList = fileModelArrayList;
    }

    public void setAttendanceStatusName(String attendanceStatusName) {
        this.attendanceStatusName = attendanceStatusName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateColor(String stateColor) {
        this.stateColor = stateColor;
    }

    public void setAttendanceColor(String attendanceColor) {
        this.attendanceColor = attendanceColor;
    }

    public void setFinal(boolean aFinal) {
        isFinal = aFinal;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getWorkTypeName() {
        return workTypeName;
    }

    public String getWorkTypeId() {
        return workTypeId;
    }

    public void setWorkTypeName(String workTypeName) {
        this.workTypeName = workTypeName;
    }

    public void setWorkTypeId(String workTypeId) {
        this.workTypeId = workTypeId;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getReason() {
        return reason;
    }

    public String getAttendanceStatusId() {
        return attendanceStatusId;
    }

    public String getAttendanceStatusName() {
        return attendanceStatusName;
    }

    public String getName() {
        return name;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getState() {
        return state;
    }

    public String getStateColor() {
        return stateColor;
    }

    public String getAttendanceColor() {
        return attendanceColor;
    }

    public boolean isFinal() {
        return isFinal;
    }

    /**
     * Lets Android rebuild the object from a Parcel by calling the protected constructor below,
     * while newArray supplies typed arrays of the requested size.
     */
    public static final Creator<UserPendingAttendanceModel> CREATOR = new Creator<UserPendingAttendanceModel>() {
        @Override
        public UserPendingAttendanceModel createFromParcel(Parcel in) {
            return new UserPendingAttendanceModel(in);
        }

        @Override
        public UserPendingAttendanceModel[] newArray(int size) {
            return new UserPendingAttendanceModel[size];
        }
    };

    /**
     * Every field here except the final flag is a String, so a misordered read would not fail; it
     * would silently put, for example, the work type name into the state field. Keep each read at
     * the same position as its write.
     */
    protected UserPendingAttendanceModel(Parcel in) {
        id = in.readString();
        date = in.readString();
        checkInTime = in.readString();
        checkOutTime = in.readString();
        duration = in.readString();
        reason = in.readString();
        attendanceStatusId = in.readString();
        attendanceStatusName = in.readString();
        name = in.readString();
        empCode = in.readString();
        workTypeName =in.readString();
        workTypeId = in.readString();
        state = in.readString();
        approveDuration = in.readString();
        stateColor = in.readString();
        attendanceColor = in.readString();
        // Any non-zero byte reads as true, matching the 1 that writeToParcel writes for true.
        isFinal = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(date);
        dest.writeString(checkInTime);
        dest.writeString(checkOutTime);
        dest.writeString(duration);
        dest.writeString(reason);
        dest.writeString(attendanceStatusId);
        dest.writeString(attendanceStatusName);
        dest.writeString(name);
        dest.writeString(empCode);
        dest.writeString(workTypeName);
        dest.writeString(workTypeId);
        dest.writeString(state);
        // approveDuration must stay between state and stateColor on both sides, because the
        // constructor reads it at that position.
        dest.writeString(approveDuration);
        dest.writeString(stateColor);
        dest.writeString(attendanceColor);
        dest.writeByte((byte) (isFinal ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores the string as given, with no format check, so any text the caller passes becomes the
     * approved duration.
     */
    public void setApproveDuration(String approveDuration) {
        this.approveDuration = approveDuration;
    }

    public String getApproveDuration() {
        return approveDuration;
    }

    /**
     * Returns the same instance that the static CREATOR field holds.
     */
    public static Creator<UserPendingAttendanceModel> getCREATOR() {
        return CREATOR;
    }
}
