/*
 * Volley POST request that uploads files together with text fields as one multipart body. Each
 * constructor stores the listeners and params, then picks a builder by an integer key. Every
 * builder adds the files under a fixed part name and copies selected values out of params as text
 * parts. The built entity later supplies both the content type and the body bytes, getHeaders
 * chooses Basic or Bearer authorization, and responses are decoded as UTF-8 before being logged
 * and handed to the stored listeners.
 */
package com.gardavik.networks.baseapis;

import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.gardavik.constants.Type;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.Utils;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.FileBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FilePartRequest extends Request<String> {

    public static final String TAG = FilePartRequest.class.getName();
    /**
     * 5 * 100 * 1000 gives 500000 milliseconds, the initial timeout passed to DefaultRetryPolicy
     * in setRetryPolicy.
     */
    public static final int SOCKET_TIMEOUT = 5 * 100 * 1000;
    public static final int RETRIES = 2;

    private Response.Listener<String> stringListener;
    private Response.ErrorListener errorListener;
    private HashMap<String, String> params;
    /**
     * Built once in a constructor and read on every getBodyContentType and getBody call; it stays
     * null when the key matches no case.
     */
    private HttpEntity mHttpEntity;
    private String bearerToken;
    /**
     * Set only by the constructor that takes it as the first argument; it decides the id field
     * name for comment uploads.
     */
    private int module;
    /**
     * Set only by the constructor ending in a boolean; getHeaders checks it before bearerToken.
     */
    private boolean addAuthHeaders;

    public FilePartRequest(Response.ErrorListener errorListener,
                           Response.Listener<String> stringListener,
                           ArrayList<File> mFilePartData,
                           String url,
                           int fileModifyKey,
                           HashMap<String, String> params) {
        super(Method.POST, url, errorListener);
        this.stringListener = stringListener;
        this.errorListener = errorListener;
        this.params = params;
        // Handles four keys, and any other leaves mHttpEntity null. The four builders differ only
        // in the id field they copy from params.
        switch (fileModifyKey) {
            case Type.FilePart.REQUISITION:
                mHttpEntity = buildRequisitionMultipartEntity(mFilePartData);
                break;

            case Type.FilePart.DIESEL:
                mHttpEntity = buildDieselMultipartEntity(mFilePartData);
                break;

            case Type.FilePart.MRN_TRIP:
                mHttpEntity = buildMRNTripMultipartEntity(mFilePartData);
                break;

            case Type.FilePart.MRN:
                mHttpEntity = buildMRNMultipartEntity(mFilePartData);
                break;
        }
    }

    public FilePartRequest(Response.ErrorListener errorListener,
                           Response.Listener<String> stringListener,
                           ArrayList<File> mFilePartData,
                           String url,
                           int fileUploadKey,
                           HashMap<String, String> params,
                           boolean addAuthHeaders) {
        super(Method.POST, url, errorListener);
        this.stringListener = stringListener;
        this.errorListener = errorListener;
        this.params = params;
        this.addAuthHeaders = addAuthHeaders;
        // Only PNM_STATE_CHANGE builds a body here; params must then hold uploadedBy.
        if (fileUploadKey == Type.FilePart.PNM_STATE_CHANGE)
            mHttpEntity = buildPNMStateMultipartEntity(mFilePartData);
    }

    public FilePartRequest(Response.ErrorListener errorListener,
                           Response.Listener<String> stringListener,
                           String bearerToken,
                           ArrayList<File> mFilePartData,
                           String url,
                           int fileUploadType,
                           HashMap<String, String> params) {
        super(Method.POST, url, errorListener);
        this.stringListener = stringListener;
        this.errorListener = errorListener;
        this.bearerToken = bearerToken;
        this.params = params;
        // Only ATTENDANCE builds a body here; any other type leaves mHttpEntity null.
        switch (fileUploadType) {
            case Type.FilePart.ATTENDANCE:
                mHttpEntity = buildAttendanceMultipartEntity(mFilePartData);
        }
    }

    public FilePartRequest(int module, Response.ErrorListener errorListener,
                           Response.Listener<String> stringListener,
                           ArrayList<File> mFilePartData,
                           String url,
                           int fileModifyKey,
                           HashMap<String, String> params) {
        super(Method.POST, url, errorListener);
        this.module = module;
        this.stringListener = stringListener;
        this.errorListener = errorListener;
        this.params = params;
        // module is assigned above first because buildCommentsMultipartEntity reads it to name the
        // id field.
        switch (fileModifyKey) {
            case Type.FilePart.COMMENTS:
                mHttpEntity = buildCommentsMultipartEntity(mFilePartData);
                break;
        }
    }

    private HttpEntity buildCommentsMultipartEntity(ArrayList<File> filePart) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // Every file goes under the same part name files[], so a list of three files yields three
        // parts with that name.
        for (int i = 0; i < filePart.size(); i++) {
            builder.addPart("files[]", new FileBody(filePart.get(i)));
        }
        builder.addTextBody("REQUEST_TYPE_SENT", params.get("REQUEST_TYPE_SENT"));
        // Both the field name and the params key come from Utils.getCommentsIdKey(module), so
        // params must hold the id under that same key.
        builder.addTextBody(Utils.getCommentsIdKey(module), params.get(Utils.getCommentsIdKey(module)));
        builder.addTextBody("comment", params.get("comment"));
        builder.addTextBody("emp_id", params.get("emp_id"));
        return builder.build();
    }

    private HttpEntity buildRequisitionMultipartEntity(ArrayList<File> filePart) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        for (int i = 0; i < filePart.size(); i++) {
            builder.addPart("files[]", new FileBody(filePart.get(i)));
        }
        builder.addTextBody("REQUEST_TYPE_SENT", params.get("REQUEST_TYPE_SENT"));
        builder.addTextBody("requisition_id", params.get("requisition_id"));
        return builder.build();
    }

    private HttpEntity buildDieselMultipartEntity(ArrayList<File> filePart) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        for (int i = 0; i < filePart.size(); i++) {
            builder.addPart("files[]", new FileBody(filePart.get(i)));
        }
        builder.addTextBody("REQUEST_TYPE_SENT", params.get("REQUEST_TYPE_SENT"));
        builder.addTextBody("issue_slip_id", params.get("issue_slip_id"));
        return builder.build();
    }

    private HttpEntity buildMRNMultipartEntity(ArrayList<File> filePart) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        for (int i = 0; i < filePart.size(); i++) {
            builder.addPart("files[]", new FileBody(filePart.get(i)));
        }
        builder.addTextBody("REQUEST_TYPE_SENT", params.get("REQUEST_TYPE_SENT"));
        builder.addTextBody("mrn_id", params.get("mrn_id"));
        return builder.build();
    }


    private HttpEntity buildMRNTripMultipartEntity(ArrayList<File> filePart) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        for (int i = 0; i < filePart.size(); i++) {
            builder.addPart("files[]", new FileBody(filePart.get(i)));
        }
        builder.addTextBody("REQUEST_TYPE_SENT", params.get("REQUEST_TYPE_SENT"));
        builder.addTextBody("mrn_trip_id", params.get("mrn_trip_id"));
        return builder.build();
    }

    private HttpEntity buildPNMStateMultipartEntity(ArrayList<File> filePart) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        for (int i = 0; i < filePart.size(); i++) {
            // Unlike the builders above, files go under files without brackets and no
            // REQUEST_TYPE_SENT field is added.
            builder.addPart("files", new FileBody(filePart.get(i)));
        }
        builder.addTextBody("uploadedBy", params.get("uploadedBy"));
        return builder.build();
    }

    private HttpEntity buildAttendanceMultipartEntity(ArrayList<File> filePart) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        for (int i = 0; i < filePart.size(); i++) {
            // Each file becomes a part named file, and the five text fields are copied from params
            // under the same names.
            builder.addPart("file", new FileBody(filePart.get(i)));
        }
        builder.addTextBody("attendanceType", params.get("attendanceType"));
        builder.addTextBody("companyId", params.get("companyId"));
        builder.addTextBody("userId", params.get("userId"));
        builder.addTextBody("imageName", params.get("imageName"));
        builder.addTextBody("id", params.get("id"));
        return builder.build();
    }

    // The given policy is ignored; uploads always use the fixed timeout and retry count
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        return super.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public Request<?> setTag(Object tag) {
        // Replaces any caller tag with the class name, so every upload of this type shares one tag
        // and can be cancelled together through a queue's cancelAll with TAG.
        return super.setTag(TAG);
    }

    @Override
    public String getBodyContentType() {
        // Includes the multipart boundary generated by the builder, which must match the one
        // written by getBody.
        return mHttpEntity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Writes the whole multipart body, files included, into memory before sending, so
            // memory use grows with file size.
            mHttpEntity.writeTo(bos);
            return bos.toByteArray();
        } catch (IOException | OutOfMemoryError e) {
            VolleyLog.e("" + e);
            return null;
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        // Basic auth is built from the stored username and password, joined as user:pass and
        // Base64-encoded without line wraps. Otherwise a non-null bearer token is sent, and with
        // neither the map is empty.
        if (addAuthHeaders) {
            String credentials = String.format("%s:%s", PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_USERNAME),
                    PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_PASSWORD));
            String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
            Log.d(TAG, "getHeaders: basic authorization header added");
            headers.put("Authorization", auth);
        } else if (bearerToken != null) {
            headers.put("Authorization", "Bearer " + bearerToken);
        }
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Decodes the body as UTF-8 whatever charset the server declares, and passes the request's
        // own cache entry rather than one parsed from headers.
        return Response.success(new String(response.data, StandardCharsets.UTF_8), getCacheEntry());
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected void deliverResponse(String response) {
        // Logs the raw response text before handing it to the listener given in the constructor.
        LogUtils.logSuccess(TAG, response);
        stringListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Overrides the public deliverError to log first, then passes the error unchanged to the
        // stored error listener.
        LogUtils.logError(TAG, error);
        errorListener.onErrorResponse(error);
    }
}
