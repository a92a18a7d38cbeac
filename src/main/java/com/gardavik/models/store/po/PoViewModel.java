/*
 * Holds one PO record as flat mutable fields: site, department, people, store, supplier, addresses
 * and flags, plus nested tax, freight, item, trail and state models. It carries the record between
 * Android components as a Parcel. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR uses that constructor to rebuild instances. Besides plain
 * getters and setters, it derives three values: createdOn in milliseconds, a department-site label
 * and a status label taken from the first trail entry.
 */
package com.gardavik.models.store.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;

import java.util.List;

public class PoViewModel extends AppRootModel {

    /**
     * Numeric ids are plain ints, so an id that was never set reads as 0 both here and after a
     * Parcel round trip.
     */
    private int siteId;
    private String siteName;
    private int departmentId;
    private String departmentName;
    private String poNumber;
    /**
     * Kept as the raw string received; getCreatedOnMillis re-parses it on every call instead of
     * caching a number.
     */
    private String createdOn;
    private String regDate;
    /**
     * This int field is separate from the text that getStatusInfo returns, which comes from the
     * trail list, not from here.
     */
    private int status;
    private int preparedById;
    private String preparedByName;
    private int reportingPersonId;
    private String reportingPersonName;
    private String reportingPersonPhoneNo;
    private int storeId;
    private String storeName;
    private int storeKeeperId;
    private String storeKeeperName;
    private String storeKeeperPhoneNo;
    private int storeInChargeId;
    private String storeInChargeName;
    private String termName;
    private String content;
    private String subject;
    private String referenceNo;
    private String scopeOfSupply;
    /**
     * The three booleans in this class travel through the Parcel as single bytes, 1 for true and 0
     * for false.
     */
    private boolean withoutRate;
    /**
     * A nested Parcelable that may be null; writeParcelable and readParcelable carry null through
     * as null.
     */
    private PoFreightValueModel poFreightValueModel;
    /**
     * Kept as a raw string with no parsing or conversion in this class.
     */
    private String expDelDate;
    private boolean localPurchase;
    private String cinNo;
    private String ownerName;
    private String ownerContactNo;
    private int supplierId;
    private String supplierName;
    private String supplierAddress;
    private String supplierGstNo;
    private String vendorCode;
    private String phoneNo;
    private String modeOfDispatch;
    private int addressId;
    private String deliveryAddress;
    private String billingAddress;
    private boolean poIssued;

    /**
     * Any of these lists may be null. writeTypedList marks a null list, and createTypedArrayList
     * returns null for it, so null survives a Parcel round trip while an empty list stays empty.
     */
    private List<PoTaxModel> poTaxModels;
    private List<PoFreightModel> poFreightModels;
    private List<PoItemModel> poItemModels;
    /**
     * getStatusInfo reads only the entry at index 0, so the order of this list decides which
     * status is shown.
     */
    private List<PoTrailModel> poTrailModels;
    private PoStateModel poStateModel;

    /**
     * Leaves every reference null, every int 0 and every boolean false, so callers fill the record
     * through the setters.
     */
    public PoViewModel() {
    }

