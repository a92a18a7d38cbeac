/*
 * Holds one material entry as plain fields set from server data. Only id, name and unit_1 have
 * getters, and nothing is derived or validated.
 */
package com.gardavik.models.planning.dpr;

/**
 * Material master entry behind a BoQ resource of kind 1 (material) or a mixed-design composite.
 */
public class MaterialMasterModel {
    /**
     * id defaults to 0, so an entry whose id was never set reads as 0.
     */
    private int id;
    private int siteMaterialId;
    private int siteMaterialQuantity;
    private String name;
    private String shortCode;
    private String unit_1;
    /**
     * unit and unit_1 are kept apart, and getUnit_1 returns unit_1 alone.
     */
    private String unit;
    /**
     * wastage stays as text, so using it as a percentage or factor needs parsing first. A null
     * passed to its setter is stored as it is.
     */
    private String wastage;
    private String materialType;
    /**
     * departmentName and department are two independent fields, and so are groupName and group.
     * Setting one of a pair never fills the other.
     */
    private String departmentName;
    private String department;
    private String group;
    private String groupName;
    private long createdAt;
    private long updatedAt;
    /**
     * rate and quantity are doubles that default to 0.0 until set.
     */
    private double rate;
    private String status;
    private double quantity;
    /**
     * materialDisplayUnitDTO is held as a plain String, carrying whatever text its setter
     * receives.
     */
    private String materialDisplayUnitDTO;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSiteMaterialId(int siteMaterialId) {
        this.siteMaterialId = siteMaterialId;
    }

    public void setSiteMaterialQuantity(int siteMaterialQuantity) {
        this.siteMaterialQuantity = siteMaterialQuantity;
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

    public void setUnit(String unit) {
        this.unit = unit;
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

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public void setMaterialDisplayUnitDTO(String materialDisplayUnitDTO) {
        this.materialDisplayUnitDTO = materialDisplayUnitDTO;
    }
}
