/*
 * Describes the user a test logs in as and turns that description into server routes. Tests edit
 * the public fields or call grant and storeRole; seed then reads them, builds each start-path
 * answer as JSON and registers it as a route on the given TestServer. Routes are keyed by a URL
 * fragment and, for the store service, by the action named in the body. grant only translates
 * module ids into the roles and functionality ids that the class comment lists, so every answer is
 * driven by the fields. seed uses loginResponse for the authenticate route, and it is public for
 * tests that need the same object.
 */
package com.gardavik.support;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The user a test logs in as, and the server answers the start path reads, in the shapes the app
 * parses them (AppRepo.requestLoginByHRM, getMessUserPermission, getAttendanceRoleAuthority,
 * hitCompanyConfigApi, getHRMSiteList, getUserStorePermissions, HolidayListRepo's company
 * profile, the unread count, the admin cards).
 * <p>
 * Change the public fields or call {@link #grant(int...)} before {@link AppHarness#loginToHome()},
 * which calls {@link #seed(TestServer)}. Tiles and what makes Home show them:
 * <ul>
 * <li>always: 501 505 516 791 504 506 507 515 (HR), 513 503 508, 502 497 498 499 500 (general)</li>
 * <li>510 (and 512): an HRM role "Admin"; 511: a role "User"; 945: a role "User" with isManager "1"</li>
 * <li>509 (Loan): the company config's user functionality LOAN (78); 578 (Advance): the admin
 * functionality ADVANCE_LIST (83)</li>
 * <li>store 1 2 3 5 9 13, PnM 14 15, planning 495: a store role (controller_id = module,
 * action_id 1, department 1) answered by GET_ROLES when the user picks the site; add finer roles
 * with {@link #storeRole(int, int, int)}</li>
 * <li>{@link #supervisor} = true: attendance authority (entity 22, view), so 501 opens the
 * supervisor screen</li>
 * </ul>
 */
public final class UserSeed {

    /**
     * The module ids that grant turns into a store role rather than into an HRM role or a
     * functionality.
     */
    private static final Set<Integer> STORE_MODULES = new LinkedHashSet<>(Arrays.asList(1, 2, 3, 5, 9, 13, 14, 15, 495));

    /**
     * Defaults for the seeded user; loginId and password appear in no answer built here.
     */
    public String loginId = "asha.rao";
    public String password = "Secret#1";
    public int empId = 4101;
    public String name = "Asha Rao";
    public int companyId = 7;
    public String token = "tok-4101";
    /**
     * siteId and siteName feed loginResponse's primarySite and its single siteAddressDTOList
     * entry; sites is separate and feeds the site list answer.
     */
    public int siteId = 31;
    public String siteName = "North Yard";
    /** The sites the site list offers (id, name), the primary site first. */
    public final List<Object[]> sites = new ArrayList<>(Arrays.asList(
            new Object[]{31, "North Yard"}, new Object[]{32, "River Bridge"}, new Object[]{33, "Hill Camp"}));
    /** HRM roles (roleName, isManager) of getrolebyemployeeidv1. */
    public final List<String[]> hrmRoles = new ArrayList<>();
    /** Store roles (controller_id, action_id, department_id) of GET_ROLES. */
    public final List<int[]> storeRoles = new ArrayList<>();
    /** Company config functionality ids (CompanyConfigEnum) for users and admins. */
    public final List<String> userFunctionalities = new ArrayList<>();
    public final List<String> adminFunctionalities = new ArrayList<>();
    public boolean supervisor = false;
    /**
     * Sent as the data of the unread-count answer.
     */
    public int unreadNotifications = 0;
    /** Admin cards of the dashboard (objects as the payroll dashboard answers them). */
    public final JSONArray adminCards = new JSONArray();
    /** Paths of the drawer's mission and policy documents ("" for none). */
    public String missionPath = "";
    public String policyPath = "";
    /**
     * The server seed last ran on; it is compared by identity, so a second seed on the same server
     * adds no duplicate routes.
     */
    private TestServer seededOn;

    /** Grants the Home tiles of these module ids (see the class comment). */
    public UserSeed grant(int... moduleIds) {
        // Ids outside the listed cases, such as the always-shown tiles, change nothing. Repeating
        // a store module adds its role again, while HRM roles are kept to one per name: grant(1,
        // 510, 512) gives one store role {1, 1, 1} and one Admin role.
        for (int id : moduleIds) {
            if (STORE_MODULES.contains(id)) {
                storeRole(id, 1, 1);
            } else if (id == 510 || id == 512) {
                addHrmRole("Admin", "0");
            } else if (id == 511) {
                addHrmRole("User", "0");
            } else if (id == 945) {
                addHrmRole("User", "1");
            } else if (id == 509) {
                userFunctionalities.add("78");
            } else if (id == 578) {
                adminFunctionalities.add("83");
            }
        }
        return this;
    }

    /** Adds a store role: module (controller_id), permission (action_id), department. */
    public UserSeed storeRole(int module, int permission, int department) {
        storeRoles.add(new int[]{module, permission, department});
        return this;
    }

    private void addHrmRole(String roleName, String isManager) {
        // For example, grant(511, 945) leaves one row {"User", "1"}, and so does grant(945, 511).
        for (String[] r : hrmRoles) {
            if (r[0].equals(roleName)) {
                // one role of a name; a manager flag once granted stays
                if ("1".equals(isManager)) r[1] = "1";
                return;
            }
        }
        hrmRoles.add(new String[]{roleName, isManager});
    }

    /** True when a granted tile needs the store roles of the site (picked on the site list). */
    public boolean needsStoreRoles() {
        // Any store role makes this true, whether grant added it or storeRole did.
        return !storeRoles.isEmpty();
    }

    /** The login answer of services.example:81/authenticate for this user. */
    public JSONObject loginResponse() {
        try {
            // Everything here except the fields is fixed: gender, type, address and coordinates.
            // The catch only wraps org.json's checked exception in an unchecked one.
            return new JSONObject()
                    .put("token", token)
                    .put("userId", empId)
                    .put("username", name)
                    .put("gender", "F")
                    .put("companyId", companyId)
                    .put("type", new JSONObject().put("id", 2).put("name", "Staff"))
                    .put("primarySite", new JSONObject().put("id", siteId).put("name", siteName))
                    .put("siteAddressDTOList", new JSONArray().put(new JSONObject()
                            .put("siteId", siteId).put("storeName", siteName).put("deliveryAddress", "Gate 1")
                            .put("latitude", 12.97).put("longitude", 77.59).put("distance", 200)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Registers the answers of the start path on the server, once (later calls do nothing). To
     * change one of them before login: {@code app.user.seed(app.server); app.server.on(...);
     * app.loginToHome();} (the route added last wins).
     */
    public void seed(TestServer server) {
        // Compared by identity, so the same UserSeed seeded on a different TestServer registers
        // everything there as well.
        if (seededOn == server) return;
        seededOn = server;
        // Roles, authorities, sites and store roles are built into new arrays now, as are the
        // scalar fields' values, so changing them after seed does not reach these answers; change
        // a route with server.on instead.
        try {
            server.on("POST", "services.example:81/authenticate").json(loginResponse());

            JSONArray roles = new JSONArray();
            // Role ids are numbered from 1 in list order and sent as strings, so Admin followed by
            // User gives roleId "1" and "2".
            int roleId = 1;
            for (String[] r : hrmRoles) {
                roles.put(new JSONObject().put("roleId", String.valueOf(roleId++)).put("roleName", r[0]).put("isManager", r[1]));
            }
            server.on("GET", "role_controller/v1/getrolebyemployeeidv1")
                    .json(new JSONObject().put("responseCode", 200).put("message", "ok").put("data", roles));

            JSONArray authorities = new JSONArray();
            // Without supervisor, the authorities are an empty array.
            if (supervisor) {
                authorities.put(new JSONObject().put("entityId", 22).put("authority", new JSONObject().put("view", true)));
            }
            server.on("POST", "authentication/v1/role_authorities")
                    .json(new JSONObject().put("status", 200).put("data", authorities));

            // Each functionality id becomes an object with that id and a made-up name; with
            // nothing granted, both lists are empty arrays.
            server.on("GET", "whiteListed/v1/getCompanyConfig")
                    .json(new JSONObject().put("status", 200).put("data", new JSONObject()
                            .put("companyName", "Gardavik Builders").put("isBannerAllowed", "true")
                            .put("userFunctionalities", functionalities(userFunctionalities))
                            .put("adminFunctionalities", functionalities(adminFunctionalities))));

            server.on("GET", "erp_notification/v1/getUnreadCount/")
                    .json(new JSONObject().put("status", 200).put("data", unreadNotifications));

            server.on("POST", "api.example:81/api/payroll/v1/dashboard")
                    .json(new JSONObject().put("responseCode", 200).put("data", new JSONObject().put("mainTable", adminCards)));

            server.on("GET", "company/profile/v1/get/company_profile/id")
                    .json(new JSONObject().put("status", 200).put("data", new JSONObject()
                            .put("company", new JSONObject().put("id", "1").put("name", "Gardavik Builders").put("path", ""))
                            .put("mission", new JSONObject().put("id", "2").put("name", "Mission").put("path", missionPath))
                            .put("policy", new JSONObject().put("id", "3").put("name", "Leave Policy").put("path", policyPath))
                            .put("logInBanners", new JSONArray())
                            .put("siteBanners", new JSONArray())));

            JSONArray siteArray = new JSONArray();
            // Sites keep their list order, so the first entry is the primary site as the field's
            // comment requires.
            for (Object[] s : sites) siteArray.put(new JSONObject().put("id", s[0]).put("name", s[1]));
            server.on("GET", "hrm_master/authentication/sites_permissions/")
                    .json(new JSONObject().put("status", 200).put("data", siteArray));

            JSONArray storeRoleArray = new JSONArray();
            for (int[] r : storeRoles) {
                storeRoleArray.put(new JSONObject().put("controller_id", r[0]).put("action_id", r[1]).put("department_id", r[2]));
            }
            // The store service takes every action at one URL, so the body decides which route
            // answers. The quotes in the filter match the action as a whole JSON string, so a
            // longer action name that starts with GET_ROLES does not match.
            server.on("POST", "inventory-portal.example/Services/V1").whenBody("\"GET_ROLES\"")
                    .json(new JSONObject().put("response_code", 200).put("message", "Roles").put("result_data", storeRoleArray));

            // Answers a bare empty array, not wrapped in a status object like the other answers.
            server.on("POST", "erp.example/api/permission/v1/get_employee_permissions/").json(new JSONArray());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each name is "f" followed by the id, so id 78 gets the name f78.
     */
    private static JSONArray functionalities(List<String> ids) throws JSONException {
        JSONArray array = new JSONArray();
        for (String id : ids) array.put(new JSONObject().put("id", id).put("name", "f" + id));
        return array;
    }
}
