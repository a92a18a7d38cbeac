/*
 * Keeps the one gatepass being viewed in a process-wide singleton and sends the approve, reject
 * and force-close actions for it. initialise replaces any earlier instance and cancels that
 * instance's requests first, so getInstance returns null until the first initialise and again
 * after destroy. The gatepass model must be set before forceClose or requestApproval run, because
 * both read its id; it is set either through setViewModel or by the static viewGatePass fetch.
 * Both actions report their outcome through setContentStatus, while viewGatePass reports through
 * the listener it is given.
 */
package com.gardavik.repos.store.transfer;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.listeners.OnActionCompleteListener;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.store.transfer.GatePassViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.transfer.DetailsGatePassParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsGatePassRepo extends AppBaseRepo {

    public static final String TAG = DetailsGatePassRepo.class.getCanonicalName();

    /**
     * The current instance. Each initialise call replaces it and destroy clears it.
     */
    private static DetailsGatePassRepo instance;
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
            instance = new DetailsGatePassRepo(context.getApplicationContext(), fromNotification);
        }
    }

    public static DetailsGatePassRepo getInstance() {
        return instance;
    }

    private GatePassViewModel gatePassViewModel;

    /**
     * Set to true when the static viewGatePass below starts the repo, and to false when
     * ListGatePassRepo.viewGatePass starts it.
     */
    private boolean fromNotification;

    private DetailsGatePassRepo(Context context, boolean fromNotification) {
        initialiseSuper();
        this.fromNotification = fromNotification;
        // Starts empty, so hasModel stays false until setViewModel stores parsed details.
        gatePassViewModel = null;
    }

    public boolean isFromNotification() {
        return fromNotification;
    }

    public boolean hasModel() {
        return gatePassViewModel != null;
    }

    public GatePassViewModel getViewModel() {
        return gatePassViewModel;
    }

    public void setViewModel(GatePassViewModel gatePassViewModel) {
        this.gatePassViewModel = gatePassViewModel;
    }

    /**
     * Posts a GATEPASS_FORCECLOSE request for the current gatepass with the given reason. The
     * outcome becomes a content status: SUCCESS or FAILED from the PHP success check with the
     * server's message, or FAILED carrying the Volley error.
     */
    public void forceClose(String reason) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("REQUEST_TYPE_SENT", "GATEPASS_FORCECLOSE");
            jsonObject.put("site_id", AppUtils.mySiteId());
            jsonObject.put("emp_id", AppUtils.myEmpId());
            // If no model is set, getId throws here and the catch below prints the exception, so
            // no content status is posted.
            jsonObject.put("reciept_id", gatePassViewModel.getId());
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

        jsonObject.put("reciept_id", gatePassViewModel.getId());
        // Approval sends status 2 and rejection sends 3; for example, requestApproval(false, "x")
        // sends status 3 with next_state_id 4.
        jsonObject.put("status", isApproved? 2 : 3);
        jsonObject.put("next_state_id", 4);
        jsonObject.put("comment", comment);
        return jsonObject;
    }

    /**
     * Fetches a gatepass opened from outside the list, so the repo is started with
     * fromNotification set. The listener is called exactly once, with a message for each outcome,
     * unless the repo is destroyed or replaced before the details are parsed.
     */
    public static void viewGatePass(Context context, int transferId, int siteId, int empId, OnActionCompleteListener actionCompleteListener) {
        // Returns early through the listener before initialise runs, so any existing instance and
        // its data stay as they were.
        if (!NetworkUtils.isConnected(context)) {
            actionCompleteListener.onActionCompleted(false, "Sorry! No network connection to fetch details.");
            return;
        }

        // Replaces any current instance with one marked fromNotification. The local repo captures
        // it so that the later parse callback can check whether it is still the current instance.
        DetailsGatePassRepo.initialise(context, true);
        final DetailsGatePassRepo repo = DetailsGatePassRepo.getInstance();

        AppUtils.volley().executeServicesPostRequest(context, getViewParams(transferId, siteId, empId), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Only a reply that carries gatepassDetails is parsed; otherwise the server's
                // error_desc is passed on, and optString makes that an empty string when it is
                // absent.
                if (response.has("gatepassDetails")) {
                    new DetailsGatePassParser((success, details) -> {
                        // getInstance differs from the captured repo after another initialise and
                        // is null after destroy; in either case the details are discarded and the
                        // listener is not called.
                        if (repo == null || DetailsGatePassRepo.getInstance() != repo) {
                            return;
                        }
                        if (details != null) {
                            repo.setViewModel(details);
                            actionCompleteListener.onActionCompleted(true, "Gatepass details fetched successfully!");
                        } else {
                            actionCompleteListener.onActionCompleted(false, "Gatepass details not found!");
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
            jsonObject.put("REQUEST_TYPE_SENT", "GET_GATEPASS_DETAILS");
            jsonObject.put("reciept_id", transferId);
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
