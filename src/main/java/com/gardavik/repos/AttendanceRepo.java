/*
 * Sends attendance check-ins and check-outs to the HR services, and stores them locally when that
 * is not possible. requestToken must run first: it puts the bearer token in
 * StringUtils.bearerToken, which every later request here sends. A submission starts at
 * requestUploadAttendanceDetails, which uploads visit photos one at a time. It then hands over to
 * requestUploadRequiredFileAttendanceDetails for the required documents, and ends in
 * requestAttendance, which posts the record or saves it offline through addAttendanceToDB. Results
 * reach callers through the MutableLiveData fields, the base repo's content status and failure
 * setters, or an AttendanceResponseListener when one is given.
 */
package com.gardavik.repos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gardavik.constants.Constants;
import com.gardavik.constants.Status;
import com.gardavik.constants.Type;
import com.gardavik.converters.DataConverter;
import com.gardavik.daos.AdvanceAttendanceDao;
import com.gardavik.entities.AdvanceAttendance;
import com.gardavik.listeners.AttendanceResponseListener;
import com.gardavik.models.AttendanceImageModel;
import com.gardavik.models.AttendanceResponseModel;
import com.gardavik.models.AttendanceSyncModel;
import com.gardavik.models.ContentStatusModel;
import com.gardavik.models.FileModel;
import com.gardavik.models.UserModel;
import com.gardavik.models.hr.LocationModel;
import com.gardavik.models.hr.ODDetailsModel;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.models.odOffline.AttendanceDetailsModel;
import com.gardavik.models.odOffline.ODOfflineMainModel;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.networks.baseapis.FilePartRequest;
import com.gardavik.networks.baseapis.FileUploadRequest;
import com.gardavik.repos.daoRepos.AttendanceImageUploadRepo;
import com.gardavik.repos.daoRepos.ODLocationTrackingRepo;
import com.gardavik.repos.daoRepos.ODMainOfflineModelRepo;
import com.gardavik.room.DatabaseProvider;
import com.gardavik.services.LocationUpdateServiceNew;
import com.gardavik.utils.AddOdUserModelClass;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.LocationUtils;
import com.gardavik.utils.NetworkUtils;
import com.gardavik.utils.ParsingUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one Context, the attendance DAO and the LiveData outputs. Callers observe the LiveData
 * from the getters and call the request methods; the network callbacks post results back through
 * postValue or the base repo's status setters.
 */
public class AttendanceRepo extends AppBaseRepo {
    /**
     * Tag passed to cancelRequest in cancelRequests(); it is the fully qualified class name.
     */
    private static final String TAG = AttendanceRepo.class.getName();
    /**
     * Last token from requestToken; the copy in StringUtils.bearerToken is the one the other
     * requests send.
     */
    private String bearerToken;
    /**
     * The userId field of the token response, overwritten on each successful authentication.
     */
    private String attendantUserId;
    /**
     * Starts false and keeps the last attendnaceCheck flag from the token response; posted to
     * checkAttendanceLocation after each successful login.
     */
    private boolean isAttendanceCheckLocation = false;
    /**
     * Site addresses parsed from the token response; an empty list is posted when the response has
     * no siteAddressDTOList.
     */
    private MutableLiveData<ArrayList<LocationModel>> locationModelsMutable;
    /**
     * Locations assigned to the current employee, filled by getLocationListByEmpId.
     */
    private MutableLiveData<ArrayList<LocationModel>> empLocationListsMutable;
    private AdvanceAttendanceDao advanceAttendanceDao;
    /**
     * Whether attendance must be checked against a location, posted together with the site list
     * after login.
     */
    private MutableLiveData<Boolean> checkAttendanceLocation;
    /**
     * Used for connectivity checks, preferences, geocoding and the offline repos; held for the
     * repo's lifetime.
     */
    private Context context;

    /**
     * Employee found by getEmployeeDetailByCode; public, so observers can read it directly as well
     * as through LiveData.
     */
    public MutableLiveData<UserModel> empDetailsByCodeMutable;

    public MutableLiveData<ArrayList<LocationModel>> getLocationModelsMutable() {
        return locationModelsMutable;
    }

    public MutableLiveData<ArrayList<LocationModel>> getEmpLocationListsMutable() {
        return empLocationListsMutable;
    }

    public AttendanceRepo(Context context) {
        this.context = context;
        // initialiseSuper runs first, then the DAO is taken from the shared database instance and
        // all four LiveData holders are created with no value.
        initialiseSuper();

        advanceAttendanceDao = DatabaseProvider.getInstance(context).getDatabase()
                .advanceAttendanceDao();
        locationModelsMutable = new MutableLiveData<>();
        checkAttendanceLocation = new MutableLiveData<>();
        empDetailsByCodeMutable = new MutableLiveData<>();
        empLocationListsMutable = new MutableLiveData<>();
    }

    /**
     * Queues the insert on the single executor so the DAO call runs there instead of on the
     * caller's thread. The DAO's result is only logged; nothing is reported back to callers.
     */
    public void insertAdvanceAttendanceDB(final AdvanceAttendance advanceAttendance) {
        ExecutorUtils.getInstance().getSingle().execute(new Runnable() {
            @Override
            public void run() {
                Log.d("DB Insert Result", advanceAttendanceDao.insertAttendance(advanceAttendance) + "");
            }
        });
    }

    public MutableLiveData<Boolean> getCheckAttendanceLocation() {
        return checkAttendanceLocation;
    }


    public interface OnResponseListener {
        void onResponse();
    }

    /**
     * Logs in with the saved username and the MD5 of the saved password, then stores the returned
     * token and the site and location-check settings. With no connection it does nothing at all,
     * so no failure is reported in that case.
     */
    public void requestToken() {
        if (NetworkUtils.isConnected(context)) {
            JSONObject rootObject = new JSONObject();
            // A JSON error while building the body is only printed; the request still goes out
            // with whatever fields were added before it.
            try {
                rootObject.put("username", PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_USERNAME));
                rootObject.put("password", StringUtils.getMD5Encrypted(PreferenceUtils.getString(AppUtils.context(), PreferenceUtils.KEY_PASSWORD)));

                // The company fields are added only when the company token constant is non-empty
                // after checkEmptyOrNull.
                if (!StringUtils.checkEmptyOrNull("COMPANY_TOKEN_PLACEHOLDER")
                        .equalsIgnoreCase("")) {
                    rootObject.put("isHrm", true);
                    rootObject.put("companyToken", "COMPANY_TOKEN_PLACEHOLDER");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

                // This overload takes no bearer token, since this call is the one that obtains it.
                volley().executeServicesPostRequest(AppUtils.context(),
                        "https://services.example:81/authenticate", rootObject,
                        new VolleyRequestManager.OnResponseListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                Log.d("Response", response.toString());
                                ArrayList<LocationModel> siteAddressModels = new ArrayList<>();
                                // A reply without a token counts as a failed login: its message
                                // goes to setRequestFailure and neither LiveData is posted.
                                if (response.has("token")) {
                                    bearerToken = response.optString("token");
                                    // Copied into the shared static so that every later request in
                                    // this repo authenticates with it.
                                    StringUtils.bearerToken = (bearerToken);
                                    attendantUserId = response.optString("userId");

                                    // optBoolean returns false when the key is absent, so a
                                    // missing flag turns the location check off.
                                    boolean checkLocation = response.optBoolean("attendnaceCheck");
                                    if (!StringUtils.checkEmptyOrNull(String.valueOf(checkLocation).trim())
                                            .equalsIgnoreCase("")) {
                                        isAttendanceCheckLocation = (checkLocation);
                                    }

                                    JSONArray siteAddress = response.optJSONArray("siteAddressDTOList");
                                    if (siteAddress != null) {
                                        // Array entries that are not JSON objects are skipped.
                                        // Missing coordinates come back as NaN from optDouble and
                                        // a missing distance as 0 from optInt.
                                        for (int i = 0; i < siteAddress.length(); i++) {
                                            JSONObject siteAddressJsonObject = siteAddress.optJSONObject(i);
                                            if (siteAddressJsonObject != null) {
                                                LocationModel siteAddressModel = new LocationModel();
                                                siteAddressModel.setSiteId(siteAddressJsonObject.optString("siteId"));
                                                siteAddressModel.setStoreName(siteAddressJsonObject.optString("storeName"));
                                                siteAddressModel.setDeliveryAddress(siteAddressJsonObject.optString("deliveryAddress"));
                                                siteAddressModel.setLatitude(siteAddressJsonObject.optDouble("latitude"));
                                                siteAddressModel.setLongitude(siteAddressJsonObject.optDouble("longitude"));
                                                siteAddressModel.setDistance(siteAddressJsonObject.optInt("distance"));
                                                siteAddressModels.add(siteAddressModel);
                                            }
                                        }
                                    }
                                    // Both values are posted even when the list is empty, so
                                    // observers get a fresh state after each successful login.
                                    locationModelsMutable.postValue(siteAddressModels);
                                    checkAttendanceLocation.postValue(isAttendanceCheckLocation);
                                } else {
                                    // The server's message field is passed on as the failure text.
                                    setRequestFailure(response.optString("message"));
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // Volley errors go to the base repo's failure handler unchanged.
                                setRequestFailure(error);
                            }
                        }, false);

        }
    }

