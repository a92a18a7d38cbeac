/*
 * Carries one gate pass's requisition record (department, site, people, status and flags) along
 * with its item list, attached files and a TransferStateModel, and moves it between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel mirror each other: the base
 * AppRootModel fields go first, then each field here in one fixed order. A field added to one of
 * them must be added at the same position in the other. Most accessors return stored values as
 * set. The two person-name getters and the two combined-text helpers instead pass values through
 * StringUtils.toCapWordSentence before returning them.
 */
package com.gardavik.models.store.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.store.requisitions.RequisitionItemModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are plain data: ints default to 0, booleans to false and references to null until a
 * setter or the Parcel constructor fills them.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class GatePassViewModel extends AppRootModel {

    // The int ids are paired with a name field where one exists, such as departmentId with
    // departmentName, and nothing in this class checks that the two agree.
    private int requisitionNo;
    private int departmentId;
    private String departmentName;
    private String registeredOn;
    private int issueToDepId;
    private int issuesToId;
    private String issuesToName;
    private int preparedById;
    private String preparedByName;
    private int hodById;
    private String hodByName;
    private int siteId;
    private String siteName;
    private String nature;
    private String createdOn;
    // Numeric status code. statusName, statusUpdatedBy and statusUpdatedOnAt are separate strings
    // and are not derived from it here, so setting one does not update the others.
    private int status;
    private String statusName;
    private String statusUpdatedBy;
    private String statusUpdatedOnAt;
    private int requisitionForId;
    // There are ten boolean flags, each parcelled as one byte, and they are written and read in
    // the order declared here.
    private boolean approved;
    private boolean dailyRequisition;
    private boolean forceClosed;
    private boolean forTankerStock;
    private boolean forContractor;
    private boolean forEmployee;
    private boolean nonMechanical;
    private boolean hrMaterial;
    private boolean plantService;
    private boolean materialApprovedByAdmin;


    // itemModels and fileModels may be null if never set. setItemModels keeps its own copy, while
    // setFileModels keeps the caller's list.
    private ArrayList<RequisitionItemModel> itemModels;
    private ArrayList<FileModel> fileModels;
    // This nested state object is parcelled with its class name, so the reading side can rebuild
    // it as a TransferStateModel.
    private TransferStateModel stateModel;

    public GatePassViewModel() {
    }

    // Reads fields in exactly the sequence writeToParcel wrote them. A Parcel carries no field
    // names, so swapping two same-type reads, such as two ints, would silently load each value
    // into the other field.
    protected GatePassViewModel(Parcel in) {
        // Base fields are read first because AppRootModel.writeToParcel runs first on the writing
        // side.
        super(in);
        requisitionNo = in.readInt();
        departmentId = in.readInt();
        departmentName = in.readString();
        registeredOn = in.readString();
        issueToDepId = in.readInt();
        issuesToId = in.readInt();
        issuesToName = in.readString();
        preparedById = in.readInt();
        preparedByName = in.readString();
        hodById = in.readInt();
        hodByName = in.readString();
        siteId = in.readInt();
        siteName = in.readString();
        nature = in.readString();
        createdOn = in.readString();
        status = in.readInt();
        statusName = in.readString();
        statusUpdatedBy = in.readString();
        statusUpdatedOnAt = in.readString();
        requisitionForId = in.readInt();
        // Any nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
        approved = in.readByte() != 0;
        dailyRequisition = in.readByte() != 0;
        forceClosed = in.readByte() != 0;
        forTankerStock = in.readByte() != 0;
        forContractor = in.readByte() != 0;
        forEmployee = in.readByte() != 0;
        nonMechanical = in.readByte() != 0;
        hrMaterial = in.readByte() != 0;
        plantService = in.readByte() != 0;
        materialApprovedByAdmin = in.readByte() != 0;
        // A list written as null comes back as null rather than empty, so callers of getItemModels
        // and getFileModels must handle both cases.
        itemModels = in.createTypedArrayList(RequisitionItemModel.CREATOR);
        fileModels = in.createTypedArrayList(FileModel.CREATOR);
        // Passing this class loader lets Parcel load the class named in the stream for the nested
        // state. A null value written on the other side reads back as null.
        stateModel = in.readParcelable(TransferStateModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super call goes first so the base fields occupy the start of the stream, matching
        // super(in) on the read side.
        super.writeToParcel(dest, flags);
        dest.writeInt(requisitionNo);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeString(registeredOn);
        dest.writeInt(issueToDepId);
        dest.writeInt(issuesToId);
        dest.writeString(issuesToName);
        dest.writeInt(preparedById);
        dest.writeString(preparedByName);
        dest.writeInt(hodById);
        dest.writeString(hodByName);
        dest.writeInt(siteId);
        dest.writeString(siteName);
        dest.writeString(nature);
        dest.writeString(createdOn);
        dest.writeInt(status);
        dest.writeString(statusName);
        dest.writeString(statusUpdatedBy);
        dest.writeString(statusUpdatedOnAt);
        dest.writeInt(requisitionForId);
        // Each flag is written as 1 or 0. For example, approved true and dailyRequisition false
        // write byte 1 followed by byte 0.
        dest.writeByte((byte) (approved ? 1 : 0));
        dest.writeByte((byte) (dailyRequisition ? 1 : 0));
        dest.writeByte((byte) (forceClosed ? 1 : 0));
        dest.writeByte((byte) (forTankerStock ? 1 : 0));
        dest.writeByte((byte) (forContractor ? 1 : 0));
        dest.writeByte((byte) (forEmployee ? 1 : 0));
        dest.writeByte((byte) (nonMechanical ? 1 : 0));
        dest.writeByte((byte) (hrMaterial ? 1 : 0));
        dest.writeByte((byte) (plantService ? 1 : 0));
        dest.writeByte((byte) (materialApprovedByAdmin ? 1 : 0));
        // writeTypedList writes the size and then each element through its own writeToParcel, or a
        // null marker if the list is null.
        dest.writeTypedList(itemModels);
        dest.writeTypedList(fileModels);
        // The flags are passed through to the nested object's own writeToParcel.
        dest.writeParcelable(stateModel, flags);
    }

    @Override
    public int describeContents() {
        // Returns zero, declaring no file descriptors among this object's parcelled contents.
        return 0;
    }

    // Parcel.readParcelable and createTypedArrayList use this to rebuild instances through the
    // protected Parcel constructor.
    public static final Parcelable.Creator<GatePassViewModel> CREATOR = new Parcelable.Creator<GatePassViewModel>() {
        @Override
        public GatePassViewModel createFromParcel(Parcel in) {
            return new GatePassViewModel(in);
        }

        @Override
        public GatePassViewModel[] newArray(int size) {
            return new GatePassViewModel[size];
        }
    };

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

    public String getRegisteredOn() {
        return registeredOn;
    }

    public void setRegisteredOn(String registeredOn) {
        this.registeredOn = registeredOn;
    }

    public int getIssueToDepId() {
        return issueToDepId;
    }

    public void setIssueToDepId(int issueToDepId) {
        this.issueToDepId = issueToDepId;
    }

    public int getIssuesToId() {
        return issuesToId;
    }

    public void setIssuesToId(int issuesToId) {
        this.issuesToId = issuesToId;
    }

    public String getIssuesToName() {
        return issuesToName;
    }

    public void setIssuesToName(String issuesToName) {
        this.issuesToName = issuesToName;
    }

    public int getPreparedById() {
        return preparedById;
    }

    public void setPreparedById(int preparedById) {
        this.preparedById = preparedById;
    }

    // Returns the result of StringUtils.toCapWordSentence rather than the stored text. toString
    // still prints the raw preparedByName.
    public String getPreparedByName() {
        return StringUtils.toCapWordSentence(preparedByName);
    }

    public void setPreparedByName(String preparedByName) {
        this.preparedByName = preparedByName;
    }

    public int getHodById() {
        return hodById;
    }

    public void setHodById(int hodById) {
        this.hodById = hodById;
    }

    // Applies the same StringUtils.toCapWordSentence pass as getPreparedByName, this time to
    // hodByName.
    public String getHodByName() {
        return StringUtils.toCapWordSentence(hodByName);
    }

    public void setHodByName(String hodByName) {
        this.hodByName = hodByName;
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

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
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

    public int getRequisitionForId() {
        return requisitionForId;
    }

    public void setRequisitionForId(int requisitionForId) {
        this.requisitionForId = requisitionForId;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public boolean isDailyRequisition() {
        return dailyRequisition;
    }

    public void setDailyRequisition(boolean dailyRequisition) {
        this.dailyRequisition = dailyRequisition;
    }

    public boolean isForceClosed() {
        return forceClosed;
    }

    public void setForceClosed(boolean forceClosed) {
        this.forceClosed = forceClosed;
    }

    public boolean isForTankerStock() {
        return forTankerStock;
    }

    public void setForTankerStock(boolean forTankerStock) {
        this.forTankerStock = forTankerStock;
    }

    public boolean isForContractor() {
        return forContractor;
    }

    public void setForContractor(boolean forContractor) {
        this.forContractor = forContractor;
    }

    public boolean isForEmployee() {
        return forEmployee;
    }

    public void setForEmployee(boolean forEmployee) {
        this.forEmployee = forEmployee;
    }

    public boolean isNonMechanical() {
        return nonMechanical;
    }

    public void setNonMechanical(boolean nonMechanical) {
        this.nonMechanical = nonMechanical;
    }

    public boolean isHrMaterial() {
        return hrMaterial;
    }

    public void setHrMaterial(boolean hrMaterial) {
        this.hrMaterial = hrMaterial;
    }

    public boolean isPlantService() {
        return plantService;
    }

    public void setPlantService(boolean plantService) {
        this.plantService = plantService;
    }

    public boolean isMaterialApprovedByAdmin() {
        return materialApprovedByAdmin;
    }

    public void setMaterialApprovedByAdmin(boolean materialApprovedByAdmin) {
        this.materialApprovedByAdmin = materialApprovedByAdmin;
    }

    // Returns the held list itself, so any change the caller makes to it also changes this model.
    public ArrayList<RequisitionItemModel> getItemModels() {
        return itemModels;
    }

    // Copies into a new ArrayList so later edits to the caller's list do not reach this model. A
    // null argument throws NullPointerException from the ArrayList constructor.
    public void setItemModels(List<RequisitionItemModel> itemModels) {
        this.itemModels = new ArrayList<>(itemModels);
    }

    public ArrayList<FileModel> getFileModels() {
        return fileModels;
    }

    // Stores the caller's list reference without copying, unlike setItemModels, so later edits to
    // that list show up here.
    public void setFileModels(ArrayList<FileModel> fileModels) {
        this.fileModels = fileModels;
    }

    public TransferStateModel getStateModel() {
        return stateModel;
    }

    public void setStateModel(TransferStateModel stateModel) {
        this.stateModel = stateModel;
    }

    // Joins the formatted department and site names with " - ". For example, departmentName
    // "stores" and siteName "north" give toCapWordSentence("stores") + " - " +
    // toCapWordSentence("north").
    public String getDeptSiteName() {
        return StringUtils.toCapWordSentence(departmentName)
                + " - "
                + StringUtils.toCapWordSentence(siteName);
    }

    // Builds "<status name> by <updater>" from statusName and statusUpdatedBy, each passed through
    // toCapWordSentence. statusUpdatedOnAt is not included.
    public String getStatusInfo() {
        return StringUtils.toCapWordSentence(statusName) + " by " + StringUtils.toCapWordSentence(statusUpdatedBy);
    }

    @Override
    public String toString() {
        // Prints every field in raw form, including the unformatted name fields, and renders the
        // nested lists and state object through their own toString.
        return "TransferViewModel{" +
                "requisitionNo=" + requisitionNo +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", registeredOn='" + registeredOn + '\'' +
                ", issueToDepId=" + issueToDepId +
                ", issuesToId=" + issuesToId +
                ", issuesToName='" + issuesToName + '\'' +
                ", preparedById=" + preparedById +
                ", preparedByName='" + preparedByName + '\'' +
                ", hodById=" + hodById +
                ", hodByName='" + hodByName + '\'' +
                ", siteId=" + siteId +
                ", siteName='" + siteName + '\'' +
                ", nature='" + nature + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", status=" + status +
                ", statusName='" + statusName + '\'' +
                ", statusUpdatedBy='" + statusUpdatedBy + '\'' +
                ", statusUpdatedOnAt='" + statusUpdatedOnAt + '\'' +
                ", requisitionForId=" + requisitionForId +
                ", approved=" + approved +
                ", dailyRequisition=" + dailyRequisition +
                ", forceClosed=" + forceClosed +
                ", forTankerStock=" + forTankerStock +
                ", forContractor=" + forContractor +
                ", forEmployee=" + forEmployee +
                ", nonMechanical=" + nonMechanical +
                ", hrMaterial=" + hrMaterial +
                ", plantService=" + plantService +
                ", materialApprovedByAdmin=" + materialApprovedByAdmin +
                ", itemModels=" + itemModels +
                ", fileModels=" + fileModels +
                ", stateModel=" + stateModel +
                '}';
    }
}
