/*
 * Declares a BroadcastReceiver subclass whose onReceive leaves both its context and intent
 * arguments untouched.
 */
package com.gardavik.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ServiceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
    }
}
