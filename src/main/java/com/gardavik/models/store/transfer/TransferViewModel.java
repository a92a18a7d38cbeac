/*
 * Holds one store transfer record as a Parcelable so it can be passed between Android components.
 * It carries the receipt and department, the source and destination site, store and rack, one
 * material line with quantity, price and amount, transport and gate-pass details, and two lists of
 * nested item and transporter models. The protected Parcel constructor must read values in exactly
 * the order writeToParcel writes them, with the superclass's fields first on both sides. Setters
 * only store what they are given: nothing here derives amount from price and quantity, or links
 * quantityReceived to the received flag.
 */
package com.gardavik.models.store.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

import java.util.List;

public class TransferViewModel extends AppRootModel {


    /**
     * Android calls createFromParcel to rebuild an object from a Parcel, and it hands off to the
     * protected constructor. newArray only allocates an array of the requested size, with every
     * slot null.
     */
    public static final Creator<TransferViewModel> CREATOR = new Creator<TransferViewModel>() {
        @Override
        public TransferViewModel createFromParcel(Parcel in) {
            return new TransferViewModel(in);
        }

        @Override
        public TransferViewModel[] newArray(int size) {
            return new TransferViewModel[size];
        }
    };
    private int receiptId;
    private String receiptNo;
    private int departmentId;
    private String departmentName;
    private String fromSite;
    private int fromSiteId;
    private String toSite;
    private int toSiteId;
    private String fromStore;
    private String toStore;
    private String fromRack;
    private String toRack;
    private String date;
    private int stId;
    private int materialId;
    private String materialName;
    private boolean boulder;
    private String particular;
    private String specifications;
    private String unit;

    /**
     * The requested and received quantities are kept as independent doubles, so a partial receipt
     * (for example 10 requested, 6 received) is stored as given with no check between them.
     */
    private double quantity;
    private double quantityReceived;

    private double price;
    private double amount;

    private String remarks;

    private int status;
    private String transferBy;

    private String transporterName;
    private String vehicleNo;
    private String gatePassNo;
    private boolean gatePass;
    private boolean received;
    /**
     * Both lists are stored and returned by reference, so a caller that changes a list after
     * calling a setter or getter changes this object's state too.
     */
    private List<TransferItemModel> transferItemModels;
    private List<TransferTransporterModel> transferTransporterModels;

    public TransferViewModel() {
    }

    /**
     * super(in) has to run first because writeToParcel writes the superclass's fields before this
     * class's own fields. After that, every read must match the type and position of the matching
     * write below. Reading a String where an int was written, or skipping one field, shifts every
     * later value and corrupts the rest of the object.
     */
    protected TransferViewModel(Parcel in) {
        super(in);
        receiptId = in.readInt();
        receiptNo = in.readString();
        departmentId = in.readInt();
        departmentName = in.readString();
        fromSite = in.readString();
        fromSiteId = in.readInt();
        toSite = in.readString();
        toSiteId = in.readInt();
        fromStore = in.readString();
        toStore = in.readString();
        fromRack = in.readString();
        toRack = in.readString();
        date = in.readString();
        stId = in.readInt();
        materialId = in.readInt();
        materialName = in.readString();
        // Booleans travel as a single byte: writeToParcel writes 1 or 0, and any nonzero byte read
        // back becomes true.
        boulder = in.readByte() != 0;
        particular = in.readString();
        specifications = in.readString();
        unit = in.readString();
        quantity = in.readDouble();
        quantityReceived = in.readDouble();
        price = in.readDouble();
        amount = in.readDouble();
        remarks = in.readString();
        status = in.readInt();
        transferBy = in.readString();
        transporterName = in.readString();
        vehicleNo = in.readString();
        gatePassNo = in.readString();
        gatePass = in.readByte() != 0;
        received = in.readByte() != 0;
        // Each list is rebuilt through its element type's CREATOR. A null list that was written as
        // null (a -1 length marker) comes back as null, not as an empty list.
        transferItemModels = in.createTypedArrayList(TransferItemModel.CREATOR);
        transferTransporterModels = in.createTypedArrayList(TransferTransporterModel.CREATOR);
    }

