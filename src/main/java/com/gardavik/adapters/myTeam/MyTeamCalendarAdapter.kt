/*
 * Shows one calendar cell per attendance record, with the day of the month as text and a
 * background tint chosen from the record's status id. onCreateViewHolder inflates a
 * RowCalendarCellBinding, and onBindViewHolder hands the context, the record and its position to
 * ViewHolder.bind. bind parses the date, reads the status and check-in/out strings, then calls
 * setShapeDrawable. setShapeDrawable picks a colour resource, and textViewBackgroundChanger paints
 * it onto the cell's shape background. Any exception inside bind is caught and printed, so a bad
 * record leaves its cell only partly bound instead of crashing the list.
 */
package com.gardavik.adapters.myTeam

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.databinding.RowCalendarCellBinding
import com.gardavik.models.myTeam.MyTeamAttendanceData
import com.gardavik.utils.StringUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

/**
 * Items are read from arrayList by position, and the item count is always the list's current size.
 */
class MyTeamCalendarAdapter(private val context: Context,
                            private val arrayList: ArrayList<MyTeamAttendanceData>,
                            private val onItemListener: OnItemListener) : RecyclerView.Adapter<MyTeamCalendarAdapter.ViewHolder>()
{
    /**
     * Takes a list position; each holder receives this listener when it is created.
     */
    interface OnItemListener { fun onItemClick(position: Int) }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val binding: RowCalendarCellBinding = RowCalendarCellBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding, onItemListener)
    }

    /**
     * The holder is marked not recyclable, so RecyclerView will not reuse its view for another
     * position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    { holder.setIsRecyclable(false); holder.bind(context, arrayList[position], position) }

    override fun getItemCount(): Int { return arrayList.size }

    class ViewHolder(private val binding: RowCalendarCellBinding,
                     private val onItemListener: MyTeamCalendarAdapter.OnItemListener) : RecyclerView.ViewHolder(binding.root)
    {
        fun bind(context: Context, myTeamAttendanceData: MyTeamAttendanceData, position: Int) {
            try {
                // Parses dates with milliseconds and a numeric zone offset such as +0530 after the
                // seconds.
                val f = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                val attendanceDate = StringUtils.checkEmptyOrNull(myTeamAttendanceData.attendanceDate)
                // A blank date hides the day text and skips status colouring, so the cell keeps
                // its layout's default background.
                if(attendanceDate.equals("", true)) { binding.cellDayText.visibility = View.GONE }
                else
                {
                    // A date that does not match the pattern throws a ParseException, which the
                    // outer catch handles.
                    val d = f.parse(myTeamAttendanceData.attendanceDate)
                    // "dd" gives two digits, so the 5th of a month shows as "05".
                    val dayOfTheWeek = DateFormat.format("dd", d) as String

                    binding.cellDayText.text = dayOfTheWeek

                    // Check-in/out times use this pattern: no milliseconds and a literal Z. Only
                    // the first branch below sets its zone to UTC, so the else branch parses in
                    // the device's default zone.
                    val spf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                    val statusId = StringUtils.checkEmptyOrNull(myTeamAttendanceData.statusId)
                    if(!statusId.equals("", true))
                    {
                        // A non-numeric status makes toInt throw, which the outer catch absorbs;
                        // the day text stays set but the cell gets no colour.
                        val statusIdValue: Int = myTeamAttendanceData.statusId.trim().toInt()
                        val checkInTime = myTeamAttendanceData.checkInTime
                        val checkOutTime = myTeamAttendanceData.checkOutTime

                        // Statuses 1, 7, 4 and 6, or both times being the literal string "null",
                        // take this branch. Both branches pass the same id to setShapeDrawable, so
                        // they differ only in how the times are read.
                        if (statusIdValue == 1 ||
                            statusIdValue == 7 ||
                            statusIdValue == 4 ||
                            statusIdValue == 6 ||
                            checkInTime != null && checkInTime.isNotEmpty() && checkInTime.equals("null", true) && checkOutTime != null && checkOutTime.isNotEmpty() && checkOutTime.equals("null", true)
                        )
                        {
                            spf.timeZone = TimeZone.getTimeZone("UTC")
                            if (checkInTime != null && checkInTime.isNotEmpty() && !checkInTime.equals("null", true));
                            if (checkOutTime != null && checkOutTime.isEmpty() && checkOutTime.equals("null", true))
                            {
                                val newDate: Date = spf.parse(checkOutTime)

                                val checkOut = DateFormat.format("HH:mm", newDate) as String
                            }

                            setShapeDrawable(context, binding.cellDayText, statusIdValue)
                        }
                        else
                        {
                            // The colour is applied before any time parsing, so a later parse
                            // failure still leaves the cell tinted.
                            setShapeDrawable(context, binding.cellDayText, statusIdValue)

                            // Status 3 skips time parsing entirely.
                            if(statusIdValue == 3)
                            {
                                // Nothing to read for a holiday
                            }
                            else
                            {
                                val checkIn = StringUtils.checkEmptyOrNull(checkInTime)
                                // Only a non-empty result from checkEmptyOrNull leads to parsing
                                // the check-in time.
                                if(!checkIn.equals("", true))
                                {
                                    val checkInDate: Date = spf.parse(checkInTime)

                                    val checkInValue = DateFormat.format("HH:mm", checkInDate) as String


                                    // Check-out is parsed only when it is non-null, non-empty and
                                    // not the text "null".
                                    if (checkOutTime != null && checkOutTime.isNotEmpty() && !checkOutTime.equals("null", true))
                                    {
                                        val checkOutDate: Date = spf.parse(checkOutTime)

                                        val checkOutValue = DateFormat.format("HH:mm", checkOutDate) as String
                                    }
                                }
                            }
                        }

                    }
                    else
                    {
                        // 99 matches no case in setShapeDrawable, so a blank status falls through
                        // to R.color.none.
                        setShapeDrawable(context, binding.cellDayText, 99)
                    }
                }
            }
            catch (exp: Exception)
            { exp.printStackTrace() }
        }

        /**
         * Maps ids 1 to 8 to their colour resources. Any other id, such as 99 or 0, gets
         * R.color.none, the same colour as id 6.
         */
        private fun setShapeDrawable(context: Context, view: TextView, type: Int)
        {
            when (type)
            {
                1 -> { textViewBackgroundChanger(context, R.color.present, view) }
                2 -> { textViewBackgroundChanger(context, R.color.leave, view) }
                3 -> { textViewBackgroundChanger(context, R.color.holiday, view) }
                4 -> { textViewBackgroundChanger(context, R.color.halfday, view) }
                5 -> { textViewBackgroundChanger(context, R.color.absent, view) }
                6 -> { textViewBackgroundChanger(context, R.color.none, view) }
                7 -> { textViewBackgroundChanger(context, R.color.outdoor, view) }
                8 -> { textViewBackgroundChanger(context, R.color.lwp, view) }
                else -> { textViewBackgroundChanger(context, R.color.none, view) }
            }
        }

        /**
         * The view's background must be a GradientDrawable. Any other type makes the cast throw,
         * and bind's catch absorbs that error.
         */
        private fun textViewBackgroundChanger(context: Context, statusColor: Int, textView: TextView)
        {
            val bgShape: GradientDrawable = textView.background as GradientDrawable
            val mode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP

            // setColor changes only the shape's fill, so its outline and corners from the layout
            // stay as they are.
            bgShape.setColor(context.resources.getColor(statusColor))
            textView.background = bgShape
        }
    }
}
