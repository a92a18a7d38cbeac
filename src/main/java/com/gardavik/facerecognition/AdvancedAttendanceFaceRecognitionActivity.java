/*
 * Runs attendance as a chain of LiveData callbacks on AdvanceAttendanceViewModel. A recognition
 * result sets pendingEmpCode and asks for that employee's last entry. Its observer then chooses
 * check-in or check-out and inserts a new entry, and the insert's observer refreshes the list. The
 * upload loop follows the same pattern: requestData asks for an unsent entry, each employee reply
 * asks for the next one, and a null entry or null reply clears isSyncingOffline. Face registration
 * zips the device's faces folder and uploads it together with the new photo.
 */
package com.gardavik.facerecognition;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.constants.Status;
import com.gardavik.entities.AdvanceAttendance;
import com.gardavik.facerecognition.model.EmpDetailModel;
import com.gardavik.facerecognition.model.EmployeeModel;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.FileModel;
import com.gardavik.repos.AdvancedAttendanceRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.viewmodels.hr.AdvanceAttendanceViewModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Face (biometric) attendance kiosk: an employee looks at the camera, is recognised among the
 * faces registered on the device, and gets a check-in, or a check-out when their last entry was a
 * check-in. Entries are kept on the device and sent to the server, at once when online and
 * otherwise later, one after another. New faces are registered here by employee code and
 * uploaded to the server.
 */
public class AdvancedAttendanceFaceRecognitionActivity extends BaseActivity {

    /**
     * Request codes for the two DetectorActivity modes; onActivityResult routes results on them.
     */
    private static final int RECOGNISE_REQUEST = 81;
    private static final int REGISTER_REQUEST = 82;

    private AdvanceAttendanceViewModel viewModel;
    private ContentManager contentManager;

    private MaterialButton btnMarkAttendance, btnRegisterFace;
    private LinearLayout llEmpDetails;
    private TextView tvName, tvEmpCode, tvDesignation, tvDepartment, tvAttendanceType, tvTime;
    private ListView lvAttendance;
    private ArrayAdapter<String> attendanceAdapter;

    /**
     * Code of the employee just recognised, kept until their last entry has been read.
     */
    private String pendingEmpCode;
    /**
     * True while the upload loop runs; the employee observer asks for the next unsent entry only
     * while this is set.
     */
    private boolean isSyncingOffline = false;

    /**
     * A plain launch intent, since the screen reads no extras.
     */
    public static Intent getInstance(Context context) {
        return new Intent(context, AdvancedAttendanceFaceRecognitionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this,
                new AdvanceAttendanceViewModel.Factory(new AdvancedAttendanceRepo(this)))
                .get(AdvanceAttendanceViewModel.class);
        setContentView(R.layout.activity_advanced_attendance_face_recognition);
    }

    @Override
    public void setUpToolBar() {
        setUpToolBar("Face Attendance", true);
    }

    @Override
    public void initUi() {
        contentManager = new ContentManager(findViewById(R.id.root));
        btnMarkAttendance = findViewById(R.id.btn_mark_attendance);
        btnRegisterFace = findViewById(R.id.btn_register_face);
        llEmpDetails = findViewById(R.id.ll_emp_details);
        tvName = findViewById(R.id.tv_name);
        tvEmpCode = findViewById(R.id.tv_emp_code);
        tvDesignation = findViewById(R.id.tv_designation);
        tvDepartment = findViewById(R.id.tv_department);
        tvAttendanceType = findViewById(R.id.tv_attendance_type);
        tvTime = findViewById(R.id.tv_time);
        lvAttendance = findViewById(R.id.lv_attendance);
        // Starts empty; showAttendanceList refills it from the database on every refresh.
        attendanceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        lvAttendance.setAdapter(attendanceAdapter);
        llEmpDetails.setVisibility(View.GONE);
    }

    @Override
    public void initialiseListener() {
        btnMarkAttendance.setOnClickListener(this);
        btnRegisterFace.setOnClickListener(this);
    }

