/*
 * Shows holidays as a numbered, striped list in a RecyclerView. onBindViewHolder passes the
 * holiday and its position to bind. bind uses the position for both the stripe colour and the
 * serial number, and reformats the holiday's stored date for display.
 */
package com.gardavik.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.models.HolidayModel
import com.gardavik.utils.DateUtils

class HolidayListAdapter(
        private val context: Context,
        private val holidayArrayList: ArrayList<HolidayModel>
) : RecyclerView.Adapter<HolidayListAdapter.HolidayListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolidayListViewHolder {
        return HolidayListViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_holiday_list_new, parent, false)
        )
    }

    override fun onBindViewHolder(holder: HolidayListViewHolder, position: Int) {
        holder.bind(context, holidayArrayList[position], position)
    }

    override fun getItemCount(): Int {
        return holidayArrayList.size
    }

    class HolidayListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(context: Context, holidayModel: HolidayModel, position: Int) {
            try {
                // Both branches set a colour because holders here are recycled, and a reused row
                // would otherwise keep the background from its previous position; even positions
                // get the first colour and odd ones white.
                if (position % 2 == 0) {
                    itemView.findViewById<LinearLayout>(R.id.llMain).setBackgroundColor(Color.parseColor("#f7fcff"))
                } else {
                    itemView.findViewById<LinearLayout>(R.id.llMain).setBackgroundColor(Color.parseColor("#ffffff"))
                }
                // Serial numbers start at one: position 0 shows 1.
                itemView.findViewById<TextView>(R.id.tvSerialNo).text = (position + 1).toString()
                // Parses a timestamp with milliseconds and a zone offset and shows it as
                // day/month/year.
                itemView.findViewById<TextView>(R.id.tvDate).text = DateUtils.getFormattedDate(
                        holidayModel.date, "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                        "dd/MM/yyyy"
                )
                itemView.findViewById<TextView>(R.id.tvHolidayName).text = holidayModel.name.capitalize()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
