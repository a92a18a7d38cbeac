/*
 * Parcelable summary of a requisition: number, department, preparer, approval and status flags,
 * draft and force-close markers, driver and back-date rejection flags, creation text and material
 * names. The no-arg constructor marks the object with the item view type for the loader base
 * class. The parcel constructor leaves the view type to super(in). The parcel constructor and
 * writeToParcel list the twenty fields in the same order after the superclass block, and toString
 * prints every one of them.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.constants.Type;
import com.gardavik.models.AppLoaderModel;

public class RequisitionModel extends AppLoaderModel {

    /**
     * Android looks up this field by name to recreate requisitions from a parcel through the
     * protected constructor.
     */
    public static final Parcelable.Creator<RequisitionModel> CREATOR = new Parcelable.Creator<RequisitionModel>() {
        @Override
        public RequisitionModel createFromParcel(Parcel source) {
            return new RequisitionModel(source);
        }

        @Override
        public RequisitionModel[] newArray(int size) {
            return new RequisitionModel[size];
        }
    };
    /**
     * Flag-like values such as approve, isApproved, saveToDraft and isForceClose are plain ints
     * rather than booleans. They are parcelled with writeInt and come back as whatever number was
     * set.
     */
    private int total, requisitionNo, departmentId;
    private String departmentName;
    private int approve, preparedById, status, isApproved;
    private int saveToDraft, isForceClose;
    /**
     * Status and creation time are kept as plain text, not parsed values, and are passed through
     * unchanged.
     */
    private String lastStatus, createdOn;
    private String employeeName;
    private int forTankerStock;
    private int isDailyRequisition;
    private int isRejectedByDriver, rejectByBackDate;
    private String dep;
    private int requisitionForId;
    private String materialNames;

    /**
     * Sets the view holder type to the item type so that a freshly built requisition is typed as
     * an item in the base class.
     */
    public RequisitionModel() {
        this.setViewHolderType(Type.ViewHolder.TYPE_ITEM);
    }

    /**
     * super(in) must run first to consume the AppLoaderModel block. The reads then follow
     * writeToParcel field for field, and each String read must pair with a writeString and each
     * int with a writeInt, or every later value is misread.
     */
    protected RequisitionModel(Parcel in) {
        super(in);
        this.total = in.readInt();
        this.requisitionNo = in.readInt();
        this.departmentId = in.readInt();
        this.departmentName = in.readString();
        this.approve = in.readInt();
        this.preparedById = in.readInt();
        this.status = in.readInt();
        this.isApproved = in.readInt();
        this.saveToDraft = in.readInt();
        this.isForceClose = in.readInt();
        // From here on, String and int reads alternate in small runs, so an insertion in the wrong
        // place shifts both kinds of value.
        this.lastStatus = in.readString();
        this.createdOn = in.readString();
        this.employeeName = in.readString();
        this.forTankerStock = in.readInt();
        this.isDailyRequisition = in.readInt();
        this.isRejectedByDriver = in.readInt();
        this.rejectByBackDate = in.readInt();
        this.dep = in.readString();
        this.requisitionForId = in.readInt();
        this.materialNames = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass block before this class's twenty fields, which is the order the
        // parcel constructor expects.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.total);
        dest.writeInt(this.requisitionNo);
        dest.writeInt(this.departmentId);
        dest.writeString(this.departmentName);
        dest.writeInt(this.approve);
        dest.writeInt(this.preparedById);
        dest.writeInt(this.status);
        dest.writeInt(this.isApproved);
        dest.writeInt(this.saveToDraft);
        dest.writeInt(this.isForceClose);
        dest.writeString(this.lastStatus);
        dest.writeString(this.createdOn);
        dest.writeString(this.employeeName);
        dest.writeInt(this.forTankerStock);
        dest.writeInt(this.isDailyRequisition);
        dest.writeInt(this.isRejectedByDriver);
        dest.writeInt(this.rejectByBackDate);
        // dep sits between the two rejection ints and requisitionForId, and the parcel constructor
        // reads it at that same position.
        dest.writeString(this.dep);
        dest.writeInt(this.requisitionForId);
        dest.writeString(this.materialNames);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getRequisitionNo() {
        return requisitionNo;
    }

    public void setRequisitionNo(int requisitionNo) {
        this.requisitionNo = requisitionNo;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getApprove() {
        return approve;
    }

    public void setApprove(int approve) {
        this.approve = approve;
    }

    public int getPreparedById() {
        return preparedById;
    }

    public void setPreparedById(int preparedById) {
        this.preparedById = preparedById;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(int isApproved) {
        this.isApproved = isApproved;
    }

    public int getSaveToDraft() {
        return saveToDraft;
    }

    public void setSaveToDraft(int saveToDraft) {
        this.saveToDraft = saveToDraft;
    }

    public int getIsForceClose() {
        return isForceClose;
    }

    public void setIsForceClose(int isForceClose) {
        this.isForceClose = isForceClose;
    }

    public String getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public int getForTankerStock() {
        return forTankerStock;
    }

    public void setForTankerStock(int forTankerStock) {
        this.forTankerStock = forTankerStock;
    }

    public int getIsDailyRequisition() {
        return isDailyRequisition;
    }

    public void setIsDailyRequisition(int isDailyRequisition) {
        this.isDailyRequisition = isDailyRequisition;
    }

    public int getIsRejectedByDriver() {
        return isRejectedByDriver;
    }

    public void setIsRejectedByDriver(int isRejectedByDriver) {
        this.isRejectedByDriver = isRejectedByDriver;
    }

    public int getRejectByBackDate() {
        return rejectByBackDate;
    }

    public void setRejectByBackDate(int rejectByBackDate) {
        this.rejectByBackDate = rejectByBackDate;
    }

    public String getDep() {
        return dep;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    public int getRequisitionForId() {
        return requisitionForId;
    }

    public void setRequisitionForId(int requisitionForId) {
        this.requisitionForId = requisitionForId;
    }

    public String getMaterialNames() {
        return materialNames;
    }

    public void setMaterialNames(String materialNames) {
        this.materialNames = materialNames;
    }

    /**
     * Lists every field in declaration order, quoting the String fields in single quotes. A null
     * String prints as the word null inside the quotes.
     */
    @Override
    public String toString() {
        return "RequisitionModel{" +
                "total=" + total +
                ", requisitionNo=" + requisitionNo +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", approve=" + approve +
                ", preparedById=" + preparedById +
                ", status=" + status +
                ", isApproved=" + isApproved +
                ", saveToDraft=" + saveToDraft +
                ", isForceClose=" + isForceClose +
                ", lastStatus='" + lastStatus + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", employeeName='" + employeeName + '\'' +
                ", forTankerStock=" + forTankerStock +
                ", isDailyRequisition=" + isDailyRequisition +
                ", isRejectedByDriver=" + isRejectedByDriver +
                ", rejectByBackDate=" + rejectByBackDate +
                ", dep='" + dep + '\'' +
                ", requisitionForId=" + requisitionForId +
                ", materialNames='" + materialNames + '\'' +
                '}';
    }

    /**
     * Zero declares no special contents, such as file descriptors, in the parcelled form.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
