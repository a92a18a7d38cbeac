/*
 * Holds one civil material line of a store requisition: the material inherited from
 * CivilSearchModel plus a maker, purpose, remark, issue-to party and a from/to chainage pair.
 * Callers fill it by copying values out of search-result models, one kind of search result per
 * fill-in method, and then refresh title and subtitle with updateDisplayDetails. The object
 * crosses component boundaries as a Parcelable. Superclass fields come first in the parcel, then
 * this class's fields in one fixed order.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.CivilBrandSearchModel;
import com.gardavik.models.store.requisitions.search.CivilSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.utils.StringUtils;

public class CivilModel extends CivilSearchModel {

    /**
     * Unparcelling goes through the protected Parcel constructor below.
     */
    public static final Parcelable.Creator<CivilModel> CREATOR = new Parcelable.Creator<CivilModel>() {
        @Override
        public CivilModel createFromParcel(Parcel in) {
            return new CivilModel(in);
        }

        @Override
        public CivilModel[] newArray(int size) {
            return new CivilModel[size];
        }
    };

    /**
     * Maker id and name are set together by setBrandDetails from a brand result's id and name.
     */
    private int makerId;
    private String makerName;
    private String purpose;
    private String remark;
    /**
     * These stay 0 on a new object until setIssuerDetails runs. hasIssuer reads only issueToName,
     * so a nonzero id with an invalid name still counts as no issuer.
     */
    private int issueTo;
    private int issueToType;
    private String issueToName;
    /**
     * Each chainage end has an id, a type and a display string, all written together by
     * setChainageDetails. A new object holds 0 and null here.
     */
    private int fromChainageId;
    private int fromChainageType;
    private String fromChainage;
    private int toChainageId;
    private int toChainageType;
    private String toChainage;

    public CivilModel() {
    }

    /**
     * This must call super(in) first and then read in exactly the order writeToParcel writes.
     * Moving or adding one read shifts every later value onto the wrong field.
     */
    protected CivilModel(Parcel in) {
        super(in);
        makerId = in.readInt();
        makerName = in.readString();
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
     * Superclass fields go first. Any new field needs a matching read at the same position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(makerId);
        dest.writeString(makerName);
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

    public int getMakerId() {
        return makerId;
    }

    public void setMakerId(int makerId) {
        this.makerId = makerId;
    }

    public String getMakerName() {
        return makerName;
    }

    public void setMakerName(String makerName) {
        this.makerName = makerName;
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
     * Builds the label from whichever ends StringUtils.isInvalid does not reject. For example,
     * from "KM 1" and to "KM 3" give "KM 1 - KM 3", only to "KM 3" gives "KM 3", and neither gives
     * "N/A".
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
     * Copies id, name, product code, specifications and unit only. Title and subtitle keep their
     * old values until updateDisplayDetails is called.
     */
    public void setBaseDetails(CivilSearchModel civilSearchModel) {
        setMaterialId(civilSearchModel.getMaterialId());
        setMaterialName(civilSearchModel.getMaterialName());
        setProductCode(civilSearchModel.getProductCode());
        setSpecifications(civilSearchModel.getSpecifications());
        setUnitName(civilSearchModel.getUnitName());
    }

    public boolean hasIssuer() {
        return !StringUtils.isInvalid(issueToName);
    }

    /**
     * Call this after setBaseDetails, or title and subtitle show the previous material.
     */
    public void updateDisplayDetails() {
        setTitle(getMaterialName());
        setSubTitle(getSpecifications());
    }

    public void setBrandDetails(CivilBrandSearchModel civilBrandSearchModel) {
        setMakerId(civilBrandSearchModel.getBrandId());
        setMakerName(civilBrandSearchModel.getBrandName());
    }

    public void setIssuerDetails(IssuerSearchModel issuerSearchModel) {
        setIssueTo(issuerSearchModel.getIssuerId());
        setIssueToType(issuerSearchModel.getIssuerType());
        setIssueToName(issuerSearchModel.getIssuerName());
    }

    /**
     * True fills the from fields and false fills the to fields; the other end keeps its values.
     * Setting both ends therefore takes two calls.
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
        return String.format("Civil Item: %s;", super.toString());
    }

}
