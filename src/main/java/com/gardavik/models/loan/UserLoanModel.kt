/*
 * Mutable holder for one user loan request. It keeps amounts, rates, dates and ids as strings that
 * start empty, so callers must parse them before doing arithmetic. It describes the requester,
 * creator and modifier by id, name, code, designation and department, and carries attached files
 * plus the states the request can move to next.
 */
package com.gardavik.models.loan

import java.util.ArrayList

class UserLoanModel {
    var id: String = ""
    var serialNo: String = ""
    var requestNumber: String = ""
    var engineEntityId: String = ""
    /**
     * Starts false, so a request counts as not editable until this is set.
     */
    var isEditable: Boolean = false

    var interestTypeId: String = ""
    var interestTypeName: String = ""

    var amountRequiredOn: String = ""
    var repaymentStartDate: String = ""
    var purpose: String = ""

    /**
     * The requested amount, kept apart from approveAmount, which may hold a different figure.
     */
    var requestAmount: String = ""
    var approveAmount: String = ""
    var statusId: String = ""
    var statusName: String = ""
    var statusColorCode: String = ""
    var loanInterestRateId: String = ""
    var paymentModeId: String = ""
    var paymentModeName: String = ""
    var interestRate: String = ""

    var principalAmount: String = ""
    var interestOnPrincipleAmount: String = ""

    var repaymentTypeId: String = ""
    var repaymentTypeName: String = ""
    var noOfInstallment: String = ""

    var requestedForId: String = ""
    var requestedForName: String = ""
    var requestedForCode: String = ""
    var requestedForDesignationName: String = ""
    var requestedForDepartmentId: String = ""
    var requestedForDesignationId: String = ""
    var requestedForDepartmentName: String = ""

    var createdById: String = ""
    var createdOn: String = ""
    var createdByName: String = ""
    var createdByCode: String = ""
    var createdByDesignationName: String = ""
    var createdByDesignationId: String = ""
    var createdByDepartmentName: String = ""
    var createdByDepartmentId: String = ""

    var modifiedById: String = ""
    var modifiedByName: String = ""
    var modifiedByCode: String = ""
    var modifiedByDesignationName: String = ""
    var modifiedByDesignationId: String = ""
    var modifiedByDepartmentName: String = ""
    var modifiedByDepartmentId: String = ""

    /**
     * Starts as an empty list rather than null, so callers can iterate or add to it without a null
     * check.
     */
    var fileModel: ArrayList<FileLoanModel> = ArrayList()
    var loanNextButtonStates: ArrayList<InitialButtonStateModel> = ArrayList()
    var companyId: String = ""
    var totalAmountReceivedByRequester: String = ""
    var totalAmountRepaidByRequester: String = ""
    var installmentAmount: String = ""
    var repaymentEndDate: String = ""
    var siteId: String = ""
    /**
     * The only Boolean here that defaults to true.
     */
    var isNextStateIsInitial: Boolean = true

}
