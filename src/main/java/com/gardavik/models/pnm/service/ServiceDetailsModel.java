/*
 * Bundles a ServiceModel summary with the detail data for one service record: jobCardNo, the pnm
 * state change author and remark, the task lines, the internal and external engineer lists, the
 * attached files, two flags, the last comment and a lastModified value. It is moved between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must stay in
 * lockstep: the PnmModel part goes first through super, then each field in one fixed order. The
 * nested lists are rebuilt through their element types' CREATORs. The public constructor fills
 * only serviceModel, and every other field stays at its Java default until a setter runs.
 */
package com.gardavik.models.pnm.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.pnm.PnmModel;

import java.util.ArrayList;
import java.util.List;

public class ServiceDetailsModel extends PnmModel {

    /**
     * Written with writeParcelable, so the parcel also records the object's class name, and it is
     * read back using ServiceModel's class loader.
     */
    private ServiceModel serviceModel;
    private int jobCardNo;
    private String pnmStateChangedBy;
    private String pnmStateChangeRemark;
    /**
     * These lists and serviceFileModels may be null, because the public constructor never creates
     * them. A null list survives parcelling as null, since writeTypedList marks it and
     * createTypedArrayList returns null for that mark.
     */
    private ArrayList<ServiceTaskModel> serviceTaskModels;
    private ArrayList<ServiceEngineerModel> internalEngineerModels;
    private ArrayList<ServiceEngineerModel> externalEngineerModels;
    private boolean externalEngineerRequest;
    private boolean subJobCard;
    private String lastComment;
    private long lastModified;
    private ArrayList<ServiceFileModel> serviceFileModels;

    /**
     * Leaves jobCardNo at 0, the flags false and the strings and lists null. The implicit super()
     * call builds the PnmModel part.
     */
    public ServiceDetailsModel(ServiceModel serviceModel) {
        this.serviceModel = serviceModel;
    }

    /**
     * Reads by position in exactly the order writeToParcel writes. Adding, removing or moving a
     * line on one side only shifts every later read onto the wrong bytes. super(in) comes first
     * because PnmModel's data is written first.
     */
    protected ServiceDetailsModel(Parcel in) {
        super(in);
        jobCardNo = in.readInt();
        serviceModel = in.readParcelable(ServiceModel.class.getClassLoader());
        pnmStateChangedBy = in.readString();
        pnmStateChangeRemark = in.readString();
        // Both engineer lists use ServiceEngineerModel.CREATOR and are told apart only by their
        // position in the parcel.
        serviceTaskModels = in.createTypedArrayList(ServiceTaskModel.CREATOR);
        internalEngineerModels = in.createTypedArrayList(ServiceEngineerModel.CREATOR);
        externalEngineerModels = in.createTypedArrayList(ServiceEngineerModel.CREATOR);
        externalEngineerRequest = in.readByte() != 0;
        subJobCard = in.readByte() != 0;
        lastComment = in.readString();
        lastModified = in.readLong();
        serviceFileModels = in.createTypedArrayList(ServiceFileModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data first, to match super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(jobCardNo);
        dest.writeParcelable(serviceModel, flags);
        dest.writeString(pnmStateChangedBy);
        dest.writeString(pnmStateChangeRemark);
        dest.writeTypedList(serviceTaskModels);
        dest.writeTypedList(internalEngineerModels);
        dest.writeTypedList(externalEngineerModels);
        // Each flag goes out as a single byte, 1 or 0. Any non-zero byte reads back as true.
        dest.writeByte((byte) (externalEngineerRequest ? 1 : 0));
        dest.writeByte((byte) (subJobCard ? 1 : 0));
        dest.writeString(lastComment);
        dest.writeLong(lastModified);
        dest.writeTypedList(serviceFileModels);
    }

    public ServiceModel getServiceModel() {
        return serviceModel;
    }

    public int getJobCardNo() {
        return jobCardNo;
    }

    public void setJobCardNo(int jobCardNo) {
        this.jobCardNo = jobCardNo;
    }

    public void setServiceModel(ServiceModel serviceModel) {
        this.serviceModel = serviceModel;
    }

    public String getPnmStateChangedBy() {
        return pnmStateChangedBy;
    }

    public void setPnmStateChangedBy(String pnmStateChangedBy) {
        this.pnmStateChangedBy = pnmStateChangedBy;
    }

    public String getPnmStateChangeRemark() {
        return pnmStateChangeRemark;
    }

    public void setPnmStateChangeRemark(String pnmStateChangeRemark) {
        this.pnmStateChangeRemark = pnmStateChangeRemark;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it alter this model. The
     * matching setter takes ArrayList to fit the field type.
     */
    public List<ServiceTaskModel> getServiceTaskModels() {
        return serviceTaskModels;
    }

    public void setServiceTaskModels(ArrayList<ServiceTaskModel> serviceTaskModels) {
        this.serviceTaskModels = serviceTaskModels;
    }

    public List<ServiceEngineerModel> getInternalEngineerModels() {
        return internalEngineerModels;
    }

    public void setInternalEngineerModels(ArrayList<ServiceEngineerModel> internalEngineerModels) {
        this.internalEngineerModels = internalEngineerModels;
    }

    public List<ServiceEngineerModel> getExternalEngineerModels() {
        return externalEngineerModels;
    }

    public void setExternalEngineerModels(ArrayList<ServiceEngineerModel> externalEngineerModels) {
        this.externalEngineerModels = externalEngineerModels;
    }

    public boolean isExternalEngineerRequest() {
        return externalEngineerRequest;
    }

    public void setExternalEngineerRequest(boolean externalEngineerRequest) {
        this.externalEngineerRequest = externalEngineerRequest;
    }

    public boolean isSubJobCard() {
        return subJobCard;
    }

    public void setSubJobCard(boolean subJobCard) {
        this.subJobCard = subJobCard;
    }

    public String getLastComment() {
        return lastComment;
    }

    public void setLastComment(String lastComment) {
        this.lastComment = lastComment;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public List<ServiceFileModel> getServiceFileModels() {
        return serviceFileModels;
    }

    public void setServiceFileModels(ArrayList<ServiceFileModel> serviceFileModels) {
        this.serviceFileModels = serviceFileModels;
    }

    @Override
    public String toString() {
        // Fixed text: none of the fields appear in it.
        return "ServiceDetailsModel - No details";
    }

    @Override
    public int describeContents() {
        // 0 means none of the parcelled contents is a file descriptor.
        return 0;
    }

    /**
     * Lets readParcelable and typed-list reads rebuild instances through the Parcel constructor.
     * newArray returns an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<ServiceDetailsModel> CREATOR = new Parcelable.Creator<ServiceDetailsModel>() {
        @Override
        public ServiceDetailsModel createFromParcel(Parcel in) {
            return new ServiceDetailsModel(in);
        }

        @Override
        public ServiceDetailsModel[] newArray(int size) {
            return new ServiceDetailsModel[size];
        }
    };
}
