/*
 * Lists the loan files picked so far as chips that show document type and file name. Each row
 * wires two taps to the OnFileChosenClicked listener: the close icon reports onCloseIconClick and
 * the rest of the row reports onImageCardClick, each with the file model and its position.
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

class FileChosenRecyclerAdapter(val context:Context, private val fileList:ArrayList<FileLoanModel>, private val itemClickListener: OnFileChosenClicked) : RecyclerView.Adapter<FileChosenRecyclerAdapter.FileChosenViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileChosenViewHolder {
        // The row is inflated against the parent to get its layout params but is not attached,
        // because RecyclerView adds the row itself.
        val view:View = LayoutInflater.from(parent.context).inflate(R.layout.custom_loan_chip_layout,parent,false)
        return FileChosenViewHolder(view)
    }

    override fun onBindViewHolder(holder: FileChosenViewHolder, position: Int) {

        holder.itemView.tvDocType.text = fileList[position].fileDocType
        holder.itemView.tvFileName.text = fileList[position].fileName

        holder.itemView.ivCloseIcon.setOnClickListener {
            // Uses the position from this bind, so the listener gets the index the row had when it
            // was last bound.
            itemClickListener.onCloseIconClick(this.fileList[position],position)
        }

        holder.itemView.setOnClickListener {
            itemClickListener.onImageCardClick(this.fileList[position],position)
        }

    }

    override fun getItemCount(): Int {
        return fileList.size
    }

    class FileChosenViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){}

    interface OnFileChosenClicked {
        fun onCloseIconClick(fileModel: FileLoanModel,position:Int)
        fun onImageCardClick(fileModel: FileLoanModel,position:Int)
    }

}
