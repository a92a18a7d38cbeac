/*
 * Carries one indent record: its numbers, linked requisition, department, site, status, approval
 * and closing flags, update details and material names. It is a Parcelable built on
 * AppLoaderModel. A new instance tags itself with Type.ViewHolder.TYPE_ITEM through the parent's
 * setViewHolderType. The Parcel constructor reads the parent's state and then twenty-two fields in
 * exactly the order writeToParcel writes them, so the two methods must change together. Accessors
 * are plain, except getLastStatus, which reformats the stored text on every read.
 */
package com.gardavik.models.store.indent;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.constants.Type;
import com.gardavik.models.AppLoaderModel;
import com.gardavik.utils.StringUtils;

public class IndentModel extends AppLoaderModel {

    /**
     * Android uses this to rebuild instances; createFromParcel goes through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<IndentModel> CREATOR = new Parcelable.Creator<IndentModel>() {
        @Override
        public IndentModel createFromParcel(Parcel source) {
            return new IndentModel(source);
        }

        @Override
        public IndentModel[] newArray(int size) {
            return new IndentModel[size];
        }
    };
    /**
     * A plain stored count; this class neither computes nor checks it.
     */
    private int total;
    private int indentId;
    /**
     * Kept separate from indentId; both are parcelled and printed, and neither is derived from the
     * other.
     */
    private int indentNo;
    private int requisitionId;
    private int requisitionNo;
    private int departmentId;
    private String departmentName;
    private String siteName;
    /**
     * A numeric status code kept beside the textual lastStatus; the class does not tie the two
     * together.
     */
    private int indentStatus;
    private String lastStatus;
    /**
     * This and the other int flags are stored, parcelled and printed exactly as given. No method
     * here limits them to 0 or 1.
     */
    private int isApprove;
    private int approved;
    private int isLocalPurchase;
    private int isFullForceClose;
    private int isOneItemClose;
    private int fullyApproved;
    private int requestedById;
    private int isClosed;
    private String updatedOn;
    private String lastUpdatedBy;
    private int saveToDraft;
    private String materialNames;

    /**
     * Only this constructor sets the view holder type; the Parcel constructor does not call
     * setViewHolderType itself.
     */
    public IndentModel() {
        // view holder type used for indent rows
        setViewHolderType(Type.ViewHolder.TYPE_ITEM);
    }

    /**
     * super(in) must come first because writeToParcel writes the parent's data before these
     * fields. Reading in any other order shifts every value after the mismatch.
     */
    protected IndentModel(Parcel in) {
        super(in);
        this.total = in.readInt();
        this.indentId = in.readInt();
        this.indentNo = in.readInt();
        this.requisitionId = in.readInt();
        this.requisitionNo = in.readInt();
        this.departmentId = in.readInt();
        // Strings are read with readString, so a null written by writeString comes back as null.
        this.departmentName = in.readString();
        this.siteName = in.readString();
        this.indentStatus = in.readInt();
        this.lastStatus = in.readString();
        this.isApprove = in.readInt();
        this.approved = in.readInt();
        this.isLocalPurchase = in.readInt();
        this.isFullForceClose = in.readInt();
        this.isOneItemClose = in.readInt();
        this.fullyApproved = in.readInt();
        this.requestedById = in.readInt();
        this.isClosed = in.readInt();
        this.updatedOn = in.readString();
        this.lastUpdatedBy = in.readString();
        this.saveToDraft = in.readInt();
        this.materialNames = in.readString();
    }

