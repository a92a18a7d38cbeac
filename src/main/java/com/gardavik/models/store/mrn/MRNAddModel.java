/*
 * Collects the header values of a material receipt entry as plain fields with getters and setters,
 * and adds no logic of its own. Unlike the other store models it is not Parcelable. Most values,
 * ids included, are kept as Strings, while siteId and empId are ints. Nothing here checks formats,
 * required fields or amounts, so any validation has to happen before or after this object is
 * filled.
 */
package com.gardavik.models.store.mrn;

public class MRNAddModel {

    /**
     * These two ints start at 0 and every String field starts at null until a setter is called.
     */
    private int siteId;
    private int empId;
    /**
     * Held as text here, while SupplierPoModel keeps its supplier id as an int, so callers copying
     * between them must convert.
     */
    private String supplierId;
    /**
     * Both mrnDate and date exist as separate free-form strings; no date format is enforced in
     * this class.
     */
    private String mrnDate;
    private String date;
    private String billNo;
    private String billDate;
    private String truckNo;
    private String transportNo;
    private String purchaseOrderId;
    /**
     * Freight figures are stored as text, and no arithmetic links freight, freightGST and
     * freightAfterGST here.
     */
    private String freightAfterGST;
    private String freightGST;
    private String poDepartmentId;
    private String inwardNo;
    private String inwardDate;
    private String storeKeeperId;
    private String storeInChargeId;
    private String amendedType;
    private String freight;

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getEmpId() {
        return empId;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getMrnDate() {
        return mrnDate;
    }

    public void setMrnDate(String mrnDate) {
        this.mrnDate = mrnDate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getTruckNo() {
        return truckNo;
    }

    public void setTruckNo(String truckNo) {
        this.truckNo = truckNo;
    }

    public String getTransportNo() {
        return transportNo;
    }

    public void setTransportNo(String transportNo) {
        this.transportNo = transportNo;
    }

    public String getPurchaseOrderId() {
        return purchaseOrderId;
    }

    public void setPurchaseOrderId(String purchaseOrderId) {
        this.purchaseOrderId = purchaseOrderId;
    }

    public String getFreightAfterGST() {
        return freightAfterGST;
    }

    public void setFreightAfterGST(String freightAfterGST) {
        this.freightAfterGST = freightAfterGST;
    }

    public String getFreightGST() {
        return freightGST;
    }

    public void setFreightGST(String freightGST) {
        this.freightGST = freightGST;
    }

    public String getPoDepartmentId() {
        return poDepartmentId;
    }

    public void setPoDepartmentId(String poDepartmentId) {
        this.poDepartmentId = poDepartmentId;
    }

    public String getInwardNo() {
        return inwardNo;
    }

    public void setInwardNo(String inwardNo) {
        this.inwardNo = inwardNo;
    }

    public String getInwardDate() {
        return inwardDate;
    }

    public void setInwardDate(String inwardDate) {
        this.inwardDate = inwardDate;
    }

    public String getStoreKeeperId() {
        return storeKeeperId;
    }

    public void setStoreKeeperId(String storeKeeperId) {
        this.storeKeeperId = storeKeeperId;
    }

    public String getStoreInChargeId() {
        return storeInChargeId;
    }

    public void setStoreInChargeId(String storeInChargeId) {
        this.storeInChargeId = storeInChargeId;
    }

    public String getAmendedType() {
        return amendedType;
    }

    public void setAmendedType(String amendedType) {
        this.amendedType = amendedType;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }
}
