/*
 * Holds a chainage id, name and integer type as a parcelable search entry directly under
 * SearchModel. The three-argument constructor and setChainageName both pass the name to setTitle,
 * so either route gives the entry a title. The parcel constructor reads the three fields in the
 * order writeToParcel writes them, after SearchModel's own data.
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

public class ChainageSearchModel extends SearchModel {

    private int chainageId;
    private String chainageName;
    private int chainageType;

    public ChainageSearchModel() {
    }

    /**
     * Use this instead of the empty constructor plus setters when all three values are known,
     * since it also sets the title in the same step.
     */
    public ChainageSearchModel(int chainageId, String chainageName, int chainageType) {
        this.chainageId = chainageId;
        this.chainageName = chainageName;
        this.chainageType = chainageType;
        setTitle(chainageName);
    }

    protected ChainageSearchModel(Parcel in) {
        super(in);
        chainageId = in.readInt();
        chainageName = in.readString();
        // The type is stored as a plain int, and no range is checked here.
        chainageType = in.readInt();
    }

    public static final Parcelable.Creator<ChainageSearchModel> CREATOR = new Parcelable.Creator<ChainageSearchModel>() {
        @Override
        public ChainageSearchModel createFromParcel(Parcel in) {
            return new ChainageSearchModel(in);
        }

        @Override
        public ChainageSearchModel[] newArray(int size) {
            return new ChainageSearchModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(chainageId);
        dest.writeString(chainageName);
        dest.writeInt(chainageType);
    }

    public int getChainageId() {
        return chainageId;
    }

    public void setChainageId(int chainageId) {
        this.chainageId = chainageId;
    }

    public String getChainageName() {
        return chainageName;
    }

    public int getChainageType() {
        return chainageType;
    }

    public void setChainageType(int chainageType) {
        this.chainageType = chainageType;
    }

    public void setChainageName(String chainageName) {
        this.chainageName = chainageName;
        setTitle(chainageName);
    }

    @Override
    public String toString() {
        // Unlike the sibling models, this yields a field dump such as
        // ChainageSearchModel{chainageId=4, chainageName='Km 12', chainageType=1} rather than a
        // labelled display string.
        return "ChainageSearchModel{" +
                "chainageId=" + chainageId +
                ", chainageName='" + chainageName + '\'' +
                ", chainageType=" + chainageType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
