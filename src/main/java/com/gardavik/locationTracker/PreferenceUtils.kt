/*
 * Wraps one SharedPreferences file with typed save and get helpers keyed by string. The tracker
 * service uses it to keep the previous point, the total distance and the notification id across
 * restarts. Writes go through apply, so later reads see them at once while the disk write happens
 * in the background. Getters return false, 0, 0L, 0.0f or null for a missing key, so a stored zero
 * looks the same as no value.
 */
package com.gardavik.locationTracker

import android.content.Context
import android.content.SharedPreferences

class PreferenceUtils {
    /**
     * Every helper reads and writes this one file in MODE_PRIVATE, private to the app.
     */
    val SHARED_PREFERENCE_NAME = "locationTrackerPref"

    private fun getSharedPreferences(context: Context): SharedPreferences? {
        return context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
    }

    fun saveString(context: Context, key: String?, value: String?) {
        getSharedPreferences(context)?.edit()?.putString(key, value)?.apply()
    }

    /**
     * Removes the key exactly as deleteString does, whatever type of value it holds.
     */
    fun removeSavedPrimitives(context: Context, key: String?) {
        getSharedPreferences(context)?.edit()?.remove(key)?.apply()
    }

    fun deleteString(context: Context, key: String?) {
        getSharedPreferences(context)?.edit()?.remove(key)?.apply()
    }

    fun getString(context: Context, key: String?): String? {
        return getSharedPreferences(context)?.getString(key, null)
    }

    fun saveBoolean(context: Context, key: String?, value: Boolean) {
        getSharedPreferences(context)?.edit()?.putBoolean(key, value)?.apply()
    }
    fun getBoolean(context: Context, key: String?): Boolean {
        // The save helpers skip silently when SharedPreferences is null, while the getters use !!
        // and throw in that case.
        return getSharedPreferences(context)!!.getBoolean(key, false)
    }

    fun saveInt(context: Context, key: String?, value: Int) {
        getSharedPreferences(context)?.edit()?.putInt(key, value)?.apply()
    }
    fun getInt(context: Context, key: String?): Int {
        return getSharedPreferences(context)!!.getInt(key, 0)
    }

    fun saveLong(context: Context, key: String?, value: Long) {
        getSharedPreferences(context)?.edit()?.putLong(key, value)?.apply()
    }
    fun getLong(context: Context, key: String?): Long {
        return getSharedPreferences(context)!!.getLong(key, 0)
    }

    fun saveFloat(context: Context, key: String?, value: Float) {
        getSharedPreferences(context)?.edit()?.putFloat(key, value)?.apply()
    }
    fun getFloat(context: Context, key: String?): Float {
        return getSharedPreferences(context)!!.getFloat(key, 0.0f)
    }

    /**
     * Removes every key in the file, including the ones the tracker uses during an ongoing trip.
     */
    fun clearPreferences(context: Context) {
        getSharedPreferences(context)!!.edit().clear().apply()
    }


}
