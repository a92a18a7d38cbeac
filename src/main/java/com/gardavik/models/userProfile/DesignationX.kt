/*
 * Same fields and types as Designation, yet a distinct type, so instances of the two never compare
 * equal.
 */
package com.gardavik.models.userProfile

data class DesignationX(
    val companyId: Any,
    val createdOn: Any,
    val description: Any,
    val id: Int,
    val isActive: Any,
    val name: String
)
