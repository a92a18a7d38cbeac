/*
 * Shows a week-off menu screen that sends the user to either the approver or the user week-off
 * screen. onCreate inflates the layout through data binding first, because initUi, setUpToolBar
 * and initialiseListener all read views from binding. initUi reveals the approver entry only for
 * an admin role stored in preferences, and onClick then routes each tapped view to its screen or
 * goes back.
 */
package com.gardavik.activities.weekOff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.gardavik.R
import com.gardavik.databinding.ActivityWeekOffMainSelectionBinding
import com.gardavik.utils.PreferenceUtils

class WeekOffMainSelectionActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var binding: ActivityWeekOffMainSelectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_week_off_main_selection)
        initUi()
        setUpToolBar()
        initialiseListener()
    }

    fun setUpToolBar() {
        binding.tvToolbarTitle.text = "Week Off"
    }

    fun initUi() {
        val adminRoleIdModel = PreferenceUtils.getAdminRoleIdModel(this)
        if (adminRoleIdModel != null) {
            val roleName = adminRoleIdModel.roleName.trim().toString()
            // The match ignores case and is made on the trimmed name, so " admin " passes; for any
            // other role or a null model the approver entry keeps the visibility the layout gives
            // it.
            if (roleName.equals("Admin", true)) {
                binding.approverWeekOffMain.visibility = View.VISIBLE
            }
        }
    }

    fun initialiseListener() {
        binding.approverWeekOffMain.setOnClickListener(this)
        binding.userWeekOffMain.setOnClickListener(this)
        binding.ivToolbarBackIcon.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Views are matched by identity against the bound views, so taps on any other view do
        // nothing.
        when (v) {
            binding.approverWeekOffMain -> {
                startActivity(ApproverWeekOffMainActivity.getInstance(this))
            }

            binding.userWeekOffMain -> {
                startActivity(UserWeekOffMainActivity.getInstance(this))
            }

            binding.ivToolbarBackIcon -> {
                onBackPressed()
            }
        }
    }

    companion object {
        fun getInstance(context: Context): Intent {
            return Intent(context, WeekOffMainSelectionActivity::class.java)
        }
    }
}
