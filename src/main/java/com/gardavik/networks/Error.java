/*
 * Pairs a Volley error with a message meant for display, plus an int recording which fragment made
 * the request. Constructors that take a VolleyError route through setVolleyError, so the message
 * comes from StringUtils.findDisplayableError. Those that take a string wrap it in a new
 * VolleyError and format the message with StringUtils.toCapWordSentence.
 */
package com.gardavik.networks;

import com.android.volley.VolleyError;
import com.gardavik.utils.StringUtils;

public class Error {

    private VolleyError volleyError;
    private String errorMessage;
    /**
     * Stays 0 unless a constructor or the setter is given a value.
     */
    private int requestedByFragment;

    public Error() {

    }

    public Error(VolleyError volleyError) {
        setVolleyError(volleyError);
    }

    public Error(String errorString) {
        volleyError = new VolleyError(errorString);
        errorMessage = StringUtils.toCapWordSentence(errorString);
    }

    public Error(VolleyError volleyError, int requestedByFragment) {
        this.requestedByFragment = requestedByFragment;
        setVolleyError(volleyError);
    }

    public Error(String errorString, int requestedByFragment) {
        this.requestedByFragment = requestedByFragment;
        volleyError = new VolleyError(errorString);
        errorMessage = StringUtils.toCapWordSentence(errorString);
    }

    public void setVolleyError(VolleyError volleyError) {
        this.volleyError = volleyError;
        errorMessage = StringUtils.findDisplayableError(volleyError);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getRequestedByFragment() {
        return requestedByFragment;
    }

    public void setRequestedByFragment(int requestedByFragment) {
        this.requestedByFragment = requestedByFragment;
    }

    @Override
    public String toString() {
        return volleyError + ", displayed as: " + errorMessage;
    }
}
