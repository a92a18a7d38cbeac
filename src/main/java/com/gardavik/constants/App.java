/*
 * Holds the app's numeric and string constants in nested holder classes, each with a private
 * constructor so none is instantiated: permission ids, module ids, intent codes and keys,
 * department, project, directory and site numbers. The only logic is
 * Permission.getPermissionForModuleAndType, which turns the generic LIST action into a
 * module-specific list permission for five store modules and otherwise passes the action id
 * through. Module and Permission values share the same small integer range, so an int from one set
 * must never be looked up in the other; for example 1 is both Module.STORE_REQUISITION and
 * Permission.REQUISITION_LIST.
 */
package com.gardavik.constants;

public final class App {

    private App() {
    }

    /**
     * Permission ids for each module
     */
    public static final class Permission {

        private Permission() {
        }

        /**
         * Zero lies outside every named permission id in this class, whose lowest real id is 1.
         */
        public static final int NOTHING = 0;

        /**
         * Requisition Module Permission
         */
        public static final int REQUISITION_LIST = 1;
        /**
         * Requisition Module Permission
         */
        public static final int REQUISITION_CREATE = 2;
        /**
         * Requisition Module Permission
         */
        public static final int REQUISITION_VIEW = 3;
        /**
         * Permission ids are declared out of numeric order and mix modules, for example indent id
         * 4 sits between requisition ids 3 and 5; nothing enforces uniqueness, so check the whole
         * class for a free number before adding one.
         */
        public static final int INDENT_VIEW = 4;
        /**
         * Requisition Module Permission
         */
        public static final int REQUISITION_APPROVE = 5;
        /**
         * Indent Module Permission
         */
        public static final int INDENT_APPROVE = 6;

        /**
         * Purchase Order Module Permission
         */
        public static final int PO_LIST = 7;
        /**
         * Purchase Order Module Permission
         */
        public static final int PO_CREATE = 8;
        /**
         * Purchase Order Module Permission
         */
        public static final int PO_APPROVE = 9;


        /**
         * Indent Module Permission
         */
        public static final int INDENT_CREATE = 18;

        /**
         * Requisition Module Permission
         */
        public static final int REQUISITION_SAVE_RI = 13;
        public static final int REQUISITION_REJECT = 14;
        public static final int REQUISITION_PREVIEW = 15;

        public static final int REQUISITION_DOWNLOAD_PDF = 16;

        public static final int INDENT_CHANGE_STATUS = 19;

        /**
         * Indent Module Permission
         */
        public static final int INDENT_LIST = 17;

        public static final int INDENT_PRINT_PREVIEW = 20;
        public static final int INDENT_INDENTXLSX = 22;
        public static final int INDENT_SINGLE_PRINT_PREVIEW = 23;
        /**
         * Indent Module Permission
         */
        public static final int INDENT_FORCE_CLOSE = 24;
        /**
         * Purchase Order Module Permission
         */
        public static final int PO_VIEW = 25;
        /**
         * Purchase Order Module Permission
         */
        public static final int PO_REJECT = 28;
        /**
         * Purchase Order Module Permission
         */
        public static final int PO_DOWNLOAD_PDF = 32;
        /**
         * Purchase Order Module Permission
         */
        public static final int PO_DOWNLOAD_EXPORT = 35;

        /**
         * MRN Module Permission
         */
        public static final int MRN_LIST = 38;
        /**
         * MRN Module Permission
         */
        public static final int MRN_REJECT = 40;
        /**
         * Requisition Module Permission
         */
        public static final int REQUISITION_FORCE_CLOSE = 81;
        /**
         * Diesel Module Permission
         */
        public static final int DIESEL_LIST = 79;
        /**
         * Purchase Order Module Permission
         */
        public static final int PO_CLOSE_ORDERS = 36;
        /**
         * MRN Module Permission
         */
        public static final int MRN_DOWNLOAD_XLSX = 42;
        /**
         * MRN Module Permission
         */
        public static final int MRN_DOWNLOAD_MRN_PDF = 45;
        /**
         * Petrol Pump Module Permission
         */
        public static final int PETROL_PUMP = 87;
        /**
         * Indent Module Permission
         */
        public static final int INDENT_EDIT = 74;
        /**
         * Trip Module Permission
         */
        public static final int TRIP_PERMISSION = 107;
        /* Stock Module Permission */
        public static final int STOCK_APPROVE = 101;
        public static final int STOCK_RECEIVE = 102;
        public static final int STOCK_GATEPASS = 103;

