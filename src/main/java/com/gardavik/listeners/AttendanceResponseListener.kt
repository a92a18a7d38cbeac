/*
 * Callbacks for an attendance call: a parsed success model, a failure message, or a Volley network
 * error.
 */
package com.gardavik.listeners

import com.android.volley.VolleyError
import com.gardavik.models.AttendanceResponseModel

interface AttendanceResponseListener {
    fun onAttendanceSuccess(attendanceResponseModel: AttendanceResponseModel)
    fun onAttendanceFailed(errorMessage: String)
    fun onError(error: VolleyError)
}
