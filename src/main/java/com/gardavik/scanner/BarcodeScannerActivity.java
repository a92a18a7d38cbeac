/*
 * Runs a camera scan until one barcode decodes, then returns it to the caller and finishes. initUi
 * finds the scanner view and gives it a decoder limited to getDecodeFormats(). initialiseListener
 * arms a single decode, and both use the view that initUi found, so initUi must run before them.
 * onResume starts the camera only once the camera permission is held, otherwise it asks; the
 * answer either resumes the camera or ends the screen cancelled. onScanned converts the zxing
 * result with toBarcode and sets it as the activity result.
 */
package com.gardavik.scanner;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import java.util.Arrays;
import java.util.Collection;

/**
 * Scans one barcode with the camera (zxing-android-embedded) and returns it as a {@link Barcode}
 * under {@link #INTENT_RESULT_EXTRA} with RESULT_OK. The title comes from
 * {@link #INTENT_HEADER_EXTRA}. Going back, or refusing the camera permission, returns no data,
 * which the callers read as a cancelled scan.
 */
public class BarcodeScannerActivity extends BaseActivity {

    /**
     * The extra keys are prefixed with this name so they cannot clash with other extras; being
     * static, subclasses such as QRScannerActivity use the very same keys.
     */
    public static final String TAG = BarcodeScannerActivity.class.getCanonicalName();
    public static final String INTENT_HEADER_EXTRA = TAG + ".extra_header";
    public static final String INTENT_RESULT_EXTRA = TAG + ".extra_result";

    /**
     * Request code sent with the camera permission request; onRequestPermissionsResult ignores
     * answers that carry any other code.
     */
    private static final int PERMISSION_CAMERA = 2748;

    private DecoratedBarcodeView barcodeView;
    /**
     * Set by the first accepted result so that a later callback can never set a second result or
     * call finish twice.
     */
    private boolean scanned = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the dbv_scanner view that initUi looks up.
        setContentView(R.layout.activity_barcode_scanner);
    }

    @Override
    public void setUpToolBar() {
        // The header extra is optional; when it is absent the title falls back to the scan_barcode
        // string.
        String header = getIntent().getStringExtra(INTENT_HEADER_EXTRA);
        setUpToolBar(header != null ? header : getString(R.string.scan_barcode), null);
    }

    @Override
    public void initUi() {
        barcodeView = findViewById(R.id.dbv_scanner);
        // The decoder is set before any decoding starts; taking the formats from getDecodeFormats
        // lets a subclass narrow them without touching anything else.
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(getDecodeFormats()));
        barcodeView.setStatusText(getString(R.string.scan_hint));
    }

    @Override
    public void initialiseListener() {
        // decodeSingle delivers at most one result to onScanned, but nothing is decoded until the
        // camera is resumed in onResume or after the permission is granted.
        barcodeView.decodeSingle(this::onScanned);
    }

    /**
     * The formats the camera looks for; every 1D and 2D format zxing reads.
     */
    protected Collection<BarcodeFormat> getDecodeFormats() {
        return Arrays.asList(BarcodeFormat.values());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the permission the preview stays off and the request is made;
        // onRequestPermissionsResult then resumes the camera or finishes the screen.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    PERMISSION_CAMERA);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the camera preview while the screen is hidden; onResume starts it again.
        barcodeView.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_CAMERA) return;
        // An empty grantResults array counts as a refusal, so the screen finishes with
        // RESULT_CANCELED and no data.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        } else {
            showToast("Camera permission is needed to scan.");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void onScanned(BarcodeResult result) {
        // Drops every result after the first, and any result without text, so the caller only ever
        // receives a readable value.
        if (scanned || result == null || result.getText() == null) return;
        scanned = true;
        // Stops the camera before finishing so that it decodes nothing further.
        barcodeView.pause();

        Intent data = new Intent();
        // The vision Barcode is Parcelable, so it travels in the result Intent as a Parcelable
        // extra.
        data.putExtra(INTENT_RESULT_EXTRA, toBarcode(result));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Carries a zxing result in the vision Barcode the callers read: the text as raw and display
     * value, with the format mapped to the vision constants.
     */
    static Barcode toBarcode(BarcodeResult result) {
        Barcode barcode = new Barcode();
        // Both the raw and the display value hold the same unparsed text, which is why valueFormat
        // is always TEXT.
        barcode.rawValue = result.getText();
        barcode.displayValue = result.getText();
        barcode.rawBytes = result.getRawBytes();
        barcode.format = toVisionFormat(result.getBarcodeFormat());
        barcode.valueFormat = Barcode.TEXT;
        return barcode;
    }

    private static int toVisionFormat(BarcodeFormat format) {
        // A null format and any zxing format without a vision counterpart (MAXICODE, for example,
        // reaching default) both map to ALL_FORMATS, so callers cannot count on format naming one
        // specific symbology.
        if (format == null) return Barcode.ALL_FORMATS;
        switch (format) {
            case AZTEC:
                return Barcode.AZTEC;
            case CODABAR:
                return Barcode.CODABAR;
            case CODE_39:
                return Barcode.CODE_39;
            case CODE_93:
                return Barcode.CODE_93;
            case CODE_128:
                return Barcode.CODE_128;
            case DATA_MATRIX:
                return Barcode.DATA_MATRIX;
            case EAN_8:
                return Barcode.EAN_8;
            case EAN_13:
                return Barcode.EAN_13;
            case ITF:
                return Barcode.ITF;
            case PDF_417:
                return Barcode.PDF417;
            case QR_CODE:
                return Barcode.QR_CODE;
            case UPC_A:
                return Barcode.UPC_A;
            case UPC_E:
                return Barcode.UPC_E;
            default:
                return Barcode.ALL_FORMATS;
        }
    }
}