    /**
     * Any field added to the class needs a matching write here and a read at the same position in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.total);
        dest.writeInt(this.indentId);
        dest.writeInt(this.indentNo);
        dest.writeInt(this.requisitionId);
        dest.writeInt(this.requisitionNo);
        dest.writeInt(this.departmentId);
        dest.writeString(this.departmentName);
        dest.writeString(this.siteName);
        dest.writeInt(this.indentStatus);
        dest.writeString(this.lastStatus);
        dest.writeInt(this.isApprove);
        dest.writeInt(this.approved);
        dest.writeInt(this.isLocalPurchase);
        dest.writeInt(this.isFullForceClose);
        dest.writeInt(this.isOneItemClose);
        dest.writeInt(this.fullyApproved);
        dest.writeInt(this.requestedById);
        dest.writeInt(this.isClosed);
        dest.writeString(this.updatedOn);
        dest.writeString(this.lastUpdatedBy);
        dest.writeInt(this.saveToDraft);
        dest.writeString(this.materialNames);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIndentId() {
        return indentId;
    }

    public void setIndentId(int indentId) {
        this.indentId = indentId;
    }

    public int getIndentNo() {
        return indentNo;
    }

    public void setIndentNo(int indentNo) {
        this.indentNo = indentNo;
    }

    public int getRequisitionId() {
        return requisitionId;
    }

    public void setRequisitionId(int requisitionId) {
        this.requisitionId = requisitionId;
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

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public int getIndentStatus() {
        return indentStatus;
    }

    public void setIndentStatus(int indentStatus) {
        this.indentStatus = indentStatus;
    }

    /**
     * Returns the stored text passed through StringUtils.toCapWordSentence on every call. toString
     * and writeToParcel keep the raw value, so text read here and passed back to setLastStatus may
     * differ from what was stored.
     */
    public String getLastStatus() {
        return StringUtils.toCapWordSentence(lastStatus);
    }

    /**
     * Stores the text unchanged; the formatting happens only on read.
     */
    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    @SuppressWarnings("unused")
    public int getIsApprove() {
        return isApprove;
    }

    public void setIsApprove(int isApprove) {
        this.isApprove = isApprove;
    }

    public int getApproved() {
        return approved;
    }

    public void setApproved(int approved) {
        this.approved = approved;
    }

    @SuppressWarnings("unused")
    public int getIsLocalPurchase() {
        return isLocalPurchase;
    }

    public void setIsLocalPurchase(int isLocalPurchase) {
        this.isLocalPurchase = isLocalPurchase;
    }

    public int getIsFullForceClose() {
        return isFullForceClose;
    }

    public void setIsFullForceClose(int isFullForceClose) {
        this.isFullForceClose = isFullForceClose;
    }

    public int getIsOneItemClose() {
        return isOneItemClose;
    }

    public void setIsOneItemClose(int isOneItemClose) {
        this.isOneItemClose = isOneItemClose;
    }

    @SuppressWarnings("unused")
    public int getFullyApproved() {
        return fullyApproved;
    }

    public void setFullyApproved(int fullyApproved) {
        this.fullyApproved = fullyApproved;
    }

    public int getRequestedById() {
        return requestedById;
    }

    public void setRequestedById(int requestedById) {
        this.requestedById = requestedById;
    }

    @SuppressWarnings("unused")
    public int getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(int isClosed) {
        this.isClosed = isClosed;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    @SuppressWarnings("unused")
    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    @SuppressWarnings("unused")
    public int getSaveToDraft() {
        return saveToDraft;
    }

    public void setSaveToDraft(int saveToDraft) {
        this.saveToDraft = saveToDraft;
    }

    public String getMaterialNames() {
        return materialNames;
    }

    public void setMaterialNames(String materialNames) {
        this.materialNames = materialNames;
    }

    /**
     * Prints the raw fields, including lastStatus before any formatting. String fields are wrapped
     * in single quotes, so a null name shows as 'null'.
     */
    @Override
    public String toString() {
        return "IndentModel{" +
                "total=" + total +
                ", indentId=" + indentId +
                ", indentNo=" + indentNo +
                ", requisitionId=" + requisitionId +
                ", requisitionNo=" + requisitionNo +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", siteName='" + siteName + '\'' +
                ", indentStatus=" + indentStatus +
                ", lastStatus='" + lastStatus + '\'' +
                ", isApprove=" + isApprove +
                ", approved=" + approved +
                ", isLocalPurchase=" + isLocalPurchase +
                ", isFullForceClose=" + isFullForceClose +
                ", isOneItemClose=" + isOneItemClose +
                ", fullyApproved=" + fullyApproved +
                ", requestedById=" + requestedById +
                ", isClosed=" + isClosed +
                ", updatedOn='" + updatedOn + '\'' +
                ", lastUpdatedBy='" + lastUpdatedBy + '\'' +
                ", saveToDraft=" + saveToDraft +
                ", materialNames='" + materialNames + '\'' +
                '}';
    }
}
