/*
 * Shows a list of holidays fetched through HolidayListViewModel, keeping only entries whose type
 * code is NH or FO. onCreate builds the view model and sends a request when online. If
 * StringUtils.bearerToken is null or empty, it first asks AppUtils for a token. onRestart and
 * pull-to-refresh send the request again. Results arrive through the LiveData observed in setData,
 * which refills holidayArrayList (the same list the adapter holds) and notifies the adapter, whose
 * data observer stops the spinner and tells ContentManager whether anything is shown.
 */
package com.gardavik.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.adapters.HolidayListAdapter
import com.gardavik.managers.ContentManager
import com.gardavik.models.HolidayModel
import com.gardavik.repos.hr.HolidayListRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.HolidayListViewModel

import kotlinx.android.synthetic.main.activity_holiday_list_main.*

class HolidayListMainActivity : BaseActivity() {

    // The adapter holds this same list, so it is changed in place and followed by a notify call
    // rather than reassigned.
    private lateinit var holidayArrayList: ArrayList<HolidayModel>
    private lateinit var holidayListViewModel: HolidayListViewModel
    private lateinit var holidayListAdapter: HolidayListAdapter
    private lateinit var adapterDataObserver: RecyclerView.AdapterDataObserver
    private lateinit var contentManager: ContentManager
    private lateinit var toolbar: Toolbar

    // setObserver reads holidayListViewModel, so the view model must be assigned before this runs.
    override fun initUi() {
        holidayArrayList = ArrayList()
        contentManager = ContentManager(root)
        setObserver()
    }

    // On a failed request, hides the loader, marks the content as empty and shows the failure
    // message in a dialog.
    private fun setObserver() {
        holidayListViewModel.getOnFailedMutable().observe(this, Observer {
            contentManager.hideLoader()
            contentManager.notifyContentChanges(false)
            DialogUtils.showFailureDialog( this, it)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The factory gives the view model a HolidayListRepo built with this activity.
        holidayListViewModel =
                ViewModelProviders.of(this, HolidayListViewModel.Factory(HolidayListRepo(this))).get(
                        HolidayListViewModel::class.java)
        setContentView(R.layout.activity_holiday_list_main)
        if (NetworkUtils.isConnected(this)) {
            val accessToken = StringUtils.bearerToken
            // Without a token, the list request waits for the authentication callback; with one,
            // it is sent at once.
            if (accessToken == null || accessToken.isEmpty()) {
                contentManager.showLoader()
                AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener {
                    override fun onAuthenticationResponse(response: String) {
                        contentManager.hideLoader()
                        holidayListViewModel.hitHolidayListApi(this@HolidayListMainActivity, true)
                    }

                    override fun onAuthenticationFailed(message: String) {
                        contentManager.hideLoader()
                        DialogUtils.showFailureDialog( this@HolidayListMainActivity, message)
                    }
                })
            } else {
                holidayListViewModel.hitHolidayListApi(this, true)
            }
        } else {
            contentManager.hideLoader()
            // Dismissing this dialog finishes the activity, so nothing is listed while offline.
            DialogUtils.showHrmInfoDialog( this, "No Internet Connection", "There is No Internet Connection, Please Connect and Try again Later.", "OK", {
                finish()
            }, false, false)
        }
    }

    // Sends the request again each time the activity returns from being stopped, so the list is
    // reloaded on return.
    override fun onRestart() {
        super.onRestart()

        if (NetworkUtils.isConnected(this)) {
            contentManager.showLoader()
            holidayListViewModel.hitHolidayListApi(this, true)
        } else {
            contentManager.hideLoader()
            DialogUtils.showHrmInfoDialog( this, "No Internet Connection", "There is No Internet Connection, Please Connect and Try again Later.", "OK", {
                finish()
            }, false, false)
        }
    }

    override fun setUpToolBar() {

    }

    override fun initialiseListener() {
        ivToolbarBackIconHoliday.setOnClickListener {
            onBackPressed()
        }

        // The swipe spinner is stopped at once and the ContentManager loader is shown in its
        // place.
        srlHolidays.setOnRefreshListener {
            srlHolidays.isRefreshing = false
            contentManager.showLoader()

            val accessToken = StringUtils.bearerToken
            // With no token, no request is sent; the content state is only recomputed from the
            // adapter's current item count.
            if (accessToken == null || accessToken.isEmpty()) {
                srlHolidays.isRefreshing = false
                contentManager.notifyContentChanges(holidayListAdapter.itemCount != 0)
            } else {
                holidayListViewModel.hitHolidayListApi(this, true)
            }

        }
    }

    override fun setUpRecycler() {
        rvHolidays.layoutManager = LinearLayoutManager(this)
        holidayListAdapter = HolidayListAdapter(this, holidayArrayList)
        rvHolidays.adapter = holidayListAdapter

        // Both a full change and an insertion end the refresh and show content only if the adapter
        // holds at least one item.
        adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                srlHolidays.isRefreshing = false
                contentManager.notifyContentChanges(holidayListAdapter.itemCount != 0)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                srlHolidays.isRefreshing = false
                contentManager.notifyContentChanges(holidayListAdapter.itemCount != 0)
            }
        }
        holidayListAdapter.registerAdapterDataObserver(adapterDataObserver)
    }

    override fun setData() {
        // The observer is attached only if the view model returns a non-null LiveData.
        holidayListViewModel.getHolidayListMutable()?.observe(this, Observer {
            contentManager.hideLoader()
            if (it != null && it.size > 0) {
                holidayArrayList.clear()
                holidayArrayList.addAll(it)
                // Only "NH" and "FO" holiday types are shown
                val filteredArray = ArrayList<HolidayModel>()
                for (holidayModel in holidayArrayList) {
                    // For example, the codes "NH", " fo " and "RH" keep the first two, because
                    // matching trims the code and ignores case.
                    if (StringUtils.checkEmptyOrNull(holidayModel.holidayTypeCode).trim().equals("NH", ignoreCase = true)
                            || StringUtils.checkEmptyOrNull(holidayModel.holidayTypeCode).trim().equals("FO", ignoreCase = true)) {
                        filteredArray.add(holidayModel)
                    }
                }
                holidayArrayList.clear()
                // If nothing passes the filter, the list stays empty and the content is marked
                // empty. The adapter is still notified, so the old rows are cleared.
                if (!filteredArray.isEmpty()) {
                    holidayArrayList.addAll(filteredArray)
                } else {
                    contentManager.notifyContentChanges(false)
                }
                holidayListAdapter.notifyDataSetChanged()
            } else {
                // A null or empty result leaves holidayArrayList as it was and only marks the
                // content as empty.
                contentManager.notifyContentChanges(false)
            }
        })
    }

    companion object {
        /**
         * Builds the Intent that opens this activity; the caller starts it.
         */
        fun getInstance(context: Context): Intent {
            return Intent(context, HolidayListMainActivity::class.java)
        }
    }
}
