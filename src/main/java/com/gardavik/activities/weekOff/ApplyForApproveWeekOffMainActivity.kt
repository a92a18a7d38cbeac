/*
 * Shows an approver one employee's week-off request for a given month, year and week, and lets
 * them approve or reject it. Launch extras fill the employee model and period, hitOnCreateApis
 * asks the view model for the day listing, and the LiveData observers in setObserver fill the list
 * and set the buttons. Card taps in the adapter and the listing observer both write appliedDate
 * and approverSelectedDate, which onClick later sends through hitApproveOrRejectApi. The
 * apply-result observer reads isApprovedClicked to pick its message and closes the screen once the
 * dialog is dismissed.
 */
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
import com.gardavik.adapters.weekOff.ApplyApproverWeekOffAdapter
import com.gardavik.databinding.ActivityApplyForApproveWeekOffMainBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.weekOff.AppliedApproveDateModel
import com.gardavik.models.weekOff.ApplyWeekOffDayModel
import com.gardavik.models.weekOff.ApproverWeekOffModel
import com.gardavik.repos.weekOff.UserWeekOffRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.weekOff.UserWeekOffViewModel

/**
 * One onClick handles the back icon, Approve and Reject, telling them apart by comparing the
 * clicked view with the binding's views.
 */
class ApplyForApproveWeekOffMainActivity : AppCompatActivity() , View.OnClickListener {
    private lateinit var binding: ActivityApplyForApproveWeekOffMainBinding
    private lateinit var contentManager: ContentManager
    private lateinit var userWeekOffViewModel: UserWeekOffViewModel
    /**
     * The adapter holds this same list instance, so the observers clear and refill it in place
     * rather than replacing it.
     */
    private lateinit var applyApproverWeekOffList: ArrayList<ApplyWeekOffDayModel>
    private lateinit var applyApproverWeekOffAdapter: ApplyApproverWeekOffAdapter
    /**
     * Set just before each request so the apply-result observer can pick the approve or reject
     * message.
     */
    private var isApprovedClicked = false
    /**
     * Set to true only when the first listed item has a blank status; nothing here sets it back to
     * false.
     */
    private var isStatusNameBlank = false
    /**
     * Replaced from the launch extras; its employeeId goes with every API call.
     */
    private var approveWeekOffModel = ApproverWeekOffModel()
    /**
     * month, year and week come from the extras, default to 0 if missing, and are sent as strings;
     * month also supplies the month part of both dates.
     */
    private var month = 0
    private var year = 0
    private var week = 0
    /**
     * Holds a full year-month-day string after a card tap, or the raw listing date when the status
     * is APPLIED.
     */
    private var approverSelectedDate = ""
    /**
     * Approve refuses to send a request while this is empty.
     */
    private var appliedDate = ""
    private var weekFromAdapter = ""
    private var hashMap = HashMap<String, AppliedApproveDateModel>()
    private var hashMapCopy = HashMap<String, AppliedApproveDateModel>()
    private var set = HashSet<HashMap<String, AppliedApproveDateModel>>()

    companion object {
        // Builds the launch intent. getDataFromBundle reads back the same four extra keys, so both
        // places must use the same key strings.
        fun getInstance(
            context: Context,
            approverWeekOffModel: ApproverWeekOffModel,
            month: Int,
            year: Int,
            week: Int,
        ): Intent {
            val intent = Intent(context, ApplyForApproveWeekOffMainActivity::class.java)
            intent.putExtra("APPROVER_MODEL", approverWeekOffModel)
            intent.putExtra("MONTH", month)
            intent.putExtra("WEEK", week)
            intent.putExtra("YEAR", year)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_apply_for_approve_week_off_main)
        // The order matters: initUi creates the view model and content manager that later steps
        // use, and getDataFromBundle must fill month, year and week before hitOnCreateApis sends
        // them.
        initUi()
        setUpToolBar()
        getDataFromBundle()
        initialiseListener()
        setUpRecyclerAdapter()
        hitOnCreateApis()
        setObserver()
    }

    private fun getDataFromBundle() {
        if (intent != null) {
            // The non-null assertion throws if the extra is absent, so the screen must be started
            // with a model, for example through getInstance.
            approveWeekOffModel = intent.getParcelableExtra<ApproverWeekOffModel>("APPROVER_MODEL")!!
            month = intent.getIntExtra("MONTH", 0)
            week = intent.getIntExtra("WEEK", 0)
            year = intent.getIntExtra("YEAR", 0)
        }

    }

    private fun initUi() {
        // Scoped to this activity, so the same view model and its LiveData survive configuration
        // changes; the factory supplies the repo.
        userWeekOffViewModel = ViewModelProvider(
            this,
            UserWeekOffViewModel.Factory(UserWeekOffRepo())
        )[UserWeekOffViewModel::class.java]
        contentManager = ContentManager(findViewById(R.id.root))

        // Created empty here, before setUpRecyclerAdapter hands it to the adapter.
        applyApproverWeekOffList = arrayListOf()

    }