    /**
     * Writes the superclass's fields first, then this class's fields in the order the Parcel
     * constructor reads them. A new field needs a write here and a read there at the same
     * position, or instances passed between components come back misaligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(receiptId);
        dest.writeString(receiptNo);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeString(fromSite);
        dest.writeInt(fromSiteId);
        dest.writeString(toSite);
        dest.writeInt(toSiteId);
        dest.writeString(fromStore);
        dest.writeString(toStore);
        dest.writeString(fromRack);
        dest.writeString(toRack);
        dest.writeString(date);
        dest.writeInt(stId);
        dest.writeInt(materialId);
        dest.writeString(materialName);
        // The boolean is packed as byte 1 for true and 0 for false, which the constructor turns
        // back with a nonzero test.
        dest.writeByte((byte) (boulder ? 1 : 0));
        dest.writeString(particular);
        dest.writeString(specifications);
        dest.writeString(unit);
        dest.writeDouble(quantity);
        dest.writeDouble(quantityReceived);
        dest.writeDouble(price);
        dest.writeDouble(amount);
        dest.writeString(remarks);
        dest.writeInt(status);
        dest.writeString(transferBy);
        dest.writeString(transporterName);
        dest.writeString(vehicleNo);
        dest.writeString(gatePassNo);
        dest.writeByte((byte) (gatePass ? 1 : 0));
        dest.writeByte((byte) (received ? 1 : 0));
        // writeTypedList writes the element count and then calls each element's own writeToParcel.
        // The two lists must therefore stay in this order to match the two createTypedArrayList
        // calls.
        dest.writeTypedList(transferItemModels);
        dest.writeTypedList(transferTransporterModels);
    }

    /**
     * Returns 0, so this class declares no special contents such as file descriptors.
     */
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

    public int getFromSiteId() {
        return fromSiteId;
    }

    public void setFromSiteId(int fromSiteId) {
        this.fromSiteId = fromSiteId;
    }

    public String getToSite() {
        return toSite;
    }

    public void setToSite(String toSite) {
        this.toSite = toSite;
    }

    public int getToSiteId() {
        return toSiteId;
    }

    public void setToSiteId(int toSiteId) {
        this.toSiteId = toSiteId;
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

    public int getStId() {
        return stId;
    }

    public void setStId(int stId) {
        this.stId = stId;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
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

    public List<TransferItemModel> getTransferItemModels() {
        return transferItemModels;
    }

    public void setTransferItemModels(List<TransferItemModel> transferItemModels) {
        this.transferItemModels = transferItemModels;
    }

    public List<TransferTransporterModel> getTransferTransporterModels() {
        return transferTransporterModels;
    }

    public void setTransferTransporterModels(List<TransferTransporterModel> transferTransporterModels) {
        this.transferTransporterModels = transferTransporterModels;
    }

    /**
     * Builds a single-line text of the fields for logging. The unit value appears under the key
     * quantityDisplay and quantity under quantityUnit, so search output by those keys rather than
     * the field names.
     */
    @Override
    public String toString() {
        return "TransferItemModel{" +
                "receiptId=" + receiptId +
                ", receiptNo='" + receiptNo + '\'' +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", fromSite='" + fromSite + '\'' +
                ", fromSiteId='" + fromSiteId + '\'' +
                ", toSite='" + toSite + '\'' +
                ", toSiteId='" + toSiteId + '\'' +
                ", fromStore='" + fromStore + '\'' +
                ", toStore='" + toStore + '\'' +
                ", fromRack='" + fromRack + '\'' +
                ", toRack='" + toRack + '\'' +
                ", date='" + date + '\'' +
                ", stId='" + stId + '\'' +
                ", materialId=" + materialId +
                ", materialName='" + materialName + '\'' +
                ", boulder=" + boulder +
                ", particular='" + particular + '\'' +
                ", specifications='" + specifications + '\'' +
                ", quantityDisplay='" + unit + '\'' +
                ", quantityUnit=" + quantity +
                ", quantityReceived=" + quantityReceived +
                ", price=" + price +
                ", amount=" + amount +
                ", remarks='" + remarks + '\'' +
                ", status=" + status +
                ", transferBy='" + transferBy + '\'' +
                ", transporterName='" + transporterName + '\'' +
                ", vehicleNo='" + vehicleNo + '\'' +
                ", gatePassNo='" + gatePassNo + '\'' +
                ", gatePass=" + gatePass +
                ", received=" + received +
                ", received=" + received +
                ", received=" + received +
                '}';
    }
}
