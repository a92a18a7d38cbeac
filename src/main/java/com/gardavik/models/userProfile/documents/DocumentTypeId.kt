/*
 * Holds an id, a required name and an untyped description, the same shape as File.
 */
package com.gardavik.models.userProfile.documents

data class DocumentTypeId(
    val description: Any, val id: Int, val name: String
)
