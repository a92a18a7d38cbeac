/*
 * Immutable city record, with isActive typed Any so it accepts values of any non-null type.
 */
package com.gardavik.models.userProfile

data class City(
    val id: Int,
    val isActive: Any,
    val name: String,
    val stateName: String
)
