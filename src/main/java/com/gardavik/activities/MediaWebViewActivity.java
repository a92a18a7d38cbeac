/*
 * Shows a URL, taken from the FILE_PATH extra, in a WebView with JavaScript on. Both error
 * callbacks end in a toast showing the error description. A download link does not download
 * anything: it only hides the progress bar and logs the request details. The title comes from
 * EXTRA_FILE_INFO, falling back to FILE_NAME, and back returns RESULT_CANCELED.
 */
package com.gardavik.activities;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;

import com.gardavik.R;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;

public class MediaWebViewActivity extends BaseActivity {

    // Region: Constants
    public static final String TAG = MediaWebViewActivity.class.getName();

    // Region: Variable
    private String fileFrom;
    private String fileName;
    private String filePath;
    private String fileExtra;
    private ContentLoadingProgressBar progressBar;
    private WebView wvWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before the layout is set, so setUpToolBar and setData can use them.
        fileFrom = getIntent().getStringExtra("FILE_FROM");
        fileName = getIntent().getStringExtra("FILE_NAME");
        filePath = getIntent().getStringExtra("FILE_PATH");
        fileExtra = getIntent().getStringExtra("EXTRA_FILE_INFO");
        setContentView(R.layout.activity_media_webview);
    }

    @Override
    public void setUpToolBar() {
        // Uses fileExtra as the title unless StringUtils.isInvalid rejects it, then fileName.
        setUpToolBar(StringUtils.isInvalid(fileExtra) ? fileName : fileExtra, true);
    }

    @Override
    public void initUi() {
        progressBar = findViewById(R.id.pb_loadingContentHorizontal);
        wvWebView = findViewById(R.id.wv_webview);
    }

    @Override
    public void initialiseListener() {

    }

    @Override
    public void setData() {
        LogUtils.println("fileName = " + fileName + "\n"
                + "filePath = " + filePath + "\n"
                + "fileExtra = " + fileExtra);

        // Set Configurations
        WebSettings webSettings = wvWebView.getSettings();
        // JavaScript is enabled before the page loads, so scripts on the loaded page run.
        webSettings.setJavaScriptEnabled(true);

        // Create WebView Client to handle url request
        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the WebView's error description in a short toast and leaves the page as it
                // is.
                Toast.makeText(MediaWebViewActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        });
        wvWebView.loadUrl(filePath);
        // Hides the progress bar and logs the URL, user agent, disposition, MIME type and length;
        // the file itself is not fetched.
        wvWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            progressBar.hide();
            Log.i(TAG, "setDownloadListener: " + url + " : " + userAgent + " : " + contentDisposition + " : " + mimetype + " : " + contentLength);
        });
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED before finishing, even when the WebView has earlier
        // pages in its history.
        setResult(RESULT_CANCELED);
        finish();
    }
}
