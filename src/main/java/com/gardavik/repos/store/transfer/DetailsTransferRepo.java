/*
 * Keeps the one stock transfer being viewed in a process-wide singleton and sends the approve,
 * reject and force-close actions for it. initialise replaces any earlier instance and cancels that
 * instance's requests first, so getInstance returns null until the first initialise and again
 * after destroy. The transfer model must be set before the item and transporter getters or the two
 * actions are used; it is set through setViewModel or by the static viewTransfer fetch. Action
 * outcomes are published through setContentStatus, while viewTransfer reports through its
 * listener.
 */
package com.gardavik.repos.store.transfer;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.listeners.OnActionCompleteListener;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.transfer.TransferItemModel;
import com.gardavik.models.store.transfer.TransferTransporterModel;
import com.gardavik.models.store.transfer.TransferViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.transfer.DetailsTransferParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsTransferRepo extends AppBaseRepo {

    public static final String TAG = DetailsTransferRepo.class.getCanonicalName();

    /**
     * The current instance. Each initialise call replaces it and destroy clears it.
     */
    private static DetailsTransferRepo instance;
    /**
     * Serialises initialise so that two calls cannot interleave the destroy-and-replace step;
     * getInstance and destroy do not take this lock.
     */
    private static final Object LOCK = new Object();

    public static void initialise(Context context, boolean fromNotification) {
        synchronized (LOCK) {
            // The old instance is destroyed first so that its pending requests are cancelled
            // before the new instance takes over.
            if (instance != null) {
                destroy();
            }
            instance = new DetailsTransferRepo(context.getApplicationContext(), fromNotification);
        }
    }

    public static DetailsTransferRepo getInstance() {
        return instance;
    }

    private TransferViewModel transferViewModel;

    /**
     * True when the static viewTransfer below starts the repo; otherwise it is whatever value the
     * caller of initialise passed.
     */
    private boolean fromNotification;

    private DetailsTransferRepo(Context context, boolean fromNotification) {
        initialiseSuper();
        this.fromNotification = fromNotification;
        // Starts empty, so hasModel stays false until setViewModel stores parsed details.
        transferViewModel = null;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public boolean hasModel() {
        return transferViewModel != null;
    }

    public TransferViewModel getViewModel() {
        return transferViewModel;
    }

    public void setViewModel(TransferViewModel transferViewModel) {
        this.transferViewModel = transferViewModel;
    }

    /**
     * Reads through the stored model, so hasModel must be true first; with no model set this call
     * throws NullPointerException.
     */
    public List<TransferItemModel> getTransferItemModels() {
        return transferViewModel.getTransferItemModels();
    }

    /**
     * Has the same precondition as getTransferItemModels: a model must already be set.
     */
    public List<TransferTransporterModel> getTransferTransporterModels() {
        return transferViewModel.getTransferTransporterModels();
    }

    /**
     * Posts a TRANSFER_FORCECLOSE request for the current transfer with the given reason. The
     * outcome becomes a content status: SUCCESS or FAILED from the PHP success check with the
     * server's message, or FAILED carrying the Volley error.
     */
    public void forceClose(String reason) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("REQUEST_TYPE_SENT", "TRANSFER_FORCECLOSE");
            jsonObject.put("site_id", AppUtils.mySiteId());
            jsonObject.put("emp_id", AppUtils.myEmpId());
            // If no model is set, getId throws here and the catch below prints the exception, so
            // no content status is posted.
            jsonObject.put("transfer_id", transferViewModel.getId());
            jsonObject.put("reason", reason);

            volley().executeServicesPostRequest(jsonObject, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    setContentStatus(new ContentStatusModel(
                            NetworkUtils.isRequestSuccessPhp(response) ? Status.Content.SUCCESS
                                    : Status.Content.FAILED,
                            response.optString("message")));
                }

                @Override
                public void onError(VolleyError error) {
                    setContentStatus(new ContentStatusModel(Status.Content.FAILED, error));
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the decision built by getRequestParams and publishes the reply as a content status, in
     * the same way as forceClose.
     */
    public void requestApproval(boolean isApproved, String comment) {
        try {
            volley().executeServicesPostRequest(getRequestParams(isApproved, comment), new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    setContentStatus(new ContentStatusModel(
                            NetworkUtils.isRequestSuccessPhp(response) ? Status.Content.SUCCESS
                                    : Status.Content.FAILED,
                            response.optString("message")));
                }

                @Override
                public void onError(VolleyError error) {
                    setContentStatus(new ContentStatusModel(Status.Content.FAILED, error));
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject getRequestParams(boolean isApproved, String comment) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("REQUEST_TYPE_SENT", "APPROVE_REQUISITION");
        jsonObject.put("site_id", AppUtils.mySiteId());
        jsonObject.put("emp_id", AppUtils.myEmpId());

        // Approval sends the transfer's id as requisition_id, whereas forceClose sends it as
        // transfer_id.
        jsonObject.put("requisition_id", transferViewModel.getId());
        // Approval sends status 2 and rejection sends 3; for example, requestApproval(true, "ok")
        // sends status 2 with next_state_id 4.
        jsonObject.put("status", isApproved? 2 : 3);
        jsonObject.put("next_state_id", 4);
        jsonObject.put("comment", comment);
        return jsonObject;
    }

    public static void viewTransfer(Context context, int transferId, int siteId, int empId, OnActionCompleteListener actionCompleteListener) {
        // Returns early through the listener before initialise runs, so any existing instance
        // stays untouched.
        if (!NetworkUtils.isConnected(context)) {
            actionCompleteListener.onActionCompleted(false, "Sorry! No network connection to fetch details.");
            return;
        }

        // Replaces any current instance with one marked fromNotification. The local repo captures
        // it so that the parse callback can tell whether it is still the current instance.
        DetailsTransferRepo.initialise(context, true);
        final DetailsTransferRepo repo = DetailsTransferRepo.getInstance();

        AppUtils.volley().executeServicesPostRequest(context, getViewParams(transferId, siteId, empId), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The details reply is recognised by its result_data, which holds recieptDetails;
                // without it the server's error_desc is shown.
                if (response.has("result_data")) {
                    new DetailsTransferParser((success, details) -> {
                        // Details are stored only when parsing produced them and this repo is
                        // still the current instance. A repo replaced by initialise or cleared by
                        // destroy also falls into the else branch, so the listener reports not
                        // found and nothing is stored.
                        if (details != null && DetailsTransferRepo.getInstance() == repo) {
                            repo.setViewModel(details);
                            actionCompleteListener.onActionCompleted(true, "Transfer details fetched successfully!");
                        } else {
                            actionCompleteListener.onActionCompleted(false, "Transfer details not found!");
                        }
                    }).execute(response.toString());
                } else {
                    actionCompleteListener.onActionCompleted(false, response.optString("error_desc"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // StringUtils.findDisplayableError turns the Volley error into the text handed to
                // the listener.
                actionCompleteListener.onActionCompleted(false, StringUtils.findDisplayableError(error));
            }
        }, false);
    }

    /**
     * A JSONException from put is printed, and the partly filled object is still returned.
     */
    private static JSONObject getViewParams(int transferId, int siteId, int empId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("REQUEST_TYPE_SENT", "GET_RECEIPTS_DETAILS");
            jsonObject.put("transfer_id", transferId);
            jsonObject.put("site_id", siteId);
            jsonObject.put("emp_id", empId);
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
        // Delegates to the tagged variant with this class's TAG.
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String request_tag) {
        volley().cancelRequest(TAG);
    }

    /**
     * Cancels the live instance's requests before dropping it; with no instance it only leaves
     * instance null.
     */
    public static void destroy() {
        if (instance != null)
            instance.cancelRequests();
        instance = null;
    }
}
