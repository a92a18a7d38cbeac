/*
 * Requisition line for a mechanical part, extending the asset-part search result with a
 * non-mechanical flag, purpose, remark, an issue-to party and a from/to chainage range. Picker
 * results are copied in through the set...Details methods. updateDisplayDetails then derives the
 * title and subtitle from part, category and descriptions. The object is passed between components
 * as a Parcelable, with its own fields written after the superclass's.
 */
package com.gardavik.models.store.requisitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.store.requisitions.search.AssetCategorySearchModel;
import com.gardavik.models.store.requisitions.search.AssetPartSearchModel;
import com.gardavik.models.store.requisitions.search.AssetSearchModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.utils.StringUtils;

public class MechanicalModel extends AssetPartSearchModel {
    /**
     * Android finds this field by name and rebuilds instances through the protected parcel
     * constructor.
     */
    public static final Parcelable.Creator<MechanicalModel> CREATOR = new Parcelable.Creator<MechanicalModel>() {
        @Override
        public MechanicalModel createFromParcel(Parcel source) {
            return new MechanicalModel(source);
        }

        @Override
        public MechanicalModel[] newArray(int size) {
            return new MechanicalModel[size];
        }
    };

    /**
     * Parcelled as a single byte, 1 for true and 0 for false.
     */
    private boolean nonMechanical;
    private String purpose, remark;
    private int issueTo, issueToType;
    private String issueToName;

    private int fromChainageId, fromChainageType;
    private String fromChainage;

    private int toChainageId, toChainageType;
    private String toChainage;

    public MechanicalModel() {
    }

    /**
     * Field order must match writeToParcel one for one, starting after the superclass's block. The
     * flag is read as a byte, and any value other than 1 comes back false.
     */
    protected MechanicalModel(Parcel in) {
        super(in);
        this.nonMechanical = in.readByte() == 1;
        this.purpose = in.readString();
        this.remark = in.readString();
        this.issueTo = in.readInt();
        this.issueToType = in.readInt();
        this.issueToName = in.readString();
        this.fromChainageId = in.readInt();
        this.fromChainageType = in.readInt();
        this.fromChainage = in.readString();
        this.toChainageId = in.readInt();
        this.toChainageType = in.readInt();
        this.toChainage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first so that super(in) in the parcel constructor reads it back
        // before the fields below.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (this.nonMechanical ? 1 : 0));
        dest.writeString(this.purpose);
        dest.writeString(this.remark);
        dest.writeInt(this.issueTo);
        dest.writeInt(this.issueToType);
        dest.writeString(this.issueToName);
        dest.writeInt(this.fromChainageId);
        dest.writeInt(this.fromChainageType);
        dest.writeString(this.fromChainage);
        dest.writeInt(this.toChainageId);
        dest.writeInt(this.toChainageType);
        dest.writeString(this.toChainage);
    }

    public boolean isNonMechanical() {
        return nonMechanical;
    }

    public void setNonMechanical(boolean nonMechanical) {
        this.nonMechanical = nonMechanical;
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
     * Builds the chainage label from the names that pass StringUtils.isInvalid. Both names give "A
     * - B", one name gives that name alone, and none gives "N/A".
     */
    public String getChainage() {
        if (!StringUtils.isInvalid(fromChainage) && !StringUtils.isInvalid(toChainage)) {
            return fromChainage + " - " + toChainage;
        }
        if (!StringUtils.isInvalid(fromChainage)) {
            return fromChainage;
        }
        if (!StringUtils.isInvalid(toChainage)) {
            return toChainage;
        }
        return "N/A";
    }

    /**
     * Only the issue-to name decides the result; an issuer id or type set without a valid name
     * still yields false.
     */
    public boolean hasIssuer() {
        return !StringUtils.isInvalid(issueToName);
    }

    /**
     * Copies category id and name from the chosen category; the title keeps its old text until
     * updateDisplayDetails runs.
     */
    public void setCategoryDetails(AssetCategorySearchModel categoryModel) {

        setCategoryId(categoryModel.getCategoryId());
        setCategoryName(categoryModel.getCategoryName());
    }

    public void setAssetDetails(AssetSearchModel assetModel) {

        setAssetCode(assetModel.getAssetCode());
        setEquipmentId(assetModel.getEquipmentId());
        setSpecifications(assetModel.getSpecifications());
    }

    /**
     * Takes part id, name and descriptions from another part search result into this object's
     * inherited fields.
     */
    public void setPartDetails(AssetPartSearchModel partModel) {

        setPartId(partModel.getPartId());
        setPartName(partModel.getPartName());
        setDescriptions(partModel.getDescriptions());
    }

    /**
     * Call after the details are set. Part "Bearing" in category "Pump" gives the title
     * "Bearing(Pump)", and the subtitle is the part descriptions. The category is appended as it
     * stands, so an empty category gives "Bearing()".
     */
    public void updateDisplayDetails() {

        setTitle(getPartName() + "(" + getCategoryName() + ")");
        setSubTitle(getDescriptions());
    }

    /**
     * Copies issuer id, type and name as a set, so hasIssuer afterwards follows the issuer's name.
     */
    public void setIssuerDetails(IssuerSearchModel issuerModel) {

        setIssueTo(issuerModel.getIssuerId());
        setIssueToType(issuerModel.getIssuerType());
        setIssueToName(issuerModel.getIssuerName());
    }

    /**
     * True fills the from end of the range with the chainage's id, name and type; false fills the
     * to end. The other end keeps its values.
     */
    public void setChainageDetails(boolean fromChainage,
                                   ChainageSearchModel chainageModel) {

        if (fromChainage) {
            setFromChainageId(chainageModel.getChainageId());
            setFromChainage(chainageModel.getChainageName());
            setFromChainageType(chainageModel.getChainageType());
        } else {
            setToChainageId(chainageModel.getChainageId());
            setToChainage(chainageModel.getChainageName());
            setToChainageType(chainageModel.getChainageType());
        }
    }

    @Override
    public String toString() {
        return String.format("Mechanical Item: %s;", super.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
