/*
 * Lists offline attendance records waiting to sync, one row per ODOfflineMainModel, showing the
 * day and the check-in and check-out times. Each model stores its check-in and check-out as
 * strings, which the holder's DataConverter turns into AttendanceSyncModel objects. Their
 * timestamps pass through DateUtils.uTCToLocal, are parsed back to a Date and formatted as day and
 * HH:mm text. Check-in is handled first because the check-out branch fills the day only when
 * check-in supplied none.
 */
package com.gardavik.adapters.hr

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.converters.DataConverter
import com.gardavik.models.AttendanceSyncModel
import com.gardavik.models.odOffline.ODOfflineMainModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Offline Attendances for sync model.
 */
class OfflineAttendancesAdapter(
    private val context: Context,
    private val arrayList: ArrayList<ODOfflineMainModel>
) :
    RecyclerView.Adapter<OfflineAttendancesAdapter.OfflineAttendanceViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfflineAttendanceViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_attendance_for_sync, parent, false)
        return OfflineAttendanceViewHolder(view)
    }

    override fun onBindViewHolder(holder: OfflineAttendanceViewHolder, position: Int) {

        val currentItem: ODOfflineMainModel = arrayList[position]

        holder.bind(currentItem, position)

    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    class OfflineAttendanceViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * One converter per holder, reused across every bind of that recycled row.
         */
        private val dataConverter: DataConverter = DataConverter()

        fun bind(
            odOfflineMainModel: ODOfflineMainModel,
            position: Int
        ) {

            var date: Date
            // Stays empty unless a check-in is present. The check-out branch reads it to decide
            // whether it must supply the day instead.
            var inDate = ""

            if (StringUtils.checkEmptyOrNull(odOfflineMainModel.attendanceModelForCheckIn) != "") {
                val attendanceSyncModel: AttendanceSyncModel =
                    dataConverter.stringToAttendanceSyncModel(odOfflineMainModel.attendanceModelForCheckIn)

                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")

                // The same pattern is passed as both input and output to uTCToLocal, so the result
                // can be parsed again with the format above.
                date = format.parse(
                    DateUtils.uTCToLocal(
                        "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        attendanceSyncModel.createdOn
                    )
                )

                // "dd" gives the two-digit day of the month, for example 07 for the seventh.
                inDate = DateFormat.format("dd", date) as String
                itemView.findViewById<TextView>(R.id.tv_date).text = inDate

                itemView.findViewById<TextView>(R.id.tv_in_time).text =
                    DateFormat.format("HH:mm", date) as String

            } else {
                // Without a check-in the in time shows a dash, and tv_date is left to the
                // check-out branch.
                itemView.findViewById<TextView>(R.id.tv_in_time).text = "-"
            }

            if (StringUtils.checkEmptyOrNull(odOfflineMainModel.attendanceModelForCheckOut) != "") {
                val attendanceSyncModel: AttendanceSyncModel =
                    dataConverter.stringToAttendanceSyncModel(odOfflineMainModel.attendanceModelForCheckOut)

                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")

                // A check-out without createdOn falls back to attendanceDate, which has no time
                // part. It therefore parses to midnight, and the out time shows 00:00.
                date = if (StringUtils.checkEmptyOrNull(attendanceSyncModel.createdOn) != "") {
                     format.parse(
                        DateUtils.uTCToLocal(
                            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
                            attendanceSyncModel.createdOn
                        )
                    )
                } else {
                    SimpleDateFormat("yyyy-MM-dd").parse(attendanceSyncModel.attendanceDate)
                }


                if (inDate == "") {
                    itemView.findViewById<TextView>(R.id.tv_date).text =
                        DateFormat.format("dd", date) as String
                }

                itemView.findViewById<TextView>(R.id.tv_out_time).text =
                    DateFormat.format("HH:mm", date) as String

            } else {
                // Without a check-out the out time is left blank, unlike the dash used for a
                // missing check-in.
                itemView.findViewById<TextView>(R.id.tv_out_time).text = ""
            }

        }
    }

}
