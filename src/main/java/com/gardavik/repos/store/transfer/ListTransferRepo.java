/*
 * Loads paged lists of transfer requests for an open tab and a closed tab, plus single transfer
 * details, from a POST service, and publishes the results through LiveData. getTransfers builds
 * the request body from a FilterModel and appends the parsed rows to one of two accumulating
 * lists, chosen by tab position. It then posts that whole list to the tab's LiveData. An offset of
 * zero empties that tab's list first, so paging must start at zero and move forward to avoid
 * repeated rows. viewTransfers fetches one transfer and posts it, or null on failure, to the open
 * or closed detail LiveData.
 */
package com.gardavik.repos.store.transfer;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.transfer.TransferModel;
import com.gardavik.models.store.transfer.TransferViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.transfer.DetailsTransferParser;
import com.gardavik.parsers.store.transfer.ListTransferParser;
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

public class ListTransferRepo extends AppBaseRepo {

    public static final String TAG = ListTransferRepo.class.getName();

    private MutableLiveData<List<TransferModel>> transfersOpenMutable;
    private MutableLiveData<List<TransferModel>> transfersClosedMutable;
    private MutableLiveData<TransferViewModel> transferOpenMutable;
    private MutableLiveData<TransferViewModel> transferClosedMutable;

    /**
     * These lists hold the rows gathered so far for each tab. Each page is appended, and the same
     * list instance is posted every time, so observers see the running total rather than a single
     * page.
     */
    private List<TransferModel> transferModelsOpen, transferModelsClosed;

    public ListTransferRepo() {
        initialiseSuper();
        transfersOpenMutable = new MutableLiveData<>();
        transfersClosedMutable = new MutableLiveData<>();
        transferModelsOpen = new ArrayList<>();
        transferModelsClosed = new ArrayList<>();
        transferOpenMutable = new MutableLiveData<>();
        transferClosedMutable = new MutableLiveData<>();
    }

    public MutableLiveData<List<TransferModel>> getTransfersOpenMutable() {
        return transfersOpenMutable;
    }

    public MutableLiveData<List<TransferModel>> getTransfersClosedMutable() {
        return transfersClosedMutable;
    }

    public MutableLiveData<TransferViewModel> getTransferOpenMutable() {
        return transferOpenMutable;
    }

    public MutableLiveData<TransferViewModel> getTransferClosedMutable() {
        return transferClosedMutable;
    }

    /**
     * This only calls getTransfers again, so the list restarts from the top only if the caller has
     * set the filter's offset back to zero.
     */
    public void forceRefresh(FilterModel filterModel) {
        getTransfers(filterModel);
    }

