/*
 * Shows one month of team attendance as a pager of swipeable cards and lets the user pick another
 * month to reload it. onCreate runs the setup steps in a fixed order, sends the request for the
 * current month, then subscribes to the view model's response LiveData. The response observer
 * refills the list that the pager adapter shares and notifies the adapter. The month and year
 * fields hold the selected period, and the observer stamps that period onto every returned item.
 */
package com.gardavik.activities.myTeam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.adapters.myTeam.MyTeamViewPagerAdapter
import com.gardavik.databinding.ActivityMyTeamMainBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.myTeam.MyTeamModel
import com.gardavik.repos.myTeam.MyTeamRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.myTeam.MyTeamViewModel
import com.gardavik.widgets.mothpicker.MonthPickerDialog
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.abs

class MyTeamMainActivity : BaseBindingActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_my_team_main
        )
        // initUi must run first, because it creates myTeamList, the view model and the content
        // manager that the later steps dereference as lateinit properties.
        initUi()
        setUpToolBar()
        // This step also sets month and year to today's period, so it has to come before
        // hitOnCreateApis; otherwise the first request would be sent with 0 and 0.
        initialiseListener()
        initializeViewPager()
        hitOnCreateApis(year, month)
        // Subscribing after the request is sent still receives the result, because LiveData hands
        // its latest value to an observer once the activity is started.
        setObserver()
    }

    private lateinit var binding: ActivityMyTeamMainBinding
    private lateinit var myTeamViewModel: MyTeamViewModel
    private lateinit var myTeamList: ArrayList<MyTeamModel>
    private lateinit var myTeamViewPagerAdapter: MyTeamViewPagerAdapter
    private lateinit var contentManager: ContentManager
    /**
     * month is kept 1-based (1 to 12), the form used by the API call and Utils.getMonthName.
     */
    private var month = 0
    private var year = 0
    /**
     * pageNo and pageSize never change, so each request asks for the first page of up to 50
     * members.
     */
    private var pageNo = 1
    private var pageSize = 50
    private var monthPickerDialog: MonthPickerDialog.Builder? = null
    override fun setUpToolBar() {
        binding.tvToolbarTitle.text = "My Team"

    }

    private fun initializeViewPager() {
        // The adapter receives the myTeamList instance itself, so the observer's later clear and
        // addAll become visible to it through notifyDataSetChanged.
        myTeamViewPagerAdapter = MyTeamViewPagerAdapter(
            this,
            myTeamList,
            binding.teamDetailViewPager,

            object : MyTeamViewPagerAdapter.OnCardClick {
                override fun onBackButtonClick(myTeamModel: MyTeamModel) {
                }

                override fun onForwardButtonClick(myTeamModel: MyTeamModel) {
                }
            }
        )
        myTeamViewPagerAdapter.notifyDataSetChanged()
        binding.teamDetailViewPager.adapter = myTeamViewPagerAdapter
        viewPagerTransformer()


    }

    private fun viewPagerTransformer() {
        // Turning off clipping and keeping three pages offscreen lets neighbouring cards be drawn
        // beside the current one.
        binding.teamDetailViewPager.setClipToPadding(false);
        binding.teamDetailViewPager.setClipChildren(false);
        binding.teamDetailViewPager.setOffscreenPageLimit(3);
        // Child 0 of a ViewPager2 is its internal RecyclerView; setting its overscroll mode
        // removes the edge glow at the first and last card.
        binding
            .teamDetailViewPager
            .getChildAt(0)
            .overScrollMode = View.OVER_SCROLL_NEVER;

        val compositePageTransformer = CompositePageTransformer()

        compositePageTransformer.addTransformer(MarginPageTransformer(0))
        // Pages away from the centre shrink vertically down to 85%
        compositePageTransformer.addTransformer { page, position ->

            val r = 1 - abs(position)
            // Worked values: position 0 gives scale 1.0, position ±0.5 gives 0.925 and position ±1
            // gives 0.85. Pages further out keep shrinking, so position 2 gives 0.7.
            page.scaleY = 0.85f + r * 0.15f

        }

        binding.teamDetailViewPager.setPageTransformer(compositePageTransformer)

    }

    private fun setObserver() {
        myTeamViewModel.getMyTeamAttendanceResponse().observe(
            this,
            {
                // The loader is hidden on every emission, including a null response.
                contentManager.hideLoader()

                // Each of the three failure shapes (null response, null list, empty list) hides
                // the pager and switches the content manager to its empty state.
                if (it != null) {
                    if (it.dataList != null) {
                        if (it.dataList.size > 0) {
                            contentManager.notifyContentChanges(true)
                            for (l in it.dataList.indices) {

                                // The stamp is built from the month and year fields, so month 7
                                // yields "7/" followed by the year.
                                it.dataList[l]!!.date = "" + month + "/" + year
                            }
                            // Clearing and refilling the list, rather than replacing it, keeps the
                            // reference that the adapter holds.
                            myTeamList.clear()
                            myTeamList.addAll(it.dataList)
                            binding.teamDetailViewPager.visibility = View.VISIBLE
                            myTeamViewPagerAdapter.notifyDataSetChanged()
                        } else {
                            binding.teamDetailViewPager.visibility = View.GONE
                            contentManager.notifyContentChanges(false)
                        }
                    } else {
                        binding.teamDetailViewPager.visibility = View.GONE
                        contentManager.notifyContentChanges(false)
                    }

                } else {
                    binding.teamDetailViewPager.visibility = View.GONE
                    contentManager.notifyContentChanges(false)
                }


            })
    }

    /**
     * The year comes before the month here, which is the reverse of the view model call's argument
     * order.
     */
    private fun hitOnCreateApis(selectedYear: Int, selectedMonth: Int) {
        if (NetworkUtils.isConnected(this)) {
            contentManager.showLoader()

            // When a token is stored, the request goes out at once. Otherwise AppUtils is asked
            // for a token, and the same request is sent from its success callback; on failure only
            // the loader is hidden.
            if (StringUtils.bearerToken.isNotEmpty() && StringUtils.bearerToken != null) {
                myTeamViewModel.hitMyTeamAttendanceApi(
                    this,
                    pageNo,
                    pageSize,
                    selectedMonth,
                    selectedYear,
                    true
                )
            } else {
                AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener {
                    override fun onAuthenticationResponse(response: String?) {
                        contentManager.showLoader()
                        myTeamViewModel.hitMyTeamAttendanceApi(
                            this@MyTeamMainActivity,
                            pageNo,
                            pageSize,
                            selectedMonth,
                            selectedYear,
                            true
                        )
                    }

                    override fun onAuthenticationFailed(failureMessage: String?) {
                        contentManager.hideLoader()
                    }
                })
            }
        } else {
            // When offline, no request is made, and the dialog's OK button closes the activity.
            DialogUtils.showHrmInfoDialog(
                this, "No Internet Connection",
                "There is No Internet Connection, Please Connect and Try again Later.",
                "OK",
                { finish() },
                false,
                false
            )
        }

    }

    /**
     * The picker opens at the current month and cannot go past the current year. Its month index
     * is treated as 0-based, so each use adds 1.
     */
    private fun showDatePicker() {
        val dateCalender = Calendar.getInstance()
        val mDay = dateCalender[Calendar.DAY_OF_MONTH]
        val mMonth = dateCalender[Calendar.MONTH]
        val mYear = dateCalender[Calendar.YEAR]

        monthPickerDialog = MonthPickerDialog.Builder(
            this,
            { selectedMonth, selectedYear ->
                Log.d("Selected Year and Month", "$selectedYear $selectedMonth")
                dateCalender[Calendar.YEAR] = selectedYear
                dateCalender[Calendar.MONTH] = selectedMonth + 1
                dateCalender[Calendar.DAY_OF_MONTH] = 0
                dateCalender[Calendar.HOUR_OF_DAY] = 0
                dateCalender[Calendar.MINUTE] = 0
                dateCalender[Calendar.SECOND] = 0
                dateCalender[Calendar.MILLISECOND] = 0
                year = selectedYear
                month = selectedMonth + 1
                // In the current year, a month after today's is rejected. For example, if today's
                // Calendar.MONTH is 4, picking index 6 gives 7 > 5, so the warning is shown and
                // its callback reopens the picker. Any month in an earlier year is accepted.
                if (selectedYear == mYear) {

                    if ((selectedMonth + 1) > mMonth + 1) {
                        DialogUtils.showHeyDialog(
                            this,
                            "Selected Month Cannot Be Greater than Current Month"
                        ) { showDatePicker() }
                    } else {
                        // After a pick, the label shows only the month name, while
                        // initialiseListener also appends the year.
                        binding.tvCalenderFilter.text = Utils.getMonthName(month)

                        hitOnCreateApis(
                            selectedYear,
                            selectedMonth + 1,

                            )

                    }
                } else {
                    binding.tvCalenderFilter.text = Utils.getMonthName(month)

                    hitOnCreateApis(
                        selectedYear,
                        selectedMonth + 1,

                        )

                }
            },
            mYear,
            mMonth

        )
            .setActivatedMonth(mMonth)
            .setMaxYear(mYear)
            .setTitle("Select month")
            .setOnMonthChangedListener { selectedMonth ->
                Log.d(
                    "Month Selected",
                    "" + selectedMonth
                )
            }
            .setOnYearChangedListener { selectedYear -> }
            .build()
            .show()


    }


    override fun initUi() {
        myTeamList = ArrayList()
        // The factory builds the view model around a new MyTeamRepo. ViewModelProviders returns
        // the same instance across configuration changes of this activity.
        myTeamViewModel = ViewModelProviders.of(
            this,
            MyTeamViewModel.Factory(
                MyTeamRepo()
            )
        ).get(MyTeamViewModel::class.java)
        // ContentManager works on the view with id root and handles the loader and the empty-state
        // display used above.
        contentManager = ContentManager(findViewById(R.id.root))


    }

    override fun initialiseListener() {
        binding.tvCalenderFilter.setOnClickListener(this)
        binding.ivToolbarBackIcon.setOnClickListener(this)
        val calender = Calendar.getInstance()
        // Calendar.MONTH is 0-based, so January (0) is stored as 1.
        month = calender.get(Calendar.MONTH) + 1
        year = calender.get(Calendar.YEAR)

        binding.tvCalenderFilter.text = Utils.getMonthName(month) + " " + year




    }

    override fun onClick(v: View?) {

        // The base class handles the click first, and then the two views this activity listens to
        // are routed.
        super.onClick(v)
        if (v == binding.tvCalenderFilter) {
            showDatePicker()
        } else if (v == binding.ivToolbarBackIcon) {
            onBackPressed()
        }

    }

    companion object {
        /**
         * Returns an explicit Intent for this activity; the caller must start it.
         */
        fun getInstance(context: Context, attendanceId: String): Intent {
            return Intent(context, MyTeamMainActivity::class.java)
        }
    }
}
