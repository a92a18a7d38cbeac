/*
 * Holds the id, name and untyped description that DocumentDetail refers to.
 */
package com.gardavik.models.userProfile.documents

data class File(
    val description: Any,
    val id: Int, val name: String
)
