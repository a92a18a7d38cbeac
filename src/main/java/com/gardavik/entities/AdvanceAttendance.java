/*
 * Holds one attendance record as a plain mutable bean: each setter stores its value unchanged and
 * each getter returns it, with no validation, so the 0/1 ranges of the flags are kept only by the
 * code that fills it.
 */
package com.gardavik.entities;

/**
 * An attendance marked on this device (table AdvanceAttendance): who, where, when and from which
 * address, check in (0) or check out (1), and whether it reached the server (1) or waits (0).
 */
public class AdvanceAttendance {

    /**
     * The local row id. Nothing here assigns it, so it stays 0 until a caller sets it.
     */
    private long id;
    private String employeeName;
    private String employeeCode;
    private String employeeId;
    /**
     * Latitude and longitude are primitive doubles, so a position that was never set reads as 0.0
     * rather than null.
     */
    private double latitude;
    private double longitude;
    /**
     * Kept as the caller's string. No parsing or format check is done here, so any text is stored
     * as given.
     */
    private String createdOn;
    private String ipAddress;
    /**
     * An int rather than a boolean or enum, so a value outside the documented ones is stored and
     * returned unchanged.
     */
    private int checkInCheckOutType;
    private int uploadedToServer;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getCheckInCheckOutType() {
        return checkInCheckOutType;
    }

    public void setCheckInCheckOutType(int checkInCheckOutType) {
        this.checkInCheckOutType = checkInCheckOutType;
    }

    public int getUploadedToServer() {
        return uploadedToServer;
    }

    public void setUploadedToServer(int uploadedToServer) {
        this.uploadedToServer = uploadedToServer;
    }
}
