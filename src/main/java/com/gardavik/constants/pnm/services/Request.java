/*
 * Maps each service-request kind to a numeric id, a label, the string the API uses for it and a
 * hex colour, and turns those into models or colours on demand. Lookups by API string walk
 * values() in declaration order and compare with case-sensitive equals, so the first exact match
 * wins. getServiceRequests builds one ServiceRequestModel per constant and parses the colour
 * string at call time.
 */
package com.gardavik.constants.pnm.services;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.gardavik.models.pnm.service.ServiceRequestModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public enum Request {

    REQUEST_INTERNAL_SERVICE(1, "Internal Service", "Internal_Service", "#154360"),
    REQUEST_EXTERNAL_SERVICE(2, "External Service", "External_Service_Request", "#0B5345"),
    REQUEST_EXTERNAL_ENGINEER(3, "External Engineer", "External_Engineer_Request", "#641E16");

    private int id;
    private String displayName;
    private String apiName;
    private String color;

    Request(int id, @NonNull String displayName, @NonNull String apiName,
                        @NonNull String color) {
        this.id = id;
        this.displayName = displayName;
        this.apiName = apiName;
        this.color = color;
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

    /**
     * Returns a new mutable list in declaration order, ids 1 to 3. Color.parseColor throws
     * IllegalArgumentException for a malformed colour, so the colour strings here must stay in
     * #RRGGBB form.
     */
    public static List<ServiceRequestModel> getServiceRequests() {
        List<ServiceRequestModel> requestTypes = new ArrayList<>();
        for (Request requestTypeInfo : Request.values()) {
            requestTypes.add(new ServiceRequestModel(requestTypeInfo.id, requestTypeInfo.displayName,
                    requestTypeInfo.apiName, Color.parseColor(requestTypeInfo.color)));
        }
        return requestTypes;
    }

    /**
     * A null or unmatched apiName never matches, because equals(null) is false, so it reaches the
     * random fallback and may give a different colour on every call.
     */
    public static int getColor(String apiName) {
        for (Request item : Request.values()) {
            if (item.apiName.equals(apiName)) {
                return Color.parseColor(item.color);
            }
        }
        // Unknown request type: fall back to a random colour
        Random rand = new Random();
        int r = rand.nextInt(256),
                g = rand.nextInt(256),
                b = rand.nextInt(256);
        r = Color.red(r);
        g = Color.green(g);
        b = Color.blue(b);
        return Color.rgb(r, g, b);
    }

    /**
     * Returns null for an unknown or null apiName, so callers must check the result before
     * dereferencing it.
     */
    public static Request getServiceRequest(String apiName) {
        for (Request item : Request.values()) {
            if (item.apiName.equals(apiName)) {
                return item;
            }
        }
        return null;
    }

}
