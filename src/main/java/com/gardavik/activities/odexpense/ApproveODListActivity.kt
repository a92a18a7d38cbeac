/*
 * Fills in BaseODListActivity for the approver: user type, title, starting status and row adapter.
 * One extra, caller, switches between the approval list and the live-tracking list. It is read
 * before the base onCreate runs, because that onCreate already asks getDefaultStatus. An approve
 * or reject tap opens a remark dialog. Its answer goes to authorizeODApiCall, which posts the
 * decision and reloads the list from page 1 on success.
 */
package com.gardavik.activities.odexpense

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R

import com.android.volley.VolleyError
import com.gardavik.activities.hr.attendance.ODRequestDetailsActivity
import com.gardavik.adapters.odexpense.ApproveODExpenseRecyclerAdapter
import com.gardavik.constants.Constants
import com.gardavik.constants.Status
import com.gardavik.constants.Urls
import com.gardavik.fragments.reimbursement.RejectReimbursementDialogFragment
import com.gardavik.liveTracking.LiveTrackingActivity
import com.gardavik.models.hr.ODRequestModel
import com.gardavik.networks.VolleyRequestManager
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DialogUtils
import com.gardavik.utils.StringUtils

import org.json.JSONObject

/**
 * The ODs of the people the user approves. A pending, checked-out OD is approved or rejected here
 * with a remark; a row with expenses opens their approval, any other row the OD itself. Caller 1
 * is the live-tracking view: only ongoing ODs, each with a button to follow it on the map.
 */
class ApproveODListActivity : BaseODListActivity() {

    companion object {
        fun getInstance(context: Context, caller: Int): Intent {
            val intent = Intent(context, ApproveODListActivity::class.java)
            // The "CALLER" extra is read back in onCreate; a missing value means 2.
            intent.putExtra("CALLER", caller)
            return intent
        }
    }

