/*
 * Fetches the signed-in employee's own leave entries for a month, together with per-type remaining
 * and applied leave counts, from the payroll service. Separately, it fetches the company's list of
 * leave types. One getLeaveList reply feeds three LiveData values: the leave list, the
 * remaining-count list, and then that same list object again after applied counts are merged into
 * it. Failures go both to onFailedMutable and to the base class's setRequestFailure.
 * hitLeaveTypeListApi publishes only on success and does nothing on errors. The LiveData fields
 * are public as well as reachable through getters.
 */
package com.gardavik.repos.hr;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.models.hr.LeaveInfoModel;
import com.gardavik.models.hr.LeaveModel;
import com.gardavik.models.hr.LeaveTypeModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveListRepo extends AppBaseRepo {
    public static final String TAG = LeaveListRepo.class.getCanonicalName();

    public MutableLiveData<List<LeaveModel>> leaveListMutable;
    public MutableLiveData<LeaveInfoModel> totalLeaveMutable;
    public MutableLiveData<List<LeaveTypeModel>> consumeLeaveMutable;
    public MutableLiveData<ArrayList<LeaveTypeModel>> remainLeaveMutable;
    public MutableLiveData<String> onFailedMutable;
    public MutableLiveData<ArrayList<LeaveTypeModel>> leaveTypeListMutable;

    /**
     * Created once, then cleared and refilled on each successful getLeaveList reply. Its instance
     * is what leaveListMutable receives each time.
     */
    private ArrayList<LeaveModel> leaveList;


    public LeaveListRepo(Context context) {
        initialiseSuper();
        leaveList = new ArrayList<>();
        leaveListMutable = new MutableLiveData<>();
        totalLeaveMutable = new MutableLiveData<>();
        consumeLeaveMutable = new MutableLiveData<>();
        remainLeaveMutable = new MutableLiveData<>();
        onFailedMutable = new MutableLiveData<>();
        leaveTypeListMutable = new MutableLiveData<>();

    }

    public MutableLiveData<List<LeaveModel>> getLeaveListMutable() {
        return leaveListMutable;
    }

    public MutableLiveData<LeaveInfoModel> getTotalLeaveMutable() {
        return totalLeaveMutable;
    }

    public MutableLiveData<List<LeaveTypeModel>> getConsumeLeaveMutable() {
        return consumeLeaveMutable;
    }

    public MutableLiveData<ArrayList<LeaveTypeModel>> getRemainLeaveMutable() {
        return remainLeaveMutable;
    }

    public MutableLiveData<ArrayList<LeaveTypeModel>> getLeaveTypeListMutable() {
        return leaveTypeListMutable;
    }

    public MutableLiveData<String> getOnFailedMutable() {
        return onFailedMutable;
    }

    /**
     * There is no paging parameter: every call sends pageNo 1 and pageSize 50. month and year go
     * into the filter as numbers, and a null leaveTypeId drops that key from the filter.
     */
    public void getLeaveList(final Context context,  int month, int year,String leaveTypeId) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", AppUtils.myEmpId());
            json.put("siteId",AppUtils.mySiteId());
            json.put("companyId", AppUtils.myCompanyId());
            json.put("pageNo","1");
            json.put("pageSize","50");
            JSONObject jsonFilter = new JSONObject();
            jsonFilter.put("month",month);
            jsonFilter.put("year",year);
            jsonFilter.put("leaveTypeId",leaveTypeId);


            json.put("filter",jsonFilter);
        } catch (Exception e) {
            // A failing put is only printed, and the request is still sent with the keys added so
            // far.
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(),
                "https://payroll-services.example:81/api/payroll/v1/leave/emp/details",
                StringUtils.bearerToken, json, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.d("Response", jsonObject.toString());

                        // Only a present and true success flag parses the reply. Anything else
                        // sends the message, or an empty string if none, both to onFailedMutable
                        // and to setRequestFailure.
                        if (jsonObject.has("success") && jsonObject.optBoolean("success")) {
                            // Clearing first means a reply without paginationDTOList still
                            // publishes an empty leave list.
                            leaveList.clear();
                            JSONArray jsonDataArr = jsonObject.optJSONArray("paginationDTOList");
                            if (jsonDataArr != null) {
                                for (int i = 0; i < jsonDataArr.length(); i++) {
                                    JSONObject jsonDataObj = jsonDataArr.optJSONObject(i);
                                    if (jsonDataObj != null) {
                                        LeaveModel model = new LeaveModel();
                                        model.setId(jsonDataObj.optInt("id"));
                                        model.setLeaveType(jsonDataObj.optString("leaveType"));
                                        model.setCreatedOn(jsonDataObj.optString("createdOn"));
                                        model.setLeaveStatus(jsonDataObj.optString("leaveStatus"));
                                        model.setLeaveReason(jsonDataObj.optString("leaveReason"));
                                        model.setFromDate(jsonDataObj.optString("appliedFromDate"));
                                        model.setToDate(jsonDataObj.optString("appliedToDate"));

                                        leaveList.add(model);
                                    }
                                }
                            }
                            leaveListMutable.setValue(leaveList);

                            // A fresh list is built for each reply. It first holds remaining
                            // counts per leave type; applied counts are merged into the same
                            // objects below.
                            ArrayList<LeaveTypeModel> consumeList = new ArrayList<>();
                            JSONObject jsonRemain = jsonObject.optJSONObject("remainingLeaves");
                            if (jsonRemain != null) {
                                JSONArray leaveArr = jsonRemain.optJSONArray("leave");
                                if (leaveArr != null) {
                                    for (int j = 0; j < leaveArr.length(); j++) {
                                        JSONObject jExp = leaveArr.optJSONObject(j);
                                        if (jExp != null) {
                                            LeaveTypeModel model = new LeaveTypeModel();
                                            // optDouble yields NaN when leaveCount is missing or
                                            // not numeric.
                                            model.setRemainingLeave(jExp.optDouble("leaveCount"));
                                            JSONObject jsonTypeObj = jExp.optJSONObject("type");
                                            // Without a type object, the entry is still added, but
                                            // id, name and code are left unset.
                                            if (jsonTypeObj != null) {
                                                model.setId(jsonTypeObj.optInt("id"));
                                                model.setName(jsonTypeObj.optString("name"));
                                                model.setCode(jsonTypeObj.optString("code"));
                                            }

                                            consumeList.add(model);
                                        }
                                    }
                                }
                            }
                            // Observers are notified before applied counts are merged. Because the
                            // later step changes these same objects, the values reached through
                            // this LiveData also carry applied counts afterwards.
                            remainLeaveMutable.setValue(consumeList);

                            // Attach applied counts to the matching leave types from the remaining list
                            JSONObject jsonExp = jsonObject.optJSONObject("appliedLeaves");
                            if (jsonExp != null) {
                                JSONArray leaveArr = jsonExp.optJSONArray("leave");
                                if (leaveArr != null) {
                                    for (int k = 0; k < leaveArr.length(); k++) {
                                        JSONObject jExp = leaveArr.optJSONObject(k);
                                        if (jExp != null) {
                                            double leaveCount = jExp.optDouble("leaveCount");
                                            int leaveTypeId = jExp.optJSONObject("type").optInt("id");

                                            // Matches by leave-type id with a linear scan. For
                                            // example, an applied entry with type id 3 and
                                            // leaveCount 1.5 sets appliedLeave to 1.5 on every
                                            // remaining entry whose id is 3. Applied types with no
                                            // remaining entry are dropped.
                                            for (int l=0; l<consumeList.size(); l++){
                                                if (consumeList.get(l).getId() == leaveTypeId){
                                                    consumeList.get(l).setAppliedLeave(leaveCount);
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                            // Publishes the same list that remainLeaveMutable already holds, now
                            // with applied counts filled in.
                            consumeLeaveMutable.setValue(consumeList);
                        } else {
                            onFailedMutable.setValue(jsonObject.optString("message"));
                            setRequestFailure(jsonObject.optString("message"));
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {

                        if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                            onFailedMutable.setValue("Unauthorized");
                        }else if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 426) {
                            DialogUtils.showForceUpdateApp(context);
                        } else {
                            onFailedMutable.setValue("Something went wrong!");
                        }
                        // Runs in every branch, including 401 and 426, so the base class sees each
                        // transport error.
                        setRequestFailure(volleyError);
                    }
                },false);
    }

    /**
     * The request body carries only the company id.
     */
    public void hitLeaveTypeListApi() {
        JSONObject json = new JSONObject();
        try {
            json.put("companyId", AppUtils.myCompanyId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(),
                "https://payroll-services.example:81/api/payroll/hrm/api/leave_type/v1/all_leave_types",
                StringUtils.bearerToken, json, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.d("Response", jsonObject.toString());

                        // Success is judged by responseCode against Status.Response.SUCCESS, not
                        // by a success flag. Any other code publishes nothing and sets no failure
                        // message.
                        if (jsonObject.optInt("responseCode") == Status.Response.SUCCESS) {
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            if (jsonData != null) {
                                JSONArray jsonArr = jsonData.optJSONArray("dtoObjectList");
                                if (jsonArr != null) {
                                    ArrayList<LeaveTypeModel> leaveTypeList = new ArrayList<>();
                                    for (int i = 0; i < jsonArr.length(); i++) {
                                        JSONObject j = jsonArr.optJSONObject(i);
                                        LeaveTypeModel model = new LeaveTypeModel();
                                        model.setId(j.optInt("id"));
                                        model.setName(j.optString("name"));
                                        // The type's abbreviation is stored as its code.
                                        model.setCode(j.optString("abbreviation"));
                                        PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_EMP_TYPE_ID);

                                        leaveTypeList.add(model);
                                    }
                                    // postValue can be called from any thread and notifies
                                    // observers on the main thread. If several posts happen before
                                    // that, only the latest value is delivered.
                                    leaveTypeListMutable.postValue(leaveTypeList);
                                }
                            }
                        }
                    }

                    // Errors are ignored, so leaveTypeListMutable keeps whatever value it held
                    // before.
                    @Override
                    public void onError(VolleyError volleyError) {

                    }
                }, false);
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
     * Does nothing, so leaveList and every LiveData value stay as they were.
     */
    @Override
    public void reset() {

    }
}
