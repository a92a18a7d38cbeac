/*
 * Wraps one item of generic type T together with its type code, requested and approved quantities
 * and three flags, and can travel between Android components as a Parcelable. Writing and reading
 * run through writeToParcel and the Parcel constructor. Each hands off to AppRootModel first and
 * then handles the six own fields in one fixed order. toString labels the item and shows its
 * approved quantity.
 */
package com.gardavik.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.requisitions.CivilModel;
import com.gardavik.models.store.requisitions.DieselModel;
import com.gardavik.models.store.requisitions.EquipmentModel;
import com.gardavik.models.store.requisitions.HeaModel;
import com.gardavik.models.store.requisitions.LubricantModel;
import com.gardavik.models.store.requisitions.MechanicalModel;

import java.util.Locale;

public class ItemRootModel<T> extends AppRootModel {

    private int itemType;
    private T itemModel;

    private boolean approved;

    private double quantityRequested;
    private double quantityApproved;

    private boolean edited;

    private boolean actionEnabled;

    /**
     * The three constructors differ only in which of itemType and itemModel they set. The other
     * stays 0 or null, and the quantities and flags start at 0.0 and false.
     */
    public ItemRootModel(int itemType) {
        this.itemType = itemType;
    }

    public ItemRootModel(T itemModel) {
        this.itemModel = itemModel;
    }

    public ItemRootModel(int itemType, T itemModel) {
        this.itemType = itemType;
        this.itemModel = itemModel;
    }

    /**
     * Reads in the exact order writeToParcel writes: the superclass state, then itemType,
     * approved, the two quantities, edited and actionEnabled. Each boolean comes back from one
     * byte, with nonzero meaning true. Changing the order or count on one side without the other
     * shifts every later value.
     */
    protected ItemRootModel(Parcel in) {
        super(in);
        itemType = in.readInt();
        approved = in.readByte() != 0;
        quantityRequested = in.readDouble();
        quantityApproved = in.readDouble();
        edited = in.readByte() != 0;
        actionEnabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(itemType);
        dest.writeByte((byte) (approved ? 1 : 0));
        dest.writeDouble(quantityRequested);
        dest.writeDouble(quantityApproved);
        dest.writeByte((byte) (edited ? 1 : 0));
        dest.writeByte((byte) (actionEnabled ? 1 : 0));
    }

    public static final Parcelable.Creator<ItemRootModel> CREATOR = new Parcelable.Creator<ItemRootModel>() {
        @Override
        public ItemRootModel createFromParcel(Parcel in) {
            return new ItemRootModel(in);
        }

        @Override
        public ItemRootModel[] newArray(int size) {
            return new ItemRootModel[size];
        }
    };

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public T getItemModel() {
        return itemModel;
    }

    public void setItemModel(T itemModel) {
        this.itemModel = itemModel;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public double getQuantityRequested() {
        return quantityRequested;
    }

    public void setQuantityRequested(double quantityRequested) {
        this.quantityRequested = quantityRequested;
    }

    public double getQuantityApproved() {
        return quantityApproved;
    }

    public void setQuantityApproved(double quantityApproved) {
        this.quantityApproved = quantityApproved;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public boolean isActionEnabled() {
        return actionEnabled;
    }

    public void setActionEnabled(boolean actionEnabled) {
        this.actionEnabled = actionEnabled;
    }

    /**
     * All six checked types fall through to the item's own toString, so the chain only decides
     * between that and the fallback text. The fallback also covers a null itemModel, since
     * instanceof is false on null. The quantity shown is the approved one, with three decimals in
     * the default locale: 2.5 becomes 2.500, or 2,500 where the locale uses a comma.
     */
    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "%s - Item; Quantity: %.3f",
                itemModel instanceof CivilModel ? itemModel.toString() :
                        itemModel instanceof MechanicalModel ? itemModel.toString() :
                                itemModel instanceof DieselModel ? itemModel.toString() :
                                        itemModel instanceof HeaModel ? itemModel.toString() :
                                                itemModel instanceof EquipmentModel ? itemModel.toString() :
                                                        itemModel instanceof LubricantModel ? itemModel.toString() :
                                                                "Null Item Model",
                quantityApproved);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
