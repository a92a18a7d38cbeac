/*
 * Extends a transfer with three gate pass fields. They are appended to the Parcel after everything
 * TransferModel and its superclass write, so the Parcel constructor must read them last, in the
 * same order.
 */
package com.gardavik.models.store.transfer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gate pass in the gate passes list: the transfer it lets out (see TransferModel) plus its
 * gate pass number, the vehicle carrying it and the item total.
 */
public class GatePassModel extends TransferModel {

    private String gatePassNo;
    private String vehicleNo;
    private int total;

    public GatePassModel() {
    }

    protected GatePassModel(Parcel in) {
        super(in);
        gatePassNo = in.readString();
        vehicleNo = in.readString();
        total = in.readInt();
    }

    /**
     * Declared here so that unparcelling yields a GatePassModel. TransferModel.CREATOR would
     * rebuild only the transfer part and leave these three fields unread.
     */
    public static final Parcelable.Creator<GatePassModel> CREATOR = new Parcelable.Creator<GatePassModel>() {
        @Override
        public GatePassModel createFromParcel(Parcel in) {
            return new GatePassModel(in);
        }

        @Override
        public GatePassModel[] newArray(int size) {
            return new GatePassModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(gatePassNo);
        dest.writeString(vehicleNo);
        dest.writeInt(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGatePassNo() {
        return gatePassNo;
    }

    public void setGatePassNo(String gatePassNo) {
        this.gatePassNo = gatePassNo;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Prefixes the transfer's own text. Example: gate pass "G7" on transfer "R5" from "A" to
        // "B" gives "Gatepass: G7; Transfer: R5; A -> B;".
        return String.format("Gatepass: %s; %s", gatePassNo, super.toString());
    }
}
