/*
 * Holds the endpoint addresses the app's network calls use, grouped by backend: a planning server,
 * an inventory portal, a notification relay, the HRM gateway, a plant-and-machinery service and a
 * fleet-tracking service. Most public constants join a base address and a path. A few are full
 * literals. Every value is a compile-time constant expression, so nothing is computed at runtime
 * and the class keeps no other state. Callers finish some entries themselves: those ending in "?"
 * take a query string, those ending in "/" take a path segment, and the geofence entry takes a
 * group id value. Java inlines constant strings into each calling class, so a changed address
 * reaches a caller only after that caller is recompiled.
 */
package com.gardavik.constants;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated, so its constants are always read as Urls.NAME.
 */
public final class Urls {

    private Urls() {
        // do nothing
    }

    /**
     * Host and port of the planning server, written out in full.
     */
    private static final String PLANNING_RUNNING_URL = "https://planning-server.example:8080";
    /**
     * Spells out the planning host and port in its own literal rather than referring to another
     * field, so a change to the planning host must be made in this string.
     */
    private static final String DPR_BASE_URL = "https://planning-server.example:8080/planning/v1/planning";
    public static final String DPR_FETCH_BOQS_BY_CHAINAGE_API = DPR_BASE_URL + "/fetchBoqsByChainageAndSite";
    public static final String DPR_DELETE_RESOURCE_API = DPR_BASE_URL + "/deleteSiteBoqDprResource";
    public static final String DPR_SITE_BOQ_HISTORY_API = DPR_BASE_URL + "/siteBoqDprHistory";
    public static final String DPR_FETCH_CHAINAGE_BY_SITE_API = DPR_BASE_URL + "/fetchSiteAndSiteChainageBySiteId";
    public static final String DPR_SAVE_SITE_BOQ_API = DPR_BASE_URL + "/saveSiteBoqDpr";
    public static final String DPR_SITE_API = DPR_BASE_URL + "/siteList";
    public static final String DPR_FIND_BOQ_RESOURCES_API = DPR_BASE_URL + "/findBoqResourcesForSite";

    /**
     * Holds the same text that STORE_V1_URL builds from parts, but as a separate literal, so
     * editing only one of them makes the two differ.
     */
    public static final String STORE_RUNNING_URL = "https://inventory-portal.example/Services/V1";
    public static final String STORE_BASE_URL = "https://inventory-portal.example";
    /**
     * An alias that resolves to exactly the same string as STORE_BASE_URL and follows it
     * automatically when that literal changes.
     */
    public static final String STORE_WEB_URL = STORE_BASE_URL;
    private static final String STORE_SERVICE_API = "https://inventory-portal.example/Services";
    private static final String STORE_V1_URL = STORE_SERVICE_API + "/V1";
    private static final String NOTIFICATION_BASE_URL = "https://alerts-relay.example";

    private static final String FLEET_BASE_URL = "https://fleet-tracking.example/api";
    private static final String FLEET_RUNNING_URL = "https://fleet-tracking.example/api";

    /**
     * These four read fields declared further down. A simple-name forward reference in a static
     * initializer does not compile, so the class name qualifies them. The referenced fields have
     * literal initializers, which makes them constant variables. The whole concatenation is
     * therefore folded at compile time and yields the full address rather than "null" plus the
     * path. If those initializers stop being constant expressions, this guarantee is lost.
     */
    public static final String USER_DETAILS_API = Urls.ATTENDANCE_API_URL + "/employee/v1/employee/profile";
    public static final String ATTENDANCE_FILES_API = Urls.ATTENDANCE_API_URL + Urls.ATTENDANCE_API_ADDON + "/files";
    public static final String MESS_EMP_ADD_ATTENDANCE = Urls.ATTENDANCE_API_URL + "/mess/messAttendance/addEmployeeAttendance";
    /**
     * Resolves to the same string as UPLOAD_FILE_URL and UPLOAD_Doc_FILE_URL further down; each is
     * a separate constant, so editing one leaves the others unchanged.
     */
    public static final String DELETE_AUDIO_FILE_API = Urls.HRM_BASE_URL + "/api/hrm_master/files";

