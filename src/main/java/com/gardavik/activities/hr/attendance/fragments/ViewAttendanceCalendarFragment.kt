/*
 * Shows one month of attendance records as a seven-column calendar grid, with a month title,
 * week-day header and colour legend that are hidden when there is nothing to show. Records come
 * either from the hosting ViewAttendanceListActivity through setUpData or from a caller through
 * setData. Both fill the one attendanceList in place, reverse it, pad its start with blank models
 * and refresh the CalendarAdapter built over that same list. initUi must run before setUpRecycler,
 * because setUpRecycler uses the lateinit recyclerView.
 */
package com.gardavik.activities.hr.attendance.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.activities.hr.attendance.ViewAttendanceListActivity
import com.gardavik.adapters.calendar.CalendarAdapter
import com.gardavik.fragments.BaseFragment
import com.gardavik.fragments.hr.AttendanceViewDialogFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.hr.AttendanceModel
import com.gardavik.utils.Utils
import java.text.SimpleDateFormat
import java.util.Calendar

class ViewAttendanceCalendarFragment : BaseFragment() {
    private var tvMonth: TextView? = null
    private lateinit var recyclerView: RecyclerView
    private var calendarAdapter: CalendarAdapter? = null
    /**
     * Shared by the adapter and the click handler, so it is only cleared and refilled, never
     * replaced; after padding it also holds blank models whose date is null.
     */
    private val attendanceList = ArrayList<AttendanceModel>()
    private var contentManager: ContentManager? = null
    private var llWeekDays: LinearLayout? = null
    private var llColourCodes: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setUpRecycler() {
        super.setUpRecycler()


        val onItemListener = object : CalendarAdapter.OnItemListener {
            override fun onItemClick(position: Int) {
                // The position indexes the padded list directly, so leading blank cells map to the
                // placeholder models rather than to records.
                AttendanceViewDialogFragment.newInstance(attendanceList.get(position)).show(
                    requireActivity().getSupportFragmentManager(),
                    "Attendance Details"
                )
            }
        }
        calendarAdapter =
            CalendarAdapter(
                requireActivity(), attendanceList,
                onItemListener
            )
        // Seven columns give one row per week, matching the seven weekday slots that
        // addEmptyWeekDays counts from.
        recyclerView.setLayoutManager(GridLayoutManager(requireActivity(), 7))
        recyclerView.setAdapter(calendarAdapter)
        // Fills and pads the list after the adapter is attached, so the adapter already holds the
        // list instance being filled.
        setUpData()
        calendarAdapter!!.notifyDataSetChanged();

    }

    private fun setUpData() {
        attendanceList.clear()
        // Casts the host to ViewAttendanceListActivity and requires its attendanceList to be
        // non-null; any other host or a null list throws here.
        attendanceList.addAll((activity as ViewAttendanceListActivity).attendanceList!!)

        if (checkList(attendanceList)) {
            if (tvMonth != null) {
                tvMonth!!.text =
                    Utils.getMonthName((activity as ViewAttendanceListActivity).month) + " " + (activity as ViewAttendanceListActivity).year
            }

            // Reversal happens before padding, so the item that was last in the incoming list
            // moves to index 0 and its date sets the offset.
            attendanceList.reverse()
            addEmptyWeekDays()
            if (calendarAdapter != null)
                calendarAdapter!!.notifyDataSetChanged()
        }

    }

    override fun initUi(view: View?) {
        // Throws if view is null; the lookups that follow rely on this having passed.
        recyclerView = view?.findViewById<RecyclerView>(R.id.calendarRecyclerView)!!
        tvMonth = view.findViewById(R.id.monthYearTV)
        val root = view.findViewById<View>(R.id.root)
        contentManager = ContentManager(root)
        llColourCodes = view.findViewById(com.gardavik.R.id.llMain)
        llWeekDays = view.findViewById(R.id.llWeekDays)
        hideContentManagerLoader()
        contentManager?.notifyContentChanges(true)
    }

    override fun initialiseListener(view: View?) {}
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_view_attendance_calendar, container, false)
    }

    fun setData(
        list: java.util.ArrayList<AttendanceModel>,
        month: Int,
        year: Int
    ) {
        attendanceList.clear()
        attendanceList.addAll(list)
        if (checkList(attendanceList)) {

            attendanceList.reverse()
            addEmptyWeekDays()
            // The title is only updated for a non-empty list, while the adapter below is refreshed
            // either way, so an empty list empties the grid.
            if (tvMonth != null) {
                tvMonth!!.text = Utils.getMonthName(month).toString() + " " + year
            }
        }
        if (calendarAdapter != null)
            calendarAdapter!!.notifyDataSetChanged()

    }

    private fun checkList(attendanceList: ArrayList<AttendanceModel>?): Boolean {
        // A null or empty list hides the week-day header, legend and title and passes false to the
        // content manager; otherwise it shows them and passes true.
        if (attendanceList == null || attendanceList.size <= 0) {
            hideUnhideLayouts(false)
            setContentManager(false)
            return false
        } else {
            hideUnhideLayouts(true)
            setContentManager(true)
            return true
        }
    }

    private fun hideUnhideLayouts(show: Boolean) {
        if (show) {
            llWeekDays?.visibility = View.VISIBLE
            llColourCodes?.visibility = View.VISIBLE
            tvMonth?.visibility = View.VISIBLE
        } else {
            llWeekDays?.visibility = View.GONE
            llColourCodes?.visibility = View.GONE
            tvMonth?.visibility = View.GONE
        }
    }

    fun setContentManager(notifyContentChanges: Boolean) {
        contentManager?.let {
            it.hideLoader()
            it.notifyContentChanges(notifyContentChanges)
        }
    }

    private fun hideContentManagerLoader() {
        contentManager?.hideLoader()
    }

    // Pads the start of the list with empty days so the first date lands on its weekday column
    private fun addEmptyWeekDays() {
        if (attendanceList.size > 0) {
            // Copies the records aside so the shared list can be rebuilt in place with the blanks
            // first.
            val clonedList = ArrayList<AttendanceModel>()
            clonedList.addAll(attendanceList)
            attendanceList.clear()
            val df: Calendar = Calendar.getInstance()
            // Dates must be in dd/MM/yyyy form; parse throws a ParseException on text it cannot
            // read.
            val formatter = SimpleDateFormat("dd/MM/yyyy")
            df.time = formatter.parse(clonedList[0].date)
            val dayOfWeek = df[Calendar.DAY_OF_WEEK]
            println("dayOfWeek $dayOfWeek")
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so dayOfWeek - 1
            // blanks are added; a first date on a Wednesday gives 4 and three blanks, putting it
            // in the fourth column.
            for (i in 1 until dayOfWeek) {
                val model = AttendanceModel()
                model.date = null
                attendanceList.add(model)
            }
            for (i in clonedList.indices) {
                attendanceList.add(clonedList[i])
            }
        }
    }
}
