/*
 * Holds the indent shown on a details screen and sends the actions taken on it. viewIndent checks
 * the network, replaces the shared instance, posts GET_INDENT_VIEW and parses the reply with
 * DetailsParser, storing the parsed IndentViewModel in whichever instance is current. Quantity
 * edits are kept in that model by changeQuantity and sent later by requestNextAction. The
 * force-close, local-purchase, approve and reject calls all report SUCCESS or FAILED with the
 * server's message through setContentStatus. Those action methods read indentViewModel directly,
 * so a model has to be set first.
 */
package com.gardavik.repos.store.indent;

import android.content.Context;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.listeners.OnActionCompleteListener;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.indent.IndentItemModel;
import com.gardavik.models.store.indent.IndentStateModel;
import com.gardavik.models.store.indent.IndentViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.indent.DetailsParser;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsRepo extends AppBaseRepo {
    private static final String TAG = DetailsRepo.class.getName();

    /* singleton object */
    private static DetailsRepo detailsRepo;
    /**
     * Guards the replace step in initialise; getInstance and destroy do not take it.
     */
    private static final Object LOCK = new Object();

    /**
     * Any existing instance is destroyed first, which cancels its requests, so only one indent's
     * state is held at a time.
     */
    public static void initialise(Context context, boolean fromNotifications) {
        synchronized (LOCK) {
            if (detailsRepo != null)
                destroy();
            detailsRepo = new DetailsRepo(context.getApplicationContext(), fromNotifications);
        }
    }

    /**
     * Returns null before initialise and after destroy, so callers must check.
     */
    public static DetailsRepo getInstance() {
        return detailsRepo;
    }

    /* members and methods */
    private boolean fromNotifications;
    /**
     * Null until the parsed details arrive or setViewModel is called; hasModel tests exactly this.
     */
    private IndentViewModel indentViewModel;
    private ArrayList<IndentItemModel> removedIIModels;

    private DetailsRepo(Context context, boolean fromNotifications) {
        initialiseSuper();
        this.fromNotifications = fromNotifications;
        // Starts as null so hasModel stays false until details arrive.
        indentViewModel = null;
        removedIIModels = new ArrayList<>();
    }

    public boolean isFromNotifications() {
        return fromNotifications;
    }

    public boolean hasModel() {
        return indentViewModel != null;
    }

    public IndentViewModel getViewModel() {
        return indentViewModel;
    }

    public void setViewModel(IndentViewModel indentViewModel) {
        this.indentViewModel = indentViewModel;
    }

    public IndentStateModel getNextStateModel() {
        return hasModel() ? indentViewModel.getNextStateModel() : null;
    }

    public ArrayList<IndentStateModel> getLpStateModels() {
        return hasModel() ? indentViewModel.getLpStateModels() : null;
    }

    /**
     * Builds a new list on each call, one root model per item in item order; returns null when no
     * model is set.
     */
    public List<ItemRootModel> getItemRootModels() {
        if (hasModel()) {
            List<ItemRootModel> iRModels = new ArrayList<>();
            for (int i = 0; i < indentViewModel.getItemModels().size(); i++) {
                iRModels.add(indentViewModel.getItemModels().get(i).getItemRootModel());
            }
            return iRModels;
        }
        return null;
    }

    public ArrayList<IndentItemModel> getItemModels() {
        return (hasModel()) ? indentViewModel.getItemModels() : null;
    }

    public ArrayList<FileModel> getFileModels() {
        return hasModel() ? indentViewModel.getFileModels() : null;
    }

    /**
     * change the quantity of [index]th item
     *
     * @param index       for particular item
     * @param newQuantity new quantity for that item
     * @return success or failure
     */
    public boolean changeQuantity(int index, double newQuantity) {
        // The index is not checked, so an out-of-range index throws from ArrayList.get. For
        // example, changeQuantity(2, 5.0) sets the third item's approved quantity to 5.0 and marks
        // it edited so the approval request includes it; with no model nothing changes and the
        // method returns false.
        if (hasModel()) {
            indentViewModel.getItemModels().get(index).getItemRootModel().setQuantityApproved(newQuantity);
            indentViewModel.getItemModels().get(index).getItemRootModel().setEdited(true);
        }
        return hasModel();
    }

    /**
     * With no model, reading the indent id throws; the catch prints it and no status is set, so
     * the screen gets no result.
     */
    public void forceClose(String comment) {
        try {
            JSONObject params = new JSONObject();
            params.put("REQUEST_TYPE_SENT", "FORCE_CLOSE_INDENT");
            params.put("indent_id", indentViewModel.getId());
            params.put("emp_id", AppUtils.myEmpId());
            params.put("comment", comment);

            volley().executeServicesPostRequest(params, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    // NetworkUtils.isRequestSuccessPhp decides the outcome, and the server's
                    // message is passed on either way.
                    setContentStatus(new ContentStatusModel(NetworkUtils.isRequestSuccessPhp(response) ?
                            Status.Content.SUCCESS : Status.Content.FAILED, response.optString("message")));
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

    public void forceCloseItem(int iMIndex) {
        try {
            // iMIndex is the item's position in the model's item list; the server gets that item's
            // own id together with the indent's department.
            IndentItemModel itemModel = indentViewModel.getItemModels().get(iMIndex);
            JSONObject params = new JSONObject();
            params.put("REQUEST_TYPE_SENT", "FORCE_CLOSE_INDENT_ITEM");
            params.put("department_id", indentViewModel.getDepartmentId());
            params.put("item_id", itemModel.getId());
            params.put("indent_id", indentViewModel.getId());
            params.put("emp_id", AppUtils.myEmpId());

            volley().executeServicesPostRequest(params, new VolleyRequestManager.OnResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    setContentStatus(new ContentStatusModel(NetworkUtils.isRequestSuccessPhp(response) ?
                            Status.Content.SUCCESS : Status.Content.FAILED, response.optString("message")));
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
     * approve=true sends APPROVE_INDENT with the edited items, and false sends REJECT_INDENT;
     * status is used only on approve and comment only on reject.
     */
    public void requestNextAction(boolean approve, int status, String comment) {
        try {
            volley().executeServicesPostRequest(
                    getApprovalParams(approve, status, comment),
                    new VolleyRequestManager.OnResponseListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            setContentStatus(new ContentStatusModel(NetworkUtils.isRequestSuccessPhp(response) ?
                                    Status.Content.SUCCESS : Status.Content.FAILED, response.optString("message")));
                        }

                        @Override
                        public void onError(VolleyError error) {
                            setContentStatus(new ContentStatusModel(Status.Content.FAILED, error));
                        }
                    },
                    false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestLocalPurchase() {
        try {
            volley().executeServicesPostRequest(
                    getLPParams(),
                    new VolleyRequestManager.OnResponseListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            setContentStatus(new ContentStatusModel(NetworkUtils.isRequestSuccessPhp(response) ?
                                    Status.Content.SUCCESS : Status.Content.FAILED, response.optString("message")));
                        }

                        @Override
                        public void onError(VolleyError error) {
                            setContentStatus(new ContentStatusModel(Status.Content.FAILED, error));
                        }
                    },
                    false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JSONObject getLPParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("REQUEST_TYPE_SENT", "SEND_TO_LP_INDENT");
        // Uses the logged-in user's site and employee, whereas viewIndent takes the site as an
        // argument.
        params.put("site_id", AppUtils.mySiteId());
        params.put("emp_id", AppUtils.myEmpId());
        params.put("indent_id", indentViewModel.getId());

        return params;
    }

    private JSONObject getApprovalParams(boolean approve, int status, String comment) throws Exception {
        JSONObject params = new JSONObject();
        if (approve) {
            // approval params
            params.put("REQUEST_TYPE_SENT", "APPROVE_INDENT");
            params.put("site_id", AppUtils.mySiteId());
            params.put("emp_id", AppUtils.myEmpId());
            params.put("indent_id", indentViewModel.getId());
            params.put("department_id", indentViewModel.getDepartmentId());
            params.put("is_updated", 0);
            // With no next state this throws, the exception reaches requestNextAction's catch, and
            // no request is sent.
            params.put("next_state_id", indentViewModel.getNextStateModel().getNextStateId());
            params.put("status", status);

            // item params
            ArrayList<IndentItemModel> indentItems = getItemModels();
            JSONArray items = new JSONArray();
            for (int i = 0; i < indentItems.size(); i++) {
                // Only edited items are sent, carrying their approved quantity. For example, if of
                // three items only the second was changed to 4.0, items is [{"id": second item's
                // id, "quantity": 4.0}].
                if (indentItems.get(i).getItemRootModel().isEdited()) {
                    JSONObject item = new JSONObject();
                    item.put("id", indentItems.get(i).getId());
                    item.put("quantity", indentItems.get(i).getItemRootModel().isEdited() ?
                            indentItems.get(i).getItemRootModel().getQuantityApproved() :
                            indentItems.get(i).getItemRootModel().getQuantityRequested()
                    );
                    items.put(item);
                }
            }
            // Sent even when empty, when no item was edited.
            params.put("items", items);
        } else {
            params.put("REQUEST_TYPE_SENT", "REJECT_INDENT");
            params.put("site_id", AppUtils.mySiteId());
            params.put("emp_id", AppUtils.myEmpId());
            params.put("indent_id", indentViewModel.getId());
            params.put("comment", comment);
        }

        return params;
    }


    /* fetches indent details and sets them into a new repo instance */
    public static void viewIndent(Context context, int indentId, int siteId, int empId, OnActionCompleteListener listener) {
        // Returns before initialise, so with no network the current instance and its model are
        // kept.
        if (!NetworkUtils.isConnected(context)) {
            listener.onActionCompleted(false, "Sorry! No network connection to fetch details.");
            return;
        }
        // Replaces the instance before the request, so the new repo has no model until parsing
        // finishes.
        initialise(context, true);

        VolleyRequestManager.getInstance(context).executeServicesPostRequest(
                context,
                getViewParams(indentId, siteId, empId),
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.has("indent")) {
                            // Parses the whole reply string; the callback gets either a model or
                            // null.
                            new DetailsParser((success, model) -> {
                                DetailsRepo current = DetailsRepo.getInstance();
                                if (current == null) {
                                    // The repo was destroyed meanwhile, so the result has no
                                    // screen to report to and is dropped.
                                } else if (model != null) {
                                    // Writes to whatever instance is current when parsing ends; if
                                    // the repo was re-initialised meanwhile, this targets the newer
                                    // one.
                                    current.setViewModel(model);
                                    listener.onActionCompleted(true, "Indent details fetched successfully!");
                                } else {
                                    listener.onActionCompleted(false, "Indent details not found!");
                                }
                            }).execute(response.toString());
                        } else {
                            // A reply without "indent" counts as a failure, and the server's
                            // error_desc is passed on as the message.
                            listener.onActionCompleted(false, response.optString("error_desc"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // StringUtils.findDisplayableError turns the Volley error into the message
                        // given to the listener.
                        listener.onActionCompleted(false, StringUtils.findDisplayableError(error));
                    }
                },
                false
        );
    }

    /**
     * A JSON error is printed and the partly filled object is still sent.
     */
    private static JSONObject getViewParams(int indentId, int siteId, int empId) {
        JSONObject params = new JSONObject();
        try {
            params.put("REQUEST_TYPE_SENT", "GET_INDENT_VIEW");
            params.put("indent_id", indentId);
            params.put("site_id", siteId);
            params.put("emp_id", empId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /* helper methods */

    @Override
    public void cancelRequests() {
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String TAG) {
        volley().cancelRequest(TAG);
    }

    /**
     * Not done under LOCK. After this, getInstance returns null, and a parse that finishes later
     * drops its result.
     */
    public static void destroy() {
        if (detailsRepo != null)
            detailsRepo.cancelRequests();
        detailsRepo = null;
    }

    /**
     * Clears nothing; the model and the fromNotifications flag are kept until destroy or the next
     * initialise.
     */
    @Override
    public void reset() {

    }
}
