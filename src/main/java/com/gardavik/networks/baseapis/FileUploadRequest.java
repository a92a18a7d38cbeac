/*
 * Uploads a local file, or only form fields when that file does not exist, to a URL as a
 * multipart/form-data POST on a background thread, and hands the server's response text to a
 * listener. onPreExecute takes a partial wake lock and may show a progress dialog. doInBackground
 * runs uploadFile, whose published percentages onProgressUpdate shows in that dialog.
 * onPostExecute, or onCancelled after a cancel, then releases the lock, dismisses the dialog and
 * calls the listener. The class also acts as a dialog click and cancel listener, and turns either
 * event into cancel(true).
 */
package com.gardavik.networks.baseapis;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class FileUploadRequest extends AsyncTask<Void, Integer, String> implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    private final String TAG = FileUploadRequest.class.getSimpleName();
    /**
     * Read size for the file; each full read of 10 * 1024 = 10240 bytes is sent and followed by
     * one progress update.
     */
    public final static int BUFFER_SIZE = 10 * 1024;

    private Context mContext;
    private PowerManager.WakeLock mWakeLock;
    private String mUrl;
    private String mFilePath;
    /**
     * Form fields written as separate parts before any file part; both constructors replace this
     * map with the caller's, which may be null, and null skips the fields.
     */
    private Hashtable<String, String> mMultipartParams = new Hashtable<>();

    /** Name of the "part" that contains the file data */
    private String filePartTagName = "";

    private ProgressDialog mDialog;
    private FileUploadListener mListener;

    /**
     * When false, mDialog is never created, so every dialog call below is guarded by this flag.
     */
    private boolean showProgress = false;
    private static final String lineEnd = "\r\n";
    private static final String twoHyphens = "--";
    /**
     * Each part opens with "--" + boundary + CRLF and the body closes with "--" + boundary + "--"
     * + CRLF, matching the Content-Type header sent with the same value.
     */
    private static final String boundary = "*****";
    /**
     * Sent as an Authorization Bearer header only when non-null; the first constructor leaves it
     * null.
     */
    private String bearerToken;

    /**
     * @param multipartParams if not null, params will be added to post request
     * @param filePartTagName eg. "java" will be produces &lt;input type="file" name="java"&gt;
     * @param listener        callbacks to result
     */
    public FileUploadRequest(Context context,
                             String url,
                             String filePath,
                             Hashtable<String, String> multipartParams,
                             String filePartTagName,
                             FileUploadListener listener) {

        this.mContext = context;
        this.mUrl = url;
        this.mFilePath = filePath;
        this.mMultipartParams = multipartParams;
        this.filePartTagName = filePartTagName;
        this.mListener = listener;
    }

    /**
     * Adds an optional bearer token and the choice of a progress dialog; the first constructor
     * leaves both off.
     */
    public FileUploadRequest(Context context, String url, String filePath, Hashtable<String, String> params, String tagName, String bearerToken,
                             boolean progress, FileUploadListener listener) {
        this.mContext = context;
        this.mUrl = url;
        this.mFilePath = filePath;
        this.mMultipartParams = params;
        this.filePartTagName = tagName;
        this.bearerToken = bearerToken;
        this.mListener = listener;
        this.showProgress = progress;
    }

    @Override
    final protected void onPreExecute() {
        super.onPreExecute();
        // keep device awake while the upload is running
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may turn off; onPostExecute
        // or onCancelled releases it.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
        mWakeLock.acquire();
        if (showProgress) {
            // show status dialog
            mDialog = new ProgressDialog(mContext);
            mDialog.setMessage("Please wait...");
            mDialog.setIndeterminate(true);
            // Back presses and outside touches do not close the dialog, so it stays until the task
            // finishes or is cancelled.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(final Integer... values) {
        super.onProgressUpdate(values);
        if (showProgress) {
            // The first update turns the spinner into a 0 to 100 bar; values[0] is the percentage
            // published by uploadFile.
            mDialog.setIndeterminate(false);
            mDialog.setMax(100);
            mDialog.setProgress(values[0]);
        }
    }

    @Override
    final protected String doInBackground(Void... values) {
        return uploadFile(mFilePath);
    }

    /**
     * Returns the response body joined without line breaks, or null on cancellation or any
     * exception. It does blocking file and network I/O, so it belongs on a worker thread as in
     * doInBackground. fileName starts as the full path and is cut to its last segment only in the
     * file branch.
     */
    public String uploadFile(String sourceFilePath) {
        String fileName = sourceFilePath;
        HttpURLConnection mHttpJsonConnection = null;
        FileInputStream mFileInputStream = null;
        DataOutputStream mDataOutputStream = null;
        DataInputStream inStream = null;

        try {
            File sourceFile = new File(sourceFilePath);

            // A missing file is not an error: the request still goes out with the form fields and
            // the closing boundary, but no file part.
            if (!sourceFile.exists()) {
                // no file: post only the data fields
                mHttpJsonConnection = (HttpURLConnection) new URL(mUrl).openConnection();
                mHttpJsonConnection.setDoInput(true);
                mHttpJsonConnection.setDoOutput(true);
                mHttpJsonConnection.setUseCaches(false);
                mHttpJsonConnection.setRequestMethod("POST");
                mHttpJsonConnection.setRequestProperty("Connection", "Keep-Alive");
                if (bearerToken != null) mHttpJsonConnection.setRequestProperty("Authorization", "Bearer " + bearerToken);
                mHttpJsonConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                // Chunked streaming sends the body in 1024-byte chunks, so the total length need
                // not be known and the body is not buffered whole.
                mHttpJsonConnection.setChunkedStreamingMode(1024);
                mDataOutputStream = new DataOutputStream(mHttpJsonConnection.getOutputStream());

                // pass data fields to server
                if (mMultipartParams != null) {
                    for (Enumeration<String> keys = mMultipartParams.keys(); keys.hasMoreElements(); ) {
                        String key = keys.nextElement();
                        // Hashtable enumeration order is not defined, so field order may vary;
                        // writeBytes keeps only the low byte of each char for the key, while the
                        // value is encoded as UTF-8.
                        String value = mMultipartParams.get(key);
                        // Start content wrapper:
                        mDataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
                        // Content part, Info about the request:
                        mDataOutputStream.writeBytes(
                                "Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd + lineEnd);
                        // The value:
                        mDataOutputStream.write((value + lineEnd).getBytes("UTF-8"));
                    }
                }

                // Finish multipart/form-data:
                mDataOutputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                // flush output buffer
                mDataOutputStream.flush();

                // getResponseCode completes the request and waits for the status, which is only
                // logged; for a status of 400 or above, getInputStream below throws and the method
                // returns null.
                int resCode = mHttpJsonConnection.getResponseCode();
                Log.d(TAG, "HTTP resCode= " + resCode);
            } else {
                // Checked before opening the file or the connection, so a task cancelled early
                // does no I/O.
                if (isCancelled())
                    return null;

                fileName = getFileNameFromPath(sourceFilePath);
                Log.d(TAG, "uploading file " + fileName);

                File mFile = new File(sourceFilePath);
                // The length taken before streaming is the divisor for progress; a zero-length
                // file publishes no progress at all.
                long fileSize = mFile.length();
                mFileInputStream = new FileInputStream(mFile);

                URL url = new URL(mUrl);
                // Open a HTTP connection to the URL
                mHttpJsonConnection = (HttpURLConnection) url.openConnection();
                mHttpJsonConnection.setDoInput(true); // Allow Inputs
                mHttpJsonConnection.setDoOutput(true); // Allow Outputs
                mHttpJsonConnection.setUseCaches(false); // Don't use a Cached Copy
                mHttpJsonConnection.setRequestMethod("POST");
                if (bearerToken != null) mHttpJsonConnection.setRequestProperty("Authorization", "Bearer " + bearerToken);
                mHttpJsonConnection.setRequestProperty("Connection", "Keep-Alive");
                mHttpJsonConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                mHttpJsonConnection.setChunkedStreamingMode(1024);
                mDataOutputStream = new DataOutputStream(mHttpJsonConnection.getOutputStream());

                // pass data fields to server
                if (mMultipartParams != null) {
                    for (Enumeration<String> keys = mMultipartParams.keys(); keys.hasMoreElements(); ) {
                        String key = keys.nextElement();
                        String value = mMultipartParams.get(key);
                        // Start content wrapper:
                        mDataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
                        // Content part, Info about the request:
                        mDataOutputStream.writeBytes(
                                "Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd + lineEnd);
                        // The value:
                        mDataOutputStream.write((value + lineEnd).getBytes("UTF-8"));
                    }
                }

                // Start content wrapper:
                mDataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
                // Content part, Info about the request:
                mDataOutputStream.writeBytes(
                        "Content-Disposition: form-data; name=\"" + filePartTagName + "\";filename=\"" +
                                fileName + "\"" + lineEnd);
                // The blank line ends the part headers; the file bytes follow directly.
                mDataOutputStream.writeBytes(lineEnd);

                // create a buffer of maximum size
                int bytesRead, byteSent = 0;
                byte[] data = new byte[BUFFER_SIZE];
                // Example: a 25,000-byte file is read as 10240, 10240 and 4520 bytes, publishing
                // 40, 81 and 100 percent.
                while ((bytesRead = mFileInputStream.read(data)) != -1) {
                    // Checked before each chunk; returning here still runs the finally block,
                    // which closes the streams and disconnects.
                    if (isCancelled())
                        return null;

                    // write output
                    mDataOutputStream.write(data, 0, bytesRead);
                    byteSent += bytesRead;
                    Log.d(TAG, fileName + " : SentBytes= " + byteSent + " of " +
                            fileSize);
                    if (fileSize > 0) {
                        // byteSent is an int, so multiplying by 100L keeps the product in long
                        // range before the division.
                        publishProgress((int) ((byteSent * 100L) / fileSize));
                    }
                }

                // Finish Content wrapper:
                mDataOutputStream.writeBytes(lineEnd);
                // Finish multipart/form-data:
                mDataOutputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                // flush output buffer
                mDataOutputStream.flush();

                int resCode = mHttpJsonConnection.getResponseCode();
                Log.d(TAG, "HTTP resCode= " + resCode);

            }

            // read response from server
            inStream = new DataInputStream(mHttpJsonConnection.getInputStream());
            if (isCancelled())
                return null;
            String resAsString = getResponseString(inStream);
            try {
                // Closed right after reading; the finally block closes it again, and its empty
                // catch absorbs any error from that.
                inStream.close();
            } catch (Exception ignore) {
            }
            Log.d(TAG, "uploadFile Response: " + resAsString + " for file= " + sourceFilePath);
            // Rechecked after the slow read, so a cancelled task returns null even when a response
            // arrived.
            if (isCancelled())
                return null;
            // return response string if requst not canceled
            if (resAsString != null)
                return resAsString;
            else
                return isCancelled() ? null : resAsString;
        } catch (Exception ex) {
            // Any failure is logged here and falls through to the final return null.
            Log.e(TAG, "uploadFile ERROR " + ex);
            ex.printStackTrace();
        } finally {
            // Each resource is closed in its own try, so one failing close does not skip the
            // others.
            if (mFileInputStream != null) try {
                mFileInputStream.close();
            } catch (Exception ignore) {
            }

            if (mDataOutputStream != null)
                try {
                    mDataOutputStream.close();
                } catch (Exception ignore) {
                }

            if (inStream != null)
                try {
                    inStream.close();
                } catch (Exception ignore) {
                }

            if (mHttpJsonConnection != null)
                try {
                    mHttpJsonConnection.disconnect();
                } catch (Exception ignore) {
                }
        }
        return null;
    }

    @Override
    final protected void onPostExecute(String result) {
        // The listener receives the body text, or null for any error or cancellation.
        mWakeLock.release();
        if (showProgress) {
            mDialog.dismiss();
        }
        dispatchResponse(result);
    }

    private void dispatchResponse(String response) {
        if (mListener != null) {
            mListener.onComplete(response);
        }
    }

    @Override
    protected void onCancelled(String s) {
        // After cancel, AsyncTask calls this instead of onPostExecute, so the lock release and
        // dialog dismissal are repeated here, and the listener gets null as on failure.
        mWakeLock.release();
        if (showProgress) {
            mDialog.dismiss();
        }
        Toast.makeText(mContext, "File upload cancelled.", Toast.LENGTH_LONG).show();
        dispatchResponse(null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any dialog button cancels the upload and interrupts the worker thread.
        cancel(true);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancel(true);
    }

    /**
     * Returns the text after the last platform separator, the input unchanged when there is none,
     * and null for null; for example "/sdcard/a/b.jpg" gives "b.jpg".
     */
    public static String getFileNameFromPath(String filePath) {
        if (filePath != null) {
            int idx = filePath.lastIndexOf(File.separatorChar);
            if (idx != -1)
                filePath = filePath.substring(idx + 1);
        }
        return filePath;
    }

    /**
     * readLine drops line terminators, so a multi-line body comes back as one string with no
     * breaks.
     */
    private String getResponseString(InputStream is) throws Exception {
        BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = r.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    /**
     * Called on the main thread with the response body, or with null when the upload failed or was
     * cancelled.
     */
    public interface FileUploadListener {
        void onComplete(String response);
    }

}
