/*
 * Describes a manager with department and designation; all six fields are required and non-null.
 */
package com.gardavik.models.userProfile

data class Manager(
    val code: String,
    val department: DepartmentX,
    val designation: DesignationX,
    val id: Int,
    val name: String,
    val siteName: String
)
