/*
 * Keeps one shared repository that sends the app's login, permission, site, mess, notification and
 * company-configuration requests through volley. It hands results back through MutableLiveData
 * fields or listener callbacks. Callers create it with initialise or reset before getInstance,
 * observe the LiveData exposed by the getters, then call the request methods. requestLogin posts a
 * services request and parses the user asynchronously, while requestLoginByHRM and requestToken
 * call the authenticate endpoint and keep the returned bearer token in StringUtils.bearerToken,
 * which many later requests send. Successful logins persist the user through saveUserCredentials,
 * and logout exports diesel data before signing out.
 */
package com.gardavik.repos;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.gardavik.constants.Status;
import com.gardavik.listeners.OnLoginListener;
import com.gardavik.listeners.OnSiteChangeCompleteListener;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.BaseModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.UserModel;
import com.gardavik.models.companyConfig.CompanyConfigModel;
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel;
import com.gardavik.models.hr.LocationModel;
import com.gardavik.models.loan.UserIdNameModel;
import com.gardavik.models.mess.MessTypeModel;
import com.gardavik.models.mess.MessUserPermission;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.models.user.LoginResponse;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.parsers.UserParser;
import com.gardavik.parsers.pnm.PnmStateParser;
import com.gardavik.parsers.store.StoreRoleParser;
import com.gardavik.repos.store.diesel.DieselIssueRepo;
import com.gardavik.room.DatabaseProvider;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Built only through the private constructor, and each LiveData field is created once per
 * instance, so observers attached before a reset stay bound to the old instance's LiveData.
 */
public class AppRepo extends AppBaseRepo {
    /**
     * Full class name, used as the log tag and as the tag that cancelRequests() hands to volley.
     */
    private static final String TAG = AppRepo.class.getName();

    /**
     * Guards creating and replacing instance in initialise and reset; getInstance reads the field
     * without taking it.
     */
    private static final Object LOCK = new Object();

    private static AppRepo instance;

    /**
     * Result of getUserStorePermissions; the success path swaps in a fresh MutableLiveData after
     * posting, so the getter can return a different object after each successful role load.
     */
    private MutableLiveData<ContentStatusModel> rolesStatusModelMutable;
    /**
     * Result of doLogout; replaced after a successful post, but kept after a failure, so a FAILED
     * value stays held for later observers.
     */
    private MutableLiveData<ContentStatusModel> logoutStatusModelMutable;
    /**
     * Filled from siteAddressDTOList by both requestToken and requestLoginByHRM; an empty list is
     * posted when a token arrives without that array.
     */
    private MutableLiveData<ArrayList<LocationModel>> locationModelsMutable;
    private MutableLiveData<ArrayList<MessUserPermission>> messUserPermissionMutable;
    private MutableLiveData<ArrayList<MessTypeModel>> messTypeListMutable;
    private MutableLiveData<ArrayList<StoreSiteModel>> hrmSiteListMutable;
    /**
     * Only ever receives true; getAttendanceRoleAuthority never posts false, so an observer sees
     * no value when the permission is absent.
     */
    private MutableLiveData<Boolean> isSupervisorAttendancePermissionAvailable;
    /**
     * Receives every volley error from requestToken, including the 426 case.
     */
    private MutableLiveData<VolleyError> onAuthFailedError;
    /**
     * Posted from the Runnable handed to the failure dialog after requestToken reads a 401 status
     * from the response body.
     */
    private MutableLiveData<Boolean> logoutFromTrialMutable;
    private MutableLiveData<Boolean> clearDeviceTokenMutable;
    /**
     * Unread count as text; for example a data value of 7 is posted as "7".
     */
    private MutableLiveData<String> notificationUnreadCountStringMutable;
    private MutableLiveData<ArrayList<UserIdNameModel>> sitesListMutable;

    /**
     * Last token from the authenticate endpoint; it is also copied into StringUtils.bearerToken,
     * which is the copy the other requests actually send.
     */
    private String bearerToken;

