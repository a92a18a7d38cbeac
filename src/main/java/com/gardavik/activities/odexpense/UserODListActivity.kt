package com.gardavik.activities.odexpense

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.activities.hr.attendance.ODRequestDetailsActivity
import com.gardavik.adapters.odexpense.ODExpenseRequestRecyclerAdapter
import com.gardavik.constants.Constants
import com.gardavik.models.hr.ODRequestModel

/**
 * The user's own ODs with their visit details and expenses: a row opens the OD, its buttons add
 * or show the visit details and the expenses, its pins show the check-in and check-out places.
 */
class UserODListActivity : BaseODListActivity() {

    companion object {
        fun getInstance(context: Context): Intent {
            return Intent(context, UserODListActivity::class.java)
        }
    }

    override fun getUserType(): String = Constants.UserType.USER.toString()

    override fun getToolbarTitle(): String = "My OD Expenses"

    override fun getDefaultStatus(): String = ""

    override fun createAdapter(list: ArrayList<ODRequestModel>): RecyclerView.Adapter<*> {
        return ODExpenseRequestRecyclerAdapter(this, list, object : ODExpenseRequestRecyclerAdapter.OnItemClickListener {
            override fun onMapClick(type: Int, odRequestModel: ODRequestModel?) {
                openMap(type, odRequestModel)
            }

            override fun onDetailsClick(odRequestModel: ODRequestModel?) {
                val model = odRequestModel ?: return
                val detailsModel = model.odDetailsModel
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
                startActivity(
                    AddODExpenseActivity.getInstance(
                        this@UserODListActivity, model.id, expenseModel, expenseModel != null,
                        model.status ?: ""
                    )
                )
            }

            override fun onODDetailsClick(odRequestModel: ODRequestModel?) {
                val model = odRequestModel ?: return
                startActivity(ODRequestDetailsActivity.getInstance(this@UserODListActivity, model, model.status, "1"))
            }
        })
    }

    /**
     * Details stay editable while the OD is ongoing, pending or created.
     */
    private fun isOpen(model: ODRequestModel): Boolean {
        val status = model.status.toString().trim()
        return model.checkOutTime.isNullOrEmpty() || model.checkOutTime.equals("null", true) ||
                status.equals("Pending", true) || status.equals("Created", true)
    }
}
