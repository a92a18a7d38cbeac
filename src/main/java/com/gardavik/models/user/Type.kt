/*
 * Immutable record pairing an id and name with a wage type id.
 */
package com.gardavik.models.user

data class Type(
    val id: Int,
    val name: String,
    val wageTypeId: Int
)
