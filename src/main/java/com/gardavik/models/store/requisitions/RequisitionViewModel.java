/*
 * Holds one requisition as the screens show it: ids and names for department, site, issue target,
 * preparer and head of department, status details, ten yes/no flags, an item list, attached files
 * and a state object. It moves between Android components as a Parcelable. writeToParcel first
 * lets AppRootModel write its part, then writes each field in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order. Most getters return
 * stored values, while a few pass names through StringUtils.toCapWordSentence and two build
 * combined display lines from pairs of fields.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;
import com.gardavik.models.FileModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RequisitionViewModel extends AppRootModel {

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
	private int status;
	private String statusName;
	private String statusUpdatedBy;
	private String statusUpdatedOnAt;
	private int requisitionForId;
	/**
	 * These ten flags travel as one byte each, 1 for true and 0 for false, in the order they are
	 * declared here.
	 */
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
	/**
	 * After unparcelling, either list can be null if null was written, because writeTypedList
	 * marks a null list and createTypedArrayList gives null back for it.
	 */
	private ArrayList<RequisitionItemModel> itemModels;
	private ArrayList<FileModel> fileModels;
	/**
	 * Written with writeParcelable, which records the concrete class name so the matching creator
	 * rebuilds it.
	 */
	private RequisitionStateModel stateModel;

	/**
	 * Leaves ints at 0, booleans false and references null, so getItemModels and getFileModels
	 * return null until set.
	 */
	public RequisitionViewModel() {
	}


	/**
	 * Must mirror writeToParcel step for step. A new field needs a read here and a write there at
	 * the same position, or every later value is read into the wrong field.
	 */
	protected RequisitionViewModel(Parcel in) {
		// The parent wrote its data first, so it must also be read first before this class's
		// fields.
		super(in);
		this.requisitionNo = in.readInt();
		this.departmentId = in.readInt();
		this.departmentName = in.readString();
		this.registeredOn = in.readString();
		this.issueToDepId = in.readInt();
		this.issuesToId = in.readInt();
		this.issuesToName = in.readString();
		this.preparedById = in.readInt();
		this.preparedByName = in.readString();
		this.hodById = in.readInt();
		this.hodByName = in.readString();
		this.siteId = in.readInt();
		this.siteName = in.readString();
		this.nature = in.readString();
		this.createdOn = in.readString();
		this.status = in.readInt();
		this.statusName = in.readString();
		this.statusUpdatedBy = in.readString();
		this.statusUpdatedOnAt = in.readString();
		this.requisitionForId = in.readInt();
		// Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
		this.approved = in.readByte() != 0;
		this.dailyRequisition = in.readByte() != 0;
		this.forceClosed = in.readByte() != 0;
		this.forTankerStock = in.readByte() != 0;
		this.forContractor = in.readByte() != 0;
		this.forEmployee = in.readByte() != 0;
		this.nonMechanical = in.readByte() != 0;
		this.hrMaterial = in.readByte() != 0;
		this.plantService = in.readByte() != 0;
		this.materialApprovedByAdmin = in.readByte() != 0;
		// Each element is rebuilt by the element type's own CREATOR, so the lists hold
		// RequisitionItemModel and FileModel objects again.
		this.itemModels = in.createTypedArrayList(RequisitionItemModel.CREATOR);
		this.fileModels = in.createTypedArrayList(FileModel.CREATOR);
		// This class loader is used to find the class named in the parcel, so the state object can
		// be rebuilt.
		this.stateModel = in.readParcelable(RequisitionStateModel.class.getClassLoader());
	}

	/**
	 * Android looks up this static field named CREATOR to rebuild objects from a Parcel; newArray
	 * serves callers that need a typed array.
	 */
	public static final Parcelable.Creator<RequisitionViewModel> CREATOR = new Parcelable.Creator<RequisitionViewModel>() {
		@Override
		public RequisitionViewModel createFromParcel(Parcel source) {
			return new RequisitionViewModel(source);
		}

		@Override
		public RequisitionViewModel[] newArray(int size) {
			return new RequisitionViewModel[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parent goes first, matching the read order in the Parcel constructor.
		super.writeToParcel(dest, flags);
		dest.writeInt(this.requisitionNo);
		dest.writeInt(this.departmentId);
		dest.writeString(this.departmentName);
		dest.writeString(this.registeredOn);
		dest.writeInt(this.issueToDepId);
		dest.writeInt(this.issuesToId);
		dest.writeString(this.issuesToName);
		dest.writeInt(this.preparedById);
		dest.writeString(this.preparedByName);
		dest.writeInt(this.hodById);
		dest.writeString(this.hodByName);
		dest.writeInt(this.siteId);
		dest.writeString(this.siteName);
		dest.writeString(this.nature);
		dest.writeString(this.createdOn);
		dest.writeInt(this.status);
		dest.writeString(this.statusName);
		dest.writeString(this.statusUpdatedBy);
		dest.writeString(this.statusUpdatedOnAt);
		dest.writeInt(this.requisitionForId);
		// true becomes 1 and false becomes 0, which the constructor turns back with != 0.
		dest.writeByte(this.approved ? (byte) 1 : (byte) 0);
		dest.writeByte(this.dailyRequisition ? (byte) 1 : (byte) 0);
		dest.writeByte(this.forceClosed ? (byte) 1 : (byte) 0);
		dest.writeByte(this.forTankerStock ? (byte) 1 : (byte) 0);
		dest.writeByte(this.forContractor ? (byte) 1 : (byte) 0);
		dest.writeByte(this.forEmployee ? (byte) 1 : (byte) 0);
		dest.writeByte(this.nonMechanical ? (byte) 1 : (byte) 0);
		dest.writeByte(this.hrMaterial ? (byte) 1 : (byte) 0);
		dest.writeByte(this.plantService ? (byte) 1 : (byte) 0);
		dest.writeByte(this.materialApprovedByAdmin ? (byte) 1 : (byte) 0);
		dest.writeTypedList(this.itemModels);
		dest.writeTypedList(this.fileModels);
		// The flags are passed on unchanged so the nested object follows the same write rules as
		// this one.
		dest.writeParcelable(this.stateModel, flags);
	}

	@Override
	public int describeContents() {
		// Zero declares that no special contents, such as file descriptors, are carried.
		return 0;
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

	public String getPreparedByName() {
		// Returns the helper's formatted form, not the stored text, while toString shows the raw
		// value. Calling setPreparedByName(getPreparedByName()) therefore stores the formatted
		// form.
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

	public String getHodByName() {
		// Formatted in the same way as getPreparedByName; the stored hodByName is not changed.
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

	public ArrayList<RequisitionItemModel> getItemModels() {
		// Returns the held list itself, so a caller that changes it changes this model.
		return itemModels;
	}

	public void setItemModels(List<RequisitionItemModel> models) {
		// Copies into a new ArrayList, so later changes to the caller's list do not show here.
		// Passing null throws NullPointerException from the ArrayList constructor.
		this.itemModels = new ArrayList<>(models);
	}

	public ArrayList<FileModel> getFileModels() {
		return fileModels;
	}

	public void setFileModels(ArrayList<FileModel> fileModels) {
		// Keeps the caller's list object itself, unlike setItemModels, so both sides share one
		// list.
		this.fileModels = fileModels;
	}

	public RequisitionStateModel getStateModel() {
		return stateModel;
	}

	public void setStateModel(RequisitionStateModel stateModel) {
		this.stateModel = stateModel;
	}

	public String getDeptSiteName() {
		// Builds the helper's form of departmentName, then " - ", then the helper's form of
		// siteName. How a null name appears is decided by the helper.
		return StringUtils.toCapWordSentence(departmentName) +
				" - " + StringUtils.toCapWordSentence(siteName);
	}

	public String getStatusInfo() {
		// Reads as the formatted statusName, then " by ", then the formatted statusUpdatedBy. Both
		// parts are formatted on each call and never stored.
		return StringUtils.toCapWordSentence(statusName) +
				" by " + StringUtils.toCapWordSentence(statusUpdatedBy);
	}

	@Override
	public String toString() {
		// Shows the raw stored names rather than the formatted getter values. Lists and the state
		// object are printed through their own toString.
		return "RequisitionViewModel{" +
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
