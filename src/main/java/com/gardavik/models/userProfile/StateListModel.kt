/*
 * Describes a state entry; every field is nullable and defaults to null.
 */
package com.gardavik.models.userProfile

data class StateListModel(
    val id: String? = null,
    val isActive: Boolean? = null,
    val name: String? = null,
    val countryId: String? = null,
    val country: Country? = null
)
