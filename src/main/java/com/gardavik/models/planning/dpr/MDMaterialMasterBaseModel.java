/*
 * Carries one material entry of a mixed design as plain data: an amount and its unit, a material
 * id, the id of the mixed-design composite it belongs to, a type, a text flag and an optional
 * linked MaterialMasterModel. Every member is a direct getter or setter, so nothing is checked,
 * converted or derived here, and values stay exactly as callers set them.
 */
package com.gardavik.models.planning.dpr;

public class MDMaterialMasterBaseModel {
    private int id;
    private double quantity;
    /**
     * Both timestamps are raw long values with no unit conversion applied, and they read as 0
     * until set.
     */
    private long createdAt;
    private long updatedAt;
    private String unit_1;
    private String resources;
    /**
     * Unlike the int id, these reference ids are held as text, so any comparison against them has
     * to be a string comparison.
     */
    private String materialId;
    private String siteMixedDesignsCompositesId;
    /**
     * Held as text rather than a boolean, so code testing this flag has to compare strings, and it
     * reads null until set.
     */
    private String isFakedMaterial;

    private String type;

    /**
     * Null until set; the setter keeps the caller's object itself, so later edits to that object
     * show through this getter.
     */
    private MaterialMasterModel materialMasterModel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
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

    public String getUnit_1() {
        return unit_1;
    }

    public void setUnit_1(String unit_1) {
        this.unit_1 = unit_1;
    }

    public String getResources() {
        return resources;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public MaterialMasterModel getMaterialMasterModel() {
        return materialMasterModel;
    }

    public void setMaterialMasterModel(MaterialMasterModel materialMasterModel) {
        this.materialMasterModel = materialMasterModel;
    }

    public String getSiteMixedDesignsCompositesId() {
        return siteMixedDesignsCompositesId;
    }

    public void setSiteMixedDesignsCompositesId(String siteMixedDesignsCompositesId) {
        this.siteMixedDesignsCompositesId = siteMixedDesignsCompositesId;
    }

    public String getIsFakedMaterial() {
        return isFakedMaterial;
    }

    public void setIsFakedMaterial(String isFakedMaterial) {
        this.isFakedMaterial = isFakedMaterial;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
