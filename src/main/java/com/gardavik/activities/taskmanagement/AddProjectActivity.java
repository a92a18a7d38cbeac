/*
 * Collects a new project's code, name, description, date range, global flag and up to five
 * attached images, then sends them to a server. Pressing add validates the form, shows a loader
 * and uploads the attached files one at a time through FileUploadRequest, storing each returned id
 * on its FileModel. Once the upload index passes the end of the list, the project is posted as
 * JSON that carries those ids. Images come from the camera, which writes to a temp file exposed
 * through FileProvider, or from the gallery; each is compressed before it joins the list that the
 * recycler adapter shows. Start and end dates are kept as millisecond values that each date picker
 * limits against the other.
 */
package com.gardavik.activities.taskmanagement;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.activities.BaseActivity;
import com.gardavik.adapters.FilesViewDeleteAdapter;
import com.gardavik.constants.Status;
import com.gardavik.fragments.ImageDialogFragment;
import com.gardavik.managers.ContentManager;
import com.gardavik.models.FileModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FileUploadRequest;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddProjectActivity extends BaseActivity {
    private EditText etCode,etProjectName,etProjectDescription;
    private TextView tvStartDate, tvEndDate,tvFileName;
    private Button chooseFile;
    private CheckBox cbIsGlobal;
    private MaterialButton btnAdd;
    private ContentManager contentManager;
    /**
     * Holds the attached files and is shared with filesViewDeleteAdapter, so every change here is
     * followed by notifyDataSetChanged. The limit of five entries is checked both before the
     * chooser opens and again in addFiles.
     */
    private ArrayList<FileModel> fileModelArrayList;
    private RecyclerView rvFiles;
    private FilesViewDeleteAdapter filesViewDeleteAdapter;
    /**
     * For the camera, this is the content URI of the temp file that is passed as EXTRA_OUTPUT. For
     * the gallery, it is the URI of the picked image.
     */
    private Uri mImageCaptureUri;
    /**
     * CAMERA_REQ and GALLERY_REQ let onActivityResult tell the two image sources apart.
     */
    private int CAMERA_REQ = 41;
    private int GALLERY_REQ = 42;
    /**
     * A value of 0 means no date has been picked yet; isValid rejects the form while either value
     * is 0.
     */
    private long fromDateMilli = 0L, toDateMilli = 0L;
    /**
     * imagePath is set to the temp file's path before the camera starts, because the camera result
     * brings back no data. onActivityResult reads it back from here.
     */
    private String imagePath = "",fileName="";
    private CharSequence[] selectImageOptionsWithoutRemoveOption;


    public static Intent newInstance(Context context) {
        return new Intent(context, AddProjectActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project);
    }

    @Override
    public void initUi() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("Add Project");
        // setUpRecycler passes this same list object to the adapter, so later code changes it in
        // place and never reassigns it.
        fileModelArrayList = new ArrayList<>();
        rvFiles = findViewById(R.id.rvFiles);
        contentManager = new ContentManager(findViewById(R.id.root));
        contentManager.hideLoader();

        etCode = findViewById(R.id.et_code);
        etProjectName = findViewById(R.id.et_project_name);
        etProjectDescription = findViewById(R.id.et_project_description);
        tvStartDate = findViewById(R.id.tv_start_date);
        tvEndDate = findViewById(R.id.tv_end_date);
        chooseFile = findViewById(R.id.btn_choose_file);
        tvFileName=findViewById(com.gardavik.R.id.tv_file_name);
        cbIsGlobal = findViewById(R.id.cb_is_global);
        btnAdd = findViewById(R.id.btn_add);
    }

    @Override
    public void setUpToolBar() {

    }

    @Override
    public void initialiseListener() {
        findViewById(R.id.iv_toolbar_back_icon).setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        chooseFile.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Runs validation, then the upload chain from index 0. With no files attached, the
            // chain goes straight to the project post.
            case R.id.btn_add:
                if (isValid()) {
                    contentManager.showLoader();
                    applyOrFileUpload(fileModelArrayList,0);
                }
                break;
            case R.id.tv_start_date:
                showDatePicker(1);
                break;
            case R.id.tv_end_date:
                // The end date needs a start date first, because the end picker uses fromDateMilli
                // as its minimum.
                if (!tvStartDate.getText().toString().trim().equals("")) {
                    showDatePicker(2);
                } else {
                    Toast.makeText(this, "Please select Start Date", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.btn_choose_file:
                // When any permission is missing, the check asks for it and returns false, so
                // nothing opens; the user must tap again after granting.
                if (checkCameraStoragePermission(this)) {
                    if(fileModelArrayList.size()<5){
                        selectImageFromCameraOrGallery();
                    }else {
                            Toast.makeText(this, "Maximum Of 5 files can be selected", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }


    @Override
    public void setUpRecycler() {
        super.setUpRecycler();
        rvFiles.setLayoutManager(new LinearLayoutManager(this));
        // Tapping a file's name opens a preview, and tapping delete removes that entry by name.
        filesViewDeleteAdapter = new FilesViewDeleteAdapter(this, fileModelArrayList, new FilesViewDeleteAdapter.OnFilesClickListener() {
            @Override
            public void onFilesNameClick(FileModel fileModel) {
                if (fileModel != null) {
                    showImageInFragment(fileModel);
                }
            }

            @Override
            public void onFileDeleteClick(FileModel fileModel) {
                deleteFile(fileModelArrayList,fileModel);
            }
        });
        rvFiles.setAdapter(filesViewDeleteAdapter);
    }

    /**
     * Adds the file only while fewer than five are attached and no attached file has the same
     * name. The adapter is refreshed even when nothing was added.
     */
    private void addFiles(File path) {
        FileModel fileModel = new FileModel(path.getName(), path.getAbsolutePath(),"1");
        if (fileModelArrayList.size()<5) {
            if (checkForSameFiles(path)){
                fileModelArrayList.add(fileModel);
            }
        }else {
            Toast.makeText(this, "Maximum Of 5 files can be selected", Toast.LENGTH_SHORT).show();

        }
        filesViewDeleteAdapter.notifyDataSetChanged();
    }

    /**
     * Removes only the first entry whose name matches, ignoring case; checkForSameFiles compares
     * names with exact case.
     */
    private void deleteFile(ArrayList<FileModel> fileModelArrayList, FileModel fileModel) {
        for (int i = 0; i < fileModelArrayList.size(); i++) {
            if (fileModelArrayList.get(i).getFileName().equalsIgnoreCase(fileModel.getFileName())) {
                this.fileModelArrayList.remove(i);
                break;
            }
        }
        filesViewDeleteAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true for an empty list. On the first exact name match it shows a toast and returns
     * false.
     */
    private Boolean checkForSameFiles(File path) {
        if (fileModelArrayList.size()>0){
            for (int i = 0; i < fileModelArrayList.size(); i++) {
                if (fileModelArrayList.get(i).getFileName().equals(path.getName())){
                    Toast.makeText(this, "Same File Cannot Be Added Twice", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * A path containing "http" is opened with type "1". Any other path, such as a local compressed
     * file added by addFiles, is opened with type "2".
     */
    private void showImageInFragment(FileModel fileModel) {
        ImageDialogFragment imageDialogFragment;
        if (StringUtils.checkEmptyOrNull(fileModel.getFilePath()).contains("http")) {
            imageDialogFragment = ImageDialogFragment.getInstance("1", fileModel.getFilePath());
        } else {
            imageDialogFragment = ImageDialogFragment.getInstance("2", fileModel.getFilePath());
        }
        imageDialogFragment.show(getSupportFragmentManager(), "ImagePreview");
    }

    /**
     * The checks run in order, and the first failing one shows its toast and returns false.
     * Attachments and the global flag are optional.
     */
    private boolean isValid() {
        if (etCode.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter code", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etProjectName.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter project name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etProjectDescription.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter description", Toast.LENGTH_SHORT).show();
            return false;
        } else if (fromDateMilli == 0L || toDateMilli == 0L) {
            Toast.makeText(this, "Please select date", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * type 1 picks the start date and type 2 the end date. Both dialogs open on today's date.
     */
    private void showDatePicker(final int type) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // start date may go back up to one month
        Calendar previousMonth = Calendar.getInstance();
        if (type == 1) {
            previousMonth.set(Calendar.MONTH, mMonth - 1);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // tempDate starts from the current instant and only its year, month and
                        // day are replaced. The stored millis therefore keep the time of day at
                        // which the date was picked.
                        Calendar tempDate = Calendar.getInstance();
                        tempDate.set(Calendar.YEAR, year);
                        tempDate.set(Calendar.MONTH, monthOfYear);
                        tempDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        long tempDateMilli = tempDate.getTimeInMillis();

                        if (type == 1) {
                            fromDateMilli = tempDateMilli;
                            try {
                                tvStartDate.setText(DateUtils.toLocalString(fromDateMilli, "dd/MM/yyyy"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            toDateMilli = tempDateMilli;
                            try {
                                tvEndDate.setText(DateUtils.toLocalString(toDateMilli, "dd/MM/yyyy"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, mYear, mMonth, mDay);
        // The end picker cannot go earlier than the chosen start. The start picker cannot go
        // earlier than one month back, and it cannot go past the end once an end date exists; the
        // end picker has no maximum.
        if (type == 2) {
            datePickerDialog.getDatePicker().setMinDate(fromDateMilli);
        } else {
            datePickerDialog.getDatePicker().setMinDate(previousMonth.getTimeInMillis());
            if (toDateMilli != 0L) {
                datePickerDialog.getDatePicker().setMaxDate(toDateMilli);
            }
        }


        datePickerDialog.show();
    }
    /**
     * The dialog offers three choices: take a photo, choose from the gallery, or cancel.
     */
    private void selectImageFromCameraOrGallery() {
        selectImageOptionsWithoutRemoveOption = new CharSequence[]{getString(R.string.takePhoto),
                getString(R.string.chooseFromGalary),
                getString(R.string.cancelOnSelectingImage)};
        selectImage(selectImageOptionsWithoutRemoveOption);
    }

    private void selectImage(final CharSequence[] items) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Add photo");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The tapped item is identified by comparing its label with the string resources.
                if (items[item].equals(getString(R.string.takePhoto))) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The temp file goes in the app's own pictures directory, with a timestamp
                    // prefix so that each capture gets a new file.
                    final String timestamp = System.currentTimeMillis() + "_sc";
                    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    File image = null;
                    try {
                        image = File.createTempFile(timestamp, ".jpg", storageDir);
                        imagePath= image.getPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (image != null) {
                        // This authority string must match a FileProvider declared in the
                        // manifest, or getUriForFile throws.
                        mImageCaptureUri = FileProvider.getUriForFile(AddProjectActivity.this,
                                "com.watsooerp.provider",
                                image);
                    }
                    // If the temp file could not be created, mImageCaptureUri still holds whatever
                    // value it had before.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    startActivityForResult(intent, CAMERA_REQ);
                } else if (items[item].equals(getString(R.string.chooseFromGalary))) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, GALLERY_REQ);
                } else if (!items[item].equals(getString(R.string.remove))
                        && items[item].equals(getString(R.string.cancelOnSelectingImage))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, or that carry other request codes, are ignored. A
        // gallery result resolves a file path from its URI, and a camera result reuses the
        // imagePath saved before launch; both paths are then compressed and added.
        if (requestCode == GALLERY_REQ && resultCode == RESULT_OK &&
                data != null) {
            mImageCaptureUri = data.getData();
            grantUriPermission(getPackageName(), mImageCaptureUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imagePath = Utils.getImagePath(mImageCaptureUri, this);
            File compressedFile=FileUtils.compressFile(this,imagePath);
            addFiles(compressedFile);
        } else if (requestCode == CAMERA_REQ && resultCode == RESULT_OK) {
            File compressedFile=FileUtils.compressFile(this,imagePath);
            imagePath = compressedFile.getAbsolutePath();
            addFiles(compressedFile);
        }
    }

    /**
     * Compresses the image at imagePath, switches imagePath and fileName to the compressed file
     * and shows its name. Any exception is printed and leaves the fields unchanged.
     */
    private void setImagePath() {
        try {
            File compressedImage = FileUtils.compressFile(this, imagePath);
            imagePath = compressedImage.getAbsolutePath();
            fileName = compressedImage.getName();
            tvFileName.setText(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides the next step of the upload chain. For example, with two files it uploads index 0,
     * then index 1; at index 2, which equals the size, it posts the project.
     */
    private void applyOrFileUpload(ArrayList<FileModel> fileModelArrayList, int position) {
        if (fileModelArrayList.size()>position){
            uploadPhotoFiles(fileModelArrayList,position);
        }else {
            addProjectApiCall(fileModelArrayList);
        }

    }

    /**
     * Each upload's callback starts the next index whether or not the response was usable. If the
     * device is offline at any step, the chain stops, hides the loader and shows a failure dialog.
     */
    private void uploadPhotoFiles(ArrayList<FileModel> fileModelArrayList, int x) {
        if (NetworkUtils.isConnected(this)) {
            if (fileModelArrayList.size()>x) {
                FileModel fileModel = fileModelArrayList.get(x);
                Hashtable<String, String> params = new Hashtable<String, String>();
                // These form fields are sent along with each file, with the file's own name under
                // "name".
                params.put("companyId", String.valueOf(AppUtils.myCompanyId()));
                params.put("createdBy", String.valueOf(AppUtils.myEmpId()));
                params.put("name", fileModel.getFileName());
                params.put("siteId", String.valueOf(AppUtils.mySiteId()));
                FileUploadRequest fileUploadRequest = new FileUploadRequest(this, "https://services.example:81/api/hrm_master/files", fileModel.getFilePath(), params,
                        "file",StringUtils.bearerToken, false, new FileUploadRequest.FileUploadListener() {
                    @Override
                    public void onComplete(String response) {
                        System.out.println("Response is "+response);
                        if (response != null) {
                            try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // The response's "data" field becomes the file id. If the
                                    // response is null or cannot be parsed, the id stays unset and
                                    // the chain still moves on.
                                    fileModelArrayList.get(x).setFileId(jsonObject.optString("data"));
                                    System.out.println("File List after Adding Id is"+fileModelArrayList.get(x));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        uploadPhotoFiles(fileModelArrayList, x+1);
                    }

                });
                fileUploadRequest.execute();
            }else {
                // Reached when x is past the end of the list; applyOrFileUpload then posts the
                // project.
                applyOrFileUpload(fileModelArrayList,x);
            }
        } else {
            contentManager.hideLoader();
            DialogUtils.showFailureDialog(this,"No Internet Connection");
        }
    }
    /**
     * Builds the project JSON and posts it. If building the JSON throws, the exception is printed
     * and the request is still sent with the fields added up to that point.
     */
    public void addProjectApiCall(ArrayList<FileModel> fileModelArrayList) {
        if (!isNetworkAvailable()) {
            contentManager.hideLoader();
            Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
         return;
        }
            contentManager.showLoader();
        JSONObject postApiCall = new JSONObject();
        try {
            postApiCall.put("siteId", AppUtils.mySiteId());
            postApiCall.put("companyId", AppUtils.myCompanyId());
            postApiCall.put("createdBy", AppUtils.myEmpId());

            postApiCall.put("code", etCode.getText().toString().trim());
            postApiCall.put("description", etProjectDescription.getText().toString().trim());
            postApiCall.put("name", etProjectName.getText().toString().trim());

            // Both dates go through DateUtils.toLocalString with a pattern in which T and Z are
            // literal text.
            postApiCall.put("startDate", DateUtils.toLocalString(fromDateMilli, "yyyy-MM-dd'T'HH:mm:ss'Z'"));
            postApiCall.put("endDate", DateUtils.toLocalString(toDateMilli, "yyyy-MM-dd'T'HH:mm:ss'Z'"));
            postApiCall.put("isGlobal", cbIsGlobal.isChecked());

            // Each entry pairs a file id with its name, in list order. With no attachments,
            // projectDoc is an empty array.
            JSONArray jsonArray=new JSONArray();
            for (int i = 0; i < fileModelArrayList.size(); i++) {
               FileModel fileModel= fileModelArrayList.get(i);
                JSONObject jsonObject= new JSONObject();
                jsonObject.put("fileId",fileModel.getFileId());
                jsonObject.put("fileName",fileModel.getFileName());
                jsonArray.put(jsonObject);
            }
            postApiCall.put("projectDoc", jsonArray);


        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(this, "https://services.example:81/api/taskmgmt/project/add", StringUtils.bearerToken, postApiCall, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                contentManager.hideLoader();
                // On a success status, a dialog appears whose OK button leaves the screen through
                // onBackPressed. Any other status shows the server's "message" text.
                if (jsonObject.optInt("status") == Status.Response.SUCCESS) {
                    DialogUtils.showHrmSuccessDialog(AddProjectActivity.this, "Sucess", "Project created successfully",
                            "Ok", new Runnable() {
                                @Override
                                public void run() {
                                    onBackPressed();
                                }
                            }, true, true, R.drawable.applied);
                } else {
                    DialogUtils.showAlert(AddProjectActivity.this, jsonObject.optString("message"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A 401 response shows "Unauthorized". Any other HTTP error, or a failure with no
                // response at all, shows the error's own message.
                contentManager.notifyContentChanges(false);
                if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        DialogUtils.showFailureDialog(AddProjectActivity.this, "Unauthorized");
                    } else {
                        DialogUtils.showFailureDialog(AddProjectActivity.this, error.getMessage());
                    }
                } else {
                    DialogUtils.showFailureDialog(AddProjectActivity.this, error.getMessage());

                }
            }
        },false);
    }

    /**
     * Returns true only when camera, write and read storage permissions are all granted.
     * Otherwise, on API 23 and above, it requests all three with code 232 and returns false.
     */
    private boolean checkCameraStoragePermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(AddProjectActivity.this,
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 232);
            }
            return false;
        } else {
            return true;
        }
    }
}
