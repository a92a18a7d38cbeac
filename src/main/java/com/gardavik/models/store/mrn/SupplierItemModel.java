/*
 * Describes one item line of a supplier purchase order: the item and its unit, the indent and
 * requisition it comes from, and a from/to chainage pair, each with an id, a type and a name.
 * Extending AppSelectionModel lets it be used with that superclass's selection handling, and it is
 * Parcelable so it can be passed between Android components. The Parcel constructor reads the
 * superclass part first and then these thirteen fields, in the same order writeToParcel writes
 * them. SupplierPoModel parcels its item list through this class's CREATOR, so the format here is
 * part of that class's format too.
 */
package com.gardavik.models.store.mrn;

import android.os.Parcel;

import com.gardavik.models.AppSelectionModel;

public class SupplierItemModel extends AppSelectionModel {

    /**
     * The indent and requisition ids link this line back to the documents it came from.
     */
    private int indentId;
    private int itemId;
    private String itemName;
    /**
     * Two flags that travel through the Parcel as 1/0 bytes.
     */
    private boolean hrMaterial;
    private String unitName;
    private boolean verifyGovId;
    /**
     * Each chainage end is described by an id, a type string and a display name; getChainageRange
     * uses only the two names.
     */
    private int fromChainageId;
    private String fromChainageType;
    private String fromChainageName;
    private int toChainageId;
    private String toChainageType;
    private String toChainageName;
    private int requisitionId;

    /**
     * Takes all thirteen fields at once, in field order. Several ints and Strings sit next to each
     * other, so arguments swapped by position still compile; it does not call a superclass
     * constructor with arguments.
     */
    public SupplierItemModel(int indentId, int itemId, String itemName, boolean hrMaterial, String unitName,
                             boolean verifyGovId, int fromChainageId, String fromChainageType,
                             String fromChainageName, int toChainageId, String toChainageType,
                             String toChainageName, int requisitionId) {
        this.indentId = indentId;
        this.itemId = itemId;
        this.itemName = itemName;
        this.hrMaterial = hrMaterial;
        this.unitName = unitName;
        this.verifyGovId = verifyGovId;
        this.fromChainageId = fromChainageId;
        this.fromChainageType = fromChainageType;
        this.fromChainageName = fromChainageName;
        this.toChainageId = toChainageId;
        this.toChainageType = toChainageType;
        this.toChainageName = toChainageName;
        this.requisitionId = requisitionId;
    }

    /**
     * Read order must match writeToParcel exactly, superclass part first, or every later field
     * shifts.
     */
    protected SupplierItemModel(Parcel in) {
        super(in);
        indentId = in.readInt();
        itemId = in.readInt();
        itemName = in.readString();
        // Any non-zero byte reads as true.
        hrMaterial = in.readByte() != 0;
        unitName = in.readString();
        verifyGovId = in.readByte() != 0;
        fromChainageId = in.readInt();
        fromChainageType = in.readString();
        fromChainageName = in.readString();
        toChainageId = in.readInt();
        toChainageType = in.readString();
        toChainageName = in.readString();
        requisitionId = in.readInt();
    }

    /**
     * Keep each write here at the same position as its read in the Parcel constructor when fields
     * are added or removed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(indentId);
        dest.writeInt(itemId);
        dest.writeString(itemName);
        dest.writeByte((byte) (hrMaterial ? 1 : 0));
        dest.writeString(unitName);
        dest.writeByte((byte) (verifyGovId ? 1 : 0));
        dest.writeInt(fromChainageId);
        dest.writeString(fromChainageType);
        dest.writeString(fromChainageName);
        dest.writeInt(toChainageId);
        dest.writeString(toChainageType);
        dest.writeString(toChainageName);
        dest.writeInt(requisitionId);
    }

    /**
     * Returns 0 because no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getIndentId() {
        return indentId;
    }

    public void setIndentId(int indentId) {
        this.indentId = indentId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isHrMaterial() {
        return hrMaterial;
    }

    public void setHrMaterial(boolean hrMaterial) {
        this.hrMaterial = hrMaterial;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public boolean isVerifyGovId() {
        return verifyGovId;
    }

    public void setVerifyGovId(boolean verifyGovId) {
        this.verifyGovId = verifyGovId;
    }

    public int getFromChainageId() {
        return fromChainageId;
    }

    public void setFromChainageId(int fromChainageId) {
        this.fromChainageId = fromChainageId;
    }

    public String getFromChainageType() {
        return fromChainageType;
    }

    public void setFromChainageType(String fromChainageType) {
        this.fromChainageType = fromChainageType;
    }

    public String getFromChainageName() {
        return fromChainageName;
    }

    public void setFromChainageName(String fromChainageName) {
        this.fromChainageName = fromChainageName;
    }

    public int getToChainageId() {
        return toChainageId;
    }

    public void setToChainageId(int toChainageId) {
        this.toChainageId = toChainageId;
    }

    public String getToChainageType() {
        return toChainageType;
    }

    public void setToChainageType(String toChainageType) {
        this.toChainageType = toChainageType;
    }

    public String getToChainageName() {
        return toChainageName;
    }

    public void setToChainageName(String toChainageName) {
        this.toChainageName = toChainageName;
    }

    public int getRequisitionId() {
        return requisitionId;
    }

    public void setRequisitionId(int requisitionId) {
        this.requisitionId = requisitionId;
    }

    /**
     * Required by the Parcelable contract; SupplierPoModel also passes it to createTypedArrayList
     * to rebuild its item list.
     */
    public static final Creator<SupplierItemModel> CREATOR = new Creator<SupplierItemModel>() {
        @Override
        public SupplierItemModel createFromParcel(Parcel in) {
            return new SupplierItemModel(in);
        }

        @Override
        public SupplierItemModel[] newArray(int size) {
            return new SupplierItemModel[size];
        }
    };

    /**
     * Joins the two chainage names, for example "Km 10" and "Km 12" give "Km 10 - Km 12"; a null
     * name shows as the text "null".
     */
    public String getChainageRange() {
        return fromChainageName + " - " + toChainageName;
    }

    /**
     * Produces text for logs only; some int fields appear in quotes here, so it is not a format to
     * parse back.
     */
    @Override
    public String toString() {
        return "SupplierItemModel{" +
                "indentId=" + indentId +
                ", itemId=" + itemId +
                ", itemName='" + itemName + '\'' +
                ", hrMaterial=" + hrMaterial +
                ", unitName='" + unitName + '\'' +
                ", verifyGovId=" + verifyGovId +
                ", fromChainageId='" + fromChainageId + '\'' +
                ", fromChainageType='" + fromChainageType + '\'' +
                ", fromChainageName='" + fromChainageName + '\'' +
                ", toChainageId='" + toChainageId + '\'' +
                ", toChainageType='" + toChainageType + '\'' +
                ", toChainageName='" + toChainageName + '\'' +
                ", requisitionId='" + requisitionId + '\'' +
                '}';
    }
}
