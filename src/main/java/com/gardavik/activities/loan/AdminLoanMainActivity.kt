/*
 * Shows the activity_admin_loan_main layout and does nothing else. getInstance builds the explicit
 * Intent that callers pass to startActivity to open this screen.
 */
package com.gardavik.activities.loan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gardavik.R

class AdminLoanMainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_loan_main)
    }
    companion object {
        fun getInstance(context: Context): Intent {
            return Intent(context, AdminLoanMainActivity::class.java)
        }
    }
}
