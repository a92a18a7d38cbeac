/*
 * Holds one interviewer entry with identity, contact, remark, timing, interview type and two
 * flags, and lets it pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must stay in step. Both handle the same twelve fields in the same order, so adding,
 * removing or reordering a field means changing both together, or every later field is read from
 * the wrong slot.
 */
package com.gardavik.models.recruitment;

import android.os.Parcel;
import android.os.Parcelable;

public class InterviewerModel implements Parcelable {
    private String id;
    private String name;
    private String empCode;
    private String phone;
    private String remark;
    private String dateTime;
    private String serialNo;
    /**
     * Together with isSelected, this flag starts as false in the no-argument constructor and is
     * stored as a single byte when parcelled.
     */
    private boolean isCleared;
    private String interviewType;
    private String interviewTypeId;
    private String interviewerId;
    private boolean isSelected;

    public InterviewerModel() {
    }

    /**
     * The framework calls this through CREATOR, and each read mirrors writeToParcel's order
     * exactly. A boolean comes back true for any nonzero byte, so a true isCleared is written as
     * byte 1, read as 1 != 0, and restored as true.
     */
    protected InterviewerModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        empCode = in.readString();
        phone = in.readString();
        remark = in.readString();
        dateTime = in.readString();
        serialNo = in.readString();
        isCleared = in.readByte() != 0;
        interviewType = in.readString();
        interviewTypeId = in.readString();
        interviewerId = in.readString();
        isSelected = in.readByte() != 0;
    }

    /**
     * Android finds this field by name when it unparcels the class, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<InterviewerModel> CREATOR = new Creator<InterviewerModel>() {
        @Override
        public InterviewerModel createFromParcel(Parcel in) {
            return new InterviewerModel(in);
        }

        @Override
        public InterviewerModel[] newArray(int size) {
            // Only allocates the array, and its slots stay null until the framework fills them.
            return new InterviewerModel[size];
        }
    };

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getInterviewType() {
        return interviewType;
    }

    public void setInterviewType(String interviewType) {
        this.interviewType = interviewType;
    }

    public String getInterviewTypeId() {
        return interviewTypeId;
    }

    public void setInterviewTypeId(String interviewTypeId) {
        this.interviewTypeId = interviewTypeId;
    }

    public String getInterviewerId() {
        return interviewerId;
    }

    public void setInterviewerId(String interviewerId) {
        this.interviewerId = interviewerId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public boolean isCleared() {
        return isCleared;
    }

    public void setCleared(boolean cleared) {
        isCleared = cleared;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpCode() {
        return empCode;
    }

    @Override
    public int describeContents() {
        // Zero says the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the order on the wire. The isCleared byte sits between serialNo and
        // interviewType, and the isSelected byte comes last, so the constructor's reads must
        // follow the same sequence.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(empCode);
        dest.writeString(phone);
        dest.writeString(remark);
        dest.writeString(dateTime);
        dest.writeString(serialNo);
        dest.writeByte((byte) (isCleared ? 1 : 0));
        dest.writeString(interviewType);
        dest.writeString(interviewTypeId);
        dest.writeString(interviewerId);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
