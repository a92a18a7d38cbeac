/*
 * Gathers fixed keys, tags, timings, workflow ids and broadcast action names, together with
 * mutable public static flags that one screen writes and a later screen reads. Those flags live
 * only in process memory, have no synchronisation, and go back to their initial values when the
 * process restarts. TaskState also maps server state names to display names.
 */
package com.gardavik.constants;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import com.gardavik.utils.StringUtils;

/**
 * App-wide constants and the few shared flags the attendance, task, loan and expense screens pass
 * between each other (set on one screen, read on the next).
 */
public final class Constants {

    /**
     * Blocks instantiation, since every member is static.
     */
    private Constants() {
    }

    //<editor-fold desc="Attendance">

    /** Name of the user's own face image file kept for face check-in. */
    public static final String SINGLE_USER_IMAGE_FILE = "single_user_image.jpg";
    /** Preference key under which the version of the downloaded face file is kept. */
    public static final String FACE_FILE_VERSION = "face_file_version";
    /** The device as sent with tracked locations: brand and model. */
    public static final String DEVICE_ID = Build.BRAND + ":" + Build.MODEL;
    /** WorkManager tag of the attendance sync work. */
    public static final String SYNCING_TAG = "attendance_syncing";
    /** Seconds to wait before a failed sync call is retried. */
    public static final long SYNCING_API_FAILURE_TIME_DELAY = 30;
    /** Milliseconds after which the OD tracking service counts as stale and is restarted. */
    public static final long OD_SERVICE_TIME_CHECK = 15 * 60 * 1000L;

    /** 1 check in, 2 check out: the action the attendance screen is taking. */
    public static int checkInCheckOutType = 0;
    /** 1 office, 2 outdoor duty (OD), 3 work from home: the chosen work type. */
    public static int workingType = 0;
    /** Camera facing asked of the face detector (0 front). */
    public static int useFacing = CameraCharacteristics.LENS_FACING_FRONT;
    /** True while the offline attendance queue is being sent. */
    public static boolean isSyncing = false;
    /** Failed sync attempts in a row. */
    public static int SYNCING_COUNTER = 0;
    /** True when times show in the 24-hour form. */
    public static boolean is24HoursEnabled = false;
    /** True when the user may see pending (missed) attendance requests (RolesManager sets it). */
    public static boolean showPendingAttendance = false;
    /** Last check-in and duration details from the attendance details call. */
    public static String lastCheckInTime = "";
    /**
     * These strings start empty and stay empty until first filled, so readers must handle the
     * empty case.
     */
    public static String lastCheckOutDuration = "";
    public static String minFullDayDuration = "";
    public static String minHalfDayDuration = "";
    //</editor-fold>

    //<editor-fold desc="Tasks, loans, expenses">

    /** Set when a task changed, so the task lists reload on return. */
    public static boolean isTaskUpdated = false;
    /** Set when an expense changed, so the expense lists reload on return. */
    public static boolean isExpenseUpdated = false;

    /** Workflow entity ids of loans and advances. */
    public static final int LOAN = 1;
    /**
     * Both ids are compared with the workflow entity id, so they must stay distinct.
     */
    public static final int ADVANCE = 2;
    /** Loan user type of a requester (the other is "APPROVER"). */
    public static final String USER = "USER";

    /** Who looks at a request list: its requester or an approver. */
    public enum UserType {
        USER, APPROVER
    }

    /**
     * Workflow states of tasks and requests with their server ids and display names.
     */
    public enum TaskState {
        /**
         * Each id is the server's state id and must not be renumbered. The jump from 4 to 20
         * belongs to those ids.
         */
        PENDING(1, "Pending"),
        APPROVED(2, "Approved"),
        REJECTED(3, "Rejected"),
        /**
         * The mixed-case constant names still match in getStateName, because the comparison
         * ignores case.
         */
        Partially_approved(4, "Partially Approved"),
        DRAFT(20, "Draft"),
        ASSIGNED(21, "Assigned"),
        Updated(22, "Updated"),
        CLOSED(23, "Closed"),
        PAUSE(24, "Paused"),
        RESUME(25, "Resumed"),
        IN_PROCESS(26, "In Process"),
        COMPLETED(27, "Completed"),
        OVERDUE(28, "Overdue");

        private final int id;
        private final String displayName;

        TaskState(int id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }

        /**
         * Returns the server id, for example 27 for COMPLETED.
         */
        public int getId() {
            return id;
        }

        /**
         * The display name of the state the server names (case and spaces ignored); an unknown
         * name is shown in readable form.
         */
        public static String getStateName(String stateName) {
            // Input that StringUtils.isInvalid rejects is shown as "-" without searching.
            if (StringUtils.isInvalid(stateName)) return "-";
            // Spaces become underscores so that a server name can match a constant name. For
            // example, "in process" becomes "in_process", which equals IN_PROCESS when case is
            // ignored.
            String key = stateName.trim().replace(' ', '_');
            for (TaskState state : values()) {
                // Either form matches. "Partially Approved" matches through its display name, and
                // "partially_approved" matches through the constant name; both return "Partially
                // Approved".
                if (state.name().equalsIgnoreCase(key) || state.displayName.equalsIgnoreCase(stateName.trim())) {
                    return state.displayName;
                }
            }
            // Anything unmatched is formatted by the StringUtils helpers rather than rejected, so
            // a name the enum lacks is still shown.
            return StringUtils.toCapWordSentence(StringUtils.filterString(2, stateName));
        }
    }
    //</editor-fold>

    /** Broadcast actions sent inside the app. */
    public static final class Broadcast {
        /**
         * These are package-qualified action names. Receivers compare them with equals, so sender
         * and receiver must use exactly the same string.
         */
        public static final String USER_LOCATION_CHANGE = "com.gardavik.broadcast.USER_LOCATION_CHANGE";
        /**
         * PermissionBroadcast reacts only to this exact action.
         */
        public static final String USER_PERMISSION_CHANGE = "com.gardavik.broadcast.USER_PERMISSION_CHANGE";
        public static final String PENDING_DIESEL_SLIPS = "com.gardavik.broadcast.PENDING_DIESEL_SLIPS";

        private Broadcast() {
        }
    }
}
