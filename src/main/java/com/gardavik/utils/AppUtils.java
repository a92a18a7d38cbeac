/*
 * Static helper hub for an Android app. It checks and requests runtime permissions, showing
 * rationale dialogs where needed, and hands out lazily created shared objects (database, Volley
 * and HTTP managers) plus the logged-in user, which it reads from preferences. It chooses the
 * screen to open from the stored login status, and tears a session down by wiping preferences and,
 * depending on flags and whether the username changed, the Room database, before restarting the
 * process. Site and role lists returned by the server are compared with the stored ones off the
 * main thread, and a USER_PERMISSION_CHANGE broadcast is sent on the main thread when they differ
 * and the app is in front. requestToken posts stored credentials, keeps the returned bearer token
 * in StringUtils and reports through the nested listener.
 */
package com.gardavik.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.gardavik.MyApplication;
import com.gardavik.R;
import com.gardavik.activities.FilterActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.LoginActivity;
import com.gardavik.activities.SitesActivity;
import com.gardavik.activities.SplashActivity;
import com.gardavik.constants.App;
import com.gardavik.constants.Constants;
import com.gardavik.constants.Filter;
import com.gardavik.constants.Status;
import com.gardavik.listeners.OnPermissionChangeListener;
import com.gardavik.managers.RolesManager;
import com.gardavik.models.FilterModel;
import com.gardavik.models.UserModel;
import com.gardavik.models.companyConfig.CompanyConfigModel;
import com.gardavik.models.loginImage.LoginImageBannerModel;
import com.gardavik.models.odOffline.AttendanceDetailsModel;
import com.gardavik.models.store.StoreRoleModel;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.networks.HttpRequestManager;
import com.gardavik.networks.VolleyRequestManager;
import com.gardavik.repos.AppRepo;
import com.gardavik.repos.store.diesel.DieselIssueRepo;
import com.gardavik.room.Database;
import com.gardavik.room.DatabaseProvider;
import com.gardavik.services.LocationUpdateService;
import com.gardavik.tasks.AppStateTask;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Final, with a private constructor, so it is never instantiated; all of its state lives in static
 * fields shared across the process.
 */
public final class AppUtils {

    private static final String TAG = AppUtils.class.getName();
    /**
     * Passed as the last argument of executeServicesPostRequest in requestToken.
     */
    public static final boolean IS_DEBUG_BUILD = false;
    public static final boolean IS_SITE_MANAGER_APP = true;
    public static final String APP_ID = "com.watsooerp";
    private static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CALL_PHONE = Manifest.permission.CALL_PHONE;
    private static final String ACCESS_NETWORK_STATE = Manifest.permission.ACCESS_NETWORK_STATE;

    /**
     * Full set requested in one go by checkPermissions. Element 0 is also the fallback permission
     * that checkPermission tests when the request code matches none of its App.Usage cases.
     */
    public static final String[] PERMISSIONS = {
            ACCESS_FINE_LOCATION,
            ACCESS_COARSE_LOCATION,
            CAMERA,
            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE,
            CALL_PHONE,
            ACCESS_NETWORK_STATE
    };

    /**
     * One-purpose arrays, so a request for one feature only prompts for what that feature needs.
     */
    private static final String[] LOCATION_PERMISSIONS = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
    private static final String[] CAMERA_PERMISSIONS = {CAMERA};
    private static final String[] GALLERY_PERMISSIONS = {READ_EXTERNAL_STORAGE};
    private static final String[] STORAGE_PERMISSIONS = {WRITE_EXTERNAL_STORAGE};
    private static final String[] CALL_PERMISSIONS = {CALL_PHONE};
    private static final String[] ACCESS_NETWORK_STATES = {ACCESS_NETWORK_STATE};

    /**
     * Holds only the most recent read; userModel() overwrites it from preferences on every call,
     * and resetAppStaticReferences nulls it.
     */
    private static UserModel userModel;
    /**
     * Created on first use by database(), and nulled by resetAppStaticReferences so the next call
     * fetches it again from DatabaseProvider.
     */
    private static Database database;
    /**
     * Created on first use. Unlike database, these two request managers are not cleared by
     * resetAppStaticReferences.
     */
    private static VolleyRequestManager volleyRequestManager;
    private static HttpRequestManager httpRequestManager;
    private AppUtils() {
    }

