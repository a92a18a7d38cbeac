/*
 * Records one language with read, speak and write flags, each defaulting to false.
 */
package com.gardavik.models.userProfile

data class EmployeeLanguage(
    val createdOn: String? = null,
    val id: Int?=0,
    val language: String? = null,
    val read: Boolean?=false,
    val speak: Boolean?=false,
    val write: Boolean?=false
)
