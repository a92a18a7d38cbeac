/*
 * Describes one week-off entry; every field is required and none may be null.
 */
package com.gardavik.models.userProfile

data class WeekOff(
		val applicableFrom: String,
		val day: List<Int>,
		val empId: Int,
		val holidayTypeId: Int,
		val id: Int,
		val isAlternate: Any,
		val week: Int
)