    @Override
    public void addObservers() {
        viewModel.getLastEmpAttendanceDBObserver().observe(this, lastAttendance -> {
            if (pendingEmpCode == null) {
                return;
            }
            // Cleared before use, so a value delivered again, for example when the observer
            // re-attaches after a rotation, does not insert a second entry.
            String empCode = pendingEmpCode;
            pendingEmpCode = null;
            markAttendance(empCode, lastAttendance);
        });
        viewModel.getMarkAttendanceStatus().observe(this, attendance -> {
            if (attendance == null) {
                return;
            }
            // Offline, the entry stays on the device; the server's answer fills in the rest later.
            if (!NetworkUtils.isConnected(this)) {
                contentManager.hideLoader();
                showEmployee(attendance.getEmployeeCode(), null, attendance.getCheckInCheckOutType(), attendance.getCreatedOn());
                showToast("Attendance saved offline");
            }
            // Refreshed both online and offline, so the new entry shows at once with its
            // not-synced mark.
            viewModel.getAllAttendanceFromDB();
        });
        viewModel.getAttendanceEmpObserver().observe(this, empDetailModel -> {
            // Hides the loader that was shown when the recognition result arrived, whether or not
            // details came back.
            contentManager.hideLoader();
            if (empDetailModel != null) {
                showEmployee(empDetailModel.getEmployeeCode(), empDetailModel,
                        empDetailModel.getCheckInType(), empDetailModel.getCreatedOn());
                // Only the upload loop asks for the next entry; outside it, the reply is just
                // shown.
                if (isSyncingOffline) {
                    viewModel.getLastOfflineAttendance();
                }
            } else {
                isSyncingOffline = false;
            }
            viewModel.getAllAttendanceFromDB();
        });
        viewModel.getLastOfflineAttendanceFromDBObserver().observe(this, attendance -> {
            // Going offline partway through also ends the loop; the entry stays unsent until the
            // next requestData.
            if (attendance == null || !NetworkUtils.isConnected(this)) {
                isSyncingOffline = false;
                return;
            }
            isSyncingOffline = true;
            // Sends the stored coordinates, time and IP as they were recorded, not values taken
            // afresh.
            viewModel.requestAdvanceAttendance(attendance.getId(), attendance.getEmployeeCode(),
                    attendance.getLatitude(), attendance.getLongitude(), attendance.getCreatedOn(),
                    attendance.getIpAddress());
        });
        viewModel.getAllAttendanceMutable().observe(this, this::showAttendanceList);
        viewModel.getFileUploadedStatusObserver().observe(this, status -> {
            contentManager.hideLoader();
            if (status == null) {
                return;
            }
            // Success and failure both end in a dialog with the server's message; a null status
            // only hides the loader.
            if (status.getStatusCode() == Status.Response.SUCCESS) {
                DialogUtils.showSuccessDialog(this, status.getStatusMessage(), () -> { });
            } else {
                DialogUtils.showFailureDialog(this, status.getStatusMessage());
            }
        });
    }

