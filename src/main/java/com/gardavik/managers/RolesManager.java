/*
 * Builds the signed-in user's store permissions and turns them into the module lists shown on
 * navigation and dashboard screens. The constructor reads the role list from the stored user model
 * once, indexes it into a module → permission → departments map for yes/no checks, and derives the
 * list of modules that carry a listing permission. Static helpers for requisition, indent,
 * purchase order and stock use the singleton directly, so initialise must run first and again
 * whenever the user changes. HR and mess dashboards are built from a separate role list passed in
 * by the caller rather than from the stored roles.
 */
package com.gardavik.managers;

import android.content.Context;
import android.util.Log;

import com.gardavik.constants.App;
import com.gardavik.constants.Constants;
import com.gardavik.constants.Department;
import com.gardavik.constants.Modules;
import com.gardavik.models.enums.DepartmentModel;
import com.gardavik.models.enums.ModuleModel;
import com.gardavik.models.loginImage.IdNamePathModel;
import com.gardavik.models.loginImage.LoginImageBannerModel;
import com.gardavik.models.mess.MessUserPermission;
import com.gardavik.models.store.StoreRoleModel;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class RolesManager {
    public static final String TAG = RolesManager.class.getName();
    /**
     * Shared instance read by getInstance and every static helper; it is null until initialise
     * runs and again after destroy.
     */
    private static RolesManager rolesManager = null;

    private Context context;
    /**
     * Raw role rows as stored; getDepartmentIdsForPermission scans these rows directly rather than
     * the index below.
     */
    private ArrayList<StoreRoleModel> storeRoleModels;
    private ArrayList<Integer> modulesWithListPermission;
    /**
     * Index keyed by module id, then by permission id, holding every department id that grants
     * that pair; hasPermission reads only this map.
     */
    private HashMap<Integer, HashMap<Integer, ArrayList<Integer>>> verifiedPermissions = new HashMap<>();
    /**
     * Cached row count used as the loop bound everywhere; it is 0 when the stored list is null, so
     * every scan then finds nothing.
     */
    private int rolesSize;

    /**
     * Returns null until initialise has been called.
     */
    public static synchronized RolesManager getInstance() {
        return rolesManager;
    }

    /**
     * Replaces any earlier instance with one rebuilt from the roles currently stored in
     * preferences.
     */
    public static synchronized void initialise(Context context) {
        rolesManager = null;
        rolesManager = new RolesManager(context);
    }

    /**
     * The index must be filled before the listing modules are derived, and both happen only here,
     * so later role changes need a new initialise.
     */
    private RolesManager(Context context) {
        storeRoleModels = PreferenceUtils.getUserModel(context).getStoreRoleModels();
        rolesSize = storeRoleModels == null ? 0 : storeRoleModels.size();
        for (int i = 0; i < rolesSize; i++) {
            StoreRoleModel storeRoleModel = storeRoleModels.get(i);
            addPermissionToVerifiedPermissions(storeRoleModel.getModuleId(), storeRoleModel.getDepartmentId(), storeRoleModel.getPermissionId());
        }
        modulesWithListPermission = getModulesWithListPermission();
    }

    /**
     * Appends the department under module and permission, creating any missing level; a row seen
     * twice adds the same department twice, which hasPermission tolerates.
     */
    private void addPermissionToVerifiedPermissions(int moduleId, int departmentId, int permissionId) {
        if (verifiedPermissions.containsKey(moduleId)) {
            HashMap<Integer, ArrayList<Integer>> map = verifiedPermissions.get(moduleId);
            // Example: rows (module 1, permission 7, department 3) then (1, 7, 4) give
            // verifiedPermissions {1: {7: [3, 4]}}.
            if (map.containsKey(permissionId)) {
                ArrayList<Integer> departments = map.get(permissionId);
                departments.add(departmentId);
                map.put(permissionId, departments);
                verifiedPermissions.put(moduleId, map);
            } else {
                ArrayList<Integer> departments = new ArrayList<>();
                departments.add(departmentId);
                map.put(permissionId, departments);
                verifiedPermissions.put(moduleId, map);
            }
        } else {
            ArrayList<Integer> departments = new ArrayList<>();
            departments.add(departmentId);

            HashMap<Integer, ArrayList<Integer>> map = new HashMap<>();
            map.put(permissionId, departments);

            verifiedPermissions.put(moduleId, map);
        }
    }

    /**
     * Collects each module id that has at least one of the listing permissions, in first-seen
     * order and without repeats; the trip permission adds the fixed trip module instead of the
     * row's own module.
     */
    private ArrayList<Integer> getModulesWithListPermission() {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < rolesSize; i++) {
            StoreRoleModel storeRoleModel = storeRoleModels.get(i);
            if (storeRoleModel.getPermissionId() == App.Permission.REQUISITION_LIST) {
                // Example: rows (module 2, REQUISITION_LIST) and (module 2, INDENT_LIST) add
                // module 2 only once.
                if (!contains(list, storeRoleModels.get(i).getModuleId()))
                    list.add(storeRoleModels.get(i).getModuleId());
            } else if (storeRoleModel.getPermissionId() == App.Permission.INDENT_LIST) {
                if (!contains(list, storeRoleModels.get(i).getModuleId()))
                    list.add(storeRoleModels.get(i).getModuleId());
            } else if (storeRoleModel.getPermissionId() == App.Permission.DIESEL_LIST) {
                if (!contains(list, storeRoleModels.get(i).getModuleId()))
                    list.add(storeRoleModels.get(i).getModuleId());
            } else if (storeRoleModel.getPermissionId() == App.Permission.PO_LIST) {
                if (!contains(list, storeRoleModels.get(i).getModuleId()))
                    list.add(storeRoleModels.get(i).getModuleId());
            } else if (storeRoleModel.getPermissionId() == App.Permission.MRN_LIST) {
                if (!contains(list, storeRoleModels.get(i).getModuleId()))
                    list.add(storeRoleModels.get(i).getModuleId());
            } else if (storeRoleModel.getPermissionId() == App.Permission.TRIP_PERMISSION) {
                // this permission always maps to module 5
                if (!contains(list, App.Module.STORE_TRIP)) {
                    list.add(App.Module.STORE_TRIP);
                }
            }
        }

        LogUtils.i(TAG, "getModulesWithListPermission: " + list);
        return list;
    }

    /**
     * Order of the result is the listing modules, then mission and policy when the banner has a
     * usable path for them, and logout last.
     */
    public ArrayList<ModuleModel> getModulesForNavigation(boolean hasLocation, Context context, LoginImageBannerModel bannerModel) {
        ArrayList<ModuleModel> moduleModels = new ArrayList<>();
        // Works on a copy so the additions below never change the cached listing modules.
        ArrayList<Integer> ids = modulesWithListPermission != null ? new ArrayList<>(modulesWithListPermission) : new ArrayList<>();
        if (bannerModel != null) {
            if (checkNotNullObject(bannerModel.getMission())) {
                ids.add(App.Module.MISSION_VISION);
            }
            if (checkNotNullObject(bannerModel.getPolicy())) {
                ids.add(App.Module.LEAVE_POLICY);
            }
        }
        ids.add(App.Module.APP_LOGOUT);

        // Ids that Modules.getModuleModel does not resolve are dropped silently, so the returned
        // list can be shorter than ids.
        for (int moduleId : ids) {
            ModuleModel moduleModel = Modules.getModuleModel(moduleId);
            if (moduleModel != null) {
                moduleModels.add(moduleModel);
            }
        }
        LogUtils.i(TAG, "getModulesForNavigation: " + ids);
        return moduleModels;
    }

    /**
     * True only for a non-null model whose path, after StringUtils.checkEmptyOrNull, is not the
     * empty string.
     */
    private boolean checkNotNullObject(IdNamePathModel idNamePathModel) {
        if (idNamePathModel != null) {
            return !StringUtils.checkEmptyOrNull(idNamePathModel.getPath()).equalsIgnoreCase("");
        }
        return false;
    }

    public ArrayList<ModuleModel> getStoreModulesForDashboard(boolean hasLocation) {
        ArrayList<ModuleModel> moduleModels = new ArrayList<>();
        // Copied so adding the sites module does not alter the cached list, which the constructor
        // always sets to a non-null list.
        ArrayList<Integer> ids = new ArrayList<>(modulesWithListPermission);
        if (hasLocation)
            ids.add(App.Module.ERP_SITES);
        for (int moduleId : ids) {
            ModuleModel moduleModel = Modules.getModuleModel(moduleId);
            if (moduleModel != null) {
                moduleModels.add(moduleModel);
            }
        }
        LogUtils.i(TAG, "getModulesForDashboard: " + ids);
        return moduleModels;
    }

    public ArrayList<ModuleModel> getPnmModulesForDashboard() {
        ArrayList<ModuleModel> moduleModels = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();

        for (int moduleId : ids) {
            ModuleModel moduleModel = Modules.getModuleModel(moduleId);
            if (moduleModel != null) {
                moduleModels.add(moduleModel);
            }
        }
        LogUtils.i(TAG, "getPnmModulesForDashboard: " + ids);
        return moduleModels;
    }

    /**
     * Always returns the eight fixed HR modules, followed by scan and mark meal entries when roles
     * are given and attendance is enabled.
     */
    public ArrayList<ModuleModel> getHrModulesForDashboard(boolean hasAttendance, ArrayList<MessUserPermission> arrayList_roles) {
        ArrayList<ModuleModel> moduleModels = new ArrayList<>();

        ArrayList<Integer> ids = new ArrayList<>();
        // Side effect on shared state: every call switches the pending attendance flag on for
        // other screens.
        Constants.showPendingAttendance = true;
        ids.add(App.Module.APP_ATTENDANCE);
        ids.add(App.Module.HR_VIEW_ATTENDANCE);
        ids.add(App.Module.OD_EXPENSE);
        ids.add(App.Module.WEEK_OFF);
        ids.add(App.Module.HR_STATUS);
        ids.add(App.Module.HR_PAY_SLIP);
        ids.add(App.Module.HR_HOLIDAY);
        ids.add(App.Module.REIMBURSEMENT);

        if (arrayList_roles != null) {

            if (hasAttendance) {

                    // Role names match ignoring case; each matching role adds one entry, so two
                    // Admin roles add the scan module twice.
                    for (int  i = 0;i < arrayList_roles.size();i++){
                        Log.d("fbgjb", arrayList_roles.get(i).getIsManager());
                        if (arrayList_roles.get(i).getRoleName().equalsIgnoreCase("Admin")){
                            ids.add(App.Module.MESS_SCAN_MEAL);}

                        if (arrayList_roles.get(i).getRoleName().equalsIgnoreCase("User")){
                            ids.add(App.Module.MESS_MARK_MEAL);}
                    }
        }

            }
            for (int moduleId : ids) {
            ModuleModel moduleModel = Modules.getModuleModel(moduleId);
            if (moduleModel != null) {
                moduleModels.add(moduleModel);
            }
        }
        LogUtils.i(TAG, "getHRModulesForDashboard: " + ids);
        return moduleModels;
    }
    /**
     * Fixed modules come first, then recruitment for each Admin role, My Team for each User role
     * whose manager flag is exactly the string "1", then the meal modules as in
     * getHrModulesForDashboard.
     */
    public ArrayList<ModuleModel> getHrModulesnewForDashboard(boolean hasAttendance, ArrayList<MessUserPermission> arrayList_roles) {
        ArrayList<ModuleModel> moduleModels = new ArrayList<>();

        ArrayList<Integer> ids = new ArrayList<>();
        // Same shared-state side effect as the older HR builder.
        Constants.showPendingAttendance = true;
        int i = 0;

        if (arrayList_roles != null) {
            if (arrayList_roles.size() != 0) {
                for (int  j = 0;j < arrayList_roles.size();j++){
                    if (Objects.equals(arrayList_roles.get(j).getRoleName(), "User")){
                        if (Objects.equals(arrayList_roles.get(j).getIsManager(),"1")){
                        }
                    }
                }
            }
        }
        ids.add(App.Module.TASK_MANAGEMENT);
        ids.add(App.Module.HR_REQUEST);
        ids.add(App.Module.HR_ADVANCED_ATTENDANCE);
        if (arrayList_roles != null) {
            for (int j = 0; j < arrayList_roles.size(); j++) {
                if (arrayList_roles.get(j).getRoleName().equalsIgnoreCase("Admin")) {
                    ids.add(App.Module.RECRUITMENT);
                }
                if (arrayList_roles.get(j).getRoleName().equalsIgnoreCase("User")) {
                    if (Objects.equals(arrayList_roles.get(j).getIsManager(),"1")) {
                        ids.add(App.Module.MY_TEAM);
                    }
                }
            }
        }

        if (arrayList_roles != null) {
            // The counter i is still 0 here, so this loop covers every role.
            if (hasAttendance) {

                for (;i < arrayList_roles.size();i++){
                    Log.d("fbgjb", arrayList_roles.get(i).getIsManager());
                    if (arrayList_roles.get(i).getRoleName().equalsIgnoreCase("Admin")){
                        ids.add(App.Module.MESS_SCAN_MEAL);
                    }
                    if (arrayList_roles.get(i).getRoleName().equalsIgnoreCase("User")){
                        ids.add(App.Module.MESS_MARK_MEAL);
                    }
                }

            }
        }

        for (int moduleId : ids) {
            ModuleModel moduleModel = Modules.getModuleModel(moduleId);
            if (moduleModel != null) {
                moduleModels.add(moduleModel);
            }
        }
        LogUtils.i(TAG, "getHRModulesForDashboard: " + ids);
        return moduleModels;
    }

    /**
     * The role list must not be null, since its size is read without a check; each role adds one
     * meal module by name.
     */
    public ArrayList<ModuleModel> getMessModulesForDashboard(ArrayList<MessUserPermission> arrayList_roles) {
        ArrayList<ModuleModel> moduleModels = new ArrayList<>();

        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < arrayList_roles.size(); i++) {
            if (arrayList_roles.get(i).getRoleName().equalsIgnoreCase("Admin")) {
                ids.add(App.Module.MESS_SCAN_MEAL);
            }
            if (arrayList_roles.get(i).getRoleName().equalsIgnoreCase("User")) {
                ids.add(App.Module.MESS_MARK_MEAL);
            }
        }
        for (int moduleId : ids) {
            ModuleModel moduleModel = Modules.getModuleModel(moduleId);
            if (moduleModel != null) {
                moduleModels.add(moduleModel);
            }
        }
        LogUtils.i(TAG, "getMessModulesForDashboard: " + ids);
        return moduleModels;
    }

    /**
     * Same as the three-argument form with nothing excluded.
     */
    public ArrayList<Integer> getDepartmentIdsForPermission(int moduleId, int permissionId) {
        return getDepartmentIdsForPermission(moduleId, permissionId, new int[0]);
    }

    /**
     * Scans the raw rows for matching module and permission, skips any department listed in
     * exceptions, and keeps each department once in first-seen order.
     */
    public ArrayList<Integer> getDepartmentIdsForPermission(int moduleId, int permissionId, int[] exceptions) {
        ArrayList<Integer> departmentIds = new ArrayList<>();
        for (int i = 0; i < rolesSize; i++) {
            StoreRoleModel storeRoleModel = storeRoleModels.get(i);
            if (storeRoleModel.getModuleId() == moduleId) {
                if (storeRoleModel.getPermissionId() == permissionId) {
                    int departmentId = storeRoleModel.getDepartmentId();
                    boolean isException = false;
                    for (int except : exceptions) {
                        if (except == departmentId) {
                            isException = true;
                            break;
                        }
                    }
                    // Example: rows for departments 3, 4, 3 with exceptions {4} give [3].
                    if (!isException && !departmentIds.contains(departmentId))
                        departmentIds.add(departmentId);
                }
            }
        }

        System.out.println("Department Ids:-" + departmentIds);
        return departmentIds;
    }

    /**
     * Keeps only departments that Department marks as store departments, in the order of ids.
     */
    public ArrayList<DepartmentModel> getDepartmentModels(ArrayList<Integer> ids) {
        ArrayList<DepartmentModel> departmentModels = new ArrayList<>();
        try {
            int size = ids.size();
            for (int i = 0; i < size; i++) {
                DepartmentModel departmentModel = Department.getDepartmentModel(ids.get(i));
                // If a lookup returns null or throws, the catch below stops the loop and the
                // departments gathered so far are returned.
                if (departmentModel.isStore())
                    departmentModels.add(departmentModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return departmentModels;
    }

    public ArrayList<DepartmentModel> getDepartmentModels(int moduleId, int permissionId) {
        return getDepartmentModels(getDepartmentIdsForPermission(moduleId, permissionId));
    }

    public ArrayList<DepartmentModel> getDepartmentModels(int moduleId, int permissionId, int[] exceptions) {
        return getDepartmentModels(getDepartmentIdsForPermission(moduleId, permissionId, exceptions));
    }

    /**
     * Passes App.Department.ALL_OR_ANY as the department, asking whether the permission is granted
     * in the module at all.
     */
    public boolean hasPermission(int moduleId, int permissionId) {
        return hasPermission(moduleId, App.Department.ALL_OR_ANY, permissionId);
    }

    /**
     * Returns false when either the module or the permission is absent from the index; a
     * department id of 0 is the any-department case.
     */
    private boolean hasPermission(int moduleId, int departmentId, int permissionId) {
        boolean isAnyDepartment = departmentId == 0;

        if (verifiedPermissions.containsKey(moduleId)) {
            HashMap<Integer, ArrayList<Integer>> map = verifiedPermissions.get(moduleId);
            if (map.containsKey(permissionId)) {
                ArrayList<Integer> departments = map.get(permissionId);
                // department 0 accepts the permission in any department
                if (isAnyDepartment)
                    return departments.size() != 0;
                else
                    return departments.contains(departmentId);
            }
        }
        return false;
    }

    /* Requisition */
    public static ArrayList<Integer> getRequisitionDepartments(int permissionId) {
        // Each static helper dereferences the shared instance, so it must not be called before
        // initialise or after destroy.
        return rolesManager.getDepartmentIdsForPermission(App.Module.STORE_REQUISITION, permissionId);
    }

    public static boolean hasRequisitionPermission(int departmentId, int permissionId) {
        return rolesManager.hasPermission(App.Module.STORE_REQUISITION, departmentId, permissionId);
    }

    /**
     * On refusal shows a failure dialog with the caller's message before returning false; the
     * dialog needs a context that can display it.
     */
    public static boolean hasRequisitionPermission(Context context, String message, int departmentId, int permissionId) {
        if (rolesManager.hasPermission(App.Module.STORE_REQUISITION, departmentId, permissionId))
            return true;

        DialogUtils.showFailureDialog(context, message);
        return false;
    }

    /* Indent */
    public static ArrayList<Integer> getIndentDepartments(int permissionId) {
        return rolesManager.getDepartmentIdsForPermission(App.Module.STORE_INDENT, permissionId);
    }

    public static boolean hasIndentPermission(int departmentId, int permissionId) {
        return rolesManager.hasPermission(App.Module.STORE_INDENT, departmentId, permissionId);
    }

    public static boolean hasIndentPermission(Context context, String message, int departmentId, int permissionId) {
        if (rolesManager.hasPermission(App.Module.STORE_INDENT, departmentId, permissionId))
            return true;

        DialogUtils.showFailureDialog(context, message);
        return false;
    }

    /* Purchase Orders */
    public static ArrayList<Integer> getPoDepartments(int permissionId) {
        return rolesManager.getDepartmentIdsForPermission(App.Module.STORE_PO, permissionId);
    }

    public static boolean hasPoPermission(int departmentId, int permissionId) {
        return rolesManager.hasPermission(App.Module.STORE_PO, departmentId, permissionId);
    }

    public static boolean hasPoPermission(Context context, String message, int departmentId, int permissionId) {
        if (rolesManager.hasPermission(App.Module.STORE_PO, departmentId, permissionId))
            return true;

        DialogUtils.showFailureDialog(context, message);
        return false;
    }

    /* Stock */
    public static ArrayList<Integer> getStockDepartments() {
        // Merges the departments for three stock permission ids into one list.
        ArrayList<Integer> readDepartments = rolesManager.getDepartmentIdsForPermission(App.Module.STORE_STOCKS, 101);
        ArrayList<Integer> updateDepartments = rolesManager.getDepartmentIdsForPermission(App.Module.STORE_STOCKS, 102);
        ArrayList<Integer> stockItemCreateDepartments = rolesManager.getDepartmentIdsForPermission(App.Module.STORE_STOCKS, 103);

        ArrayList<Integer> ids = new ArrayList<>();
        // No duplicate removal here, so a department holding more than one of the three
        // permissions appears more than once.
        ids.addAll(readDepartments);
        ids.addAll(updateDepartments);
        ids.addAll(stockItemCreateDepartments);
        return ids;
    }

    public static boolean hasStockPermission(int departmentId, int permissionId) {
        return rolesManager.hasPermission(App.Module.STORE_STOCKS, departmentId, permissionId);
    }

    public static boolean hasStockPermission(Context context, String message, int departmentId, int permissionId) {
        if (rolesManager.hasPermission(App.Module.STORE_STOCKS, departmentId, permissionId))
            return true;

        DialogUtils.showFailureDialog(context, message);
        return false;
    }

    /**
     * True only when exactly one module has a listing permission and that module is the diesel
     * module.
     */
    public boolean isDieselUserOnly() {
        return modulesWithListPermission.size() == 1 && modulesWithListPermission.get(0) == App.Module.STORE_DIESEL;
    }

    /**
     * Compares by unboxed value, so equal ids held in different Integer objects still match.
     */
    private boolean contains(ArrayList<Integer> list, int moduleId) {
        for (Integer integer : list) {
            if (moduleId == integer)
                return true;
        }
        return false;
    }

    /**
     * After this, getInstance returns null until the next initialise.
     */
    public static void destroy() {
        rolesManager = null;
    }
}
