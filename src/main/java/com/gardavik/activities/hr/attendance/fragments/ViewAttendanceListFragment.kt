/*
 * Shows attendance records as a vertical list and opens a detail dialog for a tapped record.
 * onCreateView builds the data binding and ContentManager, then runs initUi, setUpRecycler and
 * setUpData in that order. The list is replaced first, the adapter is built over that instance,
 * and then the host activity's records are copied into it. Later updates arrive through setData,
 * which refills the same list in place so the adapter sees them.
 */
package com.gardavik.activities.hr.attendance.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.gardavik.R
import com.gardavik.activities.hr.attendance.ViewAttendanceListActivity
import com.gardavik.adapters.hr.attendance.ViewAttendanceRecyclerAdapter
import com.gardavik.databinding.FragmentViewAttendanceListBinding
import com.gardavik.fragments.hr.AttendanceViewDialogFragment
import com.gardavik.managers.ContentManager
import com.gardavik.models.hr.AttendanceModel

class ViewAttendanceListFragment : Fragment() {
    private lateinit var binding: FragmentViewAttendanceListBinding
    private var attendanceRecyclerAdapter: ViewAttendanceRecyclerAdapter? = null
    /**
     * Must not be reassigned after setUpRecycler, because the adapter keeps the instance it was
     * given while the click handler reads this property at click time.
     */
    private var attendanceList = ArrayList<AttendanceModel>()
    private var contentManager: ContentManager? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            R.layout.fragment_view_attendance_list,
            container, false
        ) as FragmentViewAttendanceListBinding
        contentManager = ContentManager(binding.root)
        contentManager?.notifyContentChanges(true)
        hideContentManagerLoader()
        // Must run before setUpRecycler so the adapter receives the fresh list rather than one
        // replaced afterwards.
        initUi()
        setUpRecycler()
        setUpData()
        return binding.root
    }

    private fun hideContentManagerLoader() {
        contentManager?.hideLoader()
    }

    private fun setUpData() {
        attendanceList.clear()
        // Requires the host to be ViewAttendanceListActivity with a non-null attendanceList;
        // otherwise this throws.
        attendanceList.addAll((activity as ViewAttendanceListActivity).attendanceList!!)
        if (checkList(attendanceList)) {
            attendanceRecyclerAdapter?.notifyDataSetChanged()
        }
    }

    private fun initUi() {
        attendanceList = ArrayList<AttendanceModel>()
    }

    private fun setUpRecycler() {

        attendanceRecyclerAdapter = ViewAttendanceRecyclerAdapter(
            requireActivity(),
            attendanceList
        ) { position ->
            AttendanceViewDialogFragment.newInstance(attendanceList.get(position))
                .show(
                    requireActivity().getSupportFragmentManager(),
                    "Attendance Details"
                )
        }
        binding.rvAttendanceList.layoutManager =
            LinearLayoutManager(requireActivity())
        binding.rvAttendanceList.adapter = attendanceRecyclerAdapter
        attendanceRecyclerAdapter!!.notifyDataSetChanged();
    }

    fun setContentManager(notifyContentChanges: Boolean) {
        contentManager?.let {
            it.hideLoader()
            it.notifyContentChanges(notifyContentChanges)
        }
    }

    fun setData(list: java.util.ArrayList<AttendanceModel>) {
        attendanceList.clear()
        attendanceList.addAll(list)
        checkList(attendanceList)
        // Refreshes even when the list is empty, so stale rows are cleared; checkList only decides
        // what the content manager is told.
        attendanceRecyclerAdapter?.notifyDataSetChanged()
    }

    private fun checkList(attendanceList: ArrayList<AttendanceModel>?): Boolean {
        // A null or empty list passes false to the content manager and anything else passes true;
        // the result only gates the refresh in setUpData.
        if (attendanceList == null || attendanceList.size <= 0) {
            setContentManager(false)
            return false
        } else {
            setContentManager(true)
            return true
        }
    }
}
