/*
 * Has the same fields as NavigateToSite but is a separate type, so neither can stand in for the
 * other.
 */
package com.gardavik.models.user

data class PrimarySite(
    val code: String,
    val companyId: Int,
    val id: Int,
    val name: String
)
