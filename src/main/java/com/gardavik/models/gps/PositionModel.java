/*
 * Carries one position reading as a mutable bean with no parsing or checks. Three id fields link
 * the same equipment across systems, and the rest describe the reading itself. Setters take values
 * as given, so numeric fields never set stay 0 and status stays null. toString builds a short log
 * line from the ids, coordinates and fuel only.
 */
package com.gardavik.models.gps;

/**
 * The last GPS position of a tracked equipment (PositionParser): the fleet server's position and
 * device ids, the ERP equipment id, group, status, coordinates, fuel level and when it was read.
 */
public class PositionModel {

    private long positionId;
    /**
     * Both ids are longs, so values beyond the int range are kept intact.
     */
    private long erpId;
    private long traccarId;
    private int groupId;
    private String status;
    /**
     * Latitude and longitude are doubles with no range check, and a reading that never set them
     * leaves both at 0.0.
     */
    private double latitude;
    private double longitude;
    private double fuelLevel;
    private long timestamp;

    public long getPositionId() {
        return positionId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public long getErpId() {
        return erpId;
    }

    public void setErpId(long erpId) {
        this.erpId = erpId;
    }

    public long getTraccarId() {
        return traccarId;
    }

    public void setTraccarId(long traccarId) {
        this.traccarId = traccarId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public double getFuelLevel() {
        return fuelLevel;
    }

    public void setFuelLevel(double fuelLevel) {
        this.fuelLevel = fuelLevel;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Prints only five fields: erpId 12, traccarId 5, lat 1.5, lng 2.5 and fuel 40.0 give
        // PositionModel{erpId=12, traccarId=5, lat=1.5, lng=2.5, fuel=40.0}.
        return "PositionModel{erpId=" + erpId + ", traccarId=" + traccarId + ", lat=" + latitude + ", lng=" + longitude + ", fuel=" + fuelLevel + "}";
    }
}
