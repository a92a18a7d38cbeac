/*
 * Describes one BoQ item of a site: its identity, unit, quantity, sales price and running totals,
 * the chainage entries tied to it, and its resources split into six lists by kind. Each per-kind
 * setter adds one resource to its list instead of replacing the list, so a list is filled by
 * calling its setter once per resource. contains takes a Type.BoqResource kind code and answers
 * whether that kind's list has any entry, which lets a caller test for a kind without fetching the
 * list.
 */
package com.gardavik.models.planning.dpr;

import com.gardavik.constants.Type;

import java.util.ArrayList;

public class SiteBoQResourcesBaseModel {
    private int id;
    private String name;
    private String shortCode;
    private String unit_1;
    private double quantity;
    private double salesPrice;
    /**
     * The quantity and total fields are independent doubles, and nothing here derives the totals
     * from quantity or from the resource lists.
     */
    private double totalQuantity;
    private double totalWorkDone;
    private double totalWorkApproved;

    /**
     * Unlike the resource lists, this list starts null and is replaced whole by its setter, so
     * callers must check for null before using it.
     */
    private ArrayList<SiteChainageBoQModel> siteChainageBoQModels;
    /**
     * Each resource list is created with the object and never reassigned, so its getter never
     * returns null and always returns the live list.
     */
    private ArrayList<SiteBoQResourcesModel> siteBoQMixedDesignResources = new ArrayList<>();
    private ArrayList<SiteBoQResourcesModel> siteBoQLabourResources = new ArrayList<>();
    private ArrayList<SiteBoQResourcesModel> siteBoQMaterialResources = new ArrayList<>();
    private ArrayList<SiteBoQResourcesModel> siteBoQEquipmentResources = new ArrayList<>();
    private ArrayList<SiteBoQResourcesModel> siteBoQSubContractorResources = new ArrayList<>();
    private ArrayList<SiteBoQResourcesModel> siteBoQPollResources = new ArrayList<>();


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

    public String getShortCode() {
        return shortCode;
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

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(double totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public double getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(double salesPrice) {
        this.salesPrice = salesPrice;
    }

    public ArrayList<SiteChainageBoQModel> getSiteChainageBoQModels() {
        return siteChainageBoQModels;
    }

    public void setSiteChainageBoQModels(ArrayList<SiteChainageBoQModel> siteChainageBoQModels) {
        this.siteChainageBoQModels = siteChainageBoQModels;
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

    public ArrayList<SiteBoQResourcesModel> getSiteBoQMixedDesignResources() {
        return siteBoQMixedDesignResources;
    }

    /**
     * Adds one element per call and keeps duplicates and nulls, so calling it twice with the same
     * resource stores that resource twice; the returned list is the only way to remove entries.
     */
    public void setSiteBoQMixedDesignResources(SiteBoQResourcesModel siteBoQResourcesModel) {
        this.siteBoQMixedDesignResources.add(siteBoQResourcesModel);
    }

    public ArrayList<SiteBoQResourcesModel> getSiteBoQLabourResources() {
        return siteBoQLabourResources;
    }

    public void setSiteBoQLabourResources(SiteBoQResourcesModel siteBoQResourcesModel) {
        this.siteBoQLabourResources.add(siteBoQResourcesModel);
    }

    public ArrayList<SiteBoQResourcesModel> getSiteBoQMaterialResources() {
        return siteBoQMaterialResources;
    }

    public void setSiteBoQMaterialResources(SiteBoQResourcesModel siteBoQResourcesModel) {
        this.siteBoQMaterialResources.add(siteBoQResourcesModel);
    }

    public ArrayList<SiteBoQResourcesModel> getSiteBoQEquipmentResources() {
        return siteBoQEquipmentResources;
    }

    public void setSiteBoQEquipmentResources(SiteBoQResourcesModel siteBoQResourcesModel) {
        this.siteBoQEquipmentResources.add(siteBoQResourcesModel);
    }

    public ArrayList<SiteBoQResourcesModel> getSiteBoQSubContractorResources() {
        return siteBoQSubContractorResources;
    }

    public void setSiteBoQSubContractorResources(SiteBoQResourcesModel siteBoQResourcesModel) {
        this.siteBoQSubContractorResources.add(siteBoQResourcesModel);
    }

    public ArrayList<SiteBoQResourcesModel> getSiteBoQPollResources() {
        return siteBoQPollResources;
    }

    public void setSiteBoQPollResources(SiteBoQResourcesModel siteBoQResourcesModel) {
        this.siteBoQPollResources.add(siteBoQResourcesModel);
    }

    /**
     * Maps the kind code to its list and reports whether that list is non-empty. For example,
     * after one call to setSiteBoQLabourResources, contains(Type.BoqResource.LABOUR_MASTER)
     * returns true while contains(Type.BoqResource.MATERIAL_MASTER) still returns false.
     */
    public boolean contains(int visibleType) {

        switch (visibleType) {
            case Type.BoqResource.LABOUR_MASTER:
                return siteBoQLabourResources.size() > 0;
            case Type.BoqResource.MATERIAL_MASTER:
                return siteBoQMaterialResources.size() > 0;
            case Type.BoqResource.EQUIPMENT_MASTER:
                return siteBoQEquipmentResources.size() > 0;
            case Type.BoqResource.SUB_CONTRACTOR:
                return siteBoQSubContractorResources.size() > 0;
            case Type.BoqResource.MIXED_DESIGN:
                return siteBoQMixedDesignResources.size() > 0;
            // The POL_MASTER code is answered from the list that setSiteBoQPollResources fills.
            case Type.BoqResource.POL_MASTER:
                return siteBoQPollResources.size() > 0;
        }

        // A code that matches none of the six cases reaches this line, so an unknown kind reads as
        // empty instead of raising an error.
        return false;
    }
}
