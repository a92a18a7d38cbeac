/*
 * A flat record for one line of a transfer. It repeats the transfer's header data (receipt,
 * department, sites, stores, racks, date, transporter, gate pass) beside the material's own
 * quantities and money, so one row carries everything without a reference to a parent object.
 * Every field is a plain value changed only through its own setter, and nothing here computes one
 * field from another. writeToParcel and the Parcel constructor must list the thirty fields in one
 * identical order after AppRootModel's share.
 */
package com.gardavik.models.store.transfer;

import android.os.Parcel;
import android.os.Parcelable;
import com.gardavik.models.AppRootModel;

/**
 * One material row of a stock transfer: the material, how much was sent (as shown and in its
 * unit) and received, its price and amount, and the transfer, transporter and gate pass it
 * travels with.
 */
public class TransferItemModel extends AppRootModel {

    /**
     * receiptId is numeric and receiptNo is text. Neither is checked against the other, so a
     * caller changing one must set both.
     */
    private int receiptId;
    private String receiptNo;
    private int departmentId;
    private String departmentName;
    private String fromSite;
    private String toSite;
    private String fromStore;
    private String toStore;
    private String fromRack;
    private String toRack;
    /**
     * The date is kept as a string exactly as set; no parsing or format check happens here.
     */
    private String date;
    private int materialId;
    private String materialName;
    private boolean boulder;
    private String particular;
    private String specifications;
    /**
     * quantityDisplay is text, while quantityUnit and quantityReceived are doubles. Each setter
     * changes one value only, so keeping the three consistent is the caller's job.
     */
    private String quantityDisplay;
    private double quantityUnit;
    private double quantityReceived;
    /**
     * The amount is stored as given, not derived from price and quantity. Example: price 50.0 with
     * quantityUnit 4.0 leaves amount at 0.0 until setAmount(200.0) is called.
     */
    private double price;
    private double amount;
    private String remarks;
    /**
     * status is a bare int code with no name field beside it, unlike TransferModel, which also
     * carries statusName.
     */
    private int status;
    private int stId;
    private String transferBy;
    private String transporterName;
    private String vehicleNo;
    private String gatePassNo;
    /**
     * gatePass and received are independent flags, both false on a new object. gatePassNo may be
     * set while gatePass stays false, because no setter ties them together.
     */
    private boolean gatePass;
    private boolean received;

    public TransferItemModel() {
    }

    /**
     * Each value uses the reader matching its writer: readInt for ints, readDouble for doubles,
     * and a single byte for each of the three flags, where any non-zero byte means true. Reading
     * one field out of place shifts every later value and misreads their types.
     */
    protected TransferItemModel(Parcel in) {
        super(in);
        receiptId = in.readInt();
        receiptNo = in.readString();
        departmentId = in.readInt();
        departmentName = in.readString();
        fromSite = in.readString();
        toSite = in.readString();
        fromStore = in.readString();
        toStore = in.readString();
        fromRack = in.readString();
        toRack = in.readString();
        date = in.readString();
        materialId = in.readInt();
        materialName = in.readString();
        boulder = in.readByte() != 0;
        particular = in.readString();
        specifications = in.readString();
        quantityDisplay = in.readString();
        quantityUnit = in.readDouble();
        quantityReceived = in.readDouble();
        price = in.readDouble();
        amount = in.readDouble();
        remarks = in.readString();
        status = in.readInt();
        stId = in.readInt();
        transferBy = in.readString();
        transporterName = in.readString();
        vehicleNo = in.readString();
        gatePassNo = in.readString();
        gatePass = in.readByte() != 0;
        received = in.readByte() != 0;
    }