    /**
     * Host and port of the HRM gateway, and the base for most constants below. ATTENDANCE_API_URL
     * repeats this host in its own literal, so a host change must be made in both places.
     */
    public static final String HRM_BASE_URL = "https://hrm-gateway.example:81";
    /**
     * These notification calls go to the HRM gateway, not to the alerts-relay host used by
     * NOTIFICATION_LIST_API.
     */
    public static final String HRM_NOTIFICATION_LIST_API = HRM_BASE_URL + "/api/notificator_workflow/erp_notification/v1/get/all";
    public static final String HRM_NOTIFICATION_READ_UNREAD = HRM_BASE_URL + "/api/notificator_workflow/erp_notification/v1/readUnreadNotification";
    public static final String NOTIFICATION_UNREAD_COUNT = HRM_BASE_URL + "/api/notificator_workflow/erp_notification/v1/getUnreadCount";

    public static final String ADD_TASK_LIST_API = HRM_BASE_URL + "/api/taskmgmt/addTaskList";

    public static final String ADD_PROJECT = HRM_BASE_URL + "/api/taskmgmt/project/add";

    // Notifications
    private static final String NOTIFICATION_RUNNING_URL = "https://alerts-relay.example";
    public static final String NOTIFICATION_LIST_API = NOTIFICATION_BASE_URL + "/getNotifications";
    public static final String NOTIFICATION_UPDATE_DEVICE_API = NOTIFICATION_BASE_URL + "/updateUserDevice";

    // Plant and Equipment Module
    private static final String PNM_RUNNING_URL = "https://plant-machinery.example/api";
    /**
     * Bare host of the plant-and-machinery service; PNM_API_URL on the next line adds the "/api"
     * segment that most PNM entries are built on.
     */
    public static final String PNM_BASE_URL = "https://plant-machinery.example";
    private static final String PNM_API_URL = "https://plant-machinery.example/api";
    /**
     * The trailing slash means callers append a path segment, typically an identifier;
     * PNM_SERVICE_DETAILS_API and PNM_CATEGORIES_API end the same way.
     */
    public static final String PNM_PERMISSIONS_API = PNM_API_URL + "/permission/v1/get_employee_permissions/";
    public static final String PNM_SERVICE_REQUEST_API = PNM_API_URL + "/planForService/v1/mobileScheduledServiceList";
    /**
     * Resolves to exactly the same address as PNM_SERVICE_REQUEST_API.
     */
    public static final String PNM_SERVICES_API = PNM_SERVICE_REQUEST_API;
    public static final String PNM_SERVICE_DETAILS_API = PNM_API_URL + "/service/v1/service_info/";
    public static final String PNM_EQUIPMENT_STATE_UPDATE_API = PNM_API_URL + "/equipment/v1/equipment_state_mapping";
    public static final String PNM_PNM_STATE_UPDATE_FILES_API = PNM_API_URL + "/sites/v1/upload_files";
    public static final String PNM_PLANT_STATE_UPDATE_API = PNM_BASE_URL + "/plant/v1/plant_state_mapping";
    public static final String PNM_SITEWISE_PNM_STATE_API = PNM_API_URL + "/equipment/v1/sitewise_equipments_plants";
    public static final String PNM_SERVICE_STATE_API = PNM_API_URL + "/planForService/v1/service_state_list";
    public static final String PNM_EQUIPMENT_STATES_API = PNM_API_URL + "/equipmentstate/v1/active_equipment_state_list";
    public static final String PNM_PLANT_STATES_API = PNM_API_URL + "/plant/v1/get_plant_states";
    public static final String PNM_CATEGORIES_API = PNM_API_URL + "/equipmentcategory/v1/active_machinery_categories/";
    public static final String PNM_SERVICE_TYPE_API = PNM_API_URL + "/servicetype/v1/active_servicetypelist";
    public static final String PNM_CANCEL_JOBCARD_API = PNM_API_URL + "/service/v1/cancel_jobcard";

