/*
 * Immutable company record whose details field is typed Any, so readers must cast it.
 */
package com.gardavik.models.user

data class Company(
    val createdBy: Int,
    val createdOn: String,
    val details: Any,
    val headerLogo: String,
    val id: Int,
    val isActive: Boolean,
    val name: String,
    val printLogo: String,
    val shortName: String
)
