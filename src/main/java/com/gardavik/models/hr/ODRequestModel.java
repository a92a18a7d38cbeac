/*
 * Holds one outdoor-duty record as a mutable bean and moves it, along with its two nested models,
 * between Android components as a Parcelable. writeToParcel and the protected constructor walk the
 * same twenty-seven fields in the same order. The order is the employee and status strings,
 * distance, two flags, the check-in block, the check-out block, then the OD details and the
 * expense model. A header row and a full record are the same class, told apart only by the header
 * flag, which nothing else in the class reads. Coordinates, times and addresses are stored as
 * given, with no checks.
 */
package com.gardavik.models.hr;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.reimbursement.ReimbursementModel;

/**
 * One outdoor-duty (OD) attendance: the employee, its approval status, check-in and check-out
 * times, places, remarks and selfies, the tracked distance in metres, and the visit details and
 * expense claim attached to it. A header row of the status list carries only appliedDate. Kept
 * as JSON in preferences and the offline table, so the fields stay plain.
 */
public class ODRequestModel implements Parcelable {
    private String id;
    private String name;
    private String empCode;
    private String designation;
    private String imageUrl;
    private String status;
    /**
     * A plain string that is never parsed here, so any sorting or grouping by it depends on its
     * text format.
     */
    private String appliedDate;
    /**
     * Check-in and check-out times are strings. Nothing here checks that check-out comes after
     * check-in, or that both are set.
     */
    private String checkInTime;
    private String checkOutTime;
    /**
     * duration and approvedDuration are independent strings, so the approved value may differ from
     * the recorded one, and neither is computed here.
     */
    private String duration;
    private String approvedDuration;
    private String authorizeRemarks;
    /**
     * An int, so the distance is in whole units. A trip that was never tracked leaves it at 0.
     */
    private int distance;
    /**
     * Only stored and carried through the Parcel; nothing in this class acts on it.
     */
    private boolean tripTampered;
    private boolean header;
    /**
     * The check-in and check-out groups are parallel: each has a latitude, longitude, address,
     * reason and image URL, all set independently. A record can therefore hold a check-in while
     * its check-out block is still null and 0.0.
     */
    private double checkInLatitude;
    private double checkInLongitude;
    private String checkInAddress;
    private String checkInReason;
    private String checkInImageUrl;
    private double checkOutLatitude;
    private double checkOutLongitude;
    private String checkOutAddress;
    private String checkOutReason;
    private String checkOutImageUrl;
    /**
     * Either nested model may be null. writeParcelable records a null marker and readParcelable
     * then returns null, so both sides handle an OD without details or expenses.
     */
    private ODDetailsModel odDetailsModel;
    private ReimbursementModel expenseModel;

    public ODRequestModel() {
    }

