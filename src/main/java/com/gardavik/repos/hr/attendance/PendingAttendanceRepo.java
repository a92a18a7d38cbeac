/*
 * Loads missed-attendance records, in one case for the current user and in the other for an
 * approver, plus a list of states, and publishes the results through LiveData holders. The two
 * missed-attendance fetches build JSON bodies from AppUtils ids and caller filters and POST them
 * with the shared bearer token. They then parse "data.dtoObjectList" inline into models, use
 * parseFiles for attachments, and report problems to one shared failure holder. The states fetch
 * sends its ids in the query string, posts its list only on success, and drops errors. Callers
 * take the holders from the getters, trigger a fetch, and observe the holder that fetch fills.
 */
package com.gardavik.repos.hr.attendance;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.models.FileModel;
import com.gardavik.models.hr.MissAttendanceModel;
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

public class PendingAttendanceRepo extends AppBaseRepo {

    /**
     * Used here only as a log tag prefix; the cancel overrides below do not use it.
     */
    private static final String TAG = PendingAttendanceRepo.class.getCanonicalName();
    /**
     * Filled by getAllMissAttendanceList, the approver view.
     */
    private MutableLiveData<List<MissAttendanceModel>> allMissAttendanceListMutable;
    /**
     * Filled by getUserMissAttendanceList, the current user's own records.
     */
    private MutableLiveData<List<UserPendingAttendanceModel>> userPendingAttendanceListMutable;
    /**
     * Shared by both missed-attendance fetches; the states fetch never writes to it.
     */
    private MutableLiveData<String> userOnFailedMutable;
    /**
     * Filled only when the states request succeeds; it keeps its previous value otherwise.
     */
    private MutableLiveData<ArrayList<PriorityModel>> userRecruitmentGetStatesListMutable;

    /**
     * All four holders are created here, so the getters never return null; the context argument is
     * not kept.
     */
    public PendingAttendanceRepo(Context context) {
        initialiseSuper();

        this.userPendingAttendanceListMutable = new MutableLiveData<>();
        this.allMissAttendanceListMutable = new MutableLiveData<>();
        this.userOnFailedMutable = new MutableLiveData<>();
        this.userRecruitmentGetStatesListMutable = new MutableLiveData<>();
    }

    public MutableLiveData<List<UserPendingAttendanceModel>> getUserPendingAttendanceListMutable() {
        return userPendingAttendanceListMutable;
    }

    public MutableLiveData<List<MissAttendanceModel>> getAllMissAttendanceListMutable() {
        return allMissAttendanceListMutable;
    }

    /**
     * The getter name differs from the field it returns; both missed-attendance fetches write
     * their failures to this one holder.
     */
    public MutableLiveData<String> getOnFailedMutable() {
        return userOnFailedMutable;
    }

    public MutableLiveData<ArrayList<PriorityModel>> getUserRecruitmentGetStatesListMutable() {
        return userRecruitmentGetStatesListMutable;
    }

