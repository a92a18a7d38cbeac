/*
 * Holds one material line of a store requisition built on HeaSearchModel. It adds purpose, remark,
 * an issue-to party and a from/to chainage pair. Material details, issuer and chainage ends are
 * copied in from search results, and updateDisplayDetails then sets title and subtitle from
 * material name and specifications. Parcelling puts superclass fields first and this class's
 * fields after them in one fixed order, and the Parcel constructor reads them back in that same
 * order.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.HeaSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.utils.StringUtils;

public class HeaModel extends HeaSearchModel {
    /**
     * Unparcelling calls the protected Parcel constructor below.
     */
    public static final Parcelable.Creator<HeaModel> CREATOR = new Parcelable.Creator<HeaModel>() {
        @Override
        public HeaModel createFromParcel(Parcel in) {
            return new HeaModel(in);
        }

        @Override
        public HeaModel[] newArray(int size) {
            return new HeaModel[size];
        }
    };

    private String purpose;
    private String remark;
    /**
     * These are 0 and null until setIssuerDetails copies an issuer result in.
     */
    private int issueTo;
    private int issueToType;
    private String issueToName;
    /**
     * The three fields of each chainage end are written together by setChainageDetails.
     */
    private int fromChainageId;
    private int fromChainageType;
    private String fromChainage;
    private int toChainageId;
    private int toChainageType;
    private String toChainage;

    public HeaModel() {
    }

    /**
     * The reads must mirror writeToParcel exactly after super(in). One read out of place misaligns
     * every field after it.
     */
    protected HeaModel(Parcel in) {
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
     * Superclass data comes first, so a reader must let the superclass consume its part before
     * reading these fields.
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
     * Returns "from - to" when both ends pass StringUtils.isInvalid's check, for example "X - Y".
     * Otherwise it returns the single valid end, or "N/A" when neither is valid.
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
     * Copies the material id, name, product code, specifications, make and unit, but not title or
     * subtitle.
     */
    public void setBaseDetails(HeaSearchModel heaSearchModel) {
        setMaterialId(heaSearchModel.getMaterialId());
        setMaterialName(heaSearchModel.getMaterialName());
        setProductCode(heaSearchModel.getProductCode());
        setSpecifications(heaSearchModel.getSpecifications());
        setMake(heaSearchModel.getMake());
        setUnitName(heaSearchModel.getUnitName());
    }

    /**
     * Decided by issueToName only. An issuer result with an invalid name leaves this false even
     * though the id is set.
     */
    public boolean hasIssuer() {
        return !StringUtils.isInvalid(issueToName);
    }

    /**
     * Call this after setBaseDetails so the title and subtitle reflect the newly copied material.
     */
    public void updateDisplayDetails() {
        setTitle(getMaterialName());
        setSubTitle(getSpecifications());
    }

    public void setIssuerDetails(IssuerSearchModel issuerSearchModel) {
        setIssueTo(issuerSearchModel.getIssuerId());
        setIssueToType(issuerSearchModel.getIssuerType());
        setIssueToName(issuerSearchModel.getIssuerName());
    }

    /**
     * The boolean selects from (true) or to (false), and the unselected end is left unchanged.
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
        return String.format("HRA Item: %s;", super.toString());
    }

}
