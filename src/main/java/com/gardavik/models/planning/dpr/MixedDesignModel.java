/*
 * Holds one mixed design as plain fields plus a list of composites. Because
 * setMixedDesignComposites adds to that list instead of replacing it, passing a composite that is
 * already present stores a second copy, and passing null stores a null entry.
 */
package com.gardavik.models.planning.dpr;

import java.util.ArrayList;

/**
 * Mixed design behind a BoQ resource of kind 4: a named mix with the material composites it is
 * made of.
 */
public class MixedDesignModel {
    private int id;
    /**
     * quantity defaults to 0.0 until set.
     */
    private double quantity;
    private String name;
    private String shortCode;
    private String unit_1;
    private long createdAt;
    private long updatedAt;
    private String status;
    /**
     * The list starts empty and no code here reassigns it, so getMixedDesignComposites never
     * returns null. It returns the live list, so any change a caller makes through it changes this
     * model.
     */
    private ArrayList<MDMaterialMasterBaseModel> mixedDesignComposites = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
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

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<MDMaterialMasterBaseModel> getMixedDesignComposites() {
        return mixedDesignComposites;
    }

    /**
     * Appends one composite; the parser calls it once per composite, so all of them are kept.
     */
    public void setMixedDesignComposites(MDMaterialMasterBaseModel mixedDesignComposite) {
        this.mixedDesignComposites.add(mixedDesignComposite);
    }

}
