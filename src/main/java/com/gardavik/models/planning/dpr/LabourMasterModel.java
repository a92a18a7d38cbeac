/*
 * Holds one labour entry as plain fields set from server data, exposes id, name and unit_1 through
 * getters, and computes nothing.
 */
package com.gardavik.models.planning.dpr;

/**
 * Labour master entry behind a BoQ resource of kind 0 (labour).
 */
public class LabourMasterModel {
    /**
     * The int ids and quantity read as 0 until set, so an unset entry cannot be told apart from
     * one whose id is 0.
     */
    private int id;
    private int siteLabourId;
    private int siteLabourQuantity;
    private String name;
    private String shortCode;
    private String unit_1;
    /**
     * type is kept as free text, and no set of allowed values is enforced here.
     */
    private String type;
    private long createdAt;
    private long updatedAt;
    /**
     * rate and quantity are doubles that default to 0.0 and are stored exactly as passed, negative
     * values included.
     */
    private double rate;
    private String status;
    private double quantity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSiteLabourId(int siteLabourId) {
        this.siteLabourId = siteLabourId;
    }

    public void setSiteLabourQuantity(int siteLabourQuantity) {
        this.siteLabourQuantity = siteLabourQuantity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getUnit_1() {
        return unit_1;
    }

    public void setUnit_1(String unit_1) {
        this.unit_1 = unit_1;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }
}
