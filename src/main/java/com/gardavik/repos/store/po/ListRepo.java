/*
 * Loads paged purchase-order lists for three tabs and the full details of one order. Tab position
 * 0 maps to the LP list, 1 to actual and 2 to amended. Each tab keeps its own growing list and
 * LiveData. getPos builds a GET_PO_LIST request from the filter, clears the tab's list when the
 * offset is 0, and on reply hands the JSON array to ListParser, then appends the parsed orders and
 * posts the list. viewPo sends GET_PO_VIEW, parses the reply with DetailsParser, starts a new
 * DetailsRepo and posts the order to the LiveData of the tab it came from.
 */
package com.gardavik.repos.store.po;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.models.FilterModel;
import com.gardavik.models.store.po.PoModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.po.DetailsParser;
import com.gardavik.parsers.store.po.ListParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRepo extends AppBaseRepo {

    public static final String TAG = ListRepo.class.getName();

    /**
     * Pages loaded so far for each tab; the list LiveData is posted these same list objects.
     */
    private List<PoModel> poActualModels;
    private List<PoModel> poLPModels;
    private List<PoModel> poAmendedModels;

    private MutableLiveData<List<PoModel>> poActualModelsMutable;
    private MutableLiveData<List<PoModel>> poLPModelsMutable;
    private MutableLiveData<List<PoModel>> poAmendedModelsMutable;

    /**
     * Single-order details for each tab, filled by viewPo.
     */
    private MutableLiveData<PoViewModel> poActualModelMutable;
    private MutableLiveData<PoViewModel> poLPModelMutable;
    private MutableLiveData<PoViewModel> poAmendedModelMutable;

    public ListRepo() {

        initialiseSuper();

        poActualModels = new ArrayList<>();
        poLPModels = new ArrayList<>();
        poAmendedModels = new ArrayList<>();

        poActualModelsMutable = new MutableLiveData<>();
        poLPModelsMutable = new MutableLiveData<>();
        poAmendedModelsMutable = new MutableLiveData<>();

        poActualModelMutable = new MutableLiveData<>();
        poLPModelMutable = new MutableLiveData<>();
        poAmendedModelMutable = new MutableLiveData<>();

    }

    public MutableLiveData<List<PoModel>> getPoActualModelsMutable() {
        return poActualModelsMutable;
    }

    public MutableLiveData<List<PoModel>> getPoLPModelsMutable() {
        return poLPModelsMutable;
    }

    public MutableLiveData<List<PoModel>> getPoAmendedModelsMutable() {
        return poAmendedModelsMutable;
    }

    public MutableLiveData<PoViewModel> getPoLPModelMutable() {
        return poLPModelMutable;
    }

    public MutableLiveData<PoViewModel> getPoActualModelMutable() {
        return poActualModelMutable;
    }

    public MutableLiveData<PoViewModel> getPoAmendedModelMutable() {
        return poAmendedModelMutable;
    }

    /**
     * Same as getPos; the filter's offset decides whether the tab list is cleared first.
     */
    public void forceRefresh(FilterModel filterModel) {
        getPos(filterModel);
    }

    public void getPos(final FilterModel filterModel) {

        // An offset of 0 means a first page, so the tab's list is emptied before the request,
        // while later offsets append. A tab value other than 0 to 2 touches no list.
        if (filterModel.getOffset() == 0) {

            if (filterModel.getForTabPosition() == 0)
                poLPModels.clear();
            else if (filterModel.getForTabPosition() == 1)
                poActualModels.clear();
            else if (filterModel.getForTabPosition() == 2)
                poAmendedModels.clear();

        }

        volley().executeServicesPostRequest(getPoParams(filterModel), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {

                // The second argument is true only for tab 1.
                setPhpRequestSuccess(response, filterModel.getForTabPosition() == 1);

                if (response.has("result_data")) {

                    JSONArray jsonArray = response.optJSONArray("result_data");

                    if (!Utils.isEmpty(jsonArray)) {

                        // The parser reports through this callback. A null list posts an error,
                        // and in either case the tab list is posted so observers see the current
                        // pages.
                        ListParser listParser = new ListParser(new ListParser.OnParsingCompleteListener() {
                            @Override
                            public void onParsingCompleted(boolean success, @Nullable List<PoModel> poModels) {

                                if (poModels == null) {
                                    postError(filterModel.getForTabPosition(), "No pos found!");
                                } else {

                                    if (filterModel.getForTabPosition() == 0)
                                        poLPModels.addAll(poModels);
                                    else if (filterModel.getForTabPosition() == 1)
                                        poActualModels.addAll(poModels);
                                    else if (filterModel.getForTabPosition() == 2)
                                        poAmendedModels.addAll(poModels);

                                }

                                updateListMutables(filterModel);

                            }
                        });
                        listParser.execute(jsonArray.toString());

                    } else {

                        // An empty first page leaves the tab list empty; an empty later page keeps
                        // the earlier pages.
                        if (filterModel.getOffset() == 0) {

                            if (filterModel.getForTabPosition() == 0)
                                poLPModels.clear();
                            else if (filterModel.getForTabPosition() == 1)
                                poActualModels.clear();
                            else if (filterModel.getForTabPosition() == 2)
                                poAmendedModels.clear();

                        }

                        // Reports the server's message for the empty page, then reposts the list.
                        postError(filterModel.getForTabPosition(), response.optString("message"));
                        updateListMutables(filterModel);

                    }

                } else {
                    // Without a result_data key, the server's message is reported and the tab list
                    // is reposted unchanged.
                    postError(filterModel.getForTabPosition(), response.optString("message"));
                    updateListMutables(filterModel);
                }

            }

            @Override
            public void onError(VolleyError error) {
                // On a network failure the tab list is not reposted; only the failure and the tab
                // error are reported.
                setRequestFailure(error);
                postError(filterModel.getForTabPosition(), error);
            }
        }, false);

    }

    @Override
    public void updateListMutables(FilterModel filterModel) {

        // Any tab other than 0 or 1 posts the amended list. getPos itself only clears or fills the
        // amended list for tab 2.
        if (filterModel.getForTabPosition() == 0)
            poLPModelsMutable.postValue(poLPModels);
        else if (filterModel.getForTabPosition() == 1)
            poActualModelsMutable.postValue(poActualModels);
        else
            poAmendedModelsMutable.postValue(poAmendedModels);

    }

    /**
     * An applied filter uses its own values, with fallbacks when they are not positive: department
     * 0, the user's own site, and empty dates. Without a filter, the request asks for department
     * 0, the user's own site, no start date and an end date from the current time.
     */
    private JSONObject getPoParams(FilterModel filterModel) {

        if (filterModel.isApplied()) {

            return getPoParams(

                    filterModel.getOffset(),
                    filterModel.getForTabPosition(),
                    filterModel.getStoreDepartmentId() > 0 ? filterModel.getStoreDepartmentId() : 0,
                    filterModel.getStoreSiteId() > 0 ? filterModel.getStoreSiteId() : AppUtils.mySiteId(),
                    filterModel.getStoreDateFrom() > 0 ? DateUtils.getFilterDate(true, filterModel.getStoreDateFrom()) : "",
                    filterModel.getStoreDateTo() > 0 ? DateUtils.getFilterDate(true, filterModel.getStoreDateTo()) : "",
                    filterModel.getSearch()

            );

        } else {

            return getPoParams(

                    filterModel.getOffset(),
                    filterModel.getForTabPosition(),
                    0,
                    AppUtils.mySiteId(),
                    "",
                    DateUtils.getFilterDate(true, System.currentTimeMillis()),
                    filterModel.getSearch()

            );

        }

    }

    /**
     * Page size is fixed at 10, so offset counts rows. The search text is sent as the int from
     * NumericUtils.parseInt, or "" when StringUtils.isInvalid rejects it. Status is always sent as
     * 0.
     */
    private JSONObject getPoParams(int offset, int poType, int departmentId, int siteId, String from, String to, String search) {

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("REQUEST_TYPE_SENT", "GET_PO_LIST");
            jsonObject.put("emp_id", AppUtils.myEmpId());
            jsonObject.put("site_id", siteId);
            jsonObject.put("department_id", departmentId);
            jsonObject.put("offset", offset);
            jsonObject.put("limit", 10);
            jsonObject.put("search", StringUtils.isInvalid(search) ? "" : NumericUtils.parseInt(search));
            jsonObject.put("from", from);
            jsonObject.put("to", to);
            jsonObject.put("po_type", poType);
            jsonObject.put("status", 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;

    }

    /**
     * tabPosition chooses which single-order LiveData receives the parsed order and is passed on
     * to DetailsRepo.
     */
    public void viewPo(int id, int department, final int tabPosition) {

        volley().executeServicesPostRequest(getViewParams(id, department), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {

                if (response.has("po_view_list")) {

                    DetailsParser detailsParser = new DetailsParser(new DetailsParser.OnParsingCompleteListener() {
                        @Override
                        public void onParsingCompleted(boolean success, @Nullable PoViewModel poViewModels) {

                            if (poViewModels != null) {

                                // DetailsRepo is recreated and given the tab before the order is
                                // posted.
                                DetailsRepo.initialise();
                                DetailsRepo.getInstance().setFromTab(tabPosition);

                                if (tabPosition == 0)
                                    poLPModelMutable.postValue(poViewModels);
                                else if (tabPosition == 1)
                                    poActualModelMutable.postValue(poViewModels);
                                else
                                    poAmendedModelMutable.postValue(poViewModels);

                                // Success is reported only after the order has been posted.
                                setPhpRequestSuccess(response);

                            } else
                                postError("Po details not found!");

                        }
                    });
                    detailsParser.execute(response.toString());

                } else
                    postError(response.optString("error_desc"));

            }

            @Override
            public void onError(VolleyError error) {
                // Only the failure is reported; no tab LiveData changes.
                setRequestFailure(error);
            }
        }, false);

    }

    /**
     * Always uses the user's own site, unlike the list request, which can take the filter's site.
     */
    private JSONObject getViewParams(int id, int departmentId) {

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("REQUEST_TYPE_SENT", "GET_PO_VIEW");
            jsonObject.put("emp_id", AppUtils.myEmpId());
            jsonObject.put("site_id", AppUtils.mySiteId());
            jsonObject.put("department_id", departmentId);
            jsonObject.put("po_id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;

    }

    @Override
    public void cancelRequests() {
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String TAG) {
        volley().cancelRequest(TAG);
    }

    @Override
    public void reset() {

    }
}
