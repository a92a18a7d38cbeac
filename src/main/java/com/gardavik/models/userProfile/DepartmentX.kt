package com.gardavik.models.userProfile

/**
 * The department of a profile (and of a manager), as the profile answer carries it; same shape as
 * DesignationX.
 */
data class DepartmentX(
    val companyId: Any?,
    val createdOn: Any?,
    val description: Any?,
    val id: Int,
    val isActive: Any?,
    val name: String
)
