/*
 * Loads paged requisition lists for two tabs and single requisition details, and publishes them
 * through LiveData. Tab position 0 holds open requisitions and 1 holds closed ones.
 * getRequisitions empties the tab's list on a first page, posts the list request, and appends the
 * rows ListParser returns to that tab's list before posting the whole list. Errors go through
 * postError. viewRequisition re-initialises DetailsRepo, then posts the parsed view model to the
 * open or closed detail LiveData, or posts null on failure.
 */
package com.gardavik.repos.store.requisition;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Department;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.requisitions.RequisitionModel;
import com.gardavik.models.store.requisitions.RequisitionViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.requisition.DetailsParser;
import com.gardavik.parsers.store.requisition.ListParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListRepo extends AppBaseRepo {

	public static final String TAG = "com.gardavik.repos.store.requisition.ListRepo";
	private MutableLiveData<List<RequisitionModel>> requisitionsOpenMutable;
    private MutableLiveData<List<RequisitionModel>> requisitionsClosedMutable;
    /**
     * Rows gathered across pages for each tab. The same list object is posted every time, so
     * observers see it grow.
     */
    private List<RequisitionModel> requisitionModelsOpen;
    private List<RequisitionModel> requisitionModelsClosed;
    /**
     * Receive the parsed details, or null when a fetch fails.
     */
    private MutableLiveData<RequisitionViewModel> requisitionOpenMutable;
    private MutableLiveData<RequisitionViewModel> requisitionClosedMutable;

	public ListRepo(@NonNull Context context) {
        initialiseSuper();
		this.requisitionsOpenMutable = new MutableLiveData<>();
		this.requisitionsClosedMutable = new MutableLiveData<>();
        this.requisitionModelsOpen = new ArrayList<>();
        this.requisitionModelsClosed = new ArrayList<>();
		this.requisitionOpenMutable = new MutableLiveData<>();
		this.requisitionClosedMutable = new MutableLiveData<>();
	}

	public MutableLiveData<List<RequisitionModel>> getRequisitionsOpenMutable() {return requisitionsOpenMutable;}

    public MutableLiveData<List<RequisitionModel>> getRequisitionsClosedMutable() {return requisitionsClosedMutable;}

    public MutableLiveData<RequisitionViewModel> getRequisitionOpenMutable() {return requisitionOpenMutable;}

    public MutableLiveData<RequisitionViewModel> getRequisitionClosedMutable() {return requisitionClosedMutable;}

    /**
     * Same as getRequisitions; whether the list is cleared depends only on the filter's offset.
     */
    public void forceRefresh(final FilterModel filterModel) {getRequisitions(filterModel);}

	public void getRequisitions(final FilterModel filterModel) {

        // A first page (offset 0) starts the tab's list again. Any non-zero tab position clears
        // the closed list.
        if (filterModel.getOffset() == 0) {

            if (filterModel.getForTabPosition() == 0) requisitionModelsOpen.clear();
            else requisitionModelsClosed.clear();
        }

		volley().executeServicesPostRequest(getRequisitionParams(filterModel), new VolleyRequestManager.OnResponseListener() {

            @Override
            public void onSuccess(JSONObject response) {

                setPhpRequestSuccess(response, filterModel.getForTabPosition() == 0);

                if (response.has("result_data")) {

                    if (!Utils.isEmpty(response.optJSONArray("result_data"))) {

                        // A null result posts an error but still posts the current list, so
                        // observers receive a value either way.
                        new ListParser((success, modelsList) -> {

                            if (modelsList != null) {
                                // Only positions 0 and 1 append; any other position leaves both
                                // lists unchanged.
                                if (filterModel.getForTabPosition() == 0) requisitionModelsOpen.addAll(modelsList);
                                else if (filterModel.getForTabPosition() == 1) requisitionModelsClosed.addAll(modelsList);
                            }
                            else postError(filterModel.getForTabPosition(), "No requisitions found!");
                            updateListMutables(filterModel);
                        }).execute(response.optJSONArray("result_data").toString());

                    } else {

                        // An empty first page clears the list. Rows from earlier pages are kept
                        // when a later page is empty.
                        if (filterModel.getOffset() == 0) {
                            if (filterModel.getForTabPosition() == 0) requisitionModelsOpen.clear();
                            else if (filterModel.getForTabPosition() == 1) requisitionModelsClosed.clear();
                        }
                        // The server "message" is posted as the error, and the list is posted too.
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
				// No list is posted on a network error; observers get only the error.
				setRequestFailure(error);
				postError(filterModel.getForTabPosition(), error);
			}

		}, false);
	}

    /**
     * postValue lets this be called from any thread. It posts the whole accumulated list for the
     * tab, not just the latest page.
     */
    @Override
    public void updateListMutables(FilterModel filterModel) {

	    if (filterModel.getForTabPosition() == 0) requisitionsOpenMutable.postValue(requisitionModelsOpen);
	    else if (filterModel.getForTabPosition() == 1) requisitionsClosedMutable.postValue(requisitionModelsClosed);
    }

	/**
	 * With an applied filter, each unset value (zero or less) falls back: department to
	 * Department.ALL.id, site to the user's own site, and dates to "". Example: site 0 and
	 * dateFrom 0 send the user's site and from "". Without an applied filter, department 0 and the
	 * user's site are sent with no dates. The search text is kept either way.
	 */
	private JSONObject getRequisitionParams(final FilterModel filterModel) {

		if (filterModel.isApplied()) return getRequisitionParams(filterModel.getForTabPosition(), filterModel.getOffset(),
				filterModel.getStoreDepartmentId() > 0 ? filterModel.getStoreDepartmentId() : Department.ALL.id,
				filterModel.getStoreSiteId() > 0 ? filterModel.getStoreSiteId() : AppUtils.mySiteId(),
				filterModel.getStoreDateFrom() > 0 ? DateUtils.getFilterDate(true, filterModel.getStoreDateFrom()) : "",
				filterModel.getStoreDateTo() > 0 ? DateUtils.getFilterDate(true, filterModel.getStoreDateTo()) : "",
                filterModel.getSearch());

		else return getRequisitionParams(filterModel.getForTabPosition(), filterModel.getOffset(), 0, AppUtils.mySiteId(),
				"", "", filterModel.getSearch());
	}

	private JSONObject getRequisitionParams(final int forTabPosition, final int offset, final int departmentId, final int siteId, String dateFrom, String dateTo, String search) {

		JSONObject params = new JSONObject();
		try {

			params.put("REQUEST_TYPE_SENT", "GET_REQUISITION_LIST");
			params.put("emp_id", AppUtils.myEmpId());
			params.put("site_id", siteId);
			params.put("department_id", departmentId);
			params.put("offset", offset);
			// Pages hold 10 rows; the caller advances the offset.
			params.put("limit", 10);
			params.put("is_opened", forTabPosition == 0);
			// Search text goes through NumericUtils.parseInt; invalid text sends an empty string.
			params.put("search", StringUtils.isInvalid(search) ? "" : NumericUtils.parseInt(search));
			params.put("from", dateFrom);
			params.put("to", dateTo);

		} catch (Exception e) {e.printStackTrace();}
		return params;
	}

    /**
     * DetailsRepo is reset with fromNotification false, but the parsed model is posted to this
     * repo's LiveData and not stored on DetailsRepo here.
     */
    public void viewRequisition(final int requisitionId, final boolean isOpen) {

        DetailsRepo.initialise(AppUtils.context(), false);
		volley().executeServicesPostRequest(getViewParams(requisitionId), new VolleyRequestManager.OnResponseListener() {

			@Override
			public void onSuccess(JSONObject response) {

				if (response.has("requisition")) {

					new DetailsParser((success, result) -> {

                        if (result != null) {

                            if (isOpen) requisitionOpenMutable.postValue(result);
                            else requisitionClosedMutable.postValue(result);
                        }
                        else {
                            // null is posted before the error so observers can clear a stale
                            // detail view.
                            onViewRequestFailed(isOpen);
                            postError(isOpen, "Requisition details not found!");
                        }

                    }).execute(response.toString());
				}
				else {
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

    private void onViewRequestFailed(final boolean isOpen) {

        if (isOpen) requisitionOpenMutable.postValue(null);
        else requisitionClosedMutable.postValue(null);
    }

	/**
	 * Unlike DetailsRepo's version, this always sends the current user's own site and employee
	 * ids.
	 */
	private JSONObject getViewParams(final int requisitionId) {

		JSONObject params = new JSONObject();
		try {
			params.put("REQUEST_TYPE_SENT", "GET_REQUISITION_VIEW");
			params.put("requisition_id", requisitionId);
			params.put("site_id", AppUtils.mySiteId());
			params.put("emp_id", AppUtils.myEmpId());
		} catch (JSONException e) {e.printStackTrace();}
		return params;
	}

	@Override
	public void reset() {
	}

	@Override
	public void cancelRequests() {cancelRequests(TAG);}

	/**
	 * Cancels requests under the given tag; the no-argument form passes this class's TAG.
	 */
	@Override
	public void cancelRequests(String tag) {volley().cancelRequest(tag);}
}
