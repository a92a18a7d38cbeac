/*
 * Scans a QR code whose text is a JSON array of trip details. It shows each field of the first
 * object on screen and posts that object, with site, employee, location and time added, as a new
 * trip. The scan result returns through onActivityResult, which calls createTrip. createTrip sends
 * the request through the shared Volley manager and turns the reply into a success dialog that
 * closes the screen, or into a failure. The activity uses data binding, so views are reached
 * through the binding and not through findViewById.
 */
package com.gardavik.activities.store.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.android.volley.VolleyError;
import com.google.android.gms.vision.barcode.Barcode;
import com.gardavik.R;
import com.gardavik.activities.BaseMediaBindingActivity;
import com.gardavik.databinding.ActivityMrnAddQrTripBinding;
import com.gardavik.managers.ContentManager;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.scanner.QRScannerActivity;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddQRTripActivity extends BaseMediaBindingActivity {

    public static final String TAG = AddQRTripActivity.class.getName();

    /**
     * Private request code that matches scanner results in onActivityResult.
     */
    private static final int REQUEST_SCAN_QR = 6682;

    private ActivityMrnAddQrTripBinding binding;
    private ContentManager contentManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mrn_add_qr_trip);
        // bindingCreated is called only after binding is assigned, because initUi and
        // initialiseListener read views from it.
        bindingCreated();
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Scan QR & Add Trip", true);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(binding.root);
    }

    @Override
    public void initialiseListener() {
        binding.ivScanQr.setOnClickListener(this);
        binding.btnScanQr.setOnClickListener(this);
    }

    @Override
    public void addObservers() {

    }

    @Override
    public void setData() {
        contentManager.onLoadingFinished();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SCAN_QR) {
            //If data is null, user has cancelled scanning
            if (data != null) {
                Barcode barcode = data.getParcelableExtra(QRScannerActivity.INTENT_RESULT_EXTRA);
                // Handle scanned result barcode here
                if (barcode != null) {
                    try {
                        // The QR text must be a JSON array; only its first element is used. Text
                        // that doesn't parse, or a first element that isn't a non-empty object,
                        // throws inside this try, so the error is only printed and no trip is
                        // sent.
                        JSONArray jsonArray = new JSONArray(barcode.displayValue);
                        JSONObject jsonObject = jsonArray.optJSONObject(0);

                        JSONArray nameArray = jsonObject.names();
                        int keys = nameArray.length();
                        for (int i = 0; i < keys; i++) {
                            String key = nameArray.optString(i);
                            // Each key adds one line to the existing text, such as a newline, then
                            // the capitalised key, " : " and the value (after checkNA). The view
                            // is never cleared, so a second scan appends below the first.
                            binding.tvTripDetails.setText(String.format("%s\n%s : %s", binding.tvTripDetails.getText(), StringUtils.toCapWordSentence(key), StringUtils.checkNA(jsonObject.optString(key))));
                        }

                        // The loading state starts only after the details parse, and createTrip
                        // ends it with success or failure.
                        contentManager.onContentLoading();
                        createTrip(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ViewUtils.makeToast(this, "QR code scanning cancelled!");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan_qr:
            case R.id.btn_scan_qr: {
                Intent intent = new Intent(this, QRScannerActivity.class);
                intent.putExtra(QRScannerActivity.INTENT_HEADER_EXTRA, "Scan Trip QR");
                startActivityForResult(intent, REQUEST_SCAN_QR);

                break;
            }

            case R.id.iv_toolbar_back_icon: {
                onBackPressed();
                break;
            }
        }
    }

    public void createTrip(JSONObject jsonObject) {
        try {
            // The scanned object itself is sent, so every field from the QR goes to the server.
            // Keys with these names are overwritten by the values set here.
            jsonObject.put("REQUEST_TYPE_SENT", "SCAN_QR_CODE");
            jsonObject.put("site_id", AppUtils.mySiteId());
            jsonObject.put("emp_id", AppUtils.myEmpId());

            double[] location = PreferenceUtils.getLastLocation(AppUtils.context());
            jsonObject.put("latitude", location[0]);
            jsonObject.put("longitude", location[1]);
            // This request sends the time as actual_timestamp rather than timestamp.
            jsonObject.put("actual_timestamp", DateUtils.unixMillis());

            AppUtils.volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // An HTTP success can still be a failed request; isRequestSuccessPhp checks
                    // the body, and on failure its "message" field is shown.
                    if (NetworkUtils.isRequestSuccessPhp(jsonObject)) {
                        contentManager.onLoadingSuccess();
                        DialogUtils.showSuccessDialog(AddQRTripActivity.this, true, "Trip added successfully!", () -> {
                            setResult(RESULT_OK);
                            onBackPressed();
                        });
                    } else {
                        contentManager.onLoadingFailed();
                        DialogUtils.showFailureDialog(AddQRTripActivity.this, jsonObject.optString("message"));
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    contentManager.onLoadingFailed();
                    // Transport errors are passed to NetworkUtils.handleError instead of a failure
                    // dialog, and the screen stays open so the user can scan again.
                    NetworkUtils.handleError(AddQRTripActivity.this, volleyError);
                }
            }, false);
        } catch (Exception jsonException) {
            jsonException.printStackTrace();

            // A JSON error while adding fields ends the loading state that onActivityResult
            // started, so the screen is not left in a loading state.
            contentManager.onLoadingFailed();
            showError(StringUtils.getError(jsonException));
        }
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, AddQRTripActivity.class);
    }
}
