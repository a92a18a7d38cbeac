/*
 * Holds one employee's profile as a single immutable-by-default value, pairing most data fields
 * with a Boolean flag named after that field plus "Editable". It also carries nested models for
 * blood group, department, designation, addresses, languages, relatives, managers, week-offs and
 * approvers. Most values are nullable, so an absent field reads as null rather than an empty
 * string or zero.
 */
package com.gardavik.models.userProfile

/**
 * As a data class it gets value-based equals, hashCode, toString and copy; bloodGroup is the only
 * var, so it can change in place while every other field needs copy. Six parameters have defaults
 * and may be omitted by callers.
 */
data class UserRequestModel(
    val aadharNumber: String?,
    val aadharNumberEditable: Boolean?,
    var bloodGroup: BloodGrpListModel?,
    val bloodGroupEditable: Boolean,
    val department: DepartmentX?,
    val departmentEditable: Boolean,
    val designation: DesignationX?,
    val designationEditable: Boolean,
    val documentsUpdateOnly: Boolean,
    val email: String?,
    val emailEditable: Boolean,
    val emergencyDetailsEditable: Boolean,
    val empDocumentList: ArrayList<EmpEmergencyDetail>?,
    val empEmergencyDetails: ArrayList<EmpEmergencyDetail>?,
    val employeeAddress: List<EmployeeAddress>? = null,
    val employeeAddressEditable: Boolean,
    val employeeCode: String?,
    val employeeCodeEditable: Boolean,
    val employeeCurrentAddressEditable: Boolean,
    val employeeDocumentEditable: Boolean,
    val employeeId: Int?,
    val employeeIdEditable: String?,
    val employeeLanguage: List<EmployeeLanguage>,
    val employeeLanguageEditable: Boolean,
    val employeePermanentAddressEditable: Boolean,
    val employeeRelativesEditable: Boolean,
    val esicNumber: String?,
    val firstName: String?,
    val firstNameEditable: Boolean,
    val gender: String?,
    val genderEditable: Boolean,
    val imageUrl: String?,
    val imageUrlEditable: Boolean,
    val insuranceNo: String?,
    val isEsicEditable: Boolean,
    val isInsuranceNoEditable: Boolean,
    val isPasswordEditable: Boolean,
    val joiningDate: String?,
    val lastName: String?,
    val lastNameEditable: Boolean,
    val managers: List<Manager>? = null,
    val middleName: String?,
    val middleNameEditable: Boolean,
    val mobileNo: String?,
    val mobileNoEditable: Boolean,
    val panNumber: String?,
    val panNumberEditable: Boolean,
    val password: String?,
    val passwordChangeOnly: Boolean,
    val primarySite: Int,
    val primarySiteEditable: Boolean,
    val relatives: List<Relative>? = null,
    val uanNumber: String?,
    val uanNumberEditable: Boolean? = false,
    val showManageDocuments: Boolean? = false,
    val weekOffs: WeekOffResponseModel?,
    val approverList: List<ApprovalListResponse>? = null
)