    /**
     * Reads strictly in the order writeToParcel writes. All 27 reads must stay aligned one for
     * one, or every later field takes the wrong value.
     */
    protected ODRequestModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        empCode = in.readString();
        designation = in.readString();
        imageUrl = in.readString();
        status = in.readString();
        appliedDate = in.readString();
        checkInTime = in.readString();
        checkOutTime = in.readString();
        duration = in.readString();
        approvedDuration = in.readString();
        authorizeRemarks = in.readString();
        distance = in.readInt();
        // Each flag is one byte and any non-zero value reads as true, so a written 1 for
        // tripTampered comes back as true.
        tripTampered = in.readByte() != 0;
        header = in.readByte() != 0;
        checkInLatitude = in.readDouble();
        checkInLongitude = in.readDouble();
        checkInAddress = in.readString();
        checkInReason = in.readString();
        checkInImageUrl = in.readString();
        checkOutLatitude = in.readDouble();
        checkOutLongitude = in.readDouble();
        checkOutAddress = in.readString();
        checkOutReason = in.readString();
        checkOutImageUrl = in.readString();
        // Each nested parcelable is read with its own type's class loader so that its CREATOR can
        // be found. A loader that cannot see the class would fail to rebuild it.
        odDetailsModel = in.readParcelable(ODDetailsModel.class.getClassLoader());
        expenseModel = in.readParcelable(ReimbursementModel.class.getClassLoader());
    }

    /**
     * The framework rebuilds instances through this public static CREATOR; newArray only sizes an
     * empty array.
     */
    public static final Creator<ODRequestModel> CREATOR = new Creator<ODRequestModel>() {
        @Override
        public ODRequestModel createFromParcel(Parcel in) {
            return new ODRequestModel(in);
        }

        @Override
        public ODRequestModel[] newArray(int size) {
            return new ODRequestModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(empCode);
        dest.writeString(designation);
        dest.writeString(imageUrl);
        dest.writeString(status);
        dest.writeString(appliedDate);
        dest.writeString(checkInTime);
        dest.writeString(checkOutTime);
        dest.writeString(duration);
        dest.writeString(approvedDuration);
        dest.writeString(authorizeRemarks);
        dest.writeInt(distance);
        // Flags go out as byte 1 or 0 and are read back with a non-zero test, so the two sides
        // stay compatible only while both keep using bytes.
        dest.writeByte((byte) (tripTampered ? 1 : 0));
        dest.writeByte((byte) (header ? 1 : 0));
        dest.writeDouble(checkInLatitude);
        dest.writeDouble(checkInLongitude);
        dest.writeString(checkInAddress);
        dest.writeString(checkInReason);
        dest.writeString(checkInImageUrl);
        dest.writeDouble(checkOutLatitude);
        dest.writeDouble(checkOutLongitude);
        dest.writeString(checkOutAddress);
        dest.writeString(checkOutReason);
        dest.writeString(checkOutImageUrl);
        // The flags argument is passed on unchanged, so the nested models are written under the
        // same write rules as this object.
        dest.writeParcelable(odDetailsModel, flags);
        dest.writeParcelable(expenseModel, flags);
    }

    /**
     * Zero, because no field here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppliedDate() {
        return appliedDate;
    }

    public void setAppliedDate(String appliedDate) {
        this.appliedDate = appliedDate;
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

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getApprovedDuration() {
        return approvedDuration;
    }

    public void setApprovedDuration(String approvedDuration) {
        this.approvedDuration = approvedDuration;
    }

    public void setAuthorizeRemarks(String authorizeRemarks) {
        this.authorizeRemarks = authorizeRemarks;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public boolean isTripTampered() {
        return tripTampered;
    }

    public void setTripTampered(boolean tripTampered) {
        this.tripTampered = tripTampered;
    }

    /**
     * True marks a header row of a list. The flag is only stored here and changes no other field.
     */
    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public double getCheckInLatitude() {
        return checkInLatitude;
    }

    public void setCheckInLatitude(double checkInLatitude) {
        this.checkInLatitude = checkInLatitude;
    }

    public double getCheckInLongitude() {
        return checkInLongitude;
    }

    public void setCheckInLongitude(double checkInLongitude) {
        this.checkInLongitude = checkInLongitude;
    }

    public String getCheckInAddress() {
        return checkInAddress;
    }

    public void setCheckInAddress(String checkInAddress) {
        this.checkInAddress = checkInAddress;
    }

    public String getCheckInReason() {
        return checkInReason;
    }

    public void setCheckInReason(String checkInReason) {
        this.checkInReason = checkInReason;
    }

    public String getCheckInImageUrl() {
        return checkInImageUrl;
    }

    public void setCheckInImageUrl(String checkInImageUrl) {
        this.checkInImageUrl = checkInImageUrl;
    }

    public double getCheckOutLatitude() {
        return checkOutLatitude;
    }

    public void setCheckOutLatitude(double checkOutLatitude) {
        this.checkOutLatitude = checkOutLatitude;
    }

    public double getCheckOutLongitude() {
        return checkOutLongitude;
    }

    public void setCheckOutLongitude(double checkOutLongitude) {
        this.checkOutLongitude = checkOutLongitude;
    }

    public String getCheckOutAddress() {
        return checkOutAddress;
    }

    public void setCheckOutAddress(String checkOutAddress) {
        this.checkOutAddress = checkOutAddress;
    }

    public String getCheckOutReason() {
        return checkOutReason;
    }

    public void setCheckOutReason(String checkOutReason) {
        this.checkOutReason = checkOutReason;
    }

    public String getCheckOutImageUrl() {
        return checkOutImageUrl;
    }

    public void setCheckOutImageUrl(String checkOutImageUrl) {
        this.checkOutImageUrl = checkOutImageUrl;
    }

    public ODDetailsModel getOdDetailsModel() {
        return odDetailsModel;
    }

    /**
     * Setting either nested model replaces the reference without copying it, so changes made
     * through the caller's reference also show on this record.
     */
    public void setOdDetailsModel(ODDetailsModel odDetailsModel) {
        this.odDetailsModel = odDetailsModel;
    }

    public ReimbursementModel getExpenseModel() {
        return expenseModel;
    }

    public void setExpenseModel(ReimbursementModel expenseModel) {
        this.expenseModel = expenseModel;
    }
}
