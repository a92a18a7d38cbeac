/*
 * Lets the user pick the user flow or the approver flow for either loans or advances. The caller
 * chooses the mode through the callerType extra that getInstance puts on the Intent.
 * getDataFromBundle reads that extra, sets the toolbar title and stores LOAN or ADVANCE through
 * PreferenceUtils. Clicking a card stores USER or APPROVER and then opens UserLoanMainActivity
 * with the same Intent either way, so the saved user type is the only thing that differs between
 * the two cards.
 */
package com.gardavik.activities.loan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.utils.PreferenceUtils

class LoanSelectionMainActivity : BaseActivity() {
    private var callerType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loan_selection_main)

        // This runs after setContentView because it looks up tvToolbarTitle, and findViewById can
        // only find that view once the layout is set.
        getDataFromBundle()
    }

    fun getDataFromBundle() {
        if (intent != null) {
            // An Intent without this extra reads as the default 0.
            callerType = intent.getIntExtra("callerType", 0)
            // 1 means loan, any other value means advance
            if (callerType == 1) {
                findViewById<TextView>(R.id.tvToolbarTitle).text = "Loan"
                PreferenceUtils.saveLoanOrAdvance(
                    this, PreferenceUtils.KEY_LOAN_OR_ADVANCE, "LOAN"
                )
            } else {
                findViewById<TextView>(R.id.tvToolbarTitle).text = "Advance"
                PreferenceUtils.saveLoanOrAdvance(
                    this, PreferenceUtils.KEY_LOAN_OR_ADVANCE, "ADVANCE"
                )
            }
        }
    }

    /**
     * Registers this activity as the listener for both cards and the back icon. onClick tells them
     * apart by comparing the clicked view with fresh findViewById lookups.
     */
    override fun initialiseListener() {
        findViewById<CardView>(R.id.userCardLoan).setOnClickListener(this)
        findViewById<CardView>(R.id.approverCardLoan).setOnClickListener(this)

        findViewById<ImageView>(R.id.ivToolbarBackIcon).setOnClickListener(this)
    }

    override fun initUi() {

    }

    override fun setUpToolBar() {

    }

    override fun onClick(v: View?) {
        if (v == findViewById<CardView>(R.id.userCardLoan)) {
            // The preference is written before startActivity, so it is already saved when the next
            // activity is launched.
            PreferenceUtils.saveLoanUserType(
                this, PreferenceUtils.KEY_LOAN_USER_TYPE, "USER"
            )
            startActivity(UserLoanMainActivity.getInstance(this))
        } else if (v == findViewById<CardView>(R.id.approverCardLoan)) {
            PreferenceUtils.saveLoanUserType(
                this, PreferenceUtils.KEY_LOAN_USER_TYPE, "APPROVER"
            )
            startActivity(UserLoanMainActivity.getInstance(this))
        } else if (v == findViewById<ImageView>(R.id.ivToolbarBackIcon)) {
            onBackPressed()
        }
    }

    companion object {
        /**
         * For example, getInstance(ctx, 1) opens the loan mode, and any other number opens the
         * advance mode.
         */
        fun getInstance(context: Context, callerType: Int): Intent {
            val intent = Intent(context, LoanSelectionMainActivity::class.java)
            intent.putExtra("callerType", callerType)
            return intent
        }
    }
}
