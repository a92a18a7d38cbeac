/*
 * Asks the attendance endpoint for one month of the user's records and turns the per-day map in
 * data.attendanceData into a list running from day 31 down to day 1. Success sets that list on
 * attendanceListMutable. A non-success code sets the server description on onFailedMutable, and
 * transport errors set a fixed text there. A 426 answer instead opens the force-update dialog and
 * leaves onFailedMutable unchanged. Both LiveData use setValue, so the callbacks must arrive on
 * the main thread.
 */
package com.gardavik.repos.hr.attendance;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.constants.Urls;
import com.gardavik.models.hr.AttendanceModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the user's own attendance for one month, day by day, newest day first.
 */
public class AttendanceListRepo extends AppBaseRepo {

    private static final String TAG = AttendanceListRepo.class.getName();
    private final MutableLiveData<ArrayList<AttendanceModel>> attendanceListMutable;
    private final MutableLiveData<String> onFailedMutable;

    /**
     * A new repo is made per caller, so its LiveData are not shared between screens.
     */
    public AttendanceListRepo(Context context) {
        initialiseSuper();
        attendanceListMutable = new MutableLiveData<>();
        onFailedMutable = new MutableLiveData<>();
    }

    public MutableLiveData<ArrayList<AttendanceModel>> getAttendanceListMutable() {
        return attendanceListMutable;
    }

    public MutableLiveData<String> getOnFailedMutable() {
        return onFailedMutable;
    }

    /**
     * @param month 1-based month (1 is January)
     */
    public void getAttendanceList(Context context, int month, int year) {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AppUtils.myEmpId());
            params.put("companyId", AppUtils.myCompanyId());
            params.put("siteId", AppUtils.mySiteId());
            // Month and year go out as given with no range check, so 0 or 13 reaches the server
            // unchanged.
            params.put("month", month);
            params.put("year", year);
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(AppUtils.context(), Urls.ATTENDANCE_LIST_API, StringUtils.bearerToken, params,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d(TAG, "getAttendanceList: " + response);
                        // A null response and a non-success code both go to onFailedMutable; only
                        // the null case gets the generic text.
                        if (response != null && response.optInt("responseCode") == Status.Response.SUCCESS) {
                            JSONObject data = response.optJSONObject("data");
                            attendanceListMutable.setValue(parseAttendanceDays(
                                    data != null ? data.optJSONObject("attendanceData") : null));
                        } else {
                            onFailedMutable.setValue(response != null ? response.optString("responseDescription") : "Something went wrong!");
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Only a 401 with a network response gets "Unauthorized"; other codes and
                        // responseless errors get the generic text, except 426.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            onFailedMutable.setValue("Unauthorized");
                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 426) {
                            // The dialog is opened from the context passed to getAttendanceList,
                            // not from the application context.
                            DialogUtils.showForceUpdateApp(context);
                        } else {
                            onFailedMutable.setValue("Something went wrong!");
                        }
                    }
                }, false);
    }

    /**
     * Days are keyed "1" to "31"; each holds its dd/MM/yyyy date, check-in and check-out
     * timestamps, the worked duration, the work type and the attendance status. The list runs
     * from the last day back to the first.
     */
    private ArrayList<AttendanceModel> parseAttendanceDays(JSONObject attendanceData) {
        ArrayList<AttendanceModel> list = new ArrayList<>();
        if (attendanceData == null) {
            return list;
        }
        // Counting down builds the newest-first order without sorting. Missing keys are skipped,
        // so a 30-day month with entries "1" to "30" gives 30 items, the first one for day 30.
        for (int day = 31; day >= 1; day--) {
            // Keys are looked up as plain numbers, so an entry stored under "01" is not found.
            JSONObject dayObject = attendanceData.optJSONObject(String.valueOf(day));
            if (dayObject == null) {
                continue;
            }
            AttendanceModel model = new AttendanceModel();
            model.setDate(dayObject.optString("attendanceDate"));
            model.setInTime(dayObject.optString("checkInTime"));
            model.setOutTime(dayObject.optString("checkOutTime"));
            model.setWorkingHour(dayObject.optString("duration"));
            model.setWorkType(dayObject.optString("workType"));
            // Without a status object, statusId and status keep the model's defaults.
            JSONObject status = dayObject.optJSONObject("status");
            if (status != null) {
                model.setStatusId(status.optInt("id"));
                model.setStatus(status.optString("name"));
            }
            list.add(model);
        }
        return list;
    }

    @Override
    public void cancelRequests() {
    }

    @Override
    public void cancelRequests(String tag) {
    }

    @Override
    public void reset() {
    }
}
