/*
 * Holds one sub-contractor entry as plain fields set from server data. id, name and unit_1 have
 * getters, and nothing is computed.
 */
package com.gardavik.models.planning.dpr;

/**
 * Sub-contractor entry behind a BoQ resource of kind 3.
 */
public class SubContractorModel {
    /**
     * id and siteSubcontractorId default to 0, and quantity and subContractorRate default to 0.0.
     * Nothing in this class multiplies the rate by the quantity.
     */
    private int id;
    private int siteSubcontractorId;
    private double quantity;
    /**
     * unit and unit_1 are kept apart, and getUnit_1 returns unit_1 alone.
     */
    private String unit;
    private String unit_1;
    private String name;
    private double subContractorRate;
    /**
     * createdAt and updatedAt are longs that read 0 until set, and status is text that reads null
     * until set.
     */
    private long createdAt;
    private long updatedAt;
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSiteSubcontractorId(int siteSubcontractorId) {
        this.siteSubcontractorId = siteSubcontractorId;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit_1() {
        return unit_1;
    }

    public void setUnit_1(String unit_1) {
        this.unit_1 = unit_1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubContractorRate(double subContractorRate) {
        this.subContractorRate = subContractorRate;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
