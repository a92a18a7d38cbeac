/*
 * Network helpers for Volley requests: connectivity checks delegated to the broadcast receivers,
 * two shared retry policies, and readers for two JSON reply shapes. One shape uses snake_case keys
 * such as response_code, the other camelCase keys such as responseCode. handleError maps a
 * VolleyError to a user-facing message and optionally shows a failure dialog, checking the device
 * connection before the error type, so any error seen while offline is reported as a missing
 * connection. getConnectivityStatus reads the active network from ConnectivityManager and reduces
 * it to one of three int codes.
 */
package com.gardavik.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.gardavik.R;
import com.gardavik.broadcasts.GpsBroadcast;
import com.gardavik.broadcasts.NetworkBroadcast;
import com.gardavik.constants.Status;

import org.json.JSONObject;

public final class NetworkUtils {
    
    private static final String TAG = NetworkUtils.class.getName();
    /**
     * Passed as the initial timeout in milliseconds to DefaultRetryPolicy and returned by
     * retryPolicyChildClasses.
     */
    private static final int RETRY_TIMEOUT = 0;
    /**
     * With -1 as the maximum, DefaultRetryPolicy finds no attempt left on its first retry, so a
     * failed request is delivered at once.
     */
    private static final int RETRY_NO_MAX = -1;
    private static final float RETRY_BACKOFF = 1.0f;
    /**
     * 20 * 1024 * 1024 = 20971520 bytes.
     */
    public static final int CACHE_SIZE_MAX = 20 * 1024 * 1024; // 20MB

    private NetworkUtils() {
    }

    public static boolean isGpsEnabled(final Context context) {
        return GpsBroadcast.isGpsEnabled(context);
    }

    public static boolean isConnected(final Context context) {
        return NetworkBroadcast.isConnected(context);
    }

    /**
     * Returns the same result as isConnected(Context); the dialog shows only when offline and
     * asked for.
     */
    public static boolean isConnected(final Activity activity, boolean shouldShowFailureDialog) {
        boolean isConnected = isConnected(activity);
        if (!isConnected && shouldShowFailureDialog) {
            DialogUtils.showFailureDialog(activity, activity.getResources().getString(R.string.no_internet_connection));
        }
        return isConnected;
    }

    /**
     * One instance shared by every request that uses it, so currentRetryCount is shared too and is
     * never reset.
     */
    public static RetryPolicy retryPolicyChildClasses = new RetryPolicy() {

        private int currentRetryCount = 0;

        @Override
        public int getCurrentTimeout() {
            LogUtils.i(TAG, "retryPolicyChildClasses.getCurrentTimeout: " + RETRY_TIMEOUT);
            return RETRY_TIMEOUT;
        }

        @Override
        public int getCurrentRetryCount() {
            // Each call adds one, so the count grows with every query, not only with retries.
            currentRetryCount += 1;
            LogUtils.i(TAG, "retryPolicyChildClasses.getCurrentRetryCount: " + currentRetryCount);
            return currentRetryCount;
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            // Throwing the error tells Volley to stop and deliver it to the caller.
            LogUtils.i(TAG, "retryPolicyChildClasses.retry: " + error);
            throw error;
        }
    };

    /**
     * One shared DefaultRetryPolicy object, whose retry count and timeout fields are updated by
     * every request using it.
     */
    public static RetryPolicy retryPolicy = new DefaultRetryPolicy(RETRY_TIMEOUT, RETRY_NO_MAX, RETRY_BACKOFF);

    public static boolean isRequestSuccessPhp(final JSONObject responseJSON) {
        // has() is checked first because optInt returns 0 for a missing key, so a reply without
        // the key never counts as success.
        return responseJSON.has("response_code") && responseJSON.optInt("response_code") == Status.Response.SUCCESS;
    }

    public static boolean isUserBlockedPhp(final JSONObject responseJSON) {
        return responseJSON.has("response_code") && responseJSON.optInt("response_code") == Status.Response.ERROR;
    }