    @Override
    public void requestData() {
        // The device list loads first, so entries show even offline; the upload loop starts only
        // when online.
        viewModel.getAllAttendanceFromDB();
        if (!NetworkUtils.isConnected(this)) {
            return;
        }
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            // With no token yet, one is requested first and the loop starts only once it arrives;
            // a failure shows a dialog and leaves entries unsent.
            AppUtils.requestToken(this, new AppUtils.OnAuthenticationResponseListener() {
                @Override
                public void onAuthenticationResponse(String response) {
                    viewModel.getLastOfflineAttendance();
                }

                @Override
                public void onAuthenticationFailed(String message) {
                    DialogUtils.showFailureDialog(AdvancedAttendanceFaceRecognitionActivity.this, message);
                }
            });
        } else {
            // Entries taken while offline go up first.
            viewModel.getLastOfflineAttendance();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_mark_attendance) {
            // Recognition runs in DetectorActivity; the matched code comes back through
            // onActivityResult.
            startActivityForResult(DetectorActivity.getRecogniseIntent(this), RECOGNISE_REQUEST);
        } else if (id == R.id.btn_register_face) {
            askEmployeeCode();
        } else {
            super.onClick(v);
        }
    }

    private void askEmployeeCode() {
        EditText etEmpCode = new EditText(this);
        etEmpCode.setHint("Employee Code");
        etEmpCode.setInputType(InputType.TYPE_CLASS_TEXT);
        new AlertDialog.Builder(this)
                .setTitle("Register Face")
                .setView(etEmpCode)
                .setPositiveButton("Next", (dialog, which) -> {
                    String empCode = etEmpCode.getText().toString().trim();
                    // The dialog closes with an error instead of opening the camera, so the user
                    // has to start registration again.
                    if (empCode.isEmpty()) {
                        showError("Please enter the employee code");
                    } else {
                        startActivityForResult(DetectorActivity.getRegisterIntent(this, empCode), REGISTER_REQUEST);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results with no data, from either request are dropped here.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == RECOGNISE_REQUEST) {
            String empCode = data.getStringExtra(DetectorActivity.EMP_CODE);
            // A null or empty code does nothing: no loader is shown and no lookup runs.
            if (!StringUtils.checkEmptyOrNull(empCode).equals("")) {
                contentManager.showLoader();
                // Set before the lookup so the last-entry observer treats the reply as belonging
                // to a fresh recognition.
                pendingEmpCode = empCode;
                viewModel.getLastEmpAttendance(empCode);
            }
        } else if (requestCode == REGISTER_REQUEST) {
            // uploadRegisteredFace ignores the call when either extra is null or empty.
            uploadRegisteredFace(data.getStringExtra(DetectorActivity.EMP_CODE), data.getStringExtra("uri"));
        }
    }

    /**
     * A check-out follows a check-in of the same day; anything else starts with a check-in.
     */
    private void markAttendance(String empCode, AdvanceAttendance lastAttendance) {
        // The day is the first ten characters of this stamp, matched by prefix against the last
        // entry's stamp; a stamp stored in another format does not match, which gives a check-in.
        String createdOn = DateUtils.now("yyyy-MM-dd'T'HH:mm:ss'Z'", true);
        int checkInCheckOutType = 0;
        // 0 is a check-in and 1 a check-out, as showEmployee labels them; a null last entry also
        // gives 0.
        if (lastAttendance != null && lastAttendance.getCheckInCheckOutType() == 0
                && StringUtils.checkEmptyOrNull(lastAttendance.getCreatedOn()).startsWith(createdOn.substring(0, 10))) {
            checkInCheckOutType = 1;
        }
        // Two values, latitude then longitude, as last stored; this screen does not ask for a
        // fresh location.
        double[] location = PreferenceUtils.getLastLocation(this);
        AdvanceAttendance attendance = new AdvanceAttendance();
        attendance.setEmployeeCode(empCode);
        // Left empty; showEmployee takes names only from server details.
        attendance.setEmployeeName("");
        attendance.setLatitude(location[0]);
        attendance.setLongitude(location[1]);
        attendance.setCreatedOn(createdOn);
        attendance.setIpAddress(getIpAddress());
        attendance.setCheckInCheckOutType(checkInCheckOutType);
        // Marked unsent, so the list shows it as not synced until this becomes 1.
        attendance.setUploadedToServer(0);
        viewModel.insertAttendance(attendance);
    }

    private void showEmployee(String empCode, EmpDetailModel empDetailModel, int checkInCheckOutType, String createdOn) {
        llEmpDetails.setVisibility(View.VISIBLE);
        tvEmpCode.setText(StringUtils.checkEmptyOrNull(empCode));
        // With no details, which is the offline case, name, designation and department are blanked
        // rather than left over from the previous employee.
        tvName.setText(empDetailModel != null ? StringUtils.checkEmptyOrNull(empDetailModel.getEmployeeName()) : "");
        tvDesignation.setText(empDetailModel != null ? StringUtils.checkEmptyOrNull(empDetailModel.getDesignation()) : "");
        tvDepartment.setText(empDetailModel != null ? StringUtils.checkEmptyOrNull(empDetailModel.getDepartmentName()) : "");
        tvAttendanceType.setText(checkInCheckOutType == 1 ? "Check-Out" : "Check-In");
        tvTime.setText(toLocalTime(createdOn));
    }

    private void showAttendanceList(List<AdvanceAttendance> attendances) {
        attendanceAdapter.clear();
        if (attendances != null) {
            // Copied before reversing so the LiveData's own list is not reordered; rows show in
            // the reverse of the source order.
            List<AdvanceAttendance> newestFirst = new ArrayList<>(attendances);
            Collections.reverse(newestFirst);
            for (AdvanceAttendance attendance : newestFirst) {
                attendanceAdapter.add(attendance.getEmployeeCode() + "  "
                        + (attendance.getCheckInCheckOutType() == 1 ? "Check-Out" : "Check-In") + "  "
                        + toLocalTime(attendance.getCreatedOn())
                        + (attendance.getUploadedToServer() == 1 ? "" : "  (not synced)"));
            }
        }
        attendanceAdapter.notifyDataSetChanged();
    }

    private String toLocalTime(String utc) {
        // Falls back to the stored text when conversion yields nothing, so an unexpected stamp
        // still shows.
        String local = DateUtils.uTCToLocal("yyyy-MM-dd'T'HH:mm:ss'Z'", "dd MMM, yyyy hh:mm a", utc);
        return StringUtils.checkEmptyOrNull(local).equals("") ? StringUtils.checkEmptyOrNull(utc) : local;
    }

    /**
     * Uploads the new face twice over: the whole set of faces registered on the device, zipped,
     * and the new employee's own face.
     */
    private void uploadRegisteredFace(String empCode, String facePath) {
        if (StringUtils.checkEmptyOrNull(facePath).equals("") || StringUtils.checkEmptyOrNull(empCode).equals("")) {
            return;
        }
        // The zip is rebuilt from the whole faces folder on every registration, replacing the
        // previous faces.zip.
        File bulkFile = zipRegisteredFaces();
        if (bulkFile == null) {
            showError("Could not prepare the face file");
            return;
        }
        ArrayList<FileModel> files = new ArrayList<>();
        files.add(new FileModel(bulkFile.getName(), bulkFile.getAbsolutePath(), "1"));
        File faceFile = new File(facePath);
        files.add(new FileModel(faceFile.getName(), faceFile.getAbsolutePath(), "1"));
        contentManager.showLoader();
        // Both files go up in one request under the entered code, the zip first.
        viewModel.uploadImagesFileToServer(files, empCode, new ArrayList<EmployeeModel>(), 0);
    }

    private File zipRegisteredFaces() {
        File zip = new File(getExternalFilesDir(DetectorActivity.MODEL_DIRECTORY), "faces.zip");
        File[] faces = DetectorActivity.getFacesDirectory(this).listFiles();
        // Entries are flat file names; a folder that can't be listed gives an empty zip, not an
        // error.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            byte[] buffer = new byte[8192];
            if (faces != null) {
                for (File face : faces) {
                    out.putNextEntry(new ZipEntry(face.getName()));
                    try (FileInputStream in = new FileInputStream(face)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    out.closeEntry();
                }
            }
        } catch (Exception e) {
            // Any read or write failure returns null, which uploadRegisteredFace reports as an
            // error.
            e.printStackTrace();
            return null;
        }
        return zip;
    }

    /**
     * The device's first IPv4 address that is not loopback; "" when there is none.
     */
    private String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Interfaces are walked in system order, so when several networks are up, that
                    // order decides which address is returned.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Enumeration failures are logged and fall through to the empty result.
            e.printStackTrace();
        }
        return "";
    }
}