    /**
     * 1 selects the live-tracking list; any other value selects the approval list.
     */
    private var caller = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must precede super.onCreate, which calls getDefaultStatus and so reads caller.
        caller = intent.getIntExtra("CALLER", 2)
        super.onCreate(savedInstanceState)
    }

    override fun getUserType(): String = Constants.UserType.APPROVER.toString()

    override fun getToolbarTitle(): String = if (caller == 1) "Live Tracking" else "Approve OD Expenses"

    /**
     * Live tracking asks for every status with an empty id; approval starts on the pending id as a
     * string.
     */
    override fun getDefaultStatus(): String = if (caller == 1) "" else "" + Constants.TaskState.PENDING.id

    /** The approver's list opens the live-tracking list (caller 1) from its menu. */
    override fun offersLiveTracking(): Boolean = caller != 1

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Any other item is a status filter, handled by the base class.
        if (item.itemId != R.id.item_od_live_tracking) return super.onMenuItemClick(item)
        // Opens another copy of this screen in live-tracking mode; that copy hides the menu item
        // itself.
        startActivity(getInstance(this, 1))
        return true
    }

    /**
     * ApproveExpenseActivity raises Constants.isExpenseUpdated after approving or rejecting
     * expenses; only then is the list fetched again.
     */
    override fun shouldReloadOnReturn(): Boolean {
        if (Constants.isExpenseUpdated) {
            // The flag is reset, so only the first return after a change reloads the list.
            Constants.isExpenseUpdated = false
            return true
        }
        return false
    }

    override fun createAdapter(list: ArrayList<ODRequestModel>): RecyclerView.Adapter<*> {
        return ApproveODExpenseRecyclerAdapter(list, object : ApproveODExpenseRecyclerAdapter.OnItemClickListener {
            override fun onApproveClick(odRequestModel: ODRequestModel?) {
                // A row with no model is ignored.
                val model = odRequestModel ?: return
                askRemark(model, "Approve")
            }

            override fun onRejectClick(odRequestModel: ODRequestModel?) {
                val model = odRequestModel ?: return
                askRemark(model, "Reject")
            }

            override fun onMapClick(type: Int, odRequestModel: ODRequestModel?) {
                openMap(type, odRequestModel)
            }

            override fun onODDetailsClick(odRequestModel: ODRequestModel?) {
                val model = odRequestModel ?: return
                val expenseModel = model.expenseModel
                // A row with expenses opens their approval. Otherwise the OD details open with its
                // status and "2".
                if (expenseModel != null) {
                    startActivity(ApproveExpenseActivity.getInstance(this@ApproveODListActivity, model.id, expenseModel))
                } else {
                    startActivity(ODRequestDetailsActivity.getInstance(this@ApproveODListActivity, model, model.status, "2"))
                }
            }

            override fun onLiveTrack(odRequestModel: ODRequestModel?) {
                val model = odRequestModel ?: return
                val intent = Intent(this@ApproveODListActivity, LiveTrackingActivity::class.java)
                intent.putExtra("ODRequestModel", model)
                startActivity(intent)
            }
        }, caller)
    }

    /**
     * Asks for the remark of an approval or rejection, then sends it.
     */
    private fun askRemark(model: ODRequestModel, action: String) {
        val bundle = Bundle()
        // The action is both the dialog's CALLER_TYPE argument and its fragment tag.
        bundle.putString("CALLER_TYPE", action)
        val fragment = RejectReimbursementDialogFragment { remark ->
            authorizeODApiCall(model, if (action == "Approve") "Approved" else "Rejected", remark)
        }
        fragment.arguments = bundle
        fragment.show(supportFragmentManager, action)
    }

    private fun authorizeODApiCall(model: ODRequestModel, status: String, remark: String) {
        contentManager?.showLoader()
        val params = JSONObject()
        try {
            params.put("id", model.id)
            params.put("userId", AppUtils.myEmpId())
            params.put("companyId", AppUtils.myCompanyId())
            params.put("siteId", AppUtils.mySiteId())
            params.put("authorizeStatus", status)
            params.put("authorizeRemarks", remark)
            // An approval grants the whole recorded duration.
            if (status == "Approved") {
                // The duration goes through StringUtils.checkEmptyOrNull before it is sent.
                params.put("approvedDuration", StringUtils.checkEmptyOrNull(model.duration))
            }
        } catch (e: Exception) {
            // A failed put is only logged; the request still goes out with the fields already
            // added.
            e.printStackTrace()
        }
        AppUtils.volley().executeServicesPostRequest(this, Urls.ATTENDANCE_OD_APPROVE_API, StringUtils.bearerToken, params,
            object : VolleyRequestManager.OnResponseListener {
                override fun onSuccess(response: JSONObject?) {
                    contentManager?.hideLoader()
                    // Either response shape counts as success: a numeric status equal to SUCCESS,
                    // or a true success flag.
                    if (response != null && (response.optInt("status") == Status.Response.SUCCESS || response.optBoolean("success"))) {
                        Toast.makeText(this@ApproveODListActivity, status, Toast.LENGTH_SHORT).show()
                        // Reloading from page 1 replaces the rows, so the list matches the server
                        // after the decision.
                        loadPage(1)
                    } else {
                        // A null response falls back to the generic message.
                        DialogUtils.showAlert(this@ApproveODListActivity, response?.optString("message") ?: "Something went wrong!")
                    }
                }

                override fun onError(error: VolleyError?) {
                    contentManager?.hideLoader()
                    // A 401 answer is reported as "Unauthorized"; other failures get the generic
                    // message.
                    if (error?.networkResponse != null && error.networkResponse.statusCode == 401) {
                        DialogUtils.showHrmInfoDialog(this@ApproveODListActivity, "Failed", "Unauthorized", "Ok", null, true, false)
                    } else {
                        DialogUtils.showHrmInfoDialog(this@ApproveODListActivity, "Failed", "Something went wrong!", "Ok", null, true, false)
                    }
                }
            }, false)
    }
}
