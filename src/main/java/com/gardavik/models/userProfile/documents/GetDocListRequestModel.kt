/*
 * Immutable query for one page of documents; only pageNo, pageSize and siteId are required, and
 * every filter defaults to null.
 */
package com.gardavik.models.userProfile.documents

data class GetDocListRequestModel(
    val companyId:String?=null,
    val departmentId:String?=null,
    val empTypeId:String?=null,
    val employeeId:Int?=null,
    val pageNo:Int,
    val pageSize:Int,
    val search:String?=null,
    val shiftId:String?=null,
    val siteId:String
)
