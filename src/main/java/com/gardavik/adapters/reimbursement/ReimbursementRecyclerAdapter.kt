/*
 * Shows a list of reimbursement claims in row_reimbursement_list rows, in one of two layouts
 * picked by whether callerType equals the string of Constants.UserType.USER. The view holder shows
 * the user section or the approver section once, when it is created. onBindViewHolder then fills
 * the text views of that section, followed by the shared dates, bill count and amounts. Taps on
 * the trail area or on the whole row pass the claim's id to OnItemClickListener, and rows with a
 * null id ignore taps. callerType is fixed when the adapter is built, so every holder and every
 * bind follow the same branch.
 */
package com.gardavik.adapters.reimbursement

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.constants.Constants
import com.gardavik.models.reimbursement.ReimbursementModel
import com.gardavik.utils.DateUtils

import java.util.ArrayList

/**
 * itemList is read directly for each count and bind, so changes to the caller's list appear only
 * after the adapter is notified.
 */
class ReimbursementRecyclerAdapter(
        private val itemList: ArrayList<ReimbursementModel>,
        val callerType: String,
        val onItemClickListener: OnItemClickListener
) :
        RecyclerView.Adapter<ReimbursementRecyclerAdapter.ReimburseViewHolder>() {

    /**
     * All views of both sections are looked up once per inflated row, even though only one section
     * is ever visible.
     */
    class ReimburseViewHolder(
            itemView: View,
            callerType: String,
            val onItemClickListener: OnItemClickListener
    ) : RecyclerView.ViewHolder(itemView) {
        val view = itemView
        val llTrail: RelativeLayout = itemView.findViewById(R.id.ll_trail)
        val tvCode: TextView = itemView.findViewById(R.id.tv_code)
        val tvCode1 = itemView.findViewById<TextView>(R.id.tv_code_approver)
        val tvStatus: TextView = itemView.findViewById(com.gardavik.R.id.tv_status)
        val tvStatus1 = itemView.findViewById<TextView>(R.id.tv_status_approver)
        /**
         * tvEmpName is nullable and the bind writes to it with a safe call, so a row without
         * tv_name just skips the name.
         */
        val tvEmpName: TextView? = itemView.findViewById(R.id.tv_name)
        val tvNoOfBills: TextView = itemView.findViewById(R.id.tv_no_of_bill)
        val tvDateTime: TextView = itemView.findViewById(R.id.tv_date_time)
        val tvBillAmt: TextView = itemView.findViewById(R.id.tv_bill_amount)
        val tvApproveAmt: TextView = itemView.findViewById(R.id.tv_approve_amount)


        val llUserInfo = itemView.findViewById<LinearLayout>(R.id.ll_user_info)
        val llApproverInfo = itemView.findViewById<RelativeLayout>(R.id.ll_approver_info)

        /**
         * callerType is the same for every holder, so the visibility set here never has to be
         * changed when the holder is bound to another row.
         */
        init {
            if (callerType == Constants.UserType.USER.toString()){
                llUserInfo.visibility = View.VISIBLE
                llApproverInfo.visibility = View.GONE
            }else{
                llUserInfo.visibility = View.GONE
                llApproverInfo.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReimburseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.row_reimbursement_list, parent, false)
        return ReimburseViewHolder(view, callerType, onItemClickListener)
    }

    override fun getItemCount() = itemList.size

    override fun onBindViewHolder(holder: ReimburseViewHolder, position: Int) {
        // The user branch turns the raw status into a display name through TaskState.getStateName,
        // while the approver branch shows the raw status text.
        if (callerType == Constants.UserType.USER.toString()){
            holder.tvCode.text = itemList[position].code
            holder.tvStatus.text = Constants.TaskState.getStateName(itemList[position].status)
            // The literal text "null" falls back to dark gray, but a real null leaves the status
            // colour as it is.
            if (itemList[position].statusColorCode != null) {
                if (itemList[position].statusColorCode != "null") {
                    holder.tvStatus.setTextColor(Color.parseColor(itemList[position].statusColorCode))
                } else {
                    holder.tvStatus.setTextColor(
                            holder.tvStatus.context.resources
                                    .getColor(R.color.colorDarkGray)
                    )
                }
            }

        }else{
            holder.tvCode1.text = itemList[position].code
            holder.tvStatus1.text = itemList[position].status
            // The name is followed by the employee code in bold parentheses and parsed as HTML in
            // legacy mode, so empName "A" with empCode "7" shows as "A (7)" with "(7)" in bold.
            holder.tvEmpName?.text = HtmlCompat.fromHtml(itemList[position].empName + " <B><font color='000000'>("+itemList[position].empCode+")</font></B>",HtmlCompat.FROM_HTML_MODE_LEGACY)
            if (itemList[position].statusColorCode != null) {
                if (itemList[position].statusColorCode != "null") {
                    holder.tvStatus1.setTextColor(Color.parseColor(itemList[position].statusColorCode))
                } else {
                    holder.tvStatus1.setTextColor(
                            holder.tvStatus1.context.resources
                                    .getColor(R.color.colorDarkGray)
                    )
                }
            }
        }

        // The three dates are parsed with a pattern that has milliseconds and a zone offset, and
        // are shown as day, short month and year.
        holder.itemView.findViewById<TextView>(R.id.tvFromDate).text = DateUtils.getFormattedDate(itemList[position].appliedFromDate,"yyyy-MM-dd'T'HH:mm:ss.SSSZ","dd MMM, yyyy")
        holder.itemView.findViewById<TextView>(R.id.tvToDate).text = DateUtils.getFormattedDate(itemList[position].appliedToDate,"yyyy-MM-dd'T'HH:mm:ss.SSSZ","dd MMM, yyyy")
        holder.tvNoOfBills.text = itemList[position].numOfBills.toString()
        holder.tvDateTime.text = DateUtils.getFormattedDate(itemList[position].appliedDateTime,"yyyy-MM-dd'T'HH:mm:ss.SSSZ","dd MMM, yyyy")
        holder.tvBillAmt.text = itemList[position].billAmount.toString()
        // Only an approved amount above zero is shown as a number, so zero or a negative amount
        // shows "_".
        holder.tvApproveAmt.text = if (itemList[position].approvedAmount!! > 0) itemList[position].approvedAmount.toString() else "_"

        // Each bind replaces the listeners set by the previous bind of this holder, so a tap
        // reports the row most recently bound here.
        holder.llTrail.setOnClickListener {
            itemList[position].id?.let { id -> onItemClickListener.onTrailClicked(id) }
        }

        holder.view.setOnClickListener {
            itemList[position].id?.let { id -> onItemClickListener.onDetailsClicked(id) }
        }
    }

    /**
     * Both callbacks receive the claim id, which the adapter passes only when it is not null.
     */
    interface OnItemClickListener {
        fun onTrailClicked(reimbursementId: String)
        fun onDetailsClicked(reimbursementId: String)
    }
}
