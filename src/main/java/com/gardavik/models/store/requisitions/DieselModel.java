/*
 * Holds one diesel line of a store requisition. It joins the equipment details inherited from
 * DieselSearchModel with a nullable meter reading, purpose, remark, issue-to party and a from/to
 * chainage pair. Search results are copied in through the fill-in methods, and
 * updateDisplayDetails then derives title and subtitle from whichever identifying name the
 * equipment has. The object is parcelled with superclass fields first, then a presence flag for
 * the reading, then the remaining fields in fixed order.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.DieselSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.utils.StringUtils;

public class DieselModel extends DieselSearchModel {
    public static final Parcelable.Creator<DieselModel> CREATOR = new Parcelable.Creator<DieselModel>() {
        @Override
        public DieselModel createFromParcel(Parcel in) {
            return new DieselModel(in);
        }

        @Override
        public DieselModel[] newArray(int size) {
            return new DieselModel[size];
        }
    };

    /**
     * The reading is a boxed Double so that "no reading entered" (null) is different from 0.0.
     */
    private Double currentReading;
    private String purpose;
    private String remark;
    private int issueTo;
    private int issueToType;
    private String issueToName;
    private int fromChainageId;
    private int fromChainageType;
    private String fromChainage;
    private int toChainageId;
    private int toChainageType;
    private String toChainage;

    public DieselModel() {
    }

    /**
     * The presence byte must be read before the double. For example, byte 0 leaves currentReading
     * null and reads no double, while byte 1 is followed by the value, such as 12.5.
     */
    protected DieselModel(Parcel in) {
        super(in);
        // Skipping this byte check would read the flag as part of the double and misalign every
        // later field.
        if (in.readByte() == 0) {
            currentReading = null;
        } else {
            currentReading = in.readDouble();
        }
        purpose = in.readString();
        remark = in.readString();
        issueTo = in.readInt();
        issueToType = in.readInt();
        issueToName = in.readString();
        fromChainageId = in.readInt();
        fromChainageType = in.readInt();
        fromChainage = in.readString();
        toChainageId = in.readInt();
        toChainageType = in.readInt();
        toChainage = in.readString();
    }

    /**
     * The write order here must match the read order in the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Parcel has no nullable double, so one marker byte records presence. 0 means null and 1
        // means a double follows.
        if (currentReading == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(currentReading);
        }
        dest.writeString(purpose);
        dest.writeString(remark);
        dest.writeInt(issueTo);
        dest.writeInt(issueToType);
        dest.writeString(issueToName);
        dest.writeInt(fromChainageId);
        dest.writeInt(fromChainageType);
        dest.writeString(fromChainage);
        dest.writeInt(toChainageId);
        dest.writeInt(toChainageType);
        dest.writeString(toChainage);
    }

    /**
     * 0 means no file descriptors are among the written contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Double getCurrentReading() {
        return currentReading;
    }

    public void setCurrentReading(Double currentReading) {
        this.currentReading = currentReading;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIssueTo() {
        return issueTo;
    }

    public void setIssueTo(int issueTo) {
        this.issueTo = issueTo;
    }

    public int getIssueToType() {
        return issueToType;
    }

    public void setIssueToType(int issueToType) {
        this.issueToType = issueToType;
    }

    public String getIssueToName() {
        return issueToName;
    }

    public void setIssueToName(String issueToName) {
        this.issueToName = issueToName;
    }

    public int getFromChainageId() {
        return fromChainageId;
    }

    public void setFromChainageId(int fromChainageId) {
        this.fromChainageId = fromChainageId;
    }

    public int getFromChainageType() {
        return fromChainageType;
    }

    public void setFromChainageType(int fromChainageType) {
        this.fromChainageType = fromChainageType;
    }

    public String getFromChainage() {
        return fromChainage;
    }

    public void setFromChainage(String fromChainage) {
        this.fromChainage = fromChainage;
    }

    public int getToChainageId() {
        return toChainageId;
    }

    public void setToChainageId(int toChainageId) {
        this.toChainageId = toChainageId;
    }

    public String getToChainage() {
        return toChainage;
    }

    public void setToChainage(String toChainage) {
        this.toChainage = toChainage;
    }

    public int getToChainageType() {
        return toChainageType;
    }

    public void setToChainageType(int toChainageType) {
        this.toChainageType = toChainageType;
    }

    /**
     * Joins whichever chainage ends StringUtils.isInvalid accepts. For example, "CH 2" and "CH 5"
     * give "CH 2 - CH 5", one valid end gives just that end, and none gives "N/A".
     */
    public String getChainage() {
        if (!StringUtils.isInvalid(fromChainage) && !StringUtils.isInvalid(toChainage)) {
            return fromChainage + " - " + toChainage;
        } else if (!StringUtils.isInvalid(fromChainage)) {
            return fromChainage;
        } else if (!StringUtils.isInvalid(toChainage)) {
            return toChainage;
        } else return "N/A";
    }

    /**
     * Always copies equipment id, asset code and last reading. Only the first present of
     * registration number, store name or issuer name is copied, and the other two are left
     * unchanged.
     */
    public void setBaseDetails(DieselSearchModel dieselSearchModel) {
        setEquipmentId(dieselSearchModel.getEquipmentId());
        setAssetCode(dieselSearchModel.getAssetCode());
        setLastReading(dieselSearchModel.getLastReading());
        if (dieselSearchModel.hasRegistrationNumber()) {
            setRegistrationNumber(dieselSearchModel.getRegistrationNumber());
        } else if (dieselSearchModel.hasStoreName()) {
            setStoreName(dieselSearchModel.getStoreName());
        } else if (dieselSearchModel.hasIssuerName()) {
            setIssuerName(dieselSearchModel.getIssuerName());
        }
    }

    /**
     * Only issueToName decides this, not the numeric issueTo id.
     */
    public boolean hasIssuer() {
        return !StringUtils.isInvalid(issueToName);
    }

    /**
     * The title comes from the first present of registration number, store name or issuer name, in
     * the same order as setBaseDetails. If none is present, the title keeps its old value. The
     * subtitle is always set from the asset code, even when that is null.
     */
    public void updateDisplayDetails() {
        if (hasRegistrationNumber()) {
            setTitle(getRegistrationNumber());
        } else if (hasStoreName()) {
            setTitle(getStoreName());
        } else if (hasIssuerName()) {
            setTitle(getIssuerName());
        }
        setSubTitle(getAssetCode());
    }

    /**
     * All three issue-to fields are overwritten together from one issuer result.
     */
    public void setIssuerDetails(IssuerSearchModel issuerSearchModel) {
        setIssueTo(issuerSearchModel.getIssuerId());
        setIssueToType(issuerSearchModel.getIssuerType());
        setIssueToName(issuerSearchModel.getIssuerName());
    }

    /**
     * The flag picks which end to overwrite (true for from, false for to), and the other end is
     * left as it was.
     */
    public void setChainageDetails(boolean fromChainage, ChainageSearchModel chainageSearchModel) {
        if (fromChainage) {
            setFromChainageId(chainageSearchModel.getChainageId());
            setFromChainage(chainageSearchModel.getChainageName());
            setFromChainageType(chainageSearchModel.getChainageType());
        } else {
            setToChainageId(chainageSearchModel.getChainageId());
            setToChainage(chainageSearchModel.getChainageName());
            setToChainageType(chainageSearchModel.getChainageType());
        }
    }

    /**
     * Puts a label in front of the superclass text and ends it with a semicolon.
     */
    @Override
    public String toString() {
        return String.format("Diesel Item: %s;", super.toString());
    }
}
