/*
 * Loads one purchase order's details and carries out approve and reject actions on it. The static
 * viewPo checks the network, starts a fresh instance and posts GET_PO_VIEW. DetailsParser turns
 * the reply into a PoViewModel, which setViewModel stores and fans out to four LiveData holders
 * for the model, its items, its trail and its state. approvePo and rejectPo read that stored
 * model, so setViewModel must have run first. Their replies go to the base class success and
 * failure handlers.
 */
package com.gardavik.repos.store.po;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.listeners.OnActionCompleteListener;
import com.gardavik.models.store.po.PoItemModel;
import com.gardavik.models.store.po.PoStateModel;
import com.gardavik.models.store.po.PoTrailModel;
import com.gardavik.models.store.po.PoViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.po.DetailsParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.repos.store.mrn.CreateRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsRepo extends AppBaseRepo {
    public static final String TAG = DetailsRepo.class.getName();

    private static final Object LOCK = new Object();

    /**
     * getInstance creates this on demand, so it does not return null.
     */
    private static DetailsRepo instance;

    private PoViewModel poViewModel;
    /**
     * The holders are created once per instance in the constructor, and setViewModel only posts
     * new values into them. After initialise builds a new instance, holders taken from the old one
     * receive no further values.
     */
    private MutableLiveData<PoViewModel> poViewModelMutable;
    private MutableLiveData<List<PoItemModel>> poItemModelsMutable;
    private MutableLiveData<List<PoTrailModel>> poTrailModelsMutable;
    private MutableLiveData<PoStateModel> poStateModelMutable;
    private PoItemModel poItemModel;

    /**
     * Stored for callers only; nothing in this class reads it.
     */
    private int fromTab;

    /**
     * Discards any current instance, cancelling its TAG requests, before creating a new one with
     * empty LiveData holders.
     */
    public static void initialise() {
        synchronized (LOCK) {
            if (instance != null) {
                destroy();
            }

            instance = new DetailsRepo();
        }
    }

    public static DetailsRepo getInstance() {
        if (instance == null) {
            initialise();
        }
        return instance;
    }

    private DetailsRepo() {
        initialiseSuper();
        poViewModelMutable = new MutableLiveData<>();
        poItemModelsMutable = new MutableLiveData<>();
        poTrailModelsMutable = new MutableLiveData<>();
        poStateModelMutable = new MutableLiveData<>();
    }

    /**
     * Also passes the model to CreateRepo.initialise, so both repos work on the same PoViewModel.
     * postValue delivers on the main thread later, so observers see the new values after this
     * returns. If several posts happen before delivery, only the last one arrives.
     */
    public void setViewModel(PoViewModel viewModel) {
        CreateRepo.initialise(viewModel);
        poViewModel = viewModel;
        poViewModelMutable.postValue(viewModel);
        poItemModelsMutable.postValue(viewModel.getPoItemModels());
        poTrailModelsMutable.postValue(viewModel.getPoTrailModels());
        poStateModelMutable.postValue(viewModel.getPoStateModel());
    }

    public void setFromTab(int tabId) {
        fromTab = tabId;
    }

    public int getFromTab() {
        return fromTab;
    }

    public MutableLiveData<PoViewModel> getPoViewModelMutable() {
        return poViewModelMutable;
    }

    public MutableLiveData<List<PoItemModel>> getPoItemModelsMutable() {
        return poItemModelsMutable;
    }

    public MutableLiveData<List<PoTrailModel>> getPoTrailModelsMutable() {
        return poTrailModelsMutable;
    }

    public MutableLiveData<PoStateModel> getPoStateModelMutable() {
        return poStateModelMutable;
    }

    public PoViewModel getViewModel() {
        return poViewModel;
    }

    public void setItemModel(PoItemModel itemModel) {
        poItemModel = itemModel;
    }

    public PoItemModel getItemModel() {
        return poItemModel;
    }

    /**
     * Moves the PO to the state named by next_state_id in its state model, sending the freight
     * totals with it. Needs setViewModel first; without a stored model the exception is caught
     * below and printed, and nothing is sent.
     */
    public void approvePo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("REQUEST_TYPE_SENT", "CHANGE_PO_STATE");
            jsonObject.put("site_id", AppUtils.mySiteId());
            jsonObject.put("emp_id", AppUtils.myEmpId());
            jsonObject.put("po_id", poViewModel.getId());
            jsonObject.put("department_id", poViewModel.getDepartmentId());
            jsonObject.put("total_amount", poViewModel.getPoFreightValueModel().getTotalAmount());
            jsonObject.put("freight_type", poViewModel.getPoFreightValueModel().getFreightTypeId());
            jsonObject.put("freight", poViewModel.getPoFreightValueModel().getFreight());
            jsonObject.put("freight_gst", poViewModel.getPoFreightValueModel().getFreightGst());
            jsonObject.put("next_state_id", poViewModel.getPoStateModel().getNextStateId());
            jsonObject.put("store_id", poViewModel.getStoreId());
            volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // Result handling is left to the base class, the same way for approve and
                    // reject.
                    setPhpRequestSuccess(jsonObject);
                }

                @Override
                public void onError(VolleyError error) {
                    setRequestFailure(error);
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the employee, the PO id and the comment; unlike approvePo, it includes no site,
     * department or state.
     */
    public void rejectPo(String comment) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("REQUEST_TYPE_SENT", "REJECT_PO");
            jsonObject.put("emp_id", AppUtils.myEmpId());
            jsonObject.put("po_id", poViewModel.getId());
            jsonObject.put("comment", comment);
            volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    setPhpRequestSuccess(jsonObject);
                }

                @Override
                public void onError(VolleyError error) {
                    setRequestFailure(error);
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so it can run before any instance exists. Without network it reports failure at once
     * and sends nothing. Otherwise initialise replaces the current instance, so any previously
     * stored PO and its LiveData holders are dropped before the request goes out.
     */
    public static void viewPo(Context context,
                              int poId, int siteId,
                              int departmentId, int empId,
                              OnActionCompleteListener listener) {
        if (!NetworkUtils.isConnected(context)) {
            listener.onActionCompleted(false, "Sorry! No network connection to fetch details.");
            return;
        }

        DetailsRepo.initialise();
        // Uses the manager for the given context directly, because no instance method is available
        // here.
        VolleyRequestManager.getInstance(context)
                .executeServicesPostRequest(context,
                        getViewParams(poId, siteId, departmentId, empId),
                        new VolleyRequestManager.OnResponseListener() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                // A reply without po_view_list counts as an error, and its
                                // error_desc is passed to the listener.
                                if (jsonObject.has("po_view_list")) {
                                    // Parsing runs through DetailsParser on the reply text, and
                                    // the listener is called from its callback. A null result is
                                    // reported as not found.
                                    new DetailsParser((isSuccess, data) -> {
                                        if (data != null) {
                                            // getInstance is read when the callback runs, so if
                                            // another initialise ran in the meantime, the data
                                            // goes into that newer instance.
                                            DetailsRepo.getInstance().setViewModel(data);
                                            listener.onActionCompleted(true, "Po details fetched successfully!");
                                        } else {
                                            listener.onActionCompleted(false, "Po details not found!");
                                        }
                                    }).execute(jsonObject.toString());
                                } else {
                                    listener.onActionCompleted(false, jsonObject.optString("error_desc"));
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // The listener gets a displayable message derived from the Volley
                                // error.
                                listener.onActionCompleted(false, StringUtils.findDisplayableError(error));
                            }
                        }, false);
    }

    /**
     * Builds the GET_PO_VIEW body from the explicit arguments rather than from AppUtils, so a
     * caller can request any site, department or employee. A JSONException is printed, and the
     * partial object is still returned.
     */
    private static JSONObject getViewParams(int poId, int siteId,
                                            int departmentId, int empId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "GET_PO_VIEW");
            jsonObject.put("emp_id", empId);
            jsonObject.put("site_id", siteId);
            jsonObject.put("department_id", departmentId);
            jsonObject.put("po_id", poId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void cancelRequests() {
        // Cancels requests under TAG only.
        volley().cancelRequest(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(tag);
    }

    @Override
    public void reset() {

    }

    /**
     * Cancels the instance's TAG requests, then clears it; the next getInstance call builds a new
     * one.
     */
    public static void destroy() {
        if (instance != null) {
            instance.cancelRequests();
        }
        instance = null;
    }

}
