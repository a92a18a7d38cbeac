/*
 * Immutable request with seven required fields; empId is a String, while the other ids are Int.
 */
package com.gardavik.models.userProfile.documents.RevokeDoc

data class RevokeFileRequest(
    val documentTypeId: Int,
    val empId:String,
    val fileId: Int,
    val id:Int,
    val name: String,
    val reason: String,
    val stateId: Int
)
