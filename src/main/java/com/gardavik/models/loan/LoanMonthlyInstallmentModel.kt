/*
 * One row of a monthly installment schedule, with every figure kept as text rather than as a
 * number.
 */
package com.gardavik.models.loan

class LoanMonthlyInstallmentModel {
    var month: String = ""
    var interestRate: String = ""
    var loanBalance: String = ""
    var monthlyInstallment: String = ""
    var paidToInterest: String = ""
    var paidToPrinciple: String = ""
}
