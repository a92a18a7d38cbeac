/*
 * Names one family relation; its Void-typed audit fields can only ever hold null.
 */
package com.gardavik.models.userProfile

data class FamilyRelations(
    val id: String,
    val name: String,
    val updatedBy: Void? = null,
    val createdBy: Void? = null
)
