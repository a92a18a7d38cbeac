/*
 * Lists the app's modules with a numeric id, label, status string and icon resource, and turns an
 * id into a ModuleModel. Ids match the App.Module constants, so the two must change together.
 * Directory reads getId and getName of STORE_REQUISITION and STORE_DIESEL, so renaming those
 * labels also changes the module names of those directories.
 */
package com.gardavik.constants;

import com.gardavik.R;
import com.gardavik.models.enums.ModuleModel;

public enum Modules {

    /*
     * ERP APP
     */
    ERP_SITES(497, "Sites", "1", R.drawable.new_nav_site_change_icon),
    ERP_EMPLOYEE(6, "Employee", "1", R.drawable.baseline_chevron_right_black_36),
    ERP_OTHER_PERMISSIONS(8, "Other Permission", "1", R.drawable.baseline_chevron_right_black_36),

    /*
     * STORE APP
     */
    STORE_REQUISITION(1, "Requisition", "1", R.drawable.new_nav_requisition_icon),
    STORE_INDENT(2, "Indent", "1", R.drawable.new_nav_indent_icon),
    /**
     * Declared out of id order (9 between 2 and 3); values() follows declaration order, not id
     * order, and getModuleModel does not depend on order.
     */
    STORE_DIESEL(9, "Diesel", "1", R.drawable.new_nav_requisition_icon),
    STORE_PO(3, "Purchase Order", "1", R.drawable.new_nav_p_o_icon),
    STORE_MRN(4, "Mrn", "1", R.drawable.new_nav_mrn_slip_icon),
    STORE_TRIP(5, "Trip", "1", R.drawable.new_nav_trip_icon),
    STORE_MATERIAL(7, "Material", "1", R.drawable.baseline_chevron_right_black_36),
    /**
     * Id 13 is App.Module.STORE_STOCKS, under a different constant name.
     */
    STORE_TRANSFERS(13, "Stocks", "1", R.drawable.new_nav_stocks_icon),

    /*
     * P&M APP
     */
    PNM_STATES(14, "PnM - States", "1", R.drawable.new_nav_plant_machinery_icon),
    PNM_SERVICES(15, "PnM - Services", "1", R.drawable.new_nav_plant_machinery_icon),

    /*
     * Planning
     */
    PLANNING(495, "Planning", "1", R.drawable.baseline_chevron_right_black_36),

    /*
     * HR Related
     */
    HR_NOTIFICATION(502, "Notification", "1", R.drawable.notification),
    HR_REQUEST(503, "Requests For Me", "1", R.drawable.ic_requestme),
    /**
     * Id 504 matches App.Module.HR_STATUS; the label shown is "Apply".
     */
    HR_LEAVE_STATUS(504, "Apply", "1", R.drawable.ic_apply),
    HR_ATTENDANCE(505, "My Attendance", "1", R.drawable.ic_my_attend),
    /**
     * Declared among the HR entries though its id, 945, is outside the 502 to 509 HR block.
     */
    MY_TEAM(945,"My Team","1",R.drawable.ic_my_team),
    HR_SALARY_SLIP(506, "Payslip", "1", R.drawable.ic_payslip),
    HR_HOLIDAY(507, "Holiday", "1", R.drawable.ic_holiday),
    HR_ADVANCED_ATTENDANCE(508, "Advanced Attendance", "1", R.drawable.ic_advance_attendance),
    LOAN(509, "Loan", "1", R.drawable.ic_loan),
    ADVANCE(578,"Advance", "1", R.drawable.ic_advance),
    WEEK_OFF(791,"Week Off","1",R.drawable.ic_weekoff),

    /*
     * Fleet
     */
    FLEET(496, "Fleet", "1", R.drawable.new_nav_fleet_icon),

    /*
     * Mess
     * */
    MESS_ADMIN(510, "Scan Meal", "1", R.drawable.scan_meal),
    MESS_USER(511, "Mark Meal", "1", R.drawable.mark_meal),


    /*
    *Recruitment
    * */
    RECRUITMENT_HR(512, "Recruitment", "1", R.drawable.ic_requritment),

     /*
     * Task Management
     * */
     TASK_MANAGEMENT_ADMIN(513, "Task Management", "1", R.drawable.ic_task_manage),
    /*
     * Reimbursement
     * */
    REIMBURSEMENT(515,"Reimbursement","1",R.drawable.ic_reimbursment),
    /*
     * Outdoor Duty
     **/
    OD_EXPENSE(516,"Outdoor Duty","1",R.drawable.ic_od),

    /*
     * App Utils
     */
    ATTENDANCE(501, "Mark Attendance", "1", R.drawable.ic_mark_attend),
    ADDRESS_BOOK(498, "Address Book", "1", R.drawable.new_nav_address_book_icon),
    CHANGE_PASSWORD(499, "Change Password", "1", R.drawable.new_nav_change_password_icon),
    LOGOUT(500, "Logout", "1", R.drawable.nav_logout),

    /*
    *MISSION_VISION
     * */

    MISSION_VISION(911,"Mission & Vision","1",R.drawable.mission_icon),

    /*
    *LEAVE_POLICY
     * */
    LEAVE_POLICY(913,"Leave Policy","1",R.drawable.policy_icon);


    private int id;
    private String name;
    /**
     * Every constant passes "1", and getModuleModel copies it unchanged into the model.
     */
    private String status;
    private int icon;

    Modules(int id, String name, String status, int icon) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.icon = icon;
    }

    /**
     * Returns null for an unknown id, unlike Department's lookups, so callers must check. The id
     * is stored as text: 3 gives moduleId "3", name "Purchase Order". The loop runs to the end and
     * builds a new model on each match, so if two constants shared an id the later one would win;
     * the ids declared here are all distinct.
     */
    public static ModuleModel getModuleModel(int moduleId) {
        ModuleModel moduleModel = null;
        for (Modules modules : Modules.values()) {
            if (modules.id == moduleId) {
                moduleModel = new ModuleModel();
                moduleModel.setModuleId(String.valueOf(moduleId));
                moduleModel.setModuleName(modules.name);
                moduleModel.setModuleStatus(modules.status);
                moduleModel.setDrawable(modules.icon);
            }
        }
        return moduleModel;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
