/*
 * Collects the details of a new supplier trip and submits them through TripViewModel. The details
 * are vehicle number, transport name, royalty, quantity, challan number, remark and challan files.
 * Pressing add trip validates the form, disables input and shows a loading state, then calls
 * addTrip. The outcome comes back as a content status handled in addObservers, which closes the
 * screen on success or on a hard failure and re-enables input on a retryable failure. The royalty
 * field can be filled by scanning a barcode, and FileManager receives the permission and activity
 * results used to attach challan files.
 */
package com.gardavik.activities.store.trip;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.vision.barcode.Barcode;
import com.gardavik.R;
import com.gardavik.activities.BaseMediaBindingActivity;
import com.gardavik.constants.Status;
import com.gardavik.databinding.ActivityMrnAddSupplierTripBinding;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.scanner.BarcodeScannerActivity;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.mrn.TripViewModel;

public class AddSupplierTripActivity extends BaseMediaBindingActivity {

    public final static String TAG = AddSupplierTripActivity.class.getName();
    /**
     * Request code given to startActivityForResult for the barcode scanner and matched in
     * onActivityResult to route its result into the royalty field.
     */
    public final static int REQUEST_SCAN_GOV_ID = 2747;
    private ActivityMrnAddSupplierTripBinding binding;
    private FileManager fileManager;
    private TripViewModel tripViewModel;
    private ContentManager contentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tripViewModel = ViewModelProviders.of(this).get(TripViewModel.class);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mrn_add_supplier_trip);
        // Both tripViewModel and binding are assigned before bindingCreated runs, and the
        // overridden setup methods below read both fields.
        bindingCreated();
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Add Trip", true);
    }

    @Override
    public void initUi() {
        // ContentManager and FileManager both work on binding.root, so this setup depends on the
        // binding assigned in onCreate.
        contentManager = new ContentManager(binding.root);
        fileManager = new FileManager(this, "MRN");
        fileManager.setCameraOnly(true);
        fileManager.setButtonText("Challan File(s)");
        fileManager.setFileView(binding.root, true);
    }

    @Override
    public void initialiseListener() {
        binding.btnScan.setOnClickListener(this);
        binding.btnAddTrip.setOnClickListener(this);
    }

    @Override
    public void addObservers() {
        tripViewModel.getContentStatusModelMutable().observe(this, contentStatusModel -> {
            if (contentStatusModel == null) {
                return;
            }
            // The status is cleared in the view model before it is handled, so a result already
            // acted on is not handled a second time.
            tripViewModel.resetContentStatus();
            if (contentStatusModel.getStatusCode() == Status.Content.CHANGING_TO) {
                contentManager.onLoadingUpdate(contentStatusModel.getStatusMessage());
            } else if (contentStatusModel.getStatusCode() == Status.Content.FAILED) {
                contentManager.onLoadingFailed();
                // A hard failure shows the message and then leaves the screen through
                // onBackPressed from the dialog callback.
                DialogUtils.showFailureDialog(AddSupplierTripActivity.this, contentStatusModel.getStatusMessage(), AddSupplierTripActivity.this::onBackPressed);

            } else if (contentStatusModel.getStatusCode() == Status.Content.FAILED_RETRY) {
                // A retryable failure keeps the screen open and re-enables the inputs that onClick
                // disabled, so the user can submit again.
                contentManager.onLoadingFailed();
                DialogUtils.showFailureDialog(AddSupplierTripActivity.this, contentStatusModel.getStatusMessage());
                toggleClickViews(true);
            } else if (contentStatusModel.getStatusCode() == Status.Content.SUCCESS) {
                contentManager.onLoadingSuccess();
                DialogUtils.showSuccessDialog(AddSupplierTripActivity.this, true, contentStatusModel.getStatusMessage(), () -> {
                    // RESULT_OK is set before leaving, so the activity that started this one can
                    // tell that a trip was added.
                    setResult(RESULT_OK);
                    onBackPressed();
                });
            }
        });
    }

    @Override
    public void setData() {
        // Shows the item name from the view model, with "N/A" passed as the fallback, then ends
        // the loading state.
        StringUtils.setText(binding.tvMaterialName, tripViewModel.getItemModel().getItemName(), "N/A");
        contentManager.onLoadingFinished();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This acts only when the first permission was granted. Request code 11 opens the file
        // browser and 10 opens the camera; any other code is ignored.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
        // The scanner result is read whatever resultCode is. A null intent counts as cancelled,
        // and a barcode is copied into the royalty field only when one is present.
        if (requestCode == REQUEST_SCAN_GOV_ID) {
            if (data != null) {
                Barcode barcode = data.getParcelableExtra(BarcodeScannerActivity.INTENT_RESULT_EXTRA);
                if (barcode != null) {
                    binding.tietRoyalty.setText(barcode.displayValue);
                }
            } else {
                ViewUtils.makeToast(this, "Barcode scanning cancelled!");
            }
        } else if (requestCode == 14) {
            if (resultCode == Activity.RESULT_OK) {
                fileManager.attachFiles(data);
            }
        } else if (requestCode == 15) {
            if (resultCode == Activity.RESULT_OK) {
                fileManager.attachFiles(data);
            }
        } else if (requestCode == 13) {
            if (resultCode == Activity.RESULT_OK) {
                fileManager.addFile();
            }
        }
    }

    @Override
    public void toggleClickViews(boolean enable) {
        super.toggleClickViews(enable);
        // Covers the text fields and buttons locked while a trip is being added, plus the file
        // controls through FileManager.
        ViewUtils.toggleViewAbility(enable, binding.tietVehicleNumber, binding.tietTransportName,
                binding.tietRemark, binding.btnAddTrip, binding.btnScan);
        fileManager.toggleClickViews(enable);
    }

    private boolean isValid() {
        // Fields are checked in order and only the first problem is shown. Emptiness is tested on
        // the raw text, so a value of only spaces passes here but is sent as "" after the trim in
        // onClick.
        if (binding.tietVehicleNumber.getText().toString().isEmpty()) {
            DialogUtils.showHeyDialog(this, "Please add vehicle number.");
            return false;
        }
        if (binding.tietTransportName.getText().toString().isEmpty()) {
            DialogUtils.showHeyDialog(this, "Please add transport name.");
            return false;
        }
        // Royalty is required only when the item asks for government ID verification; otherwise it
        // may be empty and is sent as it is.
        if (tripViewModel.getItemModel().isVerifyGovId()) {
            if (StringUtils.isInvalid(binding.tietRoyalty)) {
                DialogUtils.showHeyDialog(this, "Please add royalty.");
                return false;
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_back_icon:
                onBackPressed();
                break;
            case R.id.btn_add_trip:
                // Views are disabled and loading is shown before addTrip, so a second tap cannot
                // submit again while waiting. The result arrives through the observer set up in
                // addObservers.
                if (isValid()) {
                    toggleClickViews(false);
                    contentManager.onContentLoading("Adding trip...");
                    tripViewModel.addTrip(binding.tietRoyalty.getText().toString().trim(),
                            binding.tietVehicleNumber.getText().toString().trim(),
                            binding.tietTransportName.getText().toString().trim(),
                            binding.tietQuantity.getText().toString().trim(),
                            binding.tietChallanNo.getText().toString().trim(),
                            binding.tietRemark.getText().toString().trim(),
                            fileManager.getFileModels());
                }
                break;
            case R.id.btn_add_files:
                fileManager.gotoCamera();
                break;
            case R.id.btn_scan:
                // The scanner opens with a header text and REQUEST_SCAN_GOV_ID, so that
                // onActivityResult can put its barcode into the royalty field.
                Intent intent = new Intent(this, BarcodeScannerActivity.class);
                intent.putExtra(BarcodeScannerActivity.INTENT_HEADER_EXTRA, "Scan Royalty");
                startActivityForResult(intent, REQUEST_SCAN_GOV_ID);
                break;
        }
    }

}
