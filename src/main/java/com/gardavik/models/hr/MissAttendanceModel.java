/*
 * Holds one attendance entry under review (check-in and check-out times, durations, work type,
 * status, employee name and code, display colors and a final flag) and passes it between Android
 * components as a Parcelable. Values are set through setters after the no-argument constructor, or
 * rebuilt from a parcel through CREATOR. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, with approveDuration placed near the end rather than next to
 * duration. The attached file list is not written to the parcel, so a copy rebuilt from one starts
 * with an empty list.
 */
package com.gardavik.models.hr;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.FileModel;

import java.util.ArrayList;

public class MissAttendanceModel implements Parcelable {

    private String id;
    private String date;
    private String checkInTime;
    private String checkOutTime;
    private double duration;
    private double approveDuration;
    private String reason;
    private String workTypeId;
    private String workTypeName;
    private String attendanceStatusId;
    private String attendanceStatusName;
    private String name;
    private String empCode;
    private String state;
    private String stateColor;
    private String attendanceColor;
    private boolean isFinal;

    /**
     * Starts as an empty list, so getFileModelArrayList returns a list rather than null until a
     * setter replaces it; the setter stores the caller's reference, so later changes to that list
     * show up here.
     */
    private ArrayList<FileModel> fileModelArrayList = new ArrayList<>();

    public MissAttendanceModel() {
    }

    public void setApproveDuration(double approveDuration) {
        this.approveDuration = approveDuration;
    }

    /**
     * Boxes the primitive field, so the result is never null; an unset value comes back as 0.0.
     */
    public Double getApproveDuration() {
        return approveDuration;
    }

    /**
     * The field initializer has already run, so fileModelArrayList is an empty list here. Each
     * read must match the write at the same position; for example, the two readDouble calls line
     * up with duration at step five and approveDuration at step sixteen.
     */
    protected MissAttendanceModel(Parcel in) {
        id = in.readString();
        date = in.readString();
        checkInTime = in.readString();
        checkOutTime = in.readString();
        duration = in.readDouble();
        reason = in.readString();
        workTypeId = in.readString();
        workTypeName = in.readString();
        attendanceStatusId = in.readString();
        attendanceStatusName = in.readString();
        name = in.readString();
        empCode = in.readString();
        state = in.readString();
        stateColor = in.readString();
        attendanceColor = in.readString();
        approveDuration = in.readDouble();
        isFinal = in.readByte() != 0;
    }

    public static final Creator<MissAttendanceModel> CREATOR = new Creator<MissAttendanceModel>() {
        @Override
        public MissAttendanceModel createFromParcel(Parcel in) {
            return new MissAttendanceModel(in);
        }

        @Override
        public MissAttendanceModel[] newArray(int size) {
            return new MissAttendanceModel[size];
        }
    };

    /**
     * Returns the same instance that the static CREATOR field holds.
     */
    public static Creator<MissAttendanceModel> getCREATOR() {
        return CREATOR;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setFileModelArrayList(ArrayList<FileModel> fileModelArrayList) {
        this.fileModelArrayList = fileModelArrayList;
    }

    public ArrayList<FileModel> getFileModelArrayList() {
        return fileModelArrayList;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public double getDuration() {
        return duration;
    }

    /**
     * Takes a boxed Double that is unboxed into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAttendanceStatusId() {
        return attendanceStatusId;
    }

    public void setAttendanceStatusId(String attendanceStatusId) {
        this.attendanceStatusId = attendanceStatusId;
    }

    public String getAttendanceStatusName() {
        return attendanceStatusName;
    }

    public void setWorkTypeName(String workTypeName) {
        this.workTypeName = workTypeName;
    }

    public void setWorkTypeId(String workTypeId) {
        this.workTypeId = workTypeId;
    }

    public String getWorkTypeName() {
        return workTypeName;
    }

    public String getWorkTypeId() {
        return workTypeId;
    }

    public void setAttendanceStatusName(String attendanceStatusName) {
        this.attendanceStatusName = attendanceStatusName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isFinal() {
        return isFinal;
    }

    public void setFinal(boolean aFinal) {
        isFinal = aFinal;
    }

    public void setStateColor(String stateColor) {
        this.stateColor = stateColor;
    }

    public String getStateColor() {
        return stateColor;
    }

    public void setAttendanceColor(String attendanceColor) {
        this.attendanceColor = attendanceColor;
    }

    public String getAttendanceColor() {
        return attendanceColor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(date);
        dest.writeString(checkInTime);
        dest.writeString(checkOutTime);
        dest.writeDouble(duration);
        dest.writeString(reason);
        dest.writeString(workTypeId);
        dest.writeString(workTypeName);
        dest.writeString(attendanceStatusId);
        dest.writeString(attendanceStatusName);
        dest.writeString(name);
        dest.writeString(empCode);
        dest.writeString(state);
        dest.writeString(stateColor);
        dest.writeString(attendanceColor);
        dest.writeDouble(approveDuration);
        // The boolean travels as a single byte, 1 for true and 0 for false, and the constructor
        // treats any non-zero byte as true.
        dest.writeByte((byte) (isFinal ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }
}