        /**
         * P&M Module Permission
         */
        public static final int PNM_SERVICE_VIEW = 171;
        /**
         * P&M Module Permission
         */
        public static final int PNM_SERVICES_LIST = 172;
        /**
         * P&M Module Permission
         */
        public static final int PNM_STATE_VIEW = 173;
        /**
         * P&M Module Permission
         */
        public static final int PNM_STATE_LIST = 93;

        /**
         * Default actions
         */
        public static final int LIST = 4081;
        /**
         * The default action ids 4080 to 4085 lie far above every module permission id (the
         * highest is 173), so getPermissionForModuleAndType can return an action id unchanged
         * without it colliding with a module permission.
         */
        public static final int ADD = 4080;
        public static final int EDIT = 4082;
        public static final int ACTION = 4084;
        public static final int COMMENT = 4085;
        public static final int VIEW = 4083;

        /**
         * Only the pair of a listed store module and LIST is translated: STORE_PO (3) with LIST
         * (4081) gives PO_LIST (7). Each inner if has no else, so any other type drops to the
         * final return: STORE_PO with VIEW (4083) gives 4083, and STORE_TRIP (5) or an unknown
         * module with LIST gives 4081.
         */
        public static int getPermissionForModuleAndType(int moduleId, int type) {
            if (moduleId == Module.STORE_REQUISITION) {
                if (type == LIST)
                    return REQUISITION_LIST;
            } else if (moduleId == Module.STORE_INDENT) {
                if (type == LIST)
                    return INDENT_LIST;
            } else if (moduleId == Module.STORE_PO) {
                if (type == LIST)
                    return PO_LIST;
            } else if (moduleId == Module.STORE_MRN) {
                if (type == LIST)
                    return MRN_LIST;
            } else if (moduleId == Module.STORE_DIESEL) {
                if (type == LIST)
                    return DIESEL_LIST;
            }
            // Fallback for unmatched modules and for every type other than LIST; the action id
            // itself is then used as the permission id.
            return type;
        }
    }

    /**
     * CAMERA and GALLERY here are 13 and 14, not the 10 and 11 used for the same names in Usage,
     * so the two sets are not interchangeable.
     */
    public static final class SystemIntent {
        private SystemIntent() {
        }

        public static final int FROM_ADVANCED_ATTENDANCE = 10;

        public static final int CAMERA = 13;

        public static final int GALLERY = 14;

        public static final int BROWSER = 15;
    }

    public static final class Usage {
        private Usage() {
        }

        public static final int CAMERA = 10;
        public static final int GALLERY = 11;
        public static final int BROWSER = 11;
        public static final int LOCATION = 9;
        public static final int NETWORK_STATE = 15;
        public static final int STORAGE = 13;
        public static final int CALL = 14;
        public static final int ANY = 8;
    }

    /**
     * Module ids mirror the ids in the Modules enum, where STORE_STOCKS 13 is
     * Modules.STORE_TRANSFERS and HR_STATUS 504 is Modules.HR_LEAVE_STATUS; change both together.
     */
    public static final class Module {
        private Module() {
        }

        /**
         * Zero matches no module id here or in the Modules enum, whose getModuleModel returns null
         * for it.
         */
        public static final int ANY = 0;

        /*
         * ERP APP
         */
        public static final int ERP_SITES = 497;
        public static final int ERP_EMPLOYEE = 6;
        public static final int ERP_OTHER_PERMISSIONS = 8;

        /*
         * STORE APP
         */
        public static final int STORE_REQUISITION = 1;
        /**
         * Store module ids 1–4 and 9 are the moduleId values tested in
         * Permission.getPermissionForModuleAndType.
         */
        public static final int STORE_INDENT = 2;
        public static final int STORE_PO = 3;
        public static final int STORE_MRN = 4;
        public static final int STORE_TRIP = 5;
        public static final int STORE_MATERIAL = 7;
        public static final int STORE_DIESEL = 9;

    /*
     * STORE TABLET APP
     */
        public static final int STORE_STOCKS = 13;

    /*
     * HR&ADMIN APP
     */
        public static final int HR_NOTIFICATION = 502;

        public static final int HR_REQUEST = 503;

        public static final int HR_STATUS = 504;

        public static final int HR_VIEW_ATTENDANCE = 505;

        public static final int HR_PAY_SLIP = 506;

        public static final int HR_HOLIDAY = 507;

        public static final int HR_ADVANCED_ATTENDANCE = 508;

        public static final int LOAN = 509;

        public static final int ADVANCE = 578;

        public static final int LEAVE_POLICY = 913;

