/*
 * Holds one process-wide set of requisition details that screens share: initialise replaces the
 * current instance, and setViewModel stores the fetched RequisitionViewModel. Quantity edits and
 * item removals change that model in place, and removed items are kept aside. requestApproval and
 * forceClose build JSON from the stored model and report the outcome through setContentStatus. The
 * static viewRequisition checks the network, creates a fresh instance, fetches and parses the
 * details, and stores them on whichever instance is current when parsing ends. Any call that reads
 * the model's id needs a model set first.
 */
package com.gardavik.repos.store.requisition;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.gardavik.listeners.OnActionCompleteListener;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.ItemRootModel;
import com.gardavik.models.store.requisitions.RequisitionItemModel;
import com.gardavik.models.store.requisitions.RequisitionStateModel;
import com.gardavik.models.store.requisitions.RequisitionViewModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.store.requisition.DetailsParser;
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

	public static final String TAG = "com.gardavik.repos.store.requisition.DetailsRepo";
	/**
	 * Only initialise takes this lock, so two initialise calls cannot interleave their
	 * destroy-and-create steps.
	 */
	private static final Object LOCK = new Object();
    /**
     * The current instance; null before the first initialise and after destroy.
     */
    private static DetailsRepo detailsRepo;

	private boolean fromNotification;
	private RequisitionViewModel requisitionViewModel;
	/**
	 * Items taken out by removeItem, sent as delete_items when an approval is issued; each new
	 * instance starts with an empty list.
	 */
	private ArrayList<RequisitionItemModel> removedRIModels;

	public static void initialise(@NonNull Context context, boolean fromNotification) {
	    synchronized (LOCK) {
	        // The previous instance's pending requests are cancelled before it is dropped, so late
	        // responses do not land on a discarded repo.
	        if (detailsRepo != null) destroy();
	        // The constructor does not keep the context, so only the application context is passed
	        // through here.
	        detailsRepo = new DetailsRepo(context.getApplicationContext(), fromNotification);
        }
    }

    public static DetailsRepo getInstance() {
	    return detailsRepo;
    }

	private DetailsRepo(@NonNull Context context, boolean fromNotification) {
        initialiseSuper();
		this.fromNotification = fromNotification;
		requisitionViewModel = null;
		removedRIModels = new ArrayList<>();
	}

    public boolean isFromNotification() {return fromNotification;}

    public boolean hasModel() {return requisitionViewModel != null;}

    public RequisitionViewModel getViewModel() {return requisitionViewModel;}

    public void setViewModel(RequisitionViewModel requisitionViewModel) {this.requisitionViewModel = requisitionViewModel;}

	public RequisitionStateModel getStateModel() {
		return hasModel() ? requisitionViewModel.getStateModel() : null;
	}

    /**
     * Builds a new list with one entry per item, in item order. The entries are the items' own
     * root models, so changes made through them show in the view model. Returns null when no model
     * is set.
     */
    @Nullable
    public List<ItemRootModel> getItemRootModels() {

        if (hasModel()) {

            List<ItemRootModel> irModels = new ArrayList<>();
            for (int i = 0; i < requisitionViewModel.getItemModels().size(); i++) {
                irModels.add(requisitionViewModel.getItemModels().get(i).getItemRootModel());
            }
            return irModels;
        }
        return null;
    }

	@Nullable
	public ArrayList<RequisitionItemModel> getItemModels() {
		return hasModel() ? requisitionViewModel.getItemModels() : null;
	}

    @Nullable
    public ArrayList<FileModel> getFileModels() {
	    return hasModel() ? requisitionViewModel.getFileModels() : null;
    }

	/**
	 * Marking the item edited is what makes getRequestParams include it in update_items. Returns
	 * false and changes nothing when no model is set. A position outside the item list throws from
	 * ArrayList.get.
	 */
	public boolean changeQuantity(int position, double approvedQuantity) {

		if (hasModel()) {
			requisitionViewModel.getItemModels().get(position).getItemRootModel().setQuantityApproved(approvedQuantity);
            requisitionViewModel.getItemModels().get(position).getItemRootModel().setEdited(true);
		}
		return hasModel();
	}

	/**
	 * Removing shifts every later item down one position, so callers must use positions from the
	 * current list. The removed item is kept so an issued approval can list it under delete_items.
	 */
	public boolean removeItem(int position) {
        if (hasModel()) {
            removedRIModels.add(requisitionViewModel.getItemModels().remove(position));
        }
        return hasModel();
	}

    /**
     * Needs a model: with none, getId throws, the catch prints it, and no request or status is
     * produced.
     */
    public void forceClose(String reason) {

	    try {

            JSONObject params = new JSONObject();

            params.put("REQUEST_TYPE_SENT", "REQUISITION_FORCECLOSE");
            params.put("site_id", AppUtils.mySiteId());
            params.put("emp_id", AppUtils.myEmpId());
            params.put("requisition_id", requisitionViewModel.getId());
            params.put("reason", reason);

            volley().executeServicesPostRequest(params, new VolleyRequestManager.OnResponseListener() {

                @Override
                public void onSuccess(JSONObject response) {

                    // The status is SUCCESS or FAILED depending on isRequestSuccessPhp. The
                    // message is the response's "message" value, which is an empty string when
                    // that key is absent.
                    setContentStatus(new ContentStatusModel(
                            NetworkUtils.isRequestSuccessPhp(response) ? Status.Content.SUCCESS : Status.Content.FAILED,
                            response.optString("message")
                    ));
                }

                @Override
                public void onError(VolleyError error) {

                    setContentStatus(new ContentStatusModel(Status.Content.FAILED, error));
                }

            }, false);

        } catch (Exception e) {e.printStackTrace();}
    }

	/**
	 * Any exception while building the params is printed, and no request or status follows.
	 */
	public void requestApproval(boolean isIssued, String remarks) {

        try {

            volley().executeServicesPostRequest(getRequestParams(isIssued, remarks), new VolleyRequestManager.OnResponseListener() {

                @Override
                public void onSuccess(JSONObject response) {

                    setContentStatus(new ContentStatusModel(
                            NetworkUtils.isRequestSuccessPhp(response) ? Status.Content.SUCCESS : Status.Content.FAILED,
                            response.optString("message")
                    ));
                }

                @Override
                public void onError(VolleyError error) {

                    setContentStatus(new ContentStatusModel(Status.Content.FAILED, error));
                }

            }, false);

        } catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * status is 2 when issued and 3 otherwise, and next_state_id is always 4. Item arrays are
	 * added only when issued. Example: three items, the second edited to 5.0 and the third
	 * removed, give update_items [{id of second, quantity 5.0}] and delete_items [{id of third}].
	 */
	private JSONObject getRequestParams(boolean isIssued, String remarks) throws Exception {

		JSONObject params = new JSONObject();

		params.put("REQUEST_TYPE_SENT", "APPROVE_REQUISITION");
		params.put("site_id", AppUtils.mySiteId());
		params.put("emp_id", AppUtils.myEmpId());
		params.put("requisition_id", requisitionViewModel.getId());
		params.put("status", isIssued ? 2 : 3);
		params.put("next_state_id", 4);
		params.put("comment", remarks);

		if (isIssued) {

		    ArrayList<RequisitionItemModel> riModels = getItemModels();

            JSONArray arrItems = new JSONArray();
            for (int i = 0; i < riModels.size(); i++) {

                // Only edited items are sent; inside this branch isEdited is true, so the quantity
                // sent is always the approved one.
                if (riModels.get(i).getItemRootModel().isEdited()) {

                    JSONObject item = new JSONObject();
                    item.put("id", riModels.get(i).getId());
                    item.put("quantity", riModels.get(i).getItemRootModel().isEdited() ? riModels.get(i).getItemRootModel().getQuantityApproved() : riModels.get(i).getItemRootModel().getQuantityRequested());
                    arrItems.put(item);
                }
            }

            params.put("update_items", arrItems);

            // Holds every item removed on this instance since it was created, not just the latest
            // removal.
            JSONArray arrDelete = new JSONArray();
            for (int i = 0; i < removedRIModels.size(); i++) {

                JSONObject item = new JSONObject();
                item.put("id", removedRIModels.get(i).getId());
                arrDelete.put(item);
            }

            params.put("delete_items", arrDelete);
        }
		return params;
	}

	/**
	 * Reports failure straight away when offline, without replacing the current instance.
	 */
	public static void viewRequisition(@NonNull final Context context, final int requisitionId, final int siteId, final int empId, @NonNull OnActionCompleteListener onActionCompleteListener) {

        if (!NetworkUtils.isConnected(context)) {
            onActionCompleteListener.onActionCompleted(false, "Sorry! No network connection to fetch details.");
            return;
        }

        // The instance is replaced before the request, with fromNotification set to true.
        DetailsRepo.initialise(context,true);
        // Uses the shared AppUtils volley with the given context rather than the instance's
        // volley().
        AppUtils.volley().executeServicesPostRequest(context, getViewParams(requisitionId, siteId, empId),
                new VolleyRequestManager.OnResponseListener() {

                    @Override
                    public void onSuccess(JSONObject response) {

                        if (response.has("requisition")) {

                            new DetailsParser((success, requisitionViewModel) -> {

                                // Looked up again after parsing because initialise or destroy may
                                // have run during the request. A null instance is reported as not
                                // found.
                                DetailsRepo repo = DetailsRepo.getInstance();
                                if (requisitionViewModel != null && repo != null) {
                                    repo.setViewModel(requisitionViewModel);
                                    onActionCompleteListener.onActionCompleted(true, "Requisition details fetched successfully!");
                                }
                                else onActionCompleteListener.onActionCompleted(false, "Requisition details not found!");

                            }).execute(response.toString());

                        } else onActionCompleteListener.onActionCompleted(false, response.optString("error_desc"));
                    }

                    @Override
                    public void onError(VolleyError error) {
                        onActionCompleteListener.onActionCompleted(false, StringUtils.findDisplayableError(error));
                    }

                }, false);
    }

    /**
     * A JSONException is only printed, so the returned object may lack later keys.
     */
    private static JSONObject getViewParams(final int requisitionId, final int siteId, final int empId) {

        JSONObject params = new JSONObject();
        try {
            params.put("REQUEST_TYPE_SENT", "GET_REQUISITION_VIEW");
            params.put("requisition_id", requisitionId);
            params.put("site_id", siteId);
            params.put("emp_id", empId);
        } catch (JSONException e) {e.printStackTrace();}
        return params;
    }

	@Override
	public void reset() {
	}

    @Override
    public void cancelRequests() {cancelRequests(TAG);}

    /**
     * The tag argument is not used; requests tagged with this class's TAG are cancelled.
     */
    @Override
    public void cancelRequests(String tag) {volley().cancelRequest(TAG);}

    /**
     * initialise calls this while holding LOCK; the old instance's requests are cancelled before
     * the reference is cleared.
     */
    public static void destroy() {
        if (detailsRepo != null) detailsRepo.cancelRequests();
        detailsRepo = null;
    }
}
