/*
 * Lists chosen loan files as chips that show document type and file name, with the close icon
 * hidden so rows cannot be removed here. A tap on a row is passed to the OnFileChosenClicked
 * listener together with the file model and its position.
 */
package com.gardavik.adapters.loan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.models.loan.FileLoanModel
import kotlinx.android.synthetic.main.custom_loan_chip_layout.view.*
import java.util.ArrayList

class DetailsFileAdapter(
    val context: Context,
    private val fileList: ArrayList<FileLoanModel>,
    private val itemClickListener: OnFileChosenClicked
) : RecyclerView.Adapter<DetailsFileAdapter.FileChosenViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileChosenViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.custom_loan_chip_layout, null, false)
        return FileChosenViewHolder(view)
    }

    override fun onBindViewHolder(holder: FileChosenViewHolder, position: Int) {

        holder.itemView.tvDocType.text = fileList[position].fileDocType
        holder.itemView.tvFileName.text = fileList[position].fileName


        // Because the icon is hidden, onCloseIconClick is never triggered from this adapter and
        // only row taps reach the listener.
        holder.itemView.ivCloseIcon.visibility = View.GONE

        holder.itemView.setOnClickListener {
            // The position is captured at bind time, so the callback gets the index the row had
            // when it was last bound.
            itemClickListener.onImageCardClick(this.fileList[position], position)
        }

    }

    override fun getItemCount(): Int {
        return fileList.size
    }

    class FileChosenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    interface OnFileChosenClicked {
        fun onCloseIconClick(fileModel: FileLoanModel, position: Int)
        fun onImageCardClick(fileModel: FileLoanModel, position: Int)
    }

}
