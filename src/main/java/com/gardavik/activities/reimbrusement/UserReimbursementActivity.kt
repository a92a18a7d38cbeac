/*
 * Lists reimbursement claims in two tabs: the user's own claims and the claims the user approves.
 * The selected tab sets callerType. callerType picks the row layout, so each tab gets a new
 * adapter; it also picks which controls are visible and what loadReimbursements asks
 * UserReimbursementListViewModel for, along with the month as M-yyyy, the pending flag and siteId.
 * Both list LiveData feed one observer that refills reimbursementList, the list every adapter
 * shares. The sites LiveData fills the site spinner, and the trail LiveData opens a
 * ReimbursementTrailFragment dialog. Loading needs a bearer token: without one, onCreate fetches a
 * token first, and loadReimbursements returns without doing anything.
 */
package com.gardavik.activities.reimbrusement

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.adapters.reimbursement.ReimbursementRecyclerAdapter
import com.gardavik.constants.Constants
import com.gardavik.fragments.reimbursement.ReimbursementTrailFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.loan.UserIdNameModel
import com.gardavik.models.reimbursement.ReimbursementModel
import com.gardavik.repos.reimbursement.ReimbursementRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.reimbursement.UserReimbursementListViewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Reimbursement home: the user's own claims of a month ("My Claims", with the button to add one)
 * and the claims the user approves ("Approvals", pending ones by default, filtered by site). A row
 * opens its details; its trail opens in a dialog.
 */
class UserReimbursementActivity : BaseActivity() {

    companion object {
        fun getInstance(context: Context): Intent {
            return Intent(context, UserReimbursementActivity::class.java)
        }
    }

    private lateinit var reimbursementListViewModel: UserReimbursementListViewModel
    private var contentManager: ContentManager? = null

    private var tabLayout: TabLayout? = null
    private var tvMonth: TextView? = null
    private var spinnerSite: Spinner? = null
    private var cbPending: CheckBox? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var fabAdd: FloatingActionButton? = null

    /**
     * Shared by every adapter setAdapter builds; it is only cleared and refilled, never replaced.
     */
    private val reimbursementList = ArrayList<ReimbursementModel>()
    /**
     * Holds the sites only; the spinner shows them one position later, after the "My Site" entry.
     */
    private val siteList = ArrayList<UserIdNameModel>()
    /**
     * Starts as USER to match the first tab, My Claims.
     */
    private var callerType = Constants.UserType.USER.toString()
    /**
     * An empty id means the user's own site, which is spinner position 0.
     */
    private var siteId = ""
    /**
     * Only its year and month reach the request and the label; the day is reset to 1 when a month
     * is picked.
     */
    private val selectedMonth: Calendar = Calendar.getInstance()

    /**
     * The month is sent as "M-yyyy", e.g. "4-2024".
     */
    private val monthYearFormat = SimpleDateFormat("M-yyyy", Locale.US)
    /**
     * The label follows the device locale, while the request format above is fixed to Locale.US.
     */
    private val monthLabelFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory hands the view model a ReimbursementRepo, which this screen also reaches
        // directly for the site list.
        reimbursementListViewModel = ViewModelProviders.of(
            this,
            UserReimbursementListViewModel.Factory(ReimbursementRepo(this))
        )[UserReimbursementListViewModel::class.java]
        setContentView(R.layout.activity_user_reimbursement)

