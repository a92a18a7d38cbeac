/*
 * Wraps one item of a requisition. It holds the owning requisition id, creation text, an issue
 * flag, status, and stock and rate figures beside a generic ItemRootModel that carries the actual
 * item. The item is fixed at construction and exposed read-only. getDisplayName and toString both
 * read through it, and the whole object is parcelled with the item nested inside.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.search.SearchModel;

import java.util.Locale;

public class RequisitionItemModel<T> extends AppRootModel {

    /**
     * Raw-typed creator: the generic argument is not stored in the parcel, so unparcelled
     * instances come back with an unchecked T.
     */
    public static final Parcelable.Creator<RequisitionItemModel> CREATOR = new Parcelable.Creator<RequisitionItemModel>() {
        @Override
        public RequisitionItemModel createFromParcel(Parcel source) {
            return new RequisitionItemModel<>(source);
        }

        @Override
        public RequisitionItemModel[] newArray(int size) {
            return new RequisitionItemModel[size];
        }
    };

    private int requisitionId;
    private String createdOn;
    private int isIssued, status;
    private double inStock, previousPurchaseRate, avgRate;

    private ItemRootModel<T> itemRootModel;

    public RequisitionItemModel(ItemRootModel<T> rootModel) {
        this.itemRootModel = rootModel;
    }

    /**
     * Reads in the order writeToParcel writes: id, nested item, created-on, two ints, then three
     * doubles. No superclass state is read here, matching writeToParcel, which writes none.
     */
    protected RequisitionItemModel(Parcel in) {
        this.requisitionId = in.readInt();
        // The ItemRootModel class loader is passed so Android can resolve the nested Parcelable's
        // class.
        this.itemRootModel = in.readParcelable(ItemRootModel.class.getClassLoader());
        this.createdOn = in.readString();
        this.isIssued = in.readInt();
        this.status = in.readInt();
        this.inStock = in.readDouble();
        this.previousPurchaseRate = in.readDouble();
        this.avgRate = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.requisitionId);
        dest.writeParcelable(this.itemRootModel, flags);
        dest.writeString(this.createdOn);
        dest.writeInt(this.isIssued);
        dest.writeInt(this.status);
        dest.writeDouble(this.inStock);
        dest.writeDouble(this.previousPurchaseRate);
        dest.writeDouble(this.avgRate);
    }

    public int getRequisitionId() {
        return requisitionId;
    }

    public void setRequisitionId(int requisitionId) {
        this.requisitionId = requisitionId;
    }

    public ItemRootModel<T> getItemRootModel() {
        return itemRootModel;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public int getIsIssued() {
        return isIssued;
    }

    public void setIsIssued(int isIssued) {
        this.isIssued = isIssued;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getInStock() {
        return inStock;
    }

    public void setInStock(double inStock) {
        this.inStock = inStock;
    }

    public double getPreviousPurchaseRate() {
        return previousPurchaseRate;
    }

    public void setPreviousPurchaseRate(double previousPurchaseRate) {
        this.previousPurchaseRate = previousPurchaseRate;
    }

    public double getAvgRate() {
        return avgRate;
    }

    public void setAvgRate(double avgRate) {
        this.avgRate = avgRate;
    }

    /**
     * Casts the wrapped item model to SearchModel to reach its title. Any other item type throws
     * ClassCastException, and a null itemRootModel throws NullPointerException.
     */
    public String getDisplayName() {
        return ((SearchModel) itemRootModel.getItemModel()).getTitle();
    }

    @Override
    public String toString() {
        // Formats with the default locale, so the digits of the requisition id follow device
        // settings; the wrapped item supplies the rest of the text.
        return String.format(Locale.getDefault(), "Requisition Id: %d; %s", requisitionId, itemRootModel.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
