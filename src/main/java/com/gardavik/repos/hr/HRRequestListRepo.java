/*
 * Builds a paged, filtered leave-request query for the current user's company and site and posts
 * it to the payroll service through the shared Volley helper. It then turns the JSON reply into
 * LeaveModel objects. Results come back only through two LiveData fields: the parsed list on
 * success, or a message string on a false success flag or an HTTP error. An HTTP 426 reply instead
 * shows the force-update dialog and sets neither field. Callers observe the getters first, then
 * call getLeaveRequestList again for each page or filter change.
 */
package com.gardavik.repos.hr;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HRRequestListRepo extends AppBaseRepo {
    public static final String TAG = HRRequestListRepo.class.getCanonicalName();

    /**
     * Receives requestList itself after each successful reply, so observers get the same list
     * instance every time, with new contents.
     */
    private MutableLiveData<List<LeaveModel>> requestListMutable;
    private MutableLiveData<String> onFailedMutable;

    /**
     * Created once in the constructor, then cleared and refilled by every successful reply; it is
     * never replaced.
     */
    private ArrayList<LeaveModel> requestList;

    public HRRequestListRepo(Context context){
        initialiseSuper();
        requestList = new ArrayList<>();
        requestListMutable = new MutableLiveData<>();
        onFailedMutable = new MutableLiveData<>();
    }

    public MutableLiveData<List<LeaveModel>> getRequestListMutable() {
        return requestListMutable;
    }

    public MutableLiveData<String> getOnFailedMutable() {
        return onFailedMutable;
    }


    /**
     * pageNo is sent as given and the page size is fixed at 20. month and year become strings
     * inside the filter object. search, leaveTypeId and leaveStatus are put as given, and
     * org.json's put with a null value removes the key, so a null filter is simply left out of the
     * body.
     */
    public void getLeaveRequestList(final Context context, int pageNo, int month, int year,
                                    String leaveTypeId, String search, String siteId, String leaveStatus) {

        JSONObject json = new JSONObject();
        String monthName = String.valueOf(month);
        String yearName = String.valueOf(year);

        try {
            json.put("userId", AppUtils.myEmpId());
            // The caller's site id is used, trimmed, only when the checked value differs from the
            // empty string. For example, " 12 " is sent as "12". Otherwise the request falls back
            // to AppUtils.mySiteId().
            String mSiteId = StringUtils.checkEmptyOrNull(siteId);
            if (!mSiteId.equals("")) {
                json.put("siteId", mSiteId.trim());
            } else {
                json.put("siteId", AppUtils.mySiteId());
            }
            json.put("companyId", AppUtils.myCompanyId());
            json.put("pageNo", pageNo);
            json.put("pageSize", "20");
            JSONObject jsonFilter = new JSONObject();
            jsonFilter.put("month", monthName);
            jsonFilter.put("year", yearName);
            jsonFilter.put("search", search);
            jsonFilter.put("leaveTypeId", leaveTypeId);
            jsonFilter.put("leaveStatus", leaveStatus);

            json.put("filter", jsonFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request itself uses AppUtils.context(), while the force-update dialog below uses the
        // context the caller passed in.
        volley().executeServicesPostRequest(AppUtils.context(),
                "https://payroll-services.example:81/api/payroll/v1/leave/all-emp/details",
                StringUtils.bearerToken, json,  new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.d("Response", jsonObject.toString());

                        // A missing success key counts the same as success false. In that case the
                        // reply's message goes to onFailedMutable, and optString yields an empty
                        // string when message is absent.
                        if (jsonObject.has("success") && jsonObject.optBoolean("success")) {
                            // Clearing before parsing means a reply without paginationDTOList
                            // publishes an empty list rather than the previous page.
                            requestList.clear();
                            JSONArray jsonDataArr = jsonObject.optJSONArray("paginationDTOList");
                            if (jsonDataArr != null) {
                                for (int i = 0; i < jsonDataArr.length(); i++) {
                                    // Elements that are not JSON objects are skipped, so the list
                                    // can be shorter than the array.
                                    JSONObject jsonDataObj = jsonDataArr.optJSONObject(i);
                                    if (jsonDataObj != null) {
                                        LeaveModel model = new LeaveModel();
                                        // The opt getters default missing fields to 0, an empty
                                        // string or false instead of throwing.
                                        model.setId(jsonDataObj.optInt("id"));
                                        model.setNoOfLeave(jsonDataObj.optInt("noOfLeave"));
                                        model.setEmpCode(jsonDataObj.optString("empCode"));
                                        model.setName(jsonDataObj.optString("empName"));
                                        model.setDesignation(jsonDataObj.optString("designation"));
                                        model.setLeaveType(jsonDataObj.optString("leaveType"));
                                        model.setLeaveTypeName(jsonDataObj.optString("leaveTypeName"));
                                        model.setLeaveTypeCode(jsonDataObj.optString("leaveTypeCode"));
                                        model.setCreatedOn(jsonDataObj.optString("createdOn"));
                                        model.setLeaveStatus(jsonDataObj.optString("leaveStatus"));
                                        model.setLeaveReason(jsonDataObj.optString("leaveReason"));
                                        model.setFromDate(jsonDataObj.optString("appliedFromDate"));
                                        model.setToDate(jsonDataObj.optString("appliedToDate"));
                                        model.setImageUrl(jsonDataObj.optString("empImageUrl"));
                                        model.setHalfdayLeave(jsonDataObj.optBoolean("isHalfdayLeave"));


                                        requestList.add(model);
                                    }
                                }
                            }
                            requestListMutable.setValue(requestList);
                        } else {
                            onFailedMutable.setValue(jsonObject.optString("message"));
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {

                        // networkResponse is null for failures with no HTTP reply, such as
                        // timeouts or no connection. Those fall through to the generic message.
                        if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                            onFailedMutable.setValue("Unauthorized");
                        }else if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 426) {
                            DialogUtils.showForceUpdateApp(context);
                        } else {
                            onFailedMutable.setValue("Something went wrong!");
                        }

                    }
                },false);
    }

    @Override
    public void cancelRequests() {
        volley().cancelRequest(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(tag);
    }

    /**
     * Does nothing, so requestList keeps its last contents until the next successful reply.
     */
    @Override
    public void reset() {

    }
}