    /**
     * First stage of a submission: uploads the photo files of odDetailsModel one at a time from
     * documentPosition and records each returned file id on its FileModel. Each upload's
     * completion calls this method again with documentPosition+1. When the index reaches the list
     * size, or details are hidden, or the list or model is null, it moves on to required files
     * from index 0. Example: with two photos and documentPosition 0 it uploads photo 0, then photo
     * 1, and at position 2 passes to the required-file stage.
     */
    public void requestUploadAttendanceDetails(final boolean checkIn,
                                               final String filePath,
                                               final double[] location,
                                               final String address,
                                               final String outdoorDuty,
                                               final String remark,
                                               final boolean forcedCheckout,
                                               final boolean isSupervisor,
                                               final int empIdForAttendance,
                                               final boolean isShowDetails,
                                               final boolean addDetails,
                                               ODDetailsModel odDetailsModel,
                                               double distance,
                                               final int documentPosition,
                                               int workType,
                                               String createdOn,
                                               String empLocationId,
                                               final AttendanceResponseListener attendanceResponseListener,
                                               String totalDistance,
                                               boolean isTripTampered,
                                               String attendanceDate,
                                               boolean isFromSync){
        // With no connection no upload is tried. The chain goes straight to the required-file
        // stage, which also sees no network and calls requestAttendance, where the record is saved
        // offline.
        if(!NetworkUtils.isConnected(context)){
            // Internet connection not available
            requestUploadRequiredFileAttendanceDetails(checkIn,
            filePath,
            location,
            address,
            outdoorDuty,
            remark,
            forcedCheckout,
            isSupervisor,
            empIdForAttendance,
            isShowDetails,
            addDetails,
            odDetailsModel,
            distance,
            0,
            workType,
            createdOn,
            empLocationId,
                    attendanceResponseListener,
                    totalDistance,
            isTripTampered,
            attendanceDate,
            isFromSync);

        }else
        if(isShowDetails && (odDetailsModel != null
                && odDetailsModel.getPhotoFileList() != null
                && odDetailsModel.getPhotoFileList().size() > documentPosition)){
            // upload Files
            Hashtable<String, String> multipartParams = new Hashtable<>();
            // Multipart fields sent with each file: company, uploader, the file's name and site,
            // all taken from the current user.
            multipartParams.put("companyId", "" + AppUtils.myCompanyId());
            multipartParams.put("createdBy","" +  AppUtils.myEmpId());
            multipartParams.put("name", odDetailsModel.getPhotoFileList().get(documentPosition).getFileName());
            multipartParams.put("siteId","" +  AppUtils.mySiteId());
            // The upload sends the shared bearer token. The returned id becomes the file's fileId,
            // which requestAttendance later lists under visitingFiles.
            FileUploadRequest fileUploadRequest = new FileUploadRequest(context,
                   "https://services.example:81/api/hrm_master/files",
                   odDetailsModel.getPhotoFileList().get(documentPosition).getFilePath(),
                   multipartParams,
                   "file",
                   StringUtils.bearerToken,
                   false,
                    new FileUploadRequest.FileUploadListener() {
                        @Override
                        public void onComplete(String response) {
                            // If the reply is not JSON the id stays unset and the chain still
                            // continues. requestAttendance later leaves out files whose id is
                            // null, empty or the text null.
                            try {
                                JSONObject rootObject = new JSONObject(response);
                                odDetailsModel.getPhotoFileList().get(documentPosition).setFileId(rootObject.optString("data"));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // This call is what makes the uploads run one after another: the next
                            // file starts only from this completion callback.
                            requestUploadAttendanceDetails(checkIn,
                                    filePath,
                                    location,
                                    address,
                                    outdoorDuty,
                                    remark,
                                    forcedCheckout,
                                    isSupervisor,
                                    empIdForAttendance,
                                    isShowDetails,
                                    addDetails,
                                    odDetailsModel,
                                    distance,
                                    documentPosition+1,
                                    workType,
                                    createdOn,
                                    empLocationId,
                                    attendanceResponseListener,
                                    totalDistance,
                                    isTripTampered,
                                    attendanceDate,
                                    isFromSync);
                        }
                    });
            // Starts the upload; the rest of the chain continues from onComplete, not from this
            // method.
            fileUploadRequest.execute();
        }else {
            // Reached when details are hidden or every photo has been tried; required files always
            // start at index 0, whatever documentPosition was.
            requestUploadRequiredFileAttendanceDetails(checkIn,
                    filePath,
                    location,
                    address,
                    outdoorDuty,
                    remark,
                    forcedCheckout,
                    isSupervisor,
                    empIdForAttendance,
                    isShowDetails,
                    addDetails,
                    odDetailsModel,
                    distance,
                    0,
                    workType,
                    createdOn,
                    empLocationId,
                        attendanceResponseListener,
                        totalDistance,
                    isTripTampered,
                    attendanceDate,
                    isFromSync);
        }

    }

    /**
     * Second stage: the same upload loop as the photo stage, but over getRequiredFileList, storing
     * each id on the required file. When the list is done, missing or details are hidden, it calls
     * requestAttendance with all the original arguments except documentPosition.
     */
    public void requestUploadRequiredFileAttendanceDetails(final boolean checkIn,
                                               final String filePath,
                                               final double[] location,
                                               final String address,
                                               final String outdoorDuty,
                                               final String remark,
                                               final boolean forcedCheckout,
                                               final boolean isSupervisor,
                                               final int empIdForAttendance,
                                               final boolean isShowDetails,
                                               final boolean addDetails,
                                               ODDetailsModel odDetailsModel,
                                               double distance,
                                               final int documentPosition,
                                               int workType,
                                               String createdOn,
                                               String empLocationId,
                                               final AttendanceResponseListener attendanceResponseListener,
                                               String totalDistance,
                                               boolean isTripTampered,
                                               String attendanceDate,
                                               boolean isFromSync){
        // No network: the remaining uploads are skipped and requestAttendance saves the record
        // offline, whatever isFromSync is.
        if(!NetworkUtils.isConnected(context)){
            // Internet connection not available
            requestAttendance(checkIn,
                    filePath,
                    location,
                    address,
                    outdoorDuty,
                    remark,
                    forcedCheckout,
                    isSupervisor,
                    empIdForAttendance,
                    isShowDetails,
                    addDetails,
                    odDetailsModel,
                    distance,
                    workType,
                    createdOn,
                    empLocationId,
                    attendanceResponseListener,
                    totalDistance,
                    isTripTampered,
                    attendanceDate,
                    isFromSync);

        }else
        if(isShowDetails && (odDetailsModel != null
                && odDetailsModel.getRequiredFileList() != null
                && odDetailsModel.getRequiredFileList().size() > documentPosition)){
            // upload Files
            Hashtable<String, String> multipartParams = new Hashtable<>();
            multipartParams.put("companyId", "" + AppUtils.myCompanyId());
            multipartParams.put("createdBy","" +  AppUtils.myEmpId());
            // name is the file's display name; the file body is read from getFilePath.
            multipartParams.put("name", odDetailsModel.getRequiredFileList().get(documentPosition).getFileName());
            multipartParams.put("siteId","" +  AppUtils.mySiteId());
            FileUploadRequest fileUploadRequest = new FileUploadRequest(context,
                    "https://services.example:81/api/hrm_master/files",
                    odDetailsModel.getRequiredFileList().get(documentPosition).getFilePath(),
                    multipartParams,
                    "file",
                    StringUtils.bearerToken,
                    false,
                    new FileUploadRequest.FileUploadListener() {
                        @Override
                        public void onComplete(String response) {
                            Log.d("Response", "" + response);
                            try {
                                JSONObject rootObject = new JSONObject(response);
                                // The server's data field is taken as the file id;
                                // requestAttendance puts these ids under requiredFiles.
                                odDetailsModel.getRequiredFileList().get(documentPosition).setFileId(rootObject.optString("data"));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // The next required file starts only after this upload has completed.
                            requestUploadRequiredFileAttendanceDetails(checkIn,
                                    filePath,
                                    location,
                                    address,
                                    outdoorDuty,
                                    remark,
                                    forcedCheckout,
                                    isSupervisor,
                                    empIdForAttendance,
                                    isShowDetails,
                                    addDetails,
                                    odDetailsModel,
                                    distance,
                                    documentPosition+1,
                                    workType,
                                    createdOn,
                                    empLocationId,
                                    attendanceResponseListener,
                                    totalDistance,
                                    isTripTampered,
                                    attendanceDate,
                                    isFromSync);
                        }
                    });
            fileUploadRequest.execute();
        }else {
            // Final hop to requestAttendance once every required file has been tried, whether or
            // not each upload returned an id.
            requestAttendance(checkIn,
                    filePath,
                    location,
                    address,
                    outdoorDuty,
                    remark,
                    forcedCheckout,
                    isSupervisor,
                    empIdForAttendance,
                    isShowDetails,
                    addDetails,
                    odDetailsModel,
                    distance,
                    workType,
                    createdOn,
                    empLocationId,
                    attendanceResponseListener,
                    totalDistance,
                    isTripTampered,
                    attendanceDate,
                    isFromSync);
        }

    }

    /**
     * Builds the attendance JSON and posts it, or hands the same arguments to addAttendanceToDB.
     * Only calls with isFromSync true and a connection reach the server; isFromSync false always
     * saves offline, as does a sync call without network. Server replies go to
     * attendanceResponseListener when one is given, and otherwise to the repo's content status or
     * request-failure handling.
     */
    public void requestAttendance(final boolean checkIn,
                                  final String filePath,
                                  final double[] location,
                                  final String address,
                                  final String outdoorDuty,
                                  final String remark,
                                  final boolean forcedCheckout,
                                  final boolean isSupervisor,
                                  final int empIdForAttendance,
                                  final boolean isShowDetails,
                                  final boolean addDetails,
                                  ODDetailsModel odDetailsModel,
                                  double distance,
                                  int workType,
                                  String createdOn,
                                  String empLocationId,
                                  final AttendanceResponseListener attendanceResponseListener,
                                  String totalDistance,
                                  boolean isTripTampered,
                                  String attendanceDate,
                                  boolean isFromSync){
        if(isFromSync) {
            if (!NetworkUtils.isConnected(context)) {
                addAttendanceToDB(checkIn,
                        filePath,
                        location,
                        address,
                        outdoorDuty,
                        remark,
                        forcedCheckout,
                        isSupervisor,
                        empIdForAttendance,
                        isShowDetails,
                        addDetails,
                        odDetailsModel,
                        distance,
                        workType,
                        createdOn,
                        empLocationId,
                        totalDistance,
                        isTripTampered);
            } else
            {
                try {
                    JSONObject rootObject = new JSONObject();
                    // The type is sent as a string: 0 for check-in, 1 for check-out.
                    rootObject.put("attendanceType", checkIn ? "0" : "1");
                    rootObject.put("companyId", AppUtils.myCompanyId());
                    // location must hold latitude at index 0 and longitude at index 1; a shorter
                    // array throws and ends in the outer catch, which reports Failed.
                    rootObject.put("latitude", location[0]);
                    rootObject.put("longitude", location[1]);
                    rootObject.put("userDevice", "ANDROID");
                    // State, city and address are looked up here from the coordinates, so the
                    // address argument is not sent; it is only stored in the offline models.
                    rootObject.put("locationState", LocationUtils.getStateFromLatLng(context,location[0],location[1]));
                    rootObject.put("locationCity", LocationUtils.getCityFromLatLng(context,location[0],location[1]));
                    rootObject.put("address", LocationUtils.getAddressFromLatLng(context,location[0],location[1]));
                    // imageName is sent only when a file path is given and its real name is
                    // non-empty; the image itself is uploaded afterwards by uploadFiles.
                    if (filePath != null && !filePath.isEmpty()) {
                        if (!StringUtils.checkEmptyOrNull(FileUtils.getFileRealName(filePath))
                                .equalsIgnoreCase("")) {
                            rootObject.put("imageName", FileUtils.getFileRealName(filePath));
                        }
                    }
                    rootObject.put("siteId", AppUtils.mySiteId());
                    // When isSupervisor is set, userId is empIdForAttendance and the current
                    // employee is sent as createdBy below; otherwise userId is the current
                    // employee.
                    rootObject.put("userId", isSupervisor ? empIdForAttendance : AppUtils.myEmpId());
                    rootObject.put("attendanceStatusId", outdoorDuty);
                    try {
                        // Exactly one of the two dates is sent: createdOn when it has a value,
                        // otherwise attendanceDate.
                        if (StringUtils.checkEmptyOrNull(createdOn).equalsIgnoreCase("")) {
                            rootObject.put("attendanceDate", attendanceDate);
                        } else {
                            rootObject.put("createdOn", createdOn);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    rootObject.put("remarks", remark);
                    rootObject.put("forcedCheckout", forcedCheckout);
                    // The text WRNGLOCATIONID is sent as an empty locationId. A null empLocationId
                    // makes equals throw, and the whole request then reports Failed.
                    rootObject.put("locationId", empLocationId.equals("WRNGLOCATIONID") ? "" : empLocationId);
                    // JSONObject.put throws for a NaN double, so a NaN distance is sent as 0
                    // instead.
                    if (new Double(distance).isNaN()) {
                        rootObject.put("distance", 0);
                    } else {
                        rootObject.put("distance", distance);
                    }
                    rootObject.put("workType", workType);
                    // Only a check-out with work type 2 carries appDistance, taken from
                    // totalDistance.
                    if (workType == 2 && !checkIn
                    ) {

                        // An empty or null totalDistance gives 0.0, and so does a NaN value. Other
                        // non-numeric text makes parseDouble throw, which the outer catch reports
                        // as Failed. Example: 12.5 is sent as the text 12.5, not as a number.
                        if (!StringUtils.checkEmptyOrNull(totalDistance).equalsIgnoreCase("")) {
                            if (!Double.isNaN(Double.parseDouble(totalDistance))) {
                                rootObject.put("appDistance", totalDistance);
                            } else {
                                rootObject.put("appDistance", 0.0);
                            }
                        } else {
                            rootObject.put("appDistance", 0.0);
                        }
                        Log.d("CheckOutDistance", totalDistance);
                    }
                    // A supervisor marking for empIdForAttendance is recorded as the creator.
                    if (isSupervisor) {
                        rootObject.put("createdBy", AppUtils.myEmpId());
                    }
                    // Visit details are included only when addDetails is set and a model exists;
                    // saveDetails below tells the server which case applies.
                    if (addDetails && odDetailsModel != null) {
                        JSONObject detailDto = new JSONObject();
                        detailDto.put("clientName", odDetailsModel.getClientName());
                        detailDto.put("contactPerson", odDetailsModel.getContactPerson());
                        detailDto.put("contactNo", odDetailsModel.getPhoneNo());
                        detailDto.put("disOfSumm", odDetailsModel.getDiscussionSummary());
                        detailDto.put("modeOfComm", odDetailsModel.getModeOfComm());
                        detailDto.put("placeOfVisit", odDetailsModel.getPlaceOfVisit());
                        detailDto.put("siteId", AppUtils.mySiteId());
                        detailDto.put("reasonOfVisit", odDetailsModel.getReasonOfVisit());
                        detailDto.put("remarks", odDetailsModel.getRemark());
                        detailDto.put("userId", AppUtils.myEmpId());
                        // getOrderedAmount must be non-null; an empty value is sent as 0.
                        detailDto.put("orderedAmount", odDetailsModel.getOrderedAmount().toString().isEmpty() ? "0" : odDetailsModel.getOrderedAmount());
                        // The visit time is re-formatted from dd/MM/yyyy HH:mm into ISO form with
                        // milliseconds and a zone offset.
                        detailDto.put("visitTimestamp", DateUtils.getFormattedDate(odDetailsModel.getDateTime(),
                                "dd/MM/yyyy HH:mm", "yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
                        JSONArray visitingFilesArray = new JSONArray();
                        if (odDetailsModel.getPhotoFileList() != null) {
                            for (int i = 0; i < odDetailsModel.getPhotoFileList().size(); i++) {
                                // Only files whose upload returned a real id are listed. A failed
                                // upload leaves the id null, empty or the text null, and that file
                                // is dropped here.
                                if (odDetailsModel.getPhotoFileList().get(i).getFileId() != null
                                        && !odDetailsModel.getPhotoFileList().get(i).getFileId().isEmpty()
                                        && !odDetailsModel.getPhotoFileList().get(i).getFileId().equals("null")) {
                                    JSONObject fileObject = new JSONObject();
                                    fileObject.put("fileId", odDetailsModel.getPhotoFileList().get(i).getFileId());
                                    fileObject.put("fileName", odDetailsModel.getPhotoFileList().get(i).getFileName());
                                    visitingFilesArray.put(fileObject);
                                }
                            }
                        }
                        detailDto.put("visitingFiles", visitingFilesArray);

                        JSONArray requiredFilesArray = new JSONArray();
                        // Same filtering for required files. Both arrays are always put into
                        // detailDto, possibly empty.
                        if (odDetailsModel.getRequiredFileList() != null) {
                            for (int i = 0; i < odDetailsModel.getRequiredFileList().size(); i++) {
                                if (odDetailsModel.getRequiredFileList().get(i).getFileId() != null
                                        && !odDetailsModel.getRequiredFileList().get(i).getFileId().isEmpty()
                                        && !odDetailsModel.getRequiredFileList().get(i).getFileId().equals("null")) {
                                    JSONObject fileObject = new JSONObject();
                                    fileObject.put("fileId", odDetailsModel.getRequiredFileList().get(i).getFileId());
                                    fileObject.put("fileName", odDetailsModel.getRequiredFileList().get(i).getFileName());
                                    requiredFilesArray.put(fileObject);
                                }
                            }
                        }
                        detailDto.put("requiredFiles", requiredFilesArray);
                        rootObject.put("detailDto", detailDto);
                    }
                    rootObject.put("saveDetails", addDetails);
                    Log.d("AttendanceConfObj", rootObject.toString());

                    // Sent with the shared bearer token; the callbacks below choose between
                    // success handling, listener reporting and the offline fallback.
                    volley().executeServicesPostRequest(AppUtils.context(),
                            "https://services.example:81/api/od/v1/location_attendanceV2", StringUtils.bearerToken, rootObject,
                            new VolleyRequestManager.OnResponseListener() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    // Any reply that arrives, whatever its code, clears the
                                    // pending offline flag and the saved attendance model; onError
                                    // leaves both unchanged.
                                    PreferenceUtils.saveBoolean(context, "is_offline_attendance_pending", false);
                                    PreferenceUtils.saveAttendanceModel(context, null);
                                    String messageFailed = "Failed";
                                    if (response != null) {
                                        int responseCode = response.optInt("responseCode");
                                        if (responseCode == Status.Response.SUCCESS) {
                                            JSONObject dataObject = response.optJSONObject("data");
                                            String odId = "";
                                            // odId is read only when data has an id key; the empty
                                            // default keeps setOdId from being called.
                                            if (dataObject != null && dataObject.has("id")) {
                                                odId = dataObject.optString("odId");
                                            }
                                            // The listener is told first; the LiveData status
                                            // updates below still run when a listener is present.
                                            if (attendanceResponseListener != null) {
                                                AttendanceResponseModel attendanceResponseModel = new AttendanceResponseModel();
                                                attendanceResponseModel.setResponseCode(response.optString("responseCode"));
                                                attendanceResponseModel.setResponseDescription(response.optString("responseDescription"));
                                                if (!StringUtils.checkEmptyOrNull(odId).equals("")) {
                                                    attendanceResponseModel.setOdId(odId);
                                                }
                                                attendanceResponseListener.onAttendanceSuccess(attendanceResponseModel);
                                            }
                                            if (dataObject != null) {
                                                if (dataObject.has("id")) {
                                                    String empCode = PreferenceUtils.getString(context, PreferenceUtils.KEY_USERNAME);
                                                    String newODId = dataObject.optString("odId");
                                                    if (!StringUtils.checkEmptyOrNull(newODId).equals("")) {
                                                        Log.d("Repo OdId", newODId);
                                                    }
                                                    // On check-in the returned odId is kept under od_id,
                                                    // which odOfflineSaver reads when it builds a
                                                    // check-out row without a stored one; a check-out
                                                    // removes it.
                                                    if (checkIn) {
                                                        PreferenceUtils.saveString(context, "od_id", newODId);
                                                    } else {
                                                        PreferenceUtils.removeSavedString(context, "od_id");
                                                    }
                                                    // A local copy marked as uploaded is written after
                                                    // server success, with 0 for check-in and 1 for
                                                    // check-out.
                                                    saveAttendanceInAdvanceDB(empCode, "", location[0], location[1], createdOn, "", !checkIn ? 1 : 0);
                                                    // With a photo and a non-empty record id, the image
                                                    // upload decides the final status. Without a photo,
                                                    // success is posted with the record id, plus the
                                                    // odId when present.
                                                    if (filePath != null && !filePath.isEmpty()) {
                                                        if (!StringUtils.checkEmptyOrNull(dataObject.optString("id")).equalsIgnoreCase("")) {
                                                            uploadFiles(checkIn, dataObject.optInt("id"), filePath, isSupervisor, empIdForAttendance);
                                                        } else {
                                                            setContentStatus(new ContentStatusModel(Status.Content.SUCCESS, "Attendance Update Successful!"));
                                                        }
                                                    } else {
                                                        if (StringUtils.checkEmptyOrNull(newODId).equalsIgnoreCase("")) {
                                                            setContentStatus(new ContentStatusModel(Status.Content.SUCCESS,
                                                                    "Attendance update successful!",
                                                                    dataObject.optString("id"),
                                                                    ""));
                                                        } else {
                                                            setContentStatus(new ContentStatusModel(Status.Content.SUCCESS,
                                                                    "Attendance update successful!",
                                                                    dataObject.optString("id"),
                                                                    newODId));
                                                        }
                                                    }
                                                }
                                            } else {
                                                // A success reply with no data object still counts
                                                // as success, with the server's description as its
                                                // message.
                                                setContentStatus(new ContentStatusModel(Status.Content.SUCCESS,
                                                        response.optString("responseDescription")));
                                            }
                                        } else if (responseCode == 409) {
                                            if (attendanceResponseListener != null) {
                                                AttendanceResponseModel attendanceResponseModel = new AttendanceResponseModel();
                                                attendanceResponseModel.setResponseCode(response.optString("responseCode"));
                                                attendanceResponseModel.setResponseDescription(response.optString("responseDescription"));
                                                attendanceResponseListener.onAttendanceSuccess(attendanceResponseModel);
                                            } else if (workType == 2) {
                                                setContentStatus(new ContentStatusModel(Status.Content.FAILED, !StringUtils.checkEmptyOrNull(response.optString("responseDescription")).equalsIgnoreCase("") ? response.optString("responseDescription") : messageFailed));
                                            }
                                        } else {
                                            // Other codes: the listener gets the message field,
                                            // while the LiveData path uses responseDescription, or
                                            // Failed when that is empty.
                                            if (attendanceResponseListener != null) {
                                                attendanceResponseListener.onAttendanceFailed(response.optString("message"));
                                            } else {
                                                setRequestFailure(!response.optString("responseDescription").equalsIgnoreCase("") ? response.optString("responseDescription") : messageFailed);
                                            }
                                        }
                                    } else {
                                        // A null reply is treated as a plain failure with the text
                                        // Failed.
                                        if (attendanceResponseListener != null) {
                                            attendanceResponseListener.onAttendanceFailed(messageFailed);
                                        } else {
                                            setRequestFailure(messageFailed);
                                        }
                                    }
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    // On a network or server error, a listener gets the raw
                                    // VolleyError and nothing is stored; without a listener the
                                    // attendance is saved offline. For work type 2 an extra
                                    // OFFLINE_SUCCESS status is posted before addAttendanceToDB
                                    // posts its own.
                                    if (workType == 2) {
                                        if (attendanceResponseListener != null) {
                                            attendanceResponseListener.onError(error);
                                        } else {
                                            setContentStatus(new ContentStatusModel(Status.Content.OFFLINE_SUCCESS, "Offline Attendance Successful"));
                                            addAttendanceToDB(checkIn,
                                                    filePath,
                                                    location,
                                                    address,
                                                    outdoorDuty,
                                                    remark,
                                                    forcedCheckout,
                                                    isSupervisor,
                                                    empIdForAttendance,
                                                    isShowDetails,
                                                    addDetails,
                                                    odDetailsModel,
                                                    distance,
                                                    workType,
                                                    createdOn,
                                                    empLocationId,
                                                    totalDistance,
                                                    isTripTampered);
                                        }
                                    } else {
                                        if (attendanceResponseListener != null) {
                                            attendanceResponseListener.onError(error);
                                        } else {
                                            addAttendanceToDB(checkIn,
                                                    filePath,
                                                    location,
                                                    address,
                                                    outdoorDuty,
                                                    remark,
                                                    forcedCheckout,
                                                    isSupervisor,
                                                    empIdForAttendance,
                                                    isShowDetails,
                                                    addDetails,
                                                    odDetailsModel,
                                                    distance,
                                                    workType,
                                                    createdOn,
                                                    empLocationId,
                                                    totalDistance,
                                                    isTripTampered);
                                        }
                                    }

                                }
                            }, false);
                } catch (Exception e) {
                    // Errors while building the body end here, such as a short location array, a
                    // null empLocationId or a non-numeric totalDistance; nothing is then sent or
                    // saved.
                    e.printStackTrace();
                    if (attendanceResponseListener != null) {
                        attendanceResponseListener.onAttendanceFailed("Failed");
                    } else {
                        setRequestFailure("Failed");
                    }
                }
            }
        }else {
            // Calls with isFromSync false never reach the server in this method; they are stored
            // offline with the same data.
            addAttendanceToDB(checkIn,
                    filePath,
                    location,
                    address,
                    outdoorDuty,
                    remark,
                    forcedCheckout,
                    isSupervisor,
                    empIdForAttendance,
                    isShowDetails,
                    addDetails,
                    odDetailsModel,
                    distance,
                    workType,
                    createdOn,
                    empLocationId,
                    totalDistance,
                    isTripTampered);
        }
    }

    /**
     * Builds a local record that is already marked as uploaded. The only caller passes an empty
     * name and IP, the login username as employee code, and 1 for check-out or 0 for check-in.
     */
    private void saveAttendanceInAdvanceDB(String empCode, String empName, double latitude, double longitude, String createdOn, String ip, int checkInCheckOut) {
        AdvanceAttendance advanceAttendance = new AdvanceAttendance();
        advanceAttendance.setEmployeeCode(empCode);
        advanceAttendance.setEmployeeName(empName);
        advanceAttendance.setLatitude(latitude);
        advanceAttendance.setLongitude(longitude);
        advanceAttendance.setCreatedOn(createdOn);
        advanceAttendance.setIpAddress(ip);
        advanceAttendance.setCheckInCheckOutType(checkInCheckOut);
        // 1 records that the server already holds this attendance.
        advanceAttendance.setUploadedToServer(1);
        insertAdvanceAttendanceDB(advanceAttendance);
    }

    /**
     * Uploads the attendance photo for a server record id as a compressed multipart file. Failures
     * other than a server 500 store the image details through AttendanceImageUploadRepo, for a
     * later retry. Every handled case reports the attendance as successful, because the record
     * already exists on the server.
     */
    private void uploadFiles(final boolean isCheckIn, int recordId, String filePath, final boolean isSupervisor, final int empIdForAttendance) {
        AttendanceImageUploadRepo attendanceImageUploadRepo = new AttendanceImageUploadRepo(context);
        // Carries the same check-in flag, path, ids and supervisor flag as this request; it is
        // stored if the upload has to be retried.
        AttendanceImageModel attendanceImageModel = new AttendanceImageModel();
        attendanceImageModel.setCheckIn(isCheckIn);
        attendanceImageModel.setFilePath(filePath);
        attendanceImageModel.setEmpIdForAttendance(empIdForAttendance);
        attendanceImageModel.setRecordId(recordId);
        attendanceImageModel.setSupervisor(isSupervisor);
        ArrayList<File> filesToUpload = new ArrayList<>();
        // Only the compressed copy is uploaded; the original path is kept in the retry model and
        // in imageName.
        File uploadFile = FileUtils.getCompressedFile(AppUtils.context(), filePath);
        filesToUpload.add(uploadFile);
        // Observers see an in-progress state until one of the callbacks below posts SUCCESS.
        setContentStatus(new ContentStatusModel(Status.Content.CHANGING_TO, "Uploading image..."));
        HashMap<String, String> dataParams = new HashMap<>();
        // Here the type is sent as CHECKIN or CHECKOUT, unlike the 0 or 1 used in
        // requestAttendance.
        dataParams.put("attendanceType", isCheckIn ? "CHECKIN" : "CHECKOUT");
        dataParams.put("companyId", StringUtils.asString(AppUtils.myCompanyId()));
        dataParams.put("userId", isSupervisor ? empIdForAttendance + "" : StringUtils.asString(AppUtils.myEmpId()));
        dataParams.put("imageName", FileUtils.getFileRealName(filePath));
        dataParams.put("id", StringUtils.asString(recordId));
        FilePartRequest filePartRequest = new FilePartRequest(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No HTTP response at all, or any status other than 500, stores the image for
                // retry; an HTTP 500 is not stored.
                if (error.networkResponse == null || error.networkResponse.statusCode != 500) {
                    // handle other error that is not from server
                    attendanceImageUploadRepo.insertAttendanceImageUploadObject(attendanceImageModel);
                }
                setContentStatus(new ContentStatusModel(Status.Content.SUCCESS, "Attendance update successful!"));
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The status field of the JSON body decides: SUCCESS or 500 post success
                    // without storing anything, and any other status stores the image first. A
                    // body that is not JSON only prints the exception and posts no status, so
                    // CHANGING_TO stays in place.
                    if (new JSONObject(response).optInt("status") == Status.Response.SUCCESS) {
                        setContentStatus(new ContentStatusModel(Status.Content.SUCCESS, "Attendance update successful!"));
                    } else if (new JSONObject(response).optInt("status") == 500) {
                        //image upload problem on server side
                        setContentStatus(new ContentStatusModel(Status.Content.SUCCESS, "Attendance update successful!"));
                    } else {
                        // handle other error that is not from server
                        attendanceImageUploadRepo.insertAttendanceImageUploadObject(attendanceImageModel);
                        setContentStatus(new ContentStatusModel(Status.Content.SUCCESS, "Attendance update successful!"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, StringUtils.bearerToken, filesToUpload, "https://services.example:81/api/payroll/files", Type.FilePart.ATTENDANCE, dataParams);
        // Added straight to the Volley queue; the method returns at once and the callbacks above
        // finish the work.
        volley().addToRequestQueue(filePartRequest);
    }

    /**
     * Looks up an employee by code for the current site and company and posts the result to
     * empDetailsByCodeMutable. A reply without data goes to setRequestFailure with its
     * description; a JSON build error is only printed and nothing is posted.
     */
    public void getEmployeeDetailByCode(String employeeCode) {

        // The current time is formatted, then passed through localToUTCNew with the same pattern
        // on both sides to give the attendance date string.
        String createdOn = DateUtils.localToUTCNew(
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                DateUtils.getDateFromMilli(System.currentTimeMillis(),
                        "yyyy-MM-dd'T'HH:mm:ss'Z'")
        );
        try {
            JSONObject rootObject = new JSONObject();
            rootObject.put("siteId", AppUtils.mySiteId());
            rootObject.put("companyId", AppUtils.myCompanyId());
            rootObject.put("code", employeeCode);
            rootObject.put("userId", AppUtils.myEmpId());
            rootObject.put("attendanceDate", createdOn);

            volley().executeServicesPostRequest(AppUtils.context(),
                    "https://services.example:81/api/employee/v1/getEmployeeByCode", StringUtils.bearerToken, rootObject,
                    new VolleyRequestManager.OnResponseListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            if (response.optJSONObject("data") != null) {
                                JSONObject jsonObject = response.optJSONObject("data");
                                UserModel userModel = new UserModel();
                                // A missing id becomes 0; missing text fields become empty strings
                                // through optString.
                                userModel.setEmpId(jsonObject.optInt("id", 0));
                                userModel.setEmpCode(jsonObject.optString("employeeCode"));
                                userModel.setEmployeeName(jsonObject.optString("fullName"));
                                userModel.setDob(jsonObject.optString("dob"));
                                userModel.setPhone(jsonObject.optString("mobileNumber"));
                                userModel.setEmail(jsonObject.optString("email"));
                                userModel.setDesignationName(jsonObject.optString("designation"));
                                userModel.setDepartmentName(jsonObject.optString("department"));
                                userModel.setImageUrl(jsonObject.optString("path"));

                                empDetailsByCodeMutable.postValue(userModel);
                            } else {
                                // A reply without a data object is a failure, with the server's
                                // description as its text.
                                setRequestFailure(response.optString("responseDescription"));
                            }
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
     * Packs the attendance into an AttendanceSyncModel, stores it through the OD or the plain
     * offline saver, then posts OFFLINE_SUCCESS. The branch follows the global
     * Constants.workingType, not the workType argument, although workType is still stored on the
     * model.
     */
    private void addAttendanceToDB(final boolean checkIn,
                                   final String filePath,
                                   final double[] location,
                                   final String address,
                                   final String outdoorDuty,
                                   final String remark,
                                   final boolean forcedCheckout,
                                   final boolean isSupervisor,
                                   final int empIdForAttendance,
                                   final boolean isShowDetails,
                                   final boolean addDetails,
                                   ODDetailsModel odDetailsModel,
                                   double distance,
                                   int workType,
                                   String createdOn,
                                   String empLocationId,
                                   String totalDistance,
                                   boolean isTripTampered) {
        AttendanceSyncModel attendanceSyncModel = new AttendanceSyncModel();
        attendanceSyncModel.setCheckIn(checkIn);
        attendanceSyncModel.setLocation(location);
        attendanceSyncModel.setAddress(address);
        attendanceSyncModel.setRemark(remark);
        // In working type 2, forced checkout and details are turned off and odDetailsModel is not
        // set here, so odOfflineSaver reads whatever details the new model holds by default.
        if (Constants.workingType == 2) {
            attendanceSyncModel.setForcedCheckout(false);
            attendanceSyncModel.setAddDetails(false);
        } else {
            attendanceSyncModel.setAddDetails(addDetails);
            attendanceSyncModel.setForcedCheckout(forcedCheckout);
            attendanceSyncModel.setOdDetailsModel(odDetailsModel);
        }
        attendanceSyncModel.setFilePath(filePath);
        attendanceSyncModel.setSupervisor(isSupervisor);
        attendanceSyncModel.setEmpIdForAttendance(empIdForAttendance);
        attendanceSyncModel.setShowDetails(isShowDetails);
        attendanceSyncModel.setDistance(distance);
        attendanceSyncModel.setWorkType(workType);
        attendanceSyncModel.setCreatedOn(createdOn);
        attendanceSyncModel.setOutdorDuty(outdoorDuty);
        attendanceSyncModel.setEmpLocationId(empLocationId);
        if (Constants.workingType == 2) {
            odOfflineSaver(attendanceSyncModel, totalDistance, isTripTampered);
        } else {
            attendanceOfflineSaver(attendanceSyncModel);
        }
        // Posted after either saver returns, including a check-out where odOfflineSaver finds no
        // row and no stored OD object and so saves nothing.
        setContentStatus(new ContentStatusModel(Status.Content.OFFLINE_SUCCESS, "Offline Attendance update successful!"));
    }

    /**
     * GETs the locations for the current employee id and posts the parsed list. Success is judged
     * by the status field, not responseCode; the request uses the VolleyRequestManager singleton
     * directly with the shared bearer token.
     */
    public void getLocationListByEmpId() {
        VolleyRequestManager.getInstance(AppUtils.context()).executeGetRequest(
                AppUtils.context(),
                "https://services.example:81/api/payroll/site_location/by_employee_id/" + AppUtils.myEmpId(),
                new VolleyRequestManager.OnResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response.optInt("status") == Status.Response.SUCCESS) {
                            ArrayList<LocationModel> locationModels
                                    = ParsingUtils.parseLocationList(response.optJSONArray("data"));
                            empLocationListsMutable.postValue(locationModels);
                        } else {
                            setRequestFailure(response.optString("responseDescription"));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        setRequestFailure(error);
                    }
                }, false, false, StringUtils.bearerToken);
    }

    /**
     * Returns check-out minus check-in as hours:minutes, both parsed with yyyy-MM-dd HH:mm:ss. It
     * returns an empty string when either value parses to 0, when both are equal, or when out
     * comes before in. Values are not zero-padded and hours wrap at 24. Example: 09:05:00 to
     * 17:45:30 is 8 h 40 min 30 s, giving 8:40; a span of 26 h 10 min gives 2:10.
     */
    private String calculateDuration(String inTime, String outTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long duration = 0;
        try {
            long startTime;
            long endTime;
            startTime = DateUtils.getMilliFromDate(inTime,
                    "yyyy-MM-dd HH:mm:ss");
            endTime = DateUtils.getMilliFromDate(outTime,
                    "yyyy-MM-dd HH:mm:ss");
            if (startTime != 0 && endTime != 0 && (endTime > startTime)) {
                duration = endTime - startTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String timeDuration = "";
        if (duration > 0) {
            // Integer division drops the seconds, and the modulo 24 drops whole days.
            int minutes = (int) ((duration / (1000 * 60)) % 60);
            int hours = (int) ((duration / (1000 * 60 * 60)) % 24);
            timeDuration = hours + ":" + minutes;
        }
        return timeDuration;
    }

    /**
     * Offline store for plain (non-OD) attendance. Constants.checkInCheckOutType 1 takes the
     * check-in branch: the saved mark-attendance details are updated and a new offline row holds
     * the check-in JSON. Any other value is a check-out: it is attached to the newest offline row
     * when one exists, or else saved in a new row on its own. The branch follows the global, not
     * the model's isCheckIn.
     */
    private void attendanceOfflineSaver(AttendanceSyncModel attendanceSyncModel) {
        ODMainOfflineModelRepo odMainOfflineModelRepo = new ODMainOfflineModelRepo(context);
        DataConverter dataConverter = new DataConverter();
        if (Constants.checkInCheckOutType == 1) {
            if (PreferenceUtils.getMarkAttendanceDetailsModel(context) != null) {
                AttendanceDetailsModel attendanceDetailsModel = PreferenceUtils.getMarkAttendanceDetailsModel(context);
                attendanceDetailsModel.setCheckedIn(attendanceSyncModel.isCheckIn());
                // Status id 6 is stored for a plain offline check-in; odOfflineSaver stores 7.
                attendanceDetailsModel.setAttendanceStatusId("6");
                attendanceDetailsModel.setWorkType(Constants.workingType);
                PreferenceUtils.saveMarkAttendanceDetailsModel(context, attendanceDetailsModel);
            }
            ODOfflineMainModel odOfflineMainModel = new ODOfflineMainModel();
            // true marks the row as plain attendance; odOfflineSaver sets false for OD rows.
            odOfflineMainModel.setAttendance(true);
            odOfflineMainModel.setAttendanceModelForCheckIn(dataConverter.attendanceSyncModelToString(attendanceSyncModel));
            odMainOfflineModelRepo.insertODOfflineObject(odOfflineMainModel);

        } else {
            if (PreferenceUtils.getMarkAttendanceDetailsModel(context) != null) {
                AttendanceDetailsModel attendanceDetailsModel = PreferenceUtils.getMarkAttendanceDetailsModel(context);
                attendanceDetailsModel.setCheckedIn(attendanceSyncModel.isCheckIn());
                // Check-out clears the status id and resets the work type to 0 in the saved
                // details.
                attendanceDetailsModel.setAttendanceStatusId("");
                attendanceDetailsModel.setWorkType(0);
                PreferenceUtils.saveMarkAttendanceDetailsModel(context, attendanceDetailsModel);
            }
            // The newest row is used as the matching check-in row and is re-inserted with the
            // check-out JSON added.
            int lastTableRowId = odMainOfflineModelRepo.getLastRowTableId();
            if (odMainOfflineModelRepo.getODOfflineObject(lastTableRowId) != null) {
                ODOfflineMainModel odOfflineMainModel =
                        odMainOfflineModelRepo.getODOfflineObject(lastTableRowId);
                odOfflineMainModel.setAttendance(true);
                odOfflineMainModel.setAttendanceModelForCheckOut(dataConverter.attendanceSyncModelToString(attendanceSyncModel));
                odMainOfflineModelRepo.insertODOfflineObject(odOfflineMainModel);
            } else {
                ODOfflineMainModel currentOfflineMainModel = new ODOfflineMainModel();
                currentOfflineMainModel.setAttendance(true);
                currentOfflineMainModel.setAttendanceModelForCheckOut(dataConverter.attendanceSyncModelToString(attendanceSyncModel));
                odMainOfflineModelRepo.insertODOfflineObject(currentOfflineMainModel);
                // With no row to pair with, the stored attendance id is removed after the lone
                // check-out row is saved.
                PreferenceUtils.removeSavedString(context, PreferenceUtils.KEY_ATTENDANCE_ID);
            }
        }
    }

    /**
     * Offline store for out-door duty trips. A check-in creates a temporary OD id from the current
     * time, saves a pending ODRequestModel, clears tracked points and starts
     * LocationUpdateServiceNew. A check-out completes the newest offline row, or else one built
     * from the first OD object in preferences, adding check-out time, place, duration, total
     * distance, the tamper flag and the tracked points, then clears the trip flag.
     */
    private void odOfflineSaver(AttendanceSyncModel attendanceSyncModel,
                                String totalDistance,
                                boolean isTripTampered) {
        ODMainOfflineModelRepo odMainOfflineModelRepo = new ODMainOfflineModelRepo(context);
        ODLocationTrackingRepo locationTrackingRepo = new ODLocationTrackingRepo(context);
        AddOdUserModelClass addOdUserModelClass = new AddOdUserModelClass();
        DataConverter dataConverter = new DataConverter();
        if (Constants.checkInCheckOutType == 1) {
            if (PreferenceUtils.getMarkAttendanceDetailsModel(context) != null) {
                AttendanceDetailsModel attendanceDetailsModel = PreferenceUtils.getMarkAttendanceDetailsModel(context);
                attendanceDetailsModel.setCheckedIn(attendanceSyncModel.isCheckIn());
                // Status id 7 is stored for an offline OD check-in, with the current working type.
                attendanceDetailsModel.setAttendanceStatusId("7");
                attendanceDetailsModel.setWorkType(Constants.workingType);
                PreferenceUtils.saveMarkAttendanceDetailsModel(context, attendanceDetailsModel);
            }
            ODOfflineMainModel odOfflineMainModel = new ODOfflineMainModel();
            // The current time in milliseconds serves as a temporary OD id; it is also saved under
            // KEY_TEMP_OD_ID, which the check-out path removes.
            long odId = System.currentTimeMillis();
            PreferenceUtils.saveLong(context, PreferenceUtils.KEY_TEMP_OD_ID, odId);
            odOfflineMainModel.setOdId(odId);
            ODRequestModel odRequestModel = new ODRequestModel();
            odRequestModel.setId(String.valueOf(odId));
            odRequestModel.setStatus("Pending");

            // createdOn must use the UTC pattern with a trailing Z. It is split into the applied
            // date and a yyyy-MM-dd HH:mm:ss check-in time, the format calculateDuration later
            // reads.
            odRequestModel.setAppliedDate(DateUtils.getFormattedDate(
                    attendanceSyncModel.getCreatedOn(),
                    "yyyy-MM-dd'T'HH:mm:ss'Z'",
                    "yyyy-MM-dd"));
            odRequestModel.setCheckInTime(DateUtils.getFormattedDate(
                    attendanceSyncModel.getCreatedOn(),
                    "yyyy-MM-dd'T'HH:mm:ss'Z'",
                    "yyyy-MM-dd HH:mm:ss"));
            odRequestModel.setCheckInAddress(attendanceSyncModel.getAddress());
            odRequestModel.setCheckInReason(attendanceSyncModel.getRemark());
            // getLocation must hold two entries: index 0 is latitude and index 1 is longitude.
            odRequestModel.setCheckInLatitude(attendanceSyncModel.getLocation()[0]);
            odRequestModel.setCheckInLongitude(attendanceSyncModel.getLocation()[1]);
            odRequestModel.setOdDetailsModel(attendanceSyncModel.getOdDetailsModel());
            odOfflineMainModel.setOdRequestModel(dataConverter.odRequestModelToString(odRequestModel));

            // Type 1 is passed for check-in; both check-out paths pass 2.
            addOdUserModelClass.addUserODModel(1, odRequestModel, context);
            odOfflineMainModel.setAttendanceModelForCheckIn(dataConverter.attendanceSyncModelToString(attendanceSyncModel));
            // Tracked points are cleared as the trip starts, so the check-out collects only this
            // trip's route.
            locationTrackingRepo.clearODLocationTrackingArrayList();
            // false marks this as an OD row rather than plain attendance.
            odOfflineMainModel.setAttendance(false);
            odMainOfflineModelRepo.insertODOfflineObject(odOfflineMainModel);
            PreferenceUtils.setBooleanOdFirstTime(context, PreferenceUtils.KEY_OD_FIRST_TIME, true);
            // The first-time flag is written to both preference stores, the app's and the location
            // tracker's.
            new com.gardavik.locationTracker.PreferenceUtils().saveBoolean(context, com.gardavik.locationTracker.Constants.INSTANCE.getOD_FIRST_TIME(), true);
            PreferenceUtils.saveBoolean(context, "is_trip_ongoing", true);
            // the location service records the trip's route while the flag is set
            ContextCompat.startForegroundService(context, new Intent(context, LocationUpdateServiceNew.class));
        } else {
            // Check-out clears the status id and resets the work type to 0 in the saved details.
            if (PreferenceUtils.getMarkAttendanceDetailsModel(context) != null) {
                AttendanceDetailsModel attendanceDetailsModel = PreferenceUtils.getMarkAttendanceDetailsModel(context);
                attendanceDetailsModel.setCheckedIn(attendanceSyncModel.isCheckIn());
                attendanceDetailsModel.setAttendanceStatusId("");
                attendanceDetailsModel.setWorkType(0);
                PreferenceUtils.saveMarkAttendanceDetailsModel(context, attendanceDetailsModel);
            }
            // The newest offline row is taken as this trip's check-in row; its stored OD request
            // JSON is decoded and completed.
            int lastTableRowId = odMainOfflineModelRepo.getLastRowTableId();
            if (odMainOfflineModelRepo.getODOfflineObject(lastTableRowId) != null) {
                ODOfflineMainModel odOfflineMainModel =
                        odMainOfflineModelRepo.getODOfflineObject(lastTableRowId);

                ODRequestModel odRequestModel =
                        dataConverter.stringToODRequestModel(odOfflineMainModel.getOdRequestModel());
                odRequestModel.setCheckOutTime(DateUtils.getFormattedDate(
                        attendanceSyncModel.getCreatedOn(),
                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        "yyyy-MM-dd HH:mm:ss"));
                odRequestModel.setCheckOutAddress(attendanceSyncModel.getAddress());
                odRequestModel.setStatus("Pending");
                odRequestModel.setCheckOutReason(attendanceSyncModel.getRemark());
                // The temporary OD id is removed once the trip is being closed.
                PreferenceUtils.removeSavedString(context, PreferenceUtils.KEY_TEMP_OD_ID);
                odRequestModel.setCheckOutLatitude(attendanceSyncModel.getLocation()[0]);
                odRequestModel.setCheckOutLongitude(attendanceSyncModel.getLocation()[1]);

                // Duration uses the stored check-in time and the new check-out time, both in
                // yyyy-MM-dd HH:mm:ss.
                odRequestModel.setDuration(calculateDuration(
                        odRequestModel.getCheckInTime(),
                        odRequestModel.getCheckOutTime()
                ));
                odOfflineMainModel.setOdRequestModel(dataConverter.odRequestModelToString(odRequestModel));
                odOfflineMainModel.setAttendance(false);
                odOfflineMainModel.setTotalDistance(totalDistance);
                odOfflineMainModel.setTripTampered(isTripTampered);
                odOfflineMainModel.setAttendanceModelForCheckOut(dataConverter.attendanceSyncModelToString(attendanceSyncModel));
                // Tracked points are serialised before the list is cleared; swapping these two
                // lines would store an empty route.
                odOfflineMainModel.setOdTrackingModelList(dataConverter.odTrackingModeltoString(locationTrackingRepo.getAllODLocationTrackingArrayList()));
                locationTrackingRepo.clearODLocationTrackingArrayList();
                addOdUserModelClass.addUserODModel(2, odRequestModel, context);
                odMainOfflineModelRepo.insertODOfflineObject(odOfflineMainModel);
                // Clears the trip flag that the check-in set.
                PreferenceUtils.saveBoolean(context, "is_trip_ongoing", false);

            } else {
                ODOfflineMainModel currentOfflineMainModel = new ODOfflineMainModel();
                // With no offline row, the first OD object kept in preferences supplies the
                // check-in side. If that is missing too, nothing is stored.
                if (PreferenceUtils.getFirstODObject(context) != null) {
                    ODRequestModel odRequestModel = PreferenceUtils.getFirstODObject(context);
                    odRequestModel.setCheckOutTime(DateUtils.getFormattedDate(
                            attendanceSyncModel.getCreatedOn(),
                            "yyyy-MM-dd'T'HH:mm:ss'Z'",
                            "yyyy-MM-dd HH:mm:ss"));
                    odRequestModel.setCheckOutAddress(attendanceSyncModel.getAddress());
                    odRequestModel.setStatus("Pending");
                    odRequestModel.setCheckOutReason(attendanceSyncModel.getRemark());
                    odRequestModel.setCheckOutLatitude(attendanceSyncModel.getLocation()[0]);
                    odRequestModel.setCheckOutLongitude(attendanceSyncModel.getLocation()[1]);

                    odRequestModel.setDuration(calculateDuration(
                            odRequestModel.getCheckInTime(),
                            odRequestModel.getCheckOutTime()
                    ));
                    currentOfflineMainModel.setAttendance(false);
                    currentOfflineMainModel.setTotalDistance(totalDistance);
                    currentOfflineMainModel.setTripTampered(isTripTampered);
                    // The row id is the od_id preference that a successful online check-in saves;
                    // parseLong throws NumberFormatException if that value is not a decimal
                    // number.
                    currentOfflineMainModel.setOdId(Long.parseLong(PreferenceUtils.getString(context, "od_id")));

                    currentOfflineMainModel.setOdRequestModel(dataConverter.odRequestModelToString(odRequestModel));
                    currentOfflineMainModel.setAttendanceModelForCheckOut(dataConverter.attendanceSyncModelToString(attendanceSyncModel));
                    // As above, the route is serialised before the tracked list is cleared.
                    currentOfflineMainModel.setOdTrackingModelList(dataConverter.odTrackingModeltoString(locationTrackingRepo.getAllODLocationTrackingArrayList()));
                    locationTrackingRepo.clearODLocationTrackingArrayList();
                    addOdUserModelClass.addUserODModel(2, odRequestModel, context);
                    odMainOfflineModelRepo.insertODOfflineObject(currentOfflineMainModel);
                    // Clears the trip flag that the check-in set.
                    PreferenceUtils.saveBoolean(context, "is_trip_ongoing", false);
                }
            }
        }

    }

    /**
     * Nothing to reset in this repo.
     */
    @Override
    public void reset() {

    }

    @Override
    public void resetError() {
        super.resetError();
    }

    @Override
    public void cancelRequests() {
        // Cancels Volley requests tagged with this class's name.
        volley().cancelRequest(TAG);
    }

    @Override
    public void cancelRequests(String requestTag) {
        // Cancels requests under the caller's tag instead.
        volley().cancelRequest(requestTag);
    }

}