    /**
     * Sends an empty JSON body and passes company, site and user ids as query parameters. Success
     * is decided by parseBaseModel's response code. The result is delivered with postValue, which
     * LiveData accepts from any thread, unlike the setValue used elsewhere in this class.
     */
    public void getRecruitmentGetStates(Context context) {
        JSONObject params = new JSONObject();
        try {
            // The try block wraps the dispatch itself, so an exception thrown while building the
            // request or sending it is only logged.
            volley().executeServicesPostRequest(AppUtils.context(),
                    "https://api.example:81/api/recruitment/getStates?companyId=" + AppUtils.myCompanyId() + "&entityId=26" +
                            "&siteId=" + AppUtils.mySiteId() + "&userId=" + AppUtils.myEmpId(), StringUtils.bearerToken,
                    params, new VolleyRequestManager.OnResponseListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            // A non-success code leaves the holder unchanged and reports nothing.
                            if (ParsingUtils.parseBaseModel(response).getResponseCode() == Status.Response.SUCCESS) {
                                ArrayList<PriorityModel> recruitmentGetStatesList = ParsingUtils.parseRecruitmentGetStates(response.optJSONArray("data"));
                                userRecruitmentGetStatesListMutable.postValue(recruitmentGetStatesList);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                        }
                    }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixes userType to "USER" and sends pageSize as the string "30", while pageNo is a number.
     * monthYear and search are passed unchanged, so a null search drops that key, because
     * org.json's put removes a key that is given a null value.
     */
    public void getUserMissAttendanceList(Context context, int pageNo, String monthYear, String search) {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AppUtils.myEmpId());
            params.put("userType", "USER");
            params.put("siteId", AppUtils.mySiteId());
            params.put("companyId", AppUtils.myCompanyId());
            params.put("pageNo", pageNo);
            params.put("pageSize", "30");
            params.put("monthYear", monthYear);
            params.put("search", search);
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(AppUtils.context(), "https://api.example:81/api/payroll/missed_attendance/getAllUserMissAtt", StringUtils.bearerToken, params,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d(TAG + "Response:", response.toString());
                        // On success the list is always published, even when "dtoObjectList" is
                        // absent. In that case it is empty, so observers can clear what they show.
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            ArrayList<UserPendingAttendanceModel> userPendingAttendanceList = new ArrayList<>();
                            JSONObject mainObj = response.optJSONObject("data");
                            JSONArray userPendingAttendanceListArray = mainObj.optJSONArray("dtoObjectList");
                            if (userPendingAttendanceListArray != null) {
                                for (int i = 0; i < userPendingAttendanceListArray.length(); i++) {
                                    // Entries that are not JSON objects come back null from
                                    // optJSONObject and are skipped, so the output can be shorter
                                    // than the array.
                                    JSONObject userMissAttendObj = userPendingAttendanceListArray.optJSONObject(i);
                                    if (userMissAttendObj != null) {
                                        UserPendingAttendanceModel userPendingAttendanceModel = new UserPendingAttendanceModel();
                                        userPendingAttendanceModel.setId(userMissAttendObj.optString("id"));
                                        // Duration is kept as a string here, whereas the approver
                                        // model parses it as a double.
                                        userPendingAttendanceModel.setDuration(userMissAttendObj.optString("duration"));
                                        userPendingAttendanceModel.setReason(userMissAttendObj.optString("reason"));
                                        userPendingAttendanceModel.setDate(userMissAttendObj.optString("createdOn"));
                                        userPendingAttendanceModel.setCheckInTime(userMissAttendObj.optString("checkInTime"));
                                        userPendingAttendanceModel.setCheckOutTime(userMissAttendObj.optString("checkOutTime"));
                                        JSONArray fileDtoArray = userMissAttendObj.optJSONArray("fileDto");
                                        // Attachments are set only for a non-empty "fileDto";
                                        // otherwise the model keeps whatever file list it starts
                                        // with.
                                        if (fileDtoArray != null && fileDtoArray.length() > 0) {
                                            userPendingAttendanceModel.setFileModelArrayList(parseFiles(fileDtoArray));
                                        }
                                        // A state carries a display name and an "rgbCode" colour;
                                        // without a "state" object both setters are skipped.
                                        JSONObject stateObj = userMissAttendObj.optJSONObject("state");
                                        if (stateObj != null) {
                                            userPendingAttendanceModel.setState(stateObj.optString("name"));
                                            userPendingAttendanceModel.setStateColor(stateObj.optString("rgbCode"));
                                        }
                                        userPendingAttendanceList.add(userPendingAttendanceModel);
                                    }
                                }
                            }
                            userPendingAttendanceListMutable.setValue(userPendingAttendanceList);
                        } else {
                            // The server's "message" is used; optString gives "" when the key is
                            // absent.
                            userOnFailedMutable.setValue(response.optString("message"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A 401 sets "Unauthorized", a 426 shows the force-update dialog without a
                        // failure message, and any other error, including one with no
                        // networkResponse, sets the generic message.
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

    /**
     * Fixes userType to "APPROVER" and takes the page size from the caller. When
     * checkEmptyOrNull(siteId) gives an empty string, the user's own site is used; otherwise the
     * trimmed value is used. statusId and search are passed as given, and a null value removes its
     * key from the body.
     */
    public void getAllMissAttendanceList(Context context, int pageNo, int pageSize, String fromDate, String toDate, String search, String siteId, String statusId) {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AppUtils.myEmpId());
            params.put("userType", "APPROVER");
            String siteIdFilter = StringUtils.checkEmptyOrNull(siteId);
            if (!siteIdFilter.equals("")) {
                params.put("siteId", siteIdFilter.trim());
            } else {
                params.put("siteId", AppUtils.mySiteId());
            }
            params.put("companyId", AppUtils.myCompanyId());
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            params.put("fromDate", fromDate);
            params.put("toDate", toDate);
            params.put("statusId", statusId);
            params.put("search", search);
            // Writes the whole request body to standard output as well as sending it.
            System.out.println("Pending Attendance Object" + params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(AppUtils.context(), "https://api.example:81/api/payroll/missed_attendance/getAllMissAtt", StringUtils.bearerToken, params,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d(TAG + "Response:", response.toString());
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            ArrayList<MissAttendanceModel> allMissAttendanceList = new ArrayList<>();
                            JSONObject mainObj = response.optJSONObject("data");
                            // The same "data.dtoObjectList" path and publish rule as
                            // getUserMissAttendanceList apply here.
                            JSONArray allMissAttendanceListArray = mainObj.optJSONArray("dtoObjectList");
                            if (allMissAttendanceListArray != null) {
                                for (int i = 0; i < allMissAttendanceListArray.length(); i++) {
                                    JSONObject allMissAttendObj = allMissAttendanceListArray.optJSONObject(i);
                                    if (allMissAttendObj != null) {
                                        MissAttendanceModel missAttendanceModel = new MissAttendanceModel();
                                        missAttendanceModel.setId(allMissAttendObj.optString("id"));
                                        missAttendanceModel.setDate(allMissAttendObj.optString("createdOn"));
                                        missAttendanceModel.setCheckInTime(allMissAttendObj.optString("checkInTime"));
                                        missAttendanceModel.setCheckOutTime(allMissAttendObj.optString("checkOutTime"));
                                        // optDouble gives NaN when "duration" is missing or not
                                        // numeric, so a missing value shows up as NaN, not 0.
                                        missAttendanceModel.setDuration(allMissAttendObj.optDouble("duration"));
                                        missAttendanceModel.setReason(allMissAttendObj.optString("reason"));
                                        missAttendanceModel.setName(allMissAttendObj.optString("createdByName"));
                                        missAttendanceModel.setEmpCode(allMissAttendObj.optString("employeeCode"));
                                        // A missing "isFinal" is read as false.
                                        missAttendanceModel.setFinal(allMissAttendObj.optBoolean("isFinal"));
                                        missAttendanceModel.setWorkTypeId(allMissAttendObj.optString("workTypeId"));
                                        missAttendanceModel.setWorkTypeName(allMissAttendObj.optString("workTypeName"));
                                        // Like duration, a missing or non-numeric
                                        // "approveDuration" becomes NaN.
                                        missAttendanceModel.setApproveDuration(allMissAttendObj.optDouble("approveDuration"));
                                        JSONArray fileDtoArray = allMissAttendObj.optJSONArray("fileDto");
                                        if (fileDtoArray != null && fileDtoArray.length() > 0) {
                                            missAttendanceModel.setFileModelArrayList(parseFiles(fileDtoArray));
                                        }
                                        JSONObject stateObj = allMissAttendObj.optJSONObject("state");
                                        if (stateObj != null) {
                                            missAttendanceModel.setState(stateObj.optString("name"));
                                            missAttendanceModel.setStateColor(stateObj.optString("rgbCode"));
                                        }
                                        // Status id, name and colour are set only when
                                        // "attendanceStatus" is an object; otherwise they stay
                                        // unset.
                                        JSONObject attendanceStatusObj = allMissAttendObj.optJSONObject("attendanceStatus");
                                        if (attendanceStatusObj != null) {
                                            missAttendanceModel.setAttendanceStatusId(attendanceStatusObj.optString("id"));
                                            missAttendanceModel.setAttendanceStatusName(attendanceStatusObj.optString("name"));
                                            missAttendanceModel.setAttendanceColor(attendanceStatusObj.optString("rgbCode"));
                                        }
                                        allMissAttendanceList.add(missAttendanceModel);
                                    }
                                }
                            }
                            // Each success replaces the whole list, so paging callers must join
                            // pages themselves.
                            allMissAttendanceListMutable.setValue(allMissAttendanceList);
                        } else {
                            userOnFailedMutable.setValue(response.optString("message"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // The error branches are the same as in getUserMissAttendanceList and
                        // write to the same failure holder.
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

    /**
     * These overrides cancel nothing, so a pending response still updates the holders afterwards.
     */
    @Override
    public void cancelRequests() {
    }

    @Override
    public void cancelRequests(String tag) {
    }

    /**
     * Does nothing; the holders keep their last values.
     */
    @Override
    public void reset() {

    }

    /**
     * Builds one FileModel per array entry, in array order. The entry's "url" is stored as the
     * file path, so the result has the same length as the input.
     */
    private static ArrayList<FileModel> parseFiles(JSONArray fileDtoArray) {
        ArrayList<FileModel> fileModelArrayList = new ArrayList<>();
        for (int k = 0; k < fileDtoArray.length(); k++) {
            JSONObject fileObj = fileDtoArray.optJSONObject(k);
            FileModel fileModel = new FileModel();
            fileModel.setFileId(fileObj.optString("fileId"));
            fileModel.setFileName(fileObj.optString("fileName"));
            fileModel.setFilePath(fileObj.optString("url"));
            fileModelArrayList.add(fileModel);
        }
        return fileModelArrayList;
    }
}
