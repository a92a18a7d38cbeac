/*
 * Lists the ODs of one month for one status in pages, for a subclass that supplies the user type,
 * the adapter and the row actions. onCreate sets requestStatus and then calls loadPage(1), after
 * getting a bearer token if none is held. Every fetch goes through requestViewModel, and the
 * answers arrive in the observers set up in setData. isLoadingMore tells those observers whether
 * an answer is a page to append or a list that replaces the rows. Changing the month, changing the
 * status, pulling to refresh and coming back to the screen all reset fromDate, toDate or
 * requestStatus as needed and reload from page 1.
 */
package com.gardavik.activities.odexpense

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.constants.Constants
import com.gardavik.listeners.PaginatedScrollListener
import com.gardavik.managers.ContentManager
import com.gardavik.models.hr.ODRequestModel
import com.gardavik.repos.hr.attendance.ODRequestRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.gardavik.viewmodels.hr.ODRequestViewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The OD list both OD expense screens share: the ODs of one month (this month up to today by
 * default), filtered by status from the toolbar menu, paged on scroll and refreshed on pull and on
 * return. Subclasses give the user type, the row adapter and the row actions.
 */
abstract class BaseODListActivity : BaseActivity(), PopupMenu.OnMenuItemClickListener {

    /**
     * Shared with subclasses; every list request and its answers go through it.
     */
    protected lateinit var requestViewModel: ODRequestViewModel
    /**
     * Null until initUi creates it, so every use is null-safe.
     */
    protected var contentManager: ContentManager? = null
    /**
     * The adapter is built on this same list, so it is changed in place.
     */
    protected val odList = ArrayList<ODRequestModel>()

    private var tvMonth: TextView? = null
    private var tvStatusFilter: TextView? = null
    private var ivMenu: ImageView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: RecyclerView.Adapter<*>? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var paginatedScrollListener: PaginatedScrollListener

    /**
     * True while a page requested by scrolling is on its way. It blocks further scroll requests
     * and makes the observer append instead of replace.
     */
    private var isLoadingMore = false
    /**
     * Both dates are yyyy-MM-dd, set by setMonth and sent with every page.
     */
    private var fromDate = ""
    private var toDate = ""

    /**
     * The status id sent with the request; empty asks for every status.
     */
    protected var requestStatus = ""
    /**
     * A fixed locale keeps the sent digits the same whatever the device language.
     */
    private val isoFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /** "USER" or "APPROVER", as the OD list API expects. */
    abstract fun getUserType(): String

    abstract fun getToolbarTitle(): String

    /** The status the list opens with. */
    abstract fun getDefaultStatus(): String

    abstract fun createAdapter(list: ArrayList<ODRequestModel>): RecyclerView.Adapter<*>

