package com.gardavik.activities.weekOff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.gardavik.R
import com.gardavik.adapters.weekOff.UserWeekOffListAdapter
import com.gardavik.databinding.ActivityUserWeekOffMainBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.weekOff.UserWeekOffModel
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
 * The user's own week offs for one month (week, applied and approved dates, status), with a month
 * filter and the entry to apply for new week offs.
 */
class UserWeekOffMainActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var binding: ActivityUserWeekOffMainBinding
    private lateinit var contentManager: ContentManager
    private lateinit var userWeekOffViewModel: UserWeekOffViewModel
    private lateinit var userWeekOffList: ArrayList<UserWeekOffModel>
    private lateinit var userWeekOffListAdapter: UserWeekOffListAdapter

    /** One-based month and the year of the listing, sent to the API as text. */
    private var month = 0
    private var year = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_week_off_main)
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
        userWeekOffList = arrayListOf()

        val calendar = Calendar.getInstance()
        month = calendar.get(Calendar.MONTH) + 1
        year = calendar.get(Calendar.YEAR)
    }

    private fun setUpToolBar() {
        binding.tvToolbarTitle.text = "My Week Off"
    }

    private fun initialiseListener() {
        binding.ivToolbarBackIcon.setOnClickListener(this)
        binding.tvCalenderFilter.setOnClickListener(this)
        binding.btnApplyWeekOff.setOnClickListener(this)
        binding.tvCalenderFilter.text = Utils.getMonthName(month) + " " + year
    }

    private fun setUpRecyclerAdapter() {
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

    private fun hitOnCreateApis() {
        if (NetworkUtils.isConnected(this)) {
            contentManager.showLoader()
            // Without a bearer token one is requested first; the listing follows on success.
            if (StringUtils.bearerToken.isNullOrEmpty()) {
                AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener {
                    override fun onAuthenticationResponse(token: String?) {
                        userWeekOffViewModel.hitUserWeekOffListApi(
                            this@UserWeekOffMainActivity, "$month", "$year"
                        )
                    }

                    override fun onAuthenticationFailed(errorMessage: String?) {
                        contentManager.hideLoader()
                        DialogUtils.showFailureDialog(this@UserWeekOffMainActivity, errorMessage)
                    }
                })
            } else {
                userWeekOffViewModel.hitUserWeekOffListApi(this, "$month", "$year")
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
        userWeekOffViewModel.getWeekOffListMutable().observe(this) {
            contentManager.hideLoader()
            userWeekOffList.clear()
            if (it != null) {
                userWeekOffList.addAll(it)
            }
            userWeekOffListAdapter.notifyDataSetChanged()
            contentManager.notifyContentChanges(userWeekOffList.isNotEmpty())
        }

        // The repo reports an empty month through the failure channel, so it only empties the list.
        userWeekOffViewModel.getOnFailedMutable().observe(this) {
            contentManager.hideLoader()
            userWeekOffList.clear()
            userWeekOffListAdapter.notifyDataSetChanged()
            contentManager.notifyContentChanges(false)
        }
    }

    /**
     * Month picker limited to the current year and earlier; the picker's month is zero-based.
     */
    private fun showMonthPicker() {
        MonthPickerDialog.Builder(
            this,
            { selectedMonth, selectedYear ->
                month = selectedMonth + 1
                year = selectedYear
                binding.tvCalenderFilter.text = Utils.getMonthName(month) + " " + year
                hitOnCreateApis()
            },
            year,
            month - 1
        )
            .setMaxYear(Calendar.getInstance().get(Calendar.YEAR) + 1)
            .setTitle("Select month")
            .build()
            .show()
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.ivToolbarBackIcon -> onBackPressed()
            binding.tvCalenderFilter -> showMonthPicker()
            binding.btnApplyWeekOff -> startActivity(ApplyWeekOffActivity.getInstance(this))
        }
    }

    companion object {
        fun getInstance(context: Context): Intent {
            return Intent(context, UserWeekOffMainActivity::class.java)
        }
    }
}
