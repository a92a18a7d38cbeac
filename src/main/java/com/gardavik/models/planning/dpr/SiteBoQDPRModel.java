/*
 * Holds one DPR as plain fields, with the resources it used in a list of SiteBoQResourcesModel.
 * Values come in through setters and nothing is computed here, so quantity, totalWorkDone,
 * totalWorkApproved and approved hold exactly what the caller set and need not agree with one
 * another.
 */
package com.gardavik.models.planning.dpr;

import java.util.ArrayList;

/**
 * One DPR filed against a chainage BoQ: the work done, its approval, filing date, description and
 * the resources used.
 */
public class SiteBoQDPRModel {
    private int id;
    private int siteId;
    private int boqId;
    private String unit_1;
    private int chainageId;
    private String chainageName;
    private int siteChainageBoqId;
    /**
     * quantity and the two work totals are doubles defaulting to 0.0. approved is a separate
     * boolean defaulting to false, and it is never derived from totalWorkApproved.
     */
    private double quantity;
    private double totalWorkDone;
    private double totalWorkApproved;
    private boolean approved;
    /**
     * dprFilingDate is a long kept exactly as set and reads 0 until then, so formatting it as a
     * date is left to the caller.
     */
    private long dprFilingDate;
    private String description;
    private long createdAt;
    private long updatedAt;
    /**
     * status is an int here and defaults to 0.
     */
    private int status;
    /**
     * The resource list starts empty, so a fresh DPR iterates as having zero resources. The setter
     * replaces it with the caller's own list, and passing null makes the getter return null.
     */
    private ArrayList<SiteBoQResourcesModel> siteBoQDPRResourceModels = new ArrayList<>();
    /**
     * userLoginId defaults to 0 until set.
     */
    private int userLoginId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setBoqId(int boqId) {
        this.boqId = boqId;
    }

    public void setUnit_1(String unit_1) {
        this.unit_1 = unit_1;
    }

    public void setChainageId(int chainageId) {
        this.chainageId = chainageId;
    }

    public void setChainageName(String chainageName) {
        this.chainageName = chainageName;
    }

    public void setSiteChainageBoqId(int siteChainageBoqId) {
        this.siteChainageBoqId = siteChainageBoqId;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getTotalWorkDone() {
        return totalWorkDone;
    }

    public void setTotalWorkDone(double totalWorkDone) {
        this.totalWorkDone = totalWorkDone;
    }

    public double getTotalWorkApproved() {
        return totalWorkApproved;
    }

    public void setTotalWorkApproved(double totalWorkApproved) {
        this.totalWorkApproved = totalWorkApproved;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public long getDprFilingDate() {
        return dprFilingDate;
    }

    public void setDprFilingDate(long dprFilingDate) {
        this.dprFilingDate = dprFilingDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<SiteBoQResourcesModel> getSiteBoQDPRResourceModels() {
        return siteBoQDPRResourceModels;
    }

    public void setSiteBoQDPRResourceModels(ArrayList<SiteBoQResourcesModel> siteBoQDPRResourceModels) {
        this.siteBoQDPRResourceModels = siteBoQDPRResourceModels;
    }

    public void setUserLoginId(int userLoginId) {
        this.userLoginId = userLoginId;
    }
}
