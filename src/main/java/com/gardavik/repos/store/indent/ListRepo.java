/*
 * Loads paged indent lists for two tabs and fetches one indent's details, publishing results
 * through LiveData. Tab 0 holds open indents and tab 1 closed ones. getIndents turns a FilterModel
 * into a request body, sends it through the shared Volley manager, and hands the result array to
 * ListParser. The parsed rows are appended to that tab's in-memory list, and the list is then
 * posted to the tab's LiveData. viewIndent follows the same request-then-parse path with
 * DetailsParser, posting either the parsed model or null to the open or closed detail LiveData.
 */
package com.gardavik.repos.store.indent;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.indent.IndentModel;
import com.gardavik.models.store.indent.IndentViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.indent.DetailsParser;
import com.gardavik.parsers.store.indent.ListParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListRepo extends AppBaseRepo {

    public static final String TAG = ListRepo.class.getName();

    /**
     * Each post hands over the repository's own list object rather than a copy, so observers hold
     * the same instance that later pages extend.
     */
    private MutableLiveData<List<IndentModel>> indentsOpenMutable;
    private MutableLiveData<List<IndentModel>> indentsClosedMutable;
    /**
     * These lists are emptied only when getIndents is called with offset 0; reset leaves them as
     * they are.
     */
    private List<IndentModel> indentModelsOpen;
    private List<IndentModel> indentModelsClosed;

    /**
     * Null is posted here when a detail request fails, so observers must accept a null value.
     */
    private MutableLiveData<IndentViewModel> indentModelOpenMutable;
    private MutableLiveData<IndentViewModel> indentModelClosedMutable;

    public ListRepo(Context context) {
        initialiseSuper();
        this.indentsOpenMutable = new MutableLiveData<>();
        this.indentsClosedMutable = new MutableLiveData<>();
        this.indentModelsOpen = new ArrayList<>();
        this.indentModelsClosed = new ArrayList<>();

        this.indentModelOpenMutable = new MutableLiveData<>();
        this.indentModelClosedMutable = new MutableLiveData<>();
    }

    public MutableLiveData<List<IndentModel>> getIndentsOpenMutable() {
        return indentsOpenMutable;
    }

    public MutableLiveData<List<IndentModel>> getIndentClosedMutable() {
        return indentsClosedMutable;
    }

    public MutableLiveData<IndentViewModel> getIndentModelOpenMutable() {
        return indentModelOpenMutable;
    }

    public MutableLiveData<IndentViewModel> getIndentModelClosedMutable() {
        return indentModelClosedMutable;
    }

    @Override
    public void reset() {

    }

    /**
     * A refresh empties the tab's list only when the filter's offset is 0; with any other offset
     * it appends like a normal page load.
     */
    public void forceRefresh(FilterModel filterModel) {
        getIndents(filterModel);
    }

    /**
     * Example: offset 0 on tab 0 clears indentModelsOpen, and a reply with 10 rows leaves 10 in
     * it; a following call with offset 10 adds the next rows after them. Every success path ends
     * in updateListMutables, while a network error posts only the error and gives the list
     * LiveData no new value.
     */
    public void getIndents(FilterModel filterModel) {

        // A request for the first page replaces the list of the tab
        if (filterModel.getOffset() == 0) {
            if (filterModel.getForTabPosition() == 0) indentModelsOpen.clear();
            else indentModelsClosed.clear();
        }

        volley().executeServicesPostRequest(getIndentParams(filterModel),
            new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {

                    setPhpRequestSuccess(response, (filterModel.getForTabPosition() == 0));

                    // A reply without result_data is handled as a failure: the server message
                    // becomes the tab's error, and the unchanged list is still posted to
                    // observers.
                    if (!response.has("result_data")) {
                        postError(filterModel.getForTabPosition(), response.optString("message"));
                        updateListMutables(filterModel);
                    } else {
                        if (!Utils.isEmpty(response.optJSONArray("result_data"))) {
                            // ListParser's callback appends the parsed page to the matching tab; a
                            // null result posts an error and keeps the rows already loaded, and
                            // the list is posted in both cases.
                            new ListParser((isParsed, indentModels) -> {
                                if (indentModels == null) {
                                    postError(filterModel.getForTabPosition(), "No indents found!");
                                } else {
                                    // Appending is what builds the list across pages; the
                                    // first-page clear was done before the request was sent.
                                    if (filterModel.getForTabPosition() == 0) indentModelsOpen.addAll(indentModels);
                                    else if (filterModel.getForTabPosition() == 1) indentModelsClosed.addAll(indentModels);
                                }
                                updateListMutables(filterModel);
                            }).execute(response.optJSONArray("result_data").toString());
                        } else {
                            // An empty later page keeps the rows already loaded; an empty first page
                            // leaves the tab's list empty, as it was when the request was made.
                            if (filterModel.getOffset() == 0) {
                                if (filterModel.getForTabPosition() == 0) indentModelsOpen.clear();
                                else if (filterModel.getForTabPosition() == 1) indentModelsClosed.clear();
                            }
                            postError(filterModel.getForTabPosition(), response.optString("message"));
                            updateListMutables(filterModel);
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    setRequestFailure(error);
                    postError(filterModel.getForTabPosition(), error);
                }
            }, false
        );
    }

    @Override
    public void updateListMutables(FilterModel filterModel) {
        // Only positions 0 and 1 post anything. postValue delivers on the main thread, so several
        // posts in quick succession may reach observers as a single update.
        if (filterModel.getForTabPosition() == 0) indentsOpenMutable.postValue(indentModelsOpen);
        else if (filterModel.getForTabPosition() == 1) indentsClosedMutable.postValue(indentModelsClosed);
    }

    /**
     * When the filter is applied, a department or site id of 0 or less falls back to the user's
     * own, and a date is sent only when greater than 0, else as an empty string. Example:
     * storeSiteId 0 with storeDateFrom 0 sends mySiteId() and an empty from. An unapplied filter
     * keeps only tab, offset and search, with department 0, the user's site and no dates.
     */
    private JSONObject getIndentParams(FilterModel filterModel) {
        if (filterModel.isApplied())
            return getIndentParams(
                    filterModel.getForTabPosition(),
                    filterModel.getOffset(),
                    filterModel.getStoreDepartmentId() > 0 ? filterModel.getStoreDepartmentId() : AppUtils.myDepartmentId(),
                    filterModel.getStoreSiteId() > 0 ? filterModel.getStoreSiteId() : AppUtils.mySiteId(),
                    filterModel.getStoreDateFrom() > 0 ? DateUtils.getFilterDate(true, filterModel.getStoreDateFrom()) : "",
                    filterModel.getStoreDateTo() > 0 ? DateUtils.getFilterDate(true, filterModel.getStoreDateTo()) : "",
                    filterModel.getSearch()
            );
        else
            return getIndentParams(filterModel.getForTabPosition(), filterModel.getOffset(), 0, AppUtils.mySiteId(), "", "", filterModel.getSearch());
    }

    /**
     * Page size is fixed at 10, isOpened is true only for position 0, and indent_status and
     * indent_state are always 0. A JSONException is only logged, so an object is still returned.
     */
    private JSONObject getIndentParams(int position, int offset, int department, int site, String from, String to, String search) {
        JSONObject params = new JSONObject();
        try {
            params.put("REQUEST_TYPE_SENT", "GET_INDENT_LIST");
            params.put("emp_id", AppUtils.myEmpId());
            params.put("site_id", site);
            params.put("department_id", department);
            params.put("limit", 10);
            params.put("offset", offset);
            params.put("from", from);
            params.put("to", to);
            params.put("isOpened", (position == 0));
            params.put("indent_status", 0);
            params.put("indent_state", 0);
            params.put("search", search);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * DetailsRepo.initialise runs before the request is sent. A reply without an indent key, a
     * null parse result, or a network error each post null to the chosen detail LiveData and then
     * an error.
     */
    public void viewIndent(int indentId, boolean forOpen) {
        DetailsRepo.initialise(AppUtils.context(), false);

        volley().executeServicesPostRequest(getViewParams(indentId),
            new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    // The server's error_desc becomes the error text. Posting null first means the
                    // LiveData no longer holds an earlier indent's details.
                    if (!response.has("indent")) {
                        onViewRequestFailed(forOpen);
                        postError(forOpen, response.optString("error_desc"));
                    } else {
                        // The whole reply, not only its indent object, is handed to DetailsParser.
                        new DetailsParser((isParsed, indentViewModel) -> {
                            if (indentViewModel != null) {
                                if (forOpen) indentModelOpenMutable.postValue(indentViewModel);
                                else indentModelClosedMutable.postValue(indentViewModel);
                            } else {
                                onViewRequestFailed(forOpen);
                                postError(forOpen, "Indent details not found!");
                            }
                        }).execute(response.toString());
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    onViewRequestFailed(forOpen);
                    postError(forOpen, error);
                }
            }, false
        );
    }

    private void onViewRequestFailed(boolean forOpen) {
        if (forOpen) indentModelOpenMutable.postValue(null);
        else indentModelClosedMutable.postValue(null);
    }

    /**
     * The detail request uses the user's own site, not any filter value.
     */
    private JSONObject getViewParams(int indentId) {
        JSONObject params = new JSONObject();
        try {
            params.put("REQUEST_TYPE_SENT", "GET_INDENT_VIEW");
            params.put("site_id", AppUtils.mySiteId());
            params.put("indent_id", indentId);
            params.put("emp_id", AppUtils.myEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void cancelRequests() {
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(tag);
    }

}
