/*
 * Holds one history row through setters and getters and computes nothing. The getters expose id,
 * boqId, boqName, chainageId, chainageName, createdAt and status.
 */
package com.gardavik.models.planning.dpr;

/**
 * One filed DPR in a project's history list, as read by ParsingUtils.parseDprHistoryList; all
 * values but the id are kept as the text the server sends.
 */
public class SiteProjectHistoryModel {
    /**
     * id is the only int, so it reads 0 until set, while every String field reads null until set.
     */
    private int id;
    private String siteId;
    /**
     * boqId and chainageId are text, so matching them against the int ids of SiteChainageBoQModel
     * or SiteChainageModel needs a conversion. Compared as Strings, "07" and "7" would not be
     * equal.
     */
    private String boqId;
    private String boqName;
    private String unit_1;
    private String chainageId;
    private String chainageName;
    private String siteChainageBoqId;
    /**
     * quantity, totalWorkDone and totalWorkApproved are text, so summing them means parsing each
     * one. A null or non-numeric value fails at that parse, not here.
     */
    private String quantity;
    private String totalWorkDone;
    private String totalWorkApproved;
    /**
     * isApproved is text rather than a boolean, so any check has to compare the String as it was
     * set.
     */
    private String isApproved;
    /**
     * createdAt, updatedAt and dprFilingDate are Strings here, unlike the longs in
     * SiteBoQDPRModel, and no date handling is done on them.
     */
    private String createdAt;
    private String updatedAt;
    private String dprFilingDate;
    private String description;
    private String status;
    private String userLoginId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getBoqId() {
        return boqId;
    }

    public void setBoqId(String boqId) {
        this.boqId = boqId;
    }

    public String getBoqName() {
        return boqName;
    }

    public void setBoqName(String boqName) {
        this.boqName = boqName;
    }

    public void setUnit_1(String unit_1) {
        this.unit_1 = unit_1;
    }

    public String getChainageId() {
        return chainageId;
    }

    public void setChainageId(String chainageId) {
        this.chainageId = chainageId;
    }

    public String getChainageName() {
        return chainageName;
    }

    public void setChainageName(String chainageName) {
        this.chainageName = chainageName;
    }

    public void setSiteChainageBoqId(String siteChainageBoqId) {
        this.siteChainageBoqId = siteChainageBoqId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setTotalWorkDone(String totalWorkDone) {
        this.totalWorkDone = totalWorkDone;
    }

    public void setTotalWorkApproved(String totalWorkApproved) {
        this.totalWorkApproved = totalWorkApproved;
    }

    public void setIsApproved(String isApproved) {
        this.isApproved = isApproved;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setDprFilingDate(String dprFilingDate) {
        this.dprFilingDate = dprFilingDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }
}
