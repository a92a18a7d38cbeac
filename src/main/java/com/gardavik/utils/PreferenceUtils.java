/*
 * Persists the app's settings, session data and offline queues in one private SharedPreferences
 * file, and reads them back with fixed defaults. Callers pass a Context and usually one of the key
 * constants declared here; the tanker helpers take their context from AppUtils instead. Every
 * write goes through an editor and apply(), so the in-memory value changes at once while the disk
 * write happens later. Models and lists are stored as Gson JSON strings and rebuilt on read, with
 * parse failures caught and replaced by a new or empty instance. Several helpers read a stored
 * model, change it and write it back, so they depend on reading the latest saved copy.
 */
package com.gardavik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.gardavik.entities.Tanker;
import com.gardavik.models.AttendanceSyncModel;
import com.gardavik.models.ODLocationModel;
import com.gardavik.models.UserModel;
import com.gardavik.models.companyConfig.CompanyConfigModel;
import com.gardavik.models.companyConfig.CompanyConfigVariablesModel;
import com.gardavik.models.hr.ODRequestModel;
import com.gardavik.models.loan.UserIdNameModel;
import com.gardavik.models.loginImage.LoginImageBannerModel;
import com.gardavik.models.mess.MessUserPermission;
import com.gardavik.models.odOffline.AttendanceDetailsModel;
import com.gardavik.models.store.StoreRoleModel;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.models.user.Emp_TypeResponse;

import java.util.ArrayList;

public final class PreferenceUtils {

    /**
     * Name of the single preferences file behind every method here; changing it makes all
     * previously saved values unreachable, because reads and writes would then go to a new, empty
     * file.
     */
    private static final String PREF_NAME = "com.gardavik.app.android";

    /**
     * Also the prefix of several keys further down, e.g. TAG + ".is_fresh_login" gives
     * "com.gardavik.utils.PreferenceUtils.is_fresh_login"; it must stay declared above them, since
     * Java rejects a simple-name forward reference to a static field in an earlier initializer.
     */
    public static final String TAG = PreferenceUtils.class.getCanonicalName();

    /**
     * These short keys carry no class-name prefix, unlike the KEY_ constants built from
     * getCanonicalName() below, so they share one flat namespace with any other raw key a caller
     * writes.
     */
    public static final String KEY_isManager = "isManager";

    public static final String SAME_CREDENTIALS = "SAME_CREDENTIALS";
    public static final String PREVIOUS_LOGIN_USERNAME = "PREVIOUS_LOGIN_USERNAME";

    public static final String KEY_ATTENDANCE_CHECK_IN = "attendance_checkin";
    public static final String KEY_OFFLINE_ATTENDANCE_PENDING = "is_offline_attendance_pending";
    public static final String KEY_ATTENDANCE_ALARM = "ATTENDANCE_ALARM";

    public static final String KEY_CURRENT_LATITUDE = "latitude";
    public static final String KEY_CURRENT_LONGITUDE = "longitude";
    public static final String KEY_OD_ID = "od_id";
    public static final String CAN_CHECK_IN = "can_check_in";
    public static final String KEY_F_OD_ID = "first_od_id";
    public static final String EMP_TYPE = "type";
    public static final String IS_TRIP_ONGOING = "is_trip_ongoing";

    /**
     * Private constructor: the class holds only static helpers and is never instantiated.
     */
    private PreferenceUtils() {

    }

    /**
     * After this removal, getODTrackingLocationList finds no string, and Gson turns that null into
     * a null result rather than an empty list.
     */
    public static void removeODTrackingList(Context context) {
        getSharedPreferences(context)
                .edit()
                .remove(KEY_OD_TRACKING_LIST)
                .apply();
    }

    /**
     * Same as above for the queue read by getODAttendanceList.
     */
    public static void removeODAttendanceList(Context context) {
        getSharedPreferences(context)
                .edit()
                .remove(KEY_OD_ATTENDANCE_LIST)
                .apply();
    }

