/*
 * Shows the signed-in employee's approvers in a list. requestData makes sure a bearer token
 * exists, fetching one through AppUtils.requestToken when it is null or empty, then
 * getApproverList posts the user-details request for the employee's company, site and user id. On
 * success the approverList array inside data is parsed with Gson into managerList.
 * ManagerListAdapter was handed that same list, so clearing it, refilling it and notifying the
 * adapter is all it takes to update the rows. A no-managers label is shown whenever the list ends
 * up empty after a response.
 */
package com.gardavik.activities.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.VolleyError
import com.gardavik.R
import com.gardavik.activities.BaseBindingActivity
import com.gardavik.adapters.profile.ManagerListAdapter
import com.gardavik.constants.Status
import com.gardavik.constants.Urls
import com.gardavik.databinding.ActivityMangerListBinding
import com.gardavik.managers.ContentManager
import com.gardavik.models.userProfile.ApprovalListResponse
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * The employee's approvers (managers), read from the approver list of the employee's profile.
 */
class MangerListActivity : BaseBindingActivity() {

    private lateinit var binding: ActivityMangerListBinding
    private lateinit var contentManager: ContentManager
    /**
     * Owned here and shared by reference with ManagerListAdapter; it is only cleared and refilled,
     * never replaced, so the adapter always reads the current rows.
     */
    private val managerList = ArrayList<ApprovalListResponse>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_manger_list)
        // Runs only after binding is assigned, because every override below reads binding.
        bindingCreated()
    }

    override fun setUpToolBar() {
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun initUi() {
        // contentManager is lateinit, so the loader calls in requestData and getApproverList throw
        // if this hook has not run before them.
        contentManager = ContentManager(binding.root)
    }

    override fun initialiseListener() {
    }

    override fun setUpRecycler() {
        binding.rvManagerList.layoutManager = LinearLayoutManager(this)
        binding.rvManagerList.adapter = ManagerListAdapter(this, managerList)
    }

    override fun requestData() {
        // A null token and an empty token both count as missing and take the token-fetch branch
        // before any list request.
        if (StringUtils.bearerToken != null && StringUtils.bearerToken.isNotEmpty()) {
            getApproverList()
        } else {
            contentManager.showLoader()
            AppUtils.requestToken(this, object : AppUtils.OnAuthenticationResponseListener {
                override fun onAuthenticationResponse(response: String?) {
                    // The response string is ignored; getApproverList reads the token from
                    // StringUtils.bearerToken when it builds the request.
                    getApproverList()
                }

                override fun onAuthenticationFailed(message: String?) {
                    contentManager.hideLoader()
                    DialogUtils.showHrmInfoDialog(
                        this@MangerListActivity, "Failed", message, "Ok",
                        null, true, false
                    )
                }
            })
        }
    }

    /**
     * Loads the profile and shows its approver list.
     */
    private fun getApproverList() {
        contentManager.showLoader()
        val requestBody = JSONObject()
        // JSONObject.put throws only for a null key or a non-finite number; a failure is logged
        // and the request still goes out with whatever fields were already added.
        try {
            requestBody.put("companyId", AppUtils.myCompanyId())
            requestBody.put("miniProfile", false)
            requestBody.put("siteId", AppUtils.mySiteId())
            requestBody.put("userId", AppUtils.myEmpId())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppUtils.volley().executeServicesPostRequest(
            AppUtils.context(),
            Urls.USER_DETAILS_API,
            StringUtils.bearerToken,
            requestBody,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    contentManager.hideLoader()
                    // The list is cleared before the response is checked, so a null or non-success
                    // response leaves it empty and shows the no-managers label instead of old
                    // rows.
                    managerList.clear()
                    if (response != null && response.optInt("responseCode") == Status.Response.SUCCESS) {
                        // A missing data object or approverList array gives null here, and the
                        // list stays empty.
                        val approvers = response.optJSONObject("data")?.optJSONArray("approverList")
                        if (approvers != null) {
                            // TypeToken keeps the generic element type, so Gson builds
                            // ApprovalListResponse objects rather than plain maps.
                            val type = object : TypeToken<ArrayList<ApprovalListResponse>>() {}.type
                            managerList.addAll(Gson().fromJson<ArrayList<ApprovalListResponse>>(approvers.toString(), type))
                        }
                    }
                    binding.rvManagerList.adapter?.notifyDataSetChanged()
                    binding.tvNoManagers.visibility = if (managerList.isEmpty()) View.VISIBLE else View.GONE
                }

                override fun onError(error: VolleyError?) {
                    contentManager.hideLoader()
                    // Only HTTP 401 gets its own message; other statuses, and errors with no
                    // networkResponse such as timeouts, share the generic one. The list is left
                    // unchanged on error.
                    val message = if (error?.networkResponse?.statusCode == 401) "Unauthorized" else "Something went wrong!"
                    DialogUtils.showHrmInfoDialog(
                        this@MangerListActivity, "Failed", message, "Ok",
                        null, true, false
                    )
                }
            },
            false
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): Intent {
            return Intent(context, MangerListActivity::class.java)
        }
    }
}
