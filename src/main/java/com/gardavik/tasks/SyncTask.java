/*
 * Keeps process-wide sync state in static fields of non-instantiable holders: a connectivity flag
 * at the top level, and in the nested Diesel holder a syncing flag, a stock flag and the time of
 * the last sync attempt. Callers record an attempt time and later ask whether ten minutes have
 * passed to decide on a reset. File syncing is handed to the issue repository singleton.
 */
package com.gardavik.tasks;

import com.gardavik.repos.store.diesel.DieselIssueRepo;

import java.util.concurrent.TimeUnit;

public class SyncTask {

    public static final String TAG = "com.gardavik.tasks.SyncTask";

    private static boolean connected;

    private SyncTask() {
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected(boolean connected) {
        SyncTask.connected = connected;
    }

    public static final class Diesel {

        public static final String TAG = "com.gardavik.tasks.SyncTask.Diesel";

        private static final long MILLIS_TO_WAIT_BEFORE_SYNC_RESET = TimeUnit.MINUTES.toMillis(10);

        private static boolean hasStockInServer;

        private static long lastSyncTryMillis;

        private static boolean syncing;

        private Diesel() {
        }

        public static void setHasStockInServer(boolean hasStockInServer) {
            Diesel.hasStockInServer = hasStockInServer;
        }

        public static void setLastSyncTryMillis(long lastSyncTryMillis) {
            Diesel.lastSyncTryMillis = lastSyncTryMillis;
        }

        public static void startSyncingSlips() {
        }

        public static void startSyncingFiles() {
            DieselIssueRepo.getInstance()
                    .syncPendingFiles();
        }

        /**
         * The comparison is strict, so with lastSyncTryMillis at 1,000 this turns true only once
         * the clock passes 601,000. While the field is still 0, any current time gives true.
         */
        public static boolean shouldResetSyncStates() {
            return System.currentTimeMillis() > (lastSyncTryMillis + MILLIS_TO_WAIT_BEFORE_SYNC_RESET);
        }

        public static void resetSyncStates() {
        }

        public static boolean isSyncing() {
            return Diesel.syncing;
        }

        public static void setSyncing(boolean syncing) {
            Diesel.syncing = syncing;
        }
    }
}
