/*
 * Immutable site reference with code, name, id and owning companyId.
 */
package com.gardavik.models.user

data class NavigateToSite(
    val code: String,
    val companyId: Int,
    val id: Int,
    val name: String
)
