/*
 * Holds a document's id, an untyped description and an optional name.
 */
package com.gardavik.models.userProfile.documents

data class CurrentDocument(
    val description: Any,
    val id: Int,
    val name: String? = null
)
