/*
 * Sends an HTTP POST on a background thread with HttpURLConnection and reports the outcome to an
 * optional OnHttpRequestListener. The type given at construction picks the headers, and a string
 * body is written only when one was supplied. The response body, or the error body, is read into
 * one string. Listener callbacks fire inside doInBackground, so they run on the worker thread. The
 * same string is also the task result, which onPostExecute ignores. Each failure path replaces the
 * result with a message and calls onFailure.
 */
package com.gardavik.networks.baseapis;

import android.os.AsyncTask;

import com.gardavik.listeners.OnHttpRequestListener;
import com.gardavik.networks.HttpRequestManager;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpPostRequest extends AsyncTask<String, Void, String> {

    private static final String TAG = HttpPostRequest.class.getSimpleName();
    /**
     * Holds one of the HttpRequestManager.RequestType constants; callRequestToHttp uses it to
     * choose the header set.
     */
    private int type;
    private String username,password,stringParams;
    private OnHttpRequestListener onHttpRequestListener;
    /**
     * @param type the type of request to call
     */
    public HttpPostRequest(int type) {
        // This constructor sets no body and no listener, so the outcome is only available as the
        // task result.
        this.type = type;
    }

    public HttpPostRequest(int type, String stringParams, OnHttpRequestListener onHttpRequestListener) {
        this.type = type;
        this.stringParams = stringParams;
        this.onHttpRequestListener = onHttpRequestListener;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    /**
     * use to post methods
     * @param strings
     * strings[0] : url request.
     */
    @Override
    protected String doInBackground(String... strings) {
        // Only strings[0] is read; an empty argument list throws ArrayIndexOutOfBoundsException.
        String paramUrl = strings[0];
        return callRequestToHttp(paramUrl);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }


    private String callRequestToHttp(String url) {
        String retSrc = "";
        HttpURLConnection urlConnection = null;
        try {
            URL urlReq = new URL(url);
            urlConnection = (HttpURLConnection) urlReq.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            // A type not listed here matches no case, so the request carries no extra headers.
            switch (type) {
                case HttpRequestManager.RequestType.TYPE_ERP:
                case HttpRequestManager.RequestType.TYPE_ERP_WITH_AUTH:
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    urlConnection.setRequestProperty("decode", "2");
                    urlConnection.setRequestProperty("g_zip", "2");
                    urlConnection.setRequestProperty("is-mobile", "1");
                    // Both ERP types share the JSON and decode, g_zip and is-mobile headers; only
                    // the WITH_AUTH variant adds a Basic header built from the username and
                    // password fields.
                    if (this.type == HttpRequestManager.RequestType.TYPE_ERP_WITH_AUTH) {
                        urlConnection.setRequestProperty("Authorization", "Basic " + StringUtils.getBase64(username + ":" + password).trim());
                    }
                    break;

                case HttpRequestManager.RequestType.TYPE_URL_ENCODED:
                    // Url-encoded requests send stringParams as the raw body, so it has to be
                    // encoded as key=value pairs already.
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    break;
                case HttpRequestManager.RequestType.TYPE_FLEET:
                case HttpRequestManager.RequestType.TYPE_FLEET_WITH_AUTH:
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    if (this.type == HttpRequestManager.RequestType.TYPE_FLEET_WITH_AUTH) {
                        String basicAuth = "Basic " + StringUtils.getBase64(username + ":" + password).trim();
                        urlConnection.setRequestProperty("Authorization", basicAuth);
                    }
                    break;
            }
            urlConnection.setUseCaches(false);
            urlConnection.setAllowUserInteraction(false);
            //3s time out, both params must be set
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);
            urlConnection.connect();
            // The body is written only when StringUtils.isInvalid accepts the params;
            // OutputStreamWriter encodes it with the platform default charset.
            if (!StringUtils.isInvalid(stringParams)) { //co truyen dua vao 1 string param
                LogUtils.println(TAG, ": Params: "+ stringParams);
                OutputStream os = urlConnection.getOutputStream();
                OutputStreamWriter osw = new OutputStreamWriter(os);
                osw.write(stringParams);
                osw.flush();
                osw.close();
            }

            BufferedInputStream bin;
            int status_c = urlConnection.getResponseCode();
            switch (status_c) {
                case 200:
                case 302:
                    bin = new BufferedInputStream(urlConnection.getInputStream());
                    retSrc = readInputFromConnection(bin);
                    if (onHttpRequestListener != null) {
                        // A 302 body is read like a success but handed to onFailure, so only 200
                        // reaches onSuccess.
                        if (status_c == 200) {
                            onHttpRequestListener.onSuccess(retSrc);
                        } else {//302=Found
                            onHttpRequestListener.onFailure(retSrc);
                        }
                    }
                    break;

                case 401:
                default:
                    // Every other status, including 401, reads the body from getErrorStream and
                    // sends it to onFailure.
                    bin = new BufferedInputStream(urlConnection.getErrorStream());
                    retSrc =  readInputFromConnection(bin);
                    if (onHttpRequestListener != null) onHttpRequestListener.onFailure(retSrc);
                    break;
            }
        } catch (SocketTimeoutException e) {//connect timeout
            e.printStackTrace();
            retSrc = "Connection timed out! Please retry.";
            if (onHttpRequestListener != null) onHttpRequestListener.onFailure(retSrc);
        } catch (Exception e) {
            e.printStackTrace();
            retSrc = e.getMessage();
            if (onHttpRequestListener != null) onHttpRequestListener.onFailure(retSrc);
        } finally {
            // If the URL could not be built or opened, urlConnection is still null. The exception
            // thrown here is caught at once, so its message replaces the result and onFailure runs
            // a second time after the earlier failure.
            try {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                } else {
                    throw new Exception("Connection was not initialised before calling HttpURLConnection.disconnect()");
                }
            } catch (Exception e) {
                e.printStackTrace();
                retSrc = e.getMessage();
                if (onHttpRequestListener != null) onHttpRequestListener.onFailure(retSrc);
            }
        }
        // The return comes after finally, so any message set there is what the caller receives.
        return retSrc;
    }



    /**
     * READ INPUT FROM CONNECTION TO STRING RESULT
     */

    private String readInputFromConnection(InputStream in) {
        // Lines are appended without separators, so a body of a\nb comes back as ab; a read error
        // appends a fixed message after any text already read.
        StringBuilder sb = new StringBuilder();
        try {
            InputStreamReader inR = new InputStreamReader(in);
            BufferedReader buf = new BufferedReader(inR);
            String line;
            while ((line = buf.readLine()) != null)
                sb.append(line);
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
            sb.append("Couldn't read response!");
        }
        return sb.toString();
    }

}
