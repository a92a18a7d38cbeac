/*
 * Unlike City, every field here is nullable and defaults to null, and id and stateId are strings.
 */
package com.gardavik.models.userProfile

data class CityResponseModel(
    val id: String? = null,
    val isActive: Boolean? = null,
    val name: String? = null,
    val stateId: String? = null,
    val stateName: String? = null
)
