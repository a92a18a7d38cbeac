/*
 * Passes pending-diesel-slip sync broadcasts to the OnSyncRequestListener given at construction,
 * together with the sync type read from the intent.
 */
package com.gardavik.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardavik.constants.Constants;
import com.gardavik.listeners.OnSyncRequestListener;

public class SyncBroadcast extends BroadcastReceiver {
	public static final String TAG = "com.gardavik.broadcasts.SyncBroadcast";
	/**
	 * Key of the int extra that carries the sync type.
	 */
	public static final String KEY_SYNC_TYPE = "key_sync_type";
	private OnSyncRequestListener onSyncRequestListener;

	public SyncBroadcast() {
	}

	public SyncBroadcast(OnSyncRequestListener onSyncRequestListener) {
		this.onSyncRequestListener = onSyncRequestListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any action other than PENDING_DIESEL_SLIPS is ignored.
		if (intent.getAction().equals(Constants.Broadcast.PENDING_DIESEL_SLIPS)) {
			// A broadcast without the extra passes -1 as the sync type.
			onSyncRequestListener.onSyncRequested(intent.getIntExtra(KEY_SYNC_TYPE, -1));
		}
	}
}
