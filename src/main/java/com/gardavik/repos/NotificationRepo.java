/*
 * Serves two kinds of notifications through one app-wide instance. The store notifications are
 * read straight from DAO LiveData. refreshNotifications and getNotificationDetailsAndUpdate post
 * to the notification list endpoint and hand the returned array to NotificationParser, which
 * writes the rows those DAO queries read. The HRM notifications never touch the database: a page
 * request turns each item into a model with parseHrmNotification and posts the list, and a
 * read/unread request posts the answer's status code as text. Because the repo is a singleton,
 * every screen observes the same two MutableLiveData fields.
 */
package com.gardavik.repos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.gardavik.constants.Urls;
import com.gardavik.entities.Notification;
import com.gardavik.entities.pojos.NotificationTrail;
import com.gardavik.models.HrmNotificationModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.NotificationParser;
import com.gardavik.room.Database;
import com.gardavik.room.DatabaseProvider;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Notifications of both kinds: the ERP (store) notifications, kept in the local database and
 * refreshed from the notification server through NotificationParser, and the HRM notifications,
 * paged from the HRM server with their read/unread state.
 */
public class NotificationRepo extends AppBaseRepo {

    public static final String TAG = NotificationRepo.class.getName();

    /**
     * The lint warning is suppressed because the instance keeps only the application context,
     * which lives as long as the process rather than any activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static NotificationRepo instance;

    private final Context context;
    private final Database database;
    private final MutableLiveData<List<HrmNotificationModel>> hrmNotificationModelMutableLiveData;
    private final MutableLiveData<String> mutableLiveString;

    private NotificationRepo(Context context) {
        initialiseSuper();
        this.context = context.getApplicationContext();
        this.database = DatabaseProvider.getInstance(context).getDatabase();
        this.hrmNotificationModelMutableLiveData = new MutableLiveData<>();
        this.mutableLiveString = new MutableLiveData<>();
    }

    /**
     * One repo for the app, so every notification screen observes the same data.
     */
    public static synchronized NotificationRepo getInstance(Context context) {
        // Synchronized so two threads arriving first at the same time cannot build two repos; once
        // built, later calls ignore their context argument.
        if (instance == null) {
            instance = new NotificationRepo(context);
        }
        return instance;
    }

    public MutableLiveData<List<HrmNotificationModel>> getHrmNotificationModelMutableLiveData() {
        return hrmNotificationModelMutableLiveData;
    }

    /**
     * Status code (as text) of the last read/unread request.
     */
    public MutableLiveData<String> getMutableLiveString() {
        return mutableLiveString;
    }

    // ---------------------------------------------------------------- ERP notifications (local)

    public LiveData<List<Notification>> getNotificationsForDistinctRequisition() {
        return database.notificationsDao().getNotificationsWithUniqueRequisition();
    }

    public LiveData<List<Notification>> getNotificationsForDistinctRequisitionWithKey(String key) {
        return database.notificationsDao().getNotificationsWithUniqueRequisitionWithKey(key);
    }

    public LiveData<List<NotificationTrail>> getNotificationsForRequisition(int requisitionNo) {
        return database.notificationsDao().getNotificationsWithRequisitionNo(requisitionNo);
    }

    public LiveData<Notification> getNotificationForId(int notificationId) {
        return database.notificationsDao().getNotificationForId(notificationId);
    }

    /**
     * Fetches the user's notifications from the notification server and stores them; the local
     * LiveData then shows them.
     */
    public void refreshNotifications() {
        // If a put fails, the exception is only printed and the request still goes out without the
        // fields after it. org.json's put fails only on a null name or a non-finite number.
        JSONObject params = new JSONObject();
        try {
            params.put("emp_id", AppUtils.myEmpId());
            params.put("site_id", AppUtils.mySiteId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call and getNotificationDetailsAndUpdate hit the same endpoint. They differ only in
        // their second field (site_id here, notification_id there) and in the parser mode they
        // pass.
        volley().executePostJsonRequest(Urls.NOTIFICATION_LIST_API, params, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // optJSONArray gives null when result_data is missing or not an array, and then
                // the parser is not started, so stored rows stay as they are.
                JSONArray notifications = response.optJSONArray("result_data");
                if (notifications != null) {
                    new NotificationParser(context, NotificationParser.FROM_SERVER).execute(notifications);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Failures are only logged, so observers keep the rows already stored and are not
                // told anything went wrong.
                Log.e(TAG, "refreshNotifications: " + error);
            }
        }, false);
    }

    /**
     * Fetches one notification with its items and next actions and updates the stored row.
     */
    public void getNotificationDetailsAndUpdate(int notificationId) {
        JSONObject params = new JSONObject();
        try {
            params.put("emp_id", AppUtils.myEmpId());
            params.put("notification_id", notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executePostJsonRequest(Urls.NOTIFICATION_LIST_API, params, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray notifications = response.optJSONArray("result_data");
                if (notifications != null) {
                    // FROM_NOTIFICATION_ACTIVITY is the only parsing difference from
                    // refreshNotifications, which passes FROM_SERVER for the same kind of array.
                    new NotificationParser(context, NotificationParser.FROM_NOTIFICATION_ACTIVITY).execute(notifications);
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(TAG, "getNotificationDetailsAndUpdate: " + error);
            }
        }, false);
    }

    // ---------------------------------------------------------------- HRM notifications (server)

    /**
     * Loads one page of the user's HRM notifications; a failure posts an empty list so the
     * screen stops loading.
     */
    public void getHrmNotificationsApiCall(int pageNo, int pageSize) {
        // The HRM server takes camelCase names and adds companyId, unlike the snake_case fields of
        // the store calls above.
        JSONObject params = new JSONObject();
        try {
            params.put("empId", AppUtils.myEmpId());
            params.put("companyId", AppUtils.myCompanyId());
            params.put("siteId", AppUtils.mySiteId());
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bearer token is read from the static field when the call is made, not when the repo
        // is built.
        volley().executeServicesPostRequest(context, Urls.HRM_NOTIFICATION_LIST_API, StringUtils.bearerToken, params,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // A new list is built for each answer, so the LiveData always holds
                        // exactly one page. Screens that show several pages have to keep the
                        // earlier ones themselves.
                        List<HrmNotificationModel> models = new ArrayList<>();
                        JSONArray data = response.optJSONArray("data");
                        if (data != null) {
                            // Entries that are not JSON objects are skipped: a data array of 10
                            // with one null entry yields 9 models.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object = data.optJSONObject(i);
                                if (object != null) {
                                    models.add(parseHrmNotification(object));
                                }
                            }
                        }
                        // postValue works from any thread. If two posts happen before the main
                        // thread runs, observers only receive the later list.
                        hrmNotificationModelMutableLiveData.postValue(models);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.e(TAG, "getHrmNotificationsApiCall: " + error);
                        // An empty list on error looks the same to observers as a page with no
                        // notifications.
                        hrmNotificationModelMutableLiveData.postValue(new ArrayList<>());
                    }
                }, false);
    }

