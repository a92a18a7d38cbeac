/*
 * Shows each team member as one swipeable ViewPager2 page that holds a profile card and a month
 * attendance calendar. The adapter builds one Picasso instance and passes it, with the pager, to
 * each holder's bind. Bind fills the card, wires the arrows to move the pager, and builds a fresh
 * calendar adapter from the member's attendance list. That list is first padded with blank days,
 * so the seven-column grid starts the month under its weekday. Tapping a calendar cell turns that
 * entry into an AttendanceModel and opens a details dialog on the hosting activity.
 */
package com.gardavik.adapters.myTeam

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.gardavik.R
import com.gardavik.activities.myTeam.MyTeamMainActivity
import com.gardavik.databinding.RowTeamMemberCardBinding
import com.gardavik.fragments.hr.AttendanceViewDialogFragment
import com.gardavik.models.hr.AttendanceModel
import com.gardavik.models.myTeam.MyTeamAttendanceData
import com.gardavik.models.myTeam.MyTeamModel
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * There is one page for each entry of arrayList, and viewPager2 must be the pager this adapter is
 * attached to, because the arrows change its current item directly.
 */
class MyTeamViewPagerAdapter(
    private val context: Context,
    private val arrayList: ArrayList<MyTeamModel>,
    private val viewPager2: ViewPager2,
    private val itemClick: OnCardClick
) : RecyclerView.Adapter<MyTeamViewPagerAdapter.ViewHolder>() {

    /**
     * It is built once per adapter and passed to every holder on bind, so all pages share this one
     * instance.
     */
    val picasso = Picasso.Builder(context).build()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            RowTeamMemberCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, itemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This runs on each bind and keeps Picasso's debug colour markers off the loaded photos.
        picasso.setIndicatorsEnabled(false)
        holder.bind(context, arrayList[position], position, picasso, viewPager2)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * The holder is inner so that bind can read the adapter's arrayList size and hide the forward
     * arrow on the last page.
     */
    inner class ViewHolder(
        val binding: RowTeamMemberCardBinding,
        private val onCardClick: OnCardClick,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Every bind replaces the click listeners, both arrow visibilities and the calendar
         * adapter, so a recycled holder carries none of these over from its previous member.
         */
        @SuppressLint("SetTextI18n")
        fun bind(
            context: Context,
            myTeamModel: MyTeamModel,
            position: Int,
            picasso: Picasso,
            viewPager2: ViewPager2
        ) {

            // If the photo cannot be loaded, the fallback user icon is shown in its place.
            picasso.load(myTeamModel.employee.employeeImage)
                .error(R.drawable.user_icon_new)
                .into(binding.ivMemberImage)

            // The first page has nothing before it, so its back arrow is removed from the layout
            // rather than just hidden.
            if (position > 0) binding.ivPrevious.visibility = View.VISIBLE
            else binding.ivPrevious.visibility = View.GONE
            binding.tvName.text = StringUtils.getHyphenString(myTeamModel.employee.employeeName)
            binding.tvEmpCode.text = StringUtils.getHyphenString(myTeamModel.employee.employeeCode)
            binding.tvDesignation.text =
                StringUtils.getHyphenString(myTeamModel.employee.designation)
            binding.tvDepartment.text =
                StringUtils.getHyphenString(myTeamModel.employee.departmentName)

            // The arrows step the pager by one page, and the forward arrow is made invisible on
            // the last page further below.
            binding.ivNext.setOnClickListener { viewPager2.currentItem++ }
            binding.ivPrevious.setOnClickListener { viewPager2.currentItem-- }

            //calendar
            val attendanceDataList = ArrayList(myTeamModel.attendanceDataList)
            // A local copy of the model's list is copied, cleared and refilled, so the calendar
            // grid and the click handler read that same padded list.
            val tempAttendanceDataList = ArrayList<MyTeamAttendanceData>()
            tempAttendanceDataList.addAll(attendanceDataList)
            println("tempListSize ${tempAttendanceDataList.size}")
            // Binding this holder again for the same model pads a fresh copy, because the
            // model's own list is left unpadded.
            attendanceDataList.clear()
            // addEmptyWeekDays pads tempAttendanceDataList in place and returns that same non-null
            // list, so the padded entries replace the unpadded copy; for example, a month whose
            // first day is a Wednesday gains three blank entries.
            attendanceDataList.addAll(
                addEmptyWeekDays(tempAttendanceDataList, myTeamModel.date)!!
            )
            val monthYearPattern = "MM/yyyy"
            // The date is read as MM/yyyy, so the parsed time falls on the first of that month,
            // and text that does not match that form makes parse throw.
            val parse = SimpleDateFormat(monthYearPattern).parse(myTeamModel.date)
            val month: String = DateFormat.format("MM", parse!!) as String
            val year: String = DateFormat.format("yyyy", parse) as String
            // month is two digits, such as "03", and toInt turns it into 3 for getMonthName.
            binding.monthYearTV.text = "${Utils.getMonthName(month.toInt())} $year"

            //setCalendarAdapter should come after adding empty dates
            val adapter = MyTeamCalendarAdapter(
                context,
                attendanceDataList,
                object : MyTeamCalendarAdapter.OnItemListener {
                    override fun onItemClick(position: Int) {
                        // position indexes the padded list, so a tap on a leading blank cell also
                        // reaches this code, with a blank entry whose attendance fields were never
                        // set.
                        val myTeamAttendanceData = attendanceDataList[position]
                        val attendanceModel = AttendanceModel()
                        attendanceModel.date = myTeamAttendanceData.attendanceDate
                        attendanceModel.inTime = myTeamAttendanceData.checkInTime
                        attendanceModel.outTime = myTeamAttendanceData.checkOutTime
                        attendanceModel.workingHour = myTeamAttendanceData.duration
                        attendanceModel.workType = myTeamAttendanceData.workType

                        // The cast requires the context given to the adapter to be a
                        // MyTeamMainActivity, or it throws ClassCastException.
                        AttendanceViewDialogFragment.newInstance(attendanceModel)
                            .show((context as MyTeamMainActivity).supportFragmentManager, "Attendance Details")
                    }
                })
            // Seven columns give one row per week, starting on Sunday to match the padding rule.
            binding.rvTeamCalendar.layoutManager = GridLayoutManager(context, 7)
            binding.rvTeamCalendar.adapter = adapter
            adapter.notifyDataSetChanged()


            // The forward arrow is set on every bind, so a recycled holder shows it again for
            // any card but the last.
            if (position == arrayList.size - 1) {
                binding.ivNext.visibility = View.INVISIBLE
            } else {
                binding.ivNext.visibility = View.VISIBLE
            }
        }

        // Pads the list with blank days so the first entry lines up with its weekday column
        private fun addEmptyWeekDays(
            attendanceList: ArrayList<MyTeamAttendanceData>?,
            date: String
        ): ArrayList<MyTeamAttendanceData>? {
            // A null list is returned as null, and an empty list is returned unchanged without
            // padding.
            attendanceList?.let { list ->

                if (list.size > 0) {
                    // The entries are set aside so the blanks can go first, and the originals are
                    // then appended in their original order.
                    val tempAttendanceList = ArrayList<MyTeamAttendanceData>()
                    tempAttendanceList.addAll(list)
                    list.clear()

                    val c = Calendar.getInstance()
                    val monthYearPattern = "MM/yyyy"

                    val parse = SimpleDateFormat(monthYearPattern).parse(date)
                    c.time = parse!!

                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so dayOfWeek minus one
                    // blanks are added: none when the month starts on a Sunday and six when it
                    // starts on a Saturday.
                    val dayOfWeek = c.get(Calendar.DAY_OF_WEEK)

                    println("dayOfWeek $dayOfWeek")

                    for (i in 1 until dayOfWeek) {
                        val attendanceModel = MyTeamAttendanceData()
                        attendanceModel.day = ""
                        list.add(attendanceModel)
                    }
                    for (j in tempAttendanceList.indices) {
                        list.add(tempAttendanceList[j])
                    }
                }
            }
            return attendanceList
        }
    }

    interface OnCardClick {
        fun onBackButtonClick(myTeamModel: MyTeamModel)
        fun onForwardButtonClick(myTeamModel: MyTeamModel)
    }
}
