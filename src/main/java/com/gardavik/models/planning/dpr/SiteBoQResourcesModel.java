/*
 * Holds one resource row attached to a BoQ item on a site: its own id, a resource id and text,
 * site and BoQ ids, quantity and requested quantity, a numeric resource type, a status text, an
 * approval flag, timestamps, and six optional detail objects for different resource kinds. Three
 * more booleans record whether a delete, an edit or a quantity change is under way for the row.
 * Every member is a plain accessor, so the class itself ties no type code to any particular detail
 * object.
 */
package com.gardavik.models.planning.dpr;

public class SiteBoQResourcesModel {
    private int id;
    private String resources;
    /**
     * resourceId and the resources text are separate fields, and setting one never updates the
     * other.
     */
    private int resourceId;
    private int siteId;
    private int boqId;
    private double quantity;
    private int resourceType;
    private String status;
    private boolean isApproved;
    private long createdAt;
    private long updatedAt;
    /**
     * Kept apart from quantity; nothing here compares the two or limits one by the other.
     */
    private double resourceQuantityRequested;
    /**
     * All six detail references start null and each setter stores only its own, so anywhere from
     * none to all of them can be set at once, and callers must null-check the one they read.
     */
    private MixedDesignModel mixedDesign;
    private LabourMasterModel labourMaster;
    private MaterialMasterModel materialMaster;
    private EquipmentMasterModel equipmentsMaster;
    private SubContractorModel subContractors;
    private PolMasterModel polMaster;

    /**
     * These three flags default to false and change only through their setters, so they stay set
     * until a caller clears them once the matching action ends.
     */
    private boolean isDeleteInProgress;
    private boolean isEditInProgress;
    private boolean isQuantityEdited;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public MixedDesignModel getMixedDesign() {
        return mixedDesign;
    }

    public void setMixedDesign(MixedDesignModel mixedDesign) {
        this.mixedDesign = mixedDesign;
    }

    public LabourMasterModel getLabourMaster() {
        return labourMaster;
    }

    public void setLabourMaster(LabourMasterModel labourMaster) {
        this.labourMaster = labourMaster;
    }

    public MaterialMasterModel getMaterialMaster() {
        return materialMaster;
    }

    public void setMaterialMaster(MaterialMasterModel materialMaster) {
        this.materialMaster = materialMaster;
    }

    public EquipmentMasterModel getEquipmentsMaster() {
        return equipmentsMaster;
    }

    public void setEquipmentsMaster(EquipmentMasterModel equipmentsMaster) {
        this.equipmentsMaster = equipmentsMaster;
    }

    public SubContractorModel getSubContractors() {
        return subContractors;
    }

    public void setSubContractors(SubContractorModel subContractors) {
        this.subContractors = subContractors;
    }

    public PolMasterModel getPolMaster() {
        return polMaster;
    }

    public void setPolMaster(PolMasterModel polMaster) {
        this.polMaster = polMaster;
    }

    public int getSiteId() {
        return siteId;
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

    public String getResources() {
        return resources;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * Under JavaBeans naming this pair exposes a boolean property called approved, not isApproved,
     * and the three flag accessors below follow the same pattern.
     */
    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean approved) {
        isApproved = approved;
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

    public boolean isDeleteInProgress() {
        return isDeleteInProgress;
    }

    public void setDeleteInProgress(boolean deleteInProgress) {
        isDeleteInProgress = deleteInProgress;
    }

    public boolean isEditInProgress() {
        return isEditInProgress;
    }

    public void setEditInProgress(boolean editInProgress) {
        isEditInProgress = editInProgress;
    }

    public boolean isQuantityEdited() {
        return isQuantityEdited;
    }

    public void setQuantityEdited(boolean quantityEdited) {
        isQuantityEdited = quantityEdited;
    }

    public double getResourceQuantityRequested() {
        return resourceQuantityRequested;
    }

    public void setResourceQuantityRequested(double resourceQuantityRequested) {
        this.resourceQuantityRequested = resourceQuantityRequested;
    }
}
