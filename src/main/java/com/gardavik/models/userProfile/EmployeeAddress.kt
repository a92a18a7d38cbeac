/*
 * Holds one employee address; every field defaults to null, so any of them may be missing.
 */
package com.gardavik.models.userProfile

data class EmployeeAddress(
    val address: String? = null,
    val city: CityResponseModel? = null,
    val createdOn: String? = null,
    val id: Int? = null,
    val pincode: Int? = null,
    val state: StateListModel? = null,
    val type: String? = null
)
