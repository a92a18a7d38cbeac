/*
 * Describes an interest rule for an amount range, with type and tenure; amounts, rates and
 * installment limits are strings that callers must parse.
 */
package com.gardavik.models.loan

class LoanInterestModel {
    var id: String = ""
    var fromAmount: String = ""
    var toAmount: String = ""
    var interestRate: String = ""
    var typeId: String = ""
    var typeName: String = ""
    var minInstallment: String = ""
    var maxInstallment: String = ""
    var tenureId: String = ""
    var tenureName: String = ""
}
