/*
 * Holds one equipment line of a store requisition. It adds purpose, remark, an issue-to party and
 * a from/to chainage pair to the asset category from AssetCategorySearchModel. Callers copy the
 * category, issuer and chainage ends in from search results, then set the title from the category
 * with updateDisplayDetails. Parcelling writes superclass fields first and then this class's
 * fields in a fixed order that the Parcel constructor mirrors.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.requisitions.search.AssetCategorySearchModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.utils.StringUtils;

public class EquipmentModel extends AssetCategorySearchModel {
    /**
     * Android's factory for unparcelling, which goes through the protected constructor below.
     */
    public static final Parcelable.Creator<EquipmentModel> CREATOR = new Parcelable.Creator<EquipmentModel>() {
        @Override
        public EquipmentModel createFromParcel(Parcel in) {
            return new EquipmentModel(in);
        }

        @Override
        public EquipmentModel[] newArray(int size) {
            return new EquipmentModel[size];
        }
    };

    private String purpose;
    private String remark;
    /**
     * These are 0 and null on a new object until setIssuerDetails fills them.
     */
    private int issueTo;
    private int issueToType;
    private String issueToName;
    /**
     * Each chainage end keeps an id, a type and a name string, set as a group by
     * setChainageDetails.
     */
    private int fromChainageId;
    private int fromChainageType;
    private String fromChainage;
    private int toChainageId;
    private int toChainageType;
    private String toChainage;

    public EquipmentModel() {
    }

    /**
     * super(in) has to run first so the superclass fields are consumed. The reads after it must
     * follow writeToParcel's order exactly, or values land on the wrong fields.
     */
    protected EquipmentModel(Parcel in) {
        super(in);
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
     * If a field is added, write it here and read it at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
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

    @Override
    public int describeContents() {
        return 0;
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
     * Falls back step by step. Both valid ends give "from - to", for example "A - B"; one valid
     * end gives that end alone; none gives "N/A". Validity is whatever StringUtils.isInvalid
     * decides.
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
     * Copies only category id and name. Title is refreshed separately by updateDisplayDetails.
     */
    public void setBaseDetails(AssetCategorySearchModel assetCategorySearchModel) {
        setCategoryId(assetCategorySearchModel.getCategoryId());
        setCategoryName(assetCategorySearchModel.getCategoryName());
    }

    /**
     * Looks only at issueToName, so an issue-to id without a valid name still returns false.
     */
    public boolean hasIssuer() {
        return !StringUtils.isInvalid(issueToName);
    }

    /**
     * Sets only the title. The subtitle is never touched here.
     */
    public void updateDisplayDetails() {
        setTitle(getCategoryName());
    }

    public void setIssuerDetails(IssuerSearchModel issuerSearchModel) {
        setIssueTo(issuerSearchModel.getIssuerId());
        setIssueToType(issuerSearchModel.getIssuerType());
        setIssueToName(issuerSearchModel.getIssuerName());
    }

    /**
     * True overwrites the from end and false overwrites the to end; the other end keeps its
     * values.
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
        return String.format("Equipment Item: %s;", super.toString());
    }

}
