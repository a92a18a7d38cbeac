/*
 * Lists the daily activity of team members from DataX items. Each row shows name, code,
 * designation, department, shift, a work-type label, and a check-in to check-out span with the
 * total duration. onBindViewHolder looks up every TextView by id on each bind rather than through
 * the binding.
 */
package com.gardavik.adapters.myTeam

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.databinding.RowDailyActivityBinding
import com.gardavik.models.myTeam.DataX
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils
import java.util.ArrayList

class MyTeamListAdapter(private val context: Context,
                        private val arrayList: ArrayList<DataX> ) : RecyclerView.Adapter<MyTeamListAdapter.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: RowDailyActivityBinding =
            RowDailyActivityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvName).text = arrayList[position].empName
        holder.itemView.findViewById<TextView>(R.id.tvEmpCode).text = arrayList[position].empCode
        holder.itemView.findViewById<TextView>(R.id.tvDesignation).text = arrayList[position].designation.name
        holder.itemView.findViewById<TextView>(R.id.tvDepartment).text = arrayList[position].department.name
        holder.itemView.findViewById<TextView>(R.id.shiftName).text = arrayList[position].shift.name
        // workType 1 shows "OFFICE" and 3 shows "WFH". Any other value, such as 2 or 0, shows
        // "OUTDOOR Duty".
        if (arrayList[position].workType == 1){
            holder.itemView.findViewById<TextView>(R.id.workTime).text = "OFFICE"
        }else if (arrayList[position].workType == 3) {
            holder.itemView.findViewById<TextView>(R.id.workTime).text = "WFH"
        } else {
            holder.itemView.findViewById<TextView>(R.id.workTime).text = "OUTDOOR Duty"
        }
        // Converts the server timestamp to 12-hour time, so a check-in at 14:05 becomes "02:05
        // PM". The result then passes through checkEmptyOrNullReturnHyphen before display.
        val checkIn = StringUtils.checkEmptyOrNullReturnHyphen(DateUtils.getFormattedDate(arrayList[position].checkInTime,"yyyy-MM-dd'T'HH:mm:ss.SSSZ","hh:mm a"))
        val checkOut = StringUtils.checkEmptyOrNullReturnHyphen(DateUtils.getFormattedDate(arrayList[position].checkOutTime,"yyyy-MM-dd'T'HH:mm:ss.SSSZ","hh:mm a"))
        // Produces text such as "09:00 AM -06:00 PM(9 Hrs.)", with no space after the hyphen, and
        // shows totalDuration exactly as stored.
        holder.itemView.findViewById<TextView>(R.id.duration).text = "$checkIn -$checkOut(${arrayList[position].totalDuration} Hrs.)"
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * The holder keeps no reference to the binding, so views are found through itemView.
     */
    class ViewHolder(binding: RowDailyActivityBinding) : RecyclerView.ViewHolder(binding.root)

}
