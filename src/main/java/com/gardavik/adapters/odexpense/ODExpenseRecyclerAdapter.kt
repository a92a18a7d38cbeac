/*
 * Shows a read-only list of OD expense bills. Each row shows the type, description, bill amount,
 * approved amount and the last attached photo. A tap on the photo sends the bill's photo list to
 * the listener, and a tap elsewhere on the row sends its position and BillModel. All binding runs
 * inside one try/catch, so an exception stops filling the row at that point and prints the stack
 * trace, leaving that row partly bound.
 */
package com.gardavik.adapters.odexpense

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.models.FileModel
import com.gardavik.models.reimbursement.BillModel
import com.gardavik.utils.StringUtils
import com.squareup.picasso.Picasso

import java.io.File

class ODExpenseRecyclerAdapter(
    private val billList: ArrayList<BillModel>,
    val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<ODExpenseRecyclerAdapter.ODExpenseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ODExpenseViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.row_od_expense, parent, false)
        return ODExpenseViewHolder(v)
    }

    override fun getItemCount(): Int {
        return billList.size
    }

    override fun onBindViewHolder(holder: ODExpenseViewHolder, position: Int) {
        try {
            holder.tvExpenseType.text = billList[position]!!.billTypeName
            holder.tvDescription.text = billList[position]!!.description
            // The amount is joined as is, with no formatting. For example, 500.0 is shown as "INR
            // 500.0".
            holder.tvAmount.text = "INR " + billList[position]!!.billAmount
            // The approved amount is first turned into a string through a template. When
            // StringUtils.checkEmptyOrNull gives back an empty string for it, the row shows
            // "Approved INR 0.0".
            if (StringUtils.checkEmptyOrNull("${billList[position]!!.odExpenseApproveAmount}") == "")
                holder.tvApprovedAmount.text = "Approved INR 0.0"
            else
                holder.tvApprovedAmount.text =
                    "Approved INR " + billList[position]!!.odExpenseApproveAmount

            // A null or empty photo list hides the image.
            if (billList[position]!!.billPhotos != null) {
                if (billList[position]!!.billPhotos!!.size > 0) {
                    holder.ivBillPhoto.visibility = View.VISIBLE
                    // Takes the last photo rather than the first. With three photos, index 2 is
                    // shown.
                    val imagePath =
                        billList[position]!!.billPhotos!![billList[position]!!.billPhotos!!.size - 1].filePath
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

            } else
                holder.ivBillPhoto.visibility = View.GONE

            // Sends the full photo list, and only when it exists and is non-empty.
            holder.ivBillPhoto.setOnClickListener {
                var imagePath = ""
                if (billList[position]!!.billPhotos != null) {
                    if (billList[position]!!.billPhotos!!.size > 0) {
                        imagePath =
                            billList[position]!!.billPhotos!![billList[position]!!.billPhotos!!.size - 1].filePath
                        onItemClickListener.onFileClick(billList[position]!!.billPhotos!!)
                    }
                }

            }
            // Passes the position captured when the row was bound, together with that bill.
            holder.itemView.setOnClickListener {
                onItemClickListener.onItemClickListener(position, billList[position]!!)
            }
        }catch (e:Exception)
        {
            // A failure here is only logged. Views set before the exception keep their values.
            e.printStackTrace()
        }
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    class ODExpenseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvExpenseType = itemView.findViewById<TextView>(R.id.tv_expense_type)
        val tvDescription = itemView.findViewById<TextView>(R.id.tv_descriptions)
        val tvAmount = itemView.findViewById<TextView>(R.id.tv_amount)
        val ivBillPhoto = itemView.findViewById<ImageView>(R.id.bill_photo)
        val tvApprovedAmount = itemView.findViewById<TextView>(R.id.tv_approved_amount)
    }

    /**
     * Callbacks for photo taps and row selection, implemented by the host screen.
     */
    interface OnItemClickListener {
        fun onFileClick(fileList: ArrayList<FileModel>)
        fun onImagePreviewClick(type: String, imagePath: String)
        fun onItemClickListener(position: Int, billModel: BillModel)
    }

}
