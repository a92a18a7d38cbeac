/*
 * Holds one leave type's identity, colour code and balance figures as a plain mutable bean.
 * Nothing checks that the figures agree with each other or stay non-negative.
 */
package com.gardavik.models.hr;

/**
 * A leave type or attendance status (id, name, code, colour), with the leave balance figures the
 * balance list shows: leaves applied and leaves remaining of this type.
 */
public class LeaveTypeModel {

    private int id;
    private String name;
    private String code;
    /**
     * The colour is kept as the string received and is not parsed here.
     */
    private String rgbCode;
    /**
     * Doubles, so half days fit, such as 1.5 applied and 10.5 remaining. Each is set on its own,
     * and neither is derived from the other.
     */
    private double appliedLeave;
    private double remainingLeave;

    public LeaveTypeModel() {
    }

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRgbCode() {
        return rgbCode;
    }

    public void setRgbCode(String rgbCode) {
        this.rgbCode = rgbCode;
    }

    public double getAppliedLeave() {
        return appliedLeave;
    }

    public void setAppliedLeave(double appliedLeave) {
        this.appliedLeave = appliedLeave;
    }

    public double getRemainingLeave() {
        return remainingLeave;
    }

    public void setRemainingLeave(double remainingLeave) {
        this.remainingLeave = remainingLeave;
    }
}
