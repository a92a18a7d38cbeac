/*
 * Holds a status code and message; the no-argument constructor leaves responseCode at 0 and
 * responseMsg null until the setters run.
 */
package com.gardavik.models;

/**
 * The status part every Java service response carries: its response code and message
 * (ParsingUtils.parseBaseModel).
 */
public class BaseModel {

    private int responseCode;
    private String responseMsg;

    public BaseModel() {
    }

    public BaseModel(int responseCode, String responseMsg) {
        this.responseCode = responseCode;
        this.responseMsg = responseMsg;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    @Override
    public String toString() {
        return "BaseModel{responseCode=" + responseCode + ", responseMsg=" + responseMsg + "}";
    }
}
