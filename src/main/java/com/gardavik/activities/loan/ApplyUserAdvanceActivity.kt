/*
 * Reuses the whole form and submit flow of ApplyUserLoanActivity and changes only isLoan.
 */
package com.gardavik.activities.loan

import android.content.Context
import android.content.Intent

/**
 * Applies for an advance against salary, or opens one applied for earlier: the loan form of
 * ApplyUserLoanActivity without interest, repaid in equal installments of amount / number of
 * installments.
 */
class ApplyUserAdvanceActivity : ApplyUserLoanActivity() {

    /**
     * Writes the same "ID" and "IS_EDIT" keys that the parent's onCreate reads, so the two sets of
     * keys must stay in step.
     */
    companion object {
        /**
         * id is the request to open when isEdit is true; a new request passes "" and false.
         */
        fun getInstance(context: Context, id: String, isEdit: Boolean): Intent {
            return Intent(context, ApplyUserAdvanceActivity::class.java)
                .putExtra("ID", id)
                .putExtra("IS_EDIT", isEdit)
        }
    }

    /**
     * The parent reads this value to hide the interest and Calculate views and to choose the
     * advance entity id.
     */
    override val isLoan: Boolean
        get() = false
}
