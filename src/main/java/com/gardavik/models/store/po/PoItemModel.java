/*
 * Represents one purchase-order line. The first group of fields mirrors the indent it came from
 * (indent, department, category, model, material and requested quantity), and the second holds
 * what is ordered against it (quantity, unit, rate, gst, discount, pAndF, freight, totals and
 * owner details). Values are stored as given; the only figure derived here is getLeftQuantity, the
 * part of the request not covered by this line. Instances move between Android components as
 * Parcelables layered on AppRootModel. clone copies every field plus the inherited id, so a copy
 * can be edited without changing the original.
 */
package com.gardavik.models.store.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardavik.models.AppRootModel;

public class PoItemModel extends AppRootModel {

    //indent part
    private int indentId;
    private String indentNo;
    /**
     * Links the line to its purchase order by id; it stays 0 on an instance built with the no-arg
     * constructor until set.
     */
    private int poId;
    private int departmentId;
    private boolean hrMaterial;
    private int categoryId;
    private String categoryName;
    private int modelId;
    private String modelName;
    private int materialId;
    private String materialName;
    private String descriptions;
    private String specifications;
    private int searchType;
    /**
     * Quantity asked for on the indent; getLeftQuantity subtracts quantity from this value.
     */
    private double requestedQuantity;

    //po part
    private double quantity;
    private String unit;
    private double rate;
    private double gst;
    private double discount;
    private double pAndF;
    /**
     * Numeric freight type, with the text kept separately in freightText; the two are set
     * independently and nothing here keeps them in step.
     */
    private int freightType;
    private String freightText;
    private double freight;
    private double freightGst;
    private double actualFreight;
    private double total;
    /**
     * Like total, amount is stored as supplied; no method here derives either from quantity, rate,
     * gst, discount or freight, so callers must keep them consistent.
     */
    private double amount;
    private String ownerName;
    private String ownerContact;
    private boolean verifyGovId;
    /**
     * Held as text rather than a boolean, and parcelled with writeString and readString.
     */
    private String isTrip;

    /**
     * Leaves numbers at 0, booleans false and strings null; callers fill the line through setters.
     */
    public PoItemModel() {
    }

