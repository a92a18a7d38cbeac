/*
 * Holds a country record plus creation and modification audit details.
 */
package com.gardavik.models.userProfile

/**
 * Only abbreviation, countryCode and id may be null, and they default to null when omitted.
 */
data class Country(
    val abbreviation: String? = null,
    val countryCode: String? = null,
    val createdBy: String,
    val createdByIpAddress: String,
    val createdOn: String,
    val id: String? = null,
    val isActive: Boolean,
    val modifiedBy: String,
    val modifiedByIpAddress: String,
    val modifiedOn: String,
    val name: String,
    val noOfState: String
)
