/*
 * Narrows the inherited scanner to QR codes only by overriding getDecodeFormats; the toolbar,
 * permission handling and result extra all stay the same.
 */
package com.gardavik.scanner;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;

/**
 * The barcode scanner limited to QR codes (the trip QR); it returns its result the same way, under
 * {@link #INTENT_RESULT_EXTRA}.
 */
public class QRScannerActivity extends BarcodeScannerActivity {

    @Override
    protected Collection<BarcodeFormat> getDecodeFormats() {
        return Collections.singletonList(BarcodeFormat.QR_CODE);
    }
}
