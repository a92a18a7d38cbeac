/*
 * Implementers receive the type as a plain int and choose from it which pending records to sync.
 */
package com.gardavik.listeners;

/**
 * Told by SyncBroadcast that a sync of pending records was asked for; the sync type is the
 * broadcast's key_sync_type extra, or -1 when it carries none.
 */
public interface OnSyncRequestListener {
    void onSyncRequested(int syncType);
}
