/*
 * Shows one image chosen by Intent extras, loading http paths through Picasso and local paths by
 * decoding a compressed copy of the file. The four extras are read in onCreate before the layout
 * is set, then used for the toolbar title and the load. The progress bar is hidden once an image
 * is shown, and a load failure opens a dialog that goes back.
 */
package com.gardavik.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.gardavik.R;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MediaImageActivity extends BaseActivity {

    // Region: Constants
    public static final String TAG = MediaImageActivity.class.getName();

    // Region: Variable
    private String fileFrom;
    /**
     * Caption from the FILE_NAME extra, used as the title fallback and in the error text.
     */
    private String fileName;
    private String filePath;
    /**
     * Optional caption from EXTRA_FILE_INFO that takes the title when it is valid.
     */
    private String fileExtra;
    private ContentLoadingProgressBar progressBar;
    private ImageView ivImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All four extras are read before setContentView, so they are set by the time the toolbar
        // and data setup use them.
        fileFrom = getIntent().getStringExtra("FILE_FROM");
        fileName = getIntent().getStringExtra("FILE_NAME");
        filePath = getIntent().getStringExtra("FILE_PATH");
        fileExtra = getIntent().getStringExtra("EXTRA_FILE_INFO");

        setContentView(R.layout.activity_media_image);
    }

    @Override
    public void setUpToolBar() {
        // When FILE_FROM is "COMMENTS" the title is fileName. Otherwise fileExtra is used unless
        // StringUtils.isInvalid rejects it, in which case fileName is used.
        setUpToolBar(fileFrom.equals("COMMENTS") ? fileName : StringUtils.isInvalid(fileExtra) ? fileName : fileExtra,
                false, false);
    }

    @Override
    public void initUi() {
        progressBar = findViewById(R.id.pb_loadingContentHorizontal);
        ivImageView = findViewById(R.id.iv_image);
    }

    @Override
    public void initialiseListener() {

    }

    @Override
    public void setData() {
        setImageIntoImageView();
    }

    private void setImageIntoImageView() {
        LogUtils.println("fileName = " + fileName + "\n"
                + "filePath = " + filePath + "\n"
                + "fileExtra = " + fileExtra);

        // A substring test, so both http and https URLs, or any path containing "http", take the
        // Picasso branch.
        if (filePath.contains("http")) {
            Picasso.get()
                    .load(filePath)
                    .into(ivImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            // The dialog gets the back runnable from Utils, so dismissing it
                            // leaves the screen; the progress bar stays visible in this case.
                            DialogUtils.showFailureDialog(MediaImageActivity.this,
                                    "We could not load: \n" + "File - " + fileName + "\n" + "Location - '" + filePath + "'.\n Error: " + StringUtils.getError(e),
                                    Utils.getBackRunnable(MediaImageActivity.this));
                        }
                    });
        } else {
            // The bitmap is decoded from the file FileUtils.compressFile returns rather than from
            // filePath itself.
            Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.compressFile(this, filePath).getAbsolutePath());
            ivImageView.setImageBitmap(bitmap);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED to the caller before finishing.
        setResult(RESULT_CANCELED);
        finish();
    }
}