    private fun setUpToolBar() {
        binding.tvToolbarTitle.text = "Approve Week Off"
    }


    private fun initialiseListener() {
        binding.run {
            // All three views route to this activity's onClick.
            ivToolbarBackIcon.setOnClickListener(this@ApplyForApproveWeekOffMainActivity)
            btnReject.setOnClickListener(this@ApplyForApproveWeekOffMainActivity)
            btnApprove.setOnClickListener(this@ApplyForApproveWeekOffMainActivity)
        }

    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the listing when the user returns from a stopped state, so the list and buttons
        // are rebuilt by the observer.
        hitOnCreateApis()
    }

    private fun setUpRecyclerAdapter() {
        applyApproverWeekOffAdapter = ApplyApproverWeekOffAdapter(this, applyApproverWeekOffList,
            object : ApplyApproverWeekOffAdapter.OnClick {
                // The adapter passes only day parts; they are joined to year and month here. For
                // example, month 3 gives "-03-" and month 11 gives "-11-" in the middle of the
                // string.
                override fun onCardClick(week: String, approvedDate: String, appliedDate: String) {

                    this@ApplyForApproveWeekOffMainActivity.approverSelectedDate = approvedDate
                    weekFromAdapter = week
                    this@ApplyForApproveWeekOffMainActivity.appliedDate = appliedDate

                    // Build yyyy-MM-dd, padding single-digit months with a leading zero
                    if (appliedDate != "") {
                        // A month with two digits (10 to 12) needs no padding; a missing month
                        // extra of 0 yields "-00-".
                        if (month.toString().length > 1) {
                            this@ApplyForApproveWeekOffMainActivity.appliedDate =
                                "${year}-${month}-${appliedDate}"
                        } else {
                            this@ApplyForApproveWeekOffMainActivity.appliedDate =
                                "${year}-0${month}-${appliedDate}"
                        }

                    } else {
                        // An empty applied day stays empty, which keeps Approve blocked until a
                        // date with an applied part is chosen.
                        this@ApplyForApproveWeekOffMainActivity.appliedDate = appliedDate

                    }

                    // Built whether or not approvedDate is empty.
                    if (month.toString().length > 1) {
                        this@ApplyForApproveWeekOffMainActivity.approverSelectedDate =
                            "${year}-${month}-${approvedDate}"
                    } else{
                        this@ApplyForApproveWeekOffMainActivity.approverSelectedDate =
                            "${year}-0${month}-${approvedDate}"

                    }


                }

            })
        binding.rvApprover.layoutManager = LinearLayoutManager(this)
        binding.rvApprover.adapter = applyApproverWeekOffAdapter
        // The list is still empty at this point; the listing observer fills it later.
        applyApproverWeekOffAdapter.notifyDataSetChanged()

    }


    /**
     * The listing comes back through the LiveData watched in setObserver, not as a return value.
     * Offline, a dialog whose OK goes back is shown instead. When there is no bearer token, one is
     * requested first and the listing call runs in its callback.
     */
    private fun hitOnCreateApis() {
        if (NetworkUtils.isConnected(this)) {
            contentManager.showLoader()
            if (StringUtils.bearerToken.isNullOrEmpty()) {
                AppUtils.requestToken(
                    this,
                    object : AppUtils.OnAuthenticationResponseListener {
                        override fun onAuthenticationResponse(response: String) {
                            contentManager.showLoader()
                            userWeekOffViewModel.hitApproveWeekOffDayListingApi(
                                this@ApplyForApproveWeekOffMainActivity,
                                approveWeekOffModel.employeeId,
                                "$month",
                                "$year",
                                "$week"
                            )
                        }

                        override fun onAuthenticationFailed(message: String) {
                            // A failed token request only hides the loader, leaving the list as it
                            // was.
                            contentManager.hideLoader()
                        }

                    }
                )
            } else {
                userWeekOffViewModel.hitApproveWeekOffDayListingApi(
                    this@ApplyForApproveWeekOffMainActivity,
                    approveWeekOffModel.employeeId,
                    "$month",
                    "$year",
                    "$week"
                )
            }


        }else{
            DialogUtils.showHrmInfoDialog(
                this@ApplyForApproveWeekOffMainActivity,
                "No Internet Connection",
                "There is No Internet Connection, Please Connect and Try again Later.",
                "OK",
                {
                    // Pressing OK leaves the screen, since nothing can load without a connection.
                    onBackPressed()
                },
                false,
                false
            )
        }
    }

