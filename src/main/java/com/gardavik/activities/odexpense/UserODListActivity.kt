/*
 * Lists the signed-in user's OD requests through BaseODListActivity, which asks this class for the
 * user type, the toolbar title, the default status filter and the row adapter. Each row's
 * callbacks start the map, the visit-details form, the expense form or the request details for
 * that OD. A check-in/check-out button is shown only when Constants.workingType is 2. Before it
 * opens ConfirmMapAddressActivity with the saved attendance details, it stores the first OD that
 * has no check-out time in PreferenceUtils.
 */
package com.gardavik.activities.odexpense

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.activities.hr.attendance.ODRequestDetailsActivity
import com.gardavik.activities.map.ConfirmMapAddressActivity
import com.gardavik.adapters.odexpense.ODExpenseRequestRecyclerAdapter
import com.gardavik.constants.Constants
import com.gardavik.models.hr.ODRequestModel
import com.gardavik.utils.PreferenceUtils
import com.google.android.material.button.MaterialButton

/**
 * The user's own ODs with their visit details and expenses: a row opens the OD, its buttons add
 * or show the visit details and the expenses, its pins show the check-in and check-out places.
 */
class UserODListActivity : BaseODListActivity() {

    companion object {
        /**
         * Carries no extras, so this screen reads nothing from its Intent.
         */
        fun getInstance(context: Context): Intent {
            return Intent(context, UserODListActivity::class.java)
        }
    }

    /**
     * The base class asks for this value when it needs the kind of user whose ODs it lists; here
     * it is the USER constant as a string.
     */
    override fun getUserType(): String = Constants.UserType.USER.toString()

    /**
     * The marking screen sends an OD worker here (outdoor duty, working type 2) for the check-in
     * or check-out: the button goes on, as the marking screen's own action, to the position
     * and the confirm screen in OD mode. An ongoing OD from the list is the one checked out.
     */
    override fun initialiseListener() {
        // The base listeners are set first, and this button is then shown, labelled and wired on
        // top of them.
        super.initialiseListener()
        val button = findViewById<MaterialButton>(R.id.btn_check_in_out)
        // GONE rather than INVISIBLE, so the button takes no room when workingType is anything
        // other than 2.
        button.visibility = if (Constants.workingType == 2) View.VISIBLE else View.GONE
        // Only checkInCheckOutType 2 gives the Check-Out label; any other value gives Check-In.
        button.text = if (Constants.checkInCheckOutType == 2) "Check-Out" else "Check-In"
        button.setOnClickListener {
            // The attendance details are read at tap time, not when the screen opens, so the
            // values passed below are the latest saved ones.
            val details = PreferenceUtils.getMarkAttendanceDetailsModel(this)
            // An OD counts as ongoing when its checkOutTime is null, empty or the text "null" in
            // any letter case, and only the first such OD in list order is saved. When none
            // matches, nothing is saved and the confirm screen still opens.
            odList.firstOrNull { it.checkOutTime.isNullOrEmpty() || it.checkOutTime.equals("null", true) }
                ?.let {
                    PreferenceUtils.saveFirstODObject(this, it)
                    PreferenceUtils.saveString(this, PreferenceUtils.KEY_OD_ID, it.id)
                }
            startActivity(ConfirmMapAddressActivity.getNewIntent(this, null, 2, Constants.checkInCheckOutType,
                details.checkInTime, details.checkOutTime, false, details.checkInLatitude, details.checkInLongitude, null))
        }
    }

    override fun getToolbarTitle(): String = "My OD Expenses"

    override fun getDefaultStatus(): String = ""

    override fun createAdapter(list: ArrayList<ODRequestModel>): RecyclerView.Adapter<*> {
        return ODExpenseRequestRecyclerAdapter(this, list, object : ODExpenseRequestRecyclerAdapter.OnItemClickListener {
            override fun onMapClick(type: Int, odRequestModel: ODRequestModel?) {
                openMap(type, odRequestModel)
            }

            override fun onDetailsClick(odRequestModel: ODRequestModel?) {
                // A null row model starts nothing.
                val model = odRequestModel ?: return
                val detailsModel = model.odDetailsModel
                // The last flag tells the form whether visit details already exist for this OD,
                // and isOpen tells it whether the OD still counts as open.
                startActivity(
                    AddODDetailsActivity.getInstance(
                        this@UserODListActivity, 2, model.id.toString(), detailsModel,
                        isOpen(model), detailsModel != null
                    )
                )
            }

            override fun onExpenseClick(odRequestModel: ODRequestModel?) {
                val model = odRequestModel ?: return
                val expenseModel = model.expenseModel
                // A missing status is passed as an empty string rather than null.
                startActivity(
                    AddODExpenseActivity.getInstance(
                        this@UserODListActivity, model.id, expenseModel, expenseModel != null,
                        model.status ?: ""
                    )
                )
            }

            override fun onODDetailsClick(odRequestModel: ODRequestModel?) {
                val model = odRequestModel ?: return
                startActivity(ODRequestDetailsActivity.getInstance(this@UserODListActivity, model, model.status, "2"))
            }
        })
    }

    /**
     * Details stay editable while the OD is ongoing, pending or created.
     */
    private fun isOpen(model: ODRequestModel): Boolean {
        // toString() turns a null status into the text "null", which matches neither word, so such
        // an OD is open only through its check-out time. For example, checkOutTime "NULL" with
        // status "Approved" is open, and a set checkOutTime with status " pending " is open after
        // the trim.
        val status = model.status.toString().trim()
        return model.checkOutTime.isNullOrEmpty() || model.checkOutTime.equals("null", true) ||
                status.equals("Pending", true) || status.equals("Created", true)
    }
}
