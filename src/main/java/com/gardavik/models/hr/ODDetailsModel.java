/*
 * Holds the details of one visit (client, contact, place, reason, discussion summary, remark,
 * time, an optional ordered amount and specialization) plus two lists of attached FileModel
 * entries, and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor walk the fields in one shared order, with the two file lists and specialization
 * last. The ordered amount and both lists may be null, and they stay null across a parcel round
 * trip.
 */
package com.gardavik.models.hr;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.FileModel;

import java.util.ArrayList;

public class ODDetailsModel implements Parcelable {

    private String id;
    private String odId;
    private String clientName;
    private String contactPerson;
    private String phoneNo;
    private String modeOfComm;
    private String placeOfVisit;
    private String reasonOfVisit;
    private String discussionSummary;
    private String remark;
    private String dateTime;
    private Double orderedAmount;
    private String specialization;
    /**
     * Both lists start as null rather than empty, so callers must check for null before iterating
     * either one.
     */
    private ArrayList<FileModel> photoFileList = null;
    private ArrayList<FileModel> requiredFileList = null;

    /**
     * Public, so code outside the package can also build an instance directly from a Parcel; each
     * read mirrors writeToParcel step by step.
     */
    public ODDetailsModel(Parcel in) {
        id = in.readString();
        odId = in.readString();
        clientName = in.readString();
        contactPerson = in.readString();
        phoneNo = in.readString();
        modeOfComm = in.readString();
        placeOfVisit = in.readString();
        reasonOfVisit = in.readString();
        discussionSummary = in.readString();
        remark = in.readString();
        dateTime = in.readString();
        // A leading byte of 0 marks a missing amount, and any other value means a double follows;
        // for example, the bytes 1 and then 2500.0 give an orderedAmount of 2500.0.
        if (in.readByte() == 0) {
            orderedAmount = null;
        } else {
            orderedAmount = in.readDouble();
        }
        // createTypedArrayList reads the count that writeTypedList wrote, returns null when that
        // count is -1 (a null list was written), and builds each element with FileModel.CREATOR.
        photoFileList = in.createTypedArrayList(FileModel.CREATOR);
        requiredFileList = in.createTypedArrayList(FileModel.CREATOR);
        specialization = in.readString();
    }

    public static final Creator<ODDetailsModel> CREATOR = new Creator<ODDetailsModel>() {
        @Override
        public ODDetailsModel createFromParcel(Parcel in) {
            return new ODDetailsModel(in);
        }

        @Override
        public ODDetailsModel[] newArray(int size) {
            return new ODDetailsModel[size];
        }
    };

    /**
     * Builds an empty instance for filling field by field through the setters; both lists stay
     * null until they are set.
     */
    public ODDetailsModel() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOdId() {
        return odId;
    }

    public void setOdId(String odId) {
        this.odId = odId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getModeOfComm() {
        return modeOfComm;
    }

    public void setModeOfComm(String modeOfComm) {
        this.modeOfComm = modeOfComm;
    }

    public String getPlaceOfVisit() {
        return placeOfVisit;
    }

    public void setPlaceOfVisit(String placeOfVisit) {
        this.placeOfVisit = placeOfVisit;
    }

    public String getReasonOfVisit() {
        return reasonOfVisit;
    }

    public void setReasonOfVisit(String reasonOfVisit) {
        this.reasonOfVisit = reasonOfVisit;
    }

    public String getDiscussionSummary() {
        return discussionSummary;
    }

    public void setDiscussionSummary(String discussionSummary) {
        this.discussionSummary = discussionSummary;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Double getOrderedAmount() {
        return orderedAmount;
    }

    public void setOrderedAmount(Double orderedAmount) {
        this.orderedAmount = orderedAmount;
    }

    public ArrayList<FileModel> getPhotoFileList() {
        return photoFileList;
    }

    public void setPhotoFileList(ArrayList<FileModel> photoFileList) {
        this.photoFileList = photoFileList;
    }

    public ArrayList<FileModel> getRequiredFileList() {
        return requiredFileList;
    }

    public void setRequiredFileList(ArrayList<FileModel> requiredFileList) {
        this.requiredFileList = requiredFileList;
    }

    public String getSpecialization() {
        return specialization;
    }

    public void setSpecialization(String specialization) {
        this.specialization = specialization;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(odId);
        dest.writeString(clientName);
        dest.writeString(contactPerson);
        dest.writeString(phoneNo);
        dest.writeString(modeOfComm);
        dest.writeString(placeOfVisit);
        dest.writeString(reasonOfVisit);
        dest.writeString(discussionSummary);
        dest.writeString(remark);
        dest.writeString(dateTime);
        // Writing only a presence byte for null keeps the reader from calling readDouble on data
        // that was never written; the constructor's check relies on this byte coming right after
        // dateTime.
        if (orderedAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(orderedAmount);
        }
        // A null list is written as a count of -1, which the reader turns back into null rather
        // than into an empty list.
        dest.writeTypedList(photoFileList);
        dest.writeTypedList(requiredFileList);
        dest.writeString(specialization);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
