/*
 * Plain mutable holder for one repayment mode, with every field starting empty or false.
 */
package com.gardavik.models.loan

class RepaymentModeModel {
    var id: String = ""
    var companyId: String = ""
    var name: String = ""
    var isPeriodApplicable: Boolean = false
    var isActive: Boolean = false
    var createdBy: String = ""
    var createdOn: String = ""
    var modifiedBy: String = ""
    var modifiedOn: String = ""
}
