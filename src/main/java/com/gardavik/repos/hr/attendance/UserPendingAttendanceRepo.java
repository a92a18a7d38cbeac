/*
 * Fetches the current user's missed-attendance records and a list of recruitment states from the
 * services API, and publishes the results through LiveData fields that screens observe. Each
 * request reads the company, site and employee ids from AppUtils and sends the shared bearer
 * token, and the response callbacks parse the JSON by hand into models. Attendance results are
 * rebuilt into one shared list that is cleared on every successful response, so each page replaces
 * the previous one instead of appending to it. Failures of the attendance call surface as a
 * message string on a separate LiveData, while the states call reports nothing when it fails.
 */
package com.gardavik.repos.hr.attendance;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.models.FileModel;
import com.gardavik.models.hr.UserPendingAttendanceModel;
import com.gardavik.models.taskmanagement.PriorityModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPendingAttendanceRepo extends AppBaseRepo {

    private static final String TAG = UserPendingAttendanceRepo.class.getName();
    /**
     * Reused across responses: it is cleared and refilled on each successful attendance response,
     * and the same list instance is handed to the LiveData every time.
     */
    private ArrayList<UserPendingAttendanceModel> userPendingAttendanceList;
    private MutableLiveData<List<UserPendingAttendanceModel>> userPendingAttendanceListMutable;
    /**
     * Carries a readable failure message for the attendance request only; the recruitment-states
     * call never writes to it.
     */
    private MutableLiveData<String> userOnFailedMutable;
    private MutableLiveData<ArrayList<PriorityModel>> userRecruitmentGetStatesListMutable;

    /**
     * The context argument is not stored; the requests use AppUtils.context(), and the attendance
     * error handler uses the context passed to getUserAttendanceList.
     */
    public UserPendingAttendanceRepo(Context context) {
        initialiseSuper();
        this.userPendingAttendanceList = new ArrayList<>();
        this.userPendingAttendanceListMutable = new MutableLiveData<>();
        this.userRecruitmentGetStatesListMutable = new MutableLiveData<>();
        this.userOnFailedMutable = new MutableLiveData<>();
    }

    @Override
    public void reset() {

    }

    @Override
    public void cancelRequests() {

    }

    @Override
    public void cancelRequests(String tag) {

    }

    public MutableLiveData<List<UserPendingAttendanceModel>> getUserPendingAttendanceListMutable() {
        return this.userPendingAttendanceListMutable;
    }

    public MutableLiveData<String> getOnFailedMutable() {
        return this.userOnFailedMutable;
    }

    /**
     * Posts an empty JSON body with every parameter in the query string, with entityId fixed at
     * 26. Only a response whose base code is SUCCESS updates the states LiveData; non-success
     * responses and network errors leave it unchanged, so observers get no value in those cases.
     */
    public void getRecruitmentGetStates(Context context) {
        JSONObject data = new JSONObject();
        try {
            volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:81/api/recruitment/getStates" +
                            "?companyId=" + AppUtils.myCompanyId() + "&entityId=26&siteId="
                            + AppUtils.mySiteId() + "&userId=" + AppUtils.myEmpId(),
                    StringUtils.bearerToken, data, new VolleyRequestManager.OnResponseListener() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            if (ParsingUtils.parseBaseModel(jsonObject).getResponseCode() == Status.Response.SUCCESS) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                ArrayList<PriorityModel> userRecruitmentGetStatesList = ParsingUtils.parseRecruitmentGetStates(jsonArray);
                                // postValue hands the list over to the main thread, so this works
                                // whichever thread delivers the callback.
                                userRecruitmentGetStatesListMutable.postValue(userRecruitmentGetStatesList);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {

                        }
                    }, false);
        } catch (Exception e) {
            // Any exception while building or queuing the request is only logged; no failure is
            // published.
            e.printStackTrace();
        }
    }


    public MutableLiveData<ArrayList<PriorityModel>> getUserRecruitmentGetStatesListMutable() {
        return userRecruitmentGetStatesListMutable;
    }

    /**
     * pageNo is only forwarded to the server, and pageSize asks for 30 rows; because the response
     * handler clears the list, observers receive just the rows of the latest page.
     */
    public void getUserAttendanceList(Context context, int pageNo, String fromDate, String toDate, String statusId,
                                      String search) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", AppUtils.myEmpId());
            object.put("userType", "USER");
            object.put("siteId", AppUtils.mySiteId());
            object.put("companyId", AppUtils.myCompanyId());
            object.put("pageNo", pageNo);
            object.put("pageSize", "30");
            object.put("fromDate", fromDate);
            object.put("toDate", toDate);
            object.put("statusId", statusId);
            object.put("search", search);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:81/api/payroll/missed_attendance/getAllUserMissAtt",
                StringUtils.bearerToken, object, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d(TAG + "Response:", response.toString());
                        // Success is read from the top-level integer "status" field here, unlike
                        // getRecruitmentGetStates, which goes through ParsingUtils.parseBaseModel.
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            userPendingAttendanceList.clear();
                            JSONObject jsonData = response.optJSONObject("data");
                            // Records sit under data.dtoObjectList; if that array is absent, the
                            // cleared, empty list is still published below.
                            JSONArray jsonArrayData = jsonData.optJSONArray("dtoObjectList");

                            if (jsonArrayData != null) {
                                for (int i = 0; i < jsonArrayData.length(); i++) {
                                    JSONObject jsonObjectList = jsonArrayData.optJSONObject(i);
                                    JSONObject state = null;
                                    JSONArray fileArray = null;

                                    // Entries that are not JSON objects are skipped. Missing
                                    // string fields become empty strings through optString, and a
                                    // missing isFinal becomes false.
                                    if (jsonObjectList != null) {
                                        UserPendingAttendanceModel userPendingAttendanceModel = new UserPendingAttendanceModel();
                                        userPendingAttendanceModel.setId(jsonObjectList.optString("id"));
                                        userPendingAttendanceModel.setDate(jsonObjectList.optString("createdOn"));
                                        userPendingAttendanceModel.setCheckInTime(jsonObjectList.optString("checkInTime"));
                                        userPendingAttendanceModel.setCheckOutTime(jsonObjectList.optString("checkOutTime"));
                                        userPendingAttendanceModel.setDuration(jsonObjectList.optString("duration"));
                                        userPendingAttendanceModel.setWorkTypeId(jsonObjectList.optString("workType"));
                                        userPendingAttendanceModel.setWorkTypeName(jsonObjectList.optString("workTypeName"));
                                        userPendingAttendanceModel.setReason(jsonObjectList.optString("reason"));
                                        userPendingAttendanceModel.setName(jsonObjectList.optString("createdByName"));
                                        userPendingAttendanceModel.setEmpCode(jsonObjectList.optString("employeeCode"));
                                        userPendingAttendanceModel.setFinal(jsonObjectList.optBoolean("isFinal"));
                                        userPendingAttendanceModel.setApproveDuration(jsonObjectList.optString("approveDuration"));
                                        state = jsonObjectList.optJSONObject("state");
                                        fileArray = jsonObjectList.optJSONArray("fileDto");


                                        // The file list is set only when fileDto has at least one
                                        // entry, so a record without files keeps the model's
                                        // default file list. Each file's url field is stored as
                                        // its path.
                                        if (fileArray != null && fileArray.length() > 0) {
                                            ArrayList<FileModel> fileArrayList = new ArrayList<>();
                                            for (int j = 0; j < fileArray.length(); j++) {
                                                FileModel fileModel = new FileModel();
                                                JSONObject jsonObject = fileArray.optJSONObject(j);
                                                fileModel.setFileId(jsonObject.optString("fileId"));
                                                fileModel.setFileName(jsonObject.optString("fileName"));
                                                fileModel.setFilePath(jsonObject.optString("url"));
                                                fileArrayList.add(fileModel);
                                            }
                                            userPendingAttendanceModel.setFileModelArrayList(fileArrayList);
                                        }

                                        // state and attendanceStatus are optional nested objects;
                                        // each contributes a name and an rgbCode colour only when
                                        // present.
                                        if (state != null) {
                                            userPendingAttendanceModel.setState(state.optString("name"));
                                            userPendingAttendanceModel.setStateColor(state.optString("rgbCode"));
                                        }


                                        JSONObject attendanceStatus = jsonObjectList.optJSONObject("attendanceStatus");

                                        if (attendanceStatus != null) {
                                            userPendingAttendanceModel.setAttendanceStatusId(attendanceStatus.optString("id"));
                                            userPendingAttendanceModel.setAttendanceStatusName(attendanceStatus.optString("name"));
                                            userPendingAttendanceModel.setAttendanceColor(attendanceStatus.optString("rgbCode"));
                                        }
                                        userPendingAttendanceList.add(userPendingAttendanceModel);
                                    }
                                }
                            }

                            // setValue delivers synchronously and, by LiveData's rule, must be
                            // called on the main thread, unlike the postValue used for the states
                            // list.
                            userPendingAttendanceListMutable.setValue(userPendingAttendanceList);
                        } else {
                            // A non-success status publishes the server's message, and the list
                            // LiveData keeps its previous value.
                            userOnFailedMutable.setValue(response.optString("message"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // networkResponse is null when no HTTP response arrived, such as on a
                        // timeout or lost connection, so those cases fall through to the generic
                        // message. Example: a 401 publishes "Unauthorized"; a 426 shows the
                        // force-update dialog and publishes no failure message; a 500 publishes
                        // "Something went wrong!".
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            userOnFailedMutable.setValue("Unauthorized");
                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 426) {
                            DialogUtils.showForceUpdateApp(context);
                        } else {
                            userOnFailedMutable.setValue("Something went wrong!");
                        }
                    }
                }, false);
    }
}