    /**
     * Removes a key whatever type its value has, so this, removeLong, removeSavedString and
     * deleteString all do the same thing; removing an absent key changes nothing.
     */
    public static void removeSavedList(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).apply();
    }

    @SuppressWarnings("unused")
    public static void removeLong(Context context, String key) {
        getSharedPreferences(context)
                .edit()
                .remove(key)
                .apply();
    }

    public static void removeSavedString(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).apply();
    }

    /**
     * Return the app shared preferences.
     *
     * @param context The application context.
     * @return SharedPreferences instance with app settings.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app; the framework keeps one instance per file
        // name, so repeated calls share one in-memory map and see each other's apply() changes at
        // once.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory map immediately and writes to disk in the background, so a
     * following getString sees the new value even before it is persisted; a null value removes the
     * key.
     */
    public static void saveString(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void deleteString(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).apply();
    }

    /**
     * Returns null when the key was never saved or was removed; the JSON readers below hand that
     * null to Gson, which then returns null instead of throwing.
     */
    public static String getString(Context context, String key) {
        return getSharedPreferences(context).getString(key, null);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * An unsaved flag reads as false; a key that holds a non-boolean value makes this throw
     * ClassCastException.
     */
    public static boolean getBoolean(Context context, String key) {
        return getSharedPreferences(context).getBoolean(key, false);
    }

    @SuppressWarnings("UnusedReturnValue")
    public static void saveInt(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }

    @SuppressWarnings("UnusedReturnValue")
    public static int getInt(Context context, String key) {
        // Returns 0 both for an unsaved key and for a stored 0; getConnectionType exists for the
        // case where those must be told apart.
        return getSharedPreferences(context).getInt(key, 0);
    }

    /**
     * putFloat takes a primitive, so the boxed Float is unboxed and a null argument throws
     * NullPointerException before anything is written.
     */
    public static void saveFloat(Context context, String key, Float value) {
        getSharedPreferences(context).edit().putFloat(key, value).apply();
    }

    public static float getFloat(Context context, String key) {
        return getSharedPreferences(context).getFloat(key, 0);
    }

    /**
     * Reads an int like getInt but defaults to -1: with nothing saved this returns -1 while getInt
     * would return 0, so a stored 0 stays distinguishable.
     */
    public static int getConnectionType(Context context, String key) {
        return getSharedPreferences(context).getInt(key, -1);
    }


    @SuppressWarnings("unused")
    public static void saveLong(Context context, String key, long value) {
        getSharedPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * Defaults to 0, so an unsaved value and a stored 0 look the same.
     */
    public static long getLong(Context context, String key) {
        return getSharedPreferences(context).getLong(key, 0);
    }

    @SuppressWarnings("unused")
    public static void setPreviousLongitude(Context context, String key, String lng) {
        getSharedPreferences(context).edit().putString(key, lng).apply();
    }

    /**
     * Coordinates are kept as strings, and an unsaved one reads as an empty string rather than
     * null, so a caller that parses it must handle that case.
     */
    public static String getPreviousLongitude(Context context, String key) {
        return getSharedPreferences(context).getString(key, "");
    }

    @SuppressWarnings("unused")
    public static String getPreviousLatitude(Context context, String key) {
        return getSharedPreferences(context).getString(key, "");
    }

    public static void setPreviousLatitude(Context context, String key, String lat) {
        getSharedPreferences(context).edit().putString(key, lat).apply();
    }

    /**
     * Built as the class's canonical name plus a suffix, here
     * "com.gardavik.utils.PreferenceUtils.odFirstTime"; the same pattern prefixes every KEY_
     * constant below, so renaming or moving this class changes all those keys and strands values
     * saved under the old names.
     */
    public static final String KEY_OD_FIRST_TIME = PreferenceUtils.class.getCanonicalName() + ".odFirstTime";

    public static void setBooleanOdFirstTime(Context context, String key, boolean flag) {
        getSharedPreferences(context).edit().putBoolean(key, flag).apply();
    }

    public static boolean getBooleanODFirstTime(Context context, String key) {
        return getSharedPreferences(context).getBoolean(key, false);
    }

    public static final String KEY_DISCLAIMER = PreferenceUtils.class.getCanonicalName() + ".disclaimer";

    /**
     * Unlike the other boolean getters this defaults to true, so until setBooleanDisclaimer stores
     * false the flag reads as set.
     */
    public static boolean getBooleanDisclaimer(Context context, String key) {
        return getSharedPreferences(context).getBoolean(key, true);
    }

    public static void setBooleanDisclaimer(Context context, String key, boolean flag) {
        getSharedPreferences(context).edit().putBoolean(key, flag).apply();
    }


    public static final String CURRENT_NOTIFICATION_ID = PreferenceUtils.class.getCanonicalName() + ".currentNotificationId";


    /**
     * No typed helper is declared for these two keys, so they are read and written through the
     * generic save and get methods.
     */
    public static final String OD_SERVICE_START_TIME = PreferenceUtils.class.getCanonicalName() + ".odServiceStartTime";
    public static final String KEY_IS_CHECK_ATTENDANCE_LOCATION = PreferenceUtils.class.getCanonicalName() + ".isCheckAttendanceLocation";

    public static void saveLoanUserType(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static final String KEY_LOAN_USER_TYPE = PreferenceUtils.class.getCanonicalName() + ".loanUser";

    /**
     * Defaults to "USER", so a fresh install is treated as that type until saveLoanUserType stores
     * another value.
     */
    public static String getLoanUserType(Context context, String key) {
        return getSharedPreferences(context).getString(key, "USER");
    }

    public static final String KEY_LOAN_OR_ADVANCE = PreferenceUtils.class.getCanonicalName() + ".loanOrAdvance";

    /**
     * Defaults to "LOAN" when nothing has been saved under the key.
     */
    public static String getLoanOrAdvance(Context context, String key) {
        return getSharedPreferences(context).getString(key, "LOAN");
    }

    public static void saveLoanOrAdvance(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }


    public static final String KEY_ADMIN_ROLE_ID_MODEL = PreferenceUtils.class.getCanonicalName() + ".adminRoleModel";
    public static final String KEY_USER_ROLE_ID_MODEL = PreferenceUtils.class.getCanonicalName() + ".userRoleModel";

    public static final String KEY_GEOFENCING_DISTANCE = PreferenceUtils.class.getCanonicalName() + ".geofencingDistance";

    /**
     * Stored as an int under the caller's key; getGeoFencingDistance reads it back with a default
     * of 0.
     */
    public static void setGeoFencingDistance(Context context, String key, int distance) {
        getSharedPreferences(context).edit().putInt(key, distance).apply();
    }

    public static int getGeoFencingDistance(Context context, String key) {
        return getSharedPreferences(context).getInt(key, 0);
    }

    public static final String KEY_IS_GEOFENCE_ONGOING = PreferenceUtils.class.getCanonicalName() + ".isGeofenceOngoing";

    public static void setGeoFenceOngoing(Context context, String key, boolean ongoing) {
        getSharedPreferences(context).edit().putBoolean(key, ongoing).apply();
    }

    public static boolean getGeoFenceOngoing(Context context, String key) {
        return getSharedPreferences(context).getBoolean(key, false);
    }

    public static final String KEY_EMP_LOCATION_ID = PreferenceUtils.class.getCanonicalName() + ".empLocationId";

    public static void setEmpLocationId(Context context, String key, String empLocationId) {
        getSharedPreferences(context).edit().putString(key, empLocationId).apply();
    }

    @SuppressWarnings("SameParameterValue")
    public static String getEmpLocationId(Context context, String key) {
        // An unsaved id reads as an empty string, matching the coordinate getters here.
        return getSharedPreferences(context).getString(key, "");
    }

    public static final String KEY_LOGIN_STATUS = PreferenceUtils.class.getCanonicalName() + ".loginStatus";
    public static final String KEY_USER_MODEL = PreferenceUtils.class.getCanonicalName() + ".userModel";
    public static final String KEY_ATTENDANCE_DETAIL_MODEL = PreferenceUtils.class.getCanonicalName() + ".attendanceDetailModel";
    public static final String KEY_FIRST_ATTENDANCE_DATA_FETCHED = PreferenceUtils.class.getCanonicalName() + ".firstAttendanceDataFetched";
    public static final String KEY_CONNECTION_TYPE = PreferenceUtils.class.getCanonicalName() + ".connectionType";
    public static final String KEY_USERNAME = PreferenceUtils.class.getCanonicalName() + ".userName";
    public static final String KEY_PASSWORD = PreferenceUtils.class.getCanonicalName() + ".password";
    public static final String KEY_USER_ID = PreferenceUtils.class.getCanonicalName() + ".userId";
    public static final String KEY_EMP_TYPE_ID = PreferenceUtils.class.getCanonicalName() + ".emp_type_id";
    public static final String KEY_EMP_TYPE_NAME = PreferenceUtils.class.getCanonicalName() + ".emp_type_name";
    public static final String KEY_SELECT_SITES = PreferenceUtils.class.getCanonicalName() + ".selectSites";

    public static final String KEY_IS_FACIAL_GEOFENCE = PreferenceUtils.class.getCanonicalName() + ".isFacialGeofence";

    public static final String KEY_LOGIN_BANNER_IMAGE_MODEL = PreferenceUtils.class.getCanonicalName() + ".loginBannerImageModel";

    public static final String KEY_APP_VERSION = PreferenceUtils.class.getCanonicalName() + ".appVersion";

    public static final String KEY_DEVICE_TOKEN = PreferenceUtils.class.getCanonicalName() + ".deviceToken";

    public static final String KEY_GEO_LATITUDE = PreferenceUtils.class.getCanonicalName() + ".geoLatitude";
    public static final String KEY_GEO_LONGITUDE = PreferenceUtils.class.getCanonicalName() + ".geoLongitude";

    /**
     * Kept as strings like the previous-location values, with an empty-string default on read.
     */
    public static void setGeoLatitude(Context context, String key, String latitude) {
        getSharedPreferences(context).edit().putString(key, latitude).apply();
    }

    public static String getGeoLatitude(Context context, String key) {
        return getSharedPreferences(context).getString(key, "");
    }

    public static void setGeoLongitude(Context context, String key, String longitude) {
        getSharedPreferences(context).edit().putString(key, longitude).apply();
    }

    public static String getGeoLongitude(Context context, String key) {
        return getSharedPreferences(context).getString(key, "");
    }

    /**
     * Serialises the whole model under KEY_USER_MODEL, replacing the earlier copy; the site
     * helpers below rely on this full overwrite when they save a modified model.
     */
    public static void saveUserModel(Context context, UserModel userModel) {
        saveString(context, KEY_USER_MODEL, new Gson().toJson(userModel, UserModel.class));
    }

    /**
     * Versions are kept under a caller-chosen key and read as 0 when unsaved.
     */
    public static int getFileVersion(Context context, String key) {
        return getSharedPreferences(context).getInt(key, 0);
    }

    public static void setFileVersion(Context context, String key, int version) {
        getSharedPreferences(context).edit().putInt(key, version).apply();
    }

    /**
     * Takes its context from AppUtils so it can run where no Context is passed; the JSON saved
     * here is what shouldRetryDieselSync reads.
     */
    public static void saveServerTanker(Tanker tanker) {
        saveString(AppUtils.context(), KEY_DIESEL_SERVER_TANKER, new Gson().toJson(tanker, Tanker.class));
    }

    /**
     * Returns true when the last saved tanker has stock above 0.0 and false at or below it. Any
     * exception is caught and also gives true, including a missing entry, where Gson returns null
     * and getStock() then throws, and unparsable JSON. For example stock 12.5 gives true, stock
     * 0.0 gives false, and nothing saved gives true.
     */
    public static boolean shouldRetryDieselSync() {
        try {
            Tanker tanker = new Gson().fromJson(PreferenceUtils.getString(AppUtils.context(), KEY_DIESEL_SERVER_TANKER), Tanker.class);
            return tanker.getStock() > 0.0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reads the JSON under the bare EMP_TYPE key; a parse error yields a new Emp_TypeResponse, but
     * with nothing saved Gson returns null and that null reaches the caller.
     */
    public static Emp_TypeResponse getLoginResponseModel(Context context) {
        try {
            return new Gson().fromJson(
                    getString(context, PreferenceUtils.EMP_TYPE),
                    Emp_TypeResponse.class
            );
        } catch (Exception e) {
            e.printStackTrace();
            return new Emp_TypeResponse();
        }
    }

    /**
     * The new UserModel replaces only a malformed string; an absent KEY_USER_MODEL makes Gson
     * return null, so the fallback covers parse errors alone.
     */
    public static UserModel getUserModel(Context context) {
        try {
            return new Gson().fromJson(getString(context, KEY_USER_MODEL), UserModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new UserModel();
        }
    }

    /**
     * Same fallback rule as getUserModel: new instance on a parse error, null when nothing is
     * saved.
     */
    public static LoginImageBannerModel getLoginBannerImageModel(Context context) {
        try {
            return new Gson().fromJson(getString(context, KEY_LOGIN_BANNER_IMAGE_MODEL), LoginImageBannerModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new LoginImageBannerModel();
        }
    }

    /**
     * Writes through the editor directly instead of saveString; the effect is the same single
     * apply().
     */
    public static void setLoginBannerImageModel(Context context, LoginImageBannerModel model) {
        String jsonString = new Gson().toJson(model);
        getSharedPreferences(context).edit().putString(KEY_LOGIN_BANNER_IMAGE_MODEL, jsonString).apply();
    }

    /**
     * Saved as a JSON array; the element type is recovered on read through a TypeToken, because
     * ArrayList<UserIdNameModel> loses its element type at runtime.
     */
    public static void setSelectSiteList(Context context, ArrayList<UserIdNameModel> siteList) {
        String jsonString = new Gson().toJson(siteList);
        getSharedPreferences(context).edit().putString(KEY_SELECT_SITES, jsonString).apply();
    }

    /**
     * The empty list survives only when fromJson throws on malformed JSON; a successful parse
     * replaces it, and with no saved string Gson returns null, so the result may be null.
     */
    public static ArrayList<UserIdNameModel> getSelectSites(Context context) {
        ArrayList<UserIdNameModel> userIdNameModels = new ArrayList<>();
        try {
            userIdNameModels = new Gson().fromJson(
                    getString(context, KEY_SELECT_SITES),
                    new TypeToken<ArrayList<UserIdNameModel>>() {
                    }.getType()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userIdNameModels;
    }


    public static final String KEY_OD_ATTENDANCE_LIST = PreferenceUtils.class.getCanonicalName() + ".odAttendanceList";

    /**
     * Replaces the whole stored queue each time, so adding one record means reading the list,
     * appending and saving it back.
     */
    public static void saveODAttendanceList(Context context, ArrayList<AttendanceSyncModel> attendanceModelList) {
        String jsonString = new Gson().toJson(attendanceModelList);
        getSharedPreferences(context).edit().putString(KEY_OD_ATTENDANCE_LIST, jsonString).apply();
    }

    /**
     * Same outcomes as getSelectSites: the decoded records in saved order, null when nothing is
     * stored, or an empty list on malformed JSON.
     */
    public static ArrayList<AttendanceSyncModel> getODAttendanceList(Context context) {
        ArrayList<AttendanceSyncModel> attendanceModelList = new ArrayList<>();
        try {
            attendanceModelList = new Gson().fromJson(
                    getString(context, KEY_OD_ATTENDANCE_LIST),
                    new TypeToken<ArrayList<AttendanceSyncModel>>() {
                    }.getType()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attendanceModelList;
    }

    /**
     * Three OD tracking lists exist, under this key, KEY_OD_TRACKING_LIST_ALL and
     * KEY_OD_TRACKING_LIST_VALID; each is saved, read and replaced on its own, so writing one
     * never changes the others.
     */
    public static final String KEY_OD_TRACKING_LIST = PreferenceUtils.class.getCanonicalName() + ".odTrackingList";

    public static void setODTrackingList(Context context, ArrayList<ODLocationModel> arrayList) {
        String jsonString = new Gson().toJson(arrayList);
        getSharedPreferences(context).edit().putString(KEY_OD_TRACKING_LIST, jsonString).apply();
    }

    /**
     * Same null, empty and decoded cases as getSelectSites.
     */
    public static ArrayList<ODLocationModel> getODTrackingLocationList(Context context) {
        ArrayList<ODLocationModel> odLocationModels = new ArrayList<>();
        try {
            odLocationModels = new Gson().fromJson(
                    getString(context, KEY_OD_TRACKING_LIST),
                    new TypeToken<ArrayList<ODLocationModel>>() {
                    }.getType()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return odLocationModels;
    }

    public static final String KEY_OD_TRACKING_LIST_ALL = PreferenceUtils.class.getCanonicalName() + ".odTrackingListAll";

    public static void setODTrackingListAll(Context context, ArrayList<ODLocationModel> arrayList) {
        String jsonString = new Gson().toJson(arrayList);
        getSharedPreferences(context).edit().putString(KEY_OD_TRACKING_LIST_ALL, jsonString).apply();
    }

    /**
     * Reads only the list under KEY_OD_TRACKING_LIST_ALL, with the same null, empty and decoded
     * cases.
     */
    public static ArrayList<ODLocationModel> getODTrackingLocationListAll(Context context) {
        ArrayList<ODLocationModel> odLocationModels = new ArrayList<>();
        try {
            odLocationModels = new Gson().fromJson(
                    getString(context, KEY_OD_TRACKING_LIST_ALL),
                    new TypeToken<ArrayList<ODLocationModel>>() {
                    }.getType()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return odLocationModels;
    }

    public static final String KEY_OD_TRACKING_LIST_VALID = PreferenceUtils.class.getCanonicalName() + ".odTrackingListValid";

    public static void setODTrackingListValid(Context context, ArrayList<ODLocationModel> arrayList) {
        String jsonString = new Gson().toJson(arrayList);
        getSharedPreferences(context).edit().putString(KEY_OD_TRACKING_LIST_VALID, jsonString).apply();
    }

    /**
     * Reads only the list under KEY_OD_TRACKING_LIST_VALID, with the same null, empty and decoded
     * cases.
     */
    public static ArrayList<ODLocationModel> getODTrackingLocationListValid(Context context) {
        ArrayList<ODLocationModel> odLocationModels = new ArrayList<>();
        try {
            odLocationModels = new Gson().fromJson(
                    getString(context, KEY_OD_TRACKING_LIST_VALID),
                    new TypeToken<ArrayList<ODLocationModel>>() {
                    }.getType()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return odLocationModels;
    }

    public static final String KEY_USER_OD_LIST = PreferenceUtils.class.getCanonicalName() + ".userODList";

    /**
     * serializeSpecialFloatingPointValues lets NaN or infinite double fields be written; a default
     * Gson throws IllegalArgumentException on them, and this save has no try/catch, so that
     * exception would reach the caller.
     */
    public static void saveUserODList(Context context, ArrayList<ODRequestModel> odRequestModelArrayList) {
        String jsonString = new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(odRequestModelArrayList);
        getSharedPreferences(context).edit().putString(KEY_USER_OD_LIST, jsonString).apply();
    }

    public static ArrayList<ODRequestModel> getUserODList(Context context) {
        ArrayList<ODRequestModel> odRequestModels = new ArrayList<>();
        try {
            // Uses the same Gson configuration as saveUserODList; the null, empty and decoded
            // cases match getSelectSites.
            odRequestModels = new GsonBuilder().serializeSpecialFloatingPointValues().create().fromJson(
                    getString(context, KEY_USER_OD_LIST),
                    new TypeToken<ArrayList<ODRequestModel>>() {
                    }.getType()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return odRequestModels;
    }


    public static final String KEY_ATTENDANCE_ID = PreferenceUtils.class.getCanonicalName() + ".attendanceId";
    public static final String KEY_ATTENDANCE_MODEL = PreferenceUtils.class.getCanonicalName() + ".attendance";

    /**
     * Holds one attendance record as its own entry, separate from the queue under
     * KEY_OD_ATTENDANCE_LIST.
     */
    public static void saveAttendanceModel(Context context, AttendanceSyncModel attendanceSyncModel) {
        saveString(context, KEY_ATTENDANCE_MODEL, new Gson().toJson(attendanceSyncModel, AttendanceSyncModel.class));
    }

    /**
     * A new AttendanceSyncModel comes back only when parsing throws; with nothing saved, Gson's
     * null is returned from inside the try before the fallback line is reached.
     */
    public static AttendanceSyncModel getAttendanceModel(Context context) {
        try {
            return new Gson().fromJson(
                    getString(context, KEY_ATTENDANCE_MODEL),
                    AttendanceSyncModel.class
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new AttendanceSyncModel();
    }

    public static final String KEY_TEMP_ATTENDANCE_ID = PreferenceUtils.class.getCanonicalName() + ".tempAttendanceId";
    public static final String KEY_STRICT_OD = PreferenceUtils.class.getCanonicalName() + ".strictOd";
    public static final String KEY_FRESH_LOGIN = TAG + ".is_fresh_login";
    public static final String KEY_SHOULD_SHOW_FLEET = TAG + ".fleetShowAsMenu";
    public static final String KEY_TRACCAR_USERNAME = PreferenceUtils.class.getCanonicalName() + ".fleetUsername";
    public static final String KEY_TRACCAR_PASSWORD = PreferenceUtils.class.getCanonicalName() + ".fleetPassword";
    /**
     * Appends "token" with no dot after the class name, unlike the keys around it; the exact
     * string must stay as it is or a previously saved token is no longer found.
     */
    public static final String KEY_TOKEN = TAG + "token";
    public static final String KEY_API_TIME_DELAY = TAG + ".apiTimeDelay";
    public static final String KEY_MIN_DISTANCE_CHECK = TAG + ".minDistanceCheck";

    public static final String KEY_TEMP_OD_ID = PreferenceUtils.class.getCanonicalName() + ".tempOdId";
    public static final String KEY_FIRST_OD_OBJECT = PreferenceUtils.class.getCanonicalName() + ".firstODObject";

    public static final String KEY_COMPANY_CONFIG_VARIABLES = PreferenceUtils.class.getCanonicalName() + ".companyConfigVariables";

    public static final String KEY_PREVIOUS_LATITUDE = PreferenceUtils.class.getCanonicalName() + ".previousLatitude";

    public static final String KEY_PREVIOUS_LONGITUDE = PreferenceUtils.class.getCanonicalName() + ".previousLongitude";

    public static final String KEY_LAST_LATITUDE = PreferenceUtils.class.getCanonicalName() + ".lastLatitude";

    public static final String KEY_LAST_LONGITUDE = PreferenceUtils.class.getCanonicalName() + ".lastLongitude";

    public static final String KEY_DIESEL_SERVER_TANKER = PreferenceUtils.class.getCanonicalName() + ".dieselServerTanker";

    public static final String KEY_FLEET_DEFAULT_SITE = PreferenceUtils.class.getCanonicalName() + ".fleetDefaultSite";

    public static final String KEY_COMPANY_CONFIG = PreferenceUtils.class.getCanonicalName() + ".companyConfig";

    public static final String KEY_IS_TRIP_TAMPERED = PreferenceUtils.class.getCanonicalName() + ".isTripTampered";

    public static final String KEY_MARK_ATTENDANCE_DETAILS = PreferenceUtils.class.getCanonicalName() + ".markAttendanceDetails";

    /**
     * Uses the special-float Gson so NaN or infinite fields in the details model do not make
     * toJson throw.
     */
    public static void saveMarkAttendanceDetailsModel(Context context, AttendanceDetailsModel attendanceDetailsModel) {
        saveString(context, KEY_MARK_ATTENDANCE_DETAILS, new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(attendanceDetailsModel, AttendanceDetailsModel.class));
    }

    /**
     * Same fallback rule as getAttendanceModel: new instance on a parse error, null when nothing
     * is saved.
     */
    public static AttendanceDetailsModel getMarkAttendanceDetailsModel(Context context) {
        try {
            return new GsonBuilder().serializeSpecialFloatingPointValues().create().fromJson(
                    getString(context, KEY_MARK_ATTENDANCE_DETAILS),
                    AttendanceDetailsModel.class
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new AttendanceDetailsModel();
    }

    /**
     * Keeps the first OD request as a single entry, apart from the list under KEY_USER_OD_LIST,
     * and written with the special-float Gson like that list.
     */
    public static void saveFirstODObject(Context context, ODRequestModel odRequestModel) {
        saveString(
                context,
                KEY_FIRST_OD_OBJECT,
                new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(odRequestModel, ODRequestModel.class)
        );
    }

    /**
     * New ODRequestModel on a parse error; with nothing saved Gson's null is returned.
     */
    public static ODRequestModel getFirstODObject(Context context) {
        try {
            return new GsonBuilder().serializeSpecialFloatingPointValues().create().fromJson(
                    getString(context, KEY_FIRST_OD_OBJECT),
                    ODRequestModel.class
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ODRequestModel();
    }

    /**
     * Has no key of its own: the sites are read from inside the stored user model, so they reflect
     * the last model written by saveUserModel.
     */
    public static ArrayList<StoreSiteModel> getSiteModels(Context context) {
        UserModel userModel = getUserModel(context);
        return userModel.getSiteModels();
    }

    /**
     * Roles come from the stored user model, where saveSiteRoles and saveSiteDetails put them.
     */
    public static ArrayList<StoreRoleModel> getRoleModels(Context context) {
        UserModel userModel = getUserModel(context);
        return userModel.getStoreRoleModels();
    }

    /**
     * User and admin permissions share the MessUserPermission type but live under two keys, so
     * saving one never overwrites the other.
     */
    public static void saveUserRoleIdModel(Context context, MessUserPermission messUserPermission) {
        saveString(context, KEY_USER_ROLE_ID_MODEL, new Gson().toJson(messUserPermission, MessUserPermission.class));
    }

    public static void saveAdminRoleIdModel(Context context, MessUserPermission messUserPermission) {
        saveString(context, KEY_ADMIN_ROLE_ID_MODEL, new Gson().toJson(messUserPermission, MessUserPermission.class));
    }

    /**
     * New MessUserPermission on a parse error; null when nothing was saved under the key.
     */
    public static MessUserPermission getUserRoleIdModel(Context context) {
        try {
            return new Gson().fromJson(getString(context, KEY_USER_ROLE_ID_MODEL), MessUserPermission.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new MessUserPermission();
    }

    public static MessUserPermission getAdminRoleIdModel(Context context) {
        try {
            return new Gson().fromJson(getString(context, KEY_ADMIN_ROLE_ID_MODEL), MessUserPermission.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new MessUserPermission();
    }

    /**
     * Read-modify-write on the stored user model: only the site id and name change, and every
     * other field is kept because the whole model is saved back.
     */
    private static void saveSitePreference(Context context, StoreSiteModel storeSiteModel) {
        UserModel userModel = getUserModel(context);
        userModel.setSiteId(storeSiteModel.getId());
        userModel.setSiteName(storeSiteModel.getSitename());
        saveUserModel(context, userModel);
    }

    /**
     * Replaces the role list inside the stored user model and saves it back; all other fields are
     * kept from the read.
     */
    public static void saveSiteRoles(Context context, ArrayList<StoreRoleModel> storeRoleModel) {
        UserModel userModel = getUserModel(context);
        userModel.setStoreRoleModels(storeRoleModel);
        saveUserModel(context, userModel);
    }

    /**
     * Order matters for fresh data: saveSitePreference applies first, and because apply() updates
     * the in-memory map at once, the getUserModel inside saveSiteRoles already sees the new site
     * id and name, so the final model holds both site and roles. These are two separate writes,
     * not one atomic edit.
     */
    public static void saveSiteDetails(Context context, StoreSiteModel storeSiteModel, ArrayList<StoreRoleModel> storeRoleModels) {
        saveSitePreference(context, storeSiteModel);
        saveSiteRoles(context, storeRoleModels);
    }

    /**
     * Stores the coordinates as given in two separate apply() edits, and the try/catch keeps any
     * exception from reaching the caller.
     */
    public static void updateLastLocation(Context context, String latitude, String longitude) {
        try {
            PreferenceUtils.saveString(context, KEY_LAST_LATITUDE, latitude);
            PreferenceUtils.saveString(context, KEY_LAST_LONGITUDE, longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {latitude, longitude} in that order, each parsed by NumericUtils.parseDouble from
     * the strings saved by updateLastLocation; what an unsaved value becomes depends on that
     * parser.
     */
    public static double[] getLastLocation(Context context) {
        return new double[]{
                NumericUtils.parseDouble(PreferenceUtils.getString(context, KEY_LAST_LATITUDE)),
                NumericUtils.parseDouble(PreferenceUtils.getString(context, KEY_LAST_LONGITUDE))
        };
    }

    /**
     * Removes every key in the file at once, including the user model, credentials, queued OD
     * lists and flags, so each getter afterwards returns its default.
     */
    public static void clearPreferences(Context context) {
        getSharedPreferences(context).edit().clear().apply();
    }

    /**
     * Written with the special-float Gson so NaN or infinite fields cannot make toJson throw;
     * getCompanyConfigVariablesList reads it back.
     */
    public static void saveCompanyConfigVariablesList(Context context, ArrayList<CompanyConfigVariablesModel> companyConfigVariablesModels) {
        String jsonString = new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(companyConfigVariablesModels);
        getSharedPreferences(context).edit().putString(KEY_COMPANY_CONFIG_VARIABLES, jsonString).apply();
    }

    public static void setCompanyConfig(Context context, CompanyConfigModel companyConfigModel) {
        String jsonString = new Gson().toJson(companyConfigModel);
        getSharedPreferences(context).edit().putString(KEY_COMPANY_CONFIG, jsonString).apply();
    }

    /**
     * The TypeToken wraps a non-generic class, so it decodes the same as passing
     * CompanyConfigModel.class. The pre-built instance survives only a parse error; with nothing
     * saved the method returns null.
     */
    public static CompanyConfigModel getCompanyConfig(Context context) {
        CompanyConfigModel companyConfigModel = new CompanyConfigModel();
        try {
            companyConfigModel = new Gson().fromJson(
                    getString(context, KEY_COMPANY_CONFIG),
                    new TypeToken<CompanyConfigModel>() {
                    }.getType()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return companyConfigModel;
    }

    /**
     * Same three outcomes as the other list readers: the decoded list, null when unsaved, or an
     * empty list on malformed JSON.
     */
    public static ArrayList<CompanyConfigVariablesModel> getCompanyConfigVariablesList(Context context) {
        ArrayList<CompanyConfigVariablesModel> companyConfigVariablesModels = new ArrayList<>();
        try {
            companyConfigVariablesModels = new GsonBuilder().serializeSpecialFloatingPointValues().create().fromJson(
                    getString(context, KEY_COMPANY_CONFIG_VARIABLES),
                    new TypeToken<ArrayList<CompanyConfigVariablesModel>>() {
                    }.getType()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return companyConfigVariablesModels;
    }

}
