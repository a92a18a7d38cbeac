/*
 * Turns a numeric status code into one of three outcomes. Callers must handle a null result, which
 * is returned for in-progress and unknown codes.
 */
package com.gardavik.models;

import com.gardavik.constants.Status.Content;

/**
 * Outcome of a request as the sync screens read it from a ContentStatusModel: success (code 161),
 * failed on the server side (162, 165), or failed on the network and kept offline (166).
 */
public enum Status {
    SUCCESS,
    FAILED,
    NETWORK_FAILED;

    /**
     * Maps a ContentStatusModel status code to its outcome; progress and unknown codes give null.
     */
    public static Status fromStatusCode(int statusCode) {
        // The case labels are compile-time constants from Content; FAILED_RETRY falls through to
        // the same result as FAILED.
        switch (statusCode) {
            case Content.SUCCESS:
                return SUCCESS;
            case Content.FAILED:
            case Content.FAILED_RETRY:
                return FAILED;
            // Counted as a network failure, since the request was only kept on the device.
            case Content.OFFLINE_SUCCESS:
                return NETWORK_FAILED;
            default:
                return null;
        }
    }
}
