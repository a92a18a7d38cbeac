/*
 * Lets the user pick a week-off day for each week of the chosen month and submit them.
 * requestOnCreate fetches the weeks for the base class's month and year. The observer fills the
 * rows and shows the buttons only if a week is still open. On apply, selectedWeekOffs turns the
 * shared WeekDaySelectedModel into the request set. The result observer re-enables the button and
 * finishes the screen on success. Picking another month replaces the model and adapter before
 * fetching again.
 */
package com.gardavik.activities.weekOff

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.gardavik.R
import com.gardavik.adapters.weekOff.ApplyWeekOffAdapter
import com.gardavik.databinding.ActivityApplyWeekOffBinding
import com.gardavik.models.weekOff.ApplyWeekOffDayModel
import com.gardavik.models.weekOff.WeekDaySelectedModel
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils
import java.util.Calendar

/**
 * Lets the user pick one week-off day per week of a month and apply for them. The weeks and their
 * dates come from the server; the picked days are kept in one WeekDaySelectedModel shared with the
 * adapter (slot n holds the day picked in week n).
 */
class ApplyWeekOffActivity :
    BaseWeekOffActivity<ActivityApplyWeekOffBinding>(R.layout.activity_apply_week_off) {

    /**
     * Filled in place by showRows, so the adapter always shows the same list object.
     */
    private val applyWeekOffList = arrayListOf<ApplyWeekOffDayModel>()
    private lateinit var applyWeekOffAdapter: ApplyWeekOffAdapter
    /**
     * A var because a month change replaces it; the adapter keeps the old reference, so a new
     * adapter is built with each new model.
     */
    private var weekDaySelectedModel = WeekDaySelectedModel()

    override fun setUpToolBar() {
        binding.tvToolbarTitle.text = "Apply Week Off"
    }

    override fun initialiseListener() {
        binding.ivToolbarBackIcon.setOnClickListener(this)
        binding.tvMonthSelect.setOnClickListener(this)
        binding.btnCancel.setOnClickListener(this)
        binding.btnApply.setOnClickListener(this)
        binding.tvMonthSelect.text = monthLabel()
    }

    override fun setUpRecyclerAdapter() {
        applyWeekOffAdapter = createAdapter()
        binding.rvApplyWeekOff.layoutManager = LinearLayoutManager(this)
        binding.rvApplyWeekOff.adapter = applyWeekOffAdapter
    }

    /**
     * The selection lives in the model handed to the adapter; the click only says which day moved.
     */
    private fun createAdapter(): ApplyWeekOffAdapter {
        return ApplyWeekOffAdapter(this, applyWeekOffList, object : ApplyWeekOffAdapter.OnClick {
            override fun onDateClick(week: String, date: String) {
            }
        }, weekDaySelectedModel)
    }

    override fun requestOnCreate() {
        // Month and year are sent as strings.
        userWeekOffViewModel.hitApplyWeekOffDayListingApi(this, "$month", "$year")
    }

    override fun setObserver() {
        userWeekOffViewModel.getApplyWeekOffDaysMutable().observe(this) {
            showRows(applyWeekOffList, it, applyWeekOffAdapter)
            // Weeks that already carry a status are locked in the rows; with every week locked
            // there is nothing left to apply for.
            val hasOpenWeek = applyWeekOffList.any {
                // A week counts as open when checkEmptyOrNull gives an empty string for its
                // statusId.
                StringUtils.checkEmptyOrNull(it.statusId).isEmpty()
            }
            binding.llSubmitCancelButtons.visibility = if (hasOpenWeek) View.VISIBLE else View.GONE
        }

        userWeekOffViewModel.getOnFailedMutable().observe(this) {
            // A failure empties the rows and hides the buttons, so nothing stale can be applied.
            showRows(applyWeekOffList, null, applyWeekOffAdapter)
            binding.llSubmitCancelButtons.visibility = View.GONE
            if (!it.isNullOrEmpty()) {
                Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            }
        }

        userWeekOffViewModel.getApplyResultMutable().observe(this) {
            contentManager.hideLoader()
            // Re-enabled after either outcome; only success closes the screen, through the
            // dialog's action.
            binding.btnApply.isEnabled = true
            if (it) {
                DialogUtils.showHrmSuccessDialog(
                    this, "Success", "WeekOff Applied Successfully", "OK",
                    { finish() }, false, true, R.drawable.applied
                )
            } else {
                DialogUtils.showHrmSuccessDialog(
                    this, "Failed", "Applying Failed", "OK",
                    null, false, true, R.drawable.rejected
                )
            }
        }
    }

    /**
     * Builds one week-to-day map per picked week, the form the apply call sends.
     */
    private fun selectedWeekOffs(): Set<HashMap<String, String>> {
        // Slot n holds the day picked in week n, so the array index plus one is the week key.
        val slots = arrayOf(
            weekDaySelectedModel.weekDay1, weekDaySelectedModel.weekDay2,
            weekDaySelectedModel.weekDay3, weekDaySelectedModel.weekDay4,
            weekDaySelectedModel.weekDay5, weekDaySelectedModel.weekDay6
        )
        val set = HashSet<HashMap<String, String>>()
        for ((index, day) in slots.withIndex()) {
            // With weekDay2 set to D and every other slot empty, the result is one map, "2" to D.
            // With nothing picked the set is empty, which onClick rejects.
            if (day.isNotEmpty()) {
                set.add(hashMapOf((index + 1).toString() to day))
            }
        }
        return set
    }

    private fun showMonthPicker() {
        showMonthPicker(binding.tvMonthSelect, Calendar.getInstance().get(Calendar.YEAR)) {
            // A new month starts with nothing picked.
            weekDaySelectedModel = WeekDaySelectedModel()
            // A new adapter is needed because the old one still holds the previous model.
            applyWeekOffAdapter = createAdapter()
            binding.rvApplyWeekOff.adapter = applyWeekOffAdapter
            hitOnCreateApis()
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.ivToolbarBackIcon, binding.btnCancel -> onBackPressed()
            binding.tvMonthSelect -> showMonthPicker()
            binding.btnApply -> {
                val selected = selectedWeekOffs()
                if (selected.isEmpty()) {
                    Toast.makeText(this, "Please Select Date First", Toast.LENGTH_SHORT).show()
                } else {
                    // Disabled until the result observer runs, so a second tap cannot send the
                    // request twice.
                    binding.btnApply.isEnabled = false
                    contentManager.showLoader()
                    userWeekOffViewModel.hitApplyWeekOffApi(this, "$month", "$year", selected)
                }
            }
        }
    }

    companion object {
        fun getInstance(context: Context): Intent {
            return Intent(context, ApplyWeekOffActivity::class.java)
        }
    }
}
