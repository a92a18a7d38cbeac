/*
 * Gathers int and string type codes, each group in its own uninstantiable nested class, with no
 * methods or state beyond the constants. Values are kept apart inside a class but often collide
 * across classes; 144, for example, is both ViewHolder.TYPE_COMMENTS_RCVD_TEXT and
 * FilePart.REQUISITION. Always qualify a code by its class, and note that the nested Push class
 * here is distinct from the Push enum in the same package.
 */
package com.gardavik.constants;

public final class Type {
    private Type() {
    }

    public static final class Log {
        public static final int REQUEST = 1;
        public static final int RES_SUCCESS = 2;
        public static final int RES_FAILURE = 3;
        public static final int INFO = 4;
        public static final int UNDEFINED = 5;

        private Log() {}
    }

    public static final class ViewHolder {
        /**
         * Row types 112 to 116 are contiguous, and the comment rows use 128 and 129 for sent and
         * 144 and 145 for received, so text and file differ in the lowest bit.
         */
        public static final int TYPE_LOADING = 112;
        public static final int TYPE_NO_ITEMS = 113;
        public static final int TYPE_ITEM = 114;
        public static final int TYPE_ITEM_OPEN = 115;
        public static final int TYPE_ITEM_CLOSED = 116;
        public static final int TYPE_COMMENTS_SENT_TEXT = 128;
        public static final int TYPE_COMMENTS_SENT_FILE = 129;
        public static final int TYPE_COMMENTS_RCVD_TEXT = 144;
        public static final int TYPE_COMMENTS_RCVD_FILE = 145;

        private ViewHolder() {
        }
    }

    public static final class Diesel {
        /**
         * The vehicle and asset codes are negative, -1 and -2, so they never clash with the
         * default, contractual and employee codes 0 to 2.
         */
        public static final int TYPE_VEHICLE = -1;
        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_CONTRACTUAL = 1;
        public static final int TYPE_EMPLOYEE = 2;
        public static final int TYPE_ASSET = -2;

        private Diesel() {
        }

        public static final class Threshold {
            public static final int LOWER_THAN_MINIMUM = 1;//Limit - Diesel Below Minimum
            public static final int HIGHER_THAN_MAXIMUM = 2;//Limit - Diesel Above Maximum
            public static final int BETWEEN_MINIMUM_AND_MAXIMUM = 3;//Limit - Minimum-Maximum
            public static final int LIMITS_UNSPECIFIED = 4;//Limit - Missing Values

            private Threshold() {
            }
        }
    }

    public static final class Po {
        /**
         * These are strings, so compare with equals(); == may fail for a string built at run time
         * even when it reads "1".
         */
        public static final String PURCHASE_ORDER = "1";
        public static final String AMENDED = "0";

        private Po() {}
    }

    public static final class FilePart {
        /**
         * 137 stands apart from the 144 to 149 block, and COMMENTS (149) is declared before
         * PNM_STATE_CHANGE (148).
         */
        public static final int ATTENDANCE = 137;
        public static final int REQUISITION = 144;
        public static final int DIESEL = 145;
        public static final int MRN_TRIP = 146;
        public static final int MRN = 147;
        public static final int COMMENTS = 149;
        public static final int PNM_STATE_CHANGE = 148;

        private FilePart() {
        }
    }

    public static final class Info {
        public static final int OOPS = 16;
        public static final int SORRY = 17;
        public static final int CHEERS = 18;
        public static final int HEY = 19;
        public static final int SURE = 20;
        public static final int LOGOUT = 21;
        public static final int UPDATE = 22;
        public static final int CUSTOM = 23;
        /**
         * Continues the run from OOPS at 16, ending at 24.
         */
        public static final int SUCCESSLeave = 24;

        private Info() {
        }
    }

    public static final class Item {
        public static final int REQUISITION_ADD = 32;
        public static final int REQUISITION_VIEW = 33;
        public static final int INDENT_VIEW = 34;
        public static final int REQUISITION_EDIT = 35;
        public static final int INDENT_EDIT = 36;

        private Item() {
        }
    }

    public static final class State {
        public static final int REQUISITION = 48;
        public static final int INDENT = 49;
        public static final int PO = 50;

        private State() {
        }
    }

    public static final class PnmPart {
        public static final int MACHINE = 1;
        public static final int PLANT = 2;

        private PnmPart() {
        }
    }

    /**
     * These six values match the ids of the Push enum in the same package, whose getName turns
     * them into labels.
     */
    public static final class Push {
        public static final int REQUISITION = 1;
        public static final int INDENT = 2;
        public static final int PO = 3;
        public static final int MRN = 4;
        public static final int DIESEL = 5;
        public static final int PERMISSIONS_CHANGED = 6;

        private Push() {
        }
    }

    public static final class ServerPush {
        /**
         * PERMISSIONS_CHANGED repeats Push's 6, but SEND_UNSYNCED_DIESEL at 7 has no entry in the
         * Push enum, so Push.getName(7) returns an empty string.
         */
        public static final int PERMISSIONS_CHANGED = 6;
        public static final int SEND_UNSYNCED_DIESEL = 7;

        private ServerPush() {
        }
    }

    public static final class Media {
        public static final int TYPE_CAMERA = 2720;
        public static final int TYPE_GALLERY = 2721;
        public static final int TYPE_BROWSER = 2722;

        private Media() {
        }
    }

    public static final class BoqResource {
        /**
         * These are zero-based and contiguous from 0 to 5.
         */
        public static final int LABOUR_MASTER = 0;
        public static final int MATERIAL_MASTER = 1;
        public static final int EQUIPMENT_MASTER = 2;
        public static final int SUB_CONTRACTOR = 3;
        public static final int MIXED_DESIGN = 4;
        public static final int POL_MASTER = 5;

        private BoqResource() {}
    }

    public static final class CallFrom {
        /**
         * Origins run contiguously from 2464 to 2467, with the default flow first.
         */
        public static final int FROM_DEFAULT_FLOW = 2464;
        public static final int FROM_REQUISITION_PUSH_TO_HOME = 2465;
        public static final int FROM_INDENT_PUSH_TO_HOME = 2466;
        public static final int FROM_PO_PUSH_TO_HOME = 2467;

        private CallFrom() {
        }
    }
}
