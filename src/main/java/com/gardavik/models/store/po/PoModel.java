/*
 * Summarises one purchase order for a list: its number, indent, dates kept as strings, supplier,
 * material, status fields, department, and the search type and text. Each instance made with the
 * no-arg constructor is marked Type.ViewHolder.TYPE_ITEM through AppLoaderModel. Parcelling writes
 * base state and then the fields here in a fixed order. copyToNew builds a fresh item from most of
 * the fields, and getCreatedOnMillis turns the creation date string into a millisecond value
 * through DateUtils.
 */
package com.gardavik.models.store.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.constants.Type;
import com.gardavik.models.AppLoaderModel;
import com.gardavik.utils.DateUtils;

public class PoModel extends AppLoaderModel {

    /**
     * An int here, unlike the double totals on item lines.
     */
    private int total;
    private String poNumber;
    private String indent;
    /**
     * Kept as the string received; getCreatedOnMillis converts it on every call, and nothing
     * caches the result.
     */
    private String createdOn;
    private String regOn;
    private String supplierName;
    private String materialName;
    private String poStatus;
    private String lastStatus;
    /**
     * amended and isForceClosed are strings rather than booleans, while amendedPo is an int; all
     * are stored and parcelled as given.
     */
    private String amended;
    private String isForceClosed;
    private String departmentName;
    private int departmentId;
    private int amendedPo;
    private String poSection;
    private int searchType;
    private String searchText;

    /**
     * The view-holder type is set only in this constructor; the Parcel constructor does not set it
     * here.
     */
    public PoModel() {
        super.setViewHolderType(Type.ViewHolder.TYPE_ITEM);
    }

    /**
     * Reads base state through super(in), then the seventeen fields in exactly the order
     * writeToParcel writes them; changing one side alone misaligns every later read.
     */
    protected PoModel(Parcel in) {
        super(in);
        total = in.readInt();
        poNumber = in.readString();
        indent = in.readString();
        createdOn = in.readString();
        regOn = in.readString();
        supplierName = in.readString();
        materialName = in.readString();
        poStatus = in.readString();
        lastStatus = in.readString();
        amended = in.readString();
        isForceClosed = in.readString();
        departmentName = in.readString();
        departmentId = in.readInt();
        amendedPo = in.readInt();
        poSection = in.readString();
        searchType = in.readInt();
        searchText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base state first, so super(in) in the Parcel constructor consumes it before these
        // fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(total);
        dest.writeString(poNumber);
        dest.writeString(indent);
        dest.writeString(createdOn);
        dest.writeString(regOn);
        dest.writeString(supplierName);
        dest.writeString(materialName);
        dest.writeString(poStatus);
        dest.writeString(lastStatus);
        dest.writeString(amended);
        dest.writeString(isForceClosed);
        dest.writeString(departmentName);
        dest.writeInt(departmentId);
        dest.writeInt(amendedPo);
        dest.writeString(poSection);
        dest.writeInt(searchType);
        dest.writeString(searchText);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public String getIndent() {
        return indent;
    }

    public void setIndent(String indent) {
        this.indent = indent;
    }

    public String getPoStatus() {
        return poStatus;
    }

    public void setPoStatus(String poStatus) {
        this.poStatus = poStatus;
    }

    public String getAmended() {
        return amended;
    }

    public void setAmended(String amended) {
        this.amended = amended;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    /**
     * Runs createdOn through DateUtils each time it is called, so repeated sorting or display
     * calls repeat the conversion.
     */
    public long getCreatedOnMillis() {
        return DateUtils.toPoUtcMillisFromUtcString(createdOn);
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getRegOn() {
        return regOn;
    }

    public void setRegOn(String regOn) {
        this.regOn = regOn;
    }

    public String getIsForceClosed() {
        return isForceClosed;
    }

    public void setIsForceClosed(String isForceClosed) {
        this.isForceClosed = isForceClosed;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public int getAmendedPo() {
        return amendedPo;
    }

    public void setAmendedPo(int amendedPo) {
        this.amendedPo = amendedPo;
    }

    public String getPoSection() {
        return poSection;
    }

    public void setPoSection(String poSection) {
        this.poSection = poSection;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Android looks up this public static CREATOR to rebuild PoModel instances from a Parcel;
     * newArray only allocates a typed array.
     */
    public static final Parcelable.Creator<PoModel> CREATOR = new Parcelable.Creator<PoModel>() {
        @Override
        public PoModel createFromParcel(Parcel in) {
            return new PoModel(in);
        }

        @Override
        public PoModel[] newArray(int size) {
            return new PoModel[size];
        }
    };

    /**
     * Builds the copy through the no-arg constructor, so it is always TYPE_ITEM regardless of the
     * source's type, and copies the id and the display fields listed. amendedPo, poSection and
     * searchType are not copied and stay 0 or null, and searchText is set to an empty string
     * instead of the source's value.
     */
    public PoModel copyToNew() {
        PoModel model = new PoModel();
        // The id sits in the base class, so it is read through the inherited getter.
        model.setId(super.getId());
        model.setTotal(total);
        model.setCreatedOn(createdOn);
        model.setDepartmentName(departmentName);
        model.setDepartmentId(departmentId);
        model.setAmended(amended);
        model.setIsForceClosed(isForceClosed);
        model.setLastStatus(lastStatus);
        model.setPoNumber(poNumber);
        model.setIndent(indent);
        model.setPoStatus(poStatus);
        model.setRegOn(regOn);
        model.setSupplierName(supplierName);
        model.setMaterialName(materialName);
        model.setSearchText("");
        return model;
    }

    @Override
    public String toString() {
        return "PoModel{" +
                "total=" + total +
                ", poNumber='" + poNumber + '\'' +
                ", indent='" + indent + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", regOn='" + regOn + '\'' +
                ", supplierName='" + supplierName + '\'' +
                ", materialName='" + materialName + '\'' +
                ", poStatus='" + poStatus + '\'' +
                ", lastStatus='" + lastStatus + '\'' +
                ", amended='" + amended + '\'' +
                ", isForceClosed='" + isForceClosed + '\'' +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", amendedPo=" + amendedPo +
                ", poSection='" + poSection + '\'' +
                ", searchType=" + searchType +
                ", searchText='" + searchText + '\'' +
                '}';
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
