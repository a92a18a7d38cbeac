/*
 * Stores biometric attendance records through a Room DAO, sends them and face-image files to HTTP
 * endpoints, and reports each outcome through MutableLiveData fields that callers observe.
 * insertAttendanceDB saves a record on a single-thread executor and re-reads the employee's latest
 * row to get its id. When online, it then posts that row through requestAdvancedAttendance, whose
 * success writes the server's id and check-in type back into the same row. Face registration is a
 * chain: uploadImageFileToServer uploads files one at a time and stores each returned file id,
 * then saveEmpFile sends the collected ids in one request. The plain read methods run on a pool,
 * and each posts its result to its own LiveData.
 */
package com.gardavik.repos;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Constants;
import com.gardavik.constants.Status;
import com.gardavik.daos.AdvanceAttendanceDao;
import com.gardavik.entities.AdvanceAttendance;
import com.gardavik.facerecognition.model.EmpDetailModel;
import com.gardavik.facerecognition.model.EmployeeModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FileUploadRequest;
import com.gardavik.room.DatabaseProvider;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.LocationUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedAttendanceRepo {
    private static final String TAG = AdvancedAttendanceRepo.class.getName();
    private Context context;
    private AdvanceAttendanceDao advanceAttendanceDao;
    /**
     * Receives the outcome of the upload chain and the registration call: 200 on success, 400 on
     * any failure, and 201 when registration gets an HTTP 401.
     */
    private MutableLiveData<ContentStatusModel> fileUploadedStatusMutable;
    /**
     * Posted with the inserted record after each successful insert, whether or not the record
     * reached the server.
     */
    private MutableLiveData<AdvanceAttendance> markAttendanceStatus;
    private MutableLiveData<List<AdvanceAttendance>> allAttendanceMutable;


    /**
     * Set to the parsed server reply after a successful attendance post, or to null when the
     * server rejects it or the request errors.
     */
    private MutableLiveData<EmpDetailModel> attendanceEmpMutableLiveData;
    private MutableLiveData<AdvanceAttendance> lastEmpAttendanceFromDBMutable;
    private MutableLiveData<AdvanceAttendance> lastOfflineAttendanceFromDBMutable;

    public AdvancedAttendanceRepo(Context context) {
        this.context = context;
        // The DAO is fetched once here, and every call on it runs on a background executor, so
        // results reach observers through postValue rather than setValue.
        this.advanceAttendanceDao = DatabaseProvider.getInstance(context).getDatabase().advanceAttendanceDao();
        this.fileUploadedStatusMutable = new MutableLiveData<>();
        this.attendanceEmpMutableLiveData = new MutableLiveData<>();
        this.lastEmpAttendanceFromDBMutable = new MutableLiveData<>();
        this.lastOfflineAttendanceFromDBMutable = new MutableLiveData<>();
        this.markAttendanceStatus = new MutableLiveData<>();
        this.allAttendanceMutable = new MutableLiveData<>();
    }

    public MutableLiveData<List<AdvanceAttendance>> getAllAttendanceMutable() {
        return allAttendanceMutable;
    }

    public MutableLiveData<ContentStatusModel> getFileUploadedStatusObserver() {
        return fileUploadedStatusMutable;
    }

    public MutableLiveData<AdvanceAttendance> getMarkAttendanceStatus() {
        return markAttendanceStatus;
    }

    public MutableLiveData<EmpDetailModel> getAttendanceEmpObserver() {
        return attendanceEmpMutableLiveData;
    }

    public MutableLiveData<AdvanceAttendance> getLastEmpAttendanceFromDBMutable() {
        return lastEmpAttendanceFromDBMutable;
    }

    public MutableLiveData<AdvanceAttendance> getLastOfflineAttendanceFromDBMutable() {
        return lastOfflineAttendanceFromDBMutable;
    }

    public void insertAttendanceDB(AdvanceAttendance advanceAttendance) {
        // The single executor runs tasks in order, and updateAttendance in
        // requestAdvancedAttendance is queued on the same executor, so a row's update never runs
        // ahead of its insert.
        ExecutorUtils.getInstance().getSingle().execute(new Runnable() {
            @Override
            public void run() {
                long insertRowID = advanceAttendanceDao.insertAttendance(advanceAttendance);
                Log.d("DB Insert Result", insertRowID + "");
                // A return of -1 means no row was stored; in that case nothing is sent and
                // markAttendanceStatus is left unchanged.
                if (insertRowID != -1) {
                    // The row is read back so that its stored id can go to
                    // requestAdvancedAttendance, which later uses it to update this exact row.
                    AdvanceAttendance lastAttendance = advanceAttendanceDao.getLastAttendance(advanceAttendance.getEmployeeCode());
                    // Without a connection, the record is only kept locally and is not sent here.
                    if (NetworkUtils.isConnected(context)) {
                        requestAdvancedAttendance(lastAttendance.getId(), lastAttendance.getEmployeeCode(), lastAttendance.getLatitude(), lastAttendance.getLongitude(), lastAttendance.getCreatedOn(), lastAttendance.getIpAddress());
                    }
                    // The server's answer arrives separately on attendanceEmpMutableLiveData; this
                    // value only confirms the local insert.
                    markAttendanceStatus.postValue(advanceAttendance);
                }
            }
        });
    }

    public void getAllAttendanceFromDB() {
        // Reads use the pool rather than the single executor, so they may run alongside writes;
        // each call posts a fresh list.
        ExecutorUtils.getInstance().executeOnPool(new Runnable() {
            @Override
            public void run() {
                allAttendanceMutable.postValue(advanceAttendanceDao.getAllAttendance());
            }
        });
    }

    public void getLastEmpAttendanceFromDB(final String empCode) {
        ExecutorUtils.getInstance().executeOnPool(new Runnable() {
            @Override
            public void run() {
                lastEmpAttendanceFromDBMutable.postValue(advanceAttendanceDao.getLastAttendance(empCode));
            }
        });
    }

    public void getLastOfflineAttendance() {
        ExecutorUtils.getInstance().executeOnPool(new Runnable() {
            @Override
            public void run() {
                lastOfflineAttendanceFromDBMutable.postValue(advanceAttendanceDao.getLastOfflineAttendance());
            }
        });
    }

    /**
     * Uploads the file at the given position, and on success calls itself with the next position,
     * so callers start at 0. With two files, position 0 uploads and sets its id, position 1 does
     * the same, and then position 2 fails the size check and calls saveEmpFile. Any failed upload
     * posts 400 and stops the chain.
     */
    public void uploadImageFileToServer(final ArrayList<FileModel> fileModelArrayList, final String empId, final ArrayList<EmployeeModel> removeEmpList, final int fileModelArrayListPosition) {
        if (fileModelArrayList.size() > fileModelArrayListPosition) {
            FileModel fileModel = fileModelArrayList.get(fileModelArrayListPosition);
            Hashtable<String, String> params = new Hashtable<>();
            // These form fields go with the multipart upload; the file itself is sent under the
            // part name "file".
            params.put("companyId", String.valueOf(AppUtils.myCompanyId()));
            params.put("createdBy", String.valueOf(AppUtils.myEmpId()));
            params.put("name", fileModel.getFileName());
            params.put("siteId", String.valueOf(AppUtils.mySiteId()));

            new FileUploadRequest(context, "https://services.example:81/api/hrm_master/files", fileModel.getFilePath(), params, "file", StringUtils.bearerToken, false, new FileUploadRequest.FileUploadListener() {
                @Override
                public void onComplete(String jsonObject) {
                    System.out.println("onComplete " + jsonObject);
                    try {
                        if (jsonObject != null) {
                            JSONObject uploadImageJson = new JSONObject(jsonObject);
                            // The server's "data" value is kept as the file id; saveEmpFile later
                            // parses it as an integer.
                            fileModelArrayList.get(fileModelArrayListPosition).setFileId(uploadImageJson.optString("data"));
                            uploadImageFileToServer(fileModelArrayList, empId, removeEmpList, fileModelArrayListPosition + 1);
                        } else {
                            fileUploadedStatusMutable.postValue(new ContentStatusModel(400, "Failed"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        fileUploadedStatusMutable.postValue(new ContentStatusModel(400, "Failed"));
                    }
                }
            }).execute();
        } else {
            saveEmpFile(fileModelArrayList, empId, removeEmpList);
        }
    }


    /**
     * Builds one registration body from the uploaded file ids and the removed employees, then
     * posts it. The first file's id goes into empDocumentList and the second's into
     * forSingleEmpDocumentList, so the list is read at indexes 0 and 1.
     */
    public void saveEmpFile(ArrayList<FileModel> fileModelArrayList, String empId, ArrayList<EmployeeModel> removeEmpList) {

        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("companyId", AppUtils.myCompanyId());
            jSONObject.put("createdBy", AppUtils.myEmpId());
            jSONObject.put("isBulk", true);
            jSONObject.put("siteId", AppUtils.mySiteId());
            jSONObject.put("deviceType", 2);

            JSONArray empCodesArray = new JSONArray();

            // An empty empId leaves empCodes as an empty array, while empCode below is still sent
            // as the empty string.
            if (!empId.isEmpty()) {
                empCodesArray.put(empId);
            }

            jSONObject.put("empCodes", empCodesArray);

            JSONArray empDocumentListArray = new JSONArray();
            FileModel fileModel = fileModelArrayList.get(0);
            JSONObject idJsonObject = new JSONObject();

            idJsonObject.put("id", Integer.parseInt(fileModel.getFileId()));
            empDocumentListArray.put(idJsonObject);

            jSONObject.put("empDocumentList", empDocumentListArray);

            JSONArray removedEmpArray = new JSONArray();
            // Each removed employee is sent as an object holding only its id.
            for (int x = 0; x < removeEmpList.size(); x++) {
                JSONObject removeEmp = new JSONObject();
                removeEmp.put("id", removeEmpList.get(x).getId());
                removedEmpArray.put(removeEmp);
            }
            jSONObject.put("removedEmp", removedEmpArray);

            JSONArray forSingleEmpDocumentList = new JSONArray();

            FileModel singleFileModel = fileModelArrayList.get(1);
            JSONObject singleObject = new JSONObject();

            singleObject.put("id", Integer.parseInt(singleFileModel.getFileId()));
            forSingleEmpDocumentList.put(singleObject);

            jSONObject.put("forSingleEmpDocumentList", forSingleEmpDocumentList);
            jSONObject.put("empCode", empId);

        } catch (Exception e) {
            // A failure while building the body is only printed, and the request below is still
            // sent with whatever fields were added before it.
            e.printStackTrace();
        }

        AppUtils.volley().executeServicesPostRequest(context, "https://services.example:81/api/employee/saveEmpBioMetric", StringUtils.bearerToken, jSONObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d("saveEmpFile", response.toString());
                // On success, the returned integer is saved as the face-file version preference
                // before success is reported.
                if (response.optInt("status") == Status.Response.SUCCESS) {
                    int responseId = response.optInt("data");
                    PreferenceUtils.setFileVersion(context, Constants.FACE_FILE_VERSION, responseId);
                    fileUploadedStatusMutable.postValue(new ContentStatusModel(200, "Registered Successfully"));
                } else {
                    fileUploadedStatusMutable.postValue(new ContentStatusModel(400, response.optString("message")));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // An HTTP 401 is reported with code 201 so observers can tell it apart from other
                // failures, which all get 400.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    fileUploadedStatusMutable.postValue(new ContentStatusModel(201, "FaiFile Not Uploadedled"));
                } else {
                    fileUploadedStatusMutable.postValue(new ContentStatusModel(400, "Failed"));
                }
            }
        }, false);

    }


    /**
     * Sends one attendance record, with an address looked up from its coordinates. The shown
     * caller runs this on the insert executor, so the address lookup does not block the main
     * thread. The id is the local row id and is used only to update that row after a successful
     * reply.
     */
    public void requestAdvancedAttendance(final long id, String empCode, double latitude, double longitude, String createdOn, String ipAddress) {
        String address = LocationUtils.getAddressFromLatLng(context, latitude, longitude);
        JSONObject attendanceData = new JSONObject();
        try {
            // The status id and the biometric flag are fixed for every record sent from here.
            attendanceData.put("attendanceStatusId", 1);
            attendanceData.put("isBiometric", true);
            attendanceData.put("latitude", latitude);
            attendanceData.put("longitude", longitude);
            attendanceData.put("address", address);
            attendanceData.put("ipAddress", ipAddress);
            attendanceData.put("createdOn", createdOn);
            attendanceData.put("siteId", AppUtils.mySiteId());
            attendanceData.put("companyId", AppUtils.myCompanyId());
            attendanceData.put("employeeCode", empCode);

        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(context, "https://services.example:81/api/payroll/v1/biometric_attendance", StringUtils.bearerToken, attendanceData, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    Log.d(TAG, response.toString());

                    // This endpoint's result is read from responseCode and responseDescription,
                    // not from the status field that saveEmpFile checks.
                    final int responseCode = response.optInt("responseCode");
                    final String responseMessage = response.optString("responseDescription");

                    if (responseCode == Status.Response.SUCCESS) {
                        JSONObject data = response.optJSONObject("data");
                        final EmpDetailModel empModel = new EmpDetailModel();
                        // If the reply has no data object, the model keeps its default values, and
                        // those defaults are still written to the row below.
                        if (data != null) {
                            empModel.setCheckInType(data.optInt("attendanceType"));
                            empModel.setId(data.optString("id"));
                            empModel.setResponseCode(responseCode);
                            empModel.setDepartmentName(data.optString("departmentName"));
                            empModel.setEmployeeName(data.optString("employeeName"));
                            empModel.setEmployeeCode(data.optString("employeeCode"));
                            empModel.setDesignation(data.optString("designation"));
                        }
                        // The IP address and timestamp come from the request, not from the reply,
                        // so they are set even when data is missing.
                        empModel.setIpAddress(ipAddress);
                        empModel.setCreatedOn(createdOn);

                        ExecutorUtils.getInstance().getSingle().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Writes the server's check-in type and id into the local row
                                // matching id, then notifies observers only after that write.
                                advanceAttendanceDao.updateAttendance(1, empModel.getCheckInType(), empModel.getId(), id);
                                attendanceEmpMutableLiveData.postValue(empModel);
                            }
                        });
                    } else {
                        attendanceEmpMutableLiveData.postValue(null);
                        DialogUtils.showAlert(context, response.optString("responseDescription"));
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                // On a network or server error, the local row is left as inserted and observers
                // receive null.
                attendanceEmpMutableLiveData.postValue(null);
            }
        }, false);
    }

}
