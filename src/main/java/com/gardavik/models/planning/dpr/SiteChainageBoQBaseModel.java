/*
 * Holds one BoQ item as plain fields, with getId and getName as its only getters, and computes
 * nothing.
 */
package com.gardavik.models.planning.dpr;

import java.util.ArrayList;

/**
 * A BoQ item offered for a chainage in the BoQ spinner of a new DPR, with its per-chainage
 * entries.
 */
public class SiteChainageBoQBaseModel {
    private int id;
    private String name;
    private String shortCode;
    private String unit_1;
    /**
     * quantity defaults to 0.0 until set.
     */
    private double quantity;
    private String status;
    /**
     * siteChainageBoqs has no initial value, so it stays null until setSiteChainageBoqs runs. That
     * setter keeps the caller's own list rather than a copy.
     */
    private ArrayList<SiteChainageBoQModel> siteChainageBoqs;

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

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public void setUnit_1(String unit_1) {
        this.unit_1 = unit_1;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSiteChainageBoqs(ArrayList<SiteChainageBoQModel> siteChainageBoqs) {
        this.siteChainageBoqs = siteChainageBoqs;
    }
}
