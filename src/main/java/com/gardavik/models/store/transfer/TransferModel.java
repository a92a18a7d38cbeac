/*
 * Holds one transfer's header as plain values on top of AppLoaderModel, whose Parcel data comes
 * first. writeToParcel and the Parcel constructor share one order of seventeen fields after that.
 * GatePassModel calls into both and then appends its own fields, so any change to this order must
 * be made in both methods here or the subclass reads shifted values too.
 */
package com.gardavik.models.store.transfer;

import android.os.Parcel;
import android.os.Parcelable;
import com.gardavik.models.AppLoaderModel;

/**
 * One stock transfer in the transfers list: its receipt, department, from and to site, store and
 * rack, who transferred it, its status and the materials it moves. A row whose view holder type
 * is the loading type stands for the "loading more" row.
 */
public class TransferModel extends AppLoaderModel {

    /**
     * receiptNo and the from/to pairs are display strings. There is no numeric receipt id here,
     * unlike TransferItemModel.
     */
    private String receiptNo;
    private String date;
    private int departmentId;
    private String departmentName;
    private String fromSite;
    private String toSite;
    private String fromStore;
    private String toStore;
    private String fromRack;
    private String toRack;
    private String transferBy;
    /**
     * status keeps the numeric code and statusName its text. Each setter changes only its own
     * field, so updating a transfer's state means setting both.
     */
    private int status;
    private String statusName;
    /**
     * bold and group are flags with no logic in this class. Both start false and round-trip
     * through the Parcel as single bytes.
     */
    private boolean bold;
    private boolean group;
    private int stId;
    /**
     * materialNames is one string covering the transfer's materials, not a list. This class
     * neither splits nor joins it.
     */
    private String materialNames;

    public TransferModel() {
    }

    /**
     * super(in) must stay the first read, since AppLoaderModel's data sits at the front of the
     * Parcel.
     */
    protected TransferModel(Parcel in) {
        super(in);
        receiptNo = in.readString();
        date = in.readString();
        departmentId = in.readInt();
        departmentName = in.readString();
        fromSite = in.readString();
        toSite = in.readString();
        fromStore = in.readString();
        toStore = in.readString();
        fromRack = in.readString();
        toRack = in.readString();
        transferBy = in.readString();
        status = in.readInt();
        statusName = in.readString();
        bold = in.readByte() != 0;
        group = in.readByte() != 0;
        stId = in.readInt();
        materialNames = in.readString();
    }

    /**
     * Rebuilds a plain TransferModel. GatePassModel declares its own CREATOR, so a parcelled gate
     * pass comes back with its extra fields.
     */
    public static final Parcelable.Creator<TransferModel> CREATOR = new Parcelable.Creator<TransferModel>() {
        @Override
        public TransferModel createFromParcel(Parcel in) {
            return new TransferModel(in);
        }

        @Override
        public TransferModel[] newArray(int size) {
            return new TransferModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass data first, then these fields in the constructor's order.
        // GatePassModel calls this before adding its own fields.
        super.writeToParcel(dest, flags);
        dest.writeString(receiptNo);
        dest.writeString(date);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeString(fromSite);
        dest.writeString(toSite);
        dest.writeString(fromStore);
        dest.writeString(toStore);
        dest.writeString(fromRack);
        dest.writeString(toRack);
        dest.writeString(transferBy);
        dest.writeInt(status);
        dest.writeString(statusName);
        dest.writeByte((byte) (bold ? 1 : 0));
        dest.writeByte((byte) (group ? 1 : 0));
        dest.writeInt(stId);
        dest.writeString(materialNames);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getTransferBy() {
        return transferBy;
    }

    public void setTransferBy(String transferBy) {
        this.transferBy = transferBy;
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

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public int getStId() {
        return stId;
    }

    public void setStId(int stId) {
        this.stId = stId;
    }

    public String getMaterialNames() {
        return materialNames;
    }

    public void setMaterialNames(String materialNames) {
        this.materialNames = materialNames;
    }

    /**
     * Shows the receipt number and the route between sites. Example: receipt "R5" from "A" to "B"
     * gives "Transfer: R5; A -> B;". GatePassModel builds its own text on top of this.
     */
    @Override
    public String toString() {
        return String.format("Transfer: %s; %s -> %s;", receiptNo, fromSite, toSite);
    }
}
