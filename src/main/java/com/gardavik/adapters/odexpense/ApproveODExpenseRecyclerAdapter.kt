/*
 * Binds a list of OD expense requests to approval rows in a RecyclerView and sends each row's taps
 * back through OnItemClickListener. onBindViewHolder reads one ODRequestModel and sets the text,
 * visibility and background of the views cached in ODRequestViewHolder. Most of what a row shows
 * depends on whether a check-out time exists and on the status string. The caller flag switches on
 * live-tracking mode. setShapeDrawable gives each row a rounded card tinted by status.
 */
package com.gardavik.adapters.odexpense

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.models.hr.ODRequestModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import java.util.Locale

/**
 * caller selects a display mode: 1 shows the live-tracking button and keeps only rows without a
 * check-out, while any other value leaves those views as the layout defines them.
 */
class ApproveODExpenseRecyclerAdapter(private val odRequestList: ArrayList<ODRequestModel>?,
                                      val onItemClickListener: OnItemClickListener, val caller: Int) : RecyclerView.Adapter<ApproveODExpenseRecyclerAdapter.ODRequestViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ODRequestViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_approver_od_expense, parent, false)
        return ODRequestViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The list must be non-null, because the !! throws NullPointerException when it is null.
        return odRequestList!!.size
    }

    override fun onBindViewHolder(holder: ODRequestViewHolder, position: Int) {
        val model = odRequestList?.get(position)
        // String templates print a null name or empCode as the text "null".
        holder.tvName.text = "${model?.name} (${model?.empCode})"
        holder.tvOdIdValue.text = StringUtils.checkEmptyOrNull(model?.id)
        holder.tvAppliedDate.text = DateUtils.getFormattedDate(model?.appliedDate, "yyyy-MM-dd", "dd MMM, yyyy")
        holder.tvCheckIn.text = DateUtils.getUTCTime(model?.checkInTime, "yyyy-MM-dd HH:mm:ss", "dd/MM/yy HH:mm")
        holder.tvCheckOut.text = DateUtils.getUTCTime(model?.checkOutTime, "yyyy-MM-dd HH:mm:ss", "dd/MMM/yy HH:mm")
        // In live-tracking mode a row stays visible only if StringUtils.checkEmptyOrNull reduces
        // its check-out time to empty. Other rows collapse with GONE so they take no space.
        if (caller == 1) {
            holder.btnLiveTracking.visibility = View.VISIBLE
            if (StringUtils.checkEmptyOrNull(model?.checkOutTime).isEmpty())
                holder.itemView.visibility = View.VISIBLE
            else
                holder.itemView.visibility = View.GONE
        }
        holder.tvStatus.text = model?.status

        // Approve and reject actions appear only for a Pending request (case-insensitive) that has
        // a real check-out time: non-null, non-empty and not the literal text "null".
        if(model?.status.equals("Pending", true) && model?.checkOutTime != null && !model.checkOutTime.orEmpty().isEmpty() && !model.checkOutTime.equals("null",true)){
            holder.llAction.visibility = View.VISIBLE
            holder.viewDivider.visibility = View.VISIBLE
        }else{
            holder.viewDivider.visibility = View.GONE
            holder.llAction.visibility = View.GONE
        }


        //Check In Check Out Information
        if (model?.checkOutTime != null && !model.checkOutTime.orEmpty().isEmpty() && !model.checkOutTime.equals("null", true)) {
            holder.ivCheckOutMap.visibility = View.VISIBLE
            holder.llDistance.visibility = View.VISIBLE
            holder.tvStatusTitle.visibility = View.VISIBLE
            holder.tvStatus.visibility = View.VISIBLE
            try {
                val distanceKm = model.distance/1000.0
                var distance = String.format(Locale.US, "%.2f", distanceKm)
                holder.tvDistance.text = "${distance.toDouble()} KM"
            } catch (e: Exception) {
                e.printStackTrace()
                holder.tvDistance.text = "0 KM"
            }
            // duration is read as "hours:minutes", so "3:45" shows "3 hrs 45 mins".
            if (model.duration != null && !model.duration.orEmpty().isEmpty() && !model.duration.equals("null", true)) {
                var hrs = 0
                var mins = 0
                // A part that is missing or not a number throws and is caught, and any value
                // parsed before the failure is kept. For example, "3" gives hrs 3, then get(1)
                // throws, so the row shows "3 hrs 0 mins".
                try {
                    val workingTime = model.duration?.split(":")?.toTypedArray()
                    hrs = workingTime?.get(0)?.toInt() ?: 0
                    mins = workingTime?.get(1)?.toInt() ?: 0
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                holder.tvDuration.text = "$hrs hrs $mins mins"
            } else
                holder.tvDuration.text = "-"

            if (model.status.equals("Approved", true)) {
                holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.colorGreen))
                setShapeDrawable(holder.llMain, "Approved")
            } else if (model.status.equals("PartiallyApproved", true)) {
                // The status text is replaced with a shorter label, while the check on status
                // above still uses the raw value.
                holder.tvStatus.text = "Partially App."
                holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.orange_color))
                setShapeDrawable(holder.llMain, "PartiallyApproved")
            }else if (model.status.equals("Rejected", true)) {
                holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.colorRed))
                setShapeDrawable(holder.llMain, "Rejected")
            } else {
                holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.yellow_color))
                setShapeDrawable(holder.llMain, "Other")
            }
        } else {
            //No check-out yet: hide distance, status and check-out map
            holder.llDistance.visibility = View.GONE
            // Rows without a check-out use the Approved card style whatever their status is.
            setShapeDrawable(holder.llMain, "Approved")
            holder.tvStatusTitle.visibility = View.GONE
            holder.tvStatus.visibility = View.GONE
            holder.ivCheckOutMap.visibility = View.GONE
        }

        // Listeners are set again on every bind so a recycled holder reports the model it
        // currently shows.
        holder.tvApprove.setOnClickListener {
            onItemClickListener.onApproveClick(model)
        }
        holder.tvReject.setOnClickListener {
            onItemClickListener.onRejectClick(model)
        }
        holder.ivCheckInMap.setOnClickListener {
            // onMapClick receives 1 for the check-in map and 2 for the check-out map.
            onItemClickListener.onMapClick(1, model)
        }
        holder.ivCheckOutMap.setOnClickListener {
            onItemClickListener.onMapClick(2, model)
        }
        // A tap anywhere else on the row opens the request details.
        holder.itemView.setOnClickListener {
            onItemClickListener.onODDetailsClick(model)
        }
        holder.btnLiveTracking.setOnClickListener {
            onItemClickListener.onLiveTrack(model)
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the layout again.
     */
    class ODRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llMain = itemView.findViewById<LinearLayout>(R.id.ll_main)
        val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        val tvAppliedDate = itemView.findViewById<TextView>(R.id.tv_applied_date)
        val tvStatusTitle = itemView.findViewById<TextView>(R.id.tv_status_title)
        val tvStatus = itemView.findViewById<TextView>(com.gardavik.R.id.tv_status)
        val tvCheckIn = itemView.findViewById<TextView>(R.id.tv_check_in)
        val tvCheckOut = itemView.findViewById<TextView>(R.id.tv_checkout)
        val tvApprove = itemView.findViewById<TextView>(R.id.tv_approve)
        val tvReject = itemView.findViewById<TextView>(R.id.tv_reject)
        val llDistance = itemView.findViewById<LinearLayout>(R.id.ll_layoutDistance)
        val tvDuration = itemView.findViewById<TextView>(R.id.tv_duration)
        val tvDistance = itemView.findViewById<TextView>(R.id.tv_distance)
        val ivCheckInMap = itemView.findViewById<ImageView>(R.id.iv_checkin_map)
        val ivCheckOutMap = itemView.findViewById<ImageView>(R.id.iv_checkout_map)
        val llAction = itemView.findViewById<LinearLayout>(R.id.ll_action)
        val viewDivider = itemView.findViewById<View>(R.id.view_divider)
        val tvOdIdValue = itemView.findViewById<TextView>(R.id.tvOdId)
        val btnLiveTracking = itemView.findViewById<MaterialButton>(R.id.btnLiveTracking)
    }

    /**
     * Builds a new rectangle with 10dp rounded corners and a 1dp stroke for each call. Only
     * "Approved" (case-insensitive) gets its own green stroke and light fill. Every other type
     * shares a gray stroke with the holiday fill.
     */
    private fun setShapeDrawable(view: View, type: String) {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.cornerRadius = Utils.dpToPx(10).toFloat()
        if (type.equals("Approved", true)) {
            gradientDrawable.setStroke(Utils.dpToPx(1), view.context.resources.getColor(R.color.green_color))
            gradientDrawable.setColor(view.context.resources.getColor(R.color.light_approved_color))
        } else if (type.equals("PartiallyApproved", true)) {
            gradientDrawable.setStroke(Utils.dpToPx(1), view.context.resources.getColor(R.color.colorGray))
            gradientDrawable.setColor(view.context.resources.getColor(R.color.holiday))
        } else if (type.equals("Rejected", true)) {
            gradientDrawable.setStroke(Utils.dpToPx(1), view.context.resources.getColor(R.color.colorGray))
            gradientDrawable.setColor(view.context.resources.getColor(R.color.holiday))
        } else {
            gradientDrawable.setStroke(Utils.dpToPx(1), view.context.resources.getColor(R.color.colorGray))
            gradientDrawable.setColor(view.context.resources.getColor(R.color.holiday))
        }
        // Setting the background replaces any drawable the layout gave the row, so recycled rows
        // are restyled on each bind.
        view.background = gradientDrawable
    }

    /**
     * Every callback receives the bound model, which is nullable because binding reads it with a
     * safe call.
     */
    interface OnItemClickListener {
        fun onApproveClick(odRequestModel: ODRequestModel?)
        fun onRejectClick(odRequestModel: ODRequestModel?)
        fun onMapClick(type: Int, odRequestModel: ODRequestModel?)
        fun onODDetailsClick(odRequestModel: ODRequestModel?)
        fun onLiveTrack(odRequestModel: ODRequestModel?)
    }
}
