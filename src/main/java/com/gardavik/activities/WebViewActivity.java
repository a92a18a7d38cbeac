/*
 * Shows a page or file in a WebView, with the intent extras FILE_NAME and FILE_PATH giving its
 * title and URL. onCreate reads both extras, and the toolbar shows the name. setData relies on
 * initUi having already found the progress bar and WebView. It enables JavaScript, attaches a
 * client that toasts load errors, loads the path and sets a listener that reacts to download
 * requests.
 */
package com.gardavik.activities;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;

import com.gardavik.R;

public class WebViewActivity extends BaseActivity {

    public static final String TAG = MediaWebViewActivity.class.getCanonicalName();

    private String fileName;
    private String filePath;
    private ContentLoadingProgressBar progressBar;
    private WebView wvWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra is null when the launching intent leaves it out.
        fileName = getIntent().getStringExtra("FILE_NAME");
        filePath = getIntent().getStringExtra("FILE_PATH");
        setContentView(R.layout.activity_media_webview);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar(fileName, false);
    }

    @Override
    public void initUi() {
        progressBar = findViewById(R.id.pb_loadingContentHorizontal);
        wvWebView = findViewById(R.id.wv_webview);
    }

    @Override
    public void setData() {
        wvWebView.getSettings().setJavaScriptEnabled(true);
        // The client is attached before loadUrl, so errors from the first load already reach the
        // toast.
        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebViewActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            // Routes the newer callback to the legacy one so both show the same toast
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        });
        wvWebView.loadUrl(filePath);
        // WebView does not download files itself, and this listener only hides the progress bar
        // and logs the request details.
        wvWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            progressBar.hide();
            Log.i(TAG, "setDownloadListener: "+ url + " : "+userAgent + " : "+contentDisposition + " : "+mimetype + " : "+contentLength);
        });
    }

    @Override
    public void initialiseListener() {
    }
}
