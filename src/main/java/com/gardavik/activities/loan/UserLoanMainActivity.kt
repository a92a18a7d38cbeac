/*
 * Shows the signed-in user's loan or advance list, chosen by the stored loan-or-advance type, and
 * lets the user open a record, view its state trail, or start a new application. The view model
 * fetches the list, and its live data feeds setData. setData replaces the activity's own list and
 * refreshes the adapter. An adapter data observer then tells ContentManager whether there is
 * content. initUi must run before any request is made, because it sets userType and engineEntityId
 * and creates contentManager, which onCreate, refresh, scrolling and onRestart all use.
 */
package com.gardavik.activities.loan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver

import com.android.volley.VolleyError
import com.gardavik.R
import com.gardavik.activities.BaseActivity
import com.gardavik.adapters.loan.UserLoanMainRecyclerAdapter
import com.gardavik.constants.Constants
import com.gardavik.fragments.loan.LoanTrailDialogFragment
import com.gardavik.listeners.PaginatedScrollListener
import com.gardavik.managers.ContentManager
import com.gardavik.models.loan.LoanTrailModel
import com.gardavik.models.loan.UserLoanModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.repos.loan.UserLoanRepo
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.PreferenceUtils
import com.gardavik.utils.StringUtils
import com.gardavik.viewmodels.loan.UserLoanViewModel

import kotlinx.android.synthetic.main.activity_user_loan_main.*

import org.json.JSONObject

import java.net.HttpURLConnection

class UserLoanMainActivity : BaseActivity(), View.OnClickListener {
    /**
     * Every list request asks for page 1; scrolling grows the requested page size instead of
     * advancing the page number.
     */
    private val pageNo = 1;
    private val pageSize = 20;
    private var isRequesting = false
    /**
     * Set when a load-more request starts and cleared only when setData receives a non-empty list,
     * so further scroll triggers are ignored until then.
     */
    private var isLoadingMore = false
    private var userType = "";
    private lateinit var userLoanMainRecyclerAdapter: UserLoanMainRecyclerAdapter
    private lateinit var userLoanArrayList: ArrayList<UserLoanModel>
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var contentManager: ContentManager
    private lateinit var userLoanViewModel: UserLoanViewModel
    private lateinit var adapterDataObserver: AdapterDataObserver
    private lateinit var toolbar: Toolbar
    /**
     * Holds the stored preference value; anything other than "LOAN" (any case) is handled as an
     * advance by initUi and the card click.
     */
    private var loanOrAdvanceType = ""
    /**
     * Set by initUi from Constants.LOAN or Constants.ADVANCE and passed with every list request to
     * pick which kind of records the server returns.
     */
    private var engineEntityId = ""
    /**
     * Filled only by a successful trail response and handed to the trail dialog, so it always
     * holds the last trail shown.
     */
    private lateinit var trailList: ArrayList<LoanTrailModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userLoanRepo = UserLoanRepo(this)
        // The factory injects the repo, and ViewModelProviders keys the view model to this
        // activity.
        userLoanViewModel = ViewModelProviders.of(
            this,
            UserLoanViewModel.Factory(userLoanRepo)
        ).get(UserLoanViewModel::class.java)

        setContentView(R.layout.activity_user_loan_main)

