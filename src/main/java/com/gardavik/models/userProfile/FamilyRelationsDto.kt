/*
 * Another family relation shape whose audit and active fields accept any non-null value.
 */
package com.gardavik.models.userProfile

data class FamilyRelationsDto(
    val updatedBy: Any,
    val createdBy: Any,
    val id: String,
    val isActive: Any,
    val name: String? = null
)
