/*
 * Shows the user's week offs for the selected month. requestOnCreate asks the shared view model
 * for the month and year as text. The list observer fills the adapter's backing list through
 * showRows, and the failure observer empties it. Picking a month and returning from another screen
 * both run hitOnCreateApis again.
 */
package com.gardavik.activities.weekOff

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.gardavik.R
import com.gardavik.adapters.weekOff.UserWeekOffListAdapter
import com.gardavik.databinding.ActivityUserWeekOffMainBinding
import com.gardavik.models.weekOff.UserWeekOffModel

/**
 * The user's own week offs for one month (week, applied and approved dates, status), with a month
 * filter and the entry to apply for new week offs.
 */
class UserWeekOffMainActivity :
    BaseWeekOffActivity<ActivityUserWeekOffMainBinding>(R.layout.activity_user_week_off_main) {

    /**
     * The adapter is given this same list object, so showRows changes it in place and then
     * notifies the adapter.
     */
    private val userWeekOffList = arrayListOf<UserWeekOffModel>()
    private lateinit var userWeekOffListAdapter: UserWeekOffListAdapter

    override fun setUpToolBar() {
        binding.tvToolbarTitle.text = "My Week Off"
    }

    override fun initialiseListener() {
        binding.ivToolbarBackIcon.setOnClickListener(this)
        binding.tvCalenderFilter.setOnClickListener(this)
        binding.btnApplyWeekOff.setOnClickListener(this)
        // Shows the month that the base onCreate set before calling this hook.
        binding.tvCalenderFilter.text = monthLabel()
    }

    override fun setUpRecyclerAdapter() {
        userWeekOffListAdapter = UserWeekOffListAdapter(this, userWeekOffList)
        binding.rvUserWeekOff.layoutManager = LinearLayoutManager(this)
        binding.rvUserWeekOff.adapter = userWeekOffListAdapter
    }

    /**
     * Coming back from the apply screen reloads the month, so a new application shows at once.
     */
    override fun onRestart() {
        super.onRestart()
        hitOnCreateApis()
    }

    override fun requestOnCreate() {
        // Month and year go as plain numbers with no padding; for March, month is sent as "3".
        userWeekOffViewModel.hitUserWeekOffListApi(this, "$month", "$year")
    }

    override fun setObserver() {
        userWeekOffViewModel.getWeekOffListMutable().observe(this) {
            // replace keeps its default of true, so each load drops the previous month's rows.
            showRows(userWeekOffList, it, userWeekOffListAdapter)
        }

        // The repo reports an empty month through the failure channel, so it only empties the list.
        userWeekOffViewModel.getOnFailedMutable().observe(this) {
            showRows(userWeekOffList, null, userWeekOffListAdapter)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.ivToolbarBackIcon -> onBackPressed()
            // The picker stores the new month and updates the label before the lambda reloads the
            // list for it.
            binding.tvCalenderFilter -> showMonthPicker(binding.tvCalenderFilter) { hitOnCreateApis() }
            binding.btnApplyWeekOff -> startActivity(ApplyWeekOffActivity.getInstance(this))
        }
    }

    companion object {
        fun getInstance(context: Context): Intent {
            return Intent(context, UserWeekOffMainActivity::class.java)
        }
    }
}
