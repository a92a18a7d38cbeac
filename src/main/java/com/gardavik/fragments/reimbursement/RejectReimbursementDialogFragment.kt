/*
 * Shows a confirmation dialog that requires a typed remark, hands the trimmed remark to the
 * callback given at construction, and then closes. The arguments bundle is read once in onCreate.
 * CALLER_TYPE picks the wording and button style in onViewCreated, and BILL_LIST is copied into
 * billList. Cancel and the close icon dismiss the dialog without calling the callback.
 */
package com.gardavik.fragments.reimbursement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.gardavik.R
import com.gardavik.models.reimbursement.BillModel

/**
 * The constructor takes the callback, which a framework re-creation (rotation, process restore)
 * can't give back: the no-argument constructor it uses gets a callback that does nothing, and the
 * re-created dialog closes itself in onCreate, so the user opens it again from the screen.
 */
class RejectReimbursementDialogFragment(val action: (String) -> Unit) : DialogFragment() {

    constructor() : this({})

    private var etRemark: EditText? = null
    /**
     * getDataFromBundle replaces this value on every creation, so the default never survives. With
     * no arguments at all, it becomes the text "null", which falls through to the default reject
     * wording.
     */
    private var callerType = "REIMBURSEMENT"
    private var billList: ArrayList<BillModel> = arrayListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert)
        getDataFromBundle()
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }


    private fun getDataFromBundle() {
        callerType = arguments?.getString("CALLER_TYPE", "").toString()
        val list = arguments?.getParcelableArrayList<BillModel>("BILL_LIST")
        // The list is cleared before copying so that it holds only the current arguments; a
        // missing BILL_LIST leaves it empty.
        billList.clear()
        if (list != null) {
            billList.addAll(list)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_reject_reimbursement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        etRemark = view.findViewById(R.id.et_remark)
        val tvReject: TextView = view.findViewById(R.id.tv_reject)
        val tvCancel: TextView = view.findViewById(R.id.tv_cancel)
        val ivCross: ImageView = view.findViewById(R.id.iv_cross)
        val tvInfoMessage: TextView = view.findViewById(R.id.tv_info_message)
        // TASK_REJECT changes only the message, while Approve also relabels the button and
        // recolors it; any other value keeps the layout's reject text.
        if (callerType == "TASK_REJECT") {
            tvInfoMessage.text = "Are you sure you want to reject this task request?"
        } else if (callerType == "Approve") {
            tvInfoMessage.text = "Are you sure you want to approve?"
            tvReject.text = "Approve"
            tvReject.setTextColor(resources.getColor(R.color.approved_color))
        }


        tvReject.setOnClickListener {
            // A blank or whitespace-only remark shows a toast and keeps the dialog open.
            if (etRemark?.text.toString().trim().isNullOrEmpty()) {
                Toast.makeText(activity, "Please enter remark", Toast.LENGTH_SHORT).show()
            } else {
                // The callback runs before dismiss, with the same trimmed text that passed the
                // check.
                action(etRemark?.text.toString().trim())
                dismiss()
            }
        }

        tvCancel.setOnClickListener {
            dismiss()
        }

        ivCross.setOnClickListener {
            dismiss()
        }
    }

}
