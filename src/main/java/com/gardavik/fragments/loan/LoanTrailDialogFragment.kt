/*
 * Shows a dialog listing the trail entries of a loan or an advance. The list and a mode string
 * travel in the fragment arguments. onViewCreated reads them back, picks the title from the mode,
 * wires the close icon and hands the list to a vertical RecyclerView adapter.
 */
package com.gardavik.fragments.loan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.gardavik.R
import com.gardavik.adapters.loan.LoanTrailRecyclerAdapter
import com.gardavik.models.loan.LoanTrailModel

import kotlinx.android.synthetic.main.fragment_loan_trail_dialog.*

class LoanTrailDialogFragment : DialogFragment() {
    private var loanOrAdvance: String = ""
    private var loanTrailList: ArrayList<LoanTrailModel>? = null
    private var adapter: LoanTrailRecyclerAdapter? = null

    // Stores the list under "LOAN_TRAIL_LIST" and the mode under "LOAN_ADVANCE" in a new
    // fragment's arguments, so both are restored with the fragment. It configures and returns that
    // fresh instance, not the one it is called on.
    fun newInstance(loanTrailList: ArrayList<LoanTrailModel>,
                    loanOrAdvance: String): LoanTrailDialogFragment {
        val bundle = Bundle()
        bundle.putParcelableArrayList("LOAN_TRAIL_LIST", loanTrailList)
        bundle.putString("LOAN_ADVANCE", loanOrAdvance)
        val fragment = LoanTrailDialogFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Dialog_Alert)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_loan_trail_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Starts with an empty list so that getDataFromBundle can read its size before the
        // arguments replace it.
        loanTrailList = ArrayList()

        getDataFromBundle()
        // The match ignores case, so "loan" or "LOAN" gives the loan title. Any other value gives
        // the advance title, including the text "null" from a missing entry.
        if (loanOrAdvance.equals("LOAN", true)) {
            tvTitle.text = "Loan Trail"
        } else {
            tvTitle.text = "Advance Trail"
        }
        ivCross.setOnClickListener { dismiss() }
        setTrailAdapter()
    }

    private fun getDataFromBundle() {
        val bundle = arguments
        if (bundle != null) {
            if (loanTrailList!!.size > 0) {
                loanTrailList!!.clear()
            }
            // toString keeps loanOrAdvance non-null: a missing entry becomes the text "null".
            loanOrAdvance = bundle.getString("LOAN_ADVANCE").toString()
            loanTrailList = bundle.getParcelableArrayList("LOAN_TRAIL_LIST")
        }
    }

    private fun setTrailAdapter() {
        // Lays the trail rows out in a single vertical column.
        loanTrailRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
        adapter = LoanTrailRecyclerAdapter(requireActivity(), loanTrailList!!)
        loanTrailRecyclerView.adapter = adapter
    }
}
