/*
 * One loan repayment row; ids are Ints that default to 0, while dates and money amounts are stored
 * as strings.
 */
package com.gardavik.models.loan

class LoanTableModel {
    var approveLoanID: Int = 0
    var companyID: Int = 0
    var createdBy: Int = 0
    var id: Int = 0
    var isActive: Boolean = false
    var siteID: Int = 0
    var userID: Int = 0
    var dueDate: String = ""
    var paymentDate: String = ""
    var dueAmount: String = ""
    var interestAmount: String = ""
    var paidAmount: String = ""
    var createdOn: String = ""
}
