/*
 * Wraps one indent line: an ItemRootModel plus purchase rate, place of use, creation date, PO
 * quantity, stock and closing flags. It is Parcelable so it can be passed between Android
 * components. The item is fixed at construction and has no setter, while the other fields have
 * plain accessors. The Parcel constructor and writeToParcel handle the same eleven fields in the
 * same order.
 */
package com.gardavik.models.store.indent;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.search.SearchModel;

import java.util.Locale;

public class IndentItemModel<T> extends AppRootModel {

    /**
     * Uses the raw type because T is erased. A restored item carries whatever ItemRootModel the
     * parcel held, and nothing checks it against T.
     */
    public static final Parcelable.Creator<IndentItemModel> CREATOR = new Parcelable.Creator<IndentItemModel>() {
        @Override
        public IndentItemModel createFromParcel(Parcel in) {
            return new IndentItemModel(in);
        }

        @Override
        public IndentItemModel[] newArray(int size) {
            return new IndentItemModel[size];
        }
    };
    private int indentId;
    /**
     * Set only by the constructors; there is no setter.
     */
    private ItemRootModel<T> itemRootModel;
    private double previousPurchaseRate;
    private String placeOfUse;
    private String createOn;
    private long createdOnMillis;
    private boolean forceClose;
    private double poQuantity;
    private boolean canClose;
    private double stock;
    private int isHrMaterial;

    /**
     * Nothing checks for null here. getDisplayName and toString both dereference the item, so both
     * throw if it is null.
     */
    public IndentItemModel(ItemRootModel<T> itemRootModel) {
        this.itemRootModel = itemRootModel;
    }

    protected IndentItemModel(Parcel in) {
        indentId = in.readInt();
        // Uses ItemRootModel's class loader so the nested parcelable's CREATOR can be found. The
        // result is not checked against T.
        itemRootModel = in.readParcelable(ItemRootModel.class.getClassLoader());
        previousPurchaseRate = in.readDouble();
        placeOfUse = in.readString();
        createOn = in.readString();
        createdOnMillis = in.readLong();
        // Booleans travel as one byte: they are written as 1 or 0, and any nonzero value reads
        // back as true.
        forceClose = in.readByte() != 0;
        poQuantity = in.readDouble();
        canClose = in.readByte() != 0;
        stock = in.readDouble();
        isHrMaterial = in.readInt();
    }

    /**
     * The field order here must stay identical to the Parcel constructor, including the
     * single-byte encoding of forceClose and canClose.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(indentId);
        dest.writeParcelable(itemRootModel, flags);
        dest.writeDouble(previousPurchaseRate);
        dest.writeString(placeOfUse);
        dest.writeString(createOn);
        dest.writeLong(createdOnMillis);
        dest.writeByte((byte) (forceClose ? 1 : 0));
        dest.writeDouble(poQuantity);
        dest.writeByte((byte) (canClose ? 1 : 0));
        dest.writeDouble(stock);
        dest.writeInt(isHrMaterial);
    }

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

    public ItemRootModel<T> getItemRootModel() {
        return itemRootModel;
    }

    public double getPreviousPurchaseRate() {
        return previousPurchaseRate;
    }

    public void setPreviousPurchaseRate(double previousPurchaseRate) {
        this.previousPurchaseRate = previousPurchaseRate;
    }

    public String getPlaceOfUse() {
        return placeOfUse;
    }

    public void setPlaceOfUse(String placeOfUse) {
        this.placeOfUse = placeOfUse;
    }

    public String getCreateOn() {
        return createOn;
    }

    public void setCreateOn(String createOn) {
        this.createOn = createOn;
    }

    public long getCreatedOnMillis() {
        return createdOnMillis;
    }

    public void setCreatedOnMillis(long createdOnMillis) {
        this.createdOnMillis = createdOnMillis;
    }

    @SuppressWarnings("unused")
    public boolean isForceClose() {
        return forceClose;
    }

    public void setForceClose(boolean forceClose) {
        this.forceClose = forceClose;
    }

    public double getPoQuantity() {
        return poQuantity;
    }

    public void setPoQuantity(double poQuantity) {
        this.poQuantity = poQuantity;
    }

    public boolean isCanClose() {
        return canClose;
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    @SuppressWarnings("unused")
    public int getIsHrMaterial() {
        return isHrMaterial;
    }

    public void setIsHrMaterial(int isHrMaterial) {
        this.isHrMaterial = isHrMaterial;
    }

    /**
     * Requires the wrapped item model to be a SearchModel; any other type makes the cast throw
     * ClassCastException.
     */
    public String getDisplayName() {
        return ((SearchModel) itemRootModel.getItemModel()).getTitle();
    }

    /**
     * Formats with the default locale. For example, indentId 42 gives "Indent Id: 42; " followed
     * by the item's own toString.
     */
    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "Indent Id: %d; %s",
                indentId, itemRootModel.toString());
    }
}
