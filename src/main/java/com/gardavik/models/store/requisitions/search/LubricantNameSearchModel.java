/*
 * Adds a lubricant id and name to the asset part model, so it also carries category, asset and
 * part fields and inherits asset-code searching. Its two fields go last in the parcel, after all
 * four ancestor layers. Only setLubricantName links the name to the title.
 */
package com.gardavik.models.store.requisitions.search;

import android.os.Parcel;
import android.os.Parcelable;

public class LubricantNameSearchModel extends AssetPartSearchModel {

    private int lubricantId;
    private String lubricantName;

    public LubricantNameSearchModel() {
    }

    /**
     * Stores only the name and does not call setTitle, so the title stays unset unless
     * setLubricantName or another title setter runs.
     */
    public LubricantNameSearchModel(String lubricantName) {
        this.lubricantName = lubricantName;
    }

    protected LubricantNameSearchModel(Parcel in) {
        super(in);
        lubricantId = in.readInt();
        // These two reads must come after super(in) has consumed every ancestor field, mirroring
        // writeToParcel.
        lubricantName = in.readString();
    }

    public static final Parcelable.Creator<LubricantNameSearchModel> CREATOR = new Parcelable.Creator<LubricantNameSearchModel>() {
        @Override
        public LubricantNameSearchModel createFromParcel(Parcel in) {
            return new LubricantNameSearchModel(in);
        }

        @Override
        public LubricantNameSearchModel[] newArray(int size) {
            return new LubricantNameSearchModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(lubricantId);
        dest.writeString(lubricantName);
    }

    public int getLubricantId() {
        return lubricantId;
    }

    public void setLubricantId(int lubricantId) {
        this.lubricantId = lubricantId;
    }

    public String getLubricantName() {
        return lubricantName;
    }

    public void setLubricantName(String lubricantName) {
        this.lubricantName = lubricantName;
        setTitle(lubricantName);
    }

    @Override
    public String toString() {
        // Shows only the lubricant name and ignores the inherited category, asset and part values.
        return String.format("Lubricant: %s;", lubricantName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