    /**
     * The reads must match writeToParcel one for one in order and type. If a field is added,
     * removed or moved on one side only, every later read takes bytes meant for a different field,
     * which corrupts values or fails during unmarshalling.
     */
    protected PoViewModel(Parcel in) {
        siteId = in.readInt();
        siteName = in.readString();
        departmentId = in.readInt();
        departmentName = in.readString();
        poNumber = in.readString();
        createdOn = in.readString();
        regDate = in.readString();
        status = in.readInt();
        preparedById = in.readInt();
        preparedByName = in.readString();
        reportingPersonId = in.readInt();
        reportingPersonName = in.readString();
        reportingPersonPhoneNo = in.readString();
        storeId = in.readInt();
        storeName = in.readString();
        storeKeeperId = in.readInt();
        storeKeeperName = in.readString();
        storeKeeperPhoneNo = in.readString();
        storeInChargeId = in.readInt();
        storeInChargeName = in.readString();
        termName = in.readString();
        content = in.readString();
        subject = in.readString();
        referenceNo = in.readString();
        scopeOfSupply = in.readString();
        // Any nonzero byte reads back as true, which mirrors the 1/0 byte written for withoutRate.
        withoutRate = in.readByte() != 0;
        // The class loader of PoFreightValueModel is passed so the Parcel can instantiate that
        // nested type when it reads it back.
        poFreightValueModel = in.readParcelable(PoFreightValueModel.class.getClassLoader());
        expDelDate = in.readString();
        localPurchase = in.readByte() != 0;
        cinNo = in.readString();
        ownerName = in.readString();
        ownerContactNo = in.readString();
        supplierId = in.readInt();
        supplierName = in.readString();
        supplierAddress = in.readString();
        supplierGstNo = in.readString();
        vendorCode = in.readString();
        phoneNo = in.readString();
        modeOfDispatch = in.readString();
        addressId = in.readInt();
        deliveryAddress = in.readString();
        billingAddress = in.readString();
        poIssued = in.readByte() != 0;
        // The four lists are rebuilt in the order they were written: tax, freight, item, then
        // trail. Each element is created through its own type's CREATOR.
        poTaxModels = in.createTypedArrayList(PoTaxModel.CREATOR);
        poFreightModels = in.createTypedArrayList(PoFreightModel.CREATOR);
        poItemModels = in.createTypedArrayList(PoItemModel.CREATOR);
        poTrailModels = in.createTypedArrayList(PoTrailModel.CREATOR);
        // Last read, matching the last write of poStateModel, so the Parcel is fully consumed at
        // this point.
        poStateModel = in.readParcelable(PoStateModel.class.getClassLoader());
    }

    /**
     * The Parcelable framework uses this static CREATOR to rebuild instances and typed arrays. It
     * delegates to the protected Parcel constructor, so all read logic stays in one place.
     */
    public static final Parcelable.Creator<PoViewModel> CREATOR = new Parcelable.Creator<PoViewModel>() {
        @Override
        public PoViewModel createFromParcel(Parcel in) {
            return new PoViewModel(in);
        }

        @Override
        public PoViewModel[] newArray(int size) {
            // Returns an array whose slots are all null; the framework fills them in afterwards.
            return new PoViewModel[size];
        }
    };

