/*
 * Gson fills status and data from the answer. When the answer has no data field, data stays null
 * and callers must check it before iterating.
 */
package com.gardavik.models.userProfile.TrailView;

import java.util.List;

/**
 * Response of the document trail request, read with Gson: a status code and the trail entries
 * of one document type of the employee.
 */
public class TrailResponseModel {

    private int status;
    private List<Data> data;

    public int getStatus() {
        return status;
    }

    public List<Data> getData() {
        return data;
    }
}
