/*
 * Pairs an id with a File, and both fields are required.
 */
package com.gardavik.models.userProfile.documents

data class DocumentDetail(
    val file: File, val id: Int
)
