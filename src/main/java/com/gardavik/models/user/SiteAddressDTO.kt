/*
 * Immutable value holder for a site's coordinates, distance, accuracy, store name and attendance
 * flag, with equality over all eight fields.
 */
package com.gardavik.models.user

data class SiteAddressDTO(
    val accuracy: Double,
    val attendanceCheck: Boolean,
    val deliveryAddress: String,
    val distance: Double,
    val latitude: Double,
    val longitude: Double,
    val siteId: Int,
    val storeName: String
)