    private fun setObserver() {
        // A null or empty listing only hides the loader; the list and buttons keep their previous
        // state.
        userWeekOffViewModel.getApproverWeekOffDayListApi().observe(
            this
        ) {
            contentManager.hideLoader()
            if (it != null && it.size > 0) {
                applyApproverWeekOffList.clear()
                applyApproverWeekOffList.addAll(it)
                applyApproverWeekOffAdapter.notifyDataSetChanged()

                // Buttons stay visible only for applied or blank status
                if (!applyApproverWeekOffList[0].statusName.equals(
                        "APPLIED",
                        true
                    ) && !applyApproverWeekOffList[0].statusName.equals("", true)
                ) {
                    binding.btnApprove.visibility = View.GONE
                    binding.btnReject.visibility = View.GONE
                } else if (applyApproverWeekOffList[0].statusName.equals("APPLIED", true)) {
                    binding.btnApprove.visibility = View.VISIBLE
                    binding.btnReject.visibility = View.VISIBLE
                    // When several dates are APPLIED, the last one wins. Both dates get the same
                    // raw value, so Approve can proceed without a card tap.
                    for (datesModel in it[0].datesList) {
                        if (datesModel.datesStatusName.equals("APPLIED", true)) {
                            appliedDate = datesModel.date
                            approverSelectedDate = datesModel.date
                        }
                    }
                } else {
                    // With a blank status, Reject becomes Cancel and just leaves the screen
                    // without a request.
                    isStatusNameBlank = true
                    binding.btnApprove.visibility = View.VISIBLE
                    binding.btnReject.visibility = View.VISIBLE
                    binding.btnReject.text = "Cancel"
                }
            }


        }

        userWeekOffViewModel.getOnFailedMutable().observe(this) {
            contentManager.hideLoader()
            // On failure the list is emptied, and the dialog's OK closes the activity.
            applyApproverWeekOffList.clear()
            applyApproverWeekOffAdapter.notifyDataSetChanged()
            DialogUtils.showHrmInfoDialog(
                this@ApplyForApproveWeekOffMainActivity,
                "Failed",
                it,
                "OK",
                {
                    finish()
                },
                false,
                false
            )
            contentManager.notifyContentChanges(false)
        }

        userWeekOffViewModel.getApplyResultMutable().observe(this) {
            contentManager.hideLoader()
            // Only the back icon is re-enabled here; Approve and Reject stay disabled, since every
            // dialog below closes the screen.
            binding.ivToolbarBackIcon.isEnabled = true

            if (it) {
                // Success is reported as an approval or a rejection depending on which button sent
                // the request.
                if (isApprovedClicked) {
                    DialogUtils.showHrmSuccessDialog(
                        this@ApplyForApproveWeekOffMainActivity,
                        "Success",
                        "WeekOff Approved Successfully",
                        "OK",
                        {
                            finish()
                        },
                        false,

                        true,
                        R.drawable.applied
                    )


                } else {
                    DialogUtils.showHrmSuccessDialog(
                        this@ApplyForApproveWeekOffMainActivity,
                        "Success",
                        "WeekOff Rejected",
                        "OK",
                        {
                            finish()
                        },
                        false,

                        true,
                        R.drawable.applied
                    )


                }

            } else {
                // A false result shows the failure dialog, which also closes the activity.
                DialogUtils.showHrmSuccessDialog(
                    this@ApplyForApproveWeekOffMainActivity,
                    "Failed",
                    "Applying Failed",
                    "OK",
                    {
                        finish()
                    },
                    false,

                    true,
                    R.drawable.rejected
                )


            }

        }
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.ivToolbarBackIcon -> {
                onBackPressed()
            }
            binding.btnApprove -> {
                // Set before the request so the result observer reports an approval.
                isApprovedClicked = true
                binding.run {
                    // Disabling all three prevents a second submit or leaving while the request
                    // runs; the apply-result observer re-enables the back icon.
                    btnApprove.isEnabled = false
                    btnReject.isEnabled = false
                    ivToolbarBackIcon.isEnabled = false
                }
                if (appliedDate != "")
                    // This let runs on the activity itself and just wraps the request; Approve
                    // sends status "2", while Reject sends "3".
                    let {
                        contentManager.showLoader()
                        userWeekOffViewModel.hitApproveOrRejectApi(
                            this,
                            approveWeekOffModel.employeeId,
                            "$month",
                            "$year",
                            "$week",
                            "2",
                            appliedDate,
                            approverSelectedDate
                        )

                    }
                else {
                    // No request will run, so the controls are restored at once.
                    binding.run {
                        btnApprove.isEnabled = true
                        btnReject.isEnabled = true
                        ivToolbarBackIcon.isEnabled = true
                    }
                    Toast.makeText(
                        this@ApplyForApproveWeekOffMainActivity,
                        "Please Select Date First",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }
            binding.btnReject -> {

                // Reject disables the controls the same way Approve does, and the Cancel path
                // leaves them disabled as it exits.
                binding.btnReject.isEnabled = false
                binding.btnApprove.isEnabled = false
                binding.ivToolbarBackIcon.isEnabled = false

                isApprovedClicked = false
                if (!isStatusNameBlank) {
                    contentManager.showLoader()
                    // Unlike Approve, this does not check appliedDate; it sends whatever value it
                    // holds, with null in place of the approver date.
                    userWeekOffViewModel.hitApproveOrRejectApi(
                        this,
                        approveWeekOffModel.employeeId,
                        "$month",
                        "$year",
                        "$week",
                        "3",
                        appliedDate,
                        null

                    )
                } else {
                    // Cancel path: no request, just leave the screen.
                    onBackPressed()
                }
            }

        }
    }
}
