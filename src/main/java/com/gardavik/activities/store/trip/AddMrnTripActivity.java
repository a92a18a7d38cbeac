/*
 * Collects vehicle, transport, remark, optional government-id and attached-file details for one
 * material receipt trip, then submits them through MrnViewModel. The material and purchase-order
 * data come from the view model's item model and view model. A submit disables the inputs, shows a
 * loading state and calls addTrip with the JSON parameters and file models. The result comes back
 * as a content status that the observer turns into a loading update, a failure, a retryable
 * failure or a success. Camera, gallery and file-browser requests, and their results, are passed
 * on to a FileManager.
 */
package com.gardavik.activities.store.trip;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.gardavik.R;
import com.gardavik.activities.BaseMediaActivity;
import com.gardavik.constants.Status;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.scanner.BarcodeScannerActivity;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.mrn.MrnViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddMrnTripActivity extends BaseMediaActivity {

    public static final String TAG = AddMrnTripActivity.class.getName();

    /**
     * Request code for the barcode scanner launched by btn_scan; onActivityResult matches on it to
     * fill the government-id field.
     */
    public static final int REQUEST_SCAN_GOV_ID = 2747;

    private MrnViewModel mrnViewModel;

    private ContentManager contentManager;
    private FileManager fileManager;

    private TextView tvMaterial;
    private TextInputEditText tietVehicleNumber, tietTransportName, tietRemark, tietGovId;
    private MaterialButton btnAddTrip, btnScanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setData, isValid and getRequestParams all read getItemModel() and getViewModel() from
        // this instance.
        mrnViewModel = ViewModelProviders.of(this).get(MrnViewModel.class);

        setContentView(R.layout.activity_mrn_add_trip);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Add Trip", true);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        fileManager = new FileManager(this, "MRN");
        // This one FileManager handles attachments; isValid blocks submission until
        // hasFileModels() is true, and its models are sent with the trip.
        fileManager.setFileView(findViewById(R.id.root), true);

        tvMaterial = findViewById(R.id.tv_materialName);

        tietVehicleNumber = findViewById(R.id.tiet_vehicleNumber);
        tietTransportName = findViewById(R.id.tiet_transportName);
        tietRemark = findViewById(R.id.tiet_remark);
        tietGovId = findViewById(R.id.tiet_government);

        btnAddTrip = findViewById(R.id.btn_add_trip);
        btnScanId = findViewById(R.id.btn_scan);
    }

    @Override
    public void initialiseListener() {
        btnScanId.setOnClickListener(this);
        btnAddTrip.setOnClickListener(this);
    }

    @Override
    public void addObservers() {
        mrnViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {
            // Null statuses are skipped, and each status is reset on the view model before it is
            // handled.
            if (contentStatusModel == null) return;
            mrnViewModel.resetContentStatus();

            if (contentStatusModel.getStatusCode() == Status.Content.CHANGING_TO) {
                // onUpdate
                contentManager.onLoadingUpdate(contentStatusModel.getStatusMessage());
            } else if (contentStatusModel.getStatusCode() == Status.Content.FAILED) {
                // onError
                contentManager.onLoadingFailed();
                // A plain failure is final: dismissing the dialog leaves the screen, so the inputs
                // are not re-enabled.
                DialogUtils.showFailureDialog(this, contentStatusModel.getStatusMessage(), this::onBackPressed);
            } else if (contentStatusModel.getStatusCode() == Status.Content.FAILED_RETRY) {
                // onError
                contentManager.onLoadingFailed();
                DialogUtils.showFailureDialog(this, contentStatusModel.getStatusMessage());

                // A retryable failure undoes the toggleClickViews(false) done at submit, so the
                // user can edit the inputs and press Add Trip again.
                toggleClickViews(true);
            } else if (contentStatusModel.getStatusCode() == Status.Content.SUCCESS) {
                // onSuccess
                contentManager.onLoadingSuccess();
                // RESULT_OK is set only after the success dialog is dismissed, just before the
                // screen closes.
                DialogUtils.showSuccessDialog(this, true, contentStatusModel.getStatusMessage(), () -> {
                    setResult(RESULT_OK);
                    onBackPressed();
                });
            }
        });
    }

    @Override
    public void setData() {
        // A missing material name is shown as "N/A".
        StringUtils.setText(tvMaterial, mrnViewModel.getItemModel().getMaterialName(), "N/A");
        contentManager.onLoadingFinished();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grant array means the permission request ended without an answer, so nothing is
        // launched.
        if (grantResults.length <= 0) {
            return;
        }

        // Only the first grant result is checked; each request code here is treated as asking for
        // one permission.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 11) {
                fileManager.gotoFileBrowser();
            } else if (requestCode == 11) {
                fileManager.gotoGallery();
            } else if (requestCode == 10) {
                fileManager.gotoCamera();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SCAN_GOV_ID) {
            //If data is null, user has cancelled scanning
            if (data != null) {
                // The scanner returns a Mobile Vision Barcode, and its displayValue becomes the
                // government-id text, replacing anything typed.
                Barcode barcode = data.getParcelableExtra(BarcodeScannerActivity.INTENT_RESULT_EXTRA);

                if (barcode != null) {
                    tietGovId.setText(barcode.displayValue);
                }
            } else {
                ViewUtils.makeToast(this, "Barcode scanning cancelled!");
            }

        } else if (requestCode == 14) {
            // Request codes 14 and 15 both attach the files carried in the returned intent, and
            // only when the result is OK.
            if (resultCode == Activity.RESULT_OK) {
                fileManager.attachFiles(data);
            }

        } else if (requestCode == 15) {
            if (resultCode == Activity.RESULT_OK) {
                fileManager.attachFiles(data);
            }

        } else if (requestCode == 13) {
            if (resultCode == Activity.RESULT_OK) {
                // Request code 13 calls addFile without the returned intent.
                fileManager.addFile();
            }
        }
    }

    @Override
    public void toggleClickViews(boolean toggle) {
        super.toggleClickViews(toggle);

        // The government-id field is included, so a scan cannot overwrite it by hand while a
        // submit is running.
        ViewUtils.toggleViewAbility(toggle, tietVehicleNumber, tietTransportName, tietRemark, btnAddTrip, btnScanId);
        fileManager.toggleClickViews(toggle);
    }

    private boolean isValid() {
        // The checks run in a fixed order: vehicle number, transport name, files, then government
        // id. The first one that fails shows its own dialog and stops the rest, so only one
        // message appears at a time.
        String vehicleNumber = tietVehicleNumber.getText().toString();
        String transportName = tietTransportName.getText().toString();

        if (vehicleNumber.isEmpty()) {
            DialogUtils.showHeyDialog(this, "Please add vehicle number.");
            return false;
        }

        if (transportName.isEmpty()) {
            DialogUtils.showHeyDialog(this, "Please add transport name.");
            return false;
        }

        if (!fileManager.hasFileModels()) {
            DialogUtils.showHeyDialog(this, "Please add file(s).");
            return false;
        }

        // The government id is required only when the item model asks for verification; otherwise
        // an empty id is still sent as a one-element array.
        if (mrnViewModel.getItemModel().isVerifyGovId() && StringUtils.isInvalid(tietGovId)) {
            DialogUtils.showHeyDialog(this, "Please add government issued id number.");
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_files: {
                // The add-files button always opens the camera; the gallery and file browser are
                // reached only through the permission callback.
                fileManager.gotoCamera();
                break;
            }

            case R.id.iv_toolbar_back_icon: {
                onBackPressed();
                break;
            }

            case R.id.btn_scan: {
                Intent intent = new Intent(this, BarcodeScannerActivity.class);
                intent.putExtra(BarcodeScannerActivity.INTENT_HEADER_EXTRA, "Scan Government Id");
                startActivityForResult(intent, REQUEST_SCAN_GOV_ID);

                break;
            }

            case R.id.btn_add_trip: {
                if (isValid()) {
                    // Inputs are disabled before the request and stay disabled until a
                    // FAILED_RETRY status re-enables them or the screen closes.
                    toggleClickViews(false);
                    contentManager.onContentLoading("Adding trip...");

                    // The result arrives asynchronously through the content-status observer, not
                    // from this call.
                    mrnViewModel.addTrip(getRequestParams(), fileManager.getFileModels());
                }

                break;
            }

        }
    }

    private JSONObject getRequestParams() {
        // The request type, site and employee identify the call; po, department and supplier come
        // from the currently selected purchase order.
        JSONObject params = new JSONObject();

        try {
            params.put("REQUEST_TYPE_SENT", "ADD_MATERIAL_RECEIPT_TRIP");
            params.put("site_id", AppUtils.mySiteId());
            params.put("emp_id", AppUtils.myEmpId());

            // current selected po
            params.put("po_id", mrnViewModel.getViewModel().getId());
            params.put("department_id", mrnViewModel.getViewModel().getDepartmentId());
            params.put("supplier_id", mrnViewModel.getViewModel().getSupplierId());

            // Bill number and bill date are always sent as empty strings from this screen.
            params.put("mrn_date", DateUtils.toPoServerString());
            params.put("bill_number", "");
            params.put("bill_date", "");

            params.put("truck_no", tietVehicleNumber.getText().toString().trim());
            params.put("transport_name", tietTransportName.getText().toString().trim());
            // The last location is read from preferences, with index 0 used as latitude and index
            // 1 as longitude.
            double[] location = PreferenceUtils.getLastLocation(AppUtils.context());
            params.put("latitude", location[0]);
            params.put("longitude", location[1]);
            params.put("timestamp", DateUtils.unixMillis());

            // for jsonarray wrap value with []
            JSONArray materialArray = new JSONArray();
            // One material, indent, remark and government id are sent, each as a one-element
            // array; for example, a remark "late" goes out as ["late"].
            materialArray.put(mrnViewModel.getItemModel().getMaterialId());

            JSONArray indentArray = new JSONArray();
            indentArray.put(mrnViewModel.getItemModel().getIndentId());

            JSONArray remarkArray = new JSONArray();
            remarkArray.put(tietRemark.getText().toString().trim());

            JSONArray govIdArray = new JSONArray();
            govIdArray.put(tietGovId.getText().toString().trim());

            params.put("material_id", materialArray);
            params.put("indent_id", indentArray);
            params.put("remarks", remarkArray);
            params.put("government_trip_no", govIdArray);
        } catch (Exception e) {
            // On a JSON error the trace is printed and the partly filled object is still returned
            // and sent.
            e.printStackTrace();
        }

        return params;
    }
}
