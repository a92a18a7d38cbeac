/*
 * Holds the full header of one site project or contract as plain data: identifiers such as name,
 * code, organization name, bid and contract numbers; the start and end chainage; bid, start and
 * end dates; a set of commercial terms; chainage layout figures; and the list of chainage records.
 * Numeric values use mixed types: many amounts and terms are strings, fuel and guarantee figures
 * are floats, contract and bid values are doubles, and several counts and amounts are longs. Every
 * member is a direct accessor, so no field is parsed, checked or derived from another.
 */
package com.gardavik.models.planning.dpr;

import java.util.ArrayList;

public class SiteChainageBaseModel {
    /**
     * id is the only int field; the other numeric fields are long, float or double, and all of
     * them read 0 until set.
     */
    private int id;
    private String name;
    private String code;
    private String orgName;
    private String bidNo;
    /**
     * Chainage bounds are stored as text and never parsed here, so ordering or arithmetic on them
     * needs the caller to convert them first, and that conversion fails for non-numeric text.
     */
    private String startChainage;
    private String endChainage;
    private String contractNo;
    /**
     * Dates and timestamps are bare long values; this class applies no unit or time zone, and a
     * date that was never set reads 0.
     */
    private long bidDate;
    private long startDate;
    private long endDate;
    private long createdAt;
    private long updatedAt;
    /**
     * These commercial terms are strings, so any sum or percentage built from them needs parsing
     * first, and a null or non-numeric value cannot be used as a number directly.
     */
    private String equipmentAdvance;
    private String retention;
    private String tdsOnIncomtax;
    private String tdsOnGst;
    private String tdsOnLabourCess;
    /**
     * Status and contract type are free text; nothing here limits them to a fixed set of values.
     */
    private String status;
    private String typeOfContract;
    /**
     * A double carries about 15 to 16 significant digits, so large contract values with two
     * decimal places are held without visible rounding.
     */
    private double originalContractValueInInr;
    private String directCostOnNonRaItems;
    /**
     * The currency id is kept as text and is not linked here to any currency amount field.
     */
    private String currencyId;
    /**
     * A float keeps only about 7 significant digits: storing 123456.78 here reads back as
     * 123456.78125, because floats of that size are spaced 0.0078125 apart.
     */
    private float dieselRetailPrice;
    private float lubricantsFactor;
    private String priceWithDiesealWithLubricants;
    private String mobilizationAdvanceFirstInstallment;
    private String mobilizationSecondInstallment;
    /**
     * These five fields are longs, so a decimal value cast into one of them loses its fraction;
     * for example, a project length of 12.5 cast to long becomes 12.
     */
    private long anticipatedEscProjection;
    private long projectLength;
    private long rebate;
    /**
     * noOfChainage and chainageSize are set independently of each other and of siteChainages, and
     * nothing checks that the list length equals noOfChainage.
     */
    private long noOfChainage;
    private long chainageSize;
    private String projectType;
    private String measurementUnit;
    /**
     * Both guarantee figures and balanceDurationInMonth share the float precision limit above, and
     * the duration can hold a fractional number of months such as 7.5.
     */
    private float bankGuaranteeOnContract;
    private float bankGuaranteeOnCashFlow;
    private float balanceDurationInMonth;
    /**
     * bidValue and originalContractValueInInr are separate doubles, and neither is computed from
     * the other.
     */
    private double bidValue;
    /**
     * A text flag rather than a boolean, so testing it means comparing strings, and it reads null
     * until set.
     */
    private String isChainageConfigurationActive;

    /**
     * Starts null and is never created here, so callers must set it before iterating over it.
     */
    private ArrayList<SiteChainageModel> siteChainages;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getBidNo() {
        return bidNo;
    }

    public void setBidNo(String bidNo) {
        this.bidNo = bidNo;
    }

    public String getStartChainage() {
        return startChainage;
    }

    public void setStartChainage(String startChainage) {
        this.startChainage = startChainage;
    }

    public String getEndChainage() {
        return endChainage;
    }

