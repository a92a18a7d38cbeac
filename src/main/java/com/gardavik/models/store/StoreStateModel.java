/*
 * Holds a next-state id and name, a local purchase int and a status int on top of the shared app
 * root model. These are parcelled after the base fields, in the order the Parcel constructor reads
 * them. hasNextState lets callers check whether the next-state name is usable before relying on
 * it.
 */
package com.gardavik.models.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;
import com.gardavik.utils.StringUtils;

public class StoreStateModel extends AppRootModel {
    private int nextStateId;
    private String nextState;
    private int localPurchase;
    private int status;

    public StoreStateModel() {
    }

    protected StoreStateModel(Parcel in) {
        // super(in) must come first, and the int, string, int, int reads below mirror
        // writeToParcel.
        super(in);
        nextStateId = in.readInt();
        nextState = in.readString();
        localPurchase = in.readInt();
        status = in.readInt();
    }

    public static final Parcelable.Creator<StoreStateModel> CREATOR = new Parcelable.Creator<StoreStateModel>() {
        @Override
        public StoreStateModel createFromParcel(Parcel in) {
            return new StoreStateModel(in);
        }

        @Override
        public StoreStateModel[] newArray(int size) {
            return new StoreStateModel[size];
        }
    };

    public int getNextStateId() {
        return nextStateId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setNextStateId(int nextStateId) {
        this.nextStateId = nextStateId;
    }

    public String getNextState() {
        return nextState;
    }

    public void setNextState(String nextState) {
        this.nextState = nextState;
    }

    public boolean hasNextState() {
        // Returns the negation of StringUtils.isInvalid on nextState, so what counts as no next
        // state is decided by that helper, not here.
        return !StringUtils.isInvalid(nextState);
    }

    public int getLocalPurchase() {
        return localPurchase;
    }

    public void setLocalPurchase(int localPurchase) {
        this.localPurchase = localPurchase;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(nextStateId);
        dest.writeString(nextState);
        dest.writeInt(localPurchase);
        dest.writeInt(status);
    }

    @Override
    public String toString() {
        // Prints only the next-state name, and a null name shows as the text null because
        // String.format renders null arguments that way.
        return String.format("Next: %s", nextState);
    }
}
