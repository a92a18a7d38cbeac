/*
 * Shows the trail of a reimbursement in row_reimbursement_trail rows, one per TaskTrailModel
 * entry, with a formatted timestamp, the state text, the remark and a state colour. Each bind
 * first gives the row's main layout a new rounded background from setShapeDrawable and then fills
 * the texts.
 */
package com.gardavik.adapters.reimbursement

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.models.taskmanagement.TaskTrailModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils

import java.util.ArrayList

class TrailRecyclerAdapter(private val trailList: ArrayList<TaskTrailModel>) : RecyclerView.Adapter<TrailRecyclerAdapter.TrailViewHolder>() {
    class TrailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llMain: LinearLayout = itemView.findViewById(R.id.ll_main)
        val tvDateTime: TextView = itemView.findViewById(R.id.tv_date_time)
        val tvStatus: TextView = itemView.findViewById(com.gardavik.R.id.tv_status)
        val tvRemark: TextView = itemView.findViewById(R.id.tv_remark)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrailViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.row_reimbursement_trail, parent, false)
        return TrailViewHolder(view)
    }

    override fun getItemCount() = trailList.size

    override fun onBindViewHolder(holder: TrailViewHolder, position: Int) {
        // Type 1 is the only type that sets a fill and a stroke, so it is passed on every bind.
        setShapeDrawable(holder.llMain, 1)

        // The output pattern adds a literal "|" between the date and the 24-hour time.
        holder.tvDateTime.text = DateUtils.getFormattedDate(trailList[position].dateTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd MMM, yyyy '|' HH:mm")
        holder.tvStatus.text = trailList[position].state
        holder.tvRemark.text = StringUtils.checkEmpty(trailList[position].remark)
        val colorCode = trailList[position].colorCode
        // The text "null" falls back to dark gray, but a real null keeps the current text colour.
        if (colorCode != null) {
            if (colorCode != "null") {
                holder.tvStatus.setTextColor(Color.parseColor(colorCode))
            } else {
                holder.tvStatus.setTextColor(
                        holder.tvStatus.context.resources
                                .getColor(R.color.colorDarkGray)
                )
            }
        }
    }



    /**
     * Builds a new drawable on each call, with corners of 5 dp converted through Utils.dpToPx. Any
     * type other than 1 gives a rounded rectangle with no fill or stroke set.
     */
    private fun setShapeDrawable(view: View, type: Int) {
        val gd = GradientDrawable()
        gd.shape = GradientDrawable.RECTANGLE
        gd.cornerRadius = Utils.dpToPx(5).toFloat()
        if (type == 1) {
            gd.setColor(Color.parseColor("#30ECFFED"))
            gd.setStroke(Utils.dpToPx(1), Color.parseColor("#ECFFED"))
        }
        view.background = gd

    }
}
