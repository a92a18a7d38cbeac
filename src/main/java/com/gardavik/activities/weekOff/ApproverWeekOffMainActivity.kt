/*
 * Pages through the approver's week-off listing, twenty rows at a time. PaginatedScrollListener
 * calls onLoadMore, which moves pageNo forward and calls requestListing. The listing observer
 * replaces the rows when pageNo is 1 and appends them otherwise. Filter values are read from the
 * panel only when Apply is tapped, and reloadListing resets paging to page one. The department
 * spinner holds an "All Departments" entry before departmentList, so spinner position n maps to
 * departmentList[n - 1].
 */
package com.gardavik.activities.weekOff

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.adapters.weekOff.ApproverWeekOffListingAdapter
import com.gardavik.databinding.ActivityApproverWeekOffMainBinding
import com.gardavik.listeners.PaginatedScrollListener
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.weekOff.ApproverWeekOffModel

/**
 * Approver's list of employees' week-off applications for a month, paged, with a filter panel
 * (department, week, month, name search). Tapping a card opens that employee's week for approval.
 */
class ApproverWeekOffMainActivity :
    BaseWeekOffActivity<ActivityApproverWeekOffMainBinding>(R.layout.activity_approver_week_off_main) {

    private val approverWeekOffList = arrayListOf<ApproverWeekOffModel>()
    private lateinit var approverWeekOffAdapter: ApproverWeekOffListingAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var paginatedScrollListener: PaginatedScrollListener

    private lateinit var spinnerDepartment: Spinner
    private lateinit var spinnerWeek: Spinner
    private lateinit var tvMonthFilter: TextView
    private lateinit var etSearch: EditText
    private lateinit var btnApplyFilter: MaterialButton
    private lateinit var departmentAdapter: ArrayAdapter<String>
    private val departmentList = arrayListOf<UserIdNameModel>()

    /**
     * Empty strings mean no department, week or name filter and are sent as they are.
     */
    private var departmentId = ""
    private var week = ""
    private var search = ""
    private var pageNo = 1
    private val pageSize = 20
    /**
     * Blocks a new page request while one is loading; both the listing and failure observers clear
     * it.
     */
    private var isLoadingMore = false

    override fun initUi() {
        // The filter panel is a plain include, so its views are looked up inside it.
        spinnerDepartment = binding.layoutFilter.findViewById(R.id.spinnerDepartment)
        spinnerWeek = binding.layoutFilter.findViewById(R.id.spinnerWeek)
        tvMonthFilter = binding.layoutFilter.findViewById(R.id.tvMonthFilter)
        etSearch = binding.layoutFilter.findViewById(R.id.etSearch)
        btnApplyFilter = binding.layoutFilter.findViewById(R.id.btnApplyFilter)
    }

    override fun setUpToolBar() {
        binding.tvToolbarTitle.text = "Approve Week Off"
    }

    override fun initialiseListener() {
        binding.ivToolbarBackIcon.setOnClickListener(this)
        binding.ivFilter.setOnClickListener(this)
        tvMonthFilter.setOnClickListener(this)
        btnApplyFilter.setOnClickListener(this)
        tvMonthFilter.text = monthLabel()

        departmentAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item)
        // Placeholder at position 0, which offsets every department by one in the spinner.
        departmentAdapter.add("All Departments")
        spinnerDepartment.adapter = departmentAdapter

        // "All Weeks" sends an empty week; the others send their number.
        val weeks = arrayListOf("All Weeks", "1", "2", "3", "4", "5", "6")
        spinnerWeek.adapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, weeks)
    }

    override fun setUpRecyclerAdapter() {
        approverWeekOffAdapter = ApproverWeekOffListingAdapter(
            this,
            approverWeekOffList,
            object : ApproverWeekOffListingAdapter.OnClick {
                override fun onCardClick(approverWeekOffModel: ApproverWeekOffModel) {
                    startActivity(
                        ApplyForApproveWeekOffMainActivity.getInstance(
                            this@ApproverWeekOffMainActivity,
                            approverWeekOffModel,
                            month,
                            year,
                            approverWeekOffModel.week.toIntOrNull() ?: 0
                        )
                    )
                }
            })
        linearLayoutManager = LinearLayoutManager(this)
        paginatedScrollListener = object : PaginatedScrollListener(linearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                // The count on the rows is the server total; stop once every row is loaded.
                val total = approverWeekOffList.firstOrNull()?.count?.toIntOrNull() ?: 0
                if (isLoadingMore || totalItemsCount >= total) return
                isLoadingMore = true
                // pageNo becomes the listener's page plus one, and the listing observer sees it is
                // not 1 and appends.
                pageNo = page + 1
                requestListing()
            }
        }
        binding.rvApproverWeekOff.layoutManager = linearLayoutManager
        binding.rvApproverWeekOff.addOnScrollListener(paginatedScrollListener)
        binding.rvApproverWeekOff.adapter = approverWeekOffAdapter
    }

    /**
     * Coming back from an approval reloads the first page, so statuses match the server again.
     */
    override fun onRestart() {
        super.onRestart()
        reloadListing()
    }

    override fun requestOnCreate() {
        // The departments and the first page are requested together.
        userWeekOffViewModel.hitDepartmentByCompanyApi(this)
        requestListing()
    }

    private fun reloadListing() {
        pageNo = 1
        isLoadingMore = false
        // The loader is shown only for a reload, not while further pages load.
        contentManager.showLoader()
        requestListing()
    }

    private fun requestListing() {
        userWeekOffViewModel.hitWeekOffApproverListingApi(
            this, "$month", "$year", departmentId, pageNo, pageSize, search, week, ""
        )
    }

    override fun setObserver() {
        userWeekOffViewModel.getApproverWeekOffListing().observe(this) {
            // The first page replaces the list; later pages are appended. A null page is empty.
            isLoadingMore = false
            // pageNo decides between replacing and appending.
            showRows(approverWeekOffList, it, approverWeekOffAdapter, pageNo == 1)
        }

        userWeekOffViewModel.getDepartmentByCompanyIdMutable().observe(this) {
            departmentList.clear()
            // The adapter is rebuilt with the placeholder first so positions stay aligned with
            // departmentList.
            departmentAdapter.clear()
            departmentAdapter.add("All Departments")
            if (it != null) {
                departmentList.addAll(it)
                departmentAdapter.addAll(it.map { department -> department.name })
            }
            departmentAdapter.notifyDataSetChanged()
        }

        userWeekOffViewModel.getOnFailedMutable().observe(this) {
            contentManager.hideLoader()
            isLoadingMore = false
            // A failed later page keeps the rows already loaded; only a failed first page empties
            // the list.
            if (pageNo == 1) {
                approverWeekOffList.clear()
                approverWeekOffAdapter.notifyDataSetChanged()
                contentManager.notifyContentChanges(false)
            }
        }
    }

    /**
     * Reads the filter panel into the request fields, hides the panel and reloads page one.
     */
    private fun applyFilter() {
        val departmentPosition = spinnerDepartment.selectedItemPosition
        // Position 3 gives departmentList[2].id; position 0, "All Departments", gives an empty id.
        departmentId = if (departmentPosition > 0) departmentList[departmentPosition - 1].id else ""
        // Week items after "All Weeks" are the numbers themselves, so the item text is sent as the
        // week.
        week = if (spinnerWeek.selectedItemPosition > 0) spinnerWeek.selectedItem.toString() else ""
        search = etSearch.text.toString().trim()
        binding.layoutFilter.visibility = View.GONE
        reloadListing()
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.ivToolbarBackIcon -> onBackPressed()
            binding.ivFilter -> {
                // Only shows or hides the panel; its values take effect when Apply is tapped.
                binding.layoutFilter.visibility =
                    if (binding.layoutFilter.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
            tvMonthFilter -> showMonthPicker(tvMonthFilter)
            btnApplyFilter -> applyFilter()
        }
    }

    companion object {
        fun getInstance(context: Context): Intent {
            return Intent(context, ApproverWeekOffMainActivity::class.java)
        }
    }
}