    /**
     * Marks one notification read, or all of them when isReadAll is true (the id is then 0),
     * and posts the status code of the answer.
     */
    public void getHrmNotificationReadUnreadApiCall(int notificationId, Boolean isReadAll) {
        JSONObject params = new JSONObject();
        try {
            params.put("notificationId", notificationId);
            params.put("empId", AppUtils.myEmpId());
            params.put("companyId", AppUtils.myCompanyId());
            // A null isReadAll is sent as false, so the server always gets a plain boolean.
            params.put("isReadAll", isReadAll != null && isReadAll);
        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(context, Urls.HRM_NOTIFICATION_READ_UNREAD, StringUtils.bearerToken, params,
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // optInt yields 0 when status is missing or not a number, so observers
                        // then see "0".
                        mutableLiveString.postValue(String.valueOf(response.optInt("status")));
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Without a network response (timeout, no connection) there is no HTTP
                        // code and "500" is posted; a 404 answer posts "404".
                        int code = error.networkResponse != null ? error.networkResponse.statusCode : 500;
                        mutableLiveString.postValue(String.valueOf(code));
                    }
                }, false);
    }

    /**
     * Missing fields come out as 0 from optInt and "" from optString rather than null. The
     * exceptions are isUnread and payload.
     */
    private HrmNotificationModel parseHrmNotification(JSONObject object) {
        HrmNotificationModel model = new HrmNotificationModel();
        model.setNotificationId(object.optInt("id"));
        model.setEmpId(object.optInt("empId"));
        model.setEntityId(object.optInt("entityId"));
        model.setMessage(object.optString("message"));
        model.setSiteId(object.optInt("siteId"));
        model.setCompanyId(object.optInt("companyId"));
        model.setCreatedOn(object.optString("createdOn"));
        // Left null when the key is absent, so the unread flag has three states. optBoolean also
        // accepts the strings "true" and "false".
        model.setUnread(object.has("isUnread") ? object.optBoolean("isUnread") : null);
        // the payload may come as an object or already as JSON text
        Object payload = object.opt("payload");
        // opt returns JSONObject.NULL for an explicit JSON null, which toString would turn into
        // the text "null". An object becomes its JSON text, and a string is kept as sent.
        model.setPayload(payload == null || payload == JSONObject.NULL ? null : payload.toString());

        JSONObject createdByObject = object.optJSONObject("createdBy");
        // A CreatedBy is always attached, empty when createdBy is missing, so readers of these
        // models need not null-check it.
        HrmNotificationModel.CreatedBy createdBy = new HrmNotificationModel.CreatedBy();
        if (createdByObject != null) {
            createdBy.setCreatedById(createdByObject.optInt("id"));
            createdBy.setName(createdByObject.optString("name"));
            createdBy.setRoleId(createdByObject.optInt("roleId"));
            createdBy.setDepartmentId(createdByObject.optInt("departmentId"));
            createdBy.setEmailAddress(createdByObject.optString("emailAddress"));
            createdBy.setActive(createdByObject.optBoolean("isActive"));
            createdBy.setCompanyId(createdByObject.optInt("companyId"));
            createdBy.setSiteId(createdByObject.optInt("siteId"));
            JSONObject imageObject = createdByObject.optJSONObject("imageData");
            // imageData stays unset on the creator when the answer has no imageData object.
            if (imageObject != null) {
                HrmNotificationModel.CreatedBy.ImageData imageData = new HrmNotificationModel.CreatedBy.ImageData();
                imageData.setImageId(imageObject.optInt("id"));
                imageData.setImageName(imageObject.optString("imageName"));
                imageData.setImageUrl(imageObject.optString("imageUrl"));
                imageData.setBucketName(imageObject.optString("bucketName"));
                createdBy.setImageData(imageData);
            }
        }
        model.setCreatedBy(createdBy);
        return model;
    }

    @Override
    public void cancelRequests() {
        cancelRequests(TAG);
    }

    @Override
    public void reset() {
        // Only the HRM list is cleared. The last read/unread code stays in mutableLiveString, and
        // a new observer of it still receives that old value.
        hrmNotificationModelMutableLiveData.postValue(new ArrayList<>());
    }

    @Override
    public void cancelRequests(String apiTag) {
        volley().cancelRequest(apiTag);
    }
}
