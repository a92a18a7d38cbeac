/*
 * All fields are required; empId is an Int, while the other ids are Strings.
 */
package com.gardavik.models.userProfile.uploadDoc

data class SavedDocRequest(
    val documentTypeId: String,
    val empId: Int,
    val fileId: String,
    val name:String,
    val stateId: String
)
