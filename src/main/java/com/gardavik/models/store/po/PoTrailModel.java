/*
 * Carries one approval-trail entry as six strings on top of AppRootModel's state; the setters fill
 * it and a parcel passes it between screens. The parcel constructor and writeToParcel handle
 * createdOn, status, comment, reasonKey, empName and designation in the same order after the
 * parent. A field added to one method must be added to the other at the same spot.
 */
package com.gardavik.models.store.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

/**
 * One step of a purchase order's approval trail: when, which status, who (name and designation)
 * and their comment or reason key.
 */
public class PoTrailModel extends AppRootModel {

    /**
     * All six fields are strings kept as set, the timestamp included, so no date parsing happens
     * here, and a null stays null through the parcel.
     */
    private String createdOn;
    private String status;
    private String comment;
    private String reasonKey;
    private String empName;
    private String designation;

    public PoTrailModel() {
    }

    protected PoTrailModel(Parcel in) {
        super(in);
        createdOn = in.readString();
        status = in.readString();
        comment = in.readString();
        reasonKey = in.readString();
        empName = in.readString();
        designation = in.readString();
    }

    public static final Parcelable.Creator<PoTrailModel> CREATOR = new Parcelable.Creator<PoTrailModel>() {
        @Override
        public PoTrailModel createFromParcel(Parcel in) {
            return new PoTrailModel(in);
        }

        @Override
        public PoTrailModel[] newArray(int size) {
            return new PoTrailModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's state must come first to match super(in) in the parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(createdOn);
        dest.writeString(status);
        dest.writeString(comment);
        dest.writeString(reasonKey);
        dest.writeString(empName);
        dest.writeString(designation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getReasonKey() {
        return reasonKey;
    }

    public void setReasonKey(String reasonKey) {
        this.reasonKey = reasonKey;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    @Override
    public String toString() {
        // Example: createdOn T, status Approved and empName E give "T: Approved by E;", and a
        // missing value prints as "null".
        return String.format("%s: %s by %s;", createdOn, status, empName);
    }
}
