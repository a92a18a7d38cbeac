/*
 * Volley request that returns the raw response body as a String for any HTTP method. It forces the
 * shared retry policy and adds the same fixed headers as the other request classes here.
 */
package com.gardavik.networks.baseapis;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.gardavik.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom StringRequest {@link StringRequest} dan gui kem Header
 */
public class VolleyStringRequest extends StringRequest {
    public static final String TAG = VolleyStringRequest.class.getName();

    public VolleyStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    // Set Retry Policy multiplier timeout & retry for Connective errors (delaying)
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // The passed policy is ignored; NetworkUtils.retryPolicyChildClasses is always applied.
        return super.setRetryPolicy(NetworkUtils.retryPolicyChildClasses);
    }

    //Pass the required headers
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Each call returns a new map holding only the three fixed headers.
        HashMap<String,String> mHeaderMaps = new HashMap<>();
        mHeaderMaps.put("decode","2");
        mHeaderMaps.put("g_zip","2");
        mHeaderMaps.put("is-mobile","1");
        return mHeaderMaps;
    }
}
