/*
 * Shows a dialog listing the trail entries of a reimbursement. The list arrives in the arguments
 * under "DATA" and is read in onCreate. After the layout is inflated, the list is handed to a
 * vertical RecyclerView, and the close icon dismisses the dialog.
 */
package com.gardavik.fragments.reimbursement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.adapters.reimbursement.TrailRecyclerAdapter
import com.gardavik.models.taskmanagement.TaskTrailModel

class ReimbursementTrailFragment : DialogFragment() {
    companion object {
    }

    var trailList: ArrayList<TaskTrailModel>? = null
    var trailRecyclerView: RecyclerView? = null
    var trailRecyclerAdapter: TrailRecyclerAdapter? = null

    /**
     * Stores the list in a new fragment's arguments so it is restored with the fragment. It
     * returns that new fragment, not the one it is called on.
     */
    fun newInstance(trailList: ArrayList<TaskTrailModel>): ReimbursementTrailFragment {
        val bundle = Bundle()
        bundle.putParcelableArrayList("DATA", trailList)
        val fragment = ReimbursementTrailFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Dialog_Alert)

        // Reading here, before the view exists, means trailList is ready when onViewCreated builds
        // the adapter.
        getDataFromData()
    }

    private fun getDataFromData() {
        // Stays null when there are no arguments or no "DATA" entry.
        trailList = arguments?.getParcelableArrayList("DATA")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.reimbursement_trail_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ivCross = view.findViewById<View>(R.id.iv_cross) as ImageView
        trailRecyclerView = view.findViewById(R.id.trail_recycler_view)
        ivCross.setOnClickListener {
            dismiss()
        }
        setTrailAdapter()
    }

    private fun setTrailAdapter() {
        trailRecyclerView?.layoutManager = LinearLayoutManager(activity)
        // When trailList is null, no adapter is created, so the RecyclerView is given null and
        // shows no rows.
        trailRecyclerAdapter = trailList?.let { TrailRecyclerAdapter(it) }
        trailRecyclerView?.adapter = trailRecyclerAdapter
    }
}
