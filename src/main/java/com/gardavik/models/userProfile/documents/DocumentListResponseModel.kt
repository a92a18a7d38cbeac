/*
 * Holds a count beside a list of Data; count is not computed from the list.
 */
package com.gardavik.models.userProfile.documents

data class DocumentListResponseModel(
    val count: Int, val dataList: List<Data>
)
