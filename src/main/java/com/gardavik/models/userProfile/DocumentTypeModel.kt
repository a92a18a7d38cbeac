/*
 * A mutable holder whose properties start at zero, empty text or false until they are assigned.
 */
package com.gardavik.models.userProfile

/**
 * One document type an employee can upload (from the active document types of the company).
 */
class DocumentTypeModel {
    var id: Int = 0
    var name: String = ""
    var isVisibleOnApps: Boolean = false
    var description: String = ""
    var isActive: Boolean = false
    var companyId: Int = 0
}