    /** Whether the toolbar menu offers the live-tracking list. */
    protected open fun offersLiveTracking(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestViewModel = ViewModelProviders.of(this, ODRequestViewModel.Factory(ODRequestRepo(this)))
            .get(ODRequestViewModel::class.java)
        // This must be set before the first loadPage, which sends requestStatus.
        requestStatus = getDefaultStatus()
        setContentView(R.layout.activity_od_expense_list)

        // Without a token the list is requested once authentication succeeds.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            contentManager?.showLoader()
            AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener {
                override fun onAuthenticationResponse(token: String) {
                    contentManager?.hideLoader()
                    // The first page is requested only after a token exists, since loadPage sends
                    // nothing without one.
                    loadPage(1)
                }

                override fun onAuthenticationFailed(errorMessage: String) {
                    contentManager?.hideLoader()
                    DialogUtils.showHrmInfoDialog(this@BaseODListActivity, "Failed", errorMessage, "Ok", null, true, false)
                }
            })
        } else {
            loadPage(1)
        }
    }

    override fun setUpToolBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar_)
        setSupportActionBar(toolbar)
        supportActionBar?.title = getToolbarTitle()
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun initUi() {
        contentManager = ContentManager(findViewById(R.id.root))
        tvMonth = findViewById(R.id.tv_month)
        tvStatusFilter = findViewById(R.id.tv_status_filter)
        ivMenu = findViewById(R.id.iv_menu)
        swipeRefreshLayout = findViewById(R.id.srl_od)
        recyclerView = findViewById(R.id.rv_od)
        setMonth(Calendar.getInstance())
        showStatusFilter()
    }

    override fun initialiseListener() {
        tvMonth?.setOnClickListener(this)
        ivMenu?.setOnClickListener(this)
        // Pulling reloads page 1 and keeps the month and status filters.
        swipeRefreshLayout?.setOnRefreshListener { loadPage(1) }
        linearLayoutManager = LinearLayoutManager(this)
        paginatedScrollListener = object : PaginatedScrollListener(linearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // One scroll page at a time; the flag is cleared only once an answer or a failure
                // arrives.
                if (isLoadingMore) return
                isLoadingMore = true
                // The listener counts pages from 0; page 1 is loaded directly.
                requestViewModel.getRequestList(this@BaseODListActivity, page + 1, fromDate, toDate, getUserType(), requestStatus, "", "")
            }
        }
    }

    override fun setUpRecycler() {
        recyclerView?.layoutManager = linearLayoutManager
        // linearLayoutManager and paginatedScrollListener are created in initialiseListener, so
        // that must run before this method, or the lateinit reads throw.
        recyclerView?.addOnScrollListener(paginatedScrollListener)
        adapter = createAdapter(odList)
        recyclerView?.adapter = adapter
    }

    override fun setData() {
        requestViewModel.requestListMutable.observe(this, Observer { list ->
            contentManager?.hideLoader()
            swipeRefreshLayout?.isRefreshing = false
            // A page added by scrolling keeps the rows shown; any other answer replaces them.
            if (!isLoadingMore) {
                odList.clear()
            }
            // A null answer adds nothing: after page 1 the list ends empty, and after a scrolled
            // page it stays as it was.
            if (list != null) {
                odList.addAll(list)
            }
            isLoadingMore = false
            adapter?.notifyDataSetChanged()
            // Switches between the rows and the empty state.
            contentManager?.notifyContentChanges(odList.isNotEmpty())
        })
        requestViewModel.onFailedMutable.observe(this, Observer { message ->
            contentManager?.hideLoader()
            swipeRefreshLayout?.isRefreshing = false
            // On failure, the flag is reset so the next scroll can try again; the rows already
            // shown stay.
            isLoadingMore = false
            DialogUtils.showFailureDialog(this, message)
        })
    }

    /**
     * Requests one page with the current month and status; page 1 starts the list anew.
     */
    protected fun loadPage(page: Int) {
        // Without a token, nothing is sent; onCreate's authentication callback loads the list
        // later.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) return
        if (page == 1) {
            // A page 1 request leaves append mode, so its answer replaces the rows.
            isLoadingMore = false
            contentManager?.showLoader()
        }
        requestViewModel.getRequestList(this, page, fromDate, toDate, getUserType(), requestStatus, "", "")
    }

    /**
     * From the first of the month to its last day, or to today for the current month.
     */
    private fun setMonth(calendar: Calendar) {
        val now = Calendar.getInstance()
        // The day is moved to the 1st before formatting, so fromDate is always the first of the
        // month.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        fromDate = isoFormat.format(calendar.time)
        // For the current month, the range ends today: on the 12th it runs from day 1 to day 12. A
        // past 30-day month runs from day 1 to day 30.
        if (calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
            toDate = isoFormat.format(now.time)
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            toDate = isoFormat.format(calendar.time)
        }
        // The label uses the device locale, unlike the dates sent to the server.
        tvMonth?.text = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(calendar.time)
    }

    private fun showStatusFilter() {
        // The status id is shown as its label; an empty or unknown id shows "All".
        tvStatusFilter?.text = when (requestStatus) {
            "" + Constants.TaskState.PENDING.id -> "Pending"
            "" + Constants.TaskState.APPROVED.id -> "Approved"
            "" + Constants.TaskState.Partially_approved.id -> "Partially Approved"
            "" + Constants.TaskState.REJECTED.id -> "Rejected"
            else -> "All"
        }
    }

    private fun showMonthPicker() {
        val cal = Calendar.getInstance()
        val dialog = DatePickerDialog(this, { _, year, month, _ ->
            val picked = Calendar.getInstance()
            // Only the year and month are kept; setMonth works out the range from day 1.
            picked.set(year, month, 1)
            setMonth(picked)
            loadPage(1)
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
        // Months after the current one cannot be picked.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }

    override fun onClick(v: View?) {
        // The base handler runs first for every view, then the two views here are handled.
        super.onClick(v)
        when (v?.id) {
            R.id.tv_month -> showMonthPicker()
            R.id.iv_menu -> {
                val popup = PopupMenu(this, ivMenu)
                popup.setOnMenuItemClickListener(this)
                popup.inflate(R.menu.od_expense_status_menu)
                // The live-tracking item shows only when the subclass opts in.
                popup.menu.findItem(R.id.item_od_live_tracking).isVisible = offersLiveTracking()
                popup.show()
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Any item without a status, such as the one for all statuses, sets an empty id, which
        // asks for every status.
        requestStatus = when (item.itemId) {
            R.id.item_od_pending -> "" + Constants.TaskState.PENDING.id
            R.id.item_od_approved -> "" + Constants.TaskState.APPROVED.id
            R.id.item_od_partially_approved -> "" + Constants.TaskState.Partially_approved.id
            R.id.item_od_rejected -> "" + Constants.TaskState.REJECTED.id
            else -> ""
        }
        showStatusFilter()
        loadPage(1)
        return true
    }

    /**
     * Opens the check-in (type 1) or check-out (type 2) place of an OD on the map.
     */
    protected fun openMap(type: Int, model: ODRequestModel?) {
        model ?: return
        val latitude = if (type == 1) model.checkInLatitude else model.checkOutLatitude
        val longitude = if (type == 1) model.checkInLongitude else model.checkOutLongitude
        // A zero in either coordinate counts as no location: a latitude of 0.0 with any longitude
        // shows the toast.
        if (latitude != 0.0 && longitude != 0.0) {
            Utils.openGoogleMap(this, latitude, longitude)
        } else {
            Toast.makeText(this, "Location not available", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Whether coming back to the list reloads it; the user's list always does, since its details
     * and expenses are edited on the screens it opens.
     */
    protected open fun shouldReloadOnReturn(): Boolean = true

    override fun onRestart() {
        super.onRestart()
        // Subclasses decide when a return reloads the list; ApproveODListActivity reloads only
        // after expenses change.
        if (shouldReloadOnReturn()) {
            loadPage(1)
        }
    }
}
