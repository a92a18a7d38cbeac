/*
 * Mutable holder whose defaults allow no-argument construction, while both text fields may still
 * be set to null.
 */
package com.gardavik.models.userProfile

data class BloodGrpListModel(
    var id: Int = 0,
    var bloodGroup: String? = "",
    var description: String? = "",
)
