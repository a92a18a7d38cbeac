/*
 * Registers the device's push token with the backend. The token-less overload asks Firebase
 * Installations for a token and feeds it into the token overload. That overload stores the token
 * in preferences and then calls callTokenApi, which POSTs it along with the stored user id.
 * Because callTokenApi reads the token back from preferences, the save must happen first. The
 * optional listener learns only the outcome of the server call.
 */
package com.gardavik.repos;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.gardavik.listeners.OnTokenUpdateListener;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.utils.PreferenceUtils;

import org.json.JSONObject;

public final class FirebaseRepo {
    private static final String TAG = FirebaseRepo.class.getName();

    /**
     * Static-only helper; the private constructor prevents instances.
     */
    private FirebaseRepo() {

    }

    public static void updateTokenToServer(Context context, OnTokenUpdateListener onTokenUpdateListener) {
        try {
            // forceRefresh is false, so a cached installation token may be returned instead of a
            // newly issued one.
            FirebaseInstallations.getInstance().getToken(false)
                    .addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
                        @Override
                        public void onComplete(@androidx.annotation.NonNull Task<InstallationTokenResult> task) {
                            if (task.isSuccessful()) {
                                FirebaseRepo.updateTokenToServer(context, task.getResult().getToken(), onTokenUpdateListener);
                                Log.d(TAG, "Device Token received");
                            } else {
                                // If no token is obtained, the failure is only logged and the
                                // listener is never called.
                                Log.w("HomeActivity", task.getException());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateTokenToServer(Context context, String token, OnTokenUpdateListener onTokenUpdateListener) {
        // Saving comes first because callTokenApi takes the token from preferences, not from this
        // parameter.
        PreferenceUtils.saveString(context, PreferenceUtils.KEY_DEVICE_TOKEN, token);
        callTokenApi(context, onTokenUpdateListener);
    }

    private static void callTokenApi(Context context, OnTokenUpdateListener onTokenUpdateListener) {
        try {
            JSONObject objRequest = new JSONObject();
            // Build Parameters.
            objRequest.put("REQUEST_TYPE_SENT", "UPDATE_DEVICE_TOKEN");
            objRequest.put("device_type", "ANDROID");
            // The user id also comes from preferences, so it must have been stored before this
            // call.
            objRequest.put("user_id", PreferenceUtils.getInt(context, PreferenceUtils.KEY_USER_ID));
            objRequest.put("device_token", PreferenceUtils.getString(context, PreferenceUtils.KEY_DEVICE_TOKEN));
            VolleyRequestManager.getInstance(context).executeServicesPostRequest(context, objRequest, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // The listener is optional. Any delivered response counts as success, without
                    // inspecting the body.
                    if (onTokenUpdateListener != null) {
                        onTokenUpdateListener.onTokenUpdated(true, null);
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    if (onTokenUpdateListener != null) {
                        // The message passed on may be null if the VolleyError carries none.
                        onTokenUpdateListener.onTokenUpdated(false, error.getMessage());
                    }
                }
            }, false);
        } catch (Exception e) {
            // An exception while building or queuing the request is only printed, and the listener
            // is not notified.
            e.printStackTrace();
        }
    }
}
