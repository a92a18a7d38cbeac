/*
 * Collects the numeric and string status codes for content loading, responses, login, files,
 * documents, transfers, services and comments, each in its own uninstantiable nested class. Many
 * classes reuse the same small numbers; CREATED, for example, is 1 in Requisition, Indent, Po and
 * Mrn, so a code only has meaning together with its class. Transfer pairs its int codes with an
 * enum that turns an id into a display label.
 */
package com.gardavik.constants;

public final class Status {

    private Status() {
    }

    public static final class Content {
        /**
         * DEFAULT is 0, while the other content states run contiguously from 160 to 166.
         */
        public static final int DEFAULT = 0;
        public static final int LOADING = 160;
        public static final int SUCCESS = 161;
        public static final int FAILED = 162;
        public static final int READY = 163;
        public static final int CHANGING_TO = 164;
        public static final int FAILED_RETRY = 165;
        public static final int OFFLINE_SUCCESS = 166;

        private Content() {
        }
    }

    public static final class Response {
        public static final int SUCCESS = 200;
        public static final int NO_DATA_FOUND = 201;
        public static final int ERROR = 400;

        private Response() {
        }
    }

    public static final class Login {
        public static final int REQUIRE_LOGIN = 0;
        public static final int REQUIRE_SITE_SELECTION = 1;
        public static final int REQUIRE_NOTHING = 2;

        private Login() {
        }
    }

    /**
     * Downloads use 310 and 311, uploads 320 and 321, and pending 340; the fields are declared out
     * of numeric order, so do not rely on their order.
     */
    public static final class File {
        public static final int FILE_DOWNLOADED = 310;
        public static final int FILE_UPLOADED = 320;
        public static final int FILE_DOWNLOADING = 311;
        public static final int FILE_PENDING = 340;
        public static final int FILE_UPLOADING = 321;

        private File() {
        }
    }

    public static final class Requisition {
        public static final int CREATED = 1;
        public static final int APPROVED = 2;
        public static final int REJECTED = 3;
        public static final int RFI = 4;
        /**
         * REJECTED_BY_QC jumps to 27 instead of following RFI at 4.
         */
        public static final int REJECTED_BY_QC = 27;

        private Requisition() {
        }
    }

    public static final class DieselRequisition {
        /**
         * Holds a single code, 5, which follows Requisition's 1 to 4 but sits in its own class.
         */
        public static final int CLOSED = 5;

        private DieselRequisition() {
        }
    }

    public static final class Indent {
        public static final int CREATED = 1;
        public static final int APPROVED = 2;
        public static final int REJECTED = 3;
        public static final int RFI = 4;
        /**
         * FORCE_CLOSED is 17, outside the 1 to 4 range this class shares with Requisition.
         */
        public static final int FORCE_CLOSED = 17;

        private Indent() {
        }
    }

    public static final class Po {
        public static final int CREATED = 1;
        public static final int APPROVED = 2;
        public static final int REJECTED = 3;
        public static final int MRN_CREATED = 4;
        public static final int ISSUED = 5;
        public static final int MRN_PARTIALLY_GENERATED = 6;
        public static final int FORCE_CLOSED = 7;
        public static final int LOCAL_PURCHASE = 8;
        public static final int APPROVED_BY_VP = 9;
        /**
         * Aliases MRN_CREATED, so it equals 4 and not ISSUED's 5; since both are compile-time
         * constants with the same value, a switch cannot list OBSERVED_ISSUED_STATE and
         * MRN_CREATED as separate case labels.
         */
        public static final int OBSERVED_ISSUED_STATE = MRN_CREATED;

        private Po() {
        }
    }

    public static final class Mrn {
        public static final int CREATED = 1;
        public static final int APPROVED = 2;
        public static final int REJECTED = 3;
        public static final int BILL_UPLOADED = 4;
        public static final int PURCHASE_RETURNED = 5;
        public static final int ONE_STEP_BACK = 6;

