/*
 * Holds one payslip component: a name and an amount, with isDeduction telling which of the two
 * PaySlipModel lists it belongs to.
 */
package com.gardavik.models.hr;

/**
 * One salary component of a payslip: an earning, or a deduction when isDeduction is set (TDS is
 * added as a deduction with an empty id).
 */
public class SalaryModel {

    private String id;
    private String name;
    /**
     * amount defaults to 0.0 and isDeduction to false, so a component whose values were never set
     * reads as a zero earning.
     */
    private double amount;
    private boolean isDeduction;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isDeduction() {
        return isDeduction;
    }

    public void setDeduction(boolean deduction) {
        isDeduction = deduction;
    }
}
