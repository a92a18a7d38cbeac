/*
 * Carries the freight figures for a purchase order: TCS amount, freight, freight GST, cess and
 * total, along with the chosen freight type as both text and numeric id, and the knownFreight
 * integer. The values are only stored here, and nothing in the class derives one from another.
 * Instances travel between screens as Parcelables layered on AppRootModel, and clone gives callers
 * a separate object they can edit.
 */
package com.gardavik.models.store.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

public class PoFreightValueModel extends AppRootModel {

    private double tcsAmount;
    private int knownFreight;
    private String freightType;
    private int freightTypeId;
    private double freight;
    private double freightGst;
    private double gstCess;
    private double totalAmount;

    public PoFreightValueModel() {
    }

    /**
     * Must mirror writeToParcel exactly: base state, then tcsAmount, knownFreight, freightType,
     * freightTypeId and the four double amounts. A mismatch in type or position makes every later
     * read return the wrong field.
     */
    protected PoFreightValueModel(Parcel in) {
        super(in);
        tcsAmount = in.readDouble();
        knownFreight = in.readInt();
        freightType = in.readString();
        freightTypeId = in.readInt();
        freight = in.readDouble();
        freightGst = in.readDouble();
        gstCess = in.readDouble();
        totalAmount = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base state goes first so the Parcel constructor can pass the same parcel to super(in)
        // before reading these fields.
        super.writeToParcel(dest, flags);
        dest.writeDouble(tcsAmount);
        dest.writeInt(knownFreight);
        dest.writeString(freightType);
        dest.writeInt(freightTypeId);
        dest.writeDouble(freight);
        dest.writeDouble(freightGst);
        dest.writeDouble(gstCess);
        dest.writeDouble(totalAmount);
    }

    public double getTcsAmount() {
        return tcsAmount;
    }

    public void setTcsAmount(double tcsAmount) {
        this.tcsAmount = tcsAmount;
    }

    public int getKnownFreight() {
        return knownFreight;
    }

    public void setKnownFreight(int knownFreight) {
        this.knownFreight = knownFreight;
    }

    public String getFreightType() {
        return freightType;
    }

    public void setFreightType(String freightType) {
        this.freightType = freightType;
    }

    public int getFreightTypeId() {
        return freightTypeId;
    }

    public void setFreightTypeId(int freightTypeId) {
        this.freightTypeId = freightTypeId;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getFreightGst() {
        return freightGst;
    }

    public void setFreightGst(double freightGst) {
        this.freightGst = freightGst;
    }

    public double getGstCess() {
        return gstCess;
    }

    public void setGstCess(double gstCess) {
        this.gstCess = gstCess;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public String toString() {
        return "PoFreightValueModel{" +
                "tcsAmount=" + tcsAmount +
                ", unknownFreight='" + knownFreight + '\'' +
                ", freightType='" + freightType + '\'' +
                ", freightTypeId=" + freightTypeId +
                ", freight=" + freight +
                ", freightGst=" + freightGst +
                ", gstCess=" + gstCess +
                ", totalAmount=" + totalAmount +
                '}';
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel;
     * newArray only allocates a typed array of the requested size.
     */
    public static final Parcelable.Creator<PoFreightValueModel> CREATOR = new Parcelable.Creator<PoFreightValueModel>() {
        @Override
        public PoFreightValueModel createFromParcel(Parcel in) {
            return new PoFreightValueModel(in);
        }

        @Override
        public PoFreightValueModel[] newArray(int size) {
            return new PoFreightValueModel[size];
        }
    };

    /**
     * Builds the copy through the no-arg constructor and setters, so only the eight fields
     * declared in this class carry over, and nothing kept by AppRootModel is copied. freightType
     * is shared by reference, and String is immutable.
     */
    @Override
    public PoFreightValueModel clone() {
        PoFreightValueModel freightValueModel = new PoFreightValueModel();
        freightValueModel.setTcsAmount(tcsAmount);
        freightValueModel.setKnownFreight(knownFreight);
        freightValueModel.setFreightType(freightType);
        freightValueModel.setFreightTypeId(freightTypeId);
        freightValueModel.setFreight(freight);
        freightValueModel.setFreightGst(freightGst);
        freightValueModel.setGstCess(gstCess);
        freightValueModel.setTotalAmount(totalAmount);
        return freightValueModel;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
