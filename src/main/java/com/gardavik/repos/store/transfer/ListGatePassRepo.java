/*
 * Loads paged gatepass lists for two tabs, open at position 0 and closed at position 1, and
 * fetches one gatepass's details for either tab, publishing every result through LiveData.
 * getGatePasses empties the tab's cached list when the offset is 0 and otherwise appends each
 * parsed page. It then posts the whole accumulated list to that tab's mutable. Errors go through
 * postError keyed by tab or by open state, and a failed detail fetch posts null to the matching
 * details mutable. Viewing a gatepass also resets the DetailsGatePassRepo singleton with
 * fromNotification set to false.
 */
package com.gardavik.repos.store.transfer;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.transfer.GatePassModel;
import com.gardavik.models.store.transfer.GatePassViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.transfer.DetailsGatePassParser;
import com.gardavik.parsers.store.transfer.ListGatePassParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListGatePassRepo extends AppBaseRepo {

    public static final String TAG = ListGatePassRepo.class.getCanonicalName();

    private MutableLiveData<List<GatePassModel>> gatePassesOpenMutable;
    private MutableLiveData<List<GatePassModel>> gatePassesClosedMutable;

    /**
     * Rows accumulated across pages for each tab. These list objects are never reassigned, so each
     * post hands observers the same growing list.
     */
    private List<GatePassModel> gatePassesModelsOpen;
    private List<GatePassModel> gatePassesModelsClosed;

    /**
     * Details mutables for the open and closed tabs. They receive parsed details on success and
     * null on any failed view.
     */
    private MutableLiveData<GatePassViewModel> gatePassOpenMutable;
    private MutableLiveData<GatePassViewModel> gatePassClosedMutable;

    public ListGatePassRepo() {
        initialiseSuper();
        this.gatePassesOpenMutable = new MutableLiveData<>();
        this.gatePassesClosedMutable = new MutableLiveData<>();

        this.gatePassesModelsOpen = new ArrayList<>();
        this.gatePassesModelsClosed = new ArrayList<>();

        this.gatePassOpenMutable = new MutableLiveData<>();
        this.gatePassClosedMutable = new MutableLiveData<>();
    }

    public MutableLiveData<List<GatePassModel>> getGatePassesOpenMutable() {
        return gatePassesOpenMutable;
    }

    public MutableLiveData<List<GatePassModel>> getGatePassesClosedMutable() {
        return gatePassesClosedMutable;
    }

    public MutableLiveData<GatePassViewModel> getGatePassOpenMutable() {
        return gatePassOpenMutable;
    }

    public MutableLiveData<GatePassViewModel> getGatePassClosedMutable() {
        return gatePassClosedMutable;
    }

    /**
     * Behaves exactly like getGatePasses; the list is restarted only when the filter's offset is
     * 0.
     */
    public void forceRefresh(FilterModel filterModel) {
        getGatePasses(filterModel);
    }

    public void getGatePasses(FilterModel filterModel) {
        // Offset 0 marks the first page, so that tab's cache is emptied before the reply arrives.
        // For example, offset 0 returns rows 1 to 10, then offset 10 appends the next page. Any
        // tab position other than 0 clears the closed list.
        if (filterModel.getOffset() == 0) {
            if (filterModel.getForTabPosition() == 0)
                gatePassesModelsOpen.clear();
            else gatePassesModelsClosed.clear();
        }

        volley().executeServicesPostRequest(getGatePassParams(filterModel), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {

                setPhpRequestSuccess(response, true);

                if (response.has("result_data")) {
                    JSONObject resultData = response.optJSONObject("result_data");
                    JSONArray array = resultData.optJSONArray("row");
                    // A missing or empty row array is treated as no more data. The server's
                    // message is posted as the tab's error, and the unchanged list is posted again
                    // so that observers still receive an update.
                    if (array != null && !Utils.isEmpty(array)) {
                        new ListGatePassParser((success, data) -> {
                            // A null parse result goes through the single-argument postError and
                            // leaves the list mutables without a new value.
                            if (data == null) {
                                postError("No gatepasses found!");
                            } else {
                                if (filterModel.getForTabPosition() == 0) {
                                    gatePassesModelsOpen.addAll(data);
                                } else {
                                    gatePassesModelsClosed.addAll(data);
                                }
                                updateListMutables(filterModel);
                            }
                        }).execute(array.toString());
                    } else {
                        postError(filterModel.getForTabPosition(), response.optString("message"));
                        updateListMutables(filterModel);
                    }
                } else {
                    // A reply without result_data is handled like an empty page: the server's
                    // message is posted and the current list is posted again.
                    postError(filterModel.getForTabPosition(), response.optString("message"));
                    updateListMutables(filterModel);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On a network failure the list is not posted again; only the failure and the
                // tab's error are reported.
                setRequestFailure(error);
                postError(filterModel.getForTabPosition(), error);
            }
        }, false);
    }

    @Override
    public void updateListMutables(FilterModel filterModel) {
        // getGatePasses stores every non-zero tab in the closed list, but only tab 1 is posted
        // here, so any other position posts nothing.
        if (filterModel.getForTabPosition() == 0)
            gatePassesOpenMutable.postValue(gatePassesModelsOpen);
        else if (filterModel.getForTabPosition() == 1)
            gatePassesClosedMutable.postValue(gatePassesModelsClosed);
    }

    private JSONObject getGatePassParams(FilterModel filterModel) {
        // With a filter applied, each field replaces its default only when it is positive. A
        // department id of 5 sends [5] instead of the role's stock departments, a site id of 0
        // falls back to the user's own site, and a date of 0 sends an empty string.
        if (filterModel.isApplied())
            return getGatePassParams(filterModel.getForTabPosition(),
                    filterModel.getOffset(),
                    filterModel.getStoreDepartmentId() > 0 ? Collections.singletonList(filterModel.getStoreDepartmentId())
                            : RolesManager.getStockDepartments(),
                    filterModel.getStoreSiteId() > 0 ? filterModel.getStoreSiteId() : AppUtils.mySiteId(),
                    filterModel.getStoreDateFrom() > 0 ? DateUtils.getFilterDate(true, filterModel.getStoreDateFrom()) : "",
                    filterModel.getStoreDateTo() > 0 ? DateUtils.getFilterDate(true, filterModel.getStoreDateTo()) : "",
                    filterModel.getSearch(),
                    0);
        else {
            // Without a filter the request uses the role's stock departments, the user's site and
            // no date range, while the search text is still sent.
            return getGatePassParams(filterModel.getForTabPosition(),
                    filterModel.getOffset(),
                    RolesManager.getStockDepartments(),
                    AppUtils.mySiteId(),
                    "", "",
                    filterModel.getSearch(),
                    0);
        }
    }

    /**
     * Both callers pass status 0, so every list request sends status 0.
     */
    private JSONObject getGatePassParams(int forTabPosition, int offSet,
                                      List<Integer> storeDepartmentIds,
                                      int siteId,
                                      String dateFrom, String dateTo, String search,
                                      int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "GET_GATEPASS_LISTS");
            jsonObject.put("emp_id", AppUtils.myEmpId());
            jsonObject.put("site_id", siteId);

            // Department ids are always sent as a JSON array, even when only one id is chosen.
            JSONArray array = new JSONArray();
            for (Integer i : storeDepartmentIds)
                array.put(i);
            jsonObject.put("department_id", array);

            // The filter's offset is passed through unchanged, and the page size is fixed at 10
            // rows.
            jsonObject.put("offset", offSet);
            jsonObject.put("limit", 10);

            // Tab 0 lists open gatepasses
            jsonObject.put("is_open", forTabPosition == 0 ? 1 : 0);

            // Search text that StringUtils.isInvalid rejects is sent as an empty keyword.
            jsonObject.put("search_keyword", StringUtils.isInvalid(search) ? "" : search);
            jsonObject.put("from_date", dateFrom);
            jsonObject.put("to_date", dateTo);

            jsonObject.put("status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Fetches one gatepass and posts the parsed details to the open or closed details mutable that
     * isOpen selects. Every failure path first posts null to that same mutable and then reports
     * the error with isOpen.
     */
    public void viewGatePass(int gatePassId, boolean isOpen) {
        // This resets the gatepass details repo as not opened from a notification before the
        // fetch; the list screen stores the details there.
        DetailsGatePassRepo.initialise(AppUtils.context(), false);
        volley().executeServicesPostRequest(getViewParams(gatePassId), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.has("gatepassDetails")) {
                    new DetailsGatePassParser((success, details) -> {
                        if (details != null) {
                            if (isOpen)
                                gatePassOpenMutable.postValue(details);
                            else gatePassClosedMutable.postValue(details);
                        } else {
                            onViewRequestFailed(isOpen);
                            postError(isOpen, "Gatepass details not found!");
                        }
                    }).execute(response.toString());
                } else {
                    onViewRequestFailed(isOpen);
                    postError(isOpen, response.optString("error_desc"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                onViewRequestFailed(isOpen);
                postError(isOpen, error);
            }
        }, false);
    }

    /**
     * Posts null to the details mutable matching isOpen so that its observer sees the failed view.
     */
    private void onViewRequestFailed(boolean isOpen) {
        if (isOpen)
            gatePassOpenMutable.postValue(null);
        else gatePassClosedMutable.postValue(null);
    }

    /**
     * The gatepass id is sent as requisition_id, together with the user's own site and employee
     * ids.
     */
    private JSONObject getViewParams(int transferId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "GET_GATEPASS_DETAILS");
            jsonObject.put("requisition_id", transferId);
            jsonObject.put("site_id", AppUtils.mySiteId());
            jsonObject.put("emp_id", AppUtils.myEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void reset() {

    }

    @Override
    public void cancelRequests() {
    }

    @Override
    public void cancelRequests(String request_tag) {
        // Cancels the requests filed under the tag given by the caller.
        volley().cancelRequest(request_tag);
    }
}
