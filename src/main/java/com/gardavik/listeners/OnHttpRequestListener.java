/*
 * Both callbacks take strings: the response text on success and the error text on failure.
 */
package com.gardavik.listeners;

/**
 * Hears the answer text of a plain HTTP request (HttpGetRequest, HttpPostRequest), or its failure.
 */
public interface OnHttpRequestListener {

    void onSuccess(String response);

    void onFailure(String error);
}
