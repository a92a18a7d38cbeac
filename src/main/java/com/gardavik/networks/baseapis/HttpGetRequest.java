/*
 * Sends an authenticated HTTP GET on a background thread with the Apache HTTP client and reports
 * the outcome to an OnHttpRequestListener. The constructor reads the stored username and password
 * once. execute passes the URL to doInBackground, which hands it to callRequestToHttp. That method
 * builds a Basic Authorization header, applies 3-second limits, and calls onSuccess with the body
 * only for status 200, otherwise onFailure. Listener callbacks fire inside doInBackground, so they
 * run on the worker thread, not the UI thread.
 */
package com.gardavik.networks.baseapis;

import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.client.methods.HttpGet;
import com.gardavik.listeners.OnHttpRequestListener;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpGetRequest extends AsyncTask<String, Void, String> {

    private static final String TAG = HttpGetRequest.class.getName();
    private OnHttpRequestListener onHttpRequestListener;
    /**
     * basicAuth starts null and is filled on the first request, then reused by later calls on the
     * same instance.
     */
    private String username,password,basicAuth;

    public HttpGetRequest(Context context, OnHttpRequestListener listener) {
        this.onHttpRequestListener = listener;
        username = PreferenceUtils.getString(context,PreferenceUtils.KEY_TRACCAR_USERNAME);
        password=PreferenceUtils.getString(context,PreferenceUtils.KEY_TRACCAR_PASSWORD);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {

        // Only the first argument is read, so execute with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        String paramUrl = strings[0];
        return callRequestToHttp(paramUrl);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The returned body is only logged here; callers get the data through the listener.
        LogUtils.println(TAG,"result = "+result);
    }


    public String callRequestToHttp(String url) {
        String retSrc = "";
        try {
            LogUtils.println(TAG,"callRequestToHttp: url = "+url);
            // A null header is turned into an empty string, so the isEmpty test below decides
            // whether the credentials must be encoded.
            basicAuth = (basicAuth==null ? "" : basicAuth);
            if (basicAuth.isEmpty()) {
                // Credentials are joined as user:password and Base64-encoded; trim drops
                // surrounding whitespace from the encoded text so the header stays on one line.
                String user = username+":"+password;
                basicAuth = "Basic " + StringUtils.getBase64(user).trim();
            }
            HttpGet httpGet = new HttpGet(url);
            httpGet.addHeader("Content-Type", "application/json");
            httpGet.addHeader("Accept", "application/json");
            httpGet.addHeader("Authorization", basicAuth);
            BasicHttpParams httpParams = new BasicHttpParams();
            //DEFINE TIME OUT
            HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
            HttpConnectionParams.setSoTimeout(httpParams, 3000);
            //CALL
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            //RETURN RESPONSE
            HttpResponse httpResponse = httpClient.execute(httpGet);
            int status_c = httpResponse.getStatusLine().getStatusCode(); // 200 : success
            // Only exactly 200 counts as success; any other code, even another 2xx, goes to
            // onFailure with the reason phrase, and the method returns an empty string.
            if(status_c == 200) {
                retSrc = EntityUtils.toString(httpResponse.getEntity());
                if (onHttpRequestListener != null) onHttpRequestListener.onSuccess(retSrc);
                LogUtils.logSuccess(TAG,"callRequestToHttp: "+retSrc);
            } else {
                String reasonPhrase = httpResponse.getStatusLine().getReasonPhrase();
                if (onHttpRequestListener != null) onHttpRequestListener.onFailure(reasonPhrase);
                LogUtils.logSuccess(TAG,"callRequestToHttp: "+reasonPhrase);
            }
        } catch (IOException e) {
            e.printStackTrace();
            String error = StringUtils.getError(e);
            if (onHttpRequestListener != null) onHttpRequestListener.onFailure(error);
            LogUtils.logSuccess(TAG,"callRequestToHttp: "+error);
        }
        return retSrc;
    }
}