        // Without a token the lists are requested once authentication succeeds.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            contentManager?.showLoader()
            AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener {
                override fun onAuthenticationResponse(response: String) {
                    contentManager?.hideLoader()
                    // The sites and the first list are requested only after a token exists.
                    reimbursementListViewModel.reimbursementRepo.getSelectSitesFilterList()
                    loadReimbursements()
                }

                override fun onAuthenticationFailed(message: String) {
                    contentManager?.hideLoader()
                    DialogUtils.showFailureDialog(this@UserReimbursementActivity, message)
                }
            })
        } else {
            reimbursementListViewModel.reimbursementRepo.getSelectSitesFilterList()
            loadReimbursements()
        }
    }

    override fun setUpToolBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar_)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun initUi() {
        contentManager = ContentManager(findViewById(R.id.root))
        tabLayout = findViewById(R.id.tab_layout)
        tvMonth = findViewById(R.id.tv_month)
        spinnerSite = findViewById(R.id.spinner_site)
        cbPending = findViewById(R.id.cb_pending)
        swipeRefreshLayout = findViewById(R.id.srl_reimbursement)
        recyclerView = findViewById(R.id.rv_reimbursement)
        fabAdd = findViewById(R.id.fab_add)

        // Tab 0 is My Claims and tab 1 is Approvals; onTabSelected depends on this order.
        tabLayout?.addTab(tabLayout!!.newTab().setText("My Claims"))
        tabLayout?.addTab(tabLayout!!.newTab().setText("Approvals"))
        tvMonth?.text = monthLabelFormat.format(selectedMonth.time)
    }

    override fun initialiseListener() {
        tvMonth?.setOnClickListener(this)
        fabAdd?.setOnClickListener(this)
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Any position other than 0 means the approver view.
                callerType = if (tab.position == 0) Constants.UserType.USER.toString() else Constants.UserType.APPROVER.toString()
                onCallerTypeChanged()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // The checked state is not read here; loadReimbursements reads it and ignores it outside
        // the approver tab.
        cbPending?.setOnCheckedChangeListener { _, _ -> loadReimbursements() }
        spinnerSite?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the user's own site, sent as an empty site id.
                val newSiteId = if (position == 0) "" else siteList[position - 1].id
                // Reloads only when the site actually changes. For example, selecting position 0
                // while siteId is still empty loads nothing, and position 2 maps to siteList[1].
                if (newSiteId != siteId) {
                    siteId = newSiteId
                    loadReimbursements()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // A pull-to-refresh reloads with the current month, tab, pending flag and site; the list
        // observer stops the spinner.
        swipeRefreshLayout?.setOnRefreshListener { loadReimbursements() }
    }

    override fun setUpRecycler() {
        recyclerView?.layoutManager = LinearLayoutManager(this)
        setAdapter()
    }

    /**
     * The row layout depends on the caller type, so each tab gets an adapter of its own.
     */
    private fun setAdapter() {
        // The adapter keeps the callerType it was created with, so onCallerTypeChanged has to
        // build a new one. The click callbacks, though, read the callerType and siteId fields at
        // the moment of the click.
        recyclerView?.adapter = ReimbursementRecyclerAdapter(reimbursementList, callerType,
            object : ReimbursementRecyclerAdapter.OnItemClickListener {
                override fun onTrailClicked(reimbursementId: String) {
                    contentManager?.showLoader()
                    // The loader is hidden by the trail observer in setData.
                    reimbursementListViewModel.getReimbursementTrailApiCall(reimbursementId, callerType, siteId)
                }

                override fun onDetailsClicked(reimbursementId: String) {
                    startActivity(ReimbursementDetailsActivity.newInstance(this@UserReimbursementActivity, reimbursementId, callerType))
                }
            })
    }

    private fun onCallerTypeChanged() {
        val isApprover = callerType == Constants.UserType.APPROVER.toString()
        fabAdd?.visibility = if (isApprover) View.GONE else View.VISIBLE
        cbPending?.visibility = if (isApprover) View.VISIBLE else View.GONE
        // Uses INVISIBLE, so the spinner keeps its room in the layout. It shows only once sites
        // have arrived, and the sites observer can reveal it later.
        spinnerSite?.visibility = if (isApprover && siteList.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        // Cleared before the new adapter is set, so the previous tab's rows are not drawn with the
        // new layout while the new list loads.
        reimbursementList.clear()
        setAdapter()
        loadReimbursements()
    }

    private fun loadReimbursements() {
        // Returns without a token; onCreate's token callback makes the first load.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) return
        contentManager?.showLoader()
        val isApprover = callerType == Constants.UserType.APPROVER.toString()
        // The pending flag is sent as true only in the approver tab with the box ticked. The month
        // goes as M-yyyy, and siteId is empty for the user's own site.
        reimbursementListViewModel.getReimbursementApi(
            this,
            monthYearFormat.format(selectedMonth.time),
            callerType,
            isApprover && cbPending?.isChecked == true,
            siteId
        )
    }

    override fun setData() {
        // One observer serves both list LiveData, so the one that posts last decides the rows. A
        // null list shows as empty, and the loader and refresh spinner stop either way.
        val listObserver = Observer<ArrayList<ReimbursementModel>> {
            contentManager?.hideLoader()
            swipeRefreshLayout?.isRefreshing = false
            reimbursementList.clear()
            if (it != null) {
                reimbursementList.addAll(it)
            }
            recyclerView?.adapter?.notifyDataSetChanged()
            contentManager?.notifyContentChanges(reimbursementList.isNotEmpty())
        }
        reimbursementListViewModel.reimbursementListMutable.observe(this, listObserver)
        reimbursementListViewModel.pendingReimbursementListMutable.observe(this, listObserver)

        reimbursementListViewModel.reimbursementTrailMutable.observe(this, Observer {
            contentManager?.hideLoader()
            // A null or empty trail shows a toast instead of an empty dialog.
            if (it != null && it.size > 0) {
                ReimbursementTrailFragment().newInstance(it).show(supportFragmentManager, "Trail")
            } else {
                Toast.makeText(this, "Trail not available", Toast.LENGTH_SHORT).show()
            }
        })

        reimbursementListViewModel.reimbursementRepo.sitesListMutable.observe(this, Observer {
            siteList.clear()
            if (it != null) {
                siteList.addAll(it)
            }
            // names[i + 1] is siteList[i], which matches the position - 1 lookup in the spinner
            // listener.
            val names = ArrayList<String>()
            names.add("My Site")
            siteList.forEach { site -> names.add(site.name) }
            spinnerSite?.adapter = ArrayAdapter(this, R.layout.spinner_item_simple, names)
            // The spinner is shown here only in the approver tab, and only when at least one site
            // came back.
            if (callerType == Constants.UserType.APPROVER.toString() && siteList.isNotEmpty()) {
                spinnerSite?.visibility = View.VISIBLE
            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_month -> showMonthPicker()
            // Adding is possible only from My Claims, because the button is hidden for approvers.
            R.id.fab_add -> startActivity(AddReimbursementActivity.newInstance(this))
        }
    }

    /**
     * Any day of the picked month selects that month; months after the current one can't be
     * picked.
     */
    private fun showMonthPicker() {
        val dialog = DatePickerDialog(this, { _, year, month, _ ->
            selectedMonth.set(Calendar.DAY_OF_MONTH, 1)
            // The day was set to 1 just above, so moving from day 31 to a 30-day month can't roll
            // the calendar into the following month when MONTH is set.
            selectedMonth.set(Calendar.YEAR, year)
            selectedMonth.set(Calendar.MONTH, month)
            tvMonth?.text = monthLabelFormat.format(selectedMonth.time)
            loadReimbursements()
        }, selectedMonth.get(Calendar.YEAR), selectedMonth.get(Calendar.MONTH), 1)
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back from adding, approving or rejecting a claim shows the changed list.
        loadReimbursements()
    }
}
