/*
 * Sends a JSON object as a POST body and parses the reply into a JSONObject, with fixed request
 * headers and a shared retry policy. Both constructors lead into the four-argument one, which
 * keeps the body so getCacheKey can tell apart posts to the same address. parseNetworkResponse
 * builds its own cache entry with fixed refresh and expiry windows, so caching does not depend on
 * what the server's cache headers allow.
 */
package com.gardavik.networks.baseapis;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardavik.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Custom Volley JsonObjectRequest {@link JsonObjectRequest}
 */
public class VolleyObjectRequest extends JsonObjectRequest {

    public static final String TAG = VolleyObjectRequest.class.getName();
    /**
     * 180000 ms; once passed, Volley still serves the cached reply but also fetches a fresh one.
     */
    public static final long CACHE_REFRESH =  TimeUnit.MINUTES.toMillis(3); //Refresh every 3 minutes
    /**
     * 604800000 ms; once passed, the cached reply is no longer used and the request must reach the
     * server.
     */
    public static final long CACHE_EXPIRY = TimeUnit.DAYS.toMillis(7); //Cache expiry is 7 days

    private JSONObject jsonParams;

    public VolleyObjectRequest(JSONObject jsonParam, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Used when no address is given; the default address is fixed here.
        this(jsonParam,  "https://store.company.example/Services/V1", listener, errorListener);
    }

    public VolleyObjectRequest(JSONObject jsonParams, String webServer, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, webServer, jsonParams, listener, errorListener);
        this.jsonParams = jsonParams;
    }


    // Set Retry Policy multiplier timeout & retry for Connective errors (delaying)
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // The argument is ignored and the shared policy from NetworkUtils is always applied, so a
        // caller cannot set a different policy per request.
        return super.setRetryPolicy(NetworkUtils.retryPolicyChildClasses);
    }


    //Pass the required headers
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map is built on each call, so headers are never carried between requests.
        HashMap<String,String> mHeaderMaps = new HashMap<>();
        mHeaderMaps.put("decode","2");
        mHeaderMaps.put("g_zip","2");
        mHeaderMaps.put("is-mobile","1");
        return mHeaderMaps;
    }


    //--------------------------------- Custom Methods, Getter/Setter Methods

    @Override
    public Request<?> setTag(Object tag) {
        return super.setTag(tag);
    }


    @Override
    public String getCacheKey() {
        // POST requests share one URL, so the body is part of the key; params {"a":1} give
        // "url:{"a":1}", and null params give "url:null".
        return getUrl() + ":" + String.valueOf(jsonParams);
    }

    public JSONObject getJsonParams() {
        return jsonParams;
    }

    // Provide a more flexible caching structure rather than relying entirely on http headers
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            // Volley returns null when the headers forbid caching; creating an entry here caches
            // the reply anyway.
            if (cacheEntry == null) {
                cacheEntry = new Cache.Entry();
            }
            final long now = System.currentTimeMillis();
            final long softExpire = now + CACHE_REFRESH;
            final long ttl = now + CACHE_EXPIRY;
            cacheEntry.data = response.data;
            cacheEntry.softTtl = softExpire;
            cacheEntry.ttl = ttl;
            String headerValue = response.headers.get("Date");
            if (headerValue != null) {
                cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }
            headerValue = response.headers.get("Last-Modified");
            if (headerValue != null) {
                cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }
            cacheEntry.responseHeaders = response.headers;
            // Text that is not valid JSON makes the JSONObject constructor below throw, which is
            // caught as a ParseError.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString), cacheEntry);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception je) {
            // Catches JSON errors and any other failure, so the error listener receives a
            // ParseError rather than the exception escaping.
            return Response.error(new ParseError(je));
        }
    }
}
