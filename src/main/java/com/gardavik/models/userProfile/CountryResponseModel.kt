/*
 * Holds a country with a non-null Int id, unlike Country's nullable String id.
 */
package com.gardavik.models.userProfile

data class CountryResponseModel (
    val id: Int,
    val abbreviation: String,
    val countryCode: String,
    val name: String,
    val isActive: Boolean
)
