/*
 * Binds a list of ODRequestModel records into cards inflated from row_od_with_expense. Each card
 * gets formatted dates, distance and duration, plus a choice of which actions to show.
 * onCreateViewHolder inflates a row and ODRequestViewHolder caches its views, then
 * onBindViewHolder fills them from the record at that position. A record with a usable check-out
 * time gets the finished layout, whose status string picks the action labels, status colour and
 * the card background drawn by setShapeDrawable; a record without one gets the ongoing layout.
 * Network state from NetworkUtils.isConnected also decides whether the add and pending actions
 * appear. Taps go to the OnItemClickListener given to the constructor, along with the bound
 * record.
 */
package com.gardavik.adapters.odexpense

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.models.hr.ODRequestModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.NetworkUtils
import com.gardavik.utils.Utils

/**
 * The adapter keeps a reference to the caller's list rather than a copy, so a caller that changes
 * the list must also call RecyclerView's notify methods for rows to update.
 */
class ODExpenseRequestRecyclerAdapter(
    private val context: Context,
    private val odRequestList: ArrayList<ODRequestModel>?,
    val onItemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<ODExpenseRequestRecyclerAdapter.ODRequestViewHolder>() {
    /**
     * The row is inflated with parent but not attached, because RecyclerView attaches rows itself;
     * passing parent lets the XML layout params resolve against it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ODRequestViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_od_with_expense, parent, false)
        return ODRequestViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The !! throws when the list is null, so the list must be non-null by the time
        // RecyclerView asks for the row count.
        return odRequestList?.size!!
    }

    override fun onBindViewHolder(holder: ODRequestViewHolder, position: Int) {
        // Non-recyclable holders are not put back in the pool for reuse, so visibility changes
        // made during one bind, such as showing tvTampered, are not carried into a row for another
        // record.
        holder.setIsRecyclable(false)
        val currentItem = odRequestList?.get(position)
        try {
            // The applied date is reformatted from yyyy-MM-dd to dd MMM, yyyy, while check-in and
            // check-out go through getUTCTime with the patterns given inline.
            holder.tvAppliedDate.text = DateUtils.getFormattedDate(currentItem?.appliedDate, "yyyy-MM-dd", "dd MMM, yyyy")
            holder.tvCheckIn.text = DateUtils.getUTCTime(currentItem?.checkInTime, "yyyy-MM-dd HH:mm:ss", "dd/MM/yy HH:mm")

            // If the record is null, this !! is the first place that throws; the outer catch then
            // returns, leaving the row partly filled and with no click listeners.
            if (currentItem!!.isTripTampered) {
                holder.itemView.findViewById<TextView>(R.id.tvTampered).visibility = View.VISIBLE
            }

            holder.tvCheckOut.text = DateUtils.getUTCTime(currentItem.checkOutTime, "yyyy-MM-dd HH:mm:ss", "dd/MM/yy HH:mm")
            holder.tvStatus.text =  currentItem.status
            // Long ids are temporary ones and are shown by their last three characters
            if(currentItem.id.toString().length > 10) holder.itemView.findViewById<TextView>(R.id.tvOdIdValue).text = "Temp-${currentItem.id.toString().substring(currentItem.id.toString().length - 3, currentItem.id.toString().length)}"
            else holder.itemView.findViewById<TextView>(R.id.tvOdIdValue).text = "${currentItem.id}"

            // A check-out time counts as present only when it is non-empty and is not the literal
            // text null in any letter case.
            if (!currentItem.checkOutTime.isNullOrEmpty() && !currentItem.checkOutTime.equals(
                    "null",
                    true
                )
            ) {
                holder.itemView.findViewById<TextView>(R.id.tvOngoing).visibility = View.GONE
                holder.ivCheckOutMap.visibility = View.VISIBLE
                holder.llDistance.visibility = View.VISIBLE
                holder.tvStatusTitle.visibility = View.VISIBLE
                holder.tvStatus.visibility = View.VISIBLE

                // For Approved, Partially Approved or Rejected, the Expenses and Details actions
                // appear only when the matching model is attached; otherwise the label is still
                // set but the view is hidden.
                if (currentItem.status.toString().trim()
                        .equals("Approved", true) || currentItem.status.toString()
                        .trim()
                        .equals("Partially Approved", true) || currentItem.status.toString()
                        .trim()
                        .equals("Rejected", true)
                ) {
                    if (currentItem.expenseModel != null) {
                        holder.tvExpense.text = "Expenses"
                        holder.tvExpense.visibility = View.VISIBLE
                    } else {
                        holder.tvExpense.text = "Add Expense"
                        holder.tvExpense.visibility = View.GONE
                    }
                    if (currentItem.odDetailsModel != null) {
                        holder.tvDetails.text = "Details"
                        holder.tvDetails.visibility = View.VISIBLE
                    } else {
                        holder.tvDetails.text = "Pending Details"
                        holder.tvDetails.visibility = View.GONE
                    }
                } else if (currentItem.status.toString().trim()
                        .equals("Pending", true) || currentItem.status.toString().trim()
                        .equals("Created", true)
                ) {
                    // For Pending or Created, an attached model shows its view action; with no
                    // model, the add or pending action appears only while the device is online.
                    if (currentItem.expenseModel != null) {
                        holder.tvExpense.text = "Expenses"
                        holder.tvExpense.visibility = View.VISIBLE
                    } else if (NetworkUtils.isConnected(context)) {
                        holder.tvExpense.text = "Add Expenses"
                        holder.tvExpense.visibility = View.VISIBLE
                    } else {
                        holder.tvExpense.visibility = View.GONE
                    }
                    if (currentItem.odDetailsModel != null) {
                        holder.tvDetails.text = "Details"
                        holder.tvDetails.visibility = View.VISIBLE
                    } else if (NetworkUtils.isConnected(context)) {
                        holder.tvDetails.text = "Pending Details"
                        holder.tvDetails.visibility = View.VISIBLE
                    } else {
                        holder.tvDetails.visibility = View.GONE
                    }
                } else {
                    // Any other status string hides both actions.
                    holder.tvDetails.visibility = View.GONE
                    holder.tvExpense.visibility = View.GONE
                }

                try {
                    // Distance is divided by 1000 and shown with two decimals, so 12345 gives
                    // 12.35 KM. String.format uses the default locale here, so the decimal
                    // separator follows the device settings; any failure shows 0 KM.
                    holder.tvDistance.text = String.format("%.2f", (currentItem.distance / 1000.00)) + " KM"
                } catch (e: Exception) {
                    e.printStackTrace()
                    holder.tvDistance.text = "0 KM"
                }
                try {
                    // A missing duration, or the text null, is shown as a dash instead of being
                    // parsed.
                    if (currentItem.duration.isNullOrEmpty() || currentItem.duration.equals(
                            "null",
                            true
                        )
                    ) {
                        holder.tvDuration.text = "-"
                    } else {
                        // Both parts start at 0, so a partial parse still prints something. For
                        // example, "2:05" gives 2 hrs 5 mins, while "3" sets hr to 3, then index 1
                        // throws, min stays 0 and the text reads 3 hrs 0 mins.
                        var hr = 0
                        var min = 0
                        try {
                            // duration is stored as "hours:minutes"
                            val durationParts: Array<String?>? = currentItem.duration?.split(":")?.toTypedArray()
                            hr = durationParts?.get(0)?.toInt()!!
                            min = durationParts[1]?.toInt()!!
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        holder.tvDuration.text = "$hr hrs $min mins"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // This return also skips the status colouring and the click-listener wiring
                    // below.
                    return
                }
                try{
                    // These checks ignore letter case but do not trim. Only PartiallyApproved has
                    // its text replaced, by the shorter "Partially App."; other statuses keep the
                    // stored text, and unmatched ones turn yellow with the Other background.
                    if (currentItem.status.equals("Approved", true)) {
                        holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.colorGreen))
                        setShapeDrawable(holder.llMain, "Approved")
                    } else if (currentItem.status.equals("PartiallyApproved", true)) {
                        holder.tvStatus.text = "Partially App."
                        holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.orange_color))
                        setShapeDrawable(holder.llMain, "PartiallyApproved")
                    } else if (currentItem.status.equals("Rejected", true)) {
                        holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.colorRed))
                        setShapeDrawable(holder.llMain, "Rejected")
                    } else {
                        holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.yellow_color))
                        setShapeDrawable(holder.llMain, "Other")
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                    return
                }
            } else {
                // No check-out yet: the trip is still ongoing
                holder.itemView.findViewById<TextView>(R.id.tvOngoing).visibility = View.VISIBLE
                holder.llDistance.visibility = View.GONE
                // An ongoing trip reuses the PartiallyApproved background. Its status is always
                // shown as a yellow Pending, whatever the record holds.
                setShapeDrawable(holder.llMain, "PartiallyApproved")
                holder.ivCheckOutMap.visibility = View.GONE
                holder.tvStatus.text = "Pending"
                holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.yellow_color))
                // Both actions show only while the device is online, because an ongoing trip has
                // no attached model to fall back on.
                if (NetworkUtils.isConnected(context)) {
                    holder.tvExpense.visibility = View.VISIBLE
                    holder.tvDetails.visibility = View.VISIBLE
                } else {
                    holder.tvExpense.visibility = View.GONE
                    holder.tvDetails.visibility = View.GONE
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // Returning here means a row whose binding failed gets no click listeners.
            return
        }
        try {
            // Each lambda captures currentItem from this bind. onMapClick receives 1 for the
            // check-in map and 2 for the check-out map, and a tap anywhere else on the row goes to
            // onODDetailsClick.
            holder.tvDetails.setOnClickListener { onItemClickListener.onDetailsClick(currentItem) }
            holder.tvExpense.setOnClickListener { onItemClickListener.onExpenseClick(currentItem) }
            holder.ivCheckInMap.setOnClickListener { onItemClickListener.onMapClick(1, currentItem) }
            holder.ivCheckOutMap.setOnClickListener { onItemClickListener.onMapClick(2, currentItem) }
            holder.itemView.setOnClickListener { onItemClickListener.onODDetailsClick(currentItem) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the row's views once per holder; tvTampered, tvOdIdValue and tvOngoing are instead
     * found again on every bind.
     */
    class ODRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llMain: LinearLayout = itemView.findViewById(R.id.ll_main)
        val tvAppliedDate: TextView = itemView.findViewById(R.id.tv_applied_date)
        val tvStatusTitle: TextView = itemView.findViewById(R.id.tv_status_title)
        val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
        val tvCheckIn: TextView = itemView.findViewById(R.id.tv_check_in)
        val tvCheckOut: TextView = itemView.findViewById(R.id.tv_checkout)
        val tvDetails: TextView = itemView.findViewById(R.id.tv_details)
        val tvExpense: TextView = itemView.findViewById(R.id.tv_expense)
        val llDistance: LinearLayout = itemView.findViewById(R.id.ll_layoutDistance)
        val tvDuration: TextView
        val tvDistance: TextView
        val ivCheckInMap: ImageView = itemView.findViewById(R.id.iv_checkin_map)
        val ivCheckOutMap: ImageView

        init {
            tvDuration = itemView.findViewById(R.id.tv_duration)
            tvDistance = itemView.findViewById(R.id.tv_distance)
            ivCheckOutMap = itemView.findViewById(R.id.iv_checkout_map)
        }
    }

    /**
     * Every callback receives the record captured at bind time, typed as nullable because the
     * adapter reads it through a nullable list.
     */
    interface OnItemClickListener {
        fun onMapClick(type: Int, odRequestModel: ODRequestModel?)
        fun onDetailsClick(odRequestModel: ODRequestModel?)
        fun onExpenseClick(odRequestModel: ODRequestModel?)
        fun onODDetailsClick(odRequestModel: ODRequestModel?)
    }

    /**
     * Draws a rectangle with 10dp corners and a 1dp stroke as the view's background, matching type
     * while ignoring letter case. Only Approved gets a green stroke and its own fill;
     * PartiallyApproved, Rejected and any other type share the gray stroke and holiday fill.
     */
    private fun setShapeDrawable(view: View, type: String) {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadius = Utils.dpToPx(10).toFloat()
        when {
            type.equals("Approved", true) -> {
                shape.setStroke(Utils.dpToPx(1), view.context.resources.getColor(R.color.green_color))
                shape.setColor(view.context.resources.getColor(R.color.light_approved_color))
            }
            type.equals("PartiallyApproved", true) -> {
                shape.setStroke(Utils.dpToPx(1), view.context.resources.getColor(R.color.colorGray))
                shape.setColor(view.context.resources.getColor(R.color.holiday))
            }
            type.equals("Rejected", true) -> {
                shape.setStroke(Utils.dpToPx(1), view.context.resources.getColor(R.color.colorGray))
                shape.setColor(view.context.resources.getColor(R.color.holiday))
            }
            else -> {
                shape.setStroke(Utils.dpToPx(1), view.context.resources.getColor(R.color.colorGray))
                shape.setColor(view.context.resources.getColor(R.color.holiday))
            }
        }
        view.background = shape
    }
}
