/*
 * Downloads the URL passed as the first execute argument into a file with a GET on a background
 * thread. It reports start, percentage progress, completion or failure to an OnDownloadListener.
 * doInBackground connects and checks for HTTP 200, then downloadFileFromServer streams the body
 * into the file. The connection is kept in a field so that both methods can read its status and
 * content length. Listener calls come from the worker thread, and the task's own result is always
 * null.
 */
package com.gardavik.networks.baseapis;

import android.os.AsyncTask;

import com.gardavik.listeners.OnDownloadListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloadRequest extends AsyncTask<String, Integer, String> {

    private File downloadFile;
    private OnDownloadListener onDownloadListener;
    /**
     * Shared by doInBackground and downloadFileFromServer; disconnected in the finally block once
     * the download returns.
     */
    private HttpURLConnection httpURLConnection;

    public static final String TAG = "com.gardavik.networks.baseapis.HttpDownloadRequest";


    public HttpDownloadRequest(File downloadFile, OnDownloadListener onDownloadListener) {
        this.downloadFile = downloadFile;
        this.onDownloadListener = onDownloadListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        try {

            URL url = new URL(params[0]);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();

            // Any status other than 200 goes to onFailure with the reason phrase, and the file is
            // not opened.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                downloadFileFromServer(url);
            } else {
                if (onDownloadListener != null) {
                    onDownloadListener.onFailure("" + httpURLConnection.getResponseMessage());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (onDownloadListener != null) {
                onDownloadListener.onFailure("" + e.getMessage());
            }
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }

    private void downloadFileFromServer(URL url) {
        try {
            int lengthOfFile = httpURLConnection.getContentLength();
            // The body is read through url.openStream, a second request to the same URL, in
            // buffered reads of up to 8192 bytes.
            InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
            OutputStream output = new FileOutputStream(downloadFile);

            byte[] data = new byte[1024];
            long total = 0;
            int count;
            if (onDownloadListener != null) {
                onDownloadListener.onStart("" + httpURLConnection.getResponseMessage());
            }
            while ((count = inputStream.read(data)) != -1) {
                total += count;

                if (onDownloadListener != null) {
                    // Percentage is total * 100 / content length; for example, 5000 bytes received
                    // of 20000 gives 25.
                    onDownloadListener.onProgress((total * 100) / lengthOfFile);
                }
                /* Publish progress */
                publishProgress((int) (total * 100 / lengthOfFile));

                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            inputStream.close();
            if (onDownloadListener != null) {
                onDownloadListener.onComplete();
            }
        } catch (IOException e) {
            // Read or write errors reach the listener through onFailure with the exception
            // message.
            e.printStackTrace();
            if (onDownloadListener != null) {
                onDownloadListener.onFailure("" + e.getMessage());
            }
        }
    }
}