    public void getTransfers(FilterModel filterModel) {
        // Offset zero is the first page, so the tab's list is emptied before the response appends
        // to it. Tab 0 uses the open list and every other position uses the closed list.
        if(filterModel.getOffset() == 0) {
            if (filterModel.getForTabPosition() == 0) {
                transferModelsOpen.clear();
            } else {
                transferModelsClosed.clear();
            }
        }

        volley().executeServicesPostRequest(getTransferParams(filterModel), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                setPhpRequestSuccess(response, true);
                // A response without result_data, or with an empty row array, still posts the
                // current list so the tab gets a value, and posts the server's message as an
                // error.
                if(response.has("result_data")) {
                    JSONArray results = response.optJSONObject("result_data").optJSONArray("row");
                    if(!Utils.isEmpty(results)) {
                        // The parser's callback appends the page to the tab's list and publishes
                        // it. A null list only posts an error and leaves the LiveData unchanged.
                        new ListTransferParser((isSuccess, list) -> {
                            if (list == null) {
                                postError("No transfer requests found!");
                            } else {
                                if (filterModel.getForTabPosition() == 0) {
                                    transferModelsOpen.addAll(list);
                                } else {
                                    transferModelsClosed.addAll(list);
                                }
                                updateListMutables(filterModel);
                            }
                        }).execute(results.toString());
                    } else {
                        postError(filterModel.getForTabPosition(), response.optString("message"));
                        updateListMutables(filterModel);
                    }
                } else {
                    postError(filterModel.getForTabPosition(), response.optString("message"));
                    updateListMutables(filterModel);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure posts an error only; the list LiveData is not updated, so
                // observers keep their previous value.
                setRequestFailure(error);
                postError(filterModel.getForTabPosition(), error);
            }
        }, false);
    }

    @Override
    public void updateListMutables(FilterModel filterModel) {
        // Only positions 0 and 1 are published. Any other position posts nothing here, even though
        // getTransfers appends its rows to the closed list.
        if(filterModel.getForTabPosition() == 0) {
            transfersOpenMutable.postValue(transferModelsOpen);
        }else if(filterModel.getForTabPosition() == 1) {
            transfersClosedMutable.postValue(transferModelsClosed);
        }
    }

    private JSONObject getTransferParams(FilterModel filterModel){
        // With a filter applied, each field that is not positive falls back to the unfiltered
        // default. For example, department id 0 sends every id from
        // RolesManager.getStockDepartments(), site id 0 sends the user's own site, and a date of 0
        // is sent as an empty string.
        if(filterModel.isApplied()) {
            return getTransferParams(filterModel.getForTabPosition(), filterModel.getOffset(),
                    filterModel.getStoreDepartmentId() > 0 ?
                            Collections.singletonList(filterModel.getStoreDepartmentId()) :
                            RolesManager.getStockDepartments(),
                    filterModel.getStoreSiteId() > 0 ?
                            filterModel.getStoreSiteId() : AppUtils.mySiteId(),
                    filterModel.getStoreDateFrom() > 0 ? DateUtils.getFilterDate(true, filterModel.getStoreDateFrom()) : "",
                    filterModel.getStoreDateTo() > 0 ? DateUtils.getFilterDate(true, filterModel.getStoreDateTo()) : "",
                    filterModel.getSearch(), 0);
        } else {
            return getTransferParams(filterModel.getForTabPosition(), filterModel.getOffset(),
                    RolesManager.getStockDepartments(), AppUtils.mySiteId(), "", "",
                    filterModel.getSearch(), 0);
        }
    }

    /**
     * The request asks for 10 rows starting at offset. is_open is 1 only when requestType is 0,
     * and 0 for every other value. A null or invalid keyword is sent as an empty string, and
     * status is always 0 from both callers. If filling the object throws, the error is printed and
     * the partly filled object is still returned.
     */
    private JSONObject getTransferParams(int requestType, int offset, List<Integer> departmentIds,
                                         int siteId, String fromDate, String toDate,
                                         String keyword, int status) {
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("REQUEST_TYPE_SENT", "GET_RECEIPTS_LISTS");
            paramsObj.put("emp_id", AppUtils.myEmpId());
            paramsObj.put("site_id", siteId);
            JSONArray jsonArray = new JSONArray();
            for (Integer s : departmentIds) {
                jsonArray.put(s);
            }
            paramsObj.put("department_id", jsonArray);
            paramsObj.put("offset", offset);
            paramsObj.put("limit", 10);
            paramsObj.put("is_open", (requestType == 0 ? 1 : 0));
            paramsObj.put("search_keyword", StringUtils.isInvalid(keyword) ? "" : keyword);
            paramsObj.put("from_date", fromDate);
            paramsObj.put("to_date", toDate);
            paramsObj.put("status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramsObj;
    }

    /**
     * Every failure path first posts null to the detail LiveData chosen by isForTabOpen and then
     * posts an error, so an observer always receives some value.
     */
    public void viewTransfers(int transferId, boolean isForTabOpen) {
        DetailsTransferRepo.initialise(AppUtils.context(), false);
        volley().executeServicesPostRequest(getViewParams(transferId),
                new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Only the presence of result_data is checked, and the whole response is handed to
                // the parser.
                if(response.has("result_data")) {
                    new DetailsTransferParser((isSuccess, transfer) -> {
                        if (transfer != null) {
                            if (isForTabOpen) {
                                transferOpenMutable.postValue(transfer);
                            } else {
                                transferClosedMutable.postValue(transfer);
                            }
                        }else {
                            onViewRequestFailed(isForTabOpen);
                            postError(isForTabOpen, "Transfer details not found!");
                        }
                    }).execute(response.toString());
                }else {
                    onViewRequestFailed(isForTabOpen);
                    postError(isForTabOpen, response.optString("error_desc"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                onViewRequestFailed(isForTabOpen);
                postError(isForTabOpen, error);
            }
        }, false);
    }

    private void onViewRequestFailed(boolean isForTabOpen) {
        if(isForTabOpen){
            transferOpenMutable.postValue(null);
        }else {
            transferClosedMutable.postValue(null);
        }
    }

    /**
     * The detail request uses the user's own site and employee id, never values from a filter.
     */
    private JSONObject getViewParams(int transferId) {
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("REQUEST_TYPE_SENT", "GET_RECEIPTS_DETAILS");
            paramsObj.put("reciept_id", transferId);
            paramsObj.put("site_id", AppUtils.mySiteId());
            paramsObj.put("emp_id", AppUtils.myEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramsObj;
    }

    @Override
    public void reset() {

    }

    @Override
    public void cancelRequests(String TAG) {
        volley().cancelRequest(TAG);
    }

    @Override
    public void cancelRequests() {
    }
}