        public static final int WEEK_OFF = 791;


        /*
         * HR&PLANING APP
         */
        public static final int HR_PLANNING = 495;

        /*
         * FLEET
         */
        public static final int FLEET = 496;

        /*
         * APP UTILS MODULE
         */
        public static final int APP_ADDRESS_BOOK = 498;
        public static final int APP_CHANGE_PASSWORD = 499;
        public static final int APP_LOGOUT = 500;
        public static final int APP_ATTENDANCE = 501;

        /*
         * MESS
         */
        public static final int MESS_SCAN_MEAL = 510;
        public static final int MESS_MARK_MEAL = 511;

        /**
         * RECRUITMENT
         */
        public static final int RECRUITMENT = 512;
    /**
     * TASK MANAGEMENT
     */
        public static final int TASK_MANAGEMENT = 513;
    /**
     * TASK MANAGEMENT USER
     */
        public static final int TASK_MANAGEMENT_USER = 514;

        /**
         * REIMBURSEMENT MODULE
         */
        public static final int REIMBURSEMENT = 515;

        /**
         * OUTDOOR DUTY MODULE
         */
        public static final int OD_EXPENSE = 516;
    

    /*
     * MISSION & VISION
     */
        public static final int MISSION_VISION = 911;

    /*
     * PLANT & MACHINERY
     */

    /*Plant And Machinery states*/
        public static final int PNM_STATES = 14;
    /*Plant And Machinery services*/
        public static final int PNM_SERVICES = 15;


        /**
         * MY TEAM
         */
        public static final int MY_TEAM = 945;

    }

    /**
     * Request holds int codes, while Result and Extra hold string keys; both ends of an exchange
     * must use the same constant, since a mismatched key string is not caught at compile time.
     */
    public static final class Intent {
        private Intent() {
        }

        public static final class Request {
            private Request() {
            }

            public static final int REQUEST_CODE_VIEW_PO = 3328;
            public static final int CODE_UPDATE_APP = 109;
        }

        public static final class Result {
            private Result() {
            }

            public static final String IS_PO_EDITED = "extra_is_po_edited";
        }

        public static final class Extra {
            private Extra() {
            }

            public static final String PO_TYPE = "extra_po_type";
            public static final String VIDEO_PATH = "extra_video_path";
        }

        public static final class Values {
            private Values() {
            }

            public static final int PO_TYPE_LOCAL = 1;
        }
    }

    /**
     * Ids 0 to 11 match the id field of the Department enum, which also carries labels and icons;
     * keep both in step.
     */
    public static final class Department {
        private Department() {
        }

        /**
         * Zero is also the value Department.getId returns for an unknown label, the same id as its
         * ALL constant.
         */
        public static final int ALL_OR_ANY = 0;
        public static final int CIVIL = 1;
        public static final int MECHANICAL = 2;
        public static final int H_E_AND_A = 3;
        public static final int DIESEL = 4;
        public static final int EQUIPMENT = 5;
        public static final int LUBRICANT = 6;
        public static final int CRUSHER = 7;
        public static final int RMC = 8;
        public static final int HMP = 9;
        public static final int WMM = 10;
        public static final int DPR = 11;
    }

    public static final class Project {
        private Project() {
        }

        public static final int ANY = 0;
        public static final int STORE = 1;
        public static final int PNM = 2;
        public static final int HR = 3;
        public static final int HR_PLANNING = 4;
        public static final int GPS = 5;
    }

    /**
     * Ids 0 to 4 match dirId in the Directory enum, for example DIESEL is 2 in both.
     */
    public static final class Directory {
        private Directory() {
        }

        public static final int ROOT = 0;
        public static final int BROCHURES = 1;
        public static final int DIESEL = 2;
        public static final int DATABASE = 3;
        public static final int BACK_UP = 4;
    }

    /**
     * The same site names carry different numbers in Erp and Traccar, for example JHANSI is 14 in
     * Erp and 3 in Traccar, so an id must be read against the system it came from.
     */
    public static final class Sites {
        private Sites() {
        }

        /**
         * Erp Sites
         */
        public static final class Erp {
            private Erp() {
            }

            int JHANSI = 14;
            int BHOPAL = 15;
            int KULLU = 11;
            int RAJASTHAN = 16;

        }


        /**
         * Traccar Sites
         */
        public static final class Traccar {
            private Traccar() {
            }

            int JHANSI = 3;
            int BHOPAL = 4;
            int KULLU = 7;
            int RAJASTHAN = 9;

        }
    }
}