    /**
     * Takes every field in declaration order and is what clone uses; it does not take the id,
     * which lives in AppRootModel and must be set afterwards.
     */
    public PoItemModel(int indentId, String indentNo, int poId, int departmentId, boolean hrMaterial, int categoryId, String categoryName, int modelId, String modelName, int materialId, String materialName, String descriptions, String specifications, int searchType, double requestedQuantity, double quantity, String unit, double rate, double gst, double discount, double pAndF, int freightType, String freightText, double freight, double freightGst, double actualFreight, double total, double amount, String ownerName, String ownerContact, boolean verifyGovId, String isTrip) {
        this.indentId = indentId;
        this.indentNo = indentNo;
        this.poId = poId;
        this.departmentId = departmentId;
        this.hrMaterial = hrMaterial;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.modelId = modelId;
        this.modelName = modelName;
        this.materialId = materialId;
        this.materialName = materialName;
        this.descriptions = descriptions;
        this.specifications = specifications;
        this.searchType = searchType;
        this.requestedQuantity = requestedQuantity;
        this.quantity = quantity;
        this.unit = unit;
        this.rate = rate;
        this.gst = gst;
        this.discount = discount;
        this.pAndF = pAndF;
        this.freightType = freightType;
        this.freightText = freightText;
        this.freight = freight;
        this.freightGst = freightGst;
        this.actualFreight = actualFreight;
        this.total = total;
        this.amount = amount;
        this.ownerName = ownerName;
        this.ownerContact = ownerContact;
        this.verifyGovId = verifyGovId;
        this.isTrip = isTrip;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, including the tail where isTrip
     * comes before verifyGovId, the reverse of their declaration order. Any new field must go in
     * at the same position on both sides, or every later read is misaligned.
     */
    protected PoItemModel(Parcel in) {
        super(in);
        indentId = in.readInt();
        indentNo = in.readString();
        poId = in.readInt();
        departmentId = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false, so any nonzero byte reads back
        // as true.
        hrMaterial = in.readByte() != 0;
        categoryId = in.readInt();
        categoryName = in.readString();
        modelId = in.readInt();
        modelName = in.readString();
        materialId = in.readInt();
        materialName = in.readString();
        descriptions = in.readString();
        specifications = in.readString();
        searchType = in.readInt();
        requestedQuantity = in.readDouble();
        quantity = in.readDouble();
        unit = in.readString();
        rate = in.readDouble();
        gst = in.readDouble();
        discount = in.readDouble();
        pAndF = in.readDouble();
        freightType = in.readInt();
        freightText = in.readString();
        freight = in.readDouble();
        freightGst = in.readDouble();
        actualFreight = in.readDouble();
        total = in.readDouble();
        amount = in.readDouble();
        ownerName = in.readString();
        ownerContact = in.readString();
        isTrip = in.readString();
        verifyGovId = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base state goes first so the Parcel constructor's super(in) consumes it before these
        // fields are read.
        super.writeToParcel(dest, flags);
        dest.writeInt(indentId);
        dest.writeString(indentNo);
        dest.writeInt(poId);
        dest.writeInt(departmentId);
        // Encodes the boolean as a single byte, matching the != 0 test on read.
        dest.writeByte((byte) (hrMaterial ? 1 : 0));
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(modelId);
        dest.writeString(modelName);
        dest.writeInt(materialId);
        dest.writeString(materialName);
        dest.writeString(descriptions);
        dest.writeString(specifications);
        dest.writeInt(searchType);
        dest.writeDouble(requestedQuantity);
        dest.writeDouble(quantity);
        dest.writeString(unit);
        dest.writeDouble(rate);
        dest.writeDouble(gst);
        dest.writeDouble(discount);
        dest.writeDouble(pAndF);
        dest.writeInt(freightType);
        dest.writeString(freightText);
        dest.writeDouble(freight);
        dest.writeDouble(freightGst);
        dest.writeDouble(actualFreight);
        dest.writeDouble(total);
        dest.writeDouble(amount);
        dest.writeString(ownerName);
        dest.writeString(ownerContact);
        // isTrip is written before verifyGovId, which is the order the Parcel constructor reads
        // them back.
        dest.writeString(isTrip);
        dest.writeByte((byte) (verifyGovId ? 1 : 0));
    }

    public int getIndentId() {
        return indentId;
    }

    public void setIndentId(int indentId) {
        this.indentId = indentId;
    }

    public String getIndentNo() {
        return indentNo;
    }

    public void setIndentNo(String indentNo) {
        this.indentNo = indentNo;
    }

    public int getPoId() {
        return poId;
    }

    public void setPoId(int poId) {
        this.poId = poId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public boolean isHrMaterial() {
        return hrMaterial;
    }

    public void setHrMaterial(boolean hrMaterial) {
        this.hrMaterial = hrMaterial;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public double getRequestedQuantity() {
        return requestedQuantity;
    }

    public void setRequestedQuantity(double requestedQuantity) {
        this.requestedQuantity = requestedQuantity;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getGst() {
        return gst;
    }

    public void setGst(double gst) {
        this.gst = gst;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getpAndF() {
        return pAndF;
    }

    public void setpAndF(double pAndF) {
        this.pAndF = pAndF;
    }

    public int getFreightType() {
        return freightType;
    }

    public void setFreightType(int freightType) {
        this.freightType = freightType;
    }

    public String getFreightText() {
        return freightText;
    }

    public void setFreightText(String freightText) {
        this.freightText = freightText;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getFreightGst() {
        return freightGst;
    }

    public void setFreightGst(double freightGst) {
        this.freightGst = freightGst;
    }

    public double getActualFreight() {
        return actualFreight;
    }

    public void setActualFreight(double actualFreight) {
        this.actualFreight = actualFreight;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerContact() {
        return ownerContact;
    }

    public void setOwnerContact(String ownerContact) {
        this.ownerContact = ownerContact;
    }

    public boolean isVerifyGovId() {
        return verifyGovId;
    }

    public void setVerifyGovId(boolean verifyGovId) {
        this.verifyGovId = verifyGovId;
    }

    /**
     * Returns how much of the request is still open after this line's quantity, computed on each
     * call from the two stored values. For example, requestedQuantity 10 and quantity 4 give 6,
     * and a quantity above the request goes negative, as in 10 - 12 = -2. Double subtraction can
     * leave residues, e.g. 0.3 - 0.1 yields 0.19999999999999998.
     */
    public double getLeftQuantity() {
        return requestedQuantity - quantity;
    }

    /**
     * Returned exactly as stored, null included; callers compare it as text.
     */
    public String getIsTrip() {
        return isTrip;
    }

    public void setIsTrip(String isTrip) {
        this.isTrip = isTrip;
    }

    /**
     * Android locates this public static CREATOR to rebuild PoItemModel instances from a Parcel;
     * newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator<PoItemModel> CREATOR = new Parcelable.Creator<PoItemModel>() {
        @Override
        public PoItemModel createFromParcel(Parcel in) {
            return new PoItemModel(in);
        }

        @Override
        public PoItemModel[] newArray(int size) {
            return new PoItemModel[size];
        }
    };

    @Override
    public String toString() {
        return "PoItemModel2{" +
                "indentId=" + indentId +
                ", indentNo='" + indentNo + '\'' +
                ", poId=" + poId +
                ", hrMaterial=" + hrMaterial +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", modelId=" + modelId +
                ", modelName='" + modelName + '\'' +
                ", materialId=" + materialId +
                ", materialName='" + materialName + '\'' +
                ", descriptions='" + descriptions + '\'' +
                ", specifications='" + specifications + '\'' +
                ", searchType=" + searchType +
                ", requestedQuantity=" + requestedQuantity +
                ", quantity=" + quantity +
                ", unit='" + unit + '\'' +
                ", rate=" + rate +
                ", gst=" + gst +
                ", discount=" + discount +
                ", pAndF=" + pAndF +
                ", freightType=" + freightType +
                ", freightText='" + freightText + '\'' +
                ", freight=" + freight +
                ", freightGst=" + freightGst +
                ", actualFreight=" + actualFreight +
                ", total=" + total +
                ", amount=" + amount +
                ", ownerName='" + ownerName + '\'' +
                ", ownerContact='" + ownerContact + '\'' +
                ", verifyGovId='" + verifyGovId + '\'' +
                '}';
    }

    /**
     * Passes every field through the full constructor, so the copy's values match the original's
     * at the moment of the call. The strings are shared references, which String immutability
     * makes equivalent to copies.
     */
    @Override
    public PoItemModel clone() {
        PoItemModel itemModel = new PoItemModel(indentId, indentNo, poId, departmentId, hrMaterial, categoryId, categoryName, modelId, modelName, materialId, materialName,
                descriptions, specifications, searchType, requestedQuantity, quantity, unit, rate, gst, discount, pAndF, freightType, freightText,
                freight, freightGst, actualFreight, total, amount, ownerName, ownerContact, verifyGovId, isTrip);
        // The id is not a constructor argument, so it is copied from the inherited getter
        // afterwards; without this line the clone would not carry the original's id.
        itemModel.setId(super.getId());
        return itemModel;
    }

    /**
     * Returns 0 since nothing in the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
