/*
 * Models one charge line of a purchase order and moves it between screens by parcel. Taxes from
 * the server arrive through the no-argument constructor and the setters, while the three-argument
 * constructor marks the ones the user adds as new. clone gives the edit screen a separate copy.
 * The parcel constructor reads the flag, operator, name and amount in the order writeToParcel
 * writes them, after AppRootModel's state.
 */
package com.gardavik.models.store.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

/**
 * An extra tax or charge on a purchase order: its name, an amount, and whether it is added ("+")
 * to or taken ("-") from the total. A tax added on the edit screen is a new entry with no id.
 */
public class PoTaxModel extends AppRootModel {

    private boolean newEntry;
    /**
     * Kept as the literal sign string. This class does not check it, so any other value passes
     * through unchanged.
     */
    private String operator;
    private String taxName;
    private double taxAmount;

    public PoTaxModel() {
    }

    /**
     * A tax the user adds while editing the order; the server learns it is new from the flag.
     */
    public PoTaxModel(String operator, String taxName, double taxAmount) {
        this.newEntry = true;
        this.operator = operator;
        this.taxName = taxName;
        this.taxAmount = taxAmount;
    }

    protected PoTaxModel(Parcel in) {
        super(in);
        // Stored as a byte, 1 or 0, and any nonzero byte reads back as true.
        newEntry = in.readByte() != 0;
        operator = in.readString();
        taxName = in.readString();
        taxAmount = in.readDouble();
    }

    public static final Parcelable.Creator<PoTaxModel> CREATOR = new Parcelable.Creator<PoTaxModel>() {
        @Override
        public PoTaxModel createFromParcel(Parcel in) {
            return new PoTaxModel(in);
        }

        @Override
        public PoTaxModel[] newArray(int size) {
            return new PoTaxModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (newEntry ? 1 : 0));
        dest.writeString(operator);
        dest.writeString(taxName);
        dest.writeDouble(taxAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isNewEntry() {
        return newEntry;
    }

    public void setNewEntry(boolean newEntry) {
        this.newEntry = newEntry;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    /**
     * A copy the edit screen can change without touching the order's own list.
     */
    @Override
    public PoTaxModel clone() {
        // The copy starts from the no-argument constructor, and then the base id and all four
        // fields are set on it. A later setter call on the copy therefore leaves the original's
        // values untouched.
        PoTaxModel taxModel = new PoTaxModel();
        taxModel.setId(getId());
        taxModel.setNewEntry(newEntry);
        taxModel.setOperator(operator);
        taxModel.setTaxName(taxName);
        taxModel.setTaxAmount(taxAmount);
        return taxModel;
    }

    @Override
    public String toString() {
        // %s prints a double in its default form. Example: name GST, operator "+" and 18 give
        // "Tax: GST + 18.0;".
        return String.format("Tax: %s %s %s;", taxName, operator, taxAmount);
    }
}
