/*
 * Every public execute method funnels into one of three private senders: sendJson, sendArray or
 * sendStore. Each sender checks the network, may show a loader, and builds a request whose
 * callbacks close that loader before calling the listener. It then tags the request with the
 * caller's outermost class, records the loader in the shared loaders map and adds the request to
 * the lazily built queue. On a 401, sendJson and sendArray fetch a token through
 * AppUtils.requestToken and send a copy of the request once. cancelRequest reads the same tags and
 * loaders map.
 */
package com.gardavik.networks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.gardavik.R;
import com.gardavik.constants.Urls;
import com.gardavik.networks.baseapis.VolleyObjectRequest;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's one gateway to its servers: a process-wide Volley queue that carries the JSON GET,
 * POST and PUT calls of the HRM services (with the session's bearer token), the form-like JSON
 * posts of the store services (REQUEST_TYPE_SENT bodies), and the multipart requests callers build
 * themselves. Results go to the listener the caller passes, on the main thread.
 * <p>
 * Every request is tagged with the class that made it (the class enclosing the caller's listener),
 * so a repo can cancel its own requests with {@link #cancelRequest(Object)} and its TAG. The
 * flags callers pass: isShowLoader shows a blocking loader over the calling activity while the
 * request runs; showNoNetworkLoader shows the no-network dialog when the device is offline;
 * isLoginRequest marks a call that must not be retried after re-authenticating (any other call
 * that the server refuses with 401 is sent once more with a fresh token).
 */
public class VolleyRequestManager {

    /**
     * The fallback tag for untagged requests and for listeners that are null. It equals the
     * class's own name, so cancelRequest(TAG) and cancelRequest with a VolleyRequestManager object
     * cancel the same requests.
     */
    public static final String TAG = VolleyRequestManager.class.getName();

    /** The store services endpoint: every store call posts its REQUEST_TYPE_SENT body here. */
    private static final String STORE_SERVICES_URL = Urls.STORE_RUNNING_URL;
    /** The asset brochures search of the store portal. */
    private static final String ASSET_BROCHURES_URL = Urls.STORE_BASE_URL + "/api/asset/brochures";
    /**
     * Used with zero retries and a backoff of 1, so each request gets one attempt of at most 30
     * seconds.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * Created on the first getInstance call; the context passed then is the one the manager keeps
     * for its whole life.
     */
    private static VolleyRequestManager instance;

    private final Context context;
    /**
     * Built on first use by getRequestQueue; while it is still null nothing has been queued, so
     * there is nothing to cancel.
     */
    private RequestQueue requestQueue;
    /** The loader shown for each running request, dismissed when the request is cancelled. */
    private final Map<Request<?>, Dialog> loaders = new WeakHashMap<>();

    private VolleyRequestManager(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to
        // the caller's activity; otherwise it keeps the context it was given.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so that concurrent first calls make only one instance; the context argument of
     * any later call is ignored.
     */
    public static synchronized VolleyRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyRequestManager(context);
        }
        return instance;
    }

    /**
     * Volley.newRequestQueue also starts the queue's threads, so the first caller pays that cost.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /** Queues a request the caller built (multipart uploads); untagged requests get this class's tag. */
    public <T> void addToRequestQueue(Request<T> request) {
        // A request that already carries a tag keeps it, so a caller can pick its own tag for
        // cancelRequest.
        if (request.getTag() == null) request.setTag(TAG);
        getRequestQueue().add(request);
    }

    /**
     * Cancels every queued request with the tag; an object that is not a String stands for its
     * class name.
     */
    public void cancelRequest(Object tag) {
        if (tag == null || requestQueue == null) return;
        // A non-String tag is turned into its class name so that it matches tagOf. For example,
        // cancelRequest(repo), where repo is a com.x.Repo, cancels requests whose listener is an
        // anonymous class inside Repo, because tagOf also yields "com.x.Repo".
        final Object key = tag instanceof String ? tag : tag.getClass().getName();
        requestQueue.cancelAll(request -> {
            if (!key.equals(request.getTag())) return false;
            // Volley delivers nothing to a cancelled request's listeners, so its loader would
            // never close through the callbacks; it is removed and dismissed here instead.
            dismiss(loaders.remove(request));
            return true;
        });
    }

    //<editor-fold desc="HRM services: JSON with bearer token">

    public void executeServicesPostRequest(Context context, String url, String authToken, JSONObject requestObject,
                                           OnResponseListener onResponseListener, boolean isShowLoader) {
        // isLoginRequest defaults to false, so a 401 on this call triggers a token refresh and one
        // resend.
        executeServicesPostRequest(context, url, authToken, requestObject, onResponseListener, isShowLoader, false);
    }

    public void executeServicesPostRequest(Context context, String url, String authToken, JSONObject requestObject,
                                           OnResponseListener onResponseListener, boolean isShowLoader, boolean isLoginRequest) {
        sendJson(context, Request.Method.POST, url, authToken, requestObject, onResponseListener, isShowLoader, false, isLoginRequest);
    }

    /** A POST without token: the login and token calls. */
    public void executeServicesPostRequest(Context context, String url, JSONObject requestObject,
                                           OnResponseListener onResponseListener, boolean isShowLoader) {
        // No token is sent because headers() omits Authorization for it. It is marked as a login
        // request, so a 401 goes straight to onError without a token refresh.
        sendJson(context, Request.Method.POST, url, null, requestObject, onResponseListener, isShowLoader, false, true);
    }

    public void executePostJsonRequest(Context context, String url, String authToken, JSONObject requestObject,
                                       OnResponseListener onResponseListener, boolean isShowLoader, boolean isLoginRequest) {
        sendJson(context, Request.Method.POST, url, authToken, requestObject, onResponseListener, isShowLoader, false, isLoginRequest);
    }

    public void executePostJsonRequest(Context context, String url, JSONObject requestObject,
                                       OnResponseListener onResponseListener, boolean isShowLoader) {
        sendJson(context, Request.Method.POST, url, null, requestObject, onResponseListener, isShowLoader, false, true);
    }

    public void executePostJsonRequest(String url, JSONObject requestObject, OnResponseListener onResponseListener,
                                       boolean isShowLoader, boolean showNoNetworkLoader) {
        // With no caller context, checkNetwork cannot show its dialog and showLoader returns null.
        // No loader or no-network dialog ever appears here, whatever isShowLoader and
        // showNoNetworkLoader say.
        sendJson(null, Request.Method.POST, url, null, requestObject, onResponseListener, isShowLoader, showNoNetworkLoader, true);
    }

    public void executePostJsonRequest(String url, JSONObject requestObject, OnResponseListener onResponseListener,
                                       boolean isShowLoader) {
        executePostJsonRequest(url, requestObject, onResponseListener, isShowLoader, false);
    }

    public void executePutJsonRequest(Context context, String url, String authToken, JSONObject requestObject,
                                      OnResponseListener onResponseListener, boolean isShowLoader, boolean isLoginRequest) {
        sendJson(context, Request.Method.PUT, url, authToken, requestObject, onResponseListener, isShowLoader, false, isLoginRequest);
    }

    public void executeGetRequest(Context context, String url, OnResponseListener onResponseListener,
                                  boolean isShowLoader, boolean showNoNetworkLoader, String bearerAuthToken) {
        // Passes false for isLoginRequest, so a 401 on this tokened GET is retried once with a
        // fresh token.
        sendJson(context, Request.Method.GET, url, bearerAuthToken, null, onResponseListener, isShowLoader, showNoNetworkLoader, false);
    }

    public void executeGetRequest(Context context, String url, OnResponseListener onResponseListener,
                                  boolean isShowLoader, boolean showNoNetworkLoader) {
        // Without a token the call is marked as a login request, so a 401 is reported rather than
        // retried.
        sendJson(context, Request.Method.GET, url, null, null, onResponseListener, isShowLoader, showNoNetworkLoader, true);
    }

    public void executeGetRequest(Context context, String url, OnResponseListener onResponseListener, boolean isShowLoader) {
        executeGetRequest(context, url, onResponseListener, isShowLoader, false);
    }

    public void executeGetRequest(String url, OnResponseListener onResponseListener, boolean isShowLoader, boolean showNoNetworkLoader) {
        executeGetRequest(null, url, onResponseListener, isShowLoader, showNoNetworkLoader);
    }

    /** A GET whose answer is a JSON array. */
    public void executeGetJsonArrayRequest(Context context, String url, OnResponseArrayListener onResponseListener,
                                           boolean isShowLoader, boolean showNoNetworkLoader, String bearerAuthToken) {
        sendArray(context, Request.Method.GET, url, bearerAuthToken, null, onResponseListener, isShowLoader, showNoNetworkLoader);
    }

    /** A POST of a JSON array whose answer is a JSON array. */
    public void executePostJsonArrayRequest(Context context, String url, JSONArray requestArray, OnResponseArrayListener onResponseListener,
                                            boolean isShowLoader, boolean showNoNetworkLoader) {
        // Reads StringUtils.bearerToken when the call is made, so the token current at that moment
        // is sent.
        sendArray(context, Request.Method.POST, url, StringUtils.bearerToken, requestArray, onResponseListener, isShowLoader, showNoNetworkLoader);
    }
    //</editor-fold>

    //<editor-fold desc="Store services: REQUEST_TYPE_SENT bodies">

    public void executeServicesPostRequest(Context context, JSONObject requestObject, OnResponseListener onResponseListener, boolean isShowLoader) {
        // Store calls send no token, never retry on 401 and never show the no-network dialog.
        sendStore(context, STORE_SERVICES_URL, requestObject, onResponseListener, isShowLoader);
    }

    public void executeServicesPostRequest(JSONObject requestObject, OnResponseListener onResponseListener, boolean isShowLoader) {
        sendStore(null, STORE_SERVICES_URL, requestObject, onResponseListener, isShowLoader);
    }

    /** Searches the asset brochures of a site. */
    public void executeAssetBrochurePostRequest(Context context, JSONObject requestObject, OnResponseListener onResponseListener,
                                                boolean isShowLoader) {
        sendStore(context, ASSET_BROCHURES_URL, requestObject, onResponseListener, isShowLoader);
    }
    //</editor-fold>

    //<editor-fold desc="Sending">

    private boolean checkNetwork(Context caller, boolean showNoNetworkLoader, Runnable onOffline) {
        // Connectivity is judged with the manager's own context; the caller is only used to show
        // the dialog, and only when it is an activity that is not finishing.
        if (NetworkUtils.isConnected(context)) return true;
        LogUtils.e(TAG, "no network");
        if (showNoNetworkLoader && caller instanceof Activity && !((Activity) caller).isFinishing()) {
            DialogUtils.showFailureDialog(caller, caller.getString(R.string.no_internet_connection));
        }
        // Runs on the calling thread before the send method returns, so an offline listener hears
        // onError at once, not through Volley's delivery.
        onOffline.run();
        return false;
    }

    private void sendJson(Context caller, int method, String url, String authToken, JSONObject body,
                          OnResponseListener listener, boolean isShowLoader, boolean showNoNetworkLoader, boolean isLoginRequest) {
        if (!checkNetwork(caller, showNoNetworkLoader, () -> {
            if (listener != null) listener.onError(new NoConnectionError());
        })) return;
        // Null when no loader was asked for or the caller is not a live activity; dismiss and the
        // map puts below all accept that.
        Dialog loader = isShowLoader ? showLoader(caller) : null;
        LogUtils.i(TAG, methodName(method) + " " + url + (body != null ? " " + body : ""));
        ServiceRequest request = new ServiceRequest(method, url, authToken, body,
                response -> {
                    dismiss(loader);
                    if (listener != null) listener.onSuccess(response);
                },
                error -> {
                    // Only the first error is checked for 401: the retry's error callback below
                    // delivers every error, so a second 401 ends the call instead of looping.
                    if (!isLoginRequest && isUnauthorised(error)) {
                        // The session token expired: fetch a new one and send the call once more.
                        AppUtils.requestToken(context, new AppUtils.OnAuthenticationResponseListener() {
                            @Override
                            public void onAuthenticationResponse(String token) {
                                // A new request with the same method, URL and body but the fresh
                                // token; the loader stays up across the token fetch and closes
                                // only when this retry ends.
                                ServiceRequest retry = new ServiceRequest(method, url, token, body,
                                        response -> {
                                            dismiss(loader);
                                            if (listener != null) listener.onSuccess(response);
                                        },
                                        retryError -> {
                                            dismiss(loader);
                                            deliverError(listener, retryError);
                                        });
                                // The loader is recorded again under the retry so cancelRequest
                                // can still close it; the entry for the first request is left to
                                // the weak map.
                                if (loader != null) loaders.put(retry, loader);
                                // enqueue tags the retry by the same listener, so the caller's
                                // cancelRequest reaches the retry too.
                                enqueue(retry, listener);
                            }

                            @Override
                            public void onAuthenticationFailed(String errorMessage) {
                                dismiss(loader);
                                // The listener gets the original 401 error, not the token failure
                                // message.
                                deliverError(listener, error);
                            }
                        });
                        return;
                    }
                    dismiss(loader);
                    deliverError(listener, error);
                });
        // Registered before queuing, so a cancelRequest that runs right after this method returns
        // finds the loader.
        if (loader != null) loaders.put(request, loader);
        enqueue(request, listener);
    }

    private void sendArray(Context caller, int method, String url, String authToken, JSONArray body,
                           OnResponseArrayListener listener, boolean isShowLoader, boolean showNoNetworkLoader) {
        if (!checkNetwork(caller, showNoNetworkLoader, () -> {
            if (listener != null) listener.onError(new NoConnectionError());
        })) return;
        Dialog loader = isShowLoader ? showLoader(caller) : null;
        LogUtils.i(TAG, methodName(method) + " " + url + (body != null ? " " + body : ""));
        ArrayRequest request = new ArrayRequest(method, url, authToken, body,
                response -> {
                    dismiss(loader);
                    if (listener != null) listener.onSuccess(response);
                },
                error -> {
                    // sendArray has no isLoginRequest flag, so any 401 here leads to one token
                    // refresh and resend.
                    if (isUnauthorised(error)) {
                        // The session token expired: fetch a new one and send the call once more.
                        AppUtils.requestToken(context, new AppUtils.OnAuthenticationResponseListener() {
                            @Override
                            public void onAuthenticationResponse(String token) {
                                ArrayRequest retry = new ArrayRequest(method, url, token, body,
                                        response -> {
                                            dismiss(loader);
                                            if (listener != null) listener.onSuccess(response);
                                        },
                                        retryError -> {
                                            dismiss(loader);
                                            LogUtils.e(TAG, "request failed: " + StringUtils.findDisplayableError(retryError));
                                            if (listener != null) listener.onError(retryError);
                                        });
                                // The same tag, cache and retry setup that enqueue applies, done
                                // by hand because enqueue takes only a ServiceRequest.
                                retry.setTag(tagOf(listener));
                                retry.setShouldCache(false);
                                retry.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
                                if (loader != null) loaders.put(retry, loader);
                                getRequestQueue().add(retry);
                            }

                            @Override
                            public void onAuthenticationFailed(String errorMessage) {
                                dismiss(loader);
                                LogUtils.e(TAG, "request failed: " + StringUtils.findDisplayableError(error));
                                if (listener != null) listener.onError(error);
                            }
                        });
                        return;
                    }
                    dismiss(loader);
                    LogUtils.e(TAG, "request failed: " + StringUtils.findDisplayableError(error));
                    if (listener != null) listener.onError(error);
                });
        request.setTag(tagOf(listener));
        if (loader != null) loaders.put(request, loader);
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        getRequestQueue().add(request);
    }

    private void sendStore(Context caller, String url, JSONObject body, OnResponseListener listener, boolean isShowLoader) {
        // The no-network dialog is never shown for store calls; an offline call only reaches the
        // listener's onError.
        if (!checkNetwork(caller, false, () -> {
            if (listener != null) listener.onError(new NoConnectionError());
        })) return;
        Dialog loader = isShowLoader ? showLoader(caller) : null;
        LogUtils.i(TAG, "POST " + url + " " + body);
        // A null body is sent as an empty JSON object.
        VolleyObjectRequest request = new VolleyObjectRequest(body == null ? new JSONObject() : body, url,
                response -> {
                    dismiss(loader);
                    if (listener != null) listener.onSuccess(response);
                },
                error -> {
                    dismiss(loader);
                    deliverError(listener, error);
                });
        request.setTag(tagOf(listener));
        if (loader != null) loaders.put(request, loader);
        // Store answers are always fetched, never served from the cache.
        request.setShouldCache(false);
        getRequestQueue().add(request);
    }

    /**
     * The listener, not the request, decides the tag, so a retry built later still shares the
     * first request's tag.
     */
    private void enqueue(ServiceRequest request, Object listener) {
        request.setTag(tagOf(listener));
        request.setShouldCache(false);
        // Zero retries stops Volley from sending a POST or PUT a second time on a timeout; the
        // single attempt ends after TIMEOUT_MS.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        getRequestQueue().add(request);
    }

    private static void deliverError(OnResponseListener listener, VolleyError error) {
        LogUtils.e(TAG, "request failed: " + StringUtils.findDisplayableError(error));
        if (listener != null) listener.onError(error);
    }

    /**
     * An AuthFailureError counts whatever its status. The status check also catches a 401 that
     * arrives as another VolleyError type, and a null error or one without a response counts as
     * authorised.
     */
    private static boolean isUnauthorised(VolleyError error) {
        return error instanceof AuthFailureError
                || (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401);
    }

    /** The class that made the request: the one enclosing the caller's listener. */
    private static String tagOf(Object listener) {
        // A null listener gets TAG, so such requests are cancelled through cancelRequest(TAG).
        if (listener == null) return TAG;
        Class<?> type = listener.getClass();
        while (type.getEnclosingClass() != null) type = type.getEnclosingClass();
        return type.getName();
    }

    /**
     * Used only for the log line; any method other than GET or PUT is logged as POST.
     */
    private static String methodName(int method) {
        switch (method) {
            case Request.Method.GET:
                return "GET";
            case Request.Method.PUT:
                return "PUT";
            default:
                return "POST";
        }
    }

    /** A blocking loader over the calling activity; null when there is no activity to show it on. */
    private static Dialog showLoader(Context caller) {
        // A finishing activity cannot show a dialog, so null is returned and the request runs
        // without a loader.
        if (!(caller instanceof Activity) || ((Activity) caller).isFinishing()) return null;
        try {
            Dialog dialog = new Dialog(caller);
            // Not cancelable, so back and outside touches cannot close it; only dismiss can.
            dialog.setCancelable(false);
            dialog.setContentView(new ProgressBar(caller));
            // A transparent window background leaves only the spinner visible over the activity.
            if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            return dialog;
        } catch (Exception e) {
            LogUtils.e(TAG, "showLoader: " + e);
            return null;
        }
    }

    private static void dismiss(Dialog loader) {
        try {
            // The isShowing check makes a second dismiss of the same loader harmless, which
            // matters because cancelRequest and a callback may both try.
            if (loader != null && loader.isShowing()) loader.dismiss();
        } catch (Exception e) {
            LogUtils.e(TAG, "dismiss: " + e);
        }
    }

    /**
     * Built fresh for every call to getHeaders; Authorization is added only when
     * StringUtils.isInvalid rejects nothing about the token, so a null token sends no
     * Authorization header.
     */
    private static Map<String, String> headers(String authToken) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("is-mobile", "1");
        if (!StringUtils.isInvalid(authToken)) headers.put("Authorization", "Bearer " + authToken);
        return headers;
    }

    private static String bodyText(NetworkResponse response) throws java.io.UnsupportedEncodingException {
        // The charset comes from the Content-Type header, defaulting to UTF-8; a response with
        // null data decodes to an empty string.
        return new String(response.data == null ? new byte[0] : response.data,
                HttpHeaderParser.parseCharset(response.headers, StandardCharsets.UTF_8.name()));
    }

    /**
     * A JSON request of the HRM services. An answer that is not a JSON object (empty, an array or
     * plain text) reaches the listener wrapped in one: {} for empty, {"data": array}, or
     * {"message": text}.
     */
    private static class ServiceRequest extends JsonRequest<JSONObject> {
        private final String authToken;

        ServiceRequest(int method, String url, String authToken, JSONObject body,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            // A null body sends no request body, which is what the GET calls rely on.
            super(method, url, body == null ? null : body.toString(), listener, errorListener);
            this.authToken = authToken;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers(authToken);
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // Trimmed so leading whitespace or a trailing newline does not hide the first { or
                // [.
                String text = bodyText(response).trim();
                JSONObject object;
                if (text.isEmpty()) {
                    object = new JSONObject();
                } else if (text.startsWith("{")) {
                    // Text that starts with { but is not valid JSON throws here and becomes a
                    // ParseError.
                    object = new JSONObject(text);
                } else if (text.startsWith("[")) {
                    object = new JSONObject().put("data", new JSONArray(text));
                } else {
                    object = new JSONObject().put("message", text);
                }
                // Cache headers are parsed, but every request here sets shouldCache false, so
                // nothing is stored.
                return Response.success(object, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                // Any parse failure, including an unknown charset, reaches the error listener as a
                // ParseError; it is not a 401, so it is never retried.
                return Response.error(new ParseError(e));
            }
        }
    }

    /** A JSON request of the HRM services whose answer is a JSON array. */
    private static class ArrayRequest extends JsonRequest<JSONArray> {
        private final String authToken;

        ArrayRequest(int method, String url, String authToken, JSONArray body,
                     Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
            super(method, url, body == null ? null : body.toString(), listener, errorListener);
            this.authToken = authToken;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers(authToken);
        }

        @Override
        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
            try {
                String text = bodyText(response).trim();
                JSONArray array;
                // An object answer is reduced to an array: {"data":[1,2]} gives [1,2], while
                // {"ok":true} or {"data":{}} gives [{"ok":true}] or [{"data":{}}].
                if (text.startsWith("{")) {
                    JSONObject object = new JSONObject(text);
                    array = object.optJSONArray("data") != null ? object.optJSONArray("data") : new JSONArray().put(object);
                } else {
                    // An empty answer gives []. Plain text such as OK is not a JSON array, so it
                    // throws and becomes a ParseError.
                    array = text.isEmpty() ? new JSONArray() : new JSONArray(text);
                }
                return Response.success(array, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }
    }
    //</editor-fold>

    /** Hears the answer of a request whose answer is a JSON object. */
    public interface OnResponseListener {
        /**
         * Called once per request with the parsed object, on the main thread through Volley's
         * delivery.
         */
        void onSuccess(JSONObject response);

        /**
         * Called once instead of onSuccess. It is also called on the calling thread when the
         * device is offline, with a NoConnectionError.
         */
        void onError(VolleyError error);
    }

    /** Hears the answer of a request whose answer is a JSON array. */
    public interface OnResponseArrayListener {
        /**
         * Called once per request with the parsed array, which is never null.
         */
        void onSuccess(JSONArray response);

        /**
         * Gets the 401 error itself when the token refresh fails, and a NoConnectionError, on the
         * calling thread, when offline.
         */
        void onError(VolleyError error);
    }
}