    // Fleet Module
    public static final String FLEET_SESSION_API = "https://fleet-tracking.example/api/session";
    /**
     * Each fleet entry is a complete literal rather than a suffix on a shared base, so a fleet
     * host change has to be made in every one of these lines.
     */
    public static final String FLEET_DEVICES_API = "https://fleet-tracking.example/api/devices";
    public static final String FLEET_SUMMARY_API = "https://fleet-tracking.example/api/reports/summary";
    public static final String FLEET_GEOFENCE_API = "https://fleet-tracking.example/api/geofences?groupId=";
    public static final String FLEET_POSITION_API = "https://fleet-tracking.example/api/positions";

    //HRM ATTENDANCE APIs
    private static final String ATTENDANCE_API_URL = "https://hrm-gateway.example:81/api";
    public static final String PUT_PROFILE_UPDATE = ATTENDANCE_API_URL + "/employee/v1/employee/profile/update";
    /**
     * Path segment inserted between the "/api" base and the payroll-side paths; entries that use
     * "/od" instead skip it.
     */
    private static final String ATTENDANCE_API_ADDON = "/payroll";
    public static final String SUPERVISOR_ATTENDANCE_URL = ATTENDANCE_API_URL + "/employee/v1/getEmployeeByCode";
    public static final String ATTENDANCE_LIST_API = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/v1/user/attendance/year/month/details";
    public static final String ATTENDANCE_CHECK_IN_OUT_DETAILS = ATTENDANCE_API_URL + "/od" + "/v1/user/attendance/details";
    public static final String ATTENDANCE_OD_APPROVE_API = ATTENDANCE_API_URL + "/od" + "/v1/user/od-attendance/authorize";
    public static final String ATTENDANCE_OD_REQUEST_LIST_API = ATTENDANCE_API_URL + "/od" + "/v1/user/od-attendanceV2";
    /**
     * Resolves to the same address as ATTENDANCE_OD_REQUEST_LIST_API on the line above.
     */
    public static final String ATTENDANCE_OD_EXPENSE_LIST_API = ATTENDANCE_API_URL + "/od" + "/v1/user/od-attendanceV2";
    public static final String ATTENDANCE_CHECK_IN_OUT_API = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/v1/location_attendance";
    /**
     * Unlike ATTENDANCE_CHECK_IN_OUT_API, which sits under "/payroll", the V2 check-in sits under
     * "/od".
     */
    public static final String ATTENDANCE_CHECK_IN_OUT_API_V2 = ATTENDANCE_API_URL + "/od" + "/v1/location_attendanceV2";
    public static final String ATTENDANCE_CHECK_IN_OUT_BIO_METRIC = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/v1/biometric_attendance";
    public static final String UPDATE_OD_LOCATION_API = ATTENDANCE_API_URL + "/od" + "/od_location_track/add";
    /**
     * Both location-track entries sit under "/od/od_location_track"; this one adds a "/v2" segment
     * before "add".
     */
    public static final String UPDATE_OD_LOCATION_API_NEW = ATTENDANCE_API_URL + "/od" + "/od_location_track/v2/add";
    public static final String GET_ADMIN_TASK_DETAILS_BY_TASK_ID_API = HRM_BASE_URL + "/api/taskmgmt/getUserTaskByMaster";
    public static final String GET_USER_TASK_HEADER_LIST_API = HRM_BASE_URL + "/api/taskmgmt/getAllTaskHeader";
    public static final String GET_USER_TASK_LIST_API = HRM_BASE_URL + "/api/taskmgmt/getAllTask";
    public static final String UPDATE_USER_TASK_STATE_API = HRM_BASE_URL + "/api/taskmgmt/updateUserTaskState";
    public static final String ADD_TASK_COMMENT_API_CALL = HRM_BASE_URL + "/api/taskmgmt/addComment";
    public static final String UPDATE_USER_TASK_API_CALL = HRM_BASE_URL + "/api/taskmgmt/editUserTask";
    public static final String GET_TASK_LIST_API = HRM_BASE_URL + "/api/taskmgmt/getAllTaskList";
    /**
     * The trailing "?" means callers append the query parameters directly, with no separator of
     * their own; the other "?"-ended task entries work the same way.
     */
    public static final String GET_DEPENDENCY_LIST_API = HRM_BASE_URL + "/api/taskmgmt/getTaskDependency?";
    /**
     * The trailing slash leaves room for a path segment appended by the caller.
     */
    public static final String GET_PROJECT_LIST_API = HRM_BASE_URL + "/api/taskmgmt/project/";
    /**
     * Task states are served from the recruitment path, not from "/api/taskmgmt" like the
     * neighbouring task entries.
     */
    public static final String GET_TASK_STATUS_API_URL = HRM_BASE_URL + "/api/recruitment/getStates?";
    public static final String GET_TASK_PRIORITY_LIST_API = HRM_BASE_URL + "/api/taskmgmt/getPriorityLevel?";
    public static final String GET_TASK_REPETITION_API = HRM_BASE_URL + "/api/taskmgmt/getTaskRepetation?";
    public static final String GET_TASK_TRAIL_LIST_API_CALL = HRM_BASE_URL + "/api/taskmgmt/getTaskTrail";
    public static final String EDIT_TASK_BY_ADMIN = HRM_BASE_URL + "/api/taskmgmt/editTask";
    public static final String ADD_TASK_BY_ADMIN = HRM_BASE_URL + "/api/taskmgmt/addTask";
    public static final String GET_TASK_DETAILS_BY_TASK_ID_API = HRM_BASE_URL + "/api/taskmgmt/getByTaskId";
    /**
     * Resolves to the same string as PUT_PROFILE_UPDATE and CHANGE_PASSWORD_API, although it is
     * built on HRM_BASE_URL rather than ATTENDANCE_API_URL.
     */
    public static final String UPDATE_PROFILE_API = HRM_BASE_URL + "/api/employee/v1/employee/profile/update";
    public static final String UPDATE_USER_TASK_BY_ADMIN = HRM_BASE_URL + "/api/taskmgmt/updateUserTaskStatus";
    public static final String MESS_TYPE_API = HRM_BASE_URL + "/api/mess/MessController/getApprovedMess?";

