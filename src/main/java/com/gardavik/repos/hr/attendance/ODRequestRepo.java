/*
 * Fetches paged OD request lists, paged OD expense lists and location-tracking points from a
 * remote service through Volley POST requests, and publishes the results through LiveData holders
 * that callers get from the getters. Each fetch builds a JSON body from the logged-in user's ids
 * in AppUtils plus the caller's filters, and sends it with the shared bearer token. On a response
 * it either parses the payload into models and sets the matching list holder, or sets the failure
 * holder with a message. All three fetches share one failure holder, so its value alone does not
 * say which call failed. Results are delivered with setValue, which LiveData allows only on the
 * main thread.
 */
package com.gardavik.repos.hr.attendance;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.models.LiveTrackingModel;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.repos.hr.HRRequestListRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ODRequestRepo extends AppBaseRepo {

    /**
     * Passed to volley().cancelRequest by the no-argument cancelRequests.
     */
    public static final String TAG = HRRequestListRepo.class.getCanonicalName();
    /**
     * Receives the parsed page from getODRequestList; each success replaces the whole value, so a
     * caller that pages must join pages itself.
     */
    private MutableLiveData<List<ODRequestModel>> requestListMutable;
    /**
     * Failure text shared by all three fetches: a server message, "Unauthorized" or a generic
     * error string.
     */
    private MutableLiveData<String> onFailedMutable;
    /**
     * Receives getODExpenseList results; this is kept apart from requestListMutable although both
     * use the same endpoint and parser.
     */
    private MutableLiveData<List<ODRequestModel>> odExpenseListMutable;
    /**
     * Receives parsed tracking points from hitLiveTrackingAPI.
     */
    private MutableLiveData<ArrayList<LiveTrackingModel>> liveTrackingMutable;

    /**
     * Holders are created empty here, so the getters never return null, but observers see no value
     * until a fetch answers; the context argument is not kept.
     */
    public ODRequestRepo(Context context) {
        initialiseSuper();

        this.requestListMutable = new MutableLiveData<>();
        this.onFailedMutable = new MutableLiveData<>();
        this.odExpenseListMutable = new MutableLiveData<>();
        this.liveTrackingMutable = new MutableLiveData<>();
    }

    public MutableLiveData<List<ODRequestModel>> getRequestListMutable() {
        return requestListMutable;
    }

    public MutableLiveData<List<ODRequestModel>> getOdExpenseListMutable() {
        return odExpenseListMutable;
    }

    public MutableLiveData<ArrayList<LiveTrackingModel>> getLiveTrackingListMutable() {
        return liveTrackingMutable;
    }

    public MutableLiveData<String> getOnFailedMutable() {
        return onFailedMutable;
    }

    /**
     * Sends every id and the page number as JSON strings, with a page size fixed at 20. When
     * checkEmptyOrNull(siteId) gives an empty string, the user's own site is used; otherwise the
     * trimmed value is used, so " 12 " is sent as "12".
     */
    public void getODRequestList(Context context, int pageNo, String fromDate, String toDate, String userType, String status, String search, String siteId) {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", String.valueOf(AppUtils.myEmpId()));
            String siteIdFilter = StringUtils.checkEmptyOrNull(siteId);
            if (!siteIdFilter.equals("")) {
                params.put("siteId", String.valueOf(siteIdFilter.trim()));
            } else {
                params.put("siteId", String.valueOf(AppUtils.mySiteId()));
            }
            params.put("companyId", String.valueOf(AppUtils.myCompanyId()));
            params.put("pageNo", String.valueOf(pageNo));
            params.put("pageSize", "20");
            params.put("fromDate", fromDate);
            params.put("toDate", toDate);
            params.put("userType", userType);
            params.put("status", status);
            // With a non-empty search the body gets filter {"search": search}; otherwise put with
            // a null value removes the key in org.json, so filter is sent as an empty object {}.
            if (!StringUtils.checkEmptyOrNull(search).equalsIgnoreCase(""))
                params.put("filter", new JSONObject().put("search", search));
            else
                params.put("filter", new JSONObject().put("search", null));
        } catch (Exception e) {
            // A failure while building the body is only logged, and the request still goes out
            // with whatever keys were already put.
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(AppUtils.context(), "https://api.example:81/api/od/v1/user/od-attendanceV2", StringUtils.bearerToken, params,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d("Response", response.toString());
                        // Success needs a "success" key that is true; a missing key, or a false
                        // value, sends the server's "message" to the failure holder instead.
                        if (response.has("success") && response.optBoolean("success")) {
                            ArrayList<ODRequestModel> odRequestList = ParsingUtils.parseODExpenseDetails(
                                    response.optJSONArray("paginationDTOList"));
                            requestListMutable.setValue(odRequestList);
                        } else {
                            onFailedMutable.setValue(response.optString("message"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A 401 sets "Unauthorized" and a 426 opens the force-update dialog
                        // without setting a failure. Everything else, including errors with no
                        // networkResponse such as timeouts, sets the generic message.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            onFailedMutable.setValue("Unauthorized");
                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 426) {
                            DialogUtils.showForceUpdateApp(context);
                        } else {
                            onFailedMutable.setValue("Something went wrong!");
                        }
                    }
                }, false);
    }

    /**
     * Hits the same endpoint as getODRequestList, but sends ids and pageNo as JSON numbers, always
     * uses the user's own site, and puts search as given. A null search therefore leaves filter as
     * {}, while an empty string is sent as "". Results go to odExpenseListMutable.
     */
    public void getODExpenseList(Context context, int pageNo, String fromDate, String toDate, String userType, String status, String search) {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", AppUtils.myEmpId());
            params.put("siteId", AppUtils.mySiteId());
            params.put("companyId", AppUtils.myCompanyId());
            params.put("pageNo", pageNo);
            params.put("pageSize", "20");
            params.put("from", "4-2021");
            params.put("to", "4-2021");
            params.put("fromDate", fromDate);
            params.put("toDate", toDate);
            params.put("userType", userType);
            params.put("status", status);
            params.put("filter", new JSONObject().put("search", search));
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(AppUtils.context(), "https://api.example:81/api/od/v1/user/od-attendanceV2", StringUtils.bearerToken, params,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d("Response", response.toString());
                        // Same success test and parser as getODRequestList; only the target holder
                        // differs.
                        if (response.has("success") && response.optBoolean("success")) {
                            ArrayList<ODRequestModel> odExpenseList = ParsingUtils.parseODExpenseDetails(
                                    response.optJSONArray("paginationDTOList"));
                            odExpenseListMutable.setValue(odExpenseList);
                        } else {
                            onFailedMutable.setValue(response.optString("message"));
                        }
                    }

                    @Override
                    public void onError(VolleyError e) {
                        // Only a 401 and the catch-all branch set a failure message here.
                        if (e.networkResponse != null && e.networkResponse.statusCode == 401) {
                            onFailedMutable.setValue("Unauthorized");
                        } else if (e.networkResponse != null && e.networkResponse.statusCode == 426) {
                            // force-update status is ignored here
                        } else {
                            onFailedMutable.setValue("Something went wrong!");
                        }
                    }
                }, false);
    }

    /**
     * The body holds only outdoorDutyId; company, site and user ids are not sent.
     */
    public void hitLiveTrackingAPI(Context context, String outdoorDutyId) {
        JSONObject params = new JSONObject();
        try {
            params.put("outdoorDutyId", outdoorDutyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(AppUtils.context(), "https://api.example:81/api/od/od_location_track/getLocationTrackV2", StringUtils.bearerToken, params,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d("Response", response.toString());
                        // Unlike the list fetches, success here is an integer "status" equal to
                        // Status.Response.SUCCESS, not a "success" boolean.
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            JSONObject mainObj = response.optJSONObject("data");
                            // If "data" or "data.obj" is missing, or the parser returns null,
                            // nothing is published at all: neither a list nor a failure.
                            if (mainObj != null) {
                                JSONArray locationArray = mainObj.optJSONArray("obj");
                                if (locationArray != null) {
                                    ArrayList<LiveTrackingModel> liveTrackingModelArrayList = ParsingUtils.parseLiveTrackingList(locationArray);
                                    if (liveTrackingModelArrayList != null)
                                        liveTrackingMutable.setValue(liveTrackingModelArrayList);
                                }
                            }
                        } else {
                            onFailedMutable.setValue(response.optString("message"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            onFailedMutable.setValue("Unauthorized");
                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 426) {
                            DialogUtils.showForceUpdateApp(context);
                        } else {
                            onFailedMutable.setValue("Something went wrong!");
                        }
                    }
                }, false);
    }

    @Override
    public void cancelRequests() {
        // Cancels only requests registered under TAG.
        volley().cancelRequest(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        // Cancels requests registered under the caller's tag instead of TAG.
        volley().cancelRequest(tag);
    }

    /**
     * Does nothing, so the holders keep their last values.
     */
    @Override
    public void reset() {

    }
}
