/*
 * Binds the layout, sets the title and wires three views to onClick, which routes each tap to its
 * screen.
 */
package com.gardavik.activities.myTeam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.gardavik.R
import com.gardavik.databinding.ActivityMyTeamSelectionBinding

/**
 * Landing screen for My Team: one entry opens the team's monthly attendance calendars, the other
 * the team's attendance for a single day.
 */
class MyTeamSelectionActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var binding: ActivityMyTeamSelectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the content and returns the binding; setUpToolBar and initialiseListener read the
        // binding, so they must run after this.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_team_selection)
        setUpToolBar()
        initialiseListener()
    }

    fun setUpToolBar() {
        binding.tvToolbarTitle.text = "My Team"
    }

    fun initialiseListener() {
        binding.myTeamMain.setOnClickListener(this)
        binding.dailyAttendanceMain.setOnClickListener(this)
        binding.ivToolbarBackIcon.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Matches the tapped view by identity against the bound views; any other view does
        // nothing.
        when (v) {
            // The team calendar covers the whole team, so no single employee id is passed.
            binding.myTeamMain -> startActivity(MyTeamMainActivity.getInstance(this, ""))
            binding.dailyAttendanceMain -> startActivity(DailyAttendanceActivity.getInstance(this))
            // The toolbar back icon behaves like the system back action.
            binding.ivToolbarBackIcon -> onBackPressed()
        }
    }

    companion object {
        fun getInstance(context: Context): Intent {
            return Intent(context, MyTeamSelectionActivity::class.java)
        }
    }
}
