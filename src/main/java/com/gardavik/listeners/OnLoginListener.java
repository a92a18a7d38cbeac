/*
 * A server refusal arrives as text through onLoginFailed, while a failed request arrives as
 * Volley's VolleyError through onError.
 */
package com.gardavik.listeners;

import com.android.volley.VolleyError;

/**
 * Hears the result of a login: success (whether a site must still be chosen, and whether it was the
 * HRM login), a refusal with its message, or a network error.
 */
public interface OnLoginListener {

    void onLoginSuccess(boolean promptSelectSite, boolean isLoginByHRM);

    void onLoginFailed(String message);

    void onError(VolleyError error);
}