    private static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Location counts as granted if either coarse or fine is held; each of the other five
     * permissions is required. When anything is missing it returns false, and with isDialogShow it
     * offers a dialog whose button requests the whole PERMISSIONS array under App.Usage.ANY, so
     * the answer reaches the activity's onRequestPermissionsResult with that code.
     */
    public static boolean checkPermissions(final Activity activity, boolean isDialogShow) {

        boolean hasLocationPermission = hasPermission(activity, ACCESS_COARSE_LOCATION) || hasPermission(activity, ACCESS_FINE_LOCATION);
        boolean hasCameraPermission = hasPermission(activity, CAMERA);
        boolean hasReadPermission = hasPermission(activity, READ_EXTERNAL_STORAGE);
        boolean hasWritePermission = hasPermission(activity, WRITE_EXTERNAL_STORAGE);
        boolean hasCallPermission = hasPermission(activity, CALL_PHONE);
        boolean hasNetworkStatePermission = hasPermission(activity, ACCESS_NETWORK_STATE);

        boolean isPermissionGranted = hasLocationPermission && hasCameraPermission && hasReadPermission && hasWritePermission && hasCallPermission && hasNetworkStatePermission;

        if (isPermissionGranted) {
            return true;
        } else {
            if (isDialogShow) {
                try {
                    new MaterialAlertDialogBuilder(activity)
                            .setTitle("Usage Needed")
                            .setMessage("App uses these permissions to provide better experience.")
                            .setPositiveButton("Ok, Show Permissions", (dialog, which) -> {
                                ActivityCompat.requestPermissions(activity, PERMISSIONS, App.Usage.ANY);
                            })
                            .create()
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

    /**
     * The Activity overload may show dialogs and start a request. Java chooses it over the Context
     * overload whenever the argument's static type is Activity.
     */
    public static boolean checkPermission(Activity activity, int requestCode) {
        return checkPermission(activity, requestCode, true);
    }

    /**
     * Check only: nothing is shown or requested, so a plain Context is enough.
     */
    public static boolean checkPermission(Context context, int requestCode) {
        return checkPermission(context, requestCode, false);
    }

    /**
     * Maps the request code to three things: the single permission to test, the array to request
     * and the rationale dialog. For App.Usage.LOCATION only ACCESS_COARSE_LOCATION is tested,
     * though both location permissions get requested. For an unmatched code it tests
     * ACCESS_FINE_LOCATION, requests all of PERMISSIONS under that same code, and the rationale
     * step does nothing.
     */
    private static boolean checkPermission(Context context, int requestCode, boolean isDialogShow) {

        String pm = PERMISSIONS[0];
        String[] permissions = PERMISSIONS;
        // No-op default, so an unmatched code whose rationale flag is set shows nothing.
        Runnable runnable = () -> {
        };

        if (requestCode == App.Usage.LOCATION) {
            permissions = LOCATION_PERMISSIONS;
            runnable = () -> {
                showLocationRationaleDialog(context);
            };
            pm = ACCESS_COARSE_LOCATION;
        } else if (requestCode == App.Usage.CAMERA) {
            permissions = CAMERA_PERMISSIONS;
            runnable = () -> {
                showCameraRationaleDialog(context);
            };
            pm = CAMERA;
        } else if (requestCode == App.Usage.GALLERY) {
            permissions = GALLERY_PERMISSIONS;
            runnable = () -> {
                showGalleryRationaleDialog(context);
            };
            pm = READ_EXTERNAL_STORAGE;
        } else if (requestCode == App.Usage.STORAGE) {
            permissions = STORAGE_PERMISSIONS;
            runnable = () -> {
                showStorageRationaleDialog(context);
            };
            pm = WRITE_EXTERNAL_STORAGE;
        } else if (requestCode == App.Usage.CALL) {
            permissions = CALL_PERMISSIONS;
            runnable = () -> {
                showCallRationaleDialog(context);
            };
            pm = CALL_PHONE;
        } else if (requestCode == App.Usage.NETWORK_STATE) {
            permissions = ACCESS_NETWORK_STATES;
            runnable = () -> {
                showNetworkStateRationaleDialog(context);
            };
            pm = ACCESS_NETWORK_STATE;
        }

        boolean hasPermission = hasPermission(context, pm);

        if (!hasPermission) {
            if (isDialogShow) {
                try {
                    // The cast needs an Activity. Only the Activity overload passes isDialogShow
                    // as true, and any exception here is caught and printed.
                    boolean isRationale = AppUtils.isRationale((Activity) context, pm);
                    // The platform answers true after an earlier denial; the dialog then explains
                    // first and requests from its button. Otherwise the request goes out directly.
                    if (isRationale) {
                        runnable.run();
                    } else {
                        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returns false even when a request was just launched. Callers learn the outcome in
            // onRequestPermissionsResult under the same requestCode.
            return false;
        }

        return true;
    }

    private static void showLocationRationaleDialog(Context context) {
        showRationalePermissionDialog(context, "Location Permission Needed", "App accesses location to help navigate to vehicles on site.", LOCATION_PERMISSIONS, App.Usage.LOCATION);
    }

    private static void showCameraRationaleDialog(Context context) {
        showRationalePermissionDialog(context, "Camera Permission Needed", "App uses camera feature capture document images.", CAMERA_PERMISSIONS, App.Usage.CAMERA);
    }

    private static void showGalleryRationaleDialog(Context context) {
        showRationalePermissionDialog(context, "Gallery Permission Needed", "App uses gallery to choose files from.", GALLERY_PERMISSIONS, App.Usage.GALLERY);
    }

    private static void showStorageRationaleDialog(Context context) {
        showRationalePermissionDialog(context, "Storage Permission Needed", "App uses storage to download files.", STORAGE_PERMISSIONS, App.Usage.STORAGE);
    }

    private static void showCallRationaleDialog(Context context) {
        showRationalePermissionDialog(context, "Call Permission Needed", "App uses calling feature to call to concerned persons/authorities.", CALL_PERMISSIONS, App.Usage.CALL);
    }

    private static void showNetworkStateRationaleDialog(Context context) {
        showRationalePermissionDialog(context, "Network State Read Permission Needed", "App accesses network state to sync pending slips to server.", ACCESS_NETWORK_STATES, App.Usage.NETWORK_STATE);
    }

    /**
     * Requests under the same code as the direct path in checkPermission, so the result handling
     * is identical. The context must be an Activity for the cast in the button handler.
     */
    private static void showRationalePermissionDialog(Context context, String title, String message, String[] permissions, int requestCode) {
        new MaterialAlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok, Allow", (dialog, which) -> {
                    ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
                }).create().show();
    }

    /**
     * Not cancelable, so Allow is the only way out. It dismisses the dialog and passes the
     * permissions array to the listener; the method itself requests nothing. A null context does
     * nothing.
     */
    public static void showAllowPermissionDialog(Context context, String[] permissions, final OnPermissionChangeListener listener) {
        if (context != null) {
            try {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                builder.setTitle("Alas! Permission required.");
                builder.setMessage("This permission is required by the application for better performance.");
                builder.setCancelable(false);
                builder.setPositiveButton("Allow", (dialog, id) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onAllowPermission(permissions);
                    }
                });

                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Secure.ANDROID_ID read through the application context's content resolver.
     */
    public static String getUniqueDeviceId() {
        return Settings.Secure.getString(MyApplication.appContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getOSVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Application context, so resources and services resolved through it are not tied to any
     * activity's lifecycle or theme.
     */
    public static Context context() {
        return MyApplication.appContext();
    }

    /**
     * Reads preferences on every call, so each my* getter below reflects the user last saved and
     * pays for a preference read.
     */
    public static UserModel userModel() {
        userModel = PreferenceUtils.getUserModel(context());
        return userModel;
    }

    public static Database database() {
        if (database == null) {
            database = DatabaseProvider.getInstance(context()).getDatabase();
        }
        return database;
    }

    public static VolleyRequestManager volley() {
        if (volleyRequestManager == null) {
            volleyRequestManager = VolleyRequestManager.getInstance(context());
        }
        return volleyRequestManager;
    }

    public static HttpRequestManager http() {
        if (httpRequestManager == null) {
            httpRequestManager = HttpRequestManager.getInstance();
        }
        return httpRequestManager;
    }

    /**
     * Resolved through the application context's Resources, not an activity theme.
     */
    public static int getColor(int colorId) {
        return context().getResources().getColor(colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        return context().getResources().getDrawable(drawableId);
    }

    public static String getString(int stringId) {
        return context().getResources().getString(stringId);
    }

    public static int getDefaultColor() {
        return AppUtils.getColor(R.color.colorPrimaryDark);
    }

    public static int getDefaultIcon() {
        return R.mipmap.ic_launcher;
    }

    public static String appId() {
        return APP_ID;
    }

    public static String appName() {
        return "NKCSM";
    }

    public static String appVersion() {
        return "2.3";
    }

    /**
     * Brand, model and Build.ID joined by colons. Build.ID is the system image's build label, not
     * a per-device value.
     */
    public static String myDeviceDetails() {
        return Build.BRAND + ":" + Build.MODEL + ":" + myDeviceId();
    }

    public static String myDeviceId() {
        return Build.ID;
    }

    public static double[] myRamInfo() {
        ActivityManager activityManager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Divides by 0x100000 (1,048,576) to get mebibytes, with long division before widening to
        // double, so fractions drop: 3,221,225,472 bytes available becomes 3072.0. The result is
        // {available, total}.
        return new double[]{memoryInfo.availMem / 0x100000L, memoryInfo.totalMem / 0x100000L};
    }

    public static int myEmpId() {
        return userModel().getEmpId();
    }

    public static int myCompanyId() {
        return userModel().getCompanyId();
    }

    public static int mySiteId() {
        return userModel().getSiteId();
    }

    public static int myDepartmentId() {
        return userModel().getDepartmentId();
    }

    /**
     * Constant 1, whatever user is stored.
     */
    public static int myEmpType() {
        return 1;
    }

    public static String myEmpName() {
        return userModel().getEmployeeName();
    }

    /**
     * Each handled status starts the next screen and finishes this one so Back does not return to
     * it. REQUIRE_LOGIN waits 3000 ms on the main thread first. Any other stored value falls
     * through the switch and leaves the current activity open.
     */
    public static void decideLaunchingActivity(Activity activity) {
        int status = PreferenceUtils.getInt(activity, PreferenceUtils.KEY_LOGIN_STATUS);
        switch (status) {
            // Clearing the fresh-login flag marks this launch as a resumed session.
            case Status.Login.REQUIRE_NOTHING:
                // already logged in
                PreferenceUtils.saveBoolean(activity, PreferenceUtils.KEY_FRESH_LOGIN, false);
                activity.startActivity(new Intent(activity, HomeActivity.class));
                activity.finish();
                break;
            case Status.Login.REQUIRE_SITE_SELECTION:
                // next to site selection
                Intent next = new Intent(activity, SitesActivity.class);
                next.putExtra(SitesActivity.EXTRA_FROM_LOGIN, true);
                activity.startActivity(next);
                activity.finish();
                break;
            case Status.Login.REQUIRE_LOGIN:
                //back to login
                ExecutorUtils.getInstance().executeOnMainDelayed(() -> {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.finish();
                }, 3000);
                break;
        }
    }

    /**
     * Picks the filter options for the project. For STORE, ALL_FOR_STORE is chosen whatever the
     * module. For PNM only the states and services modules get options. Any other combination
     * passes {SHOW_NOTHING}.
     */
    public static void gotoFilterActivity(Activity activity, int fromWhere, int module, int permissionId, FilterModel filterModel, int requestCode) {

        int[] options = {Filter.SHOW_NOTHING};

        if (fromWhere == App.Project.STORE) {
            options = new int[]{Filter.Store.Show.ALL_FOR_STORE};
        } else if (fromWhere == App.Project.PNM) {
            if (module == App.Module.PNM_STATES) {
                options = new int[]{Filter.Pnm.Show.ALL_FOR_PNM_STATES};
            } else if (module == App.Module.PNM_SERVICES) {
                options = new int[]{Filter.Pnm.Show.ALL_FOR_PNM_SERVICES};
            }
        }

        gotoFilterActivity(activity, fromWhere, module, permissionId, options, filterModel, requestCode);
    }

    /**
     * Result comes back to the caller's onActivityResult under requestCode. Failures while
     * building or starting the intent are printed and swallowed.
     */
    public static void gotoFilterActivity(Activity activity, int fromWhere, int module, int permissionId, int[] options, FilterModel filterModel, int requestCode) {
        try {
            Intent intent = new Intent(activity, FilterActivity.class);
            intent.putExtra(FilterActivity.INTENT_EXTRA_PROJECT, fromWhere);
            intent.putExtra(FilterActivity.INTENT_EXTRA_MODULE_ID, module);
            intent.putExtra(FilterActivity.INTENT_EXTRA_PERMISSION_ID, permissionId);
            intent.putExtra(FilterActivity.INTENT_EXTRA_SHOW_OPTIONS, options);
            intent.putExtra(FilterActivity.INTENT_EXTRA_FILTER_MODEL, filterModel);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not wrapped in try, so any exception from startActivity reaches the caller.
     */
    public static void gotoBrowser(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * ACTION_CALL places the call without the dialer, so CALL_PHONE is checked first. Without it
     * only a toast is shown; no permission request is made here.
     */
    public static void callPhoneNumber(Activity activity, String number) {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "Please grant calling permission to the application.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, the next database() and userModel() calls fetch fresh instances.
     */
    public static void resetAppStaticReferences() {
        userModel = null;
        database = null;
        DieselIssueRepo.destroy();
    }

    /**
     * preserveData keeps a small set of preferences and leaves the database alone. Otherwise the
     * database and preferences are wiped only when the stored previous and current usernames
     * differ, with clearDiesel choosing whether diesel tables survive. Both paths end with the
     * login status set to REQUIRE_LOGIN.
     */
    public static void clearAppData(boolean clearDiesel, boolean preserveData) {
        LocationUpdateService.forceStopService();
        // A freshly constructed config is what gets saved on the preserve path, replacing whatever
        // company config was stored.
        CompanyConfigModel model = new CompanyConfigModel();
        RolesManager.destroy();
        if (preserveData) {
            // These values are read before clearPreferences wipes them and written back after. The
            // current username is restored under PREVIOUS_LOGIN_USERNAME, not KEY_USERNAME.
            AttendanceDetailsModel detailsModel = PreferenceUtils.getMarkAttendanceDetailsModel(context());
            String mPreviousLoginUsername = PreferenceUtils.getString(context(), PreferenceUtils.KEY_USERNAME);
            LoginImageBannerModel bannerImageModel = PreferenceUtils.getLoginBannerImageModel(context());
            PreferenceUtils.clearPreferences(context());
            PreferenceUtils.saveString(context(), PreferenceUtils.PREVIOUS_LOGIN_USERNAME, mPreviousLoginUsername);
            PreferenceUtils.saveMarkAttendanceDetailsModel(context(), detailsModel);
            PreferenceUtils.setLoginBannerImageModel(context(), bannerImageModel);
            PreferenceUtils.saveInt(context(), PreferenceUtils.KEY_LOGIN_STATUS, Status.Login.REQUIRE_LOGIN);
            PreferenceUtils.setCompanyConfig(context(), model);
        } else {
            // Both names pass through StringUtils.checkEmptyOrNull before the comparison. If they
            // match, nothing is cleared here besides setting the login status.
            String prevLoginName = PreferenceUtils.getString(context(), PreferenceUtils.PREVIOUS_LOGIN_USERNAME);
            prevLoginName = StringUtils.checkEmptyOrNull(prevLoginName);
            String currLoginName = PreferenceUtils.getString(context(), PreferenceUtils.KEY_USERNAME);
            currLoginName = StringUtils.checkEmptyOrNull(currLoginName);
            if (!prevLoginName.equals(currLoginName)) {
                if (clearDiesel) {
                    DatabaseProvider.getInstance(context()).clearDatabaseButDiesel();
                } else {
                    DatabaseProvider.getInstance(context()).clearDatabase();
                }

                // The app version survives the wipe: it is read first and written back after
                // clearPreferences.
                int appVersion = PreferenceUtils.getInt(context(), PreferenceUtils.KEY_APP_VERSION);
                PreferenceUtils.clearPreferences(context());
                PreferenceUtils.saveInt(context(), PreferenceUtils.KEY_APP_VERSION, appVersion);
                // Location-tracker preferences live in a separate store and need their own clear.
                new com.gardavik.locationTracker.PreferenceUtils().clearPreferences(context());

                Log.d("preferenceClearedCalled", "YES");
            }
            PreferenceUtils.saveInt(context(), PreferenceUtils.KEY_LOGIN_STATUS, Status.Login.REQUIRE_LOGIN);
        }
    }

    /**
     * Schedules SplashActivity with an RTC alarm for now plus 2000 ms (soon is already one second
     * ahead, and one more is added), then exits the process after 1000 ms. From time T, the exit
     * comes at T+1000 and the relaunch at T+2000. FLAG_CANCEL_CURRENT replaces any pending intent
     * held under the same request code.
     */
    public static void restartApp() {
        Intent next = new Intent(context(), SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context(), 0x1234, next, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        long soon = System.currentTimeMillis() + 1000;
        alarmManager.set(AlarmManager.RTC, soon + 1000, pendingIntent);
        ExecutorUtils.executeAfterMillis(() -> System.exit(0), 1000);
    }

    public static void onUserBlocked() {
        ViewUtils.makeToast(context(), "Sorry! You have been blocked by admin.");
        // Keeps diesel data. The database is cleared only if the previous and current usernames
        // differ.
        clearAppData(true, false);
        restartApp();
    }

    /**
     * Counts the site lists as unchanged when the sizes match and every old site equals some new
     * site, in any order. For example, old [A,B] and new [B,A] count as unchanged. A change
     * triggers a broadcast if the app is in front; no change re-fetches store permissions for the
     * current site.
     */
    public static void onSitesResult(final UserModel oldModel, final UserModel newModel) {

        AppUtils.runInBackground(() -> {
            ArrayList<StoreSiteModel> oldSites = oldModel.getSiteModels();
            ArrayList<StoreSiteModel> newSites = newModel.getSiteModels();

            boolean anyChanges = oldSites.size() != newSites.size();

            if (oldSites.size() == newSites.size()) {
                boolean contained = true;
                for (StoreSiteModel oldSite : oldSites) {
                    boolean foundMatch = false;
                    for (StoreSiteModel newSite : newSites) {
                        if (oldSite.equals(newSite)) {
                            foundMatch = true;
                            break;
                        }
                    }
                    if (!foundMatch) {
                        contained = false;
                        break;
                    }
                }

                anyChanges = !contained;
            }

            final boolean finalAnyChanges = anyChanges;

            ExecutorUtils.getInstance().executeOnMain(() -> {
                if (finalAnyChanges) {
                    // Waits for AppStateTask's answer while running on the main-thread callback.
                    if (isAppInForeground(context())) {
                        context().sendBroadcast(new Intent(Constants.Broadcast.USER_PERMISSION_CHANGE));
                    }
                } else {
                    //fetch permissions again
                    try {
                        // If getInstance throws, the catch initialises the repo with the
                        // application context and retries the same call.
                        AppRepo.getInstance().getUserStorePermissions(mySiteId(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppRepo.initialise(AppUtils.context()).getUserStorePermissions(AppUtils.mySiteId(), true);
                    }
                }
            });
        });
    }

    /**
     * The old roles are copied before the new ones are saved, so the background comparison sees
     * the previous values. The save itself runs synchronously on the caller's thread.
     */
    public static void onPermissionsResult(ArrayList<StoreRoleModel> newRoleModels) {
        ArrayList<StoreRoleModel> oldRoleModels = new ArrayList<>(PreferenceUtils.getRoleModels(context()));
        PreferenceUtils.saveSiteRoles(context(), newRoleModels);

        AppUtils.runInBackground(() -> {
            boolean anyChanges = oldRoleModels.size() != newRoleModels.size();

            // Same order-insensitive containment test as onSitesResult, using
            // StoreRoleModel.equals.
            if (oldRoleModels.size() == newRoleModels.size()) {
                boolean contained = true;
                for (StoreRoleModel oldRole : oldRoleModels) {
                    boolean foundMatch = false;
                    for (StoreRoleModel newRole : newRoleModels) {
                        if (oldRole.equals(newRole)) {
                            foundMatch = true;
                            break;
                        }
                    }
                    if (!foundMatch) {
                        contained = false;
                        break;
                    }
                }

                anyChanges = !contained;
            }

            final boolean finalAnyChanges = anyChanges;

            ExecutorUtils.getInstance().executeOnMain(() -> {
                if (finalAnyChanges && isAppInForeground(context())) {
                    context().sendBroadcast(new Intent(Constants.Broadcast.USER_PERMISSION_CHANGE));
                }
            });

        });
    }

    /**
     * Hands the runnable to ExecutorUtils' pool, off the calling thread.
     */
    public static void runInBackground(Runnable runnable) {
        ExecutorUtils.getInstance().executeOnPool(runnable);
    }

    /**
     * Runs AppStateTask and blocks until get() returns. Any exception, including interruption or a
     * task failure, is printed and reported as false.
     */
    public static boolean isAppInForeground(Context context) {
        try {
            return new AppStateTask().execute(context).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Acts only when Play reports UPDATE_AVAILABLE. It then shows the logout dialog and starts an
     * immediate update flow, whose result arrives in onActivityResult under CODE_UPDATE_APP.
     */
    public static void checkForUpdates(Activity activity) {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity.getApplicationContext());
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability()
                    == UpdateAvailability.UPDATE_AVAILABLE) {
                try {
                    AppUtils.logout(activity);
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, App.Intent.Request.CODE_UPDATE_APP);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Nothing is cleared until the dialog's confirm callback runs. Preferences are cleared
     * synchronously, the database except diesel in the background, and then LoginActivity starts
     * and this activity finishes.
     */
    public static void logout(Activity activity) {
        DialogUtils.showLogoutDialog(activity, () -> {
            PreferenceUtils.clearPreferences(activity);
            runInBackground(() -> {
                DatabaseProvider.getInstance(activity).clearDatabaseButDiesel();
            });
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        });
    }

    /**
     * Builds the body from stored preferences, passing the password through
     * StringUtils.getMD5Encrypted. A JSON error is printed and the request is still sent with
     * whatever fields were set.
     */
    public static void requestToken(Context context,OnAuthenticationResponseListener listener) {
        JSONObject jsonObject = new JSONObject();
        String url = "https://services.example:81/authenticate";
        try {
            jsonObject.put("username",PreferenceUtils.getString(context(),PreferenceUtils.KEY_USERNAME));
            jsonObject.put("password", StringUtils.getMD5Encrypted(PreferenceUtils.getString(context(),PreferenceUtils.KEY_PASSWORD)));
            jsonObject.put("isHrm",true);
            jsonObject.put("companyToken","YOUR_COMPANY_TOKEN");
        }catch (Exception e){
            e.printStackTrace();
        }
        volley().executeServicesPostRequest(context(), url, jsonObject, new VolleyRequestManager.OnResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The token is stored in StringUtils.bearerToken before the listener hears of it.
                // A reply without a token reports its message field, and optString gives an empty
                // string when that field is missing.
                if (response.has("token")) {
                        String token = response.optString("token");
                        StringUtils.bearerToken = token;
                    if (listener != null) {
                        listener.onAuthenticationResponse(token);
                    }
                } else {
                    if (listener != null) {
                        listener.onAuthenticationFailed(response.optString("message"));
                    }
                }

            }

            @Override
            public void onError(VolleyError error) {
                // HTTP 426 opens the force-update dialog on the passed context and does not notify
                // the listener. Any other error, or a null error, reports the network-failure
                // string.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 426) {
                    DialogUtils.showForceUpdateApp(context);
                } else {
                    if (listener != null){
                        listener.onAuthenticationFailed(getString(R.string.network_failed_message));
                    }
                }
            }
        }, IS_DEBUG_BUILD);

    }
    /**
     * Callbacks for requestToken: one with the token on success, the other with a message for a
     * missing token or a network error.
     */
    public interface OnAuthenticationResponseListener {
        void onAuthenticationResponse(String token);

        void onAuthenticationFailed(String errorMessage);
    }
}
