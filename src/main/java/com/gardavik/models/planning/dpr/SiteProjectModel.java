/*
 * Holds one project's identity, bid details and chainage range as plain fields and computes
 * nothing. Its getters expose id, name, code, orgName and bidDate.
 */
package com.gardavik.models.planning.dpr;

/**
 * One site project in the DPR project list, as read by ParsingUtils.parseDprList; dates and
 * length are kept as the text the server sends.
 */
public class SiteProjectModel {
    /**
     * id is an int defaulting to 0, and every other field is a String that reads null until set.
     */
    private int id;
    private String name;
    private String code;
    private String orgName;
    private String bidNo;
    /**
     * startChainage and endChainage are separate pieces of text. Nothing here checks that the
     * start comes before the end or derives projectLength from them.
     */
    private String startChainage;
    private String endChainage;
    private String contractNo;
    /**
     * bidDate is returned exactly as stored, so any date parsing or formatting is left to the
     * caller.
     */
    private String bidDate;
    private String createdAt;
    private String updatedAt;
    /**
     * projectLength is text as well, so it needs parsing before any arithmetic.
     */
    private String projectLength;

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

    public void setBidNo(String bidNo) {
        this.bidNo = bidNo;
    }

    public void setStartChainage(String startChainage) {
        this.startChainage = startChainage;
    }

    public void setEndChainage(String endChainage) {
        this.endChainage = endChainage;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getBidDate() {
        return bidDate;
    }

    public void setBidDate(String bidDate) {
        this.bidDate = bidDate;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setProjectLength(String projectLength) {
        this.projectLength = projectLength;
    }
}
