/*
 * Shows one day's team attendance as a RecyclerView list. onCreate builds the view model and
 * ContentManager, registers the LiveData observer, and then requests today's date. Picking another
 * day in the date picker sends a new request for that day. hitOnCreateApis checks the network and
 * the bearer token, fetching a token first if there is none, before it calls the view model. Each
 * response reaches setObserver, which either refills myDailyList and rebinds the adapter or tells
 * ContentManager that there is no content.
 */
package com.gardavik.activities.myTeam

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.adapters.myTeam.MyTeamListAdapter
import com.gardavik.databinding.ActivityDailyAttendanceBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.myTeam.DailyAttendanceModel
import com.gardavik.models.myTeam.DataX
import com.gardavik.repos.myTeam.MyTeamRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.myTeam.MyTeamViewModel
import com.gardavik.widgets.mothpicker.MonthPickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class DailyAttendanceActivity : BaseBindingActivity(), View.OnClickListener {
    private lateinit var binding: ActivityDailyAttendanceBinding
    private lateinit var myTeamViewModel: MyTeamViewModel

    /**
     * Both values are sent with every request, and nothing in this class changes them, so each
     * call asks for page 1 with a page size of 50.
     */
    private var pageSize: Int = 50
    private var pageNo: Int = 1
    private lateinit var contentManager: ContentManager

    /**
     * This is the list handed to the adapter. It is cleared and refilled on each response that
     * carries a list, so it only ever holds the entries for the most recent response.
     */
    private lateinit var myDailyList: ArrayList<DataX>
    private var monthPickerDialog: MonthPickerDialog.Builder? = null
    private var year = 0
    private var month = 0

    private lateinit var myTeamListAdapter: MyTeamListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the following calls, because every one of them reads views
        // through it.
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_daily_attendance)
        setUpToolBar()
        // initUi must run before setObserver and hitOnCreateApis, since both use the lateinit
        // myTeamViewModel and contentManager that it assigns.
        initUi()
        initialiseListener()
        setObserver()
        val calendar = Calendar.getInstance()
        val currentTime = calendar.time
        System.out.println("Current time => $currentTime")
        // The first request uses today's date in yyyy-MM-dd form, and the filter label shows that
        // same text.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val todaysDate = dateFormat.format(currentTime)
        Log.d("date", todaysDate)
        binding.tvCalenderFilter.text = todaysDate
        hitOnCreateApis(todaysDate)
    }

    override fun setUpToolBar() {
        binding.tvToolbarTitle.text = "Daily Attendance"
    }

    override fun initUi() {
        myDailyList = ArrayList()

        myTeamViewModel = ViewModelProviders.of(
            this, MyTeamViewModel.Factory(MyTeamRepo())
        )[MyTeamViewModel::class.java]

        // The ContentManager wraps the root view. This class uses it to show and hide a loader and
        // to report whether a response carried a list.
        contentManager = ContentManager(findViewById(R.id.root))

    }

    override fun initialiseListener() {
        val ivToolbarBackIcon = binding.ivToolbarBackIcon
        ivToolbarBackIcon.setOnClickListener(this)
        binding.tvCalenderFilter.setOnClickListener(this)

    }

    private fun setObserver() {
        // The loader is hidden on every emission. notifyContentChanges(true) is called only when
        // result, result.data and dataList are all non-null, so an empty but non-null list still
        // counts as content. Any null along that chain reports false.
        myTeamViewModel.getMyTeamDailyAttendanceResponse().observe(this, Observer { result: DailyAttendanceModel? ->
            contentManager.hideLoader()
            if (result != null) {
                when {
                    result.data != null -> {
                        if (result.data.dataList != null) {
                            Log.d("dailyAttendance", result.toString())
                            contentManager.notifyContentChanges(true)
                            myDailyList.clear()
                            myDailyList.addAll(result.data.dataList)
                            Log.d("mylist", myDailyList.toString())
                            // Each successful response creates a new adapter and layout manager
                            // instead of updating the existing adapter.
                            myTeamListAdapter = MyTeamListAdapter(
                                this@DailyAttendanceActivity, myDailyList
                            )
                            binding.rvDailyAttendance.layoutManager = LinearLayoutManager(this@DailyAttendanceActivity, RecyclerView.VERTICAL, false)
                            binding.rvDailyAttendance.adapter=myTeamListAdapter
                        } else {
                            contentManager.notifyContentChanges(false)
                        }
                    }
                    else -> {
                        contentManager.notifyContentChanges(false)
                    }
                }
            } else {
                contentManager.notifyContentChanges(false)
            }
        })
    }

    private fun hitOnCreateApis(date: String) {
        // When there is no connection, no request is made. The dialog's button action calls
        // finish, which closes this screen.
        if (NetworkUtils.isConnected(this)) {
            contentManager.showLoader()
            val accessToken = StringUtils.bearerToken
            // The API is called directly only when the token is non-empty. Otherwise a token is
            // requested first, and the same call is made once inside the success callback.
            if (!TextUtils.isEmpty(accessToken) && StringUtils.bearerToken != null) {
                myTeamViewModel.hitMyTeamDailyAttendanceApi(this, pageNo, pageSize, date)
            } else {
                AppUtils.requestToken(
                    this, object : AppUtils.OnAuthenticationResponseListener {
                        override fun onAuthenticationResponse(response: String?) {
                            // The loader is shown again here because the token round trip happens
                            // before the data request.
                            contentManager.showLoader()
                            myTeamViewModel.hitMyTeamDailyAttendanceApi(this@DailyAttendanceActivity, pageNo, pageSize, date)
                        }

                        override fun onAuthenticationFailed(message: String?) {
                            // A failed token request only hides the loader, so the list keeps
                            // whatever it showed before.
                            contentManager.hideLoader()
                        }
                    }
                )
            }
        } else {
            DialogUtils.showHrmInfoDialog(
                this, "No Internet Connection",
                "There is No Internet Connection, Please Connect and Try again Later.", "OK",
                { finish() }, false, false
            )
        }
    }

    override fun onClick(v: View) {
        if (v == binding.ivToolbarBackIcon) {
            onBackPressed()
        } else if (v == binding.tvCalenderFilter){
            showDatePicker()
        }
    }
    /**
     * The picker opens on today's date. Its maxDate is set to the current time, so days after
     * today cannot be chosen.
     */
    private fun showDatePicker() {
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DATE]


        val minDate = GregorianCalendar()
        minDate.time = Date()
        minDate.add(Calendar.DAY_OF_MONTH, 0)

        val maxDate = GregorianCalendar()
        maxDate.time = Date()
        maxDate.add(Calendar.MONTH, 6)

        val fmt1 = SimpleDateFormat("dd/MM/yyyy")


        val datePickerDialog = DatePickerDialog(
            this, { _, year, monthOfYear, dayOfMonth ->
                binding.tvCalenderFilter.text = "$dayOfMonth/${monthOfYear + 1}/$year"
                val dateS = DateUtils.parseDateToddMMyyyy("$dayOfMonth/${monthOfYear + 1}/$year")
                Log.d("time", dateS.toString())
                // This repeats the onCreate request path, this time with the converted form of the
                // picked day.
                hitOnCreateApis(dateS)
            }, year, month, day
        )
        datePickerDialog.datePicker.maxDate = c.timeInMillis
         datePickerDialog.show()
    }
    companion object {
        fun getInstance(context: Context): Intent {
            return Intent(context, DailyAttendanceActivity::class.java)
        }
    }
}
