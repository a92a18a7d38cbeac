/*
 * Immutable holder of an id, name and description, all required.
 */
package com.gardavik.models.userProfile.documents

data class LastUpdatedBy(
    val description: String,
    val id: Int,
    val name: String
)
