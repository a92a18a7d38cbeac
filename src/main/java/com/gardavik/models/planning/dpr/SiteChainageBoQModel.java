/*
 * Holds one chainage BoQ row as plain fields set from server data, together with a list of the
 * DPRs filed against it. The getters expose id, boqId, chainageName, approved and that list, and
 * no field is computed from the others.
 */
package com.gardavik.models.planning.dpr;

import java.util.ArrayList;

/**
 * A BoQ item on one chainage with its work totals; for a DPR history it also holds the DPRs
 * filed against it (empty until set).
 */
public class SiteChainageBoQModel {
    private int id;
    private int siteId;
    private int boqId;
    private String boqName;
    private int siteChainageId;
    private String chainageName;
    /**
     * chainageLength and chainageLengthPercent are each stored as given. Neither is derived from
     * the other, and the percent is not held to any range here.
     */
    private double chainageLength;
    private double chainageLengthPercent;
    private long updatedAt;
    private long createdAt;
    private int status;
    /**
     * totalWorkDone and totalWorkApproved default to 0.0 and approved defaults to false. The flag
     * is set on its own and is never worked out from the totals.
     */
    private double totalWorkDone;
    private double totalWorkApproved;
    private boolean approved;
    /**
     * The DPR list starts empty, so a row with no history iterates as having none instead of
     * failing. setSiteBoQDPRModels swaps in the caller's own list, and passing null would make the
     * getter return null.
     */
    private ArrayList<SiteBoQDPRModel> siteBoQDPRModels = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getBoqId() {
        return boqId;
    }

    public void setBoqId(int boqId) {
        this.boqId = boqId;
    }

    public void setBoqName(String boqName) {
        this.boqName = boqName;
    }

    public void setSiteChainageId(int siteChainageId) {
        this.siteChainageId = siteChainageId;
    }

    public String getChainageName() {
        return chainageName;
    }

    public void setChainageName(String chainageName) {
        this.chainageName = chainageName;
    }

    public void setChainageLength(double chainageLength) {
        this.chainageLength = chainageLength;
    }

    public void setChainageLengthPercent(double chainageLengthPercent) {
        this.chainageLengthPercent = chainageLengthPercent;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalWorkDone(double totalWorkDone) {
        this.totalWorkDone = totalWorkDone;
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

    public ArrayList<SiteBoQDPRModel> getSiteBoQDPRModels() {
        return siteBoQDPRModels;
    }

    public void setSiteBoQDPRModels(ArrayList<SiteBoQDPRModel> siteBoQDPRModels) {
        this.siteBoQDPRModels = siteBoQDPRModels;
    }
}
