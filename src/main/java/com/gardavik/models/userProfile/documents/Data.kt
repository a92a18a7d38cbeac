/*
 * Groups optional document details, an optional employee and an untyped stateTransitionDTOList.
 */
package com.gardavik.models.userProfile.documents

class Data(
    val empDocumentDetails: List<EmpDocumentDetail>? = null, val employee: Employee? = null,
    val stateTransitionDTOList: Any? = null
)
