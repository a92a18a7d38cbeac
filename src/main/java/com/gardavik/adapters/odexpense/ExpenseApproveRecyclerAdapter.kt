/*
 * Shows a list of bills for an approver, one row per BillModel: the bill number, type, description
 * and bill amount, the first attached photo, and an editable approved amount. Each edit to the
 * approved amount is checked against that bill's amount and written into the shared billList.
 * After each accepted edit, the approved amounts of all bills are added up and the total is sent
 * to onApproveAmountChanged. Taps on the photo and on the approver upload icon go to the same
 * OnItemChangeListener, so the caller sees the mutated billList and gets every callback.
 */
package com.gardavik.adapters.odexpense

import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.utils.StringUtils
import com.squareup.picasso.Picasso

import java.io.File

class ExpenseApproveRecyclerAdapter(
    var billList: ArrayList<BillModel>,
    var onItemChangeListener: OnItemChangeListener
) : RecyclerView.Adapter<ExpenseApproveRecyclerAdapter.ExpenseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpenseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.row_approve_expense, parent, false)
        return ExpenseViewHolder(v)
    }

    override fun onBindViewHolder(holder: ExpenseViewHolder, position: Int) {
        // Marks the holder so it is never reused, which keeps the TextWatcher added below tied to
        // this row's bill instead of being carried over to another position.
        holder.setIsRecyclable(false)
        holder.tvBillNo.text = "Bill No. : " + billList[position]!!.billNum
        holder.tvExpenseType.text = "${billList[position]!!.billTypeName}"
        holder.tvDesc.text = "${billList[position]!!.description}"

        // Rounds to one decimal, half up. For example, 1250.75 is shown as "INR 1250.8".
        var value = String.format("%.1f", billList[position]!!.billAmount)
        holder.tvBillAmount.text = "INR $value"
        value=  String.format("%.1f", billList[position]!!.approveAmount)
        // This text is set before the TextWatcher below is attached, so showing the first value
        // does not go through the amount check.
        holder.etApproveAmount.setText("$value")

        // Passes holder.adapterPosition, which is read at click time, along with the bill.
        holder.itemView.findViewById<ImageView>(R.id.ivApproverBillPhotoExpense).setOnClickListener {
            onItemChangeListener.onApproverImageUpload(billList[position]!!,holder.adapterPosition)
        }

        // Only the first photo is shown. When billPhotos is null, visibility is left as the layout
        // sets it.
        if (billList[position]!!.billPhotos != null) {
            if (billList[position]!!.billPhotos!!.size > 0) {
                holder.ivBillPhoto.visibility = View.VISIBLE
                val imagePath = billList[position]!!.billPhotos!![0].filePath
                // A path containing "http" is loaded over the network with a placeholder. Any
                // other path is read as a local file.
                if (imagePath.contains("http")) {
                    Picasso.get()
                        .load("$imagePath")
                        .placeholder(R.drawable.profile_pic)
                        .into(holder.ivBillPhoto)

                } else {
                    val imgFile = File(imagePath)
                    val imageUri: Uri = Uri.fromFile(imgFile)
                    holder.ivBillPhoto.setImageURI(imageUri)
                }
            } else
                holder.ivBillPhoto.visibility = View.GONE

        }

        // Sends the whole photo list, and only when it is non-empty.
        holder.ivBillPhoto.setOnClickListener {
            if (billList[position]!!.billPhotos != null) {
                if (billList[position]!!.billPhotos!!.size > 0) {
                    onItemChangeListener.onFileClick(billList[position]!!.billPhotos!!)
                }
            }

        }

        holder.etApproveAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Example: with a bill amount of 500.0, typing 450 stores 450.0 and sends a new total.
            // Typing 600 replaces the text with "500.0" and shows the toast.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The approved amount may not exceed the bill amount; otherwise it is reset to the bill amount
                val billApproveAmt = StringUtils.strToDouble("$s")
                // compareTo returns 0 or more when the bill amount is equal to or larger than the
                // entered value, so an amount equal to the bill is accepted.
                if (billList[position]!!.billAmount?.compareTo(billApproveAmt)!! >= 0) {
                    billList[position]!!.approveAmount = billApproveAmt
                    calculateApproveAmount()
                } else {
                    // Calling setText here runs this watcher again with the bill amount's text.
                    // The unformatted double is written, for example "500.0".
                    holder.etApproveAmount.setText("${billList[position]!!.billAmount}")
                    Toast.makeText(
                        holder.etApproveAmount.context,
                        "Approve amount can't be greater than bill amount!",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

    }

    override fun getItemCount(): Int {
        return billList.size
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    class ExpenseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBillNo: TextView = itemView.findViewById(R.id.tv_bill_number)
        val tvExpenseType: TextView = itemView.findViewById(R.id.tv_expense_type)
        val tvDesc: TextView = itemView.findViewById(R.id.tv_descriptions)
        val tvBillAmount: TextView = itemView.findViewById(R.id.tv_amount)
        val etApproveAmount: EditText = itemView.findViewById(R.id.et_approved_amount)
        val ivBillPhoto: ImageView = itemView.findViewById(R.id.bill_photo)

    }

    /**
     * Adds up approveAmount over every bill, not only visible rows, and skips nulls. For example,
     * 450.0, null and 200.0 give 650.0.
     */
    private fun calculateApproveAmount() {
        var approveAmount = 0.0
        for (item in billList) {
            if (item!!.approveAmount != null)
                approveAmount += item.approveAmount!!
        }
        onItemChangeListener.onApproveAmountChanged(approveAmount)
    }

    /**
     * Callbacks through which the host screen gets totals, photo taps and upload requests.
     */
    interface OnItemChangeListener {
        fun onApproveAmountChanged(totalApproveAmt: Double)
        fun onFileClick(fileList: ArrayList<FileModel>)
        fun onImagePreviewClick(type: String, mImagePath: String)
        fun onApproverImageUpload(billModel: BillModel,position: Int)
    }
}
