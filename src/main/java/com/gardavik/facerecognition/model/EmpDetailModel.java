/*
 * A plain bean filled through its setters, with no checks or derived values; every String field is
 * null and every int is 0 until set. Values are stored exactly as given, so createdOn stays as
 * text and is never parsed here.
 */
package com.gardavik.facerecognition.model;

/**
 * The employee a biometric (face) attendance was marked for, as the server confirms it: record id,
 * check-in or check-out type, the employee's code, name, designation and department, plus the
 * device address and time the attendance was taken on.
 */
public class EmpDetailModel {

    /**
     * The record id is kept as a String, unlike the int id in EmployeeModel.
     */
    private String id;
    /**
     * When never set, checkInType reads 0, the same value as a check-in.
     */
    private int checkInType;
    private int responseCode;
    private String employeeCode;
    private String employeeName;
    private String designation;
    private String departmentName;
    private String ipAddress;
    private String createdOn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 0 for a check-in, 1 for a check-out, as the server's attendanceType.
     */
    public int getCheckInType() {
        return checkInType;
    }

    public void setCheckInType(int checkInType) {
        this.checkInType = checkInType;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }
}
