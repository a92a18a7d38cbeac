/*
 * One line of a notification: ids linking it to a notification, requisition, material and indent;
 * the material's name, asset code, category and unit; purpose, remarks, and two quantities that
 * may be absent. It travels through Parcels with a presence byte before each quantity, so null
 * survives the round trip. The has checks tell callers which values are present.
 * getDisplayQuantity picks which quantity applies for a given notification type.
 */
package com.gardavik.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;

import java.util.Locale;

public class NotificationItem implements Parcelable {

    private int id;

    private int notificationId;

    private int itemId;

    private int requisitionId;

    private int materialId;

    private int indentId;

    private int isHrMaterial;

    private String materialName;

    private String assetCode;

    private String category;

    /**
     * Boxed so that no value stays distinct from 0.0; unboxing it into a double without first
     * checking hasQuantity throws NullPointerException when it is null.
     */
    private Double quantity;

    private Double issuedQuantity;

    private String unit;

    private String purpose;

    private String remarks;

    public NotificationItem() {
    }

    protected NotificationItem(Parcel in) {
        id = in.readInt();
        notificationId = in.readInt();
        itemId = in.readInt();
        requisitionId = in.readInt();
        materialId = in.readInt();
        indentId = in.readInt();
        isHrMaterial = in.readInt();
        materialName = in.readString();
        assetCode = in.readString();
        category = in.readString();
        // Each quantity is preceded by a byte: 0 means null and no double follows, anything else
        // means a double follows. This must match the two branches in writeToParcel, or every
        // string read afterwards is shifted.
        if (in.readByte() == 0) {
            quantity = null;
        } else {
            quantity = in.readDouble();
        }
        if (in.readByte() == 0) {
            issuedQuantity = null;
        } else {
            issuedQuantity = in.readDouble();
        }
        unit = in.readString();
        purpose = in.readString();
        remarks = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(notificationId);
        dest.writeInt(itemId);
        dest.writeInt(requisitionId);
        dest.writeInt(materialId);
        dest.writeInt(indentId);
        dest.writeInt(isHrMaterial);
        dest.writeString(materialName);
        dest.writeString(assetCode);
        dest.writeString(category);
        // Writes a lone 0 for null, or 1 followed by the double.
        if (quantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(quantity);
        }
        if (issuedQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(issuedQuantity);
        }
        dest.writeString(unit);
        dest.writeString(purpose);
        dest.writeString(remarks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationItem> CREATOR = new Creator<NotificationItem>() {
        @Override
        public NotificationItem createFromParcel(Parcel in) {
            return new NotificationItem(in);
        }

        @Override
        public NotificationItem[] newArray(int size) {
            return new NotificationItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getRequisitionId() {
        return requisitionId;
    }

    public void setRequisitionId(int requisitionId) {
        this.requisitionId = requisitionId;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public int getIndentId() {
        return indentId;
    }

    public void setIndentId(int indentId) {
        this.indentId = indentId;
    }

    public int getIsHrMaterial() {
        return isHrMaterial;
    }

    public void setIsHrMaterial(int isHrMaterial) {
        this.isHrMaterial = isHrMaterial;
    }

    public String getMaterialName() {
        return materialName;
    }

    /**
     * What counts as missing is decided by StringUtils.isInvalid, not here; hasAssetCode and
     * hasCategory apply the same rule.
     */
    public boolean hasMaterialName() {
        return !StringUtils.isInvalid(materialName);
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public boolean hasAssetCode() {
        return !StringUtils.isInvalid(assetCode);
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public String getCategory() {
        return category;
    }

    public boolean hasCategory() {
        return !StringUtils.isInvalid(category);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Double getQuantity() {
        return quantity;
    }

    /**
     * Only a null check; unlike hasDisplayQuantity, it does not pass the value through
     * NumericUtils.isInvalidDouble.
     */
    public boolean hasQuantity() {
        return quantity != null;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Double getIssuedQuantity() {
        return issuedQuantity;
    }

    public void setIssuedQuantity(Double issuedQuantity) {
        this.issuedQuantity = issuedQuantity;
    }

    /**
     * Type 1 selects quantity and any other type selects issuedQuantity: with quantity 5.0 and
     * issuedQuantity 3.0, type 1 returns 5.0 and type 2 returns 3.0. The result may be null.
     */
    public Double getDisplayQuantity(int notificationType) {
        return notificationType == 1 ? quantity : issuedQuantity;
    }

    public boolean hasDisplayQuantity(int notificationType) {
        // Uses the same type-1 rule as getDisplayQuantity to choose which value to test, so both
        // should be given the same type.
        return notificationType == 1 ? !NumericUtils.isInvalidDouble(quantity) : !NumericUtils.isInvalidDouble(issuedQuantity);
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public String toString() {
        // Prints the owning notificationId, not this item's id. %f shows six decimals, so 2.5
        // becomes "2.500000", and a null quantity prints as "null".
        return String.format(Locale.getDefault(), "%d, Name: %s, Quantity: %f",
                notificationId, materialName, quantity);
    }
}
