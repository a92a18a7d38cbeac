/*
 * Groups one login result: token, user and organisation ids, company, sites, trial flags and app
 * versions.
 */
package com.gardavik.models.user

/**
 * Because onBoardUserResponse and userPhotoPath are typed Any, callers must check their runtime
 * type before use.
 */
data class LoginResponse(
    val appVersions: List<AppVersion>,
    val attendnaceCheck: Boolean,
    val company: Company,
    val companyId: Int,
    val departmentId: Int,
    val designationId: Int,
    val gender: String,
    val isTrialCompany: Boolean,
    val navigateToSite: NavigateToSite,
    val onBoardUserResponse: Any,
    val primarySite: PrimarySite,
    val siteAddressDTOList: List<SiteAddressDTO>,
    val token: String,
    val trialExpire: Boolean,
    val type: Type,
    val userId: Int,
    val userPhotoPath: Any,
    val username: String
)
