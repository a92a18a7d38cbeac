/*
 * Renders one calendar cell per AttendanceModel, showing the day of the month and colouring the
 * cell by its status id. onBindViewHolder hands each item to the holder's bind, which parses the
 * dd/MM/yyyy date, sets the day text, picks a colour through setShapeDrawable and then sends cell
 * taps to OnItemListener with the item's position. An item without a date gets a hidden day text
 * and no tap handling, and parse failures are caught and printed rather than thrown.
 */
package com.gardavik.adapters.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.models.hr.AttendanceModel
import com.gardavik.utils.StringUtils

import java.text.SimpleDateFormat
import java.util.Objects
import java.util.TimeZone

class CalendarAdapter(
    private val context: Context,
    private val arrayList: ArrayList<AttendanceModel>,
    private val onItemListener: OnItemListener
) : RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder>() {

    /**
     * Receives the adapter position of the tapped cell, which indexes arrayList.
     */
    interface OnItemListener {
        fun onItemClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_calendar_cell, parent, false)
        return CalendarViewHolder(root, onItemListener)
    }

    override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) {
        // Holders are kept out of recycling because bind hides the day text for dateless items and
        // never makes it visible again, so a reused holder could carry a hidden day or an old
        // colour into another cell.
        holder.setIsRecyclable(false)
        holder.bind(context, position, arrayList[position])
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    inner class CalendarViewHolder(val binding: View, val itemListener: OnItemListener) :
        RecyclerView.ViewHolder(binding) {

        /**
         * Maps a status id to a colour resource: 1 present, 2 leave, 7 outdoor, 3 holiday, 8 lwp,
         * 4 halfday and 5 absent, while 6 and any other id fall back to none.
         */
        private fun setShapeDrawable(view: TextView, type: Int) {
            when (type) {
                1 ->
                    textViewBackgroundChanger(context, R.color.present, view)
                2 ->
                    textViewBackgroundChanger(context, R.color.leave, view)
                7 -> textViewBackgroundChanger(context, R.color.outdoor, view)
                3 ->
                    textViewBackgroundChanger(context, R.color.holiday, view)
                8 ->
                    textViewBackgroundChanger(context, R.color.lwp, view)
                4 ->
                    textViewBackgroundChanger(context, R.color.halfday, view)
                5 ->
                    textViewBackgroundChanger(context, R.color.absent, view)
                6 ->
                    textViewBackgroundChanger(context, R.color.none, view)
                else ->
                    textViewBackgroundChanger(context, R.color.none, view)
            }
        }

        /**
         * This method is used for change background color of attendance textview
         *
         * @param context     calender context
         * @param statusColor color of status
         * @param textView    textview of it's cell whose text and background
         * color will be changed.
         */
        private fun textViewBackgroundChanger(
            context: Context,
            statusColor: Int,
            textView: TextView
        ) {
            // requireNonNull throws if the TextView has no background, and the cast needs a
            // GradientDrawable; mutate gives this view its own drawable state, so the new colour
            // does not also recolour other cells that share the background resource.
            val drawable: GradientDrawable =
                Objects.requireNonNull(textView.background).mutate() as GradientDrawable
            val mode = PorterDuff.Mode.SRC_ATOP
            drawable.setColor(context.resources.getColor(statusColor))
            textView.background = drawable
        }

        @SuppressLint("SimpleDateFormat")
        fun bind(context: Context, position: Int, attendanceModel: AttendanceModel) {
            try {
                val spf = SimpleDateFormat("dd/MM/yyyy")
                // When StringUtils reports the date as empty, the day text is hidden and the
                // method returns before the click listener is set, so such cells ignore taps.
                if (StringUtils.checkEmptyOrNull(attendanceModel.date).equals("", ignoreCase = true)) {
                    val mTextView = binding.findViewById<TextView>(R.id.cellDayText)
                    mTextView.visibility = View.GONE
                    return
                }

                val newDate = spf.parse(attendanceModel.date)
                // The day is formatted as two digits, so the fifth day of a month shows as 05.
                val date = DateFormat.format("dd", newDate) as String
                val dayOfTheMonth = binding.findViewById<TextView>(R.id.cellDayText)
                dayOfTheMonth.text = date
                // A failure while parsing the in or out time is caught here, so the click listener
                // below is still attached.
                try {
                    // Times carry milliseconds and a numeric offset, such as a time part of
                    // 09:30:00.000+0000, and DateFormat.format then renders the parsed instant as
                    // HH:mm in the device's default zone.
                    val spfFrom = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                    // Status ids 1, 7, 4 and 6 take this branch, as does an item whose in and out
                    // times are both the text "null"; either way the colour comes only from
                    // statusId.
                    if (attendanceModel.statusId == 1 || attendanceModel.statusId == 7
                        || attendanceModel.statusId == 4
                        || attendanceModel.statusId == 6
                        || (attendanceModel.inTime != null && attendanceModel.inTime.isNotEmpty()
                                && attendanceModel.inTime.equals("null", ignoreCase = true)
                                && attendanceModel.outTime != null && attendanceModel.outTime.isNotEmpty()
                                && attendanceModel.outTime.equals("null", ignoreCase = true))
                    ) {
                        spfFrom.timeZone = TimeZone.getTimeZone("UTC")
                        var time_in = ""
                        var time_out = ""
                        // An in time that is empty or the text "null" leaves time_in blank instead
                        // of being parsed.
                        if (attendanceModel.inTime != null && attendanceModel.inTime.isNotEmpty()) {
                            if (attendanceModel.inTime.equals("null", ignoreCase = true).not()) {
                                val newDate1 = spfFrom.parse(attendanceModel.inTime)
                                time_in = DateFormat.format("HH:mm", newDate1) as String
                            }
                        }

                        if (attendanceModel.outTime != null && attendanceModel.outTime.isEmpty()) {
                            if (attendanceModel.outTime.equals("null", ignoreCase = true)) {
                                val newDate1 = spfFrom.parse(attendanceModel.outTime)
                                time_out = DateFormat.format("HH:mm", newDate1) as String
                            }
                        }
                        // Here the colour is set only after the times are parsed, so a
                        // time-parsing failure leaves this cell uncoloured.
                        setShapeDrawable(
                            binding.findViewById<TextView>(R.id.cellDayText),
                            attendanceModel.statusId
                        )
                    } else {
                        // Other statuses are coloured before any time is parsed, so a later
                        // parsing failure still leaves the colour in place.
                        setShapeDrawable(
                            binding.findViewById<TextView>(R.id.cellDayText),
                            attendanceModel.statusId
                        )
                        // Holidays and days without an in time skip the time parsing
                        if (attendanceModel.statusId != 3
                            && !StringUtils.checkEmptyOrNull(attendanceModel.inTime).equals("", ignoreCase = true)
                        ) {
                            val newDate1 = spfFrom.parse(attendanceModel.inTime)
                            val time_in = DateFormat.format("HH:mm", newDate1) as String
                            if (attendanceModel.outTime != null && attendanceModel.outTime.isNotEmpty()
                                && attendanceModel.outTime.equals("null", ignoreCase = true).not()
                            ) {
                                val newDate2 = spfFrom.parse(attendanceModel.outTime)
                                val time_out = DateFormat.format("HH:mm", newDate2) as String
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This is reached only when the date parsed, because a bad date throws into the
                // outer catch and leaves the cell without a click listener.
                val clRoot = binding.findViewById<ConstraintLayout>(R.id.clRoot)
                clRoot.setOnClickListener { itemListener.onItemClick(position) }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