    /**
     * Android unparcels this type through a public static field named CREATOR; this one calls the
     * protected constructor.
     */
    public static final Parcelable.Creator<TransferItemModel> CREATOR = new Parcelable.Creator<TransferItemModel>() {
        @Override
        public TransferItemModel createFromParcel(Parcel in) {
            return new TransferItemModel(in);
        }

        @Override
        public TransferItemModel[] newArray(int size) {
            return new TransferItemModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, matching super(in) being the first call in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(receiptId);
        dest.writeString(receiptNo);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeString(fromSite);
        dest.writeString(toSite);
        dest.writeString(fromStore);
        dest.writeString(toStore);
        dest.writeString(fromRack);
        dest.writeString(toRack);
        dest.writeString(date);
        dest.writeInt(materialId);
        dest.writeString(materialName);
        // Each flag is written as 1 or 0 in a single byte, at the same positions the constructor
        // reads them.
        dest.writeByte((byte) (boulder ? 1 : 0));
        dest.writeString(particular);
        dest.writeString(specifications);
        dest.writeString(quantityDisplay);
        dest.writeDouble(quantityUnit);
        dest.writeDouble(quantityReceived);
        dest.writeDouble(price);
        dest.writeDouble(amount);
        dest.writeString(remarks);
        dest.writeInt(status);
        dest.writeInt(stId);
        dest.writeString(transferBy);
        dest.writeString(transporterName);
        dest.writeString(vehicleNo);
        dest.writeString(gatePassNo);
        dest.writeByte((byte) (gatePass ? 1 : 0));
        // Any new field must be written here and read in the constructor at the same position. A
        // mismatch misaligns every value read after it.
        dest.writeByte((byte) (received ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(int receiptId) {
        this.receiptId = receiptId;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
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

    public String getFromSite() {
        return fromSite;
    }

    public void setFromSite(String fromSite) {
        this.fromSite = fromSite;
    }

    public String getToSite() {
        return toSite;
    }

    public void setToSite(String toSite) {
        this.toSite = toSite;
    }

    public String getFromStore() {
        return fromStore;
    }

    public void setFromStore(String fromStore) {
        this.fromStore = fromStore;
    }

    public String getToStore() {
        return toStore;
    }

    public void setToStore(String toStore) {
        this.toStore = toStore;
    }

    public String getFromRack() {
        return fromRack;
    }

    public void setFromRack(String fromRack) {
        this.fromRack = fromRack;
    }

    public String getToRack() {
        return toRack;
    }

    public void setToRack(String toRack) {
        this.toRack = toRack;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public boolean isBoulder() {
        return boulder;
    }

    public void setBoulder(boolean boulder) {
        this.boulder = boulder;
    }

    public String getParticular() {
        return particular;
    }

    public void setParticular(String particular) {
        this.particular = particular;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getQuantityDisplay() {
        return quantityDisplay;
    }

    public void setQuantityDisplay(String quantityDisplay) {
        this.quantityDisplay = quantityDisplay;
    }

    public double getQuantityUnit() {
        return quantityUnit;
    }

    public void setQuantityUnit(double quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    public double getQuantityReceived() {
        return quantityReceived;
    }

    public void setQuantityReceived(double quantityReceived) {
        this.quantityReceived = quantityReceived;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStId() {
        return stId;
    }

    public void setStId(int stId) {
        this.stId = stId;
    }

    public String getTransferBy() {
        return transferBy;
    }

    public void setTransferBy(String transferBy) {
        this.transferBy = transferBy;
    }

    public String getTransporterName() {
        return transporterName;
    }

    public void setTransporterName(String transporterName) {
        this.transporterName = transporterName;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getGatePassNo() {
        return gatePassNo;
    }

    public void setGatePassNo(String gatePassNo) {
        this.gatePassNo = gatePassNo;
    }

    public boolean isGatePass() {
        return gatePass;
    }

    public void setGatePass(boolean gatePass) {
        this.gatePass = gatePass;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    @Override
    public String toString() {
        // Shows only the material name and display quantity, e.g. "Item: Cement; 10 Bags;". Null
        // parts print as null.
        return String.format("Item: %s; %s;", materialName, quantityDisplay);
    }
}
