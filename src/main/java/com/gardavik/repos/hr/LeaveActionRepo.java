/*
 * Sends two kinds of authenticated POSTs about one leave and reports through LiveData. The trail
 * call sets the parsed levels on leaveTrailMutable, or sets the server's description on
 * onFailedMutable when responseCode is not success. The authorise call stores the description in
 * actionMessage first and then sets actionResultMutable to true or false. Transport failures of
 * both go through postFailure, which handles 401 and 426 before the generic message. All results
 * use setValue, which notifies observers at once and must run on the main thread.
 */
package com.gardavik.repos.hr;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.constants.Urls;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Actions on one leave request: its approval trail (each level's decision, shown in the trail
 * dialog) and its authorisation (approve, partially approve, reject, or cancel by the applicant).
 * Both calls answer with responseCode/responseDescription like the leave apply call.
 */
public class LeaveActionRepo extends AppBaseRepo {

    public static final String TAG = LeaveActionRepo.class.getCanonicalName();

    /**
     * Values for authoriseLeave's leaveStatus, sent exactly as written, case included.
     */
    public static final String STATUS_APPROVED = "Approved";
    public static final String STATUS_PARTIALLY_APPROVED = "PartiallyApproved";
    public static final String STATUS_REJECTED = "Rejected";
    public static final String STATUS_CANCELLED = "Cancelled";

    private MutableLiveData<ArrayList<LeaveModel>> leaveTrailMutable;
    private MutableLiveData<Boolean> actionResultMutable;
    private MutableLiveData<String> onFailedMutable;
    /**
     * Empty until the first authorise answer; afterwards it holds the description of the latest
     * one, whether it succeeded or not.
     */
    private String actionMessage = "";

    public LeaveActionRepo(Context context) {
        // A new repo is made per caller, so each one holds its own LiveData and results are not
        // shared between screens.
        initialiseSuper();
        leaveTrailMutable = new MutableLiveData<>();
        actionResultMutable = new MutableLiveData<>();
        onFailedMutable = new MutableLiveData<>();
    }

    public MutableLiveData<ArrayList<LeaveModel>> getLeaveTrailMutable() {
        return leaveTrailMutable;
    }

    /**
     * True when the server accepted the last authorise call; its message is in getActionMessage.
     */
    public MutableLiveData<Boolean> getActionResultMutable() {
        return actionResultMutable;
    }

    public MutableLiveData<String> getOnFailedMutable() {
        return onFailedMutable;
    }

    public String getActionMessage() {
        return actionMessage;
    }

    /**
     * Loads the trail of one leave: one entry per approval level, oldest first, as the server
     * sends them.
     */
    public void getLeaveTrail(final Context context, int leaveId) {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AppUtils.myEmpId());
            params.put("siteId", AppUtils.mySiteId());
            params.put("companyId", AppUtils.myCompanyId());
            params.put("leaveId", leaveId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(), Urls.LEAVE_TRAIL, StringUtils.bearerToken, params,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d(TAG, response.toString());
                        // Any other code, including a missing one read as 0, sends the server's
                        // description to onFailedMutable instead.
                        if (response.optInt("responseCode") == Status.Response.SUCCESS) {
                            // A missing or null data array gives an empty trail, which still
                            // counts as success.
                            leaveTrailMutable.setValue(parseLeaveTrail(response.optJSONArray("data")));
                        } else {
                            onFailedMutable.setValue(response.optString("responseDescription"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // The caller's context is kept so a 426 answer can open the update dialog
                        // from it.
                        postFailure(context, error);
                    }
                }, false);
    }

    private ArrayList<LeaveModel> parseLeaveTrail(JSONArray array) {
        ArrayList<LeaveModel> trailList = new ArrayList<>();
        if (array == null) return trailList;
        for (int i = 0; i < array.length(); i++) {
            JSONObject trailObj = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped rather than ending the parse.
            if (trailObj == null) continue;
            LeaveModel model = new LeaveModel();
            model.setId(trailObj.optInt("id"));
            model.setLevelCode(trailObj.optString("levelCode"));
            model.setName(trailObj.optString("name"));
            model.setCreatedOn(trailObj.optString("createdOn"));
            model.setFromDate(trailObj.optString("fromDate"));
            model.setToDate(trailObj.optString("toDate"));
            // The trail's remark field is stored in the leave reason slot of the model.
            model.setLeaveReason(trailObj.optString("remark"));
            model.setLeaveStatus(trailObj.optString("leaveStatus"));
            trailList.add(model);
        }
        return trailList;
    }

    /**
     * Sends a decision on a leave. fromDate and toDate ("yyyy-MM-dd") are the days granted; for a
     * full approval, a rejection or a cancellation they are the requested days.
     */
    public void authoriseLeave(final Context context, int leaveId, String leaveStatus, String fromDate,
                               String toDate, String remark) {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AppUtils.myEmpId());
            params.put("siteId", AppUtils.mySiteId());
            params.put("companyId", AppUtils.myCompanyId());
            params.put("leaveId", leaveId);
            params.put("leaveStatus", leaveStatus);
            // The dates are sent as given; no format check is done here.
            params.put("fromDate", fromDate);
            params.put("toDate", toDate);
            params.put("remark", remark);
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(), Urls.LEAVE_APPROVER, StringUtils.bearerToken, params,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d(TAG, response.toString());
                        // Set before the LiveData, so an observer that reads getActionMessage in
                        // its callback already sees this answer's text.
                        actionMessage = response.optString("responseDescription");
                        // False covers every non-success code, and the reason the server gave is
                        // then in actionMessage.
                        actionResultMutable.setValue(response.optInt("responseCode") == Status.Response.SUCCESS);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        postFailure(context, error);
                    }
                }, false);
    }

    private void postFailure(Context context, VolleyError error) {
        // The error and its response can both be null, for example on a timeout, so both are
        // checked before the code is read; those cases get the generic message.
        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
            onFailedMutable.setValue("Unauthorized");
        } else if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 426) {
            // A 426 only opens the force-update dialog, and onFailedMutable is left unchanged in
            // this case.
            DialogUtils.showForceUpdateApp(context);
        } else {
            onFailedMutable.setValue("Something went wrong!");
        }
        // Runs for every failure, 401 and 426 included, after the LiveData update.
        setRequestFailure(error);
    }

    /**
     * Nothing is cancelled here; requests already sent run to completion and set their LiveData.
     */
    @Override
    public void cancelRequests() {
    }

    @Override
    public void cancelRequests(String tag) {
    }

    /**
     * Leaves every LiveData value as it is, so a new observer still receives the last trail or
     * result.
     */
    @Override
    public void reset() {
    }
}