        private Mrn() {
        }
    }

    /**
     * The int fields give the same ids as the Value enum below, with INITIATED matching
     * INITIATE_TRANSFER.
     */
    public static final class Transfer {
        public static final int INITIATED = 1;
        public static final int APPROVED = 2;
        public static final int GATEPASS_GENERATED = 3;
        public static final int IN_TRANSIT = 4;
        public static final int RECEIVED = 5;
        public static final int REJECTED = 6;
        public static final int RECOMMENDED = 7;

        /**
         * RECOMMENDED is declared second, so ordinal() and values() order differ from id:
         * RECOMMENDED has ordinal 1 but id 7, so look labels up through getName, not by position.
         */
        public enum Value {
            INITIATE_TRANSFER(1, "Initiate Transfer"),
            RECOMMENDED(7, "Recommended"),
            APPROVED(2, "Approved"),
            GATEPASS_GENERATED(3, "Gatepass Generated"),
            IN_TRANSIT(4, "In Transit"),
            RECEIVED(5, "Received"),
            REJECTED(6, "Rejected");

            private int id;
            private String name;

            Value(int id, String name) {
                this.id = id;
                this.name = name;
            }

            /**
             * Linear scan over the constants: getName(7) returns "Recommended", and any unknown
             * id, such as 0, returns an empty string.
             */
            public static String getName(int id) {
                for (Value value : values()) {
                    if (value.id == id) {
                        return value.name;
                    }
                }
                return "";
            }
        }
    }

    public static final class Service {

        public static final String SERVICE_STARTED = "Service_Started";
        public static final String SERVICE_PAUSED = "Service_Paused";
        public static final String READY = "Ready";
        public static final String PENDING = "Pending";
        public static final String APPROVED = "Approved";
        public static final String IN_FOR_SERVICE = "InForService";
        public static final String OUT_FOR_SERVICE = "OutForService";
        public static final String SERVICE_APPROVED = "Service_Approved";
        /**
         * The constant name has two Ls but its text is "Canceled" with one, so compare against
         * this constant rather than a typed literal.
         */
        public static final String CANCELLED = "Canceled";
        public static final String RE_SCHEDULED = "Re_Scheduled";
        public static final String EXTERNAL_SERVICE_REQUEST = "External_Service_Request";
        public static final String EXTERNAL_ENGINEER_REQUEST = "External_Engineer_Request";
        public static final String INTERNAL_SERVICE = "Internal_Service";

        private Service() {
        }
    }

    /**
     * Each nested class holds a PROCESSING, SUCCESS, FAILURE triple of consecutive ints. The
     * groups start 16 apart (1313, 1329, 1345, 1361) and are declared in reverse numeric order, so
     * every value is distinct across all four groups.
     */
    public static final class Comment {
        private Comment() {
        }

        public static final class TYPE_RCVD_COMMENT_FILE {
            public static final int PROCESSING = 1361;
            public static final int SUCCESS = 1362;
            public static final int FAILURE = 1363;

            private TYPE_RCVD_COMMENT_FILE() {
            }
        }

        public static final class TYPE_RCVD_COMMENT_TEXT {
            public static final int PROCESSING = 1345;
            public static final int SUCCESS = 1346;
            public static final int FAILURE = 1347;

            private TYPE_RCVD_COMMENT_TEXT() {
            }
        }

        public static final class TYPE_SENT_COMMENT_FILE {
            public static final int PROCESSING = 1329;
            public static final int SUCCESS = 1330;
            public static final int FAILURE = 1331;

            private TYPE_SENT_COMMENT_FILE() {
            }
        }

        public static final class TYPE_SENT_COMMENT_TEXT {
            public static final int PROCESSING = 1313;
            public static final int SUCCESS = 1314;
            public static final int FAILURE = 1315;

            private TYPE_SENT_COMMENT_TEXT() {
            }
        }
    }
}
