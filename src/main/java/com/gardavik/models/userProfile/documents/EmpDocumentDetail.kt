/*
 * Combines an optional document type, current document and DocumentDetail list with a required
 * availability flag and last-update fields; stateId defaults to 0.
 */
package com.gardavik.models.userProfile.documents

data class EmpDocumentDetail(
    val currentDocument: CurrentDocument? = null, val documentDetail: List<DocumentDetail>? = null,
    val documentTypeId: DocumentTypeId? = null,
    val isAvailable: Boolean,
    val lastUpdatedBy: LastUpdatedBy, val lastUpdatedOn: String? = null,
    val stateId: Int? = 0
)
