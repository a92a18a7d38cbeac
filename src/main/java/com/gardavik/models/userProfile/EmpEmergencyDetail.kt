/*
 * Holds an emergency contact's name, phone number and family relation; dob is typed Any, so any
 * non-null value fits.
 */
package com.gardavik.models.userProfile

data class EmpEmergencyDetail(
    val dob: Any,
    val familyRelations: FamilyRelations,
    val id: Int,
    val isActive: Boolean,
    val name: String,
    val phoneNo: String
)
