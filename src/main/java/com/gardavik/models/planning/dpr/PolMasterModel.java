/*
 * Holds one POL entry as plain fields set from server data. The getters cover id, name and unit_1,
 * and no value is derived or checked.
 */
package com.gardavik.models.planning.dpr;

/**
 * POL (petrol, oil and lubricants) master entry behind a BoQ resource of kind 5.
 */
public class PolMasterModel {
    /**
     * id and sitePolId are ints defaulting to 0, and quantity and rate are doubles defaulting to
     * 0.0, so an unset number cannot be told apart from a real zero.
     */
    private int id;
    private int sitePolId;
    private double quantity;
    /**
     * group, departmentMaster and groupName are three independent Strings, and setting one leaves
     * the others null.
     */
    private String group;
    private String departmentMaster;
    /**
     * unit and unit_1 are kept apart, and getUnit_1 returns unit_1 alone.
     */
    private String unit;
    private String name;
    private String shortCode;
    private String unit_1;
    /**
     * wastage and materialType stay as text, so a caller that needs wastage as a number must parse
     * it itself.
     */
    private String wastage;
    private String materialType;
    private String departmentName;
    private String groupName;
    /**
     * createdAt and updatedAt are longs that read 0 until set.
     */
    private long createdAt;
    private double rate;
    private long updatedAt;
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSitePolId(int sitePolId) {
        this.sitePolId = sitePolId;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setDepartmentMaster(String departmentMaster) {
        this.departmentMaster = departmentMaster;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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

    public void setWastage(String wastage) {
        this.wastage = wastage;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
