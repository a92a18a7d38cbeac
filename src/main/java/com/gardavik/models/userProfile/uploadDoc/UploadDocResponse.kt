/*
 * Immutable result holding an Int data value, a message and an Int status.
 */
package com.gardavik.models.userProfile.uploadDoc

data class UploadDocResponse(
    val data: Int,
    val message: String,
    val status: Int
)
