/*
 * Groups a list of WeekOff entries under one empId, with updatedBy typed Any.
 */
package com.gardavik.models.userProfile

data class WeekOffResponseModel(
		val empId: Int,
		val updatedBy: Any,
		val weekOffs: List<WeekOff>
)
