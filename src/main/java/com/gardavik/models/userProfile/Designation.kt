/*
 * Holds a designation; only id and name are typed, and the other fields accept any non-null value.
 */
package com.gardavik.models.userProfile

data class Designation(
    val companyId: Any,
    val createdOn: Any,
    val description: Any,
    val id: Int,
    val isActive: Any,
    val name: String
)
