/*
 * Maps each service state to an id, a label, an API string and a hex colour, and turns an API
 * string into a label. The API strings of entries 6 to 8 are the same strings that Request uses,
 * so a value from either set can be looked up here.
 */
package com.gardavik.constants.pnm.services;

import androidx.annotation.NonNull;

import com.gardavik.utils.StringUtils;

public enum State {

    PENDING(1, "Pending", "Pending", "#154360"),
    IN_FOR_SERVICE(2, "In For Service", "InForService", "#154360"),
    RE_SCHEDULED(3, "Re-Scheduled", "Re_Scheduled", "#154360"),
    APPROVED(4, "Approved", "Approved", "#154360"),
    OUT_FOR_SERVICE(5, "Out For Service", "OutForService", "#154360"),
    INTERNAL_SERVICE(6, "Internal Service", "Internal_Service", "#154360"),
    EXTERNAL_SERVICE_REQUEST(7, "External Service Request", "External_Service_Request", "#154360"),
    EXTERNAL_ENGINEER_REQUEST(8, "External Engineer Request", "External_Engineer_Request", "#154360"),
    READY(9, "Ready", "Ready", "#0B5345"),
    CANCELLED(10, "Cancelled", "Canceled", "#0B5345"),
    SERVICE_STARTED(11, "Service Started", "Service_Started", "#0B5345"),
    SERVICE_PAUSED(12, "Service Paused", "Service_Paused", "#0B5345"),
    SERVICE_APPROVED(13, "Service Approved", "Service_Approved", "#641E16");

    private int id;
    private String displayName;
    private String apiName;
    private String color;

    State(int id, @NonNull String displayName, @NonNull String apiName,
          @NonNull String color) {
        this.id = id;
        this.displayName = displayName;
        this.apiName = apiName;
        this.color = color;
    }

    /**
     * An exact, case-sensitive match on apiName returns the fixed label; for example "Canceled"
     * gives "Cancelled". Anything else, including the spelling "Cancelled", is handed to the two
     * StringUtils helpers instead of a fixed label.
     */
    public static String getServiceState(String apiName) {
        for (State item : State.values()) {
            if (item.apiName.equals(apiName)) {
                return item.displayName;
            }
        }
        return StringUtils.toCapWordSentence(StringUtils.filterString(2, apiName));
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getApiName() {
        return apiName;
    }

    public String getColor() {
        return color;
    }

}