    /**
     * Writes fields in the fixed order the Parcel constructor expects. The flags value is handed
     * unchanged to the nested writeParcelable calls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(siteId);
        dest.writeString(siteName);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeString(poNumber);
        dest.writeString(createdOn);
        dest.writeString(regDate);
        dest.writeInt(status);
        dest.writeInt(preparedById);
        dest.writeString(preparedByName);
        dest.writeInt(reportingPersonId);
        dest.writeString(reportingPersonName);
        dest.writeString(reportingPersonPhoneNo);
        dest.writeInt(storeId);
        dest.writeString(storeName);
        dest.writeInt(storeKeeperId);
        dest.writeString(storeKeeperName);
        dest.writeString(storeKeeperPhoneNo);
        dest.writeInt(storeInChargeId);
        dest.writeString(storeInChargeName);
        dest.writeString(termName);
        dest.writeString(content);
        dest.writeString(subject);
        dest.writeString(referenceNo);
        dest.writeString(scopeOfSupply);
        // The boolean is packed into a byte because it is sent as a byte; the constructor turns
        // any nonzero value back into true.
        dest.writeByte((byte) (withoutRate ? 1 : 0));
        dest.writeParcelable(poFreightValueModel, flags);
        dest.writeString(expDelDate);
        dest.writeByte((byte) (localPurchase ? 1 : 0));
        dest.writeString(cinNo);
        dest.writeString(ownerName);
        dest.writeString(ownerContactNo);
        dest.writeInt(supplierId);
        dest.writeString(supplierName);
        dest.writeString(supplierAddress);
        dest.writeString(supplierGstNo);
        dest.writeString(vendorCode);
        dest.writeString(phoneNo);
        dest.writeString(modeOfDispatch);
        dest.writeInt(addressId);
        dest.writeString(deliveryAddress);
        dest.writeString(billingAddress);
        dest.writeByte((byte) (poIssued ? 1 : 0));
        // Each list element is written through its own writeToParcel, so a change to an element
        // type's format also changes this stream.
        dest.writeTypedList(poTaxModels);
        dest.writeTypedList(poFreightModels);
        dest.writeTypedList(poItemModels);
        dest.writeTypedList(poTrailModels);
        // Must stay the final write, because the constructor reads poStateModel last.
        dest.writeParcelable(poStateModel, flags);
    }

    /**
     * 0 reports that the flattened contents carry no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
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

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    /**
     * Converts the stored createdOn string with DateUtils on each call, so after setCreatedOn the
     * result follows the new string. This class adds no null or format check of its own before the
     * conversion.
     */
    public long getCreatedOnMillis() {
        return DateUtils.toPoUtcMillisFromUtcString(createdOn);
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPreparedById() {
        return preparedById;
    }

    public void setPreparedById(int preparedById) {
        this.preparedById = preparedById;
    }

    public String getPreparedByName() {
        return preparedByName;
    }

    public void setPreparedByName(String preparedByName) {
        this.preparedByName = preparedByName;
    }

    public int getReportingPersonId() {
        return reportingPersonId;
    }

    public void setReportingPersonId(int reportingPersonId) {
        this.reportingPersonId = reportingPersonId;
    }

    public String getReportingPersonName() {
        return reportingPersonName;
    }

    public void setReportingPersonName(String reportingPersonName) {
        this.reportingPersonName = reportingPersonName;
    }

    public String getReportingPersonPhoneNo() {
        return reportingPersonPhoneNo;
    }

    public void setReportingPersonPhoneNo(String reportingPersonPhoneNo) {
        this.reportingPersonPhoneNo = reportingPersonPhoneNo;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getStoreKeeperId() {
        return storeKeeperId;
    }

    public void setStoreKeeperId(int storeKeeperId) {
        this.storeKeeperId = storeKeeperId;
    }

    public String getStoreKeeperName() {
        return storeKeeperName;
    }

    public void setStoreKeeperName(String storeKeeperName) {
        this.storeKeeperName = storeKeeperName;
    }

    public String getStoreKeeperPhoneNo() {
        return storeKeeperPhoneNo;
    }

    public void setStoreKeeperPhoneNo(String storeKeeperPhoneNo) {
        this.storeKeeperPhoneNo = storeKeeperPhoneNo;
    }

    public int getStoreInChargeId() {
        return storeInChargeId;
    }

    public void setStoreInChargeId(int storeInChargeId) {
        this.storeInChargeId = storeInChargeId;
    }

    public String getStoreInChargeName() {
        return storeInChargeName;
    }

    public void setStoreInChargeName(String storeInChargeName) {
        this.storeInChargeName = storeInChargeName;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getScopeOfSupply() {
        return scopeOfSupply;
    }

    public void setScopeOfSupply(String scopeOfSupply) {
        this.scopeOfSupply = scopeOfSupply;
    }

    public boolean isWithoutRate() {
        return withoutRate;
    }

    public void setWithoutRate(boolean withoutRate) {
        this.withoutRate = withoutRate;
    }

    public PoFreightValueModel getPoFreightValueModel() {
        return poFreightValueModel;
    }

    public void setPoFreightValueModel(PoFreightValueModel poFreightValueModel) {
        this.poFreightValueModel = poFreightValueModel;
    }

    public String getExpDelDate() {
        return expDelDate;
    }

    public void setExpDelDate(String expDelDate) {
        this.expDelDate = expDelDate;
    }

    public boolean isLocalPurchase() {
        return localPurchase;
    }

    public void setLocalPurchase(boolean localPurchase) {
        this.localPurchase = localPurchase;
    }

    public String getCinNo() {
        return cinNo;
    }

    public void setCinNo(String cinNo) {
        this.cinNo = cinNo;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerContactNo() {
        return ownerContactNo;
    }

    public void setOwnerContactNo(String ownerContactNo) {
        this.ownerContactNo = ownerContactNo;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierAddress() {
        return supplierAddress;
    }

    public void setSupplierAddress(String supplierAddress) {
        this.supplierAddress = supplierAddress;
    }

    public String getSupplierGstNo() {
        return supplierGstNo;
    }

    public void setSupplierGstNo(String supplierGstNo) {
        this.supplierGstNo = supplierGstNo;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getModeOfDispatch() {
        return modeOfDispatch;
    }

    public void setModeOfDispatch(String modeOfDispatch) {
        this.modeOfDispatch = modeOfDispatch;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public boolean isPoIssued() {
        return poIssued;
    }

    public void setPoIssued(boolean poIssued) {
        this.poIssued = poIssued;
    }

    public List<PoTaxModel> getPoTaxModels() {
        return poTaxModels;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up here and in the
     * next writeToParcel.
     */
    public void setPoTaxModels(List<PoTaxModel> poTaxModels) {
        this.poTaxModels = poTaxModels;
    }

    public List<PoFreightModel> getPoFreightModels() {
        return poFreightModels;
    }

    public void setPoFreightModels(List<PoFreightModel> poFreightModels) {
        this.poFreightModels = poFreightModels;
    }

    public List<PoItemModel> getPoItemModels() {
        return poItemModels;
    }

    public void setPoItemModels(List<PoItemModel> poItemModels) {
        this.poItemModels = poItemModels;
    }

    public List<PoTrailModel> getPoTrailModels() {
        return poTrailModels;
    }

    public void setPoTrailModels(List<PoTrailModel> poTrailModels) {
        this.poTrailModels = poTrailModels;
    }

    public PoStateModel getPoStateModel() {
        return poStateModel;
    }

    public void setPoStateModel(PoStateModel poStateModel) {
        this.poStateModel = poStateModel;
    }


    /**
     * Converts each name with StringUtils.toCapWordSentence and joins them with " - ", department
     * first and site second. With departmentName "civil" and siteName "north", the result is
     * converted("civil") + " - " + converted("north").
     */
    public String getDeptSiteName() {
        return StringUtils.toCapWordSentence(departmentName) + " - " + StringUtils.toCapWordSentence(siteName);
    }

    /**
     * Returns null when poTrailModels is null or empty. Otherwise it reads the first trail entry's
     * status string and returns it after StringUtils.toCapWordSentence. The local variable shadows
     * the int field status, so that field plays no part here.
     */
    public String getStatusInfo() {
        String status = null;
        // The size check comes before get(0) so an empty list returns null instead of throwing an
        // IndexOutOfBoundsException.
        if (poTrailModels != null && poTrailModels.size() > 0) {
            PoTrailModel model = poTrailModels.get(0);
            status = model.getStatus();
            // The converted value replaces the raw trail status before it is returned.
            status = StringUtils.toCapWordSentence(status);
        }
        return status;
    }

    /**
     * Builds a one-line dump for logging. Nested models and lists appear through their own
     * toString, and null references print as "null".
     */
    @Override
    public String toString() {
        return "PoViewModel2{" +
                "siteId=" + siteId +
                ", siteName='" + siteName + '\'' +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", poNumber='" + poNumber + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", regDate='" + regDate + '\'' +
                ", status=" + status +
                ", preparedById=" + preparedById +
                ", preparedByName='" + preparedByName + '\'' +
                ", reportingPersonId=" + reportingPersonId +
                ", reportingPersonName='" + reportingPersonName + '\'' +
                ", reportingPersonPhoneNo='" + reportingPersonPhoneNo + '\'' +
                ", storeId=" + storeId +
                ", storeName='" + storeName + '\'' +
                ", storeKeeperId=" + storeKeeperId +
                ", storeKeeperName='" + storeKeeperName + '\'' +
                ", storeKeeperPhoneNo='" + storeKeeperPhoneNo + '\'' +
                ", storeInChargeId=" + storeInChargeId +
                ", storeInChargeName='" + storeInChargeName + '\'' +
                ", termName='" + termName + '\'' +
                ", content='" + content + '\'' +
                ", subject='" + subject + '\'' +
                ", referenceNo='" + referenceNo + '\'' +
                ", scopeOfSupply='" + scopeOfSupply + '\'' +
                ", withoutRate=" + withoutRate +
                ", poFreightValueModel=" + poFreightValueModel +
                ", expDelDate='" + expDelDate + '\'' +
                ", localPurchase=" + localPurchase +
                ", cinNo='" + cinNo + '\'' +
                ", ownerName='" + ownerName + '\'' +
                ", ownerContactNo='" + ownerContactNo + '\'' +
                ", supplierId=" + supplierId +
                ", supplierName='" + supplierName + '\'' +
                ", supplierAddress='" + supplierAddress + '\'' +
                ", supplierGstNo='" + supplierGstNo + '\'' +
                ", vendorCode='" + vendorCode + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", modeOfDispatch='" + modeOfDispatch + '\'' +
                ", addressId=" + addressId +
                ", deliveryAddress='" + deliveryAddress + '\'' +
                ", billingAddress='" + billingAddress + '\'' +
                ", poTaxModels=" + poTaxModels +
                ", poItemModels=" + poItemModels +
                ", poTrailModels=" + poTrailModels +
                ", poStateModel=" + poStateModel +
                '}';
    }

}
