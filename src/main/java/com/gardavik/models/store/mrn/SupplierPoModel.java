/*
 * Describes one purchase order offered for selection: its id and number, its supplier and
 * department, and its item lines. It extends AppSelectionModel and is Parcelable. The Parcel
 * constructor and writeToParcel handle the six scalar fields in one fixed order and then the item
 * list. Each SupplierItemModel in that list is flattened and rebuilt by its own writeToParcel and
 * CREATOR.
 */
package com.gardavik.models.store.mrn;

import android.os.Parcel;

import com.gardavik.models.AppSelectionModel;

import java.util.ArrayList;

public class SupplierPoModel extends AppSelectionModel {

    private int poId;
    private String poNumber;

    private int supplierId;
    private String supplierName;

    private int departmentId;
    private String departmentName;

    /**
     * Null until set or read from a Parcel; the getter returns this same list, so changes made
     * through it affect this order.
     */
    private ArrayList<SupplierItemModel> poItemModels;

    /**
     * Leaves ids at 0 and names and the item list null.
     */
    public SupplierPoModel() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one side without the
     * other misaligns the values that follow.
     */
    protected SupplierPoModel(Parcel in) {
        poId = in.readInt();
        poNumber = in.readString();
        supplierId = in.readInt();
        supplierName = in.readString();
        departmentId = in.readInt();
        departmentName = in.readString();
        // A list written as null reads back as null rather than as an empty list.
        poItemModels = in.createTypedArrayList(SupplierItemModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(poId);
        dest.writeString(poNumber);
        dest.writeInt(supplierId);
        dest.writeString(supplierName);
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        // Each item is written through its own writeToParcel, so the item class's field order is
        // part of this object's Parcel format.
        dest.writeTypedList(poItemModels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPoId() {
        return poId;
    }

    public void setPoId(int poId) {
        this.poId = poId;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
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

    public ArrayList<SupplierItemModel> getPoItemModels() {
        return poItemModels;
    }

    /**
     * Stores the caller's list without copying it.
     */
    public void setPoItemModels(ArrayList<SupplierItemModel> poItemModels) {
        this.poItemModels = poItemModels;
    }

    /**
     * Required by the Parcelable contract for rebuilding instances and sizing typed arrays.
     */
    public static final Creator<SupplierPoModel> CREATOR = new Creator<SupplierPoModel>() {
        @Override
        public SupplierPoModel createFromParcel(Parcel in) {
            return new SupplierPoModel(in);
        }

        @Override
        public SupplierPoModel[] newArray(int size) {
            return new SupplierPoModel[size];
        }
    };

    /**
     * Inlines each item's own toString, so long orders give long output.
     */
    @Override
    public String toString() {
        return "SupplierPoModel{" +
                "poId=" + poId +
                ", poNumber='" + poNumber + '\'' +
                ", supplierId=" + supplierId +
                ", supplierName='" + supplierName + '\'' +
                ", departmentId=" + departmentId +
                ", departmentName='" + departmentName + '\'' +
                ", poItemModels=" + poItemModels +
                '}';
    }
}
