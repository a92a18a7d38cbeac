/*
 * Represents a fuel source with an id, a stock figure and an update time. It is either a tanker
 * identified by asset code and registration number, or a petrol pump marked by the pump flag. The
 * two value constructors decide which kind is built, the Parcel constructor and writeToParcel
 * carry the six fields in one shared order, and getDisplayName turns the kind and identifiers into
 * a label.
 */
package com.gardavik.entities;

import android.os.Parcel;

import com.gardavik.models.AppRootModel;
import com.gardavik.utils.StringUtils;

public class Tanker extends AppRootModel {

    private int tankerId;

    private double stock;

    private long updateTimestamp;

    private boolean pump;

    /**
     * Asset Code of Tanker
     */
    private String assetCode;

    private String regNo;

    public Tanker() {
    }

    /**
     * Builds the pump form: pump is set to true, while assetCode and regNo stay null.
     */
    public Tanker(int tankerId, double stock, long updateTimestamp) {
        this.tankerId = tankerId;
        this.stock = stock;
        this.updateTimestamp = updateTimestamp;
        pump = true;
    }

    /**
     * Builds the tanker form with pump set to false; the no-argument constructor also leaves pump
     * false.
     */
    public Tanker(int tankerId, double stock, long updateTimestamp, String assetCode, String regNo) {
        this.tankerId = tankerId;
        this.stock = stock;
        this.updateTimestamp = updateTimestamp;
        pump = false;
        this.assetCode = assetCode;
        this.regNo = regNo;
    }

    /**
     * Reads tankerId, stock, updateTimestamp, pump, assetCode and regNo in the same order that
     * writeToParcel writes them.
     */
    protected Tanker(Parcel in) {
        tankerId = in.readInt();
        stock = in.readDouble();
        updateTimestamp = in.readLong();
        pump = in.readByte() != 0;
        assetCode = in.readString();
        regNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tankerId);
        dest.writeDouble(stock);
        dest.writeLong(updateTimestamp);
        dest.writeByte((byte) (pump ? 1 : 0));
        dest.writeString(assetCode);
        dest.writeString(regNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tanker> CREATOR = new Creator<Tanker>() {
        @Override
        public Tanker createFromParcel(Parcel in) {
            return new Tanker(in);
        }

        @Override
        public Tanker[] newArray(int size) {
            return new Tanker[size];
        }
    };

    public int getTankerId() {
        return tankerId;
    }

    public void setTankerId(int tankerId) {
        this.tankerId = tankerId;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public boolean isPump() {
        return pump;
    }

    public void setPump(boolean pump) {
        this.pump = pump;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public String getDisplayName() {
        // A pump always shows "Petrol Pump". Otherwise regNo is used when StringUtils.isInvalid
        // does not reject it, and assetCode is the fallback, which may itself be null: with pump
        // false and an invalid regNo, the asset code is returned.
        return pump ? "Petrol Pump" : !StringUtils.isInvalid(regNo) ? regNo : assetCode;
    }

    @Override
    public String toString() {
        return "Tanker{" +
                ", stock=" + stock +
                ", assetCode='" + assetCode + '\'' +
                ", regNo='" + regNo + '\'' +
                '}';
    }
}
