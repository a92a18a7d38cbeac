/*
 * Lists reimbursement bills and lets the user edit, delete, view photos of and approve them. The
 * adapter reads and writes the shared billList in place. Approver input changes approveAmount and
 * isSelectedForApprove on the models, then calculateApproveAmount sums the selected amounts and
 * passes the total to onItemChangeListener. callerType, isApprover and isFinal go into each
 * BillViewHolder, which shows or hides the action row and approve section once, when the holder is
 * created. Edit, delete, photo viewing and approver photo upload are handed back to the caller
 * through the constructor lambdas and the listener.
 */
package com.gardavik.adapters.reimbursement

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.utils.StringUtils

/**
 * billList is mutated by the approver controls, so the caller holding the same list sees the
 * changed approveAmount and isSelectedForApprove values on its own models.
 */
class BillRecyclerAdapter(
    val callerType:Int,
    val isApprover:Boolean,
    val isFinal: Boolean,
    val billList: ArrayList<BillModel>,
    val editAction: (BillModel, Int) -> Unit,
    val deleteAction: (Int) -> Unit,
    val billPhotoViewAction: (ArrayList<FileModel>) -> Unit,
    var onItemChangeListener: OnItemChangeListener

) : RecyclerView.Adapter<BillRecyclerAdapter.BillViewHolder>() {

    /**
     * Looks up the row views once and sets section visibility from the adapter flags. The flags
     * are the same for every row, so visibility stays fixed for the holder's life.
     */
    class BillViewHolder(itemView: View, callerType: Int, isApprover: Boolean, isFinal: Boolean) : RecyclerView.ViewHolder(itemView) {

        private val llAction: LinearLayout = itemView.findViewById(R.id.ll_action)
        private val viewDivider: View = itemView.findViewById(R.id.view_divider)
        val tvBillType: TextView = itemView.findViewById(R.id.tv_bill_type)
        val ivBillPhoto = itemView.findViewById<ImageView>(R.id.bill_photo)
        val tvBillNumber: TextView = itemView.findViewById(R.id.tv_bill_number)
        val tvBillAmount: TextView = itemView.findViewById(R.id.tv_bill_amount)
        val tvDelete = itemView.findViewById<TextView>(R.id.tv_delete)
        val tvEdit = itemView.findViewById<TextView>(R.id.tv_edit)
        val cbSelect = itemView.findViewById<CheckBox>(R.id.cb_select)
        val etApproveAmount: EditText = itemView.findViewById(R.id.et_approved_amount)
        val llApprove = itemView.findViewById<RelativeLayout>(R.id.ll_approve)
        val maxAmount = itemView.findViewById<TextView>(R.id.tv_max_amount)


        init {

            // Only callerType 1 shows the edit/delete row and its divider; every other value hides
            // both.
            if (callerType == 1) {

                llAction.visibility = View.VISIBLE
                viewDivider.visibility = View.VISIBLE


            } else {

                llAction.visibility = View.GONE
                viewDivider.visibility = View.GONE

            }

            // The approve section is visible only when isApprover and isFinal are both true.
            if(isApprover){

                if(isFinal){
                    llApprove.visibility = View.VISIBLE
                }else{
                    llApprove.visibility = View.GONE

                }

            }else{

                llApprove.visibility = View.GONE
            }

        }
    }

    /**
     * Callbacks to the host: a row's approver photo icon was tapped, or the total of selected
     * approved amounts was recomputed.
     */
    interface OnItemChangeListener{
        fun onApproverImageUpload(billModel: BillModel, position: Int)
        fun onApproveAmountChanged(totalApproveAmt: Double)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillViewHolder {
        return BillViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_reimbursement_bill, parent, false),
            callerType,
            isApprover,
            isFinal
        )
    }

    override fun getItemCount(): Int {

        return billList.size
    }

    override fun onBindViewHolder(holder: BillViewHolder, position: Int) {

        // Holders are not reused, so the listeners and TextWatcher added below go onto fresh views
        // at each bind instead of adding up on a recycled row.
        holder.setIsRecyclable(false)
        // An exception while binding is printed, and the row stays partly bound. Listener bodies
        // run later, outside this try.
        try {

            // Rows read the model through holder.adapterPosition, and the click lambdas look it up
            // again when they run.
            holder.tvBillType.text = billList[holder.adapterPosition].billTypeName
            holder.tvBillNumber.text = StringUtils.checkEmpty(billList[holder.adapterPosition].billNum)
            holder.tvBillAmount.text = billList[holder.adapterPosition].billAmount.toString()

            // A null or NaN maxAmount is shown as 0.0.
            if(billList[holder.adapterPosition].maxAmount?.isNaN() == false){
                holder.maxAmount.text = billList[holder.adapterPosition].maxAmount.toString()
            }else{
                holder.maxAmount.text = "0.0"
            }

            if (callerType == 1){

                holder.tvEdit.setOnClickListener {

                    editAction(billList[holder.adapterPosition], holder.adapterPosition)
                }

                holder.tvDelete.setOnClickListener {

                    deleteAction(holder.adapterPosition)
                }

            }

            // With null billPhotos the photo view click handler is not set, and the photo icon keeps
            // its layout visibility.
            if (billList[holder.adapterPosition].billPhotos != null){

                if (billList[holder.adapterPosition].billPhotos!!.size > 0){

                    holder.ivBillPhoto.visibility = View.VISIBLE
                }else{
                    holder.ivBillPhoto.visibility = View.GONE
                }

                // billPhotos is checked again at tap time, so an empty list passes nothing to
                // billPhotoViewAction.
                holder.ivBillPhoto.setOnClickListener {

                    if (billList[holder.adapterPosition].billPhotos!!.size > 0){

                        billPhotoViewAction(billList[holder.adapterPosition].billPhotos!!)
                    }

                }

            }

            // This click is set for every row, whatever the approver flags.
            holder.itemView.findViewById<ImageView>(R.id.ivApproverBillPhoto).setOnClickListener {

                onItemChangeListener.onApproverImageUpload(billList[holder.adapterPosition], holder.adapterPosition)
            }

            if (isApprover){

                // The amount is written before the watcher is attached, so this first text does
                // not trigger a recalculation.
                holder.etApproveAmount.setText(billList[holder.adapterPosition].approveAmount.toString())

                holder.etApproveAmount.addTextChangedListener(object: TextWatcher{
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                        // strToDouble parses the edited text; the value is then stored or rejected
                        // against the bill amount.
                        val amount = StringUtils.strToDouble(s.toString())

                        // The approved amount may not exceed the bill amount; otherwise reset it to the bill amount
                        if (billList[holder.adapterPosition].billAmount?.compareTo(amount)!! >= 0){


                            billList[holder.adapterPosition].approveAmount = amount

                            calculateApproveAmount()
                        }else{

                            // Resetting the text fires onTextChanged again with the bill amount,
                            // which then passes the check. For example, billAmount 500.0 and typed
                            // 600 gives a negative compare, the text becomes "500.0", and the
                            // second call stores approveAmount 500.0 and recalculates.
                            holder.etApproveAmount.setText(billList[holder.adapterPosition].billAmount.toString())

                            Toast.makeText(holder.etApproveAmount.context, "Approve amount can't be greater than bill amount!", Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }

                })

                // The checkbox mirrors isSelectedForApprove, where 1 means selected and any other
                // value means unselected.
                holder.cbSelect.isChecked = billList[holder.adapterPosition].isSelectedForApprove == 1

                holder.cbSelect.setOnClickListener {

                    // Writes 1 or 0 back to the model, then recomputes the total so that
                    // unchecking removes this bill's amount.
                    billList[holder.adapterPosition].isSelectedForApprove = if(holder.cbSelect.isChecked) 1 else 0

                    calculateApproveAmount()
                }
            }

        }catch (e: Exception){

            e.printStackTrace()
        }
    }

    /**
     * Sums approveAmount over the whole billList, counting only bills with isSelectedForApprove 1
     * and a non-null amount. For example, selected 100.0, unselected 50.0 and selected null give a
     * total of 100.0, which is sent to onApproveAmountChanged.
     */
    private fun calculateApproveAmount(){

        var totalApproveAmount = 0.0

        for (model in billList){

            if (model.approveAmount != null && model.isSelectedForApprove == 1)

                totalApproveAmount +=  model.approveAmount!!
        }

        onItemChangeListener.onApproveAmountChanged(totalApproveAmount)
    }

}
