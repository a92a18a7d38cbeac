/*
 * Pairs a supplier id and name with AppSelectionModel's selection state and carries both through
 * parcels. writeToParcel writes the parent's state first and then the id and name, the order in
 * which the parcel constructor reads them.
 */
package com.gardavik.models.store.mrn;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppSelectionModel;

/**
 * A supplier the site buys from: its id and name, selectable in the suppliers list.
 */
public class SupplierModel extends AppSelectionModel {

    private int supplierId;
    private String supplierName;

    /**
     * The id stays 0 and the name stays null until the setters run.
     */
    public SupplierModel() {
    }

    /**
     * Unlike the parcel constructor, this one calls no parent constructor with arguments, so the
     * parent starts from its own default state.
     */
    public SupplierModel(int supplierId, String supplierName) {
        this.supplierId = supplierId;
        this.supplierName = supplierName;
    }

    protected SupplierModel(Parcel in) {
        super(in);
        supplierId = in.readInt();
        supplierName = in.readString();
    }

    public static final Parcelable.Creator<SupplierModel> CREATOR = new Parcelable.Creator<SupplierModel>() {
        @Override
        public SupplierModel createFromParcel(Parcel in) {
            return new SupplierModel(in);
        }

        @Override
        public SupplierModel[] newArray(int size) {
            return new SupplierModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(supplierId);
        dest.writeString(supplierName);
    }

    @Override
    public int describeContents() {
        return 0;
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

    @Override
    public String toString() {
        // With no name set, the output is "Supplier: null;".
        return String.format("Supplier: %s;", supplierName);
    }
}