    /**
     * Both mess plate entries end in "?" for a caller-supplied query string.
     */
    public static final String MESS_EMP_PLATE_API = HRM_BASE_URL + "/api/mess/messAttendance/getEmployeeAttendance?";
    public static final String MESS_ADMIN_PLATE_API = HRM_BASE_URL + "/api/mess/messAttendance/getTotalDayPlates?";

    public static final String USER_GET_LOAN_LIST = HRM_BASE_URL + "/api/financing/loan/v1/get/all";
    public static final String USER_APPLY_LOAN_INTEREST = HRM_BASE_URL + "/api/financing/advance_interest/v1/get/all";
    public static final String CREATE_LOAN = HRM_BASE_URL + "/api/financing/loan/v1/add";
    public static final String UPDATE_LOAN = HRM_BASE_URL + "/api/financing/loan/v1/update";
    /**
     * Same address as UPLOAD_Doc_FILE_URL and DELETE_AUDIO_FILE_API.
     */
    public static final String UPLOAD_FILE_URL = HRM_BASE_URL + "/api/hrm_master/files";
    public static final String CALCULATE_LOAN = HRM_BASE_URL + "/api/financing/loan/v1/interest/calculateInterest";
    public static final String GET_APPLIED_LOAN_DETAILS = HRM_BASE_URL + "/api/financing/loan/v2/getById";
    public static final String GET_COUNTRY_TYPE = HRM_BASE_URL + "/api/hrm_master/v1/country";
    public static final String GET_CITIES_TYPE = HRM_BASE_URL + "/api/hrm_master/v1/cities/";
    public static final String GET_STATE_TYPE = HRM_BASE_URL + "/api/company/state/states";
    public static final String BLOOD_GRP_TYPE = HRM_BASE_URL + "/api/employee/get/blood/group";
    public static final String GET_RELATIVE_TYPE = HRM_BASE_URL + "/api/employee/employee/getFamilyRelations";
    public static final String GET_COMPANY_CONFIG_VARIABLES_API = HRM_BASE_URL + "/api/employee/company/config/variables/getByCompanyid/";
    public static final String ATTENDANCE_TOKEN_API = HRM_BASE_URL + "/authenticate";
    public static final String UPLOAD_Doc_FILE_URL = HRM_BASE_URL + "/api/hrm_master/files";
    public static final String UPLOAD_Doc_FILE_SAVED = HRM_BASE_URL + "/api/employee/emp/document/save/documents";
    private static final String PLANNING_BASE_URL = "https://planning-server.example:8080";
    public static final String LEAVE_APPLY = HRM_BASE_URL + "/api/payroll/v1/leave/emp/add";
    public static final String GET_COMPANY_CONFIG = HRM_BASE_URL + "/api/employee/whiteListed/v1/getCompanyConfig?";
    public static final String CHANGE_PASSWORD_API = HRM_BASE_URL + "/api/employee/v1/employee/profile/update";
    public static final String GET_LOGIN_BANNER_IMAGE = HRM_BASE_URL + "/api/company/profile/v1/get/company_profile/id?";