        // Without a stored bearer token, a token is requested first and the list is loaded only
        // from the success callback; the response string itself is not used here.
        if (StringUtils.bearerToken == null || StringUtils.bearerToken.isEmpty()) {
            //Show loading indicator
            contentManager.showLoader()
            AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener {
                override fun onAuthenticationResponse(response: String) {
                    contentManager.hideLoader()
                    userLoanViewModel.hitAllLoanOrAdvanceMainListApi(
                        this@UserLoanMainActivity, pageNo, pageSize, userType, "", engineEntityId)
                }

                override fun onAuthenticationFailed(message: String) {
                    contentManager.hideLoader()
                    // On authentication failure no list request is made, and the failure message
                    // is shown in a dialog.
                    DialogUtils.showFailureDialog(this@UserLoanMainActivity, message)
                }
            })
        } else {
            userLoanViewModel.hitAllLoanOrAdvanceMainListApi(this, pageNo, pageSize, userType, "", engineEntityId)
        }

    }

    override fun setUpToolBar() {
        toolbar = findViewById(R.id.toolbar_)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Reloads the list each time the stopped activity is restarted, for example after coming back
     * from an apply or details screen, so the first page reflects any change made there.
     */
    override fun onRestart() {
        super.onRestart()
        contentManager.showLoader()
        userLoanViewModel.hitAllLoanOrAdvanceMainListApi(this, pageNo, pageSize, userType,"", engineEntityId)
    }

    /**
     * Builds the screen state from two stored preferences: the loan-or-advance type picks
     * engineEntityId and the wording, and the user type decides whether the apply button shows. A
     * user type equal to Constants.USER sees "Applied …" titles and the button; any other type
     * sees "… Requests" with the button hidden.
     */
    override fun initUi() {
        userLoanArrayList = ArrayList()
        trailList = ArrayList()
        contentManager = ContentManager(root);
        contentManager.hideLoader()
        userType = PreferenceUtils.getLoanUserType(this, PreferenceUtils.KEY_LOAN_USER_TYPE)
        loanOrAdvanceType = PreferenceUtils.getLoanOrAdvance(this, PreferenceUtils.KEY_LOAN_OR_ADVANCE)
        if (loanOrAdvanceType.equals("LOAN", true)) {
            engineEntityId = Constants.LOAN.toString()
            if (userType.equals(Constants.USER, true)) {
                btnApplyPersonalLoan.visibility = View.VISIBLE
                btnApplyPersonalLoan.text = "Apply For Personal Loan "
                tvToolbarTitle.text = "Applied Loans"
            } else {
                tvToolbarTitle.text = "Loan Requests"
                btnApplyPersonalLoan.visibility = View.GONE
            }
        } else {
            engineEntityId = Constants.ADVANCE.toString()
            if (userType.equals(Constants.USER, true)) {
                btnApplyPersonalLoan.visibility = View.VISIBLE
                btnApplyPersonalLoan.text = "Apply For Advance"
                tvToolbarTitle.text = "Applied Advance"
            } else {
                tvToolbarTitle.text = "Advance Requests"
                btnApplyPersonalLoan.visibility = View.GONE
            }
        }
        // Failure observation is registered here, after contentManager exists, because its
        // callback hides the loader and marks the content empty.
        setObserver()
    }

    override fun initialiseListener() {
        btnApplyPersonalLoan.setOnClickListener(this)
        ivToolbarBackIcon.setOnClickListener(this)

        // The swipe spinner is stopped at once and the ContentManager loader shown instead; the
        // list is fetched again only when a bearer token is present.
        srlUserLoanMain.setOnRefreshListener {
            srlUserLoanMain.isRefreshing = false
            contentManager.showLoader()
            if (StringUtils.bearerToken != null && StringUtils.bearerToken.isNotEmpty()) {
                userLoanViewModel.hitAllLoanOrAdvanceMainListApi( this, pageNo, pageSize, userType, "", engineEntityId)
            } else {
                // With no token, nothing is fetched, and the empty or content state is set from
                // the adapter's current item count.
                srlUserLoanMain.isRefreshing = false
                contentManager.notifyContentChanges(userLoanMainRecyclerAdapter.itemCount != 0)
            }
        }
    }

    override fun setUpRecycler() {
        linearLayoutManager = LinearLayoutManager(this)
        userLoanMainRecycler.layoutManager = linearLayoutManager
        val paginatedScrollListener: PaginatedScrollListener =
            object : PaginatedScrollListener(linearLayoutManager) {
                // Reloads from page 1 with a larger page size rather than appending a new page;
                // e.g. with 20 items loaded the request is for page 1 with size 40, and setData
                // then replaces the whole list.
                override fun onLoadMore(page: Int, totalItemsCount: Int, recyclerView: RecyclerView) {
                    if (isLoadingMore) {
                        return  // to prevent consecutive call of api, we may return from here
                    }
                    isRequesting = true
                    isLoadingMore = true
                    contentManager.showLoader()
                    userLoanViewModel.hitAllLoanOrAdvanceMainListApi(this@UserLoanMainActivity, pageNo, totalItemsCount + pageSize, userType, "", engineEntityId)
                }
            }
        userLoanMainRecycler.addOnScrollListener(paginatedScrollListener)
        val listener = object : UserLoanMainRecyclerAdapter.UserLoanMainListener {
            // A card with any loanNextButtonStates opens the matching apply screen with the record
            // id and true; a card with none opens the read-only details screen.
            override fun onCardClick(userLoanModel: UserLoanModel) {
                println("userLoanModel.loanNextButtonStates: " + userLoanModel.loanNextButtonStates.size)
                if (userLoanModel.loanNextButtonStates.size > 0) {
                    if (loanOrAdvanceType.equals("LOAN", true)) {
                        startActivity(ApplyUserLoanActivity.getInstance(this@UserLoanMainActivity, userLoanModel.id, true))
                    } else {
                        startActivity(ApplyUserAdvanceActivity.getInstance(this@UserLoanMainActivity, userLoanModel.id, true))
                    }
                } else {
                    startActivity(UserLoanCardDetailsActivity.getInstance(this@UserLoanMainActivity, userLoanModel.id))
                }
            }

            // The loader stays up until hitTrailInfoApi reaches one of its outcomes.
            override fun onTrailClick(userLoanModel: UserLoanModel) {
                contentManager.showLoader()
                hitTrailInfoApi(this@UserLoanMainActivity, userLoanModel.id)
            }

        }
        // The adapter gets the same userLoanArrayList that setData fills, so changes take effect
        // once notifyDataSetChanged is called.
        userLoanMainRecyclerAdapter =
            UserLoanMainRecyclerAdapter(this, userLoanArrayList, listener, loanOrAdvanceType)
        userLoanMainRecycler.adapter = userLoanMainRecyclerAdapter
        // Both full changes and insertions stop the swipe spinner and switch ContentManager
        // between list and empty state by whether the adapter has any items.
        adapterDataObserver = object : AdapterDataObserver() {
            override fun onChanged() {
                srlUserLoanMain.isRefreshing = false
                contentManager.notifyContentChanges(userLoanMainRecyclerAdapter.itemCount != 0)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                srlUserLoanMain.isRefreshing = false
                contentManager.notifyContentChanges(userLoanMainRecyclerAdapter.itemCount != 0)
            }
        }
        userLoanMainRecyclerAdapter.registerAdapterDataObserver(adapterDataObserver)
    }

    override fun setData() {
        // An empty result only marks the content empty and leaves the previous items and the
        // isLoadingMore flag unchanged; a non-empty result replaces the list fully and re-enables
        // load-more.
        userLoanViewModel.getUserLoanListMutable().observe(this, Observer {
            contentManager.hideLoader()
            if (it.size > 0) {
                if (!userLoanArrayList.isEmpty()) {
                    userLoanArrayList.clear()
                }
                userLoanArrayList.addAll(it)
                userLoanMainRecyclerAdapter.notifyDataSetChanged()
                isRequesting = false
                isLoadingMore = false
            } else {
                contentManager.notifyContentChanges(false)
            }
        })
    }

    /**
     * The apply button starts a new application with an empty id and false. Unlike initUi, it acts
     * only on an exact "LOAN" or "ADVANCE" type (any case), so any other stored value opens
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            btnApplyPersonalLoan -> {
                if (loanOrAdvanceType.equals("LOAN", true)) {
                    startActivity(ApplyUserLoanActivity.getInstance(this, "", false))
                } else if (loanOrAdvanceType.equals("ADVANCE", true)) {
                    startActivity(ApplyUserAdvanceActivity.getInstance(this, "", false))
                }
            }
            ivToolbarBackIcon -> {
                onBackPressed()
            }
        }
    }

    /**
     * Fetches the state transition history for one record id with the bearer token and shows it in
     * a dialog. The outcome comes from the "status" field in the JSON body, not from the HTTP
     * response code, and only 200 counts as success.
     */
    fun hitTrailInfoApi(context: Context, id: String) {
        var hitUrl = "https://api.example:81/api/financing/loan/v1/getLoanStateTransition/" + id
        AppUtils.volley().executeGetRequest(
            context, hitUrl, object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    if (response != null) {
                        var statusCode = response.optInt("status")
                        var tempArray = ArrayList<LoanTrailModel>()
                        when (statusCode) {
                            HttpURLConnection.HTTP_OK -> {
                                var dataArray = response.optJSONArray("data")
                                if (dataArray != null) {
                                    // Builds one LoanTrailModel per array element. Missing keys
                                    // become empty strings through optString, and the nested
                                    // stateId and createdBy objects fill their fields only when
                                    // present.
                                    for (i in 0 until dataArray.length()) {
                                        var jsonObject = dataArray.optJSONObject(i)
                                        var loanTrailModel =
                                            LoanTrailModel()
                                        loanTrailModel.loanRequestId =
                                            jsonObject.optString("loanRequestId")
                                        loanTrailModel.id = jsonObject.optString("id")
                                        loanTrailModel.createdOnDate =
                                            jsonObject.optString("createdOn")
                                        var stateIdObject = jsonObject.optJSONObject("stateId")
                                        if (stateIdObject != null) {
                                            loanTrailModel.stateName =
                                                stateIdObject.optString("name")
                                            loanTrailModel.stateColorCode =
                                                stateIdObject.optString("rgbColorCode")
                                            loanTrailModel.buttonText =
                                                stateIdObject.optString("buttonText")
                                        }
                                        var createdByObject = jsonObject.optJSONObject("createdBy")
                                        if (createdByObject != null) {
                                            loanTrailModel.createdByName =
                                                createdByObject.optString("name")
                                            loanTrailModel.createdByCode =
                                                createdByObject.optString("code")
                                        }
                                        tempArray.add(loanTrailModel)
                                    }
                                }
                                // An OK status with an empty or missing data array falls to the
                                // "No … Trail Available!" info dialog rather than to the failure
                                // dialog.
                                if (tempArray.size > 0) {
                                    // The shared trailList is replaced, not appended to, so the
                                    // dialog never mixes trails of different records.
                                    trailList.clear()
                                    trailList.addAll(tempArray)
                                    contentManager.hideLoader()
                                    val loanTrailDialogFragment = LoanTrailDialogFragment()
                                    var dialogFragment: DialogFragment? =
                                        loanTrailDialogFragment.newInstance(
                                            trailList, loanOrAdvanceType
                                        )
                                    // The fragment tag combines the type with "Trail", e.g. "LOAN
                                    // Trail".
                                    dialogFragment?.show(supportFragmentManager, "$loanOrAdvanceType Trail")
                                } else {
                                    contentManager.hideLoader()
                                    DialogUtils.showHrmInfoDialog(
                                        this@UserLoanMainActivity,
                                        loanOrAdvanceType + " Trail",
                                        "No " + loanOrAdvanceType + " Trail Available!",
                                        "Ok",
                                        null,
                                        false,
                                        false
                                    )
                                }
                            }
                            else -> {
                                contentManager.hideLoader()
                                DialogUtils.showFailureDialog(this@UserLoanMainActivity, "Unable to load $loanOrAdvanceType Trail")
                            }
                        }
                    }
                }

                // Network or HTTP-level errors from Volley end the same way as a non-200 body
                // status: the loader is hidden and a failure dialog appears.
                override fun onError(error: VolleyError?) {
                    error?.printStackTrace()
                    contentManager.hideLoader()
                    DialogUtils.showFailureDialog(this@UserLoanMainActivity, "Unable to load $loanOrAdvanceType Trail")
                }

            }, false, false, StringUtils.bearerToken
        )
    }

    /**
     * Any failure message from the view model hides the loader, switches to the empty state and
     * shows the message in a failure dialog.
     */
    private fun setObserver() {
        userLoanViewModel.getOnFailedMutable().observe(this, Observer {
            contentManager.hideLoader()
            contentManager.notifyContentChanges(false)
            DialogUtils.showFailureDialog(this@UserLoanMainActivity, it)
        })
    }
    companion object {
        /**
         * Builds a plain Intent with no extras, since this screen reads its type and user role
         * from preferences.
         */
        fun getInstance(context: Context): Intent {
            return Intent(context, UserLoanMainActivity::class.java)
        }
    }
}
