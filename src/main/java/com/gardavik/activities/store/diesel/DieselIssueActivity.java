/*
 * Shows one diesel requisition and, while it is open, lets the user record the issued quantity, an
 * odometer or run-hour reading (or a distance when the odometer is marked defective), a fuel level
 * and photos before issuing it. The view-model observers in addObservers fill the form, and the
 * first requisition they deliver drives onDataUpdated, which lays out the fields by requisition
 * type and by open or closed state. Issuing runs checkValidityAndProceed, isIssueValid,
 * checkWarningsAndProceed, issueRequisition and then closeRequisition. closeRequisition writes the
 * form into the shared diesel object, adds location data and updates tanker stock. It then either
 * hands the record to the view model or posts it with issueDieselInOnline, whose success path
 * calls uploadFiles for the photos. The diesel, tanker, positionModel, imagePath and flag fields
 * are shared across these callbacks, and issuing stops early while no tanker has arrived.
 */
package com.gardavik.activities.store.diesel;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardavik.R;
import com.gardavik.activities.BaseMediaActivity;
import com.gardavik.adapters.FilesInsideActivityAdapter;
import com.gardavik.constants.Status;
import com.gardavik.constants.Type;
import com.gardavik.entities.Diesel;
import com.gardavik.entities.DieselSyncFileModel;
import com.gardavik.entities.Tanker;
import com.gardavik.managers.ContentManager;
import com.gardavik.managers.FileManager;
import com.gardavik.models.FileModel;
import com.gardavik.models.gps.PositionModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FilePartRequest;
import com.gardavik.repos.store.diesel.DieselIssueRepo;
import com.gardavik.repos.store.diesel.DieselSyncRepo;
import com.gardavik.services.LocationUpdateService;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.InputUtils;
import com.gardavik.utils.LocationUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.viewmodels.store.diesel.DetailsViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DieselIssueActivity extends BaseMediaActivity {

    public static final String TAG = DieselIssueActivity.class.getCanonicalName();

    /**
     * Wraps the root view to show the loading state and the progress loader. It is created in
     * initUi, and setUpRecycler and every issue step rely on it already existing.
     */
    private ContentManager contentManager;

    /**
     * Opens the camera with a file-name prefix, and is asked first on back press whether an open
     * viewer needs dismissing.
     */
    private FileManager fileManager;

    private DetailsViewModel detailsViewModel;

    /**
     * First element of the tanker list from the view model, and null until a non-empty list
     * arrives. Its id picks the issue path (0 means online), and its stock is reduced by the
     * issued quantity.
     */
    private Tanker tanker;

    /**
     * Latest equipment position from the view model. It supplies the GPS fuel level and the
     * coordinates for the issuer-to-equipment distance. While it is null, both coordinates count
     * as 0.
     */
    private PositionModel positionModel;

    /**
     * The requisition being shown. It is set once from the first non-null value and later collects
     * the captured photos and the issued values that are sent on.
     */
    private Diesel diesel;

    private TextInputEditText tietRequisitionNo, tietAssetCode, tietAssetOperator, tietVehicleNumber,
            tietVehicleDriver, tietReceiver, tietQuantityAvailable, tietQuantityGps,
            tietQuantityRequired, tietQuantityIssued, tietReadingLastOdo, tietReadingCurrOdo,
            tietReadingCurrFuel, tietDistance, tietIssuedOnAt;

    private TextInputLayout tilAssetCode, tilAssetOperator, tilVehicleNumber, tilVehicleDriver,
            tilReceiver, tilReadingCurrOdo, tilQuantityGps, tilReadingLastOdo,
            tilIssuedOnAt;

    private Button btnIssue;

    private MaterialButton btnReject;

    private LinearLayout llLayoutOdometer, llLayoutDistance;

    private FrameLayout flLayoutAddOdoFiles, flLayoutAddFuelFiles, flLayoutAddDistFiles;

    private CheckBox cbOdometerDefective;

    private ImageView ivAddOdoFiles, ivAddFuelFiles, ivAddDistFiles;

    /**
     * imageForOdometer chooses the prefix and label of the next photo. requisitionOpen switches
     * the form between editable issue mode and read-only display. verifyOdometer decides whether
     * readings and odometer photos are required. statusChanged makes back press report RESULT_OK.
     */
    private boolean imageForOdometer = true, requisitionOpen = false, verifyOdometer = true,
            statusChanged = false;

    /**
     * Backing list of the file adapter. It holds either the stored files of a closed requisition
     * or the photos captured here, and the captured ones are the same instances added to diesel.
     */
    private ArrayList<FileModel> fileModels;

    private FilesInsideActivityAdapter filesInsideActivityAdapter;

    /**
     * Path of the next camera image, set by onFilePathCreatedForCamera before the camera opens and
     * read when result code 13 returns.
     */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailsViewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);
        setContentView(R.layout.activity_diesel_issue2);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        // The screen stays in the loading state until setUpRecycler calls onLoadingFinished.
        contentManager.onContentLoading();

        fileManager = new FileManager(this, this);

        tietRequisitionNo = findViewById(R.id.tiet_noRequisition);

        tilAssetCode = findViewById(R.id.til_assetCode);
        tietAssetCode = findViewById(R.id.tiet_assetCode);

        tilAssetOperator = findViewById(R.id.til_operator);
        tietAssetOperator = findViewById(R.id.tiet_operator);

        tilVehicleNumber = findViewById(R.id.til_vehicleNumber);
        tietVehicleNumber = findViewById(R.id.tiet_vehicleNumber);

        tilVehicleDriver = findViewById(R.id.til_driverName);
        tietVehicleDriver = findViewById(R.id.tiet_driverName);

        tilReceiver = findViewById(R.id.til_issueTo);
        tietReceiver = findViewById(R.id.tiet_issueTo);

        tietQuantityAvailable = findViewById(R.id.tiet_quantityAvailable);

        tilQuantityGps = findViewById(R.id.til_quantityGps);
        tietQuantityGps = findViewById(R.id.tiet_quantityGps);

        tietQuantityRequired = findViewById(R.id.tiet_quantityRequested);

        tietQuantityIssued = findViewById(R.id.tiet_quantityIssued);
        // The issued quantity, current reading and distance fields share the same numeric input
        // filters.
        tietQuantityIssued.setFilters(InputUtils.getMaxFloatFilters());

        tilReadingLastOdo = findViewById(R.id.til_readingLastOdo);
        tietReadingLastOdo = findViewById(R.id.tiet_readingLastOdo);

        cbOdometerDefective = findViewById(R.id.cb_odoDefective);

        llLayoutOdometer = findViewById(R.id.ll_layoutOdometer);

        tilReadingCurrOdo = findViewById(R.id.til_readingCurrentOdo);
        tietReadingCurrOdo = findViewById(R.id.tiet_readingCurrentOdo);
        tietReadingCurrOdo.setFilters(InputUtils.getMaxFloatFilters());

        flLayoutAddOdoFiles = findViewById(R.id.fl_layoutAddOdoFiles);
        ivAddOdoFiles = findViewById(R.id.iv_addOdoFiles);

        llLayoutDistance = findViewById(R.id.ll_layoutDistance);

        tietDistance = findViewById(R.id.tiet_distanceCovered);
        tietDistance.setFilters(InputUtils.getMaxFloatFilters());

        flLayoutAddDistFiles = findViewById(R.id.fl_layoutAddDistFiles);
        ivAddDistFiles = findViewById(R.id.iv_addDistFiles);

        tietReadingCurrFuel = findViewById(R.id.tiet_readingCurrentFuel);
        flLayoutAddFuelFiles = findViewById(R.id.fl_layoutAddFuelFiles);
        ivAddFuelFiles = findViewById(R.id.iv_addFuelFiles);

        tilIssuedOnAt = findViewById(R.id.til_dateIssuedOn);
        tietIssuedOnAt = findViewById(R.id.tiet_dateIssuedOn);

        btnIssue = findViewById(R.id.btn_positive);

        btnReject = findViewById(R.id.btn_negative);
        // The reject button starts hidden, but onClick still routes it to gotoRejectActivity.
        ViewUtils.hideViews(btnReject);
    }

    @Override
    public void initialiseListener() {
        ivAddOdoFiles.setOnClickListener(this);
        ivAddDistFiles.setOnClickListener(this);
        ivAddFuelFiles.setOnClickListener(this);
        btnIssue.setOnClickListener(this);
        btnReject.setOnClickListener(this);

        // The checkbox state decides which of the distance and odometer layouts is visible.
        // isIssueValid, checkWarningsAndProceed and closeRequisition read the same checkbox to
        // choose which input counts.
        cbOdometerDefective.setOnCheckedChangeListener((buttonView, isChecked) ->
                ViewUtils.swapViewVisibility(isChecked, llLayoutDistance, llLayoutOdometer));
    }

    @Override
    public void setData() {
        btnIssue.setText(getString(R.string.issue));
        btnReject.setText(getString(R.string.reject));

        // Placeholder text that the position observer replaces once a GPS fuel level arrives.
        tietQuantityGps.setText(getString(R.string.not_available));
        ViewUtils.makeUneditable(tietQuantityGps);
    }

    /**
     * Left empty on purpose; onDataUpdated sets the title through the two-argument overload once
     * the requisition type is known.
     */
    @Override
    public void setUpToolBar() {
        //Overriding Auto toolbar setup
    }

    @Override
    public void setUpRecycler() {
        fileModels = new ArrayList<>();

        RecyclerView rvFiles = findViewById(R.id.rv_files);
        rvFiles.setLayoutManager(new LinearLayoutManager(this));

        // requisitionOpen is a primitive passed by value, so the adapter gets its value at this
        // moment and does not see later changes made by the requisition observer.
        filesInsideActivityAdapter = new FilesInsideActivityAdapter(this, fileModels, rvFiles, requisitionOpen, this);
        rvFiles.setAdapter(filesInsideActivityAdapter);

        filesInsideActivityAdapter.notifyDataSetChanged();
        contentManager.onLoadingFinished();
    }

    @Override
    public void addObservers() {
        // The stock field is made editable only for the update and locked again afterwards.
        detailsViewModel.getTanker().observe(this, tankers -> {
            ViewUtils.makeEditable(new InputFilter[0], 8192, tietQuantityAvailable);
            // Only the first tanker is used. An empty or null list shows the pending text but
            // keeps any tanker set earlier, so issueRequisition can still proceed.
            if (tankers != null && tankers.size() > 0 && tankers.get(0) != null) {
                tanker = tankers.get(0);
                // A zero or negative stock passes null, so the pending-stock text is shown instead
                // of a number.
                StringUtils.setText(tietQuantityAvailable, tankers.get(0).getStock() > 0 ? StringUtils.asString(tanker.getStock()) : null, getString(R.string.stock_update_pending));
            } else {
                tietQuantityAvailable.setText(getString(R.string.stock_update_pending));
            }
            ViewUtils.makeUneditable(tietQuantityAvailable);
        });
        detailsViewModel.getDieselRequisition().observe(this, diesel -> {
            // Later emissions are ignored, so the diesel object that has already collected photos
            // and form values is never replaced.
            if (diesel == null || this.diesel != null)
                return;
            this.diesel = diesel;
            // Tanker-stock requisitions never require readings, whatever their type.
            requisitionOpen = diesel.isOpen();
            // Only asset (-2) and vehicle (-1) requisitions carry odometer / run hour readings
            verifyOdometer = !diesel.isForTankerStock() && (
                    diesel.getType() == Type.Diesel.TYPE_ASSET || diesel.getType() == Type.Diesel.TYPE_VEHICLE);
            onDataUpdated();
        });
        detailsViewModel.getEquipmentPositionModelMutable().observe(this, positionModel -> {
            if (positionModel == null)
                return;
            this.positionModel = positionModel;
            // The GPS fuel level replaces the "not available" placeholder. The position itself is
            // kept for the location distance at issue time.
            ViewUtils.makeEditable(new InputFilter[0], 8192, tietQuantityGps);
            tietQuantityGps.setText(StringUtils.asString(positionModel.getFuelLevel()));
            ViewUtils.makeUneditable(tietQuantityGps);
        });
        detailsViewModel.getErrorMediator().observe(this, appError -> {
            // The error is cleared after each emission, including a null one, so a message is
            // shown once.
            if (appError != null)
                showToast(appError.getErrorMessage());
            detailsViewModel.resetError();
        });
    }

    /**
     * Lays out the form once for the accepted requisition: read-only with stored values when
     * closed, or editable with a GPS lookup when open.
     */
    private void onDataUpdated() {
        LogUtils.logInfo(TAG, "onDataUpdated: " + diesel.toString());
        // The issued-on date is shown only for closed requisitions, and the odometer block is
        // never shown for tanker-stock ones.
        ViewUtils.toggleViewVisibility(!requisitionOpen, tilIssuedOnAt);
        ViewUtils.toggleViewVisibility(!diesel.isForTankerStock(), llLayoutOdometer);
        // The distance layout starts hidden; for open requisitions only the defective checkbox
        // reveals it.
        ViewUtils.hideViews(llLayoutDistance);

        if (!requisitionOpen) {
            // A closed requisition gets no photo buttons, no GPS quantity and no actions. The
            // checkbox is disabled so it only shows the stored state.
            ViewUtils.hideViews(tilQuantityGps, flLayoutAddOdoFiles, flLayoutAddFuelFiles,
                    flLayoutAddDistFiles, btnIssue, btnReject );
            ViewUtils.disableViews(cbOdometerDefective);
        }

        switch (diesel.getType()) {
            case Type.Diesel.TYPE_CONTRACTUAL:
            case Type.Diesel.TYPE_EMPLOYEE:
                // The title combines type and state, for example "Employee - Issue" when open and
                // "Employee - Issued" when closed.
                setUpToolBar((diesel.getType() == Type.Diesel.TYPE_CONTRACTUAL ? "Contractual - " : "Employee - ")
                        + (!requisitionOpen ? "Issued" : "Issue"), true);
                // Person-based requisitions have no equipment, so every vehicle, asset and
                // odometer field is hidden and only the receiver name is filled.
                ViewUtils.hideViews(tilAssetCode, tilAssetOperator, tilVehicleNumber, tilVehicleDriver,
                        tilReadingLastOdo, cbOdometerDefective, llLayoutOdometer);
                tietReceiver.setText(diesel.getPersonName());
                ViewUtils.makeUneditable(tietReceiver);
                break;
            case Type.Diesel.TYPE_VEHICLE:
                setUpToolBar("Vehicle - " + (!requisitionOpen ? "Issued" : "Issue"), true);
                ViewUtils.hideViews(tilAssetOperator, tilReceiver);
                // The asset code row appears only when the vehicle has a valid code.
                ViewUtils.toggleViewVisibility(!StringUtils.isInvalid(diesel.getAssetCode()), tilAssetCode);
                if (!requisitionOpen)
                    ViewUtils.swapViewVisibility(diesel.isOdometerDamaged(), llLayoutDistance, llLayoutOdometer);
                tietAssetCode.setText(diesel.getAssetCode());
                tietVehicleNumber.setText(diesel.getVehicleNo());
                // The driver name is preferred. When it is missing, the supervisor name is shown
                // and the hint is relabelled to match.
                if (!StringUtils.isInvalid(diesel.getVehicleDriverName()))
                    tietVehicleDriver.setText(diesel.getVehicleDriverName());
                else if (!StringUtils.isInvalid(diesel.getSupervisorName())) {
                    tietVehicleDriver.setHint("Supervisor Name");
                    tietVehicleDriver.setText(diesel.getSupervisorName());
                }
                tietReadingLastOdo.setText(StringUtils.asString(diesel.getLastOdoReading()));
                if (!requisitionOpen) {
                    // For closed vehicle requisitions the checkbox mirrors the stored defect flag.
                    // The two lines after it run last, so the odometer layout ends up visible and
                    // the distance layout hidden.
                    cbOdometerDefective.setChecked(diesel.isOdometerDamaged());
                    ViewUtils.hideViews(llLayoutDistance);
                    ViewUtils.showViews(llLayoutOdometer);
                }
                ViewUtils.makeUneditable(tietAssetCode, tietVehicleNumber, tietVehicleDriver, tietReadingLastOdo);
                break;
            case Type.Diesel.TYPE_ASSET:
                setUpToolBar("Asset - " + (!requisitionOpen ? "Issued" : "Issue"), true);
                // Assets use run hours, so the odometer fields are relabelled and the defective
                // checkbox is hidden. The run-hour reading is then the expected input.
                ViewUtils.hideViews(tilVehicleNumber, tilVehicleDriver, tilReceiver, cbOdometerDefective);

                tilReadingLastOdo.setHint("Last run hours");
                tietReadingLastOdo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_diesel_run_hrs_icon, 0);

                tilReadingCurrOdo.setHint("Current run hours");
                tietReadingCurrOdo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_diesel_run_hrs_icon, 0);

                if (!requisitionOpen)
                    ViewUtils.swapViewVisibility(diesel.isOdometerDamaged(), llLayoutDistance, llLayoutOdometer);
                tietAssetCode.setText(diesel.getAssetCode());
                // As for vehicles, the operator field falls back to the supervisor name with a
                // matching hint.
                if (!StringUtils.isInvalid(diesel.getVehicleDriverName()))
                    tietAssetOperator.setText(diesel.getVehicleDriverName());
                else if (!StringUtils.isInvalid(diesel.getSupervisorName())) {
                    tietAssetOperator.setHint("Supervisor Name");
                    tietAssetOperator.setText(diesel.getSupervisorName());
                }
                tietReadingLastOdo.setText(StringUtils.asString(diesel.getLastOdoReading()));
                ViewUtils.makeUneditable(tietAssetCode, tietAssetOperator, tietReadingLastOdo);
                break;
        }

        tietRequisitionNo.setText(StringUtils.asString(diesel.getAutoGenerateId()));
        tietQuantityRequired.setText(StringUtils.asString(diesel.getQuantityRequested()));
        ViewUtils.makeUneditable(tietRequisitionNo, tietQuantityRequired);

        // Closed requisitions show their stored values read-only and load their attached files
        // into the list.
        if (!requisitionOpen) {
            tietQuantityIssued.setText(StringUtils.asString(diesel.getIssuedQuantity()));
            tietReadingCurrOdo.setText(StringUtils.asString(diesel.getCurrentOdoReading()));
            tietReadingCurrFuel.setText(StringUtils.asString(diesel.getCurrentFuelReading()));
            tietDistance.setText(StringUtils.asString(diesel.getDistanceCovered()));
            StringUtils.setText(tietIssuedOnAt, DateUtils.toDieselLocalStringFromUtcMillis(diesel.getIssuedOnAtMillis()), "-");
            ViewUtils.makeUneditable(tietQuantityIssued, tietDistance, tietReadingCurrOdo, tietReadingCurrFuel, tietIssuedOnAt);
            fileModels.addAll(diesel.getFileModels());
            filesInsideActivityAdapter.notifyDataSetChanged();
        } else
            if (diesel.getGpsDeviceId() != 0)
                detailsViewModel.getEquipmentPositionModel(diesel.getEquipmentId(), diesel.getGpsDeviceId());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_positive:
                checkValidityAndProceed();
                break;
            case R.id.btn_negative:
                gotoRejectActivity();
                break;
            case R.id.iv_addOdoFiles:
            // Distance photos use the odometer prefix and flag, so they are labelled "Odometer"
            // and count toward hasOdoFiles.
            case R.id.iv_addDistFiles:
                // The flag is set before opening the camera because onActivityResult and the
                // permission retry read it afterwards.
                imageForOdometer = true;
                fileManager.gotoCamera("ODO_");
                break;
            case R.id.iv_addFuelFiles:
                imageForOdometer = false;
                fileManager.gotoCamera("FUEL_");
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] is checked. An empty result array, such as a cancelled request,
        // is treated as not granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                // After a grant for request code 10, the camera opens again with the prefix of the
                // button tapped last.
                case 10:
                    fileManager.gotoCamera(imageForOdometer ? "ODO_" : "FUEL_");
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 13:
                // On success the captured image becomes a FileModel labelled by imageForOdometer.
                // It is added both to diesel, for the photo checks and the upload, and to the
                // adapter list. A cancelled capture adds nothing.
                if (resultCode == RESULT_OK) {
                    String filePart = FileUtils.getFileRealName(imagePath);
                    FileModel fileModel = new FileModel(filePart, imagePath, imageForOdometer ? "Odometer " : "Fuelmeter ");
                    diesel.addFileModel(fileModel);
                    fileModels.add(fileModel);
                    filesInsideActivityAdapter.notifyDataSetChanged();
                }
                break;
            // 43978 is the code used by gotoRejectActivity. The reject screen's result code is
            // passed back unchanged and this screen closes.
            case 43978:
                setResult(resultCode);
                finish();
                break;
        }
    }

    @Override
    public void onFilePathCreatedForCamera(String filePath, File file) {
        // Runs before the camera opens; the stored path is what onActivityResult later turns into
        // a file entry.
        imagePath = filePath;
    }

    @Override
    public void onFileViewRequest(int position) {
        // position indexes fileModels, the same list the adapter displays.
        Intent viewImageIntent = FileUtils.getViewImageIntent(this, "DIESEL", fileModels.get(position));
        startActivity(viewImageIntent);
    }

    private void checkValidityAndProceed() {
        // Both buttons are disabled and the loader shown before validation so a second tap cannot
        // start another issue. Re-enabling is done here on failure, or later by the issue steps.
        btnIssue.setEnabled(false);
        btnReject.setEnabled(false);
        contentManager.showLoader();
        if (isIssueValid())
            checkWarningsAndProceed();
        else {
            contentManager.hideLoader();
            btnIssue.setEnabled(true);
            btnReject.setEnabled(true);
        }
    }

    /**
     * Runs the checks in order, and the first failure shows its message and returns false. Missing
     * values use a toast and other failures a warning. With requested 50, an issued 60 fails the
     * third check. With a last reading of 1200, a current reading of 1150 fails the odometer order
     * check.
     */
    private boolean isIssueValid() {
        // Label used in messages: "Running hour" for assets, "Odometer" for every other type.
        String value = diesel.getType() == Type.Diesel.TYPE_ASSET ? "Running hour" : "Odometer";
        if (StringUtils.isInvalid(tietQuantityIssued)) {
            showToast("Issue quantity cannot be empty!");
            return false;
        } else if (NumericUtils.isZeroD(tietQuantityIssued)) {
            showWarning("Issue quantity cannot be zero!");
            return false;
        } else if (NumericUtils.isGreater(NumericUtils.parseDouble(tietQuantityIssued), diesel.getQuantityRequested())) {
            showWarning("Issue quantity cannot exceed requested quantity!");
            return false;
        } else if (verifyOdometer && !cbOdometerDefective.isChecked() && StringUtils.isInvalid(tietReadingCurrOdo)) {
            showToast(value + " reading cannot be empty!");
            return false;
        } else if (verifyOdometer && !cbOdometerDefective.isChecked() && NumericUtils.isZeroD(tietReadingCurrOdo)) {
            showWarning(value + " reading cannot be zero!");
            return false;
        } else if (verifyOdometer && !cbOdometerDefective.isChecked() && NumericUtils.isGreater(diesel.getLastOdoReading(), NumericUtils.parseDouble(tietReadingCurrOdo))) {
            showWarning("Current " + value.toLowerCase() + " reading cannot be less than last " + value.toLowerCase() + " reading!");
            return false;
        } else if (verifyOdometer && cbOdometerDefective.isChecked() && StringUtils.isInvalid(tietDistance)) {
            showToast("Distance travelled cannot be empty!");
            return false;
        } else if (verifyOdometer && cbOdometerDefective.isChecked() && NumericUtils.isZeroD(tietDistance)) {
            showWarning("Distance travelled cannot be zero!");
            return false;
        } else if (StringUtils.isInvalid(tietReadingCurrFuel)) {
            showToast("Fuel level reading cannot be empty!");
            return false;
        } else if (NumericUtils.isZeroD(tietReadingCurrFuel)) {
            showWarning("Fuel level reading cannot be zero!");
            return false;
        } else if (verifyOdometer && !diesel.hasOdoFiles()) {
            showWarning("Add " + value.toLowerCase() + " image(s)!");
            return false;
        } else if (!diesel.hasFuelFiles()) {
            showWarning("Add fuel level reading image(s)!");
            return false;
        }
        return true;
    }

    /**
     * Running is the current reading minus the last one, for example 1250 - 1200 = 50. The
     * threshold code is 4 when no min/max is set, 1 below the minimum, 2 above the maximum and 3
     * within range. Below and above ask for confirmation first. When the defective box is checked,
     * the entered distance is used as the running.
     */
    private void checkWarningsAndProceed() {
        // With the defective box checked and a distance of 30, odo is 30. Unchecked, with current
        // 1250 and last 1200, odo is 50.
        double odo = cbOdometerDefective.isChecked()
                ? NumericUtils.parseDouble(tietDistance.getText().toString())
                : NumericUtils.parseDouble(tietReadingCurrOdo.getText().toString()) - diesel.getLastOdoReading();
        if (diesel.getMinRunning() == 0 && diesel.getMaxRunning() == 0) {
            diesel.setRunningThresholdEnum(4);
            issueRequisition();
        } else if (odo < diesel.getMinRunning()) {
            showWarning("Running for the equipment is less than expected minimum value. Do you still want to continue?", () -> {
                diesel.setRunningThresholdEnum(1);
                issueRequisition();
            });
        } else if (odo > diesel.getMaxRunning()) {
            showWarning("Running for the equipment is higher than expected maximum value. Do you still want to continue?", () -> {
                diesel.setRunningThresholdEnum(2);
                issueRequisition();
            });
        } else {
            diesel.setRunningThresholdEnum(3);
            issueRequisition();
        }
    }

    /**
     * A non-zero tanker id means issuing from a tanker, which goes through the view model. Id 0
     * takes the petrol pump path, which needs a network connection. If the tanker observer has
     * not delivered a value, nothing is issued and the buttons are enabled again.
     */
    private void issueRequisition() {
        // The loader and buttons are reset here so the user can retry once the tanker observer has
        // delivered.
        if (tanker == null) {
            contentManager.hideLoader();
            btnIssue.setEnabled(true);
            btnReject.setEnabled(true);
            showToast(getString(R.string.stock_update_pending));
            return;
        }
        // The message stays until the dialog outcome hides the loader or the screen closes.
        contentManager.onContentLoading("Processing issue slip...");
        if (tanker.getTankerId() != 0)
            DialogUtils.showCustomDialog(this,
                    diesel.isForTankerStock() ? getString(R.string.alert_issuing_tanker)
                        : getString(R.string.alert_issuing_vehicles),
                    getString(R.string.ok), () -> {
                        // The success dialog appears after a 1000 ms delay. Its dismissal goes
                        // through onBackPressed, which reports RESULT_OK because statusChanged is
                        // already true.
                        if (closeRequisition()) {
                            statusChanged = true;
                            runOnUiAfterMillis(() -> {
                                contentManager.hideLoader();
                                DialogUtils.showSuccessDialog(this,
                                        true,
                                        "Requisition issued successfully.",
                                        this::onBackPressed);
                            }, 1000);
                        } else {
                            contentManager.hideLoader();
                            btnIssue.setEnabled(true);
                            btnReject.setEnabled(true);
                        }
            }, getString(R.string.cancel), this::onBackPressed);
        else
            issuePetrolPumpRequisition();
    }

    private void issuePetrolPumpRequisition() {
        // The network is checked before the confirmation dialog, and issueDieselInOnline checks it
        // again before sending.
        if (!isNetworkAvailable()) {
            contentManager.hideLoader();
            btnIssue.setEnabled(true);
            btnReject.setEnabled(true);
            DialogUtils.showAlert(this, getString(R.string.no_internet_connection));
            return;
        }
        DialogUtils.showCustomDialog(this,
                diesel.isForTankerStock() ? getString(R.string.alert_issuing_tanker)
                        : getString(R.string.alert_issuing_vehicles),
                getString(R.string.ok), () -> {
            // With tanker id 0, closeRequisition routes to issueDieselInOnline, whose callbacks
            // hide the loader and show the result dialog.
            closeRequisition();
            statusChanged = true;
        }, getString(R.string.cancel), this::onBackPressed);
    }

    private boolean closeRequisition() {
        try {
            // Readings are written only when required. A normal reading clears distance and the
            // defect flag. A defective odometer derives the reading, for example last 1200 plus
            // distance 35 gives current 1235 with distance 35.
            if (verifyOdometer) {
                if (!cbOdometerDefective.isChecked()) {
                    diesel.setCurrentOdoReading(NumericUtils.parseDouble(tietReadingCurrOdo.getText().toString().trim()));
                    diesel.setDistanceCovered(0);
                    diesel.setOdometerDamaged(false);
                } else {
                    double dist = NumericUtils.parseDouble(tietDistance.getText().toString().trim());
                    diesel.setCurrentOdoReading(diesel.getLastOdoReading() + dist);
                    diesel.setDistanceCovered(dist);
                    diesel.setOdometerDamaged(true);
                }
            }
            diesel.setCurrentFuelReading(NumericUtils.parseDouble(tietReadingCurrFuel.getText().toString().trim()));
            double qty = NumericUtils.parseDouble(tietQuantityIssued.getText().toString().trim());
            diesel.setIssuedQuantity(qty);
            diesel.setRejected(false);
            // Site and employee come from the stored user model, and the issue time is stored as a
            // UTC string.
            diesel.setIssuedOnSiteId(PreferenceUtils.getUserModel(this).getSiteId());
            diesel.setIssuedByEmpId(PreferenceUtils.getUserModel(this).getEmpId());
            diesel.setIssuedByTankerId(tanker.getTankerId());
            diesel.setIssuedOnAt(DateUtils.toDieselUtcStringFromLocalMillis());

            // Location fields must be set before the record is handed on, so they go out with it.
            addLocationDetailsAndClose();

            // Local stock is reduced before sending on both paths, for example 500 minus 40 issued
            // leaves 460.
            detailsViewModel.updateStock(tanker.getTankerId(), tanker.getStock() - qty);
            if (tanker.getTankerId() != 0)
                detailsViewModel.closeRequisition(diesel, isNetworkAvailable());
            else
                issueDieselInOnline(diesel);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            showError(StringUtils.getError(e));
        }
        return false;
    }

    private void addLocationDetailsAndClose() {
        // Single-element arrays let the location lambda write values, since captured locals must
        // be effectively final.
        final double[] xyDistance = {0d};
        // The last saved location is the default, and it is replaced only if the callback supplies
        // a non-null location. The saved value must hold at least two elements.
        double[] myLocation = PreferenceUtils.getLastLocation(this);
        final double[] equipLatLng = {positionModel == null ? 0d : positionModel.getLatitude(), positionModel == null ? 0d : positionModel.getLongitude()};
        final double[] myLatLng = {myLocation[0], myLocation[1]};

        try {
            LocationUpdateService.getCurrentLocation(location -> {
                myLatLng[0] = location != null ? location.getLatitude() : myLatLng[0];
                myLatLng[1] = location != null ? location.getLongitude() : myLatLng[1];
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The distance is computed only when all four coordinates are non-zero; otherwise 0 is
        // stored.
        if (equipLatLng[0] != 0 && equipLatLng[1] != 0 && myLatLng[0] != 0 && myLatLng[1] != 0)
            xyDistance[0] = LocationUtils.distance(myLatLng[0], myLatLng[1], equipLatLng[0], equipLatLng[1]);
        diesel.setIssuedAtLatitude(myLatLng[0]);
        diesel.setIssuedAtLongitude(myLatLng[1]);
        diesel.setIssueDistanceToEquipment(xyDistance[0]);
    }

    private void gotoRejectActivity() {
        Intent rejectIntent = new Intent(this, DieselRejectActivity.class);
        // The whole requisition goes to the reject screen, and its result returns under code
        // 43978.
        rejectIntent.putExtra(DieselRejectActivity.INTENT_EXTRA_DIESEL, diesel);
        startActivityForResult(rejectIntent, 43978);
    }

    @Override
    public void onBackPressed() {
        // An open file viewer consumes the first back press.
        if (fileManager.dismissViewer())
            return;
        contentManager.onLoadingFinished();
        // RESULT_OK tells the caller the requisition was issued; otherwise RESULT_CANCELED is
        // returned.
        setResult(statusChanged ? RESULT_OK : RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests for this activity are cancelled only when it is really finishing, not
        // when it is recreated.
        if (isFinishing())
            VolleyRequestManager.getInstance(this).cancelRequest(this);
    }

    /**
     * ********************************************
     *              ONLINE API-CALL               *
     * ********************************************
     */
    public void issueDieselInOnline(Diesel diesel) {
        // Builds a DAILY_ISSUE_SLIP request whose data array holds either issue or reject
        // parameters for each slip, posts it, and on success reconciles local rows and uploads
        // photos. closeRequisition has already cleared the rejected flag, so the issue parameters
        // are sent.
        if (!isNetworkAvailable()) {
            contentManager.hideLoader();
            btnIssue.setEnabled(true);
            btnReject.setEnabled(true);
            DialogUtils.showAlert(this, getString(R.string.no_internet_connection));
            return;
        }
        List<Diesel> dieselList = new ArrayList<>();
        dieselList.add(diesel);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "DAILY_ISSUE_SLIP");
            JSONArray jsonArray = new JSONArray();
            for (Diesel dieselSlip : dieselList)
                jsonArray.put(dieselSlip.isRejected() ? DieselSyncRepo.getInstance().getRejectParams(dieselSlip) : DieselSyncRepo.getInstance().getIssueParams(dieselSlip));
            jsonObject.put("data", jsonArray);
        } catch (Exception e) {
            // A JSON error is only logged, and the request is still sent with whatever was built.
            e.printStackTrace();
        }

        VolleyRequestManager.OnResponseListener onResponseListener = new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                contentManager.hideLoader();
                btnIssue.setEnabled(true);
                btnReject.setEnabled(true);
                // Local cleanup runs only when status is SUCCESS. The success dialog additionally
                // needs res_code to be SUCCESS; otherwise the server message is shown as a
                // failure.
                if (response.optInt("status") == Status.Response.SUCCESS) {
                    JSONArray jsonArray = response.optJSONArray("data");
                    // Database work runs on the single background executor, off the main thread.
                    ExecutorUtils.getInstance().getSingle().execute(() -> {
                        if (!Utils.isEmpty(jsonArray)) {
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                JSONObject jObj = jsonArray.optJSONObject(i);
                                long issueSlipId = jObj.optLong("issue_slip_id");
                                int equipId = jObj.optInt("equipment_id");
                                int refId = jObj.optInt("issue_to");
                                boolean isContractor = jObj.optInt("is_diesel_requisition_for_contractor") == 1;
                                boolean isEmployee = jObj.optInt("is_diesel_requisition_for_employee") == 1;
                                String dateOn = jObj.optString("date_on");
                                // Each returned entry removes the matching local requisition for
                                // its contractor, employee or equipment on that date. It also
                                // stamps the server issue slip id onto the pending file rows.
                                if (isContractor) {
                                    AppUtils.database().dieselDao().removeForContractor(refId, dateOn);
                                    AppUtils.database().dieselSyncFilesDao().updateIssueSlipIdForContractor(issueSlipId, refId, dateOn);
                                } else if (isEmployee) {
                                    AppUtils.database().dieselDao().removeForEmployee(refId, dateOn);
                                    AppUtils.database().dieselSyncFilesDao().updateIssueSlipIdForEmployee(issueSlipId, refId, dateOn);
                                } else {
                                    AppUtils.database().dieselDao().removeForEquipment(equipId, dateOn);
                                    AppUtils.database().dieselSyncFilesDao().updateIssueSlipIdForEquipment(issueSlipId, equipId, dateOn);
                                }
                                // The upload model is built from this screen's diesel and carries
                                // the returned id, cast to int.
                                DieselSyncFileModel syncFileModel = diesel.toSyncFileModel();
                                syncFileModel.setIssueSlipId((int) issueSlipId);
                                uploadFiles(syncFileModel);
                            }
                            // After all entries are handled, the repository refresh is posted to
                            // the main thread.
                            ExecutorUtils.getInstance().executeOnMain(() -> DieselIssueRepo.getInstance().requestServerRefresh());
                        }
                    });
                    if (response.optInt("res_code") == Status.Response.SUCCESS) {
                        DialogUtils.showSuccessDialog(DieselIssueActivity.this,
                                true,
                                "Requisition issued successfully.",
                                () -> onBackPressed());
                    } else
                        showFiledDialog(response.optString("message"));
                } else
                    showFiledDialog(response.optString("message"));
            }

            @Override
            public void onError(VolleyError error) {
                // Any transport error gets a generic failure dialog, and its dismissal leaves the
                // screen.
                contentManager.hideLoader();
                btnIssue.setEnabled(true);
                btnReject.setEnabled(true);
                showFiledDialog("Something went wrong!");
            }
        };
        AppUtils.volley().executeServicesPostRequest(jsonObject, onResponseListener, false);
    }

    /**
     * Every failure dialog closes the screen through onBackPressed, which reports the current
     * statusChanged.
     */
    private void showFiledDialog(String message) {
        DialogUtils.showFailureDialog(this, true, message, this::onBackPressed);
    }

    /**
     * Reads the "path" entries from the model's files JSON, compresses each one and sends them in
     * one multipart request with the issue slip id. An empty files string sends nothing.
     */
    private void uploadFiles(DieselSyncFileModel syncFileModel) {
        LogUtils.i(TAG, "syncFilesToServer: " + syncFileModel.toString());
        if (!StringUtils.isInvalid(syncFileModel.getFilesArrayStr())) {
            try {
                // This local list of compressed files shadows the adapter's fileModels field.
                ArrayList<File> fileModels = new ArrayList<>();
                JSONArray filesArray = new JSONArray(syncFileModel.getFilesArrayStr());
                for (int i = 0; i < filesArray.length(); ++i) {
                    JSONObject jsonObject = filesArray.optJSONObject(i);
                    String path = jsonObject.optString("path");
                    if (!StringUtils.isInvalid(path))
                        fileModels.add(FileUtils.compressFile(AppUtils.context(), path));
                }
                HashMap<String, String> postParams = new HashMap<>();
                postParams.put("REQUEST_TYPE_SENT", "DAILY_ISSUE_SLIP_FILES");
                postParams.put("issue_slip_id", StringUtils.asString(syncFileModel.getIssueSlipId()));
                // On failure the model is stored for a later sync if no pending files exist for
                // this slip id. If they exist, they are marked as no longer uploading.
                Response.ErrorListener errorListener = error -> {
                    LogUtils.e(TAG, "syncFilesToServer.onErrorResponse: " + error.getLocalizedMessage());
                    AppUtils.runInBackground(() -> {
                        if (AppUtils.database().dieselSyncFilesDao().countPendingFilesForId(syncFileModel.getIssueSlipId()) == 0)
                            AppUtils.database().dieselSyncFilesDao().addDieselFiles(syncFileModel);
                        else
                            AppUtils.database().dieselSyncFilesDao().setFilesUploading(syncFileModel.getIssueSlipId(), false);
                    });
                };
                Response.Listener<String> responseListener = response -> {
                    LogUtils.i(TAG, "syncFilesToServer.onResponse: " + response);
                    // On success the pending rows and the compressed files are deleted, then the
                    // repository is refreshed on the main thread.
                    AppUtils.runInBackground(() -> {
                        AppUtils.database().dieselSyncFilesDao().deleteFilesFor(syncFileModel.getIssueSlipId());
                        FileUtils.deleteFileFromStorage(fileModels);
                        ExecutorUtils.getInstance().executeOnMain(() -> DieselIssueRepo.getInstance().requestServerRefresh());
                    });
                };
                FilePartRequest filePartRequest = new FilePartRequest(errorListener, responseListener, fileModels, "https://store.diesel-erp.example/Services/V1", 145, postParams);
                AppUtils.volley().addToRequestQueue(filePartRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