    public static final String LEAVE_TRAIL = HRM_BASE_URL + "/api/payroll/v1/leave/emp-leave-trace";
    public static final String LEAVE_LIST = HRM_BASE_URL + "/api/payroll/v1/leave/emp/details";
    public static final String LEAVE_REQUEST_LIST = HRM_BASE_URL + "/api/payroll/v1/leave/all-emp/details";
    public static final String LEAVE_TYPE = HRM_BASE_URL + "/api/payroll/hrm/api/leave_type/v1/all_leave_types";
    public static final String LEAVE_APPROVER = HRM_BASE_URL + "/api/payroll/v1/leave/emp/authorise";
    public static final String GET_INTERVIEW_TYPE_API = HRM_BASE_URL + "/api/hrm_master/v1/activeInterviewTypes";
    /**
     * Same address as GET_USER_LIST_API further down.
     */
    public static final String GET_INTERVIEWER_NAME_API = HRM_BASE_URL + "/api/mess/MessUserController/getUser?";
    public static final String GET_ALL_CANDIDATE_TRACKER_API = HRM_BASE_URL + "/api/recruitment/getAllCandidateTracker";
    public static final String SAVE_CANDIDATE_TRACK_API = HRM_BASE_URL + "/api/recruitment/saveCandidateTrack";
    public static final String CANDIDATE_DETAILS_TRACKER_API = HRM_BASE_URL + "/api/recruitment/getCandidateTrackerDataById";
    public static final String SAVE_EMP_BIOMETRIC = HRM_BASE_URL + "/api/employee/saveEmpBioMetric";
    public static final String GET_DEPARTMENT_BY_COMPANY_WEEK_OFF = HRM_BASE_URL + "/api/hrm_master/v1/departments";
    public static final String GET_PROFILE_ALL_DOCUMENT_TYPE = HRM_BASE_URL + "/api/hrm_master/hrm/api/doc_type/v1/getAllActiveDocumentTypes";
    public static final String GET_UPLOAD_DOC_LIST = HRM_BASE_URL + "/api/employee/emp/document/get";
    public static final String GET_ATTENDANCE_ROLE_AUTHORITY = HRM_BASE_URL + "/api/authority/authentication/v1/role_authorities";
    public static final String GET_UPLOAD_DOC_TRAIL = HRM_BASE_URL + "/api/employee/emp/document/get/emp/document/trans?";
    public static final String GET_EMP_BIOMETRIC = HRM_BASE_URL + "/api/employee/getEmpBioMetric";
    public static final String GET_PAYMENT_MODE_TYPE = HRM_BASE_URL + "/api/financing/advance_payment_mode/v1/get";
    public static final String GET_REPAYMENT_MODE_TYPE = HRM_BASE_URL + "/api/financing/advance_repayment_type/v1/get";
    public static final String GET_LOAN_INITIAL_STATE = HRM_BASE_URL + "/api/financing/loan/initial_state";
    public static final String GET_TRIAL_COMPANY_CONFIG = HRM_BASE_URL + "/api/employee/whiteListed/v1/getCompanyConfigByCompanyId?";
    public static final String DELETE_RECEIVED_LOAN_FILES = HRM_BASE_URL + "/api/financing/loan/v1/document/deactivate";
    public static final String GET_MESSAGES_LIST_API = HRM_BASE_URL + "/api/messenger/messages";
    public static final String GET_LAST_SEEN_MESSAGE_ID_API = HRM_BASE_URL + "/api/messenger/get_seen_msg_id";
    public static final String GET_USER_LIST_API = HRM_BASE_URL + "/api/mess/MessUserController/getUser?";
    public static final String GET_USER_CHAT_LIST_API = HRM_BASE_URL + "/api/messenger/inbox";
    public static final String SEND_MESSAGE_API = HRM_BASE_URL + "/api/messenger/save_messages";
    public static final String POST_MY_TEAM_ATTENDANCE_DATA = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/v1/attendance_data";
    public static final String POST_DASHBOARD_ADMIN_CARDS = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/v1/dashboard";
    /**
     * Unlike the two entries above, this path has no "/v1" segment after "/payroll".
     */
    public static final String POST_MY_TEAM_DAILY_ATTENDANCE_DATA = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/user_attendance/daily";
    public static final String POST_ALL_EMPLIST = HRM_BASE_URL + "/api/employee/v1/getAllEmployeeList";
    public static final String GET_LOAN_REPAYMENT_BY_ID = HRM_BASE_URL + "/api/financing/loan/v1/getRepaymentById";
    public static final String GET_LOAN_TRAIL_INFO = HRM_BASE_URL + "/api/financing/loan/v1/getLoanStateTransition";
    public static final String USER_LOAN_DOCUMENT_TYPE = HRM_BASE_URL + "/api/financing/loan_document_master/v1/getAll";
    public static final String GET_MISS_ATTENDANCE_WORK_TYPE = HRM_BASE_URL + "/api/payroll/api/v1/worktype";
    /**
     * The missed-attendance entries share the "/api/payroll/missed_attendance" prefix and differ
     * only in the final action name.
     */
    public static final String APPLY_FOR_MISS_ATTENDANCE = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/missed_attendance/applyMissAtt";
    public static final String GET_USER_MISS_ATTENDANCE_LIST = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/missed_attendance/getAllUserMissAtt";
    public static final String GET_ALL_MISS_ATTENDANCE_LIST = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/missed_attendance/getAllMissAtt";
    public static final String GET_MISS_ATTENDANCE_STATUS = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/missed_attendance/getAttendnaceStatus";
    public static final String APPROVE_MISS_ATTENDANCE = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/missed_attendance/approveMissAtt";
    public static final String REJECT_MISS_ATTENDANCE = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/missed_attendance/rejectMissAtt";
    public static final String ADD_OD_DETAILS = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/v1/addOdDetails";
    public static final String UPDATE_OD_DETAILS = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/v1/updateOdDetails";
    public static final String GET_LIVE_TRACKING = ATTENDANCE_API_URL + "/od" + "/od_location_track/getLocationTrackV2";
    /**
     * Both payslip entries end in "?" so the caller appends the query string.
     */
    public static final String PAY_SLIP_PDF_DOWNLOAD_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/paySlip/v2/getEmpPaySlipPdf?";
    public static final String PAY_SLIP_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/paySlip/getEmpPaySlip?";
    public static final String SEND_HRM_EMAIL_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/paySlip/sendEmpPaySlipEmail?";
    public static final String GET_REIMBURSEMENT_TYPE_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/getReimbursementType?";
    public static final String GET_REIMBURSEMENT_CONFIG_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/getConfig?";
    /**
     * Missed-attendance trails live under "/missed_attendance", while the reimbursement trails
     * below use "/payroll/getTrailForUser" directly; the names are similar, but the paths are not.
     */
    public static final String GET_USER_ATTENDANCE_TRAIL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/missed_attendance/getTrailForUser";
    public static final String GET_ADMIN_ATTENDANCE_TRAIL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/missed_attendance/getTrailForAdmin";
    /**
     * Adding a reimbursement targets the "V4" endpoint, while the OD variant below targets "V3".
     */
    public static final String ADD_REIMBURSEMENT_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/applyReimbursementV4";
    public static final String EDIT_OD_REIMBURSEMENT_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/editReimbursement";
    public static final String ADD_OD_REIMBURSEMENT_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/applyReimbursementV3";
    public static final String GET_REIMBURSEMENT_LIST_USER_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/getAllUserReimbursement";
    public static final String GET_REIMBURSEMENT_LIST_APPROVER_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/getAllReimbursementV2";
    public static final String GET_REIMBURSEMENT_DETAILS_BY_ID_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/getReimbursementByIdV3";
    public static final String APPROVE_REIMBURSEMENT_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/approveReimbursementV3";
    /**
     * Two approval entries exist: this one targets "approveReimbursementV2", the one above
     * "approveReimbursementV3".
     */
    public static final String APPROVE_REIMBURSEMENT_URL2 = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/approveReimbursementV2";
    public static final String REJECT_REIMBURSEMENT_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/rejectReimbursement";
    public static final String GET_REIMBURSEMENT_TRAIL_USER_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/getTrailForUser";
    public static final String GET_REIMBURSEMENT_TRAIL_APPROVER_URL = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/getTrailForAdmin";
    /**
     * The week-off entries share the "/api/payroll/week_off/v1" prefix.
     */
    public static final String GET_USER_WEEKOFF_LIST = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/week_off/v1/get_by_employee";
    public static final String GET_APPROVER_WEEKOFF_LIST = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/week_off/v1/all_by_search";
    public static final String APPROVE_REJECT_WEEKOFF = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/week_off/v1/approve";
    public static final String APPLY_WEEK_OFF_API = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/week_off/v1/apply";