    /**
     * Creates the instance on the first call and returns that same object on later calls; the
     * context argument only reaches the constructor on that first call.
     */
    public static AppRepo initialise(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new AppRepo(context);
            }
            return instance;
        }
    }

    /**
     * Throws a checked Exception instead of creating the instance, so initialise or reset must
     * have run first.
     */
    public static AppRepo getInstance() throws Exception {
        if (instance == null) {
            throw new Exception("AppRepo.instance is null. Please initialise first.");
        } else {
            return instance;
        }
    }

    /**
     * Always builds a new instance, discarding the old one together with its LiveData fields and
     * any values they held.
     */
    public static AppRepo reset(Context context) {
        synchronized (LOCK) {
            instance = new AppRepo(context);
            return instance;
        }
    }

    private AppRepo(Context context) {
        // initialiseSuper from AppBaseRepo runs before any field here is set.
        initialiseSuper();
        rolesStatusModelMutable = new MutableLiveData<>();
        logoutStatusModelMutable = new MutableLiveData<>();
        locationModelsMutable = new MutableLiveData<>();
        messUserPermissionMutable = new MutableLiveData<>();
        messTypeListMutable = new MutableLiveData<>();
        hrmSiteListMutable = new MutableLiveData<>();
        isSupervisorAttendancePermissionAvailable = new MutableLiveData<>();
        onAuthFailedError = new MutableLiveData<>();
        logoutFromTrialMutable = new MutableLiveData<>();
        clearDeviceTokenMutable = new MutableLiveData<>();
        notificationUnreadCountStringMutable = new MutableLiveData<>();
        sitesListMutable = new MutableLiveData<>();

    }

    /**
     * Passes the application-level context from AppUtils to RolesManager rather than a caller's
     * context.
     */
    public void initialiseRoles() {
        RolesManager.initialise(AppUtils.context());
    }

    /**
     * Returns DieselIssueRepo's own singleton; nothing in this class creates or holds it.
     */
    public DieselIssueRepo getDieselRepo() {
        return DieselIssueRepo.getInstance();
    }

    public MutableLiveData<ContentStatusModel> getRolesStatusModelMutable() {
        return rolesStatusModelMutable;
    }

    public MutableLiveData<Boolean> getClearDeviceTokenMutable() {
        return clearDeviceTokenMutable;
    }

    public MutableLiveData<Boolean> getLogoutFromTrialMutable() {
        return logoutFromTrialMutable;
    }

    public MutableLiveData<ArrayList<LocationModel>> getLocationModelsMutable() {
        return locationModelsMutable;
    }

    public MutableLiveData<String> getNotificationUnreadCountStringMutable() {
        return notificationUnreadCountStringMutable;
    }

    public MutableLiveData<ArrayList<UserIdNameModel>> getSitesListMutable() {
        return sitesListMutable;
    }

    public MutableLiveData<ArrayList<MessUserPermission>> getMessUserPermissionMutable() {
        return messUserPermissionMutable;
    }

    public MutableLiveData<ArrayList<MessTypeModel>> getMessTypeListMutable() {
        return messTypeListMutable;
    }

    public MutableLiveData<ArrayList<StoreSiteModel>> getHrmSiteListMutable() {
        return hrmSiteListMutable;
    }

    public MutableLiveData<Boolean> getIsSupervisorAttendancePermissionAvailable() {
        return isSupervisorAttendancePermissionAvailable;
    }

    public MutableLiveData<VolleyError> getOnAuthFailedError() {
        return onAuthFailedError;
    }

    @Override
    public void reset() {

    }

    @Override
    public void resetError() {
        super.resetError();
    }

    /**
     * Static references are reset and the listener is told only from the database's completion
     * callback, so callers should wait for onSiteChangeCompleted before loading site data. A null
     * listener is allowed.
     */
    public void onSiteChanged(OnSiteChangeCompleteListener listener) {
        DatabaseProvider.getInstance(AppUtils.context()).clearDatabaseForSiteChanged(() -> {
            AppUtils.resetAppStaticReferences();
            if (listener != null) {
                listener.onSiteChangeCompleted();
            }
        });
    }

    @Override
    public void cancelRequests() {
        // Cancels only the requests tagged with TAG; the overload below cancels any other tag.
        volley().cancelRequest(TAG);
    }

    @Override
    public void cancelRequests(String tag) {
        volley().cancelRequest(tag);
    }

    /**
     * Replays the stored username and password as a background login with no listener. Failures
     * therefore go unreported, and a successful parse neither saves credentials nor updates the
     * token.
     */
    public void requestLoginForVersionUpdate() {
        String uName = PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_USERNAME);
        String pwd = PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_PASSWORD);

        requestLogin(uName, pwd, null, true);
    }

    /**
     * Foreground login: backgroundRequest is false, so a parsed user triggers the token update and
     * the credential save.
     */
    public void requestLogin(String username, String password, OnLoginListener onLoginListener) {
        requestLogin(username, password, onLoginListener, false);
    }

    public void requestLogin(String username, String password, OnLoginListener onLoginListener,
                             boolean backgroundRequest) {

        // put can throw JSONException, which is caught and printed, so the request still goes out
        // with whatever fields were added before the failing put.
        JSONObject jsonRequest = new JSONObject();

        try {
            jsonRequest.put("REQUEST_TYPE_SENT", "SERVICE_USER_LOGIN");
            jsonRequest.put("email", username);
            jsonRequest.put("password", password);
            jsonRequest.put("app_version", AppUtils.appVersion());
            jsonRequest.put("mobile_device_id", AppUtils.myDeviceId());
            jsonRequest.put("companyToken", "COMPANY_TOKEN_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(), jsonRequest, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Success is decided from the response body by isRequestSuccessPhp, not from the
                // HTTP status; only then is result_data parsed.
                if (NetworkUtils.isRequestSuccessPhp(response)) {
                    // UserParser reports back through this callback. A null userModel is treated
                    // as a failed login and carries the server's error message.
                    UserParser parser = new UserParser((statusMode, userModel) -> {
                        if (userModel == null) {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginFailed(NetworkUtils.getErrorMessagePhp(response));
                            }
                            return;
                        }
                        UserModel oldModel = new UserModel(PreferenceUtils.getUserModel(AppUtils.context()));
                        if (!backgroundRequest) {
                            // The listener is notified from the token update's callback, with that
                            // update's success flag as its second argument; the credential save
                            // below does not depend on the update succeeding.
                            FirebaseRepo.updateTokenToServer(AppUtils.context(), (success, message) -> {
                                if (onLoginListener != null) {
                                    onLoginListener.onLoginSuccess(userModel.hasMultipleSites(),success);

                                }

                            });

                            // login status: 1 = multiple sites, 2 = single site
                            saveUserCredentials(userModel.hasMultipleSites() ? 1 : 2, username, password, userModel);

                        }
                    });
                    // result_data must be a JSON object here, and the parser receives it
                    // re-serialised as a string.
                    parser.execute(response.optJSONObject("result_data").toString());
                } else {
                    // A blocked account runs AppUtils.onUserBlocked before the listener hears of
                    // the failure; any other failure just passes the server's error message on.
                    if (NetworkUtils.isUserBlockedPhp(response)) {
                        AppUtils.onUserBlocked();
                        if (onLoginListener != null) {
                            onLoginListener.onLoginFailed(NetworkUtils.getErrorMessagePhp(response));
                        }
                    } else {
                        if (onLoginListener != null) {
                            onLoginListener.onLoginFailed(NetworkUtils.getErrorMessagePhp(response));
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // NetworkUtils.handleError turns the volley error into the string given to the
                // listener; the false argument is forwarded to it.
                if (onLoginListener != null) {
                    onLoginListener.onLoginFailed(NetworkUtils.handleError(AppUtils.context(), error, false));
                }
            }
        }, false);
    }

    /**
     * The export result is only logged, and doLogout runs from the export callback whether or not
     * the export succeeded, so the sign-out request always waits for the export to finish.
     */
    public void requestLogout() {
        DatabaseProvider.getInstance(AppUtils.context()).exportDiesel(AppUtils.context(), true,
                (success, message, jsonObject, file) -> {
                    LogUtils.logInfo(TAG, "export: " + message);
                    doLogout(jsonObject);
                });
    }

    /**
     * Sends the sign-out request with the stored user id and device token. If building the JSON
     * throws, the exception is printed, no request is sent and logoutStatusModelMutable gets no
     * value.
     */
    private void doLogout(JSONObject object) {
        try {
            JSONObject signOutRequest = new JSONObject();
            signOutRequest.put("REQUEST_TYPE_SENT", "USER_SIGNOUT");
            signOutRequest.put("device_type", "ANDROID");
            signOutRequest.put("user_id", PreferenceUtils.getInt(AppUtils.context(), PreferenceUtils.KEY_USER_ID));
            signOutRequest.put("device_token", PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_DEVICE_TOKEN));
            volley().executeServicesPostRequest(AppUtils.context(), signOutRequest,
                    new VolleyRequestManager.OnResponseListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            LogUtils.i(TAG, "callTokenApi.onSuccess: " + response.toString());
                            // Posting before the swap below lets observers of the current object
                            // receive SUCCESS; a later caller of getLogoutStatusModelMutable then
                            // starts from an object holding no value.
                            logoutStatusModelMutable.postValue(new ContentStatusModel(
                                    Status.Content.SUCCESS,
                                    response.optString("message")));
                            logoutStatusModelMutable = new MutableLiveData<>();
                        }

                        @Override
                        public void onError(VolleyError error) {
                            LogUtils.e(TAG, "callTokenApi.onError: " + error.getMessage());
                            logoutStatusModelMutable.postValue(new ContentStatusModel(
                                    Status.Content.FAILED, error));
                        }
                    }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the sites this employee may see, with AppUtils.myEmpId appended to the path, and
     * sends the shared bearer token.
     */
    public void getSelectSitesFilterListApi() {
        String url = "https://services.example:81/api/hrm_master/authentication/sites_permissions/"
                + AppUtils.myEmpId();
        Log.d("SelectSitesFilter url", url);
        volley().executeGetRequest(AppUtils.context(),
                url, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d("getSelectSitesFilterApi", response.toString());
                        if (response != null) {
                            // Only a status equal to Status.Response.SUCCESS with a data array
                            // posts a list; any other status, a missing array or an error posts
                            // nothing, so sitesListMutable keeps its previous value.
                            if (response.optInt("status") == Status.Response.SUCCESS) {



                            JSONArray dataArray = response.optJSONArray("data");
                            ArrayList<UserIdNameModel> sitesList = new ArrayList<>();
                            if (dataArray!=null) {
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject object = dataArray.optJSONObject(i);
                                    UserIdNameModel siteModel = new UserIdNameModel();
                                    siteModel.setId(object.optString("id"));
                                    // Names are trimmed, while ids are kept exactly as optString
                                    // returns them, so a missing key gives an empty string.
                                    siteModel.setName(object.optString("name").trim());
                                    sitesList.add(siteModel);
                                }
                                sitesListMutable.postValue(sitesList);
                            }
                        }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.d("getSelectSitesFilterApi", error.toString());
                        error.printStackTrace();

                    }
                }, false, false, StringUtils.bearerToken);

    }


    /**
     * The path is notificationId/nextApproverId/siteId; for example 5, 12 and 3 give
     * .../getUnreadCount/5/12/3.
     */
    public void sendForNotificationCountApiCall(int notificationId, int nextApproverId, int siteId) {
        String url = "https://services.example:81/api/notificator_workflow/erp_notification/v1/getUnreadCount/" +
                String.valueOf(notificationId) + "/" + String.valueOf(nextApproverId) + "/" + String.valueOf(siteId);
        Log.d("url", url);
        volley().executeGetRequest(AppUtils.context(),
                url, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.optInt("status")==Status.Response.SUCCESS) {
                            // optInt yields 0 when data is missing or not numeric, so such a
                            // response shows "0"; a non-success status or an error posts nothing.
                            int unreadCount = response.optInt("data");
                            notificationUnreadCountStringMutable.postValue(String.valueOf(unreadCount));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                }, false, false, StringUtils.bearerToken);

    }

    /**
     * Writes the user model and selected fields to preferences, with loginStatus stored under
     * KEY_LOGIN_STATUS. The password is stored as given, and requestToken hashes it with
     * getMD5Encrypted each time it builds a request.
     */
    private void saveUserCredentials(int loginStatus, String username, String password, UserModel userModel) {
        PreferenceUtils.saveUserModel(AppUtils.context(), userModel);
        PreferenceUtils.saveInt(AppUtils.context(), PreferenceUtils.KEY_USER_ID, userModel.getEmpId());
        PreferenceUtils.saveString(AppUtils.context(), PreferenceUtils.KEY_USERNAME, username);
        PreferenceUtils.saveString(AppUtils.context(), PreferenceUtils.KEY_PASSWORD, password);
        PreferenceUtils.saveString(AppUtils.context(), PreferenceUtils.KEY_TRACCAR_USERNAME,
                userModel.getFleetUsername());
        PreferenceUtils.saveString(AppUtils.context(), PreferenceUtils.KEY_TRACCAR_PASSWORD,
                userModel.getFleetPassword());
        PreferenceUtils.saveInt(AppUtils.context(), PreferenceUtils.KEY_LOGIN_STATUS, loginStatus);

        PreferenceUtils.saveString(AppUtils.context(), PreferenceUtils.KEY_EMP_TYPE_ID, userModel.getEmp_type_id());
        PreferenceUtils.saveString(AppUtils.context(), PreferenceUtils.KEY_EMP_TYPE_NAME, userModel.getEmp_type_name());
    }

    /**
     * Loads store roles for siteId; StoreRoleParser parses them asynchronously before anything is
     * saved or posted.
     */
    public void getUserStorePermissions(int siteId, boolean backgroundRequest) {
        JSONObject object = new JSONObject();
        try {
            object.put("REQUEST_TYPE_SENT", "GET_ROLES");
            object.put("emp_id", AppUtils.myEmpId());
            object.put("site_id", siteId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(), object, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtils.i(TAG, "callTokenApi.onSuccess: " + response.toString());
                if (NetworkUtils.isRequestSuccessPhp(response)) {
                    StoreRoleParser parser = new StoreRoleParser((success, storeRoles) -> {
                        // With backgroundRequest set, parsed roles are neither saved nor reported,
                        // so rolesStatusModelMutable gets nothing on success; failures are posted
                        // in both modes.
                        if (!backgroundRequest) {
                            // Site details are saved before the SUCCESS post, so an observer
                            // reacting to it can already read them from preferences.
                            PreferenceUtils.saveSiteDetails(AppUtils.context(), Utils.getSiteModelForId(siteId), storeRoles);
                            rolesStatusModelMutable.postValue(new ContentStatusModel(
                                    Status.Content.SUCCESS,
                                    response.optString("message")));

                            // Same swap-after-post as logout: observers of the old object get
                            // SUCCESS, and later getter calls return an empty holder. Failure
                            // posts keep the current object.
                            rolesStatusModelMutable = new MutableLiveData<>();
                        }
                    });
                    // result_data must be a JSON array here, unlike the login response, where it
                    // is an object.
                    parser.execute(response.optJSONArray("result_data").toString());
                } else {
                    rolesStatusModelMutable.postValue(new ContentStatusModel(
                            Status.Content.FAILED, response.optString("message")));
                }
            }

            @Override
            public void onError(VolleyError error) {
                LogUtils.e(TAG, "callTokenApi.onError: " + error.getMessage());
                rolesStatusModelMutable.postValue(new ContentStatusModel(
                        Status.Content.FAILED, error));
            }
        }, false);
    }

    public void getUserHrPermissions(StoreSiteModel siteModel) {

    }

    public void getUserPlanningPermissions(StoreSiteModel siteModel) {

    }

    /**
     * Sends a one-element array holding the site id, with the employee id in the URL; the response
     * is only logged.
     */
    public void getUserPnmPermissions(StoreSiteModel siteModel) {
        JSONArray array = new JSONArray();
        try {
            array.put(siteModel.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executePostJsonArrayRequest(AppUtils.context(),
                "https://erp.example/api/permission/v1/get_employee_permissions/" +
                        AppUtils.myEmpId(), array,
                new VolleyRequestManager.OnResponseArrayListener() {
                    @Override
                    public void onSuccess(JSONArray response) {
                        LogUtils.i(TAG, "getUserPnmPermissions: " + response);
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                }, false, true);
    }

    public MutableLiveData<ContentStatusModel> getLogoutStatusModelMutable() {
        return logoutStatusModelMutable;
    }

    /**
     * Starts two independent GET requests with no order between them. Each passes its data array
     * to PnmStateParser, with true for the plant-state list and false for the equipment-state
     * list.
     */
    public void updatePnmStates() {
        volley().executeGetRequest(AppUtils.context(), "https://erp.example/api/plant/v1/get_plant_states",
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // A response without data is only logged, and nothing is parsed.
                        if (response.has("data")) {
                            PnmStateParser parser = new PnmStateParser(AppUtils.context(), true, null);
                            parser.execute(response.optJSONArray("data").toString());
                        } else {
                            LogUtils.e(TAG, "updatePnmStates.plant: No data in json.");
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        LogUtils.e(TAG, "updatePnmStates.plant: " + StringUtils.findDisplayableError(error));
                    }
                }, false, true);
        volley().executeGetRequest(AppUtils.context(),
                "https://erp.example/api/equipmentstate/v1/active_equipment_state_list",
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.has("data")) {
                            PnmStateParser parser = new PnmStateParser(AppUtils.context(), false, null);
                            parser.execute(response.optJSONArray("data").toString());
                        } else {
                            LogUtils.e(TAG, "updatePnmStates.machines: No data in json.");
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        LogUtils.e(TAG, "updatePnmStates.machine: " + StringUtils.findDisplayableError(error));
                    }
                }, false, true);
    }

    /**
     * Re-authenticates with the stored credentials; context is used only for the dialogs shown on
     * a 401 or 426.
     */
    public void requestToken(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("username", PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_USERNAME));
            object.put("password", StringUtils.getMD5Encrypted(PreferenceUtils.getString(AppUtils.context(),
                    PreferenceUtils.KEY_PASSWORD)));
            object.put("isHrm", true);
            object.put("companyToken", "COMPANY_TOKEN_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:81/authenticate", object, new VolleyRequestManager.OnResponseListener() {

            @Override
            public void onSuccess(JSONObject response) {
                ArrayList<LocationModel> locationModels = new ArrayList<>();
                // A token in the body counts as success on its own. It replaces both bearerToken
                // and StringUtils.bearerToken before the locations are parsed.
                if (response.has("token")) {
                    bearerToken = response.optString("token");
                    StringUtils.bearerToken = bearerToken;
                    JSONArray latlngArray = response.optJSONArray("siteAddressDTOList");
                    if (latlngArray != null) {
                        for (int i = 0; i < latlngArray.length(); i++) {
                            JSONObject locationObject = latlngArray.optJSONObject(i);
                            if (locationObject != null) {
                                LocationModel locationModel = new LocationModel();
                                locationModel.setSiteId(locationObject.optString("siteId"));
                                locationModel.setStoreName(locationObject.optString("storeName"));
                                locationModel.setDeliveryAddress(locationObject.optString("deliveryAddress"));
                                // optDouble returns NaN for a missing latitude or longitude, and
                                // optInt gives 0 for a missing distance.
                                locationModel.setLatitude(locationObject.optDouble("latitude"));
                                locationModel.setLongitude(locationObject.optDouble("longitude"));
                                locationModel.setDistance(locationObject.optInt("distance"));
                                locationModels.add(locationModel);
                            }
                        }
                    }
                    locationModelsMutable.postValue(locationModels);
                } else if (response.has("status") && response.optInt("status") == 401) {
                    // A 401 reported in the body, not as an HTTP error, shows a failure dialog
                    // whose Runnable posts true to logoutFromTrialMutable.
                    DialogUtils.showFailureDialog(context, false,
                            response.optString("message"), new Runnable() {
                                @Override
                                public void run() {
                                    logoutFromTrialMutable.postValue(true);
                                }
                            });
                } else {
                    // Any other body goes to the base class's failure state with its message.
                    setRequestFailure(response.optString("message"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Posted before the status check, so even the 426 case reaches observers of
                // onAuthFailedError.
                onAuthFailedError.postValue(error);
                // HTTP 426 shows the force-update dialog instead of recording a request failure.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 426) {
                    DialogUtils.showForceUpdateApp(context);
                } else {
                    setRequestFailure(error);
                }
            }
        }, false);
    }

    /**
     * The query carries company, site and user ids from AppUtils; for example 1, 2 and 3 give
     * ?companyId=1&siteId=2&userId=3.
     */
    public void getMessList(Context context) {
        VolleyRequestManager.getInstance(AppUtils.context()).executeGetRequest(AppUtils.context(),"https://services.example:81/api/mess/MessController/getApprovedMess" +"?companyId="+ AppUtils.myCompanyId()+"&siteId="+AppUtils.mySiteId()+"&userId="+ AppUtils.myEmpId(), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // parseBaseModel supplies the response code that is compared with
                // Status.Response.SUCCESS.
                BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                    JSONArray jsonArray = response.optJSONArray("data");
                    ArrayList<MessTypeModel> mApproveMessList = ParsingUtils.parseMessTypeList(jsonArray);
                    // Success, failure and error paths all post a list, so observers always get an
                    // answer, with an empty list when nothing was approved or the call failed.
                    if (mApproveMessList.size() > 0) {
                        messTypeListMutable.postValue(mApproveMessList);
                    } else {
                        messTypeListMutable.postValue(new ArrayList<>());
                    }
                } else {
                    setRequestFailure(baseModel.getResponseMsg());
                    messTypeListMutable.postValue(new ArrayList<>());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The error message is recorded first; a 426 also opens the force-update dialog,
                // and an empty list is still posted afterwards.
                setRequestFailure(error.getMessage());
                if (error.networkResponse != null && error.networkResponse.statusCode == 426) {
                    DialogUtils.showForceUpdateApp(context);
                }
                messTypeListMutable.postValue(new ArrayList<>());
            }
        }, false, false, StringUtils.bearerToken);
    }

    /**
     * Uses the same sites_permissions endpoint as getSelectSitesFilterListApi, but parses the data
     * through ParsingUtils.storeSiteList and posts to hrmSiteListMutable.
     */
    public void getHRMSiteList() {
        VolleyRequestManager.getInstance(AppUtils.context()).executeGetRequest(AppUtils.context(),"https://services.example:81/api/hrm_master/authentication/sites_permissions/"+ AppUtils.myEmpId(), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("status") == Status.Response.SUCCESS) {
                    JSONArray jsonArray = response.optJSONArray("data");
                    ArrayList<StoreSiteModel> siteModels = ParsingUtils.storeSiteList(jsonArray);
                    hrmSiteListMutable.postValue(siteModels);
                } else {
                    setRequestFailure(response.optString("message"));
                    hrmSiteListMutable.postValue(new ArrayList<>());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Errors only record the failure; unlike a non-success status, they post no empty
                // list.
                setRequestFailure(error.getMessage());
            }
        }, false, false, StringUtils.bearerToken);
    }

    /**
     * Reads the employee's roles for the current site from AppUtils.mySiteId.
     */
    public void getMessUserPermission() {
        VolleyRequestManager.getInstance(AppUtils.context()).executeGetRequest(AppUtils.context(),"https://services.example:81/api/employee/role_controller/v1/getrolebyemployeeidv1?employeeId="+AppUtils.myEmpId()+"&siteId="+AppUtils.mySiteId(), new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseModel baseModel = ParsingUtils.parseBaseModel(response);
                if (baseModel.getResponseCode() == Status.Response.SUCCESS) {
                    ArrayList<MessUserPermission> permissionsList = new ArrayList<>();
                    JSONArray jsonArray = response.optJSONArray("data");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject permissionObject = jsonArray.optJSONObject(i);
                            MessUserPermission userPermission = new MessUserPermission();
                            userPermission.setRoleId(permissionObject.optString("roleId"));
                            userPermission.setRoleName(permissionObject.optString("roleName"));
                            // isManager is kept as the string that was sent; nothing here converts
                            // it to a boolean.
                            userPermission.setIsManager(permissionObject.optString("isManager"));
                            permissionsList.add(userPermission);
                        }
                    }
                    // A success status without a data array posts an empty list.
                    messUserPermissionMutable.postValue(permissionsList);
                } else {
                    setRequestFailure(baseModel.getResponseMsg());
                    messUserPermissionMutable.postValue(new ArrayList<>());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Errors post nothing to messUserPermissionMutable, so observers keep the last
                // list.
                setRequestFailure(error.getMessage());
            }
        }, false, false, StringUtils.bearerToken);
    }

    /**
     * Logs in against the authenticate endpoint with an MD5-hashed password, then builds the
     * UserModel directly from the response fields instead of using a parser.
     */
    public void requestLoginByHRM(Context context, String username, String password, OnLoginListener onLoginListener) {

        JSONObject jsonRequest = new JSONObject();

        try {
            jsonRequest.put("username", username);
            jsonRequest.put("password", StringUtils.getMD5Encrypted(password));
            jsonRequest.put("isHrm", true);
            jsonRequest.put("companyToken", "COMPANY_TOKEN_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(), "https://services.example:81/authenticate", jsonRequest, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                ArrayList<LocationModel> locationModels = new ArrayList<>();
                if (response.has("token")) {
                    // checkEmptyOrNull normalises both names before the comparison, so the user
                    // counts as new whenever the stored previous name differs. App data is then
                    // cleared before any of this session's token or credentials are written below.
                    String previousLoginUserName = StringUtils.checkEmptyOrNull(PreferenceUtils.getString(AppUtils.context(), "PREVIOUS_LOGIN_USERNAME"));
                    boolean isNewUser = !previousLoginUserName.equals(StringUtils.checkEmptyOrNull(username));
                    if (isNewUser) {
                        AppUtils.clearAppData(false, false);
                    }
                    bearerToken = response.optString("token");
                    // The Gson parse of the whole response is only logged; every field used below
                    // is read from the JSONObject itself.
                    LoginResponse loginResponse = new Gson().fromJson(response.toString(), LoginResponse.class);
                    Log.d("LoginRespons", loginResponse.toString());
                    // optInt gives 0 for a missing userId or companyId.
                    int userId = response.optInt("userId");
                    String employeeName = response.optString("username");
                    String gender = response.optString("gender");
                    int companyId = response.optInt("companyId");
                    UserModel userModel = new UserModel();
                    userModel.setEmpId(userId);
                    userModel.setEmployeeName(employeeName);
                    userModel.setCompanyId(companyId);
                    JSONObject typeObject = response.optJSONObject("type");
                    if(typeObject != null){
                        String id = typeObject.optString("id");
                        String typeName = typeObject.optString("name");
                        userModel.setEmp_type_id(id);
                        userModel.setEmp_type_name(typeName);
                        // Besides the id and name on the model, the raw type object is stored as
                        // JSON text under EMP_TYPE.
                        PreferenceUtils.saveString(AppUtils.context(), PreferenceUtils.EMP_TYPE, typeObject.toString());
                    }

                    // Only the primary site is added; it is marked selected and copied onto the
                    // user's siteName and siteId. Without primarySite the list stays empty.
                    JSONObject jsonObject = response.optJSONObject("primarySite");
                    ArrayList<StoreSiteModel> sitesList = new ArrayList<>();
                    if (jsonObject != null) {
                        StoreSiteModel storeSiteModel = new StoreSiteModel();
                        storeSiteModel.setId(jsonObject.optInt("id"));
                        storeSiteModel.setSitename(jsonObject.optString("name"));
                        storeSiteModel.setSelected(true);
                        userModel.setSiteName(storeSiteModel.getSitename());
                        userModel.setSiteId(storeSiteModel.getId());
                        sitesList.add(storeSiteModel);
                    }
                    userModel.setSiteModels(sitesList);
                    PreferenceUtils.saveString(AppUtils.context(), PreferenceUtils.KEY_TOKEN,
                            bearerToken);

                    // Always stores login status 2, whatever the number of sites.
                    saveUserCredentials(2, username, password, userModel);
                    if (onLoginListener != null) {
                        // The first argument is true only when no primarySite came back. The
                        // listener runs before the token is copied to StringUtils.bearerToken and
                        // before locations are posted.
                        onLoginListener.onLoginSuccess(sitesList.size() == 0,true);
                    }
                    StringUtils.bearerToken = bearerToken;
                    JSONArray latlngArray = response.optJSONArray("siteAddressDTOList");
                    if (latlngArray != null) {
                        for (int i = 0; i < latlngArray.length(); i++) {
                            JSONObject locationObject = latlngArray.optJSONObject(i);
                            if (locationObject != null) {
                                LocationModel locationModel = new LocationModel();
                                locationModel.setSiteId(locationObject.optString("siteId"));
                                locationModel.setStoreName(locationObject.optString("storeName"));
                                locationModel.setDeliveryAddress(locationObject.optString("deliveryAddress"));
                                locationModel.setLatitude(locationObject.optDouble("latitude"));
                                locationModel.setLongitude(locationObject.optDouble("longitude"));
                                locationModel.setDistance(locationObject.optInt("distance"));
                                locationModels.add(locationModel);
                            }
                        }
                    }
                    // As in requestToken, an empty list is posted when siteAddressDTOList is
                    // absent.
                    locationModelsMutable.postValue(locationModels);
                } else {
                    // A body without a token is a failure, reported to both the base class and the
                    // listener.
                    setRequestFailure(response.optString("message"));
                    if (onLoginListener != null) {
                        onLoginListener.onLoginFailed(response.optString("message"));
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The listener first receives the raw error, then a mapped result. A 401 becomes
                // the wrong-credentials message, and a 426 shows the force-update dialog without
                // calling onLoginFailed. Anything else, including an error without
                // networkResponse, gives the connection message and a recorded failure. All of
                // this mapping sits inside the listener check.
                if (onLoginListener != null) {
                    onLoginListener.onError(error);
                }
                if (onLoginListener != null) {
                    if (error != null && error.networkResponse != null &&
                            error.networkResponse.statusCode == 401) {
                        onLoginListener.onLoginFailed("Username or password is wrong!");
                    } else if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 426) {
                        DialogUtils.showForceUpdateApp(context);
                    } else {
                        onLoginListener.onLoginFailed("Please Check Your Internet Connection And Try Again after sometime");
                        setRequestFailure(error);
                    }
                }
            }
        }, false);
    }

    /**
     * Fetches company-level config variables by company id and stores them in preferences; nothing
     * is posted to LiveData.
     */
    public void hitCompanyConfigVariablesApi(Context context){
        String companyConfigVariablesUrl = "https://services.example:81/api/employee/company/config/variables/getByCompanyid/"+AppUtils.myCompanyId();
        Log.d("companyUrl",companyConfigVariablesUrl);
        volley().executeGetRequest(context,
                companyConfigVariablesUrl, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d("ResponseCompany",response.toString());
                        // This endpoint's success is read from responseCode, not status; an empty
                        // or missing data array leaves the stored list untouched.
                        if(response.optInt("responseCode")==Status.Response.SUCCESS){
                            JSONArray dataArray = response.optJSONArray("data");
                            if(dataArray !=null && dataArray.length() > 0){
                                ArrayList<CompanyConfigVariablesModel> configVariablesModels = parseCompanyConfigVariablesApi(dataArray);
                                PreferenceUtils.saveCompanyConfigVariablesList(context,configVariablesModels);
                            }

                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                }, false, false, StringUtils.bearerToken);
    }

    /**
     * Maps each element field by field with optString, so missing keys become empty strings, and
     * optBoolean makes a missing isActive false.
     */
    private ArrayList<CompanyConfigVariablesModel> parseCompanyConfigVariablesApi(JSONArray jsonArray) {
        ArrayList<CompanyConfigVariablesModel> companyConfigVariablesModels = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                CompanyConfigVariablesModel configVariablesModel = new CompanyConfigVariablesModel();
                configVariablesModel.setId(object.optString("id"));
                configVariablesModel.setName(object.optString("name"));
                configVariablesModel.setValue(object.optString("value"));
                configVariablesModel.setSiteId(object.optString("siteId"));
                configVariablesModel.setCompanyId(object.optString("companyId"));
                configVariablesModel.setCreatedOn(object.optString("createdOn"));
                configVariablesModel.setCreatedBy(object.optString("createdBy"));
                configVariablesModel.setUpdatedOn(object.optString("updatedOn"));
                configVariablesModel.setUpdatedBy(object.optString("updatedBy"));
                configVariablesModel.setActive(object.optBoolean("isActive"));
                companyConfigVariablesModels.add(configVariablesModel);
            }
        }
        return companyConfigVariablesModels;
    }

    /**
     * Fetches the company config by the URL-encoded company token and stores the Gson-mapped data
     * object through PreferenceUtils.setCompanyConfig.
     */
    public void hitCompanyConfigApi(Context context) {
        String companyConfig = "https://services.example:81/api/employee/whiteListed/v1/getCompanyConfig" +
                "?token=" + URLEncoder.encode("COMPANY_TOKEN_PLACEHOLDER");
        Log.d("companyUrl", companyConfig);
        volley().executeGetRequest(context,
                companyConfig, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d("ResponseCompany", response.toString());
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            JSONObject dataObject = response.optJSONObject("data");
                            if (dataObject != null) {
                                CompanyConfigModel companyConfigModel = new CompanyConfigModel();
                                Gson gson = new Gson();
                                // The model constructed above is replaced by the object Gson
                                // creates from the data JSON.
                                companyConfigModel = gson.fromJson(dataObject.toString(), CompanyConfigModel.class);
                                PreferenceUtils.setCompanyConfig(context, companyConfigModel);
                                Log.d("dkgjk", companyConfigModel.isBannerAllowed());
                            }

                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                }, false, false, StringUtils.bearerToken);
    }


    /**
     * Asks for the role authorities of the current company and site, sending the shared bearer
     * token.
     */
    public void getAttendanceRoleAuthority() {
        JSONObject roleAuthority = new JSONObject();
        try {
            roleAuthority.put("moduleId", "4");
            roleAuthority.put("companyId", AppUtils.myCompanyId());
            roleAuthority.put("siteId", AppUtils.mySiteId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.volley().executeServicesPostRequest(AppUtils.context(),
                "https://services.example:81/api/authority/authentication/v1/role_authorities", StringUtils.bearerToken,
                roleAuthority, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d("Response", response.toString());
                        if(response.optInt("status")==Status.Response.SUCCESS){
                            JSONArray dataArray = response.optJSONArray("data");
                            if(dataArray != null){
                                for(int i = 0; i <dataArray.length();i++){
                                    JSONObject dataObject = dataArray.optJSONObject(i);
                                    // Stops at the first element whose entityId is 22. Its
                                    // authority.view posts true when set, and a false view posts
                                    // nothing.
                                    if(dataObject.optInt("entityId")==22){
                                        JSONObject authorityObject = dataObject.optJSONObject("authority");
                                        boolean hasView = authorityObject.optBoolean("view");
                                        if(hasView){
                                            isSupervisorAttendancePermissionAvailable.postValue(hasView);
                                        }
                                        break;
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                }, false);

    }

    /**
     * Sends refreshToken as this user's device token for the current company and site; the
     * response is only logged and errors are ignored.
     */
    public void sendNotificationTokenApiCall(String refreshToken) {
        JSONObject companyObject = new JSONObject();
        try {

            companyObject.put("companyId",AppUtils.myCompanyId());
            companyObject.put("deviceToken",refreshToken);
            companyObject.put("siteId",AppUtils.mySiteId());
            companyObject.put("userId", AppUtils.myEmpId());
            companyObject.put("deviceType", "ANDROID");



        } catch (Exception e) {
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(AppUtils.context(),
                "https://services.example:81/api/employee/v1/add", StringUtils.bearerToken,
                companyObject, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response != null) {
                            Log.d(TAG, "Add Device Token Response is " + response);
                            int responseCode = response.optInt("status");
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                }, false);

    }

    /**
     * Asks the server to clear resetToken for this user, company and site, sending isActive as
     * true.
     */
    public void clearDeviceToken(String resetToken) {
        JSONObject clearObject = new JSONObject();
        try {
            clearObject.put("companyId",AppUtils.myCompanyId());
            clearObject.put("deviceToken",resetToken);
            clearObject.put("deviceType","ANDROID");
            clearObject.put("isActive",true);
            clearObject.put("siteId",AppUtils.mySiteId());
            clearObject.put("userId", AppUtils.myEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        volley().executeServicesPostRequest(AppUtils.context(),
                "https://services.example:81/api/employee/v1/clearDeviceToken", StringUtils.bearerToken,
                clearObject, new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response != null) {
                            Log.d("clearDeViceToken",response.toString());
                            int status = response.optInt("status");
                            // On success the data boolean is posted, which is false when missing;
                            // any other status posts false, and errors post nothing.
                            if(status==Status.Response.SUCCESS){
                                Boolean cleared = response.optBoolean("data");
                                clearDeviceTokenMutable.postValue(cleared);
                            }else{
                                clearDeviceTokenMutable.postValue(false);
                            }

                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }
                }, false);
    }
}
