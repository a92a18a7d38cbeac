/*
 * Holds one tanker's id, status, diesel stock and last recharge time as an Android Parcelable
 * built on AppRootModel. CREATOR rebuilds an instance through the Parcel constructor. That
 * constructor reads the parent's data first, then this class's four fields in exactly the order
 * writeToParcel writes them.
 */
package com.gardavik.models.store.diesel;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

import java.util.Locale;

public class DieselTankerModel extends AppRootModel {

    public static final Parcelable.Creator<DieselTankerModel> CREATOR = new Parcelable.Creator<DieselTankerModel>() {
        @Override
        public DieselTankerModel createFromParcel(Parcel in) {
            return new DieselTankerModel(in);
        }

        @Override
        public DieselTankerModel[] newArray(int size) {
            return new DieselTankerModel[size];
        }
    };
    private int tankerId;
    private String status;
    private double dieselStock;
    private long lastRechargeTime;

    public DieselTankerModel() {

    }

    /**
     * Copies only the four fields declared here. A null argument leaves every field at its
     * default: 0, null, 0.0 and 0.
     */
    public DieselTankerModel(DieselTankerModel other) {
        if (other == null) return;
        this.tankerId = other.tankerId;
        this.status = other.status;
        this.dieselStock = other.dieselStock;
        this.lastRechargeTime = other.lastRechargeTime;
    }

    protected DieselTankerModel(Parcel in) {
        super(in);
        tankerId = in.readInt();
        status = in.readString();
        dieselStock = in.readDouble();
        lastRechargeTime = in.readLong();
    }

    /**
     * The order must match the Parcel constructor: parent data, then int, String, double and long.
     * Swapping any two writes makes every later field be read wrongly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(tankerId);
        dest.writeString(status);
        dest.writeDouble(dieselStock);
        dest.writeLong(lastRechargeTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getTankerId() {
        return tankerId;
    }

    public void setTankerId(int tankerId) {
        this.tankerId = tankerId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getDieselStock() {
        return dieselStock;
    }

    public void setDieselStock(double dieselStock) {
        this.dieselStock = dieselStock;
    }

    public long getLastRechargeTime() {
        return lastRechargeTime;
    }

    public void setLastRechargeTime(long lastRechargeTime) {
        this.lastRechargeTime = lastRechargeTime;
    }

    /**
     * Stock is printed with three decimals in the default locale, so 12.34567 becomes 12.346, or
     * 12,346 under a comma locale. tankerId and status are not printed here.
     */
    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "%s; Stock = %.3f; Timestamp = %d",
                super.toString(), dieselStock, lastRechargeTime);
    }
}
