/*
 * Immutable record of a person's id, code, name, department and designation.
 */
package com.gardavik.models.userProfile

data class ApprovalListResponse(
    val code: String,
    val department: String,
    val designation: String,
    val id: Int,
    val name: String
)
