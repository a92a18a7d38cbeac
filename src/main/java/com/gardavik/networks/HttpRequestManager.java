/*
 * Single shared entry point that starts HTTP POST and file download requests and remembers each
 * under a caller-chosen task id so it can be cancelled later. Every started request is first
 * stored in the map for its kind and then executed. cancelRequest looks the id up in both maps.
 */
package com.gardavik.networks;

import com.gardavik.listeners.OnDownloadListener;
import com.gardavik.listeners.OnHttpRequestListener;
import com.gardavik.networks.baseapis.HttpDownloadRequest;
import com.gardavik.networks.baseapis.HttpPostRequest;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class HttpRequestManager {

    public static final String TAG = HttpRequestManager.class.getName();
    private static HttpRequestManager httpRequestManager;
    private HashMap<String, HttpPostRequest> postRequestHashMap = new HashMap<>();
    private HashMap<String, HttpDownloadRequest> downloadRequestHashMap = new HashMap<>();

    private HttpRequestManager() {

    }

    /**
     * Lazily creates the one instance; it is synchronized so two threads calling at first use
     * cannot each build one.
     */
    public static synchronized HttpRequestManager getInstance() {
        if (httpRequestManager == null) {
            httpRequestManager = new HttpRequestManager();
        }
        return httpRequestManager;
    }

    public void executePostRequest(String path, JSONObject requestObject, OnHttpRequestListener listener) {
        // Uses the path itself as the task id, so a later cancelRequest(path) finds it. The path
        // is appended to a fixed ERP base URL and sent with type TYPE_ERP.
        executePostRequest(path, RequestType.TYPE_ERP, "https://store.erp-server.example" + path, requestObject, listener);
    }

    public void executePostRequest(String taskId, int requestType, String path, JSONObject requestObject, OnHttpRequestListener listener) {
        HttpPostRequest httpPostRequest = new HttpPostRequest(requestType, requestObject.toString(), listener);
        // Putting a reused task id replaces the earlier entry, so cancelRequest then reaches only
        // the newest request under that id.
        postRequestHashMap.put(taskId, httpPostRequest);
        httpPostRequest.execute(path);
    }

    public void executeDownloadRequest(String taskId, String url, File file, OnDownloadListener listener) {
        HttpDownloadRequest downloadRequest = new HttpDownloadRequest(file, listener);
        downloadRequestHashMap.put(taskId, downloadRequest);
        downloadRequest.execute(url);
    }

    public void cancelRequest(String taskId) {
        try {
            // An id present in both maps cancels both requests; any exception is printed and
            // swallowed.
            if (postRequestHashMap.containsKey(taskId))
                postRequestHashMap.get(taskId).cancel(true);
            if (downloadRequestHashMap.containsKey(taskId))
                downloadRequestHashMap.get(taskId).cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface RequestType {
        int TYPE_URL_ENCODED = 176;
        int TYPE_ERP = 177;
        int TYPE_ERP_WITH_AUTH = 178;
        int TYPE_FLEET = 179;
        int TYPE_FLEET_WITH_AUTH = 180;
    }
}
