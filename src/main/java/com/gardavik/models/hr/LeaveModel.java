/*
 * Holds one leave request or trail step as a mutable bean that can also travel between Android
 * components as a Parcelable. All sixteen fields go through the Parcel: two ints, thirteen strings
 * and the half-day flag. writeToParcel writes them and the protected constructor reads them back
 * in the same order, with CREATOR exposing that constructor to the framework. Dates and statuses
 * stay as the strings received, so nothing here parses, compares or validates them.
 */
package com.gardavik.models.hr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A leave request (or one step of a leave or attendance trail): who applied, the leave type, the
 * applied range and reason, its status, and for trail steps the approval level.
 */
public class LeaveModel implements Parcelable {

    private int id;
    /**
     * An int count, so fractional values cannot be stored here. halfdayLeave is a separate flag,
     * and nothing ties the two together.
     */
    private int noOfLeave;
    private String empCode;
    private String name;
    private String designation;
    private String imageUrl;
    /**
     * leaveType, leaveTypeName and leaveTypeCode are three independent strings, and setting one
     * never updates the others.
     */
    private String leaveType;
    private String leaveTypeName;
    private String leaveTypeCode;
    private String levelCode;
    /**
     * createdOn, fromDate and toDate are plain strings in whatever format the source used. Nothing
     * checks that fromDate comes before toDate.
     */
    private String createdOn;
    private String fromDate;
    private String toDate;
    private String leaveReason;
    private String leaveStatus;
    private boolean halfdayLeave;

    public LeaveModel() {
    }

    /**
     * Must read in exactly the order writeToParcel writes, because a mismatch shifts every later
     * value into the wrong field.
     */
    protected LeaveModel(Parcel in) {
        id = in.readInt();
        noOfLeave = in.readInt();
        empCode = in.readString();
        name = in.readString();
        designation = in.readString();
        imageUrl = in.readString();
        leaveType = in.readString();
        leaveTypeName = in.readString();
        leaveTypeCode = in.readString();
        levelCode = in.readString();
        createdOn = in.readString();
        fromDate = in.readString();
        toDate = in.readString();
        leaveReason = in.readString();
        leaveStatus = in.readString();
        // The flag travels as one byte, so any non-zero byte reads back as true. A written 1 gives
        // true and a written 0 gives false.
        halfdayLeave = in.readByte() != 0;
    }

    /**
     * Android finds this public static CREATOR by name when unparcelling; newArray returns an
     * array of nulls for the framework to fill.
     */
    public static final Creator<LeaveModel> CREATOR = new Creator<LeaveModel>() {
        @Override
        public LeaveModel createFromParcel(Parcel in) {
            return new LeaveModel(in);
        }

        @Override
        public LeaveModel[] newArray(int size) {
            return new LeaveModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(noOfLeave);
        dest.writeString(empCode);
        dest.writeString(name);
        dest.writeString(designation);
        dest.writeString(imageUrl);
        dest.writeString(leaveType);
        dest.writeString(leaveTypeName);
        dest.writeString(leaveTypeCode);
        dest.writeString(levelCode);
        dest.writeString(createdOn);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        dest.writeString(leaveReason);
        dest.writeString(leaveStatus);
        // Written as byte 1 for true and 0 for false, which matches the readByte check in the
        // constructor.
        dest.writeByte((byte) (halfdayLeave ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero, because no field is a file descriptor.
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNoOfLeave() {
        return noOfLeave;
    }

    public void setNoOfLeave(int noOfLeave) {
        this.noOfLeave = noOfLeave;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public void setLeaveTypeName(String leaveTypeName) {
        this.leaveTypeName = leaveTypeName;
    }

    public String getLeaveTypeCode() {
        return leaveTypeCode;
    }

    public void setLeaveTypeCode(String leaveTypeCode) {
        this.leaveTypeCode = leaveTypeCode;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getLeaveReason() {
        return leaveReason;
    }

    public void setLeaveReason(String leaveReason) {
        this.leaveReason = leaveReason;
    }

    public String getLeaveStatus() {
        return leaveStatus;
    }

    public void setLeaveStatus(String leaveStatus) {
        this.leaveStatus = leaveStatus;
    }

    public boolean getHalfdayLeave() {
        return halfdayLeave;
    }

    public void setHalfdayLeave(boolean halfdayLeave) {
        this.halfdayLeave = halfdayLeave;
    }
}
