/*
 * Holds one indent for display: its requisition, department and site, current status and who set
 * it, the requester, verifier and approver, purchase flags, item lines, attached files and
 * workflow state entries. It is an Android Parcelable, so it can be passed between components. The
 * Parcel constructor and writeToParcel form a matched pair: AppRootModel handles its own part
 * first, then every field here is read and written in one fixed order. Besides plain accessors, a
 * few methods build display text or test whether a person's name is present.
 */
package com.gardavik.models.store.indent;

import android.os.Parcel;

import com.gardavik.models.AppRootModel;
import com.gardavik.models.FileModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class IndentViewModel extends AppRootModel {

    private int indentNo;
    private int requisitionId;
    private int requisitionNo;
    private int departmentId;
    private String departmentName;
    private int siteId;
    private String siteName;
    private String registeredOn;
    private String createdOn;
    /**
     * Numeric status code; statusName, statusUpdatedBy and statusUpdatedOnAt carry its readable
     * form and who set it and when, and getStatusInfo joins two of them.
     */
    private int status;
    private String statusName;
    private String statusUpdatedBy;
    private String statusUpdatedOnAt;

    /**
     * Each workflow role is kept as an id plus a display name; the has…By checks look only at the
     * name, never at the id.
     */
    private int requestedById;
    private String requestedByName;
    private int verifiedById;
    private String verifiedByName;
    private int approvedById;
    private String approvedByName;

    /**
     * Flags travel through the Parcel as single bytes, 1 for true and 0 for false.
     */
    private boolean approved;
    private boolean localPurchase;
    private boolean plantService;
    private boolean canSendToLp;

    /**
     * These collections default to null until set or read from a Parcel, so callers must check
     * them before iterating.
     */
    private ArrayList<IndentItemModel> itemModels;
    private ArrayList<FileModel> fileModels;
    /**
     * A single state entry, unlike lpStateModels which is a list; it may be null and is parcelled
     * with writeParcelable.
     */
    private IndentStateModel nextStateModel;
    private ArrayList<IndentStateModel> lpStateModels;

    /**
     * Leaves every int at 0, every boolean false and every String and list null.
     */
    public IndentViewModel() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; a single swapped or missing read shifts
     * every later value and corrupts the object.
     */
    protected IndentViewModel(Parcel in) {
        // The superclass consumes its data first, matching the super.writeToParcel call that opens
        // writeToParcel.
        super(in);
        indentNo = in.readInt();
        requisitionId = in.readInt();
        requisitionNo = in.readInt();
        departmentId = in.readInt();
        departmentName = in.readString();
        siteId = in.readInt();
        siteName = in.readString();
        registeredOn = in.readString();
        createdOn = in.readString();
        status = in.readInt();
        statusName = in.readString();
        statusUpdatedBy = in.readString();
        statusUpdatedOnAt = in.readString();
        requestedById = in.readInt();
        requestedByName = in.readString();
        verifiedById = in.readInt();
        verifiedByName = in.readString();
        approvedById = in.readInt();
        approvedByName = in.readString();
        // Any non-zero byte counts as true, matching the 1/0 bytes written below.
        approved = in.readByte() != 0;
        localPurchase = in.readByte() != 0;
        plantService = in.readByte() != 0;
        canSendToLp = in.readByte() != 0;
        // Each list is rebuilt through its element type's CREATOR; a list written as null comes
        // back as null rather than empty.
        itemModels = in.createTypedArrayList(IndentItemModel.CREATOR);
        fileModels = in.createTypedArrayList(FileModel.CREATOR);
        // The class loader lets the framework find IndentStateModel when unmarshalling; a null
        // written for nextStateModel reads back as null.
        nextStateModel = in.readParcelable(IndentStateModel.class.getClassLoader());
        lpStateModels = in.createTypedArrayList(IndentStateModel.CREATOR);
    }

    /**
     * Adding a field means adding its write here and its read in the Parcel constructor at the
     * same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(indentNo);
        dest.writeInt(requisitionId);
        dest.writeInt(requisitionNo);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeInt(siteId);
        dest.writeString(siteName);
        dest.writeString(registeredOn);
        dest.writeString(createdOn);
        dest.writeInt(status);
        dest.writeString(statusName);
        dest.writeString(statusUpdatedBy);
        dest.writeString(statusUpdatedOnAt);
        dest.writeInt(requestedById);
        dest.writeString(requestedByName);
        dest.writeInt(verifiedById);
        dest.writeString(verifiedByName);
        dest.writeInt(approvedById);
        dest.writeString(approvedByName);
        // Booleans are written as bytes because this code uses no boolean-specific Parcel call.
        dest.writeByte((byte) (approved ? 1 : 0));
        dest.writeByte((byte) (localPurchase ? 1 : 0));
        dest.writeByte((byte) (plantService ? 1 : 0));
        dest.writeByte((byte) (canSendToLp ? 1 : 0));
        // Each list element is flattened by its own writeToParcel, so element classes must keep
        // their own read/write pairs in step as well.
        dest.writeTypedList(itemModels);
        dest.writeTypedList(fileModels);
        dest.writeParcelable(nextStateModel, flags);
        dest.writeTypedList(lpStateModels);
    }

    /**
     * Returns 0 because none of the parcelled fields carry file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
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

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getRegisteredOn() {
        return registeredOn;
    }

    public void setRegisteredOn(String registeredOn) {
        this.registeredOn = registeredOn;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusUpdatedBy() {
        return statusUpdatedBy;
    }

    public void setStatusUpdatedBy(String statusUpdatedBy) {
        this.statusUpdatedBy = statusUpdatedBy;
    }

    public String getStatusUpdatedOnAt() {
        return statusUpdatedOnAt;
    }

    public void setStatusUpdatedOnAt(String statusUpdatedOnAt) {
        this.statusUpdatedOnAt = statusUpdatedOnAt;
    }

    public int getRequestedById() {
        return requestedById;
    }

    public void setRequestedById(int requestedById) {
        this.requestedById = requestedById;
    }

    public String getRequestedByName() {
        return requestedByName;
    }

    /**
     * True when StringUtils.isInvalid rejects requestedByName, negated; the result depends
     * entirely on that helper's rules.
     */
    public boolean hasRequestedBy() {
        return !StringUtils.isInvalid(requestedByName);
    }

    public void setRequestedByName(String requestedByName) {
        this.requestedByName = requestedByName;
    }

    public int getVerifiedById() {
        return verifiedById;
    }

    public void setVerifiedById(int verifiedById) {
        this.verifiedById = verifiedById;
    }

    public String getVerifiedByName() {
        return verifiedByName;
    }

    /**
     * Same test as hasRequestedBy, applied to verifiedByName.
     */
    public boolean hasVerifiedBy() {
        return !StringUtils.isInvalid(verifiedByName);
    }

    public void setVerifiedByName(String verifiedByName) {
        this.verifiedByName = verifiedByName;
    }

    public int getApprovedById() {
        return approvedById;
    }

    public void setApprovedById(int approvedById) {
        this.approvedById = approvedById;
    }

    public String getApprovedByName() {
        return approvedByName;
    }

    /**
     * Same test as hasRequestedBy, applied to approvedByName.
     */
    public boolean hasApprovedBy() {
        return !StringUtils.isInvalid(approvedByName);
    }

    public void setApprovedByName(String approvedByName) {
        this.approvedByName = approvedByName;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public boolean isLocalPurchase() {
        return localPurchase;
    }

    public void setLocalPurchase(boolean localPurchase) {
        this.localPurchase = localPurchase;
    }

    public boolean isPlantService() {
        return plantService;
    }

    public void setPlantService(boolean plantService) {
        this.plantService = plantService;
    }

    public boolean isCanSendToLp() {
        return canSendToLp;
    }

    public void setCanSendToLp(boolean canSendToLp) {
        this.canSendToLp = canSendToLp;
    }

    /**
     * Returns the live list, so changes the caller makes to it change this model too.
     */
    public ArrayList<IndentItemModel> getItemModels() {
        return itemModels;
    }

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * reach this model; a null argument throws NullPointerException from the ArrayList
     * constructor.
     */
    public void setItemModels(List<IndentItemModel> itemModels) {
        this.itemModels = new ArrayList<>(itemModels);
    }

    public ArrayList<FileModel> getFileModels() {
        return fileModels;
    }

    /**
     * Stores the caller's list itself without copying, unlike setItemModels.
     */
    public void setFileModels(ArrayList<FileModel> fileModels) {
        this.fileModels = fileModels;
    }

    public IndentStateModel getNextStateModel() {
        return nextStateModel;
    }

    public void setNextStateModel(IndentStateModel nextStateModel) {
        this.nextStateModel = nextStateModel;
    }

    /**
     * Plain concatenation: department "Civil" and site "Yard 2" give "Civil - Yard 2"; a null name
     * shows as the text "null".
     */
    public String getDeptSiteName() {
        return departmentName + " - " + siteName;
    }

    /**
     * Passes statusName and statusUpdatedBy each through StringUtils.toCapWordSentence and joins
     * them with " by ", giving text of the form "<status> by <updater>".
     */
    public String getStatusInfo() {
        return StringUtils.toCapWordSentence(statusName) + " by " + StringUtils.toCapWordSentence(statusUpdatedBy);
    }

    public ArrayList<IndentStateModel> getLpStateModels() {
        return lpStateModels;
    }

    public void setLpStateModels(ArrayList<IndentStateModel> lpStateModels) {
        this.lpStateModels = lpStateModels;
    }

    /**
     * The Parcelable contract needs this static field: createFromParcel hands off to the protected
     * Parcel constructor, and newArray supplies typed arrays of the requested size.
     */
    public static final Creator<IndentViewModel> CREATOR = new Creator<IndentViewModel>() {
        @Override
        public IndentViewModel createFromParcel(Parcel in) {
            return new IndentViewModel(in);
        }

        @Override
        public IndentViewModel[] newArray(int size) {
            return new IndentViewModel[size];
        }
    };

    /**
     * Lists every field for logging, including the nested lists, whose own toString output is
     * inlined.
     */
    @Override
    public String toString() {
        return "IndentViewModel{" +
                "indentNo=" + indentNo +
                ", requisitionId=" + requisitionId +
                ", requisitionNo=" + requisitionNo +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", siteId=" + siteId +
                ", siteName='" + siteName + '\'' +
                ", registeredOn='" + registeredOn + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", status=" + status +
                ", statusName='" + statusName + '\'' +
                ", statusUpdatedBy='" + statusUpdatedBy + '\'' +
                ", statusUpdatedOnAt='" + statusUpdatedOnAt + '\'' +
                ", requestedById=" + requestedById +
                ", requestedByName='" + requestedByName + '\'' +
                ", verifiedById=" + verifiedById +
                ", verifiedByName='" + verifiedByName + '\'' +
                ", approvedById=" + approvedById +
                ", approvedByName='" + approvedByName + '\'' +
                ", approved=" + approved +
                ", localPurchase=" + localPurchase +
                ", plantService=" + plantService +
                ", canSendToLp=" + canSendToLp +
                ", itemModels=" + itemModels +
                ", fileModels=" + fileModels +
                ", nextStateModel=" + nextStateModel +
                ", lpStateModels=" + lpStateModels +
                '}';
    }
}