    public void setEndChainage(String endChainage) {
        this.endChainage = endChainage;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public long getBidDate() {
        return bidDate;
    }

    public void setBidDate(long bidDate) {
        this.bidDate = bidDate;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getEquipmentAdvance() {
        return equipmentAdvance;
    }

    public void setEquipmentAdvance(String equipmentAdvance) {
        this.equipmentAdvance = equipmentAdvance;
    }

    public String getRetention() {
        return retention;
    }

    public void setRetention(String retention) {
        this.retention = retention;
    }

    public String getTdsOnIncomtax() {
        return tdsOnIncomtax;
    }

    public void setTdsOnIncomtax(String tdsOnIncomtax) {
        this.tdsOnIncomtax = tdsOnIncomtax;
    }

    public String getTdsOnGst() {
        return tdsOnGst;
    }

    public void setTdsOnGst(String tdsOnGst) {
        this.tdsOnGst = tdsOnGst;
    }

    public String getTdsOnLabourCess() {
        return tdsOnLabourCess;
    }

    public void setTdsOnLabourCess(String tdsOnLabourCess) {
        this.tdsOnLabourCess = tdsOnLabourCess;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTypeOfContract() {
        return typeOfContract;
    }

    public void setTypeOfContract(String typeOfContract) {
        this.typeOfContract = typeOfContract;
    }

    public double getOriginalContractValueInInr() {
        return originalContractValueInInr;
    }

    public void setOriginalContractValueInInr(double originalContractValueInInr) {
        this.originalContractValueInInr = originalContractValueInInr;
    }

    public String getDirectCostOnNonRaItems() {
        return directCostOnNonRaItems;
    }

    public void setDirectCostOnNonRaItems(String directCostOnNonRaItems) {
        this.directCostOnNonRaItems = directCostOnNonRaItems;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public float getDieselRetailPrice() {
        return dieselRetailPrice;
    }

    public void setDieselRetailPrice(float dieselRetailPrice) {
        this.dieselRetailPrice = dieselRetailPrice;
    }

    public float getLubricantsFactor() {
        return lubricantsFactor;
    }

    public void setLubricantsFactor(float lubricantsFactor) {
        this.lubricantsFactor = lubricantsFactor;
    }

    public String getPriceWithDiesealWithLubricants() {
        return priceWithDiesealWithLubricants;
    }

    public void setPriceWithDiesealWithLubricants(String priceWithDiesealWithLubricants) {
        this.priceWithDiesealWithLubricants = priceWithDiesealWithLubricants;
    }

    public String getMobilizationAdvanceFirstInstallment() {
        return mobilizationAdvanceFirstInstallment;
    }

    public void setMobilizationAdvanceFirstInstallment(String mobilizationAdvanceFirstInstallment) {
        this.mobilizationAdvanceFirstInstallment = mobilizationAdvanceFirstInstallment;
    }

    public String getMobilizationSecondInstallment() {
        return mobilizationSecondInstallment;
    }

    public void setMobilizationSecondInstallment(String mobilizationSecondInstallment) {
        this.mobilizationSecondInstallment = mobilizationSecondInstallment;
    }

    public long getAnticipatedEscProjection() {
        return anticipatedEscProjection;
    }

    public void setAnticipatedEscProjection(long anticipatedEscProjection) {
        this.anticipatedEscProjection = anticipatedEscProjection;
    }

    public long getProjectLength() {
        return projectLength;
    }

    public void setProjectLength(long projectLength) {
        this.projectLength = projectLength;
    }

    public long getRebate() {
        return rebate;
    }

    public void setRebate(long rebate) {
        this.rebate = rebate;
    }

    public long getChainageSize() {
        return chainageSize;
    }

    public void setChainageSize(long chainageSize) {
        this.chainageSize = chainageSize;
    }

    public long getNoOfChainage() {
        return noOfChainage;
    }

    public void setNoOfChainage(long noOfChainage) {
        this.noOfChainage = noOfChainage;
    }

    public double getBidValue() {
        return bidValue;
    }

    public void setBidValue(double bidValue) {
        this.bidValue = bidValue;
    }

    public float getBalanceDurationInMonth() {
        return balanceDurationInMonth;
    }

    public void setBalanceDurationInMonth(float balanceDurationInMonth) {
        this.balanceDurationInMonth = balanceDurationInMonth;
    }

    public String getMeasurementUnit() {
        return measurementUnit;
    }

    public void setMeasurementUnit(String measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public float getBankGuaranteeOnContract() {
        return bankGuaranteeOnContract;
    }

    public void setBankGuaranteeOnContract(float bankGuaranteeOnContract) {
        this.bankGuaranteeOnContract = bankGuaranteeOnContract;
    }

    public float getBankGuaranteeOnCashFlow() {
        return bankGuaranteeOnCashFlow;
    }

    public void setBankGuaranteeOnCashFlow(float bankGuaranteeOnCashFlow) {
        this.bankGuaranteeOnCashFlow = bankGuaranteeOnCashFlow;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * object's chainages.
     */
    public ArrayList<SiteChainageModel> getSiteChainages() {
        return siteChainages;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later additions or removals by the
     * caller appear through getSiteChainages.
     */
    public void setSiteChainages(ArrayList<SiteChainageModel> siteChainages) {
        this.siteChainages = siteChainages;
    }

    public String getIsChainageConfigurationActive() {
        return isChainageConfigurationActive;
    }

    public void setIsChainageConfigurationActive(String isChainageConfigurationActive) {
        this.isChainageConfigurationActive = isChainageConfigurationActive;
    }
}
