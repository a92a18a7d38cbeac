package com.gardavik.activities.weekOff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.gardavik.R
import com.gardavik.adapters.weekOff.ApplyWeekOffAdapter
import com.gardavik.databinding.ActivityApplyWeekOffBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.weekOff.ApplyWeekOffDayModel
import com.gardavik.models.weekOff.WeekDaySelectedModel
import com.gardavik.repos.weekOff.UserWeekOffRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.weekOff.UserWeekOffViewModel
import com.gardavik.widgets.mothpicker.MonthPickerDialog
import java.util.Calendar

/**
 * Lets the user pick one week-off day per week of a month and apply for them. The weeks and their
 * dates come from the server; the picked days are kept in one WeekDaySelectedModel shared with the
 * adapter (slot n holds the day picked in week n).
 */
class ApplyWeekOffActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var binding: ActivityApplyWeekOffBinding
    private lateinit var contentManager: ContentManager
    private lateinit var userWeekOffViewModel: UserWeekOffViewModel
    private lateinit var applyWeekOffList: ArrayList<ApplyWeekOffDayModel>
    private lateinit var applyWeekOffAdapter: ApplyWeekOffAdapter
    private var weekDaySelectedModel = WeekDaySelectedModel()

    /** One-based month and the year being applied for. */
    private var month = 0
    private var year = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_apply_week_off)
        initUi()
        setUpToolBar()
        initialiseListener()
        setUpRecyclerAdapter()
        setObserver()
        hitOnCreateApis()
    }

    private fun initUi() {
        userWeekOffViewModel = ViewModelProvider(
            this,
            UserWeekOffViewModel.Factory(UserWeekOffRepo())
        )[UserWeekOffViewModel::class.java]
        contentManager = ContentManager(findViewById(R.id.root))
        applyWeekOffList = arrayListOf()

        val calendar = Calendar.getInstance()
        month = calendar.get(Calendar.MONTH) + 1
        year = calendar.get(Calendar.YEAR)
    }

    private fun setUpToolBar() {
        binding.tvToolbarTitle.text = "Apply Week Off"
    }

    private fun initialiseListener() {
        binding.ivToolbarBackIcon.setOnClickListener(this)
        binding.tvMonthSelect.setOnClickListener(this)
        binding.btnCancel.setOnClickListener(this)
        binding.btnApply.setOnClickListener(this)
        binding.tvMonthSelect.text = Utils.getMonthName(month) + " " + year
    }

    private fun setUpRecyclerAdapter() {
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

    private fun hitOnCreateApis() {
        if (NetworkUtils.isConnected(this)) {
            contentManager.showLoader()
            if (StringUtils.bearerToken.isNullOrEmpty()) {
                AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener {
                    override fun onAuthenticationResponse(token: String?) {
                        userWeekOffViewModel.hitApplyWeekOffDayListingApi(
                            this@ApplyWeekOffActivity, "$month", "$year"
                        )
                    }

                    override fun onAuthenticationFailed(errorMessage: String?) {
                        contentManager.hideLoader()
                        DialogUtils.showFailureDialog(this@ApplyWeekOffActivity, errorMessage)
                    }
                })
            } else {
                userWeekOffViewModel.hitApplyWeekOffDayListingApi(this, "$month", "$year")
            }
        } else {
            DialogUtils.showHrmInfoDialog(
                this,
                "No Internet Connection",
                "There is No Internet Connection, Please Connect and Try again Later.",
                "OK",
                { finish() },
                false,
                false
            )
        }
    }

    private fun setObserver() {
        userWeekOffViewModel.getApplyWeekOffDaysMutable().observe(this) {
            contentManager.hideLoader()
            applyWeekOffList.clear()
            if (it != null) {
                applyWeekOffList.addAll(it)
            }
            applyWeekOffAdapter.notifyDataSetChanged()
            contentManager.notifyContentChanges(applyWeekOffList.isNotEmpty())
            // Weeks that already carry a status are locked in the rows; with every week locked
            // there is nothing left to apply for.
            val hasOpenWeek = applyWeekOffList.any {
                StringUtils.checkEmptyOrNull(it.statusId).isEmpty()
            }
            binding.llSubmitCancelButtons.visibility = if (hasOpenWeek) View.VISIBLE else View.GONE
        }

        userWeekOffViewModel.getOnFailedMutable().observe(this) {
            contentManager.hideLoader()
            applyWeekOffList.clear()
            applyWeekOffAdapter.notifyDataSetChanged()
            contentManager.notifyContentChanges(false)
            binding.llSubmitCancelButtons.visibility = View.GONE
            if (!it.isNullOrEmpty()) {
                Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            }
        }

        userWeekOffViewModel.getApplyResultMutable().observe(this) {
            contentManager.hideLoader()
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
        val slots = arrayOf(
            weekDaySelectedModel.weekDay1, weekDaySelectedModel.weekDay2,
            weekDaySelectedModel.weekDay3, weekDaySelectedModel.weekDay4,
            weekDaySelectedModel.weekDay5, weekDaySelectedModel.weekDay6
        )
        val set = HashSet<HashMap<String, String>>()
        for ((index, day) in slots.withIndex()) {
            if (day.isNotEmpty()) {
                set.add(hashMapOf((index + 1).toString() to day))
            }
        }
        return set
    }

    private fun showMonthPicker() {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        MonthPickerDialog.Builder(
            this,
            { selectedMonth, selectedYear ->
                month = selectedMonth + 1
                year = selectedYear
                binding.tvMonthSelect.text = Utils.getMonthName(month) + " " + year
                // A new month starts with nothing picked.
                weekDaySelectedModel = WeekDaySelectedModel()
                applyWeekOffAdapter = createAdapter()
                binding.rvApplyWeekOff.adapter = applyWeekOffAdapter
                hitOnCreateApis()
            },
            year,
            month - 1
        )
            .setMinYear(currentYear)
            .setMaxYear(currentYear + 1)
            .setTitle("Select month")
            .build()
            .show()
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