    public static boolean isRequestSuccessJava(final JSONObject responseJSON) {
        // Same check for the camelCase reply shape.
        return responseJSON.has("responseCode") && responseJSON.optInt("responseCode") == Status.Response.SUCCESS;
    }

    public static String getResponseMessagePhp(final JSONObject responseJSON) {
        return responseJSON.optString("message");
    }

    public static String getResponseMessageJava(final JSONObject responseJSON) {
        return responseJSON.optString("responseDescription");
    }

    public static String getErrorMessagePhp(final JSONObject responseJSON) {
        // optJSONObject returns null when result_data is missing or not an object, and the message
        // field is then used instead.
        JSONObject resultData = responseJSON.optJSONObject("result_data");
        String errorMsg = resultData != null ? resultData.optString("error_msg") : "";
        // Fallback order: result_data.error_msg, then the top-level message, then "Unknown error",
        // moving on each time StringUtils.isInvalid rejects the current value.
        if (StringUtils.isInvalid(errorMsg)) {
            errorMsg = responseJSON.optString("message");
        }
        if (StringUtils.isInvalid(errorMsg)) {
            errorMsg = "Unknown error";
        }
        return errorMsg;
    }

    /**
     * This method handles all error actions
     *
     * @param mContext context
     * @param error    error object
     * @return the correct message according to the error.
     */
    public static String handleError(Context mContext, VolleyError error) {
        // Shows the dialog and starts from the generic message.
        return NetworkUtils.handleError(mContext, error, null, true, null);
    }

    public static String handleError(Context mContext, VolleyError error, boolean showDialog) {
        return NetworkUtils.handleError(mContext, error, null, showDialog, null);
    }

    private static String handleError(Context mContext, VolleyError error, String msg, boolean showDialog, Runnable runOnClick) {

        // With no msg from the caller, the generic text is kept unless an error type below
        // replaces it.
        if (msg == null || msg.isEmpty()) {
            msg = "An unknown error occurred.";
        }

        int iconDrawableReference = R.drawable.cancel_blue_48;
        // A null error skips every check, so the caller's message and the cancel icon are used.
        if (error != null) {
            // Checked first: while offline, every error type gets the no-network text and icon.
            if (!NetworkUtils.isConnected(mContext)) {
                iconDrawableReference = R.drawable.info_no_network;
                msg = "We couldn't connect to internet. Please check your connection and retry.";
            } else if (error instanceof AuthFailureError) {
                msg = "We have failed to authenticate. Please login again and retry.";
            } else if (error instanceof NoConnectionError) {
                msg = "We couldn't connect to server. Please try after sometime.";
            } else if (error instanceof NetworkError) {
                msg = "Our server might be running down. Please retry after sometime.";
            } else if (error instanceof ParseError) {
                msg = "We couldn't read response.";
            } else if (error instanceof ServerError) {
                msg = "You might have entered wrong or forgot to add some information. Please check and retry.";
            } else if (error instanceof TimeoutError) {
                iconDrawableReference = R.drawable.info_sorry;
                msg = "We're facing a very slow network condition. Please check your connection and retry.";
            }
        }
        // Error types matching no branch keep the starting message and icon; the text is returned
        // whether or not the dialog is shown.
        if (showDialog)
            DialogUtils.showFailureDialog(mContext, msg, iconDrawableReference, runOnClick);
        return msg;
    }

    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_NOT_CONNECTED = 0;

    /**
     * Only Wi-Fi and mobile are told apart; any other active network type, or no active network,
     * gives TYPE_NOT_CONNECTED.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI;

            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE;
        }
        return TYPE_NOT_CONNECTED;
    }

    /**
     * The connectivity status; it maps each known status to itself, with -1 only for a value
     * matching none of them.
     */
    public static int getKnownConnectivityStatus(Context context) {
        int conn = getConnectivityStatus(context);
        int status = -1;
        if (conn == TYPE_WIFI) {
            status = TYPE_WIFI;
        } else if (conn == TYPE_MOBILE) {
            status = TYPE_MOBILE;
        } else if (conn == TYPE_NOT_CONNECTED) {
            status = TYPE_NOT_CONNECTED;
        }
        return status;
    }
}
