/*
 * Holds one equipment entry as plain fields set from server data. The getters expose id, name and
 * unit_1, and no value is computed or checked here.
 */
package com.gardavik.models.planning.dpr;

/**
 * Equipment master entry behind a BoQ resource of kind 2 (equipment).
 */
public class EquipmentMasterModel {
    /**
     * id, siteEquipmentId and siteEquipmentQuantity are ints, so an unset one reads as 0, which a
     * caller cannot tell apart from a real id or count of 0.
     */
    private int id;
    private int siteEquipmentId;
    private int siteEquipmentQuantity;
    /**
     * unit and unit_1 are separate fields with separate setters, and getUnit_1 returns unit_1
     * alone, never unit.
     */
    private String unit;
    private String name;
    private String shortCode;
    private double capacity;
    private String unit_1;
    /**
     * fuelConsumptionPerHr is text, while rentalCharge and operatorWages are doubles, so only the
     * latter two can be used in arithmetic without parsing.
     */
    private String fuelConsumptionPerHr;
    private double rentalCharge;
    private double operatorWages;
    private int modeOfDeployment;
    /**
     * createdAt and updatedAt are longs stored exactly as given, and they read 0 until set.
     */
    private long createdAt;
    private long updatedAt;
    /**
     * rate and quantity are doubles that default to 0.0. Nothing in this class multiplies them.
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

    public void setSiteEquipmentId(int siteEquipmentId) {
        this.siteEquipmentId = siteEquipmentId;
    }

    public void setSiteEquipmentQuantity(int siteEquipmentQuantity) {
        this.siteEquipmentQuantity = siteEquipmentQuantity;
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

    public void setCapacity(double capacity) {
        this.capacity = capacity;
    }

    public String getUnit_1() {
        return unit_1;
    }

    public void setUnit_1(String unit_1) {
        this.unit_1 = unit_1;
    }

    public void setFuelConsumptionPerHr(String fuelConsumptionPerHr) {
        this.fuelConsumptionPerHr = fuelConsumptionPerHr;
    }

    public void setRentalCharge(double rentalCharge) {
        this.rentalCharge = rentalCharge;
    }

    public void setOperatorWages(double operatorWages) {
        this.operatorWages = operatorWages;
    }

    public void setModeOfDeployment(int modeOfDeployment) {
        this.modeOfDeployment = modeOfDeployment;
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
