/*
 * Holds one attendance entry: check-in or check-out state, photo path, location, duty and remark
 * text, employee and supervisor flags, and optional outdoor-duty details. It can be passed between
 * Android components through a Parcel. The Parcel constructor and writeToParcel have to stay in
 * step. Each one handles the same fields in the same sequence, so a field added, removed or moved
 * in one must change the same way in the other. Otherwise every later field is read from the wrong
 * bytes. The getters hand back the stored objects, and the setters store the references they are
 * given.
 */
package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.hr.ODDetailsModel;

public class AttendanceSyncModel implements Parcelable {
    public static final Creator<AttendanceSyncModel> CREATOR = new Creator<AttendanceSyncModel>() {
        @Override
        public AttendanceSyncModel createFromParcel(Parcel in) {
            return new AttendanceSyncModel(in);
        }

        @Override
        public AttendanceSyncModel[] newArray(int size) {
            return new AttendanceSyncModel[size];
        }
    };
    private boolean checkIn;
    private String filePath;
    /**
     * The array is stored and returned by reference, so changes a caller makes to it after
     * setLocation or getLocation show up in this model.
     */
    private double[] location;
    private String address;
    private String outdorDuty;
    private String remark;
    private boolean forcedCheckout;
    private boolean isSupervisor;
    private int empIdForAttendance;
    private boolean isShowDetails;
    private boolean addDetails;
    private ODDetailsModel odDetailsModel;
    /**
     * Starts as an empty string rather than null. A value read from a Parcel replaces it, however,
     * and that can be null if null was written.
     */
    private String attendanceDate = "";

    private double distance;
    private int documentPosition;
    private int workType;

    private String createdOn;
    private String empLocationId;
    private int id;

    private String latitude;
    private String longitude;

    public AttendanceSyncModel() {
    }

    /**
     * Mirror of writeToParcel. The byte reads below rely on booleans having been written as 1 or
     * 0, and each readString or readInt must line up with the matching write.
     */
    protected AttendanceSyncModel(Parcel in) {
        checkIn = in.readByte() != 0;
        filePath = in.readString();
        // createDoubleArray reads the length-prefixed array written by writeDoubleArray. A null
        // array that was written comes back as null.
        location = in.createDoubleArray();
        address = in.readString();
        outdorDuty = in.readString();
        remark = in.readString();
        forcedCheckout = in.readByte() != 0;
        isSupervisor = in.readByte() != 0;
        empIdForAttendance = in.readInt();
        isShowDetails = in.readByte() != 0;
        addDetails = in.readByte() != 0;
        // The ODDetailsModel class loader lets the Parcel find the nested Parcelable's class when
        // rebuilding it. A null written by writeParcelable reads back as null.
        odDetailsModel = in.readParcelable(ODDetailsModel.class.getClassLoader());

        distance = in.readDouble();
        documentPosition = in.readInt();
        workType = in.readInt();
        createdOn  = in.readString();
        empLocationId = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        // attendanceDate comes last here because writeToParcel writes it last.
        attendanceDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as single bytes, 1 or 0, because the constructor reads each one back
        // with readByte() != 0.
        dest.writeByte((byte) (checkIn ? 1 : 0));
        dest.writeString(filePath);
        dest.writeDoubleArray(location);
        dest.writeString(address);
        dest.writeString(outdorDuty);
        dest.writeString(remark);
        dest.writeByte((byte) (forcedCheckout ? 1 : 0));
        dest.writeByte((byte) (isSupervisor ? 1 : 0));
        dest.writeInt(empIdForAttendance);
        dest.writeByte((byte) (isShowDetails ? 1 : 0));
        dest.writeByte((byte) (addDetails ? 1 : 0));
        // The flags are passed through unchanged so the nested model is written under the same
        // conditions as this one.
        dest.writeParcelable(odDetailsModel, flags);

        dest.writeDouble(distance);
        dest.writeInt(documentPosition);
        dest.writeInt(workType);
        dest.writeString(createdOn);
        dest.writeString(empLocationId);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(attendanceDate);
    }

    public boolean isCheckIn() {
        return checkIn;
    }

    public void setCheckIn(boolean checkIn) {
        this.checkIn = checkIn;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public double[] getLocation() {
        return location;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public int getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOutdorDuty() {
        return outdorDuty;
    }

    public void setOutdorDuty(String outdorDuty) {
        this.outdorDuty = outdorDuty;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isForcedCheckout() {
        return forcedCheckout;
    }

    public void setForcedCheckout(boolean forcedCheckout) {
        this.forcedCheckout = forcedCheckout;
    }

    public boolean isSupervisor() {
        return isSupervisor;
    }

    public void setSupervisor(boolean supervisor) {
        isSupervisor = supervisor;
    }

    public int getEmpIdForAttendance() {
        return empIdForAttendance;
    }

    public void setEmpIdForAttendance(int empIdForAttendance) {
        this.empIdForAttendance = empIdForAttendance;
    }

    public boolean isShowDetails() {
        return isShowDetails;
    }

    public void setShowDetails(boolean showDetails) {
        isShowDetails = showDetails;
    }

    public boolean isAddDetails() {
        return addDetails;
    }

    public void setAddDetails(boolean addDetails) {
        this.addDetails = addDetails;
    }

    public ODDetailsModel getOdDetailsModel() {
        return odDetailsModel;
    }

    public void setOdDetailsModel(ODDetailsModel odDetailsModel) {
        this.odDetailsModel = odDetailsModel;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getDocumentPosition() {
        return documentPosition;
    }

    public void setDocumentPosition(int documentPosition) {
        this.documentPosition = documentPosition;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getEmpLocationId() {
        return empLocationId;
    }

    public void setEmpLocationId(String empLocationId) {
        this.empLocationId = empLocationId;
    }
}
