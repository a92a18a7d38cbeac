/*
 * Holds one relative's record; only dob, familyRelationsDto, isActive and updatedBy must be given.
 */
package com.gardavik.models.userProfile

data class Relative(
		val createdBy: Int? = null,
		val dob: Any,
		val familyRelationsDto: FamilyRelations,
		val gender: String? = null,
		val id: Int? = null,
		val isActive: Boolean,
		val phoneNo: String? = null,
		val relativeName: String? = null,
		val updatedBy: Int
)