    public static final String GET_APPLY_WEEK_OFF_DAYS = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/week_off/v1/weekwise_dates";
    /**
     * The trailing slash expects the employee id appended as a path segment.
     */
    public static final String GET_LOCATION_LIST_EMP_ID_API = ATTENDANCE_API_URL + ATTENDANCE_API_ADDON + "/site_location/by_employee_id/";
    /**
     * Device-token registration and clearing both go to the HRM employee service.
     */
    public static final String ADD_DEVICE_TOKEN = HRM_BASE_URL + "/api/employee/v1/add";
    public static final String CLEAR_DEVICE_TOKEN = HRM_BASE_URL + "/api/employee/v1/clearDeviceToken";
    /**
     * Ends in "?" so callers add the query string for the image update.
     */
    public static final String UPLOAD_PROFILE_PICTURE_URL = HRM_BASE_URL + "/api/employee/v1/employee/profile/image-update?";
    /**
     * The trailing slash leaves room for a caller-supplied path segment.
     */
    public static final String GET_ALL_HOLIDAY_LIST_API = HRM_BASE_URL + "/api/hrm_master/holiday_config/";
    /**
     * Shares its path with SELECT_SITES_FILTER below; this one keeps a trailing slash for an
     * appended segment, while the other does not.
     */
    public static final String GET_HRM_SITE_LIST_API = HRM_BASE_URL + "/api/hrm_master/authentication/sites_permissions/";
    public static final String SELECT_SITES_FILTER = HRM_BASE_URL + "/api/hrm_master/authentication/sites_permissions";
}
