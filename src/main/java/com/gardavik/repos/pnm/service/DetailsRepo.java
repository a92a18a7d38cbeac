/*
 * Holds the service details currently on screen in a process-wide single instance and cancels the
 * job card for that service. A caller must set the details model before calling isPlant or
 * cancelJobcard, since both read it. cancelJobcard reports its outcome through setContentStatus
 * with one of the two status codes declared below.
 */
package com.gardavik.repos.pnm.service;

import android.annotation.SuppressLint;

import com.android.volley.VolleyError;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.pnm.service.ServiceDetailsModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AppBaseRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.NetworkUtils;

import org.json.JSONObject;

public class DetailsRepo extends AppBaseRepo {

    /**
     * Codes carried in ContentStatusModel so observers can tell a successful cancellation from a
     * failed one.
     */
    public static final int STATUS_CANCEL_JOBCARD_SUCCESS = 2746;
    public static final int STATUS_CANCEL_JOBCARD_FAILURE = 2747;
    @SuppressLint("StaticFieldLeak")
    private static DetailsRepo detailsRepo;
    private static final String TAG = DetailsRepo.class.getName();
    private static final Object LOCK = new Object();
    private ServiceDetailsModel serviceDetailsModel;

    /**
     * Always builds a new instance: an existing one first has its requests cancelled and is
     * dropped, so any details model set on it is lost.
     */
    public static DetailsRepo initialise() {
        synchronized (LOCK) {
            if (detailsRepo != null) {
                destroy();
            }
            detailsRepo = new DetailsRepo();
            return detailsRepo;
        }
    }

    /**
     * Returns null before the first initialise and after destroy.
     */
    public static DetailsRepo getInstance() {
        return detailsRepo;
    }

    private DetailsRepo() {
        initialiseSuper();
    }

    public boolean isPlant() {
        return serviceDetailsModel.isPlant();
    }

    public ServiceDetailsModel getServiceDetailsModel() {
        return serviceDetailsModel;
    }

    public void setServiceDetailsModel(ServiceDetailsModel serviceDetailsModel) {
        this.serviceDetailsModel = serviceDetailsModel;
    }

    public void cancelJobcard() {
        JSONObject object = new JSONObject();
        try {
            // Sends the job card number as serviceId, and the model's id under plantId or
            // equipmentId depending on isPlant, never under both.
            object.put("serviceId", serviceDetailsModel.getJobCardNo());
            object.put("employeeId", AppUtils.myEmpId());
            object.put("siteId", AppUtils.mySiteId());
            if (isPlant())
                object.put("plantId", serviceDetailsModel.getId());
            else
                object.put("equipmentId", serviceDetailsModel.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executePostJsonRequest("https://erp.example/api/service/v1/cancel_jobcard", object, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A failure carries either the server's response message or, below, the
                // VolleyError, so observers get a reason in both cases.
                if (NetworkUtils.isRequestSuccessJava(jsonObject)) {
                    setContentStatus(new ContentStatusModel(STATUS_CANCEL_JOBCARD_SUCCESS));
                } else {
                    setContentStatus(new ContentStatusModel(STATUS_CANCEL_JOBCARD_FAILURE,
                            NetworkUtils.getResponseMessageJava(jsonObject)));
                }
            }

            @Override
            public void onError(VolleyError error) {
                setContentStatus(new ContentStatusModel(STATUS_CANCEL_JOBCARD_FAILURE, error));
            }
        }, true, true);
    }

    @Override
    public void reset() {

    }

    @Override
    public void cancelRequests() {
        cancelRequests(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(tag);
    }

    /**
     * Cancels requests under the class-name tag before clearing the reference; getInstance then
     * returns null until the next initialise.
     */
    public static void destroy() {
        if (detailsRepo != null) {
            detailsRepo.cancelRequests();
        }
        detailsRepo = null;
    }
}
